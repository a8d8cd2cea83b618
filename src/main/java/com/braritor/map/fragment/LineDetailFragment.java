/*
 * Shows one tour line in detail. It reads the product id from the fragment arguments, fetches the
 * line, and fills a picture banner, the title, tags, provider and package rows. It also pushes the
 * daily itinerary and booking text into two local HTML pages through javascript: calls.
 * requestServer drives the flow: it shows the line on the main thread, starts the top-comments
 * request, then runs a nearby-recommendation query on the io scheduler and fills a grid with the
 * result. The banner advances every 5 seconds through autoPlayHandler, and three chained fade
 * animations reveal the page sections in turn before the tab-scroll positions are captured.
 */
package com.braritor.map.fragment;

import android.content.Intent;
import android.graphics.Paint;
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.AppConfig;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.LocationCache;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.AlbumActivity;
import com.braritor.map.activity.HotelDetailActivity;
import com.braritor.map.activity.LineCalendarActivity;
import com.braritor.map.activity.LineDetailActivity;
import com.braritor.map.activity.NewnessPlayDetailsActivity;
import com.braritor.map.activity.RecommendActivity;
import com.braritor.map.activity.RestaurantDetailActivity;
import com.braritor.map.activity.TicketActivity;
import com.braritor.map.adapter.ImageAdapter;
import com.braritor.map.adapter.LineDetailAdapter;
import com.braritor.map.bean.CommentInfo;
import com.braritor.map.bean.CouponInfo;
import com.braritor.map.bean.RecommendItem;
import com.braritor.map.bean.TourInfo;
import com.braritor.map.controller.CityManager;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.event.RefreshEvent;
import com.braritor.map.listener.PopupListener;
import com.braritor.map.view.CorpNameSpan;
import com.braritor.map.view.RecommendView;
import com.braritor.map.view.TabViewPager;
import com.braritor.map.view.TicketSpan;
import com.braritor.my.activity.UserActivity;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Publisher;

/**
 * Also serves as the RecommendView write-comment listener, so click opens the comment screen for
 * the loaded line.
 */
public class LineDetailFragment extends BaseEventFragment implements RecommendView.CommentClickListener {
	@BindView(R.id.nearby_layout)
	GridLayout nearby_layout;
	@BindView(R.id.nearby_title)
	TextView nearby_title;
	@BindView(R.id.hotel_name)
	TextView hotelName;
	@BindView(R.id.name_text)
	TextView nameText;
	@BindView(R.id.tag_text)
	TextView tagText;
	@BindView(R.id.corp_name)
	TextView corpName;
	@BindView(R.id.packet_layout)
	LinearLayout Package;
	@BindView(R.id.more)
	View more;
	@BindView(R.id.reserve_webview)
	WebView reserve_webview;
	@BindView(R.id.introduce_web)
	WebView introduce_web;
	@BindView(R.id.recomment_view)
	RecommendView recomment_view;
	@BindView(R.id.scrollView)
	NestedScrollView scrollView;
	@BindView(R.id.introduce_layout)
	LinearLayout introduce_layout;
	@BindView(R.id.reserve_layout)
	LinearLayout reserve_layout;
	@BindView(R.id.card_layout)
	LinearLayout cardLayout;
	@BindView(R.id.pic_layout)
	FrameLayout picLayout;
	@BindView(R.id.other_layout)
	LinearLayout otherLayout;
	@BindView(R.id.live_image)
	TabViewPager liveImage;
	@BindView(R.id.radio_group)
	RadioGroup radio_group;


