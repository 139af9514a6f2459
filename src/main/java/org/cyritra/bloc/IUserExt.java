package org.cyritra.bloc;

import org.cyritra.bloc.usercenter.param.TeamParam;

/**
 * The role's team data that the game sets, keyed by TeamParam (BlocManager.userExt).
 */
public interface IUserExt {
    IUserExt set(TeamParam key, Object value);
}
