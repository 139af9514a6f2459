/*
 * Drives a ListView's loading cycle: pull-to-refresh or a tap on the load view calls refresh, and
 * a tap on the footer calls loadMore. Each starts one worker thread that calls the data source and
 * posts its answer back to the main thread. The loading field is the only guard: while it is set,
 * new loads are ignored, and onLoaded accepts only the answer from the thread it still names.
 * setLoadViewFractory must run before any helper is built.
 */
package org.cyritra.mvchelper.mvc;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Joins a data source, a list adapter and a pull-to-refresh list: a refresh loads the first page,
 * a tap on the footer the next; each load runs on its own thread and shows its state through the
 * load views that the factory set with setLoadViewFractory makes.
 */
public class MVCHelper implements IRefreshView.OnRefreshListener, ILoadViewFactory.FootViewAdder {
    /**
     * Shared by every helper; if it is still null, the constructor throws at its first factory
     * call.
     */
    private static ILoadViewFactory loadViewFactory;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRefreshView refreshView;
    private final ListView listView;
    private final ILoadViewFactory.ILoadView loadView;
    private final ILoadViewFactory.ILoadMoreView loadMoreView;
    private IDataSource dataSource;
    private IDataAdapter dataAdapter;
    private Thread loading;

    public static void setLoadViewFractory(ILoadViewFactory factory) {
        loadViewFactory = factory;
    }

    public MVCHelper(IRefreshView refreshView) {
        this.refreshView = refreshView;
        listView = (ListView) refreshView.getContentView();
        refreshView.setOnRefreshListener(this);
        loadView = loadViewFactory.madeLoadView();
        loadView.init(refreshView.getSwitchView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        loadMoreView = loadViewFactory.madeLoadMoreView();
        // The helper itself is the FootViewAdder, so the footer is added to this ListView through
        // addFootView.
        loadMoreView.init(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    public void setDataSource(IDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setAdapter(IDataAdapter adapter) {
        dataAdapter = adapter;
        // The adapter must also be a ListAdapter, and both it and the data source must be set
        // before the first load.
        listView.setAdapter((ListAdapter) adapter);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /** Loads the first page in place of what the list shows; does nothing while a load runs. */
    public void refresh() {
        if (loading != null) {
            return;
        }
        // The full-screen loading view shows only while the list is empty; with data on screen,
        // only the refresh frame signals the work.
        if (dataAdapter.isEmpty()) {
            loadView.showLoading();
        }
        start(true);
    }

    /** Loads the next page after what the list shows, if the source has one. */
    public void loadMore() {
        if (loading != null || !dataSource.hasMore()) {
            return;
        }
        loadMoreView.showLoading();
        start(false);
    }

    /** Drops the answer of a load still running. */
    public void destory() {
        // Clearing loading makes onLoaded drop the running thread's answer; the thread itself
        // keeps running, and a new load may start at once.
        loading = null;
    }

    private void start(final boolean first) {
        loading = new Thread(new Runnable() {
            @Override
            public void run() {
                Object answer = null;
                Exception failure = null;
                try {
                    answer = first ? dataSource.refresh() : dataSource.loadMore();
                } catch (Exception e) {
                    failure = e;
                }
                // Each worker hands itself over, so an older worker's answer arriving after
                // destory and a new refresh fails the check in onLoaded and is ignored.
                final Thread thread = Thread.currentThread();
                final Object data = answer;
                final Exception error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(thread, first, data, error);
                    }
                });
            }
        }, "mvchelper");
        loading.start();
    }

    void onLoaded(Thread thread, boolean first, Object data, Exception error) {
        if (thread != loading) {
            return;
        }
        loading = null;
        // The refresh frame's spinner ends for every first-page load, whether it succeeded or
        // failed.
        if (first) {
            refreshView.showRefreshComplete();
        }
        if (error != null) {
            // A failed next page shows on the footer; a failed first page fills the screen when
            // the list is empty, otherwise only a tip over the data. In both cases the shown data
            // stays.
            if (!first) {
                loadMoreView.showFail(error);
            } else if (dataAdapter.isEmpty()) {
                loadView.showFail(error);
            } else {
                loadView.tipFail(error);
            }
            return;
        }
        // clearItems is true for a refresh, so its page replaces the list, while a loadMore page
        // is appended; emptiness is checked after the merge.
        dataAdapter.notifyDataChanged(data, first);
        if (dataAdapter.isEmpty()) {
            loadView.showEmpty();
        } else {
            loadView.restore();
        }
        if (dataSource.hasMore()) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNomore();
        }
    }

    @Override
    public View addFootView(int layoutId) {
        View view = LayoutInflater.from(listView.getContext()).inflate(layoutId, listView, false);
        listView.addFooterView(view);
        return view;
    }

    @Override
    public View getContentView() {
        return listView;
    }
}
