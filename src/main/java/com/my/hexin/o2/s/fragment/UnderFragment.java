/*
 * Shows a shop's goods in a paged list that can be filtered by a keyword search or by a goods type
 * chosen from a drop-down menu. It also keeps a shopping list with count and price totals, and
 * opens a separate screen for that list. onAttach stores the host activity and the type-click
 * listener. onCreateView binds the views and then calls refreshPage, which starts three
 * asynchronous requests: goods types, the first page of goods, and the shop activity if the host
 * has none. The search, cancel and type actions share the fields groupId, keyWordsStr,
 * currentTypeName and pages. Each of them resets these fields and calls refreshGoods. OnLoad
 * reuses the same filter to append the next page.
 */
package com.my.hexin.o2.s.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.my.hexin.o2.s.MainActivity;
import com.my.hexin.o2.s.MyApplication;
import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.adapter.TypesAdapter;
import com.my.hexin.o2.s.adapter.UnderProductAdapter;
import com.my.hexin.o2.s.base.BaseRecyclerAdapter;
import com.my.hexin.o2.s.bean.ShopActivity;
import com.my.hexin.o2.s.bean.Type;
import com.my.hexin.o2.s.bean.UnderGroupGoods;
import com.my.hexin.o2.s.service.RequestParams;
import com.my.hexin.o2.s.service.ResponseEntity;
import com.my.hexin.o2.s.service.ResponseEntityList;
import com.my.hexin.o2.s.util.FragmentUtil;
import com.my.hexin.o2.s.util.PageJumpUtil;
import com.my.hexin.o2.s.util.Utils;
import com.my.hexin.o2.s.view.LoadingListView;
import com.my.hexin.o2.s.view.MyGridLayoutManager;
import com.my.hexin.o2.s.view.MyPopupWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

/**
 * Acts as the click handler for the title, search and list buttons, and as the load-more listener
 * for the goods list.
 */
public class UnderFragment extends Fragment implements View.OnClickListener,LoadingListView.OnListViewLoadListener{

    /**
     * Host activity, cast in onAttach. Its user supplies the city, mall, shop and user ids sent
     * with every request.
     */
    private MainActivity mActivity;
    private Context mContext;
    private LoadingListView mListView;
    private Button mShoppingListBtn;
    private Button mCancelOrderBtn;
    private TextView mCancelSearchTv;
    private EditText mSearchContentEt;
    private UnderProductAdapter mAdapter;

    /**
     * Root view of the type menu. It is inflated again each time showTypes runs.
     */
    private View typesView;
    private PopupWindow mPopupWindow;
    private LinearLayout mTypesLL;
    private RelativeLayout mTitleRL;
    private ImageView iv_goods_type;
    private TextView mGoodsType;
    /**
     * Goods types returned by the group request, in reversed order. The menu adapter reads this
     * list.
     */
    private List<Type> types;
    /**
     * Label shown in mGoodsType. It is reset to 全部 whenever the keyword or group filter is
     * cleared.
     */
    private String currentTypeName;

    private TextView mShoppingNumTv;
    private TextView mShoppingPriceTv;

    /**
     * Active group filter, or null for all groups. Together with keyWordsStr it is resent by
     * OnLoad so the next page keeps the same filter.
     */
    private String groupId;
    private String keyWordsStr;
    private String userId;
    private String shopId;

    /**
     * Backing list of the goods adapter. It is cleared when page 1 succeeds and appended to for
     * later pages. The adapter holds this same list object, so edits show after
     * notifyDataSetChanged.
     */
    private List<UnderGroupGoods> mList = new ArrayList<>();
    private ImageView mSearchIconIv;

    /**
     * One-based page number sent as the pages parameter. OnLoad raises it before a request, and a
     * failed request lowers it again.
     */
    private int pages = 1;
    /**
     * Progress dialog shown only for page-1 requests. It cannot be cancelled by the user, so only
     * the response callbacks close it.
     */
    private SweetAlertDialog pDialog=null;

    /**
     * The shopping list and type list are created with the fragment instance, not with its view.
     * Items picked before a view rebuild therefore stay in mShoppingList.
     */
    public UnderFragment() {
        mShoppingList = new ArrayList<>();
        types = new ArrayList<>();
        userId = "";
        shopId = "";
        currentTypeName = "全部";
    }

