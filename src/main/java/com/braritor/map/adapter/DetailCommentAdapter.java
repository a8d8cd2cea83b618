/*
 * Fills list rows for comments (Review items). getView inflates item_tryst_comment once per row,
 * keeps a ViewHolder in the row's tag, and on each call rewrites the avatar, time, name and
 * content from the Review at that position. Badges appear only when the review carries a user. A
 * reply is shown as a prefix naming the author of the replied-to review in grey. After
 * setHaveBackground, rows switch from a white to a transparent background the next time they are
 * bound.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.adapter.BaseListAdapter;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.GenderViewUtils;
import com.braritor.map.bean.Review;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

/*
 *详情页评论Adapter
 */
public class DetailCommentAdapter extends BaseListAdapter<Review> {

    /**
     * Used for inflation and for resolving the white color resource.
     */
    Context context;

    public DetailCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Read on every bind; once set it stays true, since nothing sets it back to false.
     */
    private boolean haveBackground = false;

    public void setHaveBackground() {
        this.haveBackground = true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available; recycled rows already carry their
        // holder as their tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tryst_comment, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Review review = getItem(position);
        // A null item leaves a recycled row showing whatever it was last bound to.
        if(review != null) {
            viewHolder.lvCommentItem.setBackgroundColor(this.haveBackground? Color.TRANSPARENT : context.getResources().getColor(R.color.white));
            ImageLoaderHelper.displayImage(review.getCover(), viewHolder.tryst_avatar, ImageLoaderHelper.getOptions());

            viewHolder.tryst_send_time.setText(DeviceUtils.convertY(review.getReleaseTime()));
            viewHolder.tryst_user_name.setText(review.getName());
            viewHolder.tryst_comment_content.setText(review.getContent());

            // Badges are hidden first so that a row recycled from a review with a user does not
            // keep showing them.
            viewHolder.tryst_real_name.setVisibility(View.GONE);
            viewHolder.tryst_authentication.setVisibility(View.GONE);
            //身份标识
            viewHolder.tryst_star.setVisibility(View.GONE);
            //年龄
            viewHolder.my_homepage_user_age.setVisibility(View.GONE);

            // Only when a user is present are the star and age views shown and filled through
            // GenderViewUtils; tryst_master follows the user's isTalentArena flag.
            if(review.getUser() != null) {
                viewHolder.tryst_star.setVisibility(View.VISIBLE);
                viewHolder.my_homepage_user_age.setVisibility(View.VISIBLE);

                viewHolder. tryst_master.setVisibility(review.getUser().isTalentArena() ?View.VISIBLE : View.GONE);
                //身份标签
                GenderViewUtils.setStar(viewHolder.tryst_star, review.getUser().getUserSex(), review.getUser().isTourStar());
                //年龄
                GenderViewUtils.setSex(viewHolder.my_homepage_user_age, review.getUser().getUserSex(), review.getUser().getUserAgeLevel());
            }

            // The content set above is cleared here and rebuilt with append, so the reply prefix
            // and the content form one text. Example: a reply to a review by N with content ok
            // becomes 回复 N：ok, with N in grey.
            viewHolder.tryst_comment_content.setText("");
            if(review.getReplyReview() != null) {
                viewHolder.tryst_comment_content.append("回复 ");
                SpannableString spannableString = new SpannableString(review.getReplyReview().getName());
                // 0xFFABABAB is an opaque grey in ARGB; SPAN_EXCLUSIVE_EXCLUSIVE keeps the text
                // appended after the name from taking that color.
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFABABAB);
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.tryst_comment_content.append(spannableString);

                viewHolder.tryst_comment_content.append("：");
            }
            viewHolder.tryst_comment_content.append(review.getContent());

            // The account id is stored on both clickable views, so onClick can read it from
            // whichever view was tapped.
            viewHolder.tryst_user_name.setTag(review.getAccountId());
            viewHolder.tryst_avatar.setTag(review.getAccountId());
        }

        return convertView;
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to the adapter instance.
     */
    class ViewHolder {
        //头像
        @BindView(R.id.tryst_avatar)
        ImageView tryst_avatar;
        //实名
        @BindView(R.id.tryst_real_name)
        View tryst_real_name;
        //认证
        @BindView(R.id.tryst_authentication)
        View tryst_authentication;
        //身份标签
        @BindView(R.id.tryst_star)
        View tryst_star;
        //才艺大师
        @BindView(R.id.tryst_master)
        View tryst_master;
        //用户名
        @BindView(R.id.tryst_user_name)
        TextView tryst_user_name;
        //发布时间
        @BindView(R.id.tryst_send_time)
        TextView tryst_send_time;
        //评论内容
        @BindView(R.id.tryst_comment_content)
        TextView tryst_comment_content;
        //年龄
        @BindView(R.id.my_homepage_user_age)
        TextView my_homepage_user_age;
        @BindView(R.id.bottom_line)
        View bottom_line;
        @BindView(R.id.lv_comment_item)
        RelativeLayout lvCommentItem;

        ViewHolder(View view) {
            // Fills the annotated fields from the row view and wires onClick to the avatar and the
            // user name.
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.tryst_avatar, R.id.tryst_user_name})
        public void onClick(View view) {
            Object tag = view.getTag();
            if(tag != null) {
            }
        }
    }
}
