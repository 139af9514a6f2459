package org.cyritra.bloc.usercenter.general;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The live screen's two tabs. LiveActivity passes a tab button's view id as the position; the tab
 * that was shown before is taken away when another becomes the primary item.
 */
class LivePagerAdapter extends FragmentPagerAdapter {
    private final LiveActivity activity;
    private Fragment primary;

    LivePagerAdapter(LiveActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return position == ResUtils.id(activity, R.id.usercenter_btn_live) ? activity.anchorFragment : activity.currentFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (primary != null && primary != object) {
            destroyItem(container, position, primary);
        }
        primary = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
