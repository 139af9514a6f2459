/*
 * Holds the single process-wide record of a match, filled by set with MatchParam keys and turned
 * into JSON by RoleData; getInstance ignores its context.
 */
package org.cyritra.bloc.usercenter.data;

import android.content.Context;

import org.cyritra.bloc.IFight;
import org.cyritra.bloc.usercenter.param.MatchParam;

/**
 * The match the game reports (MatchParam keys), one per process.
 */
public class FightData extends RoleData implements IFight {
    private static final FightData instance = new FightData();

    public static FightData getInstance(Context context) {
        return instance;
    }

    @Override
    public IFight set(MatchParam key, Object value) {
        // Setting a key again keeps its first position in the map but stores the new value;
        // returning this allows chained calls.
        put(key, value);
        return this;
    }
}
