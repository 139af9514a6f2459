/*
 * Every method of VLiveRoomListener gets an empty body here, so a subclass overrides only the
 * events it handles and every other event is dropped with no effect. The class is abstract, so a
 * room must subclass it even when it overrides nothing. A method added to VLiveRoomListener needs
 * a matching empty override here, or each concrete subclass that lacks it stops compiling.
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
 * A VLiveRoomListener that ignores every event; rooms override the events they show.
 */
public abstract class VLiveSimpleRoomListener implements VLiveRoomListener {
    @Override
    public void rateChange(int rate) {
    }

    @Override
    public void audioNumChange(String uid, long audioNum) {
    }

    @Override
    public void onAnchorStatus(int status) {
    }

    @Override
    public void rankChanage(LinkedList<VLiveRankResult> rankList) {
    }

    @Override
    public void charmChange(int charm) {
    }

    @Override
    public void onShotOff(String shield, String rid) {
    }

    @Override
    public void onGag(String rid, int gag) {
    }

    @Override
    public void receivePushMsg(String content) {
    }

    @Override
    public void onAnchorChange(String uid, String roomid, String name, String url) {
    }

    @Override
    public void GiftListChange() {
    }

    /**
     * An unhandled gift is dropped together with its effect flag, so a room that shows gifts must
     * override this.
     */
    @Override
    public void receiveGift(VLiveGiftResult gift, boolean effect) {
    }

    @Override
    public void receiveChatMsg(Message2 msg) {
    }

    @Override
    public void authChange(String rid, int roleType, JSONArray permissions) {
    }

    @Override
    public void anchorInfoChange(VLiveAnchorResult anchor) {
    }

    @Override
    public void roomTitleChange(String title) {
    }

    @Override
    public void inviteMc(VLiveLianmcResult result) {
    }

    @Override
    public void mcChange(VLiveMfMicResult result) {
    }

    @Override
    public void transferOwner(VLiveMfOwnerResult result) {
    }

    @Override
    public void inoutRoom(VLiveMfInOutRoomResult result) {
    }

    @Override
    public void changeCharmPoint(VLiveMfCharmPointResult result) {
    }

    /**
     * Empty here, an exit event triggers nothing in a subclass that does not override it.
     */
    @Override
    public void onExitRoom() {
    }

    @Override
    public void onSendMsg(Message2 msg) {
    }

    @Override
    public void loginImSuccess() {
    }

    @Override
    public void loginOut() {
    }

    @Override
    public void loginVoiceSuccess() {
    }

    /**
     * An override must keep the interface's (state, rid) order, which is the reverse of onGag.
     */
    @Override
    public void talkStatus(int state, String rid) {
    }

    @Override
    public void onVoiceChange(boolean remoteAudioOn) {
    }
}
