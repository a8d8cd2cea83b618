/*
 * Lists the days of a tour. Each row shows a point rendered from HTML, followed by labelled
 * breakfast, lunch and dinner entries. The constructor keeps the caller's list itself, not a copy,
 * so clear() also empties the list the caller holds.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braritor.map.bean.TourInfo;
import com.braritor.yj_ecopark.R;

import java.util.List;

/**
 * 日程
 */
public class LineDetailAdapter extends BaseAdapter {

    List<TourInfo.TourJourney> lines;
    private Context context;

    public LineDetailAdapter(Context context, List<TourInfo.TourJourney> lines) {
        this.lines = lines;
        this.context = context;
    }

    public void clear() {
        // Does not call notifyDataSetChanged, so a visible list is redrawn only when that is
        // called elsewhere.
        lines.clear();
    }

    public int getCount() {
        return lines.size();
    }

    public TourInfo.TourJourney getItem(int position) {
        return lines.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LineDetailViewHolder viewHolder;
        // Inflates a row and caches its child views once; a recycled row gets its holder back from
        // the tag.
        if (convertView == null) {
            viewHolder = new LineDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.line_detail_list_item, parent, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.contentView= (TextView) convertView.findViewById(R.id.content);
            viewHolder.breakfastView = (TextView) convertView.findViewById(R.id.breakfast);
            viewHolder.lunchView = (TextView) convertView.findViewById(R.id.lunch);
            viewHolder.dinnerView = (TextView) convertView.findViewById(R.id.dinner);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LineDetailViewHolder) convertView.getTag();
        }

        // 设置日程内容
        TourInfo.TourJourney obj = lines.get(position);
        // getPoint is parsed as HTML, so markup in it is rendered rather than shown as text.
        viewHolder.nameView.setText(Html.fromHtml(obj.getPoint()));
        // Each meal gets its label in front; for example, a breakfast value of 酒店 shows as 早餐:酒店.
        // A null value appears as the text null, because Java string concatenation prints it that
        // way.
        viewHolder.breakfastView.setText("早餐:"+obj.getBreakfast());
        viewHolder.lunchView.setText("中餐:"+obj.getLunch());
        viewHolder.dinnerView.setText("晚餐:"+obj.getDinner());
        return convertView;
    }

    /**
     * Holds the row's child views. contentView is looked up but not given any text in getView.
     */
    class LineDetailViewHolder {
        TextView nameView;
        TextView contentView;
        TextView breakfastView;
        TextView lunchView;
        TextView dinnerView;
    }
}
