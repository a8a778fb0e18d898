/*
 * Pairs a column name with its SQL type text for BizRankingDbHelper to join into CREATE TABLE
 * statements. compareTo orders columns by name alone.
 */
package com.brivavik.bizranking.database;

public class TableColumn implements Comparable<TableColumn> {

    private static final boolean DEBUG_FLAG = false;
    private String name;
    private String type;

    /**
     * Leaves type null, which the helper writes into the SQL as the word null.
     */
    public TableColumn(String name) {
        this.name = name;
    }

    public TableColumn(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int compareTo(TableColumn another) {
        return this.name.compareTo(another.name);
    }
}
