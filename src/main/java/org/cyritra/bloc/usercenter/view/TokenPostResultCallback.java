/*
 * Final step of the token-only post: it logs the result code and passes the result to
 * PostLandView.handlePostResult for the view reached through the TokenPostCallback parent.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;

class TokenPostResultCallback implements CallBack<BbsPostResult> {

  final TokenPostCallback parent;

  TokenPostResultCallback(TokenPostCallback parent) {
    this.parent = parent;
  }

  public void handleResult(BbsPostResult bbsPostResult) {
    Logger.debug("bbsPostResult code=" + bbsPostResult.code);
    PostLandView.handlePostResult(parent.view, bbsPostResult);
  }

  @Override public void onCall(BbsPostResult t) {
    handleResult(t);
  }
}
