/*
 * Maps Model_history objects to rows of the MODEL_HISTORY SQLite table for the greenDAO base
 * class, which calls these methods when inserting, updating, loading and refreshing. Properties
 * fixes the order of the eight columns, and createTable, both bindValues overloads and both
 * readEntity overloads must keep that order. Text columns and the _id key may be NULL; playPos and
 * updateTime are primitives in NOT NULL columns, so they are always bound and read without a null
 * check. The key is assigned by SQLite on insert and written back through updateKeyAfterInsert.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ev.player.model.Model_history;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MODEL_HISTORY".
*/
public class Model_historyDao extends AbstractDao<Model_history, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "MODEL_HISTORY";

    /**
     * Properties of entity Model_history.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the _id key; each ordinal is both the cursor index relative to offset and
         * one less than the bind position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Subcatid = new Property(1, String.class, "subcatid", false, "SUBCATID");
        public final static Property PlayIndex = new Property(2, String.class, "playIndex", false, "PLAY_INDEX");
        /**
         * A primitive int stored in an INTEGER NOT NULL column, while PlayIndex above is text.
         */
        public final static Property PlayPos = new Property(3, int.class, "playPos", false, "PLAY_POS");
        public final static Property Cid = new Property(4, String.class, "cid", false, "CID");
        public final static Property Json = new Property(5, String.class, "json", false, "JSON");
        public final static Property Ispsd = new Property(6, String.class, "ispsd", false, "ISPSD");
        /**
         * A primitive long, so it can hold values beyond int range and is never null.
         */
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
    }


    /**
     * The config supplies table metadata; the session links this DAO to the others on the same
     * database.
     */
    public Model_historyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS "MODEL_HISTORY" (...), a no-op on an
        // existing table; false makes SQLite fail if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MODEL_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SUBCATID\" TEXT," + // 1: subcatid
                "\"PLAY_INDEX\" TEXT," + // 2: playIndex
                "\"PLAY_POS\" INTEGER NOT NULL ," + // 3: playPos
                "\"CID\" TEXT," + // 4: cid
                "\"JSON\" TEXT," + // 5: json
                "\"ISPSD\" TEXT," + // 6: ispsd
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes the DROP fail on a missing table; the history rows are lost either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODEL_HISTORY\"";
        db.execSQL(sql);
    }

    /**
     * Binds eight parameters for an insert or update on Android's SQLiteStatement; the
     * DatabaseStatement overload below must stay identical in positions and values.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Model_history entity) {
        // Clearing first matters because the statement is reused: a null string skipped below must
        // end up NULL, not the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, letting AUTOINCREMENT pick the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String subcatid = entity.getSubcatid();
        if (subcatid != null) {
            stmt.bindString(2, subcatid);
        }
 
        String playIndex = entity.getPlayIndex();
        if (playIndex != null) {
            stmt.bindString(3, playIndex);
        }
        // The int is widened to long for bindLong and bound on every call because the column is
        // NOT NULL.
        stmt.bindLong(4, entity.getPlayPos());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(5, cid);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(6, json);
        }
 
        String ispsd = entity.getIspsd();
        if (ispsd != null) {
            stmt.bindString(7, ispsd);
        }
        // Bound on every call; an entity that never set it stores the Java default of 0.
        stmt.bindLong(8, entity.getUpdateTime());
    }

    /**
     * Same bindings as above through greenDAO's database-neutral statement type.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Model_history entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String subcatid = entity.getSubcatid();
        if (subcatid != null) {
            stmt.bindString(2, subcatid);
        }
 
        String playIndex = entity.getPlayIndex();
        if (playIndex != null) {
            stmt.bindString(3, playIndex);
        }
        stmt.bindLong(4, entity.getPlayPos());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(5, cid);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(6, json);
        }
 
        String ispsd = entity.getIspsd();
        if (ispsd != null) {
            stmt.bindString(7, ispsd);
        }
        stmt.bindLong(8, entity.getUpdateTime());
    }

    /**
     * Null-safe: a null entity and an unsaved one both yield null.
     */
    @Override
    public Long getKey(Model_history entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads just the _id column at the entity's first cursor index, without building the object.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        int columnIndex = offset + 0;
        return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    /**
     * offset is the cursor index of this entity's first column, so these columns can follow
     * another table's in a joined row; for example with offset 3, playPos is read from index 6.
     */
    @Override
    public Model_history readEntity(Cursor cursor, int offset) {
        // playPos and updateTime skip isNull because their columns are NOT NULL; playPos goes back
        // through getInt, which round-trips because only int values are bound.
        Model_history entity = new Model_history(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subcatid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // playIndex
            cursor.getInt(offset + 3), // playPos
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // json
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ispsd
            cursor.getLong(offset + 7) // updateTime
        );
        return entity;
    }
    
    /**
     * Overwrites every field of an existing instance through its setters, using the same column
     * positions as the overload above.
     */
    @Override
    public void readEntity(Cursor cursor, Model_history entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubcatid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlayIndex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlayPos(cursor.getInt(offset + 3));
        entity.setCid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIspsd(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
    }

    /**
     * Dereferences the entity, so unlike getKey it needs a non-null argument; false means not yet
     * inserted.
     */
    @Override
    public boolean hasKey(Model_history entity) {
        return entity.getId() != null;
    }

    /**
     * True lets the base class refill an existing instance through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Since _id is an INTEGER PRIMARY KEY, the row id SQLite returns after insert is the new _id;
     * if 9 was the highest id ever used, the entity gets 10 and 10 is returned.
     */
    @Override
    public final Long updateKeyAfterInsert(Model_history entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
}