    /**
     * The click listener is built here, before onCreateView, because showTypes hands it to every
     * new TypesAdapter.
     */
    @Override
    public void onAttach(Context context) {
        mActivity = (MainActivity) context;
        mContext = context;
        mListenerType = new BaseRecyclerAdapter.OnItemClickListener<Type>() {
            @Override
            public void onItemClick(View view, int position, Type model) {
                // Choosing a type drops any keyword and restarts at page 1 under that type's code.
                // refreshGoods then shows the name and dismisses the menu.
                currentTypeName = model.getTypeName();
                groupId = model.getTypeCode();
                keyWordsStr = null;
                pages=1;
                mListView.setLoadingState(LoadingListView.LOADING_STATE);
                refreshGoods(keyWordsStr,groupId);
            }
            @Override
            public void onItemLongClick(View view, int position, Type model) {}
        };
        // The cast above throws ClassCastException if the fragment is attached to anything other
        // than MainActivity.
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, since initData writes to mGoodsType and mListView
        // through refreshPage.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_under,container,false);
        initView(rootView);
        initData();
        return rootView;
    }

    /**
     * Clears stale types before requestTypesData adds new ones; otherwise the menu would hold
     * duplicates after a view rebuild. It copies the user ids and the host's shop activity, then
     * starts the requests.
     */
    private void initData() {
        currentTypeName = "全部";
        mGoodsType.setText(currentTypeName);
        if (types != null && types.size()>0){
            types.clear();
        }
        userId = mActivity.user.getUser_id();
        shopId =  mActivity.user.getUser_shop_id()+"";
        mShopActivity = mActivity.mShopActivity;
        refreshPage();
    }

    /**
     * Starts the goods request with no keyword, no group and page 1. The shop activity is
     * requested only when the host did not already provide one.
     */
    private void refreshPage() {
        requestTypesData();
        keyWordsStr = null;
        groupId = null;
        pages=1;
        mListView.setLoadingState(LoadingListView.LOADING_STATE);
        refreshGoods(null, null);
        if (mShopActivity == null) {
            requestShopActivity();
        }
    }

