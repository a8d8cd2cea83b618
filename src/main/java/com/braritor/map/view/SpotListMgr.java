/*
 * A LinearLayout panel for one chosen spot. It inflates its own layout, binds a row of action
 * buttons through the inner ViewHolder, and hosts an expandable list whose header shows the spot
 * name and a search box. initData must run first: it stores the spot and tours that the share
 * text, the draw state and most button handlers read. setData then fills the adapter and expands
 * every group, and text typed in the search box re-filters the adapter against the stored spot
 * list. List clicks, header clicks and some button clicks are forwarded to an optional
 * SpotClickListener. Other buttons start activities or open the share dialog directly.
 */
package com.braritor.map.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.braritor.base.AppConfig;
import com.braritor.communal.permission.PermissionUtil;
import com.braritor.communal.util.JsonUtils;
import com.braritor.communal.util.SoftInputUtils;
import com.braritor.map.activity.AttractionChildListActivity;
import com.braritor.map.activity.CaptureActivity;
import com.braritor.map.activity.ScenicSpotsErrorActivity;
import com.braritor.map.adapter.SpotListAdapter;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.ProductSummary;
import com.braritor.map.dialog.ShareDialog;
import com.braritor.yj_ecopark.R;

import java.util.List;

/**
 * UI Operator for spot list
 */
public class SpotListMgr extends LinearLayout {
    /**
     * The scan button casts this to Activity, so the view must be created with an Activity
     * context.
     */
    private Context context;
    /**
     * Created once here. updateShareContent rewrites its texts on every initData call.
     */
    private ShareDialog shareDialog;
    private ViewHolder holder;
    private TextView nameView;
    private ImageView searchIcon;
    private TextView searchCancelView;
    private RelativeLayout searchContainer;
    private EditText searchInput;
    private SpotListAdapter adapter;
    private SpotClickListener listener;
    /**
     * Stays null until initData. The ic, error and share paths and updateShareContent dereference
     * it.
     */
    private MapInfo spot;
    /**
     * Passed to the adapter only on the next setData, so calling initData before setData keeps the
     * two in step.
     */
    private List<ProductSummary> tours;
    /**
     * The unfiltered source for each keyword search; it is serialised to JSON on every filter.
     */
    private List<MapInfo> spots;
    /**
     * Copied from the spot in initData. When it is false, the draw button shows a toast and does
     * nothing else.
     */
    private boolean hasTiles;
    /**
     * Current on/off state of the drawing overlay. It starts equal to hasTiles and flips on each
     * accepted draw click.
     */
    private boolean drawn;

    public SpotListMgr(Context context) {
        super(context);
        initView(context);
    }

