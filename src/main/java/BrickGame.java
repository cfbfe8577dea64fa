/*
 * Runs a brick-breaking game on a MIDP GameCanvas. One thread, started by startGame, loops about
 * every 40 ms: it moves fireballs and the falling bonus, runs the play tick of balls, paddle,
 * effects and collisions, then draws the loading bar, the rotate prompt or the play field and
 * flushes it. Key callbacks and touch change state or set bits in keysPressed, which the loop
 * reads along with getKeyStates and the accelerometer. loadImages must run before loadLevel, which
 * reads paddle widths. saveProgress packs the session into the game's toplamdurdurmaverisi
 * strings, loadLevel parses them back, and showGameOver hands off to the end screen.
 */
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Core in-game canvas: renders the play field, animates the balls, bricks and
 * effects, processes input (keys, touch and the accelerometer), and drives
 * the game/level state machine.
 */
public final class BrickGame extends GameCanvas implements Runnable {
    /**
     * The constructor and the loop read screen size, font metrics, setting flags, soft-key codes
     * and save strings from this object, so it must be fully set up before the constructor runs.
     */
    private HittiteBricks game;      /** Back-reference to the top-level MIDlet. */
    private Graphics graphics;     /** Graphics context. */
    /**
     * Created once in the constructor and started by startGame; showGameOver drops the reference.
     * A Java Thread can be started only once, so each instance supports a single startGame call.
     */
    private Thread thread;         /** Main game thread. */
    private Player music;   /** In-game music player. */
    private VolumeControl volumeControl;       /** Volume control for the in-game music player. */
    /**
     * Shared by bonus rolls, cloud placement, reward-particle velocities, sparkle colours and the
     * random transforms of the paddle effect; Math.abs of nextInt feeds the modulo uses.
     */
    private Random random;      /** Random-number source. */
    private Image groundImage;         /** Play-area background. */
    private Image backgroundImage;           /** Bottom strip of the background, drawn below the floor. */
    private Image scoreFont;          /** Status-bar number font. */
    private Image font;              /** Menu/label font. */
    private Image ballImage;           /** Ball sprite strip. */
    private Image meteorImage;            /** Meteor sprite used in the level-cleared sequence. */
    private Image cloudImage;                 /** Cloud sprite. */
    private Image sparkleImage;               /** Brick-break sparkle sprite sheet. */
    private Image grassImage;             /** Grass tile sprite. */
    private Image leavesImage;              /** Leaves sprite. */
    private Image ceilingImage;           /** Ceiling tile sprite. */
    private Image paddleEffectImage;          /** Effect drawn over the paddle when a life is lost. */
    private Image pelletImage;              /** Reward particle sprite. */
    private Image[] brickImages;            /** Brick sprite frames, one per brick type. */
    private Image[] bonusImages;             /** Bonus drop sprites. */
    private Image[] paddleImages;            /** Paddle sprites, one per paddle variant. */
    private Image[] fireballImages;            /** Fireball sprite frames. */
    /**
     * Cleared by showGameOver, by the left soft key and by hideNotify when exiting; the loop tests
     * it only at the top of each iteration, so the current frame always runs to its end.
     */
    private boolean running;         /** Game-thread running flag. */
    /**
     * While set, run skips both the update phases and the drawing; showNotify clears it again.
     */
    private boolean hidden;           /** Set when the canvas is backgrounded (hideNotify). */
    /**
     * Gates paddle input in the play tick. It is cleared on hide, at game over and when leaving,
     * and set again by showNotify.
     */
    private boolean updating;           /** Set while input moves the paddle. */
    private boolean exiting;          /** Set when leaving the game screen. */
    private boolean loadingLevel;           /** Set during asset/level loading. */
    private boolean bonusFalling;         /** Set while a bonus is falling toward the paddle. */
    private boolean burstActive;          /** Set while reward particles are in flight. */
    /**
     * Set by the locked-paddle bonus and at game over. Left and right input is ignored while it is
     * set, and the 150-tick expiry of paddle type 5 clears it.
     */
    private boolean levelEnding;           /** Set while paddle movement is locked. */
    private boolean shooting;     /** Set while the paddle can fire. */
    private boolean levelCleared;            /** Set when the player clears the level. */
    /**
     * One flag for all balls, unlike the per-ball ballCaught; while it is set, launchBall pins
     * every ball to the paddle and moveBalls skips them all.
     */
    private boolean ballHeld;              /** Set while the ball waits on the paddle to be launched. */
    private boolean showingLevelBanner;            /** Set while the "LEVEL n" banner is shown at level start. */
    private boolean clearing;             /** Set while the "WELL DONE!" banner runs. */
    private boolean lifeLost;       /** Set while the fade-out sequence triggered by a lost life runs. */
    /**
     * Parallel to bricks and rebuilt by loadLevel; the collision, fireball and meteor code only
     * ever tests and clears these entries, never removes bricks from the array.
     */
    private boolean[] brickAlive;   /** Per-brick alive/destroyed flags. */
    /**
     * A true entry is drawn. A fireball that hits a brick gets false and is parked at (0, 0) until
     * the next movement step removes it.
     */
    private boolean[] fallingGone;             /** Per-fireball visible flags. */
    /**
     * Derived in loadImages from which brick images exist, minus the types that have their own hit
     * handling in the collision loop.
     */
    private boolean[] brickBreakable;       /** Per-brick-type: true if a hit breaks the brick. */
    private boolean[] ballCaught;       /** Per-ball caught-by-paddle flags. */
    private boolean[] burstAlive;       /** Per-particle alive flags for the reward particles. */
    /**
     * showNotify only stops game.muzikcalar while this is set; hideNotify clears it on an
     * interruption so that the next show resumes play and music.
     */
    public boolean firstShow;           /** When set, showNotify does not resume the game. */
    public boolean needsLoad;        /** Set until first-time asset loading has been performed for the session. */
    public boolean gameOver;             /** Set once the game has ended. */
    private int brickTypeCount;               /** Number of distinct brick sprite types. */
    private int bonusTypeCount;             /** Number of distinct bonus types. */
    private int paddleTypeCount;       /** Number of distinct paddle variants. */
    private int fireFrameCount;            /** Fireball animation frame count. */
    private int fallingCount;              /** Number of active fireballs. */
    private int screenWidth;               /** Screen width. */
    private int screenHeight;               /** Screen height. */
    private int floorY;           /** Y coordinate of the floor. */
    /**
     * Holds the GameCanvas LEFT_PRESSED, RIGHT_PRESSED and FIRE_PRESSED bits, so touch input is
     * tested the same way as getKeyStates. The play tick ORs it with the polled states and then
     * zeroes it, so each touch event acts for one frame.
     */
    private int keysPressed;               /** Bitmask of key states set by touch input. */
    private int frameCounter;           /** Frame counter used to throttle periodic GC. */
    private int loadProgress;       /** Loading-bar progress. */
    private int paddleCenterX;         /** Paddle center X. */
    private int paddleY;                /** Paddle Y. */
    private int topY;  /** Paddle top; a falling bonus below topY - 20 can be caught. */
    private int paddleLeft;             /** Left edge of the paddle. */
    private int ballRadius;           /** Ball collision radius. */
    private int paddleSlack;    /** Extra pixels added to the paddle's collision width (left of paddleLeft). */
    private int savedVolume;  /** Original music volume, used for the volume fades. */
    private int gravity;         /** Base downward speed of the reward particles. */
    private int bonusX;           /** Falling bonus X. */
    private int bonusY;             /** Falling bonus Y. */
    private int bonusType;     /** Current bonus type (index into bonusImages). */
    private int bonusTicks;           /** Tick counter for the current bonus drop's two phases (rise/fall). */
    private int bonusDuration;  /** Number of ticks a bonus rises before it starts falling. */
    private int paddleType;  /** Current paddle variant (index into paddleImages). */
    /**
     * Saved in three digits and restored by loadLevel, so a resumed variant keeps the time it has
     * left.
     */
    private int paddleTicks;            /** Ticks elapsed since the current paddle variant was acquired; used to expire it back to normal. */
    private int maxFalling;              /** Maximum number of simultaneous fireballs. */
    private int cloudTick;              /** Cloud animation tick. */
    private int cloudCount;             /** Number of clouds. */
    private int sparkleCount;           /** Number of currently active sparkle particles. */
    private int maxSparkles;            /** Number of sparkle particle slots. */
    private int fadeTicks;              /** Tick counter of the life-lost sequence. */
    private int gameOverTicks;          /** Tick counter of the game-over sequence. */
    private int maxBalls;                /** Maximum number of balls that can exist simultaneously. */
    private int brickMargin;            /** Horizontal margin used when fireballs hit bricks. */
    /**
     * Reset to 0 by loadLevel and after a lost life, and counted only while ballHeld is set;
     * launchBall releases the ball on its own once this passes ballLaunchDelay.
     */
    private int ticks;                  /** Ticks the ball has been held on the paddle. */
    private int ballCount;              /** Number of balls in play. */
    private int burstCount;             /** Number of reward particles in the current burst. */
    private int maxBurst;               /** Maximum number of reward particles. */
    private int burstScore;             /** Score for catching a reward particle. */
    private int maxFlying;              /** Number of meteors in the level-cleared sequence. */
    private int pelletHeight;           /** Vertical reach of a meteor when it hits bricks. */
    /**
     * Raised by ball and fireball breaks but not by meteor kills; each play tick compares it with
     * brickCount - 2 to start the level-cleared sequence.
     */
    private int bricksCleared;          /** Number of bricks destroyed in the current level. */
    private int bonusHits;
    private int topLimit;               /** Y above which balls bounce back down. */
    private int levelTens;               /** Tens digit of the level. */
    private int levelOnes;               /** Units digit of the level (also the index into the selected level group's layouts). */
    private int levelBannerTicks;    /** Tick counter for the "LEVEL n" banner animation. */
    private int winTicks;            /** Tick counter for the "WELL DONE!" banner / level-cleared sequence. */
    private int specialBrickCount;             /** Number of special bricks in the current level. */
    private int brickCount;     /** Total number of bricks in the current level. */
    private int ballLaunchDelay;            /** Delay (in ticks) before a held ball is auto-launched. */
    /**
     * One counter for all type-18 bricks in a level, reset by loadLevel and saved in two digits,
     * so hits on different type-18 bricks add up together.
     */
    private int bricksSpecialHit; /** Hit counter for type-18 bricks; such a brick breaks after six hits. */
    /**
     * Refreshed at the start of every update frame; only element 0 is read, and values beyond plus
     * or minus 48 steer the paddle.
     */
    private int[] accel;      /** Latest accelerometer values. */
    private int[] labelX;            /** X coordinate of each soft-key menu label. */
    private int[] brickWidth;        /** Width per brick type. */
    private int[] brickHeight;       /** Height per brick type. */
    private int[] fallX;              /** Fireball X. */
    private int[] fallY;               /** Fireball Y. */
    private int[] fallFrame;       /** Fireball animation frame. */
    private int[] ballX;              /** Ball X's. */
    private int[] ballY;              /** Ball Y's. */
    private int[] ballDX;             /** Ball X velocity. */
    private int[] ballDY;              /** Ball Y velocity. */
    private int[] flyX;           /** Meteor X's for the level-cleared sequence. */
    private int[] flyY;              /** Meteor Y's. */
    private int[] flySpeed;            /** Meteor Y speed. */
    private int[] ballFrame;             /** Ball animation frames. */
    private int[] burstX;   /** Reward particle X's. */
    private int[] burstY;             /** Reward particle Y's. */
    private int[][] bounceTable;        /** Paddle bounce deflections — 5 impact segments across the paddle. */
    private int[][] cloudPos;            /** Cloud positions. */
    /**
     * Active particles fill slots 0 to sparkleCount - 1; an expired one is removed by shifting the
     * later slots down, which keeps that prefix dense.
     */
    private int[][] sparkles;                 /** Brick-break sparkle particles [x, y, age, colorIndex]. */
    /**
     * The direction is -1 or +1 when a particle spawns and becomes 0 once it reaches a screen
     * edge, which stops its sideways motion.
     */
    private int[][] burstVel; /** Reward particle velocities [dx, lift, direction]. */
    /**
     * Each entry is the anchor [x, y] of a tappable region; pointerPressed accepts taps from x - 8
     * to x + 51 and from y - 8 to y + 11. Index 0 is the left area and index 1 the right one.
     */
    private int[][] softKeyArea;   /** Clickable soft-key areas. */
    public int score;      /** Current score. */
    public int highScore;              /** Score carried to the end screen. */
    public int submittedScore;         /** Score offset by 100000 and clamped to six digits. */
    public int submittedHigh;          /** High score offset by 100000 and clamped to six digits. */
    /**
     * Capped at 9 on the bonus and type-21 paths, which keeps it within the single digit that both
     * the HUD and the save string reserve for it.
     */
    public int lives;          /** Remaining lives. */
    /**
     * Split into levelTens and levelOnes, which pick the layout group and the layout index in
     * loadLevel; the HUD and the banner show level + 1.
     */
    public int level;                /** Current level (0-based). */
    /**
     * Current game "screen": -1 loading, 0 playing,
     * 1 exit-confirm dialog, 2 rotate-prompt.
     */
    private short state;
    /**
     * Previous screen state, saved whenever the rotate-prompt is entered
     * so it can be restored when the device rotates back.
     */
    private short previousState;
    /**
     * -1 means no nudge is pending; see the vertical-path check at the end of the brick collision
     * loop.
     */
    private short[] ballHits;      /** Per-ball counter used to nudge a ball out of a straight vertical path. */
    /**
     * Comes from one of the layout classes in loadLevel. The type column indexes brickImages,
     * brickWidth, brickHeight and brickBreakable, and hits on types 5, 29, 31 and 32 rewrite it in
     * place.
     */
    private short[][] bricks;                /** Brick definitions: [x, y, typeIndex] entries. */
    private long lastFrameTime;      /** Last frame's timestamp (ms). */
    /**
     * Compared with the clock when FIRE is pressed, so a new fireball needs more than 500 ms since
     * the last one.
     */
    private long lastShotTime;              /** Time of the last fireball shot (to rate-limit firing). */
    /**
     * Each character's position selects a 14-pixel cell in scoreFont, so after the ten digits 'X'
     * is cell 10 and 'K' is cell 11.
     */
    private String charset;      /** Charset of the status-bar number font. */
    private String[] menuLabels;           /** Soft-key menu labels. */
    /**
     * Created in startGame; run calls getValues once per update frame, before any input is read.
     */
    private AccelerometerListener accelerometer;  /** Accelerometer reader; its first value tilts the paddle. */

