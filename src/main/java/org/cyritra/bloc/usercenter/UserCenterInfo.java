/*
 * Contract for an entry exposing a label, an availability flag and an integer type.
 */
package org.cyritra.bloc.usercenter;

public interface UserCenterInfo {
    String getLabel();
    boolean isAvailable();
    int getType();
}
