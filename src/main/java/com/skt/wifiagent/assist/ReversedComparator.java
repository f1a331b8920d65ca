/*
 * Reverses another comparator's order by negating its result, so 2 becomes -2; the cache field is
 * only stored, and the constructor is private.
 */
package com.skt.wifiagent.assist;

import java.util.Comparator;

final class ReversedComparator implements Comparator {

    private Comparator comparator;
    final AssistCache cache;

    private ReversedComparator(AssistCache cache, Comparator comparator) {
        this.cache = cache;
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return -1 * comparator.compare(o1, o2);
    }
}
