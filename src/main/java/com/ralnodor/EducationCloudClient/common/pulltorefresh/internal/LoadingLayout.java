/*
 * A centred text label used as a pull-to-refresh header or footer. Its height follows the drag,
 * and its text shows the current pull state.
 */
package com.ralnodor.EducationCloudClient.common.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.common.pulltorefresh.ILoadingLayout;

public class LoadingLayout extends TextView implements ILoadingLayout {
	public final int full;
	private CharSequence pull, release, refreshing, updated;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		// 60 dp in pixels, the height a pull must reach to trigger a refresh; at density 2 this is
		// 120.
		full = (int) (60 * getResources().getDisplayMetrics().density);
		pull = header ? "下拉刷新" : "上拉加载";
		release = header ? "松开刷新" : "松开加载";
		refreshing = header ? "正在刷新" : "正在加载";
		setGravity(Gravity.CENTER);
		setTextColor(0xff666666);
		show(0, false);
	}

	public void show(int height, boolean isRefreshing) {
		setHeight(height);
		// The refreshing text wins over height. Otherwise a height at or above full picks the
		// release text and anything shorter the pull text. The last-updated label, once set,
		// appears on a second line.
		CharSequence label = isRefreshing ? refreshing : height >= full ? release : pull;
		setText(updated == null ? label : label + "\n" + updated);
	}

	public void setPullLabel(CharSequence label) {
		pull = label;
	}

	public void setRefreshingLabel(CharSequence label) {
		refreshing = label;
	}

	public void setReleaseLabel(CharSequence label) {
		release = label;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		updated = label;
	}

	public void setLoadingDrawable(Drawable imageDrawable) {
		setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
	}

	public void setTextTypeface(Typeface tf) {
		setTypeface(tf);
	}
}
