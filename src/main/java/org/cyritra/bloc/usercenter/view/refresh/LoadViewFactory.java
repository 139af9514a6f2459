/*
 * Supplies the loading views: a FootLoadMoreView for the list footer and a VaryLoadView for
 * whole-content states, with a new instance on each call.
 */
package org.cyritra.bloc.usercenter.view.refresh;

import org.cyritra.mvchelper.mvc.ILoadViewFactory;

public class LoadViewFactory implements ILoadViewFactory {

  @Override public ILoadMoreView madeLoadMoreView() {
    return new FootLoadMoreView();
  }

  @Override public ILoadView madeLoadView() {
    return new VaryLoadView();
  }
}
