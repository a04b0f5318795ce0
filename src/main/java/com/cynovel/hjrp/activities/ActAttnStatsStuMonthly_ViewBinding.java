/*
 * Binds the monthly student attendance stats activity's radio group to its field through
 * ButterKnife's runtime helpers, on top of the base activity bindings, and clears it again in
 * unbind.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActAttnStatsStuMonthly_ViewBinding extends BaseActivity_ViewBinding {
  private ActAttnStatsStuMonthly target;

  @UiThread
  public ActAttnStatsStuMonthly_ViewBinding(ActAttnStatsStuMonthly target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActAttnStatsStuMonthly_ViewBinding(ActAttnStatsStuMonthly target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a RadioGroup.
    target.rgActiveStatus = Utils.findRequiredViewAsType(source, R.id.rgActiveStatus, "field 'rgActiveStatus'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ActAttnStatsStuMonthly target = this.target;
    // Setting target to null first makes a second unbind throw here, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgActiveStatus = null;

    super.unbind();
  }
}
