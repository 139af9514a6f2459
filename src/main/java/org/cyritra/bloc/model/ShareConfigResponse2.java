package org.cyritra.bloc.model;

import org.cyritra.bloc.usercenter.entry.BaseResponse;

/**
 * The app's share settings from the server's init data, handed to the web pages.
 */
public class ShareConfigResponse2 extends BaseResponse {
}
