/*
 * Shows park facilities (MapPoi2 points) in a list, each with a type icon, a name, an optional
 * distance from the user, and ticket and goods markers. setData replaces the points and the user
 * location together and refreshes the list. setConsumptions only stores the product list, which
 * takes effect the next time each row is bound. getView matches each point's id against that
 * product list to choose which markers show, and maps the point's type string to a drawable
 * through a fixed table.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.braritor.map.DistanceUtils;
import com.braritor.map.bean.model.MapPoi2;
import com.braritor.map.bean.ProductSummary;
import com.braritor.map.enu.ConsumptionType;
import com.braritor.yj_ecopark.R;

import java.util.List;

/*
 *设施列表Adapter
 */
public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setData is called; getCount reports 0 for null, so no row is requested before
     * data arrives.
     */
    private List<MapPoi2> devices;
    /**
     * May be null; rows then hide the distance.
     */
    private BDLocation location;
    private List<ProductSummary> consumptions;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows keep their old markers until they are
     * bound again, for example after the next setData.
     */
    public void setConsumptions(List<ProductSummary> list) {
        consumptions = list;
    }

    public void setData(List<MapPoi2> pois, BDLocation location) {
        this.devices = pois;
        this.location = location;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Requires setData to have supplied a list and position to be below getCount.
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means inflating a new row; otherwise the holder stored in the tag is
        // reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MapPoi2 poi = devices.get(position);
        holder.tvName.setText(poi.getName());

        // Without a location fix the distance view is hidden; with one, the distance is recomputed
        // on each bind from the location passed to setData.
        if (location == null) {
            holder.tvDis.setVisibility(View.GONE);

        } else {
            // Distance from the user's position to the point, turned into display text by
            // DistanceUtils.getDistanceStr.
            double distance = DistanceUtils.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(poi.getLat(), poi.getLng()));
            holder.tvDis.setText(DistanceUtils.getDistanceStr(distance));
            holder.tvDis.setVisibility(View.VISIBLE);
        }

        // Type strings not found in getTypeIcon fall back to ic_qita.
        holder.ivIcon.setImageResource(getTypeIcon(poi.getType()));
        updateTicketGoodsVisibility(poi.getId(), holder.tvTicket, holder.ivGoods);

        return convertView;
    }

    /**
     * Matches products by link id. A Commodity product turns on the ticket icon; any other match
     * turns on the goods icon.
     */
    private void updateTicketGoodsVisibility(String deviceId, ImageView tvTicket, ImageView ivGoods) {
        // Both flags start false, so a recycled row's markers are hidden when nothing matches.
        // Example: products [d1 Commodity, d1 other, d2 other] give device d1 both icons and
        // device d3 neither.
        boolean isTicket = false;
        boolean isGoods = false;

        // A null or empty product list hides both icons.
        if (consumptions != null && consumptions.size() > 0) {
            for (ProductSummary s : consumptions) {
                if (deviceId.equals(s.getLinkId())) {
                    // equals is called on the product's type, so every product linked to this
                    // device must have a non-null type.
                    if (s.getType().equals(ConsumptionType.Commodity.getType())) {
                        isTicket = true;

                    } else if (!isGoods) {
                        isGoods = true;
                    }
                }
            }
        }

        tvTicket.setVisibility(isTicket ? View.VISIBLE : View.GONE);
        ivGoods.setVisibility(isGoods ? View.VISIBLE : View.GONE);
    }


    /**
     * Exact string match against the facility type names, checked in order; a null type throws,
     * and any unmatched type gets ic_qita.
     */
    private int getTypeIcon(String type) {
        return type.equals("保卫处") ? R.drawable.ic_baoweichu : type.equals("餐厅") ? R.drawable.ic_canting :
                type.equals("厕所") ? R.drawable.ic_cesuo : type.equals("出口") ? R.drawable.ic_chukou :
                        type.equals("商店") ? R.drawable.ic_shangdian : type.equals("更衣室") ? R.drawable.ic_gengyishi :
                                type.equals("换乘") ? R.drawable.ic_huancheng : type.equals("大门") ? R.drawable.ic_damen :
                                        type.equals("客服中心") ? R.drawable.ic_kefu : type.equals("缆车") ? R.drawable.ic_lanche :
                                                type.equals("码头") ? R.drawable.ic_matou : type.equals("入口") ? R.drawable.ic_rukou :
                                                        type.equals("售票点") ? R.drawable.ic_shoupiaodian : type.equals("停车场") ? R.drawable.ic_tingchechang :
                                                                type.equals("干洗") ? R.drawable.ic_xiyi : type.equals("药店") ? R.drawable.ic_yaodian :
                                                                        type.equals("医院") ? R.drawable.ic_yiyuan : type.equals("银行") ? R.drawable.ic_yinhang :
                                                                                type.equals("澡堂") ? R.drawable.ic_zaotang : type.equals("租车") ? R.drawable.ic_zuche :
                                                                                        type.equals("酒店") ? R.drawable.ic_jiudian : R.drawable.ic_qita;
    }

    /**
     * Static, so holders do not reference the adapter; ButterKnife.bind in the constructor fills
     * the fields.
     */
    static class ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_dis)
        TextView tvDis;
        @BindView(R.id.iv_ticket)
        ImageView tvTicket;
        @BindView(R.id.iv_goods)
        ImageView ivGoods;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
