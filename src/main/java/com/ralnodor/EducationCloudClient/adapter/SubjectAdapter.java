/*
 * Shows a list of subject names and marks the row at index current as selected by disabling its
 * text and setting the pressed-arrow image. Every getView call inflates a fresh row, so no state
 * carries over from a recycled view. After setCurrent, the caller must call notifyDataSetChanged
 * for the marker to move.
 */
package com.ralnodor.EducationCloudClient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;

import java.util.List;

public class SubjectAdapter extends BaseAdapter {

	/**
	 * Index of the selected row; a value outside 0 to size-1 marks no row.
	 */
	private int current;
	private Context context;
	private List<String> list;

	private LayoutInflater inflater;

	public SubjectAdapter(Context context, List<String> list, int current) {
		this.context = context;
		this.list = list;
		this.current = current;
		inflater = LayoutInflater.from(context);
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The convertView passed in is ignored and a new view is inflated, so each row starts from
		// the layout's default image and enabled state.
		SubjectViewHolder viewHolder = new SubjectViewHolder();
		view = inflater.inflate(R.layout.subject_item, null);
		viewHolder.tv = (TextView) view.findViewById(R.id.subject_tv);
		viewHolder.img = (ImageView) view.findViewById(R.id.subject_img);
		viewHolder.tv.setText(list.get(i));
		if (current == i) {
			viewHolder.tv.setEnabled(false);
			Drawable drawable = context.getResources().getDrawable(R.drawable.arrow_pressed);
			viewHolder.img.setImageDrawable(drawable);
		} else {
			viewHolder.tv.setEnabled(true);
		}
		return view;
	}

	public class SubjectViewHolder {
		TextView tv;
		ImageView img;
	}
}
