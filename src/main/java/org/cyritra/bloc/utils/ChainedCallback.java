/*
 * Adapts a generic callback result to a string: an empty result reports null to the wrapped
 * callback if there is one, and a non-empty result goes to the owning uploader as a
 * ResponseRunnable.
 */
package org.cyritra.bloc.utils;

import org.cyritra.bloc.interfaces.CallBack;

class ChainedCallback implements CallBack {
    final RecordUploader owner;
    final CallBack callback;

    ChainedCallback(RecordUploader ru, CallBack cb) {
        this.owner = ru;
        this.callback = cb;
    }

    @Override
    public void onCall(Object obj) {
        onResult((String)obj);
    }

    public void onResult(String result) {
        if (StringUtils.isEmpty(result)) {
            if (callback != null)
                callback.onCall(null);
        } else {
            owner.submit(new ResponseRunnable(this, result));
        }
    }
}
