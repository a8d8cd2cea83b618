/*
 * Shows the detail screen for one play product and fills it from either a JSON string handed in up
 * front or a server request keyed by playId. fillViews copies the ProductDetail into the banner,
 * tags, prices, package list, feature grid, map marker and booking button. After that, three
 * chained fade animations reveal the image, the card and the remaining sections. When the last
 * fade ends, the nearby recommendations are drawn and the detail texts are pushed into a local
 * HTML page inside the WebView. playDetail must be set before any click handler or animation
 * callback runs, and nearbyItems is filled asynchronously but read only when the last fade ends.
 */
package com.braritor.map.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.braritor.base.BaseEventFragment;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.communal.util.JsonUtils;
import com.braritor.communal.util.LocationCache;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.AlbumActivity;
import com.braritor.map.activity.HotelDetailActivity;
import com.braritor.map.activity.LineDetailActivity;
import com.braritor.map.activity.NewnessCalendarActivity;
import com.braritor.map.activity.NewnessPlayDetailsActivity;
import com.braritor.map.activity.NovelMapActivity;
import com.braritor.map.activity.RecommendActivity;
import com.braritor.map.activity.RestaurantDetailActivity;
import com.braritor.map.activity.TicketActivity;
import com.braritor.map.adapter.ImageAdapter;
import com.braritor.map.adapter.PackageAdapter;
import com.braritor.map.bean.ProductDetail;
import com.braritor.map.bean.RecommendItem;
import com.braritor.map.bean.CommentInfo;
import com.braritor.map.controller.CityManager;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.event.RefreshEvent;
import com.braritor.map.listener.PopupListener;
import com.braritor.map.view.RecommendView;
import com.braritor.map.view.TabViewPager;
import com.braritor.map.view.TicketSpan;
import com.braritor.my.activity.UserActivity;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment also acts as the write-comment listener of its RecommendView, so taps on that
 * control arrive in click().
 */
