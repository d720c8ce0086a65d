package com.ralnodor.EducationCloudClient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.loopj.android.http.AsyncHttpClient;

import edu.platform.PlatformServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.fail;

/**
 * Base of the jobs' tests: starts the platform replacement of stubs/ once, points the proxy
 * setting at it before the application is created, and idles the main looper while it waits.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTest {
    protected static PlatformServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startPlatform() throws Exception {
        if (server == null) {
            server = PlatformServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Idles the main looper until the condition holds, twenty seconds at most (runs on a loaded machine are slow). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The text of the TextView with the given id inside an activity or a view. */
    protected static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Cuts the app off the platform: its HTTP client now fails at once, as on a dropped network. */
    protected static void cutNetwork() {
        AsyncHttpClient client = ((EduApplication) RuntimeEnvironment.getApplication()).getClient();
        client.setMaxRetriesAndTimeout(0, 1000);
        client.setProxy("127.0.0.1", 1);
    }

    /** Signs in one of the seeded accounts the way LoginActivity does. */
    protected static UserInfo signIn(boolean teacher) {
        UserInfo user = new UserInfo();
        user.setUid(teacher ? "1" : "2");
        user.setCyuid(teacher ? "1001" : "1002");
        user.setUname(teacher ? "王老师" : "李同学");
        user.setRole(teacher ? "教师" : "学生");
        user.setAvatar_middle("http://www.edu-cloud.example/data/avatar/" + user.getUid() + ".png");
        ((EduApplication) RuntimeEnvironment.getApplication()).setUserInfo(user);
        return user;
    }

    /** Starts an activity (created, started, resumed, visible); it is destroyed after the test. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    /** Starts an activity as start() does and hands back its controller. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /** The intent of the activity that the app started last, or null. */
    protected static Intent nextStarted() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void destroyActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
    }
}
