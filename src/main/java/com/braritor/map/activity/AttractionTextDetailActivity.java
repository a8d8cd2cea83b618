/*
 * Shows one scenic spot's introduction: a header view with the spot's details, up to three
 * comments, and a footer that opens the full recommendation and comment screen. onCreate builds
 * the list and calls loadSpotInfo. Only after the detail arrives does it fill the share dialog,
 * show the go_spot button, fill the header and call loadComments. A CommentsLoadedEvent on the
 * main thread reloads the comments. Comment taps and the go_spot button first send users who are
 * not logged in to UserActivity, and every navigation waits until spot is non-null.
 */
package com.braritor.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.braritor.base.BaseActivity;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.UserSession;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.http.ErrorConsumer;
import com.braritor.map.adapter.AttractionCommentAdapter;
import com.braritor.map.bean.ScenicDetail;
import com.braritor.map.bean.Review2;
import com.braritor.map.dialog.ShareDialog;
import com.braritor.map.event.CommentsLoadedEvent;
import com.braritor.map.view.AttractionDetailTopView;
import com.braritor.my.activity.UserActivity;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 景点图文详情界面
 */
public class AttractionTextDetailActivity extends BaseActivity {


    /**
     * Spot id from the intent extras, 0 when absent; both requests use it.
     */
    int spotId;
    ListView commentList;
    View loadingView;
    Bundle extras;
    AttractionDetailTopView topView;
    /**
     * Null until loadSpotInfo succeeds; the click handlers check it before reading the id and
     * name.
     */
    ScenicDetail spot;
    @BindView(R.id.go_spot)
    FrameLayout goSpot;
    ShareDialog shareDialog;
    private View footerView;
    private AttractionCommentAdapter commentAdapter;
    int commentPage = 0;
    /**
     * Ten comments are requested, but loadComments shows at most three of them.
     */
    int commentPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewStyle(2);
        setTitle("简介");

        RxView.clicks(setMenu(R.drawable.icon_share_blue)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                shareDialog.show();
            }
        });



        setContentView(R.layout.activity_attraction_newdetial);
        ButterKnife.bind(this);
        shareDialog = new ShareDialog(this);
        loadingView = findViewById(R.id.loadingview);
        extras = getIntent().getExtras();

        spotId = extras.getInt("extra_id", 0);

        commentList = (ListView) findViewById(R.id.lvi_detial_comment);
        // The header gets the raw extras and this activity's class name.
        topView = new AttractionDetailTopView(this, extras, getClass().getName());
        // The header takes list position 0, which moves every comment's row down by one.
        commentList.addHeaderView(topView);
        footerView = View.inflate(this, R.layout.comment_foot_item, null);
        commentList.addFooterView(footerView);

        commentAdapter = new AttractionCommentAdapter(this);
        commentList.setAdapter(commentAdapter);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spot != null) {
                    Intent it = new Intent();
                    it.putExtra("extra_id", spot.getId());
                    it.putExtra("extra_name", spot.getName());
                    it.setClass(AttractionTextDetailActivity.this, MapDetailRecommondActivity.class);
                    startActivity(it);
                }
            }
        });

        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!UserSession.isLogin()) {

                    startActivity(new Intent(AttractionTextDetailActivity.this, UserActivity.class));
                } else {

                    // Position 0 is the header and is ignored; for example, position 2 maps to
                    // adapter item 1.
                    if (position != 0) {
                        Review2 reviewBean = (Review2) commentAdapter.getItem(position - 1);
                        String username = reviewBean.getReviewer();
                        String cid = reviewBean.getId();

                        if (spot != null) {
                            Intent it = new Intent();
                            it.putExtra("username", username);
                            it.putExtra("cid", cid);
                            it.putExtra("extra_id", spot.getId());
                            it.putExtra("extra_name", spot.getName());
                            it.setClass(AttractionTextDetailActivity.this, MapDetailRecommondActivity.class);

                            startActivity(it);
                        }
                    }

                }
            }
        });

        loadSpotInfo();
    }


    /**
     * Fetches the spot detail behind a full-screen loader, and on success fills the share dialog,
     * the header and then the comments.
     */
    private void loadSpotInfo() {
        RestAdapter.getAdapter().getRestMethod().getTourDataInfo(spotId)
                .compose(RxTransformers.<ScenicDetail>io_main(LoadingStyle.FULL))
                .compose(RxTransformers.<ScenicDetail>handleResult())
                .subscribe(new Consumer<ScenicDetail>() {
                    @Override
                    public void accept(@NonNull ScenicDetail scenicSpot) throws Exception {
                        spot = scenicSpot;
                        shareDialog.setShareContent(AppConfig.getAttractionShareContext(spot.getName()));
                        shareDialog.setShareTitle(spot.getName());
                        shareDialog.setShareImageUrl(spot.getPic());
                        // The share target URL is a constant and does not depend on the spot.
                        shareDialog.setTargetUrl("http://dwz.cn/10nVGB");
                        loadingView.setVisibility(View.GONE);
                        goSpot.setVisibility(View.VISIBLE);

                        topView.loadData(spot);
                        // Comments are loaded only once the detail has arrived, so the header is
                        // filled first.
                        loadComments();
                    }
                }, new ErrorConsumer());

    }


    /**
     * Same target screen as the footer and comment taps, but this intent adds type 1.
     */
    @OnClick(R.id.go_spot)
    public void goSpotClick(View view) {
        if (!UserSession.isLogin()) {
            startActivity(new Intent(AttractionTextDetailActivity.this, UserActivity.class));
        } else {
            if (spot != null) {
                Intent it = new Intent();
                it.putExtra("type", 1);
                it.putExtra("extra_id", spot.getId());
                it.putExtra("extra_name", spot.getName());
                it.setClass(AttractionTextDetailActivity.this, MapDetailRecommondActivity.class);
                startActivity(it);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the destroy on to the header view after the base class has run its own teardown.
        topView.onDestory();
    }

    /**
     * Runs on the main thread, so a comment-loaded notification can rebuild the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentsLoadedEvent event) {
        loadComments();
    }


    /**
     * Always asks for page 1 with commentPageSize rows, without a loading indicator.
     */
    private void loadComments() {
        RestAdapter.getAdapter().getRestMethod()
                .getParentCommentList(spotId, commentPageSize, 1)
                .compose(RxTransformers.<List<Review2>>handleResult())
                .compose(RxTransformers.<List<Review2>>io_main(LoadingStyle.NO))
                .subscribe(new Consumer<List<Review2>>() {
                    @Override
                    public void accept(@NonNull List<Review2> commentBeen) throws Exception {
                        if (commentBeen != null && commentBeen.size() > 0) {
                            // The adapter is cleared only when new comments exist, so an empty
                            // reply leaves any earlier comments in place.
                            commentAdapter.clear();
                            // Only the first three comments are kept: 10 returned shows 3, 2
                            // returned shows both.
                            if (commentBeen.size() > 3) {
                                ArrayList<Review2> commentBeen1 = new ArrayList<>();
                                commentBeen1.add(commentBeen.get(0));
                                commentBeen1.add(commentBeen.get(1));
                                commentBeen1.add(commentBeen.get(2));
                                commentAdapter.addAll(commentBeen1);
                            } else {
                                commentAdapter.addAll(commentBeen);
                            }
                            topView.hiddenNoCommentIcon();
                        } else {
                            topView.showNoCommentIcon();
                            // With no comments, the "no comments" icon is shown and the footer
                            // link to the full list is removed.
                            commentList.removeFooterView(footerView);
                        }
                    }
                }, new ErrorConsumer());

    }
}
