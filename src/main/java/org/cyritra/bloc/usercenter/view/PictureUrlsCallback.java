/*
 * Second step of the picture post. With a non-empty token it logs the uploaded pictures and calls
 * QiniuUtils.postBbs with the view's title and content, the parent's urls and the uploaded picture
 * array; UploadPostResultCallback then reports the outcome. An empty token reports a null result
 * instead.
 */
package org.cyritra.bloc.usercenter.view;

import java.util.ArrayList;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.utils.QiniuUtils;
import org.cyritra.bloc.utils.StringUtils;

class PictureUrlsCallback implements CallBack<String> {

  final PictureListCallback parent;
  final ArrayList<String> pictureList;
  /**
   * Holds the same entries as pictureList, already in the array form that postBbs takes.
   */
  final String[] pictureArray;

  PictureUrlsCallback(PictureListCallback parent, ArrayList<String> pictureList, String[] pictureArray) {
    this.parent = parent;
    this.pictureList = pictureList;
    this.pictureArray = pictureArray;
  }

  public void onTokenReceived(String token) {
    if (!StringUtils.isEmpty(token)) {
      // Only used for logging the picture list
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < pictureList.size(); i++) {
        // For two pictures a and b the log reads pictures=picture[0]=a&picture[1]=b; no ampersand
        // follows the last entry.
        builder.append("picture[" + i + "]=");
        builder.append(pictureList.get(i));
        if (i < pictureList.size() - 1) {
          builder.append("&");
        }
      }
      Logger.debug("pictures=" + builder.toString());
      QiniuUtils.postBbs(parent.view.context, token, parent.view.title,
          parent.view.content, parent.urls, null, null, pictureArray,
          new UploadPostResultCallback(this));
    } else {
      PostLandView.handlePostResult(parent.view, null);
    }
  }

  @Override public void onCall(String t) {
    onTokenReceived(t);
  }
}
