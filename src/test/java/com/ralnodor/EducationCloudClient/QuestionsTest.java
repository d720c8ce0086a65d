/*
 * Robolectric tests of the question screens: the home question list with its filter, search,
 * paging and return from a detail screen; the centre tab's own questions and answers, including a
 * refresh that fails; asking a question; and the detail screen. The static helpers read row titles
 * straight from a list's adapter. They wait on the data and idle the main looper so that posted UI
 * work has run before the assertions read the list. Sign-in, activity starting, waiting and the
 * "next started intent" checks come from the inherited PlatformTest helpers.
 */
package com.ralnodor.EducationCloudClient;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.ralnodor.EducationCloudClient.common.pulltorefresh.*;
import com.ralnodor.EducationCloudClient.views.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;

public class QuestionsTest extends PlatformTest {

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Starts at the header count so header rows are never taken as questions. Each row is
        // built fresh with getView and a null convertView, so this works without the list being
        // laid out.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), R.id.questions_item_title));
        }
        return out;
    }

    private static List<String> settled(ListView list, int size) throws Exception {
        // The sleep and the idle let any late rows or a second load land after the count is first
        // reached. The returned list can therefore be longer than size, and callers assert the
        // exact count.
        waitFor(() -> titles(list).size() >= size);
        Thread.sleep(300);
        idle();
        return titles(list);
    }

    private static void idle() {
        // Runs main-looper tasks that fall due within 100 ms of the looper clock. Without this,
        // posted adapter updates and popup work stay queued.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void pullUp(PullToRefreshScrollView view) {
        idle();
        // Scrolls far past the content so the view sits at its bottom end before the gesture
        // starts.
        view.getRefreshableView().scrollTo(0, 100000);
        for (int i = 0; i < 3; i++) { // down, move, up
            // Actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP, at event times 0, 1
            // and 2. The y values are 400, 250 and 100, so the finger moves 300 px upward at x =
            // 100, which is a pull from the end.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, new int[] {0, 2, 1}[i], 100, 400 - 150 * i, 0));
        }
    }

    private static ListView list(Activity home, int id) {
        // The id names the pull-to-refresh wrapper, and the ListView inside it holds the adapter
        // that titles reads.
        return ((PullToRefreshListView) home.findViewById(id)).getRefreshableView();
    }

    private Activity home() {
        // signIn(false) is the student account, shown elsewhere as 李同学, hosted by HomepageView2.
        return start(HomepageView2.class, new Intent().putExtra("userInfo", signIn(false)));
    }

    @Test
    public void listFiltersSearchesAndPages() throws Exception {
        // The controller is kept rather than only the activity, so the lifecycle can be driven
        // again at the end of the test.
        ActivityController<HomepageView2> controller = launch(HomepageView2.class, new Intent().putExtra("userInfo", signIn(false)));
        Activity home = controller.get();
        View root = home.getWindow().getDecorView();
        ListView list = home.findViewById(R.id.questions_fragment_list);
        List<String> rows = settled(list, 10);
        assertEquals(10, rows.size());
        assertEquals("最新问题", text(root, R.id.questions_fragment_filter));
        // The colon matters: "问题1：" cannot match inside "问题10：" to "问题12：". So this checks that
        // the newest questions are on the first page and the oldest is not.
        assertTrue(rows.toString().contains("问题12：") && !rows.toString().contains("问题1："));

        root.findViewById(R.id.questions_fragment_filter).performClick();
        // The filter opens a popup window, and its hot entry is clicked through the application
        // shadow's latest popup.
        Shadows.shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.hot).performClick();
        waitFor(() -> "热门问题".equals(text(root, R.id.questions_fragment_filter)));
        assertTrue(titles(list).get(0).contains("问题9："));
        // Position 0 is the first row under the hot order, question 9, so the started detail
        // intent must carry questionId "9".
        list.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(QuestionsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getStringExtra("questionId"));

        EditText search = home.findViewById(R.id.questions_fragment_search);
        search.setText("问题7：");
        root.findViewById(R.id.questions_fragment_search_btn).performClick();
        // The search button path narrows the list to the single matching title.
        waitFor(() -> titles(list).size() == 1 && titles(list).get(0).contains("问题7："));
        search.setText("这一节");
        Shadows.shadowOf(home).setCurrentFocus(search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword "这一节" is expected to match enough titles to fill a full first page of 10.
        assertEquals(10, settled(list, 10).size());
        PullToRefreshScrollView online = home.findViewById(R.id.questions_fragment_online);
        pullUp(online);
        // The first pull-up appends page two, for 12 rows in all. That means the second page holds
        // 2.
        assertEquals(12, settled(list, 12).size());
        pullUp(online);
        // A second pull-up finds no further page and reports it with this toast rather than adding
        // rows.
        waitFor(() -> "已加载全部！".equals(ShadowToast.getTextOfLatestToast()));
        // Pausing and coming back is expected to reload from the first page, dropping the second
        // page again.
        controller.pause().stop().restart().start().resume(); // back from a question's detail
        assertEquals(10, settled(list, 10).size());
    }

    @Test
    public void centreTabShowsMyQuestionsAndAnswers() throws Exception {
        Activity home = home();
        home.findViewById(R.id.questions_fragment_title2).performClick();
        idle();
        ListView mine = list(home, R.id.questions_fragment_list_my_questions);
        ListView answered = list(home, R.id.questions_fragment_list_my_answers);
        // The two lists load independently, so the wait covers both counts together.
        waitFor(() -> titles(mine).size() == 4 && titles(answered).size() == 5);

        TextView tabAnswers = home.findViewById(R.id.questions_fragment_my_answers);
        ViewPager pager = home.findViewById(R.id.questions_fragment_vpager);
        tabAnswers.performClick();
        assertEquals(1, pager.getCurrentItem());
        // The selected tab is drawn in opaque 0xff1658b4 and the other tab in opaque black. Moving
        // the pager directly also changes the colour, so the colour follows the pager page and not
        // only tab clicks.
        assertEquals(0xff1658b4, tabAnswers.getCurrentTextColor());
        pager.setCurrentItem(0);
        assertEquals(0xff000000, tabAnswers.getCurrentTextColor());

        mine.performItemClick(null, 1, 0);
        // Position 1 in each list is expected to open questions 10 and 11 respectively.
        assertEquals("10", nextStarted().getStringExtra("questionId"));
        answered.performItemClick(null, 1, 0);
        assertEquals("11", nextStarted().getStringExtra("questionId"));

        cutNetwork();
        PullToRefreshListView pull = home.findViewById(R.id.questions_fragment_list_my_questions);
        // With the network cut, a manual refresh must end its refreshing state and show a failure
        // toast instead of hanging.
        pull.setRefreshing();
        waitFor(() -> !pull.isRefreshing());
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askPublishesAndTheListShowsItFirst() throws Exception {
        // The teacher host is built directly and set up so the finally block can always destroy
        // it, even when an assertion fails.
        ActivityController<HomepageView> home = Robolectric.buildActivity(HomepageView.class,
                new Intent().putExtra("userInfo", signIn(true))).setup();
        try {
            ListView list = home.get().findViewById(R.id.questions_fragment_list);
            settled(list, 10);
            home.get().findViewById(R.id.questions_fragment_ask).performClick();
            Activity ask = start(QuestionsNewActivity.class, nextStarted());
            // Home is paused and stopped as it would be while covered by the ask screen, so its
            // later restart is a real return.
            home.pause().stop();
            ask.findViewById(R.id.questions_new_publish).performClick();
            assertEquals("请输入问题标题", ShadowToast.getTextOfLatestToast());
            // An empty title is rejected locally with a toast, and the ask screen stays open.
            assertFalse(ask.isFinishing());
            ((EditText) ask.findViewById(R.id.questions_new_title)).setText("新提问：怎样画函数图像");
            ask.findViewById(R.id.questions_new_publish).performClick();
            waitFor(ask::isFinishing);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

            home.restart().start().resume();
            // The exact title at index 0 shows the new question is placed before all older ones
            // after the return.
            waitFor(() -> titles(list).indexOf("新提问：怎样画函数图像") == 0);
        } finally {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void detailShowsQuestionAskerAndAnswers() throws Exception {
        Activity detail = start(QuestionsDetailActivity.class, new Intent().putExtra("questionId", "9"));
        LinearLayout root = detail.findViewById(R.id.questions_detail_answers);
        // Seven children are expected for question 9, and the answer rows follow the question's
        // own views.
        waitFor(() -> root.getChildCount() == 7);
        assertTrue(text(root, R.id.questions_detail_title).contains("问题9："));
        assertEquals("提问者：赵同学", text(root, R.id.questions_detail_asker));
        assertTrue(text(root, R.id.questions_detail_content).contains("第9节"));
        // Child 3 is the first answer, rendered as the answerer's name, a full-width colon and the
        // answer text.
        assertEquals("王老师：第1个回答：先看定义，再做练习。", ((TextView) root.getChildAt(3)).getText().toString());
    }
}
