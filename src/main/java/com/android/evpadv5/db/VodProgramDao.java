/*
 * Maps VodProgram entities to rows of the VOD_PROGRAM table for greenDAO. createTable and
 * dropTable manage the schema. bindValues writes an entity's fields into a statement by column
 * position, and readEntity reads them back from a cursor starting at a given offset. The column
 * order must agree across all four places: the Properties ordinals, the CREATE TABLE column list,
 * the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal). The autoincrement _id
 * is copied back into the entity after each insert.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ev.player.model.VodProgram;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VOD_PROGRAM": the VOD favourites.
*/
public class VodProgramDao extends AbstractDao<VodProgram, Long> {

    public static final String TABLENAME = "VOD_PROGRAM";

    /**
     * Properties of entity VodProgram.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and its cursor offset. For example,
         * Name has ordinal 2, is read at offset + 2 and is bound at statement index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sid = new Property(1, String.class, "sid", false, "SID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(3, String.class, "logo", false, "LOGO");
        public final static Property Language = new Property(4, String.class, "language", false, "LANGUAGE");
        public final static Property Isdspwd = new Property(5, String.class, "isdspwd", false, "ISDSPWD");
        public final static Property From = new Property(6, String.class, "from", false, "FROM");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property Languagenew = new Property(8, String.class, "languagenew", false, "LANGUAGENEW");
        public final static Property Titletype = new Property(9, String.class, "titletype", false, "TITLETYPE");
        /**
         * The only primitive field, so its column is INTEGER NOT NULL and it is always bound.
         * Every other column is nullable TEXT.
         */
        public final static Property Fasttype = new Property(10, int.class, "fasttype", false, "FASTTYPE");
    }


    public VodProgramDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so calling
        // it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_PROGRAM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SID\" TEXT," + // 1: sid
                "\"NAME\" TEXT," + // 2: name
                "\"LOGO\" TEXT," + // 3: logo
                "\"LANGUAGE\" TEXT," + // 4: language
                "\"ISDSPWD\" TEXT," + // 5: isdspwd
                "\"FROM\" TEXT," + // 6: from
                "\"STATUS\" TEXT," + // 7: status
                "\"LANGUAGENEW\" TEXT," + // 8: languagenew
                "\"TITLETYPE\" TEXT," + // 9: titletype
                "\"FASTTYPE\" INTEGER NOT NULL );"); // 10: fasttype
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_PROGRAM\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodProgram entity) {
        // Wraps the raw SQLiteStatement so both overloads share the single binding routine below.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodProgram entity) {
        // Null fields are skipped below, so clearing first leaves them NULL rather than holding a
        // value bound by an earlier use of this statement.
        stmt.clearBindings();
        // The order here must match columns 2 to 10: texts[0] (sid) goes to index 2, and texts[8]
        // (titletype) goes to index 10.
        String[] texts = {entity.getSid(), entity.getName(), entity.getLogo(), entity.getLanguage(),
                entity.getIsdspwd(), entity.getFrom(), entity.getStatus(), entity.getLanguagenew(),
                entity.getTitletype()};
        // A null id stays unbound and is inserted as NULL into the INTEGER PRIMARY KEY
        // AUTOINCREMENT column, so SQLite assigns the row id.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // Index 11 is FASTTYPE, the last column; it is bound even when the value is 0.
        stmt.bindLong(11, entity.getFasttype());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Yields null only when _id is NULL in that row.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected VodProgram readEntity(Cursor cursor, int offset) {
        VodProgram entity = new VodProgram();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, VodProgram entity, int offset) {
        // Each field is read at offset plus its ordinal. With offset 0, for example, the name
        // comes from column 2 and fasttype from column 10.
        entity.setId(readKey(cursor, offset));
        entity.setSid(text(cursor, offset + 1));
        entity.setName(text(cursor, offset + 2));
        entity.setLogo(text(cursor, offset + 3));
        entity.setLanguage(text(cursor, offset + 4));
        entity.setIsdspwd(text(cursor, offset + 5));
        entity.setFrom(text(cursor, offset + 6));
        entity.setStatus(text(cursor, offset + 7));
        entity.setLanguagenew(text(cursor, offset + 8));
        entity.setTitletype(text(cursor, offset + 9));
        entity.setFasttype(cursor.getInt(offset + 10));
    }

    /**
     * SQL NULL is mapped to a Java null, and any other column to its text.
     */
    private static String text(Cursor cursor, int column) {
        return cursor.isNull(column) ? null : cursor.getString(column);
    }

    @Override
    protected final Long updateKeyAfterInsert(VodProgram entity, long rowId) {
        // Stores the assigned row id in the entity, so later updates and deletes on the same
        // object find its row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(VodProgram entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(VodProgram entity) {
        // An entity without an id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
