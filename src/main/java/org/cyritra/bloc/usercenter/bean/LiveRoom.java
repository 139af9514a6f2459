/*
 * Serializable record of one live room, filled from a JSON object by fillFromJson. The list row
 * binder reads its nickname, gender, avatar, cover and room name. Fields are public and also
 * reachable through getters and setters, which are plain assignments with no checks.
 */
package org.cyritra.bloc.usercenter.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class LiveRoom implements Serializable
{

    public String roomId;

    public String name;

    public String cover;

    /**
     * Kept as the string from JSON; it is never parsed to a number.
     */
    public String onlineCount;

    public String gameName;

    public String anchorNickname;

    /**
     * The row binder compares this to exactly "female" or "male" to choose the gender icon.
     */
    public String anchorGender;

    public String anchorAvatar;

    public String url;

    public String h5Url;
    
    public String announcement;

    public String getRoomId()
    {
        return roomId;
    }

    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    /**
     * All eleven fields are overwritten, and a key missing from the JSON becomes an empty string
     * rather than null, so a second fill keeps no value from the first. The h5 link is read from
     * the lowercase key "h5url". jsonObject must not be null.
     */
    public void fillFromJson(JSONObject jsonObject)
    {
        this.setAnchorGender(jsonObject.optString("anchorGender", ""));
        this.setAnchorNickname(jsonObject.optString("anchorNickname", ""));
        this.setAnnouncement(jsonObject.optString("announcement", ""));
        this.setAnchorAvatar(jsonObject.optString("anchorAvatar", ""));
        this.setCover(jsonObject.optString("cover", ""));
        this.setGameName(jsonObject.optString("gameName", ""));
        this.setH5Url(jsonObject.optString("h5url", ""));
        this.setRoomId(jsonObject.optString("roomId", ""));
        this.setName(jsonObject.optString("name", ""));
        this.setOnlineCount(jsonObject.optString("onlineCount", ""));
        this.setUrl(jsonObject.optString("url", ""));
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCover()
    {
        return cover;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public String getAnchorNickname()
    {
        return anchorNickname;
    }

    public void setOnlineCount(String onlineCount)
    {
        this.onlineCount = onlineCount;
    }

    public String getAnchorGender()
    {
        return anchorGender;
    }

    public void setGameName(String gameName)
    {
        this.gameName = gameName;
    }

    public String getAnchorAvatar()
    {
        return anchorAvatar;
    }

    public void setAnchorNickname(String anchorNickname)
    {
        this.anchorNickname = anchorNickname;
    }

    public void setAnchorGender(String anchorGender)
    {
        this.anchorGender = anchorGender;
    }

    public void setAnchorAvatar(String anchorAvatar)
    {
        this.anchorAvatar = anchorAvatar;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setH5Url(String h5Url)
    {
        this.h5Url = h5Url;
    }

    public void setAnnouncement(String announcement)
    {
        this.announcement = announcement;
    }
    
}
