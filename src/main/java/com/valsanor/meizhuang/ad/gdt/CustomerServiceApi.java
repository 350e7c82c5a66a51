package com.valsanor.meizhuang.ad.gdt;

/**
 * Opens a QQ chat with customer service.
 */
public interface CustomerServiceApi {
    /**
     * No callback, so whether the chat opened is not reported.
     */
    void contactService();

}
