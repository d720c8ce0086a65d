/*
 * Tests of the pull-to-refresh widgets, driven by synthetic touch events. They cover a header
 * revealed by pulling down, loading by pulling up, which only BOTH mode allows, and a list whose
 * header row shifts item positions. Listener calls are recorded in calls, so each test can check
 * which direction fired.
 */
package com.ralnodor.EducationCloudClient;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ralnodor.EducationCloudClient.common.pulltorefresh.PullToRefreshBase;
import com.ralnodor.EducationCloudClient.common.pulltorefresh.PullToRefreshListView;
import com.ralnodor.EducationCloudClient.common.pulltorefresh.PullToRefreshScrollView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PullToRefreshTest extends PlatformTest {
    private final List<String> calls = new ArrayList<>();

    private PullToRefreshScrollView scrollView() {
        PullToRefreshScrollView v = new PullToRefreshScrollView(RuntimeEnvironment.getApplication(), null);
        // A 100-pixel child in an 800-pixel view leaves the content at both its top and its end,
        // so either pull can start.
        v.addView(new View(v.getContext()), new ViewGroup.LayoutParams(-1, 100));
        v.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> r) { calls.add("down"); }
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> r) { calls.add("up"); }
        });
        // The view is measured and laid out by hand because it is not attached to a window.
        layout(v);
        return v;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    private static void drag(View v, float... ys) {
        // Event times 0, 1, 2 and so on keep the events in order, and x stays at 200 so only y
        // changes.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 200, ys[i], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, ys.length, MotionEvent.ACTION_UP, 200, ys[ys.length - 1], 0));
        // Laying out again makes header height changes show up in getHeight.
        layout(v);
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesAndShortDragSpringsBack() {
        PullToRefreshScrollView v = scrollView();
        // The added child goes into the inner scroll view, not beside the header.
        assertEquals(1, v.getRefreshableView().getChildCount());
        // A 50-pixel drag is too short and springs back, leaving the header at height 0.
        drag(v, 100, 130, 150);
        assertFalse(v.isRefreshing());
        assertEquals(0, v.getChildAt(0).getHeight());
        // A 150-pixel drag passes the threshold and starts a pull-down refresh.
        drag(v, 100, 150, 250);
        assertTrue(v.isRefreshing());
        assertEquals("[down]", calls.toString());
        assertTrue(v.getChildAt(0).getHeight() > 0);
        // Completing the refresh hides the header again after the next layout.
        v.onRefreshComplete();
        layout(v);
        assertFalse(v.isRefreshing());
        assertEquals(0, v.getChildAt(0).getHeight());
    }

    @Test
    public void pullingUpAtTheEndLoadsOnlyInBoth() {
        PullToRefreshScrollView v = scrollView();
        // A 200-pixel upward drag at the end does nothing in the default mode.
        drag(v, 400, 300, 200);
        assertFalse(v.isRefreshing());
        v.setMode(PullToRefreshBase.Mode.BOTH);
        drag(v, 400, 300, 200);
        assertTrue(v.isRefreshing());
        assertEquals("[up]", calls.toString());
    }

    @Test
    public void listHoldsTheHeaderAtPositionZero() {
        Activity activity = start(Activity.class, null);
        PullToRefreshListView v = new PullToRefreshListView(activity, null);
        v.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        v.setOnItemClickListener((parent, view, position, id) -> calls.add(position + ":" + parent.getItemAtPosition(position)));
        activity.setContentView(v);
        ShadowLooper.idleMainLooper();
        ListView list = v.getRefreshableView();
        // Child 0 is the header, so child 1 is the first data row, "a".
        View row = list.getChildAt(1);
        int y = row.getTop() + row.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 100, y, 0));
        // The tap's click is posted to the main looper, and a second of looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The position counts the header, so "a" arrives as position 1, and getItemAtPosition(1)
        // still returns it.
        assertEquals("[1:a]", calls.toString());
    }
}
