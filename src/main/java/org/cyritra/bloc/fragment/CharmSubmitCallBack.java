package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.VLiveWeekResult;

/**
 * Shows the rank list that the server answered; a failed answer leaves the list as it was.
 */
class CharmSubmitCallBack implements CallBack<VLiveWeekResult> {
	final CharmWeekListView host;

	CharmSubmitCallBack(CharmWeekListView host) {
		this.host = host;
	}

	@Override
	public void onCall(VLiveWeekResult result) {
		if (result.isSuccess()) {
			host.weekResult = result;
			host.items.clear();
			host.items.addAll(result.getvLiveWKResults());
			host.adapter.notifyDataSetChanged();
		}
	}
}
