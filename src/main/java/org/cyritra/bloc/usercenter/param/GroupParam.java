/*
 * Group and role result fields as UserCenterInfo entries, each with a label key, an availability
 * flag and a value type. The value type is 3 when the two-argument constructor is used.
 * isAvailable is true exactly when flag is 0.
 */
package org.cyritra.bloc.usercenter.param;

import org.cyritra.bloc.usercenter.UserCenterInfo;

public enum GroupParam implements UserCenterInfo
{
    R_GROUP_ID("groupId", 0, 1),
    R_ORI_GROUP_ID("oriGroupId", 0, 1),
    R_SERVER_ID("serverId", 0, 1),
    R_ROLE_ID("roleId", 0, 3),
    R_ROLE_AVATAR("roleAvatar", 0),
    R_RESULT("result", 0, 1),
    R_KILL("kill", 0, 1),
    R_DEAD("dead", 0, 1),
    R_CUP("cup", 0, 1),
    R_SCORE("score", 0, 1),
    /**
     * The only constant here with flag 1, so isAvailable returns false for it alone.
     */
    R_LEVEL("level", 1, 1),
    R_VIP_LEVEL("vipLevel", 0, 1),
    R_RANK("rank", 0, 1),
    R_RANK_INC("rankInc", 0, 1);

    String key;
    int flag;
    int valueType;

    private GroupParam(String key, int flag)
    {
        this(key, flag, 3);
    }

    private GroupParam(String key, int flag, int valueType)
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
