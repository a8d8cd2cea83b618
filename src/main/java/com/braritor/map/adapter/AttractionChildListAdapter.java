/*
 * Backs the attraction list of an attraction's detail screen. Each row shows a spot's picture, a
 * formatted distance, name, subtitle and up to three numbered child items, with an expand button
 * to show them all. Rows are appended with setData and emptied with clearData. Tapping a child
 * item opens AttractionChildDetailActivity with that child's id, while the map button reports the
 * spot id to the OnItemClickListener given through setListener.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.map.activity.AttractionChildDetailActivity;
import com.braritor.map.bean.MapSpot;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点详情-景点列表
 *
 */
public class AttractionChildListAdapter extends BaseAdapter{
    private List<MapSpot> items;
    private Context context;
    private OnItemClickListener listener;

    public AttractionChildListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<MapSpot> data){
        // Appends rather than replaces, so a caller wanting a fresh list must call clearData
        // first; a null list throws from addAll.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData(){
        items.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MapSpot getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        // A recycled view without a holder tag is treated like a missing one, and a fresh row is
        // inflated.
        if (view == null || view.getTag() == null){
            view = LayoutInflater.from(context).inflate(R.layout.attraction_list_newitem,viewGroup,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        final MapSpot spot = getItem(i);
        // The distance is parsed from a string and scaled into metres. For example, "0.005" gives
        // 500.0, shown as "500m"; "0.025" gives 2500.0, shown as "2.5km"; "3" gives 300000.0,
        // shown as ">200km". A null or non-numeric string throws here.
        double finalDis = Double.parseDouble(spot.distance) * 100000;//景点距离 单位米
        if(finalDis < 1000){//一公里以下显示m为单位
            String dis = String.valueOf(finalDis);
            // Cuts the text at the decimal point, which truncates instead of rounding: 999.9
            // becomes "999".
            String s = dis.substring(0, dis.indexOf("."));
            holder.tvDistance.setText(s + "m");
        }else if(finalDis > 200000){//二百公里以上显示">200km"
            holder.tvDistance.setText(">200km");
        }else{                  //二百公里以下显示 km为单位
            // Formats to one decimal place using the device's default locale, so the decimal
            // separator may not be a dot.
            String dis = String.format("%.1f",finalDis/1000);
            holder.tvDistance.setText(dis + "km");
        }
        ImageLoaderHelper.displayImage(spot.pic,holder.ivPic,ImageLoaderHelper.getOptions());
        holder.name.setText(spot.name);
        holder.subtitle.setText(spot.simpleRemark);
        // 地图查景点
        holder.btn_tomap.setVisibility(spot.hasTourSubMap ? View.VISIBLE : View.GONE);

        // Child rows from a previously bound spot are removed first, since a recycled row keeps
        // whatever was added to it.
        holder.child_layout.removeAllViews();
        if(spot.children != null && spot.children.size() > 0){
            final int maxCount = 3;
            int count = spot.children.size();
            // Only the first three children are shown, and the expand button appears only when
            // more exist; for example, five children show items 1 to 3 plus the button.
            if (count > maxCount){
                count = maxCount;
                holder.btn_layout.setVisibility(View.VISIBLE);
            }else {
                holder.btn_layout.setVisibility(View.GONE);
            }
            for (int j = 0;j < count;j++) {
                addChildView(holder.child_layout, spot.children.get(j), j + 1);
            }
        }else {
            holder.btn_layout.setVisibility(View.GONE);
        }



        // 全部
        holder.btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the whole child list on tap and hides the button. The listener is
                // reattached on every bind, so it refers to the spot currently in this row.
                holder.child_layout.removeAllViews();
                holder.btn_layout.setVisibility(View.GONE);
                for (int j = 0; j < spot.children.size(); j++) {
                    addChildView(holder.child_layout,spot.children.get(j),j + 1);
                }
            }
        });
        // 地图导览
        holder.btn_tomap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener without a null check, so setListener must be called before
                // any spot with a sub map is shown.
                listener.click(spot.id);
            }
        });

        return view;
    }

    class ViewHolder{
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.distance_layout)
        FrameLayout distanceLayout;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.item_view)
        FrameLayout itemView;
        @BindView(R.id.child_layout)
        LinearLayout child_layout;
        @BindView(R.id.btn_all)
        TextView btn_all;
        @BindView(R.id.btn_layout)
        View btn_layout;
        @BindView(R.id.btn_tomap)
        TextView btn_tomap;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
    /**
     * 添加子数据到布局
     * @param child_layout 承载物
     * @param childItem 子数据
     * @param index 序号
     * */
    private View addChildView(LinearLayout child_layout, final MapSpot.ChildItem childItem, int index){
        // Inflated with attachToRoot false and then added explicitly, so the child gets the
        // container's layout params and the returned view is the child itself.
        View child= LayoutInflater.from(context).inflate(R.layout.attrchild_item, child_layout, false);
        child_layout.addView(child);
        TextView id = (TextView)child.findViewById(R.id.text);
        TextView name = (TextView)child.findViewById(R.id.name);

        id.setText(String.valueOf(index));
        name.setText(childItem.name);

        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AttractionChildDetailActivity.class);
                intent.putExtra("extra_id",childItem.id);
                context.startActivity(intent);
            }
        });
        return child;
    }
    public interface OnItemClickListener{
        void click(int mapId);
    }
}
