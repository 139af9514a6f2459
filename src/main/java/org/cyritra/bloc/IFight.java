package org.cyritra.bloc;

import org.cyritra.bloc.usercenter.param.MatchParam;

/**
 * One match that the game describes, keyed by MatchParam; R_FIGHTER takes a list of IFighter (BlocManager.fight).
 */
public interface IFight {
    IFight set(MatchParam key, Object value);
}
