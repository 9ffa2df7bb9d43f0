/*
 * Builds one DAO per entity for a session. Each DAO gets its own copy of the master's config, with
 * an identity scope of the requested type, and is registered against its entity class so that
 * AbstractDaoSession's generic methods route to it. Only the history and VOD program DAOs are also
 * kept in fields with getters; the drama view and upload share DAOs are reachable only through the
 * entity-class registry.
 */
package dao;

import com.android.evpadv5.db.DramaViewInfoDao;
import com.android.evpadv5.db.Model_historyDao;
import com.android.evpadv5.db.UploadShareDao;
import com.android.evpadv5.db.VodProgramDao;
import com.ev.player.model.DramaViewInfo;
import com.ev.player.model.Model_history;
import com.ev.player.model.UploadShare;
import com.ev.player.model.VodProgram;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one DaoMaster schema, each registered for its entity class so the session's generic
 * calls (insert, loadAll, deleteAll, queryBuilder ...) find them.
 */
public class DaoSession extends AbstractDaoSession {

    private final Model_historyDao model_historyDao;
    private final VodProgramDao vodProgramDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        model_historyDao = new Model_historyDao(config(daoConfigMap, Model_historyDao.class, type), this);
        vodProgramDao = new VodProgramDao(config(daoConfigMap, VodProgramDao.class, type), this);
        registerDao(Model_history.class, model_historyDao);
        registerDao(VodProgram.class, vodProgramDao);
        registerDao(DramaViewInfo.class, new DramaViewInfoDao(config(daoConfigMap, DramaViewInfoDao.class, type), this));
        registerDao(UploadShare.class, new UploadShareDao(config(daoConfigMap, UploadShareDao.class, type), this));
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The master's config is cloned so that each session gets its own identity scope instead
        // of sharing cached entities with other sessions; map.get must find an entry, which
        // DaoMaster's registerDaoClass provides.
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public Model_historyDao getModel_historyDao() {
        return model_historyDao;
    }

    public VodProgramDao getVodProgramDao() {
        return vodProgramDao;
    }
}
