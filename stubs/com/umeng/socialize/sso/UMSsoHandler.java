// Stand-in for the Umeng share SDK's sign-in handler (sign-in services are not rebuilt).
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
