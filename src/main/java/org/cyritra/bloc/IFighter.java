package org.cyritra.bloc;

import org.cyritra.bloc.usercenter.param.GroupParam;

/**
 * One fighter of a match, keyed by GroupParam (BlocManager.createFighter).
 */
public interface IFighter {
    IFighter set(GroupParam key, Object value);
}
