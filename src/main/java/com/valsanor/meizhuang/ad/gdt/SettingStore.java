package com.valsanor.meizhuang.ad.gdt;

/**
 * Key/value store with add, replace, remove, clear and reload operations.
 */
public interface SettingStore {
    void addEntry(String key, String value);

    void clearAll();

    void replaceEntry(String key, String value);

    void reload();

    void removeEntry(String key, String values);
}
