/*
 * Appends strings to a public static list that grows without limit and keeps insertion order.
 */
package com.valsanor.meizhuang.share;

import java.util.ArrayList;
import java.util.List;

public class LogBuffer {

    public static List<String> entries = new ArrayList<>();

    public static void addEntry(String entry){
        entries.add(entry);
    }
}
