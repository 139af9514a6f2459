package org.cyritra.bloc.interfaces;

/**
 * Told when the role's gold (roll) and diamond balances change.
 */
public interface OnGoldChangeListener {
    void onGoldChange(int gold, int diamond);
}
