package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.LiveController;

/**
 * Follows the bind page: after each page it asks whether the account is bound now, and then closes
 * the page (the anchor tab hears of it through its ConnectivityListener).
 */
class WebDialogCallback implements CallBack<Boolean> {
    private final LiveAnchorFragment fragment;
    private final PersonInfoDialog dialog;

    WebDialogCallback(LiveAnchorFragment fragment, PersonInfoDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    void onPageFinished(String url) {
        if (fragment.isAdded()) {
            LiveController.getInstance().checkBind(this);
        }
    }

    @Override
    public void onCall(Boolean bound) {
        if (bound) {
            dialog.dismissIfShowing();
        }
    }
}
