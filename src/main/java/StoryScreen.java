/*
 * Shows the intro story on a canvas: initialize loads the background, font and menu images and
 * fills 49 text lines, and paint tiles the background, draws the title and the visible lines of
 * the current page in a bitmap font, then draws the two soft-key icons. Which lines appear depends
 * on counters (pageIndex, headShown, tailShown and the tick fields) that outside code reads and
 * advances through the static accessors, and paint constructs a GameStarter with this screen each
 * time it runs. Keys and touches either start a fresh BrickGame or return to the menu screen. In
 * both cases the images are dropped and leaving is set, so hideNotify leaves the music running.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

/**
 * StoryScreen — the Hittite history intro.
 *
 * <p>Renders the 49-line Hittite civilization text page by page using the
 * font1 bitmap font. Each page has a head part and a tail part; the
 * counters below say how many of their lines are shown and are advanced
 * from outside through the static accessors.
 *
 * <p>The left soft key (or '*', or FIRE) starts the game, the right soft
 * key (or '#') returns to the menu.
 */
public final class StoryScreen extends Canvas {

    /**
     * Owning MIDlet; it supplies the font settings, image paths, soft key codes, music player and
     * the other screens.
     */
    private HittiteBricks game = null;

    // ---- layout ----
    private int screenWidth, screenHeight;
    private int marginLeft;
    private int marginTop;
    private int bottomMarginY;
    private int pageMidY;                      // title row y
    private int lineX, lineY;                  // position of the current text line
    private int columnGap;
    private int columnsY;
    /**
     * Subtracted together with columnsY when linesPerPage is computed in paint.
     */
    private int markerMask;
    private int lineHeight;
    private int charsPerRow;                   // glyphs per row in the font image

    /**
     * Recomputed on every paint from the screen height.
     */
    private int linesPerPage;
    /**
     * Number of entries in lines, fixed at 49 by the constructor.
     */
    private int lineCount;
    private String fontChars;                  // characters in font image order
    private int charWidth, charHeight;         // font glyph w/h
    /**
     * Scratch values shared by the three glyph loops in paint, rewritten for every character
     * drawn.
     */
    private int glyphIndex, glyphColumn, glyphRow;
    private Image backgroundImage;
    private Image menuImage;
    private Image fontImage;

    // ---- reveal state ----
    private int pageIndex;                     // current page (-1 => title only)
    /**
     * Set to 1 by initialize, and otherwise changed only through setPhase.
     */
    private int phase;
    /**
     * Set to 0 by the constructor, and otherwise changed only through setMode.
     */
    private int mode;
    /**
     * Set to 2 by initialize, and changed through setTick and incrementTick.
     */
    private int tick;
    private int lineTick;
    private int charTick;
    private int tailShown;                     // tail lines shown on the current page
    private int headShown;                     // head lines shown on the current page

    // step delays
    private int stepDelay, lineDelay, tailDelay, pageDelay;

    // touch areas of the two soft keys: {x, y}
    private int[][] touchZones;

    // pages: {first line, head line count, tail line count}
    private int[][] pageTable = {
            {0, 4, 2},
            {7, 4, 2},
            {14, 4, 2},
            {21, 5, 3},
            {30, 4, 3},
            {38, 3, 1},
            {42, 3, 1},
            {46, 2, 1}
    };

    private String title;            // top title text for title row

    /**
     * True while the screen is being left on purpose; hideNotify reads it once and then clears it.
     */
    private boolean leaving;
    /**
     * Supplied from outside through setTimer. The right soft key path cancels it without a null
     * check, so it must be set before that key is handled.
     */
    private Timer timer;
    /**
     * Guards the timer cancel in startGame only; keyPressed cancels the timer regardless of this
     * flag.
     */
    private boolean timerRunning;

    /**
     * Public so that outside code can mark the story as done. While it is true, showNotify neither
     * restarts the music nor repaints.
     */
    public boolean finished;
    private String[] lines;


