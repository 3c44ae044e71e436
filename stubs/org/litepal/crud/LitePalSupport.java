// Stand-in for LitePal written for this project: base class of the persisted entities.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

/**
 * An entity saved once holds its row id; save() then updates that row, otherwise it inserts a new
 * row. The id is not serialized with the entity (transient), so a copy made from JSON is unsaved.
 */
public class LitePalSupport {

    private transient long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Binds this object to an existing row (0 makes the next save() an insert). */
    public void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    /** Inserts or updates the row with every non-null field and rewrites the list fields' side rows. */
    public boolean save() {
        EntityTable table = EntityTable.of(getClass());
        SQLiteDatabase db = LitePal.getDatabase();
        db.beginTransaction();
        try {
            long id = baseObjId;
            if (id > 0) {
                ContentValues values = table.values(this);
                if (values.size() > 0) {
                    db.update(table.name, values, "id = ?", new String[]{String.valueOf(id)});
                }
            } else {
                id = db.insertOrThrow(table.name, "id", table.values(this));
            }
            table.writeLists(db, this, id);
            db.setTransactionSuccessful();
            baseObjId = id;
            table.setId(this, id);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save failed for " + getClass().getName(), e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes this object's row and side rows; returns the number of rows deleted from the table. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        EntityTable table = EntityTable.of(getClass());
        SQLiteDatabase db = LitePal.getDatabase();
        String[] args = {String.valueOf(baseObjId)};
        int rows;
        db.beginTransaction();
        try {
            table.deleteLists(db, "id = ?", args);
            rows = db.delete(table.name, "id = ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        baseObjId = 0;
        return rows;
    }
}
