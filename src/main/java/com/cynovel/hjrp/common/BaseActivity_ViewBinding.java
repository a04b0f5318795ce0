/*
 * Ties a BaseActivity to its adView and startAppBanner views and lets it drop them again. The
 * one-argument constructor searches the window's decor view and the two-argument one searches any
 * given view. unbind clears both fields and may run only once per binding.
 */
package com.cynovel.hjrp.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Binds BaseActivity's two ad views by id. Both lookups are required, so every layout of a
 * BaseActivity holds adView and startAppBanner.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // The decor view is the window's root, so both views must already be in the window's content
    // when this runs, for example after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.startAppBanner = Utils.findRequiredViewAsType(source, R.id.startAppBanner, "field 'startAppBanner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws here because target was set to null by the first, so each binding can
    // be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.startAppBanner = null;
  }
}
