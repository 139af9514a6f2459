/*
 * Each constant pairs a path with an index into the shared baseUrls array, and getUrl joins the
 * chosen base to that path. The static setters fill the array and the extra URL, which all
 * constants share. They must run before the first getUrl call, or getUrl returns null.
 */
package org.cyritra.bloc.url;

/**
 * The SDK's server addresses: the four base URLs that BlocManager.init takes from
 * BlocConfig.getUrlServer(), and each endpoint with the base it lives on. A base that is not set
 * falls back to the main URL; an extra URL, while set, serves every endpoint.
 */
public enum UrlParams {
    /**
     * The first argument indexes baseUrls, so it must stay within 0 to 3.
     */
    VLIVE_ENTER_ROOM(3, "/vlive/room/enter"),
    VLIVE_MF_ENTER_ROOM(3, "/vlive/mf/enter"),
    VLIVE_CHANGE_ROOM(3, "/vlive/room/change"),
    VLIVE_ROOM_CONFIG(3, "/vlive/room/config"),
    VLIVE_FOLLOW(3, "/vlive/room/follow"),
    VLIVE_SEND_GIFT(3, "/vlive/room/gift"),
    VLIVE_APPLY_MIC(3, "/vlive/mic/apply"),
    VLIVE_MIC_OPERATE(3, "/vlive/mic/operate"),
    VLIVE_MIC_LIST(3, "/vlive/mic/list"),
    VLIVE_MIC_QUEUE(3, "/vlive/mic/queue"),
    VLIVE_MIC_ANSWER(3, "/vlive/mic/answer"),
    VLIVE_RANK(3, "/vlive/rank"),
    VLIVE_MF_POX_TALK(3, "/vlive/mf/pox/talk"),
    VLIVE_MF_POX(3, "/vlive/mf/pox"),
    VLIVE_MF_MEMBERS(3, "/vlive/mf/members"),
    VLIVE_MF_MEMBER_MIC(3, "/vlive/mf/member/mic"),
    VLIVE_MF_MEMBER_STATUS(3, "/vlive/mf/member/status"),
    VLIVE_MF_MEMBER_NAME(3, "/vlive/mf/member/name"),
    VLIVE_MF_MEMBER_BAN(3, "/vlive/mf/member/ban"),
    VLIVE_MF_MEMBER_KICK(3, "/vlive/mf/member/kick"),
    VLIVE_MF_ROOM_ACTION(3, "/vlive/mf/room/action"),
    VLIVE_MF_INVITE(3, "/vlive/mf/invite"),
    RECORD_INIT(0, "/record/init"),
    RECORD_UPLOAD_URL(0, "/record/uploadurl"),
    PAGE_HOME(0, "/page/home"),
    PAGE_TACTIC(0, "/page/tactic"),
    PAGE_SPREAD(0, "/page/spread"),
    PAGE_CLUB(0, "/page/club"),
    PAGE_MATCH(0, "/page/match"),
    PAGE_AWARD(0, "/page/award"),
    PAGE_FORUM(0, "/page/forum"),
    PAGE_ZONE(0, "/page/zone"),
    PAGE_POST(0, "/page/post"),
    LIVE_LIST(2, "/live/list"),
    LIVE_ANCHOR(2, "/live/anchor"),
    BBS_AUTH(1, "/bbs/auth"),
    BBS_UPLOAD(1, "/bbs/upload"),
    BBS_POST(1, "/bbs/post"),
    LIVE_BIND(2, "/live/bind"),
    LIVE_AGREE(2, "/live/agreement"),
    INIT_DATA(0, "/sdk/init"),
    INIT_STATE(0, "/sdk/state"),
    ROLE_ATTR(0, "/role/attr"),
    ROLE_MATCH(0, "/role/match"),
    ROLE_CONTACT(0, "/role/contact"),
    ROLE_LBS(0, "/role/lbs"),
    TOKEN(0, "/user/token"),
    TRANSLATE(1, "/translate"),
    VOICE_DICTATE_COUNT(1, "/stat/dictate"),
    MATCH_HISTORY(1, "/match/history"),
    MATCH_TOP(1, "/match/top"),
    MATCH_TOP_TEAM(1, "/match/topteam"),
    MATCH_UNDERWAY(1, "/match/underway"),
    MATCH_TEAM_INFO(1, "/match/teaminfo"),
    VLIVE_KEY(3, "/vlive/key"),
    VLIVE_ANCHOR_LOGIN(3, "/vlive/anchor/login");

    /** Main, second, third and fourth base URL. */
    private static final String[] baseUrls = new String[4];
    /**
     * Once set, it stays in force until setExtraUrl is called again with null.
     */
    private static String extraUrl;

    private final int server;
    private final String path;

    UrlParams(int server, String path) {
        this.server = server;
        this.path = path;
    }

    public static void setMainUrl(String url) {
        baseUrls[0] = url;
    }

    public static void setSecondUrl(String url) {
        baseUrls[1] = url;
    }

    public static void setThirdUrl(String url) {
        baseUrls[2] = url;
    }

    public static void setFourthUrl(String url) {
        baseUrls[3] = url;
    }

    public static void setExtraUrl(String url) {
        extraUrl = url;
    }

    /** The endpoint's address, or null while no base URL is set. */
    public String getUrl() {
        // For LIVE_LIST (index 2) with only the main URL set, baseUrls[2] is null, so the main URL
        // is used and the result is that URL followed by /live/list. Once setExtraUrl is given a
        // value, that value takes the place of both.
        String base = extraUrl != null ? extraUrl : baseUrls[server] != null ? baseUrls[server] : baseUrls[0];
        // This is plain concatenation with no slash added or removed, so a base that ends in a
        // slash gives a double slash before the path.
        return base == null ? null : base + path;
    }
}
