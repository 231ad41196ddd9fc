// Stand-in for LiteOrm's com.litesuits.orm.db.assit.Transaction, written from the calls in
// com/litesuits/orm/db/impl/ReplaceCollectionWorker.java and UpdateWorker.java.
package com.litesuits.orm.db.assit;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs a worker inside one database transaction: all of its changes are kept, or none when it
 * throws.
 */
public class Transaction {

    public interface Worker {
        Object doTransaction(SQLiteDatabase db) throws Exception;
    }

    /**
     * Returns the worker's result. An exception from the worker rolls the transaction back and is
     * thrown on (checked ones wrapped in a SQLException).
     */
    public static Object execute(SQLiteDatabase db, Worker worker) {
        db.beginTransaction();
        try {
            Object result = worker.doTransaction(db);
            db.setTransactionSuccessful();
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e.getMessage(), e);
        } finally {
            db.endTransaction();
        }
    }
}
