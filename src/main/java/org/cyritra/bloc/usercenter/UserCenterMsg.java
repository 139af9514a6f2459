/*
 * Parcelable message record holding sender details, content and display flags, written to and read
 * from a Parcel field by field.
 */
package org.cyritra.bloc.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCenterMsg implements Parcelable {
	String appKey;
	String userId;
	String nickName;
	String avatarUrl;
	String content;
	String extra;
	int msgType;
	boolean isSelf;
	boolean isSystem;
	boolean isTop;
	boolean enabled;

	public static final Parcelable.Creator<UserCenterMsg> CREATOR = new UserCenterMsgCreator();

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public UserCenterMsg() {
	}
	

	protected UserCenterMsg(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads in the exact order writeToParcel writes: six strings, one int, then four flag bytes. A
	 * change to either side needs the same change on the other.
	 */
	public void readFromParcel(Parcel in) {
		appKey = in.readString();
		userId = in.readString();
		nickName = in.readString();
		avatarUrl = in.readString();
		content = in.readString();
		extra = in.readString();
		msgType = in.readInt();
		// Only a byte of 1 reads as true; every other value gives false.
		isSelf = in.readByte() == 1;
		isSystem = in.readByte() == 1;
		isTop = in.readByte() == 1;
		enabled = in.readByte() == 1;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appKey);
		dest.writeString(userId);
		dest.writeString(nickName);
		dest.writeString(avatarUrl);
		dest.writeString(content);
		dest.writeString(extra);
		dest.writeInt(msgType);
		dest.writeByte((byte) (isSelf ? 1 : 0));
		dest.writeByte((byte) (isSystem ? 1 : 0));
		dest.writeByte((byte) (isTop ? 1 : 0));
		dest.writeByte((byte) (enabled ? 1 : 0));

	}

}
