package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.usercenter.LiveController;

/**
 * Tells the anchor tab when the account has been bound, so that it goes live.
 */
class ConnectivityListener implements LiveController.LiveListener {
    private final LiveAnchorFragment fragment;

    ConnectivityListener(LiveAnchorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInitSuccess(boolean landscape) {
    }

    @Override
    public void onInitFailed(String message, boolean needFinish) {
    }

    @Override
    public void onAuthPassed() {
        if (fragment.isAdded()) {
            fragment.onAuthPassed();
        }
    }
}
