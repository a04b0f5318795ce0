/*
 * Connects the seven views of a class row in the drag-sort list to the fields of
 * AdapterClassesDragSortList.ViewHolder. The constructor finds each view by id in the row view and
 * casts it to the type of its field. Calling unbind clears those fields and throws if the bindings
 * were already cleared.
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

public class AdapterClassesDragSortList$ViewHolder_ViewBinding implements Unbinder {
    private AdapterClassesDragSortList.ViewHolder target;

    @UiThread
    public AdapterClassesDragSortList$ViewHolder_ViewBinding(AdapterClassesDragSortList.ViewHolder target, View source) {
        // The holder is stored so that unbind later clears the very holder filled here.
        this.target = target;

        // The ids match those used by AdapterClassList because both adapters inflate
        // item_class_list. A missing id or a wrong view type makes the lookup fail.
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
        AdapterClassesDragSortList.ViewHolder target = this.target;
        // A second unbind call reaches this throw, because the first call set target to null.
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
