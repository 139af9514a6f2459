package org.cyritra.bloc.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

/**
 * A part of an SDK screen: its view is the subclass's layout, built in onInit each time the view is
 * made and released in onRelease when the view goes.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;

    protected abstract void onInit();

    protected abstract int getLayoutId();

    protected abstract void onRelease();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit();
    }

    @Override
    public void onDestroyView() {
        onRelease();
        super.onDestroyView();
    }

    protected View findView(int id) {
        return getView().findViewById(id);
    }

    protected void setViewVisibility(int id, int visibility) {
        View view = findView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setViewEnabled(int id, boolean enabled) {
        View view = findView(id);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    protected void setOnClickListeners(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            findView(id).setOnClickListener(listener);
        }
    }

    protected void showToast(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    protected boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
