package org.cyritra.bloc.usercenter.data;

import android.content.Context;

import org.cyritra.bloc.IItemCompose;
import org.cyritra.bloc.usercenter.param.ContentParam;

/**
 * Makes the content entries (ContentParam keys) that the game sets on the role data.
 */
public class ItemComposeFactory {
    public static IItemCompose create(Context context) {
        return new ItemCompose();
    }

    static class ItemCompose extends RoleData implements IItemCompose {
        @Override
        public IItemCompose set(ContentParam key, Object value) {
            put(key, value);
            return this;
        }
    }
}
