/*
 * Shows one recommended item chosen by the "extra_id" intent extra: requestPRDetail fetches an
 * Attraction into detail, fills the header view and the zan counter, then calls loadComments(1) to
 * fill the review list below it. The EndlessLoadingAdapter wraps the DetailCommentAdapter, and
 * through endlessListener it asks for currentPage when the user scrolls to the end. Each page that
 * loads advances currentPage, while pull-to-refresh and a posted review reset it to firstPage. One
 * bottom input panel (comment_layout) serves both top-level comments (replyMode 0) and replies to
 * a tapped review (replyMode 1 with replyToId). After a review is posted,
 * checkExperienceThenSubmit either shows FootprintDialog or sends the experience request directly.
 */
package com.braritor.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.BaseActivity;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.KeyboardLayoutHelper;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.event.ExperienceItem;
import com.braritor.map.adapter.DetailCommentAdapter;
import com.braritor.map.adapter.EndlessLoadingAdapter;
import com.braritor.map.bean.Attraction;
import com.braritor.map.bean.ReviewList;
import com.braritor.map.bean.Review;
import com.braritor.map.listener.EndlessScrollListener;
import com.braritor.map.view.FootprintDialog;
import com.braritor.map.view.PlayRecommendDetailHeadView;
import com.braritor.map.view.VerticalListView;
import com.braritor.map.view.VerticalRefreshLayout;
import com.braritor.my.activity.UserActivity;
import com.braritor.my.event.AccountDetails;
import com.braritor.my.event.AccountEvents;
import com.braritor.yj_ecopark.R;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐详情
 */
