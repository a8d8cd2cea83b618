/*
 * Shows the detail screen for one restaurant. It requests the restaurant record by id. It then
 * fills a photo pager, the address, the phone button, a recommendation web page, a package list, a
 * static map preview, a provider line and the share dialog, and reveals the page sections through
 * a chain of fade animations. Only after the record arrives does it request a recommendation list
 * and the top comments, because both queries read the record's coordinates or id. A Handler and
 * the pager's scroll-state listener together drive a five-second photo auto-advance, and the Baidu
 * map view receives the fragment's lifecycle calls.
 */
package com.braritor.map.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.braritor.base.BaseEventFragment;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.AlbumActivity;
import com.braritor.map.activity.HotelDetailActivity;
import com.braritor.map.activity.NovelMapActivity;
import com.braritor.map.activity.RecommendActivity;
import com.braritor.map.activity.RestaurantDetailActivity;
import com.braritor.map.activity.RestaurantPackageActivity;
import com.braritor.map.adapter.ImageAdapter;
import com.braritor.map.adapter.PreLikeAdapter;
import com.braritor.map.bean.CouponInfo;
import com.braritor.map.bean.ProductDetail2;
import com.braritor.map.bean.RecommendItem;
import com.braritor.map.bean.CommentInfo;
import com.braritor.map.bean.WebLink;
import com.braritor.map.controller.CityManager;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.dialog.ShareDialog;
import com.braritor.map.event.RefreshEvent;
import com.braritor.map.listener.PopupListener;
import com.braritor.map.view.CorpNameSpan;
import com.braritor.map.view.DefaultWebViewClient;
import com.braritor.map.view.RecommendView;
import com.braritor.map.view.TabViewPager;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 餐厅详情
 */
public class RestaurantDetailFragment extends BaseEventFragment implements RecommendView.CommentClickListener {
    /**
     * Key for the restaurant id in the arguments bundle. It is also the extra key for the id sent
     * to the album, package, comment and detail activities started from here.
     */
    public static final String EXTRA_ID_KEY = "extra_id";
    String restaurantId;

    /**
     * Null until the detail response arrives in requestServer. The map, photo, address, phone and
     * package listeners that read it are installed only in setData, after it has been assigned.
     */
    ProductDetail2 restaurantInfo;
    @BindView(R.id.hotel_name)
    TextView name;
    @BindView(R.id.live_image)
    TabViewPager live_image;

    @BindView(R.id.bus_location)
    TextView bus_location;
    @BindView(R.id.bus_phone)
    ImageView bus_phone;
    @BindView(R.id.other_layout)
    LinearLayout otherLayout;
    @BindView(R.id.card_layout)
    LinearLayout cardLayout;

    @BindView(R.id.recomment_view)
    RecommendView recomment_view;
    @BindView(R.id.novel_mapview)
    TextureMapView novel_mapview;

    @BindView(R.id.corp_name)
    TextView corpName;
    @BindView(R.id.empty_view)
    View emptyView;
    PreLikeAdapter preLikeAdapter;

    @BindView(R.id.choose_layout)
    LinearLayout choose_layout;

    @BindView(R.id.pic_layout)
    FrameLayout picLayout;

    @BindView(R.id.recommend_webview)
    WebView webView;

    @BindView(R.id.nearby_title)
    TextView nearby_title;
    @BindView(R.id.nearby_layout)
    GridLayout nearby_layout;
    @BindView(R.id.more_layout)
    LinearLayout more_layout;
    @BindView(R.id.more)
    TextView more;

    @BindView(R.id.scrollView)    //联系的是NestedScrollView
    NestedScrollView scrollView;

    ShareDialog shareDialog;   //分享框

    /**
     * Holds the list returned by requestRecommendations. showNearbyHotels renders at most four of
     * its items.
     */
    List<RecommendItem> nearbyHotels;  //附近美食

    /**
     * Default city id from CityManager. It is sent with the recommendation query and passed as
     * "LocationId" when a recommended item is opened.
     */
    private int cityId;

    /**
     * Three separate instances of the same alpha animation, so each can carry its own end listener
     * in the picture → card → other reveal chain.
     */
    Animation picAnimation, cardAnimation, otherAnimation;

    private BaiduMap baiduMap;

