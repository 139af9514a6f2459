package org.cyritra.bloc.usercenter.entry;

/**
 * The server's answer to an upload of role attributes.
 */
public class TaskRoleAttr extends BaseResponse {
}
