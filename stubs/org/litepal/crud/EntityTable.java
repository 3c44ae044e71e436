// Stand-in for LitePal written for this project: maps an entity class to its table, columns and side tables.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Table of one entity class: the table is the lower-cased simple class name with an integer
 * primary key {@code id}; each persisted field is a column named after the field in lower case
 * (SQLite keywords get the suffix {@code _lpcolumn}); a list of a basic type lives in the side
 * table {@code <table>_<field>} with the columns {@code <table>_id} and {@code <field>}.
 */
public final class EntityTable {

    private static final String KEYWORD_SUFFIX = "_lpcolumn";

    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList((
            "abort action add after all alter always analyze and as asc attach autoincrement before begin between"
            + " by cascade case cast check collate column commit conflict constraint create cross current"
            + " current_date current_time current_timestamp database default deferrable deferred delete desc"
            + " detach distinct do drop each else end escape except exclude exclusive exists explain fail filter"
            + " first following for foreign from full generated glob group groups having if ignore immediate in"
            + " index indexed initially inner insert instead intersect into is isnull join key last left like"
            + " limit match materialized natural no not nothing notnull null nulls of offset on or order others"
            + " outer over partition plan pragma preceding primary query raise range recursive references regexp"
            + " reindex release rename replace restrict returning right rollback row rows savepoint select set"
            + " table temp temporary then ties to transaction trigger unbounded union unique update using vacuum"
            + " values view virtual when where window with without").split(" ")));

    private static final Map<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<>();

    /** One persisted field: a column of the table, or a side table for a list field. */
    static final class Col {
        final Field field;
        final String column;
        /** The field's type, or the element type of a list field. */
        final Class<?> type;
        /** The side table of a list field, null for a plain column. */
        final String sideTable;

        Col(Field field, String column, Class<?> type, String sideTable) {
            this.field = field;
            this.column = column;
            this.type = type;
            this.sideTable = sideTable;
        }
    }

    public final String name;
    private final List<Col> columns = new ArrayList<>();
    private final List<Col> lists = new ArrayList<>();
    private final Map<String, Col> byName = new HashMap<>();
    private final Field idField;
    private final String ownerColumn;
    private final Pattern keywordPattern;

    private EntityTable(Class<?> type) {
        name = type.getSimpleName().toLowerCase(Locale.ROOT);
        ownerColumn = name + "_id";
        Field id = null;
        List<String> keywordFields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                Column ann = f.getAnnotation(Column.class);
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || (ann != null && ann.ignore())) {
                    continue;
                }
                String lower = f.getName().toLowerCase(Locale.ROOT);
                if (byName.containsKey(lower)) {
                    continue;
                }
                Class<?> ft = f.getType();
                if (lower.equals("id") && (ft == int.class || ft == long.class || ft == Integer.class || ft == Long.class)) {
                    f.setAccessible(true);
                    id = f;
                    continue;
                }
                String column = KEYWORDS.contains(lower) ? lower + KEYWORD_SUFFIX : lower;
                Col col = null;
                if (isBasic(ft)) {
                    col = new Col(f, column, ft, null);
                    columns.add(col);
                } else if (Collection.class.isAssignableFrom(ft) && f.getGenericType() instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                    if (arg instanceof Class && isBasic((Class<?>) arg)) {
                        col = new Col(f, column, (Class<?>) arg, name + "_" + lower);
                        lists.add(col);
                    }
                }
                if (col != null) {
                    f.setAccessible(true);
                    byName.put(lower, col);
                    byName.put(column, col);
                    if (!column.equals(lower)) {
                        keywordFields.add(Pattern.quote(lower));
                    }
                }
            }
        }
        idField = id;
        // A keyword field is renamed where it stands before a comparison in a where clause.
        keywordPattern = keywordFields.isEmpty() ? null : Pattern.compile("(?i)(?<![\\w.$'\"`])("
                + String.join("|", keywordFields) + ")(?![\\w$'\"`])(?=\\s*(?:=|!=|<>|<|>|(?:not\\s+)?(?:like|between|in|glob)\\b|is\\b))");
    }

    public static EntityTable of(Class<?> type) {
        EntityTable table = TABLES.get(type);
        if (table == null) {
            table = new EntityTable(type);
            TABLES.put(type, table);
        }
        return table;
    }

    private static boolean isBasic(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class || t == Short.class
                || t == Float.class || t == Double.class || t == Boolean.class || t == Character.class
                || t == Date.class || t == byte[].class;
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        if (t == byte[].class) {
            return "blob";
        }
        return "integer";
    }

    private String columnDef(Col col) {
        String def = col.column + " " + sqlType(col.type);
        Column ann = col.field.getAnnotation(Column.class);
        if (ann != null && !ann.defaultValue().isEmpty()) {
            String value = ann.defaultValue();
            if (col.type == boolean.class || col.type == Boolean.class) {
                value = value.equalsIgnoreCase("true") ? "1" : value.equalsIgnoreCase("false") ? "0" : value;
            }
            boolean numeric = value.matches("-?\\d+(\\.\\d+)?");
            def += " DEFAULT " + (numeric ? value : DatabaseUtils.sqlEscapeString(value));
        }
        return def;
    }

    // ---- schema ----

    /** Creates the table, its side tables and indexes where missing, and adds missing columns. */
    public void createOrUpgrade(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (id integer primary key autoincrement");
        for (Col col : columns) {
            sql.append(", ").append(columnDef(col));
        }
        db.execSQL(sql.append(")").toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null)) {
            int nameIndex = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        for (Col col : columns) {
            if (!existing.contains(col.column)) {
                db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + columnDef(col));
            }
            Column ann = col.field.getAnnotation(Column.class);
            if (ann != null && ann.index()) {
                db.execSQL("CREATE INDEX IF NOT EXISTS " + name + "_" + col.column + "_index ON " + name
                        + " (" + col.column + ")");
            }
        }
        for (Col col : lists) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + col.sideTable + " (" + col.column + " " + sqlType(col.type)
                    + ", " + ownerColumn + " integer)");
        }
    }

    // ---- names in caller SQL ----

    /** The column of a field name, or the name itself when it is no field of this class. */
    public String column(String fieldName) {
        Col col = byName.get(fieldName.trim().toLowerCase(Locale.ROOT));
        return col == null || col.sideTable != null ? fieldName : col.column;
    }

    /** The columns to select: list fields are dropped (they are read from their side tables) and id is added. */
    public String selection(String[] fields) {
        if (fields == null || fields.length == 0) {
            return "*";
        }
        List<String> out = new ArrayList<>();
        boolean hasId = false;
        for (String f : fields) {
            Col col = byName.get(f.trim().toLowerCase(Locale.ROOT));
            if (col != null && col.sideTable != null) {
                continue;
            }
            hasId |= f.trim().equalsIgnoreCase("id");
            out.add(col == null ? f : col.column);
        }
        if (!hasId) {
            out.add("id");
        }
        return String.join(", ", out);
    }

    /** A where clause with keyword fields renamed to their columns. */
    public String clause(String where) {
        if (keywordPattern == null || where == null) {
            return where;
        }
        Matcher m = keywordPattern.matcher(where);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(byName.get(m.group(1).toLowerCase(Locale.ROOT)).column));
        }
        return m.appendTail(sb).toString();
    }

    /** An order clause with keyword fields renamed to their columns. */
    public String order(String order) {
        if (keywordPattern == null || order == null) {
            return order;
        }
        String[] parts = order.split(",");
        for (int i = 0; i < parts.length; i++) {
            String[] words = parts[i].trim().split("\\s+", 2);
            words[0] = column(words[0]);
            parts[i] = words.length > 1 ? words[0] + " " + words[1] : words[0];
        }
        return String.join(", ", parts);
    }

    // ---- values ----

    /** The non-null values of the persisted fields (a null field keeps the stored or default value). */
    ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Col col : columns) {
            put(values, col.column, col.field.get(entity));
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            return;
        }
        if (v instanceof Boolean) {
            values.put(column, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(column, ((Date) v).getTime());
        } else if (v instanceof Character) {
            values.put(column, v.toString());
        } else if (v instanceof Integer) {
            values.put(column, (Integer) v);
        } else if (v instanceof Long) {
            values.put(column, (Long) v);
        } else if (v instanceof Short) {
            values.put(column, (Short) v);
        } else if (v instanceof Float) {
            values.put(column, (Float) v);
        } else if (v instanceof Double) {
            values.put(column, (Double) v);
        } else if (v instanceof byte[]) {
            values.put(column, (byte[]) v);
        } else {
            values.put(column, v.toString());
        }
    }

    /** The value of a cell as the given type; null for a NULL cell. */
    public static Object cell(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) {
            return null;
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        } else if (t == Date.class) {
            return new Date(c.getLong(i));
        } else if (t == byte[].class) {
            return c.getBlob(i);
        }
        return c.getString(i);
    }

    void setId(Object entity, long id) throws IllegalAccessException {
        if (idField != null) {
            if (idField.getType() == int.class || idField.getType() == Integer.class) {
                idField.set(entity, (int) id);
            } else {
                idField.set(entity, id);
            }
        }
    }

    // ---- rows ----

    /** Builds one entity per row of the cursor and fills its list fields from the side tables. */
    public <T> List<T> read(SQLiteDatabase db, Cursor c, Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        try {
            // As LitePal does, the constructor with the fewest parameters, given default values.
            Constructor<?> ctor = modelClass.getDeclaredConstructors()[0];
            for (Constructor<?> k : modelClass.getDeclaredConstructors()) {
                if (k.getParameterCount() < ctor.getParameterCount()) {
                    ctor = k;
                }
            }
            ctor.setAccessible(true);
            Object[] args = new Object[ctor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> p = ctor.getParameterTypes()[i];
                args[i] = p.isPrimitive() ? Array.get(Array.newInstance(p, 1), 0) : null;
            }
            String[] names = c.getColumnNames();
            Col[] cols = new Col[names.length];
            int idIndex = -1;
            for (int i = 0; i < names.length; i++) {
                String lower = names[i].toLowerCase(Locale.ROOT);
                if (lower.equals("id")) {
                    idIndex = i;
                } else {
                    Col col = byName.get(lower);
                    cols[i] = col != null && col.sideTable == null ? col : null;
                }
            }
            Map<Long, List<Object>> byId = new HashMap<>();
            while (c.moveToNext()) {
                T entity = modelClass.cast(ctor.newInstance(args));
                for (int i = 0; i < cols.length; i++) {
                    if (cols[i] != null) {
                        Object v = cell(c, i, cols[i].type);
                        if (v != null) {
                            cols[i].field.set(entity, v);
                        }
                    }
                }
                if (idIndex >= 0) {
                    long id = c.getLong(idIndex);
                    ((LitePalSupport) entity).assignBaseObjId(id);
                    setId(entity, id);
                    byId.computeIfAbsent(id, k -> new ArrayList<>()).add(entity);
                }
                result.add(entity);
            }
            if (!lists.isEmpty() && !byId.isEmpty()) {
                readLists(db, byId);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
        return result;
    }

    private void readLists(SQLiteDatabase db, Map<Long, List<Object>> byId) throws IllegalAccessException {
        List<Long> ids = new ArrayList<>(byId.keySet());
        for (Col col : lists) {
            Map<Long, Collection<Object>> found = new HashMap<>();
            for (int from = 0; from < ids.size(); from += 500) {
                List<Long> chunk = ids.subList(from, Math.min(ids.size(), from + 500));
                StringBuilder in = new StringBuilder();
                for (Long id : chunk) {
                    in.append(in.length() == 0 ? "" : ",").append(id);
                }
                try (Cursor c = db.rawQuery("SELECT " + ownerColumn + ", " + col.column + " FROM " + col.sideTable
                        + " WHERE " + ownerColumn + " IN (" + in + ") ORDER BY rowid", null)) {
                    while (c.moveToNext()) {
                        Object v = cell(c, 1, col.type);
                        if (v != null) {
                            found.computeIfAbsent(c.getLong(0), k -> newCollection(col)).add(v);
                        }
                    }
                }
            }
            for (Map.Entry<Long, List<Object>> e : byId.entrySet()) {
                for (Object entity : e.getValue()) {
                    Collection<Object> values = newCollection(col);
                    Collection<Object> stored = found.get(e.getKey());
                    if (stored != null) {
                        values.addAll(stored);
                    }
                    col.field.set(entity, values);
                }
            }
        }
    }

    private static Collection<Object> newCollection(Col col) {
        return Set.class.isAssignableFrom(col.field.getType()) ? new LinkedHashSet<>() : new ArrayList<>();
    }

    /** Rewrites the side-table rows of the saved entity; a null list is left as stored. */
    void writeLists(SQLiteDatabase db, Object entity, long id) throws IllegalAccessException {
        for (Col col : lists) {
            Collection<?> values = (Collection<?>) col.field.get(entity);
            if (values == null) {
                continue;
            }
            db.delete(col.sideTable, ownerColumn + " = ?", new String[]{String.valueOf(id)});
            for (Object v : values) {
                if (v != null) {
                    ContentValues row = new ContentValues();
                    put(row, col.column, v);
                    row.put(ownerColumn, id);
                    db.insertOrThrow(col.sideTable, null, row);
                }
            }
        }
    }

    /** Deletes the side-table rows of the rows that the where clause selects. */
    public void deleteLists(SQLiteDatabase db, String where, String[] args) {
        for (Col col : lists) {
            db.delete(col.sideTable, ownerColumn + " IN (SELECT id FROM " + name
                    + (where == null ? "" : " WHERE " + where) + ")", args);
        }
    }
}
