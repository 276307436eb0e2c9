/*
 * Shows a list of Type entries as one text row each, using BaseRecyclerAdapter's inflater and data
 * list. createViewHOldeHolder inflates the type row into a ButterKnife-bound holder, and
 * showViewHolder writes the entry's type name into it.
 */
package com.my.hexin.o2.s.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.base.BaseRecyclerAdapter;
import com.my.hexin.o2.s.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.s.bean.Type;

import java.util.List;

/**
 * 类别
 */
public class TypesAdapter extends BaseRecyclerAdapter<Type> {

    public TypesAdapter(Context context, List<Type> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The cast relies on createViewHOldeHolder always producing this class's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        Type model = mDatas.get(position);
        viewHolder.tv_typename.setText(model.getTypeName());
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Unlike the goods rows, this row is not passed through AutoUtils scaling.
        View mView = mInflater.inflate(R.layout.item_type, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.tv_typename)
        TextView tv_typename;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
