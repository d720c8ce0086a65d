/*
 * Shows each question as a title and one info line built from its state, answer count and time.
 * Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.ralnodor.EducationCloudClient.models.QuestionsModel;

import java.util.List;

public class QuestionsAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionsModel> list;

    public QuestionsAdapter(Context context, List<QuestionsModel> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.questions_item, viewGroup, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.questions_item_title);
            holder.info = (TextView) view.findViewById(R.id.questions_item_info);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        QuestionsModel model = list.get(position);
        holder.title.setText(model.getTitle());
        // State "1" picks the solved label, and any other value, null included, picks the pending
        // label. The answer count and the time follow, the time in seconds multiplied by 1000 to
        // milliseconds, with two spaces between parts. For example, state "1" with 3 answers gives
        // "已解决  3个回答  " followed by the formatted date.
        holder.info.setText(("1".equals(model.getState()) ? "已解决" : "待解决") + "  " + model.getNumber() + "个回答  "
                + DateFormat.format("yyyy-MM-dd HH:mm", model.getTime() * 1000));
        return view;
    }

    static class ViewHolder {
        TextView title, info;
    }
}
