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
    public final int compare(Object paramObject1, Object paramObject2) {
        // Negates the wrapped result, e.g. 3 becomes -3, which reverses the sort order.
        return -1 * comparator.compare(paramObject1, paramObject2);
    }
}
