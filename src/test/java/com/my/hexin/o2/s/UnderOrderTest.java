/*
 * Covers ordering in the shop. The goods list has a group popup, key search and paging. A buy
 * popup picks a property and quantity, and a shopping list screen holds the chosen goods. The
 * order is then sent for a customer's phone. State is read through private fields (mAdapter,
 * mPopupWindow, pages) with ReflectionHelpers, and each wait polls until the goods adapter exists
 * and holds the expected count. Orders are checked against the server's order/orders answer for
 * user 2001 and shop 101, whose first entry is taken as the order just placed.
 */
package com.my.hexin.o2.s;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.my.hexin.o2.s.fragment.UnderFragment;
import com.my.hexin.o2.s.fragment.UnderListFragment;
import com.my.hexin.o2.s.view.LoadingListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find goods in the shop, fill a shopping list and place an order. */
public class UnderOrderTest extends AppTestBase {

    @Test
    public void findsGoodsByKeyIconAndGroupPageByPageWithTheMallActivityText() {
        MainActivity main = openMain();
        UnderFragment under = openUnder(main);
        View view = under.getView();
        View joins = goods(under).getView(0, null, list(view)); // 10001 joins, 10003 does not
        assertEquals("满200减20", text(joins, R.id.tv_goods_discount));
        assertEquals(View.VISIBLE, joins.findViewById(R.id.tv_goods_discount).getVisibility());
        View apart = goods(under).getView(2, null, list(view));
        // Goods outside the mall activity get an INVISIBLE discount view, not GONE, so the view
        // keeps its place in the row.
        assertEquals(View.INVISIBLE, apart.findViewById(R.id.tv_goods_discount).getVisibility());

        // Picking a group reloads the goods: six in that group, and its name becomes the label.
        pickGroup(under, "外套");
        waitForGoods(under, 6);
        assertEquals("外套", text(view, R.id.tv_goods_type));
        assertEquals("羊毛大衣", text(goods(under).getView(0, null, list(view)), R.id.tv_goods_name));
        click(view, R.id.ll_goods_type);
        // The all entry is its own view in the popup, not a row of the group list.
        popupOf(under).getContentView().findViewById(R.id.tv_typename_all).performClick();
        waitForGoods(under, 10);
        assertEquals("全部", text(view, R.id.tv_goods_type));

        pickGroup(under, "外套");
        waitForGoods(under, 6);
        EditText search = view.findViewById(R.id.et_search_content);
        search.setText("衬衫");
        search.requestFocus();
        shadowOf(main).setCurrentFocus(search); // Robolectric keeps the activity's focus apart
        // IME_ACTION_SEARCH on the field starts the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForGoods(under, 2); // a search leaves the group: rows and label both say "all"
        assertEquals("全部", text(view, R.id.tv_goods_type));
        click(view, R.id.tv_cancel_search_context);
        assertEquals("", search.getText().toString());
        waitForGoods(under, 10);
        pickGroup(under, "外套");
        waitForGoods(under, 6);
        // The search icon runs the same search; five goods match this key, and the label again
        // reads all.
        search.setText("裙");
        click(view, R.id.iv_order_search);
        waitForGoods(under, 5);
        assertEquals("全部", text(view, R.id.tv_goods_type));
        click(view, R.id.tv_cancel_search_context);
        waitForGoods(under, 10);

        // scrollToEnd reports the last row visible and an idle state; the fling that follows
        // arrives while that page loads, and the pages field shows it asked for no further page.
        scrollToEnd(list(view));
        ((LoadingListView) list(view)).onScrollStateChanged(list(view), AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        waitForGoods(under, 20);
        assertEquals("the release while the page loads asks for no other", 2, (int) ReflectionHelpers.getField(under, "pages"));
        scrollToEnd(list(view));
        waitForGoods(under, 30);
        scrollToEnd(list(view));
        // Past the third page the footer text turns to the no-more message and the count stays at
        // 30.
        idleUntil("the end of the goods", () -> "已没有更多数据".equals(text(view, R.id.load_text)));
        assertEquals(30, goods(under).getCount());
    }

    @Test
    public void aServerErrorClosesTheWaitDialogAndTheNextScrollAsksForTheFirstPageAgain() {
        MainActivity main = openMain();
        // The first goods request fails; the list must show the failure text and the wait dialog
        // must be closed.
        failNext("store/search");
        UnderFragment under = openUnder(main);
        LoadingListView rows = (LoadingListView) list(under.getView());
        idleUntil("the failure", () -> "加载失败".equals(text(rows, R.id.load_text)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // First 0, visible 1 and total 1 report the only row as the last visible, so the idle
        // state asks for a page; after a failure that is the first page again, as its first row
        // shows.
        rows.onScroll(rows, 0, 1, 1);
        rows.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForGoods(under, 10);
        assertEquals("纯棉圆领T恤", text(goods(under).getView(0, null, rows), R.id.tv_goods_name));
        scrollToEnd(rows);
        waitForGoods(under, 20);
    }

    @Test
    public void theMallActivityTextShowsAlsoWhenTheShopsActivityAnswersAfterTheGoods() {
        MainActivity main = openMain();
        main.mShopActivity = null; // as when the main screen's own request failed
        // The latch holds the store/storeactinfo request on its own thread until the goods are on
        // screen, so the activity answer arrives after them; after 15 seconds the request goes on
        // anyway.
        CountDownLatch goodsShown = new CountDownLatch(1);
        onTheWay(chain -> {
            if (chain.request().httpUrl().encodedPath().endsWith("store/storeactinfo")) {
                try {
                    goodsShown.await(15, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt is rethrown as IOException, the checked exception an OkHttp
                    // interceptor may throw.
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        });
        UnderFragment under = openUnder(main);
        waitForGoods(under, 10);
        goodsShown.countDown();
        // The discount text must appear once the late activity answer arrives, so rows already
        // shown get updated.
        idleUntil("the mall activity text", () -> "满200减20".equals(
                text(goods(under).getView(0, null, list(under.getView())), R.id.tv_goods_discount)));
    }

    @Test
    public void buyPutsTheChosenPropertyAndQuantityOnTheListAndCancelEmptiesIt() {
        MainActivity main = openMain();
        UnderFragment under = openUnder(main);
        View view = under.getView();
        View popup = buy(under, 0); // 纯棉圆领T恤: S码 99.00, M码 99.00, L码 109.00
        assertEquals("纯棉圆领T恤", text(popup, R.id.tv_property_desc));
        assertEquals("S码", text(popup, R.id.tv_goods_size));
        row(popup.findViewById(R.id.rv_goods_list), 2).performClick();
        assertEquals("L码", text(popup, R.id.tv_goods_size));
        popup.findViewById(R.id.tv_add).performClick();
        popup.findViewById(R.id.tv_add).performClick();
        assertEquals("3", text(popup, R.id.tv_num_content));
        // Two taps on add raise the quantity from 1 to 3, and the price is 3 × 109.00 = 327.0,
        // printed as a double.
        assertEquals("327.0", text(popup, R.id.tv_goods_price));
        popup.findViewById(R.id.btn_add_list).performClick();
        // Adding to the list closes the popup and carries the quantity and price into the page
        // totals.
        assertFalse(popupOf(goods(under)).isShowing());
        assertEquals("3", text(view, R.id.tv_goods_sum_num));
        assertEquals("327.0", text(view, R.id.tv_goods_sum_price));

        popup = buy(under, 1); // 条纹长袖衬衫 M码 189.00, quantity back at 1
        // Continue buying adds to the list but keeps the popup open; the totals become 3 + 1 = 4
        // items and 327.0 + 189.0 = 516.0.
        popup.findViewById(R.id.btn_continue_buy).performClick();
        assertEquals("已经加入清单，请继续购买", ShadowToast.getTextOfLatestToast());
        assertTrue(popupOf(goods(under)).isShowing());
        assertEquals("4", text(view, R.id.tv_goods_sum_num));
        assertEquals("516.0", text(view, R.id.tv_goods_sum_price));

        click(view, R.id.btn_cancel_list);
        // Cancel asks for confirmation in a dialog; confirming empties the list, so totals read 0
        // and 0.0 and both list buttons then toast that there is nothing to act on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("0", text(view, R.id.tv_goods_sum_num));
        assertEquals("0.0", text(view, R.id.tv_goods_sum_price));
        click(view, R.id.btn_shopping_list);
        assertEquals("请选择购买的商品", ShadowToast.getTextOfLatestToast());
        click(view, R.id.btn_cancel_list);
        assertEquals("没有商品可以取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTypedQuantityMustBeAboveZeroAndMinusStopsAtOne() {
        MainActivity main = openMain();
        UnderFragment under = openUnder(main);
        View popup = buy(under, 0);
        // Minus at 1 leaves 1, so this button never takes the quantity below one.
        popup.findViewById(R.id.tv_minus).performClick();
        assertEquals("1", text(popup, R.id.tv_num_content));
        // Both 0 and 05 are cleared from the field as they are typed, leaving it empty, and adding
        // then toasts the quantity error; a leading zero is refused even though 05 is above zero.
        for (String bad : new String[]{"0", "05"}) {
            type(popup, R.id.tv_num_content, bad);
            assertEquals("", text(popup, R.id.tv_num_content));
            popup.findViewById(R.id.btn_add_list).performClick();
            assertEquals("请正确填写数量", ShadowToast.getTextOfLatestToast());
        }
        type(popup, R.id.tv_num_content, "4");
        // 4 × 99.00 for the default S property gives 396.0.
        assertEquals("396.0", text(popup, R.id.tv_goods_price));
        popup.findViewById(R.id.btn_add_list).performClick();
        assertEquals("4", text(under.getView(), R.id.tv_goods_sum_num));
        assertEquals("396.0", text(under.getView(), R.id.tv_goods_sum_price));
    }

    @Test
    public void theListCanBeChangedAndConfirmSendsTheOrderForTheCustomersPhone() throws Exception {
        MainActivity main = openMain();
        View view = openList(main, openUnder(main)).getView();
        assertEquals("4", text(view, R.id.tv_goods_sum_num));
        assertEquals("516.0", text(view, R.id.tv_goods_sum_price));
        ListView rows = list(view);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("满200减20", text(first, R.id.tv_goods_discount));
        first.findViewById(R.id.tv_add).performClick();
        // Add on the first row makes it 4 × 109.0 = 436.0, and with 189.0 for the second row the
        // total is 625.0.
        assertEquals("625.0", text(view, R.id.tv_goods_sum_price));
        // the first row's view, recycled for the second, changes neither the first row nor the totals
        rows.getAdapter().getView(1, first, rows).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("4", text(view, R.id.tv_goods_sum_num));
        // Deleting the second row leaves only 4 × L: 4 items and 436.0.
        assertEquals("436.0", text(view, R.id.tv_goods_sum_price));

        View customer = confirm(view);
        // A ten-digit number is refused with a dialog message; the next try uses eleven digits.
        type(customer, R.id.et_target_user_tel, "1391234560");
        customer.findViewById(R.id.btn_confirm).performClick();
        // The message sits in a SweetAlert dialog, so its text view id comes from that library's
        // R.
        assertEquals("手机号码输入不正确", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                cn.pedant.SweetAlert.R.id.content_text));
        type(customer, R.id.et_target_user_tel, "13912345601");
        customer.findViewById(R.id.btn_confirm).performClick();
        idleUntil("the order", () -> "下单成功,等待用户确认".equals(ShadowToast.getTextOfLatestToast()));
        // After the order is sent, main shows the goods screen again.
        assertTrue(shown(main) instanceof UnderFragment);
        JSONObject order = orders().getJSONObject(0);
        assertEquals("13912345601", order.getString("user_tel"));
        assertEquals("0", order.getString("order_status"));
        JSONObject line = order.getJSONArray("order_products").getJSONObject(0);
        assertEquals(1, order.getJSONArray("order_products").length());
        // Only the remaining line is sent, with its property and the quantity raised to 4; the sum
        // arrives as 436.00, with two decimals.
        assertEquals("10001 L码 4", line.getString("product_id") + " " + line.getString("property_name")
                + " " + line.getString("product_quantity"));
        assertEquals("436.00", order.getString("order_original_sum"));
    }

    @Test
    public void zeroQuantityIsRefusedFinishSendsAFinishedOrderAndCancelEmptiesTheList() throws Exception {
        MainActivity main = openMain();
        View view = openList(main, openUnder(main)).getView();
        EditText quantity = list(view).getAdapter().getView(1, null, list(view)).findViewById(R.id.tv_num_content);
        // Quantity 0 on the second row drops it from the totals at once (4 - 1 = 3 items), but the
        // confirm button still refuses the list.
        quantity.setText("0");
        assertEquals("3", text(view, R.id.tv_goods_sum_num));
        click(view, R.id.btn_order_confirm);
        assertEquals("请正确填写商品数量！", ShadowToast.getTextOfLatestToast());
        quantity.setText("2");
        // Quantity 2 on the M line gives 3 × 109.0 + 2 × 189.0 = 327.0 + 378.0 = 705.0.
        assertEquals("705.0", text(view, R.id.tv_goods_sum_price));
        View customer = confirm(view);
        type(customer, R.id.et_target_user_tel, "13700000000");
        // Finish sends an order that is already finished, stored by the server with status 5.
        customer.findViewById(R.id.btn_finish_order).performClick();
        idleUntil("the finished order", () -> "一键完成订单成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = orders().getJSONObject(0);
        assertEquals("13700000000 5 705.00", order.getString("user_tel") + " " + order.getString("order_status")
                + " " + order.getString("order_original_sum"));

        // The order count taken before cancelling shows that cancel sends no order.
        int count = orders().length();
        // A new list is built from the goods screen that main shows after the finished order.
        view = openList(main, (UnderFragment) shown(main)).getView();
        click(view, R.id.btn_cancel_order);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        UnderFragment back = (UnderFragment) shown(main);
        click(back.getView(), R.id.btn_shopping_list);
        assertEquals("请选择购买的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(count, orders().length());
    }

    /**
     * Opens the group popup and taps every row whose name equals name; with one match that is a
     * single tap.
     */
    private void pickGroup(UnderFragment under, String name) {
        click(under.getView(), R.id.ll_goods_type);
        RecyclerView groups = popupOf(under).getContentView().findViewById(R.id.rv_goods_type);
        for (int i = 0; i < groups.getAdapter().getItemCount(); i++) {
            View group = row(groups, i);
            if (name.equals(text(group, R.id.tv_typename))) {
                group.performClick();
            }
        }
    }

    /**
     * radio_btn4 is the in-shop tab; this returns at once, so callers wait for goods themselves.
     */
    private UnderFragment openUnder(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.radio_btn4);
        return (UnderFragment) shown(main);
    }

    /** Lists 纯棉圆领T恤 L码 x3 (327.0) and 条纹长袖衬衫 M码 x1 (189.0), then opens the list. */
    private UnderListFragment openList(MainActivity main, UnderFragment under) {
        View popup = buy(under, 0);
        row(popup.findViewById(R.id.rv_goods_list), 2).performClick();
        type(popup, R.id.tv_num_content, "3");
        popup.findViewById(R.id.btn_add_list).performClick();
        buy(under, 1).findViewById(R.id.btn_add_list).performClick();
        click(under.getView(), R.id.btn_shopping_list);
        return (UnderListFragment) shown(main);
    }

    /** Taps buy on a goods row; returns the popup's view. */
    private View buy(UnderFragment under, int position) {
        // Waiting for the first ten goods makes position refer to a row of the first page.
        waitForGoods(under, 10);
        goods(under).getView(position, null, list(under.getView())).findViewById(R.id.btn_buy).performClick();
        return popupOf(goods(under)).getContentView();
    }

    /** Taps the order button; returns the view of the customer's phone popup. */
    private View confirm(View view) {
        click(view, R.id.btn_order_confirm);
        // The customer popup is found as the application's latest PopupWindow rather than through
        // a field.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Reports every row visible with the last among them, then an idle state, which is when the
     * list asks for the next page.
     */
    private static void scrollToEnd(ListView list) {
        int total = list.getAdapter().getCount();
        ((LoadingListView) list).onScroll(list, 0, total, total);
        ((LoadingListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void waitForGoods(UnderFragment under, int count) {
        // goods(under) is null until the fragment sets mAdapter; checking for null first keeps the
        // poll from throwing before the first answer.
        idleUntil(count + " goods", () -> goods(under) != null && goods(under).getCount() == count);
    }

    private static BaseAdapter goods(UnderFragment under) {
        return ReflectionHelpers.getField(under, "mAdapter");
    }

    /**
     * Reads mPopupWindow from either the fragment or its goods adapter: the group popup lives on
     * the fragment, the buy popup on the adapter.
     */
    private static PopupWindow popupOf(Object owner) {
        return ReflectionHelpers.getField(owner, "mPopupWindow");
    }

    private static ListView list(View view) {
        return view.findViewById(R.id.lv_product);
    }

    /**
     * The server's orders for user 2001 at shop 101; the tests take index 0 as the order they just
     * placed.
     */
    private JSONArray orders() throws Exception {
        return new JSONObject(serverGet("order/orders", "user_id", "2001", "shop_id", "101")).getJSONArray("result");
    }

}
