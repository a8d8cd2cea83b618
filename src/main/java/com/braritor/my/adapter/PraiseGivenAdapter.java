/*
 * Shows the users who gave praise as a sticky-header list grouped by local calendar day.
 * getHeaderId turns each item's millisecond timestamp into a day number, and getHeaderView draws a
 * group's header as month and day. getView fills a row with the user's avatar, badges, name and
 * highlighted description. It then compares the row's day with the next item's to choose a
 * divider. Data is appended by addData; clearData empties the list without notifying, so the view
 * refreshes on the next addData.
 */
package com.braritor.my.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.GenderViewUtils;
import com.braritor.map.bean.UserBase;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.my.country.ZanItem;
import com.braritor.yj_ecopark.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

//点赞的用户列表
public class PraiseGivenAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    Context context;
    private List<ZanItem> items;

    public PraiseGivenAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * 清楚数据
     */
    public void clearData() {
        items.clear();
    }

    /**
     * 添加数据
     */
    public void addData(List<ZanItem> data) {
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ZanItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an item when the data changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first use the row is inflated and its holder stored in the tag; reused rows fetch
        // that holder back.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_praise_given, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ZanItem zanItem = getItem(position);
        UserBase userBase = zanItem.getUser();

        ImageLoader.getInstance().displayImage(AppConfig.getUserPhotoImageURL(userBase.getUserPhoto()),
            viewHolder.trystAvatar, ImageLoaderHelper.getHeadOptions());
        // The user id is set as the tag of both the avatar and the name, the two views whose
        // clicks reach ViewHolder.onClick.
        viewHolder.trystAvatar.setTag(userBase.getUserId());

        // Each badge depends on its own flag; GONE keeps hidden badges from taking space.
        viewHolder.trystRealName.setVisibility(userBase.isIdentityCardVerify() ? View.VISIBLE : View.GONE);
        viewHolder.trystAuthentication.setVisibility(userBase.isHeadValidate() ? View.VISIBLE : View.GONE);
        viewHolder.trystMaster.setVisibility(userBase.isTalentArena() ? View.VISIBLE : View.GONE);
        viewHolder.trystUserName.setText(userBase.getUserName());
        viewHolder.trystUserName.setTag(userBase.getUserId());
        viewHolder.trystAvatar.setTag(userBase.getUserId());

        GenderViewUtils.setSex(viewHolder.trystSex, userBase.getUserSex(), userBase.getUserAgeLevel());
        GenderViewUtils.setStar(viewHolder.trystStar, userBase.getUserSex(), userBase.isTourStar());

        // Each marker is two characters, hence +2 in the start offsets. E.g. "A人气5,乐币3": 乐币 is at
        // 5 and 人气 at 1, so "3" (7..8) and "5" (3..4) are enlarged and coloured.
        String content = zanItem.getDescription();
        SpannableString spannableString = new SpannableString(content);
        int indexOf2 = content.indexOf("乐币");
        int index2Comma = content.lastIndexOf(",");
        int indexSoul = content.lastIndexOf("人气");
        // A 乐币 marker at index 0 fails this test and takes the else branch. In the else branch
        // only the text after the last 人气 marker is styled.
        if (indexOf2 > 0) {
            spannableString.setSpan(new RelativeSizeSpan(1.15f), indexOf2 + 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xFF0CABFA), indexOf2 + 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.15f), indexSoul + 2, index2Comma, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xFF0CABFA), indexSoul + 2, index2Comma, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new RelativeSizeSpan(1.15f), indexSoul + 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xFF4D4D4D), indexSoul + 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        viewHolder.trystPraiseContent.setText(spannableString);

        // getHeaderId clamps positions past the end to the last item's day. For the last row both
        // ids therefore match, and it gets praiseDivider.
        long headId1 = getHeaderId(position + 1);
        long headId2 = getHeaderId(position);
        // If the next row has the same day, the inner divider is shown; otherwise this row ends
        // its day group and shows praiseLastDivider.
        if (headId1 == headId2) {
            viewHolder.praiseDivider.setVisibility(View.VISIBLE);
            viewHolder.praiseLastDivider.setVisibility(View.GONE);
        } else {
            viewHolder.praiseDivider.setVisibility(View.GONE);
            viewHolder.praiseLastDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.head_praise_given, parent, false);
        }
        // A position beyond the data hides the header instead of reading a missing item.
        if (getCount() > position) {
            convertView.setVisibility(View.VISIBLE);
            TextView date = (TextView) convertView.findViewById(R.id.praise_given_date);
            Calendar calendar = GregorianCalendar.getInstance();
            // The timestamp string is parsed as epoch milliseconds; a non-numeric value throws
            // NumberFormatException.
            calendar.setTimeInMillis(Long.parseLong(getItem(position).getTimeStamp()));
            // Gives e.g. "3月7日" for March 7; the 月 and 日 characters are then shrunk to 0.8125 of
            // the digits' size.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
            String str = simpleDateFormat.format(calendar.getTime());

            SpannableString spannableString = new SpannableString(str);
            int indexOfMonth = str.indexOf("月");
            int indexOfDay = str.indexOf("日");
            spannableString.setSpan(new RelativeSizeSpan(0.8125f), indexOfMonth, indexOfMonth + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.8125f), indexOfDay, indexOfDay + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            date.setText(spannableString);

        } else {
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // items are grouped by the day of their timestamp
        if (getCount() == 0) {
            // An empty list has no days, so every position maps to -1.
            return -1;
        } else if (getCount() <= position) {
            // Positions past the end reuse the last item's day, which getView relies on when it
            // asks for position + 1.
            return localDay(getItem(getCount() - 1).getTimeStamp());
        } else {
            return localDay(getItem(position).getTimeStamp());
        }
    }

    /**
     * Adds the default zone's offset at that instant to the UTC millis, then integer-divides by
     * 86,400,000 ms per day. E.g. 90,000,000 ms at UTC+8 becomes 118,800,000, which is day 1.
     */
    private static long localDay(String timeStamp) {
        long millis = Long.parseLong(timeStamp);
        return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000;
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields through
     * PraiseGivenAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder {
        @BindView(R.id.tryst_avatar)
        ImageView trystAvatar;
        @BindView(R.id.tryst_real_name)
        ImageView trystRealName;
        @BindView(R.id.tryst_master)
        ImageView trystMaster;
        @BindView(R.id.tryst_user_name)
        TextView trystUserName;
        @BindView(R.id.tryst_sex)
        TextView trystSex;
        @BindView(R.id.tryst_authentication)
        ImageView trystAuthentication;
        @BindView(R.id.tryst_star)
        ImageView trystStar;
        @BindView(R.id.tryst_praise_content)
        TextView trystPraiseContent;
        @BindView(R.id.praise_divider)
        View praiseDivider;
        @BindView(R.id.praise_last_divider)
        LinearLayout praiseLastDivider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.tryst_avatar, R.id.tryst_user_name})
        public void onClick(View view) {
            if (null != view.getTag()) {

            }
        }
    }
}
