package org.cyritra.bloc.usercenter.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page of the live account (binding, agreement) in a dialog over the live screen. Pages
 * that need scripts (binding) get them.
 */
class PersonInfoDialog extends Dialog {
    private WebDialogCallback callback;

    @SuppressLint("SetJavaScriptEnabled")
    PersonInfoDialog(boolean javaScript, Activity activity, String url) {
        super(activity);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(javaScript);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.onPageFinished(url);
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }

    void setCallback(WebDialogCallback callback) {
        this.callback = callback;
    }

    void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
