/*
 * Account fields as UserCenterInfo entries, each pairing a short label key with an availability
 * flag and a value type. The two-argument constructor sets value type 3. isAvailable is true only
 * for flag 0, which every constant here uses.
 */
package org.cyritra.bloc.usercenter.param;

import org.cyritra.bloc.usercenter.UserCenterInfo;

public enum AccountParam implements UserCenterInfo
{
    R_GAME_ID("gid", 0, 1),
    R_CHANNEL_ID("cid", 0),
    R_CHANNEL_USER_ID("cu", 0),
    R_GAME_USER_ID("gu", 0),
    R_SERVER_ID("gs", 0, 1),
    R_ROLE_ID("gr", 0, 3),
    R_SERVER_NAME("gsn", 0),
    R_ROLE_NAME("grn", 0),
    R_PLATFORM("plat", 0, 1);

    String key;
    int flag;
    int valueType;

    private AccountParam(String key, int flag)
    {
        this(key, flag, 3);
    }

    private AccountParam(String key, int flag, int valueType)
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
