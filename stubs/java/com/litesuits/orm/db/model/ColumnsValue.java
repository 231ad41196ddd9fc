// Stand-in for LiteOrm's com.litesuits.orm.db.model.ColumnsValue, written from the calls in
// com/litesuits/orm/db/impl/UpdateWorker.java.
package com.litesuits.orm.db.model;

/**
 * The columns an update writes. The values are taken from the entity.
 */
public class ColumnsValue {

    public final String[] columns;

    public ColumnsValue(String[] columns) {
        this.columns = columns;
    }
}
