package org.cyritra.bloc.usercenter.entry;

/**
 * The server's answer to a forum post; its code tells whether the post was taken.
 */
public class BbsPostResult extends BaseResponse {
}
