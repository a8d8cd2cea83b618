/*
 * Grid adapter for recommended items that shows at most four cells and reuses each cell's
 * ViewHolder through the view tag. setData copies the given items into its own list and refreshes.
 * getView fills the image, name, price, struck-through retail price, rounded distance in km, and
 * short activity markers.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.map.bean.RecommendItem;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

public class PreLikeAdapter extends BaseAdapter {

    Context context;
    List<RecommendItem> items;

    public PreLikeAdapter(Context context) {
        super();
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again.
     */
    public void setData(List<RecommendItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    // Shows at most 4 items
    @Override
    public int getCount() {
        // Items past the fourth stay in the list but are never requested by position.
        return items.size() <= 4 ? items.size() : 4;
    }

    @Override
    public RecommendItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder pos;

        // A new view is inflated only when nothing is recycled, and its holder is stored in the
        // tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.like_grid_item, parent, false);
            pos = new ViewHolder(convertView);
            convertView.setTag(pos);
        } else {
            pos = (ViewHolder) convertView.getTag();
        }
        RecommendItem item = getItem(position);
        ImageLoaderHelper.displayImage(item.getPhoto(), pos.imageView, ImageLoaderHelper.getOptions());
        pos.hotelName.setText(item.getName());
        pos.price.setText(String.valueOf(item.getPrice()));
        pos.retailPrice.setText("￥" + item.getRetailPrice());
        // setFlags replaces the paint's flags with strike-through alone rather than adding it to
        // them.
        pos.retailPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Distance in meters to km with one decimal place
        double km = Math.round(item.getDistance() / 100.0) / 10.0;
        // The cut-off applies after rounding: 250000 gives 250.0 and shows >200km, while 200000
        // gives 200.0 and shows 200.0km.
        if (km > 200) {
            pos.tv_distance.setText(">200km");
        } else {
            pos.tv_distance.setText(km + "km");
        }

        // Cleared first because recycled cells still hold the previous item's markers, and the
        // markers below are appended.
        pos.type.setText("");
        if (item.getActivityType() != null) {
            // The markers are appended in a fixed order (送, 满, 券), each with a trailing space, and
            // each one only when its condition holds.
            if (item.getActivityType().getUniversalCoupon() != null && !item.getActivityType().getUniversalCoupon().equals("")) {
                pos.type.append("送" + " ");
            }
            if (item.getActivityType().getFullMinus() != null &&
                    item.getActivityType().getFullMinus().getName() != null
                    && !item.getActivityType().getFullMinus().getName().equals("")) {
                pos.type.append("满" + " ");
            }
            if (item.getActivityType().getIsUseCoupon()) {
                pos.type.append("券" + " ");
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image)
        ImageView imageView;
        @BindView(R.id.hotel_name)
        TextView hotelName;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.tv_price)
        TextView price;
        @BindView(R.id.tv_disprcice)
        TextView retailPrice;
        @BindView(R.id.tv_distance)
        TextView tv_distance;

        ViewHolder(View view) {
            // Fills the annotated fields through the matching ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

}
