package org.cyritra.bloc.usercenter.view;

import android.app.Activity;

import org.cyritra.bloc.interfaces.PostCallback;

/**
 * The post page upright: the same page, with three photos a row.
 */
public class PostPortraitView extends PostLandView {

  public PostPortraitView(Activity activity, boolean allowPhoto, boolean allowVideo, PostCallback callback) {
    super(activity, allowPhoto, allowVideo, callback, 3);
  }
}
