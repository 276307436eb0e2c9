/*
 * Exercises the barcode tab. Goods load ten at a time, and tapping a row starts the scanner for a
 * result. Save sends the codes to the server, the group popup filters the list, and codes already
 * in use are refused. Scanner results come back through Robolectric's receiveResult, either from a
 * real CommonScanActivity shown a barcode frame or as a built Intent with a Code extra. Each check
 * of what was saved reads the server through scan/products rather than the screen.
 */
package com.my.hexin.o2.s;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.hexin.o2.s.fragment.ScanFragment;
import com.my.hexin.o2.s.util.RecyclerViewStateUtils;
import com.my.hexin.o2.s.view.LoadingFooter;
import com.my.hexin.o2.s.view.recyckerview.EndlessRecyclerOnScrollListener;
import com.my.hexin.o2.s.view.recyckerview.HeaderAndFooterRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Bind barcodes to goods. */
public class ScanFragmentTest extends AppTestBase {

    /**
     * Goes onto the row at position 2, whose product the server lists as 10003.
     */
    private static final String NEW_CODE = "6921234500033";

    @Test
    public void scannedBarcodeGoesOnTheTappedRowAndIsSavedToTheServer() throws Exception {
        MainActivity main = openMain();
        ScanFragment scan = openScanTab(main);
        RecyclerView list = scan.getView().findViewById(R.id.rv_goods_list);
        // Position 2 starts as a product without a code: its code text is empty and the no-code
        // marker is shown.
        View row = row(list, 2);
        assertEquals("真丝印花衬衫", text(row, R.id.tv_goods_name));
        assertEquals("", text(row, R.id.tv_goods_code));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_so_code).getVisibility()); // "no code yet"

        row.performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The same intent, with ScanMode 256, then starts the real scanner, so the scanner runs in
        // the mode the app asked for.
        assertEquals(256, scanIntent.getIntExtra("ScanMode", 0));
        CommonScanActivity scanner = Robolectric.buildActivity(CommonScanActivity.class, scanIntent).setup().get();
        CommonScanActivityTest.showCamera(scanner, CommonScanActivityTest.barcode(NEW_CODE));
        // The scanner's own result code and result intent are handed back to main as the answer to
        // scanIntent.
        shadowOf(main).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(NEW_CODE, text(row(list, 2), R.id.tv_goods_code));
        // The no-code marker goes to GONE once the row holds a code.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_so_code).getVisibility());

        click(scan.getView(), R.id.btn_save);
        idleUntil("saved", () -> main.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        SwipeRefreshLayout refresh = scan.getView().findViewById(R.id.rv_goods_list_refresh);
        // After the success toast the list reloads; the code must still be shown after that reload
        // and be held by the server for 10003.
        idleUntil("list reloaded", () -> !refresh.isRefreshing());
        assertEquals(NEW_CODE, text(row(list, 2), R.id.tv_goods_code));
        assertEquals(NEW_CODE, serverBarcode("10003"));
    }

    @Test
    public void endOfListLoadsTheNextTenAndTheTypePopupFiltersAndAllShowsEverything() {
        MainActivity main = openMain();
        ScanFragment scan = openScanTab(main);
        RecyclerView list = scan.getView().findViewById(R.id.rv_goods_list);
        // The inner adapter counts goods only; the wrapper's header and footer would otherwise
        // skew every count.
        RecyclerView.Adapter<?> goods = ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        assertEquals(10, goods.getItemCount());
        SwipeRefreshLayout refresh = scan.getView().findViewById(R.id.rv_goods_list_refresh);
        // The next goods request fails, first for a refresh and then for a page load, so the
        // spinner and the footer must each leave their loading state on an error.
        failNext("scan/products");
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        idleUntil("the spinner to stop on a server error", () -> !refresh.isRefreshing());
        failNext("scan/products");
        scrollToEnd(scan, list);
        idleUntil("the footer to leave loading on a server error",
                () -> RecyclerViewStateUtils.getFooterViewState(list) != LoadingFooter.State.Loading);

        // Each end-of-list scroll adds ten: 10, 20, 30. After that the footer shows TheEnd and the
        // count stays at 30.
        scrollToEnd(scan, list);
        idleUntil("second page", () -> goods.getItemCount() == 20);
        scrollToEnd(scan, list);
        idleUntil("third page", () -> goods.getItemCount() == 30);
        scrollToEnd(scan, list);
        idleUntil("the end", () -> RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.TheEnd);
        assertEquals(30, goods.getItemCount());
        assertEquals("纯棉圆领T恤", text(row(list, 0), R.id.tv_goods_name));
        // Position 10 is the first row of the second page, so this checks that pages are appended
        // in order.
        assertEquals("运动束脚裤", text(row(list, 10), R.id.tv_goods_name));

        click(scan.getView(), R.id.ll_goods_type);
        PopupWindow popup = ReflectionHelpers.getField(scan, "mPopupWindow");
        RecyclerView types = popup.getContentView().findViewById(R.id.rv_goods_type);
        // The popup lists five groups; the group at position 2 holds five goods.
        idleUntil("types", () -> types.getAdapter().getItemCount() == 5);
        View dresses = row(types, 2);
        assertEquals("裙装", text(dresses, R.id.tv_typename));
        dresses.performClick();
        assertFalse(popup.isShowing());
        // Choosing a group replaces the list with that group's goods, so none of the thirty rows
        // loaded before remain.
        idleUntil("dresses", () -> goods.getItemCount() == 5);
        assertEquals("裙装", text(scan.getView(), R.id.tv_goods_type));
        assertEquals("碎花连衣裙", text(row(list, 0), R.id.tv_goods_name));
        assertEquals("牛仔背带裙", text(row(list, 4), R.id.tv_goods_name));

        click(scan.getView(), R.id.ll_goods_type);
        PopupWindow again = ReflectionHelpers.getField(scan, "mPopupWindow");
        click(again.getContentView(), R.id.tv_typename_all);
        // The all entry goes back to the first page of every group, ten rows, not the thirty
        // loaded earlier.
        idleUntil("all goods", () -> goods.getItemCount() == 10);
        assertEquals(main.getString(R.string.all), text(scan.getView(), R.id.tv_goods_type));
        assertEquals("纯棉圆领T恤", text(row(list, 0), R.id.tv_goods_name));
    }

    @Test
    public void comingBackToTheTabShowsAllGoodsAsItsLabelSays() {
        MainActivity main = openMain();
        ScanFragment scan = openScanTab(main);
        click(scan.getView(), R.id.ll_goods_type);
        PopupWindow popup = ReflectionHelpers.getField(scan, "mPopupWindow");
        RecyclerView types = popup.getContentView().findViewById(R.id.rv_goods_type);
        idleUntil("types", () -> types.getAdapter().getItemCount() == 5);
        row(types, 2).performClick();

        // Switching to tab 1 and back rebuilds the barcode tab; the label reading all and ten
        // goods show the earlier group choice was not kept.
        click(main.getWindow().getDecorView(), R.id.radio_btn1);
        scan = openScanTab(main);
        RecyclerView list = scan.getView().findViewById(R.id.rv_goods_list);
        assertEquals(main.getString(R.string.all), text(scan.getView(), R.id.tv_goods_type));
        assertEquals(10, ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount());
    }

    @Test
    public void cancelledScanChangesNothingAndACodeOfAnotherProductIsRefused() throws Exception {
        MainActivity main = openMain();
        ScanFragment scan = openScanTab(main);
        RecyclerView list = scan.getView().findViewById(R.id.rv_goods_list);

        row(list, 2).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // A cancelled result carries no intent, and the row's code must stay empty.
        shadowOf(main).receiveResult(scanIntent, Activity.RESULT_CANCELED, null);
        assertEquals("", text(row(list, 2), R.id.tv_goods_code));

        // This code already belongs to another product, so the server refuses it with a message
        // naming that product and saves nothing for 10003.
        scanOnto(main, list, 2, "6921234500011");
        click(scan.getView(), R.id.btn_save);
        String refusal = "条码6921234500011已被商品「纯棉圆领T恤」使用";
        idleUntil("the server's refusal", () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(serverBarcode("10003"));

        // One new code on two rows is refused as well; the message names the product at position
        // 2, and neither 10003 nor 10004 gets the code.
        scanOnto(main, list, 2, NEW_CODE);
        scanOnto(main, list, 3, NEW_CODE);
        click(scan.getView(), R.id.btn_save);
        String twice = "条码" + NEW_CODE + "已被商品「真丝印花衬衫」使用";
        idleUntil("the refusal of one code for two goods", () -> twice.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(serverBarcode("10003"));
        assertNull(serverBarcode("10004"));
    }

    /**
     * Taps a row and answers its scan request with RESULT_OK and a Code extra, without running the
     * scanner.
     */
    private static void scanOnto(MainActivity main, RecyclerView list, int position, String code) {
        row(list, position).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("Code", code));
    }

    @Test
    public void saveWithNoCodedRowsWarns() {
        MainActivity main = openMain();
        // With the server stopped the goods request fails, so no row can hold a code when save is
        // tapped.
        server.stop(); // stopping again in @After is harmless
        ScanFragment scan = openScanTab(main);

        // Dropping toasts from the failed load makes the toast read next the one raised by the
        // save tap.
        ShadowToast.reset();
        click(scan.getView(), R.id.btn_save);
        assertEquals(main.getString(R.string.upload_error), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the barcode tab and waits until its goods request has ended. */
    private static ScanFragment openScanTab(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.radio_btn2);
        ScanFragment scan = (ScanFragment) shown(main);
        SwipeRefreshLayout refresh = scan.getView().findViewById(R.id.rv_goods_list_refresh);
        // Waiting on the spinner rather than on a row count also works when the request fails, as
        // in saveWithNoCodedRowsWarns.
        idleUntil("goods", () -> !refresh.isRefreshing());
        return scan;
    }

    /** Scrolls the list to its last row and lets the app's end-of-list listener see it stop. */
    private static void scrollToEnd(ScanFragment scan, RecyclerView list) {
        // scrollToPosition only asks for a layout; idling the main looper lets the layout pass run
        // before the listener is told the scroll stopped.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's own listener from mOnScrollListener gets SCROLL_STATE_IDLE, the state
        // change it loads the next page on.
        EndlessRecyclerOnScrollListener endless = ReflectionHelpers.getField(scan, "mOnScrollListener");
        endless.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }


    /** The barcode the server holds for a product, as scan/products lists it. */
    private String serverBarcode(String productId) throws Exception {
        // Asks for the products after id - 1, and the assertion requires the wanted product to be
        // first in that answer; for 10003 the request names 10002.
        String before = String.valueOf(Integer.parseInt(productId) - 1);
        JsonObject first = new JsonParser().parse(serverGet("scan/products", "user_id", "2001", "shop_id", "101",
                "group_id", "", "product_id", before)).getAsJsonObject().getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(productId, first.get("product_id").getAsString());
        // A JSON null barcode becomes Java null, which the refusal test asserts for both products.
        return first.get("product_barcode").isJsonNull() ? null : first.get("product_barcode").getAsString();
    }
}
