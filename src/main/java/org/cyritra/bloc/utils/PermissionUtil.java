/*
 * Answers true only when the app has been granted RECORD_AUDIO; it checks and never requests, so
 * asking the user is left to the caller.
 */
package org.cyritra.bloc.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Checks the runtime permissions that the SDK's features need.
 */
public class PermissionUtil {
    public static boolean hasRecordPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
