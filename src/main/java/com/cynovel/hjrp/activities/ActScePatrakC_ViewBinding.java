/*
 * Connects ActScePatrakC to its layout. The constructor looks up the table, active-status radio
 * group, empty message and try-again block by id and stores them in the activity's fields. It then
 * routes clicks on the add-student button to showStudentListForAdding through a debouncing
 * listener. The one-argument constructor searches the window's decor view. unbind clears every
 * field and the button listener and throws if the binding was already cleared.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;
import com.cynovel.tablefixheaders.TableFixHeaders;

public class ActScePatrakC_ViewBinding extends BaseActivity_ViewBinding {

    private ActScePatrakC target;
    private View btnAddStudentView;

    @UiThread
    public ActScePatrakC_ViewBinding(ActScePatrakC target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActScePatrakC_ViewBinding(final ActScePatrakC target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the stated type, naming
        // the field in the message.
        target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", TableFixHeaders.class);
        target.rgActiveStatus = Utils.findRequiredViewAsType(source, R.id.rgActiveStatus, "field 'rgActiveStatus'", RadioGroup.class);
        target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tvEmptyMsg, "field 'tvEmptyMsg'", TextView.class);
        target.llTryAgain = Utils.findRequiredViewAsType(source, R.id.llTryAgain, "field 'llTryAgain'", LinearLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btnAddStudent, "method 'showStudentListForAdding'");
        btnAddStudentView = view;
        // The debouncing listener ignores a click that follows the previous one too closely, so a
        // double tap triggers the action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showStudentListForAdding();
            }
        });
    }

    @Override
    public void unbind() {
        ActScePatrakC target = this.target;
        // A null target means unbind already ran, so a second call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.table = null;
        target.rgActiveStatus = null;
        target.tvEmptyMsg = null;
        target.llTryAgain = null;

        // The listener is detached so the button no longer calls back into the activity.
        btnAddStudentView.setOnClickListener(null);
        btnAddStudentView = null;

        super.unbind();
    }
}
