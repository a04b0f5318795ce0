/*
 * Shows the entries of the Dropbox root folder in a list. onCreateView inflates the layout and
 * finds its views. onActivityCreated then gets the shared DropboxHelper, attaches a new
 * DropboxFileAdapter to the list and starts an asynchronous listing. The listing's callbacks first
 * empty the adapter and later add the fetched entries to it.
 */
package com.cynovel.hjrp.dropbox;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dropbox.core.v2.files.ListFolderResult;
import com.cynovel.hjrp.R;

public class DropboxBrowserFragment extends Fragment {

  DropboxHelper mHelper;

  private DropboxFileAdapter mAdapter;
  private TextView emptyTextScroll;
  private ListView listView;
  private ScrollView emptyViewScroll;
  private LinearLayout progressContainer;

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    mHelper = DropboxHelper.getInstance(getActivity());
    mAdapter = new DropboxFileAdapter(getActivity(), R.layout.simple_list_item_multiple_choice_2);
    // listView is assigned in onCreateView, which the fragment lifecycle runs before
    // onActivityCreated, so it is not null here.
    listView.setAdapter(mAdapter);
    // The adapter was created just above with an empty list, so its count is zero and a listing
    // always starts here.
    if (mAdapter.getCount() <= 0) {
      refreshEntries();
    }
  }

  private void refreshEntries() {
    mHelper.getEntries(new DropboxHelper.OnGetEntries() {
      @Override
      public void onStarting() {
        // onStarting runs on the main thread before the background fetch, so old rows are removed
        // as soon as loading begins.
        mAdapter.clear();
        mAdapter.setNotifyOnChange(true);
      }

      @Override
      public void onFinished(ListFolderResult result) {
        // The fetch completes asynchronously; the fragment may have been hidden or detached by
        // then. result is null when listing failed.
        if (isVisible() && result != null) {
          mAdapter.setNotifyOnChange(true);
          mAdapter.addAll(result.getEntries());
        }
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fg_abs_list, container, false);
    progressContainer = (LinearLayout) root.findViewById(R.id.progressContainer);

    emptyViewScroll = (ScrollView) root.findViewById(R.id.emptyViewScroll);
    emptyTextScroll = (TextView) root.findViewById(R.id.tvEmpty);

    listView = (ListView) root.findViewById(R.id.listView);
    return root;
  }
}
