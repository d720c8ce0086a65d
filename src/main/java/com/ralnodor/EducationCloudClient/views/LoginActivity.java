/*
 * Runs the login screen. It fills the account and password fields from accounts saved in the
 * "userinfo" preferences, lets the user pick or delete a saved account from a drop-down list, and
 * sends the encoded credentials to a login endpoint. The network callback stores the parsed result
 * in fields and posts GET_LOGIN_INFO to handler. handleMessage then saves the credentials and
 * opens one of two home screens based on the user's role. Alongside this, onCreate asks a version
 * endpoint about updates; if the server's version code is higher, a dialog offers the update,
 * DownloadThread writes the package to external storage while posting progress to mHandler, and
 * updateApk opens the file for installation.
 */
package com.ralnodor.EducationCloudClient.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.adapter.LoginUserListAdapter;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.models.LoginInfo;
import com.ralnodor.EducationCloudClient.models.LoginUserListInfo;
import com.ralnodor.EducationCloudClient.models.UpdateModel;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.EducationCloudClient.utilities.MyRelativeLayout;
import com.ralnodor.EducationCloudClient.utilities.OnSizeChangedListener;
import com.ralnodor.utilities.DialogUtil;
import com.ralnodor.utilities.JsonUtil;
import com.ralnodor.utilities.ToastUtil;
import com.ralnodor.utilities.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback{

	private Button loginBtn;
	private CheckBox showList;
	private EditText name,passwd;
	private Handler handler;
	/**
	 * Written by the login success callback and read later by handleMessage; it stays null until
	 * the first response is parsed.
	 */
	private LoginInfo loginInfo;
	/**
	 * Set only when the login message is "success"; handleMessage reads its role and passes it on
	 * in the intent.
	 */
	private UserInfo userInfo;
	private static final int GET_LOGIN_INFO = 1;
	private EduApplication app;
	/**
	 * Both this and imm come from the same input method service; onTouchEvent uses this one and
	 * onClick uses imm.
	 */
	private InputMethodManager manager;
	private SharedPreferences sharedPreferences;
	private static final String DES_KEY="com.ralnodor.EducationCloudClient";
	/**
	 * Snapshot of every preference entry, where each key is an account name and each value is its
	 * saved password.
	 */
	private HashMap<String,String> userInfoList; 
	private ImageView passwdDelete,nameDelete;
	/**
	 * Shared editor for the delete listener and saveInfo; each write is committed straight away.
	 */
	private SharedPreferences.Editor editor;
	private LoginUserListAdapter adapter;
	/**
	 * Backs the account list adapter. It is created here so getUserList can append to it before
	 * any adapter exists.
	 */
	private ArrayList<LoginUserListInfo> userListInfos = new ArrayList<LoginUserListInfo>();
	private InputMethodManager imm;
	private ListView listView;
	private MyRelativeLayout rootLayout;
	private TextView textView;
	private AsyncHttpClient client;
	/**
	 * Holds the remote and local version data plus the download counters nowSize and maxSize that
	 * mHandler updates.
	 */
	private UpdateModel update;
	private Dialog updateDialog;
	private LinearLayout updateLayoutProgress;
	private LinearLayout updateLayoutButton;
	private TextView updateTitle;
	private TextView updateContent;
	private Button updateButtonLeft;
	private Button updateButtonRight;
	private ProgressBar updateProgress;
	private TextView updatePercent;
	
	/**
	 * Receives DownloadThread messages: what 0 is a written chunk (arg1 total length, arg2 chunk
	 * size), 1 is completion and 2 is failure. It is created during activity construction, so it
	 * runs on that thread's looper and can touch the dialog views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(updateProgress!=null){
				// maxSize is overwritten by every message; messages 1 and 2 never set arg1, so for
				// them it becomes 0.
				update.maxSize = msg.arg1;
				updateProgress.setMax(update.maxSize);
				if(msg.what == 0){
					// Progress accumulates chunk sizes. Example: total 20000, three 4096-byte
					// chunks give nowSize 12288, and 12288*100/20000 shows 61% after integer
					// division.
					update.nowSize = update.nowSize + msg.arg2;
					updateProgress.setProgress(update.nowSize);
					// getContentLength returns -1 when the length is unknown, so this skips the
					// percent text instead of dividing by a non-positive size.
					if(update.maxSize > 0)
						updatePercent.setText(String.valueOf((update.nowSize*100)/update.maxSize)+"%");
				}else if(msg.what == 1){
					updateApk();
				}else if(msg.what==2){
					updateDialog.dismiss();
					ToastUtil.showErrorToast(LoginActivity.this, "下载更新包失败");
				}
			}
			
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Must run first, because the lines below read name, passwd and the dialog views it looks
		// up.
		viewInit();
		app = (EduApplication) getApplicationContext();
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		client = app.getClient() ;
		sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		imm = (InputMethodManager)   getSystemService(INPUT_METHOD_SERVICE);
		if ("".equals(name.getText().toString())){
			nameDelete.setVisibility(View.GONE);
		}else{
			nameDelete.setVisibility(View.VISIBLE);
		}
		if("".equals(passwd.getText().toString())){
			passwdDelete.setVisibility(View.GONE);
		}else{
			passwdDelete.setVisibility(View.VISIBLE);
		}
		// Fills userListInfos from preferences. The adapter is built only when at least one
		// account exists, so otherwise it stays null.
		getUserList();
		if(userListInfos.size() != 0){
			adapter = new LoginUserListAdapter(LoginActivity.this,
					userListInfos);
			// Deleting removes the preference key and clears the name field if it shows that
			// account. When the last row goes, the list is hidden and the checkbox is unchecked.
			adapter.setDeleteListener(new deleteListener() {
				@Override
				public void delete(int position) {
					editor.remove(userListInfos.get(position).getName())
							.commit();
					if (userListInfos.get(position).getName()
							.equals(name.getText().toString())){
						name.setText("");
					}
					userListInfos.remove(position);
					adapter.notifyDataSetChanged();
					if (userListInfos.size() == 0){
						listView.setVisibility(View.GONE);
						showList.setChecked(false);
					}
				}
			});
			// userInfoList.size() equals userListInfos.size() because getUserList adds one item
			// per map entry, so this picks the list's last item. Name is set before password
			// because changing the name clears the password field.
			name.setText(userListInfos.get(userInfoList.size() - 1)
					.getName());
			passwd.setText(userListInfos.get(userInfoList.size() - 1)
					.getPasswd());
		}
		update = new UpdateModel();
		// Expects a JSON body with Url, MustUpdate, VersionName and VersionCode; the local code
		// and name come from the package manager.
		client.get("http://www.edu-cloud.example/sns/index.php?app=api&mod=Version&act=update", null, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					Log.e("responseString",responseString);
				     JSONObject json = new JSONObject(responseString) ;
				     update.setUrl(json.getString("Url"));
				     update.setMustUpdate(json.getInt("MustUpdate"));
				     update.setVersionName(json.getString("VersionName"));
				     update.setVersionCode(json.getInt("VersionCode"));
				     try {
						// A failed lookup is only logged, so the comparison below uses whatever
						// local code the model already holds.
						update.setLocalVersionCode(getPackageManager().getPackageInfo("com.ralnodor.EducationCloudClient", 0).versionCode);
					} catch (PackageManager.NameNotFoundException e) {
						Log.e("获取versionCode失败", e.getMessage());
					}
				     try {
						update.setLocalVersionName(getPackageManager().getPackageInfo("com.ralnodor.EducationCloudClient", 0).versionName);
					} catch (PackageManager.NameNotFoundException e) {
						Log.e("获取versionName失败", e.getMessage());
					}
				     // The dialog appears only when the remote code is higher. MustUpdate 1 forces
				     // the update and 0 makes it optional; for example, remote 12, local 11 and
				     // MustUpdate 1 gives the forced dialog. Any other case shows nothing.
				     if(update.getVersionCode()>update.getLocalVersionCode()&&update.getMustUpdate()==1){
				    	 updateLayoutButton.setVisibility(View.VISIBLE);
				 		updateLayoutProgress.setVisibility(View.GONE);
				    	 doNewVersionUpdate(true);
				     }else if(update.getVersionCode()>update.getLocalVersionCode()&&update.getMustUpdate()==0){
				    	 updateLayoutButton.setVisibility(View.VISIBLE);
				 		updateLayoutProgress.setVisibility(View.GONE);
				    	 doNewVersionUpdate(false);
				 		
				     }
				} catch (Exception e) {
					Log.e("登录结果解析异常",e.toString());
					ToastUtil.showErrorToast(LoginActivity.this, "获取更新信息失败");
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				ToastUtil.showErrorToast(LoginActivity.this, "获取更新信息失败");
				
			}
		});
	}

	/**
	 * Looks up the views, wires listeners and builds the update dialog once, so the version
	 * callback only has to toggle its layouts.
	 */
	private void viewInit() {
		loginBtn = (Button) findViewById(R.id.login_button_login);
		loginBtn.setOnClickListener(this);
		showList = (CheckBox) findViewById(R.id.login_editext_check_more);
		showList.setOnClickListener(this);
		name = (EditText) findViewById(R.id.login_editext_name);
		passwd = (EditText) findViewById(R.id.login_editext_passwd);
		handler = new Handler(this);
		passwdDelete = (ImageView) findViewById(R.id.login_passwd_image_delete);
		passwdDelete.setOnClickListener(this);
		nameDelete = (ImageView) findViewById(R.id.login_image_delete);
		nameDelete.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.login_list_name);
		textView = (TextView)findViewById(R.id.login_text_no);
		rootLayout = (MyRelativeLayout) findViewById(R.id.login_wocao);
		rootLayout.setOnClickListener(this);
		name.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.out.println("beforeTextChanged:"+start+":"+count+":"+after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.out.println("onTextChanged:"+start+":"+before+":"+count);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is shown only while the field has text.
				if(s.toString().equals("")){
					if(nameDelete.getVisibility()==View.VISIBLE){
						nameDelete.setVisibility(View.GONE);
					}
				}else{
					if(nameDelete.getVisibility()== View.GONE){
						nameDelete.setVisibility(View.VISIBLE);
					}
				}
				// Any edit to the account name empties the password, so a remembered password
				// never stays beside a different name.
				passwd.setText("");
			}
		});
		passwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().equals("")){
					if(passwdDelete.getVisibility()==View.VISIBLE){
						passwdDelete.setVisibility(View.GONE);
					}
				}else{
					if(passwdDelete.getVisibility()== View.GONE){
						passwdDelete.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
					// Name is set before password because the name watcher clears the password.
					name.setText(userListInfos.get(position).getName());
					passwd.setText(userListInfos.get(position).getPasswd());
					listView.setVisibility(View.GONE);
					showList.setChecked(false);
			}

		});
		// Touching outside the dialog does not close it; only the buttons or cancel (when allowed)
		// do.
		updateDialog = new Dialog(LoginActivity.this, R.style.DialogUtil);
		updateDialog.setContentView(R.layout.dialog_check);
		updateDialog.setCanceledOnTouchOutside(false);
		updateLayoutButton = (LinearLayout)updateDialog.findViewById(R.id.buttonlayout);
		updateLayoutProgress = (LinearLayout)updateDialog.findViewById(R.id.progresslayout);
		updateTitle = (TextView)updateDialog.findViewById(R.id.title);
		updateContent = (TextView)updateDialog.findViewById(R.id.content);
		updateButtonLeft = (Button)updateDialog.findViewById(R.id.no);
		updateButtonRight = (Button)updateDialog.findViewById(R.id.yes);
		updateProgress = (ProgressBar)updateDialog.findViewById(R.id.progress);
		updatePercent = (TextView)updateDialog.findViewById(R.id.percent);
		updateLayoutButton.setVisibility(View.VISIBLE);
		updateLayoutProgress.setVisibility(View.GONE);
		rootLayout.setOnSizeChangedListener(new OnSizeChangedListener() {

			@Override
			public void onSizeChanged(int w,int h, int oldw, int oldh) {
				// A shrinking height, such as when the soft keyboard opens, hides the logo; oldh 0
				// skips the first layout pass. For example, 1800 to 1000 hides it, and 1000 back
				// to 1800 shows it again with the animation.
				if(oldh > h&&oldh!=0){
					findViewById(R.id.login_logo).setVisibility(View.GONE);
				}else if(h>oldh){
						findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
						findViewById(R.id.login_logo).setAnimation(AnimationUtils.loadAnimation(LoginActivity.this,
								R.anim.login_userlist_show));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_wocao:
			if (listView.getVisibility() == View.VISIBLE) {
				listView.setVisibility(View.GONE);
				showList.setChecked(false);
			}
			// A tap on the background closes the account list and hides the keyboard for both
			// fields.
			imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(passwd.getWindowToken(), 0);
			break;
		case R.id.login_editext_check_more:
			// The checkbox state decides the list's visibility. The adapter is attached the first
			// time the list opens; with no saved accounts, the empty-state text is shown instead.
			if (showList.isChecked()){
				if (userListInfos.size() != 0) {
					if (listView.getVisibility() == View.GONE) {
						listView.setVisibility(View.VISIBLE);
						listView.setAnimation(AnimationUtils.loadAnimation(LoginActivity.this,
								R.anim.login_userlist_show));
						if (listView.getAdapter() == null) {
							listView.setAdapter(adapter);
						}
					}
				} else {
					textView.setVisibility(View.VISIBLE);
				}
			} else {
				textView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}
			break;
		case R.id.login_image_delete:
			name.setText("");
			break;
		case R.id.login_passwd_image_delete:
			passwd.setText("");
			break;
		case R.id.login_button_login:
			// Both fields are required. The loading dialog and disabled button are undone either
			// by onFailure or by handleMessage.
			if (name.getText().toString().equals("") || passwd.getText().toString().equals("")){
				Toast.makeText(this, "手机号（账号）或密码不能为空",
						Toast.LENGTH_SHORT).show();
			}else {
				DialogUtil.showLoadingDialog(this);
				loginBtn.setEnabled(false);
				getLoginInfo();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Both values are encoded with Util.myBase64 and the same key before being sent as request
	 * parameters.
	 */
	private void getLoginInfo() {
		RequestParams params = new RequestParams();
		String nameL = name.getText().toString();
		String passwordL = passwd.getText().toString();
		nameL = Util.myBase64(nameL,"YOUR_ENCODE_KEY");
		passwordL = Util.myBase64(passwordL,"YOUR_ENCODE_KEY");
		params.put("account", nameL);
		params.put("password", passwordL);
		client.get(LoginActivity.this,"http://www.edu-cloud.example/sns/index.php?app=api&mod=Login&act=login",params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// GET_LOGIN_INFO is posted whether or not the message is "success", so
					// handleMessage always re-enables the button after a parsed reply.
					loginInfo = JsonUtil.login(new String(responseBody, "utf-8"));
					if ("success".equals(loginInfo.getMsg())){
						userInfo = JsonUtil.getUserInfo(loginInfo
								.getData());
						app.setUserInfo(userInfo);
					} 
					System.out.println(new String(responseBody, "utf-8"));
					handler.sendEmptyMessage(GET_LOGIN_INFO);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable throwable) {
				loginBtn.setEnabled(true);
				Toast.makeText(LoginActivity.this, "联网失败",
						Toast.LENGTH_SHORT).show();
				DialogUtil.cancleLoadingDialog(LoginActivity.this);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GET_LOGIN_INFO:
			loginBtn.setEnabled(true);
			DialogUtil.cancleLoadingDialog(LoginActivity.this);
			if (loginInfo != null) {
				// Success needs both the "success" message and status 200; otherwise the server's
				// message text is shown as a toast.
				if ("success".equals(loginInfo.getMsg()) && loginInfo.getStatus() == 200){
					// Credentials are keyed by account name, so logging in again with the same
					// name overwrites the entry instead of adding a duplicate.
					saveInfo(name.getText().toString(), passwd.getText()
							.toString());
					// 跳转到主界面
					Intent intent = new Intent();
					// The role string selects HomepageView2 for one fixed role and HomepageView
					// for every other role.
					if (userInfo.getRole().equals("学生"))
						intent.setClass(LoginActivity.this, HomepageView2.class);
					else
						intent.setClass(LoginActivity.this, HomepageView.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("userInfo", userInfo);
					
					intent.putExtras(bundle);

					startActivity(intent);

					overridePendingTransition(R.anim.login_anim_s,
							R.anim.login_anim_e);
					// Finishing removes the login screen from the back stack, so Back from the
					// home screen does not return here.
					finish();
				} else {
					Toast.makeText(LoginActivity.this, loginInfo.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Stores the password as the value under the account name, which is the format getUserList
	 * reads back.
	 */
	private void saveInfo(String name, String passwd) {
		editor.putString(name, passwd);
		editor.commit();
	}

	/**
	 * Turns every preference entry into a list item. The values are strings because saveInfo
	 * writes only strings.
	 */
	private void getUserList(){
		userInfoList = (HashMap<String,String>) sharedPreferences.getAll();
		Iterator<Map.Entry<String,String>> iterator = userInfoList.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String,String> entry = iterator.next();
            LoginUserListInfo loginUserListInfo = new LoginUserListInfo();
            loginUserListInfo.setName(entry.getKey());
            loginUserListInfo.setPasswd(entry.getValue());
            userListInfos.add(loginUserListInfo);
        }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes hide the keyboard for whichever view has focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Called by the adapter with the row position when a saved account's delete control is used.
	 */
	public interface deleteListener{
		public void delete(int position);
	}
	
	/**
	 * In the forced variant, cancelling the dialog or pressing the left button finishes the
	 * activity; in the optional variant, the left button only dismisses it. In both, the right
	 * button resets the progress display and starts DownloadThread.
	 */
	private void doNewVersionUpdate(boolean ismust){
    	StringBuffer sb = new StringBuffer();
    	if(ismust){
    		updateDialog.setCancelable(true);
    		updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() { 
				@Override
				public void onCancel(DialogInterface dialog) {
					LoginActivity.this.finish();
				} 
			}); 
    		
    		updateButtonLeft.setText("退出应用");
    		updateButtonRight.setText("现在更新");
    		updateButtonRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updatePercent.setText("0%");
					// nowSize must restart at 0, because mHandler adds each chunk to it.
					update.nowSize = 0;
					updateProgress.setProgress(0);
					updateLayoutButton.setVisibility(View.GONE);
					updateLayoutProgress.setVisibility(View.VISIBLE);
					new DownloadThread().start();
				}
			});
    		updateButtonLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoginActivity.this.finish();
				}
			});
    		updateDialog.show();
    	}else{
    		updateDialog.setCancelable(true);
    		updateButtonLeft.setText("暂不更新");
    		updateButtonRight.setText("立即更新");
    		updateButtonRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updatePercent.setText("0%");
					update.nowSize = 0;
					updateProgress.setProgress(0);
					updateLayoutButton.setVisibility(View.GONE);
					updateLayoutProgress.setVisibility(View.VISIBLE);
					new DownloadThread().start();
				}
			});
    		updateButtonLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updateDialog.dismiss();
				}
			});
    		updateDialog.show();
    	}
    }
	/**
	 * Runs off the main thread and reports only through mHandler, reading the stream in 4096-byte
	 * chunks and posting one message per chunk.
	 */
	public class DownloadThread extends Thread{
	    @Override
	    public void run() {
	     InputStream is = null;
	     RandomAccessFile randomAccessFile = null;
	     try {
	      URL myUrl = new URL(update.getUrl());
	      URLConnection conn = myUrl.openConnection();
	      conn.connect();
	      is = conn.getInputStream();
	      int len = conn.getContentLength();
	      if (is != null) {
			// mkdir creates one level at a time, so the parent folder is created before the Apks
			// folder. A leftover package from an earlier download is deleted.
			File rootFile = new File(Environment.getExternalStorageDirectory(), "/iflytek");
			if(!rootFile.exists()&&!rootFile.isDirectory()){
				rootFile.mkdir();
			}
			File apkFile = new File(
					Environment.getExternalStorageDirectory(),
					"/iflytek/Apks/");
			if (!apkFile.exists()&&!apkFile.isDirectory()) {
				apkFile.mkdir();
			}
		
			File file = new File(
					Environment.getExternalStorageDirectory()
							+ "/iflytek/Apks/EduCloudClient.apk");
			if (file.exists()) {
				file.delete();
			}
	      }
	      
	      // Mode "rwd" writes the file content through to storage on every write.
	      randomAccessFile = new RandomAccessFile(Environment.getExternalStorageDirectory()
					+ "/iflytek/Apks/EduCloudClient.apk", "rwd");
	      byte[] buf = new byte[4096];
	      
	      int ch = -1;
	      while ((ch = is.read(buf)) != -1) {
	       randomAccessFile.write(buf, 0, ch);
	       Message message = new Message();
	       message.arg1 = len;
	       message.what = 0;
	       message.arg2 = ch;
	       mHandler.sendMessage(message);
	      }
	      // Sent only after the stream reaches its end, so mHandler starts installation on a
	      // complete file.
	      Message message = new Message();
	      message.what = 1;
	      mHandler.sendMessage(message);
	     } catch (Exception e) {
	      Log.e("down", e.toString());
	      Message message = new Message();
	      message.what = 2;
	      mHandler.sendMessage(message);
	     } finally {
	      // Both streams are closed on every path, and errors from closing are ignored.
	      try { if (is != null) is.close(); } catch (Exception e) {}
	      try { if (randomAccessFile != null) randomAccessFile.close(); } catch (Exception e) {}
	     }
	    }
	   } 
	/**
	 * Opens the downloaded file with the package-archive MIME type, so the system installer
	 * handles it.
	 */
	void updateApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(),
				"/iflytek/Apks/EduCloudClient.apk")),
				"application/vnd.android.package-archive");
		LoginActivity.this.startActivity(i);
	}
}
