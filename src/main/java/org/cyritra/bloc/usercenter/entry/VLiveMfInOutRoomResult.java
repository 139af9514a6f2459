package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * A role that entered or left a seat room (room event 19).
 */
public class VLiveMfInOutRoomResult extends BaseResponse {
    public VLiveMfRoleModel roleInfo = new VLiveMfRoleModel();

    @Override
    protected void parseData(JSONObject data) {
        roleInfo.parseJson(VLiveMfEnterRoomResult.optObject(data, "roleInfo"));
    }
}
