/*
 * Holds one row's root view; getView searches it by id on each call, with no caching, and gives
 * null when no child matches.
 */
package org.cyritra.bloc.widget.baserecyclerviewadapterhelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a BaseQuickAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
