/*
 * Posts without an upload step: a non-empty token leads to QiniuUtils.postBbs with the view's
 * title, content and the given pictures. TokenPostResultCallback reports the result, and an empty
 * token reports null.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.QiniuUtils;
import org.cyritra.bloc.utils.StringUtils;

class TokenPostCallback implements CallBack<String> {

  final PostLandView view;
  final String[] pictures;

  TokenPostCallback(PostLandView view, String[] pictures) {
    this.view = view;
    this.pictures = pictures;
  }

  public void onToken(String token) {
    if (!StringUtils.isEmpty(token)) {
      // The uploaded-picture slot stays null here; pictures fills the slot that
      // PictureUrlsCallback uses for urls.
      QiniuUtils.postBbs(view.context, token, view.title, view.content, pictures, null, null, null,
          new TokenPostResultCallback(this));
    } else {
      PostLandView.handlePostResult(view, null);
    }
  }

  @Override public void onCall(String t) {
    onToken(t);
  }
}
