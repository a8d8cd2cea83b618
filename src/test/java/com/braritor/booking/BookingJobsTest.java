/*
 * Drives the app's booking flows end to end under Robolectric, one test per flow. Each test logs
 * in, starts a product page or order form with an id extra, and waits on the condition it names
 * until loaded content shows. It then taps views found by id or by text and follows each started
 * page through AppHarness.startNext. After submitting, most tests fetch the account's latest order
 * from the harness server and compare its fields with what the form showed. The private helpers
 * find views, priced calendar days, the title bar's menu and that latest order, and the @After
 * method clears the PayTask result and ToastUtils' repeating toast before the next test.
 */
package com.braritor.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.braritor.booking.BookingTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braritor.AppHarness;
import com.braritor.communal.util.ToastUtils;
import com.braritor.http.RestAdapter;
import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.braritor.base.AppConfig;
import com.braritor.communal.pay.activity.OrderPlayActivity;
import com.braritor.communal.pay.activity.OrderSuccessActivity;
import com.braritor.map.activity.FoodOrderActivity;
import com.braritor.map.activity.HotelDetailActivity;
import com.braritor.map.activity.IntegrationActivity;
import com.braritor.map.activity.NovelMapActivity;
import com.braritor.map.activity.WebActivity;
import com.braritor.map.bean.RecommendItem;
import com.braritor.map.dialog.ShareDialog;
import com.braritor.map.view.PreCouponView;
import com.braritor.my.country.Country;
import com.braritor.map.activity.LineDetailActivity;
import com.braritor.map.activity.NewnessPlayDetailsActivity;
import com.braritor.map.activity.RestaurantDetailActivity;
import com.braritor.map.activity.TicketActivity;
import com.braritor.map.activity.TicketOrderActivity;
import com.braritor.yj_ecopark.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The booking jobs as a user reaches them from the home map's products, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    /** J1: the ticket page shows the venue's ticket groups, also once recreated; booking a ticket opens its order form. */
    @Test
    public void ticketPageListsTicketsAndBooks() throws Exception {
        // The returned account is not needed here, because this test places no order.
        login("1380");
        // The venue id goes in as an int extra, while the order form started from this page
        // receives its ticket id as a String.
        Activity page = AppHarness.start(TicketActivity.class, new Intent().putExtra("extra_id", 1001).putExtra("LocationId", 1));
        AppHarness.waitFor("the venue's tickets", () -> AppHarness.texts(root(page)).contains("翠湖生态园成人票"));
        assertEquals("翠湖生态园", ((TextView) page.findViewById(R.id.ticket_location_name)).getText().toString());
        // Index 0 is the first booking button in view order, and the assertions below tie it to
        // the ticket with id "5001".
        click(views(root(page), R.id.booking_view).get(0));
        // getNextStartedActivity removes the intent from the shadow's queue, so the next
        // startNext(page) after the camera_text tap sees that tap's intent rather than this one.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TicketOrderActivity.class.getName(), next.getComponent().getClassName());
        // The ticket id is compared as a String extra, unlike the int venue id the page itself was
        // started with.
        assertEquals("5001", next.getStringExtra("extra_id"));

        click(page.findViewById(R.id.camera_text));
        Activity explain = AppHarness.startNext(page);
        AppHarness.waitFor("the venue's explanation", () -> AppHarness.texts(root(explain)).contains("翠湖生态园门票含园内全部步道与生态展馆。"));

        // A new controller built from the same intent runs setup and then recreate, which destroys
        // the activity and builds it again with its saved state, as happens on a configuration
        // change.
        TicketActivity recreated = Robolectric.buildActivity(TicketActivity.class, page.getIntent()).setup().recreate().get();
        AppHarness.waitFor("the recreated page's tickets", () -> AppHarness.texts(root(recreated)).contains("翠湖生态园成人票"));
        // Exactly one fragment in R.id.content means the recreated page did not stack a second
        // content fragment over the one restored from saved state.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.content).count());
    }

    /** J2, J3: a date picked on the price calendar prices the order; the order for N people reaches the server. */
    @Test
    public void ticketOrderWithCalendarDateReachesTheServer() throws Exception {
        // The account id is kept so that lastOrder can pick out this account's order after
        // submitting.
        String account = login("1380");
        Activity order = AppHarness.start(TicketOrderActivity.class, new Intent().putExtra("extra_id", "5001"));
        AppHarness.waitFor("the ticket's prices", () -> text(order, R.id.name).equals("翠湖生态园成人票"));

        click(order.findViewById(R.id.choose_time_layout));
        Activity calendar = AppHarness.startNext(order);
        // More than three priced days must be present, so index 2 below is present and the prices
        // have loaded.
        AppHarness.waitFor("the calendar's prices", () -> pricedDays(calendar).size() > 3);
        TextView day = pricedDays(calendar).get(2);
        // The price is read from the calendar_status view in the same cell as the day, before the
        // tap changes anything.
        String dayPrice = ((TextView) ((ViewGroup) day.getParent()).findViewById(R.id.calendar_status)).getText().toString();
        click(day);
        click(withText(root(calendar), "下一步"));
        // After "下一步" the calendar is finishing, so the choice has already gone back to the order
        // form.
        assertTrue(calendar.isFinishing());
        // The cell shows the price with a "￥" prefix and the form shows the bare number: a cell
        // reading "￥40" must leave "40" in the price field.
        assertEquals("￥" + text(order, R.id.price), dayPrice);
        // The date text is captured so it can be matched against the date the server receives.
        String date = text(order, R.id.choose_time);

        // One tap on btn_max raises the count from 1 to 2, which is why the server must see a
        // number of 2. Only one traveller row is filled in below.
        click(order.findViewById(R.id.btn_max));
        // The coupon appears after the count changes, so waiting here makes the total read below
        // include it.
        AppHarness.waitFor("the coupon", () -> text(order, R.id.coupon).length() > 0);
        ((TextView) order.findViewById(R.id.username)).setText("张三");
        ((TextView) order.findViewById(R.id.user_phone)).setText("13800138000");
        // The first child of travel_info_layout is the first traveller's row, which holds its own
        // name and code fields.
        View traveller = ((ViewGroup) order.findViewById(R.id.travel_info_layout)).getChildAt(0);
        ((TextView) traveller.findViewById(R.id.name)).setText("李四");
        ((TextView) traveller.findViewById(R.id.code)).setText("11010519491231002X");
        // The total shown before submitting is the value that the server's amount must equal.
        String shown = text(order, R.id.count_price);
        click(order.findViewById(R.id.submit));
        AppHarness.waitFor("the pay screen", () -> AppHarness.texts(root(order)).contains("订单支付"));

        // lastOrder returns this account's most recent order in the server's list.
        Map<String, Object> placed = lastOrder(account);
        assertEquals("5101", placed.get("priceTypeId"));
        assertEquals(date, placed.get("date"));
        assertEquals(2, ((Number) placed.get("number")).intValue());
        assertEquals("张三", placed.get("linkName"));
        // The server's amount is a number and the shown total is text, so both are compared as
        // doubles within 0.001.
        assertEquals(Double.parseDouble(shown), ((Number) placed.get("amount")).doubleValue(), 0.001);
        // After submitting, the price field under the order activity holds the total that was
        // shown, not the unit price read at the calendar step.
        assertEquals(shown, text(order, R.id.price));
    }

    /** J4, J5, J6: the hotel page lists its rooms; a room's stay dates on the calendar lead to its order form, which books it. */
    @Test
    public void hotelRoomBookedForPickedStay() throws Exception {
        String account = login("1380");
        Activity page = AppHarness.start(HotelDetailActivity.class, new Intent().putExtra("extra_id", "2001").putExtra("LocationId", 1));
        AppHarness.waitFor("the hotel's rooms", () -> AppHarness.texts(root(page)).contains("湖景大床房"));
        assertEquals("翠湖湖景酒店", text(page, R.id.hotel_name));
        // The submit buttons inside choose_layout belong to the rooms, and index 0 books the first
        // room.
        click(views(page.findViewById(R.id.choose_layout), R.id.submit).get(0));
        Activity calendar = AppHarness.startNext(page);
        // The calendar is given the room's id "2101", not the hotel's id "2001".
        assertEquals("2101", calendar.getIntent().getStringExtra("extra_id"));
        // More than five priced days are needed so that indices 1 and 3 both exist.
        AppHarness.waitFor("the room's prices", () -> pricedDays(calendar).size() > 5);
        // The first tap sets the check-in day and the second sets check-out. The two-night
        // assertions rely on priced days 1 and 3 being two days apart.
        click(pricedDays(calendar).get(1));
        click(pricedDays(calendar).get(3));
        // Runs main-looper tasks posted within the next 600 ms, so a delayed move to the order
        // form has happened before startNext reads it.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Activity order = AppHarness.startNext(calendar);
        // room_tab gets one child per night, so two children confirm the stay from day 1 to day 3.
        AppHarness.waitFor("the stay's nights", () -> ((ViewGroup) order.findViewById(R.id.room_tab)).getChildCount() == 2);

        AppHarness.waitFor("the coupon", () -> text(order, R.id.coupon).length() > 0);
        ((TextView) order.findViewById(R.id.user_1)).setText("王五");
        ((TextView) order.findViewById(R.id.user_phone)).setText("13800138000");
        String shown = text(order, R.id.count_price);
        click(order.findViewById(R.id.submit));
        AppHarness.waitFor("the pay screen", () -> AppHarness.texts(root(order)).contains("订单支付"));
        Map<String, Object> placed = lastOrder(account);
        // The server receives the room's id as a String, the same value the calendar was given.
        assertEquals("2101", placed.get("roomId"));
        assertEquals(2, ((Number) placed.get("nights")).intValue());
        assertEquals(Double.parseDouble(shown), ((Number) placed.get("amount")).doubleValue(), 0.001);
    }

    /** J7, J8, J9: the restaurant page lists its packages; a package's page leads to the food order, which reaches the server. */
    @Test
    public void restaurantPackageOrdered() throws Exception {
        String account = login("1380");
        Activity page = AppHarness.start(RestaurantDetailActivity.class, new Intent().putExtra("extra_id", "3001"));
        AppHarness.waitFor("the restaurant's packages", () -> AppHarness.texts(root(page)).contains("双人湖鲜套餐"));
        // withText finds the package name's TextView. clickable then climbs to the row that holds
        // the tap listener, because the text itself may have none.
        click(clickable(withText(page.findViewById(R.id.choose_layout), "双人湖鲜套餐")));
        Activity pack = AppHarness.startNext(page);
        // The package page is given the package's id, not the restaurant's id "3001".
        assertEquals("3101", pack.getIntent().getStringExtra("extra_id"));
        AppHarness.waitFor("the package's menu", () -> AppHarness.texts(root(pack)).contains("清蒸湖鱼"));
        click(pack.findViewById(R.id.submit));
        Activity order = AppHarness.startNext(pack);
        // A single package is priced at "168" on this form.
        AppHarness.waitFor("the package's price", () -> text(order, R.id.tv_price).equals("168"));
        click(order.findViewById(R.id.btn_max));
        // One tap of btn_max takes the count in num_edit from 1 to 2.
        assertEquals("2", text(order, R.id.num_edit));
        AppHarness.waitFor("the coupon", () -> text(order, R.id.coupon).length() > 0);
        // This form shows its total in count_prices, not count_price as the ticket form does.
        String shown = text(order, R.id.count_prices);
        click(order.findViewById(R.id.submit));
        AppHarness.waitFor("the pay screen", () -> AppHarness.texts(root(order)).contains("订单支付"));
        Map<String, Object> placed = lastOrder(account);
        assertEquals("3101", placed.get("packageId"));
        assertEquals(2, ((Number) placed.get("number")).intValue());
        assertEquals(Double.parseDouble(shown), ((Number) placed.get("amount")).doubleValue(), 0.001);
    }

    /** J10, J11, J12: the route page lists its packages and shows each day's text as text; a departure date leads to the route order, which reaches the server. */
    @Test
    public void routeBookedForDepartureDate() throws Exception {
        String account = login("1380");
        Activity page = AppHarness.start(LineDetailActivity.class, new Intent().putExtra("extra_id", "4001").putExtra("LocationId", 1));
        // Two submit buttons mean both of the route's packages have been listed.
        AppHarness.waitFor("the route's packages", () -> views(root(page), R.id.submit).size() == 2);
        assertTrue(AppHarness.texts(root(page)).contains("翠湖一日深度游"));
        // The day-by-day text reaches the WebView as its last loaded content, so the shadow
        // reports it there.
        String days = shadowOf((WebView) page.findViewById(R.id.introduce_web)).getLastLoadedUrl();
        // The "<" in "<3公里" must arrive escaped as "&lt;", so the WebView shows it as text instead
        // of reading it as the start of a tag.
        assertTrue(days, days.contains("环湖游览（步行&lt;3公里）并登观鸟台"));
        // Index 1 is the second package, which matches the priceTypeId "4102" checked on the
        // server.
        click(views(root(page), R.id.submit).get(1));
        Activity calendar = AppHarness.startNext(page);
        AppHarness.waitFor("the departure days", () -> pricedDays(calendar).size() > 1);
        click(pricedDays(calendar).get(0));
        click(withText(root(calendar), "下一步"));
        Activity order = AppHarness.startNext(calendar);
        // Waiting on both the price and the name ensures the order form has the chosen package's
        // data, not defaults.
        AppHarness.waitFor("the route's price", () -> text(order, R.id.price).equals("98") && text(order, R.id.name).equals("翠湖一日深度游"));
        ((TextView) order.findViewById(R.id.username)).setText("张三");
        ((TextView) order.findViewById(R.id.user_phone)).setText("13800138000");
        View traveller = ((ViewGroup) order.findViewById(R.id.travel_info_layout)).getChildAt(0);
        ((TextView) traveller.findViewById(R.id.name)).setText("李四");
        ((TextView) traveller.findViewById(R.id.code)).setText("11010519491231002X");
        ((CheckBox) order.findViewById(R.id.notice_checkbox)).setChecked(true);
        // The notice checkbox is ticked just before submitting, along with the contact and
        // traveller fields.
        click(order.findViewById(R.id.submit));
        AppHarness.waitFor("the pay screen", () -> AppHarness.texts(root(order)).contains("订单支付"));
        Map<String, Object> placed = lastOrder(account);
        assertEquals("4102", placed.get("priceTypeId"));
        // The count is never raised on this form, so the price field still holds the single unit
        // price of "98".
        assertEquals(text(order, R.id.price), "98");
        // With one traveller at 98, the server's amount is 98.
        assertEquals(98, ((Number) placed.get("amount")).doubleValue(), 0.001);
    }

    /** J13, J14, J15: the play page's package chooser leads to its date, then the order for adults and children. */
    @Test
    public void playOrderedForAdultsAndChildren() throws Exception {
        String account = login("1380");
        Activity page = AppHarness.start(NewnessPlayDetailsActivity.class, new Intent().putExtra("extra_id", "6001"));
        AppHarness.waitFor("the play", () -> AppHarness.texts(root(page)).contains("湿地夜观萤火虫"));
        assertEquals("预订", text(page, R.id.submit));
        // On this page the booking button opens the in-page package chooser instead of starting
        // another page.
        click(page.findViewById(R.id.submit));
        ListView packages = (ListView) page.findViewById(R.id.package_listview);
        assertEquals(View.VISIBLE, page.findViewById(R.id.package_layout).getVisibility());
        // The item click passes a null view and id 0, so the chooser's listener must work from the
        // position alone.
        packages.performItemClick(null, 0, 0);
        Activity calendar = AppHarness.startNext(page);
        AppHarness.waitFor("the play's days", () -> pricedDays(calendar).size() > 1);
        click(pricedDays(calendar).get(1));
        Activity order = AppHarness.startNext(calendar);
        // The price must be non-empty and not "0", which rules out the form's initial value before
        // the package prices arrive.
        AppHarness.waitFor("the package's prices", () -> text(order, R.id.tv_price).length() > 0 && !text(order, R.id.tv_price).equals("0"));
        // Tapping the date reopens the calendar from the order form, so the date picked on the
        // first calendar can be replaced.
        click(order.findViewById(R.id.choose_time));
        Activity otherDay = AppHarness.startNext(order);
        AppHarness.waitFor("the play's days", () -> pricedDays(otherDay).size() > 3);
        click(pricedDays(otherDay).get(3));
        // Running the main looper lets the calendar's result and finish take effect before they
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(otherDay.isFinishing());
        String date = text(order, R.id.choose_time);
        // One tap on each button gives 2 adults and 1 child, which means the form starts at 1
        // adult and 0 children.
        click(order.findViewById(R.id.btn_max));
        click(order.findViewById(R.id.child_btn_max));
        // The coupon is checked through PreCouponView.getCoupon instead of the coupon text.
        AppHarness.waitFor("the coupon", () -> ((PreCouponView) order.findViewById(R.id.coupon_layout)).getCoupon() != null);
        ((TextView) order.findViewById(R.id.username)).setText("张三");
        ((TextView) order.findViewById(R.id.user_phone)).setText("13800138000");
        View traveller = ((ViewGroup) order.findViewById(R.id.travel_info_layout)).getChildAt(0);
        ((TextView) traveller.findViewById(R.id.name)).setText("李四");
        ((TextView) traveller.findViewById(R.id.code)).setText("11010519491231002X");
        String shown = text(order, R.id.count_price);
        click(order.findViewById(R.id.submit));
        AppHarness.waitFor("the pay screen", () -> AppHarness.texts(root(order)).contains("订单支付"));
        Map<String, Object> placed = lastOrder(account);
        assertEquals("6101", placed.get("packageId"));
        assertEquals(date, placed.get("date"));
        // Priced day 3 must fall three days after today. This holds only if the calendar's priced
        // days start today and run without gaps.
        assertEquals(LocalDate.now().plusDays(3).toString(), date);
        assertEquals(2, ((Number) placed.get("numOfAdult")).intValue());
        assertEquals(1, ((Number) placed.get("numOfChildren")).intValue());
        assertEquals(Double.parseDouble(shown), ((Number) placed.get("amount")).doubleValue(), 0.001);
    }

    /** J16: the first usable coupon is applied to the ticket order; dropping it ("不使用") orders at the full total. */
    @Test
    public void couponAppliedThenDropped() throws Exception {
        String account = login("1380");
        Activity order = AppHarness.start(TicketOrderActivity.class, new Intent().putExtra("extra_id", "5001"));
        AppHarness.waitFor("the ticket's prices", () -> text(order, R.id.name).equals("翠湖生态园成人票"));
        click(order.findViewById(R.id.btn_max));
        // The coupon text gives a 10 deduction usable from a total of 100.
        AppHarness.waitFor("the coupon applied", () -> text(order, R.id.coupon).equals("抵10元,满100可用"));
        // gross is twice the unit price, because btn_max raised the count to 2.
        int gross = 2 * Integer.parseInt(text(order, R.id.price));
        // A gross of 200 or more loses a further 20 before the coupon applies. A unit price of 120
        // gives a gross of 240, a total of 220 and a shown 210, while a unit price of 40 gives a
        // gross of 80, which stays 80 and is shown as 70.
        int total = gross >= 200 ? gross - 20 : gross;
        assertEquals(String.valueOf(total - 10), text(order, R.id.count_price));

        // Tapping the coupon row shows a list of coupons on the same form, whose ListView is then
        // found by id.
        click(order.findViewById(R.id.coupon_layout));
        ListView coupons = (ListView) order.findViewById(R.id.listview);
        // The last entry in the coupon list is the one that drops the coupon.
        coupons.performItemClick(null, coupons.getAdapter().getCount() - 1, 0);
        click(order.findViewById(R.id.coupon_submit));
        assertEquals("不使用", text(order, R.id.coupon));
        // Without the coupon the shown total goes back to total, which is 10 more than before.
        assertEquals(String.valueOf(total), text(order, R.id.count_price));

        ((TextView) order.findViewById(R.id.username)).setText("张三");
        ((TextView) order.findViewById(R.id.user_phone)).setText("13800138000");
        View traveller = ((ViewGroup) order.findViewById(R.id.travel_info_layout)).getChildAt(0);
        ((TextView) traveller.findViewById(R.id.name)).setText("李四");
        ((TextView) traveller.findViewById(R.id.code)).setText("11010519491231002X");
        click(order.findViewById(R.id.submit));
        AppHarness.waitFor("the pay screen", () -> AppHarness.texts(root(order)).contains("订单支付"));
        Map<String, Object> placed = lastOrder(account);
        // With no coupon the order carries no couponId, so the key is absent or null.
        assertEquals(null, placed.get("couponId"));
        assertEquals(total, ((Number) placed.get("amount")).doubleValue(), 0.001);
    }

    /** J17: a saved contact and a calling code fill the order form; the contact is kept after ordering. */
    @Test
    public void savedContactAndCallingCodeFillTheOrder() throws Exception {
        String account = login("1380");
        // blockingFirst waits for the address call to answer, so the contact exists before the
        // order form loads. The two contacts are added in order, and the first one becomes the
        // default.
        RestAdapter.getAdapter().getRestMethod().addShippingAddress(account, "赵六", "13900139000", " ", "+86", "", 0).blockingFirst();
        RestAdapter.getAdapter().getRestMethod().addShippingAddress(account, "周八", "13700137000", " ", "+86", "", 0).blockingFirst();
        // Ticket "5002" is used, and the form's name is checked against it below.
        Activity order = AppHarness.start(TicketOrderActivity.class, new Intent().putExtra("extra_id", "5002"));
        // The default contact is the first one saved, "赵六", rather than the newest.
        AppHarness.waitFor("the default contact", () -> text(order, R.id.username).equals("赵六")
                && text(order, R.id.name).equals("翠湖生态园儿童票"));
        assertEquals("13900139000", text(order, R.id.user_phone));

        click(order.findViewById(R.id.use_contact));
        Activity contacts = AppHarness.startNext(order);
        AppHarness.waitFor("the saved contacts", () -> AppHarness.texts(root(contacts)).contains("周八"));
        // The contact list is the first child of the contacts page's R.id.content.
        ListView list = (ListView) ((ViewGroup) contacts.findViewById(R.id.content)).getChildAt(0);
        // Position 1 is the second saved contact, "周八".
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a contact finishes the list page and fills the order form with its name and
        // phone.
        assertTrue(contacts.isFinishing());
        assertEquals("周八", text(order, R.id.username));
        assertEquals("13700137000", text(order, R.id.user_phone));

        click(order.findViewById(R.id.choose_country));
        Activity countries = AppHarness.startNext(order);
        // StickyListHeadersListView wraps the real list, so the tap below goes to getWrappedList
        // while items are read from the wrapper's adapter.
        StickyListHeadersListView countryList = (StickyListHeadersListView) countries.findViewById(R.id.city_list);
        // The adapter must exist and hold more than five countries, so position 5 is valid.
        AppHarness.waitFor("the countries", () -> countryList.getAdapter() != null && countryList.getAdapter().getCount() > 5);
        Country picked = (Country) countryList.getAdapter().getItem(5);
        countryList.getWrappedList().performItemClick(null, 5, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The form shows the calling code with a "+" added in front.
        assertEquals("+" + picked.getCallingcode(), text(order, R.id.choose_country));

        ((TextView) order.findViewById(R.id.username)).setText("孙七");
        // The contact name was edited to "孙七" just before submitting, so the order carries a
        // contact that was never saved.
        click(order.findViewById(R.id.submit));
        AppHarness.waitFor("the pay screen", () -> AppHarness.texts(root(order)).contains("订单支付"));
        // The server gets the calling code without the "+".
        assertEquals(picked.getCallingcode(), lastOrder(account).get("contactPhoneAreaCode"));
        // After the order, "孙七" appears among the account's saved addresses on the server.
        AppHarness.waitFor("the contact kept", () -> AppHarness.server().addresses(account).toString().contains("孙七"));
    }

    /** J18, J19, J21: a paid order is reported to the server; the result page shows it (an unpaid one, the server's refusal) and opens a recommended product. */
    @Test
    public void paidOrderShowsResultAndRecommendations() throws Exception {
        String account = login("1380");
        // Places the restaurant package order and returns with the pay step showing.
        Activity order = foodOrderOnPayScreen();
        Map<String, Object> placed = lastOrder(account);
        // The result page is opened directly for the still-unpaid order, with "Commodity" as its
        // type.
        Activity unpaid = AppHarness.start(OrderSuccessActivity.class, new Intent().putExtra("extra_id", (String) placed.get("orderId")).putExtra("extra_type", "Commodity"));
        // The server refuses an unpaid order, and the page reports this as the "订单未支付" toast.
        AppHarness.waitFor("the server's refusal", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the result page stays open instead of closing.
        assertFalse(unpaid.isFinishing());
        // The amount is read before paying, so it can be compared on the result page.
        String amount = text(order, R.id.price);
        // PayTask is given a static result that later pay calls receive. Its JSON names this
        // order's id as out_trade_no, so the reported payment matches the order. reset() clears
        // this result after the test.
        PayTask.setResult("9000", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\""
                + placed.get("orderId") + "\",\"trade_no\":\"2026121300001\"}}");
        click(order.findViewById(R.id.alipay_layout));
        // peekNextStartedActivity leaves the intent queued, so startNext below can still start the
        // result page from it.
        AppHarness.waitFor("the result page", () -> shadowOf(order).peekNextStartedActivity() != null);
        // Paying marks the order as paid on the server before the result page opens.
        assertEquals(Boolean.TRUE, lastOrder(account).get("paid"));

        Activity result = AppHarness.startNext(order);
        assertEquals(OrderSuccessActivity.class, result.getClass());
        GridView grid = (GridView) result.findViewById(R.id.order_gridview);
        // The recommendations arrive after the result page has started, so the grid is empty until
        // then.
        AppHarness.waitFor("the recommendations", () -> grid.getAdapter().getCount() > 0);
        assertTrue(text(result, R.id.name).contains("双人湖鲜套餐"));
        assertEquals(amount, text(result, R.id.price));
        // The loop keeps the last recommended item of type "Commodity", since it never breaks out
        // early.
        int ticket = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("Commodity".equals(((RecommendItem) grid.getAdapter().getItem(i)).getProductType())) {
                ticket = i;
            }
        }
        grid.performItemClick(null, ticket, grid.getAdapter().getItemId(ticket));
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), next.getComponent().getClassName());
        // A ticket recommendation opens the ticket page with an int venue id of 1001.
        assertEquals(1001, next.getIntExtra("extra_id", 0));
    }

    /** J20: the ticket and hotel pages' share menu opens the share sheet, whose poster carries the page's share data. */
    @Test
    public void productPagesShared() throws Exception {
        login("1380");
        Activity ticket = AppHarness.start(TicketActivity.class, new Intent().putExtra("extra_id", 1001));
        AppHarness.waitFor("the venue", () -> text(ticket, R.id.ticket_location_name).equals("翠湖生态园"));
        // menu finds the title bar's last view, which opens the share sheet.
        click(menu(ticket));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
        // photoTitle is a private field of ShareDialog, so reflection with setAccessible is needed
        // to read it.
        Field posterTitle = ShareDialog.class.getDeclaredField("photoTitle");
        posterTitle.setAccessible(true);
        // A non-null poster title means the share data has loaded into the sheet.
        AppHarness.waitFor("the share data", () -> posterTitle.get(sheet) != null);
        // tv_piiic starts the poster page, which takes its title and price from the sheet.
        click(sheet.findViewById(R.id.tv_piiic));
        Intent poster = shadowOf(ticket).getNextStartedActivity();
        assertEquals("翠湖生态园", poster.getStringExtra("extra_title"));
        assertEquals("40", poster.getStringExtra("extra_price"));

        // The hotel is started without a LocationId extra, unlike in the booking test.
        Activity hotel = AppHarness.start(HotelDetailActivity.class, new Intent().putExtra("extra_id", "2001"));
        AppHarness.waitFor("the hotel", () -> text(hotel, R.id.hotel_name).equals("翠湖湖景酒店"));
        click(menu(hotel));
        // The latest dialog is now the hotel page's share sheet.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_piiic));
        poster = shadowOf(hotel).getNextStartedActivity();
        assertEquals("翠湖湖景酒店", poster.getStringExtra("extra_title"));
        assertEquals("300", poster.getStringExtra("extra_price"));
    }

    /** J21, J22, J23: the hotel page's nearby product, top comment (and writing one), address and phone. */
    @Test
    public void hotelPageNearbyCommentsAndPlace() throws Exception {
        login("1380");
        Activity page = AppHarness.start(HotelDetailActivity.class, new Intent().putExtra("extra_id", "2001"));
        // The nearby products and the top comment load separately, so the wait covers both.
        AppHarness.waitFor("the nearby products and comment", () -> ((ViewGroup) page.findViewById(R.id.nearby_layout)).getChildCount() > 0
                && AppHarness.texts(root(page)).contains("推窗就是湖景，早餐也很丰富，下次还来。"));
        // The first nearby product here is the restaurant "3001", which opens its detail page.
        click(((ViewGroup) page.findViewById(R.id.nearby_layout)).getChildAt(0));
        Intent nearby = shadowOf(page).getNextStartedActivity();
        assertEquals(RestaurantDetailActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("3001", nearby.getStringExtra("extra_id"));

        click(page.findViewById(R.id.bus_phone));
        // The phone button starts a dial intent with a tel: URI.
        assertEquals("tel:09330000001", shadowOf(page).getNextStartedActivity().getDataString());
        click(page.findViewById(R.id.bus_location));
        // The location button starts a geo: URI beginning with the hotel's coordinates.
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("geo:35.1756,106.8768"));
        ((TextureMapView) page.findViewById(R.id.novel_mapview)).getMap().performMapClick(new LatLng(35.17, 106.87));
        // A tap on the map opens the map page at the hotel's own position, 35.1756, not at the
        // tapped point 35.17.
        Intent pin = shadowOf(page).getNextStartedActivity();
        assertEquals(NovelMapActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(35.1756, pin.getDoubleExtra("lat", 0), 1e-6);

        click(page.findViewById(R.id.write_comment));
        Activity write = AppHarness.startNext(page);
        // The write page receives an int extra_data of 45 from the hotel page.
        assertEquals(45, write.getIntent().getIntExtra("extra_data", 0));
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(4);
        ((TextView) write.findViewById(R.id.edit_content)).setText("湖景房很安静，服务也周到，值得再来。");
        // The "发表" button sends the rating and the text to the server.
        click(withText(root(write), "发表"));
        // The new comment must show up in the server's stored comments.
        AppHarness.waitFor("the comment stored", () -> AppHarness.server().comments().toString().contains("湖景房很安静"));
    }

    /** J24: the ticket explanation, the package details and the booking protocol pages. */
    @Test
    public void explanationAndProtocolPages() throws Exception {
        login("1380");
        Activity order = AppHarness.start(TicketOrderActivity.class, new Intent().putExtra("extra_id", "5001"));
        AppHarness.waitFor("the ticket's prices", () -> text(order, R.id.name).equals("翠湖生态园成人票"));
        click(order.findViewById(R.id.details));
        Activity explain = AppHarness.startNext(order);
        // "可订今日票" and "凭短信入园" are lines of the ticket's explanation.
        AppHarness.waitFor("the explanation", () -> AppHarness.texts(root(explain)).contains("可订今日票"));
        assertTrue(AppHarness.texts(root(explain)).contains("凭短信入园"));
        // The protocol row starts a web page whose address is passed in extra_url.
        click(order.findViewById(R.id.ll_user_procotol));
        assertEquals("http://www.travel-app.example/lineApp/orderFillInContent.htm",
                shadowOf(order).getNextStartedActivity().getStringExtra("extra_url"));

        Activity food = AppHarness.start(FoodOrderActivity.class, new Intent().putExtra("extra_id", "3101"));
        AppHarness.waitFor("the package", () -> text(food, R.id.tv_price).equals("168"));
        // order_detail opens the package's details page, which lists the dishes in its menu.
        click(food.findViewById(R.id.order_detail));
        Activity details = AppHarness.startNext(food);
        AppHarness.waitFor("the package's menu", () -> AppHarness.texts(root(details)).contains("清蒸湖鱼"));
    }

    /** my-communal J19: the web page's JS bridge opens the points page and pays an order through the pay screen. */
    @Test
    public void webPageBridgeOpensPointsAndPays() throws Exception {
        login("1380");
        // The web page's address is built from AppConfig.M_SITE_ADDR.
        Activity web = AppHarness.start(WebActivity.class, new Intent().putExtra("extra_url", AppConfig.M_SITE_ADDR + "/points.html"));
        // first searches the view tree depth first and returns the first WebView it meets.
        WebView view = (WebView) first(root(web), WebView.class);
        // "payObj" is the name under which the page's JavaScript object was added to the WebView.
        Object bridge = shadowOf(view).getJavascriptInterface("payObj");
        // getMethod finds public methods, but the object's class may not be public, so
        // setAccessible is needed before invoke.
        Method points = bridge.getClass().getMethod("gotoHowToMakePoints");
        points.setAccessible(true);
        points.invoke(bridge);
        // Running the main looper lets anything the bridge posted there run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IntegrationActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        Method pay = bridge.getClass().getMethod("Pay", String.class, String.class, String.class, String.class);
        pay.setAccessible(true);
        // The arguments are the order id, name, price and type, and the pay page then shows the
        // name and price.
        pay.invoke(bridge, "O999", "积分商品", "12", "Commodity");
        shadowOf(Looper.getMainLooper()).idle();
        Activity payScreen = AppHarness.startNext(web);
        // The bridge's Pay call opens OrderPlayActivity as the pay screen.
        assertEquals(OrderPlayActivity.class, payScreen.getClass());
        assertEquals("积分商品", text(payScreen, R.id.name));
        assertEquals("12", text(payScreen, R.id.price));
    }

    /** my-communal J19: the web page's 选择照片 hands the page the uploaded photo's address. */
    @Test
    public void webPageChoosesAPhotoAndGetsItsAddress() throws Exception {
        login("1380");
        Activity web = AppHarness.start(WebActivity.class, new Intent().putExtra("extra_url", AppConfig.M_SITE_ADDR + "/points.html"));
        WebView view = (WebView) first(root(web), WebView.class);
        Object bridge = shadowOf(view).getJavascriptInterface("payObj");
        Method choose = bridge.getClass().getMethod("choosePhoto", String.class);
        choose.setAccessible(true);
        // "onPhoto" names the page's JavaScript function that is called back with the uploaded
        // photo's address.
        choose.invoke(bridge, "onPhoto");
        com.braritor.communal.photo.activity.MultiImageActivity picker = (com.braritor.communal.photo.activity.MultiImageActivity) AppHarness.startNext(web);
        java.io.File photo = new java.io.File(web.getCacheDir(), "page.png");
        // ImageIO writes a real 8×8 PNG, so there is an actual image file for the picker to
        // upload.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        picker.onImageSelected(photo.getPath());
        // onMenuClick confirms the selection, and the upload starts after it.
        picker.onMenuClick();
        // String.valueOf turns a missing last URL into "null", so the check does not throw before
        // any URL has been loaded.
        AppHarness.waitFor("the photo's address", () -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith("javascript:onPhoto("));
        String url = shadowOf(view).getLastLoadedUrl();
        // The photo's address must be PIC_SERVER_ADDR followed by "/upload/", digits, "-page.png".
        // Pattern.quote keeps the dots and slashes in the server address literal in the regex.
        assertTrue(url, url.matches("javascript:onPhoto\\('" + java.util.regex.Pattern.quote(AppConfig.PIC_SERVER_ADDR) + "/upload/\\d+-page\\.png'\\)"));
    }

    // ---------------------------------------------------------------- helpers

    /** Back to the payment stand-in's unpaid answer; no app toast (ToastUtils repeats its own) left for the next test. */
    @After
    public void reset() {
        // PayTask's result is static, so it is cleared here, or a paid result would carry into the
        // next test.
        PayTask.setResult(null, null);
        // ToastUtils keeps showing its own toast again, so it is stopped here.
        ToastUtils.getInstance().stop();
    }

    /** Orders the restaurant's first package (as FoodOrderActivity is started by its package page) and returns on the pay screen. */
    private static Activity foodOrderOnPayScreen() {
        // The package is ordered at its default count of one, with no contact fields filled in.
        Activity order = AppHarness.start(FoodOrderActivity.class, new Intent().putExtra("extra_id", "3101"));
        // Waiting on both the price and the coupon means the total is complete before submitting.
        AppHarness.waitFor("the package and coupon", () -> text(order, R.id.tv_price).equals("168") && text(order, R.id.coupon).length() > 0);
        click(order.findViewById(R.id.submit));
        AppHarness.waitFor("the pay screen", () -> AppHarness.texts(root(order)).contains("订单支付"));
        return order;
    }

    /** The title bar's menu (the view after the title). */
    private static View menu(Activity activity) {
        // The bar is taken to be the parent of the view showing the activity's title, so the title
        // text must be unique in the tree.
        ViewGroup bar = (ViewGroup) withText(root(activity), activity.getTitle().toString()).getParent();
        // The last child of that bar is returned as the menu.
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    /**
     * Searches depth first in pre-order and counts the starting view itself. It returns the first
     * view of the given type, or null if there is none.
     */
    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Goes through all the server's orders and keeps the last one whose accountId matches. The
     * test fails here if the account has placed no order.
     */
    private static Map<String, Object> lastOrder(String account) {
        Map<String, Object> last = null;
        for (Map<String, Object> o : AppHarness.server().orders()) {
            if (account.equals(o.get("accountId"))) {
                last = o;
            }
        }
        assertNotNull("no order of " + account, last);
        return last;
    }

    /** The view itself or its nearest parent that handles taps. */
    private static View clickable(View view) {
        // Climbs while the view has no click listener. The loop stops at the top of the tree,
        // where the parent is no longer a View, so the root is returned if no view up the chain
        // has a listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The calendar's days that can be picked and show a price. */
    private static List<TextView> pricedDays(Activity calendar) {
        List<TextView> days = new ArrayList<>();
        for (View v : views(root(calendar), R.id.calendar_day)) {
            TextView status = (TextView) ((ViewGroup) v.getParent()).findViewById(R.id.calendar_status);
            // A day counts as priced only if it is enabled, has a tag and shows non-empty text in
            // its cell's calendar_status.
            if (v.isEnabled() && v.getTag() != null && status.getText().length() > 0) {
                days.add((TextView) v);
            }
        }
        // The days come back in the calendar's view order, which the tests' index picks rely on.
        return days;
    }
}
