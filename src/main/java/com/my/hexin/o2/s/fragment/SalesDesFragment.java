/*
 * Shows one month order passed in through the fragment arguments: its number, customer name and
 * time at the top, and a list that SalesOrderDesAdapter builds from the same MonthOrder. The back
 * icon returns to the fragment that FragmentUtil picks from the app-wide stack.
 */
package com.my.hexin.o2.s.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.my.hexin.o2.s.MainActivity;
import com.my.hexin.o2.s.MyApplication;
import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.adapter.SalesOrderDesAdapter;
import com.my.hexin.o2.s.bean.MonthOrder;
import com.my.hexin.o2.s.util.FragmentUtil;

public class SalesDesFragment extends Fragment {
    /**
     * The argument key under which the caller must put a Serializable MonthOrder before showing
     * this fragment.
     */
    public static final String ORDER_DATA="order_data";
    private MainActivity mActivity;
    private ListView mSalesOrderLv;
    private TextView mOrderNumTv;
    private TextView mUserNameTv;
    private TextView mOrderTimeTv;
    private ImageView mBackIv;
    private Bundle mData;
    private MonthOrder mMonthOrder;
    private SalesOrderDesAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        // The host must be MainActivity, or this cast throws ClassCastException.
        mActivity=(MainActivity)context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView= LayoutInflater.from(mActivity).inflate(R.layout.fragment_sales_des,container,false);
        // The arguments are read before initDate, which needs them. initView must also run before
        // it, because it binds the views that initDate writes.
        mData=getArguments();
        initView(rootView);
        initDate();
        mBackIv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                FragmentUtil.setFragment(MyApplication.getFragmentStack(),mActivity.getSupportFragmentManager(), FragmentUtil.getBackFragment(MyApplication.getFragmentStack()));
            }
        });
        return rootView;
    }

    private void initDate() {
        // A missing arguments bundle throws NullPointerException here. A missing key leaves
        // mMonthOrder null, and the next line then throws. A value of another type throws
        // ClassCastException.
        mMonthOrder=(MonthOrder)mData.getSerializable(ORDER_DATA);
        mOrderNumTv.setText(mMonthOrder.getOrder_number());
        mUserNameTv.setText(mMonthOrder.getOrder_user_name());
        mOrderTimeTv.setText(mMonthOrder.getOrder_time());
        mAdapter=new SalesOrderDesAdapter(getActivity(),mMonthOrder);
        mSalesOrderLv.setAdapter(mAdapter);
    }

    private void initView(View rootView) {
        mSalesOrderLv=(ListView)rootView.findViewById(R.id.lv_sales_order);
        mOrderNumTv=(TextView)rootView.findViewById(R.id.tv_sales_order_num);
        mUserNameTv=(TextView)rootView.findViewById(R.id.tv_sales_user_name);
        mOrderTimeTv=(TextView)rootView.findViewById(R.id.tv_order_time);
        mBackIv=(ImageView)rootView.findViewById(R.id.iv_back);
    }
}
