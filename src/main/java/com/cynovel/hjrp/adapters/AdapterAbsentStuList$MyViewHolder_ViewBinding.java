/*
 * Wires the four fields of an absent-student row holder to views found by id in the given item
 * view, and clears them again on unbind. Each lookup throws when a view is missing or of the wrong
 * type, so the item layout must contain all four ids.
 */
package com.cynovel.hjrp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;

public class AdapterAbsentStuList$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterAbsentStuList.MyViewHolder target;

  @UiThread
  public AdapterAbsentStuList$MyViewHolder_ViewBinding(AdapterAbsentStuList.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.btnCall1 = Utils.findRequiredViewAsType(source, R.id.btnCall1, "field 'btnCall1'", ImageButton.class);
    target.btnCall2 = Utils.findRequiredViewAsType(source, R.id.btnCall2, "field 'btnCall2'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterAbsentStuList.MyViewHolder target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind call hits this
    // check and throws instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvClass = null;
    target.btnCall1 = null;
    target.btnCall2 = null;
  }
}
