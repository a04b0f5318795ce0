/*
 * Replacement for the EasyPermissions library (pub.devrel.easypermissions), whose Android-support
 * versions no registry here serves: a dialog that sends the user to this app's settings screen to
 * grant a permission that can no longer be requested.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    private final Context context;

    private AppSettingsDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Permissions required")
                .setMessage("This app may not work correctly without the requested permissions."
                        + " Open the app settings screen to grant them.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This uses startActivity, so no result reaches the caller's
                        // onActivityResult, unlike EasyPermissions, which reports the user's
                        // return from settings with its settings request code.
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Context context;

        public Builder(Activity activity) {
            context = activity;
        }

        public Builder(Fragment fragment) {
            context = fragment.getActivity();
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(context);
        }
    }
}
