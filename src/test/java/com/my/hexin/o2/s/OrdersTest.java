/*
 * Tests the order list on the main screen's first tab: the staff header, and the groups of the
 * ExpandableListView with their sort order, expansion and pull to refresh. It then confirms,
 * reprices, finishes and cancels an order through the buttons of its summary row. Orders are also
 * changed directly with serverGet, to check how the app answers orders that were finished or
 * cancelled meanwhile. The adapter's private popup and dialog are read with ReflectionHelpers.
 * Each effect is checked both on screen and in the server's order/orders answer, found through
 * server(order).
 */
package com.my.hexin.o2.s;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.hexin.o2.s.adapter.OrdersAdapter;
import com.my.hexin.o2.s.bean.Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The latest orders, and working an order with the buttons of its summary row. */
public class OrdersTest extends AppTestBase {

    /**
     * root, list and orders are set by openOrders and read by every helper, so each test must call
     * it first.
     */
    private View root;
    private ExpandableListView list;
    private OrdersAdapter orders;

    @Test
    public void showsStaffAndOrdersSortedByStatusOneGroupOpenAndPullRefreshes() throws Exception {
        openOrders();
        assertEquals("和信时代广场", text(root, R.id.tv_year));
        assertEquals("衣尚时装店", text(root, R.id.tv_month));
        assertEquals("张晓梅", text(root, R.id.tv_sale_xm));
        assertEquals("S0101", text(root, R.id.tv_sale_bh));
        ImageView portrait = (ImageView) root.findViewById(R.id.civ_sale_icon);
        // Picasso wraps only an image it loaded (not its placeholder or error image); its batches wait 200 ms.
        idleUntil("the portrait", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return "PicassoDrawable".equals(portrait.getDrawable().getClass().getSimpleName());
        });

