/*
 * Renders a feed of UserDynamicInfo posts; each row has the author, time, HTML text, an attachment
 * grid, and buttons for details, comments, like and forward. Comments are fetched for each post on
 * demand and kept in the comments map keyed by feed_id. getView reads that map on every rebind, so
 * a row's comments are shown or hidden by changing the map and calling notifyDataSetChanged. A
 * like does not update the row; its success is reported through EventBus. Every request goes
 * through the AsyncHttpClient taken from the application object.
 */
package com.ralnodor.EducationCloudClient.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.events.DynamicEvents;
import com.ralnodor.EducationCloudClient.events.EventsConfig;
import com.ralnodor.EducationCloudClient.models.DynamicCommentModel;
import com.ralnodor.EducationCloudClient.models.UserDynamicInfo;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.EducationCloudClient.utilities.InputDialogShare;
import com.ralnodor.EducationCloudClient.utilities.superEdit.SpanTextView;
import com.ralnodor.EducationCloudClient.views.DynamicDetailActivity;
import com.ralnodor.EducationCloudClient.views.NoScrollGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDynamicAdapter extends BaseAdapter{
    private Context context;
    /**
     * The caller's list is held by reference, and getCount and every bind read it directly by
     * position.
     */
    private ArrayList<UserDynamicInfo> userDynamicInfoArrayList;
    /**
     * Read once in the constructor; each like sends this user's uid as mid.
     */
    private UserInfo userInfo;
    private EduApplication app;
    private AsyncHttpClient client;
    private InputDialogShare dialog;
    // Loaded comments by feed_id; a row shows its comment list while its feed_id is here.
    private HashMap<String,DynamicCommentAdapter> comments = new HashMap<String,DynamicCommentAdapter>();
    /**
     * Because this field is static, every instance shares the InputMethodManager set by the most
     * recently constructed adapter.
     */
    private static InputMethodManager imm;
    public UserDynamicAdapter(Context context,ArrayList<UserDynamicInfo> list) {
        this.context = context;
        this.userDynamicInfoArrayList = list;
        app = (EduApplication) context.getApplicationContext();
        userInfo = app.getUserInfo();
        client = app.getClient();
        // One share dialog is created per adapter, and every row's forward button reuses it.
        dialog = new InputDialogShare(context,R.style.InputStyle);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public int getCount() {
        return userDynamicInfoArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null; the code here reads rows from the list by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Viewholder viewholder;
        // A null view means a new row, whose child views are looked up once and cached in the tag;
        // otherwise the cached holder is reused.
        if(view == null) {
            viewholder = new Viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.dynamic_item, null);
            viewholder.name = (TextView) view.findViewById(R.id.dynamic_item_name);
            viewholder.publishtime = (TextView) view.findViewById(R.id.dynamic_item_time);
            viewholder.count = (SpanTextView) view.findViewById(R.id.dynamic_text_count);
            viewholder.headImage = (ImageView) view.findViewById(R.id.dynamic_item_heard_image);
            viewholder.noScrollGridView = (NoScrollGridView) view.findViewById(R.id.dynamic_image_gridview);
            viewholder.btnAllcount = (Button) view.findViewById(R.id.dynamic_btn_allcount);
            viewholder.btnComment = (Button) view.findViewById(R.id.dynamic_btn_comment);
            viewholder.btnLike = (Button) view.findViewById(R.id.dynamic_btn_like);
            viewholder.btnTransmit = (Button) view.findViewById(R.id.dynamic_btn_transmit);
            viewholder.tvLikeList = (TextView) view.findViewById(R.id.dynamic_item_like_list);
            viewholder.listViewComment = (ListView) view.findViewById(R.id.dynamic_item_comment_list);
            view.setTag(viewholder);
        }else {
            viewholder = (Viewholder) view.getTag();
        }
        // The label is the comment text followed by the total count in full-width parentheses, so
        // a count of 3 shows 评论（3）.
        viewholder.btnComment.setText("评论（"+userDynamicInfoArrayList.get(position).getComment_all_count()+"）");
        // has_attach is compared with the string "1", and any other value, including null, hides
        // the grid. A new attachment adapter is built on every bind because the grid may be
        // recycled from another post.
        if("1".equals(userDynamicInfoArrayList.get(position).getHas_attach())) {
            viewholder.noScrollGridView.setVisibility(View.VISIBLE);
            UserDynamicAttachAdapter userDynamicAttachAdapter = new UserDynamicAttachAdapter(context,userDynamicInfoArrayList.get(position).getAttach());
            viewholder.noScrollGridView.setAdapter(userDynamicAttachAdapter);
        }else {
            viewholder.noScrollGridView.setVisibility(View.GONE);
        }
        viewholder.count.setHtmlText(userDynamicInfoArrayList.get(position).getFeed_content());
        viewholder.name.setText(userDynamicInfoArrayList.get(position).getUname());
        // feedId is captured for this bind only, and every listener below is replaced on each
        // bind, so a recycled row always acts on its current post.
        final String feedId = userDynamicInfoArrayList.get(position).getFeed_id();
        // The adapter is set even when the key is absent; HashMap.get then returns null, which
        // clears the previous post's comments from a recycled row.
        viewholder.listViewComment.setAdapter(comments.get(feedId));
        viewholder.listViewComment.setVisibility(comments.containsKey(feedId) ? View.VISIBLE : View.GONE);
        viewholder.publishtime.setText(userDynamicInfoArrayList.get(position).getPublish_time());
        ImageLoader.getInstance().displayImage(userDynamicInfoArrayList.get(position).getAvatar_middle(), viewholder.headImage, app.getOptionsForCircleAvatar());
        viewholder.btnAllcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,DynamicDetailActivity.class);
                // The post reaches the activity through a static setter called before
                // startActivity, not through the Intent.
                DynamicDetailActivity.setUserDynamicInfo(userDynamicInfoArrayList.get(position));
                context.startActivity(intent);
            }
        });
        viewholder.btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap loads comments into a new list. The row shows them once the handler
                // sees message 1 with at least one comment. A tap while they are shown hides them.
                if(!comments.containsKey(feedId)) {
                    // Every tap while no comments are shown starts a new request with its own
                    // list. If two taps land before a reply arrives, both requests run, and
                    // whichever reply with comments is handled last leaves its adapter in the map.
                    final List<DynamicCommentModel> list = new ArrayList<DynamicCommentModel>();
                    final DynamicCommentAdapter adapter = new DynamicCommentAdapter(context,list);
                    // This Handler is created inside the click callback on the UI thread, so it is
                    // bound to that thread's Looper, and handleMessage can safely call
                    // notifyDataSetChanged.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // An empty reply leaves the map unchanged, so a post with no comments
                            // never shows a list, and the next tap requests the comments again.
                            if(msg.what == 1 && list.size()>0) {
                                comments.put(feedId, adapter);
                                notifyDataSetChanged();
                            }
                        }
                    };
                    httpGetComment(feedId,list,handler);
                }
                else {
                    // Removing the entry is enough to hide the list, because the rebind then sets
                    // a null adapter and GONE.
                    comments.remove(feedId);
                    notifyDataSetChanged();
                }
            }
        });
        viewholder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads feed_id from the list at click time rather than using the captured feedId.
                httpLike(userDynamicInfoArrayList.get(position).getFeed_id());
            }
        });
        viewholder.btnTransmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the shared dialog, then a separate thread waits 100 ms before it focuses
                // the dialog's text field and forces the soft keyboard open.
                dialog.show();
                new UIThread().start();
            }
        });
        return view;
    }

    private void httpLike(String feed_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("feed_id",feed_id);
        requestParams.put("mid",userInfo.getUid());
        // Sends a like for feed_id as the current user. Status 1 posts DYNAMIC_LIKE_CLICK, which
        // reloads the feed; failures are ignored.
        client.get("http://edu-cloud.example/sns/index.php?app=mobileapi&mod=UserSpace&act=addDigg", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                while (result.startsWith("\uFEFF")){
                    result = result.substring(1);
                }
                Log.e("DYNAMIC_LIKE",result);
                try {
                    // status is read as an int here, so a boolean or non-numeric status throws a
                    // JSONException, which is only printed.
                    if(new JSONObject(result).getInt("status") == 1) {
                        EventBus.getDefault().post(new DynamicEvents(EventsConfig.DYNAMIC_LIKE_CLICK));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Asks for at most 100 comments for row_id, appends each parsed comment to list, and then
     * signals handler; the handler's checks decide whether the row shows them.
     */
    private void httpGetComment(String row_id,final List<DynamicCommentModel> list,final Handler handler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("row_id", row_id);
        // The limit is sent as a request parameter, so the server sees 100 as the cap on the
        // number of comments returned.
        requestParams.put("limit", 100);
        client.get("http://edu-cloud.example/sns/index.php?app=mobileapi&mod=UserSpace&act=getCommentList&app_name=public&table=feed", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                // Leading byte order mark characters are removed before the text is parsed as
                // JSON.
                while (result.startsWith("\uFEFF")){
                    result = result.substring(1);
                }
                Log.e("GET_DYNAMIC_COMMENT",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A false status or any missing key sends no message. A JSONException partway
                    // through the array leaves the earlier comments in list but does not notify
                    // the handler.
                    if(jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data");
                        for(int j=0;j<jsonArray.length();j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            DynamicCommentModel dynamicCommentModel = new DynamicCommentModel();
                            dynamicCommentModel.setUid(jsonObject1.getString("uid"));
                            dynamicCommentModel.setContent(jsonObject1.getString("content"));
                            dynamicCommentModel.setCtime(jsonObject1.getLong("ctime"));
                            dynamicCommentModel.setComment_id(jsonObject1.getString("comment_id"));
                            dynamicCommentModel.setUname(jsonObject1.getJSONObject("user_info").getString("uname"));
                            dynamicCommentModel.setAvatar_middle(jsonObject1.getJSONObject("user_info").getString("avatar_middle"));
                            list.add(dynamicCommentModel);
                        }
                        // This message is sent even for an empty array, and the handler's size
                        // check filters that case out.
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }
    /**
     * Holds one row's child views so that a rebind avoids findViewById.
     */
    class Viewholder {
        TextView name,publishtime,tvLikeList;
        SpanTextView count;
        ImageView headImage;
        Button btnAllcount,btnComment,btnTransmit,btnLike;
        NoScrollGridView noScrollGridView;
        ListView listViewComment;
    }

    /**
     * Each forward tap starts a new one-shot thread, and an interrupt during the sleep skips both
     * the focus step and the keyboard step.
     */
    private class UIThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(100);
                dialog.editText.requestFocus();
                imm.showSoftInput(dialog.editText,InputMethodManager.SHOW_FORCED);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
