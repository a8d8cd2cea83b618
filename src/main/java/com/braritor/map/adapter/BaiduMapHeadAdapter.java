/*
 * Feeds a horizontal bar of map category titles, each drawn as a text cell with an optional down
 * arrow. setScrollBarData must run before the other methods: buildTabs rebuilds titles from the
 * tour counts, always starting with a fixed first title and adding the toilet, consumption,
 * recommend-or-route and device titles only for positive counts. buildFilterTabs then builds the
 * consumption and recommend/route sub-tab lists. getPositionForName uses those sub-tab lists to
 * map a sub-tab name back to its group's cell, while select, updateSelectedStr and getView share
 * selectedIndex, which starts at 0.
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

import com.braritor.map.bean.TourInfo2;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 百度地图滚动bar的适配器
 */

public class BaiduMapHeadAdapter extends BaseAdapter{

    private Context context;
    private List<String> titles;
    private int selectedIndex;
    private TourInfo2 mapInfo;
    private boolean showRecommend;
    private ArrayList<String> consumptionTabs;
    private ArrayList<String> recommendTabs;

    public BaiduMapHeadAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新界面上展示的数据，消费、必玩清单、滚动条
     * @param data
     */
    public void setScrollBarData(TourInfo2 data) {
        // buildTabs stores data in mapInfo, which buildFilterTabs reads, so this order is
        // required; reversed, the first call would read a null mapInfo.
        buildTabs(data);
        buildFilterTabs();
        notifyDataSetChanged();
    }

    private void buildFilterTabs() {
        TourInfo2.ConsumptionInfo consumption = mapInfo.getConsumption();
        if (consumption != null) {
            int floor = consumption.getAboriginalHelpLine();
            floor += consumption.getCommodity();
            floor += consumption.getDelicacy();
            floor += consumption.getLodging();
            floor += consumption.getOfficialGuide();

            // This uses the same five-count sum as buildTabs, so consumptionTabs is rebuilt
            // exactly when titles gets the consumption cell. Its first entry is that cell's title,
            // followed by one name per positive count; when the sum is 0 the list from an earlier
            // call is left as it was.
            if (floor > 0) {
                consumptionTabs = new ArrayList<>();
                consumptionTabs.add("消费");
                if (consumption.getAboriginalHelpLine() > 0) {
                    consumptionTabs.add("新奇");
                }
                if (consumption.getCommodity() > 0) {
                    consumptionTabs.add("门票");
                }
                if (consumption.getDelicacy() > 0) {
                    consumptionTabs.add("美食");
                }
                if (consumption.getLodging() > 0) {
                    consumptionTabs.add("住宿");
                }
                if (consumption.getOfficialGuide() > 0) {
                    consumptionTabs.add("请导游");
                }
            }
        }

        int mapLine = mapInfo.getMapLine();
        int playRecommends = mapInfo.getPlayRecommend();
        // showRecommend ends true when there are recommendations and at least one route, or when
        // there are two or more routes. E.g. playRecommend 0 and mapLine 2 gives true, with
        // recommendTabs holding only the route names; playRecommend 3 and mapLine 0 gives false,
        // and recommendTabs is not rebuilt.
        showRecommend = playRecommends > 0 && mapLine > 0;
        if ((mapLine > 1 || showRecommend)) {
            showRecommend = true;
            recommendTabs = new ArrayList<>();
            if (playRecommends > 0) {
                recommendTabs.add("必玩清单");
            }
            if (mapLine > 0) {
                recommendTabs.addAll(mapInfo.getMapLineStr());
            }
        }
    }

    public void select(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    private void buildTabs(TourInfo2 data) {
        this.mapInfo = data;
        titles = new ArrayList<>();
        // 只对数据存在项目做捕获
        titles.add("游玩点");
        int toilet = data.getToilet();
        if (toilet > 0) {
            titles.add("厕所");
        }
        TourInfo2.ConsumptionInfo consumption = data.getConsumption();
        if (consumption != null) {
            int floor = consumption.getAboriginalHelpLine();
            floor += consumption.getCommodity();
            floor += consumption.getDelicacy();
            floor += consumption.getLodging();
            floor += consumption.getOfficialGuide();

            if (floor > 0) {
                titles.add("消费");
            }
        }

        // 只保留一个
        if (data.getPlayRecommend() > 0) {
            titles.add("必玩清单");
        } else if (data.getMapLine() > 0) {
            titles.add(data.getMapLineStr().get(0));
        }

        int tdDevice = data.getTdDevice();

        if (tdDevice > 0) {
            titles.add("设施");
        }

    }


    /**
     * Overwrites the title at selectedIndex, which must be below the title count;
     * getPositionForName still finds the cell afterwards through the sub-tab lists.
     */
    public void updateSelectedStr(String value) {
        if (titles == null || titles.size() == 0) {
            return;
        }
        titles.set(selectedIndex, value);
        notifyDataSetChanged();
    }

    public void updateItemStrByPosition(int position, String value) {
        if (titles == null || titles.size() == 0) {
            return;
        }
        titles.set(position, value);
        notifyDataSetChanged();
    }

    /**
     * Returns the index of name in titles, or -1 when nothing matches. For a sub-tab name it
     * returns the index of the first entry of that sub-tab list found in titles: e.g. after the
     * consumption cell is overwritten with one sub-tab name, looking up another sub-tab name walks
     * consumptionTabs, meets the overwritten name in titles and returns its index.
     */
    public int getPositionForName(String name) {
        int loc = -1;
        if (titles != null && titles.contains(name)) {
            loc = titles.indexOf(name);
        } else {
            if (consumptionTabs != null && consumptionTabs.contains(name)) {
                for (String s : consumptionTabs) {
                    if (titles.contains(s)) {
                        return titles.indexOf(s);
                    }
                }
            }
            if (recommendTabs != null && recommendTabs.contains(name)) {
                for (String s : recommendTabs) {
                    if (titles.contains(s)) {
                        return titles.indexOf(s);
                    }
                }
            }
        }
        return loc;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public String getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_baidu_map_head, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String title = titles.get(position);
        holder.tvTitle.setText(title);
        boolean isNeedShow = false;
        // The arrow shows on the recommend title and on titles containing the fixed route
        // substring only while showRecommend is true, and it always shows on the consumption title
        // and on every consumption sub-tab name.
        if (showRecommend && (title.equals("必玩清单") || title.contains("线路")) ) {
            isNeedShow = true;
        }else if (title.equals("消费") ||title.equals("门票") ||title.equals("美食") ||title.equals("商品")
                ||title.equals("新奇") ||title.equals("住宿") ||title.equals("请导游") ) {
            isNeedShow = true;
        }

        holder.icDown.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
        // The size is set on every bind because a recycled cell keeps the size from its previous
        // position.
        holder.tvTitle.setTextSize(selectedIndex == position ? 18f : 15f);
        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.ic_down)
        ImageView icDown;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
