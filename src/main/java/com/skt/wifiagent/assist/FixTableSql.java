/*
 * Holds the SQL text for the TBL_FIX table, keyed by fix_time, with statements to create it,
 * insert, count and delete rows, and read rows newest-first or oldest-first.
 */
package com.skt.wifiagent.assist;

interface FixTableSql {
    String TABLE_NAME = "TBL_FIX";

    // db constants
    String CREATE_TABLE_SQL =
        "CREATE TABLE TBL_FIX (fix_time INTEGER PRIMARY KEY, fix_type INTEGER, wifi_latitude TEXT, wifi_longitude TEXT, wifi_accuracy INTEGER );";

    /**
     * No column list is given, so the #name# markers must stay in CREATE_TABLE_SQL column order; a
     * repeated fix_time breaks the primary key.
     */
    String INSERT_SQL =
        "insert into TBL_FIX values ( #fix_time#, #fix_type#, #wifi_latitude#, #wifi_longitude#, #wifi_accuracy# );";

    String COUNT_SQL =
        "select count(*) from TBL_FIX;";

    String DELETE_SQL =
        "delete from TBL_FIX where fix_time = #fix_time#;";

    String SELECT_ALL_SQL =
        "select fix_time, fix_type, wifi_latitude, wifi_longitude, wifi_accuracy from TBL_FIX order by fix_time desc;";

    String SELECT_BY_TIME_SQL =
        "select fix_time, fix_type, wifi_latitude, wifi_longitude, wifi_accuracy from TBL_FIX where fix_time = #fix_time# order by fix_time desc;";

    String SELECT_LATEST_SQL =
        "select fix_time, fix_type, wifi_latitude, wifi_longitude, wifi_accuracy from TBL_FIX order by fix_time desc limit 1;";

    String SELECT_OLDEST_SQL =
        "select fix_time, fix_type, wifi_latitude, wifi_longitude, wifi_accuracy from TBL_FIX order by fix_time asc limit 1;";

    /**
     * Returns up to five rows, fewer when the table holds fewer.
     */
    String SELECT_OLDEST_FIVE_SQL =
        "select fix_time, fix_type, wifi_latitude, wifi_longitude, wifi_accuracy from TBL_FIX order by fix_time asc limit 5;";
}