 /**
  * Every method sends a GET to a path taken from its argument. Callers pass an empty string,
  * because the full query URL is already built into the URL given to Utils.getRetrofit.
  */
 public interface UnderHttpRequest{
     //获得大组状态
     @GET("{owner}")
     @Headers("Content-Type: application/json;charset=UTF-8")
     Call<ResponseEntityList<Type>> requestGoodsType(@Path("owner") String owner);
     //获取页面促销活动状态
     @GET("{owner}")
     Call<ResponseEntity<ShopActivity>> requestActivity(@Path("owner") String owner);
     //展示大组的商品
     @GET("{owner}")
     Call<ResponseEntityList<UnderGroupGoods>> requestGroupGoods(@Path("owner") String owner);
 }
    /**
     * Binds the views and wires their listeners. The clear-search text only shows while the search
     * box holds text.
     */
    private void initView(View rootView) {
        mListView = (LoadingListView) rootView.findViewById(R.id.lv_product);//商品listview
        //获得联动的按钮控件
        mShoppingListBtn = (Button) rootView.findViewById(R.id.btn_shopping_list);
        mCancelOrderBtn = (Button) rootView.findViewById(R.id.btn_cancel_list);
        //搜索->刷新页面
        mSearchContentEt = (EditText) rootView.findViewById(R.id.et_search_content);
        mCancelSearchTv = (TextView) rootView.findViewById(R.id.tv_cancel_search_context);
        mTypesLL = (LinearLayout) rootView.findViewById(R.id.ll_goods_type);
        mTitleRL = (RelativeLayout) rootView.findViewById(R.id.rl_under_title);
        iv_goods_type = (ImageView) rootView.findViewById(R.id.iv_goods_type);
        mGoodsType = (TextView) rootView.findViewById(R.id.tv_goods_type);
        //合计联动
        mShoppingNumTv = (TextView) rootView.findViewById(R.id.tv_goods_sum_num);
        mShoppingPriceTv = (TextView) rootView.findViewById(R.id.tv_goods_sum_price);

        mSearchIconIv = (ImageView) rootView.findViewById(R.id.iv_order_search);
        mSearchIconIv.setOnClickListener(this);
        mCancelSearchTv.setVisibility(View.GONE);
        mCancelSearchTv.setOnClickListener(this);
        mShoppingListBtn.setOnClickListener(this);
        mCancelOrderBtn.setOnClickListener(this);
        mTypesLL.setOnClickListener(this);

        // Pressing the keyboard's search action runs the same steps as tapping the search icon in
        // onClick. Returning false leaves the event to the default handling as well.
        mSearchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        if (i == EditorInfo.IME_ACTION_SEARCH) {
                            Log.e("TAG", "点击搜索");
                            //隐藏键盘
                            InputMethodManager imm = (InputMethodManager)
                                    mSearchContentEt.getContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                            // getCurrentFocus can return null when no view has focus, in which
                            // case getWindowToken throws.
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            //请求
                            keyWordsStr = mSearchContentEt.getText().toString().trim();
                            groupId = null;
                            currentTypeName = "全部";
                            pages=1;
                            mListView.setLoadingState(LoadingListView.LOADING_STATE);
                            refreshGoods(keyWordsStr,null);
                        }
                        return false;
                    }
                });
        //监听输入框的文本改变
        mSearchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //判断输入框有没有内容
                if (editable.length() <= 0) {
                    mCancelSearchTv.setVisibility(View.GONE);
                } else {
                    mCancelSearchTv.setVisibility(View.VISIBLE);
                }
            }
        });
        mListView.setOnListViewLoadListener(this);
    }

    /**
     * Fetches the goods types for the user, shop and city. Code 1 appends the results and stores
     * the reversed list; for example, [A, B, C] becomes [C, B, A]. Code 0 shows the server
     * message. Code 3 shows it and opens the login screen. Failures are only printed.
     */
    private synchronized void requestTypesData() {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "shop_id","city_code"}, new String[]{userId, shopId, mActivity.user.getCity_code()});
        String groupsUrl = mRequestParams.parseString("http://203.0.113.1/o2sh/store/group", false);
        Log.i("O2_TAG", "UnderFragment:groupsUrl->" + groupsUrl);
        Retrofit retrofit = Utils.getRetrofit(groupsUrl);
        UnderHttpRequest mUnderHttpRequest = retrofit.create(UnderHttpRequest.class);
        Call<ResponseEntityList<Type>> call = mUnderHttpRequest.requestGoodsType("");
        call.enqueue(new Callback<ResponseEntityList<Type>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<Type>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    ResponseEntityList<Type> mResponseEntityList = response.body();
                    if ("1".equals(mResponseEntityList.code)) {
                        types.addAll(mResponseEntityList.result);
                        // reverse returns a new list, so types is replaced rather than changed in
                        // place. A TypesAdapter built before this point keeps the old list object.
                        types=reverse(types);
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
                t.printStackTrace();
            }
        });
    }

    /**
     * Copies typesList from its last element to its first. The loop bound comes from the types
     * field, so it is called here with types itself.
     */
    private List<Type> reverse(List<Type> typesList) {
        List<Type> reverseList = new ArrayList<>();
        for(int i=types.size()-1;i>=0;i--){
            reverseList.add(typesList.get(i));
        }
        return reverseList;
    }

    /**
     * Requests one page of goods for the given keyword and group, using the current pages value.
     * The keyword and group may be null for no filter. Page 1 shows the blocking progress dialog.
     * The request also closes the type menu and updates the type label before it is sent.
     */
    private void refreshGoods(final String keyWds, final String groupId) {
        if(pages == 1){
            pDialog=new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.setTitleText("加载中。。。");
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setCancelable(false);
            pDialog.show();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Dismissing the popup above fires its dismiss listener, which turns the arrow back to 0
        // degrees.
        mGoodsType.setText(currentTypeName);
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(
                new String[]{"city_code","key_word","mall_id","shop_id","user_id","group_id","pages"},
                new String[]{mActivity.user.getCity_code(), keyWds, mActivity.user.getUser_mall_id()+"", mActivity.user.getUser_shop_id()+"", mActivity.user.getUser_id(),groupId,pages+""});
        String url = mRequestParams.parseString("http://203.0.113.1/o2sh/store/search", false);
        Log.i("O2_TAG", "UnderFragment 店铺商品 url->" + url);
        Retrofit retrofit = Utils.getRetrofit(url);
        UnderHttpRequest mUnderHttpRequest = retrofit.create(UnderHttpRequest.class);
        Call<ResponseEntityList<UnderGroupGoods>> call = mUnderHttpRequest.requestGroupGoods("");
        call.enqueue(new Callback<ResponseEntityList<UnderGroupGoods>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<UnderGroupGoods>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    if(pDialog!=null){
                        pDialog.cancel();
                    }
                    // Code 1 means success. Page 1 replaces mList and later pages append to it.
                    if ("1".equals(response.body().code)) {
                        if(pages == 1){
                            mList.clear();
                        }
                        if(response.body().result!=null){
                            mList.addAll(response.body().result);
                        }
                        // The adapter is created on the first successful response and keeps the
                        // shared mList, shopping list, total views and both buttons. Later
                        // responses only notify it. A null result ends paging; an empty one also
                        // ends paging but still redraws, which matters after mList was cleared for
                        // page 1. Otherwise loadComplete ends the loading footer.
                        if(mAdapter==null){
                            mAdapter=new UnderProductAdapter(mContext,mList,mShopActivity,mShoppingNumTv,mShoppingPriceTv,mShoppingList,mCancelOrderBtn, mShoppingListBtn);
                            mListView.setAdapter(mAdapter);
                        }else{
                            if(response.body().result==null){
                                mListView.setLoadingState(LoadingListView.LOADING_FINISH_STATE);

                            }else if(response.body().result.size()==0){
                                mListView.setLoadingState(LoadingListView.LOADING_FINISH_STATE);
                                mAdapter.notifyDataSetChanged();
                            }else{
                                mListView.loadComplete();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        // Any code other than 1 is treated as a failed load. Lowering pages means
                        // the next OnLoad asks for the same page again; for example, a failed page
                        // 3 sets pages back to 2, and OnLoad requests 3 once more.
                        mListView.setLoadingState(LoadingListView.LOADING_FAIL_STATE);
                        pages--;
                        if ("0".equals(response.body().code)) {
                            Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                        }
                        if ("3".equals(response.body().code)) {
                            PageJumpUtil.jumpToLoginActivity(mActivity);
                            Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                        }
                    }
                    Log.e("O2_TAG", "商品数量：" + mList.size());
                } else {
                    // A response with no body goes through the same path as a network failure, so
                    // the dialog closes and the page number is rolled back.
                    onFailure(new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.i("O2_TAG", "onFailure - >" + t.toString());
                // the loading dialog is not cancelable, so close it here as well
                if(pDialog!=null){
                    pDialog.cancel();
                }
                // After a failed first page, pages ends at 0. Every path that starts a new list
                // sets it back to 1 before calling refreshGoods.
                mListView.setLoadingState(LoadingListView.LOADING_FAIL_STATE);
                pages--;
            }
        });
    }

    /**
     * Goods picked for purchase. It is shared with UnderProductAdapter and passed to
     * UnderListFragment as parcelables when opened.
     */
    private ArrayList<UnderGroupGoods> mShoppingList;
    /**
     * Promotion info for the shop, taken from the host activity or from requestShopActivity. The
     * adapter receives it when created, or through setShopActivity if it arrives later.
     */
    private ShopActivity mShopActivity;
    /**
     * Fetches the shop's promotion activity. On code 1 it stores the result and pushes it into an
     * adapter that already exists, so an adapter built before this response still gets it.
     * Failures are ignored.
     */
    private void requestShopActivity() {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "shop_id","city_code"}, new String[]{userId, shopId, mActivity.user.getCity_code()});
        String ACT_Url = mRequestParams.parseString("http://203.0.113.1/o2sh/store/storeactinfo", false);
        Log.i("O2_TAG", "UnderFragment:ACTIVITY Url->" + ACT_Url);
        Retrofit retrofit = Utils.getRetrofit(ACT_Url);
        UnderHttpRequest mUnderHttpRequest = retrofit.create(UnderHttpRequest.class);
        Call<ResponseEntity<ShopActivity>> call = mUnderHttpRequest.requestActivity("");
        call.enqueue(new Callback<ResponseEntity<ShopActivity>>() {
            @Override
            public void onResponse(Response<ResponseEntity<ShopActivity>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    if ("1".equals(response.body().code)) {
                        mShopActivity = response.body().result;
                        if (mAdapter != null) {
                            mAdapter.setShopActivity(mShopActivity);
                        }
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
            }
        });
    }

    /**
     * Dispatches clicks for the title, search icon, clear-search text, both list buttons and the
     * "all" entry of the type menu. The menu registers this fragment for that entry in showTypes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_goods_type:
                showTypes();
                break;
            case R.id.iv_order_search:
                // The search icon hides the keyboard, then searches the trimmed text across all
                // groups from page 1. An empty box sends an empty keyword, not null.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchContentEt.getWindowToken(),0);
                keyWordsStr = mSearchContentEt.getText().toString().trim();
                groupId = null;
                currentTypeName = "全部";
                pages=1;
                mListView.setLoadingState(LoadingListView.LOADING_STATE);
                refreshGoods(keyWordsStr,null);
                break;
            case R.id.tv_cancel_search_context:
                // Clearing the text also hides the clear button through the TextWatcher. The list
                // then reloads unfiltered from page 1.
                mSearchContentEt.setText("");
                currentTypeName = "全部";
                keyWordsStr = null;
                groupId = null;
                pages=1;
                mListView.setLoadingState(LoadingListView.LOADING_STATE);
                refreshGoods(keyWordsStr,groupId);
                break;
            case R.id.btn_shopping_list:
                // The list screen opens only when at least one item has been picked; otherwise a
                // short toast is shown.
                if (mShoppingList.size() > 0) {
                    UnderListFragment fragment = new UnderListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(UnderListFragment.SHOPPING_LIST, mShoppingList);
                    fragment.setArguments(bundle);
                    FragmentUtil.setFragment(MyApplication.getFragmentStack(), mActivity.getSupportFragmentManager(),fragment);
                }else{
                    Toast.makeText(mContext,"请选择购买的商品",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_cancel_list:
                // Asks for confirmation in a custom dialog showing the user's name. Only the
                // confirm button clears the list.
                if(mShoppingList.size()>0){
                    View mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_order, null, false);
                    TextView nameTv = (TextView) mDialogView.findViewById(R.id.tv_order_customer_name);
                    nameTv.setText(mActivity.user.getUser_name());
                    final Dialog mDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
                    mDialog.setContentView(mDialogView);
                    mDialog.show();
                    //取消订单的弹窗点击事件
                    Button mCancelBtn = (Button) mDialogView.findViewById(R.id.btn_cancel);
                    Button mSureBtn = (Button) mDialogView.findViewById(R.id.btn_confirm);
                    ImageView mDismissIv = (ImageView) mDialogView.findViewById(R.id.iv_dismiss);
                    mCancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog.cancel();
                        }
                    });
                    mSureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming empties the shared shopping list, sets the count to 0 and
                            // the price to 0.0, and greys out both buttons. The adapter holds the
                            // same list object, so it sees the empty list.
                            mShoppingList.clear();
                            mShoppingNumTv.setText("0");
                            mShoppingPriceTv.setText("0.0");
                            mShoppingListBtn.setTextColor(mContext.getResources().getColor(R.color.gray_confirm));
                            mShoppingListBtn.setBackgroundResource(R.drawable.bg_grey_confirm_corners);
                            mCancelOrderBtn.setTextColor(mContext.getResources().getColor(R.color.gray_confirm));
                            mCancelOrderBtn.setBackgroundResource(R.drawable.bg_grey_confirm_corners);
                            mDialog.cancel();
                        }
                    });
                    mDismissIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog.cancel();
                        }
                    });
                }else{
                    Toast.makeText(mContext,"没有商品可以取消",Toast.LENGTH_SHORT).show();
                }
                break;
            // The "all" entry in the type menu clears both filters and reloads page 1.
            // refreshGoods then closes the menu.
            case R.id.tv_typename_all:
                mSearchContentEt.setText("");
                currentTypeName = "全部";
                keyWordsStr = null;
                groupId = null;
                pages=1;
                mListView.setLoadingState(LoadingListView.LOADING_STATE);
                refreshGoods(keyWordsStr,groupId);
                break;
        }
    }
    /**
     * Set in onAttach. It is null if showTypes runs before the fragment is attached.
     */
    private BaseRecyclerAdapter.OnItemClickListener<Type> mListenerType;
    /*展示分类菜单*/
    private void showTypes() {
        typesView = LayoutInflater.from(getContext()).inflate(R.layout.view_type, null);
        typesView.findViewById(R.id.tv_typename_all).setOnClickListener(this);
        typesView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.column_show_anim));
        RecyclerView mRecyclerView = (RecyclerView) typesView.findViewById(R.id.rv_goods_type);
        mRecyclerView.setLayoutManager(new MyGridLayoutManager(getContext(), 4));
        TypesAdapter mTypesAdapter = new TypesAdapter(mActivity, types);
        mTypesAdapter.setOnItemClickListener(mListenerType);
        mRecyclerView.setAdapter(mTypesAdapter);
        mPopupWindow = new MyPopupWindow(mTitleRL, typesView);
        mPopupWindow.showAsDropDown(mTitleRL);
        if(mPopupWindow.isShowing()){
            ObjectAnimator animator = ObjectAnimator.ofFloat(iv_goods_type,"rotation",0f,180f);
            animator.setDuration(200);
            animator.start();
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv_goods_type,"rotation",180f,0f);
                animator.setDuration(200);
                animator.start();
            }
        });
    }

    /**
     * Dropping the adapter makes the next successful goods response build a new one and attach it
     * to the new list view.
     */
    @Override
    public void onDestroy() {
        mAdapter = null;
        super.onDestroy();
    }

    /**
     * Called by the list to load more. It moves to the next page under the current keyword and
     * group filter, and the response appends to mList.
     */
    @Override
    public void OnLoad() {
        pages++;
        refreshGoods(keyWordsStr,groupId);
    }
}
