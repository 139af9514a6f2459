/*
 * Holds a uid, token and role id set by the caller and renders them as a small JSON object string.
 * toJsonString delegates to buildJson and passes a null result through as null.
 */
package org.cyritra.bloc.usercenter.bean;

import org.json.JSONObject;

public class AuthParams {

    private String uid;
    
    private String token;
    
    private String roleId;

    public String toJsonString()
    {
        JSONObject jsonObject = buildJson();
        
        if(jsonObject == null)
        {
            return null;
        }
        
        return jsonObject.toString();
    }

    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }

    /**
     * Null fields are written as empty strings, so all three keys are always present, and the role
     * id goes out under the key "roleid". Example: with only uid "42" set, the result holds uid
     * "42" with empty token and roleid. Any exception from put yields null.
     */
    protected JSONObject buildJson()
    {
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject();
            jsonObject.put("uid", (uid != null ? uid : ""));
            jsonObject.put("token", (token!= null ? token : ""));
            jsonObject.put("roleid", (roleId != null ? roleId : ""));
        }
        catch (Exception e)
        {
            jsonObject = null;
        }
        
        return jsonObject;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setToken(String token)
    {
        this.token = token;
    }
}
