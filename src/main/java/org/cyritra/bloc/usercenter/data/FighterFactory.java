package org.cyritra.bloc.usercenter.data;

import android.content.Context;

import org.cyritra.bloc.IFighter;
import org.cyritra.bloc.usercenter.param.GroupParam;

/**
 * Makes the fighters (GroupParam keys) that the game lists under MatchParam.R_FIGHTER.
 */
public class FighterFactory {
    public static IFighter create(Context context) {
        return new Fighter();
    }

    static class Fighter extends RoleData implements IFighter {
        @Override
        public IFighter set(GroupParam key, Object value) {
            put(key, value);
            return this;
        }
    }
}