    /**
     * Takes the font settings from the game, so the font fields must be filled before the screen
     * is built.
     */
    public StoryScreen(HittiteBricks game) {

        this.game = game;

        finished = false;

        lineCount = 49;

        lines = new String[lineCount];

        /* layout constants */
        marginLeft = 10;
        marginTop = 10;
        pageMidY = marginTop + 10;
        columnGap = 10;
        columnsY = 40;
        markerMask = 10;
        // Starting line position is 20, 50; paint overwrites both before it draws any text.
        lineX = marginLeft + columnGap;
        lineY = marginTop + columnsY;

        /* font config */
        fontChars = this.game.font1harfleri;
        charWidth = this.game.font1genisligi;
        charHeight = this.game.font1yuksekligi;
        charsPerRow = this.game.font1satirindakiharfadedi;

        /* derived sizes */
        lineHeight = charHeight + 10;

        /* step delays */
        stepDelay = 10;
        lineDelay = 20;
        tailDelay = 20;
        pageDelay = 30;

        // Each delay is 2 when the constructor returns. Outside code reads them through the
        // get...Delay accessors.
        stepDelay = 2;
        lineDelay = 2;
        tailDelay = 2;
        pageDelay = 2;

        mode = 0;
        touchZones = new int[2][2];
    }


    /**
     * Must run before the first paint, because paint dereferences the images and the title that
     * are set here.
     */
    public final void initialize() {
        leaving = false;
        try {
            backgroundImage = Image.createImage(game.arkaplanresmi);
            fontImage = Image.createImage(game.font1resmi);
            menuImage = Image.createImage("/resimler/menusecim.png");
        } catch (IOException ioex) {
            // Loading carries on after the alert, so any image that failed to load keeps its
            // previous value, which is null before the first load and after the screen is left.
            Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(game).setCurrent(alert);

        }
        title = "HITTITE BRICKS";
        lines[0] = "They were the";
        lines[1] = "earliest known";
        lines[2] = "society to use the";
        lines[3] = "iron...";
        lines[4] = "They invented";
        lines[5] = "the technology!";
        lines[6] = " ";
        lines[7] = "They were the";
        lines[8] = "earliest known";
        lines[9] = "society to use";
        lines[10] = "the wheel...";
        lines[11] = "They invented";
        lines[12] = "the transportation!";
        lines[13] = " ";
        lines[14] = "They were the";
        lines[15] = "first society to";
        lines[16] = "create a written";
        lines[17] = "peace treaty...";
        lines[18] = "They invented";
        lines[19] = "the diplomacy!";
        lines[20] = " ";
        lines[21] = "They were the";
        lines[22] = "oldest known";
        lines[23] = "society to speak";
        lines[24] = "an Indo-European";
        lines[25] = "language...";
        lines[26] = "They were the";
        lines[27] = "ancestors of";
        lines[28] = "modern Europeans!";
        lines[29] = " ";
        lines[30] = "They built Nesa";
        lines[31] = "and Hattusa, the";
        lines[32] = "biggest cities of";
        lines[33] = "their time...";
        lines[34] = "They were the";
        lines[35] = "masters of";
        lines[36] = "construction!";
        lines[37] = " ";
        lines[38] = "They were the";
        lines[39] = "sons of the";
        lines[40] = "Hatties...";
        lines[41] = " ";
        lines[42] = "They were the";
        lines[43] = "Kings of North";
        lines[44] = "Mesopotamia...";
        lines[45] = " ";
        lines[46] = "They were";
        lines[47] = "Hittites!";
        lines[48] = " ";
        finished = false;
        // -1 means only the title is drawn, because both reveal counters are reset to 0 below.
        pageIndex = -1;
        phase = 1;
        timerRunning = false;
        repaint();
        tick = 2;
        lineTick = 0;
        charTick = 0;
        tailShown = 0;
        headShown = 0;
    }

