/*
 * Replacement for the EasyPermissions library (pub.devrel.easypermissions), whose Android-support
 * versions no registry here serves: marks a method without parameters that is run once every
 * permission of the given request code has been granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
