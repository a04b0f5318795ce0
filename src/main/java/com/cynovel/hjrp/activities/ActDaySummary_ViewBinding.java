/*
 * Binds the day summary activity's date label, previous and next date buttons, empty message and
 * try-again container to its fields after the base bindings run, and sets them to null in unbind.
 * The one-argument constructor searches from the window's decor view, so the content view must
 * already be set or the required lookups throw.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActDaySummary_ViewBinding extends BaseActivity_ViewBinding {
  private ActDaySummary target;

  @UiThread
  public ActDaySummary_ViewBinding(ActDaySummary target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActDaySummary_ViewBinding(ActDaySummary target, View source) {
    super(target, source);

    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.btnPrevDt = Utils.findRequiredViewAsType(source, R.id.btnPrevDt, "field 'btnPrevDt'", ImageButton.class);
    target.btnNextDt = Utils.findRequiredViewAsType(source, R.id.btnNextDt, "field 'btnNextDt'", ImageButton.class);
    target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tvEmptyMsg, "field 'tvEmptyMsg'", TextView.class);
    target.llTryAgain = Utils.findRequiredViewAsType(source, R.id.llTryAgain, "field 'llTryAgain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActDaySummary target = this.target;
    // Because target is cleared before the fields, a repeated unbind fails here instead of
    // touching the fields again; the base unbind runs last so the subclass fields are released
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.btnPrevDt = null;
    target.btnNextDt = null;
    target.tvEmptyMsg = null;
    target.llTryAgain = null;

    super.unbind();
  }
}
