/*
 * Shows the live room list. An MVCHelper ties together the pull-to-refresh layout, a
 * LiveDataSource that supplies the rooms and a LiveEntryAdapter that shows them. A first refresh
 * is started as soon as the view is set up.
 */
package org.cyritra.bloc.usercenter.general;

import in.srain.cube.views.ptr.PtrFrameLayout;
import org.cyritra.bloc.R;
import org.cyritra.bloc.base.BaseFragment;
import org.cyritra.bloc.usercenter.adapter.LiveEntryAdapter;
import org.cyritra.bloc.usercenter.datasource.LiveDataSource;
import org.cyritra.bloc.usercenter.view.refresh.LoadingHelper;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.mvchelper.mvc.MVCHelper;

/**
 * The live room list tab: the server's rooms page by page, pulled down to refresh.
 */
public class LiveEntryFragment extends BaseFragment {
    private MVCHelper helper;

    public static LiveEntryFragment newInstance() {
        return new LiveEntryFragment();
    }

    @Override
    protected void onInit() {
        helper = new MVCHelper(new LoadingHelper((PtrFrameLayout) findView(
                ResUtils.id(activity, R.id.usercenter_sdk_live_entry_refresh))));
        helper.setDataSource(new LiveDataSource(activity));
        helper.setAdapter(new LiveEntryAdapter(activity));
        helper.refresh();
    }

    @Override
    protected int getLayoutId() {
        return ResUtils.id(getActivity(), R.layout.usercenter_sdk_live_entry);
    }

    @Override
    protected void onRelease() {
        // helper is assigned in onInit, so this release relies on onInit having run before the
        // fragment is released.
        helper.destory();
    }
}
