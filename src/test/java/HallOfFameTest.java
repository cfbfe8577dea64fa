/*
 * Drives the Hall of Fame screen, a GameEngine, through the menu: downloading records from a
 * server reached through the HTTP proxy, a download that fails, scrolling by touch, and a missing
 * background image. Each test but the last opens the screen through openHallOfFame, which waits
 * for a paint so the layout and the list are known before the first key. The downloaded records
 * end up both in the list the screen shows and in the "Rekorlar" store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/** Hall of Fame: the records of "Rekorlar", downloaded from the score server. */
public class HallOfFameTest {
    private static final String SERVER = "http://www.scoreserver.example/products/hibr/";

    @Test
    public void downloadShowsTheServerRecordsRankedAndStoresThem() throws Exception {
        // Every HTTP request of this JVM, the game's and Emulator.http's alike, now goes through
        // the proxy to the server started here.
        Emulator.serve();
        Emulator.http(SERVER + "getusername.php?uid=USERONE1");
        Emulator.http(SERVER + "getusername.php?uid=USERTWO2");
        // Each record sent is 9 characters, so "ABC100250DEF100900" holds two; the stored rows
        // below put the 8-character uid in front, giving the 17-character records HighScoreLoader
        // writes.
        Emulator.http(SERVER + "sendrecords.php?records=ABC100250DEF100900&uid=USERONE1");
        Emulator.http(SERVER + "sendrecords.php?records=GHI100500&uid=USERTWO2");
        final GameEngine hall = openHallOfFame();
        // The left soft key starts the download.
        Emulator.key(Emulator.SOFT_LEFT);
        // The list changes only after the download and HighScoreLoader have run, so the test polls
        // instead of reading it at once.
        Emulator.waitUntil("the records shown", new Emulator.Condition() {
            public boolean holds() {
                return GameEngine.getIlanlarList(hall)[0].equals(" 1.USERONE1....000900");
            }
        });
        // The three records are ranked by score over both uids: 900, then 500, then 250.
        assertEquals(" 2.USERTWO2....000500", GameEngine.getIlanlarList(hall)[1]);
        assertEquals(" 3.USERONE1....000250", GameEngine.getIlanlarList(hall)[2]);
        // Slots past the downloaded records hold eleven spaces and 000000, so the row shows a
        // blank name.
        assertEquals(" 4.        ....000000", GameEngine.getIlanlarList(hall)[3]);
        assertEquals("USERONE1DEF100900", Emulator.record("Rekorlar", 1));
        assertEquals("USERTWO2GHI100500", Emulator.record("Rekorlar", 2));
        assertEquals("USERONE1ABC100250", Emulator.record("Rekorlar", 3));
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(GameCanvas2.class);
    }

    @Test
    public void withTheServerDownTheListStaysAsItWas() throws Exception {
        // Nothing listens on a port that was free a moment ago, so the download fails.
        Emulator.proxy(Emulator.freePort());
        GameEngine hall = openHallOfFame();
        String[] before = GameEngine.getIlanlarList(hall).clone();
        Emulator.key(Emulator.SOFT_LEFT);
        // The condition holds once no live thread is named exactly "Timer".
        Emulator.waitUntil("the download given up", new Emulator.Condition() {
            public boolean holds() {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getName().equals("Timer")) {
                        return false;
                    }
                }
                return true;
            }
        });
        // HighScoreLoader returns without touching the store or the list when the download is null
        // or shorter than one record.
        assertArrayEquals(before, GameEngine.getIlanlarList(hall));
        assertEquals(hall, Emulator.current());
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(GameCanvas2.class);
    }

    @Test
    public void aTouchOnTheScrollBackArrowScrollsBack() throws Exception {
        GameEngine hall = openHallOfFame();
        try {
            // 360x400 shows 10 of the 20 rows; the arrows sit 10 pixels either side of x 180.
            Emulator.resize(360, 400);
            Emulator.key(Emulator.DOWN);
            // Touches on either side of x 180 move listeOffset: after DOWN and a touch at 185 it
            // is 1, and a touch at 150 brings it back to 0.
            Emulator.touch(185, 390);
            assertEquals(1, Emulator.getInt(hall, "listeOffset"));
            Emulator.touch(150, 390);
            assertEquals(0, Emulator.getInt(hall, "listeOffset"));
        } finally {
            // Tests of a class share one JVM, so the default size is restored even when an
            // assertion fails.
            Emulator.resize(360, 640);
        }
    }

    @Test
    public void aMissingImageShowsTheErrorAlert() throws Exception {
        // The image path is set before the screen opens, so opening it fails and an Alert is shown
        // instead of the list.
        Emulator.menu().arkaplanresmi = "/resimler/none.png";
        selectHallOfFame();
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(Alert.class);
    }

    private static GameEngine openHallOfFame() throws Exception {
        Emulator.menu();
        selectHallOfFame();
        Emulator.key(Emulator.FIRE);
        GameEngine hall = Emulator.waitFor(GameEngine.class);
        Emulator.painted();
        return hall;
    }

    private static void selectHallOfFame() throws Exception {
        // New Game, down to Help, down to Scores, right to Hall of Fame.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.RIGHT);
    }
}
