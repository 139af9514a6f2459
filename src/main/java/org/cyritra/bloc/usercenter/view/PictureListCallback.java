/*
 * Runs after the picture uploads finish. It copies the returned list into an array, requests a
 * token, and passes the list, the array and this object to PictureUrlsCallback, which does the
 * post. A null list ends the flow by reporting a null result to the view.
 */
package org.cyritra.bloc.usercenter.view;

import java.util.ArrayList;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.utils.CommonUtils;

class PictureListCallback implements CallBack<ArrayList<String>> {

  final PostLandView view;
  /**
   * Passed unchanged to postBbs by PictureUrlsCallback, in the argument slot before the uploaded
   * pictures.
   */
  final String[] urls;

  PictureListCallback(PostLandView view, String[] urls) {
    this.view = view;
    this.urls = urls;
  }

  public void onPicturesUploaded(ArrayList<String> pictures) {
    if (pictures != null) {
      Logger.debug("qiniu success");
      String[] picturesArray = new String[pictures.size()];
      for (int i = 0; i < pictures.size(); i++) {
        picturesArray[i] = pictures.get(i);
      }
      // Uploads done: fetch a token, then post with the uploaded pictures
      CommonUtils.requestToken(view.context, new PictureUrlsCallback(this, pictures, picturesArray));
    } else {
      PostLandView.handlePostResult(view, null);
    }
  }

  @Override public void onCall(ArrayList<String> t) {
    onPicturesUploaded(t);
  }
}
