/*
 * Swaps views in place: showLayout takes out whichever view now fills the original view's slot and
 * adds the new one at the same index, using the original view's layout params. restoreView puts
 * the original view back.
 */
package org.cyritra.mvchelper.vary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts another view in a view's place in its parent, and the view back.
 */
public class VaryViewHelper {
    private final View view;
    private View current;

    public VaryViewHelper(View view) {
        this.view = view;
        this.current = view;
    }

    public View inflate(int layoutId) {
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null, false);
    }

    public void showLayout(View layout) {
        if (layout == current) {
            return;
        }
        // The current view must be attached to a parent, else this throws.
        ViewGroup parent = (ViewGroup) current.getParent();
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        parent.addView(layout, index, view.getLayoutParams());
        current = layout;
    }

    public void restoreView() {
        showLayout(view);
    }
}
