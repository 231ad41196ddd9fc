// Stand-in for the LiteOrm library (com.litesuits.orm), written from this app's calls in
// manage/LiteOrmDBManager.java, manage/base/BaseDbManager.java and manage/UserManager.java.
package com.litesuits.orm;

import android.content.Context;

import com.litesuits.orm.db.impl.CascadeSQLiteImpl;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An object store over one SQLite database file. Each entity class gets a table whose columns are
 * its fields; a field named id is the auto-increment primary key.
 */
public abstract class LiteOrm {

    /**
     * Opens (or creates) the database file dbName in the app's database folder.
     */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new CascadeSQLiteImpl(context, dbName);
    }

    public abstract void setDebugged(boolean debugged);

    public abstract LiteOrm cascade();

    /**
     * Inserts the entity, or replaces the row with its id when the id is set. A new row's id is set
     * back on the entity.
     */
    public abstract long save(Object entity);

    public abstract <T> int save(Collection<T> collection);

    public abstract long insert(Object entity, ConflictAlgorithm conflictAlgorithm);

    public abstract <T> int insert(Collection<T> collection, ConflictAlgorithm conflictAlgorithm);

    public abstract <T> ArrayList<T> query(Class<T> claxx);

    public abstract <T> ArrayList<T> query(QueryBuilder<T> queryBuilder);

    public abstract <T> T queryById(String id, Class<T> claxx);

    public abstract <T> int delete(Class<T> claxx, WhereBuilder whereBuilder);

    public abstract <T> int deleteAll(Class<T> claxx);

    /**
     * Updates the row with the entity's id from all of its fields.
     */
    public abstract int update(Object entity, ConflictAlgorithm conflictAlgorithm);

    public abstract <T> int update(Collection<T> collection, ConflictAlgorithm conflictAlgorithm);

    public abstract <T, E> void mapping(Collection<T> col1, Collection<E> col2);

    public abstract void close();
}
