/*
 * Shows all comments for one tag as a paged list with pull-to-refresh and a header of tag counts.
 * newInstance stores tagId, title and dataType both in fields and in the arguments Bundle, and
 * onCreate reads them back. setupList puts the header above the comments and wraps the comment
 * adapter in an EndlessLoadingAdapter. It then requests the header tags. Comment pages come from
 * requestComment, which is triggered by the endless scroll listener, pull-to-refresh and two event
 * bus events. All of these share and reset pageNo and lastCommentId. The "发表" menu opens
 * RecommendActivity, but only for a logged-in user.
 */
package com.braritor.map.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.BaseEventFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.RecommendActivity;
import com.braritor.map.adapter.EndlessLoadingAdapter;
import com.braritor.map.adapter.RecommentListAdapter;
import com.braritor.map.bean.CommentInfo2;
import com.braritor.map.bean.ItemCount;
import com.braritor.map.event.ItemIdEvent;
import com.braritor.map.event.RefreshEvent;
import com.braritor.map.listener.EndlessScrollListener;
import com.braritor.map.view.CommentHeadView;
import com.braritor.map.view.VerticalListView;
import com.braritor.map.view.VerticalRefreshLayout;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐评论列表
 */
public class RecommentListFragment extends BaseEventFragment {

    /**
     * tagId keys both requests and is passed on to RecommendActivity as extra_id.
     */
    String tagId;
    String title;

    int dataType;
    @BindView(R.id.data_list)
    VerticalListView listView;
    RecommentListAdapter commentAdapter;
    CommentHeadView headView;
    private EndlessLoadingAdapter endlessAdapter;
    @BindView(R.id.pull_to_refresh)
    VerticalRefreshLayout pullToRefresh;

    /** 第一页页码 */
    final int firstPage = 1;
    /** 每页数据条数 */
    int pageSize = 10;
    /** 页码 */
    int pageNo = 1;
    /**
     * Sent with each comment page request. Pull-to-refresh resets it to "0", and an ItemIdEvent
     * replaces it with the event's id.
     */
    String lastCommentId = "0";

    /**
     * The arguments are kept in a Bundle as well as in fields, so they are restored if the
     * system recreates the fragment.
     */
    public static RecommentListFragment newInstance(String tagId, String title, int dataType) {
        RecommentListFragment fragment = new RecommentListFragment();
        fragment.tagId = tagId;
        fragment.title = title;
        fragment.dataType = dataType;
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        args.putString("title", title);
        args.putInt("dataType", dataType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, the fields keep what newInstance set. A missing dataType key reads as
        // 0.
        if (args != null) {
            tagId = args.getString("tagId");
            title = args.getString("title");
            dataType = args.getInt("dataType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.recomment_list_fragment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
        // The screen title is fixed; the title field is only forwarded to RecommendActivity.
        setTitle("全部评论");
        setMenu("发表");
    }

    private void setupList() {
        headView = new CommentHeadView(getActivity());
        commentAdapter = new RecommentListAdapter(getActivity());
        listView.addHeaderView(headView);
        endlessAdapter = new EndlessLoadingAdapter(context, commentAdapter, endlessListener, true);
        listView.setAdapter(endlessAdapter);
        // Refreshing resets both paging values, so the next non-empty page clears the old comments
        // first.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = firstPage;
                lastCommentId = "0";
                requestComment();
            }
        });

        // Only the header tags are requested here; comments arrive through requestComment.
        request();
    }

    private EndlessScrollListener endlessListener = new EndlessScrollListener() {

        @Override
        public void onEndlessBegin() {
            // Loads the next page using the current pageNo, which advances only after a non-empty
            // page.
            requestComment();
        }
    };

    @Override
    public void onMenuClick() {
        // When no user is logged in, the menu click does nothing.
        if (UserSession.isLogin()) {
            Intent intent = new Intent(getActivity(), RecommendActivity.class);
            intent.putExtra("extra_id", tagId);
            intent.putExtra("extra_data", dataType);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    public void request() {
        getRestMethod().getCommendTags(tagId, 1).compose(RxTransformers.<List<ItemCount>>handleResult())
                .compose(RxTransformers.io_main(LoadingStyle.FULL))
        .subscribe(new Consumer<List<ItemCount>>() {
            @Override
            public void accept(@NonNull List<ItemCount> itemCounts) throws Exception {
                // An empty tag list calls complete(true), the same flag requestComment passes when
                // a page comes back short.
                if (itemCounts != null && itemCounts.size() != 0) {
                    headView.setData(itemCounts);
                } else
                    endlessAdapter.complete(true);
            }
        }, new ErrorConsumer());
    }

    public void requestComment() {
        getRestMethod().getCommentsByTag(UserSession.getCurrentAccountId(), tagId, lastCommentId, pageSize, pageNo)
                .compose(RxTransformers.<List<CommentInfo2>>handleResult())
                .compose(RxTransformers.io_main(LoadingStyle.NO))
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        pullToRefresh.setRefreshing(false);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failure also calls complete(true) before ErrorConsumer receives the
                        // error.
                        endlessAdapter.complete(true);
                    }
                })
                .subscribe(new Consumer<List<CommentInfo2>>() {
                    @Override
                    public void accept(@NonNull List<CommentInfo2> datas) throws Exception {
                        // An empty page ends loading and leaves both the list and pageNo
                        // unchanged.
                        if (datas == null || datas.size() == 0) {
                            endlessAdapter.complete(true);
                            return;
                        }
                        // Clearing on the first page makes a refresh replace the list rather than
                        // add to it.
                        if (pageNo == firstPage)
                            commentAdapter.clearData();
                        commentAdapter.setData(datas);
                        pageNo++;
                        // With pageSize 10, a page of 10 items calls complete(false), so more may
                        // load. A page of 7 items calls complete(true).
                        endlessAdapter.complete(datas.size() >= pageSize ? false : true);

                    }
                }, new ErrorConsumer());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemIdEvent event) {
        // Restarts from page 1 with the event's id as the new lastCommentId.
        lastCommentId = event.getId();
        pageNo = 1;
        requestComment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Unlike pull-to-refresh, this keeps the current lastCommentId.
        pageNo = 1;
        requestComment();
    }
}
