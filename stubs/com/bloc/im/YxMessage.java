// Stand-in for the IM SDK's received message (the IM SDK can't be had): text only, no files.
package com.bloc.im;

public class YxMessage {
    private final String msg;

    YxMessage(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getFileDownloadUrl() {
        return null;
    }
}
