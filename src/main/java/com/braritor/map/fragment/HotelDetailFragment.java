/*
 * Shows one hotel's detail page. On activity creation it reads the hotel id, prepares the map, the
 * web view and the scroll-driven action bar fade, then fetches the hotel record. When the record
 * arrives, setData fills the photo pager, room list, facility grid, map marker, share dialog and
 * embedded HTML, and two follow-up requests then load nearby recommendations and the top comment.
 * The fetched record is kept in hotelDetail and read by many click handlers, so those handlers
 * assume the fetch has already succeeded. The photo, card and remaining sections fade in one after
 * another through chained animations, while a Handler advances the photo pager every five seconds.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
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
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.http.ErrorConsumer;
import com.braritor.map.activity.AlbumActivity;
import com.braritor.map.activity.HotelCalendarActivity;
import com.braritor.map.activity.HotelDetailActivity;
import com.braritor.map.activity.HotelDetailsActivity;
import com.braritor.map.activity.LineDetailActivity;
import com.braritor.map.activity.NewnessPlayDetailsActivity;
import com.braritor.map.activity.NovelMapActivity;
import com.braritor.map.activity.RecommendActivity;
import com.braritor.map.activity.RestaurantDetailActivity;
import com.braritor.map.activity.TicketActivity;
import com.braritor.map.adapter.ImageAdapter;
import com.braritor.map.adapter.PreLikeAdapter;
import com.braritor.map.bean.PoiDetail;
import com.braritor.map.bean.RecommendItem;
import com.braritor.map.bean.CommentInfo;
import com.braritor.map.bean.WebLink;
import com.braritor.map.bean.CouponInfo;
import com.braritor.map.controller.CityManager;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.event.RefreshEvent;
import com.braritor.map.listener.PopupListener;
import com.braritor.map.dialog.ShareDialog;
import com.braritor.map.view.CorpNameSpan;
import com.braritor.map.view.RecommendView;
import com.braritor.map.view.TabViewPager;
import com.braritor.my.activity.UserActivity;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements RecommendView's write-comment callback: click below handles that tap, and onEvent
 * reloads the top comment when a RefreshEvent is posted.
 */
public class HotelDetailFragment extends BaseEventFragment implements RecommendView.CommentClickListener {
	@BindView(R.id.corp_name)
	TextView corpName;


	@BindView(R.id.novel_mapview)
	TextureMapView novel_mapview;


	@BindView(R.id.bus_phone)
	ImageView bus_phone;
	@BindView(R.id.bus_location)
	TextView bus_location;
	@BindView(R.id.recomment_view)
	RecommendView recomment_view;

private BaiduMap baiduMap;

	@BindView(R.id.choose_layout)
	LinearLayout choose_layout;
	
	@BindView(R.id.more)
	TextView more;	
	
	@BindView(R.id.fic_more)
	TextView fic_more;	
	@BindView(R.id.more_layout)
	View more_layout;

	@BindView(R.id.empty_view)
	View emptyView;
	@BindView(R.id.webview)
	WebView webview;
	@BindView(R.id.card_layout)
	LinearLayout cardLayout;
	@BindView(R.id.other_layout)
	LinearLayout otherLayout;
	@BindView(R.id.live_image)
	TabViewPager live_image;
	@BindView(R.id.hotel_name)
	TextView hotel_name;
	@BindView(R.id.live_gridlayout)
	GridLayout live_gridlayout;
	@BindView(R.id.guide_layout)
	GridLayout guideLayout;
	@BindView(R.id.nearby_layout)
	GridLayout nearby_layout;
	@BindView(R.id.nearby_title)
	TextView nearby_title;
	@BindView(R.id.scrollView)
	NestedScrollView scrollView;
	@BindView(R.id.pic_layout)
	FrameLayout picLayout;
	/**
	 * Set by newInstance and restored from the arguments in onActivityCreated; sent with the
	 * detail request and the nearby-products request.
	 */
	String hotelId;
	/**
	 * Stays null until requestServer's success callback assigns it; setData and the click handlers
	 * read it without a null check.
	 */
	PoiDetail hotelDetail;
	/**
	 * 判断房型可否预定
	 */
	boolean disableBooking;
	ImageAdapter photoAdapter;
	PreLikeAdapter preLikeAdapter;
	List<RecommendItem> nearbyProducts;
	ShareDialog shareDialog;
	Animation picAnimation;
	Animation cardAnimation;
	Animation otherAnimation;


