/*
 * Shows a map spot, or a spot with child spots, in a card inflated from R.layout.air_spot, and
 * turns taps on the card into activity launches or listener callbacks. Callers set options with
 * initData and a callback with setOnViewClickListener, then call setData for each spot. setData
 * picks which MapInfo to show, and setShowData fills the picture, texts, distance, bottom buttons
 * and purchase buttons from it. Each button carries the object it acts on as its view tag, and
 * ViewHolder.onClick reads that tag back, so the tags set while filling decide what a tap opens.
 */
package com.braritor.map.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.braritor.communal.player.AudioController;
import com.braritor.map.DistanceUtils;
import com.braritor.map.activity.AttractionChildDetailActivity;
import com.braritor.map.activity.AttractionTextDetailActivity;
import com.braritor.map.activity.ChildScenicErrorActivity;
import com.braritor.map.activity.ExperienceTourActivity;
import com.braritor.map.activity.MapDetailRecommondActivity;
import com.braritor.map.activity.PlayRecommendDetailActivity;
import com.braritor.map.activity.ScenicSpotsErrorActivity;
import com.braritor.map.adapter.AirChildSpotListAdapter;
import com.braritor.map.bean.AttractionSummary;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.ProductSummary;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.enu.ConsumptionType;
import com.braritor.yj_ecopark.R;

import java.util.List;

public class SpotAirMgr extends FrameLayout {
    private Context context;
    private boolean navEnabled;
    private int displayMode;
    private List<AttractionSummary> mustPlayList;
    /**
     * Location last passed to setData; setShowData shows a distance only when this is non-null.
     */
    private BDLocation location;
    /**
     * Created on the first setData call that has children and reused after that. onClick reads it
     * for the indoor and self buttons.
     */
    private AirChildSpotListAdapter childAdapter;
    private SpotAirClickListener clickListener;
    /**
     * Passed on to both error-report activities in onClick.
     */
    private int sourceType;
    private List<ProductSummary> consumptionList;
    private ViewHolder viewHolder;

    public SpotAirMgr(Context context) {
        super(context);
        init(context);
    }

