/*
 * Connects ActEditStudent to its layout: the constructor finds each required view by id, casts it
 * to the field's type and stores it in the activity's field, then gives four buttons click
 * listeners that call the activity's methods. The superclass binds its own views first, and unbind
 * undoes everything in reverse, first the fields, then the listeners, then the superclass's
 * bindings. The four button views are kept in this object only so their listeners can be removed
 * later; done and cancel have no field in the activity, only a method. A missing or wrongly typed
 * view fails in the constructor, so binding stops at the first bad id.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

/**
 * Binds ActEditStudent's fields and its photo, done and cancel click handlers to the layout, and
 * releases them again in unbind.
 */
public class ActEditStudent_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind; a second unbind sees that and throws.
     */
    private ActEditStudent target;
    /**
     * Each of these four holds the same view as the clicked button, whether or not the activity
     * also keeps it in a field.
     */
    private View viewBtnCaptureImage;
    private View viewBtnSelectImage;
    private View viewBtnActionDone;
    private View viewBtnActionCancel;

    @UiThread
    public ActEditStudent_ViewBinding(ActEditStudent target) {
        // Binds against the window's decor view, so the content view must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActEditStudent_ViewBinding(final ActEditStudent target, View source) {
        // The base binding runs first, binding the base activity's views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent from source or the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.etFatherName = Utils.findRequiredViewAsType(source, R.id.etFatherName, "field 'etFatherName'", EditText.class);
        target.etMotherName = Utils.findRequiredViewAsType(source, R.id.etMotherName, "field 'etMotherName'", EditText.class);
        target.rgGender = Utils.findRequiredViewAsType(source, R.id.rgGender, "field 'rgGender'", RadioGroup.class);
        target.rgCategory = Utils.findRequiredViewAsType(source, R.id.rgCategory, "field 'rgCategory'", RadioGroup.class);
        target.rgActiveStatus = Utils.findRequiredViewAsType(source, R.id.rgActiveStatus, "field 'rgActiveStatus'", RadioGroup.class);
        target.etStartAttn = Utils.findRequiredViewAsType(source, R.id.etStartAttn, "field 'etStartAttn'", EditText.class);
        target.etStartTotDays = Utils.findRequiredViewAsType(source, R.id.etStartTotDays, "field 'etStartTotDays'", EditText.class);
        target.etGR = Utils.findRequiredViewAsType(source, R.id.etGR, "field 'etGR'", EditText.class);
        target.etCaste = Utils.findRequiredViewAsType(source, R.id.etCaste, "field 'etCaste'", EditText.class);
        target.etBdt = Utils.findRequiredViewAsType(source, R.id.etBdt, "field 'etBdt'", EditText.class);
        target.etJoinDt = Utils.findRequiredViewAsType(source, R.id.etJoinDt, "field 'etJoinDt'", EditText.class);
        target.etLeaveDt = Utils.findRequiredViewAsType(source, R.id.etLeaveDt, "field 'etLeaveDt'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
        target.etContact = Utils.findRequiredViewAsType(source, R.id.etContact, "field 'etContact'", EditText.class);
        target.etContact2 = Utils.findRequiredViewAsType(source, R.id.etContact2, "field 'etContact2'", EditText.class);
        target.etBankAcc = Utils.findRequiredViewAsType(source, R.id.etBankAcc, "field 'etBankAcc'", EditText.class);
        target.etBankName = Utils.findRequiredViewAsType(source, R.id.etBankName, "field 'etBankName'", EditText.class);
        target.etBankIfsc = Utils.findRequiredViewAsType(source, R.id.etBankIfsc, "field 'etBankIfsc'", EditText.class);
        target.etAadhar = Utils.findRequiredViewAsType(source, R.id.etAadhar, "field 'etAadhar'", EditText.class);
        target.etRationCard = Utils.findRequiredViewAsType(source, R.id.etRationCard, "field 'etRationCard'", EditText.class);
        target.etChildUId = Utils.findRequiredViewAsType(source, R.id.etChildUId, "field 'etChildUId'", EditText.class);
        target.etOther1Lbl = Utils.findRequiredViewAsType(source, R.id.etOther1Lbl, "field 'etOther1Lbl'", EditText.class);
        target.etOther1 = Utils.findRequiredViewAsType(source, R.id.etOther1, "field 'etOther1'", EditText.class);
        target.etOther2Lbl = Utils.findRequiredViewAsType(source, R.id.etOther2Lbl, "field 'etOther2Lbl'", EditText.class);
        target.etOther2 = Utils.findRequiredViewAsType(source, R.id.etOther2, "field 'etOther2'", EditText.class);
        target.etOther3Lbl = Utils.findRequiredViewAsType(source, R.id.etOther3Lbl, "field 'etOther3Lbl'", EditText.class);
        target.etOther3 = Utils.findRequiredViewAsType(source, R.id.etOther3, "field 'etOther3'", EditText.class);
        target.imgStuPic = Utils.findRequiredViewAsType(source, R.id.imgStuPic, "field 'imgStuPic'", ImageView.class);
        // Found untyped first so the same view serves both as the field, after castView, and as
        // the click target kept for unbind.
        view = Utils.findRequiredView(source, R.id.btnCaptureImage, "field 'btnCaptureImage' and method 'captureImage'");
        target.btnCaptureImage = Utils.castView(view, R.id.btnCaptureImage, "field 'btnCaptureImage'", Button.class);
        viewBtnCaptureImage = view;
        // DebouncingOnClickListener ignores further clicks on any such listener until the next
        // frame, so a quick double tap calls captureImage once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.captureImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSelectImage, "field 'btnSelectImage' and method 'selectImage'");
        target.btnSelectImage = Utils.castView(view, R.id.btnSelectImage, "field 'btnSelectImage'", Button.class);
        viewBtnSelectImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectImage();
            }
        });
        // The done button has only a click method, no field in the activity.
        view = Utils.findRequiredView(source, R.id.btnActionDone, "method 'onActionDoneClick'");
        viewBtnActionDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionDoneClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActionCancel, "method 'onActionCancelClick'");
        viewBtnActionCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActEditStudent target = this.target;
        // Unbinding twice is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields keeps the activity from holding views after unbind.
        target.toolbar = null;
        target.etName = null;
        target.etFatherName = null;
        target.etMotherName = null;
        target.rgGender = null;
        target.rgCategory = null;
        target.rgActiveStatus = null;
        target.etStartAttn = null;
        target.etStartTotDays = null;
        target.etGR = null;
        target.etCaste = null;
        target.etBdt = null;
        target.etJoinDt = null;
        target.etLeaveDt = null;
        target.etAddress = null;
        target.etContact = null;
        target.etContact2 = null;
        target.etBankAcc = null;
        target.etBankName = null;
        target.etBankIfsc = null;
        target.etAadhar = null;
        target.etRationCard = null;
        target.etChildUId = null;
        target.etOther1Lbl = null;
        target.etOther1 = null;
        target.etOther2Lbl = null;
        target.etOther2 = null;
        target.etOther3Lbl = null;
        target.etOther3 = null;
        target.imgStuPic = null;
        target.btnCaptureImage = null;
        target.btnSelectImage = null;

        // Removing the listeners stops the views from calling into the activity after unbind.
        viewBtnCaptureImage.setOnClickListener(null);
        viewBtnCaptureImage = null;
        viewBtnSelectImage.setOnClickListener(null);
        viewBtnSelectImage = null;
        viewBtnActionDone.setOnClickListener(null);
        viewBtnActionDone = null;
        viewBtnActionCancel.setOnClickListener(null);
        viewBtnActionCancel = null;

        // The base binding is released last, the reverse of the constructor's order.
        super.unbind();
    }
}
