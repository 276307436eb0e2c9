/*
 * Shows the shop's goods list so that a barcode can be scanned for each item and the results
 * uploaded. onCreateView runs initView to wire the list, footer and pull-to-refresh, then
 * initDatas reads the user from the host MainActivity and loads the first goods page and the goods
 * types. requestGoodsData serves both a refresh from the first page and paging, using the last
 * loaded item's code as the cursor. Its filters live in the shared groupId, currentTypeName and
 * gValues fields. Tapping a row records mPosition and opens the scanner, and setCodeValue later
 * writes the scanned code into that row. The save button gathers every scanned pair and posts it,
 * and a successful upload reloads the list.
 */
package com.my.hexin.o2.s.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my.hexin.o2.s.CommonScanActivity;
import com.my.hexin.o2.s.MainActivity;
import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.adapter.GoodsAdapter;
import com.my.hexin.o2.s.adapter.TypesAdapter;
import com.my.hexin.o2.s.base.BaseRecyclerAdapter;
import com.my.hexin.o2.s.bean.BarCode;
import com.my.hexin.o2.s.bean.Goods;
import com.my.hexin.o2.s.bean.ScanParams;
import com.my.hexin.o2.s.bean.Type;
import com.my.hexin.o2.s.service.RequestParams;
import com.my.hexin.o2.s.service.ResponseEntityList;
import com.my.hexin.o2.s.util.Constant;
import com.my.hexin.o2.s.util.PageJumpUtil;
import com.my.hexin.o2.s.util.RecyclerViewStateUtils;
import com.my.hexin.o2.s.util.URLInfo;
import com.my.hexin.o2.s.util.Utils;
import com.my.hexin.o2.s.view.DividerItemDecoration;
import com.my.hexin.o2.s.view.LoadingFooter;
import com.my.hexin.o2.s.view.MyGridLayoutManager;
import com.my.hexin.o2.s.view.MyPopupWindow;
import com.my.hexin.o2.s.view.recyckerview.EndlessRecyclerOnScrollListener;
import com.my.hexin.o2.s.view.recyckerview.HeaderAndFooterRecyclerViewAdapter;
import com.my.hexin.o2.s.view.recyckerview.RecyclerViewUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Retrofit;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * 商品扫码的Fragment
 */
public class ScanFragment extends Fragment implements View.OnClickListener {

    //展示类型下拉视图根视图
    private RelativeLayout typesView;
    //弹出的下拉视图
    private PopupWindow mPopupWindow;

    /**
     * 动态布局所需参数
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 when the fragment is created without arguments, and onCreate replaces it when an
     * arguments bundle is present.
     */
    private int mColumnCount = 1;

    //展示商品类型下拉的容器视图
    private LinearLayout ll_goods_type;
    //展示商品类型的视图
    private TextView tv_goods_type;
    //展示商品类型下拉更图标
    private ImageView iv_goods_type;
    //展示商品列表的视图
    private RecyclerView rv_goods_list;
    //展示无数据提示的视图
    private TextView tv_no_data;
    //更新配码数据
    private Button btn_save;
    //商品适配器
    private GoodsAdapter mGoodsAdapter;
    //可刷新控件
    private SwipeRefreshLayout rv_goods_list_refresh;

