package org.cyritra.bloc;

import org.cyritra.bloc.usercenter.param.StatParam;

/**
 * The role's stats that the game sets, keyed by StatParam (BlocManager.userData).
 */
public interface IUserData {
    IUserData set(StatParam key, Object value);
}
