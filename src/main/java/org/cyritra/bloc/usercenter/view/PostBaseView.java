package org.cyritra.bloc.usercenter.view;

import android.content.Intent;

/**
 * A post page, the content view of PostActivity, which hands it the activity's events.
 */
public interface PostBaseView {

  void onActivityResult(int requestCode, int resultCode, Intent intent);

  void onNewIntent(Intent intent);

  void onDestroy();
}
