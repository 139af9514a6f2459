/*
 * Keeps the owner's dot indicator and pageIndex in step with the pager. Only onPageSelected acts;
 * the scroll callbacks are empty.
 */
package org.cyritra.bloc.ui.widget.faceview;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import android.support.v4.view.ViewPager;

/**
 * Moves the selected dot to the page that the pager shows.
 */
class FacePageChangeListener implements ViewPager.OnPageChangeListener {
    final VLiveFaceView owner;

    FacePageChangeListener(VLiveFaceView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is repainted, so only the dot whose index equals the page position shows the
        // selected image; dots and pages share indices.
        for (int i = 0; i < owner.dots.size(); i++) {
            owner.dots.get(i).setDotBackground(ResUtils.id(owner.activity, i == position
                    ? R.drawable.bloc_vlive_img_point_selected : R.drawable.bloc_vlive_img_point_default));
        }
        owner.pageIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
