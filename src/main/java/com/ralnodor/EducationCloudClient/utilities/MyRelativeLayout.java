/*
 * A RelativeLayout that passes every size change to an OnSizeChangedListener after the normal
 * handling.
 */
package com.ralnodor.EducationCloudClient.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	private OnSizeChangedListener listener;

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Called with no check, so setOnSizeChangedListener must run before the first layout.
		listener.onSizeChanged(w, h, oldw, oldh);
	}
}
