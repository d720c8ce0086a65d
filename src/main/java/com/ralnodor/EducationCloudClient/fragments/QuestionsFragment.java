/*
 * Shows a question-and-answer screen with two modes. One is an online list of all questions,
 * filtered by type and keyword. The other is a personal center whose ViewPager pages hold the
 * user's own questions and the questions the user answered. Each list is filled by a paged HTTP
 * GET whose handler parses the JSON into QuestionsModel items, appends them to a list shared with
 * an adapter and posts a QuestionsEvents, after which onEventMainThread refreshes the adapter and
 * the pull-to-refresh widgets. Each list has a page counter that goes up on pull-up, resets to 1
 * on pull-down or a new search, and steps back by one when a request fails.
 */
package com.ralnodor.EducationCloudClient.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.adapter.QuestionsAdapter;
import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.common.pulltorefresh.PullToRefreshBase;
import com.ralnodor.EducationCloudClient.common.pulltorefresh.PullToRefreshListView;
import com.ralnodor.EducationCloudClient.common.pulltorefresh.PullToRefreshScrollView;
import com.ralnodor.EducationCloudClient.events.EventsConfig;
import com.ralnodor.EducationCloudClient.events.QuestionsEvents;
import com.ralnodor.EducationCloudClient.models.QuestionsModel;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.EducationCloudClient.utilities.SetListViewHeight;
import com.ralnodor.EducationCloudClient.views.QuestionsDetailActivity;
import com.ralnodor.EducationCloudClient.views.QuestionsNewActivity;
import com.ralnodor.utilities.ToastUtil;
import com.ralnodor.utilities.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the click listener for the title tabs, the filter, search, ask and
 * personal-tab buttons, and the two filter items in the sort popup.
 */
public class QuestionsFragment extends Fragment implements View.OnClickListener {

