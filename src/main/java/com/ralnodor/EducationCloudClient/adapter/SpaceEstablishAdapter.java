/*
 * Feeds a list of RegulationModel rows to an AdapterView, and each row shows a city name and two
 * progress bars for the establish and active rates. Views are recycled through a ViewHolder kept
 * in each view's tag, so findViewById runs only when a row is first inflated.
 */
package com.ralnodor.EducationCloudClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.models.RegulationModel;

import java.util.List;

public class SpaceEstablishAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference, so after changing it the caller must call
     * notifyDataSetChanged before the count and rows refresh.
     */
    private List<RegulationModel> list;
    private LayoutInflater layoutInflater;
    private EduApplication app;


    public SpaceEstablishAdapter(Context context, List<RegulationModel> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        app = (EduApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RegulationModel getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        RegulationModel model = list.get(i);
        if (view == null) {
            mViewHolder = new ViewHolder();
            // The row is inflated with a null parent, so the root layout_* attributes of the
            // layout are not resolved against the ListView.
            view = layoutInflater.inflate(R.layout.space_establish_item_view,null);
            mViewHolder.seiv_tv_cityName = (TextView) view.findViewById(R.id.seiv_tv_cityName);
            mViewHolder.seiv_pb_establishRate = (ProgressBar) view.findViewById(R.id.seiv_pb_establishRate);
            mViewHolder.seiv_pb_activeRate = (ProgressBar) view.findViewById(R.id.seiv_pb_activeRate);
            view.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        mViewHolder.seiv_tv_cityName.setText(model.getCityName());
        // Each rate is multiplied by ten and truncated toward zero. For example, an establish rate
        // of 7.56 gives progress 75, and with a ProgressBar's default max of 100, a rate of 10.0
        // fills the bar.
        mViewHolder.seiv_pb_establishRate.setProgress(((int)(model.getEstablishRate() * 10.0)));
        mViewHolder.seiv_pb_activeRate.setProgress(((int) (model.getActiveRate() * 10.0)));
        return view;
    }

    /**
     * Caches the three child views of one inflated row so a rebind only sets their values.
     */
    class ViewHolder {
        TextView seiv_tv_cityName;
        ProgressBar seiv_pb_establishRate;
        ProgressBar seiv_pb_activeRate;
    }
}
