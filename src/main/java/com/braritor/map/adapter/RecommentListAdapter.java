/*
 * Feeds a list view with user comments, one row each: avatar, name, purchase badge, star rating
 * with caption, tags, up to three photos and a praise counter. getView reuses inflated rows
 * through a ViewHolder and rebinds every widget from the CommentInfo2 at that position. Photo and
 * avatar views carry tags that the two public click listeners read when the holder forwards taps
 * to them. Tapping praise sends a request and, on success, updates the comment in place and
 * redraws the list.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.braritor.map.bean.CommentInfo2;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RecommentListAdapter extends BaseAdapter {
    /**
     * Reached through ViewHolder.onImageClick; the tapped view's album_position tag gives its slot
     * index and its album_urls tag gives the comment's whole photo list, both set in getView.
     */
    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.album_position);
            ArrayList<String> photos = (ArrayList<String>) v.getTag(R.id.album_urls);
        }
    };

    /**
     * Reached through ViewHolder.clickZone; the avatar's plain tag is the CommentInfo2 of its row,
     * set in getView on each bind.
     */
    public View.OnClickListener zoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommentInfo2 comment = (CommentInfo2) v.getTag();
        }
    };

    private Context context;
    /**
     * Backing list owned by the adapter; getCount, getItem and getView all index into it.
     */
    private List<CommentInfo2> comments;

    public RecommentListAdapter(Context context) {
        this.context = context;
        comments = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so successive pages accumulate; call clearData first to start
     * over. A null list makes addAll throw.
     */
    public void setData(List<CommentInfo2> commentList) {
        this.comments.addAll(commentList);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public CommentInfo2 getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id follows the position, not the comment.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // New rows get their holder and fixed slot tags once; recycled rows reuse both, so only
        // per-comment data is rebound below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.commnet_item, viewGroup, false);
            holder = new ViewHolder(view);
            // Slot index tags never change for a row: grid images get 0, 1 and 2 and the single
            // image gets 0, matching the photo index each one shows.
            for (int j = 0; j < holder.commentImage.length; j++) {
                holder.commentImage[j].setTag(R.id.album_position, j);
            }
            holder.comment_single_image.setTag(R.id.album_position, 0);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final CommentInfo2 comment = getItem(i);
        ImageLoader imageLoader = ImageLoader.getInstance();
        holder.ratingBar.setRating(comment.getStarPoint());
        imageLoader.displayImage(AppConfig.getUserPhotoImageURL(comment.getUserPhoto()), holder.userAvatar, ImageLoaderHelper.getOptions());
        // The avatar's tag is overwritten on every bind, so a recycled row hands the current
        // comment to zoneClickListener.
        holder.userAvatar.setTag(comment);
        holder.content.setText(comment.getCommentContext());
        holder.username.setText(comment.getNickName());
        holder.buyIcon.setVisibility(comment.isBuy() ? View.VISIBLE : View.GONE);
        // Shown only when the praise count exceeds 200; a count of exactly 200 hides it.
        holder.essenceIcon.setVisibility(comment.getRedStarCount() > 200 ? View.VISIBLE : View.GONE);
        if (comment.getTags() != null && comment.getTags().size() > 0) {
            holder.tag.setVisibility(View.VISIBLE);
            // The tag text is cleared before appending because a recycled row still holds its
            // previous tags; tags a and b give "a b " with a trailing space.
            holder.tag.setText("");
            for (String tag :
                    comment.getTags()) {
                holder.tag.append(tag + " ");
            }
        } else {
            holder.tag.setVisibility(View.GONE);
        }
        // getPhotoes must not be null here. Zero photos hide both image areas, one photo uses the
        // single large image, and two or more use the three-slot grid.
        int photoCount = comment.getPhotoes().size();
        if (photoCount == 0) {
            holder.commentImageLayout.setVisibility(View.GONE);
            holder.comment_single_image.setVisibility(View.GONE);
        } else if (photoCount == 1) {
            holder.comment_single_image.setVisibility(View.VISIBLE);
            holder.commentImageLayout.setVisibility(View.GONE);
            imageLoader.displayImage(AppConfig.getUserPhotoImageURL(comment.getPhotoes().get(0)), holder.comment_single_image, ImageLoaderHelper.getOptions());
            holder.comment_single_image.setTag(R.id.album_urls, comment.getPhotoes());
        } else {
            holder.comment_single_image.setVisibility(View.GONE);
            holder.commentImageLayout.setVisibility(View.VISIBLE);
            // With 2 photos, slots 0 and 1 show images and slot 2 is hidden; with 5, only the
            // first three show, though each slot's album_urls tag holds all five.
            for (int j = 0; j < 3; j++) {
                // Cancelling first stops a load started for this slot's previous comment from
                // landing on the new one.
                imageLoader.cancelDisplayTask(holder.commentImage[j]);
                if (j < photoCount) {
                    imageLoader.displayImage(AppConfig.getUserPhotoImageURL(comment.getPhotoes().get(j)), holder.commentImage[j], ImageLoaderHelper.getOptions());
                    holder.commentImage[j].setVisibility(View.VISIBLE);
                    holder.commentImage[j].setTag(R.id.album_urls, comment.getPhotoes());
                } else {
                    holder.commentImage[j].setVisibility(View.GONE);
                }
            }
        }
        // Picks a caption for ratings 0 to 5; any other value leaves the text set by the row's
        // last bind.
        switch (comment.getStarPoint()) {
            case 0:
                holder.ratingText.setText("请评价");
                break;
            case 1:
                holder.ratingText.setText("很差，不好玩！");
                break;
            case 2:
                holder.ratingText.setText("凑合，可以考虑！");
                break;
            case 3:
                holder.ratingText.setText("一般，值得考虑！");
                break;
            case 4:
                holder.ratingText.setText("推荐，强力推荐！");
                break;
            case 5:
                holder.ratingText.setText("必去，一定要去！");
                break;
        }
        holder.praise.setText("" + comment.getRedStarCount());
        holder.praise.setSelected(comment.isClickRedStarStatus());
        // A fresh listener is set on every bind so that it captures this row's comment rather than
        // one from before recycling.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestAdapter.getAdapter().getRestMethod().clickRedStar(UserSession.getCurrentAccountId(), comment.getCommentId())
                        .compose(RxTransformers.<HttpResponse<Integer>>io_main(LoadingStyle.NO))
                        .subscribe(new Consumer<HttpResponse<Integer>>() {
                            @Override
                            public void accept(@NonNull HttpResponse<Integer> response) throws Exception {
                                // On success the local state flips and the count takes the
                                // server's value, then the whole list is redrawn; failures go to
                                // ErrorConsumer and change nothing here.
                                comment.setClickRedStarStatus(!comment.isClickRedStarStatus());
                                comment.setRedStarCount(response.getData());
                                notifyDataSetChanged();
                            }
                        }, new ErrorConsumer());
            }
        });
        return view;
    }

    /**
     * Non-static so that its click methods can reach the adapter's two listeners.
     */
    class ViewHolder {
        @BindView(R.id.user_avatar)
        CircleImageView userAvatar;
        @BindView(R.id.username)
        TextView username;
        @BindView(R.id.buy_icon)
        ImageView buyIcon;
        @BindView(R.id.comment_single_image)
        ImageView comment_single_image;
        @BindView(R.id.comment_image_layout)
        LinearLayout commentImageLayout;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.tag)
        TextView tag;
        @BindView(R.id.rating_text)
        TextView ratingText;
        @BindView(R.id.ratingBar)
        RatingBar ratingBar;
        @BindView(R.id.content_layout)
        View content_layout;
        @BindView(R.id.praise)
        TextView praise;
        @BindView(R.id.essence_icon)
        View essenceIcon;

        @BindViews({R.id.comment_image_0, R.id.comment_image_1, R.id.comment_image_2})
        ImageView[] commentImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * All four photo views share this handler; the tapped one is told apart only by the view's
         * tags.
         */
        @OnClick({R.id.comment_image_0, R.id.comment_image_1, R.id.comment_image_2, R.id.comment_single_image})
        public void onImageClick(View view) {
            imageClickListener.onClick(view);
        }

        @OnClick(R.id.user_avatar)
        public void clickZone(View view) {
            zoneClickListener.onClick(view);
        }
    }
}
