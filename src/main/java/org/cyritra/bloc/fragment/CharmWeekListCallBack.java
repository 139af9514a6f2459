package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;

/**
 * Gets the role's token for the list and asks for the list of the view's anchor with it.
 */
class CharmWeekListCallBack implements CallBack<String> {
	final CharmWeekListView host;

	CharmWeekListCallBack(CharmWeekListView host) {
		this.host = host;
	}

	@Override
	public void onCall(String token) {
		host.submit(token, host.roomId);
	}
}
