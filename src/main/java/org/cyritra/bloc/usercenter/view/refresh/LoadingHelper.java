package org.cyritra.bloc.usercenter.view.refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import org.cyritra.mvchelper.mvc.IRefreshView;

/**
 * The pull-to-refresh frame of a list as the list helper sees it: a pull starts the helper's
 * refresh through RefreshHandler, and the frame takes the loading, empty and error views' place.
 */
public class LoadingHelper implements IRefreshView {

  static class RefreshConfig {
    OnRefreshListener listener;
  }

  private final RefreshConfig config = new RefreshConfig();
  private final PtrFrameLayout frame;

  public LoadingHelper(PtrFrameLayout frame) {
    this.frame = frame;
    frame.setPtrHandler(new RefreshHandler(config));
  }

  /** A pull starts only while the list is scrolled to its top. */
  static boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
  }

  @Override public View getContentView() {
    return frame.getContentView();
  }

  @Override public View getSwitchView() {
    return frame;
  }

  @Override public void setOnRefreshListener(OnRefreshListener listener) {
    config.listener = listener;
  }

  @Override public void showRefreshComplete() {
    frame.refreshComplete();
  }
}
