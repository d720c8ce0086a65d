/*
 * Robolectric tests of the settings screens. They check the user shown on both homepage hosts,
 * renaming, picking and cropping a new avatar, password field checks, the about version and
 * logout. fromSettings opens a screen through the student's settings tab and stores the signed-in
 * UserInfo in the user field. The rename and avatar tests then read that object to see the saved
 * values.
 */
package com.ralnodor.EducationCloudClient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.EducationCloudClient.views.AvatarView;
import com.ralnodor.EducationCloudClient.views.HomepageView;
import com.ralnodor.EducationCloudClient.views.HomepageView2;
import com.ralnodor.EducationCloudClient.views.LoginActivity;
import com.ralnodor.EducationCloudClient.views.SettingActivity;
import com.ralnodor.EducationCloudClient.views.setting.AboutActivity;
import com.ralnodor.EducationCloudClient.views.setting.InfoActivity;
import com.ralnodor.EducationCloudClient.views.setting.PasswordActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends PlatformTest {
    /**
     * Set only by fromSettings; tests that start elsewhere leave it unset.
     */
    private UserInfo user;

    /** The student's settings tab; clicks a row and starts the screen it opens. */
    private <T extends Activity> T fromSettings(int row, Class<T> type) {
        user = signIn(false);
        Activity home = start(HomepageView2.class, new Intent().putExtra("userInfo", user));
        home.findViewById(R.id.homepage_tab_second).performClick();
        home.findViewById(row).performClick();
        Intent next = nextStarted();
        // Checking the target class before starting it makes a wrong row fail here with a clear
        // message instead of a cast error.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Types into the field, clicks, and waits for the next toast. */
    private static String submit(Activity a, int field, String value, int button) throws Exception {
        ((EditText) a.findViewById(field)).setText(value);
        // The count is taken before the click so that an older toast cannot satisfy the wait. Only
        // a toast shown after the click ends it.
        int shown = ShadowToast.shownToastCount();
        a.findViewById(button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void settingsShowTheUserOnBothHosts() throws Exception {
        Activity student = start(HomepageView2.class, new Intent().putExtra("userInfo", signIn(false)));
        student.findViewById(R.id.homepage_tab_second).performClick();
        // The student host shows settings inline on its second tab.
        assertEquals("李同学", text(student, R.id.setting_name));
        Activity home = start(HomepageView.class, new Intent().putExtra("userInfo", signIn(true)));
        home.findViewById(R.id.homepage_tab_second).performClick();
        // The teacher host needs a further click that starts SettingActivity as a separate screen.
        home.findViewById(R.id.fragment_dynamic_setting).performClick();
        Activity settings = start(SettingActivity.class, nextStarted());
        assertEquals("王老师", text(settings, R.id.setting_name));
    }

    @Test
    public void renameAndBack() throws Exception {
        InfoActivity info = fromSettings(R.id.setting_info, InfoActivity.class);
        assertEquals("修改成功", submit(info, R.id.info_name, "李同学二", R.id.info_save));
        // The same UserInfo object is expected to carry the new name once the save succeeds.
        assertEquals("李同学二", user.getUname());
        // The second save restores the original name.
        assertEquals("修改成功", submit(info, R.id.info_name, "李同学", R.id.info_save));
        assertEquals("李同学", user.getUname());
    }

    @Test
    public void pickedPictureBecomesTheAvatar() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(png);
        // Writes a 40 x 30 PNG into the app cache directory to act as the picture the user picks.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        InfoActivity info = fromSettings(R.id.setting_info, InfoActivity.class);
        info.findViewById(R.id.info_head).performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the pick result back as a file Uri, and the screen is expected to start the crop
        // screen with that file's path as "url".
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = nextStarted();
        assertEquals(png.getPath(), crop.getStringExtra("url"));
        AvatarView avatar = start(AvatarView.class, crop);
        avatar.findViewById(R.id.save).performClick();
        waitFor(() -> avatar.isFinishing());
        String url = user.getAvatar_middle();
        // The saved avatar URL must contain "/data/avatar/2_"; the url is passed as the assertion
        // message so a failure shows it.
        assertTrue(url, url.contains("/data/avatar/2_"));
        // Waits until the image loader's memory cache holds a bitmap for the new URL, meaning the
        // new avatar was actually loaded.
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    @Test
    public void passwordChecksItsFields() throws Exception {
        PasswordActivity pw = fromSettings(R.id.setting_password, PasswordActivity.class);
        // Each submit fills one field and the others keep their text. Here only the old password
        // is set, so the check for missing fields fires.
        assertEquals("请填写完整", submit(pw, R.id.password_old, "study123", R.id.password_save));
        ((EditText) pw.findViewById(R.id.password_new)).setText("new12345");
        // The repeat differs from the new password by one character, so the mismatch message is
        // expected.
        assertEquals("两次输入的新密码不一致", submit(pw, R.id.password_repeat, "new1234", R.id.password_save));
        ((EditText) pw.findViewById(R.id.password_repeat)).setText("new12345");
        // With the new fields matching, a wrong old password gets past the local checks and is
        // rejected with this message.
        assertEquals("原密码错误", submit(pw, R.id.password_old, "wrong123", R.id.password_save));
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = fromSettings(R.id.setting_about, AboutActivity.class);
        assertTrue(text(about, R.id.about_version).contains("1.0"));
    }

    @Test
    public void logoutClosesEverything() {
        Activity home = start(HomepageView.class, new Intent().putExtra("userInfo", signIn(true)));
        home.findViewById(R.id.homepage_tab_second).performClick();
        home.findViewById(R.id.fragment_dynamic_setting).performClick();
        Activity settings = start(SettingActivity.class, nextStarted());
        settings.findViewById(R.id.setting_logout).performClick();
        // Logout must finish the home screen too, not just settings, and then start the login
        // screen.
        assertTrue(home.isFinishing() && settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
