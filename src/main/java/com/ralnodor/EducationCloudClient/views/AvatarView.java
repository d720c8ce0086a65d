/*
 * Lets the user crop an image file into an avatar and upload it. onCreate decodes the file named
 * by the "url" extra with subsampling, rotates it by the angle from Util.getBitmapDegree, and
 * shows it in the crop view. A save tap crops the image, writes it as a JPEG under external
 * storage and uploads it on a background thread. The outcome goes to mHandler on the main thread.
 * On success it posts a REFRESH_AVATAR event and closes; on failure it re-enables saving.
 * postThread guards against starting a second upload while one exists, and the EventBus
 * registration made in onCreate is released in onDestroy.
 */
package com.ralnodor.EducationCloudClient.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.events.BaseEvents;
import com.ralnodor.EducationCloudClient.events.EventsConfig;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.utilities.ClipImageView;
import com.ralnodor.utilities.ClipView;
import com.ralnodor.utilities.DialogUtil;
import com.ralnodor.utilities.ToastUtil;
import com.ralnodor.utilities.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * 修改头像
 */

public class AvatarView extends BaseActivity {
	private final String TAG = "AvatarView";
	private static final int DEFAULT_WIDTH = 600; // 默认宽度
	private static final int DEFAULT_HEIGHT = 600; // 默认高度
	private EduApplication app;
	private UserInfo userInfo;
	/**
	 * Read from the "from" intent extra; it defaults to 0 when the extra is absent.
	 */
	private int from = 0; // 来源
	private AsyncHttpClient client;

