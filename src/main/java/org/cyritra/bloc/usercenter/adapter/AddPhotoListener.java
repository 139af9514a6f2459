package org.cyritra.bloc.usercenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.cyritra.bloc.usercenter.view.PostLandView;

/**
 * Opens the photo picker; the picked photo comes back to the post page through the activity's
 * onActivityResult.
 */
public class AddPhotoListener implements View.OnClickListener {

    final PhotoAdapter adapter;

    public AddPhotoListener(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ((Activity) v.getContext()).startActivityForResult(intent, PostLandView.REQUEST_PICK_PHOTO);
    }
}
