/*
 * Tests of the teacher's screens reached from the space tab: publishing a post, picking a name to
 * mention, and unfollowing and following from the following list, including the failure when the
 * network is cut. openHome signs in, opens the space and waits for its first load before it clicks
 * the given view. Each test then starts the next screen from the intent that this click produced.
 */
package com.ralnodor.EducationCloudClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.views.AddDynamicActivity;
import com.ralnodor.EducationCloudClient.views.AtActivity;
import com.ralnodor.EducationCloudClient.views.HomepageView;
import com.ralnodor.EducationCloudClient.views.UserFollowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FollowTest extends PlatformTest {
    private Activity home;
    private ListView feed;

    private void openHome(int click) throws Exception {
        home = start(HomepageView.class, new Intent().putExtra("userInfo", signIn(true)));
        home.findViewById(R.id.homepage_tab_second).performClick();
        feed = (ListView) home.findViewById(R.id.fragment_dynamic_listview);
        // The click waits until the feed has an adapter, that is, until the first load is done.
        waitFor(() -> feed.getAdapter() != null);
        home.findViewById(click).performClick();
    }

    private static String rowText(ListView list, int row, int id) {
        // Inflates a fresh row from the adapter, so it shows the adapter's current data and not
        // whatever the list last laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void publishReloadsTheSpace() throws Exception {
        openHome(R.id.fragment_add_dynamic);
        AddDynamicActivity add = start(AddDynamicActivity.class, nextStarted());
        Object before = feed.getAdapter();
        add.findViewById(R.id.add_dynamic_send).performClick();
        // An empty body is refused with a toast before anything is sent.
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        String body = "新动态" + System.nanoTime();
        ((EditText) add.findViewById(R.id.add_dynamic_text)).setText(body);
        add.findViewById(R.id.add_dynamic_send).performClick();
        // The publish screen closes, and the space swaps in a new adapter once its reload
        // finishes.
        waitFor(() -> add.isFinishing() && feed.getAdapter() != before);
        assertEquals(body, rowText(feed, 0, R.id.dynamic_text_count));
    }

    @Test
    public void mentionInsertsTheChosenName() throws Exception {
        openHome(R.id.fragment_add_dynamic);
        AddDynamicActivity add = start(AddDynamicActivity.class, nextStarted());
        add.findViewById(R.id.add_dynamic_at).performClick();
        Intent request = nextStarted();
        AtActivity at = start(AtActivity.class, request);
        ListView friends = (ListView) at.findViewById(R.id.at_friends_list);
        // The friend list starts with two entries, and typing "张" filters it down to one.
        waitFor(() -> friends.getAdapter().getCount() == 2);
        ((EditText) at.findViewById(R.id.at_search)).setText("张");
        assertEquals(1, friends.getAdapter().getCount());
        friends.performItemClick(null, 0, 0);
        // The picker answers with result code 2, and that code is passed back unchanged below.
        assertEquals(2, shadowOf(at).getResultCode());
        EditText text = (EditText) add.findViewById(R.id.add_dynamic_text);
        text.setText("你好");
        // The cursor sits after "你好", where the mention is inserted.
        text.setSelection(2);
        shadowOf(add).receiveResult(request, 2, shadowOf(at).getResultIntent());
        // The mention is inserted as "@", the chosen name and a trailing space.
        assertEquals("你好@张老师 ", text.getText().toString());
    }

    private static int image(ListView list, int row, int id) {
        ImageView v = (ImageView) list.getAdapter().getView(row, null, list).findViewById(id);
        // A hidden image counts as 0; otherwise the drawable's resource id shows which icon is
        // set.
        return v.getVisibility() == View.VISIBLE ? shadowOf(v.getDrawable()).getCreatedFromResId() : 0;
    }

    private static void choose(ListView list, int row) {
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_fo_add).performClick();
        // The follow button asks for confirmation, and the dialog's right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_right).performClick();
    }

    @Test
    public void followingListUnfollowsAndFollows() throws Exception {
        openHome(R.id.fragment_layout_following);
        UserFollowActivity follow = start(UserFollowActivity.class, nextStarted());
        ListView list = (ListView) follow.findViewById(R.id.user_follow_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("张老师", rowText(list, 1, R.id.follow_text_name));
        // Row 0 is followed but not mutual, so it has no friend icon, while row 1 shows the friend
        // icon.
        assertEquals(R.drawable.fo_ing, image(list, 0, R.id.btn_fo_add));
        assertEquals(0, image(list, 0, R.id.btn_fo_friend));
        assertEquals(R.drawable.fo_friend, image(list, 1, R.id.btn_fo_friend));
        choose(list, 1);
        // Unfollowing row 1 switches its button to fo_add and drops the friend icon; following
        // again restores both.
        waitFor(() -> image(list, 1, R.id.btn_fo_add) == R.drawable.fo_add);
        assertEquals(0, image(list, 1, R.id.btn_fo_friend));
        choose(list, 1);
        waitFor(() -> image(list, 1, R.id.btn_fo_add) == R.drawable.fo_ing);
        assertEquals(R.drawable.fo_friend, image(list, 1, R.id.btn_fo_friend));

        // After cutNetwork, requests fail at once with no retries.
        cutNetwork();
        choose(list, 1);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closes on failure too, and the error toast follows.
        waitFor(() -> !loading.isShowing());
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }
}
