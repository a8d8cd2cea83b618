/*
 * Shows the detail screen for one ticket venue. It loads share data, the venue detail and two
 * recommendation lists from the REST service, then inflates item layouts into the bound
 * containers. requestServer drives everything: the venue response is stored in ticketGroup and
 * rendered by updateTicketDetail, which fills the photo banner, the ticket groups through addTab
 * and the addDeviceTab overloads, and the recommended tickets. After that, loadLocalRecommendation
 * fills the recommendation pager, and a chained request fills the nearby grid through
 * updateNearbyList. The banner advances by itself through a Handler message loop that the page
 * change listener keeps going, and scrolling the page changes the action bar alpha.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.braritor.base.BaseFragment;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.LocationCache;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.AlbumActivity;
import com.braritor.map.activity.HotelDetailActivity;
import com.braritor.map.activity.LineDetailActivity;
import com.braritor.map.activity.NewnessPlayDetailsActivity;
import com.braritor.map.activity.RestaurantDetailActivity;
import com.braritor.map.activity.TicketActivity;
import com.braritor.map.activity.TicketExplainActivity;
import com.braritor.map.activity.TicketOrderActivity;
import com.braritor.map.activity.TourExplainActivity;
import com.braritor.map.activity.WebActivity;
import com.braritor.map.adapter.ImageAdapter;
import com.braritor.map.adapter.TicketPagerAdapter;
import com.braritor.map.bean.CouponInfo;
import com.braritor.map.bean.RecommendItem;
import com.braritor.map.bean.PromoItem;
import com.braritor.map.bean.TicketInfo;
import com.braritor.map.bean.VenueDetail;
import com.braritor.map.bean.TicketGroup;
import com.braritor.map.bean.RecommendResult;
import com.braritor.map.controller.CityManager;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.listener.PopupListener;
import com.braritor.map.dialog.ShareDialog;
import com.braritor.map.view.CustomViewPager;
import com.braritor.map.view.TabViewPager;
import com.braritor.map.view.TicketTagsSpan;
import com.braritor.my.activity.UserActivity;
import com.braritor.yj_ecopark.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票详情界面
 */
public class TicketDetailFragment extends BaseFragment {

