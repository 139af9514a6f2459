package org.cyritra.bloc.fragment;

import org.cyritra.bloc.ui.adapter.MicSeatAdapter;

/**
 * A tapped seat goes to the room: take, leave or open it, or show who sits there.
 */
class PoxClickListener implements MicSeatAdapter.OnItemClickListener {
	final MakeFriendRoomView host;

	PoxClickListener(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	public void onItemClick(int position) {
		host.onMemberClick(position);
	}
}
