package com.skt.wifiagent.assist;

import java.util.Comparator;

/**
 * apcache db를 count 순으로 정렬 기능 제공
 */
public final class SortedAp implements Comparator {
    /**
     * fixTime is carried along but never compared; only count decides the order.
     */
    private long fixTime;

    private int count;

    protected SortedAp() {
    }

    /**
     * Method compareByCount
     *
     * @param first SortedAp
     * @param second SortedAp
     * @return int
     */
    private static int compareByCount(SortedAp first, SortedAp second) {
        // Order is reversed so the higher count sorts first, e.g. counts 3, 7, 5 sort as 7, 5, 3.
        // Equal counts give 0, so a stable sort keeps ties in input order.
        if (first.count < second.count) {
            return  1;
        } else if (first.count > second.count) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * @return int
     */
    private int getCount() {
        return count;
    }

    /**
     * @return long
     */
    public final long getFixTime() {
        return fixTime;
    }

    /**
     * 접속 횟수를 셋팅한다.
     *
     * @param count int
     */
    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * 최종 접속 시간을 셋팅한다.
     *
     * @param fixTime long
     */
    public final void setFixTime(long fixTime) {
        this.fixTime = fixTime;
    }

    /**
     * Method compare
     *
     * @param o1 Object
     * @param o2 Object
     * @return int
     */
    public final int compare(Object o1, Object o2) {

        // An argument that is not a SortedAp throws ClassCastException, and a null argument throws
        // NullPointerException when its count is read.
        return compareByCount((SortedAp)o1, (SortedAp)o2);
    }

    /**
     * Method toString
     *
     * @return String
     */
    public final String toString() {
        return "SortedAp" + " fixTime=" + fixTime + ", " + "count=" + count;
    }
}
