/*
 * Provides the map screen's header view: a horizontal Gallery of string items and a user-photo
 * image. It reports taps and selection changes to a host-supplied AdapterSelectListener, and
 * button clicks to a MapHeadClickListener. Construction registers the view on the default EventBus
 * so that account events refresh or reset the photo, and the host must call onDestroy to
 * unregister it. The fields clickedItem, selectedItem and userSelectionPending work together to
 * stop Gallery selections of items passed on the way to a tapped item from being reported.
 * setHeadData loads the items and seeds clickedItem with the first one.
 */
package com.braritor.map.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.UserSession;
import com.braritor.map.adapter.BaiduMapHeadAdapter;
import com.braritor.map.b.AdapterSelectListener;
import com.braritor.map.bean.TourInfo2;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.my.activity.MyActivity;
import com.braritor.my.event.AccountEvents;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图头部Scroll Bar
 */
public class ScenicSpotsMapHead extends FrameLayout {
    private ViewHolder viewHolder;
    private Context context;

    private AdapterSelectListener scrollBarCallback;
    private MapHeadClickListener viewClickListener;
    /**
     * This is true from a tap on a new item until that item is selected or updateHeadSelectedStr
     * runs; while it is true, onItemSelected ignores every other item.
     */
    private boolean userSelectionPending = false;
    private BaiduMapHeadAdapter adapter;
    private TourInfo2 headData;

    private String selectedItem = null;       // 被选中的Item
    private String clickedItem = null;        // 被点中的Item

    public ScenicSpotsMapHead(Context context) {
        super(context);
        initView(context);
    }

    public ScenicSpotsMapHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScenicSpotsMapHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This runs on the main thread because it writes to the ImageView; it reloads the current
     * user's photo URL, using head_default as the display option's drawable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountEvents.AccountRefreshEvent e) {
        // 更新用户头像
        ImageLoader.getInstance().displayImage(AppConfig.getUserPhotoImageURL(
                UserSession.getCurrentUserDetail().getUserPhoto()),
                viewHolder.ivUserPhoto, ImageLoaderHelper.getDisplayOptions(R.drawable.head_default));
    }

    /**
     * When the account changes, the photo resets to the default drawable and no load is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountEvents.AccountChangedEvent e) {
        // 更新用户头像
        viewHolder.ivUserPhoto.setImageResource(R.drawable.head_default);
    }

    private void initView(Context context) {
        // EventBus rejects a second registration of the same subscriber, so the check avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_scenic_spots_map_head, this);
        viewHolder = new ViewHolder(view);
        adapter = new BaiduMapHeadAdapter(context);
        // With this set to false, the Gallery reports a selection only once a fling settles, not
        // for each item it passes.
        viewHolder.scrollBarFrame.setCallbackDuringFling(false);
        viewHolder.scrollBarFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = ((BaiduMapHeadAdapter) parent.getAdapter()).getItem(position);

                // For example, tapping "B" while clickedItem is "A" sets pending to true and
                // clickedItem to "B"; tapping "B" again changes nothing here.
                if (!str.equals(clickedItem)) {
                    userSelectionPending = true;
                    clickedItem = str;
                }

                // The tap is forwarded even when it repeats the current item.
                if (scrollBarCallback != null) {
                    scrollBarCallback.onItemClick(parent, view, position, id);
                }
            }
        });

        viewHolder.scrollBarFrame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BaiduMapHeadAdapter adapter = (BaiduMapHeadAdapter) parent.getAdapter();
                String str = adapter.getItem(position);

                // 判断是否选中与点击为相同Item
                if (userSelectionPending && !str.equals(clickedItem)) {
                    // For example, after a tap on "C" from "A", the Gallery passes "B"; that
                    // selection is dropped here, and only "C" goes on to update selectedItem.
                    return;
                }

                // Reselecting the current item does nothing, so the listener hears only changes.
                if (!str.equals(selectedItem)) {
                    selectedItem = str;
                    userSelectionPending = false; // 已选为用户点击选项或为非点击选项，选中操作已完成
                    adapter.select(position);
                    if (scrollBarCallback != null) {
                        scrollBarCallback.onItemSelected(parent, view, position, id);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (scrollBarCallback != null) {
                    scrollBarCallback.onNothingSelected(parent);
                }
            }
        });
        viewHolder.scrollBarFrame.setAdapter(adapter);

        // 判断用户是否登陆
        if (UserSession.isLogin()) {
            ImageLoader.getInstance().displayImage(AppConfig.getUserPhotoImageURL(
                    UserSession.getCurrentUserDetail().getUserPhoto()),
                    viewHolder.ivUserPhoto, ImageLoaderHelper.getDisplayOptions(R.drawable.head_default));
        }

    }

    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The class is inner, not static, so onClick can reach the enclosing view's context and
     * viewClickListener.
     */
    class ViewHolder {
        @BindView(R.id.scrollBar_frame)
        Gallery scrollBarFrame;
        @BindView(R.id.ivUserPhoto)
        ImageView ivUserPhoto;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.menu, R.id.back, R.id.scenic_detail})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.menu:
                    if (viewClickListener != null) {
                        viewClickListener.menuClick();
                    }
                    break;
                case R.id.back:
                    // Back opens MyActivity directly instead of going through viewClickListener.
                    context.startActivity(new Intent(context, MyActivity.class));
                    break;
                case R.id.scenic_detail:
                    if (viewClickListener != null) {
                        viewClickListener.scenicDetailClick();
                    }
                    break;
            }
        }
    }

    /**
     * 设置滑动条回调
     *
     * @param scrollBarCallback
     */
    public void setScrollBarCallback(AdapterSelectListener scrollBarCallback) {
        this.scrollBarCallback = scrollBarCallback;
    }

    /**
     * 设置滑动条数据
     *
     * @param headData
     */
    public void setHeadData(TourInfo2 headData) {
        this.headData = headData;
        adapter.setScrollBarData(headData);
        // With empty data, clickedItem keeps its earlier value.
        if (adapter.getCount() > 0) {
            // Seeding with the first item means a later tap on that item does not count as a new
            // pending tap.
            clickedItem = adapter.getItem(0);
        }
    }

    /**
     * 更新滑动条选项
     *
     * @param str
     */
    public void updateHeadSelectedStr(String str) {
        // Clearing pending lets the next onItemSelected through, whichever item it reports.
        userSelectionPending = false;
        adapter.updateSelectedStr(str);
    }

    /**
     * 更新滑动条Item
     *
     * @param oriName
     */
    public void updateHeadStrByItemName(String oriName) {
        // The name is looked up to find a position, and that position's item string is then
        // rewritten from the same name.
        int position = adapter.getPositionForName(oriName);
        adapter.updateItemStrByPosition(position, oriName);
    }

    /**
     * 通过Item名称设定选中Item
     *
     * @param oriName
     * @return false则说明当前位置与目标位置相同
     */
    public boolean setSelectionPositionByItemName(String oriName) {
        int position = adapter.getPositionForName(oriName);
        // No setSelection call is made when the Gallery already sits at the target position.
        if (viewHolder.scrollBarFrame.getSelectedItemPosition() == position) {
            return false;
        }
        // This makes the Gallery fire onItemSelected above, where the pending-tap filter still
        // applies.
        viewHolder.scrollBarFrame.setSelection(position);
        return true;
    }

    public interface MapHeadClickListener {
        void menuClick();

        void scenicDetailClick();
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnViewClickListener(MapHeadClickListener listener) {
        // A null listener makes the menu and scenic-detail buttons do nothing.
        viewClickListener = listener;
    }
}
