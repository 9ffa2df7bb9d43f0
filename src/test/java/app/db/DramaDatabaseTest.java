/*
 * Robolectric tests of the app's local stores: play history saved through PlayRecordManager into
 * DramaDatabase, VOD favourites, DbUtil's JSON cache and ProgramCache's live favourites. Some of
 * them rely on start-up work (the record interval, the DbUtil key) and poll until it has happened
 * before acting.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.database.Cursor;

import cache.ProgramCache;

import cn.tordarel.utils.common.DbUtil;

import com.live.palyer.model.Model_LiveProgram;
import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.google.gson.Gson;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.record.PlayRecordManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DramaDatabaseTest {

    /** What PlayerStartupTask's progress listener does with each saved position. */
    /** Saves progress the way the player does: through the record listener PlayerStartupTask sets. */
    public static void saveProgress(Context context, VodProgram program, String index, int position) throws InterruptedException {
        // Waits up to 200 × 20 ms = 4 s for a non-zero interval. Each turn idles the main looper
        // so work posted there during start-up can run.
        for (int i = 0; i < 200 && PlayRecordManager.getInterval() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The source carries the sid, the program as Gson JSON, the episode index as the playing
        // position and the program's from value as the play type.
        DataSource source = new DataSource();
        source.setSid(program.getSid());
        source.setJson(new Gson().toJson(program));
        source.setPlayingPos(index);
        source.setPlayType(program.getFrom());
        PlayRecordManager.save(source, position);
    }

    @Test
    public void savingProgressKeepsOneRowPerSidNewestFirst() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        saveProgress(app, new VodProgram("7", "Seven", null, "13", "0"), "1", 1000);
        // Short pauses keep the three saves apart in time, so their newest-first order is well
        // defined.
        Thread.sleep(5);
        saveProgress(app, new VodProgram("8", "Eight", null, "13", "0"), "0", 2000);
        Thread.sleep(5);
        saveProgress(app, new VodProgram("7", "Seven", null, "13", "0"), "2", 3000);

        List<Model_history> rows = DramaDatabase.getInstance(app).getHistoryList();
        // Sid 7 is saved twice and sid 8 once, which gives two rows. The later save of 7 is the
        // newest, so it comes first with index "2" and position 3000.
        assertEquals(2, rows.size());
        assertEquals("7", rows.get(0).getSubcatid());
        assertEquals("2", rows.get(0).getPlayIndex());
        assertEquals(3000, DramaDatabase.history(app).findBySid("7").getPlayPos());

        // Deleting by sid leaves only the row for sid 8.
        DramaDatabase.getHistoryDb(app).delete("7");
        assertNull(DramaDatabase.history(app).findBySid("7"));
        assertEquals(1, DramaDatabase.getHistoryDb(app).queryAll().size());
    }

    @Test
    public void favouriteIsAddedOnceFoundBySidAndRemovedByItsRowId() {
        Context app = RuntimeEnvironment.getApplication();
        VodProgram program = new VodProgram("42", "Answer", "logo", "13", "1");
        program.setLanguage("en");
        DramaDatabase.favorites(app).add(program);

        VodProgram saved = DramaDatabase.favorites(app).findBySid("42");
        assertEquals("Answer", saved.getName());
        assertEquals("1", saved.getFrom());
        assertEquals("en", saved.getLanguage());
        // Removal goes by the stored row's id, not by sid.
        DramaDatabase.favorites(app).delete(saved.getId());
        assertNull(DramaDatabase.favorites(app).findBySid("42"));
        // The VOD table is empty again afterwards, so add wrote exactly one row.
        assertEquals(0, DramaDatabase.getVodDb(app).queryAll(VodProgram.class).size());
    }

    @Test
    public void listCacheIsStoredEncryptedWithTheKeyAndReadBack() throws Exception {
        // the key NetworkInitTask derives at the start
        for (int i = 0; i < 200 && DbUtil.KEY.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The cache is written with DbUtil.KEY, which the loop above waited up to 4 s to be set.
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        String json = "{\"data\":[{\"id\":1,\"name\":\"News\"}]}";
        db.saveListCache(json);

        assertEquals(json, db.getListCache());
        try (Cursor c = db.getDb().rawQuery("select json from JsonList", null)) {
            c.moveToFirst();
            // The raw column differs from the JSON given, yet getListCache returned the original,
            // so the text is stored transformed and read back through the key.
            assertNotEquals(json, c.getString(0));
        }
        // Text saved under a name and an id is read back by the same pair.
        db.SaveJsonTxt("home", "1", "[1,2]");
        assertEquals("[1,2]", db.GetJsonTxt("home", "1"));
    }

    @Test
    public void liveFavouritesKeepOneEntryPerChannelInTheOrderLastAdded() {
        ProgramCache cache = new ProgramCache(RuntimeEnvironment.getApplication());
        Model_LiveProgram a = new Model_LiveProgram("a");
        Model_LiveProgram b = new Model_LiveProgram("b");
        cache.add(a);
        cache.add(b);
        // Adding "a" again moves it behind "b" rather than keeping two entries, so the order
        // becomes b, a.
        cache.add(a);
        assertEquals("b", cache.getAll().get(0).getId());
        assertEquals("a", cache.getPrograms().get(1).getId());
        cache.remove(b);
        // A new ProgramCache sees the removal, so adds and removes outlive the instance.
        List<Model_LiveProgram> left = new ProgramCache(RuntimeEnvironment.getApplication()).getAll();
        assertEquals(1, left.size());
        assertEquals("a", left.get(0).getId());
    }
}
