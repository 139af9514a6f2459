/*
 * Receives a token and, if it is non-empty, has QiniuUtils check the user's authorization for the
 * view's context, with results going to an AuthResultCallback built on this object.
 */
package org.cyritra.bloc.usercenter.view;

import android.util.Log;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.QiniuUtils;
import org.cyritra.bloc.utils.StringUtils;

class AuthTokenCallback implements CallBack<String> {

  final PostLandView view;

  AuthTokenCallback(PostLandView view) {
    this.view = view;
  }

  public void onToken(String token) {
    if (!StringUtils.isEmpty(token)) {
      QiniuUtils.checkUserAuth(view.context, token, new AuthResultCallback(this));
    } else {
      // On this branch nothing is reported to the view, so the flow stops after the log line.
      Log.e("bloc", "checkUserAuth token is null");
    }
  }

  @Override public void onCall(String t) {
    onToken(t);
  }
}
