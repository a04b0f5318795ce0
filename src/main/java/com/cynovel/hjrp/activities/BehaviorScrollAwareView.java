/*
 * Slides a LinearLayout below its CoordinatorLayout's bottom edge while the content scrolls down
 * and slides it back while the content scrolls up. Nested scrolls are followed only when
 * onStartNestedScroll accepts them, after which each step reaches onNestedScroll.
 */
package com.cynovel.hjrp.activities;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

public class BehaviorScrollAwareView extends CoordinatorLayout.Behavior<LinearLayout> {

    /**
     * This (Context, AttributeSet) constructor lets a layout name the behaviour; it reads no
     * attributes.
     */
    public BehaviorScrollAwareView(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts only scrolls reported as vertical alone, since the value must equal
        // SCROLL_AXIS_VERTICAL exactly.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0){
            // Assumes the child sits directly in a CoordinatorLayout; otherwise this cast throws.
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int bottomMargin = lp.bottomMargin;
            // Moves the view down by its height plus its bottom margin, so it clears the edge
            // completely: with a height of 56 px and a margin of 16 px it moves 72 px.
            child.animate().translationY(child.getHeight()+bottomMargin)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
        else if (dyConsumed < 0){
            // A step that scrolls upward returns the view to its laid-out position; a step with
            // zero consumed changes nothing.
            child.animate().translationY(0)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }

    }
}
