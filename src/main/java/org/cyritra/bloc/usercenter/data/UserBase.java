/*
 * Keeps the role's account data in one shared instance. AccountParam values go into RoleData's map
 * and so appear in getData's JSON, while the first and last name are plain fields that never do.
 * Getters read the server and role identity back from the map.
 */
package org.cyritra.bloc.usercenter.data;

import android.content.Context;

import org.cyritra.bloc.IUserBase;
import org.cyritra.bloc.usercenter.param.AccountParam;

/**
 * The role's account data (AccountParam keys), one per process.
 */
public class UserBase extends RoleData implements IUserBase {
    private static final UserBase instance = new UserBase();

    /**
     * Kept outside the map, so getData's JSON never contains the names.
     */
    private String firstName;
    private String lastName;

    public static UserBase getInstance(Context context) {
        return instance;
    }

    @Override
    public IUserBase set(AccountParam key, Object value) {
        put(key, value);
        return this;
    }

    @Override
    public IUserBase setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    @Override
    public IUserBase setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    /**
     * 0 when no server id was set; a value that is not numeric throws NumberFormatException.
     */
    public int getServerId() {
        return getInt(AccountParam.R_SERVER_ID);
    }

    /**
     * Null until the game sets R_ROLE_ID; LoginChecker.checkLogin relies on this to note pages
     * opened before a role is known.
     */
    public String getRoleId() {
        return getString(AccountParam.R_ROLE_ID);
    }

    public String getRoleName() {
        return getString(AccountParam.R_ROLE_NAME);
    }

    public String getServerName() {
        return getString(AccountParam.R_SERVER_NAME);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
