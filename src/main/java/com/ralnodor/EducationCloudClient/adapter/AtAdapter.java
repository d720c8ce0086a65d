/*
 * Binds a list of AtModel entries to rows that show an avatar image and a name. getView inflates
 * at_item only when no recycled view is passed in. It stores the two child views in a ViewHolder
 * kept as the view's tag, then rebinds both for the requested position. Images load through the
 * ImageLoader singleton that EduApplication initialises, using its circle-avatar options.
 */
package com.ralnodor.EducationCloudClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.models.AtModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AtAdapter extends BaseAdapter {
    private Context context;
    private List<AtModel> list;
    private EduApplication app;

    public AtAdapter(Context context, List<AtModel> list) {
        this.context = context;
        this.list = list;
        // The application object must be an EduApplication, or this cast throws
        // ClassCastException.
        app = (EduApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the row at position 3 has id 3 and ids shift whenever the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.at_item, null);
            holder.head = (ImageView) convertView.findViewById(R.id.at_item_head);
            holder.name = (TextView) convertView.findViewById(R.id.at_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getName());
        ImageLoader.getInstance().displayImage(list.get(position).getHead(), holder.head,
                app.getOptionsForCircleAvatar());
        return convertView;
    }

    /**
     * Caches the child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView head;
        TextView name;
    }
}
