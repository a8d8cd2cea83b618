/*
 * Pages through recommended items, inflating one card per page that shows the photo, name, price
 * and distance. setData keeps the caller's list by reference. Because getItemPosition returns
 * POSITION_NONE, ViewPager drops and re-creates every page on each notifyDataSetChanged.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.map.bean.RecommendItem;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

import java.util.List;

public class TicketPagerAdapter extends PagerAdapter {

    List<RecommendItem> lines;

    Context context;

    public TicketPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RecommendItem> lines) {
        this.lines = lines;
        notifyDataSetChanged();
    }

    public void clearData() {
        // Empties the list given to setData, which is the caller's own list; it expects setData to
        // have been called first.
        this.lines.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lines == null ? 0 : lines.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public RecommendItem getItem(int position) {
        return lines.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_line, container,
            false);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView img = (ImageView) view.findViewById(R.id.iv_pic);
        TextView tv_price = (TextView) view.findViewById(R.id.price);
        TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        TextView text = (TextView) view.findViewById(R.id.tv_desc);
        RecommendItem item = lines.get(position);
        ImageLoaderHelper.displayImage(item.getPhoto(), img,
            ImageLoaderHelper.getOptions());
        tv_title.setText(item.getName());
        tv_price.setText(item.getPrice());
        // Treats the distance as metres and rounds it to tenths of a kilometre: 12345 becomes
        // 123.45, rounds to 123, and shows as 12.3km.
        double distance = (double) Math.round(item.getDistance() / 100.0) / 10;
        // Anything above 200 km shows a capped label instead of the number.
        if (distance > 200) {
            tv_distance.setText(">200km");
        } else {
            tv_distance.setText(String.valueOf(distance) + "km");
        }
        container.addView(view);
        return view;
    }
}
