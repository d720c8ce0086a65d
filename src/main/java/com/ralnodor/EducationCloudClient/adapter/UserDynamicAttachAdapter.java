/*
 * Supplies the thumbnails of one post's attachments to a grid and loads each URL through the
 * shared ImageLoader with the application's thumbnail options. Tapping a thumbnail opens
 * DynamicImageActivity and passes that attachment's URL in the "url" extra. The grid gets exactly
 * one cell per entry in the attachment list.
 */
package com.ralnodor.EducationCloudClient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.models.UserDynamicAttach;
import com.ralnodor.EducationCloudClient.views.DynamicImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserDynamicAttachAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<UserDynamicAttach> userDynamicAttaches;
    private EduApplication app;
    public UserDynamicAttachAdapter(Context context,ArrayList<UserDynamicAttach> list) {
        this.context = context;
        // The list is held by reference; UserDynamicAdapter builds a new instance on each bind
        // from the post's attachment list.
        this.userDynamicAttaches = list;
        app = (EduApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return userDynamicAttaches.size();
    }

    @Override
    public Object getItem(int i) {
        return userDynamicAttaches.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the recycled one is ignored, so each cell gets
        // a fresh click listener bound to its own position.
        view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_adapter_item,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.dynamic_item_item_image);
        ImageLoader.getInstance().displayImage(userDynamicAttaches.get(position).getAttach_url(),imageView,app.getOptionsForThumb());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,DynamicImageActivity.class);
                // The image is identified only by its URL, passed under the key url.
                intent.putExtra("url",userDynamicAttaches.get(position).getAttach_url());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
