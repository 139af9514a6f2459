/*
 * Hosts one SDK web page full screen. newIntent packs every option into extras, and onCreate reads
 * them back to build the title bar and a BrowserView, then opens the URL through it. The
 * activity's ShareHost is given to the BrowserView's controller, so both the page and the share
 * button can share through it. Back first walks the page's history. Activity results and
 * destruction are passed on to the BrowserView.
 */
package org.cyritra.bloc.usercenter.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cyritra.bloc.R;
import org.cyritra.bloc.model.ShareConfigResponse2;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.usercenter.view.BrowserView;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The full-screen SDK page: a title bar with back, share and close above the page.
 */
public class UserCenterActivity extends Activity implements BrowserView.BrowserViewListener, View.OnClickListener {
    /**
     * The handler is bound to the looper of the thread that builds the activity, which is the main
     * thread.
     */
    final Handler handler = new Handler();
    /**
     * Created together with the activity, before onCreate, which hands it to the browser's
     * controller.
     */
    final ShareHost shareHost = new ShareHost(this);
    private BrowserView browserView;

    /**
     * The maps are copied into HashMaps so they can travel as Serializable extras. sdkParams and
     * webParams are copied unconditionally and must not be null. A null thirdConfig is passed on
     * as null.
     */
    public static Intent newIntent(Context context, String url, String title, String shareContent, boolean isShowShare,
                                   boolean isFullScreen, boolean debugUrl, Map<String, Object> thirdConfig,
                                   String userBaseData, Map<String, String> sdkParams, String roleStatusData,
                                   String userExtData, Map<String, String> webParams, ArrayList<Integer> shareTypeList,
                                   ShareConfigResponse2 extraConfig, boolean showWebload) {
        return new Intent(context, UserCenterActivity.class).putExtra("url", url).putExtra("title", title)
                .putExtra("shareContent", shareContent).putExtra("isShowShare", isShowShare)
                .putExtra("isFullScreen", isFullScreen).putExtra("debugUrl", debugUrl)
                .putExtra("thirdConfig", thirdConfig == null ? null : new HashMap<String, Object>(thirdConfig))
                .putExtra("userBase", userBaseData).putExtra("sdkParams", new HashMap<String, String>(sdkParams))
                .putExtra("roleStatus", roleStatusData).putExtra("userExt", userExtData)
                .putExtra("webParams", new HashMap<String, String>(webParams))
                .putIntegerArrayListExtra("shareTypes", shareTypeList).putExtra("showWebload", showWebload);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (intent.getBooleanExtra("isFullScreen", false))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResUtils.id(this, R.layout.usercenter_sdk_web));
        ((TextView) findViewById(ResUtils.id(this, R.id.usercenter_sdk_web_title))).setText(intent.getStringExtra("title"));
        View share = findViewById(ResUtils.id(this, R.id.usercenter_sdk_web_share));
        // The share button is shown only when the caller asked for it, but it gets the click
        // listener either way.
        share.setVisibility(intent.getBooleanExtra("isShowShare", false) ? View.VISIBLE : View.GONE);
        share.setOnClickListener(this);
        findViewById(ResUtils.id(this, R.id.usercenter_sdk_web_back)).setOnClickListener(this);
        findViewById(ResUtils.id(this, R.id.usercenter_sdk_web_close)).setOnClickListener(this);
        browserView = new BrowserView(this);
        browserView.setIBrowserCallback(this);
        // This links the controller to this activity's ShareHost before any page is opened.
        browserView.controller.setShareHost(shareHost);
        ((FrameLayout) findViewById(ResUtils.id(this, R.id.usercenter_sdk_web_content))).addView(browserView);
        // Each argument is read back from the extras under the key newIntent wrote it with. The
        // extra config is passed as null.
        browserView.openUrl(this, intent.getStringExtra("url"), intent.getStringExtra("title"),
                intent.getStringExtra("shareContent"), intent.getBooleanExtra("isShowShare", false),
                intent.getBooleanExtra("isFullScreen", false), intent.getBooleanExtra("debugUrl", false),
                (Map<String, Object>) intent.getSerializableExtra("thirdConfig"), intent.getStringExtra("userBase"),
                (Map<String, String>) intent.getSerializableExtra("sdkParams"), intent.getStringExtra("roleStatus"),
                intent.getStringExtra("userExt"), (Map<String, String>) intent.getSerializableExtra("webParams"),
                intent.getIntegerArrayListExtra("shareTypes"), null, intent.getBooleanExtra("showWebload", false));
    }

    @Override
    public void onClick(View v) {
        // The share button builds its content from the intent's title and share text and the
        // page's current address. With no image set, ShareHost captures the page as the image.
        int id = v.getId();
        if (id == ResUtils.id(this, R.id.usercenter_sdk_web_share)) {
            ShareContent content = new ShareContent();
            content.setTitle(getIntent().getStringExtra("title"));
            content.setText(getIntent().getStringExtra("shareContent"));
            content.setUrl(browserView.controller.webView.getUrl());
            shareHost.share(content, browserView.controller);
        } else if (id == ResUtils.id(this, R.id.usercenter_sdk_web_back)) {
            onBackPressed();
        } else {
            // Any other clicked view is the close button, which ends the activity at once without
            // walking the page history.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks through the page's history first, and the activity closes only when no
        // history is left.
        if (browserView.canGoBack())
            browserView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on after the super call so the browser sees every result this
        // activity receives.
        browserView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        browserView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClosed() {
        // A close request from the page ends the activity.
        finish();
    }

    /**
     * Media state changes from the page are ignored on this screen.
     */
    @Override
    public void onStateChanged(int newState) {
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView webView, String url, boolean canOpen) {
    }
}
