/*
 * Binds the eight view fields of ActImportStudent by their layout ids, after the base class binds
 * its own fields. Each lookup fails with the given field description when a required view is
 * missing or has another type. unbind nulls the same fields and may run only once.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActImportStudent_ViewBinding extends BaseActivity_ViewBinding {
    private ActImportStudent target;

    @UiThread
    public ActImportStudent_ViewBinding(ActImportStudent target) {
        // With no root view given, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActImportStudent_ViewBinding(ActImportStudent target, View source) {
        super(target, source);

        this.target = target;

        target.llInstruction = Utils.findRequiredViewAsType(source, R.id.ll_instruction, "field 'llInstruction'", LinearLayout.class);
        target.llCheckList = Utils.findRequiredViewAsType(source, R.id.ll_checklist, "field 'llCheckList'", LinearLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'list'", RecyclerView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webViewContent, "field 'mWebView'", WebView.class);
        target.btnDownloadExcel = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btnDownloadExcel'", Button.class);
        target.btnImportData = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btnImportData'", Button.class);
        target.btnInsertData = Utils.findRequiredViewAsType(source, R.id.btnInsert, "field 'btnInsertData'", Button.class);
        target.btnSelectData = Utils.findRequiredViewAsType(source, R.id.btnSelectAll, "field 'btnSelectData'", Button.class);
    }

    @Override
    public void unbind() {
        ActImportStudent target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llInstruction = null;
        target.llCheckList = null;
        target.list = null;
        target.mWebView = null;
        target.btnDownloadExcel = null;
        target.btnImportData = null;
        target.btnInsertData = null;
        target.btnSelectData = null;

        // The base class releases its own bindings after this class has cleared its fields.
        super.unbind();
    }
}
