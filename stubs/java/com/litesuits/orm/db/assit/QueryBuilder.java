// Stand-in for LiteOrm's com.litesuits.orm.db.assit.QueryBuilder, written from this app's calls in
// manage/LiteOrmDBManager.java.
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.TableManager;

/**
 * A SELECT of every column of an entity's table, with an optional where clause and limit.
 */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private String where;
    private Object[] whereArgs;
    private boolean hasLimit;
    private int start;
    private int length;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /**
     * @param where     a condition with ? for each value, e.g. "uid=?"
     * @param whereArgs the values, bound in order
     */
    public QueryBuilder<T> where(String where, Object[] whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        this.hasLimit = true;
        this.start = start;
        this.length = length;
        return this;
    }

    public SQLStatement createStatement() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TableManager.getTableName(queryClass));
        int argCount = (whereArgs == null ? 0 : whereArgs.length) + (hasLimit ? 2 : 0);
        Object[] args = new Object[argCount];
        int i = 0;
        if (where != null) {
            sql.append(" WHERE ").append(where);
            if (whereArgs != null) {
                for (Object arg : whereArgs) {
                    args[i++] = arg;
                }
            }
        }
        if (hasLimit) {
            sql.append(" LIMIT ? OFFSET ?");
            args[i++] = length;
            args[i] = start;
        }
        return new SQLStatement(sql.toString(), args);
    }
}
