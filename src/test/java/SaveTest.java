/*
 * Saves a game with the left soft key in play, which writes the "DurdurulanOyun" store and the
 * "DurdurmaVerileri0" to "DurdurmaVerileri19" stores and returns to the menu. Continue is shown
 * only when the saved game is complete, and firstIndex is 0 when the menu offers it and 1 when it
 * does not. assertResumed compares the level, score, lives, layout and broken bricks of the saved
 * game with those of the resumed one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

/** Save and continue: the left soft key in play saves the game; Continue resumes it. */
public class SaveTest {
    @Test
    public void continueResumesTheSameLevelBricksScoreAndLives() throws Exception {
        final BrickGame game = Emulator.play();
        // The ball breaks a brick, then falls past the paddle, which has moved away: a life lost.
        Emulator.hold(Emulator.FIRE, 120);
        Emulator.hold(Emulator.LEFT, 1500);
        // The save is made only after the life has been lost and the loss has been fully handled,
        // so lifeLost has to be false again.
        Emulator.waitUntil("a life lost", new Emulator.Condition() {
            public boolean holds() throws Exception {
                return game.lives == 2 && !(Boolean) Emulator.get(game, "lifeLost");
            }
        });
        GameCanvas2 menu = saveAndLeave();
        // A firstIndex of 0 means Continue is the first item shown.
        assertEquals(0, Emulator.getInt(menu, "firstIndex"));
        // From New Game, left to Continue.
        Emulator.key(Emulator.LEFT);
        Emulator.key(Emulator.FIRE);
        assertResumed(game, Emulator.playing());
    }

    @Test
    public void aSavedGameCanBeContinuedAfterExitAndANewStart() throws Exception {
        final BrickGame game = Emulator.play();
        Emulator.hold(Emulator.FIRE, 120);
        Emulator.waitUntil("a brick broken", new Emulator.Condition() {
            public boolean holds() {
                return game.score > 0;
            }
        });
        saveAndLeave();
        // The MIDlet is kept so the test can tell when Exit has ended it.
        HittiteBricks midlet = Emulator.midlet();
        // New Game, down to About, right to Exit.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        Emulator.ended(midlet);
        // The record read here is what tells the menu a saved game exists.
        assertEquals("1", Emulator.record("DurdurulanOyun", 1));
        assertTrue(Emulator.record("DurdurmaVerileri0", 1).startsWith("000"));
        assertEquals(64, Emulator.record("DurdurmaVerileri19", 1).length());
        // menu() starts the MIDlet again on the same record stores, so the saved game has to come
        // back from them.
        Emulator.menu();
        assertEquals(0, Emulator.getInt(Emulator.current(), "firstIndex"));
        Emulator.key(Emulator.LEFT);
        Emulator.key(Emulator.FIRE);
        assertResumed(game, Emulator.playing());
    }

    @Test
    public void aSavedGameThatLacksAPartIsNotOffered() throws Exception {
        Emulator.menu();
        // The store says a saved game exists, but the loop below deletes each of its part stores
        // and ignores any that are already missing.
        Emulator.records("DurdurulanOyun", "1");
        for (int j = 0; j < 20; j++) {
            try {
                RecordStore.deleteRecordStore("DurdurmaVerileri" + j);
            } catch (RecordStoreNotFoundException e) {
            }
        }
        // The MIDlet is started again so the menu checks the stores anew.
        Emulator.menu();
        // A firstIndex of 1 means Continue is hidden and the menu starts at New Game.
        assertEquals(1, Emulator.getInt(Emulator.current(), "firstIndex"));
    }

    private static GameCanvas2 saveAndLeave() throws Exception {
        Emulator.key(Emulator.SOFT_LEFT);
        GameCanvas2 menu = Emulator.waitFor(GameCanvas2.class);
        Emulator.painted();
        return menu;
    }

    /**
     * The arrays are compared element by element, so the resumed level has the same bricks, each
     * one broken or standing as it was when the game was saved.
     */
    private static void assertResumed(BrickGame saved, BrickGame resumed) throws Exception {
        assertEquals(saved.level, resumed.level);
        assertEquals(saved.score, resumed.score);
        assertEquals(saved.lives, resumed.lives);
        assertArrayEquals((short[][]) Emulator.get(saved, "bricks"), (short[][]) Emulator.get(resumed, "bricks"));
        assertArrayEquals((boolean[]) Emulator.get(saved, "brickAlive"), (boolean[]) Emulator.get(resumed, "brickAlive"));
    }
}
