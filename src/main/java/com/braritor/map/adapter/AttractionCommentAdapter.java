/*
 * Renders attraction comments as list rows: avatar, name, talent and star badges, gender and age,
 * post time and a composed comment text. Items come from BaseListAdapter through getItem.
 * setHaveBackground switches rows to a transparent style without a divider, for lists drawn over
 * their own background. The avatar and name carry the commenter's account id as a tag for the
 * holder's click handler.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.braritor.communal.util.GenderViewUtils;
import com.braritor.map.bean.Review2;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

/**
 * 景点详情-评论列表
 */

public class AttractionCommentAdapter extends BaseListAdapter<Review2>{
    private Context context;
    /**
     * Once set to true it cannot be switched back; rows bound afterwards use the transparent
     * style.
     */
    private boolean haveBackground = false;

    public AttractionCommentAdapter(Context context){
        this.context = context;
    }

    /**
     * 列表外部自己有背景需要透明
     */
    public void setHaveBackground() {
        haveBackground = true;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_tryst_comment, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        Review2 comment = getItem(i);
        // A null item leaves the row as inflated, or as last bound if recycled, since nothing
        // below resets it.
        if(comment != null){

            if(!TextUtils.isEmpty(comment.getNewPhoto())) {
                ImageLoaderHelper.displayImage(comment.getNewPhoto(), holder.tryst_avatar,ImageLoaderHelper.getOptions());
            }else{
                // An empty or missing photo falls back to a local drawable, which also replaces
                // any image left from a recycled row.
                holder.tryst_avatar.setImageResource(R.drawable.home_hugh);
            }
            // Background and divider follow haveBackground on every bind, so recycled rows pick up
            // the current mode.
            holder.lvCommentItem.setBackgroundColor(haveBackground ? Color.TRANSPARENT : context.getResources().getColor(R.color.white));
            holder.bottom_line.setVisibility(haveBackground ? View.GONE : View.VISIBLE);
            holder.tryst_real_name.setVisibility(View.GONE);
            holder.tryst_authentication.setVisibility(View.GONE);
            // comment.getUser() is read without a null check here and below, so every Review2
            // shown must carry a user.
            holder.tryst_master.setVisibility(comment.getUser().isTalentArena() ? View.VISIBLE : View.GONE);
            holder.tryst_star.setVisibility(View.VISIBLE);
            GenderViewUtils.setStar(holder.tryst_star,comment.getUser().getUserSex(),comment.getUser().isTourStar());
            GenderViewUtils.setSex(holder.my_homepage_user_age,comment.getUser().getUserSex(),comment.getUser().getUserAgeLevel());
            holder.tryst_user_name.setText(comment.getReviewer());
            holder.tryst_send_time.setText(comment.getRelease());
            holder.tryst_user_name.setTag(comment.getAccountId());
            holder.tryst_avatar.setTag(comment.getAccountId());
            // The text is cleared before appending; otherwise a recycled row would keep the
            // previous comment's content.
            holder.tryst_comment_content.setText("");
            // The text is built as an optional reply prefix, then an optional location tag, then
            // the body. For example, a reply to A at location Lake with body nice reads "回复
            // A：#Lake# nice", with the name in grey and the tag in blue.
            if(comment.getReplyReview() != null) {
                holder.tryst_comment_content.append("回复 ");
                SpannableString sp = new SpannableString(comment.getReplyReview().getReviewer());
                sp.setSpan(new ForegroundColorSpan(0xFFABABAB),0,sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tryst_comment_content.append(sp);
                holder.tryst_comment_content.append("：");
            }
            if(comment.getLocation() != null) {
                SpannableString sp = new SpannableString("#" + comment.getLocation() + "# ");
                sp.setSpan(new ForegroundColorSpan(0xFF19ABFF),0,sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tryst_comment_content.append(sp);
            }
            holder.tryst_comment_content.append(comment.getContent());
        }
        return view;
    }

    class ViewHolder{
        @BindView(R.id.tryst_avatar)
        ImageView tryst_avatar;
        @BindView(R.id.tryst_real_name)
        ImageView tryst_real_name;
        @BindView(R.id.tryst_master)
        ImageView tryst_master;
        @BindView(R.id.tryst_user_name)
        TextView tryst_user_name;
        @BindView(R.id.my_homepage_user_age)
        TextView my_homepage_user_age;
        @BindView(R.id.tryst_authentication)
        ImageView tryst_authentication;
        @BindView(R.id.tryst_star)
        ImageView tryst_star;
        @BindView(R.id.tryst_send_time)
        TextView tryst_send_time;
        @BindView(R.id.tryst_comment_content)
        TextView tryst_comment_content;
        @BindView(R.id.bottom_line)
        View bottom_line;
        @BindView(R.id.lv_comment_item)
        RelativeLayout lvCommentItem;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }

        @OnClick({R.id.tryst_avatar, R.id.tryst_user_name})
        public void onClick(View view) {
            Object tag = view.getTag();
            if(tag == null){
                return;
            }
        }
    }
}