    boolean fromOrder;

    ImageAdapter imageAdapter;
    /**
     * Created in onActivityCreated with autoScrollCallback. Message 0 means "advance the photo
     * pager".
     */
    Handler autoScrollHandler;
    /**
     * Number of photos in the pager, set in setData. The auto-scroll callback wraps back to 0
     * after index photoCount - 1.
     */
    int photoCount = 0;
    /**
     * Handles one message 0 by smooth-scrolling the pager one page forward. It does not post the
     * next message itself: pageChangeListener posts it when the scroll settles to idle.
     */
    Handler.Callback autoScrollCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean sendMessage = false;
            if (live_image != null) {
                int cuItem = live_image.getCurrentItem();
                int nextIndex = 0;
                // Wraps at the end. With photoCount 3 the sequence is 0 → 1 → 2 → 0. With
                // photoCount 1 the target stays 0.
                if (cuItem < photoCount - 1) {
                    nextIndex = cuItem + 1;
                }
                live_image.setCurrentItem(nextIndex, true);
                sendMessage = true;
            }
            // Returns true to mark the message handled whenever the pager is bound, and false when
            // the view reference is null.
            return sendMessage;
        }
    };
    private int screenWidth;
    private int picHeight;
    /**
     * Photo pager size, screen width by 60% of that width, applied to live_image in setData.
     */
    private FrameLayout.LayoutParams picLayoutParams;
    /**
     * Opening a photo from the pager shows the whole album. Parallel URL and title lists are built
     * from getAlbum(), not from the pager's photo list, and the clicked position is not passed on.
     */
    PopupListener albumClickListener = new PopupListener() {
        @Override
        public void onScrollItemClick(int position) {
            ArrayList<String> list = new ArrayList<String>();
            ArrayList<String> list1 = new ArrayList<String>();
            for (WebLink  photo : restaurantInfo.getAlbum()) {
                list.add(photo.getUrl());
                list1.add(photo.getTitle());
            }
            AlbumActivity.startAlbumActivity(getActivity(),list,list1,"preferential");
        }

        @Override
        public void onOutsideClick() {

        }
    };

    /**
     * 实例化
     *
     * @param id id
     * @return fragment
     */
    public static RestaurantDetailFragment newInstance(String id, boolean isOrder) {
        RestaurantDetailFragment fragment = new RestaurantDetailFragment();
        // The id and order flag are kept in the arguments bundle as well as in fields.
        Bundle args = new Bundle();
        args.putString(EXTRA_ID_KEY, id);
        args.putBoolean("from_order", isOrder);
        fragment.setArguments(args);
        fragment.restaurantId = id;
        fragment.fromOrder = isOrder;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills every @BindView field from this inflated view. onActivityCreated
        // and later callbacks dereference those fields.
        View view = inflater.inflate(R.layout.food_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id and order flag are read back from the arguments. When the system recreates the
        // fragment through its empty constructor, the fields set directly in newInstance are not
        // restored, but the arguments bundle is.
        if (getArguments() != null) {
            restaurantId = getArguments().getString(EXTRA_ID_KEY);
            fromOrder = getArguments().getBoolean("from_order");
        }
        setTitle("美食详情");
        setContentViewStyle(3);
        setMenu(R.drawable.icon_share_blue);

        cityId = CityManager.getInstance().getDefaultCityId();
        screenWidth = DeviceUtils.getScreenWidth(getActivity());
        // Integer math multiplies before dividing to keep precision. For example, a width of 1080
        // gives 1080 * 6 / 10 = 648 px.
        picHeight = screenWidth * 6 / 10;
        picLayoutParams = new FrameLayout.LayoutParams(screenWidth, picHeight);
        // A Handler built with only a callback uses the current thread's Looper. Here that is the
        // main thread, so the callback may touch the pager.
        autoScrollHandler = new Handler(autoScrollCallback);
        WebSettings wSet = webView.getSettings();//此处获得WebView具有的设置权限
        // JavaScript must be enabled, or the later javascript: URL in setData that calls
        // replaceCont would not run.
        wSet.setJavaScriptEnabled(true);
        webView.loadUrl(AppConfig.FILE_SCHEME_PREFIX + "/android_asset/food.html");//去加载本地路径指定的文件
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new DefaultWebViewClient());
        // Write-comment clicks in the comment view call back into click() on this fragment.
        recomment_view.setOnClickWriteComment(this);
        // Every scroll of the page maps its vertical offset to the action-bar alpha through
        // scrollByListView.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                scrollByListView(scrollView);
            }
        });
        // Map creation errors are printed and otherwise ignored, so the rest of the screen still
        // initialises.
        try {
            novel_mapview.onCreate(getActivity(), savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestServer();     //向服务器请求数据
        shareDialog = new ShareDialog(getActivity());
        picAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);
        cardAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);
        otherAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);
        // When the picture block finishes fading in, the card block is made visible and starts
        // fading. Its end in turn reveals otherLayout, so the sections always appear in that
        // order.
        picAnimation
                .setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cardLayout.setVisibility(View.VISIBLE);
                        cardLayout.startAnimation(cardAnimation);
                    }
                });
        cardAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                otherLayout.setVisibility(View.VISIBLE);
                otherLayout.startAnimation(otherAnimation);
            }
        });
    }

    @Override
    public void onMenuClick() {
        // The dialog's share fields are filled in setData from the record's share block.
        shareDialog.show();
    }

    /**
     * 地图次操作
     */
    private void initMap() {
        // The map object is fetched once and reused.
        if (baiduMap == null) {
            baiduMap = novel_mapview.getMap();
        }
        UiSettings uiSettings = baiduMap.getUiSettings();
        // With all gestures, the compass, the scale and the zoom controls off, the map acts as a
        // still preview. Taps are the only interaction left.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        novel_mapview.showScaleControl(false);
        novel_mapview.showZoomControls(false);
        // A tap on the map or on any POI opens the full map screen.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                openNovelMap();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                openNovelMap();
                // Returning true marks the POI click as handled by this listener.
                return true;
            }
        });
    }

    /**
     * 打开小说地图
     */
    private void openNovelMap() {
        // Passes the food pin drawable, name, address and coordinates. Latitude and longitude are
        // stored as strings in the record and parsed here, so a non-numeric value throws
        // NumberFormatException.
        Intent openNovelMap = new Intent(getActivity(), NovelMapActivity.class);
        openNovelMap.putExtra("pin", R.drawable.pin_food);
        openNovelMap.putExtra("name", restaurantInfo.getName());
        openNovelMap.putExtra("address", restaurantInfo.getAddress());
        openNovelMap.putExtra("lat", Double.valueOf(restaurantInfo.getLat()));
        openNovelMap.putExtra("lng", Double.valueOf(restaurantInfo.getLng()));
        getActivity().startActivity(openNovelMap);
    }

    /**
     * 将数据填充到相应视图中
     */

    public void setData() {

        // initMap runs first so that baiduMap is non-null before the camera move and marker below.
        initMap();

        // The photo pager and its auto-scroll start only when the record has at least one photo.
        // With no photos, no adapter is set and no scroll message is posted.
        if(restaurantInfo.getPhoto()!=null&&restaurantInfo.getPhoto().size()>0){
            photoCount=restaurantInfo.getPhoto().size();
            List<String> strList=new ArrayList<>();
            for (String photo : restaurantInfo.getPhoto()) {
                  strList.add(photo);
            }
            imageAdapter = new ImageAdapter(getContext(), strList, albumClickListener);
            live_image.setAdapter(imageAdapter);
            // The page-change listener keeps the auto-scroll going. It reads imageAdapter, which
            // is assigned just above, before the listener is attached.
            live_image.addOnPageChangeListener(pageChangeListener);
            live_image.setCurrentItem(0);
            live_image.setLayoutParams(picLayoutParams);
            // Posts the first auto-advance five seconds after the data is shown.
            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
        }

        name.setText(restaurantInfo.getName());

        bus_location.setText(restaurantInfo.getAddress());
        bus_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the address hands the parsed coordinates and the restaurant name to
                // DeviceUtils.startMapForLoc.
                DeviceUtils.startMapForLoc(getActivity(), Double.parseDouble(restaurantInfo.getLat()), Double.parseDouble(restaurantInfo.getLng()), restaurantInfo.getName());
            }
        });

        bus_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + restaurantInfo.getTel()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Calls the page's replaceCont function with the recommendation text. The text is escaped
        // by toJsStringContent, so no character in it can end the single-quoted JavaScript
        // literal.
        webView.loadUrl("javascript:replaceCont('" + toJsStringContent(String.valueOf(restaurantInfo.getRecommend())) + "')");

        // Cleared first so that the package rows are rebuilt rather than added to an existing
        // list.
        choose_layout.removeAllViews();
        int count = 0;
        // getPackageList() must be non-null because its size is read directly. At most four
        // packages are shown at first. For example, with 6 packages, 4 rows are added and the
        // "more" row becomes visible.
        if (restaurantInfo.getPackageList().size() > 0) {
            count = restaurantInfo.getPackageList().size();
            if (restaurantInfo.getPackageList().size() > 4) {
                count = 4;
                more_layout.setVisibility(View.VISIBLE);
            }
            if (count > 0) {

                for (int i = 0; i < count; i++) {
                    addTab(choose_layout, restaurantInfo.getPackageList().get(i));
                }

            }

        }
        // "More" rebuilds the list with every package and hides itself. In the 6-package example
        // it clears the 4 rows and adds all 6.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose_layout.removeAllViews();
                more_layout.setVisibility(View.GONE);
                for (int i = 0; i < restaurantInfo.getPackageList().size(); i++) {
                    addTab(choose_layout, restaurantInfo.getPackageList().get(i));
                }
            }
        });
        // Moves the camera to the restaurant at zoom level 14.
        LatLng target = new LatLng(Double.valueOf(restaurantInfo.getLat()), Double.valueOf(restaurantInfo.getLng()));
        MapStatusUpdate ux = MapStatusUpdateFactory.newLatLngZoom(target, 14f);
        baiduMap.animateMapStatus(ux);

        BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(R.drawable.pin_food);
        // The anchor (0.5, 1.0) puts the bottom-centre of the pin image on the restaurant's
        // coordinates.
        OverlayOptions options = new MarkerOptions().icon(marker).anchor(0.5f, 1.0f).position(new LatLng(Double.valueOf(restaurantInfo.getLat()), Double.valueOf(restaurantInfo.getLng())));
        baiduMap.addOverlay(options).setVisible(true);

        // The span covers the whole provider text. CorpNameSpan is given the per_icon drawable
        // only when the text equals one fixed value, and resource 0 otherwise.
        SpannableString sb = new SpannableString(restaurantInfo.getCorpName());
        int end = sb.length();
        if (restaurantInfo.getCorpName().equals("一路乐提供")) {
            sb.setSpan(new CorpNameSpan(getActivity(), restaurantInfo.getCorpName(), R.drawable.per_icon), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sb.setSpan(new CorpNameSpan(getActivity(), restaurantInfo.getCorpName(), 0), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The provider span is appended to whatever text corpName already holds.
        corpName.append(sb);

        // All share fields come from the record's share block. The photo, title and URL are also
        // passed to setPiiic together with the price and reduced price.
        shareDialog.setShareTitle(restaurantInfo.getShare().getTitle());
        shareDialog.setCircleTitle(restaurantInfo.getShare().getSNSContext());
        shareDialog.setShareContent(restaurantInfo.getShare().getIMContext());
        shareDialog.setShareImageUrl(restaurantInfo.getShare().getPhoto());
        shareDialog.setTargetUrl(restaurantInfo.getShare().getURL());
        shareDialog.setPiiic(restaurantInfo.getShare().getPhoto(), restaurantInfo.getShare().getTitle(), restaurantInfo.getShare().getPrice(), restaurantInfo.getShare().getReducedPrice(), restaurantInfo.getShare().getURL());

        // Starting the picture fade here triggers the whole reveal chain set up in
        // onActivityCreated.
        picLayout.setVisibility(View.VISIBLE);
        picLayout.startAnimation(picAnimation);
    }

    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length() * 2);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * A null or empty list hides both the title and the grid. Otherwise the grid is refilled from
     * scratch with up to four cards.
     */
    private void showNearbyHotels() {
        nearby_layout.removeAllViews();
        if (nearbyHotels == null || nearbyHotels.size() == 0) {
            nearby_title.setVisibility(View.GONE);
            nearby_layout.setVisibility(View.GONE);
            return;
        }
        int count = 0;
        // Caps the grid at four items. With 7 results, only items 0–3 are added.
        count = nearbyHotels.size() > 4 ? 4 : nearbyHotels.size();
        for (int i = 0; i < count; i++) {
            addDeviceTab(nearby_layout, nearbyHotels.get(i));
        }
    }

    /**
     * 初始化数据
     */
    public void requestServer() {
        // Loads the restaurant record for the current account. The success callback then runs
        // setData and starts the two follow-up requests, and failures go to ErrorConsumer, in
        // which case none of these run.
        getRestMethod().getRestaurantDetails(
                UserSession.getCurrentAccountId(),
                restaurantId)
                .compose(RxTransformers.<HttpResponse<ProductDetail2>>
                        io_main(LoadingStyle.FULL))
                .subscribe(new Consumer<HttpResponse<ProductDetail2>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<ProductDetail2> nearbyHotelCollectionHttpResponse) throws Exception {
                        restaurantInfo = nearbyHotelCollectionHttpResponse.getData();

                        // Order matters: restaurantInfo must be assigned before setData, and both
                        // follow-up requests read its coordinates or id.
                        setData();
                        requestRecommendations();      //看你喜欢
                        requestTopComments();   //请求热门评论
                    }
                }, new ErrorConsumer());
    }

    /**
     * 看你喜欢
     */
    private void requestRecommendations() {
        // Queries recommendations for the default city with the type "Hotel", the restaurant's
        // parsed coordinates and its id. The result replaces nearbyHotels and redraws the grid.
        getRestMethod().recommendBlockQuery(cityId, "Hotel",
                Double.valueOf(restaurantInfo.getLat()),
                Double.valueOf(restaurantInfo.getLng()),
                restaurantId)
                .compose(RxTransformers.<HttpResponse<List<RecommendItem>>>io_main(LoadingStyle.NO))
                .subscribe(new Consumer<HttpResponse<List<RecommendItem>>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<List<RecommendItem>> listHttpResponse) throws Exception {
                        nearbyHotels = listHttpResponse.getData();
                        showNearbyHotels();
                    }
                }, new ErrorConsumer());
    }

    /**
     * 获取热门评论
     */
    private void requestTopComments() {
        // Fetches top comments for the record's id. The value 50 passed here is the same one given
        // to recomment_view.loadData and to RecommendActivity in click().
        getRestMethod().getTopComment(UserSession.getCurrentAccountId(), restaurantInfo.getId(), 50)
                .compose(RxTransformers.<HttpResponse<CommentInfo>> io_main(LoadingStyle.NO))
                .subscribe(new Consumer<HttpResponse<CommentInfo>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull HttpResponse<CommentInfo> hotelCommentBeanHttpResponse) throws Exception {
                        CommentInfo comment = hotelCommentBeanHttpResponse.getData();
                        recomment_view.loadData(comment,restaurantInfo.getId(), restaurantInfo.getName(), 50);
                    }
                }, new ErrorConsumer());
    }

    /**
     * 插入相应图片数据
     *
     * @param parent 插入的父类
     * @param id     插入的数据
     * @param r      相应图片
     * @return 插入后的view
     */
    public View addDeviceTab(LinearLayout parent, String id, int r, int r1, int r2, int r3) {
        // Inflates a tab row into parent and sets its text and compound drawables. The four ints
        // are resource ids for the left, top, right and bottom drawables, as
        // setCompoundDrawablesWithIntrinsicBounds takes them.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rowView = inflater.inflate(R.layout.line_tab_item, parent, false);
        parent.addView(rowView);
        TextView textView = (TextView) (rowView.findViewById(R.id.name));
        // Resets the parent's bottom padding to 10 px on each call, whatever padding it had
        // before.
        parent.setPadding(0, 0, 0, 10);
        textView.setText(id);
        textView.setCompoundDrawablesWithIntrinsicBounds(r, r1, r2, r3);
        return rowView;
    }


    /**
     * 插入相应图片数据
     *
     * @param parent   插入的父类
     * @param reboboid 插入的数据
     * @return 插入后的view
     */
    public View addDeviceTab(GridLayout parent, RecommendItem reboboid) {
        // Builds one recommendation card in the grid with a photo, name, price, an optional
        // struck-through retail price, a distance and activity badges. Tapping the card opens the
        // matching detail screen.
        final RecommendItem recommendItem = reboboid;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rowView = inflater.inflate(R.layout.like_grid_item, parent, false);
        parent.addView(rowView);
        ImageView imageView = (ImageView) (rowView.findViewById(R.id.image));
        TextView hotelNameTextView = (TextView) (rowView.findViewById(R.id.hotel_name));
        TextView type = (TextView) (rowView.findViewById(R.id.type));
        TextView price = (TextView) (rowView.findViewById(R.id.tv_price));
        TextView disPrice = (TextView) (rowView.findViewById(R.id.tv_disprcice));
        TextView distanceTextView = (TextView) (rowView.findViewById(R.id.tv_distance));
        ImageLoaderHelper.displayImage(recommendItem.getPhoto(), imageView, ImageLoaderHelper.getOptions());
        hotelNameTextView.setText(recommendItem.getName());
        price.setText(recommendItem.getPrice());
        // An empty or null retail price hides that label. Otherwise it is prefixed with ￥ and
        // drawn with a strike-through.
        if (!TextUtils.isEmpty(reboboid.getRetailPrice())) {
            disPrice.setText("￥" + recommendItem.getRetailPrice());
            disPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            disPrice.setVisibility(View.GONE);
        }
        // Rounds to one decimal. For example, 12345 / 100.0 = 123.45, which rounds to 123 and
        // becomes 12.3, shown as "12.3km".
        double km = reboboid.getDistance() / 100.0;
        km = Math.round(km) / (double) 10;
        // Any result above 200 is shown as ">200km". For example, 2,500,000 gives 2500.0. A result
        // of exactly 200.0 still shows "200.0km".
        if (km > 200) {
            distanceTextView.setText(">200km");
        } else {
            distanceTextView.setText(String.valueOf(km) + "km");
        }

        // Cleared before appending, because badge text is added with append. Each badge appears
        // only when its condition holds: a non-empty universal coupon, a full-minus entry with a
        // non-empty name, or the coupon-use flag.
        type.setText("");
        if (reboboid.getActivityType() != null) {
            if (reboboid.getActivityType().getUniversalCoupon() != null && !reboboid.getActivityType().getUniversalCoupon().equals("")) {
                type.append("送 ");
            }
            if (reboboid.getActivityType().getFullMinus() != null && reboboid.getActivityType().getFullMinus().getName() != null && !reboboid.getActivityType().getFullMinus().getName().equals("")) {
                type.append("满 ");
            }
            if (reboboid.getActivityType().getIsUseCoupon()) {
                type.append("券 ");
            }
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the types "Delicacy" and "Hotel" open a screen, a restaurant or a hotel
                // detail. Any other type makes the tap do nothing.
                if (recommendItem.getProductType().equals("Delicacy")) {
                    Intent openDetail = new Intent(getActivity(), RestaurantDetailActivity.class);
                    openDetail.putExtra(EXTRA_ID_KEY, recommendItem.getId());
                    openDetail.putExtra("LocationId",cityId);
                    startActivity(openDetail);
                } else if (recommendItem.getProductType().equals("Hotel")) {
                    Intent openDetail = new Intent(getActivity(), HotelDetailActivity.class);
                    openDetail.putExtra(EXTRA_ID_KEY, recommendItem.getId());
                    openDetail.putExtra("LocationId",cityId);
                    startActivity(openDetail);
                }
            }
        });
        return rowView;
    }

    /**
     * 设置标题栏的变化
     *
     * @param scrollView scrollView
     */
    public void scrollByListView(NestedScrollView scrollView) {
        // Clamps the scroll offset to 0–255 before handing it to setActionBarAlpha. For example,
        // 100 px gives 100 and 400 px gives 255.
        int scrolly = scrollView.getScrollY();
        if (scrolly > 255) {
            scrolly = 255;
        }
        if (scrolly < 0) {
            scrolly = 0;
        }
        setActionBarAlpha(scrolly);
    }

    /**
     * 初始化套餐选项卡
     *
     * @param parent      父类布局
     * @param packageItem 套餐
     * @return 套餐项
     */

    public View addTab(LinearLayout parent, final ProductDetail2.PackageItem packageItem) {
        // Adds one package row with its name, price and ￥ retail price, plus one badge row per
        // active offer. Tapping the row opens the package screen for that package.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rowView = inflater.inflate(R.layout.food_choose_tab, parent, false);
        parent.addView(rowView);
        TextView hotelName = (TextView) rowView.findViewById(R.id.hotel_type);
        TextView price = (TextView) rowView.findViewById(R.id.tv_price);
        TextView distcount = (TextView) (rowView.findViewById(R.id.tv_disprcice));
        LinearLayout activity = (LinearLayout) rowView.findViewById(R.id.activity_layout);
        TextView detail = (TextView) (rowView.findViewById(R.id.btn_consult));

        CouponInfo activityTypeBean = packageItem.getActivityType();
        hotelName.setText(packageItem.getName());
        price.setText(packageItem.getPrice());
        distcount.setText("￥" + packageItem.getRetailPrice());
        // Badge rows are added under the same three conditions as the recommendation card badges.
        // Here each badge carries a detail text; for a coupon, the text names the coupon received
        // after purchase.
        if (activityTypeBean != null) {

            if (activityTypeBean.getUniversalCoupon() != null && !activityTypeBean.getUniversalCoupon().equals("")) {
                addDeviceTab(activity, "送", "购买成功后可获得" + activityTypeBean.getUniversalCoupon());
            }
            if (activityTypeBean.getFullMinus() != null && activityTypeBean.getFullMinus().getName() != null && !activityTypeBean.getFullMinus().getName().equals("")) {
                addDeviceTab(activity, "满", activityTypeBean.getFullMinus().getName());
            }

            if (activityTypeBean.getIsUseCoupon()) {
                addDeviceTab(activity, "券", "可用券");
            }

        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openDetail = new Intent(getActivity(), RestaurantPackageActivity.class);
                // The package id is sent under the same extra key that this screen uses for the
                // restaurant id.
                openDetail.putExtra(EXTRA_ID_KEY, packageItem.getPackageId());
                openDetail.putExtra("name", packageItem.getName());
                startActivity(openDetail);
            }
        });
        return rowView;
    }

    /**
     * 插入相应图片数据
     *
     * @param parent 插入的父类
     * @param id     类型
     * @param name   详情
     * @return 插入后的view
     */
    public View addDeviceTab(LinearLayout parent, String id, String name) {
        // Inflates a two-text row into parent, with a short badge label and its detail text.
        // addTab uses it for the package activity badges.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rowView = inflater.inflate(R.layout.hotel_grid_item, parent, false);
        parent.addView(rowView);
        TextView textView = (TextView) (rowView.findViewById(R.id.type));
        TextView dateTextView = (TextView) (rowView.findViewById(R.id.detail));
        textView.setText(id);
        dateTextView.setText(name);

        return rowView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The TextureMapView needs the host's pause, resume, save and destroy calls forwarded to
        // it.
        novel_mapview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        novel_mapview.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outStates) {
        super.onSaveInstanceState(outStates);
        novel_mapview.onSaveInstanceState(outStates);
    }


    @Override
    public void onDestroy() {
        // The map view is destroyed before the fragment's own teardown.
        novel_mapview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void click(View lay) {
        // Opening the comment screen requires a logged-in user. Otherwise the click is ignored.
        if (UserSession.isLogin()) {
            Intent in = new Intent(getActivity(), RecommendActivity.class);
            in.putExtra(EXTRA_ID_KEY, restaurantInfo.getId());
            in.putExtra("extra_data",50);
            in.putExtra("title", restaurantInfo.getName());
            startActivity(in);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // A RefreshEvent, delivered on the main thread, reloads only the top comments. The rest of
        // the screen is left as it is.
        requestTopComments();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Each time the pager settles, including after a manual swipe, the pending advance is
            // removed and a new one is posted five seconds later. This restarts the timer, and the
            // cycle never stacks more than one message.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    autoScrollHandler.removeMessages(0);
                    // A single-photo pager is not re-armed, so the auto-advance loop stops after
                    // its first message.
                    if (imageAdapter.getCount() != 1) {
                        autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
                    }
                    break;
            }
        }
    };
}
