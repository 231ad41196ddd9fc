/*
 * Runs one entity update inside a transaction. It builds the update SQL from the entity, the
 * chosen column values and the conflict algorithm, and makes sure the entity's table exists. It
 * then hands the statement to the owner's static execUpdate and returns that call's result
 * unchanged.
 */
package com.litesuits.orm.db.impl;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.assit.SQLBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.Transaction;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.HashMap;

final class UpdateWorker implements Transaction.Worker {
    final CascadeSQLiteImpl owner;
    private final ConflictAlgorithm algorithm;
    private final Object entity;
    private final ColumnsValue values;

    UpdateWorker(CascadeSQLiteImpl owner, Object entity, ColumnsValue columnsValue, ConflictAlgorithm conflictAlgorithm) {
        this.owner = owner;
        this.entity = entity;
        this.values = columnsValue;
        this.algorithm = conflictAlgorithm;
    }

    @Override
    public final Object doTransaction(SQLiteDatabase db) throws Exception {
        // A fresh map for each transaction, passed only to this single execUpdate call.
        HashMap handleMap = new HashMap();
        SQLStatement statement = SQLBuilder.buildUpdateSql(this.entity, this.values, this.algorithm);
        this.owner.mTableManager.checkOrCreateTable(db, this.entity);
        return CascadeSQLiteImpl.execUpdate(this.owner, statement, this.entity, db, handleMap);
    }
}
