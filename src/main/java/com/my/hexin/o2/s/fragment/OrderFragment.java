/*
 * Shows the logged-in seller's header (mall, shop, name, internal id and portrait) from
 * mActivity.user, with an expandable list of orders fetched over Retrofit below it. onCreateView
 * binds the views, fills the header and starts the first request. It also installs two listeners:
 * one keeps at most one group expanded, and the other repeats the request on pull-to-refresh. Each
 * successful response refills the shared mList in place and sorts it by order status. The first
 * load creates the adapter around that list; later loads only notify it. Every response or failure
 * stops the refresh spinner.
 */
package com.my.hexin.o2.s.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.hexin.o2.s.MainActivity;
import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.adapter.OrdersAdapter;
import com.my.hexin.o2.s.bean.Order;
import com.my.hexin.o2.s.bean.User;
import com.my.hexin.o2.s.service.RequestParams;
import com.my.hexin.o2.s.service.ResponseEntityList;
import com.my.hexin.o2.s.util.PageJumpUtil;
import com.my.hexin.o2.s.util.Utils;
import com.my.hexin.o2.s.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public class OrderFragment extends Fragment {

    private MainActivity mActivity;
    private Context mContext;
    private TextView mMallNameTv;
    private TextView mShopNameTv;
    private TextView mSalerNameTv;
    private TextView mSalerIDTv;
    private TextView mLeftGhTv;
    private TextView mRightGhTv;
    private CircleImageView mSalerIconCiv;
    private ExpandableListView mOrderElv;
    private SwipeRefreshLayout mOrderRefresh;
    /**
     * Paired by index with gValues. That array is reused and overwritten on every request, so
     * stale values never carry over between refreshes.
     */
    private String[] gKeys={"user_id","city_code","shop_id","token"};
    private String[] gValues=new String[4];
    private List<Order> mList=new ArrayList<>();
    private OrdersAdapter mOrdersAdapter;

    @Override
    public void onAttach(Context context) {
        mActivity=(MainActivity)context;
        mContext=context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_order,container,false);
        // initView must come before initData and the listeners below, since both dereference the
        // bound view fields.
        initView(rootView);
        initData();
        mOrderElv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
            @Override
            public void onGroupExpand(int i) {
                //关闭其他分组，保证某一时间只能展开一组
                Log.i("O2_TAG","position->"+i);
                // Collapses every group except the one just expanded. With five groups and group 2
                // expanded, groups 0, 1, 3 and 4 are collapsed, so only one stays open.
                int count=mOrderElv.getExpandableListAdapter().getGroupCount();
                for(int j=0;j<count;j++){
                    if(i!=j){
                        mOrderElv.collapseGroup(j);
                    }
                }
            }

        });

        mOrderRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderData();
            }
        });
        return rootView;
    }

    private void initData() {
        setDataFromMainActivity();
        requestOrderData();
    }

    private void requestOrderData() {
        RequestParams mRequestParams=new RequestParams();
        //key:"user_id","city_code","shop_id","token"
        if(!TextUtils.isEmpty(mActivity.user.getUser_id())){
            gValues[0]=mActivity.user.getUser_id();
        }else{
            gValues[0]="";
        }
        if(!TextUtils.isEmpty(mActivity.user.getCity_code())){
            gValues[1]=mActivity.user.getCity_code();
        }else{
            gValues[1]="";
        }
        if(!TextUtils.isEmpty(String.valueOf(mActivity.user.getUser_shop_id()))){
            gValues[2]=String.valueOf(mActivity.user.getUser_shop_id());
        }else{
            gValues[2]="";
        }
        gValues[3]="";
        mRequestParams.put(gKeys,gValues);
        // The endpoint and the collected parameters, passed through parseString, form the base
        // URL; the interface call only fills the path placeholder.
        String baseUrl=mRequestParams.parseString("http://203.0.113.10/o2sh/order/orders",false);
        Log.i("O2_TAG","baseUrl->"+baseUrl);
        Retrofit retrofit=Utils.getRetrofit(baseUrl);
        Call<ResponseEntityList<Order>> call=retrofit.create(OrderHttpRequest.class).requestOrdersList("");
        call.enqueue(new Callback<ResponseEntityList<Order>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<Order>> response, Retrofit retrofit) {
                if(response.body()!=null){
                    ResponseEntityList<Order> mResponseEntityList=response.body();
                    if("1".equals(mResponseEntityList.code)){
                        // Cleared and refilled rather than replaced, because the adapter holds
                        // this same list instance. A null result leaves the list empty, and the
                        // view then shows no orders.
                        mList.clear();
                        if (response.body().result != null) {
                            mList.addAll(response.body().result);
                        }
                        sortListByOrderStatus(mList);
                        // The adapter is built on the first successful load, after which only
                        // notifyDataSetChanged is needed, since it already shares mList.
                        if (mOrdersAdapter==null){
                            mOrdersAdapter=new OrdersAdapter(mActivity,mList,mOrderElv);
                            mOrderElv.setAdapter(mOrdersAdapter);
                            Log.i("O2_TAG","mOrdersAdapter = null ,mList.size->"+mList.size());
                        }else{
                            Log.i("O2_TAG","mOrdersAdapter != null ,mList.size->"+mList.size());
                            mOrdersAdapter.notifyDataSetChanged();
                        }
                    }else if("0".equals(mResponseEntityList.code)){
                        Toast.makeText(mActivity,mResponseEntityList.message, Toast.LENGTH_LONG).show();
                    }else if("3".equals(mResponseEntityList.code)){
                        Toast.makeText(mActivity,mResponseEntityList.message, Toast.LENGTH_LONG).show();
                        PageJumpUtil.jumpToLoginActivity(mActivity);
                    }
                }
                // Runs after every response, including a null body or an unhandled code, so a
                // pull-to-refresh spinner always stops.
                mOrderRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.i("O2_TAG","onFailure->"+t.toString());
                mOrderRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Sorts ascending by the natural ordering of order status. Collections.sort is stable, so
     * orders with equal status keep the server's order. A null status on the left operand throws
     * NullPointerException.
     */
    private void sortListByOrderStatus(List<Order> mList) {
        Collections.sort(mList, new Comparator<Order>() {
            @Override
            public int compare(Order order, Order t1) {
                return order.getOrder_status().compareTo(t1.getOrder_status());
            }
        });
    }

    /**
     * Needs initView to have run first. The two labels around the internal id are shown only when
     * that id is non-empty; INVISIBLE hides them but keeps their layout space.
     */
    private void setDataFromMainActivity() {
        User bean=mActivity.user;
        mMallNameTv.setText(bean.getMall_name());
        mShopNameTv.setText(bean.getShop_name());
        if(!TextUtils.isEmpty(bean.getUser_internal_id())){
            Log.i("O2_TAG","notEmpty (" +bean.getUser_internal_id()+")");
            mSalerIDTv.setText(bean.getUser_internal_id());
            mLeftGhTv.setVisibility(View.VISIBLE);
            mRightGhTv.setVisibility(View.VISIBLE);

        }else{
            Log.i("O2_TAG","Empty (" +bean.getUser_internal_id()+")");
            mLeftGhTv.setVisibility(View.INVISIBLE);
            mRightGhTv.setVisibility(View.INVISIBLE);

        }
        mSalerNameTv.setText(bean.getUser_name());
        // A portrait URL is loaded scaled to 100 by 100, using the default image as placeholder
        // and on error. Without a URL, the default image is loaded directly.
        if(!TextUtils.isEmpty(bean.getUser_portrait())){
            Picasso.with(mContext).load(bean.getUser_portrait()).resize(100,100).placeholder(R.mipmap.default_bg).error(R.mipmap.default_bg).into(mSalerIconCiv);
        }else{
            Picasso.with(mContext)
                    .load(R.mipmap.default_bg)
                    .into(mSalerIconCiv);
        }
    }

    private void initView(View rootView) {
        mSalerIconCiv=(CircleImageView)rootView.findViewById(R.id.civ_sale_icon);
        mMallNameTv=(TextView)rootView.findViewById(R.id.tv_year);
        mShopNameTv=(TextView)rootView.findViewById(R.id.tv_month);
        mSalerNameTv=(TextView)rootView.findViewById(R.id.tv_sale_xm);
        mSalerIDTv=(TextView)rootView.findViewById(R.id.tv_sale_bh);
        mLeftGhTv=(TextView)rootView.findViewById(R.id.tv_left_gh);
        mRightGhTv=(TextView)rootView.findViewById(R.id.tv_right_gh);
        mOrderElv=(ExpandableListView)rootView.findViewById(R.id.elv_order);
        mOrderRefresh=(SwipeRefreshLayout)rootView.findViewById(R.id.order_refresh);
    }

    @Override
    public void onDestroy() {
        // Drops the adapter and empties the list, so a later successful load builds a new adapter
        // around mList.
        mOrdersAdapter=null;
        mList.clear();
        super.onDestroy();
    }

    public interface OrderHttpRequest {
        @GET("{owner}")
        @Headers("Content-Type: application/json;charset=UTF-8")
        Call<ResponseEntityList<Order>> requestOrdersList(@Path("owner") String owner);
    }
}
