package org.cyritra.bloc.fragment;

/**
 * Who talks: the seat's talking mark, and the owner's head animation when it is the owner.
 */
class TalkStatusRunnable implements Runnable {
	final MakeFriendRoomView host;
	final String rid;
	final int state;

	TalkStatusRunnable(MakeFriendRoomView host, String rid, int state) {
		this.host = host;
		this.rid = rid;
		this.state = state;
	}

	@Override
	public void run() {
		host.updateTalkingState(state, rid);
		if (rid.equals(host.ownRoleInfo.rid)) {
			host.setOwnerTalking(state);
		}
	}
}
