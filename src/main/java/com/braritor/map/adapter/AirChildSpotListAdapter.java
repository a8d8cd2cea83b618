/*
 * Feeds a list of MapInfo spots, showing each row's 1-based number and name and highlighting one
 * selected row. Callers set the list with setData and the highlight with setSelectPosition, and
 * both trigger a redraw. getSelectedItem reads the highlighted item back.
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

import com.braritor.map.bean.MapInfo;
import com.braritor.yj_ecopark.R;

import java.util.List;

/**
 * 子点列表
 */
public class AirChildSpotListAdapter extends BaseAdapter{
    private List<MapInfo> data;
    private Context context;
    /**
     * -1 means no row is selected; getSelectedItem then returns null.
     */
    private int selectPosition = -1;
    private View.OnClickListener locClickListener;

    public AirChildSpotListAdapter(Context context, View.OnClickListener locClickListener){
        this.context = context;
        this.locClickListener = locClickListener;
    }

    public void setData(List<MapInfo> data) {
        // The list is held as given, not copied, so later changes by the caller show up on the
        // next redraw.
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        this.notifyDataSetChanged();
    }

    public MapInfo getSelectedItem(){
        return selectPosition < 0 ? null : getItem(selectPosition);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MapInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_air_child_spot_list, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
            // The shared click listener is attached once per inflated row. The tapped spot is
            // found from the icon's tag, which is refreshed on every bind below.
            holder.ivLoc.setOnClickListener(locClickListener);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        MapInfo info = data.get(i);
        holder.tvNum.setText(String.valueOf(i+1));
        holder.tvName.setText(info.getName());
        holder.tvName.setSelected(i == selectPosition);
        holder.tvNum.setSelected(i == selectPosition);
        // The location icon shows only on the selected row, and only when that spot's tourScaleId
        // is 1; for example, if row 2 is selected and its tourScaleId is 0, no icon is shown.
        holder.ivLoc.setVisibility(i == selectPosition && info.getTourScaleId() == 1 ? View.VISIBLE : View.GONE);
        holder.ivLoc.setTag(info);

        return view;
    }

    class ViewHolder{
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_loc)
        ImageView ivLoc;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
