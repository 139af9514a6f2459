// Stand-in for the Unicom TM SDK's web view (Unicom's pages can't be had): an action or the default
// page loads an empty page that names it.
package com.tm.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TMWebView extends WebView {
    public TMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAction(int action) {
        loadUrl("about:blank#action=" + action);
    }

    public void loadUrl() {
        loadUrl("about:blank#main");
    }
}
