/*
 * Assigns ActAttendance's two labels, six average and percentage views, work-day view and three
 * buttons from the views with matching ids, and sets them back to null in unbind. The one-argument
 * constructor searches the activity's decor view, and the two-argument one accepts any root view.
 * Every lookup is required, so a missing id or a wrong view type throws while binding.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActAttendance_ViewBinding extends BaseActivity_ViewBinding {
  private ActAttendance target;

  @UiThread
  public ActAttendance_ViewBinding(ActAttendance target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActAttendance_ViewBinding(ActAttendance target, View source) {
    super(target, source);

    this.target = target;

    // Several field names differ from their ids: tvAvgBoy binds avgBoy, tvPcTot binds pcTot, and
    // so on. Renaming a layout id therefore means changing the id here, not the field.
    target.lblAvg = Utils.findRequiredViewAsType(source, R.id.lblAvg, "field 'lblAvg'", TextView.class);
    target.lblPercent = Utils.findRequiredViewAsType(source, R.id.lblPercent, "field 'lblPercent'", TextView.class);
    target.tvAvgBoy = Utils.findRequiredViewAsType(source, R.id.avgBoy, "field 'tvAvgBoy'", TextView.class);
    target.tvAvgGirls = Utils.findRequiredViewAsType(source, R.id.avgGirls, "field 'tvAvgGirls'", TextView.class);
    target.tvAvgTot = Utils.findRequiredViewAsType(source, R.id.avgTot, "field 'tvAvgTot'", TextView.class);
    target.tvPcBoy = Utils.findRequiredViewAsType(source, R.id.pcBoy, "field 'tvPcBoy'", TextView.class);
    target.tvPcGirls = Utils.findRequiredViewAsType(source, R.id.pcGirls, "field 'tvPcGirls'", TextView.class);
    target.tvPcTot = Utils.findRequiredViewAsType(source, R.id.pcTot, "field 'tvPcTot'", TextView.class);
    target.tvWorkDays = Utils.findRequiredViewAsType(source, R.id.tvWorkDays, "field 'tvWorkDays'", TextView.class);
    target.btnShowDailyStatCatWise = Utils.findRequiredViewAsType(source, R.id.btnShowDailyStatCatWise, "field 'btnShowDailyStatCatWise'", Button.class);
    target.btnShowMonthWiseAvgs = Utils.findRequiredViewAsType(source, R.id.btnShowMonthWiseAvgs, "field 'btnShowMonthWiseAvgs'", Button.class);
    target.btnShowStuMonthStat = Utils.findRequiredViewAsType(source, R.id.btnShowStuMonthStat, "field 'btnShowStuMonthStat'", Button.class);
  }

  @Override
  public void unbind() {
    ActAttendance target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblAvg = null;
    target.lblPercent = null;
    target.tvAvgBoy = null;
    target.tvAvgGirls = null;
    target.tvAvgTot = null;
    target.tvPcBoy = null;
    target.tvPcGirls = null;
    target.tvPcTot = null;
    target.tvWorkDays = null;
    target.btnShowDailyStatCatWise = null;
    target.btnShowMonthWiseAvgs = null;
    target.btnShowStuMonthStat = null;

    // The parent's bindings are released only after this class's fields are cleared.
    super.unbind();
  }
}
