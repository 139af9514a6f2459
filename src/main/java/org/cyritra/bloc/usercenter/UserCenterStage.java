/*
 * Stages of game interaction, each with a numeric code.
 */
package org.cyritra.bloc.usercenter;

public enum UserCenterStage {
	/**
	 * 正常状态
	 */
	NORMAL,
	/**
	 * 游戏尝试上传角色信息
	 */
	GAME_TRY_UPLOAD_ATTR,
	/**
	 * 游戏尝试上传角色 token
	 */
	GAME_TRY_UPLOAD_TOKEN,
	/**
	 * 游戏尝试上传比赛结果
	 */
	GAME_TRY_UPLOAD_MATCH,
	/**
	 * 游戏尝试下载信息
	 */
	GAME_TRY_OBTAIN_MESSAGE,
	/**
	 * 尝试进入直播模块
	 */
	GAME_TRY_INIT_LIVE,
	/**
	 * 尝试获取当前直播状态
	 */
	GAME_TRY_FETCH_ACTSTATE;

	public int getCode() {
		// Codes are the ordinal plus 2015, so NORMAL is 2015 and GAME_TRY_FETCH_ACTSTATE is 2021.
		// Reordering the constants changes their codes.
		return this.ordinal() + 2015;
	}

}
