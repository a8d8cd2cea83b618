/*
 * Pages through product summaries, one inflated card per product with picture, name, price,
 * distance from the given location and a navigation button. initData groups the products by
 * consumption type into groupedItems and shows the group stored under the Consumption name, which
 * holds every product. updateData switches items to the group for a tab name. Each group list is
 * padded by rotateList, and getItemPosition returns POSITION_NONE, so each notifyDataSetChanged
 * rebuilds all pages.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.braritor.map.DistanceUtils;
import com.braritor.map.bean.ProductSummary;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.enu.ConsumptionType;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 消费页面的适配器
 */

public class ConsumptionDetailAdapter extends PagerAdapter{
    private Context context;
    private List<ProductSummary> items;
    private View.OnClickListener naviClickListener;
    private BDLocation location;
    private HashMap<String, List<ProductSummary>> groupedItems;

    public ConsumptionDetailAdapter(Context context) {
        this.context = context;
    }

    public void setOnNaviClickListener(View.OnClickListener naviClickListener) {
        this.naviClickListener = naviClickListener;
    }

    public void initData(List<ProductSummary> data, BDLocation location) {
        this.location = location;
        groupByType(data);
        // groupedItems is null here when data was null or empty on the first call, and items
        // then stays null.
        items = groupedItems == null ? null : groupedItems.get(ConsumptionType.Consumption.getName());
        notifyDataSetChanged();
    }

    /**
     * A tab name with no group makes items null and the pager empty; before any grouping exists,
     * only location is updated.
     */
    public void updateData(String tabName, BDLocation location) {
        this.location = location;
        if (groupedItems != null) {
            items = groupedItems.get(tabName);
            notifyDataSetChanged();
        }
    }

    public ProductSummary getItem(int index) {
        return items.get(index);
    }

    /**
     * Returns 0 when the list is empty or lacks the item. indexOf gives the first copy, so in the
     * padded list [C, A, B, C, A] item C maps to 0 and A maps to 1.
     */
    public int getPositionForItem(ProductSummary data) {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.contains(data) ? items.indexOf(data) : 0;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_consumption_detail, container, false);
        ImageView imaBanner = (ImageView) view.findViewById(R.id.con_image);
        TextView tvTitle = (TextView) view.findViewById(R.id.con_title);
        TextView tvPrice = (TextView) view.findViewById(R.id.con_price);
        TextView tvDistance = (TextView) view.findViewById(R.id.con_loc);
        TextView tvNavi = (TextView) view.findViewById(R.id.con_nav);

        ProductSummary data = items.get(position);

        ImageLoaderHelper.displayImage(data.getCover(), imaBanner, ImageLoaderHelper.getOptions());
        tvTitle.setText(data.getName());
        tvPrice.setText(String.valueOf(data.getPrice()));
        // 计算距离
        if (location == null) {
            tvDistance.setVisibility(View.GONE);
        } else {
            tvDistance.setVisibility(View.VISIBLE);
            ProductSummary.GeoPoint point = data.getPoint();
            LatLng latLng = new LatLng(point.getLat(), point.getLng());
            LatLng from = new LatLng(location.getLatitude(), location.getLongitude());
            double dist = DistanceUtils.getDistance(latLng, from);
            String distanceStr = DistanceUtils.getDistanceStr(dist);
            tvDistance.setText(distanceStr);
        }
        // The tag carries the product, so the one shared navigation listener knows which card was
        // tapped.
        tvNavi.setTag(data);
        tvNavi.setOnClickListener(naviClickListener);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }



    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 根据消费类型分组
     * @param data
     */
    private void groupByType(List<ProductSummary> data) {
        // Null or empty data leaves groupedItems as it was, so an earlier grouping stays in use.
        if (data == null || data.isEmpty()) {
            return;
        }
        groupedItems = new HashMap<>();
        // 各个类型的列表
        List<ProductSummary> commodity = new ArrayList<>();
        List<ProductSummary> delicacy = new ArrayList<>();
        List<ProductSummary> lodging = new ArrayList<>();
        List<ProductSummary> help = new ArrayList<>();
        List<ProductSummary> guide = new ArrayList<>();

        // 分组
        List<ProductSummary> all = data;
        // A product whose type matches none of the five types appears only in the all-products
        // group.
        for (ProductSummary productSummary : all) {
            if (productSummary.getType().equals(ConsumptionType.Commodity.getType())) {
                commodity.add(productSummary);
            } else if (productSummary.getType().equals(ConsumptionType.Delicacy.getType())) {
                delicacy.add(productSummary);
            } else if (productSummary.getType().equals(ConsumptionType.Lodging.getType())) {
                lodging.add(productSummary);
            } else if (productSummary.getType().equals(ConsumptionType.AboriginalHelpLine.getType())) {
                help.add(productSummary);
            } else if (productSummary.getType().equals(ConsumptionType.OfficialGuide.getType())) {
                guide.add(productSummary);
            }
        }

        // Grouping works on a copy because rotateList adds to the list it receives, and the
        // caller's list must not change.
        List<ProductSummary> summaryData = new ArrayList<>();
        summaryData.addAll(all);
        List<ProductSummary> productSummaries = rotateList(summaryData);
        // The Consumption name always gets a group here, even when no product matches a specific
        // type.
        groupedItems.put(ConsumptionType.Consumption.getName(), productSummaries);
        if (commodity.size() > 0) {
            groupedItems.put(ConsumptionType.Commodity.getName(), rotateList(commodity));
        }
        if (delicacy.size() > 0) {
            groupedItems.put(ConsumptionType.Delicacy.getName(), rotateList(delicacy));
        }
        if (lodging.size() > 0) {
            groupedItems.put(ConsumptionType.Lodging.getName(), rotateList(lodging));
        }
        if (help.size() > 0) {
            groupedItems.put(ConsumptionType.AboriginalHelpLine.getName(), rotateList(help));
        }
        if (guide.size() > 0) {
            groupedItems.put(ConsumptionType.OfficialGuide.getName(), rotateList(guide));
        }
    }

    /**
     * Adds, in place, a copy of the last item at the front and a copy of the first item at the
     * end; e.g. [A, B, C] becomes [C, A, B, C, A]. A one-item list is returned unchanged.
     */
    private List<ProductSummary> rotateList(List<ProductSummary> data) {
        if (data.size() > 1) {
            ProductSummary last = data.get(data.size() -1);
            ProductSummary first = data.get(0);
            data.add(first);
            data.add(0, last);
        }
        return data;
    }

}
