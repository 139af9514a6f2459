package org.cyritra.bloc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The game's settings for BlocManager.init. gameId, appKey, liveAppKey and liveAppSecret are
 * required; gameId reads Integer.MIN_VALUE until it is set.
 */
public class BlocConfig {
    private int gameId = Integer.MIN_VALUE;
    private String appKey;
    private String liveAppKey;
    private String liveAppSecret;
    private String channelId;
    private String liveGameName;
    private boolean debugUrlSwitch;
    private boolean log;
    private boolean refreshSwitch;
    /** Base URLs of the SDK's servers: main, second, third, fourth. */
    private String[] urlServer;
    private Map<String, Object> thirdConfig;
    private ArrayList<Integer> shareTypeList;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getLiveAppKey() {
        return liveAppKey;
    }

    public void setLiveAppKey(String liveAppKey) {
        this.liveAppKey = liveAppKey;
    }

    public String getLiveAppSecret() {
        return liveAppSecret;
    }

    public void setLiveAppSecret(String liveAppSecret) {
        this.liveAppSecret = liveAppSecret;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getLiveGameName() {
        return liveGameName;
    }

    public void setLiveGameName(String liveGameName) {
        this.liveGameName = liveGameName;
    }

    public boolean isDebugUrlSwitch() {
        return debugUrlSwitch;
    }

    public void setDebugUrlSwitch(boolean debugUrlSwitch) {
        this.debugUrlSwitch = debugUrlSwitch;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public boolean isRefreshSwitch() {
        return refreshSwitch;
    }

    public void setRefreshSwitch(boolean refreshSwitch) {
        this.refreshSwitch = refreshSwitch;
    }

    public String[] getUrlServer() {
        return urlServer;
    }

    public void setUrlServer(String... urlServer) {
        this.urlServer = urlServer;
    }

    public Map<String, Object> getThirdConfig() {
        return thirdConfig;
    }

    public void setThirdConfig(Map<String, Object> thirdConfig) {
        this.thirdConfig = thirdConfig;
    }

    public ArrayList<Integer> getShareTypeList() {
        return shareTypeList;
    }

    public void setShareTypeList(ArrayList<Integer> shareTypeList) {
        this.shareTypeList = shareTypeList;
    }

    /** Takes every value of other; copying a config onto itself leaves it as it is. */
    public void copy(BlocConfig other) {
        gameId = other.gameId;
        appKey = other.appKey;
        liveAppKey = other.liveAppKey;
        liveAppSecret = other.liveAppSecret;
        channelId = other.channelId;
        liveGameName = other.liveGameName;
        debugUrlSwitch = other.debugUrlSwitch;
        log = other.log;
        refreshSwitch = other.refreshSwitch;
        urlServer = other.urlServer;
        thirdConfig = other.thirdConfig;
        shareTypeList = other.shareTypeList;
    }

    @Override
    public String toString() {
        return "BlocConfig{gameId=" + gameId + ", appKey=" + appKey + ", liveAppKey=" + liveAppKey
                + ", liveAppSecret=" + liveAppSecret + ", channelId=" + channelId
                + ", liveGameName=" + liveGameName + ", debugUrlSwitch=" + debugUrlSwitch
                + ", log=" + log + ", refreshSwitch=" + refreshSwitch
                + ", urlServer=" + Arrays.toString(urlServer) + ", thirdConfig=" + thirdConfig
                + ", shareTypeList=" + shareTypeList + "}";
    }
}
