/*
 * Turns server reply text into model objects. Each parser first strips leading byte-order marks.
 * The object parsers return null on any parse failure or missing field instead of throwing, while
 * getDynamicInfo falls back to the list it was given.
 */
package com.ralnodor.utilities;

import com.ralnodor.EducationCloudClient.models.LoginInfo;
import com.ralnodor.EducationCloudClient.models.UserDynamicAttach;
import com.ralnodor.EducationCloudClient.models.UserDynamicInfo;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.EducationCloudClient.models.UserSpaceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析服务器应答。文本不是对应的应答时返回 null
 */
public class JsonUtil {

	// 去掉开头的 BOM
	public static String strip(String json) {
		// Loops so that several leading byte-order marks are all removed. A null input is returned
		// as null.
		while (json != null && json.startsWith("\uFEFF")) {
			json = json.substring(1);
		}
		return json;
	}

	public static LoginInfo login(String json) {
		try {
			JSONObject jsonObject = new JSONObject(strip(json));
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setMsg(jsonObject.getString("msg"));
			loginInfo.setStatus(jsonObject.getInt("status"));
			// data is optional. When it is absent or not an object it is stored as null; otherwise
			// its JSON text is stored.
			JSONObject data = jsonObject.optJSONObject("data");
			loginInfo.setData(data == null ? null : data.toString());
			return loginInfo;
		} catch (Exception e) {
			return null;
		}
	}

	public static UserInfo getUserInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(strip(json));
			UserInfo userInfo = new UserInfo();
			// All five keys are required, and getString also turns numeric values into text.
			userInfo.setUid(jsonObject.getString("uid"));
			userInfo.setCyuid(jsonObject.getString("cyuid"));
			userInfo.setUname(jsonObject.getString("uname"));
			userInfo.setRole(jsonObject.getString("role"));
			userInfo.setAvatar_middle(jsonObject.getString("avatar_middle"));
			return userInfo;
		} catch (Exception e) {
			return null;
		}
	}

	public static UserSpaceInfo getUserSpaceinfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(strip(json));
			UserSpaceInfo userSpaceInfo = new UserSpaceInfo();
			UserSpaceInfo.Avatar avatar = new UserSpaceInfo.Avatar();
			// The avatar URL sits in a nested avatar object, and the counts are kept as strings.
			avatar.setAvatar_middle(jsonObject.getJSONObject("avatar").getString("avatar_middle"));
			userSpaceInfo.setAvatar(avatar);
			userSpaceInfo.setFeed_count(jsonObject.getString("feed_count"));
			userSpaceInfo.setFollower_count(jsonObject.getString("follower_count"));
			userSpaceInfo.setFollowing_count(jsonObject.getString("following_count"));
			userSpaceInfo.setUserCredit(jsonObject.getString("userCredit"));
			userSpaceInfo.setUnread_information_total(jsonObject.getString("unread_information_total"));
			return userSpaceInfo;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解析一页动态。list 为 null 时返回新的列表；否则追加到 list 并返回它。
	 * 解析失败时 list 为 null 返回 null，否则 list 不变。
	 */
	public static ArrayList<UserDynamicInfo> getDynamicInfo(String json, ArrayList<UserDynamicInfo> list) {
		// Entries are collected in a separate page list first, so a failure partway through adds
		// nothing to list. Example: if the third entry of a page lacks uname, none of the page is
		// added, even though the first two parsed.
		ArrayList<UserDynamicInfo> page = new ArrayList<UserDynamicInfo>();
		try {
			JSONArray jsonArray = new JSONArray(strip(json));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				UserDynamicInfo info = new UserDynamicInfo();
				info.setFeed_id(item.getString("feed_id"));
				info.setUname(item.getString("uname"));
				info.setAvatar_middle(item.getString("avatar_middle"));
				info.setPublish_time(item.getString("publish_time"));
				info.setFeed_content(item.getString("feed_content"));
				info.setComment_all_count(item.getString("comment_all_count"));
				info.setHas_attach(item.getString("has_attach"));
				ArrayList<UserDynamicAttach> attaches = new ArrayList<UserDynamicAttach>();
				// attach is optional. Without it the entry gets an empty attachment list, not
				// null.
				JSONArray attachArray = item.optJSONArray("attach");
				for (int j = 0; attachArray != null && j < attachArray.length(); j++) {
					UserDynamicAttach attach = new UserDynamicAttach();
					attach.setAttach_url(attachArray.getJSONObject(j).getString("attach_url"));
					attaches.add(attach);
				}
				info.setAttach(attaches);
				page.add(info);
			}
		} catch (Exception e) {
			return list;
		}
		if (list == null) {
			return page;
		}
		list.addAll(page);
		return list;
	}
}
