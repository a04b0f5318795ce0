package com.cynovel.hjrp.filepicker;

import android.net.Uri;
import android.os.Environment;

import com.nononsenseapps.filepicker.AbstractFilePickerFragment;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.FilePickerFragment;

import java.io.File;

/**
 * The file picker with the app's own FileProvider. The stock picker names its files under the
 * authority packageName + ".provider", which is the app's data provider here; this one names them
 * under packageName + ".fileprovider".
 */
public class CustomFilePickerActivity extends FilePickerActivity {

    @Override
    protected AbstractFilePickerFragment<File> getFragment(String startPath, int mode, boolean allowMultiple,
                                                           boolean allowCreateDir, boolean allowExistingFile,
                                                           boolean singleClick) {
        AbstractFilePickerFragment<File> fragment = new CustomFilePickerFragment();
        fragment.setArgs(startPath != null ? startPath : Environment.getExternalStorageDirectory().getPath(),
                mode, allowMultiple, allowCreateDir, allowExistingFile, singleClick);
        return fragment;
    }

    public static class CustomFilePickerFragment extends FilePickerFragment {

        /**
         * The Uri FileProvider gives a file under its root-path "root" (file_provider_paths.xml):
         * Utils.getFileForUri reads "root" paths only.
         */
        @Override
        public Uri toUri(File file) {
            return new Uri.Builder()
                    .scheme("content")
                    .authority(getContext().getApplicationContext().getPackageName() + ".fileprovider")
                    .encodedPath("/root" + Uri.encode(file.getAbsolutePath(), "/"))
                    .build();
        }
    }
}
