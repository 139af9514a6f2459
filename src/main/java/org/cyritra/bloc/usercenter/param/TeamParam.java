/*
 * Team fields as UserCenterInfo entries. Every constant uses the two-argument constructor, so all
 * have value type 3. isAvailable is true only for flag 0, which holds for R_ROLE_KEY,
 * R_ROLE_AVATAR and R_ITEMS; the other five carry flag 1.
 */
package org.cyritra.bloc.usercenter.param;

import org.cyritra.bloc.usercenter.UserCenterInfo;

public enum TeamParam implements UserCenterInfo
{
    R_ROLE_KEY("rk", 0),
    R_ROLE_AVATAR("ra", 0),
    R_TEAM_ID("tid", 1),
    R_TEAM_NAME("tn", 1),
    R_MEDAL_COUNT("mc", 1),
    R_ITEMS("is", 0),
    R_ITEM_COMPOSES("ics", 1),
    R_EXTEND("ex", 1);

    String key;
    int flag;
    int valueType;

    private TeamParam(String key, int flag)
    {
        this(key, flag, 3);
    }

    private TeamParam(String key, int flag, int valueType)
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
