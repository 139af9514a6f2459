package org.cyritra.bloc.fragment;

/**
 * The IM login ended: the room is released, and its exit (ExitRoomRunnable) closes it.
 */
class LoginOutRunnable implements Runnable {
	final MakeFriendRoomView.RoomEventListener host;

	LoginOutRunnable(MakeFriendRoomView.RoomEventListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.roomView.releaseRoom();
	}
}
