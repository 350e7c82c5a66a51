package com.valsanor.meizhuang.ad.gdt;

/**
 * The GDT ad service: isReady tells whether it has started, and reset starts it again.
 */
public interface AdApi {
    boolean isReady();
    /**
     * Starts the service again; isReady reports whether that has happened.
     */
    void reset();
}
