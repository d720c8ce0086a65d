/*
 * End-to-end tests of the teacher's space tab against the local platform. They cover the header
 * counts, paging by pulling up, a post's full text, pictures and comments, liking, sharing and
 * event-driven reloads, and also the JSON parser of the post list. openSpace must run first,
 * because it sets the home, list and scroll fields that pullUp, row and comments read. Every wait
 * goes through waitFor, which idles the main looper so that network replies get delivered.
 */
package com.ralnodor.EducationCloudClient;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralnodor.EducationCloudClient.common.pulltorefresh.PullToRefreshScrollView;
import com.ralnodor.EducationCloudClient.events.DynamicEvents;
import com.ralnodor.EducationCloudClient.events.EventsConfig;
import com.ralnodor.EducationCloudClient.models.UserDynamicInfo;
import com.ralnodor.EducationCloudClient.utilities.InputDialogShare;
import com.ralnodor.EducationCloudClient.views.DynamicDetailActivity;
import com.ralnodor.EducationCloudClient.views.DynamicImageActivity;
import com.ralnodor.EducationCloudClient.views.HomepageView;
import com.ralnodor.utilities.JsonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class DynamicTest extends PlatformTest {
    private Activity home;
    private ListView list;
    private PullToRefreshScrollView scroll;

    private void openSpace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomepageView.class);
        intent.putExtra("userInfo", signIn(true));
        home = start(HomepageView.class, intent);
        home.findViewById(R.id.homepage_tab_second).performClick();
        list = (ListView) home.findViewById(R.id.fragment_dynamic_listview);
        scroll = (PullToRefreshScrollView) home.findViewById(R.id.dynamic_scrollview);
        // The first page holds ten posts. The post-count text comes from a separate reply and may
        // land after the rows.
        waitFor(() -> list.getChildCount() == 10 && text(home, R.id.fragment_dynamic_dynamic).length() > 0);
    }

    private void pullUp() throws Exception {
        // Scrolling the inner view far past its end leaves it at the bottom, where a pull up can
        // start.
        scroll.getRefreshableView().scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate. A press at 500, then a move and a release at
        // 100, drag the content up by 400 pixels.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The refresh must have started at once; the next wait then covers loading the following
        // page.
        assertTrue(scroll.isRefreshing());
        waitFor(() -> !scroll.isRefreshing());
    }

    /** The row whose text starts with the given words, pulling up further pages until it shows. */
    private View row(String start) throws Exception {
        // Searches the laid-out rows at most five times, loading one more page after each miss.
        for (int tries = 0; tries < 5; tries++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.dynamic_text_count).startsWith(start)) {
                    return list.getChildAt(i);
                }
            }
            pullUp();
        }
        // The error message is the text that was never found.
        throw new AssertionError(start);
    }

    @Test
    public void spaceShowsHeaderAndFirstPage() throws Exception {
        openSpace();
        assertEquals("王老师", text(home, R.id.fragment_dynamic_name));
        // Post count and credit are checked only as lower bounds, since other tests in the run add
        // posts on the same server.
        assertTrue(Integer.parseInt(text(home, R.id.fragment_dynamic_dynamic)) >= 12);
        assertEquals("2", text(home, R.id.fragment_dynamic_following));
        assertEquals("2", text(home, R.id.fragment_dynamic_follower));
        assertTrue(Integer.parseInt(text(home, R.id.fragment_dynamic_usercredit)) >= 120);
        assertEquals("3", text(home, R.id.fragment_dynamic_message_textcount));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_dynamic_message_redbg).getVisibility());
    }

    @Test
    public void pullUpAppendsUntilTheEndAndTapOnPostsReloads() throws Exception {
        openSpace();
        // Finding the first post pulls up page after page until it is loaded.
        row("第1条动态");
        int all = list.getAdapter().getCount();
        assertTrue(all > 10);
        // A pull past the last page still finishes its refresh but adds no rows.
        pullUp();
        assertEquals(all, list.getAdapter().getCount());
        // Tapping the posts counter reloads from the start, which leaves only the first page of
        // ten.
        home.findViewById(R.id.fragment_layout_dynamic).performClick();
        assertTrue(scroll.isRefreshing());
        waitFor(() -> !scroll.isRefreshing() && list.getAdapter().getCount() == 10);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowOpensWholeTextPictureAndComments() throws Exception {
        openSpace();
        View first = list.getChildAt(0);
        first.findViewById(R.id.dynamic_btn_allcount).performClick();
        // The detail screen is built from the intent that the button started.
        Activity detail = start(DynamicDetailActivity.class, nextStarted());
        assertEquals(text(first, R.id.dynamic_text_count), text(detail, R.id.dynamic_text_count));

        // Post 4 has no pictures, so its grid is hidden; post 5 has a visible grid.
        assertEquals(View.GONE, row("第4条动态").findViewById(R.id.dynamic_image_gridview).getVisibility());
        GridView grid = (GridView) row("第5条动态").findViewById(R.id.dynamic_image_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // A fresh cell from the grid adapter is enough to drive the picture's click listener.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent picture = nextStarted();
        assertTrue(picture.getStringExtra("url").endsWith("/data/attach/5_1.png"));
        Activity image = start(DynamicImageActivity.class, picture);
        image.findViewById(R.id.dynamic_image_view).performClick();
        // Tapping the full-size image closes its screen.
        assertTrue(image.isFinishing());

        row("第3条动态").findViewById(R.id.dynamic_btn_comment).performClick();
        waitFor(() -> comments().getVisibility() == View.VISIBLE);
        assertEquals(3, comments().getAdapter().getCount());
        assertEquals("李同学", text(comments().getAdapter().getView(0, null, comments()), R.id.dynamic_comment_name));
        // With the comments open, every post still has a laid-out child and the last one ends
        // within the list's height.
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        assertTrue(list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight());
        row("第3条动态").findViewById(R.id.dynamic_btn_comment).performClick();
        waitFor(() -> comments().getVisibility() == View.GONE);
        // The counter sits in an array so that the lambda can change it.
        int[] layouts = {0};
        // Each global layout bumps the counter, and reaching 500 fails the test, which catches a
        // layout that keeps requesting another.
        list.getViewTreeObserver().addOnGlobalLayoutListener(() -> assertTrue("the layout never settles", ++layouts[0] < 500));
        row("第3条动态").findViewById(R.id.dynamic_btn_comment).performClick();
        waitFor(() -> comments().getVisibility() == View.VISIBLE);
        // Binding position 0 into the view that shows post 3's open comments must hide them, so a
        // recycled row never carries another post's comments.
        View recycled = list.getAdapter().getView(0, row("第3条动态"), list);
        assertEquals(View.GONE, recycled.findViewById(R.id.dynamic_item_comment_list).getVisibility());
    }

    /**
     * Looked up again on each call, because row may return a different child once pages load or
     * the list is laid out again.
     */
    private ListView comments() throws Exception {
        return (ListView) row("第3条动态").findViewById(R.id.dynamic_item_comment_list);
    }

    @Test
    public void likeReloadsTheList() throws Exception {
        openSpace();
        ListAdapter before = list.getAdapter();
        list.getChildAt(0).findViewById(R.id.dynamic_btn_like).performClick();
        // A like ends in a new adapter rather than a change to the old one.
        waitFor(() -> list.getAdapter() != before);
    }

    @Test
    public void spaceKeepsItsEventsWhenItsViewIsRebuilt() throws Exception {
        openSpace();
        FragmentManager fragments = home.getFragmentManager();
        Fragment space = fragments.findFragmentById(R.id.homepage_container);
        // Detaching and attaching the fragment destroys and recreates its view while the fragment
        // object stays the same.
        fragments.beginTransaction().detach(space).commitNow();
        fragments.beginTransaction().attach(space).commitNow();
        // The old list view is gone, so the field is pointed at the new one.
        list = (ListView) home.findViewById(R.id.fragment_dynamic_listview);
        waitFor(() -> list.getChildCount() == 10);
        ListAdapter before = list.getAdapter();
        // A refresh event posted on the default bus must still reach the space after its view was
        // rebuilt.
        EventBus.getDefault().post(new DynamicEvents(EventsConfig.DYNAMIC_REFRESH));
        waitFor(() -> list.getAdapter() != before);
    }

    @Test
    public void shareSendsANewPostButNotAnEmptyOne() throws Exception {
        openSpace();
        pullUp();
        list.getChildAt(0).findViewById(R.id.dynamic_btn_transmit).performClick();
        InputDialogShare dialog = (InputDialogShare) ShadowDialog.getLatestDialog();
        // Sending with no text leaves the dialog open.
        dialog.findViewById(R.id.input_dialog_share_send).performClick();
        assertTrue(dialog.isShowing());
        // The nanoTime suffix makes the text unique, so the first row can only match the post this
        // run sent.
        String words = "转发" + System.nanoTime();
        dialog.editText.setText(words);
        dialog.findViewById(R.id.input_dialog_share_send).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> text(list.getChildAt(0), R.id.dynamic_text_count).equals(words));
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        // showedToast checks every toast shown in the test, not just the latest one.
        assertFalse(ShadowToast.showedToast("转发失败"));
    }

    @Test
    public void getDynamicInfoAppendsAndFailsWithoutLosingTheList() {
        String post = "{\"feed_id\":\"%s\",\"uname\":\"王老师\",\"avatar_middle\":\"a\",\"publish_time\":\"t\","
                + "\"feed_content\":\"c\",\"comment_all_count\":\"0\",\"has_attach\":\"0\"}";
        // A leading byte-order mark is accepted, and a null list makes the parser create one.
        ArrayList<UserDynamicInfo> posts = JsonUtil.getDynamicInfo("\uFEFF[" + String.format(post, "1") + "]", null);
        // Passing an existing list appends to it and returns that same instance.
        assertSame(posts, JsonUtil.getDynamicInfo("[" + String.format(post, "2") + "]", posts));
        assertEquals("2", posts.get(1).getFeed_id());
        // A JSON object in place of an array gives null when no list was passed.
        assertNull(JsonUtil.getDynamicInfo("{\"status\":0}", null));
        // Text that is not JSON leaves the passed list untouched and returns it.
        assertSame(posts, JsonUtil.getDynamicInfo("获取失败", posts));
        assertEquals(2, posts.size());
    }
}
