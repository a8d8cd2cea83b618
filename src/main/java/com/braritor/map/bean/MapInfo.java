/*
 * Describes one map spot as received from data: location, zoom limits, tiles, floors, child spots
 * and its audio guide. Most members are plain accessors; the logic lies in the audio methods.
 * getAudioList builds a play list once, putting the spot's own audio first as an "introduce"
 * entry, and caches it; the lookup and navigation methods all read that cached list. Item URLs are
 * stored in short form and expanded through AppConfig.getAttractionAudioUrl with getSpotId before
 * they are compared or returned.
 */
package com.braritor.map.bean;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.braritor.base.AppConfig;
import com.braritor.map.bean.model.MapPoi2;

import java.util.ArrayList;
import java.util.List;

public class MapInfo {
    private int id;
    private String prid;
    private String name;
    private String audioName;
    private String audioUrl;
    private String pic;
    private double lng;
    private double lat;
    private int scope;
    private boolean needKey;
    private int tourScaleId;
    private String tourScaleName;
    private String simpleRemark;
    private boolean hot;
    private String tourTypeNames;
    private String ttyurl;
    private int hotValue;

    private  int rotation;
    private String isAbroad;
    private int max;
    private int min;
    private int initZoom;
    private int linkdataId;
    private String linkdataName;
    private int jsonCode;
    private String lasttime;
    private MapLevel tilesInfo;
    /**
     * Raw list as set from data; getAudioList may insert an item at its head, and then the cache
     * below is this same list object.
     */
    private List<AudioItem> audiolist;
    /**
     * Built lazily by getAudioList; stays null until the first call or until setAudioList replaces
     * it.
     */
    private List<AudioItem> audioListCache;
    private String openTime;
    private String ticketsPrice;
    private String address;
    private String hotSeason;
    private List<MapPoi2> toilet;
    private boolean played;
    private List<ScenicCategory> maplines;
    private List<PoiLocation> areas;
    private List<MapPoi2> devices;

    private double distance;
    private Float tourmapX;
    private Float tourmapY;
    private List<AttractionSummary> recommendList;
    private FloorInfo submaps;
    private List<MapInfo> childs;
    private MapInfo selectedChild;
    private List<FloorInfo> subsubmaps;

    public List<FloorInfo> getSubsubmaps() {
        return subsubmaps;
    }

