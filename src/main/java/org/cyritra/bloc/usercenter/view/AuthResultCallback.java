package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;

/**
 * The server's answer to the auth check: a role that may post goes on to upload and post; a
 * refusal reaches the view as the post's result.
 */
class AuthResultCallback implements CallBack<BbsPostResult> {

  final AuthTokenCallback parent;

  AuthResultCallback(AuthTokenCallback parent) {
    this.parent = parent;
  }

  @Override public void onCall(BbsPostResult result) {
    if (result.isSuccess()) {
      parent.view.upload();
    } else {
      PostLandView.handlePostResult(parent.view, result);
    }
  }
}
