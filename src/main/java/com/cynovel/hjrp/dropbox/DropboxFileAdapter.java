package com.cynovel.hjrp.dropbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.cynovel.hjrp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists Dropbox metadata entries, showing a file's name and server modification time.
 */
public class DropboxFileAdapter extends ArrayAdapter<Metadata> {

  private final Context mContext;
  private int mLayoutId;
  private LayoutInflater mInflater;

  public DropboxFileAdapter(Context context, int layout) {
    this(context, layout, new ArrayList<Metadata>());
  }

  public DropboxFileAdapter(Context context, int layout, List<Metadata> objects) {
    super(context, layout, objects);
    mContext = context;
    mLayoutId = layout;
    mInflater = LayoutInflater.from(mContext);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;

    // A recycled row is bound again below; only when there is none is a row inflated.
    if (view == null)
      // attachToRoot is false because the ListView adds the row itself; the parent only
      // supplies layout params.
      view = mInflater.inflate(mLayoutId, parent, false);
    Metadata item = getItem(position);
    if (item != null) {
      CheckedTextView text1 = (CheckedTextView) view.findViewById(android.R.id.text1);
      TextView text2 = (TextView) view.findViewById(android.R.id.text2);

      text1.setText(item.getName());
      // Only FileMetadata entries have a modification time; other metadata kinds show their name.
      // SimpleDateFormat with no pattern uses the default locale's short date and time style.
      text2.setText(item instanceof FileMetadata ? mContext.getString(R.string.last_modified)
          + ": "
          + new SimpleDateFormat().format(((FileMetadata) item).getServerModified()) : "");
    }
    return view;
  }

}
