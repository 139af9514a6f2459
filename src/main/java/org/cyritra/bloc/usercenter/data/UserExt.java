/*
 * Holds the role's team data in one shared instance, filled by set with TeamParam keys and turned
 * into JSON through RoleData; the context is ignored.
 */
package org.cyritra.bloc.usercenter.data;

import android.content.Context;

import org.cyritra.bloc.IUserExt;
import org.cyritra.bloc.usercenter.param.TeamParam;

/**
 * The role's team data (TeamParam keys), one per process.
 */
public class UserExt extends RoleData implements IUserExt {
    private static final UserExt instance = new UserExt();

    public static UserExt getInstance(Context context) {
        return instance;
    }

    @Override
    public IUserExt set(TeamParam key, Object value) {
        put(key, value);
        return this;
    }
}
