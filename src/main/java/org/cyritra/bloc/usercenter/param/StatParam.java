/*
 * Role statistics as UserCenterInfo entries, each pairing a short label key with an availability
 * flag and a value type. The two-argument constructor sets type 3. isAvailable is true only for
 * flag 0.
 */
package org.cyritra.bloc.usercenter.param;

import org.cyritra.bloc.usercenter.UserCenterInfo;

public enum StatParam implements UserCenterInfo
{
    R_ROLE_KEY("rk", 0),
    R_LEVEL("l", 0, 1),
    /**
     * R_LEVEL_EXP, R_VIP_SCORE, R_RANK_EXP, R_RANK_EXP2, R_GOLD1 and R_GOLD2 pass type 2;
     * R_ROLE_KEY gets 3 by default, and the rest pass 1.
     */
    R_LEVEL_EXP("le", 0, 2),
    R_VIP_LEVEL("vl", 0, 1),
    R_VIP_SCORE("vle", 0, 2),
    R_RANK_LEVEL("rl", 0, 1),
    R_RANK_EXP("rle", 0, 2),
    R_RANK_LEVEL2("rl2", 0, 1),
    R_RANK_EXP2("rle2", 0, 2),
    R_GOLD1("g1", 0, 2),
    /**
     * Five constants use flag 1 and so report isAvailable false: R_GOLD2, R_CUP_COUNT1,
     * R_CUP_COUNT2, R_MAIN_WEAPON_ID and R_VICE_WEAPON_ID.
     */
    R_GOLD2("g2", 1, 2),
    R_CUP_COUNT1("cc1", 1, 1),
    R_CUP_COUNT2("cc2", 1, 1),
    R_TOTAL_KILL("tk", 0, 1),
    R_TOTAL_HEAD("th", 0, 1),
    R_AVG_KD("akd", 0, 1),
    R_MAX_KD("mkd", 0, 1),
    R_MAX_CK("mck", 0, 1),
    R_MAIN_WEAPON_ID("mwid", 1, 1),
    R_VICE_WEAPON_ID("vwid", 1, 1),
    SUM_PAY("sp", 0, 1);

    String key;
    int flag;
    int valueType;

    private StatParam(String key, int flag)
    {
        this(key, flag, 3);
    }

    private StatParam(String key, int flag, int valueType)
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
