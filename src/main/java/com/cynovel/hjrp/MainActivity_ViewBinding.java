/*
 * Connects a MainActivity to the views in its layout. The constructor looks up each required view
 * by id, assigns it to the activity's fields, and wires two buttons to activity methods through
 * debounced click listeners. unbind undoes this by clearing those fields and listeners, and it may
 * run only once per binding. The one-argument constructor binds against the activity window's
 * decor view.
 */
package com.cynovel.hjrp;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View btnSummaryView;
  private View btnAbsentStuView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base class binds its own fields first, and its unbind runs last, after this class has
    // cleared the fields it set.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type; the quoted text names the field in that error.
    target.tvUpdateMsg = Utils.findRequiredViewAsType(source, R.id.tv_update_msg, "field 'tvUpdateMsg'", TextView.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'btnUpdate'", Button.class);
    target.updateMsgView = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'updateMsgView'", LinearLayout.class);
    target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tvEmptyMsg, "field 'tvEmptyMsg'", TextView.class);
    target.llTryAgain = Utils.findRequiredViewAsType(source, R.id.llTryAgain, "field 'llTryAgain'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rgActiveStatus = Utils.findRequiredViewAsType(source, R.id.rgActiveStatus, "field 'rgActiveStatus'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btnSummary, "method 'openDashboard'");
    // The button views are kept so unbind can detach their listeners later.
    btnSummaryView = view;
    // The debouncing listener ignores extra clicks that arrive before the current one is handled,
    // so a quick double tap opens the dashboard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openDashboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAbsentStu, "method 'openAbsentStu'");
    btnAbsentStuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openAbsentStu();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpdateMsg = null;
    target.btnUpdate = null;
    target.updateMsgView = null;
    target.tvEmptyMsg = null;
    target.llTryAgain = null;
    target.swipeLayout = null;
    target.rgActiveStatus = null;

    // Removing the listeners drops their references to the activity, so the views no longer call
    // into it after unbinding.
    btnSummaryView.setOnClickListener(null);
    btnSummaryView = null;
    btnAbsentStuView.setOnClickListener(null);
    btnAbsentStuView = null;

    super.unbind();
  }
}
