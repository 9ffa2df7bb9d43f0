/*
 * Builds clip lists through Gson and feeds them to ItemDatas.groupEpisodes with a group size of
 * 10. Each clip's title is its number from 1, and its name is that number as two digits, except
 * for one chosen clip whose name is left empty.
 */
package com.calvemex.android.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kk.taurus.playerbase.entity.ContentInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The episode row's groups of ten (ItemDatas.groupEpisodes). */
public class ItemDatasTest {

    /**
     * Clip titles are plain numbers and names are two-digit ("01"). For clips(21, "11"), clip 11
     * gets an empty name, so the second group's first name is blank.
     */
    private static List<ContentInfo.CliList> clips(int count, String blankAt) {
        List<String> json = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            String name = String.valueOf(i).equals(blankAt) ? "" : String.format("%02d", i);
            json.add("{\"title\":\"" + i + "\",\"name\":\"" + name + "\"}");
        }
        return new Gson().fromJson("[" + String.join(",", json) + "]", new TypeToken<List<ContentInfo.CliList>>() {
        }.getType());
    }

    @Test
    public void clipsAreGroupedByTenNamedByTheirFirstAndLastClip() {
        // 25 clips in groups of ten give groups of 10, 10 and 5. The first is titled by names 01
        // and 10, the last by 21 and 25, and the last holds five clips in its action list.
        List<EpisodesBean> groups = ItemDatas.groupEpisodes(clips(25, null), 10);
        assertEquals(3, groups.size());
        assertEquals("01-10", groups.get(0).getTitle());
        assertEquals("21-25", groups.get(2).getTitle());
        assertEquals(5, ((List<?>) groups.get(2).getAction()).size());
    }

    @Test
    public void aOneClipGroupHasOneNameAndABlankNameShowsAsUnknown() {
        // With 21 clips the third group holds only clip 21, so its title is that single name with
        // no range.
        List<EpisodesBean> groups = ItemDatas.groupEpisodes(clips(21, "11"), 10);
        assertEquals("未知-20", groups.get(1).getTitle());
        assertEquals("21", groups.get(2).getTitle());
    }
}
