package org.cyritra.bloc;

import org.cyritra.bloc.usercenter.param.ContentParam;

/**
 * Content of a role, keyed by ContentParam (BlocManager.createItemCompose).
 */
public interface IItemCompose {
    IItemCompose set(ContentParam key, Object value);
}
