/*
 * Connects ActEditClass to its layout: it finds each form view by id, stores it in the activity's
 * matching field, and attaches the done and cancel handlers. unbind reverses all of this, and the
 * base class binding runs first on bind and last on unbind.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActEditClass_ViewBinding extends BaseActivity_ViewBinding {
    private ActEditClass target;

    /**
     * Kept so that unbind can detach the listener from the same view it was attached to.
     */
    private View actionDoneView;

    private View actionCancelView;

    @UiThread
    public ActEditClass_ViewBinding(ActEditClass target) {
        // With no source view given, lookups search the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActEditClass_ViewBinding(final ActEditClass target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A required lookup throws if the layout lacks the id or the view has another type, so a
        // layout mismatch fails at bind time rather than at the first use of the field.
        target.etClassName = Utils.findRequiredViewAsType(source, R.id.etClassName, "field 'etClassName'", EditText.class);
        target.etFromDt = Utils.findRequiredViewAsType(source, R.id.etFromDt, "field 'etFromDt'", EditText.class);
        target.etToDt = Utils.findRequiredViewAsType(source, R.id.etToDt, "field 'etToDt'", EditText.class);
        target.etClassTeacherName = Utils.findRequiredViewAsType(source, R.id.etClassTeacherName, "field 'etClassTeacherName'", EditText.class);
        target.etSchoolName = Utils.findRequiredViewAsType(source, R.id.etSchoolName, "field 'etSchoolName'", EditText.class);
        target.etSchoolCode = Utils.findRequiredViewAsType(source, R.id.etSchoolCode, "field 'etSchoolCode'", EditText.class);
        target.etSchoolTaluko = Utils.findRequiredViewAsType(source, R.id.etSchoolTaluko, "field 'etSchoolTaluko'", EditText.class);
        target.etSchoolDistrict = Utils.findRequiredViewAsType(source, R.id.etSchoolDistrict, "field 'etSchoolDistrict'", EditText.class);
        target.etSchoolAdminName = Utils.findRequiredViewAsType(source, R.id.etSchoolAdminName, "field 'etSchoolAdminName'", EditText.class);
        target.rgActiveStatus = Utils.findRequiredViewAsType(source, R.id.rgActiveStatus, "field 'rgActiveStatus'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.action_done, "method 'onActionDoneClick'");
        actionDoneView = view;
        // The debouncing listener drops a second click that arrives in quick succession, so a
        // double tap cannot start two saves or open two discard dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionDoneClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_cancel, "method 'onActionCancelClick'");
        actionCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActEditClass target = this.target;
        // A second unbind is rejected because the target was already released on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etClassName = null;
        target.etFromDt = null;
        target.etToDt = null;
        target.etClassTeacherName = null;
        target.etSchoolName = null;
        target.etSchoolCode = null;
        target.etSchoolTaluko = null;
        target.etSchoolDistrict = null;
        target.etSchoolAdminName = null;
        target.rgActiveStatus = null;

        // Removing the listeners stops the click handlers from holding the activity alive after
        // unbinding.
        actionDoneView.setOnClickListener(null);
        actionDoneView = null;
        actionCancelView.setOnClickListener(null);
        actionCancelView = null;

        super.unbind();
    }
}