    /**
     * Sets the gameplay constants and allocates every per-ball, per-fireball and per-particle
     * array at its maximum size, so later code only changes counts. Images and the level are
     * loaded later by the run loop.
     */
    public BrickGame(HittiteBricks game) {
        // With false, keyPressed callbacks keep arriving alongside getKeyStates polling; the
        // soft-key handling in keyPressed relies on those callbacks.
        super(false);

        /** Number of distinct brick sprite types. */
        this.brickTypeCount = 34;
        /** Number of distinct bonus types. */
        this.bonusTypeCount = 10;
        /** Number of distinct paddle variants. */
        this.paddleTypeCount = 6;
        /** Fireball animation frame count. */
        this.fireFrameCount = 4;

        this.fallingCount = 15;

        /** Paddle deflections, one per paddle segment from left to right. */
        this.bounceTable = new int[][] {{-7, -5}, {-5, -7}, {0, -8}, {5, -7}, {7, -5}};

        /** Soft-key menu labels. */
        this.menuLabels = new String[] {"MENU","EXIT"};

        this.game = game;
        this.graphics = this.getGraphics();
        this.thread = new Thread(this);
        this.random = new Random();
        this.running = false;
        this.hidden = false;
        this.updating = false;
        this.firstShow = false;
        this.keysPressed = 0;
        this.frameCounter = 0;
        this.paddleSlack = 14;
        // Half of paddleSlack, 14 / 2 = 7, which is also half the 14-pixel ball cell drawn in run.
        this.ballRadius = this.paddleSlack / 2;
        this.bonusX = -1;
        this.bonusY = -1;
        this.bonusType = -1;
        this.bonusTicks = 0;
        // A bonus rises 4 px on each of its first 4 ticks, 16 px in all, and then falls 8 px per
        // tick.
        this.bonusDuration = 4;
        this.paddleType = 0;
        this.paddleTicks = 0;
        this.fallingCount = 0;
        // These maxima set the lengths of the arrays below; ballFrame, ballHits and the save
        // format address balls 0 to 2 directly, so maxBalls has to be at least 3.
        this.maxFalling = 5;
        this.maxBalls = 3;
        this.topLimit = 18;
        this.cloudTick = 0;
        this.cloudCount = 10;
        this.cloudPos = new int[this.cloudCount][2];
        this.maxSparkles = 6; // 6 sparkle particle slots total.
        this.sparkleCount = 0; // Number of currently active sparkle particles.
        this.sparkles = new int[this.maxSparkles][4];
        this.score = 0;
        this.submittedScore = 0;
        this.highScore = 0;
        this.submittedHigh = 0;
        this.lives = 3;
        this.level = 0;
        // -1 marks the banner counter as idle; loadLevel sets it to 0 to start the banner.
        this.levelBannerTicks = -1;
        this.winTicks = 0;
        this.ballCaught = new boolean[this.maxBalls];
        for (int i = 0; i < this.ballCount; i++) {
            this.ballCaught[i] = false;
        }
        this.brickMargin = 2;
        this.maxFlying = 5;
        this.pelletHeight = 12;
        this.bonusHits = 0;
        // At the 40 ms frame pace this is about 8.9 seconds of holding before launchBall releases
        // the ball by itself.
        this.ballLaunchDelay = 222;
        // Starting from construction time means the first shot needs 500 ms to have passed since
        // the canvas was built.
        this.lastShotTime = System.currentTimeMillis();
        this.maxBurst = 5;
        // Reward-particle bursts reuse the same maxBurst slots; a type-11 brick fills all five,
        // and an ordinary breakable brick sets burstCount to 2.
        this.burstCount = 5;
        this.burstAlive = new boolean[this.maxBurst];
        this.burstX = new int[this.maxBurst];
        this.burstY = new int[this.maxBurst];
        this.burstVel = new int[this.maxBurst][3];
        this.burstActive = false;
        this.burstScore = 100;
        // Subtracted from each particle's lift to give its vertical step; see the particle update
        // in run.
        this.gravity = 10;
        this.fallX = new int[this.maxFalling];
        this.fallY = new int[this.maxFalling];
        this.fallFrame = new int[this.maxFalling];
        this.ballDX = new int[this.maxBalls];
        this.ballDY = new int[this.maxBalls];
        this.ballX = new int[this.maxBalls];
        this.ballY = new int[this.maxBalls];
        this.ballFrame = new int[this.maxBalls];
        this.ballFrame[0] = 0;
        this.ballFrame[1] = 0;
        this.ballFrame[2] = 0;
        this.ballHits = new short[this.maxBalls];
        // Balls start with no pending vertical-path nudge.
        this.ballHits[0] = -1;
        this.ballHits[1] = -1;
        this.ballHits[2] = -1;
        this.flyX = new int[this.maxFlying];
        this.flyY = new int[this.maxFlying];
        this.flySpeed = new int[this.maxFlying];
        this.lifeLost = false;
        this.fadeTicks = -1;
        this.gameOverTicks = -1;
        this.charset = "0123456789XK";
        // The loop starts in the loading screen; 100 frames of the loading bar run before the
        // assets and the level are loaded.
        this.state = -1;
        this.previousState = -1;
        this.loadProgress = 0;
        this.loadingLevel = false;
        this.fallingGone = new boolean[this.maxFalling];

        this.softKeyArea = new int[][] {new int[2], new int[2]};
        this.labelX = new int[2];
        // On a 240 by 320 screen the left area is anchored at (0, 300) and the right one at (180,
        // 300), so both sit on the bottom 20 pixels where the labels are drawn.
        this.softKeyArea[0][0] = 0;
        this.softKeyArea[0][1] = this.game.ekranyuksekligi - 20;
        this.softKeyArea[1][0] = this.game.ekrangenisligi - 60;
        this.softKeyArea[1][1] = this.game.ekranyuksekligi - 20;
        this.labelX[0] = 2;
        // Right-aligns "EXIT" 2 px from the edge: for a 240-wide screen and 8-px glyphs it starts
        // at 240 - 2 - 4 * 8 = 206.
        this.labelX[1] = this.game.ekrangenisligi - 2 - this.menuLabels[1].length() * this.game.font2genisligi;
    }

    /**
     * Call once, after the game's screen-size fields are set: it derives the play-field geometry,
     * flags a fresh session for loading and starts the thread, which begins in the loading state.
     */
    public final void startGame() {
        this.lastFrameTime = System.currentTimeMillis();
        // Clears the game's references to the story and end screens so those objects can be
        // collected once nothing else holds them.
        if (this.game.storyScreen != null) {
            this.game.storyScreen = null;
        }
        if (this.game.gameOverScreen != null) {
            this.game.gameOverScreen = null;
        }
        this.screenWidth = this.game.ekrangenisligi;
        this.screenHeight = this.game.ekranyuksekligi;
        // The host replaces the canvas buffer when full-screen mode or the size changes, so the
        // Graphics taken in the constructor is taken again for the current buffer.
        this.graphics = this.getGraphics();
        this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // For a 320-px-high screen this gives floorY 276, paddleY 266 and topY 258; sizeChanged
        // repeats the same three formulas after a rotation.
        this.floorY = this.screenHeight - 44;
        this.paddleY = this.floorY - 10;
        this.topY = this.paddleY - 8;
        this.paddleCenterX = this.screenWidth / 2;
        // Level 23 gives levelOnes 3 and levelTens 2, so loadLevel uses group 2 and its layout 3.
        this.levelOnes = this.level % 10;
        this.levelTens = (this.level - this.levelOnes) / 10;
        this.loadingLevel = true;
        this.running = true;
        this.game.yenioyunbasladi = true;
        this.game.oyunoynaniyor = true;
        this.updating = true;
        // Makes the end of the loading bar call loadImages for this session.
        this.needsLoad = true;
        this.accelerometer = new AccelerometerListener();
        this.thread.start();
    }

