/*
 * Connects the six views of one student import row to MyViewHolder's fields by resource id.
 * unbind() nulls all of them once and throws if it is called again.
 */
package com.cynovel.hjrp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.angads25.toggle.LabeledSwitch;
import com.cynovel.hjrp.R;

public class AdapterStudentImportList$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterStudentImportList.MyViewHolder target;

  @UiThread
  public AdapterStudentImportList$MyViewHolder_ViewBinding(
      AdapterStudentImportList.MyViewHolder target, View source) {
    this.target = target;

    // The counter id holds the row number and the text id holds the student's name. A missing id,
    // or a view of another class, throws an error that names the quoted field.
    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'gender'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'category'", TextView.class);
    target.bdt = Utils.findRequiredViewAsType(source, R.id.tvBdt, "field 'bdt'", TextView.class);
    // The toggle is a LabeledSwitch from the angads25 toggle library, even though the field is
    // named checkBox.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", LabeledSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterStudentImportList.MyViewHolder target = this.target;
    // Reached on a second unbind() because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.counter = null;
    target.text = null;
    target.gender = null;
    target.category = null;
    target.bdt = null;
    target.checkBox = null;
  }
}
