/*
 * Checks how TorrentPlayController.chooseUrl picks a clip's URL and writes the clarity index it
 * settled on back into the DataSource. The clip's otherurl is a JSON array, held as a string, of
 * three clarity entries, and the first of them has an empty url. The static
 * MyApplication.isLoading switches chooseUrl to dlurl, so the @After hook resets it.
 */
package app.playback;

import static org.junit.Assert.assertEquals;

import com.calvemex.android.iptv.arb.film.MyApplication;
import com.google.gson.Gson;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the VOD page's controller picks an episode's URL: by clarity on the fast line, dlurl on the routine one. */
@RunWith(RobolectricTestRunner.class)
public class TorrentPlayControllerTest {

    /**
     * Gson keeps otherurl as a plain string; it lists 1080P, 720P and 480P at indexes 0 to 2.
     */
    private final ContentInfo.CliList clip = new Gson().fromJson("{\"title\":\"01\",\"url\":\"http://h/plain.mp4\","
            + "\"dlurl\":\"http://h/01.torrent\",\"otherurl\":\"[{\\\"title\\\":\\\"1080P\\\",\\\"url\\\":\\\"\\\"},"
            + "{\\\"title\\\":\\\"720P\\\",\\\"url\\\":\\\"http://h/720.mp4\\\"},{\\\"title\\\":\\\"480P\\\",\\\"url\\\":\\\"http://h/480.mp4\\\"}]\"}",
            ContentInfo.CliList.class);
    private final TorrentPlayController controller = new TorrentPlayController(null, RuntimeEnvironment.getApplication());

    @After
    public void fastLine() {
        MyApplication.isLoading = false;
    }

    private String choose(int clarity) {
        DataSource source = new DataSource();
        source.setPlayClarity(clarity);
        // Returns the chosen URL and the clarity left in the source, so each assertion checks
        // both.
        return controller.chooseUrl(clip, source) + " " + source.getPlayClarity();
    }

    @Test
    public void theFastLineTakesTheFirstPlayableClarityFromTheChosenOne() {
        // Index 0 has an empty url, so the choice moves on to index 1 (720P) and the source's
        // clarity becomes 1. Index 2 (480P) is playable as asked and stays 2.
        assertEquals("http://h/720.mp4 1", choose(0));
        assertEquals("http://h/480.mp4 2", choose(2));
    }

    @Test
    public void aClarityPastTheListOrTheRoutineLinePlaysTheDlurl() {
        // Index 3 lies past the three entries, so dlurl is used and the clarity stays 3. With
        // isLoading set, dlurl is used even for index 0.
        assertEquals("http://h/01.torrent 3", choose(3));
        MyApplication.isLoading = true;
        assertEquals("http://h/01.torrent 0", choose(0));
    }
}
