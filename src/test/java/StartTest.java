/*
 * Drives the MIDlet through the emulator from launch. Each test starts the game, answers the music
 * prompt with fire or the right soft key, then checks the music flag and the player state once the
 * menu canvas shows. The other tests hide the splash image to expect an error alert, or pause and
 * resume the MIDlet to check the player's lifecycle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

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
        // Any state other than STARTED passes, so the player may still exist without playing.
        assertNotEquals(Player.STARTED, midlet.muzikcalar.getState());
    }

    @Test
    public void aMissingSplashImageShowsTheErrorAlert() throws Exception {
        // The image is hidden for this test only and restored in the finally block, so a failed
        // wait cannot leave later tests without a splash.
        Emulator.hide("resimler/logo1.png", true);
        try {
            Emulator.launch();
            Emulator.waitFor(Alert.class);
        } finally {
            Emulator.hide("resimler/logo1.png", false);
        }
    }

    @Test
    public void aPauseClosesTheMusicPlayerAndTheResumeMakesANewOne() throws Exception {
        HittiteBricks midlet = Emulator.menu();
        // The old player is kept here because after the resume muzikcalar refers to another
        // player, and only this one can show CLOSED.
        Player player = midlet.muzikcalar;
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(Player.CLOSED, player.getState());
        MIDletBridge.getMIDletAccess().startApp();
        // The resume brings the music prompt back, and by then the new player is prefetched but
        // not yet started.
        Emulator.waitFor(MusicPromptCanvas.class);
        assertEquals(Player.PREFETCHED, midlet.muzikcalar.getState());
    }
}
