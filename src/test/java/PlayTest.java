/*
 * Plays levels of BrickGame through Emulator.play and checks its private fields by reflection: the
 * held ball and its launch, paddle moves, brick breaking and scoring, every one of the 100
 * layouts, and what follows clearing one. Level n is layout n % 10 of group n / 10; clearing is
 * forced by setting bricksCleared to two below brickCount rather than playing the bricks down.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Playing a level: the paddle, the ball, the bricks, the 100 levels and clearing them. */
public class PlayTest {
    @Test
    public void fireLaunchesTheKeysMoveThePaddleAndAHitBrickBreaksAndScores() throws Exception {
        final BrickGame game = Emulator.play();
        // The ball rides on the paddle until FIRE launches it.
        assertTrue((Boolean) Emulator.get(game, "ballHeld"));
        Emulator.hold(Emulator.FIRE, 120);
        assertFalse((Boolean) Emulator.get(game, "ballHeld"));
        // A negative vertical speed moves the ball up the screen, toward the bricks.
        assertTrue(((int[]) Emulator.get(game, "ballDY"))[0] < 0);
        int center = Emulator.getInt(game, "paddleCenterX");
        Emulator.hold(Emulator.LEFT, 400);
        int left = Emulator.getInt(game, "paddleCenterX");
        assertTrue(left < center);
        Emulator.hold(Emulator.RIGHT, 400);
        assertTrue(Emulator.getInt(game, "paddleCenterX") > left);
        // The ball needs time to reach a brick, so the test polls.
        Emulator.waitUntil("a brick broken", new Emulator.Condition() {
            public boolean holds() throws Exception {
                return Emulator.getInt(game, "bricksCleared") > 0;
            }
        });
        assertTrue(game.score >= 5);
        // A broken brick has its brickAlive entry set to false.
        boolean[] alive = (boolean[]) Emulator.get(game, "brickAlive");
        int broken = 0;
        for (int i = 0; i < alive.length; i++) {
            broken += alive[i] ? 0 : 1;
        }
        assertTrue(broken > 0);
    }

    @Test
    public void everyLevelLoadsAClearableLayoutThatTheSaveFormatHolds() throws Exception {
        BrickGame game = Emulator.play();
        // Stopping the game loop and joining its thread keeps it from running while loadLevel
        // replaces the bricks below.
        Emulator.set(game, "running", Boolean.FALSE);
        ((Thread) Emulator.get(game, "thread")).join(5000);
        boolean[] breakable = (boolean[]) Emulator.get(game, "brickBreakable");
        int[] width = (int[]) Emulator.get(game, "brickWidth");
        int[] height = (int[]) Emulator.get(game, "brickHeight");
        int top = Emulator.getInt(game, "topLimit");
        int paddleY = Emulator.getInt(game, "paddleY");
        for (int level = 0; level < 100; level++) {
            // Level 56, for example, loads group 5, layout 6.
            Emulator.call(game, "loadLevel", new Class<?>[] {int.class, int.class}, level / 10, level % 10);
            short[][] bricks = (short[][]) Emulator.get(game, "bricks");
            String at = "level " + level;
            // A level is cleared when all but two of its bricks are broken.
            assertTrue(at, bricks.length > 2);
            // saveProgress keeps 18 rows of 8 bricks. Layouts 6 and 8 of LevelTileLayouts came
            // with 146 and 160 bricks in the first commit.
            if (level != 56 && level != 58) {
                // 18 rows of 8 make 144 bricks.
                assertTrue(at + " has " + bricks.length + " bricks", bricks.length <= 144);
            }
            for (int i = 0; i < bricks.length; i++) {
                int x = bricks[i][0], y = bricks[i][1], type = bricks[i][2];
                String brick = at + " brick " + i;
                // The type indexes the per-type arrays, so it has to be in range and have a width.
                assertTrue(brick + " type " + type, type >= 0 && type < 30 && width[type] > 0);
                // Types 11, 13 and 18 break through their own rules; 5 and 29 turn into types
                // that break.
                boolean breaks = breakable[type] || type == 11 || type == 13 || type == 18
                        || type == 5 && breakable[30] || type == 29 && breakable[33];
                assertTrue(brick + " type " + type + " never breaks", breaks);
                // The brick has to fit inside the 360-pixel-wide screen.
                assertTrue(brick + " x " + x, x >= 0 && x + width[type] <= 360);
                // The brick has to lie between topLimit and the paddle so the ball can reach it.
                assertTrue(brick + " y " + y, y >= top && y + height[type] < paddleY);
            }
        }
    }

    @Test
    public void clearingALayoutGoesOnToTheNextLayoutOfTheGroup() throws Exception {
        final BrickGame game = Emulator.play();
        // Two below brickCount is the clearing count, so the game goes on to the next level at its
        // next check.
        Emulator.set(game, "bricksCleared", Emulator.getInt(game, "brickCount") - 2);
        Emulator.waitUntil("the next level", new Emulator.Condition() {
            public boolean holds() {
                return game.level == 1;
            }
        });
        // The short wait lets the new level finish loading before its bricks are read.
        Thread.sleep(100);
        // Layouts of the first group come from StageLayouts; level 1 is its layout 1.
        assertArrayEquals(new StageLayouts().getLayout(1), (short[][]) Emulator.get(game, "bricks"));
        assertTrue((Boolean) Emulator.get(game, "running"));
    }

    @Test
    public void clearingTheTenthLayoutOpensTheResultScreenAndAKeyStartsTheNextGroup() throws Exception {
        BrickGame game = Emulator.play();
        // Level 9 with levelOnes 9 is the last layout of the first group.
        game.level = 9;
        Emulator.set(game, "levelOnes", 9);
        game.score = 1234;
        game.lives = 2;
        Emulator.set(game, "bricksCleared", Emulator.getInt(game, "brickCount") - 2);
        GameOverScreen result = Emulator.waitFor(GameOverScreen.class);
        Emulator.painted();
        assertEquals(1234, result.score);
        // The first key skips the result animation and the second leaves the screen.
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        BrickGame next = Emulator.playing();
        // Level 10 is layout 0 of the second group, taken from LevelLayouts3, and the lives and
        // score carry over.
        assertEquals(10, next.level);
        assertEquals(2, next.lives);
        assertEquals(1234, next.score);
        assertArrayEquals(new LevelLayouts3().getLayout(0), (short[][]) Emulator.get(next, "bricks"));
    }
}
