/*
 * Content fields as UserCenterInfo entries with a label key, an availability flag and a value
 * type, where the two-argument constructor sets type 3. Only R_ITEMS has flag 0, so it is the one
 * constant whose isAvailable returns true.
 */
package org.cyritra.bloc.usercenter.param;

import org.cyritra.bloc.usercenter.UserCenterInfo;

public enum ContentParam implements UserCenterInfo
{
    R_CID("cid", 1),
    R_NAME("name", 1),
    R_TYPE("type", 1, 1),
    R_ITEMS("items", 0);

    String key;
    int flag;
    int valueType;

    private ContentParam(String key, int flag)
    {
        this(key, flag, 3);
    }

    private ContentParam(String key, int flag, int valueType)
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
