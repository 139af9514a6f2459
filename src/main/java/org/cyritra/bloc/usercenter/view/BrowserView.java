/*
 * Builds one screen from a layout holding a web view and a progress bar, and hands both to a
 * WebController that every other method works through. Each entrance method goes through open,
 * which writes the page's script data into the controller's data map as strings and then loads an
 * address. openPage works the same way but also keeps the screenshots and the video on the
 * controller, where getImageCount, getVideoState and confirmClose read them back. History,
 * activity results and teardown go straight to the controller or its web view.
 */
package org.cyritra.bloc.usercenter.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Map;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.model.ShareConfigResponse2;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.general.WebController;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One SDK page: a web view with its load progress. Each entrance opens its page's address with the
 * web parameters as the query; the post page keeps the screenshots and the video attached to it.
 */
public class BrowserView extends FrameLayout {
    /**
     * Shared by all methods: its data map, images list, video field and webView carry the page's
     * state between calls.
     */
    public final WebController controller;

    public BrowserView(Activity activity) {
        super(activity);
        // The layout must be inflated into this view before the findViewById calls below, or they
        // would find nothing.
        LayoutInflater.from(activity).inflate(ResUtils.id(activity, R.layout.bloc_browser_view), this);
        // The controller is built once per view, so later loads reuse the same web view and the
        // same data map.
        controller = new WebController(activity, (WebView) findViewById(ResUtils.id(activity, R.id.browser_web)),
                findViewById(ResUtils.id(activity, R.id.browser_progress)));
    }

    public void setIBrowserCallback(BrowserViewListener listener) {
        // The listener is stored on the controller, which reports page start, finish, state and
        // close through it.
        controller.setListener(listener);
    }

    /** Loads url, or the page's own address when url is empty, with the page's data for its script. */
    private void open(String url, UrlParams page, String shareType, boolean progress, Map<String, Object> thirdConfig,
                      String userBase, Map<String, String> sdkParams, String roleStatus, String userExt,
                      Map<String, String> webParams, ArrayList<Integer> shareTypes) {
        // A null map becomes "{}" so the script always gets JSON text; for example a sdkParams map
        // of uid to 7 is written as {"uid":"7"}.
        controller.data.put("thirdConfig", thirdConfig == null ? "{}" : new JSONObject(thirdConfig).toString());
        // These three strings go in as given, null included, with no JSON wrapping.
        controller.data.put("userBase", userBase);
        controller.data.put("sdkParams", sdkParams == null ? "{}" : new JSONObject(sdkParams).toString());
        controller.data.put("roleStatus", roleStatus);
        controller.data.put("userExt", userExt);
        // Share types are serialised as a JSON array, so 1 and 3 give "[1,3]"; a null list gives
        // "[]".
        controller.data.put("shareTypes", shareTypes == null ? "[]" : new JSONArray(shareTypes).toString());
        // Set before load so the progress bar setting applies to this load.
        controller.showProgress = progress;
        // An empty or null url falls back to the page's own address, so openUrl with "" loads the
        // home page; the share type tag names the entrance.
        controller.load(StringUtils.isEmpty(url) ? page.getUrl() : url, webParams, shareType);
    }

    public void openUrl(Context context, String url, String title, String shareContent, boolean isShowShare,
                        boolean isFullScreen, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
                        Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
                        ArrayList<Integer> shareTypes, ShareConfigResponse2 extraConfig, boolean showWebload) {
        // openUrl and openLink pass the caller's url; every other entrance passes null and so
        // always loads its page's fixed address.
        open(url, UrlParams.PAGE_HOME, "url", showWebload, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes);
    }

    public void openLink(Context context, String url, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
                         Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
                         ArrayList<Integer> shareTypes, ShareConfigResponse2 extraConfig, boolean showWebload) {
        open(url, UrlParams.PAGE_FORUM, "forum", showWebload, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes);
    }

    public void openTactic(Context context, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
                           Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
                           ArrayList<Integer> shareTypes, ShareConfigResponse2 extraConfig, boolean showWebload) {
        open(null, UrlParams.PAGE_TACTIC, "tactic", showWebload, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes);
    }

