package com.skt.wifiagent.assist;

import java.util.Comparator;
import java.util.Map;

/**
 * 지정된 Map의 값을 기준으로 키를 비교합니다.
 */
final class MapValueComparator implements Comparator {
    final AssistCache cache;

    private Map values;

    /**
     * Constructor MapValueComparator
     *
     * @param cache
     * @param values Map
     */
    private MapValueComparator(final AssistCache cache, Map values) {
        this.cache = cache;
        this.values = values;
    }

    /**
     * Method compareByValue
     *
     * @param key1 Comparable
     * @param key2 Comparable
     * @return int
     */
    private int compareByValue(Comparable key1, Comparable key2) {
        // Same ordering as compare.
        int i = ((Comparable)values.get(key1)).compareTo((Comparable)values.get(key2));
        if (i == 0) {
            return key1.compareTo(key2);
        } else {
            return i;
        }
    }

    /**
     * Map 값 기준 비교 함수
     *
     * @param o1 Object
     * @param o2 Object
     * @return int
     */
    public final int compare(Object o1, Object o2) {

        Comparable key1 = (Comparable)o1;
        Comparable key2 = (Comparable)o2;

        // Keys are ordered by their mapped values, ascending. Equal values fall back to the keys'
        // own order, so distinct keys never compare equal and none is dropped from a sorted set or
        // map. Both keys must be in the map, since a missing key yields null and throws
        // NullPointerException.
        int i = ((Comparable)values.get(key1)).compareTo((Comparable)values.get(key2));
        if (i == 0) {
            return key1.compareTo(key2);
        } else {
            return i;
        }
    }
}
