package org.cyritra.bloc.interfaces;

/**
 * Receives the result of a request or task; the result's type depends on the request.
 */
public interface CallBack<T> {
    void onCall(T result);
}
