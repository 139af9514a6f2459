/*
 * Passes pull-to-refresh events to a RefreshConfig. LoadingHelper.checkCanDoRefresh decides
 * whether a refresh may start, and the config's listener, if set, is told when one begins.
 */
package org.cyritra.bloc.usercenter.view.refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {

  final LoadingHelper.RefreshConfig holder;

  RefreshHandler(LoadingHelper.RefreshConfig holder) {
    this.holder = holder;
  }

  @Override public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
    return LoadingHelper.checkCanDoRefresh(ptrFrameLayout, content, header);
  }

  @Override public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    // The listener is read when the refresh begins, so one set after this handler is built is
    // still used.
    if (holder.listener != null) {
      holder.listener.onRefresh();
    }
  }
}
