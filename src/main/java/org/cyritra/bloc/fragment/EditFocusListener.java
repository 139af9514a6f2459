package org.cyritra.bloc.fragment;

import android.view.View;

import org.cyritra.bloc.utils.CommonUtils;

/**
 * The chat input's focus is the room's keyboard state.
 */
class EditFocusListener implements View.OnFocusChangeListener {
	final MakeFriendRoomView host;

	EditFocusListener(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		CommonUtils.setKeyboardShowing(hasFocus);
	}
}
