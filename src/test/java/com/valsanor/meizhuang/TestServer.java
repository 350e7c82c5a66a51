package com.valsanor.meizhuang;

import java.io.IOException;

import apiserver.ApiServer;

/**
 * Starts the stand-in API server once per test class loader and points ApiUrls at it. Call get() before the app loads
 * ApiUrls (e.g. in @Before). Its state lives as long as the JVM, so each test uses user names of its own.
 */
public final class TestServer {
    private static ApiServer server;
    private static int users;

    public static synchronized ApiServer get() {
        if (server == null) {
            try {
                server = new ApiServer();
                // Port 0 lets the OS pick a free port; the returned base URL is what ApiUrls
                // reads.
                System.setProperty("meizhuang.api.base", server.start(0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** A phone-number user name no other test has used. */
    public static synchronized String newPhone() {
        // "139" plus eight zero-padded digits gives 11 digits. For example, micros 123456789012
        // and counter 1 give 56789013, so "13956789013".
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++users) % 100000000);
    }
}
