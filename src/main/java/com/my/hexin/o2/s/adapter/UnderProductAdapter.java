/*
 * Shows a list of group-buy goods and lets the user pick a property, set a quantity and add the
 * item to a shared shopping list. getView fills each row and shows a discount label when
 * joinActivity matches the shop's activity id with the goods' activity id. Each row's buy button
 * opens showPupopWindows, whose listeners all read and write the adapter fields num, sum,
 * mPosition and data, and opening a new popup resets them. Confirming in the popup calls
 * setButtomData, which appends an entry to mShoppingList, recomputes the totals and restyles the
 * two external buttons.
 */
package com.my.hexin.o2.s.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.bean.Property;
import com.my.hexin.o2.s.bean.ShopActivity;
import com.my.hexin.o2.s.bean.UnderGroupGoods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UnderProductAdapter extends BaseAdapter {
    private Context mContext;
    private List<UnderGroupGoods> mList;
    private ShopActivity mShopActivity;
    /**
     * These views, the list and the buttons come from the caller. setButtomData appends to
     * mShoppingList and writes the summed quantity and price into these two text views.
     */
    private TextView mShoppingNumTv;
    private TextView mShoppingPriceTv;
    private List<UnderGroupGoods> mShoppingList;
    private Button mCancelShoppingBtn;
    private Button mShoppingListBtn;
    /**
     * Holds the most recently opened popup, which the close and add-to-list listeners dismiss.
     */
    private PopupWindow mPopupWindow;
    /**
     * Property list of the goods whose popup is open. It is reassigned on each popup, and
     * selection flags are set and cleared directly on its elements.
     */
    private List<Property> data = new ArrayList<>();

    //定义一些变量
    private int num = 1;
    /**
     * Index into data of the selected property. Every quantity change uses it to price the total.
     */
    private int mPosition;
    /**
     * Current line total, computed as the selected property price times num; a price of 12.5 with
     * num 3 gives 37.5.
     */
    private float sum = 0f;
    /**
     * joinActivity compares the shop's and the goods' join fields with these strings, and both
     * must match.
     */
    private String shopJoinAct = "1";
    private String goodJoinAct = "1";

    public UnderProductAdapter(Context context, List<UnderGroupGoods> list, ShopActivity shopActivity, TextView shoppingNumTv, TextView shoppingPriceTv, List<UnderGroupGoods> shoppingList, Button cancelShoppingBtn, Button shoppingListBtn) {
        mContext = context;
        mList = list;
        mShopActivity = shopActivity;
        mShoppingNumTv = shoppingNumTv;
        mShoppingPriceTv = shoppingPriceTv;
        mShoppingList = shoppingList;
        mCancelShoppingBtn = cancelShoppingBtn;
        mShoppingListBtn = shoppingListBtn;
    }

    /**
     * Redraws the rows so the discount labels follow the new activity.
     */
    public void setShopActivity(ShopActivity shopActivity) {
        mShopActivity = shopActivity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when it moves in mList.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated, and its holder stored as the tag, only when no recycled view is
        // given; otherwise the holder in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_under_goods_des, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UnderGroupGoods bean = mList.get(position);
        holder.mProductBuy.setTag(position);
        // The listener is replaced on every bind so a recycled row opens the popup for its current
        // position. num and sum are reset to 1 and 0 before the popup opens.
        holder.mProductBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = 1;
                sum = 0f;
                showPupopWindows(v, position);
            }
        });
        //判断当前商品是否参与该商家的活动；(商户参与了活动，并没有设置商品不能参加)
        if (joinActivity(mShopActivity, bean)) {
            holder.mProductDiscount.setVisibility(View.VISIBLE);
            holder.mProductDiscount.setText(mShopActivity.getMall_activity().getActivity_text());
            //给当前封装的数据也加上活动的数据
            bean.setMall_activity_text(mShopActivity.getMall_activity().getActivity_text());
        } else {
            // INVISIBLE rather than GONE keeps the row's layout space whether or not a discount is
            // shown.
            holder.mProductDiscount.setVisibility(View.INVISIBLE);
        }
        holder.mProductName.setText(bean.getProduct_name());
        holder.mProductPrice.setText(String.valueOf(bean.getDiscount_price()));
        // Picasso loads the thumbnail resized to 100x100 and center-cropped, showing default_bg
        // while loading or on error. An empty URL sets default_bg directly, which also replaces
        // any image left in a recycled row.
        if (!TextUtils.isEmpty(bean.getProduct_thumbnails())) {
            Picasso.with(mContext).load(bean.getProduct_thumbnails()).resize(100, 100).centerCrop().placeholder(R.mipmap.default_bg).error(R.mipmap.default_bg).into(holder.mGoodsIv);
        } else {
            holder.mGoodsIv.setImageResource(R.mipmap.default_bg);
        }
        return convertView;
    }

    /**
     * 判断当前商品是否参与该商家的活动；
     */
    private boolean joinActivity(ShopActivity shopActivity, UnderGroupGoods goods) {
        boolean isjoin = false;
        // Returns true only when the shop is present, both join flags equal "1", both activity ids
        // are non-empty and the two ids are equal. For example, ids "A7" and "A7" give true, while
        // "A7" and "A8" give false.
        if (shopActivity != null && shopJoinAct.equals(shopActivity.getIs_join_act()) && goodJoinAct.equals(goods.getIs_entered_activity())
                && !TextUtils.isEmpty(shopActivity.getMall_activity().getActivity_id()) && !TextUtils.isEmpty(goods.getProduct_act_id())) {
            isjoin = shopActivity.getMall_activity().getActivity_id().equals(goods.getProduct_act_id());
        }
        return isjoin;
    }

    /**
     * Builds a fresh full-screen popup on every call and binds the property list of the goods at
     * groupIndex. It preselects the first property and wires the quantity controls and both add
     * buttons to the shared num, sum and mPosition.
     */
    private void showPupopWindows(View v, final int groupIndex) {
        View mOrderView = LayoutInflater.from(mContext).inflate(R.layout.popup_under_order, null, false);
        // Passing true for focusable lets the quantity EditText inside the popup take focus and
        // the soft keyboard.
        mPopupWindow = new PopupWindow(mOrderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(mOrderView);
        //设置点击外部能关闭
        mPopupWindow.setOutsideTouchable(true);
        //初始化背景为透明的背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        //软键盘弹出时调整布局大小
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //把我们的控件弹出来
        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        //关闭按钮
        mOrderView.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flags on dismiss keeps the goods' properties from showing a stale
                // selection in the next popup.
                mPopupWindow.dismiss();
                clearData();
            }
        });
        //弹出窗的头部文字描述
        TextView mPropertyDesc = (TextView) mOrderView.findViewById(R.id.tv_property_desc);
        mPropertyDesc.setText(mList.get(groupIndex).getProduct_name());
        //尺寸RecyclerView
        RecyclerView mSizeRecyclerView = (RecyclerView) mOrderView.findViewById(R.id.rv_goods_list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSizeRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSizeRecyclerView.setHasFixedSize(true);
        // data is the goods' own property list, so the select flags written here live on those
        // Property objects. clearData right after resets any flag left over from an earlier popup.
        data = mList.get(groupIndex).getPropertyList();
        clearData();
        //已选规格，总价
        final TextView mSelectedSizeTv = (TextView) mOrderView.findViewById(R.id.tv_goods_size);
        final TextView mSumPriceTv = (TextView) mOrderView.findViewById(R.id.tv_goods_price);
        final SizeAdapter mAdapter = new SizeAdapter(mContext, data);
        // With a list present, the first property is selected by default and its description and
        // price are shown. sum starts at that price because num is 1 at this point.
        if (data != null) {
            mPosition = 0;
            data.get(mPosition).setSelect(true);
            mSizeRecyclerView.setAdapter(mAdapter);
            mSelectedSizeTv.setText(data.get(mPosition).getProperty_desc());
            mSumPriceTv.setText(data.get(mPosition).getProperty_price());
            sum = Float.valueOf(data.get(mPosition).getProperty_price());
        }
        // The listener clears every flag and then marks the tapped property, so only that one
        // stays selected. It then rebases the total on the new price with the current quantity; a
        // price of 8 with num 3 shows 24.0.
        mAdapter.setOnSizeItemClickListener(new SizeAdapter.OnSizeItemClickListener() {//点击规格项的逻辑
            @Override
            public void onSizeItemClick(View view, int position) {
                //更新数据源
                for (Property property : data) {
                    property.setSelect(false);
                }
                data.get(position).setSelect(true);
                mAdapter.notifyDataSetChanged();
                mPosition = position;
                String desc = data.get(mPosition).getProperty_desc();
                mSelectedSizeTv.setText(desc);
                mSumPriceTv.setText(String.valueOf(Float.parseFloat(data.get(mPosition).getProperty_price()) * num));
                sum = Float.parseFloat(data.get(mPosition).getProperty_price()) * num;
            }
        });
        //商品中的商品数量操作逻辑
        TextView mMinusTv = (TextView) mOrderView.findViewById(R.id.tv_minus);
        TextView mAddTv = (TextView) mOrderView.findViewById(R.id.tv_add);
        //商品数量输入框
        final EditText mNumContent = (EditText) mOrderView.findViewById(R.id.tv_num_content);
        mNumContent.setSelection(mNumContent.getText().length());
        //选中多少个商品的数量
        final TextView mSelectNum = (TextView) mOrderView.findViewById(R.id.tv_goods_num);
        // The text is set before the TextWatcher is attached, so this initial value triggers no
        // recalculation.
        mNumContent.setText(String.valueOf(num));
        mSelectNum.setText(String.valueOf(num));
        mAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap raises num and recomputes sum from the selected price. Setting the
                // EditText text also fires the TextWatcher, which recomputes the same values.
                num++;
                mNumContent.setText(String.valueOf(num));
                mSelectNum.setText(String.valueOf(num));
                sum = (Float.parseFloat(data.get(mPosition).getProperty_price())) * num;
                mSumPriceTv.setText(String.valueOf(sum));
                Editable editable = mNumContent.getText();
                // Moves the cursor to the end of the new number so typing continues after it.
                Selection.setSelection(editable, editable.length());
            }
        });
        mMinusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num--;
                // Clamps the quantity so minus never goes below 1; from 1 it stays at 1.
                num = num > 1 ? num : 1;
                mNumContent.setText(String.valueOf(num));
                mSelectNum.setText(String.valueOf(num));
                sum = (Float.parseFloat(data.get(mPosition).getProperty_price())) * num;
                mSumPriceTv.setText(String.valueOf(sum));
                Editable editable = mNumContent.getText();
                Selection.setSelection(editable, editable.length());
            }
        });
        mNumContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text sets num directly. An empty field sets num and sum to 0, which both
                // add buttons reject.
                if (!TextUtils.isEmpty(s.toString())) {
                    num = Integer.parseInt(s.toString());
                    sum = (Float.parseFloat(data.get(mPosition).getProperty_price())) * num;
                    mSelectNum.setText(String.valueOf(num));
                    mSumPriceTv.setText(String.valueOf(sum));
                } else {
                    num = 0;
                    sum = 0f;
                    mSelectNum.setText(String.valueOf(num));
                    mSumPriceTv.setText(String.valueOf(sum));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // A value of zero or one with a leading zero, such as "0" or "05", clears the
                    // field. The clear re-enters onTextChanged with empty text, and num and sum
                    // are zeroed here as well.
                    if ((Integer.parseInt(s.toString()) == 0) || (s.charAt(0)) == '0') {
                        s.clear();
                        num = 0;
                        sum = 0f;
                        mSelectNum.setText(String.valueOf(num));
                        mSumPriceTv.setText(String.valueOf(sum));
                    }
                }
            }
        });

        //继续购买按钮
        mOrderView.findViewById(R.id.btn_continue_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A num of 0 means the field was emptied or zeroed, so nothing is added. Otherwise
                // the item is added and the popup stays open for another choice.
                if (num == 0) {
                    Toast.makeText(mContext, "请正确填写数量", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "已经加入清单，请继续购买", Toast.LENGTH_SHORT).show();
                    setButtomData(groupIndex);
                    clearData();
                }
            }
        });

        mOrderView.findViewById(R.id.btn_add_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same zero check as continue-buy, but dismisses the popup before
                // adding.
                if (num == 0) {
                    Toast.makeText(mContext, "请正确填写数量", Toast.LENGTH_SHORT).show();
                } else {
                    mPopupWindow.dismiss();
                    Toast.makeText(mContext, "已经加入清单", Toast.LENGTH_SHORT).show();
                    setButtomData(groupIndex);
                    clearData();
                }
            }
        });
    }

    /**
     * Appends a new entry built from the goods at groupIndex, using the current num, sum and the
     * property at mPosition. Repeated adds of the same goods therefore create separate entries
     * rather than merging them.
     */
    private void setButtomData(int groupIndex) {
        UnderGroupGoods bean = new UnderGroupGoods();
        //赋值环节
        CopyData(bean, mList.get(groupIndex));
        bean.setQuantity(num);
        bean.setPriceSum(sum);
        //属性值处理
        if (!TextUtils.isEmpty(data.get(mPosition).getProperty_desc())) {
            bean.setSelected_property(data.get(mPosition).getProperty_desc());
        } else {
            bean.setSelected_property("");
        }
        if (!TextUtils.isEmpty(data.get(mPosition).getProperty_id())) {
            bean.setProperty_id(data.get(mPosition).getProperty_id());
        } else {
            bean.setProperty_id(null);
        }
        bean.setPriceForProperty(Float.parseFloat(data.get(mPosition).getProperty_price()));
        mShoppingList.add(bean);
        // Totals are recomputed from every entry rather than incremented; entries of 2 at 10.0 and
        // 1 at 5.5 give 3 and 15.5.
        int sumNum = 0;
        float sumPrice = 0f;
        for (UnderGroupGoods good : mShoppingList) {
            sumNum += good.getQuantity();
            sumPrice += good.getPriceSum();
        }
        mShoppingNumTv.setText(String.valueOf(sumNum));
        mShoppingPriceTv.setText(String.valueOf(sumPrice));
        // With an empty list both external buttons are greyed and unclickable; otherwise they are
        // yellow and clickable.
        if (mShoppingList.size() <= 0) {
            mCancelShoppingBtn.setClickable(false);
            mCancelShoppingBtn.setBackgroundResource(R.drawable.bg_grey_confirm_corners);
            mCancelShoppingBtn.setTextColor(mContext.getResources().getColor(R.color.gray_confirm));

            mShoppingListBtn.setClickable(false);
            mShoppingListBtn.setBackgroundResource(R.drawable.bg_grey_confirm_corners);
            mShoppingListBtn.setTextColor(mContext.getResources().getColor(R.color.gray_confirm));

        } else {
            mCancelShoppingBtn.setClickable(true);
            mCancelShoppingBtn.setBackgroundResource(R.drawable.bg_yellow_corners);
            mCancelShoppingBtn.setTextColor(mContext.getResources().getColor(R.color.yellow_corners));

            mShoppingListBtn.setClickable(true);
            mShoppingListBtn.setBackgroundResource(R.drawable.bg_yellow_corners);
            mShoppingListBtn.setTextColor(mContext.getResources().getColor(R.color.yellow_corners));
        }
    }

    /**
     * Copies the product fields one by one. Quantity, totals and the selected property are set
     * afterwards by setButtomData.
     */
    private void CopyData(UnderGroupGoods bean, UnderGroupGoods underGroupGoods) {
        bean.setPropertyList(underGroupGoods.getPropertyList());
        bean.setProduct_id(underGroupGoods.getProduct_id());
        bean.setProduct_name(underGroupGoods.getProduct_name());
        bean.setPrice(underGroupGoods.getPrice());
        bean.setProduct_thumbnails(underGroupGoods.getProduct_thumbnails());
        bean.setIs_entered_activity(underGroupGoods.getIs_entered_activity());
        bean.setProduct_act_id(underGroupGoods.getProduct_act_id());
        bean.setMall_activity_text(underGroupGoods.getMall_activity_text());
    }

    /**
     * Resets the selected flag on every property of the current data, and does nothing when the
     * goods have no property list.
     */
    private void clearData() {
        if (data != null) {
            for (Property property : data) {
                property.setSelect(false);
            }
        }
    }

    /**
     * Holds one row's views, which ButterKnife fills into the annotated fields in the constructor.
     */
    class ViewHolder {
        @Bind(R.id.iv_item_goods)
        ImageView mGoodsIv;
        @Bind(R.id.tv_goods_name)
        TextView mProductName;
        @Bind(R.id.tv_goods_price)
        TextView mProductPrice;
        @Bind(R.id.tv_goods_discount)
        TextView mProductDiscount;
        @Bind(R.id.btn_buy)
        Button mProductBuy;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
