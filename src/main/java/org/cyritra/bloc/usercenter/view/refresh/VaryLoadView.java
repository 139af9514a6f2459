/*
 * Shows whole-content loading states. init wraps the content view in a VaryViewHelper; each show
 * method inflates a layout and puts it in place of the content, and restore puts the content back.
 * The empty and error layouts run the click listener when tapped. The loading layout gets the
 * loading string and no listener. tipFail only shows a toast.
 */
package org.cyritra.bloc.usercenter.view.refresh;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.mvchelper.mvc.ILoadViewFactory;
import org.cyritra.mvchelper.vary.VaryViewHelper;

public class VaryLoadView implements ILoadViewFactory.ILoadView {

  private Context context;

  private VaryViewHelper varyHelper;
  private View.OnClickListener clickListener;

  @Override public void init(View contentView, View.OnClickListener clickListener) {
    // init must run before any other method, because context and varyHelper are set only here.
    context = contentView.getContext().getApplicationContext();

    this.clickListener = clickListener;
    varyHelper = new VaryViewHelper(contentView);
  }

  @Override public void restore() {
    varyHelper.restoreView();
  }

  @Override public void showEmpty() {
    View view = varyHelper.inflate(ResUtils.id(context, R.layout.usercenter_sdk_live_refresh_load_empty));
    view.setOnClickListener(clickListener);
    varyHelper.showLayout(view);
  }

  @Override public void showFail(Exception e) {
    View view = varyHelper.inflate(ResUtils.id(context, R.layout.usercenter_sdk_live_refresh_load_error));
    view.setOnClickListener(clickListener);
    varyHelper.showLayout(view);
  }

  @Override public void showLoading() {
    View view = varyHelper.inflate(ResUtils.id(context, R.layout.usercenter_sdk_live_refresh_loading));
    TextView tv = (TextView) view.findViewById(ResUtils.id(context, R.id.bloc_iv_refresh_loading_tv));
    tv.setText(ResUtils.id(context, R.string.bloc_live_refresh_foot_loading));
    varyHelper.showLayout(view);
  }

  @Override public void tipFail(Exception e) {
    if (e != null) {
      // A null exception shows no toast; otherwise the toast shows the exception's toString text.
      Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
    }
  }
}
