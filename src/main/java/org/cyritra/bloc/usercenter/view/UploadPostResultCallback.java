/*
 * Final step of the upload post: it logs the result code and passes the result to handlePostResult
 * for the view reached two levels up, through PictureUrlsCallback and then PictureListCallback.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;

class UploadPostResultCallback implements CallBack<BbsPostResult> {

  final PictureUrlsCallback parent;

  UploadPostResultCallback(PictureUrlsCallback parent) {
    this.parent = parent;
  }

  public void handleResult(BbsPostResult bbsPostResult) {
    Logger.debug("bbsPostResult code=" + bbsPostResult.code);
    PostLandView.handlePostResult(parent.parent.view, bbsPostResult);
  }

  @Override public void onCall(BbsPostResult t) {
    handleResult(t);
  }
}
