/*
 * Fills an AdapterAttnStatsStuList.MyViewHolder with the two text views and eight plain views of
 * its item layout. unbind clears them again and can succeed only once.
 */
package com.cynovel.hjrp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;

public class AdapterAttnStatsStuList$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterAttnStatsStuList.MyViewHolder target;

  @UiThread
  public AdapterAttnStatsStuList$MyViewHolder_ViewBinding(AdapterAttnStatsStuList.MyViewHolder target,
      View source) {
    this.target = target;

    // Both text views must exist and be TextViews, or the lookup throws IllegalStateException
    // naming the field.
    target.key = Utils.findRequiredViewAsType(source, R.id.key, "field 'key'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    // The eight bar views are looked up without a type check because only their layout params are
    // changed. A missing id still throws IllegalStateException.
    target.valueView1 = Utils.findRequiredView(source, R.id.valueView1, "field 'valueView1'");
    target.valueView2 = Utils.findRequiredView(source, R.id.valueView2, "field 'valueView2'");
    target.valueView3 = Utils.findRequiredView(source, R.id.valueView3, "field 'valueView3'");
    target.valueView4 = Utils.findRequiredView(source, R.id.valueView4, "field 'valueView4'");
    target.valueView5 = Utils.findRequiredView(source, R.id.valueView5, "field 'valueView5'");
    target.valueView6 = Utils.findRequiredView(source, R.id.valueView6, "field 'valueView6'");
    target.valueView7 = Utils.findRequiredView(source, R.id.valueView7, "field 'valueView7'");
    target.valueView8 = Utils.findRequiredView(source, R.id.valueView8, "field 'valueView8'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterAttnStatsStuList.MyViewHolder target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten fields are set back to null so the holder stops referencing the item views.
    target.key = null;
    target.value = null;
    target.valueView1 = null;
    target.valueView2 = null;
    target.valueView3 = null;
    target.valueView4 = null;
    target.valueView5 = null;
    target.valueView6 = null;
    target.valueView7 = null;
    target.valueView8 = null;
  }
}
