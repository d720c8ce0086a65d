/*
 * Shows comments as rows of commenter name, content and a formatted time, and reuses recycled rows
 * through a ViewHolder stored in each view's tag. The list is held by reference and read directly
 * by getCount and getView, so a change to it appears only after notifyDataSetChanged.
 */
package com.ralnodor.EducationCloudClient.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.models.DynamicCommentModel;

import java.util.List;

public class DynamicCommentAdapter extends BaseAdapter {
    private Context context;
    private List<DynamicCommentModel> list;

    public DynamicCommentAdapter(Context context, List<DynamicCommentModel> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dynamic_comment_item, null);
            holder.name = (TextView) view.findViewById(R.id.dynamic_comment_name);
            holder.content = (TextView) view.findViewById(R.id.dynamic_comment_content);
            holder.time = (TextView) view.findViewById(R.id.dynamic_comment_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DynamicCommentModel model = list.get(position);
        holder.name.setText(model.getUname());
        holder.content.setText(model.getContent());
        // getCtime holds seconds, so it is multiplied by 1000 to get the milliseconds DateFormat
        // expects; a ctime of 90 becomes 90000 ms. It is then shown as year-month-day and
        // hour:minute in the device's default time zone.
        holder.time.setText(DateFormat.format("yyyy-MM-dd kk:mm", model.getCtime() * 1000));
        return view;
    }

    class ViewHolder {
        TextView name, content, time;
    }
}
