/*
 * Binds the view fields of ActAttnStatsMonthWiseAvgs and clears them again, after the superclass
 * binding does its part.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActAttnStatsMonthWiseAvgs_ViewBinding extends BaseActivity_ViewBinding {
  private ActAttnStatsMonthWiseAvgs target;

  @UiThread
  public ActAttnStatsMonthWiseAvgs_ViewBinding(ActAttnStatsMonthWiseAvgs target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActAttnStatsMonthWiseAvgs_ViewBinding(ActAttnStatsMonthWiseAvgs target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or has the wrong view
    // type.
    target.tvAttn = Utils.findRequiredViewAsType(source, R.id.tv_attn, "field 'tvAttn'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.llMonthWiseAttn = Utils.findRequiredViewAsType(source, R.id.ll_monthly_attn, "field 'llMonthWiseAttn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActAttnStatsMonthWiseAvgs target = this.target;
    // Unbinding twice throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAttn = null;
    target.tvPercent = null;
    target.llMonthWiseAttn = null;

    super.unbind();
  }
}