    public void setSubsubmaps(List<FloorInfo> subsubmaps) {
        this.subsubmaps = subsubmaps;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getTicketsPrice() {
        return ticketsPrice;
    }

    public void setTicketsPrice(String ticketsPrice) {
        this.ticketsPrice = ticketsPrice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHotSeason() {
        return hotSeason;
    }

    public void setHotSeason(String hotSeason) {
        this.hotSeason = hotSeason;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public List<MapPoi2> getToilet() {
        return toilet;
    }

    public void setToilet(List<MapPoi2> toilet) {
        this.toilet = toilet;
    }

    public MapInfo getSelectedChild() {
        return selectedChild;
    }

    public void setSelectedChild(MapInfo selectedChild) {
        this.selectedChild = selectedChild;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * String form of the numeric id, e.g. id 42 gives "42"; the audio methods below pass it as the
     * first argument of AppConfig.getAttractionAudioUrl.
     */
    public String getSpotId() {
        return "" + this.id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public boolean isNeedKey() {
        return needKey;
    }

    /**
     * The setter name differs from the isNeedKey getter, so code that derives property names from
     * accessors will not pair the two.
     */
    public void setIsNeedKey(boolean isNeedKey) {
        this.needKey = isNeedKey;
    }

    public int getTourScaleId() {
        return tourScaleId;
    }

    public void setTourScaleId(int tourScaleId) {
        this.tourScaleId = tourScaleId;
    }

    public String getTourScaleName() {
        return tourScaleName;
    }

    public void setTourScaleName(String tourScaleName) {
        this.tourScaleName = tourScaleName;
    }

    public String getSimpleRemark() {
        return simpleRemark;
    }

    public void setSimpleRemark(String simpleRemark) {
        this.simpleRemark = simpleRemark;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getTourTypeNames() {
        return tourTypeNames;
    }

    public void setTourTypeNames(String tourTypeNames) {
        this.tourTypeNames = tourTypeNames;
    }

    public String getTtyurl() {
        return ttyurl;
    }

    public void setTtyurl(String ttyurl) {
        this.ttyurl = ttyurl;
    }

    public int getHotValue() {
        return hotValue;
    }

    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getIsAbroad() {
        return isAbroad;
    }

    public void setIsAbroad(String isAbroad) {
        this.isAbroad = isAbroad;
    }

    /**
     * A zero value counts as unset and falls back to 18, so a stored 16 is returned as is while 0
     * gives 18; a true zero can't be returned.
     */
    public int getMax() {
        return max==0?18:max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * A zero value counts as unset and falls back to 14.
     */
    public int getMin() {
        return min==0?14:min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    /**
     * A zero value counts as unset and falls back to 18, the same default as getMax.
     */
    public int getInitZoom() {
        return initZoom==0?18:initZoom;
    }

    public void setInitZoom(int initZoom) {
        this.initZoom = initZoom;
    }

    public int getLinkdataId() {
        return linkdataId;
    }

    public void setLinkdataId(int linkdataId) {
        this.linkdataId = linkdataId;
    }

    public String getLinkdataName() {
        return linkdataName;
    }

    public void setLinkdataName(String linkdataName) {
        this.linkdataName = linkdataName;
    }

    public int getJsonCode() {
        return jsonCode;
    }

    public void setJsonCode(int jsonCode) {
        this.jsonCode = jsonCode;
    }

    public MapLevel getTilesInfo() {
        return tilesInfo;
    }

    public void setTilesInfo(MapLevel tilesInfo) {
        this.tilesInfo = tilesInfo;
    }

    public FloorInfo getSubmaps() {
        return submaps;
    }

    public void setSubmaps(FloorInfo submaps) {
        this.submaps = submaps;
    }

    /**
     * Returns the raw list, which may already hold the "introduce" entry that getAudioList
     * inserted at index 0.
     */
    public List<AudioItem> getAudiolist() {
        return audiolist;
    }

    public void setAudiolist(List<AudioItem> audiolist) {
        this.audiolist = audiolist;
    }

    /**
     * Builds the play list only on the first call, while the cache is null. With no raw list, it
     * makes a one-entry list from the spot's own audio name and URL. With a raw list, it inserts
     * that same entry at the head unless some item already has an equal URL, then caches the raw
     * list itself. Example: raw items with URLs "a" and "b" and a spot URL of "c" give [c, a, b].
     */
    public List<AudioItem> getAudioList() {
        if(audioListCache==null){
            if(audiolist==null) {
                // Reached even when the spot's own name and URL are null; the single entry then
                // carries those nulls.
                audioListCache = new ArrayList<>();
                AudioItem audioItem = new AudioItem();
                audioItem.setType("introduce");
                audioItem.setAudioName(getAudioName());
                audioItem.setAudioUrl(getAudioUrl());
                audioListCache.add(audioItem);
            }
            else{
                boolean flag = true;
                // Checks every item before deciding, so a match anywhere in the list, not only at
                // its head, stops the insertion.
                for(AudioItem audioItem: audiolist){
                    if(audioItem.getAudioUrl().equals(getAudioUrl())){
                        flag = false;
                    }
                }
                if(flag){
                    AudioItem audioItem = new AudioItem();
                    audioItem.setType("introduce");
                    audioItem.setAudioName(getAudioName());
                    audioItem.setAudioUrl(getAudioUrl());
                    // Inserts into the raw list itself rather than a copy, so the added entry also
                    // shows through getAudiolist.
                    audiolist.add(0,audioItem);
                }
                // Cache and raw list are now the same object; a later setAudiolist does not reset
                // this cache.
                audioListCache = audiolist;
            }

        }
        return audioListCache;
    }

    /**
     * Replaces the cached play list directly, without the "introduce" insertion; passing null
     * makes the next getAudioList build it again from the raw list.
     */
    public void setAudioList(List<AudioItem> audioListCache) {
        this.audioListCache = audioListCache;
    }

    public List<AttractionSummary> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<AttractionSummary> recommendList) {

        this.recommendList = recommendList;
    }

    public List<ScenicCategory> getMaplines() {
        return maplines;
    }

    public void setMaplines(List<ScenicCategory> maplines) {
        this.maplines = maplines;
    }

    public List<PoiLocation> getAreas() {
        return areas;
    }

    public void setAreas(List<PoiLocation> areas) {
        this.areas = areas;
    }

    public List<MapPoi2> getDevices() {
        return devices;
    }

    public void setDevices(List<MapPoi2> devices) {
        this.devices = devices;
    }

    public List<MapInfo> getChilds() {
        return childs;
    }

    public void setChilds(List<MapInfo> childs) {
        this.childs = childs;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    /**
     * Makes a new LatLng on each call, latitude first.
     */
    public LatLng getPosition(){
        return new LatLng(getLat(),getLng());
    }
    /**
     * True only when tiles info exists and has at least one child.
     */
    public boolean hasTiles(){
        if(getTilesInfo()==null || getTilesInfo().getChilds()==null || getTilesInfo().getChilds().size()==0){
            return false;
        }
        return true;
    }

    public boolean isContainAudioUrl(String audioUrl){
        return getPlayAudioItem(audioUrl)!=null;
    }
    /**
     * Matches by file name only: each item's URL is expanded with the spot id, and the part from
     * the last "/" is compared with the same part of the given URL. Returns the first match, or
     * null for an empty argument or no match.
     */
    public AudioItem getPlayAudioItem(String audioUrl) {
        if(!TextUtils.isEmpty(audioUrl)) {
            for (AudioItem audioItem : getAudioList()) {
                if(isSameFileName(audioUrl, AppConfig.getAttractionAudioUrl(getSpotId(), audioItem.getAudioUrl()))){
                    return audioItem;
                }
            }
        }
        return null;
    }
    /**
     * Looks up the expanded URL of the first item with the given type; when none exists that
     * lookup gives null, and the comparison then yields false.
     */
    public boolean isSameAudioUrl(String firAudioUrl,String secType){
        return isSameFileName(firAudioUrl, getAudioUrl(secType));
    }
    private boolean isSameFileName(String firAudioUrl, String url){
        if(!TextUtils.isEmpty(url)&&url.contains("/")&&url.lastIndexOf("/")!=url.length()-1&&!TextUtils.isEmpty(firAudioUrl)&&firAudioUrl.contains("/")&&firAudioUrl.lastIndexOf("/")!=firAudioUrl.length()-1){
            if(url.substring(url.lastIndexOf("/"),url.length()).equals(firAudioUrl.substring(firAudioUrl.lastIndexOf("/"),firAudioUrl.length()))){
                return true;
            }
        }
        return false;
    }
    /**
     * Returns the expanded URL of the first item whose type equals the argument; null when the
     * type is empty or no item has it.
     */
    public String getAudioUrl(String type){
        if(!TextUtils.isEmpty(type)) {
            for (AudioItem audioItem : getAudioList()) {
                if(type.equals(audioItem.getType())){
                    return AppConfig.getAttractionAudioUrl(getSpotId(), audioItem.getAudioUrl());
                }
            }
        }
        return null;
    }
    /**
     * Returns false only when an item of the given type is followed by an item whose type is not
     * "line"; an empty or unknown type gives true. Example: types [introduce, line, detail] give
     * true for "introduce", since a "line" follows, and false for "line", since "detail" follows.
     */
    public boolean isLastAudio(String currentAudioType){
        if(!TextUtils.isEmpty(currentAudioType)) {
            for (int i = 0; i < getAudioList().size(); i++) {
                if(currentAudioType.equals(getAudioList().get(i).getType())){
                    if(i<getAudioList().size()-1){
                        if(!getAudioList().get(i + 1).getType().equals("line")){
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
    /**
     * Needs exact equality with the expanded URL, unlike the file-name match above. A URL that
     * matches no item also gives 0, the same as the first item.
     */
    public int getAudioIndex(String currentAudioUrl){
        for (int i=0;i<getAudioList().size();i++) {
            AudioItem audioItem = getAudioList().get(i);
            String _audioUrl = AppConfig.getAttractionAudioUrl(getSpotId(), audioItem.getAudioUrl());
            if(_audioUrl.equals(currentAudioUrl)){
                return i;
            }
        }
        return 0;
    }
    /**
     * An empty type returns the first item's expanded URL. Otherwise it returns the URL of the
     * item after the first entry of that type that is not last; when the only entries of that type
     * are last, or none exist, it gives null.
     */
    public String getNextAudioUrl(String currentAudioType){
        for (int i=0;i<getAudioList().size();i++) {
            AudioItem audioItem = getAudioList().get(i);
            if(TextUtils.isEmpty(currentAudioType)){
                return AppConfig.getAttractionAudioUrl(getSpotId(), audioItem.getAudioUrl());
            }
            if(currentAudioType.equals(audioItem.getType())){
                if(i<getAudioList().size()-1){
                    return AppConfig.getAttractionAudioUrl(getSpotId(), getAudioList().get(i + 1).getAudioUrl());
                }
            }
        }

        return null;
    }
    /**
     * Needs at least two items, so a list with only the introduce entry gives null.
     */
    public String getLastAudio(){
        if(getAudioList()!=null&&getAudioList().size()>1)
            return AppConfig.getAttractionAudioUrl(getSpotId(),getAudioList().get(getAudioList().size()-1).getAudioUrl());
        return null;
    }

    /**
     * The local named type holds the index of the item whose expanded URL equals currentAudioUrl;
     * any later item with the wanted type then gives true. Example: [introduce a, detail b, detail
     * c] with type "detail" and b's URL finds index 1, then c at index 2 gives true.
     */
    public boolean hasNextAudio(String currentType,String currentAudioUrl){
        if(!TextUtils.isEmpty(currentType)) {
            int type = -1;
            for (int i = 0; i < getAudioList().size(); i++) {
                AudioItem audioItem = getAudioList().get(i);
                String _audioUrl = AppConfig.getAttractionAudioUrl(getSpotId(), audioItem.getAudioUrl());
                if(_audioUrl.equals(currentAudioUrl)){
                    type = i;
                }
                if(type!=-1){
                    if(i > type&&currentType.equals(audioItem.getType())){
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * getAudioList adds an introduce entry when it builds the list, so this is false only after
     * setAudioList gave an empty list.
     */
    public boolean hasAudio(){
        if(getAudioList()==null||getAudioList().size()==0){
            return false;
        }
        return true;
    }
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Boxed type, so it stays null when no value was set.
     */
    public Float getTourmapX() {
        return tourmapX;
    }

    public void setTourmapX(Float tourmapX) {
        this.tourmapX = tourmapX;
    }

    public Float getTourmapY() {
        return tourmapY;
    }

    public void setTourmapY(Float tourmapY) {
        this.tourmapY = tourmapY;
    }

    /**
     * Checks only the first floor of the list: true when that floor has a non-empty picture,
     * whatever the later floors hold.
     */
    public boolean hasInDoor(){
        if(getSubsubmaps()!=null&&getSubsubmaps().size()!=0){
            FloorInfo floorInfo = getSubsubmaps().get(0);
            if(!TextUtils.isEmpty(floorInfo.getPic())){
                return true;
            }
        }
        return false;
    }
}
