/*
 * Wraps one greenDAO session over drama.db, opened writable on the application context. It offers
 * generic load, insert, update and delete, plus lookups by sid or stream id for history,
 * favourites and torrent view records. getInstance keeps a single instance and rebuilds it only
 * when a different application context arrives. The static aliases and the inner History view all
 * lead to that instance. Detail JSON goes to DbUtil's text cache rather than to these tables.
 */
package app.db;

import android.content.Context;

import cn.tordarel.utils.common.DbUtil;

import com.android.evpadv5.db.DramaViewInfoDao;
import com.android.evpadv5.db.Model_historyDao;
import com.android.evpadv5.db.VodProgramDao;
import com.ev.player.model.DramaViewInfo;
import com.ev.player.model.Model_history;
import com.ev.player.model.VideoDetails;
import com.ev.player.model.VodProgram;

import dao.DaoMaster;
import dao.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.List;

/**
 * The app's greenDAO database: watch history (Model_history, one row per sid), VOD favourites
 * (VodProgram), torrent view records (DramaViewInfo) and upload statistics (UploadShare). The
 * screens reach it under several names; all hand out the one instance.
 */
public class DramaDatabase {
    /**
     * Read and replaced only inside the class-locked getInstance.
     */
    private static DramaDatabase instance;

    private final Context context;
    private final DaoSession session;

    private DramaDatabase(Context context) {
        this.context = context;
        // IdentityScopeType.None means greenDAO keeps no entity cache: every query builds new
        // objects, and two loads of one row are not the same instance.
        session = new DaoMaster(new DaoMaster.OpenHelper(context, "drama.db").getWritableDb())
                .newSession(IdentityScopeType.None);
    }

    public static synchronized DramaDatabase getInstance(Context context) {
        // Only the application context is kept, so a passed Activity isn't held. A different
        // application context opens a new session over the same file.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DramaDatabase(app);
        }
        return instance;
    }

    /**
     * Aliases of getInstance under the names the screens use; each returns the same object.
     */
    public static DramaDatabase getDatabase(Context context) { return getInstance(context); }
    public static DramaDatabase getHistoryStore(Context context) { return getInstance(context); }
    public static DramaDatabase getCollectStore(Context context) { return getInstance(context); }
    public static DramaDatabase favorites(Context context) { return getInstance(context); }
    public static DramaDatabase getVodDb(Context context) { return getInstance(context); }
    public static DramaDatabase getVodDao(Context context) { return getInstance(context); }
    public static DramaDatabase getDramaDao(Context context) { return getInstance(context); }
    public static DramaDatabase details(Context context) { return getInstance(context); }

    /**
     * Each call makes a new, stateless History view bound to the current instance.
     */
    public static History history(Context context) { return getInstance(context).new History(); }
    public static History getHistoryDb(Context context) { return history(context); }

    /**
     * The class must be an entity registered with the session; otherwise greenDAO throws.
     */
    public <T> List<T> queryAll(Class<T> type) {
        return session.loadAll(type);
    }

    public <T> void deleteAll(Class<T> type) {
        session.deleteAll(type);
    }

    /**
     * Returns the row id greenDAO assigns to the new row.
     */
    public <T> long insert(T entity) {
        return session.insert(entity);
    }

    public <T> void update(T entity) {
        session.update(entity);
    }

    /** History, most recently watched first. */
    public List<Model_history> queryHistory() {
        // Rows come back with the newest UpdateTime first; rows updated at 300 and 100 return as
        // 300, then 100.
        return session.queryBuilder(Model_history.class)
                .orderDesc(Model_historyDao.Properties.UpdateTime).list();
    }

    public List<Model_history> getHistoryList() { return queryHistory(); }

    public Model_history findHistory(String sid) {
        // The sid is matched against Subcatid. limit(1) keeps the first match, and null comes back
        // when there is none.
        List<Model_history> rows = session.queryBuilder(Model_history.class)
                .where(Model_historyDao.Properties.Subcatid.eq(sid)).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void deleteHistory(String sid) {
        // The delete runs as SQL only; with no identity scope there are no cached entities to
        // detach.
        session.queryBuilder(Model_history.class)
                .where(Model_historyDao.Properties.Subcatid.eq(sid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteDrama(String sid) { deleteHistory(sid); }

    public VodProgram findBySid(String sid) {
        // The first favourite with this sid, or null when there is none.
        List<VodProgram> rows = session.queryBuilder(VodProgram.class)
                .where(VodProgramDao.Properties.Sid.eq(sid)).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public VodProgram getProgram(String sid) { return findBySid(sid); }
    public VodProgram findVod(String sid) { return findBySid(sid); }

    public void add(VodProgram program) {
        // No check for an existing row with the same sid, so adding twice gives two rows;
        // deleteById removes all of them.
        session.insert(program);
    }

    public void addProgram(VodProgram program) { add(program); }
    public void insertVod(VodProgram program) { add(program); }

    /** Deletes a favourite by its row id. */
    public void delete(Long id) {
        // The key is the row id, not the sid; an unknown id deletes nothing.
        session.getVodProgramDao().deleteByKey(id);
    }

    /** Deletes the favourites of a sid. */
    public void deleteById(String sid) {
        session.queryBuilder(VodProgram.class)
                .where(VodProgramDao.Properties.Sid.eq(sid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteVod(String sid) { deleteById(sid); }

    /** The torrent view record of a P2P stream. */
    public DramaViewInfo findByStreamId(String streamId) {
        // Matched on StreamId; null when no record exists.
        List<DramaViewInfo> rows = session.queryBuilder(DramaViewInfo.class)
                .where(DramaViewInfoDao.Properties.StreamId.eq(streamId)).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Keeps a title's detail JSON in the JSON text cache, under its sid. */
    public void save(VideoDetails details) {
        // Written through DbUtil with "detail" and the sid, outside the greenDAO session.
        new DbUtil(context).SaveJsonTxt("detail", details.getSid(), details.getJson());
    }

    /** The history table as history(ctx) and getHistoryDb(ctx) hand it out. */
    public class History {
        /**
         * Forwards to the outer instance. queryAll here is unordered, unlike queryHistory.
         */
        public Model_history findBySid(String sid) { return findHistory(sid); }
        public List<Model_history> queryAll() { return DramaDatabase.this.queryAll(Model_history.class); }
        public void delete(String subcatid) { deleteHistory(subcatid); }
    }
}
