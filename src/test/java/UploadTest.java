/*
 * Tests the score upload against the local score server through the emulator's HTTP proxy. The
 * tests run in name order because the server keeps its users across tests: the first test claims
 * AAAAAAAA, so later tests see it taken. Two tests point the proxy at an unused port to force
 * connection failures.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Upload scores: from Scores, the right soft key; a user name, then the local scores are sent. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UploadTest {
    /**
     * Base of the URLs the game requests; the proxy routes them to the local server, so the host
     * itself is never contacted.
     */
    private static final String SERVER = "http://www.scoreserver.example/products/hibr/";
    /**
     * An empty score slot in the nine-character record form: a three-character name, then a
     * six-digit score.
     */
    private static final String BLANK = "   000000";

    @BeforeClass
    public static void serve() throws Exception {
        // One server is started for the whole class, so names registered by earlier tests remain.
        Emulator.serve();
    }

    // Runs first: the name is still to be chosen, and the one tried is taken.
    @Test
    public void a_aTakenNameStaysOnTheNameEntry() throws Exception {
        // The name is registered directly first, so the game's own request for it is answered as
        // taken.
        assertTrue(Emulator.http(SERVER + "getusername.php?uid=AAAAAAAA").startsWith("1|AAAAAAAA|"));
        final ScoreUploadCanvas upload = openUpload();
        Emulator.key(Emulator.FIRE);
        Emulator.waitUntil("the name refused", new Emulator.Condition() {
            public boolean holds() throws Exception {
                return "UID ALREADY TOKEN".equals(Emulator.get(upload, "errorMessage"));
            }
        });
        assertTrue(Emulator.current() == upload);
        assertTrue((Boolean) Emulator.get(upload, "needsUserName"));
    }

    @Test
    public void b_withTheServerDownTheNameRequestSaysSo() throws Exception {
        // Nothing listens on a free port, so every request fails with a connection error.
        Emulator.proxy(Emulator.freePort());
        try {
            final ScoreUploadCanvas upload = openUpload();
            Emulator.key(Emulator.FIRE);
            Emulator.waitUntil("the failure shown", new Emulator.Condition() {
                public boolean holds() throws Exception {
                    return "CONNECTION ERROR".equals(Emulator.get(upload, "errorMessage"));
                }
            });
            assertTrue((Boolean) Emulator.get(upload, "needsUserName"));
        } finally {
            // The proxy is pointed back at the server even if the wait fails, so later tests can
            // reach it.
            Emulator.serve();
        }
    }

    @Test
    public void c_aNewNameIsRegisteredAndTheScoresAreSent() throws Exception {
        openUpload();
        // Down moves the proposed name from AAAAAAAA, which is taken, to BAAAAAAA.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(HighScoreCanvas.class);
        assertEquals("BAAAAAAA", Emulator.record("KullaniciAdi", 1));
        assertTrue(Emulator.http(SERVER + "getusername.php?uid=BAAAAAAA").startsWith("0|"));
        // Highest score first, each entry as the 8-character user name, 3-letter name and 6-digit
        // score: BAAAAAAA+AAA+100300, then BAAAAAAA+BBB+100100. The three blank slots do not
        // appear.
        assertEquals("BAAAAAAAAAA100300BAAAAAAABBB100100", Emulator.http(SERVER + "getrecords.php?pid=100004"));
    }

    @Test
    public void d_withTheServerDownTheScoresAreNotShownAsSent() throws Exception {
        Emulator.proxy(Emulator.freePort());
        openScores();
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(Alert.class);
    }

    private static ScoreUploadCanvas openUpload() throws Exception {
        openScores();
        Emulator.key(Emulator.SOFT_RIGHT);
        ScoreUploadCanvas upload = Emulator.waitFor(ScoreUploadCanvas.class);
        Emulator.painted();
        return upload;
    }

    private static void openScores() throws Exception {
        Emulator.menu();
        // Two real scores and three blank slots are written to the score store before the scores
        // screen opens.
        Emulator.records("Skorlar", "AAA100300", "BBB100100", BLANK, BLANK, BLANK);
        // New Game, down to Help, down to Scores.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(HighScoreCanvas.class);
        Emulator.painted();
    }
}
