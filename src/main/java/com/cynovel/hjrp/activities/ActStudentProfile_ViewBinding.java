/*
 * Binds the fields of ActStudentProfile to views found in a layout and later clears them again.
 * The constructor first lets BaseActivity_ViewBinding bind its own share, keeps the target, then
 * looks up each resource id in the source view and stores the cast view in the matching target
 * field. unbind undoes this in reverse: it nulls every field set here and only then hands over to
 * the base class's unbind. The constructor must run before unbind, and unbind can succeed only
 * once per binding.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActStudentProfile_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity whose fields were filled in; unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private ActStudentProfile target;

  /**
   * Uses the window's decor view as the search root, so every view in the activity's window can be
   * found; the content view has to be set before this runs, or the required lookups below fail.
   */
  @UiThread
  public ActStudentProfile_ViewBinding(ActStudentProfile target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets the caller choose the root view that all ids are looked up under, for example a view
   * other than the decor view.
   */
  @UiThread
  public ActStudentProfile_ViewBinding(ActStudentProfile target, View source) {
    // The base binding runs first, so the fields it owns are set before any of this class's
    // lookups can throw.
    super(target, source);

    // Kept so unbind can reach the same activity later without being passed it again.
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field from its description string, when
    // the id is not under source or the view there is not of the requested class; one missing or
    // mistyped view in the layout therefore stops the whole binding partway.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_school_adress, "field 'mTitle'", TextView.class);
    target.ivProfPictToolbar = Utils.findRequiredViewAsType(source, R.id.ivProfPictToolbar, "field 'ivProfPictToolbar'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_school_name, "field 'mHeaderTitle'", TextView.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.main_linearlayout_title, "field 'mTitleContainer'", LinearLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.main_imageview_placeholder, "field 'mBackImage'", ImageView.class);
    target.ivProfPict = Utils.findRequiredViewAsType(source, R.id.ivProfPict, "field 'ivProfPict'", ImageView.class);
    target.mHeaderGrNo = Utils.findRequiredViewAsType(source, R.id.tv_header_grno, "field 'mHeaderGrNo'", TextView.class);
    target.mHeaderBdt = Utils.findRequiredViewAsType(source, R.id.tv_header_birthdate, "field 'mHeaderBdt'", TextView.class);
    target.tvFatherName = Utils.findRequiredViewAsType(source, R.id.tv_fathername, "field 'tvFatherName'", TextView.class);
    target.tvMotherName = Utils.findRequiredViewAsType(source, R.id.tv_mothername, "field 'tvMotherName'", TextView.class);
    target.tvJoindate = Utils.findRequiredViewAsType(source, R.id.tv_joindt, "field 'tvJoindate'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.tvContact2 = Utils.findRequiredViewAsType(source, R.id.tv_contact2, "field 'tvContact2'", TextView.class);
    target.tvBankAcc = Utils.findRequiredViewAsType(source, R.id.tv_bankacc, "field 'tvBankAcc'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bankname, "field 'tvBankName'", TextView.class);
    target.tvBankIfsc = Utils.findRequiredViewAsType(source, R.id.tv_bankifsc, "field 'tvBankIfsc'", TextView.class);
    target.tvAadhar = Utils.findRequiredViewAsType(source, R.id.tv_aadhar, "field 'tvAadhar'", TextView.class);
    target.tvCUId = Utils.findRequiredViewAsType(source, R.id.tv_cuid, "field 'tvCUId'", TextView.class);
    target.tvRollNo = Utils.findRequiredViewAsType(source, R.id.tv_roll_no, "field 'tvRollNo'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvOther1Lbl = Utils.findRequiredViewAsType(source, R.id.tv_other1_lbl, "field 'tvOther1Lbl'", TextView.class);
    target.tvOther1 = Utils.findRequiredViewAsType(source, R.id.tv_other1, "field 'tvOther1'", TextView.class);
    target.tvOther2Lbl = Utils.findRequiredViewAsType(source, R.id.tv_other2_lbl, "field 'tvOther2Lbl'", TextView.class);
    target.tvOther2 = Utils.findRequiredViewAsType(source, R.id.tv_other2, "field 'tvOther2'", TextView.class);
    target.tvOther3Lbl = Utils.findRequiredViewAsType(source, R.id.tv_other3_lbl, "field 'tvOther3Lbl'", TextView.class);
    target.tvOther3 = Utils.findRequiredViewAsType(source, R.id.tv_other3, "field 'tvOther3'", TextView.class);
    target.tvCaste = Utils.findRequiredViewAsType(source, R.id.tv_caste, "field 'tvCaste'", TextView.class);
    target.tvRationCard = Utils.findRequiredViewAsType(source, R.id.tv_ration_card, "field 'tvRationCard'", TextView.class);
    target.tvAttn = Utils.findRequiredViewAsType(source, R.id.tv_attn, "field 'tvAttn'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    // The monthly attendance container is bound as a LinearLayout, so the layout must declare that
    // id as a LinearLayout or a subclass of it.
    target.llMonthWiseAttn = Utils.findRequiredViewAsType(source, R.id.ll_monthly_attn, "field 'llMonthWiseAttn'", LinearLayout.class);
    target.tvPresentPast = Utils.findRequiredViewAsType(source, R.id.tv_present_past, "field 'tvPresentPast'", TextView.class);
    target.tvAbsentPast = Utils.findRequiredViewAsType(source, R.id.tv_absent_past, "field 'tvAbsentPast'", TextView.class);
    target.tvPresentFull = Utils.findRequiredViewAsType(source, R.id.tv_present_full, "field 'tvPresentFull'", TextView.class);
    target.tvPresentLate = Utils.findRequiredViewAsType(source, R.id.tv_present_late, "field 'tvPresentLate'", TextView.class);
    target.tvPresentLeave = Utils.findRequiredViewAsType(source, R.id.tv_present_leave, "field 'tvPresentLeave'", TextView.class);
    target.tvPresentBunk = Utils.findRequiredViewAsType(source, R.id.tv_present_bunk, "field 'tvPresentBunk'", TextView.class);
    target.tvAbsentHouseWork = Utils.findRequiredViewAsType(source, R.id.tv_absent_house_work, "field 'tvAbsentHouseWork'", TextView.class);
    target.tvAbsentIllness = Utils.findRequiredViewAsType(source, R.id.tv_absent_illness, "field 'tvAbsentIllness'", TextView.class);
    target.tvAbsentEvent = Utils.findRequiredViewAsType(source, R.id.tv_absent_event, "field 'tvAbsentEvent'", TextView.class);
    target.tvAbsentNoReason = Utils.findRequiredViewAsType(source, R.id.tv_absent_no_reason, "field 'tvAbsentNoReason'", TextView.class);
    // The calendar entry is bound as a Button, while the four call and message controls below are
    // bound as ImageButton.
    target.btnAttnCalendar = Utils.findRequiredViewAsType(source, R.id.btnAttnCalendar, "field 'btnAttnCalendar'", Button.class);
    target.btnCall1 = Utils.findRequiredViewAsType(source, R.id.btnCall1, "field 'btnCall1'", ImageButton.class);
    target.btnCall2 = Utils.findRequiredViewAsType(source, R.id.btnCall2, "field 'btnCall2'", ImageButton.class);
    target.btnMsg1 = Utils.findRequiredViewAsType(source, R.id.btnMsg1, "field 'btnMsg1'", ImageButton.class);
    target.btnMsg2 = Utils.findRequiredViewAsType(source, R.id.btnMsg2, "field 'btnMsg2'", ImageButton.class);
  }

  /**
   * Releases the view references so the activity no longer holds onto its views once the bindings
   * are cleared.
   */
  @Override
  public void unbind() {
    // Reads the stored target into a local first, so the guard and the field clearing both work on
    // the same reference even after this.target is nulled.
    ActStudentProfile target = this.target;
    // Calling unbind twice lands here, because the first call left the stored target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a failure further down still leaves this binding marked as
    // used.
    this.target = null;

    // Every field that the constructor assigned is set back to null here, in the same order; a
    // field added to the constructor needs a matching line in this list.
    target.mToolbar = null;
    target.mTitle = null;
    target.ivProfPictToolbar = null;
    target.mHeaderTitle = null;
    target.mTitleContainer = null;
    target.mAppBarLayout = null;
    target.mBackImage = null;
    target.ivProfPict = null;
    target.mHeaderGrNo = null;
    target.mHeaderBdt = null;
    target.tvFatherName = null;
    target.tvMotherName = null;
    target.tvJoindate = null;
    target.tvAddress = null;
    target.tvContact = null;
    target.tvContact2 = null;
    target.tvBankAcc = null;
    target.tvBankName = null;
    target.tvBankIfsc = null;
    target.tvAadhar = null;
    target.tvCUId = null;
    target.tvRollNo = null;
    target.tvGender = null;
    target.tvCategory = null;
    target.tvOther1Lbl = null;
    target.tvOther1 = null;
    target.tvOther2Lbl = null;
    target.tvOther2 = null;
    target.tvOther3Lbl = null;
    target.tvOther3 = null;
    target.tvCaste = null;
    target.tvRationCard = null;
    target.tvAttn = null;
    target.tvPercent = null;
    target.llMonthWiseAttn = null;
    target.tvPresentPast = null;
    target.tvAbsentPast = null;
    target.tvPresentFull = null;
    target.tvPresentLate = null;
    target.tvPresentLeave = null;
    target.tvPresentBunk = null;
    target.tvAbsentHouseWork = null;
    target.tvAbsentIllness = null;
    target.tvAbsentEvent = null;
    target.tvAbsentNoReason = null;
    target.btnAttnCalendar = null;
    target.btnCall1 = null;
    target.btnCall2 = null;
    target.btnMsg1 = null;
    target.btnMsg2 = null;

    // The base class's unbind runs last, mirroring the constructor, where the base binding ran
    // first.
    super.unbind();
  }
}
