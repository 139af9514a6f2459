package org.cyritra.bloc.usercenter.browserwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The game's app key and small helpers of the SDK's pages: tips, clipboard, system share, URLs.
 */
public class LoginChecker {
    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    /** Notes an entrance that opens before the game has handed over a role: its page then has no role data. */
    public static void checkLogin(Activity activity, String entrance) {
        if (StringUtils.isEmpty(UserBase.getInstance(activity).getRoleId()))
            Logger.log("no role logged in for " + entrance);
    }

    /** Seconds since 1970, as the server's signed requests carry them. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Live broadcasting records the screen, which needs Android 5.0. */
    public static boolean isSystemSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void showTip(Activity activity, int resId, boolean longTip) {
        Toast.makeText(activity, resId, longTip ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void copyToClipboard(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Percent-encodes the characters a URL may not hold (spaces, non-ASCII), keeping the rest. */
    public static String encodeUrl(String url) {
        StringBuilder encoded = new StringBuilder();
        try {
            for (int i = 0; i < url.length(); i++) {
                char c = url.charAt(i);
                if (c <= ' ' || c >= 0x7f)
                    encoded.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
                else
                    encoded.append(c);
            }
        } catch (UnsupportedEncodingException e) {
            return url;
        }
        return encoded.toString();
    }

    /** Shares text, and the image when there is one, through the system's chooser, or to packageName. */
    public static void shareBySystem(Activity activity, String packageName, String title, String text, File image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null && image.exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        } else {
            intent.setType("text/plain");
        }
        if (packageName != null && packageName.length() > 0) {
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }

    /** Lets taps this many pixels beyond each side of view reach it. */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    private static long lastTap = -1;

    /**
     * Guards a tap against repeats: true while fewer than the given seconds have passed since the
     * last tap that it let through, else false (and the tap is counted).
     */
    public static boolean check(int seconds) {
        long now = SystemClock.elapsedRealtime();
        if (lastTap >= 0 && now >= lastTap && now - lastTap < seconds * 1000L)
            return true;
        lastTap = now;
        return false;
    }
}
