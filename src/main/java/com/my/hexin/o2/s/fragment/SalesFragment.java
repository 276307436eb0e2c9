/*
 * Shows one month of sales orders for the signed-in user's shop: it starts with the current month,
 * fetches that month's orders over HTTP and fills a list and a monthly total from the reply. The
 * month label mDateTv holds the month in use, and the first load, pull-to-refresh and the month
 * picker popup all call requestSalesData with a month string. A successful reply is kept in
 * mSalesOrder, which both the list adapter and the row click handler read, so a tapped row's
 * position maps to the same order list. Tapping a row pushes a detail fragment carrying that
 * order.
 */
package com.my.hexin.o2.s.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my.hexin.o2.s.MainActivity;
import com.my.hexin.o2.s.MyApplication;
import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.adapter.DateAdapter;
import com.my.hexin.o2.s.adapter.SalesOrderAdapter;
import com.my.hexin.o2.s.bean.SalesOrder;
import com.my.hexin.o2.s.service.RequestParams;
import com.my.hexin.o2.s.service.ResponseEntity;
import com.my.hexin.o2.s.util.FragmentUtil;
import com.my.hexin.o2.s.util.PageJumpUtil;
import com.my.hexin.o2.s.util.Utils;
import com.my.hexin.o2.s.view.MyPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

/*
 *销售单界面
 */
