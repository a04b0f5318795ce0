/*
 * Replacement for the EasyPermissions library (pub.devrel.easypermissions), whose Android-support
 * versions no registry here serves: a small working version with only the members this app calls.
 * It checks and requests runtime permissions, explains the request first where Android says so,
 * and hands the result to PermissionCallbacks and to @AfterPermissionGranted methods.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Activity host, String rationale, final int requestCode, final String... perms) {
        if (hasPermissions(host, perms)) {
            notifyAlreadyHasPermissions(host, requestCode, perms);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(host, perms, requestCode);
            return;
        }
        showRationale(host, rationale, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(host, perms, requestCode);
            }
        });
    }

    public static void requestPermissions(final Fragment host, String rationale, final int requestCode, final String... perms) {
        if (hasPermissions(host.getActivity(), perms)) {
            notifyAlreadyHasPermissions(host, requestCode, perms);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= host.shouldShowRequestPermissionRationale(perm);
        }
        if (!showRationale) {
            host.requestPermissions(perms, requestCode);
            return;
        }
        showRationale(host.getActivity(), rationale, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                host.requestPermissions(perms, requestCode);
            }
        });
    }

    /**
     * Cancel has no listener here, so declining the rationale reports nothing, whereas
     * EasyPermissions calls onPermissionsDenied with all requested permissions when its rationale
     * dialog is cancelled.
     */
    private static void showRationale(Context context, String rationale, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void notifyAlreadyHasPermissions(Object host, int requestCode, String[] perms) {
        int[] grantResults = new int[perms.length];
        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
        onRequestPermissionsResult(requestCode, perms, grantResults, host);
    }

    /**
     * Sorts the answer into granted and denied permissions, tells each receiver that is a
     * PermissionCallbacks, and when all were granted runs the receivers' @AfterPermissionGranted
     * methods for this request code.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> cls = receiver.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation == null || annotation.value() != requestCode) {
                    continue;
                }
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot execute method " + method.getName()
                            + " because it has input parameters.");
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException("Cannot execute method " + method.getName(), e);
                }
            }
        }
    }

    /**
     * True when a denied permission may no longer be asked for: Android shows no rationale for it,
     * so only the app settings screen can grant it.
     */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> deniedPerms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String perm : deniedPerms) {
            if (!host.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }
}
