/*
 * Text footer for loading more items into a list. init adds the footer through the adder and must
 * run before any show method, since the text view and context are set only there. Each show method
 * sets a string resource and decides whether a tap runs the click listener. Taps work in the
 * normal and failed states and are turned off while loading and when nothing more remains.
 */
package org.cyritra.bloc.usercenter.view.refresh;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.mvchelper.mvc.ILoadViewFactory;

public class FootLoadMoreView implements ILoadViewFactory.ILoadMoreView {

  private Context context;

  protected TextView text;
  protected View.OnClickListener clickListener;

  @Override public void init(ILoadViewFactory.FootViewAdder adder,
                             View.OnClickListener clickListener) {
    // Every later show call resolves its string ids against this application context.
    this.context = adder.getContentView().getContext().getApplicationContext();
    View view = adder.addFootView(ResUtils.id(context, R.layout.usercenter_sdk_live_refresh_view_foot));
    // The root of the footer layout must be a TextView, or this cast fails.
    text = (TextView) view;
    this.clickListener = clickListener;

    showNormal();
  }

  @Override public void showFail(Exception e) {
    text.setText(ResUtils.id(context, R.string.bloc_live_refresh_foot_fail));
    text.setOnClickListener(clickListener);
  }

  @Override public void showLoading() {
    text.setText(ResUtils.id(context, R.string.bloc_live_refresh_foot_loading));
    text.setOnClickListener(null);
  }

  @Override public void showNomore() {
    text.setText(ResUtils.id(context, R.string.bloc_live_refresh_foot_nomore));
    text.setOnClickListener(null);
  }

  @Override public void showNormal() {
    text.setText(ResUtils.id(context, R.string.bloc_live_refresh_foot_normal));
    text.setOnClickListener(clickListener);
  }
}
