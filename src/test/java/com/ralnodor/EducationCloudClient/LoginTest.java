/*
 * Tests of the login screen as the launcher starts it: teacher and student sign-in, the
 * empty-field and wrong-password messages, the remembered-account list, and the update dialog.
 * launch resolves the launcher activity through the package manager, so the tests follow whatever
 * activity the manifest names. Each login sends a real request to the platform, and the tests wait
 * for the screen to finish or for a toast.
 */
package com.ralnodor.EducationCloudClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.models.UserInfo;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends PlatformTest {

    private Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher component's class name is loaded and checked to be an Activity before it is
        // started.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private static void login(Activity a, String account, String password) {
        ((EditText) a.findViewById(R.id.login_editext_name)).setText(account);
        ((EditText) a.findViewById(R.id.login_editext_passwd)).setText(password);
        a.findViewById(R.id.login_button_login).performClick();
    }

    @Test
    public void teacherAndStudentReachTheirHomeScreens() throws Exception {
        // Both roles go through the same flow, and each one gets a freshly launched login screen.
        for (boolean teacher : new boolean[] {true, false}) {
            Activity a = launch();
            login(a, teacher ? "13800000001" : "13800000002", teacher ? "teach123" : "study123");
            // The login screen finishes once it has started the home screen.
            waitFor(a::isFinishing);
            Intent next = nextStarted();
            UserInfo user = (UserInfo) next.getSerializableExtra("userInfo");
            // The short class name reads ".views.HomepageView"; stripping ".views." leaves the
            // bare name.
            String screen = next.getComponent().getShortClassName().replace(".views.", "");
            System.out.println("reached " + screen + " as " + user.getUname());
            assertEquals(teacher ? "HomepageView" : "HomepageView2", screen);
            assertEquals(teacher ? "1" : "2", user.getUid());
            // The signed-in user is also stored on the application object.
            assertEquals(user.getUname(), ((EduApplication) a.getApplication()).getUserInfo().getUname());
        }
    }

    @Test
    public void emptyFieldAndWrongPasswordShowMessages() throws Exception {
        Activity a = launch();
        login(a, "13800000001", "");
        // Empty fields are rejected before any request, so the toast is already there.
        assertEquals("手机号（账号）或密码不能为空", ShadowToast.getTextOfLatestToast());
        login(a, "13800000001", "wrong");
        // A wrong password needs the server's reply, so the test waits for the toast.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void rememberedAccountFillsListsAndDeletes() throws Exception {
        login(launch(), "13800000001", "teach123");
        // The first login succeeds and saves the account that the next launch reads back.
        waitFor(() -> nextStarted() != null);
        Activity a = launch();
        assertEquals("13800000001", text(a, R.id.login_editext_name));
        assertEquals("teach123", text(a, R.id.login_editext_passwd));
        // The delete icon clears only the password field.
        a.findViewById(R.id.login_image_delete).performClick();
        assertEquals("", text(a, R.id.login_editext_passwd));
        CheckBox check = (CheckBox) a.findViewById(R.id.login_editext_check_more);
        // Checking the box opens the list of remembered accounts.
        check.performClick();
        ListView list = (ListView) a.findViewById(R.id.login_list_name);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("13800000001", text(row, R.id.login_item_name));
        // Picking an account fills its saved password back in.
        list.performItemClick(row, 0, 0);
        assertEquals("teach123", text(a, R.id.login_editext_passwd));
        check.performClick();
        // Deleting the only saved account also empties the name field.
        row.findViewById(R.id.login_item_delete).performClick();
        assertEquals("", text(a, R.id.login_editext_name));
        check.performClick();
        // With no accounts left, the list stays hidden and the empty-list note shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_text_no).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // A new launch fills in nothing, which shows the deletion was saved.
        assertEquals("", text(launch(), R.id.login_editext_name));
    }

    @Test
    public void updateDownloadsOrMustUpdateCloses() throws Exception {
        try {
            // Announces a newer version that the user may put off; passing true, as below, makes
            // the update mandatory.
            server.setLatest(2, "1.1", false);
            launch();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("暂不更新", ((Button) d.findViewById(R.id.no)).getText().toString());
            assertEquals("立即更新", ((Button) d.findViewById(R.id.yes)).getText().toString());
            d.findViewById(R.id.yes).performClick();
            TextView percent = (TextView) d.findViewById(R.id.percent);
            Intent[] install = new Intent[1];
            // The array lets the lambda hand back the install intent it found.
            waitFor(() -> (install[0] = nextStarted()) != null);
            assertEquals("100%", percent.getText().toString());
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The install intent points at the downloaded file, which must be complete at 20 KiB.
            assertEquals(20 * 1024, new File(install[0].getData().getPath()).length());

            server.setLatest(2, "1.1", true);
            Activity a = launch();
            // Waits for a dialog other than the first one, which is the dialog this launch shows.
            waitFor(() -> ShadowDialog.getLatestDialog() != d);
            Dialog must = ShadowDialog.getLatestDialog();
            assertEquals("退出应用", ((Button) must.findViewById(R.id.no)).getText().toString());
            assertEquals("现在更新", ((Button) must.findViewById(R.id.yes)).getText().toString());
            // Cancelling the mandatory dialog closes the screen.
            must.cancel();
            waitFor(a::isFinishing);
        } finally {
            // Restores the current version so that later tests see no update dialog.
            server.setLatest(1, "1.0", false);
        }
    }
}