    /**
     * Only message code posted to autoScrollHandler. The callback ignores msg.what, and
     * pageChangeListener removes pending messages by this code before posting again, so at most
     * one pending advance comes from that listener.
     */
    private static final int MSG_SCROLL = 0;
    @BindView(R.id.location_text)
    TextView locationText;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.ticket_location_name)
    TextView ticket_location_name;
    @BindView(R.id.camera_text)
    TextView cameraText;
    @BindView(R.id.recommend_title)
    TextView recommend_title;
    @BindView(R.id.live_image)
    TabViewPager liveImage;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Adapter for the local recommendation pager. It is created in onActivityCreated before
     * requestServer, so the response callback can fill it.
     */
    TicketPagerAdapter pagerAdapter;

    @BindView(R.id.adult_layout)
    LinearLayout adult_layout;
    @BindView(R.id.select_ticket_layout)
    LinearLayout select_ticket_layout;
    @BindView(R.id.nearby_layout)
    GridLayout nearby_layout;
    @BindView(R.id.nearby_title)
    TextView nearby_title;

    /**
     * JSON text of the loaded venue, written when the detail response arrives and handed to the
     * tour explanation screen by clickCamera; it is null until then.
     */
    String tourExplainData;


    private int screenWidth;
    /**
     * Banner height derived from screenWidth in onActivityCreated.
     */
    private int bannerHeight;
    /**
     * Built once, so every render of updateTicketDetail gives the banner the same size.
     */
    private RelativeLayout.LayoutParams bannerLayoutParams;

    ImageAdapter imageAdapter;

    @BindView(R.id.viewpager)
    CustomViewPager viewPager;
    /**
     * Sent with each request made here; set by newInstance and read back from the arguments in
     * onActivityCreated.
     */
    int ticketId;
    /**
     * Default city id, read once in onActivityCreated and sent with the nearby query and with
     * every detail screen launched from a recommendation.
     */
    int cityId;
    /**
     * When true, the submit view of each TicketInfo row is disabled; the booking_view click
     * listener is still attached.
     */
    boolean disableSubmit;
    Handler autoScrollHandler;



    /**
     * Filled by the share response and shown by the menu click, whether or not that response has
     * arrived yet.
     */
    ShareDialog shareDialog;

    /**
     * Number of banner photos, used by the scroll callback to wrap back to page 0. It is set only
     * when the photo list is non-empty and starts at 0.
     */
    int photoCount;

    /**
     * Venue detail from the successful detail response. It is null before that, and rendering,
     * photo clicks and clickLocation all read it.
     */
    VenueDetail ticketGroup;

    @BindView(R.id.select_title)
    View select_title;

    /**
     * This is called on an existing instance and returns a new fragment holding the ticket id and
     * the submit flag. The values are kept in fields and in the arguments.
     */
    public TicketDetailFragment newInstance(int id, boolean disableSubmit) {
        TicketDetailFragment fragment = new TicketDetailFragment();
        fragment.ticketId = id;
        fragment.disableSubmit = disableSubmit;
        Bundle args = new Bundle();
        args.putInt("ticket_id", id);
        args.putBoolean("disable_submit", disableSubmit);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Result of the nearby block query; updateNearbyList shows at most the first four entries.
     */
    List<RecommendItem> nearbyProducts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment's container receives the returned view.
        View layout = inflater.inflate(R.layout.fragment_ticket_new, container, false);
        // Binding has to happen here, because onActivityCreated and the click handlers use the
        // bound views.
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Argument values override the fields, and the fields act as defaults when a key is
        // missing, so a fragment built by newInstance keeps its id and flag after being recreated
        // from its arguments.
        if (getArguments() != null) {
            ticketId = getArguments().getInt("ticket_id", ticketId);
            disableSubmit = getArguments().getBoolean("disable_submit", disableSubmit);
        }
        setTitle("门票详情");
        setHasOptionsMenu(true);
        // The menu icon opens shareDialog through onMenuClick.
        setMenu(R.drawable.icon_share_blue);
        cityId = CityManager.getInstance().getDefaultCityId();

        // Created on the main thread inside this callback, so scroll messages run on the main
        // looper, where the pager may be changed.
        autoScrollHandler = new Handler(handlerCallback);

        screenWidth = DeviceUtils.getScreenWidth(getActivity());
        // The banner is 60% of the screen width, computed with integer math: a width of 1080 gives
        // 1080 * 6 / 10 = 648 px.
        bannerHeight = screenWidth * 6 / 10;
        bannerLayoutParams = new RelativeLayout.LayoutParams(screenWidth, bannerHeight);

        // Each scroll change recomputes the action bar alpha from the current scroll offset.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                scrollByListView(scrollView);

            }
        });

        pagerAdapter = new TicketPagerAdapter(getActivity());
        shareDialog = new ShareDialog(getActivity());

        // Requests start last, because their callbacks use pagerAdapter, shareDialog,
        // autoScrollHandler and bannerLayoutParams, all set up above.
        requestServer();
    }

    @Override
    public void onMenuClick() {
        // Shows whatever the share setters have received so far.
        shareDialog.show();
    }

    public void requestServer() {
        // The share data loads with no loading indicator, and errors go to ErrorConsumer. Until it arrives,
        // the share dialog keeps its defaults.
        getRestMethod().getShareInfo(UserSession.getCurrentAccountId(), ticketId).compose(RxTransformers.<PromoItem>handleResult()).compose(RxTransformers.<PromoItem>io_main(LoadingStyle.NO)).subscribe(new Consumer<PromoItem>() {
            @Override
            public void accept(@NonNull PromoItem dataEntity) throws Exception {
                // The title and picture feed both the plain share and setPiiic, and the context
                // text serves as both the circle title and the share content.
                shareDialog.setShareTitle(dataEntity.getTitle());
                shareDialog.setCircleTitle(dataEntity.getContext());
                shareDialog.setShareContent(dataEntity.getContext());
                shareDialog.setShareImageUrl(dataEntity.getPic());
                shareDialog.setTargetUrl(dataEntity.getURL());
                shareDialog.setPiiic(dataEntity.getPic(), dataEntity.getTitle(), dataEntity.getPrice(), dataEntity.getReducedPrice(), dataEntity.getURL());
            }
        }, new ErrorConsumer());

        // The detail request shows the full loading indicator. handleResult unwraps the response,
        // and io_main delivers it on the main thread, so the doOnNext body can update views.
        getRestMethod().getTicketGroup(UserSession.getCurrentAccountId(), ticketId).compose(RxTransformers.<VenueDetail>handleResult()).compose(RxTransformers.<VenueDetail>io_main(LoadingStyle.FULL)).doOnNext(
                new Consumer<VenueDetail>() {
                    @Override
                    public void accept(@NonNull VenueDetail venue) throws Exception {
                        // The field is set first, because updateTicketDetail and
                        // loadLocalRecommendation both read it.
                        ticketGroup = venue;
                        // Serialised now, so the tour explanation screen gets the full venue
                        // object as text.
                        tourExplainData = JSON.toJSONString(venue);
                        updateTicketDetail();
                        loadLocalRecommendation(ticketGroup);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Function<VenueDetail, Publisher<HttpResponse<List<RecommendItem>>>>() {
            @Override
            public Publisher<HttpResponse<List<RecommendItem>>> apply(@NonNull VenueDetail venue) throws Exception {
                // The nearby query uses the last cached user location, not the venue coordinate,
                // and sends ticketId as a string.
                double lat = LocationCache.getInstance().getLat();
                double lng = LocationCache.getInstance().getLng();
                return getRestMethod().recommendBlockQuery(cityId, "Commodity", lat, lng, String.valueOf(ticketId));
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(RxTransformers.<List<RecommendItem>>handleResult()).subscribe(new Consumer<List<RecommendItem>>() {
            @Override
            public void accept(@NonNull List<RecommendItem> recommendItems) throws Exception {
                nearbyProducts = recommendItems;
                // Replaces the grid contents with the new list.
                updateNearbyList();
            }
        }, new ErrorConsumer());
    }

    /**
     * Asks for recommendations around the venue's own coordinate, with no loading indicator. The
     * venue must carry a coordinate, because its lat and lng are read directly.
     */
    private void loadLocalRecommendation(VenueDetail venue) {
        getRestMethod().recommendLocalQuery("Commodity", venue.getId(), venue.getCoordinate().getLat(), venue.getCoordinate().getLng())
                .compose(RxTransformers.<RecommendResult>handleResult()).compose(RxTransformers.<RecommendResult>io_main(LoadingStyle.NO)).subscribe(new Consumer<RecommendResult>() {
            @Override
            public void accept(@NonNull final RecommendResult recommendResult) throws Exception {
                // A null or empty list hides both the section title and the pager.
                if (recommendResult.getRecommand() == null || recommendResult.getRecommand().size() == 0) {
                    recommend_title.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                } else {
                    pagerAdapter.setData(recommendResult.getRecommand());
                    // Leaves 10 px between adjacent recommendation pages.
                    viewPager.setPageMargin(10);
                    // The listener captures recommendResult, so the tapped position indexes the
                    // same list that was given to the adapter.
                    viewPager.setOnItemClickListener(new CustomViewPager.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            RecommendItem item = recommendResult.getRecommand().get(position);
                            // Routes by product type. Each branch passes the item id and cityId
                            // under the same extra keys, and a type outside these five launches
                            // nothing.
                            if (item.getProductType().equals("Line")) {
                                Intent i = new Intent(getActivity(), LineDetailActivity.class);
                                i.putExtra("extra_id", item.getId());
                                i.putExtra("LocationId", cityId);
                                startActivity(i);
                            } else if (item.getProductType().equals("Delicacy")) {
                                Intent i = new Intent(getActivity(), RestaurantDetailActivity.class);
                                i.putExtra("extra_id", item.getId());
                                i.putExtra("LocationId", cityId);
                                startActivity(i);
                            } else if (item.getProductType().equals("Hotel")) {
                                Intent i = new Intent(getActivity(), HotelDetailActivity.class);
                                i.putExtra("extra_id", item.getId());
                                i.putExtra("LocationId", cityId);
                                startActivity(i);
                            } else if (item.getProductType().equals("Travel")) {

                                startActivity(new Intent(getActivity(), NewnessPlayDetailsActivity.class)
                                        .putExtra("extra_id", item.getId()).putExtra("LocationId", cityId));
                            } else if (item.getProductType().equals("Commodity")) {
                                Intent i = new Intent(getActivity(), TicketActivity.class);
                                // Only the Commodity branch passes the id as an Integer, which is
                                // what the ticket screen receives.
                                i.putExtra("extra_id", Integer.valueOf(item.getId()));
                                i.putExtra("LocationId", cityId);
                                startActivity(i);
                            }
                        }
                    });

                    // The adapter is attached after its data and the click listener are set.
                    viewPager.setAdapter(pagerAdapter);
                }
            }
        }, new ErrorConsumer());

    }

    /**
     * Advances the banner by one page, wrapping at the end. It does not post itself again: the
     * animated page change settles, and pageChangeListener then schedules the next message. It
     * returns false when liveImage is not bound, so no page change happens.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean result = false;
            if (liveImage != null) {
                int current = liveImage.getCurrentItem();
                // With photoCount 3, the pages run 0 to 1, 1 to 2, then 2 back to 0.
                if (current < photoCount - 1) {
                    current = current + 1;
                } else {
                    current = 0;
                }
                liveImage.setCurrentItem(current, true);
                result = true;
            }
            return result;
        }
    };


    /**
     * Copies the venue's photo URLs into an ArrayList and opens the album at the tapped position.
     */
    PopupListener photoClickListener = new PopupListener() {
        @Override
        public void onScrollItemClick(int position) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < ticketGroup.getPhotos().size(); i++) {
                list.add(ticketGroup.getPhotos().get(i));
            }
            AlbumActivity.startAlbumActivity(getActivity(), list, position);
        }

        @Override
        public void onOutsideClick() {

        }
    };

    /**
     * Records whether addTab has already expanded a group during the current render, so only the
     * first ticket group starts open.
     */
    boolean isFirstGroupExpanded = false;

    private void updateTicketDetail() {
        // Reset before rendering, so every render expands its own first group again.
        isFirstGroupExpanded = false;

        // The banner is built only when the photo list is non-null. An empty list still gets an
        // adapter with no pages and leaves photoCount unchanged.
        if (ticketGroup.getPhotos() != null) {
            final List<String> photos = new ArrayList<>();
            if (ticketGroup.getPhotos() != null && ticketGroup.getPhotos().size() > 0) {
                photoCount = ticketGroup.getPhotos().size();
                for (String photo : ticketGroup.getPhotos()) {
                    photos.add(photo);
                }
            }
            imageAdapter = new ImageAdapter(getContext(), photos, photoClickListener);
            liveImage.addOnPageChangeListener(pageChangeListener);
            liveImage.setAdapter(imageAdapter);
            liveImage.setCurrentItem(0);
            liveImage.setLayoutParams(bannerLayoutParams);
            // The first advance comes 5 s after rendering; pageChangeListener schedules each later
            // one.
            autoScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, 5000);
        }

        ticket_location_name.setText(ticketGroup.getLocationName());
        // An empty opening-hours value or address hides its row instead of showing blank text.
        if (!TextUtils.isEmpty(ticketGroup.getOpenhour())) {
            timeText.setText("" + ticketGroup.getOpenhour());
        } else {
            timeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ticketGroup.getAddress())) {
            locationText.setText(ticketGroup.getAddress());
        } else {
            locationText.setVisibility(View.GONE);
        }

        // The container is cleared before it is filled, so a repeated render does not duplicate
        // the group tabs.
        adult_layout.removeAllViews();
        // One collapsible tab per ticket group, each holding that group's ticket rows.
        if (ticketGroup.getGroups() != null && ticketGroup.getGroups().size() > 0) {
            for (TicketGroup group : ticketGroup.getGroups()) {
                addTab(adult_layout, group.getGroupName(), group.getTickets());
            }
        }

        select_ticket_layout.removeAllViews();
        // Recommended tickets use the RecommendTicket overload of addDeviceTab. With none, the
        // section title and list are hidden.
        if (ticketGroup.getRecommends() != null && ticketGroup.getRecommends().size() > 0) {
            for (VenueDetail.RecommendTicket item : ticketGroup.getRecommends()) {
                addDeviceTab(select_ticket_layout, item);
            }
        } else {
            select_title.setVisibility(View.GONE);
            select_ticket_layout.setVisibility(View.GONE);
        }
        select_ticket_layout.setVisibility(View.VISIBLE);
    }

    private void updateNearbyList() {
        // Cleared first, so a new result replaces the old cells.
        nearby_layout.removeAllViews();

        if (nearbyProducts == null || nearbyProducts.size() == 0) {
            nearby_title.setVisibility(View.GONE);
            nearby_layout.setVisibility(View.GONE);
        } else {
            // Capped at four cells: 7 products give 4 cells, and 3 give 3.
            int count = nearbyProducts.size() > 4 ? 4 : nearbyProducts.size();
            nearby_title.setVisibility(View.VISIBLE);
            nearby_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                addDeviceTab(nearby_layout, nearbyProducts.get(i));
            }
        }
    }


    /**
     * Builds one grid cell for a recommended product, used by the nearby grid, and wires its tap
     * to the same type routing as the recommendation pager.
     */
    public View addDeviceTab(GridLayout layout, final RecommendItem item) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.like_grid_item, layout, false);
        layout.addView(view);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView name = (TextView) view.findViewById(R.id.hotel_name);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView price = (TextView) view.findViewById(R.id.tv_price);
        TextView disprice = (TextView) view.findViewById(R.id.tv_disprcice);
        TextView distance = (TextView) view.findViewById(R.id.tv_distance);
        ImageLoaderHelper.displayImage(item.getPhoto(), image, ImageLoaderHelper.getOptions());
        name.setText(item.getName());
        price.setText(item.getPrice());
        // The retail price is shown struck through only when present; otherwise its view is
        // hidden.
        if (!TextUtils.isEmpty(item.getRetailPrice())) {
            disprice.setText(item.getRetailPrice());
            disprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            disprice.setVisibility(View.GONE);
        }

        double dis = item.getDistance();
        // Divides by 1000 and rounds to one decimal place: 12345 gives round(123.45) = 123, so the
        // label reads 12.3km.
        dis = Math.round(dis / 100) / 10.0;
        // Any value above 200 shows a fixed label; 250000 becomes 250.0, so the label reads
        // >200km.
        if (dis > 200) {
            distance.setText(">200km");
        } else {
            distance.setText(String.valueOf(dis) + "km");
        }

        // Cleared, then given a one-character marker followed by a space for each offer kind
        // present: universal coupon, a named full-minus offer, and coupon usable.
        type.setText("");
        if (item.getActivityType() != null) {

            if (item.getActivityType().getUniversalCoupon() != null && !item.getActivityType().getUniversalCoupon().equals("")) {
                type.append("送 ");
            }
            if (item.getActivityType().getFullMinus() != null && item.getActivityType().getFullMinus().getName() != null && !item.getActivityType().getFullMinus().getName().equals("")) {
                type.append("满 ");
            }
            if (item.getActivityType().getIsUseCoupon()) {
                type.append("券 ");
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A product type outside these five leaves the tap without effect.
                if (item.getProductType().equals("Line")) {
                    Intent i = new Intent(getActivity(), LineDetailActivity.class);
                    i.putExtra("extra_id", item.getId());
                    i.putExtra("LocationId", cityId);
                    startActivity(i);
                } else if (item.getProductType().equals("Delicacy")) {
                    Intent i = new Intent(getActivity(), RestaurantDetailActivity.class);
                    i.putExtra("extra_id", item.getId());
                    i.putExtra("LocationId", cityId);
                    startActivity(i);
                } else if (item.getProductType().equals("Hotel")) {
                    Intent i = new Intent(getActivity(), HotelDetailActivity.class);
                    i.putExtra("extra_id", item.getId());
                    i.putExtra("LocationId", cityId);
                    startActivity(i);
                } else if (item.getProductType().equals("Travel")) {
                    startActivity(new Intent(getActivity(), NewnessPlayDetailsActivity.class)
                            .putExtra("extra_id", item.getId()).putExtra("LocationId", cityId));
                } else if (item.getProductType().equals("Commodity")) {
                    Intent i = new Intent(getActivity(), TicketActivity.class);
                    i.putExtra("extra_id", Integer.valueOf(item.getId()));
                    i.putExtra("LocationId", cityId);
                    startActivity(i);
                }
            }
        });

        return view;
    }

    /**
     * Adds one collapsible ticket group. Its header shows the group name and the first ticket's
     * price, and its body holds one row per ticket from the TicketInfo overload of addDeviceTab.
     */
    public View addTab(LinearLayout layout, String name, final List<TicketInfo> tickets) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_layout_tab, layout, false);
        layout.addView(view);
        TextView title = (TextView) view.findViewById(R.id.adult_ticket);
        final ImageView image = (ImageView) view.findViewById(R.id.image_ic);
        View type = view.findViewById(R.id.ticket_type);
        TextView discountRate = (TextView) view.findViewById(R.id.tv_retailPrice);
        title.setText(name);
        final LinearLayout ticket_layout = (LinearLayout) view.findViewById(R.id.ticket_layout1);
        // Null or empty tickets leave the header price unset and the body empty.
        if (tickets != null && tickets.size() > 0) {
            discountRate.setText(tickets.get(0).getPrice());
            for (TicketInfo item : tickets) {
                addDeviceTab(ticket_layout, item, item.getActivityType());
            }
        }

        // Only the first group of a render is opened here, with the up arrow; later groups keep
        // the visibility and arrow their layout defines.
        if (!isFirstGroupExpanded) {
            ticket_layout.setVisibility(View.VISIBLE);
            isFirstGroupExpanded = true;
            image.setBackgroundResource(R.drawable.ticket_arrrow_up);
        }
        // A header tap switches the body between GONE and VISIBLE and swaps the arrow; any other
        // visibility state is left as it is.
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticket_layout.getVisibility() == View.GONE) {
                    ticket_layout.setVisibility(View.VISIBLE);
                    image.setBackgroundResource(R.drawable.ticket_arrrow_up);
                } else if (ticket_layout.getVisibility() == View.VISIBLE) {
                    ticket_layout.setVisibility(View.GONE);
                    image.setBackgroundResource(R.drawable.ticket_arrrow_down);
                }
            }
        });

        // Group names that match the three fixed labels get the adult, child and couple icons; any
        // other name gets the generic icon.
        if (name.equals("成人票")) {
            title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.adult_ticket_icon, 0, 0, 0);
        } else if (name.equals("儿童票")) {
            title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.child_ticket_icon, 0, 0, 0);
        } else if (name.equals("情侣票")) {
            title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.couple_ticket_icon, 0, 0, 0);
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.other_ticket_icon, 0, 0, 0);
        }
        return view;
    }

    /**
     * Builds one bookable ticket row with price, description, offer badges, queue count and tag
     * badges, and wires booking and explanation taps by ticket source.
     */
    public View addDeviceTab(LinearLayout layout, final TicketInfo ticket, final CouponInfo info) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_layout_item, layout, false);
        layout.addView(view);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(ticket.getName());
        TextView span = (TextView) view.findViewById(R.id.span);
        TextView price = (TextView) view.findViewById(R.id.price);
        price.setText(ticket.getPrice());
        LinearLayout discount = (LinearLayout) view.findViewById(R.id.discount);
        View paidui_layout = view.findViewById(R.id.paidui_layout);
        TextView pai_num = (TextView) view.findViewById(R.id.pai_num);
        TextView btn_explain = (TextView) view.findViewById(R.id.btn_ticket_explain);
        TextView ticket_desc = (TextView) view.findViewById(R.id.ticket_desc);
        TextView retailprice = (TextView) view.findViewById(R.id.retailprice);
        View booking_view = view.findViewById(R.id.booking_view);
        View desc_view = view.findViewById(R.id.desc_view);

        // The retail price is shown with a yen prefix and struck through, but only when it is
        // non-empty.
        if (!TextUtils.isEmpty(ticket.getRetailPrice())) {
            retailprice.setText("￥" + ticket.getRetailPrice());
            retailprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The booking description appears only when non-empty.
        if (!TextUtils.isEmpty(ticket.getBookDesc())) {
            ticket_desc.setVisibility(View.VISIBLE);
            ticket_desc.setText(ticket.getBookDesc());
        }

        // The caller passes the ticket's own activity type as info, so the checks on info and the
        // badge texts read from the same object. A null info adds no badges.
        if (info != null) {
            if (info.getUniversalCoupon() != null && !info.getUniversalCoupon().equals("")) {
                addDeviceTab(discount, "送", "购买成功后可获得" + ticket.getActivityType().getUniversalCoupon());
            }
            if (info.getFullMinus() != null && info.getFullMinus().getName() != null && !info.getFullMinus().getName().equals("")) {
                addDeviceTab(discount, "满", ticket.getActivityType().getFullMinus().getName());
            }
            if (info.getIsUseCoupon()) {
                addDeviceTab(discount, "券", "可用券");
            }
        }


        TextView submit = (TextView) view.findViewById(R.id.submit);
        if (disableSubmit) {
            submit.setEnabled(false);
        }

        // Booking needs a logged-in user; otherwise the user screen opens with request code 0.
        booking_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLogin()) {
                    // The ticket source must be non-null, because equals is called on it. The
                    // matching source opens the in-app order screen with the ticket id, and any
                    // other source opens the ticket URL in the web screen.
                    if (ticket.getTicketSource().equals("yilule")) {
                        Intent intent = new Intent(getActivity(), TicketOrderActivity.class);
                        intent.putExtra("extra_id", ticket.getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("extra_url", ticket.getURL());
                        startActivity(intent);
                    }
                } else {
                    startActivityForResult(new Intent(getActivity(), UserActivity.class), 0);
                }
            }
        });

        // For other sources the explain button is hidden and desc_view gets no click listener.
        if (!ticket.getTicketSource().equals("yilule")) {

            btn_explain.setVisibility(View.GONE);

        } else {

            desc_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), TicketExplainActivity.class);
                    i.putExtra(TicketExplainActivity.EXTRA_COMMODITY_ID, ticket.getId());
                    startActivity(i);
                }
            });
        }

        // Queue tickets show their queue count.
        if (ticket.isQueue()) {
            paidui_layout.setVisibility(View.VISIBLE);
            pai_num.setText("" + ticket.getQueueQuentity());
        }

        // Cleared before the tag badges are appended.
        span.setText("");

        // Requires at least one tag, because get(0) throws IndexOutOfBoundsException on an empty
        // list. Only the first tag is shown as a badge.
        SpannableString wechatIdSpannable = new SpannableString(ticket.getTags().get(0));
        int length = wechatIdSpannable.length();
        // One specific tag text gets its own drawable; every other tag passes 0 for the drawable.
        if (ticket.getTags().get(0).equals("一路乐提供")) {
            wechatIdSpannable.setSpan(new TicketTagsSpan(getActivity(), ticket.getTags().get(0), R.drawable.ticket_tag_yilule), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            wechatIdSpannable.setSpan(new TicketTagsSpan(getActivity(), ticket.getTags().get(0), 0), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.append(wechatIdSpannable);

        // A separate SpannableString carries the SMS entry badge.
        // The SMS entry badge follows the first tag, separated by a space.
        if (ticket.getPassExchangeVoucherType().equals("SMS")) {
            SpannableString smsSpannable = new SpannableString("凭短信入园");
            smsSpannable.setSpan(new TicketTagsSpan(getActivity(), "凭短信入园", 0), 0, smsSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append(" ");
            span.append(smsSpannable);
        }

        TextView btn_consult = (TextView) view.findViewById(R.id.btn_consult);
        btn_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLogin()) {
                } else {
                }
            }
        });

        return view;
    }

    /**
     * Builds a recommended ticket row in the same layout. It has no offer badges, queue count, SMS
     * badge or source check: booking always opens the in-app order screen, and the description
     * always opens the explanation screen.
     */
    public View addDeviceTab(LinearLayout layout, final VenueDetail.RecommendTicket item) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_layout_item, layout, false);
        layout.addView(view);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(item.getTicketName());
        TextView span = (TextView) view.findViewById(R.id.span);

        TextView price = (TextView) view.findViewById(R.id.price);
        price.setText(item.getPrice());
        TextView retailprice = (TextView) view.findViewById(R.id.retailprice);
        TextView ticket_desc = (TextView) view.findViewById(R.id.ticket_desc);
        View booking_view = view.findViewById(R.id.booking_view);
        View desc_view = view.findViewById(R.id.desc_view);

        // The struck-through retail price and the booking description appear only when non-empty,
        // as in the TicketInfo row.
        if (!TextUtils.isEmpty(item.getRetailPrice())) {
            retailprice.setText("￥" + item.getRetailPrice());
            retailprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (!TextUtils.isEmpty(item.getBookDesc())) {
            ticket_desc.setVisibility(View.VISIBLE);
            ticket_desc.setText(item.getBookDesc());
        }

        booking_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLogin()) {
                    Intent intent = new Intent(getActivity(), TicketOrderActivity.class);
                    intent.putExtra("extra_id", item.getId());
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(getActivity(), UserActivity.class), 0);
                }
            }
        });

        desc_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), TicketExplainActivity.class);
                i.putExtra(TicketExplainActivity.EXTRA_COMMODITY_ID, item.getId());
                startActivity(i);
            }

        });


        span.setText("");

        // The same first-tag rule applies: the tag list must hold at least one entry.
        SpannableString wechatIdSpannable = new SpannableString(item.getTags().get(0));
        int length = wechatIdSpannable.length();
        if (item.getTags().get(0).equals("一路乐提供")) {
            wechatIdSpannable.setSpan(new TicketTagsSpan(getActivity(), item.getTags().get(0), R.drawable.ticket_tag_yilule), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            wechatIdSpannable.setSpan(new TicketTagsSpan(getActivity(), item.getTags().get(0), 0), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.append(wechatIdSpannable);

        TextView btn_consult = (TextView) view.findViewById(R.id.btn_consult);

        btn_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }


    /**
     * Adds one offer badge row into a ticket row's discount container: a short kind marker on the
     * left and its detail text beside it.
     */
    public View addDeviceTab(LinearLayout layout, String title, String number) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_dis_item, layout, false);
        layout.addView(view);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView detail = (TextView) view.findViewById(R.id.detail);
        type.setText(title);
        detail.setText(number);
        return view;
    }

    /**
     * Relies on ticketGroup and its coordinate, which exist only after the detail response has
     * arrived.
     */
    @OnClick(R.id.location_layout)
    public void clickLocation(View view) {
        DeviceUtils.startMapForLoc(getActivity(), ticketGroup.getCoordinate().getLat(), ticketGroup.getCoordinate().getLng(), ticketGroup.getLocationName());
    }

    @OnClick(R.id.camera_text)
    public void clickCamera(View view) {
        // Passes the venue JSON, which is null if the detail has not arrived yet.
        Intent intent = new Intent(getActivity(), TourExplainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_data", tourExplainData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Switches the recommended list between VISIBLE and GONE.
     */
    @OnClick(R.id.select_title)
    public void clickSelectTitle(View view) {
        if (select_ticket_layout.getVisibility() == View.VISIBLE) {
            select_ticket_layout.setVisibility(View.GONE);
        } else if (select_ticket_layout.getVisibility() == View.GONE) {
            select_ticket_layout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void scrollByListView(NestedScrollView scrollView) {

        // Clamps the scroll offset into 0..255: 100 gives alpha 100, 400 gives 255, and a negative
        // overscroll gives 0.
        int scrollY = scrollView.getScrollY();

        int alpha = 0;
        if (scrollY <= 255) {
            alpha = scrollY;
        } else {
            alpha = 255;
        }

        if (alpha < 0) {
            alpha = 0;
        }
        setActionBarAlpha(alpha);
    }

    /**
     * 图片翻页监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // When a page change settles, the pending advance is removed and a new one is posted 5
            // s later, so a manual swipe restarts the countdown and the automatic loop continues.
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                autoScrollHandler.removeMessages(MSG_SCROLL);
                if (imageAdapter.getCount() != 1) { // 只有一张图片时不自动翻页
                    autoScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, 5000);
                }
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
        }
    };
}
