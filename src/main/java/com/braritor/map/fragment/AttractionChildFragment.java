/*
 * Shows one attraction's detail screen. It reads the attraction id from the fragment arguments,
 * fetches the detail, fills the picture, name, description and share dialog, and then fetches the
 * comments. The detail object is stored as the play button's tag, which links the screen to the
 * shared AudioController: each player event compares the controller's current URL with the
 * detail's audio URL, and the icon, progress bar and time text change only for a match. Comment
 * taps and the go, see-all and write buttons open other screens only after the name has been
 * filled in, and a RefreshEvent reloads the comments.
 */
package com.braritor.map.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.AppConfig;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.player.AudioController;
import com.braritor.communal.player.event.PlayerEvents;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.MapDetailRecommondActivity;
import com.braritor.map.adapter.AttractionCommentAdapter;
import com.braritor.map.bean.Review2;
import com.braritor.map.bean.ScenicDetail;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.dialog.ShareDialog;
import com.braritor.map.event.RefreshEvent;
import com.braritor.map.view.ItemListView;
import com.braritor.map.view.PullToRefreshScrollView;
import com.braritor.my.activity.UserActivity;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 景点详情
 */
public class AttractionChildFragment extends BaseEventFragment {
    /**
     * The annotated fields below are filled by ButterKnife.bind in onCreateView from the
     * fragment_spotchild_detail layout, so they are null before that call.
     */
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.pro_desc)
    ProgressBar proDesc;
    @BindView(R.id.tv_progress_text)
    TextView tvProgressText;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    /**
     * Shows the rows held by commentAdapter; tapping a row opens that comment's screen once the
     * detail has loaded.
     */
    @BindView(R.id.lvi_detial_comment)
    ItemListView lviDetialComment;
    @BindView(R.id.go_spot)
    FrameLayout goSpot;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * loadComments hides this only when at least one comment arrives; a null or empty list leaves
     * it as it is.
     */
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.tv_see_all)
    TextView tvSeeAll;
    /**
     * Its vertical offset drives the action bar alpha and the share icon drawable, through the
     * listener set in onActivityCreated.
     */
    @BindView(R.id.scrollview)
    PullToRefreshScrollView scrollView;
    // 评论adapter
    AttractionCommentAdapter commentAdapter;

    /**
     * Created in onActivityCreated and given its title, text, image and link by showAttraction;
     * onMenuClick shows it, so a tap before the detail loads shows it without those values set.
     */
    ShareDialog shareDialog;
    /**
     * Returned by setMenu; the scroll listener swaps its drawable when the alpha reaches either
     * bound.
     */
    ImageView shareIcon; // 右上角分享按钮

    /**
     * Kept so the play click can hand the same arguments to AudioController.
     */
    Bundle arguments;
    /**
     * Set in onAttach and used for toasts, the dialog, the adapter and every intent built here.
     */
    Context context;
    /**
     * Read from the "extra_id" argument; it keys both requests and is forwarded to
     * MapDetailRecommondActivity.
     */
    int attractionId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Inflates the layout and binds the annotated views and click handlers; the binding object
     * that ButterKnife.bind returns is not kept here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spotchild_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters here: the dialog, share icon, id and adapter are set before requestServer
     * runs, because its callback fills the dialog and the adapter, and the scroll listener uses
     * the icon.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentViewStyle(3);
        shareDialog = new ShareDialog(context);

        shareIcon = setMenu(R.drawable.icon_share);

        arguments = getArguments();
        attractionId = arguments.getInt("extra_id");
        commentAdapter = new AttractionCommentAdapter(context);
        commentAdapter.setHaveBackground();
        lviDetialComment.setAdapter(commentAdapter);
        lviDetialComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is set only in showAttraction, so a tap before the detail has loaded
                // does nothing.
                if (!TextUtils.isEmpty(tvName.getText().toString())) {
                    Review2 item = commentAdapter.getItem(position);
                    String username = item.getReviewer();
                    String cid = item.getId();
                    Intent intent = new Intent();
                    // Type 1 travels with the reviewer and comment id; openMapDetail sends type 0
                    // or 1 without those two extras.
                    intent.putExtra("type", 1);
                    intent.putExtra("username", username);
                    intent.putExtra("cid", cid);
                    intent.putExtra("extra_id", attractionId);
                    intent.putExtra("extra_name", tvName.getText().toString());
                    intent.setClass(context, MapDetailRecommondActivity.class);
                    startActivity(intent);
                }
            }
        });

        scrollView.setOnScrollChangeListener(new PullToRefreshScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Clamps the offset to the range 0 to 230 and changes the icon only when a bound
                // is hit. For example, y=500 gives alpha 230 and the blue icon, y=100 gives alpha
                // 100 and keeps whichever icon was last set, and y=-5 gives alpha 0 and the plain
                // icon.
                int alpha = y;
                if (alpha > 230) {
                    alpha = 230;
                    shareIcon.setImageResource(R.drawable.icon_share_blue);
                }
                if (alpha < 0) {
                    alpha = 0;
                    shareIcon.setImageResource(R.drawable.icon_share);
                }
                setActionBarAlpha(alpha);
            }
        });
        requestServer();
    }

    /**
     * Fetches the detail for attractionId with the full loading style. A status other than 200
     * shows the server's message in a toast, and a thrown error shows its message. In both cases
     * showAttraction is skipped, so the comments are not loaded either.
     */
    public void requestServer() {
        getRestMethod().getTourDataInfo(attractionId)
                .compose(RxTransformers.<ScenicDetail>io_main(LoadingStyle.FULL))
                .subscribe(new Consumer<HttpResponse<ScenicDetail>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<ScenicDetail> scenicDetailHttpResponse) throws Exception {
                        if (scenicDetailHttpResponse.getResponseStatus().getCode() != 200) {
                            Toast.makeText(context,
                                    scenicDetailHttpResponse.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            showAttraction(scenicDetailHttpResponse.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(context,
                                throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the share dialog and the header views, then stores the whole detail as the play
     * button's tag for getPlayingAac and the play click; comments load only after this step.
     */
    private void showAttraction(ScenicDetail detail) {

        shareDialog.setShareContent(AppConfig.getAttractionShareContext(detail.getName()));
        shareDialog.setShareImageUrl(detail.getPic());
        shareDialog.setShareTitle(detail.getName());
        shareDialog.setTargetUrl("http://dwz.cn/10nVGB");

        ImageLoaderHelper.displayImage(detail.getPic(), ivPic, ImageLoaderHelper.getOptions());
        tvName.setText(detail.getName());
        // The regex matches the two characters backslash and n, not a real newline. Each match
        // becomes a newline plus six spaces, and six more spaces lead the text, so A, backslash-n,
        // B becomes two lines that each start with six spaces.
        String txt = "      " + detail.getDetail().replaceAll("\\\\n", "\n      "); // 每段首行缩进
        tvDesc.setText(txt);
        ivPlay.setTag(detail);
        loadComments();
    }

    /**
     * Fetches the comments for attractionId with the full loading style, and reports a non-200
     * status or a thrown error in a toast, as requestServer does.
     */
    private void loadComments() {
        getRestMethod().getComments(attractionId, 2, 1)
                .compose(RxTransformers.<List<Review2>>io_main(LoadingStyle.FULL))
                .subscribe(new Consumer<HttpResponse<List<Review2>>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<List<Review2>> listHttpResponse) throws Exception {
                        if (listHttpResponse.getResponseStatus().getCode()!= 200) {
                            Toast.makeText(context,
                                    listHttpResponse.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();

                        } else {
                            // A null or empty list changes nothing, so the views keep their
                            // earlier state, including comments shown before a reload.
                            if (listHttpResponse.getData() != null && listHttpResponse.getData().size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                lviDetialComment.setVisibility(View.VISIBLE);
                                tvSeeAll.setVisibility(View.VISIBLE);
                                // Clearing before addAll makes a reload triggered by a
                                // RefreshEvent replace the rows rather than append duplicates.
                                commentAdapter.clear();
                                commentAdapter.addAll(listHttpResponse.getData());
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(context,
                                throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 收到刷新事件后重新加载评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        loadComments();
    }

    /**
     * ButterKnife routes all four views here: go_spot opens the detail screen with type 1, see-all
     * and write share type 0, and the play button hands over the detail stored in its tag.
     */
    @OnClick({R.id.go_spot, R.id.iv_play, R.id.write, R.id.tv_see_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_spot:
                openMapDetail(1);
                break;
            case R.id.iv_play:
                // The tag is set by showAttraction, so before the detail has loaded the cast
                // yields null and null is passed on.
                AudioController.getInstance().play((ScenicDetail) view.getTag(), arguments, getActivity().getClass().getName());
                break;
            case R.id.tv_see_all:
            case R.id.write:
                openMapDetail(0);
                break;

        }
    }

    @Override
    public void onMenuClick() {
        shareDialog.show();
    }

    /**
     * A logged-out user is sent to UserActivity instead. Otherwise MapDetailRecommondActivity
     * opens with the id, name and type, but only once the name is non-empty.
     */
    private void openMapDetail(int type) {
        if (!UserSession.isLogin()) {
            startActivity(new Intent(context, UserActivity.class));
            return;
        }
        if (!TextUtils.isEmpty(tvName.getText().toString())) {
            Intent intent = new Intent();
            intent.putExtra("extra_id", attractionId);
            intent.putExtra("extra_name", tvName.getText().toString());
            intent.putExtra("type", type);
            intent.setClass(context, MapDetailRecommondActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Resume, play start and completion only refresh the icon and leave the progress views
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.ResumeEvent event) {
        syncPlayerState(getPlayingAac());
    }

    /**
     * 播放事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PlayStartEvent event) {
        syncPlayerState(getPlayingAac());
    }

    /**
     * 停止事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.StopEvent event) {
        // The progress is reset only when the stopped audio belongs to this attraction, so events
        // from another attraction's audio leave this bar alone.
        if (syncPlayerState(getPlayingAac())) {
            proDesc.setProgress(0);
            tvProgressText.setText("00:00");
        }
    }

    /**
     * 暂停事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PauseEvent event) {
        // As with stop, a pause resets the bar and the text only for this attraction's audio.
        if (syncPlayerState(getPlayingAac())) {
            proDesc.setProgress(0);
            tvProgressText.setText("00:00");
        }
    }

    /**
     * 播放完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.CompleteEvent event) {
        syncPlayerState(getPlayingAac());
    }

    /**
     * 播放进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.ProgressEvent event) {
        // Progress is applied only while this attraction's audio is the controller's current URL.
        if (syncPlayerState(getPlayingAac())) {
            proDesc.setProgress(event.progress);
            String progressText = DeviceUtils.convertMS(event.buffer - event.duration);
            tvProgressText.setText(progressText);
        }
    }

    /**
     * Returns true only when the controller's current URL matches audioUrl, ignoring case; the icon
     * then follows isPlaying, otherwise it is forced to the idle icon. An empty or null URL never
     * matches.
     */
    private boolean syncPlayerState(String audioUrl) {
        boolean result = false;
        String playUrl = AudioController.getInstance().getPlayUrl();
        if (!TextUtils.isEmpty(playUrl) && playUrl.equalsIgnoreCase(audioUrl)) {
            // isPlaying separates a loaded but paused track, which gets the idle icon while the
            // method still returns true, from one that is playing.
            setPlayIcon(AudioController.getInstance().isPlaying());
            result = true;
        } else {
            setPlayIcon(false);
        }
        return result;
    }

    private void setPlayIcon(boolean isPlaying) {
        ivPlay.setImageResource(isPlaying ? R.drawable.ic_commentary_playing : R.drawable.ic_commentary);
    }

    private String getPlayingAac() {
        // Returns null until showAttraction sets the tag, which makes every player event fall back
        // to the idle icon.
        return ivPlay.getTag() == null ? null : ((ScenicDetail) ivPlay.getTag()).getAac();
    }
}
