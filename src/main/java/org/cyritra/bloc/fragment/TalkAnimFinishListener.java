package org.cyritra.bloc.fragment;

import org.cyritra.bloc.ui.widget.TalkAnimDrawable;

/**
 * The owner's talk animation has played once: it is taken off the owner's head.
 */
class TalkAnimFinishListener implements TalkAnimDrawable.OnFinishListener {
	final MakeFriendRoomView host;

	TalkAnimFinishListener(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	public void onFinish() {
		host.talkAnimation = null;
		host.ownerHeadAnim.setBackgroundDrawable(null);
	}
}
