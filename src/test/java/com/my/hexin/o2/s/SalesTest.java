/*
 * Checks the sales tab against the server's own sales/detail answer for user 2001 and shop 101:
 * the month total and each order row's number and paid sum. The first test finishes an open order
 * on the server, pulls to see one more row, has a refresh fail, and switches months through the
 * popup. The second opens one sale in detail and comes back. Refreshes call the
 * SwipeRefreshLayout's private listener, and a refresh counts as done once the ListView holds a
 * different adapter instance.
 */
package com.my.hexin.o2.s;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.my.hexin.o2.s.fragment.SalesDesFragment;
import com.my.hexin.o2.s.fragment.SalesFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.YearMonth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sales of a month and one sale in detail. */
public class SalesTest extends AppTestBase {

    @Test
    public void salesTabShowsTheMonthRefreshesAndSwitchesMonthsInThePopup() throws Exception {
        MainActivity main = openMain();
        SalesFragment sales = openSales(main);
        View view = sales.getView();
        String month = YearMonth.now().toString();
        assertEquals(month, text(view, R.id.tv_year_month));
        // Kept so the pull after the order is finished can be checked to add exactly one row.
        int rowsBefore = assertShowsServersMonth(view, month);

        // An open order of this month is finished behind the app's back: a pull shows it.
        serverGet("order/finish", "user_id", "2001", "order_id", openOrderOf(month));
        SwipeRefreshLayout refresh = view.findViewById(R.id.sale_refresh);
        // Turning the spinner on by hand, as a real pull would, lets the next assertion show that
        // the app's refresh turns it off.
        refresh.setRefreshing(true);
        pullToRefresh(view);
        assertFalse(refresh.isRefreshing());
        assertEquals(rowsBefore + 1, assertShowsServersMonth(view, month));
        // The next sales/detail request fails, so this wait watches the spinner instead of the
        // adapter.
        failNext("sales/detail");
        refresh.setRefreshing(true);
        // The listener is called directly here rather than through pullToRefresh, which would wait
        // for a new adapter.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        idleUntil("the spinner to stop on a server error", () -> !refresh.isRefreshing());

        // The popup offers this month and the two before; the chosen one is shown, also after a pull.
        click(view, R.id.tv_second_divider); // the arrow beside the month opens the popup too
        PopupWindow arrowPopup = ReflectionHelpers.getField(sales, "mPopupWindow");
        assertTrue(arrowPopup.isShowing());
        arrowPopup.dismiss();
        click(view, R.id.rl_data);
        PopupWindow popup = ReflectionHelpers.getField(sales, "mPopupWindow");
        RecyclerView months = popup.getContentView().findViewById(R.id.rv_date_type);
        // Three entries, with row i showing the month i months before now in YearMonth's yyyy-MM
        // form, so row 0 is the current month and row 1 the month before.
        assertEquals(3, months.getAdapter().getItemCount());
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = row(months, i);
            assertEquals(YearMonth.now().minusMonths(i).toString(), text(rows[i], R.id.tv_date));
        }
        String last = YearMonth.now().minusMonths(1).toString();
        // The current adapter is kept so the wait after the tap can tell, by identity, when the
        // new month's rows replaced it.
        ListAdapter shown = rows(view);
        // Tapping row 1 picks last month; the popup closes and the label changes at once, before
        // the rows arrive.
        rows[1].performClick();
        assertFalse(popup.isShowing());
        assertEquals(last, text(view, R.id.tv_year_month));
        idleUntil("last month's sales", () -> rows(view) != shown);
        assertShowsServersMonth(view, last);
        // A pull after choosing a month must reload the chosen month, not the current one.
        pullToRefresh(view);
        assertShowsServersMonth(view, last);
    }

    @Test
    public void aTappedSaleShowsItsNumberCustomerTimeAndProductsAndBackReturns() throws Exception {
        MainActivity main = openMain();
        View view = openSales(main).getView();
        JSONArray orders = month(YearMonth.now().toString()).getJSONArray("month_orders");
        // Picks the first order with at least two products, or the last order if none has;
        // stopping at length - 1 keeps pick a valid index. With product counts 1, 1, 3, pick ends
        // at 2.
        int pick = 0;
        while (pick < orders.length() - 1 && orders.getJSONObject(pick).getJSONArray("order_products").length() < 2) {
            pick++;
        }
        JSONObject order = orders.getJSONObject(pick);
        ListView list = view.findViewById(R.id.lv_sales_order);
        // The adapter builds the row view for pick, because performItemClick takes the clicked
        // view together with its position and id.
        list.performItemClick(list.getAdapter().getView(pick, null, list), pick, pick);

        assertTrue(shown(main) instanceof SalesDesFragment);
        View des = shown(main).getView();
        assertEquals(order.getString("order_native_num"), text(des, R.id.tv_sales_order_num));
        assertEquals(order.getString("user_name"), text(des, R.id.tv_sales_user_name));
        assertEquals(order.getString("order_time"), text(des, R.id.tv_order_time));
        ListView lines = des.findViewById(R.id.lv_sales_order);
        JSONArray products = order.getJSONArray("order_products");
        // The detail list has one row per product plus a final row with the sums, hence length + 1
        // and the sums read at index length.
        assertEquals(products.length() + 1, lines.getAdapter().getCount());
        for (int i = 0; i < products.length(); i++) {
            View row = lines.getAdapter().getView(i, null, lines);
            assertEquals(products.getJSONObject(i).getString("product_name"), text(row, R.id.tv_goods_name));
        }
        View sum = lines.getAdapter().getView(products.length(), null, lines);
        assertEquals(order.getString("order_original_sum"), text(sum, R.id.tv_sales_sum_money));
        assertEquals(order.getString("order_actual_sum"), text(sum, R.id.tv_sales_real_pay));

        click(des, R.id.iv_back);
        assertTrue(shown(main) instanceof SalesFragment);
    }

    /**
     * Taps the third bottom tab and waits until the sales list has an adapter at all, which means
     * the first month's answer was shown.
     */
    private SalesFragment openSales(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.radio_btn3);
        SalesFragment sales = (SalesFragment) shown(main);
        idleUntil("the month's sales", () -> rows(sales.getView()) != null);
        return sales;
    }

    /**
     * Calls the refresh listener held in the layout's private mListener field, as a pull gesture
     * would. It then waits until the list's adapter instance changes, so it relies on each answer
     * installing a new adapter.
     */
    private void pullToRefresh(View view) {
        ListAdapter before = rows(view);
        SwipeRefreshLayout.OnRefreshListener listener =
                ReflectionHelpers.getField(view.findViewById(R.id.sale_refresh), "mListener");
        listener.onRefresh();
        idleUntil("the refreshed sales", () -> rows(view) != before);
    }

    /** Checks the total and the rows against the server's sales of the month; returns the row count. */
    private int assertShowsServersMonth(View view, String month) throws Exception {
        JSONObject expected = month(month);
        JSONArray orders = expected.getJSONArray("month_orders");
        assertEquals(expected.getString("month_order_sum"), text(view, R.id.tv_sales_sum_money));
        assertEquals(orders.length(), rows(view).getCount());
        for (int i = 0; i < orders.length(); i++) {
            // Rows are built through the adapter with the list as parent, so the check covers what
            // the adapter renders for every order, not only rows on screen.
            View row = rows(view).getView(i, null, view.findViewById(R.id.lv_sales_order));
            assertEquals(orders.getJSONObject(i).getString("order_native_num"), text(row, R.id.tv_order_number));
            assertEquals(orders.getJSONObject(i).getString("order_actual_sum"), text(row, R.id.tv_order_sum));
        }
        return orders.length();
    }

    /**
     * Asks the server for a month's sales as the app does and returns its result object, which
     * holds month_order_sum and month_orders.
     */
    private JSONObject month(String month) throws Exception {
        String answer = serverGet("sales/detail", "user_id", "2001", "shop_id", "101", "month", month);
        return new JSONObject(answer).getJSONObject("result");
    }

    /**
     * Returns the id of the first order in the server's list whose order_time starts with the
     * month and whose status is exactly 0 or 1. If none matches, the test fails with an
     * AssertionError.
     */
    private String openOrderOf(String month) throws Exception {
        JSONArray all = new JSONObject(serverGet("order/orders", "user_id", "2001", "shop_id", "101"))
                .getJSONArray("result");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            // The regex [01] must match the whole status string, so a status such as 10 does not
            // count.
            if (o.getString("order_time").startsWith(month) && o.getString("order_status").matches("[01]")) {
                return o.getString("order_id");
            }
        }
        throw new AssertionError("no open order in " + month);
    }

    /**
     * Returns null until the app sets an adapter; openSales waits on that, and the refresh waits
     * compare the instances this returns.
     */
    private static ListAdapter rows(View view) {
        return ((ListView) view.findViewById(R.id.lv_sales_order)).getAdapter();
    }

}
