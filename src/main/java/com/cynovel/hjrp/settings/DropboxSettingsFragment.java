/*
 * Preference screen for linking a Dropbox account and moving the app's database file to and from
 * it. Link and unlink clicks call DropboxHelper, and onResume re-reads the linked state to enable
 * exactly one of the two entries. A login started here sets a flag, so onResume re-initialises the
 * helper when the user returns. Upload and download first check the storage-write permission
 * through EasyPermissions, and the annotated method with the matching request code runs again once
 * that permission is granted. Upload starts DropboxServiceIntent with local and remote paths, and
 * a finished download comes back through onFileDownloaded, which offers to import the file as the
 * database.
 */
package com.cynovel.hjrp.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.dropbox.core.v2.files.FileMetadata;
import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.activities.ActHelpWebPage;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.dropbox.DropboxHelper;
import com.cynovel.hjrp.dropbox.DropboxManager;
import com.cynovel.hjrp.dropbox.DropboxServiceIntent;
import com.cynovel.hjrp.dropbox.IDropboxManagerCallbacks;
import com.cynovel.hjrp.util.DatabaseBackupUtil;
import com.cynovel.hjrp.util.DateUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DropboxSettingsFragment extends PreferenceFragment implements IDropboxManagerCallbacks,
        EasyPermissions.PermissionCallbacks {

    private static final int PERMISSIONS_REQUEST_STORAGE_WRITE_FOR_DOWNLOAD = 1,
            PERMISSIONS_REQUEST_STORAGE_WRITE_FOR_UPLOAD = 2;

    private DropboxHelper mDropboxHelper = null;
    private static final int REQUEST_DROPBOX_FILE = 0x14;

    /**
     * Set when a login flow is launched, so the next onResume knows to call init on the helper
     * after the user comes back from the login screen.
     */
    private boolean mDropboxLoginBegin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.dropbox_settings);
        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The application context outlives this activity, so the shared helper is not tied to this
        // screen.
        mDropboxHelper = DropboxHelper.getInstance(getActivity().getApplicationContext());

        findPreference(getString(Constants.PREF_DROPBOX_LINK)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mDropboxHelper.logIn(getActivity());
                mDropboxLoginBegin = true;
                // Returning false leaves the click to the framework's default handling as well,
                // such as any intent attached to the preference.
                return false;
            }
        });

        findPreference(getString(Constants.PREF_DROPBOX_UNLINK)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mDropboxHelper.logOut();
                // Broadcasts the cancel action so the scheduled Dropbox service is stopped once
                // the account is unlinked.
                mDropboxHelper.sendBroadcastStartServiceScheduled("com.cynovel.hjrp.custom.intent.action.CANCEL_SERVICE_DROPBOX");
                // Calling onResume directly re-reads isLinked and flips the link and unlink
                // entries at once, without waiting for the screen to resume.
                onResume();
                return false;
            }
        });

        Preference dropboxLinkedFile = findPreference(getString(Constants.PREF_DROPBOX_LINKED_FILE));
        if(dropboxLinkedFile != null) {
            dropboxLinkedFile.setSummary(getString(R.string.dropbox_file_summary));

            dropboxLinkedFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showDropboxFileInfo();
                    return false;
                }
            });
        }

        Preference downloadPref = findPreference(getString(Constants.PREF_DROPBOX_DOWNLOAD));
        if(downloadPref != null) {
            downloadPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    downloadFileFromDropbox();
                    // Returning true marks the click as handled, so no default preference action
                    // follows.
                    return true;
                }
            });
        }

        Preference uploadPref = findPreference(getString(Constants.PREF_DROPBOX_UPLOAD));
        if(uploadPref != null) {
            uploadPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    uploadFileToDropbox();
                    return false;
                }
            });
        }

        Preference pref = findPreference(getString(Constants.PREF_DROPBOX_TIMES_REPEAT));
        if(pref != null) {
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Whenever the repeat preference changes, the scheduled Dropbox service is
                    // first cancelled and then started again, in that order; returning true lets
                    // the new value be saved.
                    mDropboxHelper.sendBroadcastStartServiceScheduled("com.cynovel.hjrp.custom.intent.action.CANCEL_SERVICE_DROPBOX");
                    mDropboxHelper.sendBroadcastStartServiceScheduled("com.cynovel.hjrp.custom.intent.action.START_SERVICE_DROPBOX");
                    return true;
                }
            });
        }

        Preference helpPage = findPreference(getString(Constants.PREF_DROPBOX_WIKI));
        if(helpPage != null) {
            helpPage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), ActHelpWebPage.class);
                    intent.setData(Uri.parse("android.resource://com.cynovel.hjrp/"+R.raw.help_dropbox_path_description));
                    startActivity(intent);
                    return false;
                }
            });
        }
    }

    @AfterPermissionGranted(PERMISSIONS_REQUEST_STORAGE_WRITE_FOR_UPLOAD)
    private void uploadFileToDropbox() {
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            String dest = mDropboxHelper.getLinkedRemoteFile();
            // With no linked remote file, the upload goes to the Dropbox root under the database
            // file's own name, so a database file named x.db becomes /x.db.
            if(TextUtils.isEmpty(dest)) {
                dest = "/" + HpDatabaseHelper.getDatabasePath(getActivity()).getName();
            }
            startUploadToDropbox(dest);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_request_explanation),
                    PERMISSIONS_REQUEST_STORAGE_WRITE_FOR_UPLOAD, perms);
        }
    }

    @AfterPermissionGranted(PERMISSIONS_REQUEST_STORAGE_WRITE_FOR_DOWNLOAD)
    private void downloadFileFromDropbox() {
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // DropboxManager gets this fragment as its callback, so a completed download arrives
            // in onFileDownloaded.
            new DropboxManager(getActivity(), mDropboxHelper, this).downloadFromDropbox();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_request_explanation),
                    PERMISSIONS_REQUEST_STORAGE_WRITE_FOR_DOWNLOAD, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results must be forwarded here, or EasyPermissions never calls the granted or denied
        // callbacks and never reruns the annotated methods.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The app-settings dialog is shown only when a permission was permanently denied, since it
        // can then be granted only from the system settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    private void startUploadToDropbox(String remoteFilePath) {
        // The service receives the absolute local database path and the remote target as extras;
        // these extra keys must match the ones the service reads.
        Intent startServiceIntent = new Intent (getActivity().getApplicationContext(), DropboxServiceIntent.class);
        startServiceIntent.setAction("com.cynovel.hjrp.custom.intent.action.DROPBOX_UPLOAD");
        startServiceIntent.putExtra("DropboxServiceIntent:LocalFile", HpDatabaseHelper.getDatabasePath(getActivity().getApplicationContext()).getAbsolutePath());
        startServiceIntent.putExtra("DropboxServiceIntent:RemoteFile", remoteFilePath);
        Toasty.info(getActivity(), getString(R.string.dropbox_upload_is_starting), Toast.LENGTH_LONG).show();

        // From Android O, apps in the background may not start plain services, so
        // startForegroundService is used there and older versions use startService.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(getActivity(), startServiceIntent);
        } else {
            getActivity().startService(startServiceIntent);
        }
    }

    public void showDropboxFileInfo() {
        String result = "";
        String remoteFile = mDropboxHelper.getLinkedRemoteFile();
        FileMetadata metadata = mDropboxHelper.getMetadata(remoteFile);
        // A null metadata result shows the no-file message instead of file details.
        if (metadata == null)
            result =  getString(R.string.msg_no_dropbox_file);
        else {
            // The client-modified time is shown as Modified and the server-modified time as
            // Uploaded, both formatted with PATTERN_DMY_HMS.
            Date infoLastModified = metadata.getClientModified();
            Date infoUploaded = metadata.getServerModified();
            String modified = DateUtils.getStringFromDate(getActivity(), infoLastModified, Constants.PATTERN_DMY_HMS);
            String uploaded = DateUtils.getStringFromDate(getActivity(), infoUploaded, Constants.PATTERN_DMY_HMS);
            result = "Dropbox File: " + metadata.getName() + "\n"
                    + "Modified: " + modified + "\n"
                    + "Uploaded: " + uploaded;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(result)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The helper's init runs only on the first resume after a login launched from this screen,
        // then the flag is cleared so later resumes skip it.
        if (mDropboxLoginBegin) {
            mDropboxHelper.init();
            mDropboxLoginBegin = false;
        }
        boolean isLinked = mDropboxHelper.isLinked();

        // The link entry is enabled only while unlinked and the unlink entry only while linked, so
        // exactly one of them is usable.
        if ( findPreference(getString(Constants.PREF_DROPBOX_LINK)) != null ) {
            findPreference(getString(Constants.PREF_DROPBOX_LINK)).setSelectable(!isLinked);
            findPreference(getString(Constants.PREF_DROPBOX_LINK)).setEnabled(!isLinked);
        }
        if ( findPreference(getString(Constants.PREF_DROPBOX_UNLINK)) != null ) {
            findPreference(getString(Constants.PREF_DROPBOX_UNLINK)).setSelectable(isLinked);
            findPreference(getString(Constants.PREF_DROPBOX_UNLINK)).setEnabled(isLinked);
        }
    }

    @Override
    public void onFileDownloaded() {
        final Activity dropboxSettingsActivity = getActivity();
        // A new DropboxManager supplies the local path that the downloaded file was written to.
        final DropboxManager dropbox = new DropboxManager(getActivity(), mDropboxHelper, this);
        new AlertDialog.Builder(dropboxSettingsActivity)
                .setMessage(R.string.msg_restore_after_dropbox_download_complete)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File downloadedDbFile = new File(dropbox.getLocalDropboxFile());
                        // The import runs only if the user confirms and the downloaded file
                        // exists; choosing NO does nothing.
                        if(downloadedDbFile.exists()){
                            DatabaseBackupUtil.importDatabase(dropboxSettingsActivity, downloadedDbFile);
                        }
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
