/*
 * Settings screen for the user held by EduApplication. It shows the name and a circular avatar,
 * opens the info, password and about screens, clears caches and logs out. The host must be a
 * BaseActivity, because each navigation casts the context to it for the slide transition, and
 * logout calls killAllActivity on it. The static recursive delete helper is used for the cache
 * clean-up.
 */
package com.ralnodor.EducationCloudClient.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.views.LoginActivity;
import com.ralnodor.EducationCloudClient.views.setting.AboutActivity;
import com.ralnodor.EducationCloudClient.views.setting.InfoActivity;
import com.ralnodor.EducationCloudClient.views.setting.PasswordActivity;
import com.ralnodor.utilities.CircleBitmapDisplayer;
import com.ralnodor.utilities.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/*设置模块*/
public class DynamicFragment2 extends Fragment implements View.OnClickListener{

	private View fragmentview;
	private Context context;
	private Button back;
	private EduApplication app;
	private UserInfo userInfo;
	private ImageView imgHead;
	private TextView tvName,tvCache;
	private RelativeLayout layoutAbout,layoutInfo,layoutPassword,layoutLogout,layoutClearCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentview = inflater.inflate(R.layout.setting_layout, container, false);
		context=inflater.getContext();
		app=(EduApplication)context.getApplicationContext();
		// The user is read from the application, so this fragment needs no arguments; init calls
		// getUname on it, so it must be set before the view is created.
		userInfo=app.getUserInfo();
		init(fragmentview);
		return fragmentview ;
	}

	private void init(View v){
		back=(Button)v.findViewById(R.id.setting_btn_back);
		layoutAbout=(RelativeLayout)v.findViewById(R.id.setting_about);
		layoutInfo=(RelativeLayout)v.findViewById(R.id.setting_info);
		layoutPassword=(RelativeLayout)v.findViewById(R.id.setting_password);
		layoutLogout=(RelativeLayout)v.findViewById(R.id.setting_logout);
		layoutClearCache=(RelativeLayout)v.findViewById(R.id.setting_clear_cache);

		imgHead=(ImageView)v.findViewById(R.id.setting_head);
		tvName=(TextView)v.findViewById(R.id.setting_name);
		tvCache=(TextView)v.findViewById(R.id.setting_cache);

		tvName.setText(userInfo.getUname());

		back.setOnClickListener(this);
		// The back button gets a listener but is hidden, and onClick has no case for its id.
		back.setVisibility(View.GONE);
		layoutAbout.setOnClickListener(this);
		layoutInfo.setOnClickListener(this);
		layoutPassword.setOnClickListener(this);
		layoutLogout.setOnClickListener(this);
		layoutClearCache.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The name and avatar are read again on every resume, so changes made to the held UserInfo
		// while another screen was open appear on return.
		tvName.setText(userInfo.getUname());
		// Options are built here with memory and disk caching and a circular displayer, separate
		// from the application's avatar options.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer())
				.build();
		ImageLoader.getInstance().displayImage(userInfo.getAvatar_middle(), imgHead,options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.setting_info:
				Intent intentInfo = new Intent(context, InfoActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("userInfo", userInfo);
				intentInfo.putExtras(bundle2);
				startActivity(intentInfo);
				((BaseActivity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.setting_password:
				Intent intentPassword = new Intent(context, PasswordActivity.class);
				startActivity(intentPassword);
				((BaseActivity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.setting_clear_cache:
				// Empties both image caches, then removes the downloaded-APK folder on external
				// storage; the toast shows without checking whether the deletes succeeded.
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearMemoryCache();
				File file = new File(Environment.getExternalStorageDirectory(), "/iflytek/EduCloud/DownloadApks/");
				delete(file);
				ToastUtil.showNoticeToast(context,"清理缓存成功");
				break;
			case R.id.setting_about:
				Intent intent = new Intent(context, AboutActivity.class);
				startActivity(intent);
				((BaseActivity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.setting_logout:
				Intent intentLogout = new Intent(context, LoginActivity.class);
				((BaseActivity)context).killAllActivity();
				startActivity(intentLogout);
				((BaseActivity)context).overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
			default:break;
		}
	}

	/**
	 * Deletes depth-first: plain files are deleted directly, and each directory is deleted after
	 * its children, so it is empty by then. A path that is neither a file nor a directory, such as
	 * one that does not exist, is left alone, and the results of delete are ignored.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// listFiles returns null on an I/O error as well as for a non-directory, and in either
			// case the directory delete is tried at once.
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

}