	/**
	 * Number of photos, used as the wrap point for auto-scroll: with 3 photos the pager goes 0, 1,
	 * 2, then back to 0.
	 */
	int photoCount = 0;
	/**
	 * Default city id from CityManager, read before requestServer because the detail and nearby
	 * requests send it; it is also passed on as LocationId when opening product screens.
	 */
	private int cityId;
	private static final int MSG_AUTO_SCROLL = 0;
	/**
	 * Built in onActivityCreated around autoScrollCallback; setData posts the first message, and
	 * pageChangeListener posts each later one.
	 */
	Handler autoScrollHandler;
	/**
	 * Width and height of the photo pager, computed once from the screen width and applied in
	 * setData.
	 */
	private FrameLayout.LayoutParams picLayoutParams;
	private int screenWidth;
	private int picHeight;

	/**
	 * Called on an instance, yet it creates and returns a new fragment; the id and booking flag
	 * are set as fields and also kept in the arguments.
	 */
	public HotelDetailFragment newInstance(String hotelId, boolean disableBooking) {
		// The instance is built with the no-argument constructor, so the arguments bundle is what
		// carries these values if the system recreates the fragment and the fields start out
		// empty.
		HotelDetailFragment fragment = new HotelDetailFragment();
		fragment.hotelId = hotelId;
		fragment.disableBooking = disableBooking;
		Bundle args = new Bundle();
		args.putString("hotelId", hotelId);
		args.putBoolean("disableBooking", disableBooking);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Bound views exist only after ButterKnife.bind, so every view field is usable from here
		// on.
		View view = inflater.inflate(R.layout.live_detail, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onMenuClick() {
		// The dialog is created in onActivityCreated, but its share title, content, image and link
		// are filled only in setData.
		shareDialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("住宿详情");
		setContentViewStyle(3);
		setMenu(R.drawable.icon_share_blue);
		shareDialog = new ShareDialog(getActivity());
		// Arguments take precedence over the fields; without a "hotelId" key the field values stay
		// as they were.
		if (getArguments() != null && getArguments().containsKey("hotelId")) {
			hotelId = getArguments().getString("hotelId");
			disableBooking = getArguments().getBoolean("disableBooking");
		}
		emptyView.setVisibility(View.GONE);
		cityId = CityManager.getInstance().getDefaultCityId();
		screenWidth = DeviceUtils.getScreenWidth(getActivity());
		// Integer arithmetic gives a 6:10 photo area, e.g. a 1080 px wide screen gives a height of
		// 648 px.
		picHeight = screenWidth * 6 / 10;
		picLayoutParams = new FrameLayout.LayoutParams(screenWidth, picHeight);
		autoScrollHandler = new Handler(autoScrollCallback);
		recomment_view.setOnClickWriteComment(this);
		// A failure in the map view's setup is printed and the rest of the setup still runs.
		try {
			novel_mapview.onCreate(getActivity(), savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// JavaScript is enabled so that the replaceCont call issued from setData can run in this
		// page, which starts loading here before any data arrives.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(AppConfig.FILE_SCHEME_PREFIX + "/android_asset/hotel.html");
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webview, int i) {
				super.onProgressChanged(webview, i);
			}
		});
		webview.setWebViewClient(new WebViewClient());
		// Every scroll change recomputes the action bar alpha from the scroll position.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				scrollByListView(scrollView);
			}
		});
		requestServer();
		// Three separate instances of the same animation resource, so each can carry its own
		// listener; the photo fade starts the card fade, which starts the fade of the remaining
		// layout.
		picAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);
		cardAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);
		otherAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);
		picAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The card layout appears only after the photo section's fade has ended.
				cardLayout.setVisibility(View.VISIBLE);
				cardLayout.startAnimation(cardAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		cardAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				otherLayout.setVisibility(View.VISIBLE);
				otherLayout.startAnimation(otherAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}
	private void initMap() {
		// The map object is fetched once and reused; gestures, compass, scale and zoom controls
		// are turned off, so the map is a static preview.
		if (baiduMap == null) {
			baiduMap = novel_mapview.getMap();
		}
		UiSettings settings = baiduMap.getUiSettings();
		settings.setAllGesturesEnabled(false);
		settings.setCompassEnabled(false);
		novel_mapview.showScaleControl(false);
		novel_mapview.showZoomControls(false);
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 *
			 * @param point 点击的地理坐标
			 */
			@Override
			public void onMapClick(LatLng point) {
				// A tap anywhere on the preview opens the full map screen.
				openMapActivity();

			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 *
			 * @param poi 点击的 poi 信息
			 */
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				openMapActivity();


				// Returning true marks the POI tap as handled, after the full map screen has been
				// opened.
				return true;
			}
		});
	}

	private void openMapActivity() {
		// Sends the pin drawable, name, address and coordinates; the latitude and longitude
		// strings must parse as numbers, otherwise Double.valueOf throws NumberFormatException.
		Intent intent = new Intent(getActivity(), NovelMapActivity.class);
		intent.putExtra("pin", R.drawable.pin_hotel);
		intent.putExtra("name", hotelDetail.getName());
		intent.putExtra("address", hotelDetail.getAddress());
		intent.putExtra("lat", Double.valueOf(hotelDetail.getLat()));
		intent.putExtra("lng", Double.valueOf(hotelDetail.getLng()));
		getActivity().startActivity(intent);
	}

	/**
	 * 转义后放入JS单引号字符串
	 */
	private static String escapeJs(Object value) {
		// Backslashes are escaped first so the backslashes added for quotes and line breaks are
		// not doubled again; a'b becomes a\'b, and one backslash becomes two.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 绑定数据
	 */
	public void setData() {
		// initMap has to run first because the marker and camera code near the end uses baiduMap.
		initMap();
		// The pager is set up only when there is at least one photo; the first auto-scroll message
		// is posted 5000 ms later.
		if (hotelDetail.getPhoto() != null && hotelDetail.getPhoto().size() > 0) {
			photoCount = hotelDetail.getPhoto().size();
			List<String> photo = new ArrayList<>();
			for (String item : hotelDetail.getPhoto()) {
				photo.add(item);
			}
			photoAdapter = new ImageAdapter(getContext(), photo, scrollItemListener);
			live_image.setAdapter(photoAdapter);
			live_image.addOnPageChangeListener(pageChangeListener);
			live_image.setCurrentItem(0);
			live_image.setLayoutParams(picLayoutParams);
			autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 5000);
		}
		String youhui = hotelDetail.getUse();
		// Puts an HTML line break before each bullet, so "●A●B" becomes "<br/>●A<br/>●B"; both
		// texts must be non-null for replaceAll.
		youhui = youhui.replaceAll("●", "<br/>●");
		String cancle = hotelDetail.getCancel();
		cancle = cancle.replaceAll("●", "<br/>●");
		// Passes recommendation, check-in time, check-out time, usage text and cancellation text,
		// each escaped into a single-quoted JavaScript string, followed by the literal false.
		webview.loadUrl("javascript:replaceCont('" + escapeJs(hotelDetail.getRecommend()) + "','" + escapeJs(hotelDetail.getCheckInTime()) + "','" + escapeJs(hotelDetail.getCheckOutTime()) + "','" + escapeJs(youhui) + "','" + escapeJs(cancle) + "',false)");
		hotel_name.setText(hotelDetail.getName());
		bus_location.setText(hotelDetail.getAddress());
		// Tapping the address hands the parsed coordinates and hotel name to DeviceUtils to open
		// an external map.
		bus_location.setOnClickListener(v -> {
			DeviceUtils.startMapForLoc(getActivity(), Double.parseDouble(hotelDetail.getLat()), Double.parseDouble(hotelDetail.getLng()),hotelDetail.getName());
		});
		bus_phone.setOnClickListener(v -> {
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotelDetail.getTel()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		});

		choose_layout.removeAllViews();
		// At most two rooms are shown at first: with 5 rooms, 2 tabs are added and the "more"
		// layout becomes visible.
		if(hotelDetail.getRooms().size() >0){
			int size = hotelDetail.getRooms().size();
			if(size > 2){
				more_layout.setVisibility(View.VISIBLE);
				size = 2;
			}
			if(size > 0){
				for (int i = 0; i < size; i++) {
					addTab(choose_layout, hotelDetail.getRooms().get(i));
				}
			}
		}
		more.setOnClickListener(v -> {
			// The layout is cleared before all rooms are added, so the first two tabs are not
			// duplicated; the "more" layout is hidden afterwards.
			choose_layout.removeAllViews();
			more_layout.setVisibility(View.GONE);
			for (int i = 0; i < hotelDetail.getRooms().size(); i++) {
				addTab(choose_layout, hotelDetail.getRooms().get(i));
			}
		});

		guideLayout.removeAllViews();

		// The span covers the whole company-name string; an exact match with one fixed string gets
		// an icon drawable, and any other value gets 0.
		SpannableString colorSpan = new SpannableString(hotelDetail.getCorpName());
		int size = colorSpan.length();
		if (hotelDetail.getCorpName().equals("一路乐提供")) {
			colorSpan.setSpan(new CorpNameSpan(getActivity(), hotelDetail.getCorpName(), R.drawable.per_icon), 0, size,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			colorSpan.setSpan(new CorpNameSpan(getActivity(), hotelDetail.getCorpName(), 0), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// append keeps whatever text the view already holds.
		corpName.append(colorSpan);
		live_gridlayout.removeAllViews();
		// Codes 1 to 9 always produce nine tiles: a code present in the list selects the normal
		// icon, an absent code selects the disabled one.
		addDeviceTab(live_gridlayout, "免费WIFI",
				hotelDetail.getFacilitys().contains(Integer.valueOf(1)) ? R.drawable.wifi_icon : R.drawable.wifi_icon_disabled, 0, 0, 0);
		addDeviceTab(live_gridlayout, "免费上网",
				hotelDetail.getFacilitys().contains(Integer.valueOf(2)) ? R.drawable.internet_icon : R.drawable.internet_icon_disable, 0, 0, 0);
		addDeviceTab(live_gridlayout, "空调",
				hotelDetail.getFacilitys().contains(Integer.valueOf(3)) ? R.drawable.kongtiao_icon : R.drawable.kongtiao_icon_disable, 0, 0, 0);
		addDeviceTab(live_gridlayout, "停车场",
				hotelDetail.getFacilitys().contains(Integer.valueOf(4)) ? R.drawable.parking_icon : R.drawable.parking_icon_disable, 0, 0, 0);
		addDeviceTab(live_gridlayout, "热水淋浴",
				hotelDetail.getFacilitys().contains(Integer.valueOf(5)) ? R.drawable.linyu_icon : R.drawable.linyu_icon_disable, 0, 0, 0);
		addDeviceTab(live_gridlayout, "有线电视",
				hotelDetail.getFacilitys().contains(Integer.valueOf(6)) ? R.drawable.tv_icon : R.drawable.tv_icon_disable, 0, 0, 0);
		addDeviceTab(live_gridlayout, "洗漱用品",
				hotelDetail.getFacilitys().contains(Integer.valueOf(7))? R.drawable.xishu_icon : R.drawable.xishu_icon_disable, 0, 0, 0);
		addDeviceTab(live_gridlayout, "客房整理",
				hotelDetail.getFacilitys().contains(Integer.valueOf(8)) ? R.drawable.zhengli_icon : R.drawable.zhengli_icon_disable, 0, 0, 0);
		addDeviceTab(live_gridlayout, "免费早餐",
				hotelDetail.getFacilitys().contains(Integer.valueOf(9)) ? R.drawable.breakfest_icon : R.drawable.breakfest_icon_disable, 0, 0, 0);

		// Codes 10 to 18 are not shown up front; the extra-facilities button appears only if at
		// least one of them is in the list.
		if(hotelDetail.getFacilitys().contains(10)||hotelDetail.getFacilitys().contains(11)||hotelDetail.getFacilitys().contains(12)||hotelDetail.getFacilitys().contains(13)||hotelDetail.getFacilitys().contains(14)||hotelDetail.getFacilitys().contains(15)||
		hotelDetail.getFacilitys().contains(16)||hotelDetail.getFacilitys().contains(17)||hotelDetail.getFacilitys().contains(18))
			fic_more.setVisibility(View.VISIBLE);

		fic_more.setOnClickListener(v->{
			// Walks the list in its own order and adds a tile for each code from 10 to 18; other
			// codes match no case and are skipped, and a repeated code adds a repeated tile.
			for(int i : hotelDetail.getFacilitys()){
				switch (i){
					case 10:
						addDeviceTab(live_gridlayout, "免费接送",
								R.drawable.icon_cur10, 0, 0, 0);
						break;
					case 11:
						addDeviceTab(live_gridlayout, "衣架",
								R.drawable.icon_cur11, 0, 0, 0);
						break;
					case 12:
						addDeviceTab(live_gridlayout, "针线盒",
								R.drawable.icon_cur12, 0, 0, 0);
						break;
					case 13:
						addDeviceTab(live_gridlayout, "洗衣机",
								R.drawable.icon_cur13, 0, 0, 0);
						break;
					case 14:
						addDeviceTab(live_gridlayout, "免费瓶装水",
								R.drawable.icon_cur14, 0, 0, 0);
						break;
					case 15:
						addDeviceTab(live_gridlayout, "吹风机",
								R.drawable.icon_cur15, 0, 0, 0);
						break;
					case 16:
						addDeviceTab(live_gridlayout, "拖鞋",
								R.drawable.icon_cur16, 0, 0, 0);
						break;
					case 17:
						addDeviceTab(live_gridlayout, "冰箱",
								R.drawable.icon_cur17, 0, 0, 0);
						break;
					case 18:
						addDeviceTab(live_gridlayout, "电热水壶",
								R.drawable.icon_cur18, 0, 0, 0);
						break;

				}

			}
			// Hiding the button after the loop means the extra tiles can be added only once per
			// setData.
			fic_more.setVisibility(View.GONE);
		});

		// Centres the map on the hotel at zoom level 14; the marker is anchored at its bottom
		// centre, so the tip of the pin sits on the coordinate.
		MapStatusUpdate center = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(hotelDetail.getLat()), Double.valueOf(hotelDetail.getLng())), 14);
		baiduMap.animateMapStatus(center);
		MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_hotel)).anchor(0.5f, 1).position(new LatLng(Double.valueOf(hotelDetail.getLat()), Double.valueOf(hotelDetail.getLng())));
		baiduMap.addOverlay(options).setVisible(true);

		// All share-dialog fields come from the record's share sub-object.
		shareDialog.setShareTitle(hotelDetail.getShare().getTitle());
		shareDialog.setCircleTitle(hotelDetail.getShare().getSNSContext());
		shareDialog.setShareContent(hotelDetail.getShare().getIMContext());
		shareDialog.setShareImageUrl(hotelDetail.getShare().getPhoto());
		shareDialog.setTargetUrl(hotelDetail.getShare().getURL());
		shareDialog.setPiiic(hotelDetail.getShare().getPhoto(), hotelDetail.getShare().getTitle(), hotelDetail.getShare().getPrice(), hotelDetail.getShare().getReducedPrice(), hotelDetail.getShare().getURL());
		// The fade chain starts last, once every section has its content.
		picLayout.setVisibility(View.VISIBLE);
		picLayout.startAnimation(picAnimation);
	}
	/**
	 * 获取住宿详情
	 */
	public void requestServer() {
		// The detail request shows a full loading style; on success the record is stored and bound
		// before the two follow-up loads, which read its coordinates and id. On error
		// ErrorConsumer handles it and none of these steps run.
		getRestMethod().getHotelDetailsV2(hotelId, cityId).compose(RxTransformers.handleResult()).compose(RxTransformers.io_main(LoadingStyle.FULL)).subscribe(new Consumer<PoiDetail>() {
			@Override
			public void accept(@NonNull PoiDetail bean) throws Exception {
				hotelDetail = bean;
				setData();
				loadNearbyProducts();
				loadTopComment();
			}
		}, new ErrorConsumer());

	}

	private void loadNearbyProducts() {
		// Requests recommendations of type "Hotel" around the hotel's coordinates, with no loading
		// indicator; the result replaces nearbyProducts and is drawn at once.
		getRestMethod().recommendBlockQuery(cityId, "Hotel", Double.valueOf(hotelDetail.getLat()), Double.valueOf(hotelDetail.getLng()), hotelId).compose(
				RxTransformers.io_main(LoadingStyle.NO)).compose(RxTransformers.handleResult()).subscribe(new Consumer<List<RecommendItem>>() {
			@Override
			public void accept(@NonNull List<RecommendItem> bean) throws Exception {
				nearbyProducts = bean;
				showNearbyProducts();
			}
		}, new ErrorConsumer());
	}

	private void loadTopComment() {
		// The constant 45 is passed to getTopComment, to recomment_view.loadData and, in click, to
		// the comment screen.
		getRestMethod().getTopComment(UserSession.getCurrentAccountId(), hotelDetail.getId(), 45).compose(RxTransformers.io_main(LoadingStyle.NO)).compose(RxTransformers.handleResult()).subscribe(new Consumer<CommentInfo>() {
			@Override
			public void accept(@NonNull CommentInfo bean) throws Exception {
				recomment_view.loadData(bean, hotelDetail.getId(), hotelDetail.getName(), 45);
			}
		}, new ErrorConsumer());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map view is told about each lifecycle change (resume, pause, save state, destroy) as
		// it happens.
		novel_mapview.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		novel_mapview.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		novel_mapview.onPause();
	}

	@Override
	public void onDestroy() {
		// The map view is destroyed before the fragment's own teardown.
		novel_mapview.onDestroy();
		super.onDestroy();
	}

	@OnClick(R.id.bus_phone)
	public void clickPhone(View view) {
		// Opens the dialer with the hotel's phone number; needs hotelDetail to be loaded.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotelDetail.getTel()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}


	private void showNearbyProducts() {
		// Old tiles are cleared first; an empty or null list hides both the title and the grid,
		// and otherwise at most four tiles are drawn, e.g. 7 items give 4 tiles.
		nearby_layout.removeAllViews();
		if (nearbyProducts == null || nearbyProducts.size() == 0) {
			nearby_title.setVisibility(View.GONE);
			nearby_layout.setVisibility(View.GONE);
		} else {
			int size = nearbyProducts.size();
			if (size > 4) {
				size = 4;
			}
			for (int i = 0; i < size; i++) {
				addDeviceTab(nearby_layout, nearbyProducts.get(i));
			}
		}

	}

	Handler.Callback autoScrollCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Moves to the next page, wrapping from the last to the first, and returns true when
			// the pager exists. It does not post the next message itself: the smooth scroll
			// settles into the idle state, and the page listener posts it from there.
			boolean isSend = false;
			if (live_image != null) {
				isSend = true;
				int i = live_image.getCurrentItem() < photoCount - 1 ? live_image.getCurrentItem() + 1 : 0;
				live_image.setCurrentItem(i, true);
			}
			return isSend;
		}
	};

	PopupListener scrollItemListener = new PopupListener() {

		@Override
		public void onScrollItemClick(int position) {
			// Builds two parallel lists from the album, so index i of the URL list and index i of
			// the title list come from the same entry.
			ArrayList<String> strings = new ArrayList<>();
			ArrayList<String> types = new ArrayList<>();
			for (WebLink item : hotelDetail.getAlbum()) {
				strings.add(item.getUrl());
				types.add(item.getTitle());
			}
			AlbumActivity.startAlbumActivity(getActivity(), strings, types, "preferential");
		}

		@Override
		public void onOutsideClick() {

		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(final int position) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int position) {
			
		}

		@Override
		public void onPageScrollStateChanged(int position) {
			// On idle, any pending message is removed before a new one is posted, so at most one
			// is queued; when the adapter holds one photo, nothing is posted.
			if (position == ViewPager.SCROLL_STATE_IDLE) {
				autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);

				if (photoAdapter.getCount() != 1)
					autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 5000);
			}
		}
	};

	public View addTab(LinearLayout layoutView, PoiDetail.Room room) {
		// Inflated with attachToRoot false, so the tab gets layout params from the parent and is
		// then added explicitly.
		View tab = LayoutInflater.from(getActivity()).inflate(R.layout.live_choose_tab, layoutView, false);
		layoutView.addView(tab);

		TextView type = (TextView) tab.findViewById(R.id.hotel_type);
		type.setText(room.getName());
		TextView price = (TextView) tab.findViewById(R.id.tv_price);
		price.setText(room.getPrice());
		TextView disprice = (TextView) tab.findViewById(R.id.tv_disprcice);
		disprice.setText("￥" + room.getRetailPrice());
		Button zebtn = (Button) tab.findViewById(R.id.submit);
		LinearLayout live_layout = (LinearLayout) tab.findViewById(R.id.activity_layout);
		TextView btnconsult = (TextView)tab.findViewById(R.id.btn_consult);
		CouponInfo info = room.getActivityType();
		// Each activity row is added only when its data is present; the full-minus row needs a
		// non-null object with a non-empty name.
		if(info != null){
			if(info.getUniversalCoupon() != null && !info.getUniversalCoupon().equals(""))
				addDeviceTab(live_layout,"送","购买成功后可获得"+info.getUniversalCoupon());
			if(info.getFullMinus() != null && info.getFullMinus().getName() != null && !info.getFullMinus().getName().equals(""))
				addDeviceTab(live_layout,"满",info.getFullMinus().getName());
			if(info.getIsUseCoupon())
				addDeviceTab(live_layout,"券","可用券");
		}
		// A disabled button receives no taps, so the booking listener below never fires in that
		// case.
		if (disableBooking) {
			zebtn.setEnabled(false);
		}
		zebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Users who are not logged in are sent to the login screen for a result with
				// request code 0; logged-in users go to the booking calendar for this room.
				if (!UserSession.isLogin()) {
					startActivityForResult(new Intent(getActivity(), UserActivity.class), 0);
				} else {
					final Intent intent = new Intent(getActivity(), HotelCalendarActivity.class);
					intent.putExtra("extra_id", room.getId());
					intent.putExtra("name", room.getName());
					startActivity(intent);
				}
			}
		});
		// A tap anywhere else on the tab opens the room detail screen with the same id and name.
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Intent intent = new Intent(getActivity(), HotelDetailsActivity.class);
				intent.putExtra("extra_id", room.getId());
				intent.putExtra("name", room.getName());
				startActivity(intent);
			}
		});
		return tab;
	}

	/**
	 * 
	 * @param layoutView
	 *            viewGroup容器 UI控制层
	 * @param recommendItem
	 *            周边推荐产品
	 * @return 创建好的推荐Item UI
	 */
	public View addDeviceTab(GridLayout layoutView, RecommendItem recommendItem) {
		View tab = LayoutInflater.from(getActivity()).inflate(R.layout.like_grid_item, layoutView, false);
		layoutView.addView(tab);
		final RecommendItem item = recommendItem;
		ImageView imageView = (ImageView) tab.findViewById(R.id.image);
		TextView title = (TextView) tab.findViewById(R.id.hotel_name);
		TextView type = (TextView) tab.findViewById(R.id.type);
		TextView price = (TextView) tab.findViewById(R.id.tv_price);
		TextView disprice = (TextView) tab.findViewById(R.id.tv_disprcice);
		TextView distance = (TextView) tab.findViewById(R.id.tv_distance);
		ImageLoaderHelper.displayImage(recommendItem.getPhoto(), imageView, ImageLoaderHelper.getOptions());
		title.setText(recommendItem.getName());
		price.setText(recommendItem.getPrice());
		// A non-empty retail price is shown struck through next to the price; an empty one hides
		// that view.
		if (!TextUtils.isEmpty(recommendItem.getRetailPrice())) {
			disprice.setText("￥" + recommendItem.getRetailPrice());
			disprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			disprice.setVisibility(View.GONE);
		}
		// The raw distance is divided by 100, rounded and divided by 10, giving one decimal place:
		// 12345 gives 12.3km. Raw values from 200050 up show ">200km".
		double distance_my = recommendItem.getDistance() / 100.0;
		double temp = (double) Math.round(distance_my);
		temp = temp /10.0;
		if(temp > 200.0)
			distance.setText(">200km");
		else
			distance.setText(String.valueOf(temp) +"km");
		// The label text is cleared, then up to three words are appended, e.g. "送 券 " when there
		// is a coupon gift and coupon use but no full-minus name.
		type.setText("");
		if(recommendItem.getActivityType() != null){
			if(recommendItem.getActivityType().getUniversalCoupon() != null &&
					!recommendItem.getActivityType().getUniversalCoupon().equals(""))
				type.append("送 ");
			if(recommendItem.getActivityType().getFullMinus() != null &&
					recommendItem.getActivityType().getFullMinus().getName() != null&&
					!recommendItem.getActivityType().getFullMinus().getName().equals(""))
				type.append("满 ");
			if(recommendItem.getActivityType().getIsUseCoupon()){
				type.append("券 ");
			}
		}
		tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chooses the target screen by an exact product-type match, and a type that
				// matches none does nothing; only "Commodity" passes the id as an Integer.
				if (item.getProductType().equals("Line")) {
					final Intent toLine = new Intent(getActivity(), LineDetailActivity.class);
					toLine.putExtra("extra_id", item.getId());
					toLine.putExtra("LocationId", cityId);
					startActivity(toLine);
				} else if (item.getProductType().equals("Delicacy")) {
					final Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
					intent.putExtra("extra_id", item.getId());
					intent.putExtra("LocationId", cityId);
					startActivity(intent);
				} else if (item.getProductType().equals("Hotel")) {
					final Intent intent = new Intent(getActivity(), HotelDetailActivity.class);
					intent.putExtra("extra_id", item.getId());
					intent.putExtra("LocationId", cityId);
					startActivity(intent);
				} else if (item.getProductType().equals("Travel")) {
					startActivity(new Intent(getActivity(), NewnessPlayDetailsActivity.class).putExtra("extra_id", item.getId()).putExtra("LocationId", cityId));
				} else if (item.getProductType().equals("Commodity")) {
					final Intent intent = new Intent(getActivity(), TicketActivity.class);
					intent.putExtra("extra_id", Integer.valueOf(item.getId()));
					intent.putExtra("LocationId", cityId);
					startActivity(intent);
				}

			}
		});
		return tab;
	}

	/**
	 * 
	 * @param layoutView
	 *            viewGroup容器 UI控制层
	 * @param name
	 *            设施名称
	 * @return 创建好的设施Item UI
	 */
	public View addDeviceTab(GridLayout layoutView, String name, int left, int top, int right, int bottom) {
		// The four ints are drawable resource ids for the left, top, right and bottom; 0 means no
		// drawable there, and callers pass the icon as the left one.
		View tab = LayoutInflater.from(getActivity()).inflate(R.layout.live_gridview, layoutView, false);
		layoutView.addView(tab);
		TextView text = (TextView) tab.findViewById(R.id.grid_text);
		text.setText(name);
		text.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		return tab;
	}

	/**
	 * 
	 * @param layoutView
	 *            viewGroup容器 UI控制层
	 * @param type
	 *            活动标签
	 * @param content
	 *            活动说明
	 * @return 创建好的活动Item UI
	 */
	public View addDeviceTab(LinearLayout layoutView, String type, String content) {
		// Adds one activity row to a room tab, with the short label in one text view and its
		// explanation in the other.
		View tab = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_grid_item, layoutView, false);
		layoutView.addView(tab);
		TextView text = (TextView) tab.findViewById(R.id.type);
		TextView text1 = (TextView) tab.findViewById(R.id.detail);
		text.setText(type);
		text1.setText(content);
		return tab;
	}

	/**
	 *
	 * @param layoutView
	 *            viewGroup容器 UI控制层
	 * @param location
	 *            周边景点
	 * @return 创建好的景点Item UI
	 */
	public View addDeviceTab(GridLayout layoutView, PoiDetail.NearbyLocation location) {
		View tab = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_guidetour_item, layoutView, false);
		layoutView.addView(tab);
		TextView text = (TextView) tab.findViewById(R.id.guide_name);
		TextView distance = (TextView) tab.findViewById(R.id.distance);
		View layout = tab.findViewById(R.id.layout);
		text.setText(location.getName());
		// The distance is shown through the guide_distance format string resource.
		distance.setText(getString(R.string.guide_distance, location.getDistance()));
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return tab;
	}

	/**
	 * A public no-argument constructor lets the system recreate the fragment; the values then come
	 * from the arguments.
	 */
	public HotelDetailFragment() {

	}

	public void scrollByListView(NestedScrollView scrollView) {
		// Clamps the scroll offset to 0–255 and passes it to setActionBarAlpha, e.g. a scrollY of
		// 400 gives 255, so the fade spans the first 255 px of scrolling.
		int distance = scrollView.getScrollY();
		if (distance > 255)
			distance = 255;
		if (distance < 0)
			distance = 0;
		setActionBarAlpha(distance);
	}

	@Override
	public void click(View view) {
		// Logged-in users open the comment screen for this hotel; everyone else is sent to the
		// login screen.
		if (UserSession.isLogin()) {
			Intent intent = new Intent(context, RecommendActivity.class);
			intent.putExtra("extra_id", hotelDetail.getId());
			intent.putExtra("extra_data", 45);
			intent.putExtra("title", hotelDetail.getName());
			startActivity(intent);
		} else {
			startActivity(new Intent(context, UserActivity.class));
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshEvent event) {
		loadTopComment();
	}
}