public class NewnessPlayDetailsFragment extends BaseEventFragment implements RecommendView.CommentClickListener {
    private static final int LOGIN_REQUEST_CODE = 0;
    /**
     * Set by the instance factory and then replaced in onActivityCreated by the "extra_id"
     * argument when arguments exist; it stays null on the preloaded-JSON path.
     */
    String playId;
    /**
     * When non-empty, loadDetail parses this instead of calling the server, and no recommendation
     * or comment requests are made.
     */
    String detailJson;
    boolean isPreloaded;
    /**
     * Null until loadDetail parses the JSON or the server responds; the list, submit, map and
     * comment handlers all dereference it.
     */
    ProductDetail playDetail;
    @BindView(R.id.live_image)
    TabViewPager liveImage;
    @BindView(R.id.live_gridlayout)
    GridLayout liveGridlayout;
    @BindView(R.id.recomment_view)
    RecommendView recomment_view;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.retailprice)
    TextView retailprice;
    @BindView(R.id.details)
    LinearLayout details;
    @BindView(R.id.hotel_name)
    TextView hotelName;
    @BindView(R.id.hotel_fic)
    TextView hotelFic;
    @BindView(R.id.novel_tag)
    TextView novel_tag;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.image_layout)
    FrameLayout imageLayout;
    @BindView(R.id.card_layout)
    LinearLayout cardLayout;
    @BindView(R.id.nearby_title)
    TextView nearby_title;
    @BindView(R.id.novel_mapview)
    TextureMapView novel_mapview;
    @BindView(R.id.nearby_layout)
    GridLayout nearby_layout;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.novel_arrow_down)
    TextView novelArrowDown;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    PackageAdapter packageAdapter;
    @BindView(R.id.webVi)
    WebView webView;
    @BindView(R.id.btn_layout)
    LinearLayout btnLayout;
    @BindView(R.id.package_layout)
    View package_layout;
    @BindView(R.id.package_listview)
    ListView packageListView;
    @BindView(R.id.other_layout)
    LinearLayout otherLayout;
    private FrameLayout.LayoutParams bannerLayoutParams;
    @BindView(R.id.submit)
    TextView submit;

    private int screenWidth;
    private BaiduMap baiduMap;
    private BitmapDescriptor pinIcon;

    int cityId;
    ImageAdapter bannerAdapter;
    Handler autoScrollHandler;
    /**
     * Number of banner pages used by the auto-scroll wrap; fillViews sets it only when the picture
     * list is non-empty, otherwise it keeps its previous value.
     */
    int bannerCount = 1;
    /**
     * Advances the banner one page per message and wraps from the last page to the first; with
     * bannerCount 3, page 1 goes to 2 and page 2 goes back to 0. It returns false when the view is
     * no longer bound, so the message counts as unhandled.
     */
    Handler.Callback autoScrollCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean success = false;
            if (liveImage != null) {
                int currentItem = liveImage.getCurrentItem();
                currentItem = currentItem < bannerCount - 1 ? currentItem + 1 : 0;
                liveImage.setCurrentItem(currentItem, true);
                success = true;
            }

            return success;
        }
    };
    //pop回调
    PopupListener bannerClickListener = new PopupListener() {
        @Override
        public void onOutsideClick() {
        }

        // Copies the picture list into a new ArrayList because the album screen takes an
        // ArrayList, then opens it at the tapped banner position.
        @Override
        public void onScrollItemClick(int position) {
            ArrayList<String> mlist = new ArrayList<String>();
            for (int i = 0; i < playDetail.getPicList().size(); i++) {
                mlist.add(playDetail.getPicList().get(i));

            }

            AlbumActivity.startAlbumActivity(getActivity(), mlist, position);
        }
    };

    /**
     * Factory for the preloaded path: the JSON and flag are set directly on the instance and no
     * arguments bundle is attached, so onActivityCreated leaves playId null.
     */
    public static NewnessPlayDetailsFragment newInstance(String detailJson) {
        NewnessPlayDetailsFragment newnessPlayDetailsFragment = new NewnessPlayDetailsFragment();
        newnessPlayDetailsFragment.detailJson = detailJson;
        newnessPlayDetailsFragment.isPreloaded = true;
        return newnessPlayDetailsFragment;
    }

    /**
     * Builds a new fragment for the server path; the id is also written to the arguments under
     * "extra_id", which onActivityCreated reads back into playId.
     */
    public NewnessPlayDetailsFragment newInstance(String playId, boolean isPreload) {
        NewnessPlayDetailsFragment detailActivity = new NewnessPlayDetailsFragment();
        detailActivity.playId = playId;
        detailActivity.isPreloaded = isPreload;
        Bundle args = new Bundle();
        args.putString("extra_id", playId);
        detailActivity.setArguments(args);
        return detailActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_novel_play_detail, container, false);
        // Binding here is what makes every @BindView field non-null for onActivityCreated and the
        // later callbacks.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            playId = getArguments().getString("extra_id");
        }
        setTitle("新奇玩法");
        screenWidth = DeviceUtils.getScreenWidth(getActivity());
        // Square banner size, one screen width on each side; fillViews applies it to the pager.
        bannerLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        cityId = CityManager.getInstance().getDefaultCityId();
        // Every scroll of the outer NestedScrollView is turned into an action bar alpha by
        // scrollByListView.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {    //scrollView 滑动监听
                scrollByListView(scrollView);
            }
        });
        // The map view's onCreate has to run before initMap asks it for its BaiduMap.
        novel_mapview.onCreate(getActivity(), savedInstanceState);
        // Messages with what 0 are posted by bannerPageListener; each one moves the banner forward
        // through autoScrollCallback.
        autoScrollHandler = new Handler(autoScrollCallback);
        // JavaScript is enabled because the details are later injected by calling the page's
        // container function through a javascript: URL.
        webView.getSettings().setJavaScriptEnabled(true);   //加载js
        webView.setWebViewClient(new WebViewClient());
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFocus();
        webView.setWebChromeClient(new WebChromeClient());
        // Loads the bundled HTML page whose container function receives the detail texts when
        // otherFadeIn ends.
        webView.loadUrl(AppConfig.FILE_SCHEME_PREFIX + "/android_asset/NovelPlay.html");
        packageAdapter = new PackageAdapter(getActivity());     //当前套餐的adapter
        packageListView.setAdapter(packageAdapter);
        packageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sold-out rows do nothing. A logged-in user goes to the calendar with the product
                // id and the tapped row index, and anyone else is sent to the login screen with
                // request code 0.
                ProductDetail.PackageOption pack = (ProductDetail.PackageOption) parent.getAdapter().getItem(position);
                if (!pack.getIsSoldOut()) {
                    if (UserSession.isLogin()) {
                        Intent intent = new Intent(getActivity(), NewnessCalendarActivity.class);
                        intent.putExtra("extra_id", playDetail.getId());
                        intent.putExtra("position", position);
                        startActivity(intent);
                    } else {
                        startActivityForResult(new Intent(getActivity(), UserActivity.class), 0);
                    }
                }
            }
        });
        packageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:               //停止状态
                        // The down arrow only matters when there are more than three packages; on
                        // idle it hides once the last row is visible and shows again otherwise.
                        if (playDetail.getPackagePrice().size() > 3) {
                            novelArrowDown.setVisibility(view.getLastVisiblePosition() == (view.getCount() - 1) ? View.INVISIBLE : View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        recomment_view.setOnClickWriteComment(this);
        // Three separate Animation objects are loaded from the same resource so that each one can
        // carry its own listener. The chain runs image, then card, then the remaining sections.
        imageFadeIn = AnimationUtils.loadAnimation(this.getActivity(), R.anim.alpha);
        cardFadeIn = AnimationUtils.loadAnimation(this.getActivity(), R.anim.alpha);
        otherFadeIn = AnimationUtils.loadAnimation(this.getActivity(), R.anim.alpha);
        imageFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The card section is kept hidden until the image fade finishes, and only then
                // becomes visible and starts its own fade.
                cardLayout.setVisibility(View.VISIBLE);
                cardLayout.startAnimation(cardFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        cardFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The remaining sections and the button bar appear only after the card fade, and
                // the button bar is shown without an animation.
                otherLayout.setVisibility(View.VISIBLE);
                otherLayout.startAnimation(otherFadeIn);
                btnLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        otherFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override

            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // By this point both requestServer and requestRecommend may have answered, so the
                // nearby grid is drawn here rather than in the request callback.
                refreshNearby();
                StringBuffer feeTag = new StringBuffer();
                for (int i = 0; i < playDetail.getPrices().getFeetags().size(); i++) {
                    // Each fee tag name is HTML-encoded and wrapped in a list item; the markup
                    // ends with a clearing div and is passed as the last argument to container.
                    feeTag.append("<li class=\"lf\"><b></b>" + TextUtils.htmlEncode(String.valueOf(playDetail.getPrices().getFeetags().get(i).getName())) + "</li>");

                }
                feeTag.append("<div class=\"clear\"></div>");


                // Passes nine values as single-quoted JS string arguments, so each one goes
                // through escapeJs to keep quotes, backslashes and line breaks from ending the
                // string early.
                webView.loadUrl("javascript:container('" + escapeJs(playDetail.getMark()) + "','" + escapeJs(playDetail.getCarefull()) + "','" + escapeJs(playDetail.getGoback()) + "','" + escapeJs(playDetail.getPrices().getFeemark())
                        + "','" + escapeJs(playDetail.getPrices().getFeeexclusivemark()) + "','" + escapeJs(playDetail.getAppointment()) + "','" + escapeJs(playDetail.getInstructions()) + "','" + escapeJs(playDetail.getRemark()) + "','" + escapeJs(feeTag) + "')");


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loadDetail();
    }

    // 转义 js 字符串参数中的特殊字符
    private static String escapeJs(Object value) {
        String text = String.valueOf(value);
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
    }


    /**
     * The preloaded path parses, fills and starts the fade right away. Nearby views are hidden
     * because nearbyItems is never fetched here, and refreshNearby will hide them again at the end
     * of the fades.
     */
    private void loadDetail() {
        if (TextUtils.isEmpty(detailJson)) {
            requestServer();
        } else {
            playDetail = JsonUtils.parseObject(detailJson, ProductDetail.class);
            fillViews();
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.startAnimation(imageFadeIn);
            nearby_title.setVisibility(View.GONE);
            nearby_layout.setVisibility(View.GONE);

        }
    }

    /**
     * Makes the small map static: gestures, compass, scale and zoom controls are all off. Any tap
     * on the map or on a point of interest opens the full map screen instead. The BaiduMap is
     * fetched once and reused.
     */
    private void initMap() {

        if (baiduMap == null) {
            baiduMap = novel_mapview.getMap();
        }
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        novel_mapview.showScaleControl(false);
        novel_mapview.showZoomControls(false);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                openNovelMap();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                openNovelMap();
                return true;
            }
        });
    }

    /**
     * Hands the full map screen the pin drawable id, the product title and its coordinates.
     */
    private void openNovelMap() {
        Intent intent = new Intent(getActivity(), NovelMapActivity.class);
        intent.putExtra("pin", R.drawable.pin_new);
        intent.putExtra("name", playDetail.getTitle());
        intent.putExtra("lat", playDetail.getLatitude());
        intent.putExtra("lng", playDetail.getLongitude());
        getActivity().startActivity(intent);
    }

    /**
     * Fetches the detail with a full-screen loading style. On success it stores playDetail and
     * fills the views, then starts the recommendation and comment requests, which both need the
     * loaded data, and finally starts the fade chain.
     */
    public void requestServer() {
        getRestMethod().getnovelPlayDetail(UserSession.getCurrentAccountId(), playId)
                .compose(RxTransformers.<ProductDetail>handleResult())
                .compose(RxTransformers.<ProductDetail>io_main(LoadingStyle.FULL))
                .subscribe(new Consumer<ProductDetail>() {
                    @Override
                    public void accept(@NonNull ProductDetail productDetail) throws Exception {
                        playDetail = productDetail;
                        fillViews();
                        requestRecommend();
                        requestComments();
                        imageLayout.setVisibility(View.VISIBLE);
                        imageLayout.startAnimation(imageFadeIn);
                    }
                }, new ErrorConsumer());
    }

    /**
     * Loads quietly, with no loading UI; errors are ignored. The list is only stored here and is
     * drawn by refreshNearby when the fade chain ends.
     */
    private void requestRecommend() {
        // Uses the last cached location and the city id taken in onActivityCreated, and asks for
        // "Travel" items related to this playId.
        double lat = LocationCache.getInstance().getLat();
        double lng = LocationCache.getInstance().getLng();
        getRestMethod().recommendBlockQuery(cityId, "Travel", lat, lng, playId)
                .compose(RxTransformers.<List<RecommendItem>>handleResult())
                .compose(RxTransformers.<List<RecommendItem>>io_main(LoadingStyle.NO))
                .subscribe(new Consumer<List<RecommendItem>>() {
                    @Override
                    public void accept(@NonNull List<RecommendItem> recommendItems) throws Exception {
                        nearbyItems = recommendItems;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    private void requestComments() {
        // The number 30 is sent both as the request argument and to loadData, and click() passes
        // the same value to the comment screen.
        getRestMethod().getTopComment(UserSession.getCurrentAccountId(), playDetail.getId(), 30)
                .compose(RxTransformers.<CommentInfo>handleResult())
                .compose(RxTransformers.<CommentInfo>io_main(LoadingStyle.NO))
                .subscribe(new Consumer<CommentInfo>() {
                    @Override
                    public void accept(@NonNull CommentInfo item) throws Exception {
                        recomment_view.loadData(item, playDetail.getId(), playDetail.getTitle(), 30);
                    }
                }, new ErrorConsumer());
    }

    /**
     * The drawable arguments are resource ids for the left, top, right and bottom positions, where
     * 0 means none. Every call also resets the container's bottom padding to 10.
     */
    public View addDeviceTab(LinearLayout grid, String title, int left, int top, int right, int bottom) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.line_tab_item, grid, false);
        grid.addView(v);
        TextView txt = (TextView) v.findViewById(R.id.name);
        grid.setPadding(0, 0, 0, 10);
        txt.setText(title);
        txt.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return v;
    }

    /**
     * Adds one feature tile with a title, a value line and compound drawables; the callers in
     * fillViews pass only a top icon.
     */
    public View addDeviceTab(GridLayout grid, String title, String exp, int left, int top, int right, int bottom) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.newness_gridview, grid, false);
        grid.addView(v);
        TextView txt = (TextView) v.findViewById(R.id.grid_text);
        TextView txt1 = (TextView) v.findViewById(R.id.grid_exp);

        txt.setText(title);
        txt1.setText(exp);
        txt.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return v;
    }

    private void fillViews() {
        // initMap has to run first because baiduMap is used at the end of this method for the
        // camera move and the marker.
        initMap();
        if (TextUtils.isEmpty(playDetail.getUserName())) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setText(playDetail.getUserName());
            // A label icon is shown only for one specific provider name; any other name gets
            // resource 0, which means no icon.
            int resId = playDetail.getUserName().equals("一路乐提供") ? R.drawable.ic_yilule_label : 0;
            DeviceUtils.setCompoundDrawables(tvLabel, resId, 3);
        }
        novel_tag.setText("");
        // Only the first three "/"-separated tags are shown, each styled by TicketSpan and
        // followed by a space; "a/b/c/d" shows a, b and c.
        String[] strs = playDetail.getTag().split("/");
        setDetail();
        if (strs != null) {
            int i = strs.length > 3 ? 3 : strs.length;
            if (i > 0) {
                for (int a = 0; a < i; a++) {
                    SpannableString s = new SpannableString(strs[a]);
                    int length = s.length();
                    s.setSpan(new TicketSpan(getActivity(), strs[a]), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    novel_tag.append(s);
                    novel_tag.append(" ");
                }
            }
        }
        hotelName.setText(playDetail.getLocation());
        // The banner is built only when a photo exists, but its pages come from the picture list;
        // an empty or null list gives an empty adapter.
        if (playDetail.getPhoto() != null) {
            List<String> urls = new ArrayList();
            if (playDetail.getPicList() != null && playDetail.getPicList().size() > 0) {
                bannerCount = playDetail.getPicList().size();
                for (String picture : playDetail.getPicList()) {
                    urls.add(picture);
                }
            }
            bannerAdapter = new ImageAdapter(getContext(), urls, bannerClickListener);
            liveImage.setAdapter(bannerAdapter);
            liveImage.addOnPageChangeListener(bannerPageListener);
            liveImage.setCurrentItem(0);
            liveImage.setLayoutParams(bannerLayoutParams);
        }
        // Prices come in as strings. The retail price gets a yuan sign and a strike-through, and
        // is left untouched when it is empty.
        price.setText(DeviceUtils.getFloat(playDetail.getPrice()));
        if (!TextUtils.isEmpty(playDetail.getRetailPrice())) {
            retailprice.setText("￥" + playDetail.getRetailPrice());
            retailprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        }
        timeText.setText(playDetail.getTitle());
        // One or two packages use the dp_162 height and three or more use dp_246. The arrow shows
        // only from four packages up: with 4 packages it is visible, with 3 it is gone.
        if (playDetail.getPackagePrice() != null && playDetail.getPackagePrice().size() > 0) {
            int height = this.getResources().getDimensionPixelOffset(R.dimen.dp_162);
            if (playDetail.getPackagePrice().size() > 2) {
                height = this.getResources().getDimensionPixelOffset(R.dimen.dp_246);
                novelArrowDown.setVisibility(playDetail.getPackagePrice().size() > 3 ? View.VISIBLE : View.GONE);
            }
            //动态设置listView的高度
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            packageListView.setLayoutParams(linearParams);

            packageAdapter.setData(playDetail.getPackagePrice());
        }
        // The car and guide tiles are always added, in their yes or no wording. Play time is added
        // when it is not null, and each service-info field only when it is non-empty.
        if (playDetail.isCar()) {
            addDeviceTab(liveGridlayout, "提供车辆", "有车接送", 0, (R.drawable.car_icon), 0, 0);
        } else {
            addDeviceTab(liveGridlayout, "提供车辆", "无车接送", 0, (R.drawable.car_icon), 0, 0);
        }
        if (playDetail.getPlayTime() != null) {
            addDeviceTab(liveGridlayout, "游玩时长", playDetail.getPlayTime(), 0, (R.drawable.play_icon), 0, 0);
        }
        if (playDetail.isguide()) {
            addDeviceTab(liveGridlayout, "提供向导", "提供", 0, (R.drawable.guide_icon), 0, 0);
        } else {
            addDeviceTab(liveGridlayout, "提供向导", "不提供", 0, (R.drawable.guide_icon), 0, 0);
        }
        ProductDetail.ServiceInfo serviceInfo = playDetail.getServiceInstruction();
        if (serviceInfo != null) {
            if (!TextUtils.isEmpty(serviceInfo.getServerPeriodTime())) {
                addDeviceTab(liveGridlayout, "服务时段", serviceInfo.getServerPeriodTime(), 0, R.drawable.novel_time, 0, 0);
            }
            if (!TextUtils.isEmpty(serviceInfo.getReceptNumber())) {
                addDeviceTab(liveGridlayout, "接待人数", serviceInfo.getReceptNumber(), 0, R.drawable.people_icon, 0, 0);
            }
            if (!TextUtils.isEmpty(serviceInfo.getServerlang())) {
                addDeviceTab(liveGridlayout, "服务语言", serviceInfo.getServerlang(), 0, R.drawable.novel_languages, 0, 0);
            }
        }
        // Centers the map on the product at zoom level 11. The marker is anchored at its bottom
        // center so the tip of the pin sits on the point.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(playDetail.getLatitude(), playDetail.getLongitude()), 11);
        baiduMap.animateMapStatus(msu);
        pinIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.pin_new);
        MarkerOptions overlayOptions = new MarkerOptions().icon(pinIcon).anchor(0.5f, 1.0f).position(new LatLng(playDetail.getLatitude(), playDetail.getLongitude()));
        baiduMap.addOverlay(overlayOptions).setVisible(true);
        // The sold-out text set here is the same text clickSubmit compares against to block
        // booking.
        submit.setText(playDetail.getIsSoldOut() ? "卖光了" : "预订");
        submit.setBackgroundColor(playDetail.getIsSoldOut() ? getResources().getColor(R.color.color_c2c2c2) : getResources().getColor(R.color.color_f2ff8400));
    }

    /**
     * While detailExpanded is false, every recommend line is added in full and each line's
     * rendered line count is recorded. When it is true, the list is rebuilt truncated to
     * MAX_LINE_COUNT lines and hotelFic is shown if anything was cut.
     */
    public void setDetail() {
        List<String> strings = splitRecommend(playDetail.getRecommend());
        if (!detailExpanded) {
            addDetailLines(details, strings);
            recordLineCounts(details, lineCounts);
        } else {
            boolean more = fillTruncatedDetail(details, strings, lineCounts, MAX_LINE_COUNT);
            hotelFic.setVisibility(more ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Each time the pager comes to rest, any pending tick is cleared and a new one is scheduled
     * 5000 ms later, unless there is only one page. The animated page change from the callback
     * ends idle again, which keeps the loop running.
     */
    private ViewPager.OnPageChangeListener bannerPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                autoScrollHandler.removeMessages(0);
                if (bannerAdapter.getCount() != 1) {
                    autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    };

    /**
     * Written by requestRecommend when its response arrives and read by refreshNearby; it stays
     * null until then, and on the preloaded path it stays null.
     */
    List<RecommendItem> nearbyItems;

    /**
     * Clears old tiles first. It hides the section when there are no items, and otherwise shows at
     * most four tiles; six items show four.
     */
    private void refreshNearby() {
        nearby_layout.removeAllViews();
        if (nearbyItems == null || nearbyItems.size() == 0) {
            nearby_title.setVisibility(View.GONE);
            nearby_layout.setVisibility(View.GONE);
            return;
        }
        nearby_title.setVisibility(View.VISIBLE);
        nearby_layout.setVisibility(View.VISIBLE);
        int maxLength = nearbyItems.size() > 4 ? 4 : nearbyItems.size();
        for (int i = 0; i < maxLength; i++) {
            addDeviceTab(nearby_layout, nearbyItems.get(i));
        }

    }

    public View addDeviceTab(GridLayout grid, final RecommendItem item) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.like_grid_item, grid, false);
        grid.addView(v);
        ImageView img = (ImageView) v.findViewById(R.id.image);
        TextView name = (TextView) v.findViewById(R.id.hotel_name);
        TextView txtType = (TextView) v.findViewById(R.id.type);
        TextView price = (TextView) v.findViewById(R.id.tv_price);
        TextView tv_disprcice = (TextView) v.findViewById(R.id.tv_disprcice);
        TextView tv_distance = (TextView) v.findViewById(R.id.tv_distance);
        ImageLoaderHelper.displayImage(item.getPhoto(), img, ImageLoaderHelper.getOptions());
        name.setText(item.getName());
        price.setText(String.valueOf(item.getPrice()));
        if (!TextUtils.isEmpty(item.getRetailPrice())) {
            tv_disprcice.setText("￥" + item.getRetailPrice());
            tv_disprcice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        }
        // Divides by 100, rounds, then divides by 10, which keeps one decimal of the value divided
        // by 1000; 12345 becomes round(123.45) = 123, then 12.3. Results above 200, such as 250000
        // giving 250.0, show as ">200km".
        double disData = (Math.round(item.getDistance() / 100.0)) / 10.0;
        if (disData > 200) {
            tv_distance.setText(">200km");
        } else {
            tv_distance.setText(String.valueOf(disData) + "km");
        }
        // Badges are rebuilt from empty: "送 " for a non-empty universal coupon, "满 " for a
        // non-empty full-minus name, and "券 " when coupons can be used.
        txtType.setText("");
        if (item.getActivityType() != null) {
            if (item.getActivityType().getUniversalCoupon() != null) {
                if (!item.getActivityType().getUniversalCoupon().equals(""))    //通用优惠券
                    txtType.append("送 ");
            }
            if (item.getActivityType().getFullMinus() != null) {
                if (item.getActivityType().getFullMinus().getName() != null) {  //如果满减不为空
                    if (!item.getActivityType().getFullMinus().getName().equals(""))
                        txtType.append("满 ");
                }
            }
            if (item.getActivityType().getIsUseCoupon()) {     //如果可使用优惠券
                txtType.append("券 ");
            }
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {       //点击跳转
                // The tap is routed by product type to the matching detail screen, always with the
                // item id and city id. Any unlisted type does nothing.
                if (item.getProductType().equals("Line")) {
                    Intent intent = new Intent(getActivity(), LineDetailActivity.class);
                    intent.putExtra("extra_id", item.getId());
                    intent.putExtra("LocationId", cityId);
                    startActivity(intent);
                } else if (item.getProductType().equals("Delicacy")) {
                    Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
                    intent.putExtra("extra_id", item.getId());
                    intent.putExtra("LocationId", cityId);
                    startActivity(intent);
                } else if (item.getProductType().equals("Hotel")) {
                    Intent intent = new Intent(getActivity(), HotelDetailActivity.class);
                    intent.putExtra("extra_id", item.getId());
                    intent.putExtra("LocationId", cityId);
                    startActivity(intent);
                } else if (item.getProductType().equals("Travel")) {
                    startActivity(new Intent(getActivity(), NewnessPlayDetailsActivity.class).putExtra("extra_id", item.getId()).putExtra("LocationId", cityId));
                } else if (item.getProductType().equals("Commodity")) {
                    //票
                    Intent intent = new Intent(getActivity(), TicketActivity.class);
                    // The ticket screen receives the id as an Integer, so a non-numeric id makes
                    // Integer.valueOf throw NumberFormatException.
                    intent.putExtra("extra_id", Integer.valueOf(item.getId()));
                    intent.putExtra("LocationId", cityId);
                    startActivity(intent);
                }
            }
        });

        return v;
    }

    Animation imageFadeIn;
    Animation cardFadeIn;
    Animation otherFadeIn;

    /**
     * Clamps the scroll offset to 0 to 255 and uses it directly as the action bar alpha; a scroll
     * of 100 gives alpha 100, and 400 or more is fully opaque.
     */
    public void scrollByListView(NestedScrollView view) {
        int scrollY = view.getScrollY();
        if (scrollY > 255) {
            scrollY = 255;
        }
        if (scrollY < 0) {
            scrollY = 0;
        }
        int alpha = scrollY;
        setActionBarAlpha(alpha);       //标题栏透明
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed and the pin bitmap recycled before the base class tears down
        // the view.
        novel_mapview.onDestroy();
        if (pinIcon != null) {
            pinIcon.recycle();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.submit)
    public void clickSubmit(View view) {
        // Does nothing before the detail has loaded or while the button shows the sold-out text.
        if (playDetail == null || submit.getText().toString().equals("卖光了"))
            return;
        if (UserSession.isLogin()) {
            // With more than one package the user picks one from the overlay list. Otherwise the
            // calendar opens directly, without a package position.
            if (playDetail.getPackagePrice() != null && playDetail.getPackagePrice().size() > 1) {
                package_layout.setVisibility(View.VISIBLE);
            } else {
                Intent intent = new Intent(getActivity(), NewnessCalendarActivity.class);
                intent.putExtra("extra_id", playDetail.getId());
                startActivity(intent);
            }
        } else {
            startActivityForResult(new Intent(getActivity(), UserActivity.class), 0);
        }
    }

    @OnClick(R.id.package_layout)
    public void clickPackageLayout(View view) {
        // Tapping the overlay background closes the package picker.
        package_layout.setVisibility(View.GONE);
    }


    @OnClick(R.id.novel_more)
    public void clickMore(View view) {
        // Drops any truncated rows and rebuilds every recommend line in full, then hides the
        // expand control.
        details.removeAllViews();
        List<String> strings = splitRecommend(playDetail.getRecommend());
        addDetailLines(details, strings);
        hotelFic.setVisibility(View.GONE);
    }

    @OnClick(R.id.go_back)
    public void onClick() {

        if (UserSession.isLogin()) {
        }
    }

    /**
     * Empty strings are skipped, so the number of rows can be smaller than the size of the list.
     * Each row is inflated without a parent and then added.
     */
    private void addDetailLines(LinearLayout layout, List<String> strings) {

        for (String string : strings) {

            if (!TextUtils.isEmpty(string)) {
                View tv = View.inflate(getActivity(), R.layout.item_abo_service_detail_tv, null);
                TextView textView = (TextView) tv.findViewById(R.id.tv_content);
                textView.setText(string);
                layout.addView(tv);
            }

        }
    }

    /**
     * Removes all CR and LF characters, splits on the bullet character, drops empty pieces and
     * trims the rest. For example "●a\n●b" becomes "●a●b", then ["", "a", "b"], then [a, b]. A
     * piece made only of spaces is checked before trimming, so it survives as "" and is later
     * skipped by addDetailLines.
     */
    private List<String> splitRecommend(String content) {
        String regEx = "\r|\n";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        content = m.replaceAll("");
        String[] contents = content.split("●");
        List<String> results = new ArrayList<String>();

        for (int i = 0; i < contents.length; i++) {
            String string = contents[i];
            if (!TextUtils.isEmpty(string)) {
                results.add(string.trim());
            }
        }
        return results;
    }

    private boolean detailExpanded = false;

    /**
     * Holds one rendered line count per detail row, appended asynchronously by the layout
     * listeners, and read by index against the recommend strings in fillTruncatedDetail.
     */
    private List<Integer> lineCounts = new ArrayList<>();

    /**
     * A global layout listener fires on every layout pass. The Boolean tag on each TextView, reset
     * to false here, makes sure each row records its count only once, on the first pass after the
     * text is laid out. Entries are appended in the order the callbacks fire.
     */
    private void recordLineCounts(final LinearLayout layout, final List<Integer> lineCounts) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View item = layout.getChildAt(i);
            final TextView contentView = (TextView) item.findViewById(R.id.tv_content);
            ViewTreeObserver observer = contentView.getViewTreeObserver();
            contentView.setTag(false);
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int lineCount = contentView.getLineCount();
                    boolean notify = (boolean) contentView.getTag();
                    if (!notify) {
                        contentView.setTag(true);
                        lineCounts.add(lineCount);
                    }
                }
            });

        }
    }

    private static final int MAX_LINE_COUNT = 6;

    /**
     * Rebuilds the rows while adding up each row's recorded line count. Rows are added in full
     * while the running total stays under maxLines. If the total lands exactly on maxLines, that
     * row gets "..." appended and the loop stops. If it goes over, the row is capped to the lines
     * still left and ellipsized at the end. With max 6 and counts [2,3,4]: totals 2 and 5 fit,
     * then 9 leaves 4-(9-6)=1 line. With maxLines 0, only the first row is shown on a single line.
     * The result tells whether anything was cut.
     */
    private boolean fillTruncatedDetail(LinearLayout layout, List<String> strings, List<Integer> lineCounts, int maxLines) {
        layout.removeAllViews();
        boolean needMore = false;
        if (strings != null) {
            int totalCount = 0;
            for (int i = 0; i < strings.size(); i++) {
                String string = strings.get(i);
                if (TextUtils.isEmpty(string)) {
                    continue;
                }
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_abo_service_detail_tv, layout, false);
                TextView contentView = (TextView) item.findViewById(R.id.tv_content);
                totalCount += lineCounts.get(i);
                if (maxLines == 0) {
                    if (lineCounts.get(i) == 1) {
                        contentView.setText(string + "...");
                    } else {
                        contentView.setMaxLines(1);
                        contentView.setEllipsize(TextUtils.TruncateAt.END);
                        contentView.setText(string);
                    }
                    layout.addView(item);
                    needMore = true;
                    break;
                } else {
                    if (totalCount == maxLines) {
                        contentView.setText(string + "...");
                        layout.addView(item);
                        needMore = true;
                        break;
                    } else if (totalCount > maxLines) {
                        int count = lineCounts.get(i) - (totalCount - maxLines);
                        if (count <= 0) {
                            needMore = true;
                            break;
                        }
                        contentView.setMaxLines(count);
                        contentView.setEllipsize(TextUtils.TruncateAt.END);
                        contentView.setText(string);
                        layout.addView(item);
                        needMore = true;
                        break;
                    } else {
                        contentView.setText(string);
                        layout.addView(item);
                    }
                }
            }
        }
        return needMore;
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the package picker if it is open. Otherwise it clears the WebView's
        // history, form data and cache, deletes its two databases and finishes the host activity.
        if (package_layout.getVisibility() == View.VISIBLE) {
            package_layout.setVisibility(View.GONE);
        } else {
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
            getActivity().finish();
        }
        return false;
    }

    @Override
    public void onResume() {
        // The map view needs the host's resume, pause and save-state calls forwarded; the null
        // checks cover calls that come before binding.
        super.onResume();
        if (novel_mapview != null) {
            novel_mapview.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (novel_mapview != null) {
            novel_mapview.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (novel_mapview != null) {
            novel_mapview.onSaveInstanceState(outState);
        }
    }

    @Override
    public void click(View v) {
        // Only logged-in users reach the comment screen, which gets the product id, the same count
        // of 30 used for the top comments, and the title.
        if (UserSession.isLogin()) {
            Intent intent = new Intent(getActivity(), RecommendActivity.class);
            intent.putExtra("extra_id", playDetail.getId());
            intent.putExtra("extra_data", 30);
            intent.putExtra("title", playDetail.getTitle());
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread, so requestComments can update the comment view directly after
     * another screen signals a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        requestComments();
    }
}
