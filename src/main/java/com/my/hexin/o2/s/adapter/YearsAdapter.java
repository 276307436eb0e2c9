/*
 * Recycler adapter over a list of strings whose rows each show the fixed text "2012";
 * showViewHolder reads neither the position nor the list. createViewHOldeHolder inflates item_type
 * with the base class's mInflater and wraps it in a ViewHolder whose constructor binds tv_typename
 * through ButterKnife after the base constructor runs.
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

import java.util.List;

public class YearsAdapter extends BaseRecyclerAdapter<String> {

	public YearsAdapter(Context mContext, List<String> list) {
		super(mContext, list);
	}

	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.tv_typename.setText("2012");
	}

	@Override
	protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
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
