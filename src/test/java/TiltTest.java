import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Tilt control: the accelerometer's x reading past +-48 (hundredths of g) moves the paddle. */
public class TiltTest {
    @Test
    public void aTiltMovesThePaddleThatWayAndNoTiltLeavesIt() throws Exception {
        BrickGame game = Emulator.play();
        int start = Emulator.getInt(game, "paddleCenterX");
        // An x of 0.6 g is 60 hundredths, past +48; a positive x moves the paddle left.
        System.setProperty("sensor.acceleration", "0.6,0,0");
        Thread.sleep(600);
        int left = Emulator.getInt(game, "paddleCenterX");
        assertTrue(left < start);
        System.setProperty("sensor.acceleration", "-0.6,0,0");
        Thread.sleep(600);
        assertTrue(Emulator.getInt(game, "paddleCenterX") > left);
        // 0.4 is below the threshold, as is a tilt on the other axes.
        System.setProperty("sensor.acceleration", "0.4,0.9,0.9");
        // The first wait lets any move from the earlier tilt finish before the still position is
        // taken.
        Thread.sleep(400);
        int still = Emulator.getInt(game, "paddleCenterX");
        Thread.sleep(600);
        assertEquals(still, Emulator.getInt(game, "paddleCenterX"));
    }
}
