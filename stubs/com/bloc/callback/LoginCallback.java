// Stand-in for the IM SDK's login callback (the IM SDK can't be had).
package com.bloc.callback;

public interface LoginCallback {
    void onInit(boolean success, String code, String error);

    void onLogin(boolean success, String code, String error);

    void onLogout();

    void onUnexpectedError();
}
