/*
 * Shows one featured comment for an item: the good-rating percentage, author, star rating, text,
 * tags, up to three photos and a like count, or an empty placeholder when the comment has no text.
 * Construction inflates the layout into this frame and binds its child views. loadData then fills
 * them and wires click handlers that open the full comment list or send a like request. The
 * write-comment controls delegate to a listener the host supplies through setOnClickWriteComment.
 * Image taps go through itemClickListener, which reads the position and URL list from view tags
 * set here.
 */
package com.braritor.map.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.RecommentListActivity;
import com.braritor.map.bean.CommentInfo;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 推荐以及写评论部分的控件
 */
public class RecommendView extends FrameLayout {

    /**
     * This is the same object as this view, since inflate with attachToRoot true returns the root
     * it attached to.
     */
    private View rootView;

    // 点击写评论
    @BindView(R.id.write_comment)
    TextView writeComment;

    // 评论标签
    @BindView(R.id.tag_grid)
    GridLayout tagGrid;

    // 用户头像
    @BindView(R.id.user_avatar)
    CircleImageView userAvatar;

    // 用户名
    @BindView(R.id.username)
    TextView username;

    // 是否已购买
    @BindView(R.id.buy_icon)
    ImageView buyIcon;

    @BindView(R.id.comment_single_image)
    ImageView comment_single_image;

    // 评论图片
    @BindViews({R.id.comment_image_0, R.id.comment_image_1, R.id.comment_image_2})
    ImageView[] commentImage;

    @BindView(R.id.comment_image_layout)
    LinearLayout commentImageLayout;

    // 百分比提示文字
    @BindView(R.id.percent_text)
    TextView percentText;

    // 好评百分比
    @BindView(R.id.percent)
    TextView percent;

    // 点评内容
    @BindView(R.id.content)
    TextView content;

    // 标签
    @BindView(R.id.tag)
    TextView tag;

    // 评分
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    // 评价文字
    @BindView(R.id.rating_text)
    TextView ratingText;

    @BindView(R.id.content_layout)
    View content_layout;

    @BindView(R.id.empty_view)
    View empty_view;

    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;

    @BindView(R.id.all_comment)
    LinearLayout allComment;

    @BindView(R.id.praise)
    TextView praise;

    @BindView(R.id.essence_icon)
    View essenceIcon;

    /**
     * Kept from the constructor to inflate layouts, format strings and start the list activity.
     */
    Context context;

    /**
     * Must be called before either write control is clicked, because both click handlers call the
     * listener without a null check.
     */
    public void setOnClickWriteComment(CommentClickListener writeCommentListener) {
        this.writeCommentListener = writeCommentListener;
    }

    CommentClickListener writeCommentListener;

    public interface CommentClickListener {
        void click(View view);
    }

