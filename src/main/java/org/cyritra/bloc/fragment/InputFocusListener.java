package org.cyritra.bloc.fragment;

import android.view.View;

import org.cyritra.bloc.utils.CommonUtils;

/**
 * The message input taking or losing focus opens or closes the room's input state.
 */
class InputFocusListener implements View.OnFocusChangeListener {
	final VLiveRoomView host;

	InputFocusListener(VLiveRoomView host) {
		this.host = host;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		CommonUtils.setKeyboardShowing(hasFocus);
	}
}
