/*
 * Card that shows one map point's picture, name, distance from the user and action buttons.
 * Callers call initData first to supply the scenic id, type, navigation flag and product list,
 * then call setData for a point. setData fills the views, tags the action views with the point and
 * checks the product list for a promotion. Clicks arrive at the inner holder, which reads the
 * outer fields: error opens the error report screen with the point from its tag, while navigation
 * and goods are passed to a DeviceAirListener.
 */
package com.braritor.map.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.braritor.map.DistanceUtils;
import com.braritor.map.activity.ChildScenicErrorActivity;
import com.braritor.map.bean.model.MapPoi2;
import com.braritor.map.bean.ProductSummary;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

import java.util.List;

public class DeviceAirMgr extends LinearLayout {

    ViewHolder viewHolder;
    private DeviceAirListener listener;
    private Context context;
    private int scenicId;
    private boolean showNav;
    private int type;
    //商品列表
    private List<ProductSummary> consumptions;
    public DeviceAirMgr(Context context) {
        super(context);
        initView(context);
    }

    public DeviceAirMgr(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeviceAirMgr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as the parent attaches the layout and returns this view, which
        // the holder then binds against.
        View view = LayoutInflater.from(context).inflate(R.layout.air_device, this);
        viewHolder = new ViewHolder(view);
    }

    /**
     * This only stores values; nothing changes on screen until the next setData, which reads
     * showNav and the products.
     */
    public void initData(int scenicId,int type, boolean showNav,List<ProductSummary> consumptions){
        this.scenicId = scenicId;
        this.showNav = showNav;
        this.type = type;
        this.consumptions = consumptions;
    }
    public void setData(MapPoi2 poi2,BDLocation location){
        // Visibility is set on both branches, so filling the card a second time shows or hides the
        // picture for the new point.
        if (TextUtils.isEmpty(poi2.getPic())){
            viewHolder.airDevicePic.setVisibility(GONE);
        }else {
            viewHolder.airDevicePic.setVisibility(VISIBLE);
            ImageLoaderHelper.displayImage(poi2.getPic(), viewHolder.airDevicePic, ImageLoaderHelper.getOptions());
        }
        viewHolder.airDeviceName.setText(poi2.getName());
        // With no location fix the distance line is hidden; otherwise DistanceUtils measures from
        // the point to the fix and formats the result.
        if (location==null){
            viewHolder.airDeviceDis.setVisibility(GONE);
        }else {
            viewHolder.airDeviceDis.setVisibility(VISIBLE);
            //计算用户和该poi的距离
            double dis = DistanceUtils.getDistance(new LatLng(poi2.getLat(), poi2.getLng()), new LatLng(location.getLatitude(), location.getLongitude()));
            viewHolder.airDeviceDis.setText(DistanceUtils.getDistanceStr(dis));
        }
        viewHolder.airDeviceNav.setVisibility(showNav?VISIBLE:GONE);
        // setData must run before these views are clicked, because onClick reads the point back
        // from these tags.
        viewHolder.airDeviceNav.setTag(poi2);
        viewHolder.airDeviceError.setTag(poi2);
        viewHolder.airDeviceGoods.setTag(poi2);
        //查看是否有商品推广
        setConsumptionData(poi2);
    }
    //设置商品信息
    private void setConsumptionData(MapPoi2 poi2) {
        //查询商品
        if (this.consumptions!=null&&consumptions.size()>0){
            boolean isChid = false;
            for (ProductSummary productSummary : consumptions){
                if(poi2.getId().equals(productSummary.getLinkId())){
                    viewHolder.airDeviceGoods.setTag(productSummary);
                    isChid = true;
                    break;
                }
            }
            viewHolder.airDeviceGoods.setVisibility(isChid?VISIBLE:GONE);
        }
    }
    public void setOnViewClickListener(DeviceAirListener listener){
        this.listener  = listener;
    }
    class ViewHolder{
        @BindView(R.id.air_device_pic)
        ImageView airDevicePic;
        @BindView(R.id.air_device_name)
        TextView airDeviceName;
        @BindView(R.id.air_device_nav)
        RelativeLayout airDeviceNav;
        @BindView(R.id.air_device_error)
        RelativeLayout airDeviceError;
        @BindView(R.id.air_device_goods)
        TextView airDeviceGoods;

        @BindView(R.id.air_device_dis)
        TextView airDeviceDis;
        ViewHolder(View inflate) {
            ButterKnife.bind(this, inflate);
        }
        @OnClick({R.id.air_device_error,R.id.air_device_goods,R.id.air_device_nav})
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.air_device_error:
                    // This cast holds because setData tags the error view with the point each
                    // time; scenicId and type come from initData.
                    MapPoi2 errPoi = (MapPoi2) v.getTag();
                    ChildScenicErrorActivity.startActivity(context, scenicId,errPoi.getName(),errPoi.getId(),errPoi.getLat(),errPoi.getLng(),type);
                    break;
                case R.id.air_device_nav:
                    if (listener!=null){
                        listener.airDeviceNavi(v);
                    }
                    break;
                case R.id.air_device_goods:
                    // The view passed on carries as its tag either the point or, when a product
                    // matched, that ProductSummary.
                    if (listener!=null){
                        listener.airDeviceGoodsClick(v);
                    }
            }
        }
    }
    //监听器
    public interface DeviceAirListener{
        void airDeviceNavi(View v);
        void airDeviceGoodsClick(View v);
    }
}