    public SpotAirMgr(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpotAirMgr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with this view as the parent and attaches the result, so the card's views become
     * children of this FrameLayout. Every constructor comes here, so viewHolder is set once
     * construction ends.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.air_spot, this);
        viewHolder = new ViewHolder(view);
    }

    /**
     * 初始化数据
     *
     * @param mustPlayList    必玩列表
     * @param consumptionList 消费数据
     */
    public void initData(int displayMode, boolean navEnabled, int sourceType, List<AttractionSummary> mustPlayList, List<ProductSummary> consumptionList) {
        // These values are only stored here. setShowData and onClick read them later, so a change
        // made after setData shows only on the next setData call or tap.
        this.navEnabled = navEnabled;
        this.displayMode = displayMode;
        this.mustPlayList = mustPlayList;
        this.sourceType = sourceType;
        this.consumptionList = consumptionList;
    }


    /**
     * Index -1 means the parent spot itself rather than one of its children.
     */
    public void setData(MapInfo mapInfo, BDLocation location) {
        setData(mapInfo, location, -1);
    }

    /**
     * index is a 0-based position in getChilds(), or -1 for the parent. An index outside the list
     * throws from get. Example: with three children and index 1, row 1 is marked, the parent name
     * is unselected and the second child's data is shown.
     */
    public void setData(MapInfo mapInfo, BDLocation location, int index) {
        this.location = location;
        // The child panel appears only for a non-empty child list; otherwise it is hidden and the
        // spot is shown directly.
        if (mapInfo.getChilds() != null && !mapInfo.getChilds().isEmpty()) {
            // The self and indoor buttons carry the parent, so taps on them act on the parent even
            // while a child is shown.
            viewHolder.airSpotSelf.setTag(mapInfo);
            viewHolder.airSpotIndoor.setTag(mapInfo);
            viewHolder.airSpotChild.setVisibility(VISIBLE);
            viewHolder.airSpotName.setText(mapInfo.getName());
            viewHolder.airSpotIndoor.setVisibility(mapInfo.hasInDoor() ? View.VISIBLE : View.GONE);
            if (childAdapter == null) {
                childAdapter = new AirChildSpotListAdapter(context, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.airChildSpotLocClick(v);
                        }
                    }
                });
            }
            // The listener is set again on every call. A row tap marks that row, shows that child
            // and unselects the parent's name, the reverse of the air_spot_self case in onClick.
            viewHolder.airSpotChildList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AirChildSpotListAdapter childSpotListAdapter = (AirChildSpotListAdapter) parent.getAdapter();
                    MapInfo childMapInfo = childSpotListAdapter.getItem(position);
                    childSpotListAdapter.setSelectPosition(position);
                    setShowData(childMapInfo);
                    viewHolder.airSpotName.setSelected(false);
                }
            });
            viewHolder.airSpotChildList.setAdapter(childAdapter);
            childAdapter.setSelectPosition(index);
            childAdapter.setData(mapInfo.getChilds());
            // The name is selected exactly when no child row is selected, so either the parent or
            // one child is marked.
            viewHolder.airSpotName.setSelected(index == -1);
            MapInfo tempInfo = index == -1 ? mapInfo : mapInfo.getChilds().get(index);
            setShowData(tempInfo);
        } else {
            viewHolder.airSpotChild.setVisibility(GONE);
            setShowData(mapInfo);
        }
    }

    /**
     * The VR button shows when getTtyurl is non-empty. Nav shows only when navEnabled is true and
     * the tour scale id is 1 or 2; for example navEnabled true with scale 3 hides it. Must-play
     * shows when findMustPlay finds an entry.
     */
    private void setBottomData(MapInfo mapInfo) {
        AttractionSummary mustPlay = findMustPlay(mapInfo.getId());
        viewHolder.airSpotVr.setVisibility(TextUtils.isEmpty(mapInfo.getTtyurl()) ? View.GONE : View.VISIBLE);
        viewHolder.airSpotNav.setVisibility(navEnabled && (mapInfo.getTourScaleId() == 1 || mapInfo.getTourScaleId() == 2) ? View.VISIBLE : View.GONE);
        viewHolder.airSpotMustPlay.setVisibility(mustPlay != null ? View.VISIBLE : View.GONE);
        // This tag may be null when there is no must-play entry; the must-play case in onClick
        // checks for that.
        viewHolder.airSpotMustPlay.setTag(mustPlay);
        viewHolder.airSpotVr.setTag(mapInfo);
        viewHolder.airSpotComment.setTag(mapInfo);
        viewHolder.airSpotNav.setTag(mapInfo);
        viewHolder.airSpotError.setTag(mapInfo);
    }

    /**
     * Fills the upper card and then hands off to the bottom and purchase fills, so all tagged
     * buttons for one display refer to the same MapInfo.
     */
    private void setShowData(MapInfo mapInfo) {
        viewHolder.airSpotIntroduce.setTag(mapInfo);
        ImageLoaderHelper.displayImage(mapInfo.getPic(), viewHolder.airSpotPic, ImageLoaderHelper.getOptions());
        viewHolder.airSpotTitle.setText(mapInfo.getName());
        viewHolder.airSpotContent.setText(mapInfo.getSimpleRemark());
        viewHolder.airSpotPlayer.setTag(mapInfo);
        // The player is marked as playing only if audio is playing and its current URL belongs to
        // this spot. Showing another spot during playback therefore leaves its player unmarked.
        viewHolder.airSpotPlayer.setSelected(AudioController.getInstance().isPlaying() && mapInfo.isContainAudioUrl(AudioController.getInstance().getPlayUrl()));

        // The distance is shown only when a location is known and both coordinates are greater
        // than zero; a lat or lng of 0 hides it.
        if (location != null && mapInfo.getLat() > 0 && mapInfo.getLng() > 0) {
            double distance = DistanceUtils.getDistance(new LatLng(mapInfo.getLat(), mapInfo.getLng()), new LatLng(location.getLatitude(), location.getLongitude()));
            viewHolder.airSpotDis.setText(DistanceUtils.getDistanceStr(distance));
            viewHolder.airSpotDis.setVisibility(VISIBLE);
        } else {
            viewHolder.airSpotDis.setVisibility(GONE);
        }
        setBottomData(mapInfo);
        setConsumptionData(mapInfo);
    }

    /**
     * Scans consumptionList for products whose getLinkId equals the spot's getSpotId. The first
     * match whose type equals ConsumptionType.Commodity's type goes to the pre-ticket button. The
     * first other match goes to pre-goods, which can also take a later Commodity product once the
     * ticket is set. Example: [Commodity A, Commodity B, other C] gives ticket A and goods B, and
     * C is ignored.
     */
    private void setConsumptionData(MapInfo mapInfo) {
        // When the list is null or empty, neither button's tag nor its visibility is changed, so
        // both keep whatever an earlier spot set.
        if (consumptionList != null && consumptionList.size() > 0) {
            boolean hasSetTicket = false;
            boolean hasSetGoods = false;
            for (ProductSummary productSummary : consumptionList) {
                // equals is called on getSpotId, so the spot id must be non-null whenever the list
                // has entries.
                if (mapInfo.getSpotId().equals(productSummary.getLinkId())) {
                    if (!hasSetTicket && productSummary.getType().equals(ConsumptionType.Commodity.getType())) {
                        viewHolder.airSpotPreTicket.setTag(productSummary);
                        hasSetTicket = true;
                    } else if (!hasSetGoods) {
                        viewHolder.airSpotPreGoods.setTag(productSummary);
                        hasSetGoods = true;
                    }
                }
            }
            viewHolder.airSpotPreTicket.setVisibility(hasSetTicket ? View.VISIBLE : View.GONE);
            viewHolder.airSpotPreGoods.setVisibility(hasSetGoods ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Linear search comparing each entry's getLocationId with the spot's getId. It returns the
     * first match, or null when the list is null, empty or has no match.
     */
    private AttractionSummary findMustPlay(int id) {
        if (mustPlayList != null && mustPlayList.size() > 0) {
            for (AttractionSummary attractionSummary : mustPlayList) {
                if (attractionSummary.getLocationId() == id)
                    return attractionSummary;
            }
        }
        return null;
    }


    /**
     * Non-static inner class, so it reads the outer context, childAdapter, clickListener and
     * sourceType directly. ButterKnife.bind in the constructor fills the annotated fields and
     * routes clicks on the listed ids to onClick.
     */
    class ViewHolder {
        @BindView(R.id.air_spot_pic)
        ImageView airSpotPic;
        @BindView(R.id.air_spot_title)
        TextView airSpotTitle;
        @BindView(R.id.air_spot_content)
        TextView airSpotContent;
        @BindView(R.id.air_spot_dis)
        TextView airSpotDis;
        @BindView(R.id.air_spot_name)
        TextView airSpotName;
        @BindView(R.id.air_spot_indoor)
        ImageView airSpotIndoor;
        @BindView(R.id.air_spot_child_list)
        VerticalListView airSpotChildList;
        @BindView(R.id.air_spot_child)
        LinearLayout airSpotChild;
        @BindView(R.id.air_spot_must_play)
        TextView airSpotMustPlay;
        @BindView(R.id.air_spot_vr)
        TextView airSpotVr;
        @BindView(R.id.air_spot_comment)
        TextView airSpotComment;
        @BindView(R.id.air_spot_nav)
        TextView airSpotNav;
        @BindView(R.id.air_spot_error)
        TextView airSpotError;
        @BindView(R.id.air_spot_introduce)
        RelativeLayout airSpotIntroduce;
        @BindView(R.id.air_spot_self)
        RelativeLayout airSpotSelf;
        @BindView(R.id.air_spot_player)
        ImageView airSpotPlayer;
        @BindView(R.id.air_spot_pre_goods)
        TextView airSpotPreGoods;
        @BindView(R.id.air_spot_pre_ticket)
        TextView airSpotPreTicket;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The detail cases read back the tag placed by setData and its helpers. Nav, indoor,
         * player, purchase and list taps only call clickListener, so they do nothing while no
         * listener is set.
         */
        @OnClick({R.id.air_spot_comment, R.id.air_spot_must_play, R.id.air_spot_vr
                , R.id.air_spot_error, R.id.air_spot_nav, R.id.air_spot_indoor
                , R.id.air_spot_introduce, R.id.air_spot_self, R.id.air_spot_player
                , R.id.air_spot_pre_goods, R.id.air_spot_pre_ticket, R.id.air_spot_list})
        public void onClick(View v) {
            Intent intent;
            MapInfo mapInfo;
            switch (v.getId()) {
                case R.id.air_spot_comment:
                    MapInfo mapInfo3 = (MapInfo) v.getTag();
                    String name = mapInfo3.getName();
                    String spotId = mapInfo3.getSpotId();
                    Intent intent2 = new Intent(context, MapDetailRecommondActivity.class);
                    // Extras are added only when both name and spotId are non-empty.
                    // Integer.valueOf throws NumberFormatException for a spotId that is not a
                    // decimal integer.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(spotId)) {
                        intent2.putExtra("extra_id", Integer.valueOf(spotId).intValue());
                        intent2.putExtra("extra_name", name);
                    }
                    context.startActivity(intent2);
                    break;
                case R.id.air_spot_error:
                    MapInfo mapInfo2 = (MapInfo) v.getTag();
                    // Tour scale 2 opens ScenicSpotsErrorActivity, and any other scale opens
                    // ChildScenicErrorActivity with null as its third argument. Both receive
                    // sourceType.
                    if (mapInfo2.getTourScaleId() == 2) {
                        ScenicSpotsErrorActivity.startActivity(context, mapInfo2.getId(), mapInfo2.getName(),
                                mapInfo2.getLat(), mapInfo2.getLng(), sourceType);
                    } else {
                        ChildScenicErrorActivity.startActivity(context, mapInfo2.getId(), mapInfo2.getName(), null, mapInfo2.getLat(), mapInfo2.getLng(), sourceType);
                    }
                    break;
                case R.id.air_spot_vr:
                    MapInfo mapInfo1 = (MapInfo) v.getTag();
                    if (!TextUtils.isEmpty(mapInfo1.getTtyurl())) {
                        Intent intent1 = new Intent(context, ExperienceTourActivity.class);
                        intent1.putExtra("extra_url", mapInfo1.getTtyurl());
                        context.startActivity(intent1);
                    }
                    break;
                case R.id.air_spot_must_play:
                    AttractionSummary attractionSummary = (AttractionSummary) v.getTag();
                    if (attractionSummary != null) {
                        Intent intent1 = new Intent(context, PlayRecommendDetailActivity.class);
                        intent1.putExtra("extra_id", attractionSummary.getId());
                        context.startActivity(intent1);
                    }
                    break;
                case R.id.air_spot_nav:
                    if (clickListener != null) {
                        clickListener.airSpotNavi(v);
                    }
                    break;
                case R.id.air_spot_indoor:
                    if (clickListener != null) {
                        // The view's tag is the parent spot. The child selected in childAdapter is
                        // passed alongside it.
                        clickListener.airSpotIndoorClick(v, childAdapter.getSelectedItem());
                    }
                    break;
                case R.id.air_spot_introduce:
                    mapInfo = (MapInfo) v.getTag();
                    // Scale 2 opens the text detail and any other scale the child detail. Both use
                    // getId, not getSpotId.
                    if (mapInfo.getTourScaleId() == 2) {
                        intent = new Intent(context, AttractionTextDetailActivity.class);
                        intent.putExtra("extra_id", mapInfo.getId());
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(context, AttractionChildDetailActivity.class);
                        intent.putExtra("extra_id", mapInfo.getId());
                        context.startActivity(intent);
                    }
                    break;
                case R.id.air_spot_self:
                    mapInfo = (MapInfo) v.getTag();
                    // Reverses a child selection. It marks the parent's name, shows the parent's
                    // data and clears the row selection with -1, the same marker that setData
                    // uses.
                    airSpotName.setSelected(true);
                    setShowData(mapInfo);
                    childAdapter.setSelectPosition(-1);
                    break;
                case R.id.air_spot_player:
                    if (clickListener != null) {
                        clickListener.airSpotPlayer(v);
                    }
                    break;
                // Goods and ticket share one callback; the listener can tell them apart by the
                // view or by its ProductSummary tag.
                case R.id.air_spot_pre_goods:
                    if (clickListener != null) {
                        clickListener.airSpotConsumptionClick(v);
                    }
                    break;
                case R.id.air_spot_pre_ticket:
                    if (clickListener != null) {
                        clickListener.airSpotConsumptionClick(v);
                    }
                    break;
                case R.id.air_spot_list:
                    if (clickListener != null) {
                        clickListener.airSpotListClick();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With a null listener, the taps that only call back do nothing.
     */
    public void setOnViewClickListener(SpotAirClickListener listener) {
        this.clickListener = listener;
    }


    public interface SpotAirClickListener {
        /**
         * 在室内
         *
         * @param v
         */
        void airSpotIndoorClick(View v, MapInfo mapInfo);

        /**
         * 导航
         *
         * @param v
         */
        void airSpotNavi(View v);

        /**
         * 子景点列表
         */
        void airSpotListClick();

        /**
         * 子景点点击
         *
         * @param v
         */
        void airChildSpotLocClick(View v);

        void airSpotConsumptionClick(View view);

        void airSpotPlayer(View view);
    }

    /**
     * Returns the MapInfo that setShowData last stored on the player button, or null before any
     * setData call.
     */
    public MapInfo getPlayerTagObj() {
        return (MapInfo) viewHolder.airSpotPlayer.getTag();
    }

    /**
     * Only sets the selected state; the next setShowData recomputes it from AudioController.
     */
    public void setPlayerStatus(boolean isPlay) {
        viewHolder.airSpotPlayer.setSelected(isPlay);
    }
}
