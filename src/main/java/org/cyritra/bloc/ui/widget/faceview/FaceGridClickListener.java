package org.cyritra.bloc.ui.widget.faceview;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the face tapped in a page's grid to the page's listener.
 */
class FaceGridClickListener implements AdapterView.OnItemClickListener {
    final VLivePageView owner;

    FaceGridClickListener(VLivePageView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.faceItemListener != null) {
            owner.faceItemListener.onFaceSelected((VLiveFace) parent.getItemAtPosition(position));
        }
    }
}
