/*
 * Robolectric tests of the booking screens: ticket, route, hotel, play and food orders and their
 * price calendars. Each test opens a screen through AppHarness with an Intent carrying its extras,
 * waits for the loaded data to appear in a view, then clicks buttons and compares totals,
 * quantities, toasts and dialogs with arithmetic worked out here from the shown prices. Orders
 * that reach the server are read back through AppHarness.server() and filtered by the account the
 * test logged in with. An empty list proves that a rejected form never submitted. The helpers at
 * the end submit a form and read its toast, read the latest dialog, and pick dated or priced cells
 * out of a calendar.
 */
package com.braritor.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.braritor.booking.BookingTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.braritor.AppHarness;
import com.braritor.communal.util.ToastUtils;
import com.braritor.map.activity.FoodOrderActivity;
import com.braritor.map.activity.HotelOrderActivity;
import com.braritor.map.activity.HotelReserveActivity;
import com.braritor.map.activity.LineCalendarActivity;
import com.braritor.map.activity.LineOrderActivity;
import com.braritor.map.activity.NewnessOrderActivity;
import com.braritor.map.activity.TicketCalendarActivity;
import com.braritor.map.activity.TicketOrderActivity;
import com.braritor.map.view.CouponDialog;
import com.braritor.map.view.PreCouponView;
import com.braritor.my.widget.OrderBackDialog;
import com.braritor.yj_ecopark.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The price, date and coupon rules and the input checks the booking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

    /** Ticket totals: the per-ticket full-minus and the coupon come off; a row per traveller; the quantity stays within min and max. */
    @Test
    public void ticketTotalsAndQuantityLimits() throws Exception {
        login("1381");
        Activity order = AppHarness.start(TicketOrderActivity.class, new Intent().putExtra("extra_id", "5003"));
        // The price is parsed only after the ticket's name has loaded, so the read cannot see an
        // empty field.
        AppHarness.waitFor("the ticket's prices", () -> text(order, R.id.name).equals("门票+游船联票"));
        // The adult price comes from the screen rather than a constant, so the test holds whatever
        // price the day carries.
        int price = Integer.parseInt(text(order, R.id.price));
        // The total counts the coupon only once the coupon label is filled, so the check waits for
        // it.
        AppHarness.waitFor("the coupon applied", () -> text(order, R.id.coupon).length() > 0);
        // One ticket takes the 10 per-ticket full-minus and the 10 coupon. At a price of 130 the
        // total is 110.
        assertEquals(String.valueOf(price - 10 - 10), text(order, R.id.count_price));
        // The quantity already stands at 1, so a minus click must leave it there.
        click(order.findViewById(R.id.btn_min));
        assertEquals("1", text(order, R.id.num_edit));

        click(order.findViewById(R.id.btn_max));
        // The full-minus is taken per ticket and the coupon once. At 130 the total is 260 - 20 -
        // 10 = 230.
        assertEquals(String.valueOf(2 * price - 2 * 10 - 10), text(order, R.id.count_price));
        // Each ticket adds one traveller row to the layout.
        assertEquals(2, ((ViewGroup) order.findViewById(R.id.travel_info_layout)).getChildCount());
        // Four more clicks take the quantity from 2 to 6.
        for (int i = 2; i < 6; i++) {
            click(order.findViewById(R.id.btn_max));
        }
        assertEquals("6", text(order, R.id.num_edit));
        // A seventh click is refused: the quantity stays 6 and the limit dialog shows.
        click(order.findViewById(R.id.btn_max));
        assertEquals("6", text(order, R.id.num_edit));
        assertEquals("该票最多预订6份", dialogText(CouponDialog.class));
        click(order.findViewById(R.id.btn_min));
        // Minus removes a traveller row along with the ticket.
        assertEquals(5, ((ViewGroup) order.findViewById(R.id.travel_info_layout)).getChildCount());
        // At 130: 650 - 50 - 10 = 590.
        assertEquals(String.valueOf(5 * price - 5 * 10 - 10), text(order, R.id.count_price));

        GridView types = (GridView) order.findViewById(R.id.ticket_grid);
        // A null view at position 1 selects the second ticket type, and the idle runs the
        // main-looper work it posts, so the child price is shown before it is read.
        types.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        int childPrice = Integer.parseInt(text(order, R.id.price));
        // The child price follows the day's adult price: 80 when the adult pays 150, otherwise 70.
        assertEquals(price == 150 ? 80 : 70, childPrice);
        // Switching the ticket type resets the quantity to 1.
        assertEquals("1", text(order, R.id.num_edit));
        assertEquals("需成人陪同", text(order, R.id.booking_min_number));
        // A single child ticket takes only one deduction of 10, so 70 becomes 60.
        assertEquals(String.valueOf(childPrice - 10), text(order, R.id.count_price));
    }

    /** A coupon the lowered quantity's total no longer reaches is dropped: the ticket order is placed without it. */
    @Test
    public void ticketCouponDroppedBelowItsThreshold() throws Exception {
        // The returned account is the key that ordersOf filters the server's orders by.
        String account = login("1381");
        Activity order = AppHarness.start(TicketOrderActivity.class, new Intent().putExtra("extra_id", "5003"));
        AppHarness.waitFor("the coupon applied", () -> text(order, R.id.coupon).length() > 0);
        ((GridView) order.findViewById(R.id.ticket_grid)).performItemClick(null, 1, 0);
        click(order.findViewById(R.id.btn_max));
        // At two child tickets, 140 or 160 by the day's price, the coupon is applied.
        assertEquals("抵10元,满100可用", text(order, R.id.coupon));
        // One child ticket, 70 or 80, is under the coupon label's threshold of 100, so the coupon
        // must go.
        click(order.findViewById(R.id.btn_min));
        ((TextView) order.findViewById(R.id.username)).setText("张三");
        ((TextView) order.findViewById(R.id.user_phone)).setText("13800138000");
        // Only the first traveller row exists at quantity 1.
        fill(((ViewGroup) order.findViewById(R.id.travel_info_layout)).getChildAt(0), "李四", "11010519491231002X");
        // Clearing the toasts keeps a toast from the steps above from being taken as the submit's
        // answer.
        ShadowToast.reset();
        click(order.findViewById(R.id.submit));
        // The wait ends on either the pay screen or any toast; the assertion after it tells the
        // two apart.
        AppHarness.waitFor("the order's answer", () -> AppHarness.texts(root(order)).contains("订单支付") || ShadowToast.shownToastCount() > 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The order placed here is the account's first, and it carries no coupon id.
        assertNull(ordersOf(account).get(0).get("couponId"));
    }

    /** The ticket order form's checks, in order, each with its toast; nothing reaches the server until all pass. */
    @Test
    public void ticketOrderFormChecks() throws Exception {
        String account = login("1381");
        Activity order = AppHarness.start(TicketOrderActivity.class, new Intent().putExtra("extra_id", "5003"));
        AppHarness.waitFor("the ticket's prices", () -> text(order, R.id.name).equals("门票+游船联票"));
        // Two tickets give the two traveller rows the checks below run through.
        click(order.findViewById(R.id.btn_max));
        TextView name = (TextView) order.findViewById(R.id.username);
        TextView phone = (TextView) order.findViewById(R.id.user_phone);
        View first = ((ViewGroup) order.findViewById(R.id.travel_info_layout)).getChildAt(0);
        View second = ((ViewGroup) order.findViewById(R.id.travel_info_layout)).getChildAt(1);
        // The two id numbers differ only in their last character. The form accepts the first and
        // rejects the second.
        fill(first, "李四", "11010519491231002X");
        fill(second, "王五", "110105194912310021");

        // With the contact name still empty, the name check fails first.
        assertToast(order, "请填写正确的中文名");
        name.setText("Tom");
        assertToast(order, "请填写正确的中文名");
        name.setText("张三");
        phone.setText("");
        // A valid Chinese name moves the failure to the empty phone.
        assertToast(order, "请填写联系人电话");
        phone.setText("13800138000");
        // Once the contact passes, the second row's id is the next failure.
        assertToast(order, "请填写正确的身份证号码");
        // The accepted id with a Latin name leaves only the traveller name check to fail.
        fill(second, "Wang", "11010519491231002X");
        assertToast(order, "请填写正确的姓名");
        // None of the rejected submits placed an order.
        assertTrue(ordersOf(account).isEmpty());
    }

    /** The ticket price calendar: past days and days beyond the booking window cannot be picked; weekends cost more; the menu needs a pick. */
    @Test
    public void ticketCalendarDateRules() throws Exception {
        login("1381");
        Activity calendar = AppHarness.start(TicketCalendarActivity.class,
                new Intent().putExtra("extra_id", "5003").putExtra("packageId", 0));
        // Cells are only compared after the prices have loaded into them.
        AppHarness.waitFor("the prices", () -> !pricedDays(calendar).isEmpty());
        LocalDate today = LocalDate.now();
        for (View day : days(calendar)) {
            LocalDate date = dateOf(day);
            // The window runs from today through today + 30, both ends included; a day 31 days
            // ahead must be disabled.
            boolean bookable = !date.isBefore(today) && !date.isAfter(today.plusDays(30));
            // The date string names the failing cell in the assertion message.
            assertEquals(date.toString(), bookable, day.isEnabled());
            if (bookable) {
                boolean weekend = date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY;
                // Saturdays and Sundays show 150 and other days 130.
                assertEquals(weekend ? "￥150" : "￥130", status(day));
            }
        }
        // Pressing next with no date picked is refused with a toast, and the calendar stays open.
        click(withText(root(calendar), "下一步"));
        assertEquals("请选择起止日期", ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());
    }

    /** Route departures only on the route's weekdays; the route order needs a date and the accepted protocol. */
    @Test
    public void routeDatesAndOrderChecks() throws Exception {
        String account = login("1381");
        Activity calendar = AppHarness.start(LineCalendarActivity.class,
                new Intent().putExtra("extra_id", "4001").putExtra("packageId", 0));
        AppHarness.waitFor("the departures", () -> !pricedDays(calendar).isEmpty());
        // Every priced cell must fall on a weekend and show 198.
        for (View day : pricedDays(calendar)) {
            DayOfWeek weekday = dateOf(day).getDayOfWeek();
            assertTrue(weekday == DayOfWeek.SATURDAY || weekday == DayOfWeek.SUNDAY);
            assertEquals("￥198", status(day));
        }

        // Without a "begin" extra the order has no date, so the date check is the one that fails.
        Activity order = AppHarness.start(LineOrderActivity.class, new Intent().putExtra("extra_id", "4001").putExtra("packageId", 0));
        AppHarness.waitFor("the route", () -> text(order, R.id.name).equals("翠湖一日深度游"));
        ((TextView) order.findViewById(R.id.username)).setText("张三");
        ((TextView) order.findViewById(R.id.user_phone)).setText("13800138000");
        assertEquals("请选择时间", text(order, R.id.choose_time));
        assertToast(order, "请选择时间");

        // "begin" is the first priced day's local midnight in epoch milliseconds, the value dateOf
        // turns back into a date.
        Activity dated = AppHarness.start(LineOrderActivity.class, new Intent().putExtra("extra_id", "4001")
                .putExtra("packageId", 0).putExtra("begin", dateOf(pricedDays(calendar).get(0)).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        // The wait covers both the price and the name, so both have loaded before the form is
        // filled.
        AppHarness.waitFor("the route's price", () -> text(dated, R.id.price).equals("198") && text(dated, R.id.name).equals("翠湖一日深度游"));
        ((TextView) dated.findViewById(R.id.username)).setText("张三");
        ((TextView) dated.findViewById(R.id.user_phone)).setText("13800138000");
        // With a date set, the next check is agreement to the booking protocol, which is not
        // accepted by default.
        assertToast(dated, "请阅读并同意用户预订协议");
        // Neither refused submit placed an order.
        assertTrue(ordersOf(account).isEmpty());
    }

    /** Hotel stay: nights from the picked range, nightly prices summed per room, the full-minus and coupon; the room cap. */
    @Test
    public void hotelStayTotalsAndRoomCap() throws Exception {
        login("1381");
        // The next Monday is strictly after today. Monday and Tuesday nights are both weekdays,
        // 380 + 380 = 760, under the 800 full-minus.
        LocalDate in = LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(DayOfWeek.MONDAY)); // one room stays below 满800
        Activity order = hotelOrder(in, in.plusDays(2));
        // The room tab holds one child per night, so two children mean the nights are loaded.
        AppHarness.waitFor("the nights", () -> ((ViewGroup) order.findViewById(R.id.room_tab)).getChildCount() == 2);
        int nights = night(in) + night(in.plusDays(1));
        AppHarness.waitFor("the coupon", () -> text(order, R.id.coupon).length() > 0);
        // One room gets only the 30 coupon: 760 - 30 = 730.
        assertEquals(String.valueOf(nights - 30), text(order, R.id.count_price));

        click(order.findViewById(R.id.btn_max));
        // Two rooms reach the full-minus of 50: 1520 - 50 - 30 = 1440.
        assertEquals(String.valueOf(2 * nights - 50 - 30), text(order, R.id.count_price));
        // The second room shows the second guest layout.
        assertEquals(View.VISIBLE, order.findViewById(R.id.user_layout2).getVisibility());
        // Two clicks give 3 rooms and then one refused click, which shows the room-cap dialog.
        click(order.findViewById(R.id.btn_max));
        click(order.findViewById(R.id.btn_max));
        assertEquals("3", text(order, R.id.num_edit));
        assertEquals("该房型一个用户只能预订3间", dialogText(CouponDialog.class));
    }

    /** The hotel order's checks: stay dates, a Chinese guest name, a valid phone. */
    @Test
    public void hotelOrderFormChecks() throws Exception {
        String account = login("1381");
        // With no stay dates in the Intent, the date check comes before the guest and phone
        // checks.
        Activity undated = AppHarness.start(HotelOrderActivity.class, new Intent().putExtra("extra_id", "2101"));
        // A filled start_time text marks the room as loaded.
        AppHarness.waitFor("the room", () -> text(undated, R.id.start_time).length() > 0);
        ((TextView) undated.findViewById(R.id.user_1)).setText("王五");
        ((TextView) undated.findViewById(R.id.user_phone)).setText("13800138000");
        assertToast(undated, "请选择入住时间");

        // A one-night stay from tomorrow satisfies the date check.
        LocalDate in = LocalDate.now().plusDays(1);
        Activity order = hotelOrder(in, in.plusDays(1));
        AppHarness.waitFor("the nights", () -> ((ViewGroup) order.findViewById(R.id.room_tab)).getChildCount() == 1);
        TextView guest = (TextView) order.findViewById(R.id.user_1);
        TextView phone = (TextView) order.findViewById(R.id.user_phone);
        phone.setText("13800138000");
        // An empty guest name fails even when the phone is valid.
        assertToast(order, "请填写正确的入住人姓名");
        guest.setText("Wang");
        assertToast(order, "请填写正确的入住人姓名");
        guest.setText("王五");
        // A 7-digit phone fails once the name is valid.
        phone.setText("1380013");
        assertToast(order, "请输入正确的手机号码");
        // A Latin name with a valid phone still fails on the name.
        guest.setText("Wang");
        phone.setText("13800138000");
        assertToast(order, "请填写正确的入住人姓名");
        // No refused submit placed an order.
        assertTrue(ordersOf(account).isEmpty());
    }

    /** A room that needs the hotel's confirmation is booked without payment: the reservation screen follows the order. */
    @Test
    public void hotelRoomNeedingConfirmationSkipsPayment() throws Exception {
        String account = login("1381");
        LocalDate in = LocalDate.now().plusDays(1);
        // Room 2102 is the one whose order needs the hotel's confirmation.
        Activity order = AppHarness.start(HotelOrderActivity.class, new Intent().putExtra("extra_id", "2102")
                .putExtra("begin", in.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
                .putExtra("end", in.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        AppHarness.waitFor("the nights", () -> ((ViewGroup) order.findViewById(R.id.room_tab)).getChildCount() == 1);
        // The submit button reads "预订" here instead of leading to payment.
        assertEquals("预订", text(order, R.id.submit_text));
        ((TextView) order.findViewById(R.id.user_1)).setText("王五");
        ((TextView) order.findViewById(R.id.user_phone)).setText("13800138000");
        click(order.findViewById(R.id.submit));
        // peek leaves the queued start in place, so getNextStartedActivity can still read it
        // below.
        AppHarness.waitFor("the reservation screen", () -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(HotelReserveActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // The server records that the order needs confirmation.
        assertEquals(Boolean.TRUE, ordersOf(account).get(0).get("confirmRequired"));
    }

    /** Play totals for adults and children, the per-person full-minus and coupon, the coupon threshold, the people cap and the form checks. */
    @Test
    public void playTotalsLimitsAndChecks() throws Exception {
        String account = login("1381");
        LocalDate day = LocalDate.now().plusDays(2);
        Activity order = AppHarness.start(NewnessOrderActivity.class, new Intent().putExtra("extra_id", "6001")
                .putExtra("position", 0).putExtra("begin", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        // One adult on package position 0 totals 128 with no deduction.
        AppHarness.waitFor("the package's prices", () -> text(order, R.id.count_price).equals("128"));
        click(order.findViewById(R.id.coupon_layout));
        // At 128 no coupon is usable, and tapping the coupon row says so.
        assertEquals("暂无可用优惠券", ShadowToast.getTextOfLatestToast());

        // Two adults and one child: 2 * 128 + 88 = 344, minus 10 per person (30) and the 20
        // coupon, gives 294. The wait covers the coupon arriving later.
        click(order.findViewById(R.id.btn_max));
        click(order.findViewById(R.id.child_btn_max));
        AppHarness.waitFor("the coupon", () -> text(order, R.id.count_price).equals(String.valueOf(2 * 128 + 88 - 3 * 10 - 20)));
        // From 2 adults, three clicks reach 5, and with one child that makes the 6-person cap, so
        // the fourth click is refused.
        for (int i = 0; i < 4; i++) {
            click(order.findViewById(R.id.btn_max));
        }
        assertEquals("5", text(order, R.id.num_edit));
        assertEquals("最多订6张票哦！", dialogText(CouponDialog.class));
        // The child count cannot grow while 5 + 1 already fills the cap.
        click(order.findViewById(R.id.child_btn_max));
        assertEquals("1", text(order, R.id.child_num_edit));

        TextView name = (TextView) order.findViewById(R.id.username);
        TextView phone = (TextView) order.findViewById(R.id.user_phone);
        View traveller = ((ViewGroup) order.findViewById(R.id.travel_info_layout)).getChildAt(0);
        // The empty contact name fails first.
        assertToast(order, "请填写正确的中文名");
        name.setText("张三");
        phone.setText("");
        assertToast(order, "请填写联系人电话");
        phone.setText("13800138000");
        // The id the ticket form also rejects makes the traveller check fail.
        fill(traveller, "李四", "110105194912310021");
        assertToast(order, "请填写正确的身份证号码");
        // No refused submit placed an order.
        assertTrue(ordersOf(account).isEmpty());
    }

    /** Switching to a play package without coupons drops the coupon chosen for the first one: the order is placed without it. */
    @Test
    public void playPackageWithoutCouponsDropsTheCoupon() throws Exception {
        String account = login("1381");
        LocalDate day = LocalDate.now().plusDays(2);
        Activity order = AppHarness.start(NewnessOrderActivity.class, new Intent().putExtra("extra_id", "6001")
                .putExtra("position", 0).putExtra("begin", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        AppHarness.waitFor("the package's prices", () -> text(order, R.id.count_price).equals("128"));
        click(order.findViewById(R.id.btn_max));
        // The coupon object, not just its label, must be set before the switch can drop it.
        AppHarness.waitFor("the coupon", () -> ((PreCouponView) order.findViewById(R.id.coupon_layout)).getCoupon() != null);

        GridView packages = (GridView) order.findViewById(R.id.ticket_grid);
        // Position 1 selects the second package, which shows no coupon row.
        packages.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, order.findViewById(R.id.coupon_layout).getVisibility());
        // Two people at 148 with no deduction give 296.
        assertEquals(String.valueOf(2 * 148), text(order, R.id.count_price));
        ((TextView) order.findViewById(R.id.username)).setText("张三");
        ((TextView) order.findViewById(R.id.user_phone)).setText("13800138000");
        fill(((ViewGroup) order.findViewById(R.id.travel_info_layout)).getChildAt(0), "李四", "11010519491231002X");
        click(order.findViewById(R.id.submit));
        AppHarness.waitFor("the pay screen", () -> AppHarness.texts(root(order)).contains("订单支付"));
        Map<String, Object> placed = ordersOf(account).get(0);
        // The placed order names the second package, has no coupon, and charges exactly the shown
        // 296.
        assertEquals("6102", placed.get("packageId"));
        assertNull(placed.get("couponId"));
        assertEquals(2 * 148, ((Number) placed.get("amount")).doubleValue(), 0.001);
    }

    /** Food orders: the full-minus once the gross reaches it, the coupon after it, and the 20-portion cap. */
    @Test
    public void foodTotalsAndPortionCap() throws Exception {
        login("1381");
        Activity order = AppHarness.start(FoodOrderActivity.class, new Intent().putExtra("extra_id", "3101"));
        AppHarness.waitFor("the coupon", () -> text(order, R.id.coupon).length() > 0);
        // One portion gets only the 15 coupon: 168 - 15 = 153.
        assertEquals(String.valueOf(168 - 15), text(order, R.id.count_prices));
        click(order.findViewById(R.id.btn_max));
        // Two portions, 336, reach the 30 full-minus before the coupon: 336 - 30 - 15 = 291.
        assertEquals(String.valueOf(2 * 168 - 30 - 15), text(order, R.id.count_prices));
        // Nineteen clicks: eighteen take 2 to 20 and the last is refused with the cap dialog.
        for (int i = 2; i <= 20; i++) {
            click(order.findViewById(R.id.btn_max));
        }
        assertEquals("20", text(order, R.id.num_edit));
        assertEquals("该套餐最多订20份！", dialogText(CouponDialog.class));
    }

    /** A package without coupon support takes no coupon, even when the total reaches one's threshold; the server charges what is shown. */
    @Test
    public void packageWithoutCouponsTakesNone() throws Exception {
        String account = login("1381");
        Activity order = AppHarness.start(FoodOrderActivity.class, new Intent().putExtra("extra_id", "3102"));
        // The price of 38 means the package has loaded; two clicks make three portions, 114.
        AppHarness.waitFor("the package", () -> text(order, R.id.tv_price).equals("38"));
        click(order.findViewById(R.id.btn_max));
        click(order.findViewById(R.id.btn_max));
        assertEquals(View.GONE, order.findViewById(R.id.coupon_layout).getVisibility());
        assertEquals("114", text(order, R.id.count_prices));
        click(order.findViewById(R.id.submit));
        AppHarness.waitFor("the pay screen", () -> AppHarness.texts(root(order)).contains("订单支付"));
        // The server charges the shown 114, with no coupon taken off.
        assertEquals(114, ((Number) ordersOf(account).get(0).get("amount")).doubleValue(), 0.001);
    }

    /** An unpaid payment (the payment stand-in's default) leaves the order unpaid and the user on the pay screen; the title bar's back arrow asks as back does. */
    @Test
    public void unpaidPaymentStaysOnThePayScreen() throws Exception {
        String account = login("1381");
        Activity order = AppHarness.start(FoodOrderActivity.class, new Intent().putExtra("extra_id", "3101"));
        AppHarness.waitFor("the package", () -> text(order, R.id.tv_price).equals("168"));
        // This package's form is submitted with nothing filled in and still opens the pay screen.
        click(order.findViewById(R.id.submit));
        AppHarness.waitFor("the pay screen", () -> AppHarness.texts(root(order)).contains("订单支付"));

        click(order.findViewById(R.id.alipay_layout));
        assertEquals("正在调起支付", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the one shown while payment starts. It may already be closed when
        // read, so the wait below only needs it to not be showing.
        Dialog paying = ShadowDialog.getLatestDialog(); // may already be closed: the answer comes from another thread
        AppHarness.waitFor("the payment's answer", () -> !paying.isShowing());
        // No screen follows an unpaid payment.
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(Boolean.FALSE, ordersOf(account).get(0).get("paid"));
        // The title bar's back arrow is taken as the first child of the title text's parent.
        click(((ViewGroup) withText(root(order), "订单支付").getParent()).getChildAt(0));
        assertEquals("小主,您的支付尚未完成,是否取消支付", dialogText(OrderBackDialog.class));
        // Confirming in the dialog keeps the pay screen shown.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertTrue(AppHarness.texts(root(order)).contains("订单支付"));
        order.onBackPressed();
        // The idle lets the back press's posted work show the same dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小主,您的支付尚未完成,是否取消支付", dialogText(OrderBackDialog.class));
    }

    // ---------------------------------------------------------------- helpers

    /** No app toast (ToastUtils repeats its own) left for the next test. */
    @After
    public void reset() {
        // The stop runs after every test, so a repeating toast cannot reach the next test's
        // assertions.
        ToastUtils.getInstance().stop();
    }

    /** The hotel order as the room calendar opens it: room 2101, the picked days' midnights. */
    private static Activity hotelOrder(LocalDate in, LocalDate out) {
        // Both dates go in as local midnights in epoch milliseconds.
        return AppHarness.start(HotelOrderActivity.class, new Intent().putExtra("extra_id", "2101")
                .putExtra("begin", in.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
                .putExtra("end", out.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
    }

    /** Room 2101's price for one night (the park's data: 380, 460 on weekends). */
    private static int night(LocalDate date) {
        // Saturday and Sunday are the only days priced at 460.
        return date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY ? 460 : 380;
    }

    /**
     * Orders are kept in the server's order, and the list is empty when the account placed none,
     * which is what the isEmpty checks rely on.
     */
    private static List<Map<String, Object>> ordersOf(String account) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : AppHarness.server().orders()) {
            if (account.equals(o.get("accountId"))) {
                found.add(o);
            }
        }
        return found;
    }

    /**
     * Fills one traveller row's name and id number fields.
     */
    private static void fill(View traveller, String name, String id) {
        ((TextView) traveller.findViewById(R.id.name)).setText(name);
        ((TextView) traveller.findViewById(R.id.code)).setText(id);
    }

    /** Submits the form and checks the toast it shows. */
    private static void assertToast(Activity order, String toast) {
        // After the reset, a submit that shows no toast leaves null, so it fails here instead of
        // matching an older toast.
        ShadowToast.reset();
        click(order.findViewById(R.id.submit));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fails unless the latest dialog is of the given type and showing, then returns the first line
     * of all the text in its window.
     */
    private static String dialogText(Class<? extends Dialog> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        String texts = AppHarness.texts(dialog.getWindow().getDecorView());
        return texts.split("\n")[0];
    }

    /** The calendar's day cells (with a date). */
    private static List<View> days(Activity calendar) {
        // All calendar_day views under the calendar's root.
        List<View> all = new ArrayList<>();
        collect(root(calendar), R.id.calendar_day, null, all);
        List<View> days = new ArrayList<>();
        for (View v : all) {
            // Only cells with a tag carry a date; cells without one are skipped.
            if (v.getTag() != null) {
                days.add(v);
            }
        }
        return days;
    }

    /**
     * A priced day is enabled and has a non-empty status text under it.
     */
    private static List<View> pricedDays(Activity calendar) {
        List<View> priced = new ArrayList<>();
        for (View v : days(calendar)) {
            if (v.isEnabled() && status(v).length() > 0) {
                priced.add(v);
            }
        }
        return priced;
    }

    private static String status(View day) {
        // The status text sits beside the day cell in the same parent, not inside it.
        return ((TextView) ((ViewGroup) day.getParent()).findViewById(R.id.calendar_status)).getText().toString();
    }

    /**
     * The tag's getTime() is called through reflection and its Long result read as epoch
     * milliseconds. A reflection failure becomes an AssertionError, and the time is turned into a
     * date in the system zone.
     */
    private static LocalDate dateOf(View day) {
        long time;
        try {
            java.lang.reflect.Method getTime = day.getTag().getClass().getMethod("getTime");
            getTime.setAccessible(true);
            time = (Long) getTime.invoke(day.getTag());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return java.time.Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