	/**
	 * Banner size is fixed once the screen width is known and is applied to the pager when
	 * pictures arrive.
	 */
	private FrameLayout.LayoutParams picLayoutParams;
	private int         screenWidth;
	private int         picHeight;
	String      productId;
	TourInfo     lineDetail;
	ImageAdapter bannerAdapter;
	Handler      autoPlayHandler;
	/**
	 * Number of banner pictures; autoPlayCallback wraps to index 0 after index picCount - 1.
	 */
	int          picCount;
	LineDetailAdapter itemAdapter;
	List<RecommendItem> recommendList;
	int cityId;
	boolean hasLoaded = false;
	/**
	 * When true, every package row hides its booking button.
	 */
	boolean hideSubmit;
	Animation picAnimation,otherAnimation,cardAnimation;
	/**
	 * Section positions captured 500 ms after the last reveal animation ends; until then they are
	 * 0, and the tab scroll targets use the 500 px offset alone.
	 */
	int reserveX, reserveY;
	int introduceX, introduceY;

	/**
	 * Moves the banner one page forward, wrapping to the first page, so with 3 pictures the order
	 * is 0, 1, 2, 0. It does not queue the next tick; pageChangeListener does that when the scroll
	 * settles. It returns false once the pager binding is gone, which leaves the message to the
	 * Handler's own handling.
	 */
	Handler.Callback autoPlayCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (liveImage != null) {
				int selectItem = liveImage.getCurrentItem();
				if (selectItem < picCount - 1) {
					selectItem++;
				} else {
					selectItem = 0;
				}
				liveImage.setCurrentItem(selectItem, true);
				return true;
			} else {
				return false;
			}
		}
	};
	/**
	 * Tapping a banner picture opens the album at that index with a list of every picture URL of
	 * the line.
	 */
	PopupListener popupListener = new PopupListener() {

		@Override public void onScrollItemClick(int index) {
			ArrayList<String> urls = new ArrayList<>();
			for (int i = 0; i < lineDetail.getPicList().length; i++) {
				urls.add(lineDetail.getPicList()[i]);
			}
			AlbumActivity.startAlbumActivity(getActivity(), urls, index);
		}

		@Override public void onOutsideClick() {

		}
	};
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override public void onPageSelected(int position) {

		}

		// On each settle the pending tick is dropped and a new one is queued 5 s ahead. Manual
		// swipes therefore restart the timer, and each automatic move keeps the loop going. A
		// single-picture banner gets no new tick.
		@Override public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				autoPlayHandler.removeMessages(0);
				if (bannerAdapter.getCount() != 1)
					autoPlayHandler.sendEmptyMessageDelayed(0, 5000);
				break;
			}
		}
	};
	/**
	 * Inflates the layout and binds the annotated views before onActivityCreated uses them.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_line_detail, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	/**
	 * Reads sizes and arguments, wires the scroll, tab and animation listeners, loads both HTML
	 * templates and starts the data request.
	 */
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("线路详情");
		setHasOptionsMenu(true);
		screenWidth = DeviceUtils.getScreenWidth(getActivity());
		// The banner height is 60% of the width, e.g. 1080 px wide gives 648 px high.
		picHeight = (screenWidth * 6 / 10);
		picLayoutParams = new FrameLayout.LayoutParams(screenWidth, picHeight);

		cityId = CityManager.getInstance().getDefaultCityId();
		// An argument replaces the field only when the key is present; otherwise the field keeps
		// its current value.
		if (getArguments() != null) {
			productId = getArguments().getString("extra_id", productId);
			hideSubmit = getArguments().getBoolean("hide_submit", hideSubmit);
		}

		autoPlayHandler = new Handler(autoPlayCallback);
		// Every scroll change recomputes the action bar alpha from the scroll offset.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override public void onScrollChanged() {
				scrollByListView(scrollView);
			}
		});
		// Tab buttons scroll to the top or to a captured section position plus 500 px.
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.package_btn:
					scrollView.smoothScrollTo(0, 0);
					break;
				case R.id.reserve_btn:
					scrollView.smoothScrollTo(reserveX, reserveY + 500);
					break;
				case R.id.introduce_btn:
					scrollView.smoothScrollTo(introduceX, introduceY + 500);
					break;
				}
			}
		});
		// JavaScript is enabled because showLineDetail later fills both pages by loading
		// javascript: URLs into them.
		reserve_webview.getSettings().setJavaScriptEnabled(true);
		reserve_webview.loadUrl(AppConfig.FILE_SCHEME_PREFIX + "/android_asset/line_travel.html");
		introduce_web.getSettings().setJavaScriptEnabled(true);
		introduce_web.loadUrl(AppConfig.FILE_SCHEME_PREFIX + "/android_asset/line_notice.html");
		introduce_web.setWebChromeClient(new WebChromeClient() {
			@Override public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		requestServer();
		recomment_view.setOnClickWriteComment(this);
		// The same alpha animation is loaded three times so each section has its own instance. The
		// listeners chain them: pictures first, then the other layout, then the card layout.
		picAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha);
		otherAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha);
		cardAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha);
		picAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {

			}

			@Override public void onAnimationEnd(Animation animation) {
				otherLayout.setVisibility(View.VISIBLE);
				otherLayout.startAnimation(otherAnimation);
			}

			@Override public void onAnimationRepeat(Animation animation) {

			}
		});
		otherAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {

			}

			@Override public void onAnimationEnd(Animation animation) {
				cardLayout.setVisibility(View.VISIBLE);
				cardLayout.startAnimation(cardAnimation);
			}

			@Override public void onAnimationRepeat(Animation animation) {

			}
		});
		cardAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {

			}

			// The positions are read after a further 500 ms, once the card section is visible, and
			// feed both tab-scroll handlers.
			@Override public void onAnimationEnd(Animation animation) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						reserveX = (int) reserve_layout.getX();
						reserveY = (int) reserve_layout.getY();
						introduceX = (int) introduce_layout.getX();
						introduceY = (int) introduce_layout.getY();
					}
				}, 500);
			}

			@Override public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Stores the id and flag both on the new fragment and in its arguments, which
	 * onActivityCreated reads back.
	 */
	public LineDetailFragment newInstance(String id, boolean hideSubmit) {
		LineDetailFragment fragment = new LineDetailFragment();
		fragment.productId = id;
		fragment.hideSubmit = hideSubmit;
		Bundle args = new Bundle();
		args.putString("extra_id", id);
		args.putBoolean("hide_submit", hideSubmit);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Fetches the line with a full loading indicator. doOnNext shows it and starts the comment
	 * request; the chain then moves to the io scheduler for the recommendation query and returns
	 * to the main thread to fill the grid. The recommendation query runs only after a line detail
	 * has arrived, and errors from any stage go to ErrorConsumer.
	 */
	public void requestServer() {
		getRestMethod().getLineDetail(UserSession.getCurrentAccountId(), productId)
				.compose(RxTransformers.<TourInfo>handleResult())
				.compose(RxTransformers.<TourInfo>io_main(LoadingStyle.FULL))
				.doOnNext(new Consumer<TourInfo>() {
					@Override public void accept(@NonNull TourInfo tourInfo) throws Exception {
						lineDetail = tourInfo;
						showLineDetail();
						loadTopComments();
					}
				}).observeOn(Schedulers.io())
				.flatMap(new Function<TourInfo, Publisher<HttpResponse<List<RecommendItem>>>>() {
					@Override
					public Publisher<HttpResponse<List<RecommendItem>>> apply(@NonNull TourInfo tourInfo)
							throws Exception {
						// The location is read from LocationCache at the moment the line detail
						// arrives, together with the default city id.
						double latitude = LocationCache.getInstance().getLat();
						double longitude = LocationCache.getInstance().getLng();
						return getRestMethod()
								.recommendBlockQuery(cityId, "Line", latitude, longitude, productId);
					}
				}).compose(RxTransformers.<List<RecommendItem>>handleResult())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<RecommendItem>>() {
					@Override public void accept(@NonNull List<RecommendItem> recommendItems)
							throws Exception {
						recommendList = recommendItems;

						showNearbyProducts();
					}
				}, new ErrorConsumer());

	}

	/**
	 * Fills every header view from lineDetail and starts the reveal animation chain at the end.
	 */
	private void showLineDetail() {
		// The banner, its page listener and the first auto-play tick are set up only when pictures
		// exist; otherwise bannerAdapter stays null.
		if (lineDetail.getPicList() != null && lineDetail.getPicList().length > 0) {
			List<String> imgList = new ArrayList<>();
			picCount = lineDetail.getPicList().length;
			for (String bm : lineDetail.getPicList())
				imgList.add(bm);
			bannerAdapter = new ImageAdapter(context, imgList, popupListener);
			liveImage.setAdapter(bannerAdapter);
			liveImage.addOnPageChangeListener(pageChangeListener);
			liveImage.setCurrentItem(0);
			liveImage.setLayoutParams(picLayoutParams);
			autoPlayHandler.sendEmptyMessageDelayed(0, 5000);
		}
		hotelName.setText(lineDetail.getStartPoint() + "出发  " + lineDetail.getGroupType());
		nameText.setText(lineDetail.getTitle());
		tagText.setText("");
		// At most three tour-type tags are shown, each drawn by a TicketSpan and followed by a
		// space. For example, five types show only the first three.
		int tagLength = lineDetail.getTourType().size();
		if (tagLength > 3) {
			tagLength = 3;
		}
		if (tagLength > 0) {
			for (int i = 0; i < tagLength; i++) {
				SpannableString s = new SpannableString(lineDetail.getTourType().get(i));

				int len = s.length();
				// 新建一个可以添加属性的文本对象
				s.setSpan(new TicketSpan(getActivity(), lineDetail.getTourType().get(i)), 0, len,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tagText.append(s);
				tagText.append(" ");
			}
		}
		SpannableString s = new SpannableString(lineDetail.getCorpName());
		int len = s.length();
		// One exact provider name gets the per_icon drawable; any other name passes 0 instead of a
		// drawable id.
		if(lineDetail.getCorpName().equals("悠途旅行提供")){
			s.setSpan(new CorpNameSpan(getActivity(), lineDetail.getCorpName(),R.drawable.per_icon), 0, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			s.setSpan(new CorpNameSpan(getActivity(), lineDetail.getCorpName(),0), 0, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		corpName.append(s);
		StringBuffer days = new StringBuffer();
		String day = "";
		// Builds one HTML block per journey, numbered from Day1. The point string is split on '-',
		// and its first two parts become the start and end labels, so each point is expected to
		// contain a '-'. Every data value goes through htmlText so that markup characters in it
		// are encoded rather than parsed.
		for (int i = 0; i < lineDetail.getJourneys().size(); i++) {
			TourInfo.TourJourney journey = lineDetail.getJourneys().get(i);
			String[] points = journey.getPoint().split("-");
			day = "<div class=\"dayte\"><div class=\"titleday\"><div class=\"numdays allline\"><span>Day" +
					(i + 1) + "</span><em class=\"crel\" style=\"font-style:normal\"></em></div>" +
					"<div class=\"linetu allline\"><span class=\"sty\">" + htmlText(points[0]) + "</span>" +
					"<span class=\"middles\" style=\"\"></span><span class=\"sty\">" + htmlText(points[1]) +
					"</span></div></div><div class=\"text-photo\"><div class=\"pad-conttext\">" +
					"<div class=\"futext\"><div class=\"texts \">" + htmlText(journey.getContent()) + "</div>" +
					"<ul class=\"break\"><li>" + htmlText(journey.getLodging()) + "</li>" +
					"<li>早餐：" + htmlText(journey.getBreakfast()) + "</li>" +
					"<li>中餐：" + htmlText(journey.getLunch()) + "</li>" +
					"<li>晚餐：" + htmlText(journey.getDinner()) + "</li></ul></div>" +
					"<p class=\"saymore\">阅读更多</p></div></div></div>";
			days.append(day);

		}
		// The HTML and the text are passed as single-quoted JavaScript string arguments, so each
		// goes through escapeJs to keep quotes and line breaks from ending the string early.
		introduce_web.loadUrl(
				"javascript:setLineInfo('" + escapeJs(days) + "','" + escapeJs(lineDetail.getCharacteristic()) + "')");
		reserve_webview.loadUrl(
				"javascript:container('" + escapeJs(lineDetail.getReservation()) + "','"
						+ escapeJs(lineDetail.getPrompt()) + "','"
						+ escapeJs(lineDetail.getReceive()) + "','"
						+ escapeJs(lineDetail.getNotice()) + "')");
		// Only the first two packages are listed at first, and the more view appears when there
		// are over two. For example, 5 prices show 2 rows; tapping more clears them, hides itself
		// and lists all 5.
		Package.removeAllViews();
		int ticketLength = lineDetail.getPrices().size();
		if (ticketLength > 0) {
			if (ticketLength > 2) {
				ticketLength = 2;
				more.setVisibility(View.VISIBLE);

			}
			if (ticketLength > 0) {
				for (int i = 0; i < ticketLength; i++) {
					addDeviceTab(Package, lineDetail.getPrices().get(i), i);
				}
			}
		}
		more.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Package.removeAllViews();
				more.setVisibility(View.GONE);
				int allLength = lineDetail.getPrices().size();
				for (int i = 0; i < allLength; i++) {
					addDeviceTab(Package, lineDetail.getPrices().get(i), i);
				}
			}
		});
		// Starting the picture fade triggers the chain that reveals the other and card sections.
		picLayout.setVisibility(View.VISIBLE);
		picLayout.startAnimation(picAnimation);
	}

	// 转义文本，使其可安全放入 javascript 单引号字符串参数
	private static String escapeJs(Object value) {
		// Backslashes are doubled first, because doing it after the quote step would double the
		// backslash added before each quote; it's becomes it\'s. A null value becomes the text
		// null through String.valueOf.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	// 将纯文本编码后放入 HTML
	private static String htmlText(Object value) {
		// A null value becomes the text null; the encoding escapes characters such as < > & and
		// quotes.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Loads the top comments without a loading indicator and hands them to the recommend view. The
	 * constant 40 is used here, in loadData and in click, so these stay in step. It runs after the
	 * line loads and on every RefreshEvent.
	 */
	private void loadTopComments() {
		getRestMethod().getTopComment(UserSession.getCurrentAccountId(), lineDetail.getId(), 40)
				.compose(RxTransformers.<CommentInfo>handleResult())
				.compose(RxTransformers.<CommentInfo>io_main(LoadingStyle.NO))
				.subscribe(new Consumer<CommentInfo>() {
					@Override public void accept(@NonNull CommentInfo commentInfo) throws Exception {
						recomment_view
								.loadData(commentInfo, lineDetail.getId(), lineDetail.getTitle(),
										40);
					}
				}, new ErrorConsumer());
	}

	/**
	 * Clears the grid and adds up to four recommendations; with a null or empty list it hides both
	 * the title and the grid instead.
	 */
	private void showNearbyProducts() {
		nearby_layout.removeAllViews();
		if (recommendList == null || recommendList.size() == 0) {
			nearby_title.setVisibility(View.GONE);
			nearby_layout.setVisibility(View.GONE);
		} else {
			int nearLength = recommendList.size() > 4 ? 4 : recommendList.size();
			for (int i = 0; i < nearLength; i++) {
				addDeviceTab(nearby_layout, recommendList.get(i));
			}
		}
	}

	/**
	 * Inflates one recommendation card into the grid, fills it and makes it open the matching
	 * detail screen.
	 */
	public View addDeviceTab(GridLayout parent, final RecommendItem recommendItem) {
		View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.like_grid_item, parent, false);
		parent.addView(itemView);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
		TextView title = (TextView) itemView.findViewById(R.id.hotel_name);
		TextView type = (TextView) itemView.findViewById(R.id.type);
		TextView priceText = (TextView) itemView.findViewById(R.id.tv_price);
		TextView disprice = (TextView) itemView.findViewById(R.id.tv_disprcice);
		TextView tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
		ImageLoaderHelper.displayImage(recommendItem.getPhoto(), imageView, ImageLoaderHelper.getOptions());
		title.setText(recommendItem.getName());
		priceText.setText(String.valueOf(recommendItem.getPrice()));
		// The retail price is shown struck through only when it is non-empty.
		if(!TextUtils.isEmpty(recommendItem.getRetailPrice())) {
			disprice.setText("￥"+recommendItem.getRetailPrice());
			disprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		tv_distance.setVisibility(View.GONE);
		// Divides the distance by 1000 and rounds to one decimal for the km label: 12345 / 100 =
		// 123.45, rounds to 123, / 10 = 12.3 km. Anything above 200 reads >200km. The text is set,
		// but the view stays hidden.
		double distance = Math.round(recommendItem.getDistance() / 100.00) / 10.00;
		if (distance > 200) {
			tv_distance.setText(">200km");
		} else {
			tv_distance.setText(String.valueOf(distance) + "km");
		}
		// Builds the badge line from the activity info: 送 for a non-empty universal coupon, 满 for
		// a named full-minus offer and 券 when coupons apply.
		type.setText("");
		if (recommendItem.getActivityType() != null) {
			if (recommendItem.getActivityType().getUniversalCoupon() != null && !recommendItem.getActivityType().getUniversalCoupon().equals("")) {
				type.append("送 ");
			}
			if (recommendItem.getActivityType().getFullMinus() != null && recommendItem.getActivityType().getFullMinus().getName() != null
					&& !recommendItem.getActivityType().getFullMinus().getName().equals("")) {
				type.append("满 ");
			}
			if (recommendItem.getActivityType().getIsUseCoupon()) {
				type.append("券 ");
			}
		}
		// Opens a detail screen chosen by product type, and every branch passes the item id and
		// the city id. Commodity passes the id as an Integer parsed from it; the other types pass
		// it unchanged. An unmatched type does nothing.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (recommendItem.getProductType().equals("Line")) {
					Intent intent = new Intent(getActivity(), LineDetailActivity.class);
					intent.putExtra("extra_id", recommendItem.getId());
					intent.putExtra("LocationId", cityId);
					startActivity(intent);

				} else if (recommendItem.getProductType().equals("Delicacy")) {
					Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
					intent.putExtra("extra_id", recommendItem.getId());
					intent.putExtra("LocationId", cityId);
					startActivity(intent);

				} else if (recommendItem.getProductType().equals("Hotel")) {
					Intent intent = new Intent(getActivity(), HotelDetailActivity.class);
					intent.putExtra("extra_id", recommendItem.getId());
					intent.putExtra("LocationId", cityId);
					startActivity(intent);

				} else if (recommendItem.getProductType().equals("Travel")) {
					startActivity(
							new Intent(getActivity(), NewnessPlayDetailsActivity.class).putExtra(
									"extra_id", recommendItem.getId())
									.putExtra("LocationId", cityId));
				} else if (recommendItem.getProductType().equals("Commodity")) {
					Intent intent = new Intent(getActivity(), TicketActivity.class);
					intent.putExtra("extra_id", Integer.valueOf(recommendItem.getId()));
					intent.putExtra("LocationId", cityId);
					startActivity(intent);
				}
			}
		});
		return itemView;
	}

	// 添加一行活动标签及其说明
	public View addDeviceTab(LinearLayout parent, String text1, String text2) {
		// Used by the package rows to list their activity badges, one row per badge.
		View itemView = LayoutInflater
				.from(getActivity()).inflate(R.layout.hotel_grid_item, parent, false);
		parent.addView(itemView);
		TextView typeText = (TextView) itemView.findViewById(R.id.type);
		TextView detail = (TextView) itemView.findViewById(R.id.detail);
		typeText.setText(text1);
		detail.setText(text2);
		return itemView;
	}

	/**
	 * Adds one package row. pkgId is the row's index in getPrices, the same in the collapsed and
	 * the expanded list, and is passed to the calendar as packageId.
	 */
	public View addDeviceTab(LinearLayout parent, final TourInfo.TourPrice ticket, final int pkgId) {
		View itemView = LayoutInflater
				.from(getActivity()).inflate(R.layout.linedetail_package, parent, false);
		parent.addView(itemView);
		TextView packetName = (TextView) itemView.findViewById(R.id.name);
        TextView name = (TextView) itemView.findViewById(R.id.tv_disprcice);
		TextView retailPrice = (TextView) itemView.findViewById(R.id.tv_retailPrice);
        LinearLayout	hotelOption = (LinearLayout) itemView.findViewById(R.id.activity_layout);
		packetName.setText(ticket.getTitle());
		retailPrice.setText(ticket.getPrice() + "");
		name.setText("￥"+ticket.getRetailPrice());
        name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		TextView it_name2 = (TextView) itemView.findViewById(R.id.btn_consult);
		// Adds one badge row for each present offer, using the same three tests as the
		// recommendation badges.
		CouponInfo couponInfo=ticket.getActivityType();
        if(couponInfo!=null) {
            if (couponInfo.getUniversalCoupon() != null && !couponInfo.getUniversalCoupon().equals("")) {
                addDeviceTab(hotelOption, "送", "购买成功后可获得" + couponInfo.getUniversalCoupon());
            }
            if (couponInfo.getFullMinus() != null && couponInfo.getFullMinus().getName() != null
                    && !couponInfo.getFullMinus().getName().equals("")) {
                addDeviceTab(hotelOption, "满", couponInfo.getFullMinus().getName());
            }
            if (couponInfo.getIsUseCoupon()) {
                addDeviceTab(hotelOption, "券", "可用券");
            }
        }
		Button submit = (Button) itemView.findViewById(R.id.submit);
		if (hideSubmit)
			submit.setVisibility(View.GONE);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Logged-in users go to the calendar for this product and package; others are sent
				// to UserActivity with request code 0.
				if(UserSession.isLogin()){
					Intent intent=new Intent(getActivity(),LineCalendarActivity.class);
					intent.putExtra("extra_id",productId);
					intent.putExtra("packageId",pkgId);
					startActivity(intent);
				} else{
					startActivityForResult(new Intent(getActivity(), UserActivity.class), 0);
				}

			}
		});
		return itemView;
	}


	/**
	 * Clamps the scroll offset to the range 0 to 255 and uses it as the action bar alpha; e.g. 100
	 * gives 100, and 600 gives 255.
	 */
	public void scrollByListView(NestedScrollView scrollView) {
		int h = 255;
		int i = scrollView.getScrollY();
		int j = i;
		if (i > 255)
			j = h;
		if (j < 0)
			j = 0;
		setActionBarAlpha(j);
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Needs lineDetail to be loaded. A logged-in user opens the comment screen for this line with
	 * the constant 40; anyone else is sent to UserActivity.
	 */
	@Override public void click(View v) {
		if(UserSession.isLogin()){
			Intent intent=new Intent(getActivity(),RecommendActivity.class);
			intent.putExtra("extra_id",lineDetail.getId());
			intent.putExtra("extra_data",40);
			intent.putExtra("title",lineDetail.getTitle());
			startActivity(intent);
		}else{
			startActivity(new Intent(context, UserActivity.class));
		}

	}
	@OnClick({R.id.package_btn, R.id.reserve_btn, R.id.introduce_btn})
	public void clickScroll(View view) {
		switch (view.getId()) {
		case R.id.package_btn:
			scrollView.smoothScrollTo(0, 0);
			break;
		case R.id.reserve_btn:
			scrollView.smoothScrollTo(reserveX, reserveY + 500);
			break;
		case R.id.introduce_btn:
			scrollView.smoothScrollTo(introduceX, introduceY + 500);
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshEvent event) {
		loadTopComments();
	}
}
