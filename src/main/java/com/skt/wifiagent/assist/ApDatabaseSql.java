/*
 * SQL text for one SQLite table of access point sightings, each row holding a fix time, a BSSID
 * and a signal level. Values appear as #name# markers, not SQL parameters, so a caller has to
 * substitute them before the text can run. Reads either list every row or filter by BSSID.
 */
package com.skt.wifiagent.assist;

interface ApDatabaseSql {
    static final String tableName = "TBL_AP";
    /**
     * The composite key allows one row per BSSID per fix time, so the same BSSID can recur across
     * fixes, while inserting an existing pair again breaks the key constraint.
     */
    static final String createTableSql = (new StringBuilder("CREATE TABLE "))
            .append(tableName)
            .append(" (fix_time INTEGER, bssid TEXT, rssi INTEGER, ")

            .append("PRIMARY KEY (fix_time, bssid));")
            .toString();

    /**
     * Newest fixes come first because rows are sorted by fix_time descending.
     */
    static final String selectAllSql = (new StringBuilder("select "))
            .append("fix_time, bssid, rssi").append(" from ").append(tableName)
            .append(" order by ").append("fix_time").append(" desc;")
            .toString();

    static final String selectByBssidSql = (new StringBuilder("select "))
            .append("fix_time, bssid, rssi")
            .append(" from ")
            .append(tableName)
            .append(" where ")
            .append("bssid").append(" = #").append("bssid").append("#")
            .append(" order by ").append("fix_time").append(" desc;")
            .toString();

    /**
     * Both bounds are inclusive: with rssi_1 = -80 and rssi_2 = -60, a level of -70 or -60
     * matches, and a lower bound above the upper one matches nothing. There is no order clause, so
     * row order is unspecified.
     */
    static final String selectByBssidRssiRangeSql = (new StringBuilder(
            "select ")).append("fix_time, bssid, rssi").append(" from ")
            .append(tableName).append(" where ").append("bssid")
            .append(" = #").append("bssid").append("# ").append("and ")
            .append("(")
            .append("rssi")
            .append(" >= ")
            .append("#").append("rssi_1").append("#").append(" and ")
            .append("rssi").append(" <= ").append("#").append("rssi_2")
            .append("#").append(")").append(";").toString();

    /**
     * Builds exactly the same text as the range query above.
     */
    static final String selectByBssidRssiRangeAltSql = (new StringBuilder(
            "select ")).append("fix_time, bssid, rssi").append(" from ")
            .append(tableName).append(" where ").append("bssid")
            .append(" = #").append("bssid").append("# and ").append("(")
            .append("rssi").append(" >= ").append("#").append("rssi_1")
            .append("#").append(" and ").append("rssi").append(" <= ")
            .append("#").append("rssi_2").append("#").append(")")
            .append(";").toString();

    /**
     * Values are positional, so the markers must stay in the table's column order: fix_time,
     * bssid, rssi.
     */
    static final String insertSql = (new StringBuilder("insert into "))
            .append(tableName).append(" values ( ").append("#")
            .append("fix_time").append("#, ").append("#").append("bssid")
            .append("#, ").append("#").append("rssi").append("# ")
            .append(");").toString();

    /**
     * Removes every BSSID recorded at the given fix time.
     */
    static final String deleteByTimeSql = (new StringBuilder("delete from "))
            .append(tableName).append(" where ").append("fix_time")
            .append(" = #").append("fix_time").append("#").append(";")
            .toString();

    static final String countSql = (new StringBuilder("select count(*) from "))
            .append(tableName).append(";").toString();
}
