package org.cyritra.mvchelper.mvc;

import android.view.View;

/**
 * The pull-to-refresh frame around a list.
 */
public interface IRefreshView {
    /** The list itself. */
    View getContentView();

    /** The view that the loading, empty and error views take the place of. */
    View getSwitchView();

    void setOnRefreshListener(OnRefreshListener listener);

    /** Ends the frame's refreshing state. */
    void showRefreshComplete();

    interface OnRefreshListener {
        void onRefresh();
    }
}
