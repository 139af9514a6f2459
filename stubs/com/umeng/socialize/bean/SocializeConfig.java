// Stand-in for the Umeng share SDK's config: the sign-in handlers added, by request code.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private static final SparseArray<UMSsoHandler> handlers = new SparseArray<>();

    public static void addHandler(int requestCode, UMSsoHandler handler) {
        handlers.put(requestCode, handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}