    private static String TAG = QuestionsFragment.class.getSimpleName();
    private View fragmentview;
    private Dialog filterDialog;
    private TextView tvTitleOnline, tvTitleCenter, tvFilter, tvFilterHot, tvFilterLast, tvAsk, btnMyAnswers, btnMyQuestions;
    private ImageButton btnSearch;
    private PullToRefreshListView listViewMyQuestions, listViewMyAnswers;
    private EditText editSearch;
    private ListView listView;
    private AsyncHttpClient client;
    private Context context;
    private EduApplication app;
    private LinearLayout layoutCenter;
    private PullToRefreshScrollView scrollViewOnline;
    private QuestionsAdapter questionsAdapter, myQuestionsAdapter, myAnswersAdapter;
    private List<QuestionsModel> questionsList, listMyQuestions, listMyAnswers;
    /**
     * One-based page counters for the online list, my questions and my answers; each is sent as
     * the p parameter and compared with the server's totalPages.
     */
    private int currentOnlinePage = 1, currentMyQuestionPage = 1, currentMyAnswersPage = 1;
    private UserInfo userInfo;
    /**
     * Question type sent as qtype: 2 by default and after the "last" filter item, 1 after the
     * "hot" item; it also indexes currentQtypes as currentQtype - 1.
     */
    private int currentQtype = 2;
    /**
     * Filter labels read by onEventMainThread: qtype 2 shows index 1 and qtype 1 shows index 0.
     */
    private String[] currentQtypes = {"热门问题", "最新问题", "", "精华问题"};
    private ViewPager viewPager;
    private List<View> viewList;
    private ImageView imageView;
    /**
     * offset is half the screen width in pixels, set in initImageView; pos is the pager page last
     * selected, used as the start point of the indicator animation.
     */
    private int offset = 0;
    private int pos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.questions_fragment, container, false);
        context = inflater.getContext();
        app = (EduApplication) context.getApplicationContext();
        userInfo = app.getUserInfo();
        // Registered here and unregistered in onDestroyView, so the event callbacks below are tied
        // to the lifetime of the views they update.
        EventBus.getDefault().register(this);
        initImageView(fragmentview);
        // initViewPager must run before init: it assigns listViewMyQuestions and
        // listViewMyAnswers, which init then gives adapters, so swapping the calls would make init
        // dereference null fields.
        initViewPager(fragmentview);
        init(fragmentview);
        // The client is fetched before the two requests below, which use it; the online list is
        // first requested later, in onStart.
        client = app.getClient();
        httpGetMyQuestions(currentMyQuestionPage);
        httpGetMyAnswer(currentMyAnswersPage);
        return fragmentview;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On each start, for example when returning from the detail or new-question screen, the
        // online list is dropped and page 1 is reloaded with the current type and whatever keyword
        // is still in the search box.
        currentOnlinePage = 1;
        questionsList.clear();
        httpGetQuestionsList(String.valueOf(currentQtype), editSearch.getText().toString(), currentOnlinePage);
    }

    public void init(View v) {
        tvTitleOnline = (TextView) v.findViewById(R.id.questions_fragment_title1);
        tvTitleCenter = (TextView) v.findViewById(R.id.questions_fragment_title2);
        tvFilter = (TextView) v.findViewById(R.id.questions_fragment_filter);
        listView = (ListView) v.findViewById(R.id.questions_fragment_list);
        tvAsk = (TextView) v.findViewById(R.id.questions_fragment_ask);
        editSearch = (EditText) v.findViewById(R.id.questions_fragment_search);
        layoutCenter = (LinearLayout) v.findViewById(R.id.questions_fragment_center);
        scrollViewOnline = (PullToRefreshScrollView) v.findViewById(R.id.questions_fragment_online);
        btnSearch = (ImageButton) v.findViewById(R.id.questions_fragment_search_btn);
        btnMyAnswers = (TextView) v.findViewById(R.id.questions_fragment_my_answers);
        btnMyQuestions = (TextView) v.findViewById(R.id.questions_fragment_my_questions);
        viewPager = (ViewPager) v.findViewById(R.id.questions_fragment_vpager);
        // These three lists are shared with their adapters and the HTTP handlers append to the
        // same objects, so elsewhere they are cleared in place rather than replaced.
        questionsList = new ArrayList<QuestionsModel>();
        listMyQuestions = new ArrayList<QuestionsModel>();
        listMyAnswers = new ArrayList<QuestionsModel>();
        myQuestionsAdapter = new QuestionsAdapter(context, listMyQuestions);
        questionsAdapter = new QuestionsAdapter(context, questionsList);
        myAnswersAdapter = new QuestionsAdapter(context, listMyAnswers);
        listView.setAdapter(questionsAdapter);
        listViewMyQuestions.setAdapter(myQuestionsAdapter);
        listViewMyAnswers.setAdapter(myAnswersAdapter);
        SetListViewHeight.setListViewHeightBasedOnChildren(listView);
        tvAsk.setOnClickListener(this);
        tvTitleCenter.setOnClickListener(this);
        tvTitleOnline.setOnClickListener(this);
        btnMyQuestions.setOnClickListener(this);
        btnMyAnswers.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        // The plain online ListView has no header row, so the clicked position indexes
        // questionsList directly.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                Intent intent = new Intent(context, QuestionsDetailActivity.class);
                intent.putExtra("questionId", questionsList.get(position).getQuestionId());
                startActivity(intent);
            }
        });
        listViewMyQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // the pull-to-refresh header takes position 0
                Intent intent = new Intent(context, QuestionsDetailActivity.class);
                intent.putExtra("questionId", listMyQuestions.get(position - 1).getQuestionId());
                startActivity(intent);

            }
        });
        // The keyboard action key hides the soft keyboard using the focused view's window token,
        // then restarts the online search from page 1 with the typed keyword and the current type;
        // returning true marks the action as handled.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                ((InputMethodManager) editSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                currentOnlinePage = 1;
                questionsList.clear();
                httpGetQuestionsList(String.valueOf(currentQtype), editSearch.getText().toString(), currentOnlinePage);
                return true;
            }
        });
        // Pull-down reloads page 1 and pull-up appends the next page. onRefreshComplete is called
        // as soon as the request is sent, so the spinner closes before the reply arrives and the
        // rows appear later through onEventMainThread.
        scrollViewOnline.setMode(PullToRefreshBase.Mode.BOTH);
        scrollViewOnline.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                currentOnlinePage = 1;
                questionsList.clear();
                httpGetQuestionsList(String.valueOf(currentQtype), editSearch.getText().toString(), currentOnlinePage);
                scrollViewOnline.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: with pages 1 and 2 loaded the counter is 2, so this requests page 3 and
                // appends its rows below the rows already shown.
                currentOnlinePage = currentOnlinePage + 1;
                httpGetQuestionsList(String.valueOf(currentQtype), editSearch.getText().toString(), currentOnlinePage);
                scrollViewOnline.onRefreshComplete();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops focus from the search box each time the fragment resumes, so it is not left
        // focused after returning from another screen.
        editSearch.clearFocus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The two filter items exist only in the sort popup, so sortPopupWindow has been set
            // when these cases run. Each case resets to page 1, sets the type, empties the keyword
            // in both the box and the request, reloads and closes the popup.
            case R.id.last:
                currentOnlinePage = 1;
                currentQtype = 2;
                questionsList.clear();
                editSearch.setText("");
                httpGetQuestionsList(String.valueOf(currentQtype), "", currentOnlinePage);
                sortPopupWindow.dismiss();
                break;
            case R.id.hot:
                currentOnlinePage = 1;
                currentQtype = 1;
                questionsList.clear();
                editSearch.setText("");
                httpGetQuestionsList(String.valueOf(currentQtype), "", currentOnlinePage);
                sortPopupWindow.dismiss();
                break;
            // The two title tabs switch between the online scroll view and the personal-center
            // layout, and the tab whose content is shown is disabled.
            case R.id.questions_fragment_title1:
                layoutCenter.setVisibility(View.GONE);
                scrollViewOnline.setVisibility(View.VISIBLE);
                tvTitleOnline.setEnabled(false);
                tvTitleCenter.setEnabled(true);
                break;
            case R.id.questions_fragment_title2:
                layoutCenter.setVisibility(View.VISIBLE);
                scrollViewOnline.setVisibility(View.GONE);
                tvTitleOnline.setEnabled(true);
                tvTitleCenter.setEnabled(false);
                break;
            case R.id.questions_fragment_ask:
                Intent intent = new Intent(context, QuestionsNewActivity.class);
                startActivity(intent);
                break;
            // The search button repeats the keyboard-action search but does not touch the soft
            // keyboard.
            case R.id.questions_fragment_search_btn:
                currentOnlinePage = 1;
                questionsList.clear();
                httpGetQuestionsList(String.valueOf(currentQtype), editSearch.getText().toString(), currentOnlinePage);
                break;
            case R.id.questions_fragment_filter:
                showSelectWindow(tvFilter);
                break;
            // Personal tabs recolor the labels and move the pager; onPageSelected applies the same
            // colors when the page changes, so tapping and swiping end in the same state.
            case R.id.questions_fragment_my_questions:
                btnMyQuestions.setTextColor(Color.parseColor("#1658b4"));
                btnMyAnswers.setTextColor(Color.parseColor("#000000"));
                viewPager.setCurrentItem(0);
                break;
            case R.id.questions_fragment_my_answers:
                btnMyQuestions.setTextColor(Color.parseColor("#000000"));
                btnMyAnswers.setTextColor(Color.parseColor("#1658b4"));
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Popup with the hot and last filter items; showSelectWindow builds a new instance on each
     * call, and the filter cases in onClick dismiss it.
     */
    PopupWindow sortPopupWindow;

    public void showSelectWindow(View view) {


        View contentView = LayoutInflater.from(context).inflate(R.layout.questions_filter_dialog, null);
        // Non-focusable popup sized to its content; its items use this fragment as click listener,
        // so choices are handled in onClick.
        sortPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        tvFilterLast = (TextView) contentView.findViewById(R.id.last);
        tvFilterHot = (TextView) contentView.findViewById(R.id.hot);
        tvFilterHot.setOnClickListener(this);
        tvFilterLast.setOnClickListener(this);
        sortPopupWindow.setTouchable(true);
        // Returning false lets every touch go through the popup's normal handling.
        sortPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A background drawable together with setOutsideTouchable(true) lets a tap outside the
        // popup close it.
        sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sortPopupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Shown directly below the filter label with no offset.
        sortPopupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * Requests one page of the online question list for the given type and keyword. On success the
     * rows are appended to questionsList, so callers that want a fresh list clear it first and
     * pass page 1.
     */
    public void httpGetQuestionsList(String qtype, String keyword, final int pageNo) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("qtype", qtype);
        params.put("p", pageNo);
        client.get("http://www.edu-portal.example/sns/index.php?app=mobileapi&mod=OnlineAnswer&act=getAllQuestionList", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes);
                    // strip a leading UTF-8 byte order mark
                    if (result.startsWith("\ufeff")) {
                        result = result.substring(1);
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // The check uses the currentOnlinePage field, not pageNo. Example: with
                    // totalPages 3 and the counter at 4 after a pull-up, 3 < 4, so no rows are
                    // added and the all-loaded event is posted; pages 1 to 3 have their data array
                    // parsed.
                    if (jsonObject.getInt("totalPages") < currentOnlinePage) {
                        EventBus.getDefault().post(new QuestionsEvents(EventsConfig.QUESTIONS_GET_LIST_ALL_F));
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each element's ctime, title, status, answer_count and qid become one
                        // QuestionsModel. A missing or mistyped key throws JSONException, which is
                        // caught below and ends parsing with no event posted, leaving the rows
                        // added so far in the list.
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            QuestionsModel questionsModel = new QuestionsModel();
                            questionsModel.setTime(jsonArray.getJSONObject(i1).getLong("ctime"));
                            questionsModel.setTitle(jsonArray.getJSONObject(i1).getString("title"));
                            questionsModel.setState(jsonArray.getJSONObject(i1).getString("status"));
                            questionsModel.setNumber(jsonArray.getJSONObject(i1).getInt("answer_count"));
                            questionsModel.setQuestionId(jsonArray.getJSONObject(i1).getString("qid"));
                            questionsList.add(questionsModel);
                        }
                        // The list is changed here, but the adapter is only notified when
                        // onEventMainThread receives this event.
                        EventBus.getDefault().post(new QuestionsEvents(EventsConfig.QUESTIONS_GET_LIST_SUCCESS));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Steps the counter back so the next pull-up asks for the same page again: a
                // failed page 2 leaves the counter at 1 and the next pull-up requests 2, while a
                // failed page 1 leaves it at 0.
                currentOnlinePage = pageNo - 1;
                ToastUtil.showErrorToast(context, "获取失败");
            }
        });
    }

    /**
     * Requests one page of the current user's questions: type 1 selects this list on the endpoint
     * that httpGetMyAnswer also uses, and muid carries Util.MD5 of the uid alongside the uid
     * itself.
     */
    public void httpGetMyQuestions(final int pageNo) {
        RequestParams params = new RequestParams();
        params.put("uid", userInfo.getUid());
        params.put("muid", Util.MD5(userInfo.getUid()));
        params.put("p", pageNo);
        params.put("type", 1);
        client.get("http://www.edu-portal.example/sns/index.php?app=mobileapi&mod=OnlineAnswer&act=getQuestionListByUid", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes);
                    // strip a leading UTF-8 byte order mark
                    if (result.startsWith("\ufeff")) {
                        result = result.substring(1);
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // Past the last page two events are posted: the all-loaded event, which ends
                    // refreshing with a notice, and the success event, which also completes the
                    // refresh and notifies the adapter.
                    if (jsonObject.getInt("totalPages") < currentMyQuestionPage) {
                        EventBus.getDefault().post(new QuestionsEvents(EventsConfig.QUESTIONS_GET_LIST_ALL));
                        EventBus.getDefault().post(new QuestionsEvents(EventsConfig.QUESTIONS_GET_MY_QUESTIONS_SUCCESS));
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            QuestionsModel questionsModel = new QuestionsModel();
                            questionsModel.setTime(jsonArray.getJSONObject(i1).getLong("ctime"));
                            questionsModel.setTitle(jsonArray.getJSONObject(i1).getString("title"));
                            questionsModel.setState(jsonArray.getJSONObject(i1).getString("status"));
                            questionsModel.setNumber(jsonArray.getJSONObject(i1).getInt("answer_count"));
                            questionsModel.setQuestionId(jsonArray.getJSONObject(i1).getString("qid"));
                            listMyQuestions.add(questionsModel);
                        }
                        EventBus.getDefault().post(new QuestionsEvents(EventsConfig.QUESTIONS_GET_MY_QUESTIONS_SUCCESS));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Rolls the counter back as in httpGetQuestionsList and stops the spinner here,
                // because no event is posted on failure.
                currentMyQuestionPage = pageNo - 1;
                listViewMyQuestions.onRefreshComplete();
                ToastUtil.showErrorToast(context, "获取失败");
            }
        });
    }

    /**
     * Same request as httpGetMyQuestions but with type 2, filling listMyAnswers and using
     * currentMyAnswersPage.
     */
    public void httpGetMyAnswer(final int pageNo) {
        RequestParams params = new RequestParams();
        params.put("uid", userInfo.getUid());
        params.put("muid", Util.MD5(userInfo.getUid()));
        params.put("p", pageNo);
        params.put("type", 2);
        client.get("http://www.edu-portal.example/sns/index.php?app=mobileapi&mod=OnlineAnswer&act=getQuestionListByUid", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes);
                    // strip a leading UTF-8 byte order mark
                    if (result.startsWith("\ufeff")) {
                        result = result.substring(1);
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // Unlike httpGetMyQuestions, only the all-loaded event is posted past the last
                    // page; its handler completes the refresh if one of the lists is refreshing.
                    if (jsonObject.getInt("totalPages") < currentMyAnswersPage) {
                        EventBus.getDefault().post(new QuestionsEvents(EventsConfig.QUESTIONS_GET_LIST_ALL));
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            QuestionsModel questionsModel = new QuestionsModel();
                            questionsModel.setTime(jsonArray.getJSONObject(i1).getLong("ctime"));
                            questionsModel.setTitle(jsonArray.getJSONObject(i1).getString("title"));
                            questionsModel.setState(jsonArray.getJSONObject(i1).getString("status"));
                            questionsModel.setNumber(jsonArray.getJSONObject(i1).getInt("answer_count"));
                            questionsModel.setQuestionId(jsonArray.getJSONObject(i1).getString("qid"));
                            listMyAnswers.add(questionsModel);
                        }
                        EventBus.getDefault().post(new QuestionsEvents(EventsConfig.QUESTIONS_GET_MY_ANSWERS_SUCCESS));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                currentMyAnswersPage = pageNo - 1;
                listViewMyAnswers.onRefreshComplete();
                ToastUtil.showErrorToast(context, "获取失败");
            }
        });
    }

    /**
     * EventBus calls this on a background thread for each posted QuestionsEvents; it only reads
     * the type and changes no state.
     */
    public void onEventAsync(QuestionsEvents event) throws IOException {
        event.getType();
    }

    /**
     * Runs on the main thread, so all adapter and view updates requested by the HTTP handlers
     * happen here. Both online cases set the filter label from currentQtype, notify the adapter
     * and pass the list to SetListViewHeight again so the new rows are measured.
     */
    public void onEventMainThread(QuestionsEvents event) {
        switch (event.getType()) {
            case EventsConfig.QUESTIONS_GET_LIST_SUCCESS:
                tvFilter.setText(currentQtypes[currentQtype - 1]);
                questionsAdapter.notifyDataSetChanged();
                SetListViewHeight.setListViewHeightBasedOnChildren(listView);
                break;
            case EventsConfig.QUESTIONS_GET_LIST_ALL_F:
                tvFilter.setText(currentQtypes[currentQtype - 1]);
                questionsAdapter.notifyDataSetChanged();
                SetListViewHeight.setListViewHeightBasedOnChildren(listView);
                ToastUtil.showNoticeToast(context, "已加载全部！");
                break;
            case EventsConfig.QUESTIONS_GET_LIST_ALL:
                // This event is shared by both personal lists, so when either of them is
                // refreshing it completes the refresh on both and shows the notice; otherwise it
                // does nothing.
                if (listViewMyQuestions.isRefreshing() || listViewMyAnswers.isRefreshing()) {
                    listViewMyQuestions.onRefreshComplete();
                    listViewMyAnswers.onRefreshComplete();
                    ToastUtil.showNoticeToast(context, "已加载全部！");
                }
                break;
            case EventsConfig.QUESTIONS_GET_MY_QUESTIONS_SUCCESS:
                listViewMyQuestions.onRefreshComplete();
                myQuestionsAdapter.notifyDataSetChanged();
                break;
            case EventsConfig.QUESTIONS_GET_MY_ANSWERS_SUCCESS:
                listViewMyAnswers.onRefreshComplete();
                myAnswersAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Inflates the two personal pages from their own layouts, stores their pull-to-refresh lists
     * in fields and hands the pages to the ViewPager. Page 0 is my questions and page 1 is my
     * answers, matching the indexes used in onClick and onPageSelected.
     */
    @SuppressLint("InflateParams")
    private void initViewPager(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.questions_fragment_vpager);
        viewList = new ArrayList<View>();

        LayoutInflater mInflater = getActivity().getLayoutInflater();
        View myQuestionsView = mInflater
                .inflate(R.layout.questions_my_questions, null);
        listViewMyQuestions = (PullToRefreshListView) myQuestionsView.findViewById(R.id.questions_fragment_list_my_questions);
        View myAnswersView = mInflater
                .inflate(R.layout.questions_my_answers, null);
        listViewMyAnswers = (PullToRefreshListView) myAnswersView.findViewById(R.id.questions_fragment_list_my_answers);

        viewList.add(myQuestionsView);
        viewList.add(myAnswersView);

        viewPager.setAdapter(new MyPagerAdapter(viewList));
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        listViewMyQuestions.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull-down clears the list and reloads page 1, and pull-up asks for the next page; for
        // pull-down the spinner is closed by onEventMainThread or onFailure once the reply
        // arrives.
        listViewMyQuestions.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listMyQuestions.clear();
                currentMyQuestionPage = 1;
                httpGetMyQuestions(currentMyQuestionPage);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentMyQuestionPage = currentMyQuestionPage + 1;
                // On pull-up the spinner is closed before the request is sent, unlike pull-down.
                listViewMyQuestions.onRefreshComplete();
                httpGetMyQuestions(currentMyQuestionPage);
            }
        });

        listViewMyAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                Intent intent = new Intent(context, QuestionsDetailActivity.class);
                // Positions on this list also count the pull-to-refresh header, so position 1 is
                // the first answer.
                intent.putExtra("questionId", listMyAnswers.get(position - 1).getQuestionId());
                startActivity(intent);
            }
        });
        listViewMyAnswers.setMode(PullToRefreshBase.Mode.BOTH);
        listViewMyAnswers.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                listMyAnswers.clear();
                currentMyAnswersPage = 1;
                httpGetMyAnswer(currentMyAnswersPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentMyAnswersPage = currentMyAnswersPage + 1;
                httpGetMyAnswer(currentMyAnswersPage);
            }
        });
    }

    /**
     * Pager adapter over a fixed list of prebuilt views. Each page's key object is its own view,
     * so instantiateItem adds and returns that view and isViewFromObject compares by identity;
     * saveState keeps nothing to restore.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Removes the page's view from the pager; the view stays in mListViews, so instantiateItem
         * can add the same instance back later.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }

    /**
     * Keeps the personal tab labels and the sliding indicator in step with the page shown, whether
     * a tab tap or a swipe changed it.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {

            // slide the tab indicator from the previous page to the selected one
            Animation animation = new TranslateAnimation(offset * pos, offset * index, 0, 0);
            // pos is updated only after the animation is built, because the start x uses the
            // previous page. Example: on a 1080-pixel-wide screen offset is 540, so going from
            // page 0 to 1 slides the indicator from x 0 to 540, and going back slides it from 540
            // to 0.
            pos = index;


            if (pos == 0) {
                btnMyQuestions.setTextColor(Color.parseColor("#1658b4"));
                btnMyAnswers.setTextColor(Color.parseColor("#000000"));
            } else {
                btnMyQuestions.setTextColor(Color.parseColor("#000000"));
                btnMyAnswers.setTextColor(Color.parseColor("#1658b4"));
            }

            // Fill-after keeps the indicator at its end position once the 300 ms slide ends, since
            // a TranslateAnimation on its own does not move the view.
            animation.setFillAfter(true);
            animation.setDuration(300);

            imageView.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Finds the tab indicator and sets offset to half the display width, one step per page for the
     * two pages; for example, a 720-pixel-wide display gives 360.
     */
    private void initImageView(View v) {
        imageView = (ImageView) v.findViewById(R.id.img_table_now);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        offset = dm.widthPixels / 2;
    }
}
