/*
 * Ties a WebView to the SDK: it enables scripts and DOM storage, registers itself as the page's
 * script object, and tracks whether the main frame failed. Load progress drives the progress view.
 * Script calls arrive off the main thread, so each one that touches views or the activity posts
 * its work to a main-looper handler. A share with an image address sets loading, which holds the
 * progress view visible while DownloadThread fetches the image. File chooser results are answered
 * only when the host passes its activity result to onActivityResult.
 */
package org.cyritra.bloc.usercenter.general;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cyritra.bloc.R;
import org.cyritra.bloc.config.Config.StoragePaths;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.view.BrowserView;
import org.cyritra.bloc.usercenter.view.PostLandView;
import org.cyritra.bloc.usercenter.widget.CommentDialog;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.json.JSONObject;

/**
 * Drives one SDK page in its web view: loads the page with the web parameters, shows the load
 * progress, and answers the page's script, which reaches it as "bloc": share, the comment box, the
 * page's media state, close, the post screen, and the data the page was opened with. Answers go back to the page
 * as calls of its functions onShare(platform, code) and onComment(name, description, text).
 */
public class WebController implements OnShareListener, CommentDialog.CommentListener {
    /**
     * This is the request code for the page's file chooser, and onActivityResult picks out its
     * result by this code.
     */
    static final int FILE_CHOOSER_REQUEST = 0x3d1;
    /**
     * Main-looper handler that carries out the work the page's script calls ask for.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Activity activity;
    public final WebView webView;
    final View progressView;
    ShareHost shareHost;
    String shareType;
    /**
     * While true, load progress leaves the progress view alone, so a running image download keeps
     * it shown.
     */
    boolean loading;
    int progress;
    /**
     * When false, each progress change hides the progress view.
     */
    public boolean showProgress;
    /** The post page's attachments: screenshots and a video. */
    public final ArrayList<String> images = new ArrayList<String>();
    /**
     * With no video set, the post screen is opened with video upload turned off.
     */
    public String video;
    /** What the page may read through getData(name). */
    public final Map<String, String> data = new HashMap<String, String>();
    private BrowserView.BrowserViewListener listener;
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Set when a main-frame error arrives between page start and finish, and reported to the
     * listener as canOpen false.
     */
    private boolean failed;

    public WebController(Activity activity, final WebView webView, View progressView) {
        this.activity = activity;
        this.webView = webView;
        this.progressView = progressView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Exposes the @JavascriptInterface methods of this object to the page under the name bloc.
        webView.addJavascriptInterface(this, "bloc");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page start clears any failure left by an earlier page.
                failed = false;
                if (listener != null)
                    listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors count, so a failed image or script inside the page still
                // lets the page report as loaded.
                failed |= request.isForMainFrame();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null)
                    listener.onPageFinished(view, url, !failed);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress = newProgress;
                // With showProgress true, for example, progress 40 shows the view and 100 hides
                // it. During an image download nothing changes.
                if (!loading)
                    setProgressVisibility(showProgress && newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // The page's callback is kept until onActivityResult answers it. Returning true
                // tells the WebView that the chooser is handled here.
                fileCallback = callback;
                WebController.this.activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
    }

    public void setListener(BrowserView.BrowserViewListener listener) {
        this.listener = listener;
    }

    void setShareHost(ShareHost shareHost) {
        this.shareHost = shareHost;
    }

    /** Loads url with the parameters that have a value appended to its query; shareType names the page for its shares. */
    public void load(String url, Map<String, String> params, String shareType) {
        this.shareType = shareType;
        StringBuilder sb = new StringBuilder(url);
        // The separator is '?' when the URL has no query yet, otherwise '&', and it becomes '&'
        // after the first parameter. For example, "a?x=1" with {b: "2 3"} gives "a?x=1&b=2+3".
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Parameters with a null value are left out entirely rather than sent empty.
                if (param.getValue() == null)
                    continue;
                sb.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        // The load is posted to the main looper, where WebView calls must run, so load can be
        // called from any thread.
        handler.post(new LoadUrlTask(this, sb));
    }