	private ClipImageView src_pic; // 获取图像
	private ImageView avatar; // 头像
	private ClipView clipview; // 选择框
	private TextView save; // 完成按钮
	/**
	 * Non-null from the moment an upload starts; buttonClick starts a new thread only when this is
	 * null, and only the failure path resets it.
	 */
	private Thread postThread; // 请求上传图片线程
	private String filepath = ""; // 文件所在路径
	/**
	 * Holds the cropped result from buttonClick; onDestroy recycles it.
	 */
	private Bitmap bitmap = null; // 头像图像
	private int sampleSize = 1; // 图像放缩比例阈值

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatar_view);
		app = (EduApplication) getApplicationContext();
		EventBus.getDefault().register(this);
		client = app.getClient();
		userInfo = app.getUserInfo();
		filepath = getIntent().getStringExtra("url");

		save = (TextView) this.findViewById(R.id.save);
		avatar = (ImageView) this.findViewById(R.id.avatar);
		clipview = (ClipView) this.findViewById(R.id.clipview);
		src_pic = (ClipImageView) this.findViewById(R.id.src_pic);

		try {
			from = getIntent().getIntExtra("from", 0);
		} catch (Exception e) {
		}

		try {
			// 图片缩放
			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			// After this call the options hold the dimensions of the sampled bitmap, which the
			// rotation below uses to cover the whole image.
			Bitmap temp = getBitMapFromPath(filepath,
					bmpFactoryOptions);
			if (temp == null) {
				// Thrown on purpose so the catch below shows the error toast and closes the
				// screen.
				throw new IllegalArgumentException("cannot decode " + filepath);
			}
			int degree = Util.getBitmapDegree(filepath);
			// 旋转
			if (degree > 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(degree);
				Bitmap tmpBitmap = Bitmap.createBitmap(temp, 0, 0,
						bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight,
						matrix, true);
				// The source bitmap is recycled only when a rotated copy replaces it.
				if (tmpBitmap != null) {
					temp.recycle();
					temp = tmpBitmap;
				}
			}
			clipview.setStart(1);
			src_pic.setImageBitmap(temp);
		} catch (Exception e) {
			ToastUtil.showErrorToast(this, "图片读取失败");
			finish();
		}
	}

	/**
	 * 压缩单张图片 二次采样
	 */
	private Bitmap getBitMapFromPath(String imageFilePath,
			BitmapFactory.Options bmpFactoryOptions) {
		// 只读取图片尺寸，不加载到内存
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
		// 像素数超过200万时按比例缩小
		if (bmpFactoryOptions.outHeight * bmpFactoryOptions.outWidth > 2000000) {
			bmpFactoryOptions.inSampleSize = (int) Math.ceil(Math.sqrt(bmpFactoryOptions.outHeight
					* bmpFactoryOptions.outWidth / 2000000f));
		} else {
			bmpFactoryOptions.inSampleSize = 1;
		}
		// 设置为false,解码图片放入内存中
		bmpFactoryOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
	}

	/** 裁剪保存，返回 */
	public void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Disabled so repeated taps cannot crop and upload again; only the failure message
			// turns it back on.
			save.setEnabled(false);
			bitmap = src_pic.clip();
			avatar.setVisibility(View.VISIBLE);
			src_pic.setVisibility(View.GONE);
			clipview.setVisibility(View.GONE);
			avatar.setImageBitmap(bitmap);
			// 裁剪后的图片先保存到本地临时文件再上传
			File temp = new File(Environment.getExternalStorageDirectory(),
					"/iflytek/EduCloud/temp/");
			if (!temp.exists() && !temp.isDirectory()) {
				temp.mkdirs();
			}
			final File myCaptureFile = new File(
					Environment.getExternalStorageDirectory(),
					"/iflytek/EduCloud/temp/temp.jpg");
			// 如果存在同名目录，先删除
			if (myCaptureFile.exists() && myCaptureFile.isDirectory()) {
				myCaptureFile.delete();
			}
			try {
				// 创建文件
				myCaptureFile.createNewFile();
			} catch (Exception e) {
			}
			// 实例化输出流
			BufferedOutputStream bos = null;
			try {
				// 打开本地文件
				bos = new BufferedOutputStream(new FileOutputStream(
						myCaptureFile));
				// 将bitmap写入流
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				// 写入本地文件
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭文件流
				try { if (bos != null) bos.close(); } catch (Exception e) {}
			}
			DialogUtil.showLoadingDialog(this, "正在修改");
			if (postThread == null) {
				postThread = new Thread(new Runnable() {
					@Override
					public void run() {
						// The uid goes in the query string; the image itself is sent by
						// Util.uploadAvatar from myCaptureFile.
						String path = "http://www.edu-sns.example/sns/index.php?app=mobileapi&mod=UserSpace&act=doSaveAvatar"
								+ "&mid="
								+ app.getUserInfo().getUid()
								+ "&filedata=";
						String result = Util.uploadAvatar(path, myCaptureFile);
						try {
							String json = result;
							//清除字符串中的BOM
							if (json.startsWith("\uFEFF")) {
								// Only one leading BOM is removed here.
								json = json.substring(1);
							}
							JSONObject jsonObject = new JSONObject(json);
							// Success requires a non-empty result and status 1. An empty or
							// unparsable result throws in the JSONObject constructor and reaches
							// the catch as a failure. On success the shared UserInfo receives the
							// new data.middle URL.
							if (!result.equals("")
									&& jsonObject.getInt("status") == 1) {
								userInfo.setAvatar_middle(jsonObject.getJSONObject(
										"data").getString("middle"));
								mHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
							} else {
								mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
						} finally {
							DialogUtil.cancleLoadingDialog(AvatarView.this);
						}
					}
				});
				postThread.start();
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/** 上传头像信息相应成功和失败 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				DialogUtil.cancleLoadingDialog(AvatarView.this);
				ToastUtil.showHookToast(AvatarView.this, "修改头像成功");
				try {
					// If posting throws, both image caches are cleared and the event is posted
					// once more before finishing.
					EventBus.getDefault().post(new BaseEvents(EventsConfig.REFRESH_AVATAR));
				} catch (Exception e) {
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().clearDiskCache();
					EventBus.getDefault().post(new BaseEvents(EventsConfig.REFRESH_AVATAR));
					e.printStackTrace();
				}
				finish();
				break;
			case MSG_FAILURE:
				DialogUtil.cancleLoadingDialog(AvatarView.this);
				// Re-enabling save and clearing postThread together lets the next tap start a
				// fresh upload.
				save.setEnabled(true);
				postThread = null;
				ToastUtil.showErrorToast(AvatarView.this, "头像修改失败");
				break;

			}
		}
	};

	/** 实现物理键盘的返回键 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result; other keys return false and are left
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	/** Activity销毁 */
	@Override
	protected void onDestroy() {
		try {
			// bitmap is still null if save was never tapped; the resulting exception is swallowed.
			bitmap.recycle();
		} catch (Exception e) {
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Gives the subscriber registered in onCreate a main-thread event handler; every event type
	 * currently falls to default and is ignored.
	 */
	public void onEventMainThread(BaseEvents event) {
		switch (event.getType()) {
		default:
			break;
		}
	}
}