    /**
     * Each image view carries its index under the comment_single_image tag key and the photo URL
     * list under album_urls; this reads both back from the tapped view.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int position = (int) view.getTag(R.id.comment_single_image);
            ArrayList<String> images = (ArrayList<String>) view.getTag(R.id.album_urls);
//TODO 查看评论的图片
        }
    };

    public RecommendView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Tags each of the three grid images with its index 0 to 2 and the single image with 0, so a
     * click handler can tell which photo was tapped. The URL list tag is added later for each
     * comment.
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.recommend_view, this, true);
        ButterKnife.bind(rootView);
        for (int i = 0; i < commentImage.length; i++) {
            commentImage[i].setTag(R.id.comment_single_image, i);
        }
        comment_single_image.setTag(R.id.comment_single_image, 0);
    }

    /**
     * 加载数据进入页面
     *
     * @param commentInfo 评论详细信息
     */
    public void loadData(CommentInfo commentInfo, String id, String title, int dataType) {
        // A comment without text shows only the empty view; the like count and like button below
        // are set up in both cases.
        if (commentInfo.getCommentContext() != null) {
            content_layout.setVisibility(VISIBLE);
            empty_view.setVisibility(GONE);
            // Percent formatting multiplies by 100, so a score of 0.92 is shown as 92%.
            NumberFormat format = NumberFormat.getPercentInstance();
            // 好评率
            percent.setText(format.format(commentInfo.getGoodCommentPoint()));
            username.setText(commentInfo.getUserName());

            ImageLoader instance = ImageLoader.getInstance();
            instance.displayImage(AppConfig.getUserPhotoImageURL(commentInfo.getUserHeadPhoto()), userAvatar, ImageLoaderHelper.getOptions());
            buyIcon.setVisibility(commentInfo.isBuy() ? VISIBLE : GONE);
            // 评分
            ratingBar.setRating(commentInfo.getStarPoint());
            // The bar shows the stars, and the text below picks one fixed label for each whole
            // value from 0 to 5. Any other value leaves the previous label in place.
            switch (commentInfo.getStarPoint()){
                case 0:
                    ratingText.setText("\u8bf7\u8bc4\u4ef7");
                    break;
                case 1:
                    ratingText.setText("\u5f88\u5dee\uff0c\u4e0d\u597d\u73a9\uff01");
                    break;
                case 2:
                    ratingText.setText("\u51d1\u5408\uff0c\u53ef\u4ee5\u8003\u8651\uff01");
                    break;
                case 3:
                    ratingText.setText("\u4e00\u822c\uff0c\u503c\u5f97\u8003\u8651\uff01");
                    break;
                case 4:
                    ratingText.setText("\u63a8\u8350\uff0c\u5f3a\u529b\u63a8\u8350\uff01");
                    break;
                case 5:
                    ratingText.setText("\u5fc5\u53bb\uff0c\u4e00\u5b9a\u8981\u53bb\uff01");
                    break;
                    default:
                        break;
            }
            content.setText(commentInfo.getCommentContext());

            // 点评标签
            if (commentInfo.getCommentTag() != null && commentInfo.getCommentTag().size() > 0) {
                tag.setVisibility(VISIBLE);
                // Cleared first because append would otherwise add to text left by an earlier
                // loadData call. Tags end up separated by spaces, with a trailing space.
                tag.setText("");
                for (String t : commentInfo.getCommentTag()) {
                    tag.append(t + " ");
                }
            } else
                tag.setVisibility(GONE);
            // Removed on every load so repeated calls don't stack tag views. At most six are
            // added, so a comment with nine tags shows only the first six.
            tagGrid.removeAllViews();
            if (commentInfo.getAllTags() != null && commentInfo.getAllTags().size() > 0) {
                int count = commentInfo.getAllTags().size();
                if (commentInfo.getAllTags().size() > 6) count = 6;
                for (int i = 0; i < count; i++) {
                    createTagView(commentInfo.getAllTags().get(i), tagGrid);
                }
            }

            // Replaced on each load, so the list screen opens with the id, title and data type
            // from the latest call.
            allComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RecommentListActivity.class);
                    intent.putExtra("extra_id", id);
                    intent.putExtra("title", title);
                    intent.putExtra("extra_data", dataType);
                    context.startActivity(intent);
                }
            });
            // Zero photos hides both image areas, and one photo uses the single large image. Two
            // or more fill the three grid slots: with two photos, slots 0 and 1 show and slot 2 is
            // hidden. Photos past the third are not shown.
            int count = commentInfo.getPhotos().size();
            if (count == 0) {
                commentImageLayout.setVisibility(GONE);
                comment_single_image.setVisibility(GONE);
            } else if (count == 1) {
                comment_single_image.setVisibility(VISIBLE);
                commentImageLayout.setVisibility(GONE);
                instance.displayImage(AppConfig.getUserPhotoImageURL(commentInfo.getPhotos().get(0)), comment_single_image, ImageLoaderHelper.getOptions());
                comment_single_image.setTag(R.id.album_urls, commentInfo.getPhotos());
            } else {
                comment_single_image.setVisibility(GONE);
                commentImageLayout.setVisibility(VISIBLE);
                for (int i = 0; i < 3; i++) {
                    // Cancels any pending load on a reused slot so an image from an earlier
                    // comment cannot land after this one.
                    instance.cancelDisplayTask(commentImage[i]);
                    if (i < count) {
                        instance.displayImage(AppConfig.getUserPhotoImageURL(commentInfo.getPhotos().get(i)), commentImage[i], ImageLoaderHelper.getOptions());
                        commentImage[i].setVisibility(VISIBLE);
                        commentImage[i].setTag(R.id.album_urls, commentInfo.getPhotos());
                    } else {
                        commentImage[i].setVisibility(GONE);
                    }
                }
            }
        } else {
            content_layout.setVisibility(GONE);
            empty_view.setVisibility(VISIBLE);
        }
        // The like count and essence mark are filled even for the empty view. The count must be
        // strictly greater than 200, so 200 hides the mark and 201 shows it.
        praise.setText("" + commentInfo.getRedStarCount());

        // 点赞数超过200时显示精华标识
        if (commentInfo.getRedStarCount() > 200) {
            essenceIcon.setVisibility(VISIBLE);
        } else {
            essenceIcon.setVisibility(GONE);
        }

        // The selected state marks that the current user has already liked this comment.
        praise.setSelected(commentInfo.isClickRedStarStatus());

        praise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Taps while logged out do nothing. On success the selection flips locally and the
                // text takes the count returned by the server, not a local increment. Failures go
                // to ErrorConsumer and change neither the state nor the count.
                if (UserSession.isLogin()) {
                    RestAdapter.getAdapter().getRestMethod().clickRedStar(UserSession.getCurrentAccountId(),
                            commentInfo.getCommentId())
                            .compose(RxTransformers.<HttpResponse<Integer>>io_main(LoadingStyle.NO))
                            .subscribe(new Consumer<HttpResponse<Integer>>() {
                                @Override
                                public void accept(@NonNull HttpResponse<Integer> response) throws Exception {
                                    if (praise.isSelected()) {
                                        praise.setSelected(false);
                                    } else {
                                        praise.setSelected(true);
                                    }
                                    praise.setText(String.valueOf(response.getData()));
                                }
                            }, new ErrorConsumer());
                }
            }
        });
        userAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Inflates without attaching, adds the view to the grid, then fills its text from a format
     * string with the tag and its count. Counts above 99 use the plus variant, so 150 uses
     * pre_comment_tag_plus and 99 uses pre_comment_tag.
     */
    private View createTagView(CommentInfo.CommentTag tag, GridLayout parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_view_tag, parent, false);
        parent.addView(view);
        TextView textView = (TextView) view.findViewById(R.id.tag_text);
        String string;

        // 数量大于99时使用 pre_comment_tag_plus
        if (tag.getCount() > 99)
            string = context.getString(R.string.pre_comment_tag_plus, tag.getTag(), tag.getCount());
        else
            string = context.getString(R.string.pre_comment_tag, tag.getTag(), tag.getCount());


        textView.setText(string);
        return view;
    }

    /**
     * Both write controls pass the clicked view on, so the listener can tell them apart by id.
     */
    @OnClick(R.id.write)
    public void clickwriteText(View view) {
        writeCommentListener.click(view);
    }


    @OnClick(R.id.write_comment)
    public void clickwrite(View view) {
        writeCommentListener.click(view);
    }

    /**
     * All four image views share this path and forward to itemClickListener.
     */
    @OnClick({R.id.comment_image_0, R.id.comment_image_1, R.id.comment_image_2, R.id.comment_single_image})
    public void onImageClick(View view) {
        itemClickListener.onClick(view);
    }

}
