/*
 * Plain holder for one live room's id, host name, stream and cover URLs, title, game name, viewer
 * count and anchor avatar. It does no parsing or validation: fields start null, and the accessors
 * store and return values exactly as given.
 */
package org.cyritra.bloc.usercenter.bean;

public class LiveRoomInfo {

	private String roomId;

	private String hostName;

	private String streamUrl;

	private String coverUrl;

	private String roomTitle;

	private String gameName;

	/**
	 * A String, so the count is not parsed or range-checked here.
	 */
	private String viewerCount;

	private String anchorAvatar;
	
	
	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getAnchorAvatar() {
		return anchorAvatar;
	}
	
	public void setAnchorAvatar(String anchorAvatar) {
		this.anchorAvatar = anchorAvatar;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getRoomTitle() {
		return roomTitle;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getViewerCount() {
		return viewerCount;
	}

	public void setRoomTitle(String roomTitle) {
		this.roomTitle = roomTitle;
	}

	public void setViewerCount(String viewerCount) {
		this.viewerCount = viewerCount;
	}

}
