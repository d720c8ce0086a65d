/*
 * Receives a view's new and previous width and height.
 */
package com.ralnodor.EducationCloudClient.utilities;

public interface OnSizeChangedListener {
	void onSizeChanged(int w, int h, int oldw, int oldh);
}
