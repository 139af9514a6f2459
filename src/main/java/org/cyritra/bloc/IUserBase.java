package org.cyritra.bloc;

import org.cyritra.bloc.usercenter.param.AccountParam;

/**
 * The role's account data that the game sets, keyed by AccountParam, and the two parts of the
 * name shown in voice-room chat (BlocManager.userBase).
 */
public interface IUserBase {
    IUserBase set(AccountParam key, Object value);

    IUserBase setFirstName(String firstName);

    IUserBase setLastName(String lastName);
}
