/*
 * Keeps the role's stats in one shared instance filled with StatParam keys; its getters read
 * level, VIP level and rank level back as ints.
 */
package org.cyritra.bloc.usercenter.data;

import android.content.Context;

import org.cyritra.bloc.IUserData;
import org.cyritra.bloc.usercenter.param.StatParam;

/**
 * The role's stats (StatParam keys), one per process.
 */
public class RoleStatus extends RoleData implements IUserData {
    private static final RoleStatus instance = new RoleStatus();

    public static RoleStatus getInstance() {
        return instance;
    }

    /**
     * Returns the same instance as the overload without arguments; the context is ignored.
     */
    public static RoleStatus getInstance(Context context) {
        return instance;
    }

    @Override
    public IUserData set(StatParam key, Object value) {
        put(key, value);
        return this;
    }

    /**
     * getInt gives 0 for an unset level and throws NumberFormatException for text that is not a
     * number, such as "12a".
     */
    public int getLevel() {
        return getInt(StatParam.R_LEVEL);
    }

    public int getVipLevel() {
        return getInt(StatParam.R_VIP_LEVEL);
    }

    public int getRankLevel() {
        return getInt(StatParam.R_RANK_LEVEL);
    }
}
