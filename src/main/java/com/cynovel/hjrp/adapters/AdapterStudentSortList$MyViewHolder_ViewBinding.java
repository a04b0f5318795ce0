/*
 * Connects the eight views of one sortable student row to MyViewHolder's fields by resource id.
 * unbind() clears them and refuses a second call.
 */
package com.cynovel.hjrp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;

public class AdapterStudentSortList$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterStudentSortList.MyViewHolder target;

  @UiThread
  public AdapterStudentSortList$MyViewHolder_ViewBinding(
      AdapterStudentSortList.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or names a view of a different
    // class; the quoted text names the field in that error. The name goes into text and the roll
    // number into counter.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.text, "field 'txtName'", TextView.class);
    target.txtRoll = Utils.findRequiredViewAsType(source, R.id.counter, "field 'txtRoll'", TextView.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'txtGender'", TextView.class);
    target.txtCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'txtCategory'", TextView.class);
    target.txtBdt = Utils.findRequiredViewAsType(source, R.id.tvBdt, "field 'txtBdt'", TextView.class);
    target.imgProfPict = Utils.findRequiredViewAsType(source, R.id.imgProfPic, "field 'imgProfPict'", ImageView.class);
    target.btnOption = Utils.findRequiredViewAsType(source, R.id.btnMoreOptions, "field 'btnOption'", ImageButton.class);
    // The drag handle is required as well, so any layout used with this holder must contain
    // drag_handle.
    target.dragHandle = Utils.findRequiredViewAsType(source, R.id.drag_handle, "field 'dragHandle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterStudentSortList.MyViewHolder target = this.target;
    // A repeated unbind() fails here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields are nulled.
    this.target = null;

    target.txtName = null;
    target.txtRoll = null;
    target.txtGender = null;
    target.txtCategory = null;
    target.txtBdt = null;
    target.imgProfPict = null;
    target.btnOption = null;
    target.dragHandle = null;
  }
}
