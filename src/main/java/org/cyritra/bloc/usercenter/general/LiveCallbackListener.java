package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.usercenter.LiveController;

/**
 * Hands the live account's answer on to the live screen: the tabs once it is known, else the
 * message.
 */
class LiveCallbackListener implements LiveController.LiveListener {
    private final LiveActivity activity;

    LiveCallbackListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitSuccess(boolean landscape) {
        activity.hideProgress(landscape);
    }

    @Override
    public void onInitFailed(String message, boolean needFinish) {
        activity.showMessage(message, needFinish);
    }

    @Override
    public void onAuthPassed() {
    }
}
