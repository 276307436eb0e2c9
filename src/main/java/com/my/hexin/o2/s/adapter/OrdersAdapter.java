/*
 * Shows a seller's orders in an expandable list, with one group per order and one child per
 * product plus a final summary child. For orders waiting for confirmation or payment, that summary
 * row carries cancel, change-price, confirm and finish buttons tagged with the group index.
 * onClick stores that index in mGroupPosition, stops with an alert for orders still being paid
 * online, and asks the server for the live status before opening the matching dialog, popup or
 * request. Each later step reads mGroupPosition again when building its query and when its
 * asynchronous callback edits mGroupList, so that field must be set first. The callbacks apply the
 * returned status locally by relabelling, re-sorting or removing orders, then call
 * notifyDataSetChanged; response code 3 sends the user to the login screen.
 */
package com.my.hexin.o2.s.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.my.hexin.o2.s.MainActivity;
import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.bean.Order;
import com.my.hexin.o2.s.bean.OrderProduct;
import com.my.hexin.o2.s.service.RequestParams;
import com.my.hexin.o2.s.service.ResponseEntity;
import com.my.hexin.o2.s.util.PageJumpUtil;
import com.my.hexin.o2.s.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Call;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public class OrdersAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    /**
     * 当前被点击的Child Group Index;
     */
    private int mGroupPosition;
    /**
     * 当前被点击的Child View Index;
     */
    private int mChildPosition;

    /**
     * Order status codes as the server returns them, compared as strings. Each is a single digit,
     * which is why sortListByOrderStatus can order them numerically with plain string comparison.
     */
    public static final String WAIT_CONFIRM_CODE = "0";
    public static final String PAY_WAIT_CONFIRM_CODE = "2";
    public static final String WAIT_PAY_CODE = "1";
    public static final String WAIT_COMMENT_CODE = "3";
    public static final String FINISH_ORDER_CODE = "5";
    public static final String CANCEL_ORDER_CODE = "4";
    /**
     * Compared against the order's payment way rather than its status, so sharing the value "2"
     * with PAY_WAIT_CONFIRM_CODE causes no clash.
     */
    public static final String PAY_ONLINE = "2";

    /**
     * User-facing messages for the status dialogs and group labels. finish_order_str is appended
     * directly after the customer's name, so it starts mid-sentence.
     */
    private static String pay_wait_str = "用户支付中，请稍候";
    private static String cancel_order_str = "订单已取消";
    private static String finish_order_str = "的订单已成功付款，交易完成";
    private static String make_order_fail = "订单确认失败";
    private static String make_order_success = "下单成功，等待用户付款";
    private static String wait_user_pay = "等待用户付款";
    private static String wait_comment = "已完成";
    private static String finish_order = "已完成";
    private static String reflash_str = "请刷新再试！";
    private static String pay_wait_confirm = "支付待确认";
    private static String wait_comfirm = "待确定";

    private Context mContext;

    /**
     * Holds the caller's list itself, since the constructor stores the reference. The callbacks
     * below edit, remove and re-sort its entries in place, so the caller sees every change.
     */
    private List<Order> mGroupList;
    /**
     * Replaced each time the change-price popup opens. The success path of requestChangePrice
     * dismisses whichever popup it holds at that moment.
     */
    private PopupWindow mPricePopup;
    /**
     * 底部的确认订单按钮
     */
    private Button mConfirmOrderBtn;
    /**
     * 底部的取消订单按钮
     */
    private Button mCancelOrderBtn;
    /**
     * 底部的修改价格按钮
     */
    private Button mChangePriceBtn;
    /**
     * 底部的订单完成按钮
     */
    private Button mOrderDownBtn;
    /**
     * 底部的商品数量
     */
    private TextView mOrderSumNumTv;
    /**
     * 底部的商品总价格
     */
    private TextView mOrderSumPriceTv;

    /**
     * The same object as mContext cast to MainActivity. Its user field supplies the user id, city
     * code, internal id and name sent with the requests.
     */
    private MainActivity mActivity;
    /**
     * 取消订单和完成订单共用的Dialog
     */
    private Dialog mDialog;

    /**
     * Used only to collapse a group before its order is removed or moved by re-sorting, so no
     * expanded rows stay attached to an index whose order has changed.
     */
    private ExpandableListView mExpandableListView;

    /**
     * Tell requestGetOrderStatus which summary-row button started it. The matching action runs
     * only when the server reports a status other than 3, 4 or 5.
     */
    public static final int CONFIRM_BTN_INDEX = 3;
    public static final int CANCEL_BTN_INDEX = 1;
    public static final int CHANGE_PRICE_BTN_INDEX = 2;
    public static final int FINISH_BTN_INDEX = 4;

    /**
     * The cast throws ClassCastException unless mContext is a MainActivity. The single Dialog
     * created here serves both the cancel and the finish confirmations, and each one replaces its
     * content view.
     */
    public OrdersAdapter(Context mContext, List<Order> mGroupList, ExpandableListView mExpandableListView) {
        this.mContext = mContext;
        this.mActivity = (MainActivity) mContext;
        this.mGroupList = mGroupList;
        this.mExpandableListView = mExpandableListView;
        this.mDialog = new Dialog(mContext, R.style.MyDialogStyle);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.mGroupList.size();
    }

    /**
     * Returns one child per product plus one summary row at the end. An order with 2 products
     * gives 3: products at child positions 0 and 1, the summary at 2. An empty product list still
     * yields the summary row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.mGroupList.get(groupPosition).getProduct_list().size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mGroupList.get(groupPosition);
    }

    /**
     * Valid only for product positions; the summary row at the last child position has no product
     * behind it.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.mGroupList.get(groupPosition).getProduct_list().get(childPosition);
    }

    /**
     * Ids are plain positions, so the id of an order changes whenever orders before it are removed
     * or the list is re-sorted.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder mHolder;
        // Inflates and binds a new holder only when no recycled view is given; otherwise it reuses
        // the holder kept in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_order_group, parent, false);
            mHolder = new GroupViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (GroupViewHolder) convertView.getTag();
        }
        Order mBean = this.mGroupList.get(groupPosition);
        mHolder.mCustomerNameTv.setText(mBean.getOrder_user_name());
        mHolder.mOrderTimeTv.setText(mBean.getOrder_time());
        mHolder.mUserTel.setText(mBean.getUser_tel());
        mHolder.mOrderConfirmTv.setVisibility(View.VISIBLE);

        // Picks the label text and colour from the status. Codes 1 and 0 (awaiting payment or
        // confirmation) show in red; 2, 3 and 5 show in grey, and 3 and 5 share the same completed
        // label.
        if (WAIT_PAY_CODE.equalsIgnoreCase(mBean.getOrder_status())) {
            mHolder.mOrderConfirmTv.setTextColor(Color.parseColor("#C70B09"));
            mHolder.mOrderConfirmTv.setText(wait_user_pay);
        } else if (WAIT_COMMENT_CODE.equalsIgnoreCase(mBean.getOrder_status())) {
            mHolder.mOrderConfirmTv.setTextColor(Color.parseColor("#999999"));
            mHolder.mOrderConfirmTv.setText(wait_comment);
        } else if (FINISH_ORDER_CODE.equalsIgnoreCase(mBean.getOrder_status())) {
            mHolder.mOrderConfirmTv.setTextColor(Color.parseColor("#999999"));
            mHolder.mOrderConfirmTv.setText(finish_order);
        } else if (PAY_WAIT_CONFIRM_CODE.equals(mBean.getOrder_status())) {
            mHolder.mOrderConfirmTv.setTextColor(Color.parseColor("#999999"));
            mHolder.mOrderConfirmTv.setText(pay_wait_confirm);
        } else if (WAIT_CONFIRM_CODE.equals(mBean.getOrder_status())) {
            mHolder.mOrderConfirmTv.setTextColor(Color.parseColor("#C70B09"));
            mHolder.mOrderConfirmTv.setText(wait_comfirm);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View mView;
        // Ignores convertView and inflates a fresh row on every call. Positions below the product
        // count get the product layout; the last position gets one of two summary layouts.
        if (childPosition < this.mGroupList.get(groupPosition).getProduct_list().size()) {
            mView = LayoutInflater.from(this.mContext).inflate(R.layout.item_order_des, parent, false);
            ChildViewHolder mHolder = new ChildViewHolder(mView);
            OrderProduct mOrderProduct = this.mGroupList.get(groupPosition).getProduct_list().get(childPosition);
            mHolder.mProductNameTv.setText(mOrderProduct.getProduct_name());
            mHolder.mProductSizeTv.setText(mOrderProduct.getProduct_style());
            mHolder.mProductPriceTv.setText(String.valueOf(mOrderProduct.getProduct_price()));
            // The discount label shows the order-level activity text, so every product row of one
            // order shows the same text. INVISIBLE rather than GONE keeps the label's space in the
            // row.
            if (this.mGroupList.get(groupPosition).getOrder_mall_activity_text() == null) {
                mHolder.mProductDiscountTv.setVisibility(View.INVISIBLE);
            } else {
                mHolder.mProductDiscountTv.setVisibility(View.VISIBLE);
                mHolder.mProductDiscountTv.setText(this.mGroupList.get(groupPosition).getOrder_mall_activity_text());
            }
            mHolder.mProductNumTv.setText(String.valueOf(mOrderProduct.getProduct_quantity()));
            // Loads the thumbnail only when a URL is present, scaled to 200x200 and
            // centre-cropped, with default_bg shown while loading and on error. Without a URL the
            // image view keeps what the layout gives it.
            if (!TextUtils.isEmpty(this.mGroupList.get(groupPosition).getProduct_list().get(childPosition).getProduct_thumbnails())) {
                Picasso.with(this.mContext).
                        load(this.mGroupList.get(groupPosition).getProduct_list().get(childPosition).getProduct_thumbnails()).
                        resize(200, 200).
                        centerCrop().
                        placeholder(R.mipmap.default_bg).
                        error(R.mipmap.default_bg).
                        into(mHolder.mProductImg);
            }
        } else {
            //最后一项为订单汇总，待确定和待付款的订单带操作按钮
            if (WAIT_CONFIRM_CODE.equals(this.mGroupList.get(groupPosition).getOrder_status()) ||
                    WAIT_PAY_CODE.equals(this.mGroupList.get(groupPosition).getOrder_status())) {

                // Inflated without a parent, unlike the other rows, so layout params declared on
                // the root of item_order_sum are not applied.
                mView = LayoutInflater.from(this.mContext).inflate(R.layout.item_order_sum, null, false);
                // These fields are overwritten by every summary row built, so they only point at
                // the latest one. Clicks find their order through the tag set below instead.
                this.mCancelOrderBtn = (Button) mView.findViewById(R.id.btn_cancel_order);
                this.mChangePriceBtn = (Button) mView.findViewById(R.id.btn_change_price);
                this.mConfirmOrderBtn = (Button) mView.findViewById(R.id.btn_order_confirm);
                this.mOrderDownBtn = (Button) mView.findViewById(R.id.btn_order_down);
                // For status 1 (awaiting payment), confirm is disabled and greyed. Cancel, change
                // price and finish stay active in both states.
                if (!WAIT_CONFIRM_CODE.equalsIgnoreCase(this.mGroupList.get(groupPosition).getOrder_status())) {
                    this.mConfirmOrderBtn.setEnabled(false);
                    this.mConfirmOrderBtn.setBackgroundResource(R.drawable.bg_grey_confirm_corners);
                    this.mConfirmOrderBtn.setTextColor(this.mContext.getResources().getColor(R.color.gray_confirm));
                }
                //使用4个基本点击事件
                this.mCancelOrderBtn.setOnClickListener(this);
                // The tag carries the group index to onClick, which unboxes it back to an int.
                this.mCancelOrderBtn.setTag(groupPosition);
                this.mChangePriceBtn.setOnClickListener(this);
                this.mChangePriceBtn.setTag(groupPosition);
                this.mConfirmOrderBtn.setOnClickListener(this);
                this.mConfirmOrderBtn.setTag(groupPosition);
                this.mOrderDownBtn.setOnClickListener(this);
                this.mOrderDownBtn.setTag(groupPosition);
                Order mOrder = this.mGroupList.get(groupPosition);
                this.mOrderSumNumTv = (TextView) mView.findViewById(R.id.tv_goods_sum_num);
                // The totals are strings on the order and go into the views unformatted.
                this.mOrderSumNumTv.setText(mOrder.getOrder_total_products());
                TextView tempTv = (TextView) mView.findViewById(R.id.tv_sales_sum_money);
                tempTv.setText(mOrder.getOrder_original_sum());
                tempTv = (TextView) mView.findViewById(R.id.tv_sales_discount);
                tempTv.setText(mOrder.getOrder_discount_sum());
                tempTv = (TextView) mView.findViewById(R.id.tv_sales_real_pay);
                tempTv.setText(mOrder.getOrder_sum());
                tempTv = (TextView) mView.findViewById(R.id.tv_sales_adjust_discount);
                // A null or empty adjusted discount is shown as 0.00.
                if (TextUtils.isEmpty(mOrder.getOrder_adjusted_discount())) {
                    tempTv.setText("0.00");
                } else {
                    tempTv.setText(mOrder.getOrder_adjusted_discount());
                }
            } else {
                // Orders in any other status get a read-only summary with the same totals but no
                // buttons.
                Order mOrder = this.mGroupList.get(groupPosition);
                Log.i("O2_TAG", "Order -> " + mOrder.toString());
                mView = LayoutInflater.from(this.mContext).
                        inflate(R.layout.item_sales_order_des_sum, parent, false);
                TextView tempTv = (TextView) mView.findViewById(R.id.tv_sales_sum_money);
                tempTv.setText(mOrder.getOrder_original_sum());
                tempTv = (TextView) mView.findViewById(R.id.tv_sales_discount);
                tempTv.setText(mOrder.getOrder_discount_sum());
                tempTv = (TextView) mView.findViewById(R.id.tv_sales_real_pay);
                tempTv.setText(mOrder.getOrder_sum());
                tempTv = (TextView) mView.findViewById(R.id.tv_sales_adjust_discount);
                if (TextUtils.isEmpty(mOrder.getOrder_adjusted_discount())) {
                    tempTv.setText("0.00");
                } else {
                    tempTv.setText(mOrder.getOrder_adjusted_discount());
                }
            }
        }

        return mView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child, including the summary row, is reported as selectable.
        return true;
    }

    @Override
    public void onClick(View v) {
        // All four buttons follow one path. Record the group from the tag, stop with an alert if
        // the order is being paid online, otherwise check the live status with the button's index.
        // The clicked view is passed on so the change-price popup can attach to its window.
        switch (v.getId()) {
            case R.id.btn_cancel_order:
                this.mGroupPosition = (int) v.getTag();
                if (!showAlterDialogOnPay(this.mGroupPosition)) {
                    requestGetOrderStatus(this.mGroupPosition, CANCEL_BTN_INDEX, v);
                }
                break;
            case R.id.btn_order_confirm:
                this.mGroupPosition = (int) v.getTag();
                if (!showAlterDialogOnPay(this.mGroupPosition)) {
                    requestGetOrderStatus(this.mGroupPosition, CONFIRM_BTN_INDEX, v);
                }
                break;
            case R.id.btn_change_price:
                this.mGroupPosition = (int) v.getTag();
                if (!showAlterDialogOnPay(this.mGroupPosition)) {
                    requestGetOrderStatus(this.mGroupPosition, CHANGE_PRICE_BTN_INDEX, v);
                }
                break;
            case R.id.btn_order_down:
                this.mGroupPosition = (int) v.getTag();
                if (!showAlterDialogOnPay(this.mGroupPosition)) {
                    requestGetOrderStatus(this.mGroupPosition, FINISH_BTN_INDEX, v);
                }
                break;
        }
    }

    private void showFinishOrderDialog() {
        // Fills the shared dialog with the finish layout and the name of the customer at
        // mGroupPosition. Confirm enqueues requestFinish and closes the dialog; cancel and the
        // close icon only close it.
        View mOneDownDialog = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_one_down_order, null, false);
        TextView mFinishOredeCustomerTv = (TextView) mOneDownDialog.findViewById(R.id.tv_order_customer_name);
        mFinishOredeCustomerTv.setText(this.mGroupList.get(this.mGroupPosition).getOrder_user_name());
        mDialog.setContentView(mOneDownDialog);
        mDialog.show();
        Button mCancelBtn1 = (Button) mOneDownDialog.findViewById(R.id.btn_cancel);
        Button mSureBtn1 = (Button) mOneDownDialog.findViewById(R.id.btn_confirm);
        ImageView mDismissIv1 = (ImageView) mOneDownDialog.findViewById(R.id.iv_dismiss);
        mCancelBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mSureBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestFinish only enqueues the call, so the dialog closes straight away without
                // waiting for the server.
                requestFinish();
                mDialog.cancel();
            }
        });
        mDismissIv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }

    private void showCancelOrderDialog() {
        // Fills the shared dialog with the cancel layout for the order at mGroupPosition. Only the
        // confirm button sends a request; the other two controls just close the dialog.
        View mDialogView = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_cancel_order, null, false);
        TextView mCancelOrderCustomerTv = (TextView) mDialogView.findViewById(R.id.tv_order_customer_name);
        mCancelOrderCustomerTv.setText(this.mGroupList.get(this.mGroupPosition).getOrder_user_name());
        mDialog.setContentView(mDialogView);
        mDialog.show();
        Button mCancelBtn = (Button) mDialogView.findViewById(R.id.btn_cancel);
        Button mSureBtn = (Button) mDialogView.findViewById(R.id.btn_confirm);
        ImageView mDismissIv = (ImageView) mDialogView.findViewById(R.id.iv_dismiss);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first does not affect the request, which reads mGroupPosition when it is
                // built, still holding the clicked order's index.
                mDialog.cancel();
                requestOrderCancel();
            }
        });
        mDismissIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }


    private void showChangePricePopupWindows(View view) {
        // Builds a full-screen popup over the clicked button's window showing the customer, amount
        // due and product count of the order at mGroupPosition. Its price field is limited to two
        // decimal places. The popup stays open until the close icon is tapped or
        // requestChangePrice succeeds.
        View mPriceView = LayoutInflater.from(this.mContext).
                inflate(R.layout.popup_change_price, null, false);
        TextView customerTv = (TextView) mPriceView.findViewById(R.id.tv_order_customer_name);
        customerTv.setText(mGroupList.get(this.mGroupPosition).getOrder_user_name());
        final EditText mPriceEt = (EditText) mPriceView.findViewById(R.id.et_changed_price);
        mPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //最多保留两位小数
                String editable = s.toString();
                // Keeps at most two digits after the first dot. For "12.345" the dot is at index 2
                // and 2 + 3 = 5 < 6, so the text becomes "12.34". setText fires this listener
                // again, but then 5 < 5 fails and it stops, with the cursor placed at the end.
                if (editable.contains(".")) {
                    int index = editable.indexOf(".");
                    if (index + 3 < editable.length()) {
                        editable = editable.substring(0, index + 3);
                        mPriceEt.setText(editable);
                        mPriceEt.setSelection(editable.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Passing true makes the popup focusable so its EditText can take keyboard input.
        mPricePopup = new PopupWindow(mPriceView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        //将PriceView作为PopupWindow的ContentView
        mPricePopup.setContentView(mPriceView);
        mPricePopup.setOutsideTouchable(true);
        // A default ColorDrawable has colour 0, fully transparent, and gives the popup a
        // background.
        mPricePopup.setBackgroundDrawable(new ColorDrawable());
        // ADJUST_RESIZE resizes the popup's window when the soft keyboard appears, instead of
        // letting the keyboard cover it.
        mPricePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centred in the window of the clicked view, which only supplies the window token.
        mPricePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        Button mConfirmBtn = (Button) mPriceView.findViewById(R.id.btn_confirm);
        ImageView mDimissIv2 = (ImageView) mPriceView.findViewById(R.id.iv_dismiss);
        TextView mSumPrice = (TextView) mPriceView.findViewById(R.id.tv_goods_sum_price);
        mSumPrice.setText(mGroupList.get(this.mGroupPosition).getOrder_should_pay());
        TextView mSumNum = (TextView) mPriceView.findViewById(R.id.tv_goods_sum_num);
        mSumNum.setText(mGroupList.get(this.mGroupPosition).getOrder_total_products());
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only entry is ignored and the popup stays open. Otherwise
                // the trimmed text is sent unchanged as the new price.
                if (!TextUtils.isEmpty(mPriceEt.getText().toString().trim())) {
                    //修改价格
                    requestChangePrice(mPriceEt.getText().toString().trim(), mGroupPosition);
                }
            }
        });

        mDimissIv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending anything; the typed price is dropped.
                mPricePopup.dismiss();
            }
        });
    }

    /**
     * 判断此订单状态是否为线上支付状态；
     */
    private boolean showAlterDialogOnPay(int mGroupPosition) {
        // True, with an alert shown, only when the payment way is online ("2") and the status is
        // "2"; the caller then skips the status check. Any other combination returns false,
        // including status 2 with another payment way.
        boolean isOnPay = false;
        if (PAY_ONLINE.equals(this.mGroupList.get(mGroupPosition).getPayment_way()) &&
                PAY_WAIT_CONFIRM_CODE.equals(this.mGroupList.get(mGroupPosition).getOrder_status())) {
            SweetAlertDialog mAlterDialog = new SweetAlertDialog(this.mContext).setTitleText("提示")
                    .setContentText("用户线上付款中，请刷新再试");
            mAlterDialog.show();
            isOnPay = true;
        } else {
            isOnPay = false;
        }
        return isOnPay;
    }

    /**
     * 查询订单当前状态，再执行按钮对应的操作
     *
     * @param position
     * @param btnIndex
     */
    private void requestGetOrderStatus(final int position, final int btnIndex, final View view) {
        // Sends the user id, city code and order id. RequestParams builds strUrl from the status
        // endpoint address and these pairs, and strUrl seeds the Retrofit instance.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.
                put(new String[]{"user_id", "city_code", "order_id"},
                        new String[]{mActivity.user.getUser_id(), mActivity.user.getCity_code(),
                                this.mGroupList.get(position).getOrder_id()});
        String strUrl = mRequestParams.
                parseString("http://203.0.113.1/o2sh/order/getorderstatus", false);
        Log.i("O2_TAG", "获得订单状态-》" + strUrl);
        Retrofit mRetrofit = Utils.getRetrofit(strUrl);
        OrderAdapterHttpRequest request = mRetrofit.create(OrderAdapterHttpRequest.class);
        // The {owner} path is filled with an empty string, so the request target comes from the
        // Retrofit instance built from strUrl.
        Call<ResponseEntity<Integer>> mCall = request.getOrderStatus("");
        // The callback runs later, possibly after another order was clicked. position and btnIndex
        // come from this call, but the actions it starts read mGroupPosition.
        mCall.enqueue(new retrofit.Callback<ResponseEntity<Integer>>() {
            @Override
            public void onResponse(retrofit.Response<ResponseEntity<Integer>> response, Retrofit retrofit) {
                // A missing body, such as for an error response, is ignored without a message.
                if (response.body() == null) {
                    return;
                }
                if ("1".equals(response.body().code)) {
                    // The status arrives as an Integer and is compared through String.valueOf, so
                    // 3 becomes "3". A null result becomes "null", matches no status branch and
                    // falls through to the button action.
                    if (WAIT_COMMENT_CODE.equals(String.valueOf(response.body().result)) || FINISH_ORDER_CODE.equals(String.valueOf(response.body().result))) {
                        //订单已完成
                        SweetAlertDialog mDialog = new SweetAlertDialog(mContext).
                                setTitleText("提示").setContentText("订单已完成");
                        mDialog.show();
                        //标记为已完成并重新排序，更新ListView;
                        mGroupList.get(position).setOrder_status(FINISH_ORDER_CODE);
                        mExpandableListView.collapseGroup(position);
                        sortListByOrderStatus(mGroupList);
                        notifyDataSetChanged();
                    } else if (CANCEL_ORDER_CODE.equals(String.valueOf(response.body().result))) {
                        //订单已取消
                        SweetAlertDialog mDialog = new SweetAlertDialog(mContext).
                                setTitleText("提示").setContentText("订单已取消");
                        mDialog.show();
                        //移除订单，更新ListView;
                        mExpandableListView.collapseGroup(position);
                        // A cancelled order is dropped from the list rather than kept with status
                        // 4.
                        mGroupList.remove(position);
                        notifyDataSetChanged();
                    } else {
                        // Only an order still open proceeds. Cancel and finish open a confirmation
                        // dialog, change price opens the popup, and confirm goes to the server
                        // with no dialog.
                        if (btnIndex == CANCEL_BTN_INDEX) {
                            showCancelOrderDialog();
                        } else if (btnIndex == CHANGE_PRICE_BTN_INDEX) {
                            showChangePricePopupWindows(view);
                        } else if (btnIndex == CONFIRM_BTN_INDEX) {
                            requestConfirmOrder();
                        } else if (btnIndex == FINISH_BTN_INDEX) {
                            showFinishOrderDialog();
                        }
                    }
                } else if ("0".equals(response.body().code)) {
                    Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                } else if ("3".equals(response.body().code)) {
                    Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                    PageJumpUtil.jumpToLoginActivity(mActivity);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network or conversion failures show a generic failure toast and leave the list
                // unchanged.
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void requestFinish() {
        //声明pairs构造请求URL；
        RequestParams mRequestParams = new RequestParams();
        // Sends the order with its current local status as old_order_status, plus the seller's
        // internal id and name. The callback stores the status the server returns: 0, 1 and 2 only
        // relabel the order, 3 and 5 also collapse and re-sort it, and 4 removes it.
        mRequestParams.put(new String[]{"user_id", "city_code", "order_id", "old_order_status", "ordered_user_id", "user_internal_id", "user_name"},
                new String[]{this.mActivity.user.getUser_id(), this.mActivity.user.getCity_code(),
                        this.mGroupList.get(mGroupPosition).getOrder_id(), this.mGroupList.get(mGroupPosition).getOrder_status(),
                        this.mGroupList.get(mGroupPosition).getOrder_user_id(), this.mActivity.user.getUser_internal_id(), mActivity.user.getUser_name()});
        String strUrl = mRequestParams.
                parseString("http://203.0.113.1/o2sh/order/finish", false);
        Log.i("O2_TAG", "一键完成订单-》" + strUrl);
        Retrofit mRetrofit = Utils.getRetrofit(strUrl);
        OrderAdapterHttpRequest request = mRetrofit.create(OrderAdapterHttpRequest.class);
        Call<ResponseEntity> mCall = request.orderFinish("");
        mCall.enqueue(new retrofit.Callback<ResponseEntity>() {
            @Override
            public void onResponse(retrofit.Response<ResponseEntity> response, Retrofit retrofit) {
                if (response.body() != null) {
                    if ("1".equals(response.body().code)) {
                        if (response.body().result != null) {
                            if (WAIT_CONFIRM_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText("未完成订单");
                                dialog.show();
                                // Statuses 0 and 1 mean the order could not be finished. The local
                                // status is still updated, so a later request sends it as
                                // old_order_status.
                                mGroupList.get(mGroupPosition).setOrder_status(WAIT_CONFIRM_CODE);
                            } else if (WAIT_PAY_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText("未完成订单");
                                dialog.show();
                                mGroupList.get(mGroupPosition).setOrder_status(WAIT_PAY_CODE);
                            } else if (PAY_WAIT_CONFIRM_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(pay_wait_str);
                                dialog.show();
                                mGroupList.get(mGroupPosition).setOrder_status(PAY_WAIT_CONFIRM_CODE);
                            } else if (WAIT_COMMENT_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(mGroupList.get(mGroupPosition).getOrder_user_name() + finish_order_str);
                                dialog.show();
                                // Unlike requestConfirmOrder, which removes orders returned as 3
                                // or 5, finishing keeps them in the list with the new status.
                                mGroupList.get(mGroupPosition).setOrder_status(WAIT_COMMENT_CODE);
                                mExpandableListView.collapseGroup(mGroupPosition);
                                sortListByOrderStatus(mGroupList);
                            } else if (CANCEL_ORDER_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(cancel_order_str);
                                dialog.show();
                                mExpandableListView.collapseGroup(mGroupPosition);
                                // Removal shifts every later order down one index, while
                                // mGroupPosition still holds the removed index.
                                mGroupList.remove(mGroupPosition);
                            } else if (FINISH_ORDER_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(mGroupList.get(mGroupPosition).getOrder_user_name() + finish_order_str);
                                dialog.show();
                                mGroupList.get(mGroupPosition).setOrder_status(FINISH_ORDER_CODE);
                                mExpandableListView.collapseGroup(mGroupPosition);
                                sortListByOrderStatus(mGroupList);
                            }
                        }
                        // Runs for every code 1 response, even with a null result, so any
                        // relabelling or removal above shows at once.
                        notifyDataSetChanged();
                    } else if ("0".equals(response.body().code)) {
                        Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                    } else if ("3".equals(response.body().code)) {
                        Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                        PageJumpUtil.jumpToLoginActivity(mActivity);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sortListByOrderStatus(List<Order> mList) {
        //根据状态进行排序,默认0->5顺序;
        Collections.sort(mList, new Comparator<Order>() {
            @Override
            public int compare(Order lhs, Order rhs) {
                return lhs.getOrder_status().compareTo(rhs.getOrder_status());
            }
        });
    }


    private void requestChangePrice(final String price, int position) {
        //声明pairs构造请求URL；
        RequestParams mParams = new RequestParams();
        // Sends the new price with the order id and current status of the order at mGroupPosition.
        // On success it updates that order's amounts locally, closes the popup and refreshes the
        // list.
        mParams.put(new String[]{"price", "user_id", "city_code", "order_id", "old_order_status"},
                new String[]{price, this.mActivity.user.getUser_id(), this.mActivity.user.getCity_code(),
                        this.mGroupList.get(this.mGroupPosition).getOrder_id(), this.mGroupList.get(this.mGroupPosition).getOrder_status()});
        String strUrl = mParams.parseString("http://203.0.113.1/o2sh/order/update", false);
        Log.i("O2_TAG", "更改价格-》" + strUrl);
        Retrofit mRetroFit = Utils.getRetrofit(strUrl);
        OrderAdapterHttpRequest request = mRetroFit.create(OrderAdapterHttpRequest.class);
        Call<ResponseEntity> mCall = request.orderUpdate("");
        mCall.enqueue(new retrofit.Callback<ResponseEntity>() {
            @Override
            public void onResponse(retrofit.Response<ResponseEntity> response, Retrofit retrofit) {
                if (response.body() != null) {
                    if ("1".equals(response.body().code)) {
                        SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                .setTitleText("提示")
                                .setContentText("价格修改成功，请刷新");
                        dialog.show();
                        //修改数据集后刷新列表;
                        mGroupList.get(mGroupPosition).setOrder_should_pay(price);
                        mGroupList.get(mGroupPosition).setOrder_saler_adjusted_sum(price);
                        // The adjusted discount is computed before order_sum is overwritten. With
                        // price "80" and order_sum "100" it is 80 - 100 = -20.0, stored as
                        // "-20.0", and order_sum then becomes "80". Both strings must parse as
                        // floats, or Float.valueOf throws NumberFormatException.
                        float afterSale = Float.valueOf(price) - Float.valueOf(mGroupList.get(mGroupPosition).getOrder_sum());
                        mGroupList.get(mGroupPosition).setOrder_adjusted_discount(String.valueOf(afterSale));
                        mGroupList.get(mGroupPosition).setOrder_sum(price);
                        mPricePopup.dismiss();
                        notifyDataSetChanged();
                    } else if ("0".equals(response.body().code)) {
                        // A code 0 response without a message shows nothing.
                        if (!TextUtils.isEmpty(response.body().message)) {
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    } else if ("3".equals(response.body().code)) {
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        PageJumpUtil.jumpToLoginActivity(mActivity);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestOrderCancel() {
        //声明pairs构造请求URL；
        RequestParams mParams = new RequestParams();
        // Sends the order's id, current status and customer id to the cancel endpoint. Any
        // returned status other than 2 ends with the order removed from the list. Status 2 only
        // shows the payment-in-progress notice and keeps the order. A null result removes nothing
        // but still refreshes the list.
        mParams.put(new String[]{"user_id", "city_code", "order_id", "old_order_status", "ordered_user_id"},
                new String[]{this.mActivity.user.getUser_id(), this.mActivity.user.getCity_code(),
                        this.mGroupList.get(this.mGroupPosition).getOrder_id(), this.mGroupList.get(this.mGroupPosition).getOrder_status(),
                        this.mGroupList.get(this.mGroupPosition).getOrder_user_id()});
        String strUrl = mParams.
                parseString("http://203.0.113.1/o2sh/order/cancel", false);
        Log.i("O2_TAG", "取消订单-》" + strUrl);
        Retrofit mRetrofit = Utils.getRetrofit(strUrl);
        OrderAdapterHttpRequest request = mRetrofit.create(OrderAdapterHttpRequest.class);
        Call<ResponseEntity> mCall = request.orderCancel("");
        mCall.enqueue(new retrofit.Callback<ResponseEntity>() {
            @Override
            public void onResponse(retrofit.Response<ResponseEntity> response, Retrofit retrofit) {
                if (response.body() != null) {
                    if ("1".equals(response.body().code)) {
                        if (response.body().result != null) {
                            if (PAY_WAIT_CONFIRM_CODE.equals(response.body().result.toString())) {
                                new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(pay_wait_str)
                                        .show();
                            } else if (WAIT_COMMENT_CODE.equals(response.body().result.toString())) {
                                new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(mGroupList.get(mGroupPosition).getOrder_user_name() + finish_order_str)
                                        .show();
                                //更新ListView
                                mExpandableListView.collapseGroup(mGroupPosition);
                                mGroupList.remove(mGroupPosition);
                            } else if (CANCEL_ORDER_CODE.equals(response.body().result.toString())) {
                                new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(cancel_order_str)
                                        .show();
                                //更新ListView
                                mExpandableListView.collapseGroup(mGroupPosition);
                                mGroupList.remove(mGroupPosition);
                            } else if (FINISH_ORDER_CODE.equals(response.body().result.toString())) {
                                new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(mGroupList.get(mGroupPosition).getOrder_user_name() + finish_order_str)
                                        .show();
                                //更新ListView
                                mExpandableListView.collapseGroup(mGroupPosition);
                                mGroupList.remove(mGroupPosition);
                            } else {
                                new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText("取消订单成功")
                                        .show();
                                //更新ListView
                                mExpandableListView.collapseGroup(mGroupPosition);
                                mGroupList.remove(mGroupPosition);
                            }
                        }
                        notifyDataSetChanged();
                    } else if ("0".equals(response.body().code)) {
                        Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                    } else if ("3".equals(response.body().code)) {
                        Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                        PageJumpUtil.jumpToLoginActivity(mActivity);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestConfirmOrder() {
        RequestParams mRequestParams = new RequestParams();
        // Sends the same fields as requestFinish to the confirm endpoint. A returned 0 means
        // confirmation failed and changes nothing. 1 and 2 relabel the order, and 3, 4 and 5
        // remove it from the list.
        mRequestParams.put(new String[]{"user_id", "city_code", "order_id", "old_order_status", "ordered_user_id", "user_internal_id", "user_name"},
                new String[]{this.mActivity.user.getUser_id(), this.mActivity.user.getCity_code(),
                        this.mGroupList.get(this.mGroupPosition).getOrder_id(), this.mGroupList.get(this.mGroupPosition).getOrder_status(),
                        this.mGroupList.get(this.mGroupPosition).getOrder_user_id(), this.mActivity.user.getUser_internal_id(), mActivity.user.getUser_name()});
        String strUrl = mRequestParams.
                parseString("http://203.0.113.1/o2sh/order/confirm", false);
        Log.i("O2_TAG", "OrderAdapter->" + strUrl);
        Retrofit mRetrofit = Utils.getRetrofit(strUrl);
        OrderAdapterHttpRequest request = mRetrofit.create(OrderAdapterHttpRequest.class);
        Call<ResponseEntity> mCall = request.orderConfirm("");
        mCall.enqueue(new retrofit.Callback<ResponseEntity>() {
            @Override
            public void onResponse(retrofit.Response<ResponseEntity> response, Retrofit retrofit) {
                ResponseEntity mResponseEntity = response.body();
                if (mResponseEntity != null) {
                    // The code is compared ignoring case here, which makes no difference for digit
                    // codes.
                    if ("1".equalsIgnoreCase(mResponseEntity.code)) {
                        Log.i("O2_TAG", "message:" + response.body().message + ",result:" + String.valueOf(response.body().result));
                        if (response.body().result != null) {
                            if (WAIT_CONFIRM_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(make_order_fail);
                                dialog.show();

                            } else if (WAIT_PAY_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(make_order_success);
                                dialog.show();
                                //完成修改View上数据和逻辑数据;
                                mGroupList.get(mGroupPosition).setOrder_status(WAIT_PAY_CODE);
                            } else if (PAY_WAIT_CONFIRM_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(pay_wait_str);
                                dialog.show();
                                mGroupList.get(mGroupPosition).setOrder_status(PAY_WAIT_CONFIRM_CODE);

                            } else if (WAIT_COMMENT_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(mGroupList.get(mGroupPosition).getOrder_user_name() + finish_order_str);
                                dialog.show();
                                //移除订单，更新ListView;
                                mExpandableListView.collapseGroup(mGroupPosition);
                                mGroupList.remove(mGroupPosition);
                            } else if (CANCEL_ORDER_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(cancel_order_str);
                                dialog.show();
                                //移除订单，更新ListView;
                                mExpandableListView.collapseGroup(mGroupPosition);
                                mGroupList.remove(mGroupPosition);
                            } else if (FINISH_ORDER_CODE.equals(response.body().result.toString())) {
                                SweetAlertDialog dialog = new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText(mGroupList.get(mGroupPosition).getOrder_user_name() + finish_order_str);
                                dialog.show();
                                //移除订单，更新ListView;
                                mExpandableListView.collapseGroup(mGroupPosition);
                                mGroupList.remove(mGroupPosition);
                            }
                        }
                        // Refreshes after every code 1 response, so a new label or a removed order
                        // appears at once.
                        notifyDataSetChanged();
                    } else if ("0".equals(response.body().code)) {
                        Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                    } else if ("3".equals(response.body().code)) {
                        Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                        PageJumpUtil.jumpToLoginActivity(mActivity);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Group View Holder
     */
    class GroupViewHolder {
        @Bind(R.id.tv_order_gkxm)
        TextView mCustomerNameTv;
        @Bind(R.id.tv_order_time)
        TextView mOrderTimeTv;
        @Bind(R.id.tv_user_phone)
        TextView mUserTel;
        @Bind(R.id.tv_order_ddqrz)
        TextView mOrderConfirmTv;
        @Bind(R.id.iv_order_show)
        ImageView mOrderShowIv;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds one product row's views. Unlike the group holder it is not stored in a tag, because
     * getChildView builds a new one with every inflated row.
     */
    class ChildViewHolder {
        @Bind(R.id.iv_item_goods)
        ImageView mProductImg;
        @Bind(R.id.tv_goods_name)
        TextView mProductNameTv;
        @Bind(R.id.tv_goods_size)
        TextView mProductSizeTv;
        @Bind(R.id.tv_goods_price)
        TextView mProductPriceTv;
        @Bind(R.id.tv_goods_discount)
        TextView mProductDiscountTv;
        @Bind(R.id.tv_goods_num)
        TextView mProductNumTv;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Every method is a GET whose entire path is the {owner} argument, and callers pass an empty
     * string, so the address comes from the Retrofit instance built by Utils.getRetrofit. Only
     * orderCancel adds a JSON Content-Type header, and only getOrderStatus declares an Integer
     * result.
     */
    public interface OrderAdapterHttpRequest {
        @GET("{owner}")
        public Call<ResponseEntity> orderConfirm(@Path("owner") String owner);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("{owner}")
        public Call<ResponseEntity> orderCancel(@Path("owner") String owner);

        @GET("{owner}")
        public Call<ResponseEntity> orderUpdate(@Path("owner") String owner);

        @GET("{owner}")
        public Call<ResponseEntity> orderFinish(@Path("owner") String owner);

        @GET("{owner}")
        public Call<ResponseEntity<Integer>> getOrderStatus(@Path("owner") String owner);
    }
}
