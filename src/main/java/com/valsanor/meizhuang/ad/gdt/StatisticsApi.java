package com.valsanor.meizhuang.ad.gdt;

/**
 * Statistics: one-shot events, timed events (start/end), the daily home-page count and start-up.
 */
public interface StatisticsApi {
    void onEvent(String eventId, String label);

    void reportHomeEntry();

    /**
     * Pair each call with an onEventEnd that uses the same id and label.
     */
    void onEventStart(String eventId, String label);

    void start();

    void onEventEnd(String eventId, String label);
}
