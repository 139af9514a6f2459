// Stand-in for the live recorder SDK's account of the game user (the SDK can't be had): the anchor's
// id and token on the live platform, which the SDK's server hands out at binding.
package tv.miroro.recordsdk.datastruct;

public class GameUserInfo {
    public String mGameUid;
    public String gameToken;
}
