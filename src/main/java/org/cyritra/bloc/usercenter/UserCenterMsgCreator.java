/*
 * Reads a UserCenterMsg back through its Parcel constructor; newArray only allocates an array of
 * null slots of the requested size.
 */
package org.cyritra.bloc.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a UserCenterMsg from a Parcel (UserCenterMsg.CREATOR).
 */
class UserCenterMsgCreator implements Parcelable.Creator<UserCenterMsg> {
    @Override
    public UserCenterMsg createFromParcel(Parcel in) {
        return new UserCenterMsg(in);
    }

    @Override
    public UserCenterMsg[] newArray(int size) {
        return new UserCenterMsg[size];
    }
}
