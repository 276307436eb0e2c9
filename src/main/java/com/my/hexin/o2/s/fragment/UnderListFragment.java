/*
 * Shows the shopping list passed in through the fragment arguments and sums its quantities and
 * prices. It lets the user either cancel the list or place it as an order for a customer phone
 * number. onCreateView binds the views first and then loads the list, because loading writes into
 * the total views. Placing an order validates the list, opens a popup for the phone number,
 * encodes the goods as JSON and sends one GET request through Retrofit. A success code from the
 * server marks every item as ordered, locks both buttons and switches back to UnderFragment.
 * isFinishOrder is the state shared between the order callback and the cancel button.
 */
package com.my.hexin.o2.s.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.my.hexin.o2.s.MainActivity;
import com.my.hexin.o2.s.MyApplication;
import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.adapter.UnderShoppingListAdapter;
import com.my.hexin.o2.s.bean.UnderGroupGoods;
import com.my.hexin.o2.s.service.RequestParams;
import com.my.hexin.o2.s.service.ResponseEntity;
import com.my.hexin.o2.s.util.FragmentUtil;
import com.my.hexin.o2.s.util.PageJumpUtil;
import com.my.hexin.o2.s.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

/**
 * - description:下单页面
 */

public class UnderListFragment extends Fragment implements View.OnClickListener {

    /**
     * Sent as the "finish" parameter by the one-step finish button; the plain confirm button sends
     * null instead. onResponse picks its toast by whether this value is empty.
     */
    private static final String finishOrder = "1";
    /** 存储购物车信息 */
    public static final String SHOPPING_LIST = "myShoppingList";

    private Context mContext;
    private MainActivity mActivity;
    private ImageView mBackIv;
    private UnderShoppingListAdapter mAdapter;
    private Button mBanlanceBtn;
    private Button mCancelBtn;

    private ArrayList<UnderGroupGoods> mShoppingList;

    private ListView mListView;
    private TextView mProductNumTv;
    private TextView mSumMoneyTv;
    private EditText mTargetPhoneNum;

