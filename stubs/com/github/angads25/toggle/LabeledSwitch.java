/*
 * Replacement for the toggle library (com.github.angads25.toggle, 1.0.x API), which no registry
 * here serves: a small working switch with only the members this app calls. A tap flips it and
 * tells the listener; setOn changes it without telling. It draws a rounded track (green when on,
 * grey when off), its thumb, and the label ON or OFF.
 */
package com.github.angads25.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.angads25.toggle.interfaces.OnToggledListener;

public class LabeledSwitch extends View {

    private static final int ON_COLOR = Color.parseColor("#43A047");
    private static final int OFF_COLOR = Color.parseColor("#9E9E9E");

    private boolean on;
    private OnToggledListener onToggledListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnToggledListener(OnToggledListener onToggledListener) {
        this.onToggledListener = onToggledListener;
    }

    @Override
    public boolean performClick() {
        setOn(!on);
        if (onToggledListener != null) {
            onToggledListener.onSwitched(this, on);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(64 * density), widthMeasureSpec),
                resolveSize(Math.round(28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float width = getWidth();
        float radius = height / 2;
        track.set(0, 0, width, height);
        paint.setColor(on ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);

        paint.setColor(Color.WHITE);
        float thumbX = on ? width - radius : radius;
        canvas.drawCircle(thumbX, radius, radius * 0.8f, paint);

        paint.setTextSize(height * 0.4f);
        float labelX = on ? (width - height) / 2 : (width + height) / 2;
        canvas.drawText(on ? "ON" : "OFF", labelX, radius - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
