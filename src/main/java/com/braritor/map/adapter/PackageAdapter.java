/*
 * Lists a product's package options. Each row shows the title, the price, an optional retail price
 * and short tags; a sold-out option has all its text drawn in grey tones and a sold-out label
 * shown. setData appends to the adapter's own list rather than replacing it. Each row's child
 * views are cached in a holder, and every visible property is set on each bind because rows are
 * recycled.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braritor.communal.util.DeviceUtils;
import com.braritor.map.bean.ProductDetail;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

public class PackageAdapter extends BaseAdapter {

    private Context context;

    private List<ProductDetail.PackageOption> packages;

    public PackageAdapter(Context context) {
        this.context = context;
        // Starts empty, so getCount returns 0 before any data is added.
        packages = new ArrayList<ProductDetail.PackageOption>();
    }

    public void setData(List<ProductDetail.PackageOption> packages) {
        // Calling this twice shows both batches, one after the other; a null argument throws in
        // addAll.
        this.packages.addAll(packages);
        notifyDataSetChanged();
    }

    public int getCount() {
        return packages.size();
    }

    public ProductDetail.PackageOption getItem(int position) {
        return packages.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PackageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PackageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layer_novel_detail_package_item, parent, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
            viewHolder.tagView = (TextView) convertView.findViewById(R.id.tag_layout);
            viewHolder.retailLayout = (RelativeLayout) convertView.findViewById(R.id.lv_rack_rate);
            viewHolder.retailPriceView = (TextView) convertView.findViewById(R.id.tv_rack_rate);
            viewHolder.lineView = convertView.findViewById(R.id.line);
            viewHolder.symbolView = (TextView) convertView.findViewById(R.id.tv_fu_hao);
            viewHolder.signView = (TextView) convertView.findViewById(R.id.tv_sign);
            viewHolder.qiView = (TextView) convertView.findViewById(R.id.qi);
            viewHolder.soldOutView = (TextView) convertView.findViewById(R.id.tv_sold_out);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PackageViewHolder) convertView.getTag();
        }

        ProductDetail.PackageOption obj = getItem(position);
        viewHolder.nameView.setText(obj.getTitle());
        viewHolder.priceView.setText(DeviceUtils.getFloat(obj.getPrice()));
        // Only the first row hides its line view; every later row shows it.
        viewHolder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // TextUtils.isEmpty treats null and "" alike, so both hide the whole retail block. A row
        // reused from an option with a retail price therefore never shows the old value.
        if (TextUtils.isEmpty(obj.getRetailPrice())) {
            viewHolder.retailLayout.setVisibility(View.GONE);
        } else {
            viewHolder.retailLayout.setVisibility(View.VISIBLE);
            viewHolder.retailPriceView.setText(obj.getRetailPrice());
        }

        // 设置标签
        viewHolder.tagView.setText("");
        // Tags are added in a fixed order, each followed by a space. For example, an option with a
        // coupon and a discount but no gift shows "券 减 ".
        if (obj.isCoupon()) {
            viewHolder.tagView.append("券 ");
        }
        if (obj.isSend()) {
            viewHolder.tagView.append("送 ");
        }
        if (obj.isDiscount()) {
            viewHolder.tagView.append("减 ");
        }

        // 售罄
        viewHolder.tagView.setTextColor(obj.getIsSoldOut()?context.getResources().getColor(R.color.color_bdbdbd):context.getResources().getColor(R.color.color_ff8500));
        viewHolder.nameView.setTextColor(obj.getIsSoldOut()?context.getResources().getColor(R.color.color_c2c2c2):context.getResources().getColor(R.color.color_333333));
        viewHolder.retailPriceView.setTextColor(obj.getIsSoldOut()?context.getResources().getColor(R.color.color_c2c2c2):context.getResources().getColor(R.color.color_b2b2b2));
        viewHolder.symbolView.setTextColor(obj.getIsSoldOut()?context.getResources().getColor(R.color.color_c2c2c2):context.getResources().getColor(R.color.color_bdbdbd));
        viewHolder.signView.setTextColor(obj.getIsSoldOut()?context.getResources().getColor(R.color.color_c2c2c2):context.getResources().getColor(R.color.color_ff6e00));
        viewHolder.priceView.setTextColor(obj.getIsSoldOut()?context.getResources().getColor(R.color.color_c2c2c2):context.getResources().getColor(R.color.color_ff6e00));
        viewHolder.qiView.setTextColor(obj.getIsSoldOut()?context.getResources().getColor(R.color.color_c2c2c2):context.getResources().getColor(R.color.color_abaeb3));
        // The sold-out label is visible only when getIsSoldOut is true and gone otherwise.
        viewHolder.soldOutView.setVisibility(obj.getIsSoldOut()?View.VISIBLE:View.GONE);
        return convertView;
    }

    /**
     * Holds the ten child views that are looked up once per inflated row.
     */
    class PackageViewHolder {
        TextView nameView;
        TextView priceView;
        TextView tagView;
        RelativeLayout retailLayout;
        TextView retailPriceView;

        View lineView;
        TextView symbolView;
        TextView signView;
        TextView qiView;
        TextView soldOutView;
    }
}
