/*
 * Backs a grid of at most four image cells, each showing a local picture, a vertical progress bar
 * and a delete icon, plus an empty trailing cell while fewer than four items exist. setData fills
 * the DownloadInfo list from local paths, attaching any server addresses already known.
 * updateProgress, updateSuccess and updateError then edit one item by local path and refresh the
 * grid. Clicks go to the two listeners given to the constructor, which find the item through the
 * DownloadInfo tag on the image and delete views.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.braritor.base.AppConfig;
import com.braritor.map.bean.DownloadInfo;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.view.VerticalProgressBar;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 图片的adaper 可以记录读取到服务器上的数据
 *
 */

public class CommendImageAdapter extends BaseAdapter {


    private List<DownloadInfo> items;

    private Context context;

    private View.OnClickListener itemClickListener, deleteClickListener;

    /**
     * The image is decoded to the exact target size, EXIF orientation is honoured, and images are
     * cached in memory and on disk.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).cacheOnDisk(true)
            .cacheInMemory(true).build();

    public CommendImageAdapter(Context context, View.OnClickListener itemClickListener, View.OnClickListener deleteClickListener, com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadListener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.itemClickListener = itemClickListener;
        this.deleteClickListener = deleteClickListener;
        this.loadListener = loadListener;
    }

    public void setData(List<String> paths, HashSet<String> downloadPodPaths, HashMap<String, String> downloadinfos) {
        // When both collections are empty, nothing changes and nothing is refreshed. Otherwise,
        // items whose local path is in downloadPodPaths are removed first, walking backwards so
        // that removals do not shift indices not yet visited; one new item is then appended per
        // path.
        if (paths.size() == 0 && downloadPodPaths.size() == 0) {
            return;
        }
        if (downloadPodPaths != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (downloadPodPaths.contains(items.get(i).getLocal())) {
                    //发现正在下载的那么就直接去掉
                    items.remove(i);
                }
            }
        }
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            final DownloadInfo tmp = new DownloadInfo();
            tmp.setLocal(path);
            //根据map数据判断该图片是否已有服务器地址，有则赋值
            if (downloadinfos.containsKey(path) && downloadinfos.get(path) != null) {
                String server = downloadinfos.get(path);
                tmp.setServer(server);
                tmp.setProgress(0);
            }
            items.add(tmp);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新进度条相关信息
     *
     * @param local    本地图片路径
     * @param progress 下载进度
     */
    public void updateProgress(String local, int progress) {
        for (DownloadInfo item : items) {
            if (item.getLocal().equals(local)) {
                // The bar stores the remaining share, e.g. progress 30 is kept as 70, so it
                // shrinks toward 0 as progress grows; any stored value above 0 hides the delete
                // icon in getView.
                item.setProgress(100 - progress);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the first item with this local path is changed. Progress 0 brings its delete icon back,
     * and it is unselected once the server address is set.
     */
    public void updateSuccess(String local, String server) {
        for (DownloadInfo item : items) {
            if (item.getLocal().equals(local)) {
                item.setServer(server);
                item.setProgress(0);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void updateError(String local) {
        for (DownloadInfo item : items) {
            if (item.getLocal().equals(local)) {
                item.setProgress(0);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true, without removing anything or refreshing, when the first item with this path
     * has no server address. Otherwise it removes that item and returns false, which is also the
     * result when no item matches.
     */
    public boolean removeItem(String local) {
        for (DownloadInfo info : items) {
            if (info.getLocal().equals(local)) {
                if (TextUtils.isEmpty(info.getServer())) {
                    return true;
                }
                items.remove(info);
                // Breaking right after remove ends the for-each loop before its iterator advances
                // again, which would otherwise throw ConcurrentModificationException.
                break;
            }
        }
        notifyDataSetChanged();
        return false;
    }


    @Override
    public int getCount() {
        // An extra cell follows the items until there are four. E.g. 2 items give 3 cells, the
        // third with no item, while 5 items give 4 cells and the fifth item is never shown.
        return items.size() < 4 ? items.size() + 1 : 4;
    }

    @Override
    public DownloadInfo getItem(int i) {
        DownloadInfo info = null;
        if (i < items.size()) {
            info = items.get(i);
        }
        return info;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_commend_image, parent, false);
            holder = new ViewHolder(convertView);
            // Listeners are attached only when a cell is inflated, and recycled cells keep them;
            // the tags set below tell the listeners which item a cell holds.
            holder.trystImageDelete.setOnClickListener(deleteClickListener);
            holder.trystImage.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DownloadInfo item = getItem(position);
        // The empty cell clears its image tag, so its image carries no item, and it hides the
        // delete icon.
        if (item == null) {
            holder.trystImage.setTag(null);
            ImageLoaderHelper.displayImage(null, holder.trystImage, displayOptions);
            holder.trystProgress.setProgress(0);
            holder.trystImageDelete.setVisibility(View.GONE);
        } else {
            holder.trystImage.setTag(item);
            // isempty 表示没有上传完成
            holder.trystProgress.setProgress(item.getProgress());
            if (item.getProgress() > 0) {
                holder.trystImageDelete.setVisibility(View.GONE);
            } else {
                holder.trystImageDelete.setVisibility(View.VISIBLE);
                // The delete icon is selected while the item has no server address, and its tag is
                // set only when the icon is visible.
                holder.trystImageDelete.setSelected(TextUtils.isEmpty(item.getServer()));
                holder.trystImageDelete.setTag(item);
            }
            ImageLoaderHelper.displayImage(AppConfig.FILE_SCHEME_PREFIX + item.getLocal(),
                    holder.trystImage, displayOptions, loadListener);
        }
        return convertView;
    }

    public List<DownloadInfo> getData() {
        return items;
    }

    /**
     * Appends plain items without server addresses, without removing or matching any existing
     * item.
     */
    public void setData(List<String> paths) {
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            final DownloadInfo tmp = new DownloadInfo();
            tmp.setLocal(path);
            items.add(tmp);
        }
        notifyDataSetChanged();
    }


    /**
     * This listener is passed to every filled cell's image load; the empty cell loads without it.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadListener;

    static class ViewHolder {
        @BindView(R.id.tryst_image)
        ImageView trystImage;
        @BindView(R.id.tryst_progress)
        VerticalProgressBar trystProgress;
        @BindView(R.id.tryst_image_delete)
        ImageView trystImageDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
