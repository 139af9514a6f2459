package org.cyritra.bloc.fragment;

import android.app.Activity;

import com.bloc.server.BlocServer;

import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.param.AccountParam;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.ImRoomManager;
import org.cyritra.bloc.utils.SwSdkUtil;
import org.robolectric.shadows.ShadowLog;

/** What the voice-room tests share: the server stand-in for the game's role 1234, joining and leaving. */
class Rooms {
    static BlocServer startServer(Activity activity) throws Exception {
        BlocServer server = BlocServer.start();
        UrlParams.setMainUrl(server.url());
        CommonUtils.reset();
        SDKConfig.LOG = true;
        UserBase.getInstance(activity).set(AccountParam.R_SERVER_ID, 7).set(AccountParam.R_ROLE_ID, "1234");
        return server;
    }

    /** Whether the room is open, its voice joined and its IM room joined. */
    static boolean joined(Activity activity) {
        return CommonUtils.isInVoiceRoom() && SwSdkUtil.getInstance(activity).isLogin()
                && ShadowLog.getLogsForTag("bloc").stream().anyMatch(log -> log.msg.equals("\u52a0\u5165\u623f\u95f4\u6210\u529f"));
    }

    static void leave(Activity activity, BlocServer server) {
        ImRoomManager.destroy();
        SwSdkUtil.getInstance(activity).destroy();
        VLiveDialog.release();
        SDKConfig.LOG = false;
        server.stop();
        UrlParams.setMainUrl(null);
    }
}