    void setProgressVisibility(int visibility) {
        // Nothing happens without a progress view. Otherwise the change is posted, since script
        // calls such as share run off the main thread.
        if (progressView != null)
            handler.post(new SetVisibilityTask(this, visibility));
    }

    @JavascriptInterface
    public String getData(String name) {
        return data.get(name);
    }

    /** The page shares; an image address is downloaded first. */
    @JavascriptInterface
    public void share(String title, String text, String link, String imageUrl) {
        // Without an image address the share goes ahead at once with no image.
        if (StringUtils.isEmpty(imageUrl)) {
            shareWithImage(title, text, link, null);
            return;
        }
        // The file name comes from the address's hash code, so the same address always maps to the
        // same file.
        loading = true;
        setProgressVisibility(View.VISIBLE);
        new DownloadThread(this, new File(StoragePaths.imageDir, "share_" + Integer.toHexString(imageUrl.hashCode()) + ".jpg"),
                imageUrl, title, text, link).start();
    }

    void shareWithImage(String title, String text, String link, File image) {
        ShareContent content = new ShareContent();
        content.setTitle(title);
        content.setText(text);
        content.setUrl(link);
        if (image != null)
            content.setImagePath(image.getPath());
        // The share is posted because script calls run off the main thread. ShareTask receives
        // both the content and its raw parts.
        handler.post(new ShareTask(this, content, title, text, image));
    }

    void onImageDownloadFailed() {
        // Posted so the toast is shown on the main thread, whatever thread reports the failure.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, ResUtils.id(activity, R.string.bloc_share_image_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The page opens the comment box for one target; the sent text comes back to the page. */
    @JavascriptInterface
    public void comment(final String name, final String description) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommentDialog.getInstance(activity).setName(name).setDescription(description)
                        .setListener(WebController.this).show();
            }
        });
    }

    /** The page's media state: 1 while it plays sound, which mutes the game. */
    @JavascriptInterface
    public void setState(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onStateChanged(state);
            }
        });
    }

    @JavascriptInterface
    public void close() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onClosed();
            }
        });
    }

    /** The post page hands its attachments to the post screen. */
    @JavascriptInterface
    public void post() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Photo upload is always allowed, but video upload only when a video has been set.
                // The video's name is read from data under "videoName".
                activity.startActivity(new Intent(activity, PostActivity.class).putExtra("isAllowUploadPhoto", true)
                        .putExtra("isAllowUploadVideo", video != null)
                        .putExtra(PostLandView.EXTRA_VIDEO, video).putExtra(PostLandView.EXTRA_VIDEO_NAME, data.get("videoName"))
                        .putExtra(PostLandView.EXTRA_PHOTOS, images.toArray(new String[0])));
                // The attachments are cleared once handed over, so the next post starts empty.
                images.clear();
                video = null;
            }
        });
    }

    @Override
    public void onSend(String name, String description, String content) {
        // Each argument is quoted as a JSON string, so quotes or line breaks cannot break the
        // script call. For example, a text of say "hi" reaches the page as "say \"hi\"".
        callPage("onComment", JSONObject.quote(name) + "," + JSONObject.quote(description) + "," + JSONObject.quote(content));
    }

    @Override
    public void onComplete(int platform, int code) {
        // Platform and code reach the page as plain numbers. For example, platform 1 and code 0
        // run the script javascript:onShare(1,0).
        callPage("onShare", platform + "," + code);
    }

    private void callPage(String function, String args) {
        handler.post(new LoadUrlTask(this, new StringBuilder("javascript:" + function + "(" + args + ")")));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && fileCallback != null) {
            // A cancelled or empty result gives null, which tells the page that no file was
            // chosen.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // The callback is cleared so a later result cannot answer an old chooser a second
            // time.
            fileCallback = null;
        }
    }
}
