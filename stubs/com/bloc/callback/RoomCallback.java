// Stand-in for the IM SDK's chat room callback (the IM SDK can't be had).
package com.bloc.callback;

public interface RoomCallback {
    void onExitRoom();

    void onJoinRoom(boolean success, String msg, String roomId);
}
