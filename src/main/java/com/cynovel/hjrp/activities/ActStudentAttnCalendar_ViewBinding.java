/*
 * Looks up the five summary TextViews of ActStudentAttnCalendar by id, stores them in the
 * activity's fields and clears them again on unbind. Ids and field names differ: avgBoy and
 * avgGirls feed the month count and percentage, and pcBoy and pcGirls feed the overall ones.
 * unbind may run once; a second call throws.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActStudentAttnCalendar_ViewBinding extends BaseActivity_ViewBinding {
    private ActStudentAttnCalendar target;

    @UiThread
    public ActStudentAttnCalendar_ViewBinding(ActStudentAttnCalendar target) {
        // The one-argument form searches the activity's whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActStudentAttnCalendar_ViewBinding(ActStudentAttnCalendar target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not a TextView, so
        // layout mismatches show up as soon as the activity binds.
        target.tvMonthAttn = Utils.findRequiredViewAsType(source, R.id.avgBoy, "field 'tvMonthAttn'", TextView.class);
        target.tvMonthPercent = Utils.findRequiredViewAsType(source, R.id.avgGirls, "field 'tvMonthPercent'", TextView.class);
        target.tvOverallAttn = Utils.findRequiredViewAsType(source, R.id.pcBoy, "field 'tvOverallAttn'", TextView.class);
        target.tvOverallPercent = Utils.findRequiredViewAsType(source, R.id.pcGirls, "field 'tvOverallPercent'", TextView.class);
        target.tvWorkDays = Utils.findRequiredViewAsType(source, R.id.tvWorkDays, "field 'tvWorkDays'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so its view fields can still
        // be cleared below.
        ActStudentAttnCalendar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMonthAttn = null;
        target.tvMonthPercent = null;
        target.tvOverallAttn = null;
        target.tvOverallPercent = null;
        // Clearing the fields lets the views be collected even while the activity object lives on.
        target.tvWorkDays = null;

        // The base binding then clears whatever it set up for BaseActivity.
        super.unbind();
    }
}
