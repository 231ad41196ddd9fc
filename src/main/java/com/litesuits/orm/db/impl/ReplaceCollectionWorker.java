/*
 * Writes every entity of a collection inside one transaction using a single replace statement. The
 * SQL and the table check come from the first entity; each later entity only gets its own
 * arguments bound before the owner executes it. One handle map is shared across the whole batch,
 * and the collection size is returned.
 */
package com.litesuits.orm.db.impl;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.assit.SQLBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.Transaction;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

final class ReplaceCollectionWorker implements Transaction.Worker {
    private final Collection collection;
    final CascadeSQLiteImpl owner;

    ReplaceCollectionWorker(CascadeSQLiteImpl owner, Collection collection) {
        this.owner = owner;
        this.collection = collection;
    }

    @Override
    public final Object doTransaction(SQLiteDatabase db) throws Exception {
        HashMap handleMap = new HashMap();
        Iterator it = this.collection.iterator();
        // The collection must hold at least one entity; an empty one makes this next() throw
        // NoSuchElementException.
        Object next = it.next();
        SQLStatement statement = SQLBuilder.buildReplaceSql(next);
        this.owner.mTableManager.checkOrCreateTable(db, next);
        this.owner.execInsert(statement, next, db, handleMap);
        // reuse the statement, only rebinding the arguments for each further entity
        while (it.hasNext()) {
            next = it.next();
            statement.bindArgs = CascadeSQLiteImpl.buildInsertArgs(next);
            this.owner.execInsert(statement, next, db, handleMap);
        }
        return Integer.valueOf(this.collection.size());
    }
}
