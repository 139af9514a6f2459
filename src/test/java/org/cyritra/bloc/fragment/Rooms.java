package org.cyritra.bloc.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bloc.server.BlocServer;

import org.cyritra.bloc.R;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.model.Message2;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.param.AccountParam;
import org.cyritra.bloc.utils.ChatStore;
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

    /** Stores the chat lines "line 0" to "line 20", oldest first, in the role's history of the channel. */
    static void storeChat(Activity activity, String channel) {
        for (int i = 0; i <= 20; i++) {
            Message2 line = new Message2();
            line.setType("1");
            line.setPayload("line " + i);
            ChatStore.getInstance().saveMessage(channel, line, CommonUtils.roleKey(activity));
        }
    }

    /** The text of the chat list's line at the position, counted from the end (1 the last). */
    static String lineFromEnd(RecyclerView list, int fromEnd) {
        int position = list.getAdapter().getItemCount() - fromEnd;
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_chat_content)).getText().toString();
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