    /**
     * Screen size, touch zones and linesPerPage are all recomputed on each call, so a size change
     * takes effect on the next repaint.
     */
    public final void paint(Graphics g) {

        final int sw = this.screenWidth = getWidth();
        final int sh = this.screenHeight = getHeight();
        bottomMarginY = sh - 50;

        // Zone 0 maps to the left soft key and zone 1 to the right one, matching the keys array in
        // pointerPressed. On a 240x320 game screen, zone 0 is x 0-59, y 288-319 and zone 1 is x
        // 180-239, y 288-319.
        touchZones[0][0] = 0;
        touchZones[0][1] = game.ekranyuksekligi - 32;
        touchZones[1][0] = game.ekrangenisligi - 60;
        touchZones[1][1] = game.ekranyuksekligi - 32;


        /* linesPerPage = (bottomMarginY - columnsY - markerMask) / 15, clamped to lineCount */
        linesPerPage = (bottomMarginY - columnsY - markerMask) / 15;
        // For example, a height of 320 gives bottomMarginY 270 and (270-40-10)/15 = 14 lines,
        // which is below 49 and so is kept.
        if (lineCount < linesPerPage) linesPerPage = lineCount;

        final int bgW = backgroundImage.getWidth();
        final int bgH = backgroundImage.getHeight();
        // One extra tile per axis covers the remainder; for example, a width of 240 with 100-pixel
        // tiles draws 240/100+1 = 3 columns.
        for (int i = 0; i < sw / bgW + 1; i++) {
            for (int j = 0; j < sh / bgH + 1; j++) {
                g.drawImage(backgroundImage, i * bgW, j * bgH, Graphics.TOP | Graphics.LEFT);
            }
        }

        /* draw title "HITTITE BRICKS" */
        int titleX = (sw - (title.length() * charWidth)) / 2;

        for (int i = 0; i < title.length(); i++) {
            // Every character drawn, after upper-casing and including the space used for blank
            // lines, must appear in fontChars. Otherwise indexOf gives -1 and the source region
            // would start left of the image.
            glyphIndex = fontChars.indexOf(title.substring(i, i + 1).toUpperCase());
            // The glyph index becomes a cell in the font sheet; for example, index 23 with 10
            // glyphs per row gives column 3, row 2, so the region starts at (3*charWidth,
            // 2*charHeight).
            glyphColumn = glyphIndex % charsPerRow;
            glyphRow = glyphIndex / charsPerRow;
            g.drawRegion(fontImage, glyphColumn * charWidth, glyphRow * charHeight, charWidth, charHeight, Sprite.TRANS_NONE,
                    titleX + (i * charWidth), pageMidY,
                    Graphics.TOP | Graphics.LEFT);
        }

        /* Page head — lines shown so far, vertically centred */
        if (headShown > 0) {
            // Centres head rows, one blank row and tail rows as one block. For page 0 that is
            // 4+2+1 = 7 rows; with a row pitch of 22 on a height of 320 the top is (320-154)/2 =
            // 83. Requires pageIndex to be 0 to 7 whenever headShown is positive.
            lineY = (sh - (lineHeight * (pageTable[pageIndex][1] + pageTable[pageIndex][2] + 1))) / 2;
            // Only the first headShown head lines are drawn, so the head grows one line per
            // increment.
            for (int i = 0; i < headShown; i++) {
                String s1 = lines[pageTable[pageIndex][0] + i];
                lineX = (sw - (s1.length() * charWidth)) / 2;
                for (int j = 0; j < s1.length(); j++) {
                    glyphIndex = fontChars.indexOf(s1.substring(j, j + 1).toUpperCase());
                    glyphColumn = glyphIndex % charsPerRow;
                    glyphRow = glyphIndex / charsPerRow;
                    g.drawRegion(fontImage, glyphColumn * charWidth, glyphRow * charHeight, charWidth, charHeight, Sprite.TRANS_NONE,
                            lineX + (j * charWidth),
                            lineY + (lineHeight * i),
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        /* Page tail — drawn one empty row below the head */
        if (tailShown > 0) {
            // Once tailShown is positive, every tail line of the page is drawn, whatever its exact
            // value. The tail reuses lineY from the head block, so headShown should already be
            // positive.
            for (int i = 0; i < pageTable[pageIndex][2]; i++) {
                String s2 = lines[pageTable[pageIndex][0] + pageTable[pageIndex][1] + i];
                lineX = (sw - (s2.length() * charWidth)) / 2;
                for (int j = 0; j < s2.length(); j++) {
                    glyphIndex = fontChars.indexOf(s2.substring(j, j + 1).toUpperCase());
                    glyphColumn = glyphIndex % charsPerRow;
                    glyphRow = glyphIndex / charsPerRow;
                    // Tail line i sits at row head + 1 + i. For page 0 with the numbers above, the
                    // first tail line is at 83 + 22*5 = 193, leaving the row at 171 empty.
                    g.drawRegion(fontImage, glyphColumn * charWidth, glyphRow * charHeight, charWidth, charHeight, Sprite.TRANS_NONE,
                            lineX + (j * charWidth),
                            lineY + (lineHeight * (i + pageTable[pageIndex][1] + 1)),
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        /* bottom controls */
        g.drawRegion(menuImage, 0, 0, 24, 24, Sprite.TRANS_NONE, 4, sh - 4,
                Graphics.BOTTOM | Graphics.LEFT);
        // Each icon is a 24x24 cell of menuImage placed 4 pixels in from its bottom corner. The
        // touch zones are larger, 60x32.
        g.drawRegion(menuImage, 24, 24, 24, 24, Sprite.TRANS_NONE, sw - 4, sh - 4,
                Graphics.BOTTOM | Graphics.RIGHT);

        // A GameStarter is constructed with this screen on every paint, so whatever its
        // constructor sets up is repeated with each repaint.
        new GameStarter(this);
    }


    /* ---- key handling ---- */
    protected final void keyPressed(int keyCode) {
        // Only FIRE is matched as a game action; the soft keys and '#' and '*' are matched by raw
        // key code.
        int gameAction = getGameAction(keyCode);
        if (keyCode == game.sagSoftTusu || keyCode == KEY_POUND) {
            // leaving is set before the display switch so hideNotify keeps the music playing for
            // the menu screen.
            leaving = true;
            timer.cancel();

            game.menuScreen.paused = true;
            game.menuScreen.updateMenuState();
            game.menuScreen.setFullScreenMode(true);
            Display.getDisplay(game).setCurrent(game.menuScreen);

            // Clears the game's play flags so the menu does not treat a game as running.
            game.oyunoynaniyor = false;
            game.yenioyunbasladi = false;
            // The story images are released once the menu screen has been made current.
            backgroundImage = null;
            menuImage = null;
            fontImage = null;

        } else if (keyCode == game.solSoftTusu || keyCode == KEY_STAR || gameAction == Canvas.FIRE) {
            startGame();
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Index k of this array is the key sent for touch zone k. Before the first paint both
        // zones are {0, 0}, so a touch in the top-left 60x32 box matches zone 0 first and sends
        // the left soft key.
        int[] keys = {game.solSoftTusu, game.sagSoftTusu};
        for (int k = 0; k < touchZones.length; k++) {   /* soft key touch zones */
            if (x >= touchZones[k][0] && x < touchZones[k][0] + 60) {
                if (y >= touchZones[k][1] && y < touchZones[k][1] + 32) {
                    keyPressed(keys[k]);
                    break;
                }
            }
        }
    }


    /**
     * setLoopCount(-1) makes the player loop without end. Any exception is swallowed, and if
     * setLoopCount throws, for instance on a player already started, start is skipped for that
     * call.
     */
    protected final void showNotify() {
        if (!finished) {
            if (game.muzikdurumu) {
                try {
                    game.muzikcalar.setLoopCount(-1);
                    game.muzikcalar.start();
                    game.muzikdurumu = true;
                } catch (Exception e) {
                }
            }
            repaint();
        }
    }

    /**
     * Stops the music only when the screen is hidden by something other than its own key handling,
     * and skips a player that is already closed.
     */
    protected final void hideNotify() {
        if (!this.leaving && game.muzikdurumu) {
            try {
                if (game.muzikcalar.getState() != Player.CLOSED) {
                    game.muzikcalar.stop();
                }
            } catch (Exception e) {
            }
        }
        // Cleared after every hide, so the next hide that is not a planned exit stops the music
        // again.
        leaving = false;
    }

    /**
     * Cancels the timer only if marked running, frees the story images and replaces gameScreen
     * with a fresh BrickGame at level 0.
     */
    private void startGame() {
        if (timerRunning) this.timer.cancel();
        backgroundImage = null;
        menuImage = null;
        fontImage = null;
        leaving = true;
        // Cleared before the new BrickGame is built.
        game.durdurmakaydi = "0";
        if (game.gameScreen != null)
            game.gameScreen = null;
        // A new BrickGame replaces any previous one, starting at level 0 with firstShow and
        // needsLoad set before it is shown.
        game.gameScreen = new BrickGame(game);
        game.gameScreen.level = 0;
        game.gameScreen.firstShow = true;
        game.gameScreen.needsLoad = true;
        game.gameScreen.setFullScreenMode(true);
        Display.getDisplay(game).setCurrent(game.gameScreen);
        // startGame() is called after the screen has been made current.
        game.gameScreen.startGame();
    }

    /* ---- accessors used by GameStarter ---- */

    static int getMode(StoryScreen screen) {
        return screen.mode;
    }

    static Timer setTimer(StoryScreen screen, Timer timer) {
        screen.timer = timer;
        return timer;
    }

    static int getPhase(StoryScreen screen) {
        return screen.phase;
    }

    static Timer getTimer(StoryScreen screen) {
        return screen.timer;
    }

    static boolean setTimerRunning(StoryScreen screen, boolean timerRunning) {
        screen.timerRunning = timerRunning;
        return timerRunning;
    }

    static int getTick(StoryScreen screen) {
        return screen.tick;
    }

    static int incrementTick(StoryScreen screen) {
        // Post-increment: returns the value before the step, so when tick is 2 this returns 2 and
        // leaves 3.
        return screen.tick++;
    }

    static int getStepDelay(StoryScreen screen) {
        return screen.stepDelay;
    }

    static int setTick(StoryScreen screen, int tick) {
        screen.tick = tick;
        return tick;
    }

    static int setCharTick(StoryScreen screen, int value) {
        screen.charTick = value;
        return value;
    }

    static int incrementPageIndex(StoryScreen screen) {
        // Returns the old index; the first call after initialize returns -1 and moves to page 0.
        return screen.pageIndex++;
    }

    static int setMode(StoryScreen screen, int mode) {
        screen.mode = mode;
        return mode;
    }

    static int getPageIndex(StoryScreen screen) {
        return screen.pageIndex;
    }

    static int[][] getPageTable(StoryScreen screen) {
        // Returns the table itself, so any change made by a caller also changes what paint draws.
        return screen.pageTable;
    }

    static int setLineTick(StoryScreen screen, int lineTick) {
        screen.lineTick = lineTick;
        return lineTick;
    }

    static int setTailShown(StoryScreen screen, int value) {
        screen.tailShown = value;
        return value;
    }

    static int setPhase(StoryScreen screen, int phase) {
        screen.phase = phase;
        return phase;
    }

    static int getCharTick(StoryScreen screen) {
        return screen.charTick;
    }

    static int incrementCharTick(StoryScreen screen) {
        return screen.charTick++;
    }

    static int getTailDelay(StoryScreen screen) {
        return screen.tailDelay;
    }

    static int incrementHeadShown(StoryScreen screen) {
        return screen.headShown++;
    }

    static int getHeadShown(StoryScreen screen) {
        return screen.headShown;
    }

    static int getLineTick(StoryScreen screen) {
        return screen.lineTick;
    }

    static int incrementLineTick(StoryScreen screen) {
        return screen.lineTick++;
    }

    static int getLineDelay(StoryScreen screen) {
        return screen.lineDelay;
    }

    static int getTailShown(StoryScreen screen) {
        return screen.tailShown;
    }

    static int incrementTailShown(StoryScreen screen) {
        return screen.tailShown++;
    }

    static int getPageDelay(StoryScreen screen) {
        return screen.pageDelay;
    }

    /**
     * The value argument is ignored; headShown always becomes 0 and 0 is returned.
     */
    static int resetHeadShown(StoryScreen screen, int value) {
        screen.headShown = 0;
        return 0;
    }

    static void invokeStartGame(StoryScreen screen) {
        // Lets outside code start the game through the same path as the left soft key.
        screen.startGame();
    }
}
