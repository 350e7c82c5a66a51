package com.valsanor.meizhuang.ad.gdt;

/**
 * isReady reports state, and reset returns the implementer to its initial state.
 */
public interface PayApi {
    boolean isReady();
    void reset();
}
