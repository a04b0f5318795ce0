/*
 * A CellView that is always as tall as it is wide, because measuring and resizing both reuse the
 * width for the height.
 */
package com.cynovel.calender;

import android.content.Context;
import android.util.AttributeSet;

public class SquareTextView extends CellView {

	public SquareTextView(Context context) {
		super(context);
	}

	public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec twice measures a square, e.g. a cell given 120px of width is also
		// measured 120px high.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, w, oldw, oldh);
	}

}