        // The list must hold exactly as many groups as the server lists orders.
        assertEquals(serverOrders().size(), orders.getGroupCount());
        // Statuses compare as strings, so "0" sorts before "1" and so on; no group may come after
        // the next one.
        for (int g = 1; g < orders.getGroupCount(); g++) {
            assertTrue(order(g - 1).getOrder_status().compareTo(order(g).getOrder_status()) <= 0);
        }
        // No group may show status "4".
        for (int g = 0; g < orders.getGroupCount(); g++) {
            assertNotEquals("4", order(g).getOrder_status());
        }
        // Tapping group 0 collapses it and tapping group 2 expands it, which shows that group 0
        // was the one open at the start.
        tapGroup(0);
        tapGroup(2);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(2));

        // Adds an order for user 2001 through the server directly; the id in the answer is what
        // the refresh must bring to the top.
        String added = new JsonParser().parse(serverGet("order/order", "user_id", "2001",
                "target_user_tel", "13912345601", "products", "[{\"product_id\":\"10001\",\"quantity\":\"1\"}]"))
                .getAsJsonObject().get("result").getAsString();
        int before = orders.getGroupCount();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) root.findViewById(R.id.order_refresh);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        idleUntil("the refreshed list", () -> orders.getGroupCount() == before + 1);
        assertEquals(added, order(0).getOrder_id());
        // The spinner must stop once the refreshed list arrives.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void confirmChangePriceAndFinishAnOrder() throws Exception {
        openOrders();
        Order order = order(0);
        assertEquals("0", order.getOrder_status());

        // Confirming must move status "0" to "1" on the server and disable that row's confirm
        // button, which is read from a freshly drawn summary row.
        tap(0, R.id.btn_order_confirm);
        idleUntil("the confirmation", () -> "下单成功，等待用户付款".equals(sweetText()));
        assertEquals("1", server(order).get("order_status").getAsString());
        assertFalse("a confirmed order's confirm button is off", orders.getChildView(0,
                orders.getChildrenCount(0) - 1, true, null, list).findViewById(R.id.btn_order_confirm).isEnabled());

        tap(0, R.id.btn_change_price);
        idleUntil("the price popup", () -> ReflectionHelpers.getField(orders, "mPricePopup") != null);
        PopupWindow popup = ReflectionHelpers.getField(orders, "mPricePopup");
        // "88.456" must read "88.45", so the field keeps two decimals by cutting the rest;
        // rounding would give 88.46.
        type(popup.getContentView(), R.id.et_changed_price, "88.456");
        assertEquals("88.45", text(popup.getContentView(), R.id.et_changed_price));
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        idleUntil("the new price", () -> "价格修改成功，请刷新".equals(sweetText()));
        assertFalse(popup.isShowing());
        assertEquals("88.45", server(order).get("order_should_pay").getAsString());

        tap(0, R.id.btn_order_down);
        // The adapter's private dialog is read right after the tap, and the same object is then
        // awaited until it shows.
        Dialog finish = ReflectionHelpers.getField(orders, "mDialog");
        idleUntil("the finish dialog", finish::isShowing);
        assertEquals(order.getOrder_user_name(), text(finish.getWindow().getDecorView(), R.id.tv_order_customer_name));
        finish.findViewById(R.id.btn_confirm).performClick();
        idleUntil("the finish", () -> (order.getOrder_user_name() + "的订单已成功付款，交易完成").equals(sweetText()));
        assertEquals("5", server(order).get("order_status").getAsString());
        // The Order fetched before the taps is updated in place, so its own status is "5" as well.
        assertEquals("5", order.getOrder_status());
    }

    @Test
    public void cancelAsksInADialogThenDropsTheOrder() throws Exception {
        openOrders();
        Order order = order(0);
        int before = orders.getGroupCount();

        tap(0, R.id.btn_cancel_order);
        Dialog cancel = ReflectionHelpers.getField(orders, "mDialog");
        idleUntil("the cancel dialog", cancel::isShowing);
        assertEquals(order.getOrder_user_name(), text(cancel.getWindow().getDecorView(), R.id.tv_order_customer_name));
        cancel.findViewById(R.id.btn_confirm).performClick();

        // The cancelled group must be gone: the count drops by one, the top order has another id,
        // and server(order) finds no entry.
        idleUntil("the cancellation", () -> "取消订单成功".equals(sweetText()));
        assertEquals(before - 1, orders.getGroupCount());
        assertFalse(order.getOrder_id().equals(order(0).getOrder_id()));
        assertNull(server(order)); // order/orders leaves cancelled orders out
    }

    @Test
    public void ordersFinishedOrCancelledMeanwhileAreAnsweredNotWorked() throws Exception {
        openOrders();
        Order finished = order(0);
        // Finishes the top order on the server only, so the app still shows it as open when its
        // confirm button is tapped.
        serverGet("order/finish", "user_id", "2001", "order_id", finished.getOrder_id());
        tap(0, R.id.btn_order_confirm);
        idleUntil("the finished answer", () -> "订单已完成".equals(sweetText()));
        // The app must answer with the order's real state and write "5" into the same object. The
        // top group is then another order with status "0", so the finished one has moved down in
        // the sort.
        assertEquals("5", finished.getOrder_status());
        assertTrue(finished != order(0) && "0".equals(order(0).getOrder_status()));

        Order cancelled = order(0);
        int before = orders.getGroupCount();
        // Cancelled on the server only; tapping change price must drop the group and leave
        // mPricePopup null.
        serverGet("order/cancel", "user_id", "2001", "order_id", cancelled.getOrder_id());
        tap(0, R.id.btn_change_price);
        idleUntil("the cancelled answer", () -> "订单已取消".equals(sweetText()));
        assertEquals(before - 1, orders.getGroupCount());
        assertNull(ReflectionHelpers.getField(orders, "mPricePopup"));

        Order open = order(0);
        tap(0, R.id.btn_change_price);
        idleUntil("the price popup", () -> ReflectionHelpers.getField(orders, "mPricePopup") != null);
        // The order is finished while the popup is open, so it is the server that refuses the new
        // price with a toast, and the server's price stays what the app had shown.
        serverGet("order/finish", "user_id", "2001", "order_id", open.getOrder_id());
        PopupWindow popup = ReflectionHelpers.getField(orders, "mPricePopup");
        type(popup.getContentView(), R.id.et_changed_price, "10");
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        idleUntil("the server's refusal", () -> "订单当前状态不能修改价格".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(open.getOrder_should_pay(), server(open).get("order_should_pay").getAsString());
    }

    /**
     * The orders arrive after the screen opens, so the adapter is awaited before it is read.
     */
    private void openOrders() {
        root = openMain().getWindow().getDecorView();
        list = (ExpandableListView) root.findViewById(R.id.elv_order);
        idleUntil("the orders", () -> list.getExpandableListAdapter() != null);
        orders = (OrdersAdapter) list.getExpandableListAdapter();
    }

    private Order order(int group) {
        return (Order) orders.getGroup(group);
    }

    /**
     * Clicks the group's header at its flat list position, which depends on which groups above it
     * are expanded.
     */
    private void tapGroup(int group) {
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
    }

    /** Taps a button of the group's summary row, its last child, as the adapter draws it. */
    private void tap(int group, int button) {
        // The row is drawn with no convert view, so each call makes a fresh row whose buttons act
        // on that group's current order.
        orders.getChildView(group, orders.getChildrenCount(group) - 1, true, null, list).findViewById(button).performClick();
    }


    /**
     * Returns null unless the latest dialog is a SweetAlertDialog, so the waits keep polling while
     * some other dialog is the latest.
     */
    private static String sweetText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog
                ? text(dialog.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text) : null;
    }

    private JsonArray serverOrders() throws Exception {
        return new JsonParser().parse(serverGet("order/orders", "user_id", "2001")).getAsJsonObject().getAsJsonArray("result");
    }

    /**
     * Scans order/orders for the order's id and returns null once the server no longer lists it.
     */
    private JsonObject server(Order order) throws Exception {
        for (JsonElement e : serverOrders()) {
            if (order.getOrder_id().equals(e.getAsJsonObject().get("order_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
