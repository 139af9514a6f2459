package org.cyritra.bloc.fragment;

import android.view.View;

import org.cyritra.bloc.utils.CommonUtils;

/** The chat input taking the focus opens the keyboard. */
class ChatInputFocusListener implements View.OnFocusChangeListener {
	final LiveRoomView host;

	ChatInputFocusListener(LiveRoomView host) {
		this.host = host;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			CommonUtils.setKeyboardShowing(true);
		}
	}
}
