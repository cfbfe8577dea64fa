/*
 * Shows a results panel after a level ends, with score, lives and the next level number in a
 * bitmap font over a tiled background. On a key or touch it then opens the high-score screen if
 * the game is over, or starts the next level. setupFromGame must run before the screen is shown:
 * it copies the results from midlet.gameScreen into static fields and clears that reference. While
 * frameCount stays within frameLimit, each paint constructs a GameOverTimer with this screen. A
 * press before the limit only jumps frameCount to it, and a later press leaves the screen.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

public final class GameOverScreen extends Canvas {

    private Timer timer;
    private int screenWidth;
    private int screenHeight;
    private int frameLimit;
    private int frameCount;
    private Image backgroundImage;
    private Image fontImage;

    public int score;
    /**
     * Static, so these values are shared by all instances and persist between screens until
     * setupFromGame overwrites them.
     */
    private static int level;
    private static int baseScore;
    private static int lives;
    private static int paddedLength;

    private String scoreText;
    private String livesText;
    private String levelText;

    private HittiteBricks midlet = null;
    private boolean firstPaint;
    private boolean leaving;
    public boolean paused;
    private boolean gameOver;

    public GameOverScreen(HittiteBricks midlet) {
        this.midlet = midlet;
        this.paused = false;
        paddedLength = 6;
        frameLimit = 100;
    }

    public final void setupFromGame() {
        this.leaving = false;
        this.firstPaint = true;
        // All values are read from gameScreen before its reference is cleared.
        this.gameOver = this.midlet.gameScreen.gameOver;
        // submittedScore carries a 100000 offset that is removed here and added back in
        // keyPressed. For example, 100250 becomes 250.
        GameOverScreen.baseScore = this.midlet.gameScreen.submittedScore - 100000;
        GameOverScreen.level = this.midlet.gameScreen.level;
        GameOverScreen.lives = this.midlet.gameScreen.lives;
        if (this.midlet.gameScreen != null) {
            this.midlet.gameScreen = null;
        }
        this.score = GameOverScreen.baseScore;
        this.frameCount = 0;
    }

    public final void paint(Graphics g) {
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        this.scoreText = "" + baseScore;
        this.livesText = "" + lives;
        this.levelText = "" + (level + 1);
        // Each pass prepends one space while the text is shorter than padIdx+1, left-padding it to
        // paddedLength. For example, "250" gains spaces at passes 3, 4 and 5 and becomes "   250".
        // Texts of six or more characters are unchanged.
        for (int padIdx = 0; padIdx < paddedLength; padIdx++) {
            if (this.scoreText.length() < padIdx + 1) {
                this.scoreText = " " + this.scoreText;
            }
            if (this.livesText.length() < padIdx + 1) {
                this.livesText = " " + this.livesText;
            }
            if (this.levelText.length() < padIdx + 1) {
                this.levelText = " " + this.levelText;
            }
        }

        g.setColor(0, 0, 0);

        // If loading fails, an alert replaces this screen and paint returns early. firstPaint
        // stays true, so the next paint retries the load.
        if (this.firstPaint) {
            try {
                this.backgroundImage = Image.createImage(this.midlet.arkaplanresmi);
                this.fontImage = Image.createImage(this.midlet.font1resmi);
            } catch (IOException e) {
                Alert errorAlert = new Alert("Error:", "Can't open image file.(1)", null, null);
                errorAlert.setTimeout(Alert.FOREVER);
                Display.getDisplay(this.midlet).setCurrent(errorAlert);
                return;
            }
        }

        for (int col = 0; col < (this.screenWidth / this.backgroundImage.getWidth()) + 1; col++) {
            for (int row = 0; row < (this.screenHeight / this.backgroundImage.getHeight()) + 1; row++) {
                g.drawImage(this.backgroundImage, col * this.backgroundImage.getWidth(), row * this.backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }

        // The panel leaves 20 px margins at the sides and 40 px at the top and bottom. It is
        // filled with the black set above and outlined in grey.
        int panelWidth = this.screenWidth - 40;
        int panelHeight = this.screenHeight - 80;
        g.fillRect(20, 40, panelWidth, panelHeight);
        g.setColor(96, 96, 96);
        g.drawRect(20, 40, panelWidth, panelHeight);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(192, 192, 192);

        String headerText = "SCORE";
        String[] resultLines = new String[]{
            "Score .... " + this.scoreText,
            "Lives .... " + this.livesText,
            "Level .... " + this.levelText,
            " ",
            "Touch the screen"
        };

        // The header is centred on its glyph width and drawn at y = 50.
        int headerX = (this.screenWidth - headerText.length() * this.midlet.font1genisligi) / 2;
        for (int ch = 0; ch < headerText.length(); ch++) {
            int charIdx = this.midlet.font1harfleri.indexOf(headerText.substring(ch, ch + 1).toUpperCase());
            int srcX = (charIdx % this.midlet.font1satirindakiharfadedi) * this.midlet.font1genisligi;
            int srcY = (charIdx / this.midlet.font1satirindakiharfadedi) * this.midlet.font1yuksekligi;
            g.drawRegion(this.fontImage, srcX, srcY, this.midlet.font1genisligi, this.midlet.font1yuksekligi, Sprite.TRANS_NONE, headerX + ch * this.midlet.font1genisligi, 50, Graphics.LEFT | Graphics.TOP);
        }

        for (int line = 0; line < resultLines.length; line++) {
            int lineX = 30;
            // Lines start at y = 100 and are spaced one glyph height plus 10 px apart.
            int lineY = 100 + (this.midlet.font1yuksekligi + 10) * line;
            if (line == resultLines.length - 1) {
                lineX = (this.screenWidth - resultLines[line].length() * this.midlet.font1genisligi) / 2;
                // The prompt is placed 10 px above the panel's bottom edge (40+panelHeight). For a
                // 320 px tall screen with 12 px glyphs: 240+40-12-10 = 258.
                lineY = panelHeight + 40 - this.midlet.font1yuksekligi - 10;
            }
            for (int ch = 0; ch < resultLines[line].length(); ch++) {
                int charIdx = this.midlet.font1harfleri.indexOf(resultLines[line].substring(ch, ch + 1).toUpperCase());
                int srcX = (charIdx % this.midlet.font1satirindakiharfadedi) * this.midlet.font1genisligi;
                int srcY = (charIdx / this.midlet.font1satirindakiharfadedi) * this.midlet.font1yuksekligi;
                g.drawRegion(this.fontImage, srcX, srcY, this.midlet.font1genisligi, this.midlet.font1yuksekligi, Sprite.TRANS_NONE, lineX + ch * this.midlet.font1genisligi, lineY, Graphics.LEFT | Graphics.TOP);
            }
        }

        if (this.firstPaint) {
            this.paused = false;
            this.firstPaint = false;
        }

        ++this.frameCount;
        // Keep scheduling frames until the frame limit is reached
        if (this.frameCount <= frameLimit) {
            new GameOverTimer(this);
        }
    }

    protected final void keyPressed(int keyCode) {
        // A first press skips the remaining frames. The next paint raises frameCount past the
        // limit, and a later press leaves the screen.
        if (this.frameCount < frameLimit) {
            this.frameCount = frameLimit;
        } else {
            this.backgroundImage = null;
            this.fontImage = null;
            this.leaving = true;
            if (this.gameOver) {
                // Restores the 100000 offset removed in setupFromGame and clamps the result to
                // 100000..999999. For example, 250 becomes 100250.
                this.score = 100000 + this.score;
                if (this.score < 100000) {
                    this.score = 100000;
                }
                if (this.score > 999999) {
                    this.score = 999999;
                }
                if (this.midlet.highScoreScreen != null) {
                    this.midlet.highScoreScreen = null;
                }
                this.midlet.highScoreScreen = new HighScoreCanvas(this.midlet);
                this.midlet.highScoreScreen.reset();
                this.midlet.highScoreScreen.setFullScreenMode(true);
                Display.getDisplay(this.midlet).setCurrent(this.midlet.highScoreScreen);
            } else {
                this.midlet.gameScreen = new BrickGame(this.midlet);
                this.midlet.gameScreen.firstShow = true;
                // The static level advances, and the game's level wraps modulo 100, so after level
                // 99 the game gets 0. Lives and score carry over, and highScore starts at the
                // current score.
                ++level;
                this.midlet.gameScreen.level = level % 100;
                this.midlet.gameScreen.lives = lives;
                this.midlet.gameScreen.score = baseScore;
                this.midlet.gameScreen.highScore = baseScore;
                this.midlet.gameScreen.setFullScreenMode(true);
                Display.getDisplay(this.midlet).setCurrent(this.midlet.gameScreen);
                this.midlet.gameScreen.startGame();
            }
            // Set so that images are reloaded if this screen is painted again.
            this.firstPaint = true;
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Any touch acts as a key press, and keyPressed ignores the key code.
        this.keyPressed(-5);
    }

    /**
     * When not paused, the looping music restarts and a repaint runs. paint then resumes the timer
     * chain if frameCount is still within the limit.
     */
    protected final void showNotify() {
        if (!this.paused) {
            if (this.midlet.muzikdurumu) {
                try {
                    this.midlet.muzikcalar.setLoopCount(-1);
                    this.midlet.muzikcalar.start();
                } catch (Exception e) {
                }
            }
            this.repaint();
        }
    }

    /**
     * A hide not caused by leaving stops the music. leaving is reset so the next hide defaults to
     * that.
     */
    protected final void hideNotify() {
        if (!this.leaving) {
            if (this.midlet.muzikdurumu) {
                try {
                    if (this.midlet.muzikcalar.getState() != Player.CLOSED) {
                        this.midlet.muzikcalar.stop();
                    }
                } catch (Exception e) {
                }
            }
        }
        this.leaving = false;
    }

    /**
     * Static accessors that store and expose the timer field and expose frameLimit.
     */
    static Timer setTimer(GameOverScreen screen, Timer timer) {
        screen.timer = timer;
        return timer;
    }

    static int getFrameLimit(GameOverScreen screen) {
        return screen.frameLimit;
    }

    static Timer getTimer(GameOverScreen screen) {
        return screen.timer;
    }
}