    /**
     * 滑动加载更多支持相关布局
     */
    //商品数据请求数量
    private static final int REQUEST_COUNT = 10;
    //滑动加载布局控件
    private LoadingFooter mLoadingFooter;
    //添加脚布局的适配器
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    //RecyclerView的滑动监听
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        // Runs when the scroll listener asks for another page. The footer state is the only guard,
        // so at most one paging request is in flight.
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // 已在加载中则等待
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rv_goods_list);
            // While the footer shows Loading, a request for the same cursor is already pending, so
            // repeated scroll events must not send a duplicate.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }
            //设置脚布局为加载中并请求下一页
            RecyclerViewStateUtils.setFooterViewState(mActivity, rv_goods_list, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            // Passing false makes this an append: the cursor comes from the last loaded item and
            // the pull-to-refresh spinner is left alone.
            requestGoodsData(groupId, false);
        }
    };

    //扫描所在的Activity视图
    private MainActivity mActivity;
    //数据源集合
    private List<Goods> goodsList = new ArrayList<>();

    //当前按的商品item位置
    private int mPosition = -1;

    //更新配码的点击跳转事件
    private BaseRecyclerAdapter.OnItemClickListener<Goods> mListener;
    //商品类型点击跳转事件
    private BaseRecyclerAdapter.OnItemClickListener<Type> mListenerType;

    //商品类型数据集合
    private List<Type> types = new ArrayList<>();

    //用来作为用户身份的参数
    private String userId = "";
    //用户所属门店
    private String shopId = "";
    //用来作为商品类型筛选的参数
    private String groupId = "";

    //商品筛选参数的键值对
    private String[] gKeys = {"user_id", "shop_id", "group_id", "product_id"};
    /**
     * Holds values by index in gKeys order: user id, shop id, group id, product id. initDatas
     * creates it, so requestGoodsData needs initDatas to have run first. Slots 2 and 3 are
     * overwritten on every goods request.
     */
    private String[] gValues;

    //标题栏，作为下拉视图的锚点
    private RelativeLayout rl_scan_title;
    //展示当前商品类型列表的文本
    private String currentTypeName;

    /**
     * The column count goes into the arguments bundle, which Android keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static ScanFragment newInstance(int columnCount) {
        ScanFragment fragment = new ScanFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt yields 0, not the field's default of 1, if a bundle exists but lacks this
            // key.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            Log.i("O2_TAG", "ScanFragment getArgument->" + mColumnCount);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, since initDatas and uploadBarCode read its user field.
        // Any other activity fails this cast.
        mActivity = (MainActivity) context;
        mListener = new BaseRecyclerAdapter.OnItemClickListener<Goods>() {

            @Override
            public void onItemClick(View view, int position, Goods model) {
                //进行配码扫描
                mPosition = position;
                // mPosition keeps the tapped row so setCodeValue knows which Goods gets the
                // scanned code. The scanner starts in barcode mode with request code 1.
                Intent intent = new Intent(mActivity, CommonScanActivity.class);
                intent.putExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_BARCODE_MODE);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(View view, int position, Goods model) {

            }
        };

        mListenerType = new BaseRecyclerAdapter.OnItemClickListener<Type>() {
            @Override
            public void onItemClick(View view, int position, Type model) {
                //进行商品类型的刷新
                groupId = model.getTypeCode();
                currentTypeName = model.getTypeName();
                // Picking a type stores its code as the filter and its name as the label.
                // refreshGoods then reloads from the first page and closes the popup.
                refreshGoods();
            }

            @Override
            public void onItemLongClick(View view, int position, Type model) {

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: initDatas triggers refreshGoods, which uses the refresh layout and
        // type label that initView looks up.
        View rootView = inflater.inflate(R.layout.fragment_scan, container, false);
        initView(rootView);
        initDatas();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mListenerType = null;
    }

    /**
     * 初始化视图
     *
     * @param rootView
     */
    private void initView(View rootView) {
        // Looks up the views and builds the list stack: GoodsAdapter inside a footer-capable
        // wrapper, a vertical layout with dividers, the loading footer and the paging scroll
        // listener.
        rl_scan_title = (RelativeLayout) rootView.findViewById(R.id.rl_scan_title);

        ll_goods_type = (LinearLayout) rootView.findViewById(R.id.ll_goods_type);
        ll_goods_type.setOnClickListener(this);
        tv_goods_type = (TextView) rootView.findViewById(R.id.tv_goods_type);
        iv_goods_type = (ImageView) rootView.findViewById(R.id.iv_goods_type);
        rv_goods_list = (RecyclerView) rootView.findViewById(R.id.rv_goods_list);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        btn_save = (Button) rootView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        if (rv_goods_list instanceof RecyclerView) {
            // 设置适配器展示
            mGoodsAdapter = new GoodsAdapter(mActivity, goodsList);
            mGoodsAdapter.setOnItemClickListener(mListener);
            // The RecyclerView holds the wrapper, while data changes are signalled on
            // mGoodsAdapter and row counts are read through getInnerAdapter.
            mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mGoodsAdapter);
            rv_goods_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
            rv_goods_list.setLayoutManager(new LinearLayoutManager(mActivity));

            rv_goods_list.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

            // The footer is attached once here. requestGoodsData later removes it or adds it again
            // depending on how many rows are loaded.
            mLoadingFooter = new LoadingFooter(mActivity);
            RecyclerViewUtils.setFooterView(rv_goods_list, mLoadingFooter);
            rv_goods_list.addOnScrollListener(mOnScrollListener);

        }

        rv_goods_list_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.rv_goods_list_refresh);
        // Pull-to-refresh reloads the first page with the current groupId and keeps the chosen
        // type.
        rv_goods_list_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //执行刷新操作
                refreshGoods();
            }
        });
    }

    /**
     * 初始化数据，包括但不仅限于请求数据
     */
    private void initDatas() {
        // types is a field that outlives the view, and requestTypesData appends to it, so it is
        // emptied before each reload to avoid duplicate entries.
        if (types != null && types.size() > 0) {
            types.clear();
        }

        userId = mActivity.user.getUser_id();
        // The shop id is turned into a String by concatenation because every request parameter is
        // a String.
        shopId = mActivity.user.getUser_shop_id() + "";
        // The group and product slots start empty and are set per request.
        gValues = new String[]{userId, shopId, "", ""};

        //获取默认值
        groupId = "";
        // An empty groupId means no type filter, shown under the R.string.all label.
        currentTypeName = getContext().getResources().getString(R.string.all);

        refreshPage();

    }

    /**
     * 刷新页面数据
     */
    private void refreshPage() {
        //刷新商品数据
        refreshGoods();
        //获取商品类型数据
        requestTypesData();
    }

    /**
     * 刷新商品数据
     */
    private void refreshGoods() {
        //请求商品数据
        requestGoodsData(groupId, true);

        //更新商品类型显示
        tv_goods_type.setText(currentTypeName);
        // Dismissed here because a refresh can come from a tap inside the open type popup.
        if(mPopupWindow!=null&&mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    /**
     * 获取当前商品产品号
     *
     * @param isRefresh
     * @return
     */
    private String getProductId(boolean isRefresh) {
        // Returns the code of the last loaded item only when appending to a non-empty list,
        // otherwise "". For example, with 10 rows whose last code is "A10", the next page is
        // requested with product_id "A10", while a refresh sends an empty cursor and starts from
        // the beginning.
        String code = "";
        if (goodsList != null && goodsList.size() > 0 && !isRefresh) {
            Goods tempGoods = goodsList.get(goodsList.size() - 1);
            code = tempGoods.getCode();
        }
        return code;
    }

    /**
     * 获取商品类型数据
     */
    private synchronized void requestTypesData() {
        // Asks for the type list by user and shop only. Results are appended to types, which the
        // popup's adapter reads when showTypes next runs.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "shop_id"}, new String[]{userId, shopId});
        // The parameters are folded into this address, and the empty owner path passed to
        // requestGoodsType adds no further path segment.
        String url = mRequestParams.parseString("http://203.0.113.10/o2sh/scan/types", false);
        Retrofit retrofit = Utils.getRetrofit(url);
        ScanHttpRequest mScanhHttpRequest = retrofit.create(ScanHttpRequest.class);
        Call<ResponseEntityList<Type>> call = mScanhHttpRequest.requestGoodsType("");
        call.enqueue(new Callback<ResponseEntityList<Type>>() {
            @Override
            public void onResponse(retrofit.Response<ResponseEntityList<Type>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    ResponseEntityList<Type> mResponseEntityList = response.body();
                    // Result codes are handled alike across requests: "1" means success, "0" shows
                    // the server message, and "3" shows it and jumps to login. Any other code, or
                    // a null body, is ignored.
                    if ("1".equals(mResponseEntityList.code)) {
                        types.addAll(mResponseEntityList.result);
                    } else if ("0".equals(mResponseEntityList.code)) {
                        Toast.makeText(mActivity, mResponseEntityList.message, Toast.LENGTH_LONG).show();
                    } else if ("3".equals(mResponseEntityList.code)) {
                        Toast.makeText(mActivity, mResponseEntityList.message, Toast.LENGTH_LONG).show();
                        PageJumpUtil.jumpToLoginActivity(mActivity);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure here only logs, leaving types as it was.
                t.printStackTrace();
            }
        });
    }

    /**
     * 请求商品列表数据
     *
     * @param mGroupId
     */
    private void requestGoodsData(String mGroupId, final boolean isRefresh) {
        // Only a refresh shows the spinner. Paging shows progress through the footer instead.
        if (isRefresh) {
            rv_goods_list_refresh.setRefreshing(true);
        }
        RequestParams mRequestParams = new RequestParams();

        if (!TextUtils.isEmpty(mGroupId)) {
            // Set explicitly on every call so that an earlier filter kept in the shared gValues
            // cannot leak into this request.
            gValues[2] = mGroupId;
        } else {
            gValues[2] = "";
        }

        // Slot 3 is the paging cursor: empty on refresh, the last item's code when appending.
        if (!TextUtils.isEmpty(getProductId(isRefresh))) {
            gValues[3] = getProductId(isRefresh);
        } else {
            gValues[3] = "";
        }

        mRequestParams.put(gKeys, gValues);

        String url = mRequestParams.parseString("http://203.0.113.10/o2sh/scan/products", false);
        Log.i("O2_TAG", "ScanFragment url  " + url);

        Retrofit retrofit = Utils.getRetrofit(url);
        ScanHttpRequest mScanhHttpRequest = retrofit.create(ScanHttpRequest.class);
        Call<ResponseEntityList<Goods>> call = mScanhHttpRequest.requestGoodsList("");
        call.enqueue(new Callback<ResponseEntityList<Goods>>() {
            @Override
            public void onResponse(retrofit.Response<ResponseEntityList<Goods>> response, Retrofit retrofit) {
                // The spinner stops on any refresh response. For paging, a null body or a non-"1"
                // code resets the footer to Normal so a later scroll can try again.
                if (isRefresh) {
                    rv_goods_list_refresh.setRefreshing(false);
                } else if (response.body() == null || !"1".equals(response.body().code)) {
                    RecyclerViewStateUtils.setFooterViewState(mActivity, rv_goods_list, REQUEST_COUNT, LoadingFooter.State.Normal, null);
                }

                if (response.body() != null) {
                    ResponseEntityList<Goods> mResponseEntityList = response.body();
                    if ("1".equals(mResponseEntityList.code)) {
                        if (isRefresh) {
                            // Old rows are cleared only once a refresh succeeds, so a failed
                            // refresh keeps the list on screen.
                            goodsList.removeAll(goodsList);
                        }

                        if (mResponseEntityList.result != null && mResponseEntityList.result.size() > 0) {

                            // A non-empty page makes the list visible again in case an earlier
                            // empty refresh had hidden it.
                            rv_goods_list.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            // A footer left in Loading by paging, or any refresh, goes back to
                            // Normal before new rows arrive.
                            if (RecyclerViewStateUtils.getFooterViewState(rv_goods_list) == LoadingFooter.State.Loading || isRefresh) {
                                RecyclerViewStateUtils.setFooterViewState(mActivity, rv_goods_list, REQUEST_COUNT, LoadingFooter.State.Normal, null);
                            }
                            goodsList.addAll(mResponseEntityList.result);
                            // The count is the total of loaded rows, not this page's size. A first
                            // page of 7 rows gives 7 < 10, so the footer is removed and no paging
                            // happens. A page of 10 keeps it. Once 10 or more rows are loaded, the
                            // end is found only when a page comes back empty.
                            if(mHeaderAndFooterRecyclerViewAdapter.getInnerAdapter().getItemCount()<REQUEST_COUNT){
                                RecyclerViewUtils.removeFooterView(rv_goods_list);
                            }else{
                                RecyclerViewUtils.setFooterView(rv_goods_list, mLoadingFooter);
                            }
                            mGoodsAdapter.notifyDataSetChanged();
                        } else {

                            // An empty refresh shows the no-data text, while an empty page during
                            // paging marks the footer TheEnd.
                            if (isRefresh) {
                                rv_goods_list.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                RecyclerViewStateUtils.setFooterViewState(mActivity, rv_goods_list, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                            }
                        }
                    } else if ("0".equals(mResponseEntityList.code)) {
                        Toast.makeText(mActivity, mResponseEntityList.message, Toast.LENGTH_LONG).show();
                    } else if ("3".equals(mResponseEntityList.code)) {
                        Toast.makeText(mActivity, mResponseEntityList.message, Toast.LENGTH_LONG).show();
                        PageJumpUtil.jumpToLoginActivity(mActivity);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
                // On failure a refresh stops the spinner and shows a toast. Paging sets the footer
                // to NetWorkError, and tapping it retries the same next page with the current
                // groupId.
                if (isRefresh) {
                    rv_goods_list_refresh.setRefreshing(false);
                    Toast.makeText(mActivity, "刷新失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
                } else {
                    RecyclerViewStateUtils.setFooterViewState(mActivity, rv_goods_list, REQUEST_COUNT, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestGoodsData(groupId, false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 上传条码数据
     * @param barCodeLists
     */
    private void uploadBarCode(List<BarCode> barCodeLists) {

        // Builds the upload body from the scanned pairs, the user id, a random number from 0 to
        // 9999, a millisecond timestamp and a token derived from those values.
        ScanParams scanParameter = new ScanParams();
        scanParameter.setLists(barCodeLists);

        String user_id = mActivity.user.getUser_id();
        scanParameter.setUser_id(user_id);

        Random randomSource = new SecureRandom();
        // SecureRandom.nextInt(10000) gives 0 to 9999, sent as decimal text, so 42 is sent as
        // "42".
        String random = String.valueOf(randomSource.nextInt(10000));
        scanParameter.setRandom(random);

        Date date = new Date();
        String timestamp = String.valueOf(date.getTime());
        scanParameter.setTimestamp(timestamp);

        String user_token = null;
        try {
            // The token is the MD5 hex of timestamp, random and URLInfo.user_token joined in that
            // order, so the server must join them the same way. If hashing throws, the token stays
            // null and the request is still sent.
            user_token = Utils.md5HexDigest(timestamp + random + URLInfo.user_token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scanParameter.setToken(user_token);

        // Unlike the GET requests, this address has no query, and the data travels as a JSON body
        // through the upload method.
        Retrofit retrofit = Utils.getRetrofit("http://203.0.113.10/o2sh/scan/upload");
        ScanHttpRequest mScanhHttpRequest = retrofit.create(ScanHttpRequest.class);
        Call<ResponseEntityList> call = mScanhHttpRequest.upload("", scanParameter);
        call.enqueue(new Callback<ResponseEntityList>() {
            @Override
            public void onResponse(retrofit.Response<ResponseEntityList> response, Retrofit retrofit) {

                if (response.body() != null) {
                    ResponseEntityList mResponseEntityList = response.body();
                    if ("1".equals(mResponseEntityList.code)) {
                        Toast.makeText(mActivity, getResources().getString(R.string.save_success), Toast.LENGTH_LONG).show();
                        // After a successful save the list is reloaded from the first page, so
                        // rows show the server's data instead of local edits.
                        refreshGoods();
                    } else if ("0".equals(mResponseEntityList.code)) {
                        Toast.makeText(mActivity, mResponseEntityList.message, Toast.LENGTH_LONG).show();
                    } else if ("3".equals(mResponseEntityList.code)) {
                        Toast.makeText(mActivity, mResponseEntityList.message, Toast.LENGTH_LONG).show();
                        PageJumpUtil.jumpToLoginActivity(mActivity);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
                // On failure the scanned codes stay in goodsList, so pressing save again resends
                // them.
                Toast.makeText(mActivity, "保存失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Handles three views: the type selector, the save button and the "all" entry that
        // showTypes registers on each popup.
        switch (view.getId()) {
            case R.id.ll_goods_type:
                //展示商品类型数据
                showTypes();
                break;
            case R.id.btn_save:
                //保存配置数据
                List<BarCode> barCodeList = new ArrayList<>();
                // Only rows with a non-empty barcode are sent, each paired with that row's code as
                // the product id. This covers every page loaded so far, not just the visible rows.
                for (int i = 0; i < goodsList.size(); i++) {
                    Goods tempGoods = goodsList.get(i);
                    if (!TextUtils.isEmpty(tempGoods.getBarcode())) {
                        BarCode tempBarCode = new BarCode();
                        tempBarCode.setProduct_barcode(tempGoods.getBarcode());
                        tempBarCode.setProduct_id(tempGoods.getCode());
                        barCodeList.add(tempBarCode);
                    }
                }

                // With nothing scanned, no request is made and an error toast is shown.
                if (barCodeList.size() > 0) {
                    uploadBarCode(barCodeList);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.upload_error), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_typename_all:
                //更新容器中的分组编码
                groupId = "";
                // The "all" entry clears the type filter and reloads from the first page, as a
                // type tap does.
                currentTypeName = getContext().getResources().getString(R.string.all);
                refreshGoods();
                break;
        }
    }

    /**
     * 更新当前商品条码数据
     *
     * @param code
     */
    public void setCodeValue(String code) {
        // mPosition is -1 until a row is tapped, and an empty code is ignored, so nothing changes
        // in either case.
        if (mPosition >= 0 && !TextUtils.isEmpty(code)) {
            goodsList.get(mPosition).setBarcode(code);
            // Notifying the inner adapter redraws the row with its new barcode.
            mGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Retrofit请求类
     */
    public interface ScanHttpRequest {

        /**
         * 请求商品数据
         *
         * @param owner
         * @return
         */
        @GET("{owner}")
        Call<ResponseEntityList<Goods>> requestGoodsList(@Path("owner") String owner);

        /**
         * 请求商品类型数据
         *
         * @param owner
         * @return
         */
        @GET("{owner}")
        Call<ResponseEntityList<Type>> requestGoodsType(@Path("owner") String owner);

        /**
         * 提交数据
         *
         * @param owner
         * @return
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("{owner}")
        Call<ResponseEntityList> upload(@Path("owner") String owner, @Body ScanParams mScanParams);

    }

    /*
    * 展示类型下拉视图
    */
    private void showTypes() {

        // Builds a new view and popup on each open. The four-column grid shows whatever types have
        // loaded, which may be none if requestTypesData has not answered yet.
        typesView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_type, null);
        typesView.findViewById(R.id.tv_typename_all).setOnClickListener(this);
        Animation mAnimation =
                AnimationUtils.loadAnimation(mActivity, R.anim.column_show_anim);
        typesView.setAnimation(mAnimation);
        RecyclerView mRecyclerView = (RecyclerView) typesView.findViewById(R.id.rv_goods_type);
        mRecyclerView.setLayoutManager(new MyGridLayoutManager(getContext(), 4));
        TypesAdapter mTypesAdapter = new TypesAdapter(mActivity, types);
        mTypesAdapter.setOnItemClickListener(mListenerType);
        mRecyclerView.setAdapter(mTypesAdapter);
        // Anchored to the title bar so the type grid drops down below it.
        mPopupWindow = new MyPopupWindow(rl_scan_title, typesView);
        mPopupWindow.showAsDropDown(rl_scan_title);

        //弹出下拉列表后，对应的图标做出相应的反转
        if (mPopupWindow.isShowing()) {
            // The arrow turns from 0 to 180 degrees over 200 ms while the popup is open.
            ObjectAnimator animator = ObjectAnimator.ofFloat(iv_goods_type, "rotation", 0, 180);
            animator.setDuration(200);

            animator.start();
        }

        //隐藏下拉列表后，对应的图标做出相应的反转
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turning back on dismiss covers every way of closing, including a tap outside and
                // the dismiss in refreshGoods.
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv_goods_type, "rotation", 180, 0);
                animator.setDuration(200);
                animator.start();
            }
        });
    }
}
