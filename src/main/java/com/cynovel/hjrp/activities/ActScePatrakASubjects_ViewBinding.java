/*
 * Connects ActScePatrakASubjects to its layout. The constructor looks up the toolbar, empty
 * message, try-again block and semester radio group by id and stores them in the activity's
 * fields. It then wires the add-subjects button to showSubjectListForAdding through a debouncing
 * click listener. The one-argument constructor uses the window's decor view as the lookup root.
 * unbind reverses this by clearing the fields and the listener, and it throws if called a second
 * time.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActScePatrakASubjects_ViewBinding extends BaseActivity_ViewBinding {
    private ActScePatrakASubjects target;

    private View btnAddSubjectsView;

    @UiThread
    public ActScePatrakASubjects_ViewBinding(ActScePatrakASubjects target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActScePatrakASubjects_ViewBinding(final ActScePatrakASubjects target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, quoting the given
        // description in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tvEmptyMsg, "field 'tvEmptyMsg'", TextView.class);
        target.llTryAgain = Utils.findRequiredViewAsType(source, R.id.llTryAgain, "field 'llTryAgain'", LinearLayout.class);
        target.rgSemester = Utils.findRequiredViewAsType(source, R.id.rgSemester, "field 'rgSemester'", RadioGroup.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btnAddSubjects, "method 'showSubjectListForAdding'");
        btnAddSubjectsView = view;
        // The debouncing listener drops a repeat click that arrives right after the first, so one
        // tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSubjectListForAdding();
            }
        });
    }

    @Override
    public void unbind() {
        ActScePatrakASubjects target = this.target;
        // target doubles as the bound flag; nulling it first makes any later call fail
        // immediately.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvEmptyMsg = null;
        target.llTryAgain = null;
        target.rgSemester = null;

        // Removing the listener stops the button from holding a reference to the activity.
        btnAddSubjectsView.setOnClickListener(null);
        btnAddSubjectsView = null;

        super.unbind();
    }
}
