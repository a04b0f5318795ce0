/*
 * Connects an AdapterSmsList.MyViewHolder to its item layout. The constructor finds the card and
 * four text views by id under source and stores each one in the matching holder field. unbind sets
 * those fields and the stored target back to null, and a second call throws IllegalStateException.
 */
package com.cynovel.hjrp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;

public class AdapterSmsList$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterSmsList.MyViewHolder target;

  @UiThread
  public AdapterSmsList$MyViewHolder_ViewBinding(AdapterSmsList.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error that quotes the field description when the id is missing or
    // the view has a different type.
    target.itemCardView = Utils.findRequiredViewAsType(source, R.id.itemCardView, "field 'itemCardView'", CardView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'tvMessage'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'tvPhone'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSmsList.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCardView = null;
    target.tvName = null;
    target.tvMessage = null;
    target.tvPhone = null;
    target.tvStatus = null;
  }
}
