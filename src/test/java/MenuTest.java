import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The main menu and the screens it opens that return to it: Settings, Help, About; and Exit. */
public class MenuTest {
    @Test
    public void arrowKeysMoveOverTheItemsAndFireOpensEach() throws Exception {
        Emulator.menu();
        // Without a saved game Continue is hidden, so LEFT stays on New Game.
        Emulator.key(Emulator.LEFT);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(StoryScreen.class);
        // SOFT_RIGHT on the story returns to the menu without starting a game.
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(GameCanvas2.class);
        // New Game, down to Help, right to About.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(AboutCanvas.class);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(GameCanvas2.class);
        // About, down to Hall of Fame.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(GameEngine.class);
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(GameCanvas2.class);
        // Hall of Fame, up to About, up to Settings; right stops at the last column.
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(AboutCanvas2.class);
    }

    @Test
    public void touchOnAnIconOpensThatItem() throws Exception {
        Emulator.menu();
        // Help is the first icon of the second row: x 28, y 184, 64 pixels square.
        Emulator.touch(60, 216);
        Emulator.waitFor(HelpCanvas.class);
    }

    @Test
    public void settingsSavesTheChoicesAppliesThemAndReturns() throws Exception {
        HittiteBricks midlet = Emulator.menu();
        boolean music = midlet.muzikdurumu, vibration = midlet.titresimdurumu, glitter = midlet.pariltidurumu;
        boolean leaves = midlet.yaprakdurumu, clouds = midlet.bulutdurumu;
        // Settings is right of New Game.
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(AboutCanvas2.class);
        // These moves toggle only vibration and leaves, as the asserts below check; FIRE saves and
        // returns.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.LEFT);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(GameCanvas2.class);
        assertEquals(music, midlet.muzikdurumu);
        assertEquals(!vibration, midlet.titresimdurumu);
        assertEquals(glitter, midlet.pariltidurumu);
        assertEquals(!leaves, midlet.yaprakdurumu);
        assertEquals(clouds, midlet.bulutdurumu);
        // Each setting is stored as 0 when on and 1 when off, in the order music, vibration,
        // glitter, leaves, clouds; with all on before, the record is 01010.
        String digits = "" + (music ? 0 : 1) + (vibration ? 1 : 0) + (glitter ? 0 : 1) + (leaves ? 1 : 0) + (clouds ? 0 : 1);
        assertEquals(digits, Emulator.record("Secenekler", 1));
    }

    @Test
    public void helpScrollsAndFireReturns() throws Exception {
        Emulator.menu();
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        HelpCanvas help = Emulator.waitFor(HelpCanvas.class);
        Emulator.painted();
        Emulator.key(Emulator.DOWN);
        assertEquals(1, Emulator.getInt(help, "scrollIndex"));
        // Scrolled to the bottom, the last line stays the last one shown when the screen grows.
        for (int i = 0; i < 30; i++) {
            Emulator.key(Emulator.DOWN);
        }
        try {
            Emulator.resize(360, 800);
            // At the bottom, first row shown plus rows shown equals the 45 lines of the help text.
            assertEquals(45, Emulator.getInt(help, "scrollIndex") + Emulator.getInt(help, "visibleRows"));
        } finally {
            // Back to 360x640 for the later tests in this JVM.
            Emulator.resize(360, 640);
        }
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(GameCanvas2.class);
    }

    @Test
    public void aboutReturnsOnAnyKeyOrTouch() throws Exception {
        Emulator.menu();
        // About is the second icon of the second row.
        Emulator.touch(180, 216);
        Emulator.waitFor(AboutCanvas.class);
        // UP, not FIRE, shows that any key returns.
        Emulator.key(Emulator.UP);
        Emulator.waitFor(GameCanvas2.class);
        Emulator.touch(180, 216);
        Emulator.waitFor(AboutCanvas.class);
        // A touch away from every icon returns as well.
        Emulator.touch(20, 20);
        Emulator.waitFor(GameCanvas2.class);
    }

    @Test
    public void exitItemStopsTheMusicAndEndsTheMidlet() throws Exception {
        HittiteBricks midlet = Emulator.menu();
        // New Game, down to Help, right twice to Exit.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        ended(midlet);
    }

    @Test
    public void rightSoftKeyInTheMenuEndsTheMidlet() throws Exception {
        HittiteBricks midlet = Emulator.menu();
        Emulator.key(Emulator.SOFT_RIGHT);
        ended(midlet);
    }

    @Test
    public void exitEndsTheMidletWhenTheMusicCannotPlay() throws Exception {
        // Hidden before menu() so the menu starts without its music; restored in finally for the
        // later tests in this JVM.
        Emulator.hide("sesler/muzikmenu.mid", true);
        try {
            HittiteBricks midlet = Emulator.menu();
            Emulator.key(Emulator.SOFT_RIGHT);
            Emulator.ended(midlet);
        } finally {
            Emulator.hide("sesler/muzikmenu.mid", false);
        }
    }

    private static void ended(HittiteBricks midlet) throws Exception {
        Emulator.ended(midlet);
        // Ending clears both the music flag and the player.
        assertFalse(midlet.muzikdurumu);
        assertNull(midlet.muzikcalar);
    }
}
