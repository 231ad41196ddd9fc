// Stand-in for LiteOrm's com.litesuits.orm.db.assit.SQLStatement, written from this app's calls and
// from com/litesuits/orm/db/impl/ReplaceCollectionWorker.java.
package com.litesuits.orm.db.assit;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * One SQL string with its bind arguments. bindArgs may be replaced to run the same SQL again for
 * another entity.
 */
public class SQLStatement {

    public String sql;
    public Object[] bindArgs;

    public SQLStatement(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /**
     * Returns the new row id, or -1 if no row was inserted.
     */
    public long execInsert(SQLiteDatabase db) {
        SQLiteStatement statement = compile(db);
        try {
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the number of rows changed.
     */
    public int execUpdateOrDelete(SQLiteDatabase db) {
        SQLiteStatement statement = compile(db);
        try {
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public Cursor execQuery(SQLiteDatabase db) {
        String[] args = null;
        if (bindArgs != null) {
            args = new String[bindArgs.length];
            for (int i = 0; i < bindArgs.length; i++) {
                args[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
            }
        }
        return db.rawQuery(sql, args);
    }

    private SQLiteStatement compile(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(sql);
        if (bindArgs != null) {
            for (int i = 0; i < bindArgs.length; i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, bindArgs[i]);
            }
        }
        return statement;
    }
}
