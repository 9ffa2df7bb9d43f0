/*
 * Maps DramaViewInfo objects to rows of the DRAMA_VIEW_INFO SQLite table through the greenDAO base
 * class, which owns the session and statements and calls back into these methods. Properties fixes
 * the column order. createTable builds the columns in that order, bindValues writes each field at
 * bind position ordinal + 1, and readEntity reads it back at cursor index offset + ordinal. The
 * _id key is null until insert, when updateKeyAfterInsert stores the new row id. Changing a column
 * means editing Properties, the CREATE statement, both bindValues overloads and both readEntity
 * overloads together.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ev.player.model.DramaViewInfo;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAMA_VIEW_INFO".
*/
public class DramaViewInfoDao extends AbstractDao<DramaViewInfo, Long> {

    /**
     * Table name for queries built outside this class; it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "DRAMA_VIEW_INFO";

    /**
     * Properties of entity DramaViewInfo.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor index relative to offset and one less than the bind position.
         * Id is the only primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StreamId = new Property(1, String.class, "streamId", false, "STREAM_ID");
        public final static Property VideoName = new Property(2, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property FileHash = new Property(3, String.class, "fileHash", false, "FILE_HASH");
        public final static Property Videoid = new Property(4, String.class, "videoid", false, "VIDEOID");
        public final static Property Season = new Property(5, String.class, "season", false, "SEASON");
        public final static Property Episode = new Property(6, String.class, "episode", false, "EPISODE");
        /**
         * A primitive boolean, so it is never null and fits the INTEGER NOT NULL column, stored as
         * 1 or 0.
         */
        public final static Property IsUpload = new Property(7, boolean.class, "isUpload", false, "IS_UPLOAD");
    }


    /**
     * The config carries table and column metadata; the session ties this DAO to the others
     * sharing the database.
     */
    public DramaViewInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DRAMA_VIEW_INFO"
        // (...) and does nothing on an existing table; with false SQLite raises an error if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRAMA_VIEW_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STREAM_ID\" TEXT," + // 1: streamId
                "\"VIDEO_NAME\" TEXT," + // 2: videoName
                "\"FILE_HASH\" TEXT," + // 3: fileHash
                "\"VIDEOID\" TEXT," + // 4: videoid
                "\"SEASON\" TEXT," + // 5: season
                "\"EPISODE\" TEXT," + // 6: episode
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 7: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the DROP raises an error when the table is absent; either way all
        // rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAMA_VIEW_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills the eight parameters of an insert or update for Android's SQLiteStatement; the
     * DatabaseStatement overload below must bind the same values at the same positions.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DramaViewInfo entity) {
        // Statements are reused, so parameters are cleared first; a field skipped below as null
        // then stays SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value to _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.bindString(2, streamId);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(3, videoName);
        }
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(4, fileHash);
        }
 
        String videoid = entity.getVideoid();
        if (videoid != null) {
            stmt.bindString(5, videoid);
        }
 
        String season = entity.getSeason();
        if (season != null) {
            stmt.bindString(6, season);
        }
 
        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(7, episode);
        }
        // Bound as 1 or 0 on every call because SQLite has no boolean type and the column is NOT
        // NULL.
        stmt.bindLong(8, entity.getIsUpload() ? 1L: 0L);
    }

    /**
     * Same bindings as the overload above, through greenDAO's database-neutral statement type.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DramaViewInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.bindString(2, streamId);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(3, videoName);
        }
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(4, fileHash);
        }
 
        String videoid = entity.getVideoid();
        if (videoid != null) {
            stmt.bindString(5, videoid);
        }
 
        String season = entity.getSeason();
        if (season != null) {
            stmt.bindString(6, season);
        }
 
        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(7, episode);
        }
        stmt.bindLong(8, entity.getIsUpload() ? 1L: 0L);
    }

    /**
     * Returns null both for a null entity and for one not yet inserted, so the result alone cannot
     * tell them apart.
     */
    @Override
    public Long getKey(DramaViewInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads only the _id column, the entity's first cursor column, so the key is available without
     * building the whole object.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        int columnIndex = offset + 0;
        return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    /**
     * Builds a new entity from the current row; offset is the index of its first column, so the
     * same reader works when these columns follow another table's in a joined cursor.
     */
    @Override
    public DramaViewInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the ordinals;
        // nullable columns go through isNull so SQL NULL becomes Java null, and isUpload is true
        // for any non-zero stored value, not only 1.
        DramaViewInfo entity = new DramaViewInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // streamId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileHash
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // videoid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // season
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // episode
            cursor.getShort(offset + 7) != 0 // isUpload
        );
        return entity;
    }
    
    /**
     * Refreshes an existing instance through its setters, reading the same columns as the
     * constructor-based overload above.
     */
    @Override
    public void readEntity(Cursor cursor, DramaViewInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStreamId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileHash(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSeason(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEpisode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero integer reads as true, matching the 1 or 0 written by bindValues.
        entity.setIsUpload(cursor.getShort(offset + 7) != 0);
    }

    /**
     * Unlike getKey, this dereferences the entity, so it must not be null; it is false until an
     * insert assigns an id.
     */
    @Override
    public boolean hasKey(DramaViewInfo entity) {
        return entity.getId() != null;
    }

    /**
     * True lets the base class reuse an existing instance and fill it through the three-argument
     * readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * _id is an INTEGER PRIMARY KEY, so the row id SQLite returns after an insert is the new _id;
     * if 4 is the highest id ever used, the entity gets 5 and 5 is returned.
     */
    @Override
    public final Long updateKeyAfterInsert(DramaViewInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
}
