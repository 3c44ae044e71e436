// Stand-in for LitePal written for this project: static entry points of the ORM over Android's SQLite.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.EntityTable;
import org.litepal.tablemanager.callback.DatabaseListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The database is described by the asset {@code litepal.xml} ({@code dbname}, {@code version} and the
 * mapped classes). It is opened on first use: a new database gets a table for every mapped class; a
 * higher version adds the missing tables and columns. The listener is called afterwards on the main
 * thread, so it may use the database itself.
 */
public class LitePal {

    private static SQLiteOpenHelper helper;
    private static DatabaseListener listener;

    public static void initialize(Context context) {
        synchronized (LitePal.class) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (LitePalApplication.sContext != appContext && helper != null) {
                helper.close();
                helper = null;
            }
            LitePalApplication.sContext = appContext;
        }
    }

    public static void registerDatabaseListener(DatabaseListener databaseListener) {
        listener = databaseListener;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = openHelper(LitePalApplication.getContext());
        }
        return helper.getWritableDatabase();
    }

    private static SQLiteOpenHelper openHelper(Context context) {
        String dbName;
        int version;
        final List<Class<?>> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            dbName = value(root, "dbname");
            version = Integer.parseInt(value(root, "version").trim());
            NodeList mappings = root.getElementsByTagName("mapping");
            for (int i = 0; i < mappings.getLength(); i++) {
                classes.add(Class.forName(((Element) mappings.item(i)).getAttribute("class").trim()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (!dbName.endsWith(".db")) {
            dbName += ".db";
        }
        return new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> c : classes) {
                    EntityTable.of(c).createOrUpgrade(db);
                }
                final DatabaseListener l = listener;
                if (l != null) {
                    new Handler(Looper.getMainLooper()).post(l::onCreate);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
                for (Class<?> c : classes) {
                    EntityTable.of(c).createOrUpgrade(db);
                }
                final DatabaseListener l = listener;
                if (l != null) {
                    new Handler(Looper.getMainLooper()).post(() -> l.onUpgrade(oldVersion, newVersion));
                }
            }
        };
    }

    private static String value(Element root, String tag) {
        NodeList nodes = root.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            throw new IllegalStateException("litepal.xml has no <" + tag + ">");
        }
        return ((Element) nodes.item(0)).getAttribute("value");
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }

    public static <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        return new FluentQuery().max(modelClass, columnName, columnType);
    }

    /** The row with this id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        return where("id = ?", String.valueOf(id)).findFirst(modelClass);
    }

    /** The first row by id, or null. */
    public static <T> T findFirst(Class<T> modelClass) {
        return order("id").findFirst(modelClass);
    }

    /** All rows (or those with the given ids), by id. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        FluentQuery query = order("id");
        if (ids != null && ids.length > 0) {
            StringBuilder in = new StringBuilder();
            for (long id : ids) {
                in.append(in.length() == 0 ? "" : ",").append(id);
            }
            query.where("id in (" + in + ")");
        }
        return query.find(modelClass);
    }

    /** Deletes the matching rows (all rows without conditions) and their side rows; returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        EntityTable table = EntityTable.of(modelClass);
        String where = null;
        if (conditions != null && conditions.length > 0 && conditions[0] != null && !conditions[0].trim().isEmpty()) {
            where = table.clause(conditions[0]);
        }
        String[] args = FluentQuery.args(conditions);
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            table.deleteLists(db, where, args);
            int rows = db.delete(table.name, where, args);
            db.setTransactionSuccessful();
            return rows;
        } finally {
            db.endTransaction();
        }
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return where(conditions).count(modelClass) > 0;
    }

    /** Runs raw SQL: the first element is the statement, the rest are its arguments. */
    public static Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) {
            return null;
        }
        return getDatabase().rawQuery(sql[0], FluentQuery.args(sql));
    }
}
