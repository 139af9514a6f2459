/*
 * Match fields as UserCenterInfo entries, each with a label key, an availability flag and a value
 * type. The two-argument constructor fills in value type 3. isAvailable returns true only when
 * flag is 0.
 */
package org.cyritra.bloc.usercenter.param;

import org.cyritra.bloc.usercenter.UserCenterInfo;

public enum MatchParam implements UserCenterInfo
{
    R_GAME_ID("gameId", 0, 1),
    R_CHANNEL_ID("channelId", 0),
    /**
     * R_FIGHT_ID, R_STIME and R_ETIME carry flag 1 and report isAvailable false; every other
     * constant reports true.
     */
    R_FIGHT_ID("fightId", 1),
    R_ROOM_ID("roomId", 0),
    R_STIME("sTime", 1),
    R_ETIME("eTime", 1),
    R_TYPE("type", 0, 1),
    R_MODE("mode", 0, 1),
    R_SCENE("scene", 0, 1),
    R_LEVEL("level", 0, 1),
    R_COUNT("count", 0, 1),
    R_WINNER("winner", 0, 1),
    R_FIGHTER("fighter", 0);

    String key;
    int flag;
    int valueType;

    private MatchParam(String key, int flag)
    {
        this(key, flag, 3);
    }

    private MatchParam(String key, int flag, int valueType)
    {
        this.key = key;
        this.flag = flag;
        this.valueType = valueType;
    }


    @Override
    public String getLabel()
    {
        return key;
    }

    @Override
    public boolean isAvailable()
    {
        return  (flag == 0);
    }

    @Override
    public int getType()
    {
        return valueType;
    }
}
