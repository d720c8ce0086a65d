package com.ralnodor.EducationCloudClient.common.pulltorefresh.internal;

import android.view.View;

/**
 * A convenience method which allows both AdapterView and AbsListView to share
 * the same public method names to handle the Empty View.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * 允许AdapterView和AbsListView共用同样的handle空View方法
	 */
	public void setEmptyView(View emptyView);

	/**
	 * 设置滚动视图处于空的时候需要显示的空View，空View的父视图必须是根ViewGroup，其父类必须是
	 * {@link com.ralnodor.EducationCloudClient.common.pulltorefresh.PullToRefreshBase}
	 */
	public void setEmptyViewInternal(View emptyView);

}
