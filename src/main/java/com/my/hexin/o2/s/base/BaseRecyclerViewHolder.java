/*
 * Gives RecyclerView view holders a shared abstract base whose constructor only passes the item
 * view to the support library ViewHolder.
 */
package com.my.hexin.o2.s.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
