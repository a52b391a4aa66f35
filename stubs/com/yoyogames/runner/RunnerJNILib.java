// Stand-in for the GameMaker runner's JNI bridge (a host program, not rebuilt): it keeps each ds_map
// it is asked to make, and "delivers" an async event by keeping it in a list and printing it.
package com.yoyogames.runner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RunnerJNILib {

    private static final List<Map<String, Object>> dsMaps = new ArrayList<>();

    /** The async events delivered so far, in order; tests read them. */
    public static final List<Map<String, Object>> events = new ArrayList<>();

    /**
     * The arrays are ignored and the map starts empty, while the runner fills it from them.
     */
    public static int jCreateDsMap(String[] keys, String[] stringValues, double[] doubleValues) {
        dsMaps.add(new LinkedHashMap<>());
        return dsMaps.size() - 1;
    }

    public static void DsMapAddString(int dsMap, String key, String value) {
        dsMaps.get(dsMap).put(key, value);
    }

    public static void DsMapAddDouble(int dsMap, String key, double value) {
        dsMaps.get(dsMap).put(key, value);
    }

    public static void CreateAsynEventWithDSMap(int dsMap, int eventType) {
        events.add(dsMaps.get(dsMap));
        System.out.println("async event " + eventType + ": " + dsMaps.get(dsMap));
    }
}
