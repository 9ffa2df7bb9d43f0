package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Play times are milliseconds; a play of an hour or more shows hours, which don't wrap. */
public class TimeFormatterTest {

    @Test
    public void formatsPlayTimesByTheDurationsFormat() {
        assertEquals("%02d:%02d", TimeFormatter.getFormat(3599999));
        assertEquals("59:59", TimeFormatter.format(TimeFormatter.getFormat(3599999), 3599999));
        assertEquals("25:00:05", TimeFormatter.format(TimeFormatter.getFormat(90005000), 90005000));
        assertEquals("00:00", TimeFormatter.format("%02d:%02d", -5));
    }

    @Test
    public void diffMinutesCountsFromStartToEnd() {
        assertEquals(90, TimeFormatter.diffMinutes("20:30", "22:00"));
        assertEquals(-90, TimeFormatter.diffMinutes("22:00", "20:30"));
    }
}
