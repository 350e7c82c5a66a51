package com.valsanor.meizhuang.ad.gdt;

/**
 * Implementers reload their content when refresh is called.
 */
public interface Refreshable {
    void refresh();

}
