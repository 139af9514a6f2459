package org.cyritra.bloc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cyritra.bloc.utils.CommonUtils;

/**
 * Receives the SDK's broadcast ("org.cyritra.bloc"), which tells that the server's entrances or
 * red dots changed: takes the init data again.
 */
public class ISDKReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.requestInitData(context, null);
    }
}