    /**
     * Each iteration is one frame. When not hidden, states 0 to 2 move fireballs and the bonus,
     * and only state 0 runs the play tick. The frame then draws the screen for the current state,
     * flushes it and sleeps to keep about 40 ms per frame.
     */
    public final void run() {
        while (this.running) {
            if (!this.hidden) {
                if (this.state >= 0) {
                    this.accel = this.accelerometer.getValues();
                    this.lastFrameTime = System.currentTimeMillis();

                    // Phase 1: active fireballs — each moves up, animates, and is removed when it exits the top of the screen.
                    if (this.fallingCount > 0) {
                        // Each fireball rises 8 px per frame and cycles frames 0 to 3, one per
                        // fireballImages entry; one that reaches y <= 0 is removed by shifting the
                        // later slots down one place.
                        for (int i = 0; i < this.fallingCount; ++i) {
                            this.fallY[i] -= 8;
                            ++this.fallFrame[i];
                            if (this.fallFrame[i] > 3) {
                                this.fallFrame[i] = 0;
                            }
                            if (this.fallY[i] <= 0) {
                                for (int j = i; j < this.maxFalling - 1; ++j) {
                                    this.fallX[j] = this.fallX[j + 1];
                                    this.fallY[j] = this.fallY[j + 1];
                                    this.fallFrame[j] = this.fallFrame[j + 1];
                                    this.fallingGone[j] = this.fallingGone[j + 1];
                                }
                                --this.fallingCount;
                            }
                        }
                    }

                    // Phase 2: falling bonus — rises for the first bonusDuration ticks then
                    // falls; on paddle contact applies the bonus's effect:
                    // 0=long paddle, 1=short paddle, 2=+life, 3=-life, 4=catching paddle,
                    // 5=shooting paddle, 6=+75 score, 7=+50 score, 8=triple ball, 9=locked paddle.
                    if (this.bonusFalling) {
                        // Starting from a brick at y 100, the bonus is at 96, 92, 88 and 84 over
                        // the first four ticks, then 92, 100 and onward at 8 px per tick.
                        ++this.bonusTicks;
                        if (this.bonusTicks <= this.bonusDuration) {
                            this.bonusY -= 4;
                        }
                        else {
                            this.bonusY += 8;
                        }
                        // A bonus that passes the floor without being caught is dropped, and a new
                        // one may fall.
                        if (this.bonusY > this.floorY) {
                            this.bonusFalling = false;
                        }
                        if (this.bonusFalling) {
                            // caught by paddle?
                            if (this.bonusY > this.topY - 20 && this.bonusX >= this.paddleLeft - 20 && this.bonusX <= this.paddleLeft + this.paddleImages[this.paddleType].getWidth()) {
                                this.bonusFalling = false;
                                // Every paddle bonus restarts paddleTicks, giving the new variant
                                // its full lifetime, and sets shooting and levelEnding so that the
                                // effects of the previous variant end.
                                if (this.bonusType == 0) {
                                    this.paddleType = 2;
                                    this.paddleTicks = 0;
                                    this.shooting = false;
                                    this.levelEnding = false;
                                }
                                else if (this.bonusType == 1) {
                                    this.paddleType = 1;
                                    this.paddleTicks = 0;
                                    this.shooting = false;
                                    this.levelEnding = false;
                                }
                                else if (this.bonusType == 2) {
                                    // Caps lives at 9, the single digit the HUD and the save
                                    // string hold.
                                    ++this.lives;
                                    if (this.lives > 9) {
                                        this.lives = 9;
                                    }
                                }
                                else if (this.bonusType == 3) {
                                    // -1 life; with no lives left every ball is dropped below the floor.
                                    --this.lives;
                                    // With lives at 1 this leaves 0: free balls are moved 10 px
                                    // below the floor, the next moveBalls removes them and sets
                                    // lifeLost, and when that fade ends, zero lives start the
                                    // game-over sequence.
                                    if (this.lives <= 0) {
                                        for (int i = 0; i < this.ballCount; ++i) {
                                            this.ballY[i] = this.floorY + 10;
                                            this.ballDX[i] = 0;
                                            this.ballDY[i] = 0;
                                        }
                                    }
                                }
                                else if (this.bonusType == 4) {
                                    this.paddleType = 4;
                                    this.paddleTicks = 0;
                                    this.shooting = false;
                                    this.levelEnding = false;
                                }
                                else if (this.bonusType == 5) {
                                    this.paddleType = 3;
                                    this.paddleTicks = 0;
                                    this.shooting = true;
                                    this.levelEnding = false;
                                }
                                else if (this.bonusType == 6) {
                                    // +75
                                    this.score += 75;
                                }
                                else if (this.bonusType == 7) {
                                    // +50
                                    this.score += 50;
                                }
                                else if (this.bonusType == 8) {
                                    // Triple ball.
                                    for (int i = 0; i < this.bricks.length; ++i) {
                                        // Acts only while exactly one ball is in play, turning it
                                        // into three; dropBonus never picks this bonus while more
                                        // than one ball exists.
                                        if (this.ballCount == 1) {
                                            this.ballCount += 2;

                                            // Two extra balls — seeded from the first ball's position, with opposite horizontal deflections.
                                            this.ballX[1] = this.ballX[0];
                                            this.ballY[1] = this.ballY[0];
                                            this.ballX[2] = this.ballX[0];
                                            this.ballY[2] = this.ballY[0];
                                            // The copies leave at dx plus or minus 3 and dy -4,
                                            // upward and spreading apart, while ball 0 keeps its
                                            // own velocity.
                                            this.ballDX[1] = 3;
                                            this.ballDY[1] = -4;
                                            this.ballDX[2] = -3;
                                            this.ballDY[2] = -4;
                                        }
                                    }
                                }
                                else if (this.bonusType == 9) {
                                    // Type 5 is the 45-px paddle strip; levelEnding blocks left
                                    // and right moves until the 150-tick expiry in the play tick.
                                    this.paddleType = 5;
                                    this.paddleTicks = 0;
                                    this.levelEnding = true;
                                    this.shooting = false;
                                }
                            }
                        }
                    }

                    // Phase 3: main gameplay tick — held ball, ball movement, input, effects and collisions.
                    if (this.state == 0) {
                        // Counted only while the ball is held, so the auto-launch delay restarts
                        // each time a held ball appears.
                        if (this.ballHeld) {
                            ++this.ticks;
                        }
                        // launchBall runs before moveBalls so held and caught balls are snapped
                        // onto the paddle first; moveBalls then skips them.
                        for (int i = 0; i < this.ballCount; ++i) {
                            if (this.ballHeld || this.ballCaught[i]) {
                                this.launchBall(i);
                            }
                        }
                        // After game over, balls are no longer moved, so they stay frozen while
                        // the game-over sequence runs.
                        if (!this.gameOver) {
                            this.moveBalls();
                        }
                        if (this.updating) {
                            final int keyStates = this.getKeyStates();
                            if (!this.lifeLost) {
                                // Fire comes from the keypad or from a touch release; it does
                                // nothing while a lost-life fade is running because this whole
                                // block is skipped then.
                                if ((keyStates & FIRE_PRESSED) != 0 || (this.keysPressed & FIRE_PRESSED) != 0) {
                                    // Fire pressed: launch every ball resting on the paddle.
                                    for (int i = 0; i < this.ballCount; ++i) {
                                        if (this.ballCaught[i] || this.ballHeld) {
                                            this.ballCaught[i] = false;
                                            this.ballHeld = false;
                                            // The launch dx depends on where the ball sits on the
                                            // paddle. With the 60-px paddle, ballRadius 7 and
                                            // paddleSlack 14, the divisor is 74. A centred ball
                                            // (37 px from paddleLeft - 7) gets 8 * 37 / 74 - 4 =
                                            // 0, one clamped at the left end 8 * 14 / 74 - 4 = -3,
                                            // and one at the right end 8 * 60 / 74 - 4 = 2.
                                            this.ballDX[i] = (8 * (this.ballX[i] - (this.paddleLeft - this.ballRadius)) / (this.paddleImages[this.paddleType].getWidth() + this.paddleSlack) - 4);
                                            // Calling moveBalls here steps every free ball once
                                            // more in this frame, including the ball just
                                            // released.
                                            this.moveBalls();
                                        }
                                    }
                                    // If the shooting paddle is active, fire a fireball (at most every 500 ms).
                                    final long currentTimeMillis = System.currentTimeMillis();
                                    // At most maxFalling (5) fireballs exist at once. Each new one
                                    // needs more than 500 ms since the last, which at the 40 ms
                                    // pace is at least 13 frames while fire is held; it starts at
                                    // the paddle centre 5 px above paddleY.
                                    if (this.shooting && this.fallingCount < this.maxFalling && currentTimeMillis - this.lastShotTime > 500L) {
                                        this.fallX[this.fallingCount] = this.paddleCenterX;
                                        this.fallY[this.fallingCount] = this.paddleY - 5;
                                        ++this.fallingCount;
                                        this.lastShotTime = currentTimeMillis;
                                    }
                                }
                                // A tilt reading above 48 moves the paddle left and one below -48
                                // moves it right, 8 px per frame. The clamps keep the half-width
                                // inside the screen: a 60-px paddle's centre stays between 30 and
                                // getWidth() - 30.
                                if (((keyStates & LEFT_PRESSED) != 0 || (this.keysPressed & LEFT_PRESSED) != 0 || this.accel[0] > 48) && !this.levelEnding) {
                                    this.paddleCenterX -= 8;
                                    if (this.paddleCenterX < this.paddleImages[this.paddleType].getWidth() >> 1) {
                                        this.paddleCenterX = this.paddleImages[this.paddleType].getWidth() >> 1;
                                    }
                                }
                                if (((keyStates & RIGHT_PRESSED) != 0 || (this.keysPressed & RIGHT_PRESSED) != 0 || this.accel[0] < -48) && !this.levelEnding) {
                                    this.paddleCenterX += 8;
                                    final int maxCenterX = this.getWidth() - (this.paddleImages[this.paddleType].getWidth() >> 1);
                                    if (this.paddleCenterX > maxCenterX) {
                                        this.paddleCenterX = maxCenterX;
                                    }
                                }
                            }
                            // Zeroing the touch bits here makes a tap move the paddle for one
                            // frame. paddleLeft is recomputed from the centre after every input
                            // step, and the collision and catch tests use it.
                            this.keysPressed = 0;
                            this.paddleLeft = this.paddleCenterX - (this.paddleImages[this.paddleType].getWidth() >> 1);
                        }
                        ++this.cloudTick;
                        // 120 is a multiple of both 10 and 2, so the drift and spin checks below
                        // stay evenly spaced across the wrap.
                        if (this.cloudTick >= 120) {
                            this.cloudTick = 0;
                        }
                        for (int i = 0; i < this.cloudCount; ++i) {
                            if (this.cloudTick % 10 == 0) {
                                // Very slow drift (1px per 10 ticks), wrapping back off-screen left.
                                this.cloudPos[i][0]++;
                            }
                            // A cloud that drifts past the right edge restarts 100 px left of the
                            // screen at a random height from 0 to floorY - 71. Clouds move even
                            // when they are not drawn.
                            if (this.cloudPos[i][0] >= this.screenWidth) {
                                this.cloudPos[i][0] = -100;
                                this.cloudPos[i][1] = Math.abs(this.random.nextInt()) % (this.floorY - 70);
                            }
                        }
                        // Advance ball spin frames every 2 ticks.
                        if (this.cloudTick % 2 == 0) {
                            // Spin frames cycle 0, 1, 2, the three 14-px cells of ballImage, so a
                            // full turn takes six frames.
                            for (int i = 0; i < this.ballCount; ++i) {
                                ++this.ballFrame[i];
                                if (this.ballFrame[i] > 2) {
                                    this.ballFrame[i] = 0;
                                }
                            }
                        }
                        // Reward particles: horizontal speed decays toward 1 and stops at the
                        // screen edges, the lift decays so they fall faster; catching a particle
                        // on the paddle awards burstScore, falling past the floor removes it.
                        if (this.burstActive) {
                            // burstActive is cleared first and set again only if some particle
                            // survives this step, so the flag drops by itself once the last
                            // particle is caught or lost.
                            this.burstActive = false;
                            for (int i = 0; i < this.burstCount; ++i) {
                                if (!this.burstAlive[i]) {
                                    continue;
                                }
                                // Sideways speed is applied before it decays. A particle spawned
                                // with lift 25 and gravity 10 rises 15 px on its first step and
                                // one pixel less on each step after, hangs still on step 16, then
                                // falls faster each step up to 10 px once lift reaches 0.
                                this.burstX[i] += this.burstVel[i][0] * this.burstVel[i][2];
                                this.burstY[i] += this.gravity - this.burstVel[i][1];
                                --this.burstVel[i][0];
                                if (this.burstVel[i][0] < 1) {
                                    this.burstVel[i][0] = 1;
                                }
                                // A particle within its current speed of either edge gets
                                // direction 0, so from then on it only falls straight down.
                                if (this.burstX[i] < this.burstVel[i][0] || this.burstX[i] > this.screenWidth - this.pelletImage.getWidth() - this.burstVel[i][0]) {
                                    this.burstVel[i][2] = 0;
                                }
                                --this.burstVel[i][1];
                                if (this.burstVel[i][1] < 0) {
                                    this.burstVel[i][1] = 0;
                                }
                                // A particle is caught when its top lies between paddleY and
                                // paddleY minus the 12-px pellet height minus its current lift,
                                // and it overlaps the paddle sideways. Only particles outside that
                                // band are checked against the floor.
                                if (this.burstY[i] >= this.paddleY - this.pelletImage.getHeight() - this.burstVel[i][1] && this.burstY[i] <= this.paddleY) {
                                    if (this.burstX[i] >= this.paddleLeft - this.pelletImage.getWidth() && this.burstX[i] <= this.paddleLeft + this.paddleImages[this.paddleType].getWidth()) {
                                        this.burstAlive[i] = false;
                                        this.score += this.burstScore;
                                    }
                                }
                                else if (this.burstY[i] > this.floorY) {
                                    this.burstAlive[i] = false;
                                }
                                if (this.burstAlive[i]) {
                                    this.burstActive = true;
                                }
                            }
                        }
                        // Paddle-variant expiry timers: the locked paddle expires sooner than the other variants.
                        if (this.paddleType > 0) {
                            ++this.paddleTicks;
                        }
                        if (this.paddleType == 5) {
                            // locked paddle — expires after 150 ticks
                            if (this.paddleTicks > 150) {
                                this.levelEnding = false;
                                this.paddleTicks = 0;
                                this.paddleType = 0;
                            }
                        }
                        else if (this.paddleTicks > 275) {
                            // other paddle variants — expire after 275 ticks and reset
                            // ball-caught flags.
                            this.paddleType = 0;
                            this.paddleTicks = 0;
                            this.paddleType = 0;
                            this.shooting = false;
                            // Frees any ball the catching paddle was holding; it keeps the dy of
                            // -6 and the dx of 0 that launchBall gave it, so it leaves straight
                            // up.
                            for (int i = 0; i < this.ballCount; ++i) {
                                this.ballCaught[i] = false;
                            }
                        }
                        // Life-lost fade-out: gradually mutes the music and advances the
                        // fade counter; once it reaches 41, resets for the next life (or
                        // triggers the game-over sequence if no lives remain).
                        if (this.lifeLost) {
                            // The volume falls linearly from savedVolume to a fifth of it: at
                            // fadeTicks 40 it is (50 - 40) * savedVolume / 50 = savedVolume / 5.
                            // The next life's level banner raises it again.
                            ++this.fadeTicks;
                            if (this.fadeTicks < 41) {
                                if (this.game.muzikdurumu) {
                                    // music on
                                    this.volumeControl.setLevel((50 - this.fadeTicks) * this.savedVolume / 50);
                                }
                            }
                            else {
                                this.lifeLost = false;
                                this.fadeTicks = -1;
                                // The guard keeps lives from going below 0 when the type-3 bonus
                                // has already used the last life.
                                if (this.lives > 0) {
                                    --this.lives;
                                }
                                // Only ball 0 comes back. Because ballHeld is set, launchBall pins
                                // it to the re-centred paddle, and restarting the banner also
                                // ramps the music back up from a fifth of savedVolume.
                                if (this.lives > 0) {
                                    this.ballCount = 1;
                                    this.ballHeld = true;
                                    this.ticks = 0;
                                    this.paddleCenterX = this.screenWidth >> 1;
                                    this.ballX[0] = this.paddleCenterX;
                                    this.paddleType = 0;
                                    this.ballDX[0] = 0;
                                    this.ballDY[0] = -3;
                                    this.shooting = false;
                                    this.levelEnding = false;
                                    this.showingLevelBanner = true;
                                    this.levelBannerTicks = 0;
                                }
                                else {
                                    // No lives left — begin the game-over sequence.
                                    this.gameOver = true;
                                    this.updating = false;
                                    this.gameOverTicks = 0;
                                    this.ballCount = 0;
                                    this.paddleType = 0;
                                    this.levelEnding = true;
                                }
                            }
                        }
                        // Game over: fades the music, then after 50 ticks stops it and
                        // switches to the end screen.
                        if (this.gameOver) {
                            ++this.gameOverTicks;
                            if (this.game.muzikdurumu) {
                                // music on
                                this.volumeControl.setLevel((50 - this.gameOverTicks) * this.savedVolume / 250);
                            }
                            if (this.gameOverTicks > 50) {
                                // showGameOver clears running, so the loop ends after it finishes
                                // this frame.
                                try {
                                    this.music.stop();
                                }
                                catch (Exception ex) {}

                                this.showGameOver();
                            }
                        }
                        // The level counts as cleared once all but two bricks are gone.
                        if (this.bricksCleared >= this.brickCount - 2) {
                            this.levelCleared = true;
                            this.clearing = true;
                            this.showingLevelBanner = false;
                        }
                        if (this.levelCleared) {
                            // The five meteors fall at their own speeds from staggered heights
                            // above the screen. A live brick dies once a meteor overlaps its
                            // column, measured from brick x minus the meteor width, and has passed
                            // 12 px (pelletHeight) above the brick's top. Meteor kills add neither
                            // score nor bricksCleared.
                            for (int i = 0; i < this.maxFlying; ++i) {
                                // Meteors fall and destroy the remaining bricks they reach.
                                this.flyY[i] += this.flySpeed[i];
                                for (int j = 0; j < this.bricks.length; ++j) {
                                    if (this.brickAlive[j] && this.flyX[i] >= this.bricks[j][0] - this.meteorImage.getWidth() && this.flyX[i] < this.bricks[j][0] + this.brickWidth[this.bricks[j][2]] && this.flyY[i] > this.bricks[j][1] - this.pelletHeight) {
                                        this.brickAlive[j] = false;
                                    }
                                }
                            }
                        }

                        // ===========================================================
                        // Ball-brick collision detection. Bricks are checked from the last
                        // one to the first; the first hit is handled. The ball's DX, DY or
                        // both are inverted depending on which edge or corner it hit.
                        for (int i = 0; i < this.ballCount; ++i) {
                            for (int j = this.bricks.length - 1; j >= 0; --j) {
                                // A ball touches a 36 by 18 brick at (100, 50) while its centre is
                                // within x 92 to 143 and y 42 to 75, which is the brick grown by
                                // ballRadius + 1 on every side.
                                if (this.brickAlive[j] && this.ballY[i] >= this.bricks[j][1] - this.ballRadius - 1 && this.ballY[i] < this.bricks[j][1] + this.brickHeight[this.bricks[j][2]] + this.ballRadius + 1 && this.ballX[i] >= this.bricks[j][0] - this.ballRadius - 1 && this.ballX[i] < this.bricks[j][0] + this.brickWidth[this.bricks[j][2]] + this.ballRadius + 1) {

                                    // Decide which DX/DY components to invert.
                                    int invertY = 0;
                                    int invertX = 0;
                                    // A centre at or above the top edge, or at or below the bottom
                                    // edge, flips dy; the left and right edges flip dx the same
                                    // way. A centre strictly inside the brick flips neither, so
                                    // only the brick's effects apply.
                                    if (this.ballY[i] <= this.bricks[j][1] || this.ballY[i] >= this.bricks[j][1] + this.brickHeight[this.bricks[j][2]]) {
                                        invertY = 1;
                                    }
                                    if (this.ballX[i] <= this.bricks[j][0] || this.ballX[i] >= this.bricks[j][0] + this.brickWidth[this.bricks[j][2]]) {
                                        invertX = 1;
                                    }
                                    // When both flips apply, the ball is at a corner. Instead of
                                    // flipping each component, it is sent away from the brick's
                                    // centre: a hit at the top-left corner makes both components
                                    // negative, whatever their previous signs.
                                    if (invertY != 0 && invertX != 0) {
                                        final int centerX = this.bricks[j][0] + (this.brickWidth[this.bricks[j][2]] >> 1);
                                        final int centerY = this.bricks[j][1] + (this.brickHeight[this.bricks[j][2]] >> 1);

                                        // Corner hits: bounce away diagonally based on which corner.
                                        if (this.ballX[i] < centerX && this.ballY[i] < centerY) {
                                            this.ballDX[i] = -Math.abs(this.ballDX[i]);
                                            this.ballDY[i] = -Math.abs(this.ballDY[i]);
                                        }
                                        else if (this.ballX[i] > centerX && this.ballY[i] < centerY) {
                                            this.ballDX[i] = Math.abs(this.ballDX[i]);
                                            this.ballDY[i] = -Math.abs(this.ballDY[i]);
                                        }
                                        else if (this.ballX[i] < centerX && this.ballY[i] > centerY) {
                                            this.ballDX[i] = -Math.abs(this.ballDX[i]);
                                            this.ballDY[i] = Math.abs(this.ballDY[i]);
                                        }
                                        else if (this.ballX[i] > centerX && this.ballY[i] > centerY) {
                                            this.ballDX[i] = Math.abs(this.ballDX[i]);
                                            this.ballDY[i] = Math.abs(this.ballDY[i]);
                                        }
                                    }
                                    else {
                                        if (invertY != 0) {
                                            this.ballDY[i] = -this.ballDY[i];
                                        }
                                        if (invertX != 0) {
                                            this.ballDX[i] = -this.ballDX[i];
                                        }
                                    }
                                    if (this.game.titresimdurumu) {
                                        // vibration on
                                        Display.getDisplay(this.game).vibrate(100);
                                    }
                                    // Type 11 brick: breaks and releases a full burst of
                                    // reward particles worth 100 each.
                                    if (this.bricks[j][2] == 11 && !this.burstActive) {
                                        this.brickAlive[j] = false;
                                        ++this.bricksCleared;
                                        this.spawnSparkle(j);
                                        this.burstActive = true;
                                        this.burstCount = this.maxBurst;
                                        this.burstScore = 100;
                                        for (int k = 0; k < this.burstCount; ++k) {
                                            // Particles start 4 px up and left of the brick
                                            // centre, with sideways speed 0 to 29, lift gravity
                                            // plus 0 to 19, and direction (0 or 1) * 2 - 1, that
                                            // is -1 or +1.
                                            this.burstX[k] = this.bricks[j][0] + (this.brickWidth[this.bricks[j][2]] >> 1) - 4;
                                            this.burstY[k] = this.bricks[j][1] + (this.brickHeight[this.bricks[j][2]] >> 1) - 4;
                                            this.burstVel[k][0] = Math.abs(this.random.nextInt()) % 30;
                                            this.burstVel[k][1] = this.gravity + Math.abs(this.random.nextInt()) % 20;
                                            this.burstVel[k][2] = (Math.abs(this.random.nextInt()) % 2 << 1) - 1;
                                            this.burstAlive[k] = true;
                                        }
                                    }
                                    // "Triple-ball" brick (type 13) — spawns two extra balls.
                                    if (this.bricks[j][2] == 13 && this.ballCount == 1) {
                                        this.ballCount += 2;
                                        this.ballX[1] = this.ballX[0];
                                        this.ballY[1] = this.ballY[0];
                                        this.ballX[2] = this.ballX[0];
                                        this.ballY[2] = this.ballY[0];
                                        this.ballDX[1] = 3;
                                        this.ballDY[1] = -4;
                                        this.ballDX[2] = -3;
                                        this.ballDY[2] = -4;
                                        this.score += 5;
                                        this.brickAlive[j] = false;
                                        this.spawnSparkle(j);
                                        ++this.bricksCleared;
                                    }
                                    // Type 14 is also breakable, so the same hit destroys it in
                                    // the breakable step below.
                                    if (this.bricks[j][2] == 14) {
                                        // Shooting-paddle brick (type 14) — converts the paddle into the shooting paddle.
                                        this.paddleType = 3;
                                        this.shooting = true;
                                        this.paddleTicks = 0;
                                    }
                                    // Type 16 brick — triggers the level-cleared sequence.
                                    if (this.bricks[j][2] == 16) {
                                        this.levelCleared = true;
                                        this.clearing = true;
                                        this.showingLevelBanner = false;
                                    }
                                    // Both types are also breakable, so a hit gives these 100
                                    // points plus the usual 5.
                                    if (this.bricks[j][2] == 12 || this.bricks[j][2] == 17) {
                                        // Score-granting bricks (12, 17) → +100.
                                        this.score += 100;
                                    }
                                    // Type 18 is not breakable, so it only disappears here. Each
                                    // hit while no bonus is falling drops a bonus and counts
                                    // toward bricksSpecialHit, and the sixth counted hit (counter
                                    // 6 > 5) destroys it. Hits while a bonus is still falling only
                                    // deflect the ball.
                                    if (this.bricks[j][2] == 18 && !this.bonusFalling) {
                                        // Type 18 brick — drops a random bonus on each hit and breaks after the sixth.
                                        this.dropBonus(this.bricks[j][0], this.bricks[j][1]);
                                        ++this.bricksSpecialHit;
                                        if (this.bricksSpecialHit > 5) {
                                            this.brickAlive[j] = false;
                                            ++this.bricksCleared;
                                            this.spawnSparkle(j);
                                        }
                                    }
                                    // Type 21 is breakable, so the same hit also adds 5 points and
                                    // destroys it.
                                    if (this.bricks[j][2] == 21) {
                                        // +200, +1 life
                                        this.score += 200;
                                        if (this.lives < 9) {
                                            ++this.lives;
                                        }
                                    }
                                    // Breakable bricks: break, score and maybe drop a bonus;
                                    // types 5/29/31/32 change their type on each hit instead.
                                    if (this.brickBreakable[this.bricks[j][2]]) {
                                        this.brickAlive[j] = false;
                                        this.spawnSparkle(j);
                                        this.score += 5;
                                        ++this.bricksCleared;

                                        // 1-in-10 chance of a random bonus drop.
                                        if (!this.bonusFalling && (this.bricks[j][2] == 0 || this.bricks[j][2] == 1 || this.bricks[j][2] == 3 || this.bricks[j][2] == 6 || this.bricks[j][2] == 8 || this.bricks[j][2] == 28) && Math.abs(this.random.nextInt()) % 10 == 0) {
                                            this.dropBonus(this.bricks[j][0], this.bricks[j][1]);
                                        }
                                        // The same brick types release a small burst: two pellets
                                        // worth 5 each, and only when no burst is already in
                                        // flight.
                                        if (!this.burstActive && (this.bricks[j][2] == 0 || this.bricks[j][2] == 1 || this.bricks[j][2] == 3 || this.bricks[j][2] == 6 || this.bricks[j][2] == 8 || this.bricks[j][2] == 28)) {
                                            this.burstCount = 2;
                                            this.burstScore = 5;
                                            this.burstActive = true;
                                            for (int k = 0; k < this.burstCount; ++k) {
                                                this.burstX[k] = this.bricks[j][0] + (this.brickWidth[this.bricks[j][2]] >> 1) - 4;
                                                this.burstY[k] = this.bricks[j][1] + (this.brickHeight[this.bricks[j][2]] >> 1) - 4;
                                                this.burstVel[k][0] = Math.abs(this.random.nextInt()) % 30;
                                                this.burstVel[k][1] = this.gravity + Math.abs(this.random.nextInt()) % 20;
                                                this.burstVel[k][2] = (Math.abs(this.random.nextInt()) % 2 << 1) - 1;
                                                this.burstAlive[k] = true;
                                            }
                                        }
                                    }
                                    // Checking 32 before 31, and 31 before 29, makes each hit
                                    // advance a brick one step only. A 29 becomes 31, then 32,
                                    // then 33, and 33, being breakable, breaks on the fourth hit;
                                    // a 5 becomes 30, which breaks on the second. In the reverse
                                    // order, one hit would take 29 straight to 33.
                                    if (this.bricks[j][2] == 5) {
                                        this.bricks[j][2] = 30;
                                    }
                                    if (this.bricks[j][2] == 32) {
                                        this.bricks[j][2] = 33;
                                    }
                                    if (this.bricks[j][2] == 31) {
                                        this.bricks[j][2] = 32;
                                    }
                                    if (this.bricks[j][2] == 29) {
                                        this.bricks[j][2] = 31;
                                    }
                                    // stuck-trajectory nudge:
                                    if (this.ballDX[i] == 0 && this.ballDY[i] == 6) {
                                        ++this.ballDX[i];
                                    }

                                    if (this.ballDX[i] == 0 && this.ballDY[i] == 8) {
                                        ++this.ballHits[i];
                                        if (this.ballHits[i] >= 1) {
                                            ++this.ballDX[i];
                                            this.ballHits[i] = -1;
                                        }
                                    }
                                    else {
                                        this.ballHits[i] = -1;
                                    }
                                    // Per ball and frame, only the first brick found scanning from
                                    // the end of the array is handled, so a ball touching two
                                    // bricks affects one of them.
                                    break;
                                }
                            }
                        }

                        // ===========================================================
                        // Fireball collisions with bricks.
                        // ===========================================================
                        if (this.fallingCount > 0) {
                            // All active fireballs are marked visible each frame. Those that hit
                            // something below are hidden and parked at (0, 0); the next frame's
                            // move takes them to y -8, where phase 1 removes them.
                            for (int i = 0; i < this.fallingCount; ++i) {
                                this.fallingGone[i] = true;
                            }
                            for (int i = 0; i < this.fallingCount; ++i) {
                                for (int j = 0; j < this.bricks.length; ++j) {
                                    // The fireball's x is its centre, since it is drawn HCENTER,
                                    // and its y is its top. It must lie between brick x -
                                    // brickMargin and brick x + width, and between the brick top
                                    // and its bottom + brickMargin.
                                    if (this.brickAlive[j] && this.fallX[i] >= this.bricks[j][0] - this.brickMargin && this.fallX[i] <= this.bricks[j][0] + this.brickWidth[this.bricks[j][2]] && this.fallY[i] >= this.bricks[j][1] && this.fallY[i] < this.bricks[j][1] + this.brickHeight[this.bricks[j][2]] + this.brickMargin) {

                                        // Bricks of types 13 and 6 absorb the fireball without breaking.
                                        if (this.bricks[j][2] != 13 && this.bricks[j][2] != 6) {
                                            this.brickAlive[j] = false;
                                            this.fallingGone[i] = false;
                                            this.fallX[i] = 0;
                                            this.fallY[i] = 0;
                                            this.fallFrame[i] = 0;
                                            ++this.bricksCleared;
                                            // The break limits each fireball to one brick;
                                            // fireball kills add to bricksCleared but give no
                                            // score.
                                            break;
                                        }
                                        // The brick stays alive and the fireball is hidden.
                                        this.brickAlive[j] = true;
                                        this.fallingGone[i] = false;
                                        this.fallX[i] = 0;
                                        this.fallY[i] = 0;
                                        this.fallFrame[i] = 0;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Drawing runs every unhidden frame, even in states where no update happened, so
                // banners and animations always reflect the current state.
                final Graphics g = this.graphics;
                if (this.state == -1) {
                    // The loading screen needs only the menu font, created here from
                    // game.font1resmi before any other asset.
                    if (this.loadProgress == 0 && this.font == null) {
                        try {
                            this.font = Image.createImage(this.game.font1resmi);
                        }
                        catch (Exception ex) {}
                    }
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.getWidth(), this.getHeight());
                    // The 200-px bar is centred horizontally 100 px above the bottom, with its
                    // label 40 px above it; loadProgress grows 2 px per frame, so the bar fills in
                    // 100 frames.
                    int barX = (this.getWidth() - 200) / 2;
                    int barY = this.getHeight() - 100;
                    String s = "Loading";
                    int textX = (this.getWidth() - s.length() * this.game.font1genisligi) / 2;
                    int textY = barY - 40;
                    for (int i = 0; i < s.length(); ++i) {
                        final String ch = s.substring(i, i + 1).toUpperCase();
                        int index = this.game.font1harfleri.indexOf(ch);
                        // Glyphs sit in a grid with game.font1satirindakiharfadedi glyphs per row:
                        // the index found in game.font1harfleri gives column index % perRow and
                        // row index / perRow, each scaled by the glyph size.
                        g.drawRegion(this.font, index % this.game.font1satirindakiharfadedi * this.game.font1genisligi, index / this.game.font1satirindakiharfadedi * this.game.font1yuksekligi, this.game.font1genisligi, this.game.font1yuksekligi, Sprite.TRANS_NONE, textX + i * this.game.font1genisligi, textY, Graphics.TOP | Graphics.LEFT);
                    }
                    // Loading bar — 3 horizontal lines filling up to loadProgress pixels.
                    g.setColor(197, 150, 66);
                    g.drawLine(barX, barY, barX + this.loadProgress, barY);
                    g.setColor(165, 73, 16);
                    g.drawLine(barX, barY + 1, barX + this.loadProgress, barY + 1);
                    g.drawLine(barX, barY + 2, barX + this.loadProgress, barY + 2);
                    this.loadProgress += 2;
                    // Order matters here: loadImages needs floorY and screenWidth from startGame
                    // and fills paddleImages, which loadLevel reads for paddleLeft. When a paused
                    // game is resumed, the saved level is read before loadLevel so the right
                    // layout is chosen.
                    if (this.loadProgress >= 200) {
                        // Loading finished — loads the assets (once per session) and the level.
                        if (this.needsLoad) {
                            this.loadImages();
                            Runtime.getRuntime().gc();
                            this.needsLoad = false;
                        }
                        if (this.game.durdurmakaydi.equals("1")) {
                            this.level = Integer.parseInt(this.game.durdurulanetap);
                            this.levelOnes = this.level % 10;
                            this.levelTens = (this.level - this.levelOnes) / 10;
                        }
                        this.loadLevel(this.levelTens, this.levelOnes);
                        Runtime.getRuntime().gc();
                        if (this.game.muzikdurumu) {
                            this.startMusic();
                        }
                        this.loadingLevel = false;
                        // Restarting the frame timer after the slow loading work gives this
                        // frame's closing sleep close to the full 40 ms.
                        this.lastFrameTime = System.currentTimeMillis();
                        this.state = 0;
                    }
                    // Device currently in landscape orientation: redirect to the
                    // rotate-your-phone prompt state (2).
                    if (this.getWidth() > this.getHeight()) {
                        this.previousState = this.state;
                        this.state = 2;
                    }
                }
                else if (this.state == 2) {
                    // Rotate-screen prompt — shown while the screen is in landscape.
                    if (this.font == null) {
                        try {
                            this.font = Image.createImage(this.game.font1resmi);
                        }
                        catch (Exception ex) {}
                    }
                    final String[] lines = new String[3];
                    lines[0] = "This game is designed for portrait"; // Centered prompt, word-wrapped into 3 lines.
                    lines[1] = "view. Please rotate your mobile to";
                    lines[2] = "portrait orientation to continue..";
                    final int width = this.getWidth();
                    final int height = this.getHeight();
                    // The three-line block is centred vertically and each line horizontally; every
                    // glyph is cut from a fixed 12 by 10 cell in the first font row, and lines are
                    // placed font height + 4 apart.
                    for (int top = (height - this.game.font1yuksekligi * lines.length >> 1), i = 0; i < lines.length; ++i) {
                        final int left = width - this.game.font1genisligi * lines[i].length() >> 1;
                        for (int j = 0; j < lines[i].length(); ++j) {
                            // Center each line, look up each character in the font's charset, and draw with drawRegion.
                            final String ch = lines[i].substring(j, j + 1).toUpperCase();
                            g.drawRegion(this.font, this.game.font1harfleri.indexOf(ch) * 12, 0, 12, 10, Sprite.TRANS_NONE, left + j * 12, top + i * (this.game.font1yuksekligi + 4), Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                else {
                    // Game screen — background layers, bricks, balls, paddle, HUD, labels/banners.
                    g.drawImage(this.groundImage, 0, this.ceilingImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    // Leaves, when enabled.
                    if (this.game.yaprakdurumu) {
                        // The leaves image is anchored bottom-left at the floor, and a mirrored
                        // copy bottom-right, framing the play field from both sides.
                        g.drawImage(this.leavesImage, 0, this.floorY, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawRegion(this.leavesImage, 0, 0, this.leavesImage.getWidth(), this.leavesImage.getHeight(), Sprite.TRANS_MIRROR, this.screenWidth, this.floorY, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                    // Clouds, when enabled.
                    if (this.game.bulutdurumu) {
                        for (int i = 0; i < this.cloudCount; ++i) {
                            g.drawImage(this.cloudImage, this.cloudPos[i][0], this.cloudPos[i][1], Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Ceiling tiles run along y 0, and grass tiles are bottom-anchored on floorY,
                    // each stepping by its own image width until the screen width is covered.
                    for (int x = 0; x < this.screenWidth; x += this.ceilingImage.getWidth()) {
                        g.drawImage(this.ceilingImage, x, 0, Graphics.TOP | Graphics.LEFT);
                    }
                    for (int x = 0; x < this.screenWidth; x += this.grassImage.getWidth()) {
                        g.drawImage(this.grassImage, x, this.floorY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    if (!this.lifeLost) {
                        if (!this.gameOver) {
                            // The paddle is the 15-px-high strip centred on (paddleCenterX,
                            // paddleY); it is hidden during a life-lost fade and after game over.
                            g.drawRegion(this.paddleImages[this.paddleType], 0, 0, this.paddleImages[this.paddleType].getWidth(), 15, Sprite.TRANS_NONE, this.paddleCenterX, this.paddleY, Graphics.HCENTER | Graphics.VCENTER);
                        }
                    }
                    for (int i = 0; i < this.bricks.length; ++i) {
                        if (this.brickAlive[i]) {
                            g.drawRegion(this.brickImages[this.bricks[i][2]], 0, 0, this.brickWidth[this.bricks[i][2]], this.brickHeight[this.bricks[i][2]], Sprite.TRANS_NONE, this.bricks[i][0], this.bricks[i][1], Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Sparkles — a shrinking number of jittered copies per particle; a particle is removed after 10 frames.
                    if (this.sparkleCount > 0) {
                        final Random random = new Random();
                        for (int i = 0; i < this.sparkleCount; ++i) {
                            // Each particle draws 20 - 2 * age copies: 20 at age 0 and 2 at age 9.
                            // Copies land within x from -12 - age to 11 + age and y from -12 to 11
                            // around its centre, so the cloud thins and widens; colour index
                            // selects one of four 9-px cells.
                            for (int count = 20 - (this.sparkles[i][2] << 1), j = 0; j < count; ++j) {
                                final int sx = this.sparkles[i][0] + Math.abs(random.nextInt()) % (24 + (this.sparkles[i][2] << 1)) - 12 - this.sparkles[i][2];
                                final int sy = this.sparkles[i][1] + Math.abs(random.nextInt()) % 24 - 12;
                                g.drawRegion(this.sparkleImage, this.sparkles[i][3] * 9, 0, 9, 9, Sprite.TRANS_NONE, sx, sy, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                            ++this.sparkles[i][2];
                            if (this.sparkles[i][2] >= 10) {
                                // An expired particle is removed by shifting the later ones down,
                                // which keeps the active slots in front.
                                if (i < this.sparkleCount - 1) {
                                    for (int j = i; j < this.sparkleCount - 1; ++j) {
                                        for (int k = 0; k < 4; ++k) {
                                            this.sparkles[j][k] = this.sparkles[j + 1][k];
                                        }
                                    }
                                }
                                --this.sparkleCount;
                            }
                        }
                    }
                    if (this.levelCleared) {
                        for (int i = 0; i < this.maxFlying; ++i) {
                            g.drawImage(this.meteorImage, this.flyX[i], this.flyY[i], Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    if (this.bonusFalling) {
                        // bonusType, 0 to 9 from dropBonus, picks one of the 20-px bonus cells cut
                        // in loadImages.
                        g.drawImage(this.bonusImages[this.bonusType], this.bonusX, this.bonusY, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.fallingCount > 0) {
                        for (int i = 0; i < this.fallingCount; ++i) {
                            if (this.fallingGone[i]) {
                                g.drawImage(this.fireballImages[this.fallFrame[i]], this.fallX[i], this.fallY[i], Graphics.TOP | Graphics.HCENTER);
                            }
                        }
                    }
                    for (int i = 0; i < this.ballCount; ++i) {
                        // Each ball is the 14 by 14 cell for its spin frame, centred on its
                        // position, so ballX and ballY are centre coordinates.
                        g.drawRegion(this.ballImage, this.ballFrame[i] * 14, 0, 14, 14, Sprite.TRANS_NONE, this.ballX[i], this.ballY[i], Graphics.HCENTER | Graphics.VCENTER);
                    }
                    // HUD: score on the left, "KX" lives counter on the right, level number in the middle.
                    String str = "" + this.score;

                    // Zero-pad to 6 digits.
                    for (int i = 0, length = str.length(); i < 6 - length; ++i) {
                        str = "0" + str;
                    }
                    for (int i = 0; i < str.length(); ++i) {
                        g.drawRegion(this.scoreFont, this.charset.indexOf(str.substring(i, i + 1)) * 14, 0, 14, 13, Sprite.TRANS_NONE, 4 + i * 14, 3, Graphics.TOP | Graphics.LEFT);
                    }
                    // 'K' and 'X' are looked up in charset like the digits, so 3 lives draws cells
                    // 11, 10 and 3, starting 46 px from the right edge.
                    final String str2 = "KX" + this.lives;
                    for (int i = 0; i < str2.length(); ++i) {
                        g.drawRegion(this.scoreFont, this.charset.indexOf(str2.substring(i, i + 1)) * 14, 0, 14, 13, Sprite.TRANS_NONE, this.screenWidth - 46 + i * 14, 3, Graphics.TOP | Graphics.LEFT);
                    }
                    // The level is 0-based internally, so level 0 shows as 1 and level 23 as 24.
                    final String str3 = "" + (this.level + 1);

                    // Centered level number.
                    for (int i = 0; i < str3.length(); ++i) {
                        g.drawRegion(this.scoreFont, this.charset.indexOf(str3.substring(i, i + 1)) * 14, 0, 14, 13, Sprite.TRANS_NONE, (this.screenWidth - str3.length() * 14 >> 1) + i * 14, 3, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.burstActive) {
                        for (int i = 0; i < this.burstCount; ++i) {
                            if (this.burstAlive[i]) {
                                g.drawImage(this.pelletImage, this.burstX[i], this.burstY[i], Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    }
                    // Bottom strip of the background.
                    g.drawImage(this.backgroundImage, 0, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

                    if (this.state == 0) {
                        // For the first five fade ticks the effect image is tiled across the
                        // paddle width, rising one pixel per tick. Each copy gets a random
                        // transform from 0 to 3, which are Sprite's TRANS_NONE,
                        // TRANS_MIRROR_ROT180, TRANS_MIRROR and TRANS_ROT180.
                        if (this.lifeLost && this.fadeTicks < 5) {
                            for (int x = this.paddleLeft; x < this.paddleLeft + this.paddleImages[this.paddleType].getWidth(); x += this.paddleEffectImage.getWidth()) {
                                g.drawRegion(this.paddleEffectImage, 0, 0, this.paddleEffectImage.getWidth(), this.paddleEffectImage.getHeight(), Math.abs(this.random.nextInt()) % 4, x, this.paddleY - this.fadeTicks, Graphics.BOTTOM | Graphics.LEFT);
                            }
                        }
                        if (!this.gameOver) {
                            // "MENU" and "EXIT" sit over the two soft-key areas, bottom-aligned 2
                            // px above the screen bottom; they are hidden once the game is over.
                            for (int i = 0; i < this.menuLabels.length; ++i) {
                                for (int j = 0; j < this.menuLabels[i].length(); ++j) {
                                    final String ch = this.menuLabels[i].substring(j, j + 1);
                                    g.drawRegion(this.font, this.game.font1harfleri.indexOf(ch) * this.game.font1genisligi, 0, this.game.font1genisligi, this.game.font1yuksekligi, Sprite.TRANS_NONE, this.labelX[i] + j * this.game.font1genisligi, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                                }
                            }
                        }
                        if (this.gameOver) {
                            // Drawn 32 px above the bottom, where the level and well-done banners
                            // also appear, so only one of them should be active at a time.
                            final String text = "GAME OVER!";
                            for (int i = 0; i < text.length(); ++i) {
                                final String ch = text.substring(i, i + 1);
                                g.drawRegion(this.font, this.game.font1harfleri.indexOf(ch) * this.game.font1genisligi, 0, this.game.font1genisligi, this.game.font1yuksekligi, Sprite.TRANS_NONE, (this.screenWidth >> 1) - text.length() * this.game.font1genisligi / 2 + i * this.game.font1genisligi, this.screenHeight - 32, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        if (this.showingLevelBanner) {
                            if (this.levelBannerTicks != -1) {
                                // "LEVEL n" banner, while the music fades in.
                                final String text = "LEVEL " + (this.level + 1);
                                for (int i = 0; i < text.length(); ++i) {
                                    final String ch = text.substring(i, i + 1);
                                    g.drawRegion(this.font, this.game.font1harfleri.indexOf(ch) * this.game.font1genisligi, 0, this.game.font1genisligi, this.game.font1yuksekligi, Sprite.TRANS_NONE, (this.screenWidth >> 1) - text.length() * this.game.font1genisligi / 2 + i * this.game.font1genisligi, this.screenHeight - 32, Graphics.TOP | Graphics.LEFT);
                                }
                                // The music rises from a fifth of savedVolume to all of it: at
                                // tick 0 it is savedVolume / 5, at tick 100 it is savedVolume / 5
                                // + 100 * savedVolume / 125 = savedVolume.
                                if (this.game.muzikdurumu) {
                                    // music on
                                    this.volumeControl.setLevel(this.savedVolume / 5 + this.levelBannerTicks * this.savedVolume / 125);
                                }
                                ++this.levelBannerTicks;
                            }
                            // Banner timer expired: hide it.
                            if (this.levelBannerTicks > 100) {
                                this.showingLevelBanner = false;
                                this.levelBannerTicks = -1;
                            }
                        }
                        if (this.levelCleared) {

                            // Level cleared banner ("WELL DONE!") and transition into the next level.
                            ++this.winTicks;
                            if (this.clearing) {
                                if (this.winTicks != -1) {
                                    final String text = "WELL DONE!";
                                    for (int i = 0; i < text.length(); ++i) {
                                        final String ch = text.substring(i, i + 1);
                                        g.drawRegion(this.font, this.game.font1harfleri.indexOf(ch) * this.game.font1genisligi, 0, this.game.font1genisligi, this.game.font1yuksekligi, Sprite.TRANS_NONE, (this.screenWidth >> 1) - text.length() * this.game.font1genisligi / 2 + i * this.game.font1genisligi, this.screenHeight - 32, Graphics.TOP | Graphics.LEFT);
                                    }
                                    if (this.game.muzikdurumu) {
                                        // music on
                                        this.volumeControl.setLevel((250 - this.winTicks) * this.savedVolume / 250);
                                    }
                                    ++this.winTicks;
                                }
                                // After 200 ticks, chain to the next level — after the last level of a group (levelOnes == 9) the game ends instead.
                                if (this.winTicks > 200) {
                                    this.levelCleared = false;
                                    this.winTicks = -1;
                                    this.clearing = false;
                                    // Finishing the tenth level of a group ends the run with
                                    // gameOver false; showGameOver sets it only when no lives
                                    // remain.
                                    if (this.levelOnes == 9) {
                                        this.gameOver = false;
                                        this.showGameOver();
                                    }
                                    else {
                                        // Score and lives carry over; loadLevel resets balls,
                                        // paddle, meteors and flags for the next layout of the
                                        // same group and starts its banner.
                                        ++this.levelOnes;
                                        if (this.levelOnes > 9) {
                                            this.levelOnes = 0;
                                            ++this.levelTens;
                                        }
                                        this.level = this.levelTens * 10 + this.levelOnes;
                                        if (this.level >= 100) {
                                            this.level = 0;
                                            this.levelOnes = 0;
                                            this.levelTens = 0;
                                        }
                                        this.loadLevel(this.levelTens, this.levelOnes);
                                    }
                                }
                            }
                        }
                    }
                    else if (this.state == 1) {
                        // Exit-confirm dialog.
                        final String text = "EXIT GAME?";
                        // The dialog draws over the frozen play field. YES sits above the left
                        // soft key, which confirms in keyPressed; NO sits above the right one,
                        // which toggles back to play.
                        for (int i = 0; i < text.length(); ++i) {
                            final String ch = text.substring(i, i + 1);
                            g.drawRegion(this.font, this.game.font1harfleri.indexOf(ch) * this.game.font1genisligi, 0, this.game.font1genisligi, this.game.font1yuksekligi, Sprite.TRANS_NONE, (this.screenWidth >> 1) - text.length() * this.game.font1genisligi / 2 + i * this.game.font1genisligi, this.screenHeight - 32, Graphics.TOP | Graphics.LEFT);
                        }
                        final String yes = "YES";
                        for (int i = 0; i < yes.length(); ++i) {
                            final String ch = yes.substring(i, i + 1);
                            g.drawRegion(this.font, this.game.font1harfleri.indexOf(ch) * this.game.font1genisligi, 0, this.game.font1genisligi, this.game.font1yuksekligi, Sprite.TRANS_NONE, 2 + i * this.game.font1genisligi, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        final String no = "NO";
                        for (int i = 0; i < no.length(); ++i) {
                            final String ch = no.substring(i, i + 1);
                            g.drawRegion(this.font, this.game.font1harfleri.indexOf(ch) * this.game.font1genisligi, 0, this.game.font1genisligi, this.game.font1yuksekligi, Sprite.TRANS_NONE, this.screenWidth - 2 - no.length() * this.game.font1genisligi + i * this.game.font1genisligi, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                        }
                    }
                }
                this.flushGraphics();
                // Garbage collection is requested every 201 frames, about every 8 s at the 40 ms
                // pace.
                ++this.frameCounter;
                if (this.frameCounter > 200) {
                    Runtime.getRuntime().gc();
                    this.frameCounter = 0;
                }
                try {
                    // The sleep makes up the rest of a 40 ms frame: 15 ms of work gives a 25 ms
                    // sleep, and 40 ms or more gives the 1 ms floor. While loading, lastFrameTime
                    // is not refreshed, so the bar advances at that floor.
                    Thread.sleep(Math.max(1L, 40L - (System.currentTimeMillis() - this.lastFrameTime)));
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * Picks the layout class by group (the tens digit) and the layout by index, resets per-level
     * state, and overlays the saved session when a paused game is resumed. loadImages must have
     * run first because paddleImages is read here.
     */
    private void loadLevel(final int group, final int index) {
        // A group outside 0 to 9 matches no branch and leaves bricks as it was.
        if (group == 0) {
            final StageLayouts layouts = new StageLayouts();
            this.bricks = layouts.getLayout(index);
        }
        else if (group == 1) {
            final LevelLayouts3 layouts = new LevelLayouts3();
            this.bricks = layouts.getLayout(index);
        }
        else if (group == 2) {
            final LevelLayouts2 layouts = new LevelLayouts2();
            this.bricks = layouts.getLayout(index);
        }
        else if (group == 3) {
            final LevelLayouts layouts = new LevelLayouts();
            this.bricks = layouts.getLayout(index);
        }
        else if (group == 4) {
            final BoardLayouts layouts = new BoardLayouts();
            this.bricks = layouts.getLayout(index);
        }
        else if (group == 5) {
            final LevelTileLayouts layouts = new LevelTileLayouts();
            this.bricks = layouts.getLayout(index);
        }
        else if (group == 6) {
            final LevelData layouts = new LevelData();
            this.bricks = layouts.getLayout(index);
        }
        else if (group == 7) {
            final LevelLayouts5 layouts = new LevelLayouts5();
            this.bricks = layouts.getLevel(index);
        }
        else if (group == 8) {
            final LevelData2 layouts = new LevelData2();
            this.bricks = layouts.getLayout(index);
        }
        else if (group == 9) {
            final LevelLayouts4 layouts = new LevelLayouts4();
            this.bricks = layouts.getLevel(index);
        }
        // Every brick starts alive and counted. When resuming, all are then marked dead, and only
        // the ones listed in the save strings are revived below.
        this.brickAlive = new boolean[this.bricks.length];
        this.brickCount = 0;
        this.specialBrickCount = 0;
        for (int i = 0; i < this.bricks.length; ++i) {
            this.brickAlive[i] = true;
            ++this.brickCount;
            if (this.bricks[i][2] == 5 || this.bricks[i][2] == 13 || this.bricks[i][2] == 11 || this.bricks[i][2] == 18 || this.bricks[i][2] == 29) {
                ++this.specialBrickCount;
            }
            if (this.game.durdurmakaydi.equals("1")) {
                this.brickAlive[i] = false;
            }
        }
        // The first ball is parked at the centre with dy -3. Because ballHeld is set below,
        // launchBall moves it to paddleY - 14 on the first play tick, so this Y is not used for
        // movement.
        this.paddleCenterX = this.screenWidth / 2;
        this.paddleType = 0;
        this.ballDX[0] = 0;
        this.ballDY[0] = -3;
        this.ballX[0] = this.paddleCenterX;
        this.ballY[0] = 312;
        this.ballCount = 1;
        this.levelBannerTicks = 0;
        this.bricksSpecialHit = 0;
        this.ticks = 0;
        this.bricksCleared = 0;
        this.showingLevelBanner = true;
        this.levelBannerTicks = 0;
        this.ballHeld = true;
        this.levelEnding = false;
        this.shooting = false;
        this.bonusFalling = false;
        this.levelCleared = false;
        this.gameOver = false;
        this.clearing = false;
        // The five meteors start 65 px apart across the top, at different heights above the screen
        // and with speeds of 12 to 16, so they reach the bricks at staggered times.
        this.flyX[0] = 34;
        this.flyY[0] = -24;
        this.flySpeed[0] = 12;
        this.flyX[1] = 99;
        this.flyY[1] = -328;
        this.flySpeed[1] = 16;
        this.flyX[2] = 164;
        this.flyY[2] = -244;
        this.flySpeed[2] = 14;
        this.flyX[3] = 229;
        this.flyY[3] = -120;
        this.flySpeed[3] = 12;
        this.flyX[4] = 294;
        this.flyY[4] = -72;
        this.flySpeed[4] = 16;
        // Computed here because the play tick only refreshes paddleLeft inside its input step, and
        // the collision code needs it from the first frame.
        this.paddleLeft = this.paddleCenterX - this.paddleImages[this.paddleType].getWidth() / 2;

        // If resuming from a saved (paused) game, parse the saved state strings
        // (level, lives, score, high score, paddle state, ball state, remaining
        // bricks with their types and positions) and restore everything.
        if (this.game.durdurmakaydi.equals("1")) {
            // toplamdurdurmaverisi[0] is fixed-width: level 0-2, lives 3, score 4-9, high score
            // 10-15, paddle type 16, paddle ticks 17-19, paddle centre 20-22 and ball count 23.
            // From 24 + ball * 11 come 11 characters per ball: X 3, Y 3, DX 2, DY 2 and the caught
            // flag 1, 57 characters in all.
            this.level = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(0, 3));
            this.lives = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(3, 4));
            this.score = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(4, 10));
            this.highScore = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(10, 16));
            this.paddleType = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(16, 17));
            this.paddleTicks = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(17, 20));
            this.paddleCenterX = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(20, 23));
            this.ballCount = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(23, 24));
            for (int ball = 0; ball < 3; ++ball) {
                this.ballX[ball] = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(24 + ball * 11, 27 + ball * 11));
                this.ballY[ball] = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(27 + ball * 11, 30 + ball * 11));
                // Velocities take two characters including the sign: saveProgress writes -3 as
                // "-3" and 3 as "03", and parseInt reads both back.
                this.ballDX[ball] = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(30 + ball * 11, 32 + ball * 11));
                this.ballDY[ball] = Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(32 + ball * 11, 34 + ball * 11));
                this.ballCaught[ball] = false;
                if (Integer.parseInt(this.game.toplamdurdurmaverisi[0].substring(34 + ball * 11, 35 + ball * 11)) == 1) {
                    this.ballCaught[ball] = true;
                }
            }
            // toplamdurdurmaverisi[1] holds the type-18 hit counter (2 digits), the brick count
            // (3) and the cleared count (3).
            this.bricksSpecialHit = Integer.parseInt(this.game.toplamdurdurmaverisi[1].substring(0, 2));
            this.brickCount = Integer.parseInt(this.game.toplamdurdurmaverisi[1].substring(2, 5));
            this.bricksCleared = Integer.parseInt(this.game.toplamdurdurmaverisi[1].substring(5, 8));

            // Rows of 8 bricks, 3-digit X, 3-digit Y, 2-digit type per brick entry.
            for (int row = 0; row < 18; ++row) {
                for (int j = 0; j < 8; ++j) {
                    int brickIndex;
                    if ((brickIndex = (row << 3) + j) < this.brickCount) {
                        int x = Integer.parseInt(this.game.toplamdurdurmaverisi[row + 2].substring(j << 3, (j << 3) + 3));
                        final int y = Integer.parseInt(this.game.toplamdurdurmaverisi[row + 2].substring((j << 3) + 3, (j << 3) + 6));
                        final int type = Integer.parseInt(this.game.toplamdurdurmaverisi[row + 2].substring((j << 3) + 6, (j << 3) + 8));
                        for (int k = 0; k < this.brickCount; ++k) {
                            if (x == this.bricks[k][0] && y == this.bricks[k][1] && brickIndex == k) {
                                this.brickAlive[k] = true;
                                this.bricks[k][2] = (short)type;
                                break;
                            }
                        }
                    }
                }
            }
            // A restored game resumes with its balls already moving, and durdurmakaydi goes back
            // to "0" so the next loadLevel builds a fresh layout.
            this.ballHeld = false;
            this.game.durdurmakaydi = "0";
            // The shooting and locked-paddle flags are not in the save string, so they are rebuilt
            // from the paddle type.
            if (this.paddleType == 3) {
                this.shooting = true;
                return;
            }
            if (this.paddleType == 5) {
                this.levelEnding = true;
            }
        }
    }

    /**
     * Cuts every sprite from the image sheets, then derives each brick type's size and
     * breakability and scatters the clouds. It needs screenWidth, screenHeight and floorY, so it
     * runs only after startGame.
     */
    private void loadImages() {
        this.brickImages = new Image[this.brickTypeCount];
        this.bonusImages = new Image[this.bonusTypeCount];
        this.paddleImages = new Image[this.paddleTypeCount];
        this.fireballImages = new Image[this.fireFrameCount];
        // One {x, y, width, height} rectangle in the brick sheet per brick type; the cells are 36
        // px wide and 18 or 36 px high, so brickWidth and brickHeight vary by type.
        final int[][] brickCells = { { 0, 0, 36, 18 }, { 36, 0, 36, 18 }, { 72, 0, 36, 18 }, { 108, 0, 36, 18 }, { 144, 0, 36, 18 }, { 180, 0, 36, 18 }, { 216, 0, 36, 18 }, { 252, 0, 36, 18 }, { 288, 0, 36, 18 }, { 324, 0, 36, 18 }, { 324, 18, 36, 18 }, { 252, 18, 36, 36 }, { 180, 18, 36, 36 }, { 0, 18, 36, 36 }, { 36, 18, 36, 36 }, { 72, 18, 36, 36 }, { 108, 18, 36, 36 }, { 144, 18, 36, 36 }, { 180, 54, 36, 36 }, { 216, 18, 36, 36 }, { 216, 54, 36, 36 }, { 252, 54, 36, 36 }, { 0, 54, 36, 36 }, { 36, 54, 36, 36 }, { 72, 54, 36, 36 }, { 108, 54, 36, 36 }, { 144, 54, 36, 36 }, { 288, 18, 36, 18 }, { 324, 36, 36, 18 }, { 288, 36, 36, 18 }, { 324, 54, 36, 18 }, { 288, 54, 36, 18 }, { 288, 72, 36, 18 }, { 324, 72, 36, 18 } };
        // One {y, width} pair per paddle type; each paddle is a 15-px strip at x 0, 60, 45, 75,
        // 60, 60 and 45 px wide for types 0 to 5.
        final int[][] paddleStrips = { { 60, 60 }, { 15, 45 }, { 75, 75 }, { 45, 60 }, { 30, 60 }, { 0, 45 } };
        try {
            // The bottom strip is cut from the first background image, from floorY to the screen
            // bottom, which is 44 px high with the startGame geometry.
            this.backgroundImage = Image.createImage(Image.createImage("/resimler/arkaplan1.png"), 0, this.floorY, this.screenWidth, this.screenHeight - this.floorY, Sprite.TRANS_NONE);
            this.ceilingImage = Image.createImage("/resimler/ustduvar.png");
            this.ballImage = Image.createImage("/resimler/top.png");
            // Clouds, sparkles and leaves are loaded only when their setting is on, and the
            // drawing and spawning code checks the same game flags before using them.
            if (this.game.bulutdurumu) {
                this.cloudImage = Image.createImage("/resimler/bulut.png");
            }
            Runtime.getRuntime().gc();
            this.scoreFont = Image.createImage("/resimler/font4.png");
            if (this.game.pariltidurumu) {
                this.sparkleImage = Image.createImage("/resimler/parilti.png");
            }
            this.meteorImage = Image.createImage("/resimler/meteor.png");
            this.grassImage = Image.createImage("/resimler/cimen.png");
            if (this.game.yaprakdurumu) {
                this.leavesImage = Image.createImage("/resimler/yapraklar.png");
            }
            this.paddleEffectImage = Image.createImage("/resimler/paletsis.png");
            // The bonus cells are 20 px wide at x 0 to 180, so the 12 by 12 pellet cell starts
            // right after the ten of them, at 10 * 20 = 200.
            this.pelletImage = Image.createImage(Image.createImage("/resimler/item.png"), 200, 0, 12, 12, Sprite.TRANS_NONE);
            for (int i = 0; i < this.fireFrameCount; ++i) {
                // Four 10 by 24 frames lie side by side in the fireball sheet, one for each value
                // of fallFrame.
                this.fireballImages[i] = Image.createImage(Image.createImage("/resimler/ates.png"), i * 10, 0, 10, 24, Sprite.TRANS_NONE);
            }
            for (int j = 0; j < this.paddleTypeCount; ++j) {
                this.paddleImages[j] = Image.createImage(Image.createImage("/resimler/palet.png"), 0, paddleStrips[j][0], paddleStrips[j][1], 15, Sprite.TRANS_NONE);
            }
            for (int k = 0; k < this.brickTypeCount; ++k) {
                // Type 15 gets no image, so its brickWidth and brickHeight stay 0 and
                // brickBreakable stays false below.
                if (k != 15) {
                    this.brickImages[k] = Image.createImage(Image.createImage("/resimler/tugla.png"), brickCells[k][0], brickCells[k][1], brickCells[k][2], brickCells[k][3], Sprite.TRANS_NONE);
                }
            }
            for (int l = 0; l < this.bonusTypeCount; ++l) {
                this.bonusImages[l] = Image.createImage(Image.createImage("/resimler/item.png"), l * 20, 0, 20, 20, Sprite.TRANS_NONE);
            }
            // The ground sheet follows levelTens as set by startGame: tens 0, 3, 6 and 9 use
            // arkaplan1, tens 1, 4 and 7 arkaplan2, and tens 2, 5 and 8 arkaplan3. It covers the
            // area between the ceiling row and the bottom strip.
            this.groundImage = Image.createImage(Image.createImage("/resimler/arkaplan" + (levelTens % 3 + 1) + ".png"), 0, this.ceilingImage.getHeight(), this.screenWidth, this.screenHeight - this.ceilingImage.getHeight() - this.backgroundImage.getHeight(), Sprite.TRANS_NONE);
        }
        catch (Exception ex) {
        }
        this.brickBreakable = new boolean[this.brickTypeCount];
        this.brickWidth = new int[this.brickTypeCount];
        this.brickHeight = new int[this.brickTypeCount];
        for (int i = 0; i < this.brickTypeCount; ++i) {
            if (this.brickImages[i] != null) {
                this.brickWidth[i] = this.brickImages[i].getWidth();
                this.brickHeight[i] = this.brickImages[i].getHeight();
                this.brickBreakable[i] = true;
                // These types have their own handling in the collision loop: 11 and 13 break only
                // through their effects, 18 after six counted hits, and 5, 29, 31 and 32 change
                // type instead of breaking.
                if (i == 5 || i == 11 || i == 13 || i == 18 || i == 29 || i == 31 || i == 32) {
                    this.brickBreakable[i] = false;
                }
            }
        }
        for (int i = 0; i < this.cloudCount; ++i) {
            // Clouds start anywhere from 100 px left of the screen to its right edge, at heights
            // up to floorY - 71, so some drift in from the left at once.
            this.cloudPos[i][0] = Math.abs(this.random.nextInt()) % (this.screenWidth + 100) - 100;
            this.cloudPos[i][1] = Math.abs(this.random.nextInt()) % (this.floorY - 70);
        }
    }

    /**
     * Starts a sparkle at the brick's centre with age 0 and a random colour cell 0 to 3. Nothing
     * happens when sparkles are turned off or all six slots are in use, so breaking a brick never
     * depends on it.
     */
    private void spawnSparkle(final int brick) {
        if (this.game.pariltidurumu) {
            // sparkle enabled
            if (this.sparkleCount < this.maxSparkles) {
                this.sparkles[this.sparkleCount][0] = this.bricks[brick][0] + (this.brickWidth[this.bricks[brick][2]] >> 1);
                this.sparkles[this.sparkleCount][1] = this.bricks[brick][1] + (this.brickHeight[this.bricks[brick][2]] >> 1);
                this.sparkles[this.sparkleCount][2] = 0;
                this.sparkles[this.sparkleCount][3] = Math.abs(this.random.nextInt()) % 4;
                ++this.sparkleCount;
            }
        }
    }

    /**
     * Places a bonus at the given brick corner and picks its type. The roll gives these bands: 0
     * for 0-9, 1 for 10-19, 2 for 20-24, 3 for 25-29, 4 for 30-39, 5 for 40-49, 6 for 50-59, 7 for
     * 60-69, 8 for 70-89 and 9 for 90-99, so triple ball is the likeliest at 20 percent.
     */
    private void dropBonus(final int x, final int y) {
        // Cumulative thresholds (out of 100) for each bonus type.
        final int[] thresholds = { 0, 10, 20, 25, 30, 40, 50, 60, 70, 90 };
        this.bonusFalling = true;
        this.bonusX = x;
        this.bonusY = y;
        int roll;
        do {
            roll = Math.abs(this.random.nextInt()) % 100;
        } while (this.ballCount > 1 && roll >= thresholds[8] && roll < thresholds[9]);
        // Scanning from the highest threshold down finds the band the roll lies in; the roll is
        // never negative and thresholds[0] is 0, so some type always matches.
        for (int i = thresholds.length - 1; i >= 0; --i) {
            if (roll >= thresholds[i]) {
                this.bonusType = i;
                break;
            }
        }
        this.bonusTicks = 0;
    }

    /**
     * Advances every free ball one step: first the wall and ceiling reflections, then the paddle
     * test that picks a bounceTable deflection, then removal of balls below the floor, and finally
     * the position update. Sets lifeLost once no ball remains.
     */
    private void moveBalls() {
        final int segments = this.bounceTable.length;
        // With the 60-px paddle, the five segments span 60 + 4 * 7 = 88 px, giving 88 / 5 = 17 px
        // each, and they start paddleSlack (14 px) left of paddleLeft.
        final int segmentWidth = (this.paddleImages[this.paddleType].getWidth() + (this.ballRadius << 2)) / segments;
        for (int i = 0; i < this.ballCount; ++i) {
            if (!this.ballCaught[i] && !this.ballHeld) {
                // Reflection tests the next position and flips the velocity before the move, so a
                // ball about to leave the side or the top band moves back the other way in the
                // same step.
                if (this.ballX[i] + this.ballDX[i] < 0 || this.ballX[i] + this.ballDX[i] >= this.screenWidth) {
                    this.ballDX[i] = -this.ballDX[i];
                }
                if (this.ballY[i] + this.ballDY[i] < this.topLimit) {
                    this.ballDY[i] = -this.ballDY[i];
                }
                // The band is paddleY - ballRadius - |dy| to paddleY - ballRadius. It is |dy| + 1
                // px tall, so a ball stepping down by |dy| cannot jump over it; with dy 6 it runs
                // from paddleY - 13 to paddleY - 7.
                if (this.ballY[i] >= this.paddleY - this.ballRadius - Math.abs(this.ballDY[i]) && this.ballY[i] <= this.paddleY - this.ballRadius) {
                    // Ball hit the paddle region — find which of the bounceTable
                    // deflection segments the ball's X lands in.
                    for (int j = 0; j < segments; ++j) {
                        // The first segment whose end lies past the ball wins. A ball at
                        // paddleLeft + 30, 44 px from the start, falls in segment 2 (which ends at
                        // 51) and leaves with {0, -8}. Beyond paddleLeft + 71 no segment matches
                        // and the ball passes the paddle.
                        if (this.ballX[i] >= this.paddleLeft - this.paddleSlack && this.ballX[i] <= this.paddleLeft - this.paddleSlack + (j + 1) * segmentWidth) {
                            // Hit segment j of the paddle.
                            if (this.paddleType == 4) {
                                // The catching paddle only grabs balls moving down; launchBall
                                // then pins the ball at once.
                                if (this.ballDY[i] > 0) {
                                    // catching paddle
                                    this.ballCaught[i] = true;
                                    this.launchBall(i);
                                }
                            }
                            else {
                                this.ballDX[i] = this.bounceTable[j][0];
                                this.ballDY[i] = this.bounceTable[j][1];
                            }
                            if (this.game.titresimdurumu) {
                                // vibration on
                                Display.getDisplay(this.game).vibrate(100);
                            }
                            break;
                        }
                    }
                }
                else if (this.ballY[i] > this.floorY + this.ballRadius) {
                    // Ball fell past the floor — remove it, shifting the trailing
                    // balls down when more than one ball exists.
                    if (this.ballCount > 1) {
                        for (int k = i; k < this.ballCount - 1; ++k) {
                            this.ballX[k] = this.ballX[k + 1];
                            this.ballY[k] = this.ballY[k + 1];
                            this.ballDX[k] = this.ballDX[k + 1];
                            this.ballDY[k] = this.ballDY[k + 1];
                            this.ballCaught[k] = this.ballCaught[k + 1];
                            this.ballHits[k] = this.ballHits[k + 1];
                        }
                    }
                    --this.ballCount;
                }
                // Balls freeze in place during the well-done sequence and after game over, though
                // their velocities still change.
                if (!this.clearing && !this.gameOver) {
                    this.ballX[i] += this.ballDX[i];
                    this.ballY[i] += this.ballDY[i];
                }
            }
        }
        // The lifeLost guard makes this fire once per lost life; the play tick's fade then handles
        // the respawn or the game over.
        if (this.ballCount <= 0 && !this.lifeLost) {
            // last ball just fell — trigger the fade-out/lose-life sequence
            // (only once, via the lifeLost guard).
            this.lifeLost = true;
            this.fadeTicks = 0;
        }
    }

    /**
     * Pins a held or caught ball 14 px above paddleY and keeps it within ballRadius of the paddle
     * ends, so a caught ball keeps its x unless the paddle moves away. Once ticks passes
     * ballLaunchDelay it gets the same launch dx as the fire button and is released. dy is left at
     * -6, the upward speed it leaves with.
     */
    private void launchBall(final int ball) {
        // Keeps a held or caught ball on the paddle and launches it once the hold delay has passed.
        if (this.ballCaught[ball] || this.ballHeld) {
            this.ballY[ball] = this.paddleY - 14;
            this.ballDX[ball] = 0;
            this.ballDY[ball] = 0;
            if (this.ballX[ball] <= this.paddleLeft + this.ballRadius) {
                this.ballX[ball] = this.paddleLeft + this.ballRadius;
            }
            else if (this.ballX[ball] > this.paddleLeft + this.paddleImages[this.paddleType].getWidth() - this.ballRadius) {
                this.ballX[ball] = this.paddleLeft + this.paddleImages[this.paddleType].getWidth() - this.ballRadius;
            }
            if (this.ticks > this.ballLaunchDelay) {
                this.ballDX[ball] = (8 * (this.ballX[ball] - (this.paddleLeft - this.ballRadius)) / (this.paddleImages[this.paddleType].getWidth() + this.paddleSlack) - 4);
                this.ballCaught[ball] = false;
                this.ballHeld = false;
            }
            this.ballDY[ball] = -6;
        }
    }

    /**
     * Only play and the exit dialog accept taps: soft-key regions work in both, while paddle
     * steering works only during play.
     */
    protected final void pointerPressed(final int x, final int y) {
        if (this.state < 0 || this.state > 1) {
            return;
        }
        for (int i = 0; i < this.softKeyArea.length; ++i) {
            // A tap in region 0 acts as the key code game.solSoftTusu and one in region 1 as
            // game.sagSoftTusu, so taps and hardware soft keys share keyPressed's logic; after
            // game over these regions are ignored.
            if (x >= this.softKeyArea[i][0] - 8 && x < this.softKeyArea[i][0] + 52) {
                if (y >= this.softKeyArea[i][1] - 8 && y < this.softKeyArea[i][1] + 12) {
                    if (!this.gameOver) {
                        this.keyPressed(new int[] { this.game.solSoftTusu, this.game.sagSoftTusu }[i]);
                        break;
                    }
                }
            }
        }
        if (this.state == 0) {
            int direction = -1;
            // Taps at least 8 px from the paddle center move it toward the tap, with the same
            // right and left bits that getKeyStates reports.
            if (x >= this.paddleCenterX + 8) {
                direction = RIGHT_PRESSED;
            }
            else if (x <= this.paddleCenterX - 8) {
                direction = LEFT_PRESSED;
            }
            if (direction != -1) {
                this.keysPressed |= direction;
            }
        }
    }

    /**
     * Has no state check; the bits it sets are only read by the next play frame while updating is
     * set.
     */
    protected final void pointerDragged(final int x, final int y) {
        int direction = -1;
        if (x >= this.paddleCenterX + 8) {
            direction = RIGHT_PRESSED;
        }
        else if (x <= this.paddleCenterX - 8) {
            direction = LEFT_PRESSED;
        }
        if (direction != -1) {
            this.keysPressed |= direction;
        }
    }

    protected final void pointerReleased(final int x, final int y) {
        // Every release, including one after a drag or a soft-key tap, counts as fire; the bit
        // stays set until the next play frame reads it.
        this.keysPressed |= FIRE_PRESSED;
    }

    /**
     * Landscape switches to the rotate prompt, and portrait brings back the saved state with new
     * floor and paddle rows; an equal width and height changes nothing.
     */
    protected final void sizeChanged(final int screenWidth, final int screenHeight) {
        if (screenWidth > screenHeight) {
            // landscape: enter the rotate-prompt state
            if (this.state != 2) {
                this.previousState = this.state;

                this.state = 2;
            }
        }
        else if (screenWidth < screenHeight && this.state == 2) {

            // restore the saved pre-rotate state and recompute layout constants
            this.state = this.previousState;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.graphics = this.getGraphics();
            this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.floorY = this.screenHeight - 44;
            this.paddleY = this.floorY - 10;
            this.topY = this.paddleY - 8;
        }
    }

    protected final void keyPressed(int keyCode) {
        if (this.loadingLevel) {
            return;
        }
        // The right soft key moves state 0 to 1 and 1 to 0 (2 wraps back to 0); during loading,
        // state -1 is left as it is.
        if (keyCode == this.game.sagSoftTusu) {
            // right soft key: toggles the exit dialog (0 -> 1 -> wrap to 0)
            if (this.state >= 0) {
                ++this.state;
            }
            if (this.state > 1) {
                this.state = 0;
            }
        }
        else if (keyCode == this.game.solSoftTusu) {
            // left soft key
            if (this.state == 0) {

                // during play: save the game and return to the menu
                this.saveProgress();
                this.game.yenioyunbasladi = false;
                this.running = false;
                this.updating = false;
                this.exiting = true;
                this.game.menuScreen.paused = true;
                this.game.menuScreen.setFullScreenMode(true);
                Display.getDisplay(this.game).setCurrent(this.game.menuScreen);
                this.game.menuScreen.updateMenuState();
            }
            else if (this.state == 1) {

                // exit dialog: confirm
                this.gameOver = true;
                this.showGameOver();
            }
        }
    }

    /**
     * Stops the loop and builds the end screen from the score: highScore is set to the current
     * score, and both values are offset by 100000 and clamped to 100000 to 999999.
     */
    private void showGameOver() {
        this.running = false;
        this.updating = false;
        this.exiting = true;
        this.thread = null;

        this.highScore = this.score;
        if (this.lives <= 0) {

            this.gameOver = true;
        }

        // A score of 2345 becomes 102345, and one of 900000 or more is clamped to 999999.
        this.submittedScore = 100000 + this.score;
        if (this.submittedScore < 100000) {
            this.submittedScore = 100000;
        }
        if (this.submittedScore > 999999) {
            this.submittedScore = 999999;
        }
        this.submittedHigh = 100000 + this.highScore;
        if (this.submittedHigh < 100000) {
            this.submittedHigh = 100000;
        }
        if (this.submittedHigh > 999999) {
            this.submittedHigh = 999999;
        }
        (this.game.gameOverScreen = new GameOverScreen(this.game)).paused = true;
        this.game.gameOverScreen.setFullScreenMode(true);
        Display.getDisplay(this.game).setCurrent(this.game.gameOverScreen);
        this.game.gameOverScreen.setupFromGame();
    }

    /**
     * Starts the looping in-game MIDI at volume 0 and keeps the original level in savedVolume,
     * which the level banner fades in. Any exception is swallowed, leaving music and volumeControl
     * as they were.
     */
    private void startMusic() {
        try {
            this.music = Manager.createPlayer(this.getClass().getResourceAsStream("/sesler/muzikoyun.mid"), "audio/midi");
            this.music.realize();
            this.music.prefetch();
            this.volumeControl = (VolumeControl)this.music.getControl("VolumeControl");
            this.savedVolume = this.volumeControl.getLevel();
            this.volumeControl.setLevel(0);
            this.music.setLoopCount(-1);
            this.music.start();
        }
        catch (Exception ex) {}
    }

    /**
     * The first show only silences game.muzikcalar when music is on; a later show restarts the
     * loop, input and in-game music after an interruption.
     */
    protected final void showNotify() {
        if (this.firstShow) {
            // only stop the menu music if it is playing
            if (this.game.muzikdurumu) {
                // music on
                if (this.game.muzikcalar != null && this.game.muzikcalar.getState() == Player.STARTED) {
                    try {
                        this.game.muzikcalar.stop();
                    }
                    catch (Exception ex) {}
                }
            }
        }
        else if (!this.firstShow) {
            // resume the game and its music
            this.running = true;
            this.updating = true;
            this.hidden = false;
            if (this.game.muzikdurumu) {
                try {
                    this.music.setLoopCount(-1);
                    this.music.start();
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * Always pauses the loop and input. When leaving the screen it also ends the thread, closes
     * the in-game player and restarts game.muzikcalar; after an interruption it only stops the
     * in-game music and clears firstShow so showNotify resumes next time.
     */
    protected final void hideNotify() {
        this.hidden = true;
        this.updating = false;
        if (this.exiting) {
            // leaving the game screen: stop the game thread, release the in-game
            // music and restart the menu music
            this.running = false;
            if (this.game.muzikdurumu) {
                // music on
                if (this.music != null && this.music.getState() != Player.CLOSED) {
                    try {
                        this.music.stop();
                        this.music.close();
                        this.music = null;
                    }
                    catch (Exception ex) {}
                }
                if (this.game.muzikcalar != null && this.game.muzikcalar.getState() != Player.CLOSED) {
                    try {
                        this.game.muzikcalar.setLoopCount(-1);
                        this.game.muzikcalar.start();
                    }
                    catch (Exception ex) {}
                }
            }
        }
        else if (!this.exiting) {
            // interrupted: pause the in-game music
            if (this.game.muzikdurumu && this.music != null && this.music.getState() != Player.CLOSED) {
                try {
                    this.music.stop();
                }
                catch (Exception ex) {}
            }
            this.firstShow = false;
        }
        // exiting is consumed here, so only the hide that follows a deliberate exit counts as
        // leaving.
        this.exiting = false;
    }

    /**
     * Serialises the session into fixed-width digit strings that loadLevel parses back. Entries 0
     * to 22 are joined into toplamdurdurmaverisi[0], 23 to 25 into [1] and 26 to 43 into [2] to
     * [19]. durdurmakaydi "1" and durdurulanetap then mark the save for the next load.
     */
    private void saveProgress() {
        final String[] aState = new String[44];

        // level, zero-padded to three digits
        aState[0] = "" + this.level;
        // Level 7 is written as "007", filling positions 0 to 2 of the first string.
        if (aState[0].length() < 3) {
            int i = aState[0].length();
            for (int j = 0; j < 3 - i; ++j) {
                aState[0] = "0" + aState[0];
            }
        }

        // remaining lives (one digit)
        aState[1] = "" + this.lives;

        // score, zero-padded to six digits
        aState[2] = "" + this.score;
        if (aState[2].length() < 6) {
            int k = aState[2].length();
            for (int l = 0; l < 6 - k; ++l) {
                aState[2] = "0" + aState[2];
            }
        }

        // high score, zero-padded to six digits
        aState[3] = "" + this.highScore;
        if (aState[3].length() < 6) {
            int length = aState[3].length();
            for (int j = 0; j < 6 - length; ++j) {
                aState[3] = "0" + aState[3];
            }
        }

        // paddle variant (one digit)
        aState[4] = "" + this.paddleType;

        // ticks since the paddle variant was obtained, zero-padded to three digits
        aState[5] = "" + this.paddleTicks;
        if (aState[5].length() < 3) {
            int length = aState[5].length();
            for (int j = 0; j < 3 - length; ++j) {
                aState[5] = "0" + aState[5];
            }
        }

        // paddle center X, zero-padded to three digits
        aState[6] = "" + this.paddleCenterX;
        if (aState[6].length() < 3) {
            for (int j = 0, length = aState[6].length(); j < 3 - length; ++j) {
                aState[6] = "0" + aState[6];
            }
        }

        // number of balls (one digit)
        aState[7] = "" + this.ballCount;

        // per ball: X and Y (three digits), DX and DY (two digits), caught flag
        for (int ball = 0; ball < 3; ++ball) {
            // All three ball slots are written whatever ballCount is, so the per-ball offsets stay
            // fixed at 11 characters each.
            aState[8 + ball * 5] = "" + this.ballX[ball];
            if (aState[8 + ball * 5].length() < 3) {
                int length = aState[8 + ball * 5].length();
                for (int j = 0; j < 3 - length; ++j) {
                    aState[8 + ball * 5] = "0" + aState[8 + ball * 5];
                }
            }
            aState[9 + ball * 5] = "" + this.ballY[ball];
            if (aState[9 + ball * 5].length() < 3) {
                int length = aState[9 + ball * 5].length();
                for (int j = 0; j < 3 - length; ++j) {
                    aState[9 + ball * 5] = "0" + aState[9 + ball * 5];
                }
            }
            // Only one zero is added, so a two-character field holds either a sign and a digit
            // ("-3") or two digits ("03" or "10").
            aState[10 + ball * 5] = "" + this.ballDX[ball];
            if (aState[10 + ball * 5].length() < 2) {
                aState[10 + ball * 5] = "0" + aState[10 + ball * 5];
            }
            aState[11 + ball * 5] = "" + this.ballDY[ball];
            if (aState[11 + ball * 5].length() < 2) {
                aState[11 + ball * 5] = "0" + aState[11 + ball * 5];
            }
            aState[12 + ball * 5] = "0";
            if (this.ballCaught[ball]) {
                aState[12 + ball * 5] = "1";
            }
        }

        // type-18 hit counter, brick count and cleared-brick count
        aState[23] = "" + this.bricksSpecialHit;
        if (aState[23].length() < 2) {
            aState[23] = "0" + aState[23];
        }
        aState[24] = "" + this.brickCount;
        if (aState[24].length() < 3) {
            int length = aState[24].length();
            for (int j = 0; j < 3 - length; ++j) {
                aState[24] = "0" + aState[24];
            }
        }
        aState[25] = "" + this.bricksCleared;
        if (aState[25].length() < 3) {
            int length = aState[25].length();
            for (int j = 0; j < 3 - length; ++j) {
                aState[25] = "0" + aState[25];
            }
        }

        // bricks: 18 rows of 8 entries, each 3-digit X, 3-digit Y and 2-digit type;
        // destroyed or missing bricks are stored as "00000000".
        for (int row = 0; row < 18; ++row) {
            aState[row + 26] = "";
            for (int j = 0; j < 8; ++j) {
                if ((row << 3) + j < this.brickCount) {
                    if (this.brickAlive[(row << 3) + j]) {
                        String xText = "" + this.bricks[(row << 3) + j][0];
                        if (xText.length() < 3) {
                            final int length = xText.length();
                            for (int k = 0; k < 3 - length; ++k) {
                                xText = "0" + xText;
                            }
                        }
                        aState[row + 26] += xText;
                        String yText = "" + this.bricks[(row << 3) + j][1];
                        if (yText.length() < 3) {
                            final int length = yText.length();
                            for (int k = 0; k < 3 - length; ++k) {
                                yText = "0" + yText;
                            }
                        }
                        aState[row + 26] += yText;
                        String typeText = "" + this.bricks[(row << 3) + j][2];
                        if (typeText.length() < 2) {
                            final int length = typeText.length();
                            for (int k = 0; k < 2 - length; ++k) {
                                typeText = "0" + typeText;
                            }
                        }
                        aState[row + 26] += typeText;
                    }
                    else {
                        // Destroyed bricks and the unused slots past brickCount are written as
                        // eight zeros, so every row string is exactly 64 characters.
                        aState[row + 26] += "00000000";
                    }
                }
                else {
                    aState[row + 26] += "00000000";
                }
            }
        }
        this.game.toplamdurdurmaverisi[0] = "";
        for (int i = 0; i < 23; ++i) {
            this.game.toplamdurdurmaverisi[0] += aState[i];
        }
        this.game.toplamdurdurmaverisi[1] = "";
        for (int i = 23; i < 26; ++i) {
            this.game.toplamdurdurmaverisi[1] += aState[i];
        }
        for (int i = 0; i < 18; ++i) {
            this.game.toplamdurdurmaverisi[i + 2] = aState[i + 26];
        }
        // The level is also stored as plain text, which run reads before calling loadLevel when
        // resuming.
        this.game.durdurmakaydi = "1";
        this.game.durdurulanetap = "" + this.level;
    }

    /**
     * Public wrapper around saveProgress for callers outside this class; it writes the same string
     * layout as the menu exit path.
     */
    public final void save() {
        this.saveProgress();
    }
}