public class PlayRecommendDetailActivity extends BaseActivity {
    @BindView(R.id.lv_comment)
    LinearLayout lvComment;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.lv_zan)
    LinearLayout lvZan;
    @BindView(R.id.lv_dh)
    LinearLayout lvDh;
    @BindView(R.id.lv_bottom)
    LinearLayout lvBottom;
    @BindView(R.id.data_list)
    VerticalListView listView;
    @BindView(R.id.pull_to_refresh)
    VerticalRefreshLayout pullToRefresh;
    @BindView(R.id.comment_edit)
    EditText comment_edit;
    @BindView(R.id.delete_edit)
    ImageView deleteEdit;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.submit_layout)
    RelativeLayout submit_layout;
    @BindView(R.id.comment_layout)
    FrameLayout comment_layout;
    @BindView(R.id.listener_layout)
    RelativeLayout listenerLayout;

    /**
     * Pages are numbered from 1. currentPage holds the next page to request, so it becomes 2 once
     * page 1 loads successfully.
     */
    private final int firstPage = 1;
    private int currentPage;
    /**
     * Read once from the intent in onCreate and passed to both the detail request and the
     * review-list request.
     */
    String playId;
    /**
     * Local copy of detail.zan that is adjusted on each tap, so the counter changes without
     * fetching the detail again.
     */
    private int zanCount;
    /**
     * Page size sent to the server; a page that returns fewer reviews than this is treated as the
     * last one.
     */
    private final int pageSize = 20;
    /**
     * The review the next submission answers; sendReview receives it only when replyMode is 1, and
     * null otherwise.
     */
    String replyToId;
    int replyMode;// 回复模式，值为0代表评论，为1代表回复

    EndlessLoadingAdapter endlessAdapter;
    DetailCommentAdapter commentAdapter;//项目评论adapter
    PlayRecommendDetailHeadView headView;
    FootprintDialog footprintDialog;
    /**
     * Stays null until requestPRDetail succeeds; the navigation, zan and submit handlers do
     * nothing while it is null.
     */
    Attraction detail;

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up every
        // annotated view by id in it.
        setContentView(R.layout.fragment_play_recommend_detail);
        setContentViewStyle(3);
        ButterKnife.bind(this);
        currentPage = firstPage;
        playId = getIntent().getStringExtra("extra_id");
        // initViews must run before requestPRDetail, since the response callbacks use headView and
        // the adapters it creates.
        initViews();
        requestPRDetail();
    }



    private void initViews() {
        commentAdapter = new DetailCommentAdapter(this);
        endlessAdapter = new EndlessLoadingAdapter(this, commentAdapter, endlessListener, true);
        headView = new PlayRecommendDetailHeadView(this);
        // The header is added before setAdapter, so list position 0 is the header and review index
        // i sits at position i + 1.
        listView.addHeaderView(headView);
        listView.setAdapter(endlessAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping a review needs a login; without one the user is sent to UserActivity
                // instead of opening the reply box.
                if (!UserSession.isLogin()) {
                    Toast.makeText(PlayRecommendDetailActivity.this, "请登录后发表评论", Toast.LENGTH_SHORT).show();
                    login();
                } else {
                    // Position 0 is the header, and positions beyond commentAdapter's count are
                    // not reviews, so taps on either are ignored.
                    if (position < 1 || position > commentAdapter.getCount()) {
                        return;
                    }
                    // Subtract one for the header: a tap at position 3 replies to the review at
                    // adapter index 2.
                    Review c = commentAdapter.getItem(position - 1);
                    String name = c.getName();
                    replyToId = c.getReviewId();
                    replyMode = 1;
                    showCommentInput();
                    comment_edit.setHint("回复 " + name + ":");
                }
            }
        });
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing fetches the detail again, and that request itself reloads comments
                // from page 1 when it succeeds.
                currentPage = firstPage;
                requestPRDetail();
            }
        });
        footprintDialog = new FootprintDialog(this);
        // The dialog's OK button is the only path that calls submitExperience from here; cancel
        // does nothing.
        footprintDialog.init(FootprintDialog.FootType.IS_EXPERIENCE);
        footprintDialog.setFootprintPopWindowListener(new FootprintDialog.FootprintListener() {
            @Override
            public void OK() {
                submitExperience(true);
            }

            @Override
            public void cancel() {

            }
        });

        //输入文字的监听
        comment_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The limit is 140 characters. With 150 characters the hint reads "已超出10字…" in
                // red; with 100 it reads "剩余40字".
                int count = editable.toString().length();
                if (count > 140) {
                    int xn = count - 140;
                    SpannableString ss = new SpannableString("已超出" + xn + "字，请控制评论字数");
                    ForegroundColorSpan span = new ForegroundColorSpan(0xffcc0000);
                    ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setText(ss);
                } else {
                    int count2 = 140 - count;
                    text.setText("剩余" + count2 + "字");
                }
                // The submit button only looks selected from 2 characters up; clickSubmit still
                // checks the length itself.
                submit.setSelected(count >= 2);
            }
        });
    }

    /**
     * Only the true branch does anything. The success toast appears before the request, and
     * ExperienceItem is posted on a 200 reply so other EventBus subscribers can update.
     */
    private void submitExperience(boolean isEx) {
        if (isEx) {//勾选： 发布此条评论即成为该景点的足迹 ==> 请求“我也去过”
            Toast.makeText(PlayRecommendDetailActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
            RestAdapter.getAdapter().getRestMethod()
                    .experPR(UserSession.getCurrentAccountId(), detail.id, true)
                    .compose(RxTransformers.<HttpResponse<String>>io_main(LoadingStyle.CENTER))
                    .subscribe(new Consumer<HttpResponse<String>>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull HttpResponse<String> response) throws Exception {
                            if (response.getResponseStatus().getCode() != 200) {
                                Toast.makeText(getApplicationContext(), response.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            EventBus.getDefault().post(new ExperienceItem(detail.id, true));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            Toast.makeText(getApplicationContext(), "" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
            // The flag and the header change at once, without waiting for the server reply.
            detail.isExper = true;
            headView.load(detail);//更新headView 中的足迹状态
        }
    }

    /**
     * 加载评论数据
     *
     * @param page
     */
    private void loadComments(final int page) {
        RestAdapter.getAdapter().getRestMethod()
                .getReviewList(playId, pageSize, page, 5)
                .compose(RxTransformers.<HttpResponse<ReviewList>>io_main(LoadingStyle.NO))
                .subscribe(new Consumer<HttpResponse<ReviewList>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull HttpResponse<ReviewList> response) throws Exception {
                        // The refresh spinner stops in both the success and the failure callback.
                        pullToRefresh.setRefreshing(false);
                        if (response.getResponseStatus().getCode() != 200) {
                            // complete takes the same no-more-data flag as below, so passing false
                            // after an error still leaves later pages loadable.
                            endlessAdapter.complete(false);
                            Toast.makeText(getApplicationContext(), response.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response == null
                                || response.getData().getReviews() == null
                                || response.getData().getReviews().size() == 0) {
                            // 没有更多评论数据
                            endlessAdapter.complete(true);
                            // An empty first page shows the empty-comment icon; an empty later
                            // page just ends the endless loading.
                            if (page == 1) {//没有评论数据，显示空评论图标
                                headView.showNoCommentIcon();
                            }
                        } else {
                            // Only page 1 clears the list, so a refresh replaces the reviews while
                            // later pages are appended.
                            if (page == 1) {
                                commentAdapter.clear();
                            }
                            headView.hiddenNoCommentIcon();//隐藏空评论图标
                            commentAdapter.addAll(response.getData().getReviews());
                            // currentPage advances only when a non-empty page arrives, so a failed
                            // page is requested again on the next scroll.
                            currentPage = page + 1;
                            // With pageSize 20, a page of 20 reviews allows further loading; a
                            // page of 7 ends it.
                            boolean noMoreData = response.getData().getReviews().size() < pageSize;
                            endlessAdapter.complete(noMoreData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        pullToRefresh.setRefreshing(false);
                        endlessAdapter.complete(false);
                        Toast.makeText(getApplicationContext(), "" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void checkExperienceThenSubmit() {
        // If the header reports no experience yet, the dialog asks first and its OK calls
        // submitExperience(true); otherwise the request is sent at once.
        if (!headView.getIsExperience()) {//发布此条评论即成为该景点的足迹 ==> 弹出“我去过”窗口
            footprintDialog.show();
        } else {//直接请求“我也去过”
            submitExperience(true);
        }
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when initViews
     * passes it to the adapter.
     */
    private EndlessScrollListener endlessListener = new EndlessScrollListener() {
        @Override
        public void onEndlessBegin() {//异步加载监听：加载更多
            loadComments(currentPage);
        }
    };

    /**
     * 点击非评论框区域隐藏评论
     */
    @OnClick(R.id.comment_layout)
    public void clickCommentLayout(View view) {
        comment_layout.setVisibility(View.GONE);
        comment_edit.setText("");
        comment_edit.setHint("");
        // Closing the panel drops any reply target; replyMode is not reset here, but every path
        // that opens the panel sets it.
        replyToId = "";
        hideSoftKeyboard(comment_layout);
    }

    /**
     * 点击导航
     */
    @OnClick(R.id.lv_dh)
    public void clickLvDh(View view) {
        if (detail != null) {
            // Passes the point coordinates and the title of the loaded detail to
            // DeviceUtils.startMapForLoc.
            DeviceUtils.startMapForLoc(this, detail.point.latitude, detail.point.longitude, detail.title);
        }
    }

    /**
     * 点赞
     */
    @OnClick(R.id.lv_zan)
    public void clickLvZan(View view) {
        if (detail != null) {
            // The icon, counter and detail.isLove are toggled before the request, and the request
            // then carries the new state. Both callbacks only show a toast on failure.
            if (detail.isLove) {
                DeviceUtils.setCompoundDrawables(tvZan, R.drawable.comment_zan_normal, 3);
                zanCount--;
            } else {
                DeviceUtils.setCompoundDrawables(tvZan, R.drawable.comment_zan_press, 3);
                zanCount++;
            }
            tvZan.setText(zanCount + "");
            detail.isLove = !detail.isLove;
            RestAdapter.getAdapter().getRestMethod()
                    .MustTravelIsLove(UserSession.getCurrentAccountId(), detail.id, detail.isLove, 1)
                    .compose(RxTransformers.<HttpResponse<Integer>>io_main(LoadingStyle.NO))
                    .subscribe(new Consumer<HttpResponse<Integer>>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull HttpResponse<Integer> response) throws Exception {
                            if (response.getResponseStatus().getCode() != 200) {
                                Toast.makeText(getApplicationContext(), response.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            Toast.makeText(getApplicationContext(), "" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * 评论
     */
    @OnClick(R.id.lv_comment)
    public void clickLvWrite(View view) {
        // The network check comes before the login check, so an offline user sees only the network
        // toast.
        if (DeviceUtils.isNetConnected()) {
            if (!UserSession.isLogin()) {
                Toast.makeText(this, "请登录后发表评论", Toast.LENGTH_SHORT).show();
                login();
            } else {
                replyMode = 0;
                showCommentInput();
            }
        } else {
            Toast.makeText(this, "网络未连接，请连接网络。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示评论输入框
     */
    private void showCommentInput() {
        comment_layout.setVisibility(View.VISIBLE);
        // The field is made focusable and focused first, so showSoftInput has a focused view to
        // attach the keyboard to.
        comment_edit.setFocusable(true);
        comment_edit.setFocusableInTouchMode(true);
        comment_edit.requestFocus();
        KeyboardLayoutHelper.controlKeyboardLayout(comment_layout, comment_layout);
        InputMethodManager inputManager = (InputMethodManager) comment_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(comment_edit, 0);
    }

    /**
     * 以评论模式直接显示评论输入框
     */
    public void JumpWriteComment() {
        replyMode = 0;
        showCommentInput();
    }

    /**
     * 提交评论
     */
    @OnClick(R.id.submit)
    public void clickSubmit(View view) {
        final String content = comment_edit.getText().toString();
        // Checks run in order: empty, under 2, over 140. "a" gets the second toast and 141
        // characters get the third.
        if (content.length() == 0) {
            Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
            comment_edit.requestFocus();
        } else if (content.length() < 2) {
            Toast.makeText(this, "至少2个字，请不要惜字如金呀~", Toast.LENGTH_SHORT).show();
            comment_edit.requestFocus();
        } else if (content.length() > 140) {
            Toast.makeText(this, "超过字数啦，精简一下吧~", Toast.LENGTH_SHORT).show();
            comment_edit.requestFocus();
        } else if (detail != null) {
            // The reply target is sent only in reply mode, so a stale replyToId cannot attach to a
            // top-level comment.
            RestAdapter.getAdapter().getRestMethod()
                    .sendReview(UserSession.getCurrentUserId(), 5, detail.id, replyMode == 1 ? replyToId : null, content)
                    .compose(RxTransformers.<HttpResponse<String>>io_main(LoadingStyle.NO))
                    .compose(RxTransformers.<String>handleResult())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull String map) throws Exception {
                            // On success the panel is closed, comments reload from page 1 so the
                            // new review appears, and then the footprint flow starts.
                            EventBus.getDefault().post(new AccountDetails.TypeInfo(6));
                            hideSoftKeyboard();
                            comment_layout.setVisibility(View.GONE);
                            currentPage = firstPage;
                            loadComments(currentPage);
                            checkExperienceThenSubmit();
                            comment_edit.setText("");//完成提交后清空评论输入框
                            comment_edit.setHint("");//完成提交后清空hint
                            // Set in memory only; nothing here fetches the detail again.
                            detail.isReview = true;
                        }
                    }, new ErrorConsumer());
            // The panel hides as soon as the request is subscribed, before any result; the text is
            // cleared only in the success callback.
            comment_layout.setVisibility(View.GONE);
        }
    }

    public void login() {
        Intent intent = new Intent(this, UserActivity.class);
        startActivity(intent);
    }

    /**
     * Runs on the main thread and fetches the detail again, so values that depend on the current
     * account, such as isLove, follow an account refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountEvents.AccountRefreshEvent e) {
        requestPRDetail();
    }

    /**
     * The detail is requested with the current account id. On success, detail, the header and the
     * zan counter are replaced from the server, and comments are reloaded from page 1.
     */
    public void requestPRDetail() {
        RestAdapter.getAdapter().getRestMethod()
                .getPRDetail(UserSession.getCurrentAccountId(), playId, 1)
                .compose(RxTransformers.<HttpResponse<Attraction>>io_main(LoadingStyle.NO))
                .subscribe(new Consumer<HttpResponse<Attraction>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull HttpResponse<Attraction> response) throws Exception {
                        if (response.getResponseStatus().getCode() != 200) {
                            // The spinner is stopped here only on failure; after a success,
                            // loadComments stops it.
                            pullToRefresh.setRefreshing(false);
                            Toast.makeText(getApplicationContext(), response.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response != null && response.getData() != null) {
                            detail = response.getData();
                            headView.load(detail);
                            zanCount = detail.zan;
                            tvZan.setText(zanCount + "");
                            // The icon follows the server's isLove, which overrides any earlier
                            // local toggle.
                            int iconID = response.getData().isLove ? R.drawable.comment_zan_press : R.drawable.comment_zan_normal;
                            DeviceUtils.setCompoundDrawables(tvZan, iconID, 3);
                            loadComments(1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        pullToRefresh.setRefreshing(false);
                        Toast.makeText(getApplicationContext(), "" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
