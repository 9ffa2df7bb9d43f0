/*
 * Defines greenDAO schema version 1 with four entity tables. The static helpers create or drop
 * every table. The constructor registers each DAO class so the base class builds a config for it,
 * and newSession passes those configs to a DaoSession. OpenHelper ties this to Android's database
 * open lifecycle, so callers open the database through it, wrap it in a DaoMaster, then ask for
 * sessions.
 */
package dao;

import android.content.Context;

import com.android.evpadv5.db.DramaViewInfoDao;
import com.android.evpadv5.db.Model_historyDao;
import com.android.evpadv5.db.UploadShareDao;
import com.android.evpadv5.db.VodProgramDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The schema: MODEL_HISTORY, DRAMA_VIEW_INFO, UPLOAD_SHARE and VOD_PROGRAM.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false, as onCreate passes it, creating a table that already exists fails
     * instead of being skipped.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        Model_historyDao.createTable(db, ifNotExists);
        DramaViewInfoDao.createTable(db, ifNotExists);
        UploadShareDao.createTable(db, ifNotExists);
        VodProgramDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true, as onUpgrade passes it, a table that is missing doesn't stop the drop of
     * the others.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        Model_historyDao.dropTable(db, ifExists);
        DramaViewInfoDao.dropTable(db, ifExists);
        UploadShareDao.dropTable(db, ifExists);
        VodProgramDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up a config for each of these four classes, so a DAO added there also
        // has to be registered here.
        registerDaoClass(Model_historyDao.class);
        registerDaoClass(DramaViewInfoDao.class);
        registerDaoClass(UploadShareDao.class);
        registerDaoClass(VodProgramDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities for the session, so loading the same key again
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open; a newer schema drops and recreates them. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any schema version change discards every stored row before the tables are recreated.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
