package com.ralnodor.EducationCloudClient.common.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 可手拉式刷新的视图中，位于滚动视图上方的布局
 */
public interface ILoadingLayout {

	/**
	 * 用户正在拉动时，该标签显示
	 * @param label
	 */
	public void setPullLabel(CharSequence label);

	/**
	 * 正在刷新时，该标签显示
	 * @param label
	 */
	public void setRefreshingLabel(CharSequence label);

	/**
	 * 用户拖动到可以松开刷新时，该标签显示
	 * @param label
	 */
	public void setReleaseLabel(CharSequence label);

	/**
	 * 显示上次更新时间
	 * @param label
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * @param imageDrawable 用于加载
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * 设置text视图的字体
	 */
	public void setTextTypeface(Typeface tf);
	
}
