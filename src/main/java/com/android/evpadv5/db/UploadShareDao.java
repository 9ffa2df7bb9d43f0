/*
 * Maps UploadShare objects, a 29-column record of counters, byte totals, speeds, address strings
 * and video identifiers, to rows of the UPLOAD_SHARE SQLite table through the greenDAO base class.
 * Properties sets the column order, which createTable, both bindValues overloads and both
 * readEntity overloads must follow. Bind position is ordinal + 1 and cursor index is offset +
 * ordinal. Twenty-one columns are Java primitives in NOT NULL columns, always bound and read
 * without a null check; only _id and the seven text columns can be NULL. The _id key is left null
 * before insert and filled by updateKeyAfterInsert with SQLite's row id.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ev.player.model.UploadShare;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPLOAD_SHARE".
*/
public class UploadShareDao extends AbstractDao<UploadShare, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "UPLOAD_SHARE";

    /**
     * Properties of entity UploadShare.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the _id key and the only nullable non-text column; every later ordinal n is
         * bound at position n + 1 and read at offset + n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 to 5 and 8 to 11 are int fields stored as INTEGER NOT NULL, so none can be
         * null.
         */
        public final static Property DhtStarted = new Property(1, int.class, "dhtStarted", false, "DHT_STARTED");
        public final static Property TotalDownloadConnectionCount = new Property(2, int.class, "totalDownloadConnectionCount", false, "TOTAL_DOWNLOAD_CONNECTION_COUNT");
        public final static Property DownloadCount = new Property(3, int.class, "downloadCount", false, "DOWNLOAD_COUNT");
        public final static Property TotalDownloadSpeed = new Property(4, int.class, "totalDownloadSpeed", false, "TOTAL_DOWNLOAD_SPEED");
        public final static Property TotalUploadSpeed = new Property(5, int.class, "totalUploadSpeed", false, "TOTAL_UPLOAD_SPEED");
        /**
         * Ordinals 6 and 7 are long, unlike the int counts around them, so byte totals beyond int
         * range are kept.
         */
        public final static Property TotalDownloadedByteCount = new Property(6, long.class, "totalDownloadedByteCount", false, "TOTAL_DOWNLOADED_BYTE_COUNT");
        public final static Property TotalUploadedByteCount = new Property(7, long.class, "totalUploadedByteCount", false, "TOTAL_UPLOADED_BYTE_COUNT");
        public final static Property PeersNum = new Property(8, int.class, "peersNum", false, "PEERS_NUM");
        public final static Property DhtConnectedNodeNum = new Property(9, int.class, "dhtConnectedNodeNum", false, "DHT_CONNECTED_NODE_NUM");
        public final static Property DhtCachedNodeNum = new Property(10, int.class, "dhtCachedNodeNum", false, "DHT_CACHED_NODE_NUM");
        public final static Property DhtTorrentNum = new Property(11, int.class, "dhtTorrentNum", false, "DHT_TORRENT_NUM");
        /**
         * A nullable String, bound only when non-null, so streamId, videoName, peersIp, p2spIp,
         * udpIp, fileHash and episode can all be NULL in the table.
         */
        public final static Property StreamId = new Property(12, String.class, "streamId", false, "STREAM_ID");
        public final static Property VideoStatus = new Property(13, int.class, "videoStatus", false, "VIDEO_STATUS");
        public final static Property VideoName = new Property(14, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property VideoTotalDownloadedByte = new Property(15, long.class, "videoTotalDownloadedByte", false, "VIDEO_TOTAL_DOWNLOADED_BYTE");
        public final static Property VideoTotalUploadedByte = new Property(16, long.class, "videoTotalUploadedByte", false, "VIDEO_TOTAL_UPLOADED_BYTE");
        public final static Property PeersTotalDownloadedByte = new Property(17, long.class, "peersTotalDownloadedByte", false, "PEERS_TOTAL_DOWNLOADED_BYTE");
        public final static Property PeersTotalUploadedByte = new Property(18, long.class, "peersTotalUploadedByte", false, "PEERS_TOTAL_UPLOADED_BYTE");
        public final static Property PeersIp = new Property(19, String.class, "peersIp", false, "PEERS_IP");
        /**
         * P2sp is a long, unlike its address partner P2spIp, which is text.
         */
        public final static Property P2sp = new Property(20, long.class, "p2sp", false, "P2SP");
        public final static Property P2spIp = new Property(21, String.class, "p2spIp", false, "P2SP_IP");
        public final static Property UdpTotalDownloadedByte = new Property(22, long.class, "udpTotalDownloadedByte", false, "UDP_TOTAL_DOWNLOADED_BYTE");
        public final static Property UdpTotalUploadedByte = new Property(23, long.class, "udpTotalUploadedByte", false, "UDP_TOTAL_UPLOADED_BYTE");
        public final static Property UdpIp = new Property(24, String.class, "udpIp", false, "UDP_IP");
        public final static Property FileHash = new Property(25, String.class, "fileHash", false, "FILE_HASH");
        /**
         * Videoid and Season are int here, stored as INTEGER NOT NULL; only Episode is text among
         * the three.
         */
        public final static Property Videoid = new Property(26, int.class, "videoid", false, "VIDEOID");
        public final static Property Season = new Property(27, int.class, "season", false, "SEASON");
        public final static Property Episode = new Property(28, String.class, "episode", false, "EPISODE");
    }


    /**
     * The config carries table metadata; the session links this DAO to the others using the same
     * database.
     */
    public UploadShareDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS "UPLOAD_SHARE" (...), which leaves an
        // existing table untouched; false makes SQLite fail when it exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must equal the ordinals, because bindValues fills INSERT parameters by
        // position; swapping two lines would store values in the wrong columns.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_SHARE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DHT_STARTED\" INTEGER NOT NULL ," + // 1: dhtStarted
                "\"TOTAL_DOWNLOAD_CONNECTION_COUNT\" INTEGER NOT NULL ," + // 2: totalDownloadConnectionCount
                "\"DOWNLOAD_COUNT\" INTEGER NOT NULL ," + // 3: downloadCount
                "\"TOTAL_DOWNLOAD_SPEED\" INTEGER NOT NULL ," + // 4: totalDownloadSpeed
                "\"TOTAL_UPLOAD_SPEED\" INTEGER NOT NULL ," + // 5: totalUploadSpeed
                "\"TOTAL_DOWNLOADED_BYTE_COUNT\" INTEGER NOT NULL ," + // 6: totalDownloadedByteCount
                "\"TOTAL_UPLOADED_BYTE_COUNT\" INTEGER NOT NULL ," + // 7: totalUploadedByteCount
                "\"PEERS_NUM\" INTEGER NOT NULL ," + // 8: peersNum
                "\"DHT_CONNECTED_NODE_NUM\" INTEGER NOT NULL ," + // 9: dhtConnectedNodeNum
                "\"DHT_CACHED_NODE_NUM\" INTEGER NOT NULL ," + // 10: dhtCachedNodeNum
                "\"DHT_TORRENT_NUM\" INTEGER NOT NULL ," + // 11: dhtTorrentNum
                "\"STREAM_ID\" TEXT," + // 12: streamId
                "\"VIDEO_STATUS\" INTEGER NOT NULL ," + // 13: videoStatus
                "\"VIDEO_NAME\" TEXT," + // 14: videoName
                "\"VIDEO_TOTAL_DOWNLOADED_BYTE\" INTEGER NOT NULL ," + // 15: videoTotalDownloadedByte
                "\"VIDEO_TOTAL_UPLOADED_BYTE\" INTEGER NOT NULL ," + // 16: videoTotalUploadedByte
                "\"PEERS_TOTAL_DOWNLOADED_BYTE\" INTEGER NOT NULL ," + // 17: peersTotalDownloadedByte
                "\"PEERS_TOTAL_UPLOADED_BYTE\" INTEGER NOT NULL ," + // 18: peersTotalUploadedByte
                "\"PEERS_IP\" TEXT," + // 19: peersIp
                "\"P2SP\" INTEGER NOT NULL ," + // 20: p2sp
                "\"P2SP_IP\" TEXT," + // 21: p2spIp
                "\"UDP_TOTAL_DOWNLOADED_BYTE\" INTEGER NOT NULL ," + // 22: udpTotalDownloadedByte
                "\"UDP_TOTAL_UPLOADED_BYTE\" INTEGER NOT NULL ," + // 23: udpTotalUploadedByte
                "\"UDP_IP\" TEXT," + // 24: udpIp
                "\"FILE_HASH\" TEXT," + // 25: fileHash
                "\"VIDEOID\" INTEGER NOT NULL ," + // 26: videoid
                "\"SEASON\" INTEGER NOT NULL ," + // 27: season
                "\"EPISODE\" TEXT);"); // 28: episode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes the DROP fail on a missing table; all stored rows are discarded
        // either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_SHARE\"";
        db.execSQL(sql);
    }

    /**
     * Binds all 29 parameters for Android's SQLiteStatement; the DatabaseStatement overload below
     * must keep the same positions, for example streamId at 13 and episode at 29.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UploadShare entity) {
        // The statement is reused, so bindings are cleared first; a nullable string skipped below
        // then stays NULL rather than inheriting the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite assigns the next AUTOINCREMENT value
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Int fields are widened to long for bindLong; all primitive fields are bound on every
        // call because their columns are NOT NULL.
        stmt.bindLong(2, entity.getDhtStarted());
        stmt.bindLong(3, entity.getTotalDownloadConnectionCount());
        stmt.bindLong(4, entity.getDownloadCount());
        stmt.bindLong(5, entity.getTotalDownloadSpeed());
        stmt.bindLong(6, entity.getTotalUploadSpeed());
        // Long byte totals are bound directly with no narrowing.
        stmt.bindLong(7, entity.getTotalDownloadedByteCount());
        stmt.bindLong(8, entity.getTotalUploadedByteCount());
        stmt.bindLong(9, entity.getPeersNum());
        stmt.bindLong(10, entity.getDhtConnectedNodeNum());
        stmt.bindLong(11, entity.getDhtCachedNodeNum());
        stmt.bindLong(12, entity.getDhtTorrentNum());
 
        String streamId = entity.getStreamId();
        // Each text field from here on is bound only when non-null; ordinal 12 lands at position
        // 13, one past its ordinal.
        if (streamId != null) {
            stmt.bindString(13, streamId);
        }
        // Bound unconditionally because videoStatus is a primitive int in a NOT NULL column.
        stmt.bindLong(14, entity.getVideoStatus());
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(15, videoName);
        }
        // Positions 16 to 19 hold the four long byte totals for ordinals 15 to 18 in that order.
        stmt.bindLong(16, entity.getVideoTotalDownloadedByte());
        stmt.bindLong(17, entity.getVideoTotalUploadedByte());
        stmt.bindLong(18, entity.getPeersTotalDownloadedByte());
        stmt.bindLong(19, entity.getPeersTotalUploadedByte());
 
        String peersIp = entity.getPeersIp();
        if (peersIp != null) {
            stmt.bindString(20, peersIp);
        }
        // p2sp is a long bound at position 21, between two text columns that may be skipped when
        // null.
        stmt.bindLong(21, entity.getP2sp());
 
        String p2spIp = entity.getP2spIp();
        if (p2spIp != null) {
            stmt.bindString(22, p2spIp);
        }
        stmt.bindLong(23, entity.getUdpTotalDownloadedByte());
        stmt.bindLong(24, entity.getUdpTotalUploadedByte());
 
        String udpIp = entity.getUdpIp();
        if (udpIp != null) {
            stmt.bindString(25, udpIp);
        }
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(26, fileHash);
        }
        // Videoid and season are ints bound at positions 27 and 28; an entity that never set them
        // stores the Java default 0.
        stmt.bindLong(27, entity.getVideoid());
        stmt.bindLong(28, entity.getSeason());
 
        String episode = entity.getEpisode();
        // Episode is the last parameter, position 29 for ordinal 28; when null it stays NULL from
        // clearBindings.
        if (episode != null) {
            stmt.bindString(29, episode);
        }
    }

    /**
     * Same 29 bindings as the overload above, through greenDAO's database-neutral statement type.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, UploadShare entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDhtStarted());
        stmt.bindLong(3, entity.getTotalDownloadConnectionCount());
        stmt.bindLong(4, entity.getDownloadCount());
        stmt.bindLong(5, entity.getTotalDownloadSpeed());
        stmt.bindLong(6, entity.getTotalUploadSpeed());
        stmt.bindLong(7, entity.getTotalDownloadedByteCount());
        stmt.bindLong(8, entity.getTotalUploadedByteCount());
        stmt.bindLong(9, entity.getPeersNum());
        stmt.bindLong(10, entity.getDhtConnectedNodeNum());
        stmt.bindLong(11, entity.getDhtCachedNodeNum());
        stmt.bindLong(12, entity.getDhtTorrentNum());
 
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.bindString(13, streamId);
        }
        stmt.bindLong(14, entity.getVideoStatus());
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(15, videoName);
        }
        stmt.bindLong(16, entity.getVideoTotalDownloadedByte());
        stmt.bindLong(17, entity.getVideoTotalUploadedByte());
        stmt.bindLong(18, entity.getPeersTotalDownloadedByte());
        stmt.bindLong(19, entity.getPeersTotalUploadedByte());
 
        String peersIp = entity.getPeersIp();
        if (peersIp != null) {
            stmt.bindString(20, peersIp);
        }
        stmt.bindLong(21, entity.getP2sp());
 
        String p2spIp = entity.getP2spIp();
        if (p2spIp != null) {
            stmt.bindString(22, p2spIp);
        }
        stmt.bindLong(23, entity.getUdpTotalDownloadedByte());
        stmt.bindLong(24, entity.getUdpTotalUploadedByte());
 
        String udpIp = entity.getUdpIp();
        if (udpIp != null) {
            stmt.bindString(25, udpIp);
        }
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(26, fileHash);
        }
        stmt.bindLong(27, entity.getVideoid());
        stmt.bindLong(28, entity.getSeason());
 
        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(29, episode);
        }
    }

    /**
     * Null-safe: returns null for a null entity as well as for one without an id.
     */
    @Override
    public Long getKey(UploadShare entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads only _id at the entity's first cursor index so the key is known before the object is
     * built.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        int columnIndex = offset + 0;
        return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    /**
     * Builds a new entity from the current row; offset is the index of its first column, so with
     * offset 8 streamId (ordinal 12) is read from index 20.
     */
    @Override
    public UploadShare readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order, which mirrors the ordinals;
        // only the id and the seven text columns are wrapped in isNull, the primitives are read
        // directly because their columns are NOT NULL.
        UploadShare entity = new UploadShare(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // dhtStarted
            cursor.getInt(offset + 2), // totalDownloadConnectionCount
            cursor.getInt(offset + 3), // downloadCount
            cursor.getInt(offset + 4), // totalDownloadSpeed
            cursor.getInt(offset + 5), // totalUploadSpeed
            cursor.getLong(offset + 6), // totalDownloadedByteCount
            cursor.getLong(offset + 7), // totalUploadedByteCount
            cursor.getInt(offset + 8), // peersNum
            cursor.getInt(offset + 9), // dhtConnectedNodeNum
            cursor.getInt(offset + 10), // dhtCachedNodeNum
            cursor.getInt(offset + 11), // dhtTorrentNum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // streamId
            cursor.getInt(offset + 13), // videoStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoName
            cursor.getLong(offset + 15), // videoTotalDownloadedByte
            cursor.getLong(offset + 16), // videoTotalUploadedByte
            cursor.getLong(offset + 17), // peersTotalDownloadedByte
            cursor.getLong(offset + 18), // peersTotalUploadedByte
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // peersIp
            cursor.getLong(offset + 20), // p2sp
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // p2spIp
            cursor.getLong(offset + 22), // udpTotalDownloadedByte
            cursor.getLong(offset + 23), // udpTotalUploadedByte
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // udpIp
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // fileHash
            cursor.getInt(offset + 26), // videoid
            cursor.getInt(offset + 27), // season
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // episode
        );
        return entity;
    }
    
    /**
     * Refreshes an existing instance through setters, reading the same positions as the
     * constructor-based overload; every field is overwritten, none kept.
     */
    @Override
    public void readEntity(Cursor cursor, UploadShare entity, int offset) {
        // A NULL _id becomes a null key, as for an unsaved entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDhtStarted(cursor.getInt(offset + 1));
        entity.setTotalDownloadConnectionCount(cursor.getInt(offset + 2));
        entity.setDownloadCount(cursor.getInt(offset + 3));
        entity.setTotalDownloadSpeed(cursor.getInt(offset + 4));
        entity.setTotalUploadSpeed(cursor.getInt(offset + 5));
        // Ordinals 6 and 7 use getLong to match their long fields; the neighbouring counts use
        // getInt.
        entity.setTotalDownloadedByteCount(cursor.getLong(offset + 6));
        entity.setTotalUploadedByteCount(cursor.getLong(offset + 7));
        entity.setPeersNum(cursor.getInt(offset + 8));
        entity.setDhtConnectedNodeNum(cursor.getInt(offset + 9));
        entity.setDhtCachedNodeNum(cursor.getInt(offset + 10));
        entity.setDhtTorrentNum(cursor.getInt(offset + 11));
        entity.setStreamId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideoStatus(cursor.getInt(offset + 13));
        entity.setVideoName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVideoTotalDownloadedByte(cursor.getLong(offset + 15));
        entity.setVideoTotalUploadedByte(cursor.getLong(offset + 16));
        entity.setPeersTotalDownloadedByte(cursor.getLong(offset + 17));
        entity.setPeersTotalUploadedByte(cursor.getLong(offset + 18));
        // Each nullable text column maps SQL NULL to Java null instead of calling getString
        // unguarded.
        entity.setPeersIp(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setP2sp(cursor.getLong(offset + 20));
        entity.setP2spIp(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUdpTotalDownloadedByte(cursor.getLong(offset + 22));
        entity.setUdpTotalUploadedByte(cursor.getLong(offset + 23));
        entity.setUdpIp(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFileHash(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Videoid and season come back through getInt, which round-trips because only int values
        // are bound for them.
        entity.setVideoid(cursor.getInt(offset + 26));
        entity.setSeason(cursor.getInt(offset + 27));
        // Ordinal 28 is the last column this entity occupies; a joined row's next entity starts at
        // offset + 29.
        entity.setEpisode(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    /**
     * Dereferences the entity, so unlike getKey it needs a non-null argument; false means the
     * entity has not been inserted.
     */
    @Override
    public boolean hasKey(UploadShare entity) {
        return entity.getId() != null;
    }

    /**
     * True lets the base class reuse an existing instance and refill it through the three-argument
     * readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * _id is an INTEGER PRIMARY KEY, so SQLite's row id after insert is the new key; if 41 was the
     * highest id ever used, the entity receives 42 and 42 is returned.
     */
    @Override
    public final Long updateKeyAfterInsert(UploadShare entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
}