    /**
     * Set only after the server answers with code "1". From then on the cancel button shows a
     * toast instead of the cancel dialog.
     */
    private boolean isFinishOrder = false;
    /**
     * Cleared by the order-confirm scan when an item has quantity 0, and set back to true right
     * after the warning toast, so each click starts from a clean check.
     */
    private boolean isGoodsNumRight = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, since initData writes the totals into mSumMoneyTv and
        // mProductNumTv.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_under_list, container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is cast to MainActivity without a check, so hosting this fragment in any
        // other activity throws ClassCastException. Later code reads the user through mActivity.
        mContext = context;
        mActivity = (MainActivity) context;
        super.onAttach(context);
    }

    private void initData() {
        mShoppingList = getArguments().getParcelableArrayList(SHOPPING_LIST);

        int num = 0;
        float price = 0;
        // Totals are summed in a float: items (quantity 2, priceSum 5.0) and (quantity 1, priceSum
        // 3.5) give num 3 and price 8.5.
        for (UnderGroupGoods bean : mShoppingList) {
            num += bean.getQuantity();
            price += bean.getPriceSum();
        }

        mSumMoneyTv.setText(String.valueOf(price));
        mProductNumTv.setText(String.valueOf(num));

        // The adapter receives the same list object plus both total views. Clearing mShoppingList
        // elsewhere and calling notifyDataSetChanged is therefore enough to empty the shown rows.
        mAdapter = new UnderShoppingListAdapter(mActivity, mShoppingList, mProductNumTv, mSumMoneyTv);

        mListView.setAdapter(mAdapter);
    }

    private void initView(View rootView) {
        mBackIv = (ImageView) rootView.findViewById(R.id.iv_back);

        mBanlanceBtn = (Button) rootView.findViewById(R.id.btn_order_confirm);
        mCancelBtn = (Button) rootView.findViewById(R.id.btn_cancel_order);

        mListView = (ListView) rootView.findViewById(R.id.lv_product);

        mProductNumTv = (TextView) rootView.findViewById(R.id.tv_goods_sum_num);
        mSumMoneyTv = (TextView) rootView.findViewById(R.id.tv_goods_sum_price);

        mBackIv.setOnClickListener(this);
        mBanlanceBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        View mPopupView;
        final PopupWindow mPopupWindow;
        switch (view.getId()) {
            case R.id.iv_back:
                // Goes back to the fragment that FragmentUtil picks from the app-wide fragment
                // stack.
                FragmentUtil.setFragment(MyApplication.getFragmentStack(), mActivity.getSupportFragmentManager(),
                        FragmentUtil.getBackFragment(MyApplication.getFragmentStack()));
                break;

            case R.id.btn_cancel_order:
                if (!isFinishOrder) {
                    View mCancelDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_order, null, false);
                    TextView nameTv = (TextView) mCancelDialog.findViewById(R.id.tv_order_customer_name);
                    nameTv.setText(mActivity.user.getUser_name());

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogStyle);
                    final AlertDialog dialog = builder.setView(mCancelDialog).create();
                    dialog.show();

                    mCancelDialog.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    mCancelDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Empties the shared list, refreshes the rows and resets the totals.
                            // "0.0" matches the text String.valueOf gives for a zero float. The
                            // screen then returns to UnderFragment as a tab.
                            mShoppingList.clear();
                            mAdapter.notifyDataSetChanged();
                            mProductNumTv.setText("0");
                            mSumMoneyTv.setText("0.0");
                            dialog.dismiss();
                            FragmentUtil.setTabFragment(MyApplication.getFragmentStack(),
                                    mActivity.getSupportFragmentManager(), new UnderFragment());
                        }
                    });

                    mCancelDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(mContext, "已下单，取消请到最新订单中", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btn_order_confirm:
                // Stops at the first item with quantity 0. An empty list fails separately through
                // the size check below.
                for (UnderGroupGoods goods : mShoppingList) {
                    if (goods.getQuantity() == 0) {
                        isGoodsNumRight = false;
                        break;
                    }
                }

                if (!isGoodsNumRight || mShoppingList.size() <= 0) {
                    Toast.makeText(mContext, "请正确填写商品数量！", Toast.LENGTH_SHORT).show();
                    isGoodsNumRight = true;
                } else {
                    mPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_under_send_customer, null, false);
                    // The last argument makes the popup focusable, so its phone field can take
                    // keyboard input. A background drawable is set beside setOutsideTouchable so
                    // that touches outside the popup can dismiss it.
                    mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .MATCH_PARENT, true);
                    mPopupWindow.setContentView(mPopupView);
                    mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                    // Resizes the popup window when the soft keyboard opens, which keeps the phone
                    // field visible.
                    mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    mPopupWindow.setOutsideTouchable(true);

                    mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    // Reassigned each time a popup opens, so the button handlers read the field of
                    // the current popup.
                    mTargetPhoneNum = (EditText) mPopupView.findViewById(R.id.et_target_user_tel);

                    mPopupView.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopupWindow.dismiss();
                        }
                    });

                    mPopupView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isRightPhoneNum(mTargetPhoneNum.getText().toString())) {
                                // The popup closes as soon as the request is queued, not when the
                                // server answers. A failed order therefore only shows up as a
                                // toast.
                                requestOrder(mTargetPhoneNum.getText().toString(), getJsonStr(mShoppingList), null);
                                mPopupWindow.dismiss();
                            } else {
                                new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText("手机号码输入不正确")
                                        .show();
                            }
                        }
                    });

                    mPopupView.findViewById(R.id.btn_finish_order).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isRightPhoneNum(mTargetPhoneNum.getText().toString())) {
                                // Same flow as the confirm button, except it passes finishOrder so
                                // the server treats the order as finished in one step.
                                requestOrder(mTargetPhoneNum.getText().toString(), getJsonStr(mShoppingList), finishOrder);
                                mPopupWindow.dismiss();
                            } else {
                                new SweetAlertDialog(mContext)
                                        .setTitleText("提示")
                                        .setContentText("手机号码输入不正确")
                                        .show();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断手机号输入是否正确
     */
    private boolean isRightPhoneNum(String phone) {
        // Only the length is checked: an 11-character entry passes, while a 10- or 12-character
        // entry fails.
        return !TextUtils.isEmpty(phone) && phone.length() == 11;
    }

    /**
     * 把购物车集合转换为string
     */
    private String getJsonStr(ArrayList<UnderGroupGoods> mShoppingList) {
        // Each item becomes an object with product_id, quantity and price sent as strings, plus
        // selected_property. For example, quantity 2 is written as "2". An item that throws
        // JSONException is skipped, and a null list yields "[]".
        JSONArray jsonArray = new JSONArray();
        JSONObject object;
        if (mShoppingList != null) {
            int len = mShoppingList.size();
            for (int i = 0; i < len; i++) {
                object = new JSONObject();
                try {
                    object.put("product_id", mShoppingList.get(i).getProduct_id());
                    object.put("quantity", String.valueOf(mShoppingList.get(i).getQuantity()));
                    object.put("selected_property", mShoppingList.get(i).getProperty_id());
                    object.put("price", String.valueOf(mShoppingList.get(i).getPriceForProperty()));
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String jsonStr = jsonArray.toString();
        Log.i("O2_TAG", "JSON STR-> " + jsonStr);
        return jsonStr;
    }

    /**
     * 请求网络下单
     */
    private void requestOrder(String phone, String productJsonStr, final String finish) {
        RequestParams mRequestParams = new RequestParams();
        // Names and values are paired by position, so both arrays must keep the same order. finish
        // may be null for a plain order.
        mRequestParams.put(
                new String[]{"user_id", "target_user_tel", "city_code", "shop_id", "user_name", "user_internal_id", "user_token", "products", "finish"},
                new String[]{
                        mActivity.user.getUser_id(),
                        phone,
                        mActivity.user.getCity_code(),
                        String.valueOf(mActivity.user.getUser_shop_id()),
                        mActivity.user.getUser_name(),
                        mActivity.user.getUser_internal_id(),
                        mActivity.user.getUser_token(),
                        productJsonStr,
                        finish
                });

        // The order address and every parameter are combined into a single URL string, which then
        // serves as the Retrofit base URL.
        String baseUrl = mRequestParams.parseString("http://203.0.113.10/o2sh/order/order", false);
        Log.i("O2_TAG", "UnderListFragment->request order");

        Retrofit mRetrofit = Utils.getRetrofit(baseUrl);

        //生成一个网络请求
        Call<ResponseEntity> call = mRetrofit.create(UnderListHttpRequest.class).requestMakeOrder("");
        //请求把拼接好的URL放在队列里等待执行
        call.enqueue(new Callback<ResponseEntity>() {
            @Override
            public void onResponse(Response<ResponseEntity> response, Retrofit retrofit) {
                if (response.body() != null) {
                    // Code "1" is success, "0" shows the server message and "3" shows the message
                    // and then opens the login page. Any other code, or a null body, produces no
                    // feedback.
                    if ("1".equals(response.body().code)) {//下单或者下单处理成功后

                        if (TextUtils.isEmpty(finish)) {
                            Toast.makeText(mContext, "下单成功,等待用户确认", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "一键完成订单成功", Toast.LENGTH_SHORT).show();
                        }

                        // Marking each item lets the adapter redraw the rows as ordered. Making
                        // both buttons unclickable blocks a second order or a cancel for the same
                        // list.
                        for (UnderGroupGoods goods : mShoppingList) {
                            goods.setOrderSuccess(true);
                            isFinishOrder = true;
                        }

                        mAdapter.notifyDataSetChanged();
                        mBanlanceBtn.setClickable(false);
                        mCancelBtn.setClickable(false);

                        FragmentUtil.setTabFragment(MyApplication.getFragmentStack(),
                                mActivity.getSupportFragmentManager(), new UnderFragment());
                    } else if ("0".equals(response.body().code)) {//下单失败后
                        Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();

                    } else if ("3".equals(response.body().code)) {//跳转到登录页面
                        Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                        PageJumpUtil.jumpToLoginActivity(mActivity);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Covers cases where no response arrives at all, such as network errors.
                // Server-side rejections come through onResponse instead.
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Empties the goods list when the fragment is destroyed, which also empties the adapter's
        // data because the adapter holds the same list.
        mShoppingList.clear();
        super.onDestroy();
    }

    /**
     * Retrofit service whose single GET puts its argument into the {owner} path segment and sends
     * a JSON content-type header.
     */
    public interface UnderListHttpRequest {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("{owner}")
        Call<ResponseEntity> requestMakeOrder(@Path("owner") String owner);
    }
}
