package org.cyritra.bloc.usercenter.entry;

/**
 * The server's answer to an upload of a match.
 */
public class TaskRoleMatch extends BaseResponse {
}
