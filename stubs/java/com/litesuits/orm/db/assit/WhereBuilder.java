// Stand-in for LiteOrm's com.litesuits.orm.db.assit.WhereBuilder, written from this app's calls in
// manage/LiteOrmDBManager.java.
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.TableManager;

/**
 * The where clause of a DELETE on an entity's table.
 */
public class WhereBuilder {

    private final Class<?> tableClass;
    private String where;
    private Object[] whereArgs;

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    /**
     * @param where     a condition with ? for each value, e.g. "uid=?"
     * @param whereArgs the values, bound in order
     */
    public WhereBuilder where(String where, Object[] whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    /**
     * DELETE FROM the table, of every row when no where clause is set.
     */
    public SQLStatement createStatementDelete() {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(TableManager.getTableName(tableClass));
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        return new SQLStatement(sql.toString(), where == null ? null : whereArgs);
    }
}
