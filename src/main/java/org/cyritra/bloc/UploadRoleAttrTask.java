package org.cyritra.bloc;

import android.app.Activity;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.data.RoleStatus;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.data.UserExt;
import org.cyritra.bloc.usercenter.entry.TaskRoleAttr;
import org.cyritra.bloc.utils.CommonUtils;

/**
 * Uploads the role's attributes (account, stats and team data, each as the JSON of its keys); the
 * server's TaskRoleAttr goes to the callback.
 */
public class UploadRoleAttrTask implements Runnable {
    private final Activity activity;
    private final CallBack<TaskRoleAttr> callBack;

    public UploadRoleAttrTask(Activity activity, CallBack<TaskRoleAttr> callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        CommonUtils.request(UrlParams.ROLE_ATTR, CommonUtils.buildParams(new String[]{
                "base", UserBase.getInstance(activity).getData(),
                "status", RoleStatus.getInstance(activity).getData(),
                "ext", UserExt.getInstance(activity).getData()}), new TaskRoleAttr(), callBack);
    }
}
