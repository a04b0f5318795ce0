/*
 * Binds four views of ActStudentList by id: the empty-list message, the try-again row, the
 * swipe-to-refresh layout and the active-status radio group. It writes them straight into the
 * activity's fields, so those fields must be visible within this package, and it nulls them again
 * on unbind.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActStudentList_ViewBinding extends BaseActivity_ViewBinding {
    private ActStudentList target;

    @UiThread
    public ActStudentList_ViewBinding(ActStudentList target) {
        // Uses the window's decor view as the root of the search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActStudentList_ViewBinding(ActStudentList target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the view is absent or of the wrong type, so all four ids must be
        // in the layout that is bound.
        target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tvEmptyMsg, "field 'tvEmptyMsg'", TextView.class);
        target.llTryAgain = Utils.findRequiredViewAsType(source, R.id.llTryAgain, "field 'llTryAgain'", LinearLayout.class);
        // The cast passes only if the layout uses the support library's SwipeRefreshLayout class
        // for this id.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.rgActiveStatus = Utils.findRequiredViewAsType(source, R.id.rgActiveStatus, "field 'rgActiveStatus'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the four views can still be released
        // below.
        ActStudentList target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's hold on these views once unbinding is done.
        target.tvEmptyMsg = null;
        target.llTryAgain = null;
        target.swipeLayout = null;
        target.rgActiveStatus = null;

        super.unbind();
    }
}
