package com.cynovel.hjrp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * "Starts" the app with Robolectric as the host: asks the package manager for the LAUNCHER
 * activity that AndroidManifest.xml declares, creates/starts/resumes it, prints what a person
 * would read on the first screen and writes a PNG of it.
 *
 *   mvn -q test -Dtest=LaunchApp
 *
 * Not named *Test, so a plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest of " + context.getPackageName());
        }
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        File png = Screens.writePng(decor, new File(
                System.getProperty("launch.png", "target/launch/first-screen.png")));

        StringBuilder sb = new StringBuilder();
        sb.append("\n=== ").append(context.getPackageName()).append(" launched ")
                .append(cls.getName()).append(" (MAIN/LAUNCHER in AndroidManifest.xml) ===\n");
        sb.append("title: ").append(activity.getTitle()).append('\n');
        sb.append("visible texts:\n");
        for (String t : Screens.visibleTexts(decor)) {
            sb.append("  ").append(t).append('\n');
        }
        sb.append("screenshot: ").append(png.getAbsolutePath())
                .append(" (").append(decor.getWidth()).append('x').append(decor.getHeight()).append(")\n");
        System.out.print(sb);
        System.out.flush();
    }
}
