/*
 * Declares one callback per voice-room event, each carrying that event's data as strings, numbers,
 * parsed result objects, a rank list or a raw JSON array of permissions. An implementer must
 * supply every method, which is why VLiveSimpleRoomListener gives empty bodies to subclass
 * instead. Argument order differs between methods, so callers and overrides must match each
 * signature exactly.
 */
package org.cyritra.bloc.interfaces;

import org.cyritra.bloc.model.Message2;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorResult;
import org.cyritra.bloc.usercenter.entry.VLiveGiftResult;
import org.cyritra.bloc.usercenter.entry.VLiveLianmcResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfCharmPointResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfInOutRoomResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfMicResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfOwnerResult;
import org.cyritra.bloc.usercenter.entry.VLiveRankResult;
import org.json.JSONArray;

import java.util.LinkedList;

/**
 * Events of a voice room: from the room's IM messages (ImRoomManager) and from the voice
 * connection (SwSdkUtil).
 */
public interface VLiveRoomListener {
    void rateChange(int rate);

    void audioNumChange(String uid, long audioNum);

    void onAnchorStatus(int status);

    void rankChanage(LinkedList<VLiveRankResult> rankList);

    void charmChange(int charm);

    void onShotOff(String shield, String rid);

    /**
     * Here the role id comes first, the reverse of talkStatus.
     */
    void onGag(String rid, int gag);

    void receivePushMsg(String content);

    void onAnchorChange(String uid, String roomid, String name, String url);

    /**
     * Carries no data; it only signals that the gift list changed.
     */
    void GiftListChange();

    void receiveGift(VLiveGiftResult gift, boolean effect);

    void receiveChatMsg(Message2 msg);

    void authChange(String rid, int roleType, JSONArray permissions);

    void anchorInfoChange(VLiveAnchorResult anchor);

    void roomTitleChange(String title);

    void inviteMc(VLiveLianmcResult result);

    void mcChange(VLiveMfMicResult result);

    void transferOwner(VLiveMfOwnerResult result);

    void inoutRoom(VLiveMfInOutRoomResult result);

    void changeCharmPoint(VLiveMfCharmPointResult result);

    void onExitRoom();

    void onSendMsg(Message2 msg);

    void loginImSuccess();

    void loginOut();

    void loginVoiceSuccess();

    /**
     * The state comes before the role id, the reverse of onGag.
     */
    void talkStatus(int state, String rid);

    void onVoiceChange(boolean remoteAudioOn);
}
