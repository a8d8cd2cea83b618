/*
 * Drives an expandable list of map spots: each group is a spot with its distance, status icons and
 * optional expand arrow, and each child is a sub-spot name. setData loads the full list with the
 * user's location and consumption records. updateByKeyWord replaces the list with a filtered copy
 * parsed from JSON and remembers the keyword so that both row kinds highlight it. Group rows also
 * consult the shared AudioController to mark the spot whose audio is playing. Arrow clicks go to
 * the listener given at construction, which can read the group position from the arrow's tag.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.braritor.communal.player.AudioController;
import com.braritor.communal.util.JsonUtils;
import com.braritor.map.DistanceUtils;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.ProductSummary;
import com.braritor.map.enu.ConsumptionType;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

public class SpotListAdapter extends BaseExpandableListAdapter {
    /**
     * Null until setData or a successful updateByKeyWord; getGroupCount tolerates that, but the
     * other accessors do not.
     */
    private List<MapInfo> spots;
    /**
     * Null means no location fix, which hides every distance label.
     */
    private BDLocation location;
    private Context context;
    /**
     * Null or empty means no highlighting; setData resets it.
     */
    private String keyWord;
    private List<ProductSummary> consumeRecords;
    private View.OnClickListener arrowClickListener;

    public SpotListAdapter( Context context ,View.OnClickListener listener ) {
        this.context = context;
        this.arrowClickListener = listener;
    }

    public void setData(List<MapInfo> spots, BDLocation location, List<ProductSummary> consumeRecords){
        // Clearing the keyword here stops a highlight from an earlier search from showing over the
        // unfiltered list.
        keyWord = null;
        this.location = location;
        this.spots = spots;
        this.consumeRecords = consumeRecords;
        notifyDataSetChanged();
    }

    /**
     * Sets the keyword even when parsing yields nothing, in which case the list stays as it was
     * and no refresh is requested.
     */
    public void updateByKeyWord(String keyWord, String objjson){
        this.keyWord = keyWord;
        List<MapInfo> infos = JsonUtils.parseArray(objjson, MapInfo.class);
        if(infos == null || infos.isEmpty()) return;

        // An empty keyword shows every parsed spot unfiltered.
        if(TextUtils.isEmpty(keyWord)){
            spots = infos;
        } else {
            List<MapInfo> temp = new ArrayList<>();
            // A group is kept if its own name or any child's name contains the keyword, and its
            // children are cut down to the matching ones, or null if none match. With keyword
            // "Lake", a group "North Gate" with children "Lake View" and "Tower" survives with
            // only "Lake View".
            for(int i = 0; i < infos.size(); i++){
                MapInfo info = infos.get(i);
                if(!TextUtils.isEmpty(info.getName())) {
                    if (info.getName().contains(keyWord)) {
                        temp.add(info);
                    }
                }
                if( info.getChilds() == null) continue;
                List<MapInfo> tempChilds = new ArrayList<>();
                for(int k = 0; k < info.getChilds().size(); k++){
                    MapInfo child = info.getChilds().get(k);
                    if(TextUtils.isEmpty(child.getName())) continue;
                    if(child.getName().contains(keyWord)){
                        tempChilds.add(child);
                    }
                }

                // The contains check stops a group whose name and child both match from being
                // added twice.
                if(tempChilds.size() > 0 && !temp.contains(info)){
                    temp.add(info);
                }
                // A group matched only by its own name ends with no children, so its arrow is
                // hidden.
                info.setChilds( tempChilds.size() > 0 ? tempChilds : null);
            }
            spots = temp;
        }

        notifyDataSetChanged();
    }

    /**
     * Colors only the first occurrence: content "Lake View Lake" with keyword "Lake" gives start 0
     * and end 4. Without a match the text is left as the caller set it.
     */
    public void setColorForKeyWords(TextView textView, String content, String  keyWords){
        // 首先判断这个控件也不能为空
        if(textView == null || TextUtils.isEmpty(content)|| TextUtils.isEmpty(keyWords))
            return;
        if (content.contains(keyWords)) {

            SpannableString spannableString = new SpannableString(content);
            int startIndex = content.indexOf(keyWords);
            int endIndex= startIndex + keyWords.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00a8ff")), startIndex,
                    endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    @Override
    public int getGroupCount() {
        return spots == null ? 0 : spots.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs spots to be non-null; a null child list counts as zero children.
        List<MapInfo> child = spots.get( groupPosition ).getChilds();
        return child == null ? 0 : child.size();
    }

    @Override
    public MapInfo getGroup(int i) {
        return spots.get(i);
    }

    @Override
    public MapInfo getChild(int i, int j) {
        return spots.get( i ).getChilds().get(j);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    /**
     * Returns the child position alone, so children of different groups share ids.
     */
    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup group) {
        GroupViewHolder vh;
        // The arrow listener is attached once when the row is inflated; the position it needs is
        // refreshed on each bind through the arrow's tag.
        if( convertView == null){
            convertView = LayoutInflater.from( context ).inflate(R.layout.item_group_spot_list, group, false);
            vh = new GroupViewHolder(convertView);
            convertView.setTag(vh);
            vh.groupArrow.setOnClickListener(arrowClickListener);
        } else{
            vh = (GroupViewHolder) convertView.getTag();
        }
        MapInfo info = getGroup( i );
        String playUrl = AudioController.getInstance().getPlayUrl();

        // The player icon shows only when a URL is set, this spot holds that URL and the
        // controller reports playback.
        boolean isPlaying = !TextUtils.isEmpty(playUrl)
                && info.isContainAudioUrl(playUrl)
                && AudioController.getInstance().isPlaying();
        vh.groupPlayer.setVisibility( isPlaying ? View.VISIBLE : View.GONE );
        vh.groupName.setText(info.getName());
        // 设置关键字文字变色
        setColorForKeyWords(vh.groupName, info.getName(), this.keyWord);
        vh.groupHot.setVisibility( info.isHot() ? View.VISIBLE : View.GONE );
        vh.groupIndoor.setVisibility( info.hasInDoor() ? View.VISIBLE : View.GONE );
        // A latitude of zero or below counts as unknown, so the distance label is hidden.
        if( location == null || info.getLat() <= 0) {
            vh.groupDis.setVisibility( View.GONE );
        }
        else {
            vh.groupDis.setVisibility(View.VISIBLE);
            LatLng endLatLng = new LatLng(info.getLat(), info.getLng());
            LatLng startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            double dis = DistanceUtils.getDistance( endLatLng, startLatLng);
            String text = DistanceUtils.getDistanceStr( dis );
            vh.groupDis.setText(text);
        }
        // Selected state mirrors whether the group is expanded.
        vh.groupArrow.setSelected(b);
        vh.groupArrow.setVisibility(( info.getChilds() == null || info.getChilds().isEmpty()) ? View.GONE : View.VISIBLE);
        vh.groupArrow.setTag( i );
        setTicketGoodsVisibility(info.getSpotId(), vh.groupTicket, vh.groupGoods);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition , int i, boolean b, View convertView, ViewGroup viewGroup) {
        ChildViewHolder vh;
        if( convertView == null){
            convertView = LayoutInflater.from( context ).inflate(R.layout.item_child_spot_list, viewGroup, false);
            vh = new ChildViewHolder(convertView);
            convertView.setTag(vh);
        } else{
            vh = (ChildViewHolder) convertView.getTag();
        }
        MapInfo info = getChild(groupPosition, i);
        vh.childName.setText(info.getName());
        setColorForKeyWords(vh.childName, info.getName(), this.keyWord);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Both icons start hidden and are shown only by a record whose link id equals spotId; spotId
     * must not be null when records exist.
     */
    private void setTicketGoodsVisibility(String spotId, ImageView ticket, ImageView goods){
        boolean isTicket = false, isGoods = false;
        if( consumeRecords != null && consumeRecords.size() > 0){
            for(ProductSummary ps : consumeRecords){
                if( spotId.equals(ps.getLinkId())){
                    // A Commodity-type record sets the ticket flag, and any other matching
                    // record sets goods.
                    if( ps.getType().equals(ConsumptionType.Commodity.getType())){
                        isTicket = true;
                    } else if( !isGoods){
                        isGoods = true;
                    }
                }
            }
        }

        ticket.setVisibility( isTicket ? View.VISIBLE : View.GONE );
        goods.setVisibility( isGoods ? View.VISIBLE : View.GONE );
    }

    static class ChildViewHolder {
        @BindView(R.id.child_name)
        TextView childName;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class GroupViewHolder {
        @BindView(R.id.group_player)
        ImageView groupPlayer;
        @BindView(R.id.group_name)
        TextView groupName;
        @BindView(R.id.group_hot)
        ImageView groupHot;
        @BindView(R.id.group_indoor)
        ImageView groupIndoor;
        @BindView(R.id.group_ticket)
        ImageView groupTicket;
        @BindView(R.id.group_goods)
        ImageView groupGoods;
        @BindView(R.id.group_dis)
        TextView groupDis;
        @BindView(R.id.group_arrow)
        ImageView groupArrow;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
