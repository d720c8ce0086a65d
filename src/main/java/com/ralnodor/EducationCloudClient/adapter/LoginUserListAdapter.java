/*
 * Lists saved login accounts by name, each row with a delete button whose taps are passed to a
 * LoginActivity.deleteListener as the row's position. Rows are recycled through a ViewHolder in
 * the view tag. Inflating with the parent and attachToRoot false keeps the item layout's own
 * layout parameters. setDeleteListener has to be called before any delete button is tapped,
 * because the click handler calls the listener directly.
 */
package com.ralnodor.EducationCloudClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.models.LoginUserListInfo;
import com.ralnodor.EducationCloudClient.views.LoginActivity;

import java.util.ArrayList;

public class LoginUserListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LoginUserListInfo> list;
    private LoginActivity.deleteListener deleteListener;

    public LoginUserListAdapter(Context context, ArrayList<LoginUserListInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setDeleteListener(LoginActivity.deleteListener deleteListener) {
        this.deleteListener = deleteListener;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.login_user_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.login_item_name);
            holder.delete = (Button) view.findViewById(R.id.login_item_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(list.get(position).getName());
        // The click listener is replaced on every bind, so a recycled row reports its current
        // position and not the one it was first created for.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.delete(position);
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView name;
        Button delete;
    }
}
