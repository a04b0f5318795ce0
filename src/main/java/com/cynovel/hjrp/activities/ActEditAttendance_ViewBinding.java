/*
 * Binds the edit attendance activity's toolbar, list and confirm button to its fields, and routes
 * the button's click to onActionDoneClick, on top of the base bindings. unbind reverses this: it
 * sets the fields to null, removes the click listener and then calls the base unbind.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActEditAttendance_ViewBinding extends BaseActivity_ViewBinding {
  private ActEditAttendance target;

  /**
   * Kept apart from target.fabOk so unbind can still detach the listener after that field has been
   * set to null.
   */
  private View fabOkView;

  @UiThread
  public ActEditAttendance_ViewBinding(ActEditAttendance target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActEditAttendance_ViewBinding(final ActEditAttendance target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click method, so the error text names both if the
    // view is missing.
    View view = Utils.findRequiredView(source, R.id.fabOk, "field 'fabOk' and method 'onActionDoneClick'");
    target.fabOk = Utils.castView(view, R.id.fabOk, "field 'fabOk'", FloatingActionButton.class);
    fabOkView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // next main-thread pass, so a quick double tap runs onActionDoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActEditAttendance target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.fabOk = null;

    // Removing the listener ensures a later tap cannot call onActionDoneClick on the unbound
    // activity.
    fabOkView.setOnClickListener(null);
    fabOkView = null;

    super.unbind();
  }
}