public class SalesFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    /**
     * Host activity, also the source of the logged-in user whose shop id, city code and user id go
     * into every request.
     */
    private MainActivity mActivity;

    private ListView mSalesOrderLv;
    private ImageView mSelectIv;
    private TextView mDateTv;
    private RelativeLayout mDateRL;
    private TextView mMonthPriceTv;

    private PopupWindow mPopupWindow;
    /**
     * Month format shared by the label and the request, a four-digit year, a dash and a two-digit
     * month.
     */
    private String pattern = "yyyy-MM";
    /**
     * Last successful reply; null until a reply with code "1" and a non-null result arrives.
     */
    private SalesOrder mSalesOrder;
    private SalesOrderAdapter mSalesOrderAdapter;
    private SwipeRefreshLayout mSalesRefresh;


    @Override
    public void onAttach(Context context) {
        mContext = context;
        // The cast makes MainActivity the only valid host; attaching to any other activity throws
        // ClassCastException.
        mActivity = (MainActivity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sales, container, false);
        // initView must run before initData, because initData writes to the label and list view
        // that initView looks up.
        initView(rootView);
        initData();
        return rootView;

    }

    private void initView(View rootView) {
        mSalesOrderLv = (ListView) rootView.findViewById(R.id.lv_sales_order);
        mSelectIv = (ImageView) rootView.findViewById(R.id.tv_second_divider);
        mDateTv = (TextView) rootView.findViewById(R.id.tv_year_month);
        mDateRL = (RelativeLayout) rootView.findViewById(R.id.rl_data);
        mMonthPriceTv = (TextView) rootView.findViewById(R.id.tv_sales_sum_money);
        mSalesRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.sale_refresh);
        mSelectIv.setOnClickListener(this);
        mDateRL.setOnClickListener(this);
        mSalesRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the month shown in the label rather than a stored value, so
                // whatever month the picker last set is reloaded.
                requestSalesData(mDateTv.getText().toString());
            }
        });

    }

    private void initData() {
        SimpleDateFormat mDateFormat = new SimpleDateFormat(pattern);
        String dateStr = mDateFormat.format(new Date(System.currentTimeMillis()));
        mDateTv.setText(dateStr);
        requestSalesData(dateStr);

        mSalesOrderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                SalesDesFragment fragment = new SalesDesFragment();
                Bundle bundle = new Bundle();
                // Row positions index month_orders of the same SalesOrder the adapter was built
                // from; the list only has an adapter after a successful load has set mSalesOrder,
                // so it is non-null here.
                bundle.putSerializable(SalesDesFragment.ORDER_DATA, mSalesOrder.getMonth_orders().get(position));
                fragment.setArguments(bundle);
                FragmentUtil.setFragment(MyApplication.getFragmentStack(), mActivity.getSupportFragmentManager(), fragment);
            }
        });

    }

    /**
     * Retrofit interface whose path is a single placeholder, so the full target comes from the
     * base URL passed in.
     */
    public interface SaleHttpRequest {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("{owner}")
        Call<ResponseEntity<SalesOrder>> requestSalesOrder(@Path("owner") String owner);
    }


    private void requestSalesData(String dateStr) {

        RequestParams mRequestParams = new RequestParams();
        // Keys and values pair up by array position, so the two arrays must keep the same order
        // and length.
        mRequestParams.put(new String[]{"month", "shop_id", "city_code", "user_id"},
                new String[]{dateStr, String.valueOf(mActivity.user.getUser_shop_id()), mActivity.user.getCity_code(), mActivity.user.getUser_id()});


        String baseUrl = mRequestParams.parseString("http://203.0.113.10/o2sh/sales/detail", false);
        Log.i("O2_TAG", "SalesFragment baseUrl->" + baseUrl);
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        // The path placeholder gets an empty string, so the request goes to the URL built from the
        // parameters above.
        Call<ResponseEntity<SalesOrder>> call = retrofit.create(SaleHttpRequest.class).requestSalesOrder("");
        call.enqueue(new Callback<ResponseEntity<SalesOrder>>() {
            @Override
            public void onResponse(Response<ResponseEntity<SalesOrder>> response, Retrofit retrofit) {
                // A missing body must still stop the refresh spinner before returning, or it would
                // keep spinning.
                if (response.body() == null) {
                    mSalesRefresh.setRefreshing(false);
                    return;
                }
                Log.i("O2_TAG", String.valueOf(response.body().result));
                ResponseEntity<SalesOrder> responseEntity = response.body();
                // Code "1" means success, "0" shows the server message, and "3" shows it and sends
                // the user to the login screen; any other code changes nothing but the spinner.
                if ("1".equalsIgnoreCase(responseEntity.code)) {
                    if (responseEntity.result != null) {
                        setDataMonth(responseEntity.result);
                        mSalesOrder = responseEntity.result;
                        // A new adapter is built on every successful reply, replacing the old list
                        // contents entirely.
                        mSalesOrderAdapter = new SalesOrderAdapter(mActivity, mSalesOrder);
                        mSalesOrderLv.setAdapter(mSalesOrderAdapter);
                    }
                } else if ("0".equals(response.body().code)) {
                    Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                } else if ("3".equals(response.body().code)) {
                    Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                    PageJumpUtil.jumpToLoginActivity(mActivity);

                }
                // Reached on every path that had a body, so the spinner stops whatever the code
                // was.
                mSalesRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failures show nothing to the user; only the spinner is stopped and the
                // previous data stays on screen.
                mSalesRefresh.setRefreshing(false);
            }
        });
    }

    private void setDataMonth(SalesOrder result) {
        // The total is shown as the string the server sent, without local formatting.
        mMonthPriceTv.setText(result.getMonth_order_sum());

    }

    @Override
    public void onClick(View view) {
        // Both the arrow icon and the date row open the same month picker.
        switch (view.getId()) {
            case R.id.tv_second_divider:
            case R.id.rl_data:
                showDatas();
                break;
        }

    }

    private void showDatas() {
        // Each call builds a fresh view, adapter and popup and overwrites mPopupWindow, so only
        // the newest popup is tracked.
        RelativeLayout dateView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.view_date, null, false);
        RecyclerView mMonthRecyclerView = (RecyclerView) dateView.findViewById(R.id.rv_date_type);
        mMonthRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMonthRecyclerView.setHasFixedSize(true);

        String[] dateStrs = getDateByCalendar();
        DateAdapter adapter = new DateAdapter(getActivity(), dateStrs);
        mMonthRecyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new DateAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void OnItemClick(View view, String data) {
                // The label is set before the request so a later pull-to-refresh reloads this
                // chosen month.
                mDateTv.setText(data);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    // Dismissing fires the dismiss listener below, which rotates the arrow back.
                    mPopupWindow.dismiss();
                }
                requestSalesData(data);

            }
        });
        dateView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.column_show_anim));
        mPopupWindow = new MyPopupWindow(mDateTv, dateView);
        // Width and the -6 horizontal offset are in pixels, as PopupWindow takes them.
        mPopupWindow.setWidth(190);
        mPopupWindow.showAsDropDown(mDateTv, -6, 0);
        if (mPopupWindow.isShowing()) {
            // The arrow turns 180 degrees only if the popup actually showed, matching the reverse
            // turn on dismiss.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSelectIv, "rotation", 0f, 180f);
            animator.setDuration(200);
            animator.start();
        }

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mSelectIv, "rotation", 180f, 0f);
                animator.setDuration(200);
                animator.start();
            }
        });

    }

    /**
     * Returns the current month and the two before it, newest first, in the same year-month form
     * as the label.
     */
    private String[] getDateByCalendar() {
        String[] date = new String[3];
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        for (int i = 0; i < date.length; i++) {
            // Months below 10 get a leading zero so the strings match the yyyy-MM pattern.
            if (month < 10 && month > 0) {
                date[i] = year + "-0" + month;
            } else if (month >= 10) {
                date[i] = (year + "-" + month);
            } else {
                // Month 0 means the previous year's December; for example starting in February
                // gives year-02, year-01, then (year-1)-12, after which month becomes 11.
                month = 12;
                year -= 1;
                date[i] = (year + "-" + month);
            }
            month--;
        }
        return date;
    }


    @Override
    public void onDestroy() {
        // Drops the adapter reference along with the fragment so it no longer holds the activity
        // and order data.
        mSalesOrderAdapter = null;
        super.onDestroy();
    }
}
