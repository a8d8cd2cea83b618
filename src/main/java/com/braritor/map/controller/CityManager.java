/*
 * Keeps the app's city state in one shared instance: the full city list, the current city, the
 * located city and a history list. The city data and the history are cached in fields and
 * persisted as JSON in shared preferences, read lazily on first access and written again on each
 * change. getCites flattens the domestic and foreign groups of the cached CityGroup into one list.
 * isCityChanged records a located city and compares its id with the current city, which
 * getDefaultCity fills with a fixed fallback when none was set.
 */
package com.braritor.map.controller;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.braritor.base.MapApplication;
import com.braritor.communal.util.JsonUtils;
import com.braritor.communal.util.SharedPrefsUtils;
import com.braritor.map.bean.CityGroup;
import com.braritor.map.bean.GlobalCity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CityManager {

    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static CityManager instance;

    private GlobalCity currentCity;

    private GlobalCity locationCity;
    final String cityInfoKey = "cityData_info";
    final String cityDataKey = "cityData_key";
    /**
     * In-memory copy of the CityGroup stored under cityDataKey; null until setCityDate runs or
     * getCityData finds stored JSON.
     */
    private CityGroup cityData;

    public CityManager() {

    }

    public static CityManager getInstance() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }

    public void setCityDate(CityGroup d) {
        // Persists before updating the cache, so the next getCityData returns d directly without
        // parsing preferences again.
        SharedPrefsUtils.putString(MapApplication.getInstance(), cityDataKey, JsonUtils.toJSONString(d));
        cityData = d;
    }

    public CityGroup getCityData() {
        // Preferences are read only while the cache is empty; when nothing is stored it returns
        // null and leaves the cache null, so the next call tries again.
        if (cityData == null) {
            String json = SharedPrefsUtils.getString(MapApplication.getInstance(), cityDataKey);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            cityData = JsonUtils.parseObject(json, CityGroup.class);
        }
        return cityData;
    }

    /**
     * Returns null when no city data exists. Otherwise it adds each group's cities with their own
     * order kept, taking groups from last to first, domestic groups before foreign ones. Example:
     * china {A:[a1,a2], B:[b1]} and foreign {F:[f1]} give [b1, a1, a2, f1].
     */
    public List<GlobalCity> getCites() {
        if (getCityData() == null) {
            return null;
        }
        List<GlobalCity> allCites = new ArrayList();
        LinkedHashMap china = getCityData().getChina();
        LinkedHashMap foreign = getCityData().getForeign();
        Logger.d("china: " + china);
        Logger.d("china: " + china.size());
        Logger.d("foreign: " + foreign);
        Logger.d("foreign: " + foreign.size());
        // Entries are copied into a list because LinkedHashMap has no reverse iterator;
        // listIterator(size) starts after the last entry, so previous() walks backwards.
        ListIterator iterator1 = (new ArrayList(china.entrySet())).listIterator(china.size());

        while (iterator1.hasPrevious()) {
            Map.Entry entry = (Map.Entry) iterator1.previous();
            // Logs the first city of each non-empty group.
            if (!((List) entry.getValue()).isEmpty()) {
                Logger.d("city: " + ((GlobalCity) ((List) entry.getValue()).get(0)).getCity());
            }
            allCites.addAll((Collection) entry.getValue());
        }

        // Same backward walk as above, over the foreign groups, appended after all domestic
        // cities.
        ListIterator iterator2 = (new ArrayList(foreign.entrySet())).listIterator(foreign.size());

        while (iterator2.hasPrevious()) {
            Map.Entry entry = (Map.Entry) iterator2.previous();
            if (!((List) entry.getValue()).isEmpty()) {
                Logger.d("city: " + ((GlobalCity) ((List) entry.getValue()).get(0)).getCity());
            }
            allCites.addAll((Collection) entry.getValue());
        }
        Logger.d("allCites: " + allCites.size());
        return allCites;
    }


    public void setCity(GlobalCity city) {
        currentCity = city;
    }


    /**
     * Fills currentCity with a fixed fallback (id 21 and fixed coordinates) when unset, so this
     * never returns null; that fallback then stays the current city until setCity replaces it.
     */
    public GlobalCity getDefaultCity() {
        if (currentCity == null) {
            currentCity = new GlobalCity();
            currentCity.setCity("武汉");
            currentCity.setId(21);
            currentCity.setLat(30.5984342798);
            currentCity.setLng(114.3118287971);

        }
        return currentCity;
    }


    /**
     * Unlike getDefaultCity this does not fill currentCity, so the fixed name is returned only
     * until getDefaultCity or setCity has run.
     */
    public String getDefaultCityName() {
        if (currentCity == null) {
            return "北京";
        }
        return currentCity.getCity();
    }


    /**
     * Returns 12 only while currentCity is unset; once getDefaultCity has run it returns the
     * fallback's 21.
     */
    public int getDefaultCityId() {
        if (currentCity == null) {
            return 12;
        } else {
            return currentCity.getId();
        }
    }


    public void bindBaiduTag(GlobalCity city) {

    }

    /**
     * Moves a city already in the history to the end: the first entry with the same id is removed,
     * the city is appended, and the whole list is saved as JSON. Example: history ids [3, 5],
     * adding 3 gives [5, 3]. getHistoryCityList runs first because it is what loads historyCities.
     */
    private void addHistoryCity(GlobalCity city) {
        List<GlobalCity> list = getHistoryCityList();
        if (list.size() > 0) {
            for (GlobalCity cityInList : list) {
                if (city.getId() == cityInList.getId()) {
                    historyCities.remove(cityInList);
                    break;
                }
            }
        }
        historyCities.add(city);
        SharedPrefsUtils.putString(MapApplication.getInstance(), "history_city", JsonUtils.toJSONString(historyCities));
    }

    /**
     * Lazily loaded history cache; null until getHistoryCityList runs.
     */
    private List<GlobalCity> historyCities;

    public List<GlobalCity> getHistoryCityList() {
        if (historyCities == null) {
            String json = SharedPrefsUtils.getString(MapApplication.getInstance(), "history_city");
            // Empty stored JSON yields a new empty list rather than null, so callers and
            // addHistoryCity can iterate it right away.
            if (TextUtils.isEmpty(json)) {
                historyCities = new ArrayList();
            } else {
                historyCities = JsonUtils.parseArray(json, GlobalCity.class);
            }
        }
        return historyCities;
    }

    public void removeHistoryCityList() {
        SharedPrefsUtils.putString(MapApplication.getInstance(), "history_city", null);
        // historyCities is only cleared when it has already been loaded.
        if (historyCities != null) {
            historyCities.clear();
        }
    }

    public GlobalCity getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(GlobalCity locationCity) {
        this.locationCity = locationCity;
    }

    /**
     * Returns false for null without touching locationCity. Otherwise it stores the city as the
     * location city and returns true only when its id differs from the current city's. Because
     * getDefaultCity fills a missing current city, a call with no city set compares against id 21:
     * located id 21 gives false, id 12 gives true.
     */
    public boolean isCityChanged(GlobalCity city) {
        if (city == null) {
            return false;
        }
        setLocationCity(city);
        if (getDefaultCity() != null && getDefaultCity().getId() == city.getId()) {
            return false;
        }
        return true;
    }

}
