package org.cyritra.bloc.usercenter.entry;

/**
 * One entry of a voice room's contribution list (room event 4).
 */
public class VLiveRankResult extends BaseResponse {
}
