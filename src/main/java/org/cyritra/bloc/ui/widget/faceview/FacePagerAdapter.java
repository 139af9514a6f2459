/*
 * Pager adapter that builds one VLivePageView per FacePage when the pager asks for it, giving each
 * page the same face listener. It removes that view again when the pager releases the page.
 */
package org.cyritra.bloc.ui.widget.faceview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class FacePagerAdapter extends PagerAdapter {

    private Context context;

    private List<FacePage> facePages;
    private VLivePageView.FaceItemListener itemListener;

    public FacePagerAdapter(Context context, List<FacePage> facePages, VLivePageView.FaceItemListener pageListener) {
        this.context = context;
        this.facePages = facePages;
        itemListener = pageListener;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((VLivePageView) object);
    }

    @Override
    public int getCount() {
        return facePages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call builds a fresh page view, so page views are not reused across instantiate and
        // destroy cycles.
        FacePage facePageData = facePages.get(position);
        VLivePageView pageView = new VLivePageView(context);
        pageView.setPageView(facePageData);
        pageView.setFaceItemListener(itemListener);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so an identity
        // comparison matches a view to its page.
        return view == object;
    }

}
