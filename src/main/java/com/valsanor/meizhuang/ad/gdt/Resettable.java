package com.valsanor.meizhuang.ad.gdt;

/**
 * isReady reports state, and reset returns the implementer to its initial state.
 */
public interface Resettable {
    boolean isReady();
    void reset();
}
