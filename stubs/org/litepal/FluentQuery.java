// Stand-in for LitePal written for this project: a query built from select, where, order, limit and offset.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.EntityTable;

import java.util.Arrays;
import java.util.List;

/**
 * The where clause is used as given (its {@code ?} are bound to the string arguments); the
 * aggregates (count, sum, max, min) use only the where clause.
 */
public class FluentQuery {

    String[] columns;
    String[] conditions;
    String order;
    int limit = -1;
    int offset = -1;

    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** The matching rows; list fields are always filled, so isEager changes nothing. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return query(modelClass, limit);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> list = query(modelClass, limit == 0 ? 0 : 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return aggregate(modelClass, "count(1)", int.class);
    }

    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        return aggregate(modelClass, "sum(" + expression(modelClass, columnName) + ")", columnType);
    }

    public <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        return aggregate(modelClass, "max(" + expression(modelClass, columnName) + ")", columnType);
    }

    public <T> T min(Class<?> modelClass, String columnName, Class<T> columnType) {
        return aggregate(modelClass, "min(" + expression(modelClass, columnName) + ")", columnType);
    }

    /** A field name as its column; keyword fields compared inside an expression are renamed too. */
    private static String expression(Class<?> modelClass, String columnName) {
        EntityTable table = EntityTable.of(modelClass);
        return table.clause(table.column(columnName));
    }

    private <T> List<T> query(Class<T> modelClass, int rowLimit) {
        EntityTable table = EntityTable.of(modelClass);
        StringBuilder sql = new StringBuilder("SELECT ").append(table.selection(columns)).append(" FROM ").append(table.name);
        appendWhere(sql, table, conditions);
        if (order != null && !order.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(table.order(order));
        }
        if (rowLimit >= 0 || offset >= 0) {
            sql.append(" LIMIT ").append(rowLimit);
            if (offset >= 0) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        SQLiteDatabase db = LitePal.getDatabase();
        try (Cursor c = db.rawQuery(sql.toString(), args(conditions))) {
            return table.read(db, c, modelClass);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T aggregate(Class<?> modelClass, String expression, Class<T> type) {
        EntityTable table = EntityTable.of(modelClass);
        StringBuilder sql = new StringBuilder("SELECT ").append(expression).append(" FROM ").append(table.name);
        appendWhere(sql, table, conditions);
        Object value = null;
        try (Cursor c = LitePal.getDatabase().rawQuery(sql.toString(), args(conditions))) {
            if (c.moveToFirst()) {
                value = EntityTable.cell(c, 0, type);
            }
        }
        return (T) (value != null ? value : zero(type));
    }

    /** What an aggregate over no rows gives: 0 of the asked type. */
    private static Object zero(Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return 0;
        } else if (t == long.class || t == Long.class) {
            return 0L;
        } else if (t == short.class || t == Short.class) {
            return (short) 0;
        } else if (t == float.class || t == Float.class) {
            return 0f;
        } else if (t == double.class || t == Double.class) {
            return 0d;
        }
        return null;
    }

    static void appendWhere(StringBuilder sql, EntityTable table, String[] conditions) {
        if (conditions != null && conditions.length > 0 && conditions[0] != null && !conditions[0].trim().isEmpty()) {
            sql.append(" WHERE ").append(table.clause(conditions[0]));
        }
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
