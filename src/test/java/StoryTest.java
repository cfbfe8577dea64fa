/*
 * Starts a new game from the menu, checks that the story's head lines reveal one at a time on the
 * first page, then starts play with fire. A second test leaves the story with the right soft key
 * and expects the menu and no game screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** New Game: the story pages reveal line by line, then the game starts at level 1. */
public class StoryTest {
    @Test
    public void headLinesAppearOneByOneAndFireStartsTheGame() throws Exception {
        Emulator.menu();
        Emulator.key(Emulator.FIRE);
        final StoryScreen story = Emulator.waitFor(StoryScreen.class);
        // No head line is shown on entry; the later counts are polled because lines appear over
        // time, not per key.
        assertEquals(0, StoryScreen.getHeadShown(story));
        Emulator.waitUntil("the first head line", new Emulator.Condition() {
            public boolean holds() {
                return StoryScreen.getHeadShown(story) == 1;
            }
        });
        // The first page is still open after one line has appeared.
        assertEquals(0, StoryScreen.getPageIndex(story));
        Emulator.waitUntil("the second head line", new Emulator.Condition() {
            public boolean holds() {
                return StoryScreen.getHeadShown(story) == 2;
            }
        });
        Emulator.key(Emulator.FIRE);
        BrickGame game = Emulator.playing();
        // Level is counted from zero, so 0 is the first level.
        assertEquals(0, game.level);
        assertTrue((Boolean) Emulator.get(game, "running"));
    }

    @Test
    public void rightSoftKeyReturnsToTheMenu() throws Exception {
        HittiteBricks midlet = Emulator.menu();
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(StoryScreen.class);
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(GameCanvas2.class);
        // Leaving the story clears the game screen, so no game is kept behind the menu.
        assertEquals(null, midlet.gameScreen);
    }
}
