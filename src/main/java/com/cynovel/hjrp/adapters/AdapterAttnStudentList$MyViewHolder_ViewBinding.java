/*
 * Connects the five views of an attendance row to the fields of
 * AdapterAttnStudentList.MyViewHolder, and later disconnects them. The constructor finds each view
 * by id inside the row view and casts it to the type of its field. Calling unbind sets those
 * fields back to null, and it works only once for each binding.
 */
package com.cynovel.hjrp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.angads25.toggle.LabeledSwitch;
import com.cynovel.hjrp.R;

public class AdapterAttnStudentList$MyViewHolder_ViewBinding implements Unbinder {
    private AdapterAttnStudentList.MyViewHolder target;

    @UiThread
    public AdapterAttnStudentList$MyViewHolder_ViewBinding(AdapterAttnStudentList.MyViewHolder target, View source) {
        // The holder is kept here so that unbind can clear the fields of this same holder later.
        this.target = target;

        // findRequiredViewAsType fails when the id is absent from the row or the view has another
        // type, so the row layout and these field types must agree.
        target.itemCardView = Utils.findRequiredViewAsType(source, R.id.itemCardView, "field 'itemCardView'", CardView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text, "field 'tvTitle'", TextView.class);
        target.tvAttnStatus = Utils.findRequiredViewAsType(source, R.id.tvAttnStatus, "field 'tvAttnStatus'", TextView.class);
        target.swAttn = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'swAttn'", LabeledSwitch.class);
        target.imgProfPict = Utils.findRequiredViewAsType(source, R.id.imgProfPic, "field 'imgProfPict'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterAttnStudentList.MyViewHolder target = this.target;
        // A second unbind call ends up here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemCardView = null;
        target.tvTitle = null;
        target.tvAttnStatus = null;
        target.swAttn = null;
        target.imgProfPict = null;
    }
}
