/*
 * Ends runs in two ways, by losing the last ball or through the in-game exit prompt, and follows
 * the result screen to the high score table kept in the "Skorlar" store. Tests write the five
 * records of that store themselves and compare them, as whole strings, after the run. A score
 * ranked among the five asks for a three-character name, typed with the arrow keys, and is
 * inserted in rank order.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** After a run: the result screen, the in-game exit, and the high scores. */
public class ResultTest {
    /**
     * A nine-character empty record: three spaces for the name, then six zeros.
     */
    private static final String BLANK = "   000000";

    @Test
    public void theLastLifeLostShowsTheResultAndTheSecondKeyOpensTheHighScores() throws Exception {
        BrickGame game = Emulator.play();
        // With one life left, the next ball lost ends the run.
        game.lives = 1;
        // The ball goes straight up and comes back to the middle, where the paddle no longer is.
        Emulator.hold(Emulator.FIRE, 120);
        Emulator.hold(Emulator.LEFT, 1500);
        GameOverScreen result = Emulator.waitFor(GameOverScreen.class);
        Emulator.painted();
        assertEquals(game.score, result.score);
        // The result screen is given the game's lives and level as they stood when the run ended.
        assertEquals(0, Emulator.getInt(result, "lives"));
        assertEquals(0, Emulator.getInt(result, "level"));
        // The first key skips the rest of the animation, the second leaves.
        assertTrue(Emulator.getInt(result, "frameCount") < GameOverScreen.getFrameLimit(result));
        Emulator.key(Emulator.FIRE);
        assertTrue(Emulator.getInt(result, "frameCount") >= GameOverScreen.getFrameLimit(result));
        // After the first key the result screen stays current; only the second key leaves it.
        assertTrue(Emulator.current() instanceof GameOverScreen);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(HighScoreCanvas.class);
    }

    @Test
    public void rightSoftKeyAsksToExitAndLeftSoftKeyEndsTheRun() throws Exception {
        BrickGame game = Emulator.play();
        // The first right soft key opens the exit prompt (state 1) and a second closes it (state
        // 0, in play).
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(1, Emulator.getInt(game, "state"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, Emulator.getInt(game, "state"));
        Emulator.key(Emulator.SOFT_RIGHT);
        // With the prompt open, the left soft key confirms and ends the run.
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(GameOverScreen.class);
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(HighScoreCanvas.class);
    }

    @Test
    public void aTopFiveScoreAsksForANameAndSavesItInRankOrder() throws Exception {
        // A score of 200 falls between 300 and 100, so it ranks second.
        HighScoreCanvas scores = afterARunScoring(200, "AAA100300", "BBB100100", BLANK, BLANK, BLANK);
        assertTrue((Boolean) Emulator.get(scores, "nameEntry"));
        // B, then C in the second slot, then back over the first slot to the third: A wraps to 9.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.LEFT);
        Emulator.key(Emulator.LEFT);
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.FIRE);
        Emulator.painted();
        // The new record, with the typed name and the score of 200, sits second, and the ones
        // below it move down one slot.
        assertArrayEquals(new String[] {"AAA100300", "BC9100200", "BBB100100", BLANK, BLANK}, skorlar());
        assertTrue((Boolean) Emulator.get(scores, "scoresDone"));
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(GameCanvas2.class);
    }

    @Test
    public void aScoreBelowTheTopFiveShowsTheTableWithoutANameEntry() throws Exception {
        String[] table = {"AAA100500", "BBB100400", "CCC100300", "DDD100200", "EEE100100"};
        // A score of 50 ranks below all five, so no name is asked for and the table stays as
        // written.
        HighScoreCanvas scores = afterARunScoring(50, table);
        assertFalse((Boolean) Emulator.get(scores, "nameEntry"));
        assertTrue((Boolean) Emulator.get(scores, "scoresDone"));
        assertArrayEquals(table, skorlar());
        // Any key leaves the table.
        Emulator.key(Emulator.UP);
        Emulator.waitFor(GameCanvas2.class);
    }

    @Test
    public void theScoresItemShowsTheTableAndAKeyReturnsToTheMenu() throws Exception {
        Emulator.menu();
        // The records are written after the menu opens and before the Scores item is chosen, so
        // the table shows them.
        Emulator.records("Skorlar", "AAA100300", BLANK, BLANK, BLANK, BLANK);
        // New Game, down to Help, down to Scores.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        HighScoreCanvas scores = Emulator.waitFor(HighScoreCanvas.class);
        Emulator.painted();
        assertTrue((Boolean) Emulator.get(scores, "scoresDone"));
        assertFalse((Boolean) Emulator.get(scores, "nameEntry"));
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(GameCanvas2.class);
    }

    /** Plays a run that ends through the in-game exit with the given score, up to the high scores. */
    private static HighScoreCanvas afterARunScoring(int score, String... table) throws Exception {
        BrickGame game = Emulator.play();
        // The records are written before the run ends, so the high score screen sees this table.
        Emulator.records("Skorlar", table);
        game.score = score;
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(GameOverScreen.class);
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        HighScoreCanvas scores = Emulator.waitFor(HighScoreCanvas.class);
        Emulator.painted();
        return scores;
    }

    /**
     * Reads records 1 to 5 of "Skorlar", in rank order.
     */
    private static String[] skorlar() throws Exception {
        String[] records = new String[5];
        for (int i = 0; i < 5; i++) {
            records[i] = Emulator.record("Skorlar", i + 1);
        }
        return records;
    }
}
