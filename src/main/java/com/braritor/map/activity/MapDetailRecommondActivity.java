/*
 * Lists a spot's comments page by page and sends a new comment or a reply. onCreate reads the
 * intent into spotId and replyId, wires scrolling to loadComments and the send button to
 * sendComment, then loads page 1. loadComments and its callbacks share page, loading and hasMore,
 * so reaching the bottom of the list asks for each next page only once. A successful send reloads
 * page 1 and posts two events.
 */
package com.braritor.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braritor.base.BaseActivity;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.adapter.AttractionCommentAdapter;
import com.braritor.map.bean.Review2;
import com.braritor.map.event.CommentsLoadedEvent;
import com.braritor.map.event.RefreshEvent;
import com.braritor.my.activity.UserActivity;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * All comments of a spot (extra_id, an int; extra_name is the title) with an input bar to comment
 * or, with cid/username, to reply to one comment. type 1 opens the input at once (reply, "been
 * there"), type 0 shows the list first. A sent comment makes the detail pages reload theirs.
 */
public class MapDetailRecommondActivity extends BaseActivity {

    /**
     * Rows asked for per request; a reply with fewer rows than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    ListView commentList;
    TextView emptyView;
    EditText input;
    TextView send;
    AttractionCommentAdapter adapter;

    /**
     * Stays 0 when extra_id is missing or is neither a number nor text.
     */
    private int spotId;
    /**
     * Null or empty means a plain comment; otherwise it is passed to sendComment as the comment
     * being answered.
     */
    private String replyId;
    /**
     * Index of the last page that loaded; the next scroll asks for page + 1.
     */
    private int page = 1;
    /**
     * True while a request is in flight, so scroll callbacks that arrive meanwhile start nothing.
     */
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_detail_recommond);
        commentList = (ListView) findViewById(R.id.recommond_list);
        emptyView = (TextView) findViewById(R.id.recommond_empty);
        input = (EditText) findViewById(R.id.recommond_input);
        send = (TextView) findViewById(R.id.recommond_send);

        // extra_id may arrive as an Integer, a Long or numeric text, so it is read untyped; text
        // like "12" becomes 12, and other text makes parseInt throw.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("extra_id");
        if (id instanceof Number) {
            spotId = ((Number) id).intValue();
        } else if (id instanceof String) {
            spotId = Integer.parseInt((String) id);
        }
        String name = getIntent().getStringExtra("extra_name");
        setTitle(TextUtils.isEmpty(name) ? "评论" : name);
        replyId = getIntent().getStringExtra("cid");
        String username = getIntent().getStringExtra("username");
        input.setHint(TextUtils.isEmpty(replyId) ? "写评论" : "回复" + username);
        send.setText("发送");
        emptyView.setText("暂无评论");

        adapter = new AttractionCommentAdapter(this);
        commentList.setAdapter(adapter);
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This holds on every scroll callback while the last row is visible; the guards in
                // loadComments turn the repeats into one request, and totalItemCount > 0 keeps an
                // empty list from asking for page 2.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadComments(page + 1);
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        // type 1 focuses the input and opens the keyboard before the list has loaded.
        if (getIntent().getIntExtra("type", 0) == 1) {
            input.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        loadComments(1);
    }

    private void loadComments(final int pageIndex) {
        // Page 1 always passes, even after hasMore went false, so the reload after a send works;
        // later pages need a full previous page.
        if (loading || (pageIndex > 1 && !hasMore)) {
            return;
        }
        loading = true;
        getRestMethod().getComments(spotId, PAGE_SIZE, pageIndex)
                .compose(RxTransformers.<List<Review2>>handleResult())
                .compose(RxTransformers.<List<Review2>>io_main(pageIndex == 1 ? LoadingStyle.FULL : LoadingStyle.NO))
                .subscribe(new Consumer<List<Review2>>() {
                    @Override
                    public void accept(@NonNull List<Review2> reviews) throws Exception {
                        loading = false;
                        // Page 1 replaces the rows, and any other page appends to them.
                        if (pageIndex == 1) {
                            adapter.clear();
                        }
                        adapter.addAll(reviews);
                        page = pageIndex;
                        // For example, 20 rows leave hasMore true so the next bottom scroll asks
                        // for page + 1; 7 rows set it false and paging stops.
                        hasMore = reviews.size() >= PAGE_SIZE;
                        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On failure page and hasMore are unchanged, so the next scroll to the
                        // bottom retries the same page.
                        loading = false;
                        new ErrorConsumer().accept(throwable);
                    }
                });
    }

    private void sendComment() {
        // Without a login the user is sent to the login screen and the typed text stays in the
        // input.
        if (!UserSession.isLogin()) {
            showToast("请登录后发表评论");
            startActivity(new Intent(this, UserActivity.class));
            return;
        }
        if (!DeviceUtils.isNetConnected()) {
            showToast("网络未连接，请连接网络。");
            return;
        }
        // Length is checked after trimming and must be 2 to 140 characters; for example " a "
        // trims to one character and is refused.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请填写内容");
            return;
        } else if (content.length() < 2) {
            showToast("至少2个字，请不要惜字如金呀~");
            return;
        } else if (content.length() > 140) {
            showToast("超过字数啦，精简一下吧~");
            return;
        }
        getRestMethod().sendComment(UserSession.getCurrentAccountId(), spotId, null, replyId, content)
                .compose(RxTransformers.<HttpResponse<String>>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<HttpResponse<String>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<String> response) throws Exception {
                        // Any code other than 200 shows the server's message and keeps the text,
                        // so the user can send again.
                        if (response.getResponseStatus().getCode() != 200) {
                            showToast(response.getResponseStatus().getMessage());
                            return;
                        }
                        showToast("发布成功");
                        input.setText("");
                        hideSoftKeyboard(input);
                        // Reloading page 1 bypasses the hasMore guard and replaces the list, so
                        // the new comment is picked up.
                        loadComments(1);
                        EventBus.getDefault().post(new CommentsLoadedEvent());
                        EventBus.getDefault().post(new RefreshEvent());
                    }
                }, new ErrorConsumer());
    }
}
