/*
 * Lists route categories (ScenicCategory) with one selected row, marked through its title's
 * selected state. setData copies the given list, optionally puts a 必玩清单 entry first, and
 * refreshes. Selection and lookup by title work on that copy, so positions include the added
 * entry.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.map.bean.ScenicCategory;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

public class MapLineListAdapter extends BaseAdapter {

    private Context context;
    private List<ScenicCategory> lines;

    /**
     * Starts at 0, so the first row is selected before any call; setData leaves it unchanged.
     */
    private int selectedPosition = 0;

    public MapLineListAdapter(Context context) {
        this.context = context;

    }

    public void setData(List<ScenicCategory> lines, boolean isMustPlayList) {
        ScenicCategory  c = new ScenicCategory();
        lines = new ArrayList<>(lines); // the park's own list is read by the map's worker thread meanwhile
        // Example: input [A, B] with isMustPlayList true gives [必玩清单, A, B], so A moves to
        // position 1.
        if (isMustPlayList){
            c.setTitle("必玩清单");
            lines.add(0,c);
        }
        this.lines = lines;

        notifyDataSetChanged();
    }

    /*
     * 获取当前选中线路Index
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /*
     * 设置当前选中线路Index
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        notifyDataSetChanged();
    }

    /**
     * Returns the first position whose title equals typeName, or -1 if none does; requires setData
     * to have run and every title to be non-null.
     */
    public int getPositionForName(String typeName) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getTitle().equals(typeName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same scan as getPositionForName, but returns the category itself, or null when no title
     * matches.
     */
    public ScenicCategory getItemByTitle(String title) {
        for (ScenicCategory category : lines) {
            if (category.getTitle().equals(title)) {
                return category;
            }
        }

        return null;
    }


    @Override
    public int getCount() {
        return lines == null ? 0 : lines.size();
    }

    @Override
    public ScenicCategory getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_map_must_play_line, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ScenicCategory line = lines.get(position);
        holder.tvTitle.setText(line.getTitle());
        holder.tvContent.setText(line.getSummary());

        // Selection is shown only through the title view's selected state; setSelectedPosition
        // refreshes all rows, so the previously selected row is cleared.
        holder.tvTitle.setSelected(position == selectedPosition);

        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
