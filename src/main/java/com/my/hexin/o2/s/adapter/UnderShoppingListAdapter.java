/*
 * Binds one row per UnderGroupGoods item and keeps two outside TextViews, a total quantity and a
 * total price, in step as rows are incremented, decremented, typed into or deleted. The totals
 * live only as the text of those views: every handler parses the current text, adjusts it by the
 * item's quantity times getPriceForProperty, and writes it back, so both views must already hold
 * parseable numbers. Items whose isOrderSuccess is true are shown read-only. Each recycled row's
 * TextWatcher is kept in its holder so it can be detached before the row is rebound.
 */
package com.my.hexin.o2.s.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.bean.UnderGroupGoods;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UnderShoppingListAdapter extends BaseAdapter {
    private Context mContext;
    private List<UnderGroupGoods> mList;
    private TextView mNumTv;
    private TextView mPriceTv;
    /**
     * Totals minus the edited item's own share, recorded by beforeTextChanged and read by
     * onTextChanged and afterTextChanged; every row's watcher writes these same two fields.
     */
    private int preNum;
    private float preSumMoney;

    /**
     * The list is kept by reference, so a delete in a row removes the item from the caller's list
     * too.
     */
    public UnderShoppingListAdapter(Context context, List<UnderGroupGoods> list, TextView numTv, TextView priceTv) {
        mContext = context;
        mList = list;
        mNumTv = numTv;
        mPriceTv = priceTv;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the view tag, so the ButterKnife lookups happen
        // once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_under_list_des, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UnderGroupGoods bean = mList.get(position);

        // Both branches set every flag because a recycled row may arrive in the other state;
        // INVISIBLE keeps the plus and minus buttons' space while the delete icon collapses.
        if (bean.isOrderSuccess()) {
            holder.mDeleteIv.setVisibility(View.GONE);
            holder.mAdd.setVisibility(View.INVISIBLE);
            holder.mMinus.setVisibility(View.INVISIBLE);
            holder.mAdd.setClickable(false);
            holder.mMinus.setClickable(false);
            holder.mProductNum.setEnabled(false);
            holder.mProductNum.setFocusable(false);
        } else {
            holder.mDeleteIv.setVisibility(View.VISIBLE);
            holder.mAdd.setVisibility(View.VISIBLE);
            holder.mMinus.setVisibility(View.VISIBLE);
            holder.mAdd.setClickable(true);
            holder.mMinus.setClickable(true);
            holder.mProductNum.setEnabled(true);
            holder.mProductNum.setFocusableInTouchMode(true);
        }
        holder.mProductName.setText(bean.getProduct_name());
        holder.mProductSize.setText(bean.getSelected_property());
        holder.mProductPrice.setText(String.valueOf(bean.getPriceForProperty()));

        if (!TextUtils.isEmpty(bean.getMall_activity_text())) {
            holder.mProductDiscount.setVisibility(View.VISIBLE);
            holder.mProductDiscount.setText(bean.getMall_activity_text());
        } else {
            holder.mProductDiscount.setVisibility(View.INVISIBLE);
        }
        // Detach the old watcher before setText: it still refers to the item this view last
        // showed, and would otherwise write the new item's quantity into that item and into the
        // totals.
        holder.mProductNum.removeTextChangedListener(holder.mWatcher);
        holder.mProductNum.setText(String.valueOf(bean.getQuantity()));
        // Empty thumbnail URLs skip Picasso and show the default image; otherwise the image is
        // resized to 120x120 and center-cropped, with the default as placeholder and on error.
        if (!TextUtils.isEmpty(bean.getProduct_thumbnails())) {
            Picasso.with(mContext).load(bean.getProduct_thumbnails()).
                    resize(120, 120).centerCrop().placeholder(R.mipmap.default_bg).
                    error(R.mipmap.default_bg).into(holder.mProductIv);
        } else {
            holder.mProductIv.setImageResource(R.mipmap.default_bg);
        }


        final EditText mProductNumTv = holder.mProductNum;

        // The quantity is stored before setText, so the watcher fired by setText adds back exactly
        // what it subtracts: with total 5 and quantity going from 2 to 3, beforeTextChanged gives
        // 5 - 3 = 2 and onTextChanged writes 2 + 3 = 5; this handler then adds 1 for 6. Calling
        // setText first would count the step twice and give 7.
        holder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = bean.getQuantity();
                num += 1;
                bean.setQuantity(num);
                mProductNumTv.setText(String.valueOf(num));

                int sumNum = Integer.parseInt(mNumTv.getText().toString());
                sumNum += 1;

                mNumTv.setText(String.valueOf(sumNum));
                float sumPrice = Float.parseFloat(mPriceTv.getText().toString());
                sumPrice += bean.getPriceForProperty();
                mPriceTv.setText(String.valueOf(sumPrice));

                Editable etextNum = mProductNumTv.getText();
                Selection.setSelection(etextNum, etextNum.length());
            }
        });

        holder.mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = bean.getQuantity();
                // The buttons never take the quantity below 1; only typing or the delete icon
                // removes the item's whole share.
                if (num > 1) {
                    num = num - 1;
                    bean.setQuantity(num);
                    mProductNumTv.setText(String.valueOf(num));

                    int sum = Integer.parseInt(mNumTv.getText().toString());
                    sum -= 1;
                    mNumTv.setText(String.valueOf(sum));
                    float price = Float.parseFloat(mPriceTv.getText().toString());
                    price -= bean.getPriceForProperty();
                    mPriceTv.setText(String.valueOf(price));

                    Editable etextNum = mProductNumTv.getText();
                    Selection.setSelection(etextNum, etextNum.length());
                }
            }
        });

        // The watcher is assigned to the holder in the same expression so the next getView for
        // this view can remove it.
        holder.mProductNum.addTextChangedListener(holder.mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Uses the quantity from before the edit: with total 5, quantity 2, unit price 10
                // and sum 50, preNum is 3 and preSumMoney 30; if the text becomes 24,
                // onTextChanged sets quantity 24, total 27 and sum 270.
                preNum = Integer.parseInt(mNumTv.getText().toString()) - bean.getQuantity();
                preSumMoney = Float.parseFloat(mPriceTv.getText().toString()) - (bean.getPriceForProperty() * bean.getQuantity());
                Log.e("O2_TAG", "preNum : " + preNum + ",preSumMoney : " + preSumMoney);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    int sumNum = preNum + Integer.parseInt(s.toString());
                    bean.setQuantity(Integer.parseInt(s.toString()));
                    mNumTv.setText(String.valueOf(sumNum));
                    float sumMoney = preSumMoney + (bean.getQuantity() * bean.getPriceForProperty());
                    mPriceTv.setText(String.valueOf(sumMoney));

                    Log.e("O2_TAG", "preNum : " + sumNum);

                } else {
                    // Empty text counts as quantity 0, leaving the totals without this item.
                    bean.setQuantity(0);
                    mNumTv.setText(String.valueOf(preNum));
                    mPriceTv.setText(String.valueOf(preSumMoney));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero, as in "0" or "05", is cleared; clearing fires the watcher again
                // with empty text, which keeps quantity 0 and the totals at preNum and
                // preSumMoney.
                if (s.length() > 0 && s.charAt(0) == '0') {
                    //将输入的内容清空
                    s.clear();
                    //将商品数量设为0
                    bean.setQuantity(0);
                    //将数量和总价恢复到输入之前的状态
                    mNumTv.setText(String.valueOf(preNum));
                    mPriceTv.setText(String.valueOf(preSumMoney));

                }

            }
        });

        holder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当移除一个项目时，根据其数量更新总数量和总价
                int num = bean.getQuantity();

                // Subtracts the item's whole quantity and quantity times unit price, then removes
                // the first equal element from the shared list and redraws.
                int sum = Integer.parseInt(mNumTv.getText().toString());
                sum -= num;
                mNumTv.setText(String.valueOf(sum));
                float price = Float.parseFloat(mPriceTv.getText().toString());
                price = price - num * bean.getPriceForProperty();
                mPriceTv.setText(String.valueOf(price));
                mList.remove(bean);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    class ViewHolder {
        @Bind(R.id.iv_item_goods)
        ImageView mProductIv;
        @Bind(R.id.tv_goods_name)
        TextView mProductName;
        @Bind(R.id.tv_goods_size)
        TextView mProductSize;
        @Bind(R.id.tv_goods_price)
        TextView mProductPrice;
        @Bind(R.id.tv_goods_discount)
        TextView mProductDiscount;
        @Bind(R.id.tv_minus)
        TextView mMinus;
        @Bind(R.id.tv_num_content)
        EditText mProductNum;
        @Bind(R.id.tv_add)
        TextView mAdd;
        @Bind(R.id.iv_delete)
        ImageView mDeleteIv;
        TextWatcher mWatcher;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
