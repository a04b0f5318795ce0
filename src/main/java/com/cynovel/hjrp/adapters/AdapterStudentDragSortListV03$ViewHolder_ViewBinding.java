/*
 * Connects the views of one drag-sortable student row to the fields of its ViewHolder, and later
 * disconnects them. The constructor finds each field's view by resource id inside the row view and
 * stores it in the holder. unbind() drops the reference to the holder and sets every field back to
 * null. A binding can be unbound once only; a second call throws.
 */
package com.cynovel.hjrp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;

public class AdapterStudentDragSortListV03$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is set to null by unbind(), and that null is how a
   * repeated unbind() is detected.
   */
  private AdapterStudentDragSortListV03.ViewHolder target;

  @UiThread
  public AdapterStudentDragSortListV03$ViewHolder_ViewBinding(
      AdapterStudentDragSortListV03.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or names a view of a different
    // class. The quoted text only names the field in that error. The name goes into the view with
    // id text, and the roll number goes into counter.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.text, "field 'txtName'", TextView.class);
    target.txtRoll = Utils.findRequiredViewAsType(source, R.id.counter, "field 'txtRoll'", TextView.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'txtGender'", TextView.class);
    target.txtCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'txtCategory'", TextView.class);
    target.txtBdt = Utils.findRequiredViewAsType(source, R.id.tvBdt, "field 'txtBdt'", TextView.class);
    target.imgProfPict = Utils.findRequiredViewAsType(source, R.id.imgProfPic, "field 'imgProfPict'", ImageView.class);
    target.btnOption = Utils.findRequiredViewAsType(source, R.id.btnMoreOptions, "field 'btnOption'", ImageButton.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btnCall, "field 'btnCall'", ImageButton.class);
    target.btnSMS = Utils.findRequiredViewAsType(source, R.id.btnSMS, "field 'btnSMS'", ImageButton.class);
    target.btnProfile = Utils.findRequiredViewAsType(source, R.id.btnProfile, "field 'btnProfile'", Button.class);
    target.dragHandle = Utils.findRequiredViewAsType(source, R.id.drag_handle, "field 'dragHandle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterStudentDragSortListV03.ViewHolder target = this.target;
    // A second unbind() reaches this throw because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer points at
    // the holder.
    this.target = null;

    target.txtName = null;
    target.txtRoll = null;
    target.txtGender = null;
    target.txtCategory = null;
    target.txtBdt = null;
    target.imgProfPict = null;
    target.btnOption = null;
    target.btnCall = null;
    target.btnSMS = null;
    target.btnProfile = null;
    target.dragHandle = null;
  }
}
