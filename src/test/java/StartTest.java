import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** The start: splash, the music prompt, then the main menu. */
public class StartTest {
    @Test
    public void fireAnswersYesAndTheMenuOpensWithMusic() throws Exception {
        HittiteBricks midlet = Emulator.start();
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(GameCanvas2.class);
        assertTrue(midlet.muzikdurumu);
        assertEquals(Player.STARTED, midlet.muzikcalar.getState());
    }

    @Test
    public void rightSoftKeyAnswersNoAndTheMenuOpensSilent() throws Exception {
        HittiteBricks midlet = Emulator.start();
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(GameCanvas2.class);
        assertFalse(midlet.muzikdurumu);
        assertNotEquals(Player.STARTED, midlet.muzikcalar.getState());
    }
}
