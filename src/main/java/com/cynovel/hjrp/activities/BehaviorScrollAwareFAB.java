/*
 * Shrinks a FloatingActionButton to nothing while its CoordinatorLayout's content scrolls down and
 * grows it back while the content scrolls up. The coordinator first asks onStartNestedScroll
 * whether to follow a nested scroll, and only then sends the scroll steps to onNestedScroll.
 */
package com.cynovel.hjrp.activities;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class BehaviorScrollAwareFAB extends CoordinatorLayout.Behavior<FloatingActionButton> {

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) signature to create the behaviour when
     * a layout names it; no attributes are read.
     */
    public BehaviorScrollAwareFAB(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Compares for equality, so a scroll that reports both axes together returns false and is
        // not tracked.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Only the vertical distance the scrolling view actually consumed counts; a step with zero
        // consumed leaves the button as it is. Each step starts a new animation after a 100 ms
        // delay.
        if (dyConsumed > 0){
            child.animate().setStartDelay(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .scaleX(0F).scaleY(0F);
        }
        else if (dyConsumed < 0){
            child.animate().setStartDelay(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .scaleX(1F).scaleY(1F);
        }

    }
}
