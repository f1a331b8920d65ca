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
     * @param p1 SortedAp
     * @param p2 SortedAp
     * @return int
     */
    private static int compareByCount(SortedAp p1, SortedAp p2) {
        // Order is reversed so the higher count sorts first, e.g. counts 3, 7, 5 sort as 7, 5, 3.
        // Equal counts give 0, so a stable sort keeps ties in input order.
        if (p1.count < p2.count) {
            return  1;
        } else if (p1.count > p2.count) {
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
     * @param rssi int
     */
    public final void setCount(int rssi) {
        // The value passed as rssi is stored as the count that compare sorts by.
        this.count = rssi;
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
     * @param obj0 Object
     * @param obj1 Object
     * @return int
     */
    public final int compare(Object obj0, Object obj1) {

        // An argument that is not a SortedAp throws ClassCastException, and a null argument throws
        // NullPointerException when its count is read.
        SortedAp p1 = (SortedAp)obj0;
        SortedAp p2 = (SortedAp)obj1;

        return compareByCount(p1, p2);
    }

    /**
     * Method toString
     *
     * @return String
     */
    public final String toString() {
        return new String("SortedAp" + " fixTime=" + fixTime + ", " + "count=" + count);
    }
}
