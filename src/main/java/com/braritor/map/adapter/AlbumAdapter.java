/*
 * Shows image URLs as a grid of square cells and turns it into a multi-select list when delete
 * mode is on. setData fills the url and name lists in place, and getView binds each recycled cell.
 * The shared click listener either toggles a position in removeIds or opens AlbumActivity with the
 * whole lists. removeIds holds list positions, not URLs, so a caller reading getRemoveId must
 * match them against the data last passed to setData.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.map.activity.AlbumActivity;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * 类描述：相册界面的图片网格，可切换到删除模式进行多选。
 */
public class AlbumAdapter extends BaseAdapter {

    Context context;

    private ArrayList<String> urls;
    private ArrayList<String> names;
    /**
     * Only the value "preferential" changes the display: it shows each cell's name under the
     * image.
     */
    private String type;
    /**
     * Read in getView to show or hide the checkboxes, and in the click listener to choose between
     * toggling a selection and opening the album.
     */
    boolean inDeleteMode;

    public HashSet<Integer> getRemoveId() {
        return removeIds;
    }

    /**
     * Positions checked in delete mode; getView marks a cell's checkbox when its position is in
     * this set.
     */
    private HashSet<Integer> removeIds;

    public AlbumAdapter(Context context) {
        this.context = context;
        urls = new ArrayList<>();
        names = new ArrayList<>();
        removeIds = new HashSet<>();
    }

    public AlbumAdapter(Context context, String type) {
        this.type = type;
        this.context = context;
        urls = new ArrayList<>();
        names = new ArrayList<>();
        removeIds = new HashSet<>();
    }

    /**
     * 设置图片地址数据
     *
     * @param urls
     */
    public void setData(ArrayList<String> urls) {
        // The lists are filled in place because each inflated image view keeps a tag reference to
        // these same list objects, so the tags always see the current data.
        this.urls.clear();
        this.urls.addAll(urls);
        this.names.clear();
        // Pads names with one empty string per URL so that names.get(position) in getView stays in
        // range for URL-only data.
        this.names.addAll(Collections.nCopies(urls.size(), ""));
        notifyDataSetChanged();
    }

    /**
     * 优惠券的重载
     *
     * @param urls
     * @param names
     */
    public void setData(ArrayList<String> urls, ArrayList<String> names) {
        this.urls.clear();
        this.urls.addAll(urls);
        this.names.clear();
        this.names.addAll(names);
        notifyDataSetChanged();
    }

    /**
     * 获取数据数量
     *
     * @return
     */
    @Override
    public int getCount() {
        return urls.size();
    }

    /**
     * 获取指定位置的数据
     *
     * @param position
     * @return
     */
    @Override
    public String getItem(int position) {
        return urls.get(position);
    }

    /**
     * 获取指定位置数据的ID
     *
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取数据对应的view
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder gridHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_album_grid, parent, false);
            gridHolder = new GridHolder();
            gridHolder.imageView = (ImageView) convertView.findViewById(R.id.album_grid_image);
            gridHolder.checkBox = (CheckBox) convertView.findViewById(R.id.album_grid_select);
            gridHolder.container = (FrameLayout) convertView.findViewById(R.id.item_album_grid);
            gridHolder.nameView = (TextView) convertView.findViewById(R.id.pic_name);
            // Each cell is a square half the screen width, for example 540 by 540 pixels on a
            // 1080-pixel-wide screen, so two fit across a full-width grid.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    DeviceUtils.getScreenWidth(context) / 2,
                    DeviceUtils.getScreenWidth(context) / 2);
            gridHolder.container.setLayoutParams(params);
            gridHolder.container.setPadding(4, 4, 4, 4);

            // 点击事件
            gridHolder.imageView.setOnClickListener(itemClickListener);
            // The list tags are set only once per inflated view; they stay valid across rebinding
            // because setData mutates these lists instead of replacing them.
            gridHolder.imageView.setTag(R.id.album_urls, urls);
            gridHolder.imageView.setTag(R.id.album_names, names);

            convertView.setTag(gridHolder);
        } else {
            gridHolder = (GridHolder) convertView.getTag();
        }
        // 取消掉上次显示的task
        ImageLoader.getInstance().cancelDisplayTask(gridHolder.imageView);
        // The position tag is rewritten on every bind, so a click on a recycled view reports the
        // position it shows now.
        gridHolder.imageView.setTag(R.id.album_position, position);

        // 删除选择框
        gridHolder.checkBox.setVisibility(inDeleteMode ? View.VISIBLE : View.GONE);

        // 图片
        String url = getItem(position);
        // Checkbox state is restored from removeIds on every bind, since a recycled cell still
        // carries the check of its previous position.
        gridHolder.checkBox.setChecked(removeIds.contains(position));
        // For any other type, the name view is left at its layout default.
        if (!TextUtils.isEmpty(type)) {
            if ("preferential".equals(type)) {
                // 优惠券的显示
                gridHolder.nameView.setVisibility(View.VISIBLE);
                gridHolder.nameView.setText(names.get(position));
            }
        }
        ImageLoaderHelper.displayImage(AppConfig.getUserPhotoImageURL(url), gridHolder.imageView,
                ImageLoaderHelper.getSmallOptions());

        return convertView;
    }

    /**
     * grid结构
     */
    class GridHolder {

        /** 图片 */
        ImageView imageView;

        /** 优惠券的标题 */
        TextView nameView;

        /** root */
        FrameLayout container;

        /** 删除 */
        CheckBox checkBox;

    }

    /**
     * 设置删除模式
     *
     * @param inDeleteMode
     */
    public void deleteMode(boolean inDeleteMode) {
        // Redraws every cell so the checkboxes appear or disappear at once; the selection set is
        // kept across mode changes.
        this.inDeleteMode = inDeleteMode;
        notifyDataSetChanged();
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the image view carries the album_position tag, and this listener is attached
            // only to image views.
            int position = (int) v.getTag(R.id.album_position);

            if (inDeleteMode) {

                // Tapping a checked cell again removes its position; the redraw shows the new
                // check state.
                if (removeIds.contains(position)) {
                    removeIds.remove(position);
                } else {
                    removeIds.add(position);
                }
                notifyDataSetChanged();

            } else {
                // In browse mode, the full url and name lists go to AlbumActivity with the tapped
                // index, so it can page through every image.
                ArrayList<String> urls = (ArrayList<String>) v.getTag(R.id.album_urls);
                ArrayList<String> names = (ArrayList<String>) v.getTag(R.id.album_names);

                AlbumActivity.startAlbumActivity(context, urls, names, position);

            }
        }
    };

    /**
     * 清除所有选择
     */
    public void clearSelected() {
        // Empties the selection without redrawing; the checkboxes change on the next bind or
        // deleteMode call.
        removeIds.clear();
    }

}