    public SpotListMgr(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpotListMgr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs after field initialisers, so clickListener already exists when bindHeaderViews attaches
     * it.
     */
    private void initView(Context context) {
        this.context = context;
        this.shareDialog = new ShareDialog(context);

        //Bind UI logic
        View view = LayoutInflater.from(context).inflate(R.layout.spot_list_mgr, this);
        this.holder = new ViewHolder(view);
        // The list starts at the normal height. Opening search switches it to the large dimension,
        // and resetSearch switches it back.
        ViewGroup.LayoutParams params = holder.spotListView.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.baidumap_listview_height);
        holder.spotListView.setLayoutParams(params);
        // The header is inflated without a parent and only added to the list below.
        view = LayoutInflater.from(context).inflate(R.layout.head_spot_list, null);
        // The adapter calls this for group toggles. The view tag must hold the group index as an
        // Integer, or the cast fails.
        this.adapter = new SpotListAdapter(this.context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                int groupPos = (int) v.getTag();
                if (holder.spotListView.isGroupExpanded(groupPos))
                    holder.spotListView.collapseGroup(groupPos);
                else
                    holder.spotListView.expandGroup(groupPos, true);
            }
        });
        bindHeaderViews(view);
        // The header is added before setAdapter, because older platform versions reject
        // addHeaderView after an adapter is set.
        holder.spotListView.addHeaderView(view);
        holder.spotListView.setAdapter(adapter);
        holder.spotListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition
                    , int childPosition, long id) {
                if (listener != null)
                    listener.onChildClick(parent, v, groupPosition, childPosition, id);
                // Returning true consumes the click even when no listener is set.
                return true;
            }
        });
        holder.spotListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition
                    , long id) {
                if (listener != null)
                    listener.onGroupClick(parent, v, groupPosition, id);
                // Returning true stops the list from expanding or collapsing groups itself; groups
                // toggle only through the adapter's listener above.
                return true;
            }
        });
    }

    /**
     * Handles the three header views: name, search icon and cancel.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_name:
                    if (null != listener) {
                        listener.onScenicNameClick(v);
                    }
                    break;
                case R.id.head_search:
                    // Opening search shows the input, enlarges the list to use the freed space,
                    // focuses the box and raises the keyboard.
                    searchContainer.setVisibility(VISIBLE);
                    ViewGroup.LayoutParams params = holder.spotListView.getLayoutParams();
                    params.height = getResources()
                            .getDimensionPixelSize(R.dimen.baidumap_listview_height_large);
                    holder.spotListView.setLayoutParams(params);
                    searchInput.requestFocus();
                    SoftInputUtils.showSoftInput(searchInput);
                    break;
                case R.id.head_search_cancel:
                    // resetSearch restores the full list, and the groups are then expanded again
                    // so nothing appears collapsed.
                    resetSearch();
                    expandAllGroups();
                    break;
                default:
                    break;
            }
        }
    };

    private void bindHeaderViews(View view) {
        this.nameView = (TextView) view.findViewById(R.id.head_name);
        this.searchIcon = (ImageView) view.findViewById(R.id.head_search);
        this.searchContainer = (RelativeLayout) view.findViewById(R.id.head_search_container);
        this.searchInput = (EditText) view.findViewById(R.id.head_search_et);
        this.searchCancelView = (TextView) view.findViewById(R.id.head_search_cancel);
        this.nameView.setOnClickListener(clickListener);
        this.searchIcon.setOnClickListener(clickListener);
        this.searchCancelView.setOnClickListener(clickListener);
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change refilters from the full JSON of spots, not from the previous result.
                // Typing "la" filters by keyword; deleting back to "" passes null and restores
                // every group.
                if (!TextUtils.isEmpty(s.toString())) {
                    adapter.updateByKeyWord(s.toString(), JsonUtils.toJSONString(spots));
                } else {
                    adapter.updateByKeyWord(null, JsonUtils.toJSONString(spots));
                }
                // The set of groups changes after filtering, so each one is expanded again.
                expandAllGroups();
            }
        });
    }

    /**
     * Initialize data required to construct UI.
     *
     * @param spot      input  the chosen spot info.
     * @param isChild   input  false-the tour button starts selected.
     *                  true-the tour button starts unselected.
     * @param list      input  corresponding packages.
     * @param isTour    input  true-hide the draw button.
     *                  false-show the draw button.
     */
    public void initData(MapInfo spot, boolean isChild
            , List<ProductSummary> list, boolean isTour) {
        // spot must be non-null, because its name is read at once.
        this.spot = spot;
        this.tours = list;
        this.nameView.setText(spot.getName());
        this.nameView.setTag(spot);
        this.hasTiles = spot.hasTiles();
        // drawn starts equal to hasTiles, so the draw button begins selected exactly when the spot
        // has tiles. When isChild is false the tour button starts selected.
        this.drawn = hasTiles;
        this.holder.spotListDraw.setSelected(hasTiles);
        this.holder.spotListTour.setSelected(!isChild);
        this.holder.spotListDraw.setVisibility(isTour ? GONE : VISIBLE);
        updateShareContent();
    }

    public void setData(List<MapInfo> data, BDLocation location) {
        this.spots = data;
        // With null or empty data the list is only hidden; the adapter keeps its previous rows.
        if (data == null || data.isEmpty()) {
            this.holder.spotListView.setVisibility(GONE);
        } else {
            this.holder.spotListView.setVisibility(VISIBLE);
            adapter.setData(data, location, tours);
        }
        // An open search is closed so the new data is shown unfiltered.
        if (searchContainer.getVisibility() == VISIBLE) {
            resetSearch();
        }
        expandAllGroups();
    }

    /**
     * 线路开关操作
     *
     * @param status true：开 false：关
     */
    public void setTourOpenStatus(boolean status) {
        holder.spotListTour.setSelected(status);
    }

    /**
     * Update share content
     */
    private void updateShareContent() {
        // The same text built from the spot name serves as both the circle title and the share
        // content.
        String content = "【示例旅行】" + spot.getName() + "智能手机导游，体贴出行不止一点点。";
        shareDialog.setShareTitle(spot.getName());
        shareDialog.setCircleTitle(content);
        shareDialog.setShareContent(content);
        shareDialog.setShareImageUrl(spot.getPic());
        String url = AppConfig.getGuideShareUrl(context, spot.getId());
        shareDialog.setTargetUrl(url);
    }

    private void resetSearch() {
        SoftInputUtils.hideSoftInput(searchInput);
        // Setting the text fires the TextWatcher, which already resets the adapter with a null
        // keyword. The explicit update below repeats that reset.
        searchInput.setText(null);
        searchContainer.setVisibility(GONE);
        adapter.updateByKeyWord(null, JsonUtils.toJSONString(spots));
        ViewGroup.LayoutParams params = holder.spotListView.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.baidumap_listview_height);
        holder.spotListView.setLayoutParams(params);
    }

    private void expandAllGroups() {
        // The group count is read again on every pass, and expandGroup is called without
        // animation.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            holder.spotListView.expandGroup(i);
        }
    }

    /**
     * Listener for view click.
     *
     * @param listener input
     */
    public void setOnViewClickListener(SpotClickListener listener) {
        this.listener = listener;
    }

    /**
     * Get spot list adapter
     *
     * @return the instance of SpotListAdapter
     */
    public SpotListAdapter getSpotListAdapter() {
        return this.adapter;
    }

    /**
     * Hide soft keyboard.
     */
    public void hideSoftInput() {
        SoftInputUtils.hideSoftInput(searchInput);
    }

    /**
     * A non-static inner class, so its click handler reads the outer spot, listener, context and
     * hasTiles directly.
     */
    class ViewHolder {
        @BindView(R.id.spot_list_close)
        ImageView spotListClose;
        @BindView(R.id.spot_list_view)
        ExpandableListView spotListView;
        @BindView(R.id.spot_list_scan)
        TextView spotListScan;
        @BindView(R.id.spot_list_tour)
        TextView spotListTour;
        @BindView(R.id.spot_list_draw)
        TextView spotListDraw;
        @BindView(R.id.spot_list_error)
        TextView spotListError;
        @BindView(R.id.spot_list_share)
        TextView spotListShare;

        ViewHolder(View view) {
            // Runs the matching _ViewBinding constructor, which fills these fields and routes
            // clicks from seven ids to onClick.
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.spot_list_scan, R.id.spot_list_tour
                , R.id.spot_list_head, R.id.spot_list_error
                , R.id.spot_list_ic, R.id.spot_list_draw
                , R.id.spot_list_share})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.spot_list_ic:
                    Intent intent = new Intent(context, AttractionChildListActivity.class);
                    // Opens the child list for the current spot under the "extra_id" extra.
                    intent.putExtra("extra_id", spot.getId());
                    context.startActivity(intent);
                    break;
                case R.id.spot_list_scan:
                    // 请求相机与存储权限
                    if (PermissionUtil.requestCameraAndStoragePermission((Activity) context, 987)) {
                        context.startActivity(new Intent(context, CaptureActivity.class));
                    }
                    break;
                case R.id.spot_list_tour:
                    // The tour button toggles only when a listener exists and returns false; with
                    // no listener it stays as it is.
                    if (listener != null && !listener.onTourClick(v))
                        v.setSelected(!v.isSelected());
                    break;
                case R.id.spot_list_draw:
                    // Without tiles the handler shows a short toast and returns before touching
                    // drawn.
                    if (!hasTiles) {
                        Toast.makeText(context, "无手绘图", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The toggle needs a listener. With hasTiles true and drawn true, a click sets
                    // drawn to false, deselects the button and calls onDrawClick(v, false). With
                    // no listener the click does nothing.
                    if (listener != null) {
                        drawn = !drawn;
                        spotListDraw.setSelected(drawn);
                        listener.onDrawClick(v, drawn);
                    }
                    break;
                case R.id.spot_list_head:
                    if (null != listener) {
                        listener.onScenicCloseClick(v);
                    }
                    break;
                case R.id.spot_list_error:
                    // Passes the current spot's id, name, coordinates and rotation to the
                    // error-report screen.
                    ScenicSpotsErrorActivity.startActivity(context, spot.getId()
                            , spot.getName(), spot.getLat(), spot.getLng()
                            , spot.getRotation());
                    break;
                case R.id.spot_list_share:
                    shareDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ui interaction listener.
     */
    public interface SpotClickListener {
        /**
         * Will be called when drawn button is clicked.
         *
         * @param view  the clicked view.
         * @param state true-serve for start action.
         *              false-serve for close action.
         */
        void onDrawClick(View view, boolean state);

        /**
         * Will be called when the chosen spot name is clicked.
         *
         * @param view The clicked view.
         */
        void onScenicNameClick(View view);

        /**
         * Will be called when entire view close button is clicked.
         *
         * @param view The clicked view.
         */
        void onScenicCloseClick(View view);

        /**
         * Will be called when group clicked.
         *
         * @param parent        this list view.
         * @param view          clicked view.
         * @param groupPosition clicked group position.
         * @param id            the group id.
         */
        void onGroupClick(ExpandableListView parent, View view, int groupPosition, long id);

        /**
         * will be called when child view clicked.
         *
         * @param parent        this list view.
         * @param view          clicked view.
         * @param groupPosition clicked group position.
         * @param childPosition clicked child position.
         * @param id            the item id.
         */
        void onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id);

        /**
         * Will be called when tour (medal) view clicked.
         *
         * @param view clicked view.
         * @return if this return false, the view's selected status will be switched.
         */
        boolean onTourClick(View view);
    }
}
