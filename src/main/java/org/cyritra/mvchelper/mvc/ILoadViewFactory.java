package org.cyritra.mvchelper.mvc;

import android.view.View;

/**
 * Makes the views that show a list's loading states.
 */
public interface ILoadViewFactory {
    ILoadMoreView madeLoadMoreView();

    ILoadView madeLoadView();

    /** The list's footer: load more, loading, no more, failed. */
    interface ILoadMoreView {
        void init(FootViewAdder adder, View.OnClickListener clickListener);

        void showNormal();

        void showNomore();

        void showLoading();

        void showFail(Exception e);
    }

    /** The whole list's first load: loading, empty, failed, or the list again. */
    interface ILoadView {
        void init(View switchView, View.OnClickListener clickListener);

        void showLoading();

        void showFail(Exception e);

        void showEmpty();

        /** A failed refresh while the list shows data. */
        void tipFail(Exception e);

        void restore();
    }

    interface FootViewAdder {
        View addFootView(int layoutId);

        View getContentView();
    }
}