    public void openSpread(Context context, boolean editable, boolean debugUrl, Map<String, Object> thirdConfig,
                           String userBase, Map<String, String> sdkParams, String roleStatus, String userExt,
                           Map<String, String> webParams, ArrayList<Integer> shareTypes, ShareConfigResponse2 extraConfig,
                           boolean showWebload) {
        open(null, UrlParams.PAGE_SPREAD, "spread", showWebload, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes);
    }

    public void openImages(Context context, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
                           Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
                           ArrayList<Integer> shareTypes, ShareConfigResponse2 extraConfig, boolean showWebload) {
        open(null, UrlParams.PAGE_MATCH, "match", showWebload, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes);
    }

    public void openClub(Context context, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
                         Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
                         ArrayList<Integer> shareTypes, ShareConfigResponse2 extraConfig, boolean showWebload) {
        open(null, UrlParams.PAGE_CLUB, "club", showWebload, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes);
    }

    public void openVideos(Context context, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
                           Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
                           ArrayList<Integer> shareTypes, ShareConfigResponse2 extraConfig, boolean showWebload) {
        open(null, UrlParams.PAGE_ZONE, "zone", showWebload, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes);
    }

    public void openFavorites(Context context, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
                              Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
                              ArrayList<Integer> shareTypes, ShareConfigResponse2 extraConfig, boolean showWebload) {
        open(null, UrlParams.PAGE_AWARD, "award", showWebload, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes);
    }

    /** The post page: 0 plain, 1 with the screenshot at values[0], 2 with the video values[0] named values[1]. */
    public void openPage(int page, String... values) {
        // Page 1 appends, so two calls with paths a and b leave both screenshots attached. Page 1
        // needs one value and page 2 two; any other page number attaches nothing.
        if (page == 1)
            controller.images.add(values[0]);
        else if (page == 2) {
            // A second video replaces the first one rather than adding to it.
            controller.video = values[0];
            controller.data.put("videoName", values[1]);
        }
        // The whole list is written on each call, so after a and b the script gets ["a","b"]; a
        // missing video is stored as null.
        controller.data.put("images", new JSONArray(controller.images).toString());
        controller.data.put("video", controller.video);
        // Web parameters are built fresh for each load; the cast holds because the constructor
        // takes an Activity as this view's context.
        controller.load(UrlParams.PAGE_POST.getUrl(), BlocManager.initWebParams((Activity) getContext()), "post");
    }

    public int getImageCount() {
        return controller.images.size();
    }

    /** 1 while a video is attached to the post, else 0. */
    public int getVideoState() {
        // Any non-null video counts, whatever its name.
        return controller.video == null ? 0 : 1;
    }

    /** True when nothing would be lost; else asks first, and callback hears the user's yes. */
    public boolean confirmClose(DialogInterface.OnClickListener callback) {
        // With no screenshot and no video the caller may close at once and no dialog is shown.
        if (controller.images.isEmpty() && controller.video == null)
            return true;
        // Cancel has no listener, so it only dismisses the dialog; callback runs only when the
        // user confirms.
        new AlertDialog.Builder(getContext()).setMessage(ResUtils.id(getContext(), R.string.bloc_close_confirm))
                .setPositiveButton(android.R.string.ok, callback).setNegativeButton(android.R.string.cancel, null).show();
        // False tells the caller to wait, because closing now depends on the dialog's positive
        // button.
        return false;
    }

    public boolean canGoBack() {
        // Back and forward are answered from the web view's own history, not from the pages this
        // class loaded.
        return controller.webView.canGoBack();
    }

    public boolean canGoForward() {
        return controller.webView.canGoForward();
    }

    public void goBack() {
        controller.webView.goBack();
    }

    public void goForward() {
        controller.webView.goForward();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the controller, which handles the requests its pages started.
        controller.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the same request code, result code and data to the controller as onActivityResult
     * does.
     */
    public void forwardActivityResult(Intent intent, int requestCode, int resultCode, Intent data) {
        controller.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        // Once destroyed, the web view cannot load again, so this view should not be reused
        // afterwards.
        controller.webView.destroy();
    }

    /**
     * Implemented by the hosts of this view and handed to the controller through
     * setIBrowserCallback.
     */
    public interface BrowserViewListener {
        void onClosed();

        void onStateChanged(int newState);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url, boolean canOpen);
    }
}
