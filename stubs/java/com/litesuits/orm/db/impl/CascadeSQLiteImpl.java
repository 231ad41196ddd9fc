// Stand-in for LiteOrm's implementation class, written from this app's calls and from
// com/litesuits/orm/db/impl/ReplaceCollectionWorker.java and UpdateWorker.java, which it runs.
package com.litesuits.orm.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.Transaction;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The LiteOrm over one database file. Each entity's table is created on first use. The workers in
 * this package reach it through mTableManager, execInsert, buildInsertArgs and execUpdate.
 */
public class CascadeSQLiteImpl extends LiteOrm {

    private static final String TAG = "LiteOrm";

    final TableManager mTableManager = new TableManager();
    private final SQLiteDatabase mDb;
    private boolean mDebugged;

    public CascadeSQLiteImpl(Context context, String dbName) {
        mDb = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    @Override
    public void setDebugged(boolean debugged) {
        mDebugged = debugged;
    }

    /**
     * The entities have no relation fields, so the cascade instance is this one.
     */
    @Override
    public LiteOrm cascade() {
        return this;
    }

    @Override
    public long save(Object entity) {
        mTableManager.checkOrCreateTable(mDb, entity);
        return execInsert(SQLBuilder.buildReplaceSql(entity), entity, mDb, new HashMap<Object, Object>());
    }

    @Override
    public <T> int save(Collection<T> collection) {
        if (collection.isEmpty()) {
            return 0;
        }
        return (Integer) Transaction.execute(mDb, new ReplaceCollectionWorker(this, collection));
    }

    @Override
    public long insert(Object entity, ConflictAlgorithm conflictAlgorithm) {
        mTableManager.checkOrCreateTable(mDb, entity);
        return execInsert(SQLBuilder.buildInsertSql(entity, conflictAlgorithm), entity, mDb, new HashMap<Object, Object>());
    }

    @Override
    public <T> int insert(Collection<T> collection, ConflictAlgorithm conflictAlgorithm) {
        int count = 0;
        mDb.beginTransaction();
        try {
            for (T entity : collection) {
                if (insert(entity, conflictAlgorithm) != -1) {
                    count++;
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
        return count;
    }

    @Override
    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<T>(claxx));
    }

    @Override
    public <T> ArrayList<T> query(QueryBuilder<T> queryBuilder) {
        Class<T> claxx = queryBuilder.getQueryClass();
        mTableManager.checkOrCreateTable(mDb, claxx);
        SQLStatement statement = queryBuilder.createStatement();
        log(statement);
        List<Field> columns = TableManager.getColumns(claxx);
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = statement.execQuery(mDb);
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(claxx);
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        TableManager.setColumnValue(field, entity, cursor, index);
                    }
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public <T> T queryById(String id, Class<T> claxx) {
        ArrayList<T> list = query(new QueryBuilder<T>(claxx).where(TableManager.ID + "=?", new Object[]{id}));
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public <T> int delete(Class<T> claxx, WhereBuilder whereBuilder) {
        mTableManager.checkOrCreateTable(mDb, claxx);
        return execUpdateOrDelete(whereBuilder.createStatementDelete());
    }

    @Override
    public <T> int deleteAll(Class<T> claxx) {
        mTableManager.checkOrCreateTable(mDb, claxx);
        return execUpdateOrDelete(WhereBuilder.create(claxx).createStatementDelete());
    }

    @Override
    public int update(Object entity, ConflictAlgorithm conflictAlgorithm) {
        return (Integer) Transaction.execute(mDb, new UpdateWorker(this, entity, null, conflictAlgorithm));
    }

    @Override
    public <T> int update(Collection<T> collection, ConflictAlgorithm conflictAlgorithm) {
        int count = 0;
        mDb.beginTransaction();
        try {
            for (T entity : collection) {
                SQLStatement statement = SQLBuilder.buildUpdateSql(entity, null, conflictAlgorithm);
                mTableManager.checkOrCreateTable(mDb, entity);
                count += execUpdateOrDelete(statement);
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
        return count;
    }

    /**
     * Relations between entities come from mapping fields, which no entity here declares, so there
     * is nothing to link.
     */
    @Override
    public <T, E> void mapping(Collection<T> col1, Collection<E> col2) {
    }

    @Override
    public void close() {
        mDb.close();
    }

    /**
     * Runs an insert statement for the entity and sets the new row id on it. handleMap is the
     * workers' per-transaction map for cascading into related entities; there are none here.
     */
    long execInsert(SQLStatement statement, Object entity, SQLiteDatabase db, HashMap<?, ?> handleMap) {
        log(statement);
        long rowId = statement.execInsert(db);
        if (rowId != -1) {
            TableManager.setId(entity, rowId);
        }
        return rowId;
    }

    /**
     * The bind arguments of the replace statement for one more entity of a collection.
     */
    static Object[] buildInsertArgs(Object entity) {
        return SQLBuilder.buildInsertArgs(entity);
    }

    /**
     * Runs an update statement; returns the number of rows changed.
     */
    static Object execUpdate(CascadeSQLiteImpl owner, SQLStatement statement, Object entity,
                             SQLiteDatabase db, HashMap<?, ?> handleMap) {
        owner.log(statement);
        return statement.execUpdateOrDelete(db);
    }

    private int execUpdateOrDelete(SQLStatement statement) {
        log(statement);
        return statement.execUpdateOrDelete(mDb);
    }

    private void log(SQLStatement statement) {
        if (mDebugged) {
            Log.d(TAG, statement.sql + " " + Arrays.toString(statement.bindArgs));
        }
    }

    /**
     * Only a no-argument constructor is used here, so a class without one throws. LiteOrm's own
     * instantiation also accepts a constructor with parameters and passes default values to it.
     */
    private static <T> T newInstance(Class<T> claxx) {
        try {
            Constructor<T> constructor = claxx.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + claxx.getName(), e);
        }
    }
}
