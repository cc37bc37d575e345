/*
 * Parses an SRT text with SubtitleParser, looks up the text shown at given times, and round-trips
 * the entries through JSON.
 */
package com.valderen.adutech.ruiplay.vodplayer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubtitleParserTest {

    /**
     * The middle cue has x where its number belongs and is expected to be dropped; the last cue
     * starts at 1 h 2 min 3.456 s, which is 3723456 ms.
     */
    private static final String SRT = "1\n00:00:01,000 --> 00:00:02,500\nHello\n\n"
            + "x\n00:00:03,000 --> 00:00:04,000\nskipped: no number\n\n"
            + "2\n01:02:03,456 --> 01:02:05,000\nTwo\n\nlines\n";

    @Test
    public void parsesSrtAndRoundTripsThroughJson() {
        List<SubtitleEntry> entries = SubtitleParser.parseSrt(SRT);
        assertEquals(2, entries.size());
        assertEquals(3723456L, entries.get(1).getStartTime());
        // The end time is inclusive: Hello still shows at 2500 ms and nothing shows at 2501.
        assertEquals("Hello", SubtitleParser.getSubtitleAtPosition(entries, 2500));
        assertNull(SubtitleParser.getSubtitleAtPosition(entries, 2501));

        List<SubtitleEntry> back = SubtitleParser.jsonToEntries(SubtitleParser.entriesToJson(entries));
        assertEquals(2, back.size());
        assertEquals("Two", back.get(1).getContent());
    }
}
