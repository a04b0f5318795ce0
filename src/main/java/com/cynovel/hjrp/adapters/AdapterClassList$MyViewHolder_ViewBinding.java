/*
 * Connects the seven views of a class-list row, three texts and four buttons, to the fields of
 * AdapterClassList.MyViewHolder. The constructor finds each view by id in the row view and casts
 * it to the type of its field. Calling unbind sets every field back to null and can succeed only
 * once.
 */
package com.cynovel.hjrp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;

public class AdapterClassList$MyViewHolder_ViewBinding implements Unbinder {
    private AdapterClassList.MyViewHolder target;

    @UiThread
    public AdapterClassList$MyViewHolder_ViewBinding(AdapterClassList.MyViewHolder target, View source) {
        // The holder is stored so that unbind can later clear the same fields it fills here.
        this.target = target;

        // Each lookup fails if the id is missing from item_class_list or the view there has a
        // different type, so the layout and the fields must match.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvFromTODt = Utils.findRequiredViewAsType(source, R.id.tvFromToDt, "field 'tvFromTODt'", TextView.class);
        target.tvRegStu = Utils.findRequiredViewAsType(source, R.id.tvRegStu, "field 'tvRegStu'", TextView.class);
        target.btnStu = Utils.findRequiredViewAsType(source, R.id.btnStudents, "field 'btnStu'", Button.class);
        target.btnAttn = Utils.findRequiredViewAsType(source, R.id.btnAttn, "field 'btnAttn'", Button.class);
        target.btnParinam = Utils.findRequiredViewAsType(source, R.id.btnParinam, "field 'btnParinam'", Button.class);
        target.btnOption = Utils.findRequiredViewAsType(source, R.id.btnMoreOptions, "field 'btnOption'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterClassList.MyViewHolder target = this.target;
        // A repeated unbind call throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvFromTODt = null;
        target.tvRegStu = null;
        target.btnStu = null;
        target.btnAttn = null;
        target.btnParinam = null;
        target.btnOption = null;
    }
}
