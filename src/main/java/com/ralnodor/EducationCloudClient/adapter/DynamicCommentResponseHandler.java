/*
 * Turns a comment-list HTTP response into DynamicCommentModel entries, appends them to a list the
 * caller supplies, and then signals the caller's Handler with message 1. The caller owns both the
 * list and the handler. This class only adds to the list and never clears it, so two requests that
 * share one list add up both results.
 */
package com.ralnodor.EducationCloudClient.adapter;

import android.os.Handler;
import android.util.Log;

import com.ralnodor.EducationCloudClient.models.DynamicCommentModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a comment list response the same way httpGetComment does: it fills list, then sends
 * message 1 to handler after every item has been parsed.
 */
class DynamicCommentResponseHandler extends AsyncHttpResponseHandler {
    final UserDynamicAdapter adapter;
    final List list;
    final Handler handler;

    /**
     * Each reference is stored by plain assignment, so comments added later are visible to anyone
     * else who holds the same list.
     */
    DynamicCommentResponseHandler(UserDynamicAdapter adapter, List list, Handler handler) {
        super();
        this.adapter = adapter;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String result = new String(bytes);
        // Removes every leading byte order mark character, so the text handed to JSONObject starts
        // at the JSON itself.
        while (result.startsWith("\uFEFF")){
            result = result.substring(1);
        }
        Log.e("SHARE_DYNAMIC",result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A false status sends no message, and so does any missing key such as data.data,
            // user_info.uname or a non-numeric ctime. A JSONException partway through the array
            // leaves the earlier comments already in list.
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
                // Message 1 is sent even when the array is empty, so the receiver has to check the
                // list size itself.
                handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

    }
}
