/*
 * Connects the send-all button of ActSendSmsList to its sendToAll method and undoes that link on
 * unbind. The one-argument constructor searches the activity's window decor view, and unbind may
 * run only once, clearing both the target and the button's listener.
 */
package com.cynovel.hjrp.activities;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;

public class ActSendSmsList_ViewBinding extends BaseActivity_ViewBinding {
    private ActSendSmsList target;

    private View btnSendAllView;

    @UiThread
    public ActSendSmsList_ViewBinding(ActSendSmsList target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActSendSmsList_ViewBinding(final ActSendSmsList target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the layout has no btnSendAll view, so a missing button fails
        // at bind time rather than on the first tap.
        view = Utils.findRequiredView(source, R.id.btnSendAll, "method 'sendToAll'");
        btnSendAllView = view;
        // The debouncing listener drops repeat taps that arrive before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendToAll();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listener stops the button from keeping the activity reachable through the
        // anonymous class that captured target.
        btnSendAllView.setOnClickListener(null);
        btnSendAllView = null;

        super.unbind();
    }
}
