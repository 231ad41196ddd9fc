// Stand-in for LiteOrm's com.litesuits.orm.db.assit.SQLBuilder, written from this app's calls and
// from com/litesuits/orm/db/impl/ReplaceCollectionWorker.java and UpdateWorker.java.
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the SQL for one entity from its fields. Values are always bind arguments.
 */
public class SQLBuilder {

    /**
     * INSERT OR REPLACE of all columns. With an unset id the row is new; with a set id it replaces
     * that row.
     */
    public static SQLStatement buildReplaceSql(Object entity) {
        return buildInsertSql(entity, ConflictAlgorithm.Replace);
    }

    public static SQLStatement buildInsertSql(Object entity, ConflictAlgorithm algorithm) {
        Class<?> claxx = entity.getClass();
        StringBuilder sql = new StringBuilder("INSERT").append(algorithm == null ? " " : algorithm.getAlgorithm())
                .append("INTO ").append(TableManager.getTableName(claxx)).append(" (");
        StringBuilder values = new StringBuilder(") VALUES (");
        List<Field> columns = TableManager.getColumns(claxx);
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sql.append(',');
                values.append(',');
            }
            sql.append(columns.get(i).getName());
            values.append('?');
        }
        sql.append(values).append(')');
        return new SQLStatement(sql.toString(), buildInsertArgs(entity));
    }

    /**
     * The bind arguments of buildInsertSql for this entity, in column order.
     */
    public static Object[] buildInsertArgs(Object entity) {
        List<Field> columns = TableManager.getColumns(entity.getClass());
        Object[] args = new Object[columns.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = TableManager.getColumnValue(columns.get(i), entity);
        }
        return args;
    }

    /**
     * UPDATE of the row with the entity's id. With cvs null every column but the id is written,
     * otherwise only the columns cvs names.
     */
    public static SQLStatement buildUpdateSql(Object entity, ColumnsValue cvs, ConflictAlgorithm algorithm) {
        Class<?> claxx = entity.getClass();
        Field idField = TableManager.getIdField(claxx);
        if (idField == null) {
            throw new IllegalArgumentException(claxx.getName() + " has no id field to update by");
        }
        StringBuilder sql = new StringBuilder("UPDATE").append(algorithm == null ? " " : algorithm.getAlgorithm())
                .append(TableManager.getTableName(claxx)).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (Field field : TableManager.getColumns(claxx)) {
            if (field.equals(idField) || (cvs != null && !Arrays.asList(cvs.columns).contains(field.getName()))) {
                continue;
            }
            if (!args.isEmpty()) {
                sql.append(',');
            }
            sql.append(field.getName()).append("=?");
            args.add(TableManager.getColumnValue(field, entity));
        }
        sql.append(" WHERE ").append(TableManager.ID).append("=?");
        args.add(TableManager.getColumnValue(idField, entity));
        return new SQLStatement(sql.toString(), args.toArray());
    }
}
