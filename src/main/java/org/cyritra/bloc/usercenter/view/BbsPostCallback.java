/*
 * Logs the code of a post result and hands the result to PostLandView.handlePostResult for the
 * host's view.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;

class BbsPostCallback implements CallBack<BbsPostResult> {

  final PostLandHost outer;

  /**
   * Only the host's view is used, and it is read when the result arrives, not when this object is
   * built.
   */
  BbsPostCallback(PostLandHost host) {
    outer = host;
  }

  public void handleResult(BbsPostResult bbsPostResult) {
    Logger.debug("bbsPostResult code=" + bbsPostResult.code);
    PostLandView.handlePostResult(outer.view, bbsPostResult);
  }

  @Override public void onCall(BbsPostResult t) {
    handleResult(t);
  }
}
