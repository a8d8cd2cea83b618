/*
 * Shows a grid of text options and tracks which ones are selected as a set of row positions.
 * clickItem toggles a position, clearing the set first in single-choice mode, and its overload
 * caps how many can be chosen. getView marks each label selected from the set. Selections can be
 * preloaded from a comma-joined string or a list by matching item text, and read back as a
 * comma-joined string or a list in the set's iteration order.
 */
package com.braritor.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Grid of string options with selection stored as positions. setData clears the selection,
 * since old positions may point at different items or past the end of the new list.
 */
public class MultiChoiceGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * False by default, so unless it is enabled each click replaces the selection.
     */
    boolean multiEnabled;// 多选开关，默认单选
    List<String> items = new ArrayList<String>();
    HashSet<Integer> selectedPositions = new HashSet<Integer>();
    /**
     * 0 means the layout's own background and size are kept.
     */
    int itemBackground = 0;

    public MultiChoiceGridAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        items.clear();
        selectedPositions.clear();
        // data must be non-null.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setMultiEnabled(boolean value) {
        this.multiEnabled = value;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_grid, parent, false);
            holder = new GridViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.grid_text);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        holder.label.setText(getItem(position));
        // Set on every bind, so a recycled view never keeps another row's selected state.
        holder.label.setSelected(selectedPositions.contains(position));
        if (itemBackground != 0) {
            holder.label.setBackgroundResource(itemBackground);
            // Replaces the label's layout params with FrameLayout wrap-content params, so each
            // option sizes to its text.
            holder.label.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return convertView;
    }

    public void clickItem(int position) {
        // In single mode the set is cleared before the toggle, so clicking the item already chosen
        // keeps it selected. For example, with {2} chosen, clicking 2 clears the set to {} and
        // then adds 2 again.
        if (!multiEnabled) {
            selectedPositions.clear();
        }
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Splits on commas and selects every item whose text equals one of the parts; parts with no
     * match are ignored. It adds to the current selection and does not notify, so call it before
     * the grid is shown or refresh the grid afterwards.
     */
    public void setSelectedItem(String result) {
        if (!TextUtils.isEmpty(result)) {
            String[] olds = result.split(",");
            HashSet<String> hs = new HashSet<String>();
            for (String item : olds) {
                hs.add(item);
            }
            for (int i = 0; i < items.size(); i++) {
                if (hs.contains(items.get(i))) {
                    selectedPositions.add(i);
                }
            }
            hs.clear();
        }
    }

    public String getResult() {
        // An empty selection gives "" here but null from getListResult.
        if (selectedPositions.size() <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int size = selectedPositions.size();
        for (Integer position : selectedPositions) {
            sb.append(items.get(position));
            // Counts down so that a comma goes between entries but not after the last one. For
            // example, {1, 3} over ["a","b","c","d"] yields "b,d".
            size--;
            if (size > 0) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 返回列表形式
     *
     * @return 选中项列表，无选中项时为null
     */
    public List<String> getListResult() {
        List<String> result = new ArrayList<String>();
        if (selectedPositions.size() <= 0) {
            return null;
        }
        for (Integer position : selectedPositions) {
            result.add(items.get(position));
        }
        return result;
    }

    public void setSelectedItem(List<String> lis) {
        if (lis == null || lis.size() == 0) {
            return;
        }
        for (String old : lis) {
            // If item texts repeat, the name selects only the first matching position.
            int position = indexOfItem(old);
            if (position != -1) {
                selectedPositions.add(position);
            }
        }
        notifyDataSetChanged();
    }

    private int indexOfItem(String old) {
        for (String itemold : items) {
            if (old.equals(itemold)) {
                return items.indexOf(itemold);
            }
        }
        return -1;
    }

    public void clickItem(int position, int maxnums) {
        if (!multiEnabled) {
            selectedPositions.clear();
        }
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            // The cap applies only to adding, so removing a chosen item always works. When the
            // selection is full, a toast is shown and nothing changes; for example, maxnums 3 with
            // three items chosen blocks a fourth.
            if (selectedPositions.size() >= maxnums) {
                Toast.makeText(context, "最多可以选择" + maxnums + "个，再次点击已选项，删除并重新选择", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置选项背景，并使选项宽高自适应
     *
     * @param resid 背景资源,0表示不设置
     */
    public void setItemBackground(int resid) {
        this.itemBackground = resid;
    }

    public class GridViewHolder {
        TextView label;
    }
}
