package com.litesuits.orm.db.a;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.assit.SQLBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.Transaction;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Replaces every entity of the collection inside one transaction and returns the collection size
 * as an Integer.
 */
final class ReplaceCollectionWorker implements Transaction.Worker {
    private final Collection collection;
    final a owner;

    ReplaceCollectionWorker(a owner, Collection collection) {
        this.owner = owner;
        this.collection = collection;
    }

    @Override
    public final Object doTransaction(SQLiteDatabase sQLiteDatabase) throws Exception {
        HashMap hashMap = new HashMap();
        Iterator it = this.collection.iterator();
        // The collection must not be empty, or it.next() throws NoSuchElementException. Only the
        // first element decides the SQL and which table is checked, so all elements should share
        // its type.
        Object next = it.next();
        SQLStatement buildReplaceSql = SQLBuilder.buildReplaceSql(next);
        this.owner.mTableManager.checkOrCreateTable(sQLiteDatabase, next);
        this.owner.b(buildReplaceSql, next, sQLiteDatabase, hashMap);
        // reuse the statement, only rebinding the arguments for each further entity
        while (it.hasNext()) {
            next = it.next();
            buildReplaceSql.bindArgs = a.access$9100(next);
            this.owner.b(buildReplaceSql, next, sQLiteDatabase, hashMap);
        }
        return Integer.valueOf(this.collection.size());
    }
}
