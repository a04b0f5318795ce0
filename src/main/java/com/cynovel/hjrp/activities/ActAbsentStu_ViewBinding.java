/*
 * Points ActAbsentStu's five view fields at the views with matching ids under the given root,
 * which is the window's decor view by default, and sets them back to null in unbind.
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

public class ActAbsentStu_ViewBinding extends BaseActivity_ViewBinding {
  private ActAbsentStu target;

  @UiThread
  public ActAbsentStu_ViewBinding(ActAbsentStu target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActAbsentStu_ViewBinding(ActAbsentStu target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.btnPrevDt = Utils.findRequiredViewAsType(source, R.id.btnPrevDt, "field 'btnPrevDt'", ImageButton.class);
    target.btnNextDt = Utils.findRequiredViewAsType(source, R.id.btnNextDt, "field 'btnNextDt'", ImageButton.class);
    target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tvEmptyMsg, "field 'tvEmptyMsg'", TextView.class);
    target.llTryAgain = Utils.findRequiredViewAsType(source, R.id.llTryAgain, "field 'llTryAgain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActAbsentStu target = this.target;
    // A second unbind throws, because the first one clears target.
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
