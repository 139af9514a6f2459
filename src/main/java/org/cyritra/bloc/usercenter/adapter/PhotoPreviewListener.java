/*
 * Handles a tap on a photo by opening a full-screen dialog whose only content is a new ImageView,
 * then loading the item's file path into that view.
 */
package org.cyritra.bloc.usercenter.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.photo.bean.PhotoItem;

/**
 * Shows the photo over the whole screen until back is pressed.
 */
class PhotoPreviewListener implements View.OnClickListener {

    final PhotoAdapter adapter;
    final PhotoItem item;

    PhotoPreviewListener(PhotoAdapter adapter, PhotoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ImageView image = new ImageView(v.getContext());
        // Each tap builds a fresh view and dialog; the black full-screen no-title theme makes the
        // photo fill the screen.
        Dialog dialog = new Dialog(v.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(image);
        ImageLoader.loadPath(item.path, image);
        dialog.show();
    }
}
