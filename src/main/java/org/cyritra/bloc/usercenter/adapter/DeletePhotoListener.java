package org.cyritra.bloc.usercenter.adapter;

import android.view.View;

import org.cyritra.photo.bean.PhotoItem;

/**
 * Takes the photo out of the post's list and shows the rest.
 */
class DeletePhotoListener implements View.OnClickListener {

    final PhotoAdapter adapter;
    final PhotoItem item;

    DeletePhotoListener(PhotoAdapter adapter, PhotoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.sourceList.remove(item);
        adapter.setImages(adapter.sourceList);
    }
}
