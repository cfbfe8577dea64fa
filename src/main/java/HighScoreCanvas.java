/*
 * Shows the game's five-entry high score table and, after a game whose score makes the table, lets
 * the player pick a three-letter name and saves it. reset() prepares a visit, and the first
 * paint() after it loads the images and the "Skorlar" record store, then starts a
 * GameTimerScheduler. Later paints redraw only what the flags ask for. keyPressed() and
 * pointerPressed() change those flags and call repaint(). Scores carry a 100000 offset everywhere:
 * stored and compared with it, and shown with it subtracted. A key press after the table is shown
 * cancels the timer and switches to the menu or upload screen.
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
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Full-screen canvas for both modes: entering a name after a game, and browsing the table when
 * highScoreView is set.
 */
public final class HighScoreCanvas extends Canvas {
    private HittiteBricks game = null;
    private int screenWidth, screenHeight;
    private Image backgroundImage, fontImage, menuImage;
    /**
     * Reopened and closed around each access; it is not held open between calls.
     */
    private RecordStore recordStore;
    /**
     * Scratch text reused for each record read and for each table line built in paint().
     */
    private String lastRecordText;
    /**
     * Names and scores in table order, index 0 being the best; FIRE keeps both arrays in step when
     * it inserts a score.
     */
    private String[] playerNames;
    private int[] highScores;
    /**
     * One {x, y, width, height} box per touch target: up, down, left, right, OK, then upload at
     * index 5. paint() fills these boxes and pointerPressed() tests them.
     */
    private int[][] buttonRects;
    /**
     * Raw score including the 100000 offset, so 100000 means nothing was scored.
     */
    private int score;
    /**
     * needsLoad: the next paint loads the images and table. redrawLetter and cursorMoved ask for
     * partial letter redraws. showingScores draws the table. nameEntry lets keys edit letters.
     * scoresDone means the table is up and the next key leaves. timerCancelled tells hideNotify()
     * to keep the music playing.
     */
    private boolean needsLoad, redrawLetter, cursorMoved, showingScores, nameEntry, scoresDone, timerCancelled;
    private int leftX, topY, charWidth, charHeight, charsPerRow, letterStartX, letterY, letterSpacing, underlineOffset, letterGap, underlineWidth, cursorIndex, previousIndex;
    /**
     * letterIndices holds, per name slot, a position in alphabet. previousLetterIndices keeps the
     * value a slot had before the last key, for redrawing.
     */
    private int[] letterIndices, previousLetterIndices;
    private String alphabet, fontChars;
    /**
     * Cancelled on every key-driven exit, so it must be set before the player can leave the table.
     */
    Timer timer;
    private boolean animating;
    /**
     * True when the table is browsed without a new score; cleared again whenever the canvas is
     * left by a key.
     */
    public boolean highScoreView;

    /**
     * Copies the bitmap font's layout from the game: glyph order, cell width and height, and
     * glyphs per row of the font image.
     */
    public HighScoreCanvas(HittiteBricks game) {
        this.game = game;
        this.playerNames = new String[5];
        this.highScores = new int[5];
        this.score = 0;
        this.leftX = 20;
        this.topY = 40;
        this.letterSpacing = 20;
        this.letterIndices = new int[3];
        this.previousLetterIndices = new int[3];
        this.highScoreView = false;
        this.fontChars = this.game.font1harfleri;
        this.charWidth = this.game.font1genisligi;
        this.charHeight = this.game.font1yuksekligi;
        this.charsPerRow = this.game.font1satirindakiharfadedi;
        // Six boxes of four ints: five name-entry controls plus the upload button.
        this.buttonRects = new int[6][4];
    }

    /**
     * Must run before each showing. The score is read from gameOverScreen before that reference is
     * cleared, so in entry mode gameOverScreen must still be set when this is called. The name
     * slots restart at the first letter of alphabet and the cursor at slot 0.
     */
    public final void reset() {
        this.timerCancelled = false;
        this.needsLoad = true;
        this.scoresDone = false;
        if (!this.highScoreView) {
            this.score = this.game.gameOverScreen.score;
        }

        if (this.game.gameOverScreen != null) {
            this.game.gameOverScreen = null;
        }

        if (this.game.uploadScreen != null) {
            this.game.uploadScreen = null;
        }

        this.cursorIndex = 0;
        this.previousIndex = 0;
        this.letterIndices[0] = 0;
        this.letterIndices[1] = 0;
        this.letterIndices[2] = 0;
        this.previousLetterIndices[0] = 0;
        this.previousLetterIndices[1] = 0;
        this.previousLetterIndices[2] = 0;
        // needsLoad makes this repaint reload the images and record store.
        this.repaint();
    }

    /**
     * Always redraws the background and panel, then adds the layers selected by the flags. The
     * name-entry layer is drawn while its condition holds, or else the table is drawn. The first
     * paint after reset also starts the scheduler. A failed image load shows a permanent alert and
     * stops painting.
     */
    public final void paint(Graphics graphics) {
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        // Centres the middle letter and puts the first one letterSpacing to its left. For a
        // 240-pixel screen and a 10-pixel "A" this gives (240-10)/2-20 = 95, so the letters sit at
        // 95, 115 and 135.
        this.letterStartX = (this.screenWidth - Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")) / 2 - this.letterSpacing;
        this.letterY = this.topY + 190;
        this.underlineOffset = 2;
        this.letterGap = 1;
        // The underline runs from two pixels left of a letter to one pixel past its end. For a
        // 10-pixel glyph at 95 it spans 93 to 105.
        this.underlineWidth = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") + 2 * this.letterGap;
        int baseline = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition();
        this.alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int panelWidth = this.screenWidth - 40;
        int panelHeight = this.screenHeight - 80;
        // Only the first paint after reset() sets the mode flags. It begins in table mode, and the
        // name-entry block below switches to entry mode when the score qualifies.
        if (this.needsLoad) {
            this.redrawLetter = false;
            this.cursorMoved = false;
            this.nameEntry = false;
            this.showingScores = true;
            graphics.setColor(0, 0, 0);

            try {
                this.backgroundImage = Image.createImage(this.game.arkaplanresmi);
                this.fontImage = Image.createImage(this.game.font1resmi);
                this.menuImage = Image.createImage("/resimler/menusecim.png");
            } catch (IOException e) {
                Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(this.game).setCurrent(alert);
                return;
            }
        }

        // tile the background image over the whole screen
        for (int tileX = 0; tileX < this.screenWidth / this.backgroundImage.getWidth() + 1; ++tileX) {
            for (int tileY = 0; tileY < this.screenHeight / this.backgroundImage.getHeight() + 1; ++tileY) {
                graphics.drawImage(this.backgroundImage, tileX * this.backgroundImage.getWidth(), tileY * this.backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }

        // Black panel inset 20 pixels from each side and 40 from the top and bottom, with a grey
        // frame.
        graphics.fillRect(this.leftX, this.topY, panelWidth, panelHeight);
        graphics.setColor(96, 96, 96);
        graphics.drawRect(this.leftX, this.topY, panelWidth, panelHeight);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.setColor(192, 192, 192);
        String title = "HIGH SCORES";
        if (!this.highScoreView) {
            title = "YOUR SCORE";
            // scores are kept with a 100000 offset
            String scoreText = "" + (this.score - 100000);
            // Centres the text by its glyph count. Each bitmap glyph is charWidth wide whatever
            // the character.
            int textX = (this.screenWidth - scoreText.length() * this.charWidth) / 2;
            int textY = this.topY + 40;

            for (int pos = 0; pos < scoreText.length(); ++pos) {
                // Finds the character's cell in the font image: its index in fontChars gives
                // column = index % charsPerRow and row = index / charsPerRow. With 10 glyphs per
                // row, index 23 is column 3, row 2, taken from x = 3*charWidth, y = 2*charHeight.
                int charIndex = this.fontChars.indexOf(scoreText.substring(pos, pos + 1).toUpperCase());
                int column = charIndex % this.charsPerRow;
                int row = charIndex / this.charsPerRow;
                graphics.drawRegion(this.fontImage, column * this.charWidth, row * this.charHeight, this.charWidth, this.charHeight, Sprite.TRANS_NONE, textX + pos * this.charWidth, textY, Graphics.TOP | Graphics.LEFT);
            }
        }

        // For example, "HIGH SCORES" with 8-pixel glyphs on a 240-pixel screen starts at
        // (240-88)/2 = 76.
        int titleX = (this.screenWidth - title.length() * this.charWidth) / 2;
        int titleY = this.topY + 10;
        for (int pos = 0; pos < title.length(); ++pos) {
            int charIndex = this.fontChars.indexOf(title.substring(pos, pos + 1).toUpperCase());
            int column = charIndex % this.charsPerRow;
            int row = charIndex / this.charsPerRow;
            graphics.drawRegion(this.fontImage, column * this.charWidth, row * this.charHeight, this.charWidth, this.charHeight, Sprite.TRANS_NONE, titleX + pos * this.charWidth, titleY, Graphics.TOP | Graphics.LEFT);
        }

        if (this.needsLoad) {
            try {
                // Opening without create fails when the store does not exist yet, and the catch
                // then creates it with five placeholder records. Each record is 3 name characters
                // followed by 6 score digits.
                this.recordStore = RecordStore.openRecordStore("Skorlar", false);
                byte[] record = this.recordStore.getRecord(1);
                this.lastRecordText = new String(record, 0, record.length);
                this.recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
                // no store yet: create five empty entries
                try {
                    this.recordStore = RecordStore.openRecordStore("Skorlar", true);

                    for (int entry = 0; entry < 5; ++entry) {
                        byte[] bytes = ("   000000").getBytes();
                        this.recordStore.addRecord(bytes, 0, bytes.length);
                    }

                    this.recordStore.closeRecordStore();
                } catch (RecordStoreException e1) {
                }
            }

            // Fills playerNames and highScores from records 1 to 5. A record whose score begins
            // with '0' is under the 100000 offset, so it is read as the empty placeholder and its
            // score becomes 0.
            try {
                this.recordStore = RecordStore.openRecordStore("Skorlar", false);

                for (int entry = 0; entry < 5; ++entry) {
                    byte[] record = this.recordStore.getRecord(entry + 1);
                    this.lastRecordText = new String(record, 0, record.length);
                    if (this.lastRecordText.substring(3, 4).equals("0")) {
                        this.lastRecordText = "   000000";
                    }

                    this.playerNames[entry] = this.lastRecordText.substring(0, 3);
                    // Reads exactly six digits after the three-character name.
                    int storedScore = Integer.parseInt(this.lastRecordText.substring(3, 9));
                    if (storedScore < 0) {
                        storedScore = 0;
                    }

                    this.highScores[entry] = storedScore;
                }

                this.recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
                System.out.println("error3:" + e);
            }
        }

        // Name entry is offered only when the table is not yet done, the score beats the current
        // fifth entry, the score is above the bare 100000 offset (something was scored), and the
        // table is not being browsed.
        if (!this.scoresDone && this.score > this.highScores[4] && this.score > 100000 && !this.highScoreView) {
            String prompt = "Your Name";
            int promptX = (this.screenWidth - prompt.length() * this.charWidth) / 2;
            int promptY = this.topY + 90;

            for (int pos = 0; pos < prompt.length(); ++pos) {
                int charIndex = this.fontChars.indexOf(prompt.substring(pos, pos + 1).toUpperCase());
                int column = charIndex % this.charsPerRow;
                int row = charIndex / this.charsPerRow;
                graphics.drawRegion(this.fontImage, column * this.charWidth, row * this.charHeight, this.charWidth, this.charHeight, Sprite.TRANS_NONE, promptX + pos * this.charWidth, promptY, Graphics.TOP | Graphics.LEFT);
            }

            graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // All three letters are drawn every time this block runs, so a full repaint shows the
            // whole name.
            graphics.drawString(this.alphabet.substring(this.letterIndices[0], this.letterIndices[0] + 1), this.letterStartX, this.letterY, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(this.alphabet.substring(this.letterIndices[1], this.letterIndices[1] + 1), this.letterStartX + this.letterSpacing, this.letterY, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(this.alphabet.substring(this.letterIndices[2], this.letterIndices[2] + 1), this.letterStartX + 2 * this.letterSpacing, this.letterY, Graphics.TOP | Graphics.LEFT);
            // touch areas: up, down, left, right, ok
            this.buttonRects[0][0] = this.letterStartX + this.cursorIndex * this.letterSpacing + (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") - 24 >> 1);
            this.buttonRects[0][1] = this.letterY - 47;
            this.buttonRects[0][2] = 24;
            this.buttonRects[0][3] = 24;
            this.buttonRects[1][0] = this.letterStartX + this.cursorIndex * this.letterSpacing + (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") - 24 >> 1);
            this.buttonRects[1][1] = this.letterY + Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition() + 32;
            this.buttonRects[1][2] = 24;
            this.buttonRects[1][3] = 24;
            this.buttonRects[2][0] = this.letterStartX - 49;
            this.buttonRects[2][1] = this.letterY + (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition() - 8 >> 1) - 7;
            this.buttonRects[2][2] = 24;
            this.buttonRects[2][3] = 24;
            this.buttonRects[3][0] = this.letterStartX + 3 * Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") + 37;
            this.buttonRects[3][1] = this.letterY + (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition() - 8 >> 1) - 7;
            this.buttonRects[3][2] = 24;
            this.buttonRects[3][3] = 24;
            this.buttonRects[4][0] = this.letterStartX + this.letterSpacing + (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") - 14 >> 1);
            this.buttonRects[4][1] = this.buttonRects[1][1] + 70;
            this.buttonRects[4][2] = 24;
            this.buttonRects[4][3] = 24;
            // Each control is a 24x24 cell cut from menusecim.png, drawn at the top-left of its
            // box.
            graphics.drawRegion(this.menuImage, 0, 48, 24, 24, Sprite.TRANS_NONE, this.buttonRects[0][0], this.buttonRects[0][1], Graphics.TOP | Graphics.LEFT);
            graphics.drawRegion(this.menuImage, 24, 48, 24, 24, Sprite.TRANS_NONE, this.buttonRects[1][0], this.buttonRects[1][1], Graphics.TOP | Graphics.LEFT);
            graphics.drawRegion(this.menuImage, 24, 24, 24, 24, Sprite.TRANS_NONE, this.buttonRects[2][0], this.buttonRects[2][1], Graphics.TOP | Graphics.LEFT);
            graphics.drawRegion(this.menuImage, 0, 24, 24, 24, Sprite.TRANS_NONE, this.buttonRects[3][0], this.buttonRects[3][1], Graphics.TOP | Graphics.LEFT);
            graphics.drawRegion(this.menuImage, 0, 0, 24, 24, Sprite.TRANS_NONE, this.buttonRects[4][0], this.buttonRects[4][1], Graphics.TOP | Graphics.LEFT);
            String changeHint = "Arrows: Change";
            String saveHint = "OK: Save";
            graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));

            int changeX = this.leftX + 5;
            // The "Arrows" hint sits one text row (charHeight plus 10) above the "OK" hint, which
            // is 23 pixels above the panel's bottom edge.
            int changeY = this.topY + panelHeight - 23 - (this.charHeight + 10);
            for (int pos = 0; pos < changeHint.length(); ++pos) {
                int charIndex = this.fontChars.indexOf(changeHint.substring(pos, pos + 1).toUpperCase());
                int column = charIndex % this.charsPerRow;
                int row = charIndex / this.charsPerRow;
                graphics.drawRegion(this.fontImage, column * this.charWidth, row * this.charHeight, this.charWidth, this.charHeight, Sprite.TRANS_NONE, changeX + pos * this.charWidth, changeY, Graphics.TOP | Graphics.LEFT);
            }

            int saveX = this.leftX + 5;
            int saveY = this.topY + panelHeight - 23;
            for (int pos = 0; pos < saveHint.length(); ++pos) {
                int charIndex = this.fontChars.indexOf(saveHint.substring(pos, pos + 1).toUpperCase());
                int column = charIndex % this.charsPerRow;
                int row = charIndex / this.charsPerRow;
                graphics.drawRegion(this.fontImage, column * this.charWidth, row * this.charHeight, this.charWidth, this.charHeight, Sprite.TRANS_NONE, saveX + pos * this.charWidth, saveY, Graphics.TOP | Graphics.LEFT);
            }

            // Switches to entry mode: keys now edit letters, and the table is not drawn over the
            // name-entry controls.
            this.redrawLetter = true;
            this.nameEntry = true;
            this.showingScores = false;
        }

        // The scheduler is created once per visit, on the first paint after reset(); needsLoad is
        // then cleared so later paints skip loading.
        if (this.needsLoad) {
            this.animating = false;
            new GameTimerScheduler(this);
            this.needsLoad = false;
        }

        // Redraws the letter in the cursor slot with its underline after UP or DOWN changed it.
        if (this.redrawLetter) {
            graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.setColor(192, 192, 192);
            graphics.drawString(this.alphabet.substring(this.letterIndices[this.cursorIndex], this.letterIndices[this.cursorIndex] + 1), this.letterStartX + this.cursorIndex * this.letterSpacing, this.letterY, Graphics.TOP | Graphics.LEFT);
            graphics.drawLine(this.letterStartX - 2 + this.cursorIndex * this.letterSpacing, this.letterY + baseline + this.underlineOffset, this.letterStartX - 2 + this.cursorIndex * this.letterSpacing + this.underlineWidth, this.letterY + baseline + this.underlineOffset);
            this.redrawLetter = false;
        }

        // After LEFT or RIGHT, redraws the slot that was left, using the letter it had saved in
        // previousLetterIndices, then the new slot with the underline.
        if (this.cursorMoved) {
            graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.setColor(192, 192, 192);
            graphics.drawString(this.alphabet.substring(this.previousLetterIndices[this.previousIndex], this.previousLetterIndices[this.previousIndex] + 1), this.letterStartX + this.previousIndex * this.letterSpacing, this.letterY, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(this.alphabet.substring(this.letterIndices[this.cursorIndex], this.letterIndices[this.cursorIndex] + 1), this.letterStartX + this.cursorIndex * this.letterSpacing, this.letterY, Graphics.TOP | Graphics.LEFT);
            graphics.drawLine(this.letterStartX - 2 + this.cursorIndex * this.letterSpacing, this.letterY + baseline + this.underlineOffset, this.letterStartX - 2 + this.cursorIndex * this.letterSpacing + this.underlineWidth, this.letterY + baseline + this.underlineOffset);
            this.cursorMoved = false;
        }

        // Blanks the panel below the score line, wiping any name-entry controls, then reads the
        // table again from the store. This way it shows exactly what FIRE has just saved.
        if (this.showingScores) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(this.leftX + 5, this.topY + 80, panelWidth - 10, panelHeight - 80 - this.topY);
            graphics.setColor(192, 192, 192);
            graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));

            try {
                this.recordStore = RecordStore.openRecordStore("Skorlar", false);
                byte[] record = this.recordStore.getRecord(1);
                this.lastRecordText = new String(record, 0, record.length);
                this.recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
                try {
                    this.recordStore = RecordStore.openRecordStore("Skorlar", true);

                    for (int entry = 0; entry < 5; ++entry) {
                        byte[] bytes = ("   000000").getBytes();
                        this.recordStore.addRecord(bytes, 0, bytes.length);
                    }

                    this.recordStore.closeRecordStore();
                } catch (RecordStoreException e1) {
                }
            }

            try {
                this.recordStore = RecordStore.openRecordStore("Skorlar", false);

                for (int entry = 0; entry < 5; ++entry) {
                    byte[] record = this.recordStore.getRecord(entry + 1);
                    this.lastRecordText = new String(record, 0, record.length);
                    int shownScore = Integer.parseInt(this.lastRecordText.substring(3, 9));
                    // Removes the offset for display and clamps at 0, so placeholder records show
                    // as zero.
                    shownScore -= 100000;
                    if (shownScore < 0) {
                        shownScore = 0;
                    }

                    // Each later test overrides the earlier one, which leaves the value padded to
                    // six digits. For 1250, "<100000" gives "01250", then "<10000" gives "001250",
                    // and the smaller tests do not apply.
                    String scoreText = "" + shownScore;
                    if (shownScore < 100000) {
                        scoreText = "0" + shownScore;
                    }

                    if (shownScore < 10000) {
                        scoreText = "00" + shownScore;
                    }

                    if (shownScore < 1000) {
                        scoreText = "000" + shownScore;
                    }

                    if (shownScore < 100) {
                        scoreText = "0000" + shownScore;
                    }

                    if (shownScore < 10) {
                        scoreText = "00000" + shownScore;
                    }

                    if (shownScore <= 0) {
                        scoreText = "000000";
                    }

                    // Builds lines such as "1. ABC ... 001250", centred, one text row plus 10
                    // pixels apart starting 90 pixels below the panel top.
                    this.lastRecordText = entry + 1 + ". " + this.lastRecordText.substring(0, 3) + " ... " + scoreText;
                    int lineX = (this.screenWidth - this.lastRecordText.length() * this.charWidth) / 2;
                    int lineY = this.topY + 90 + entry * (this.charHeight + 10);

                    for (int pos = 0; pos < this.lastRecordText.length(); ++pos) {
                        int charIndex = this.fontChars.indexOf(this.lastRecordText.substring(pos, pos + 1).toUpperCase());
                        int column = charIndex % this.charsPerRow;
                        int row = charIndex / this.charsPerRow;
                        graphics.drawRegion(this.fontImage, column * this.charWidth, row * this.charHeight, this.charWidth, this.charHeight, Sprite.TRANS_NONE, lineX + pos * this.charWidth, lineY, Graphics.TOP | Graphics.LEFT);
                    }
                }

                this.recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
                System.out.println("error5:" + e);
            }

            String touchHint = "Touch the screen";
            graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));

            int touchX = (this.screenWidth - touchHint.length() * this.charWidth) / 2;
            int touchY = this.topY + panelHeight - 20;
            for (int pos = 0; pos < touchHint.length(); ++pos) {
                int charIndex = this.fontChars.indexOf(touchHint.substring(pos, pos + 1).toUpperCase());
                int column = charIndex % this.charsPerRow;
                int row = charIndex / this.charsPerRow;
                graphics.drawRegion(this.fontImage, column * this.charWidth, row * this.charHeight, this.charWidth, this.charHeight, Sprite.TRANS_NONE, touchX + pos * this.charWidth, touchY, Graphics.TOP | Graphics.LEFT);
            }

            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            if (this.highScoreView) {
                // touch area of the upload button in the lower right corner
                this.buttonRects[5][0] = this.screenWidth - 60;
                this.buttonRects[5][1] = this.screenHeight - 32;
                this.buttonRects[5][2] = 60;
                this.buttonRects[5][3] = 32;
                String uploadLabel = "Upload";
                // Right-aligns the label four pixels in from the right and bottom edges, using the
                // game's font metrics directly.
                int uploadX = this.screenWidth - 4 - uploadLabel.length() * this.game.font1genisligi;
                int uploadY = this.screenHeight - 4 - this.game.font1yuksekligi;

                for (int pos = 0; pos < uploadLabel.length(); ++pos) {
                    int charIndex = this.game.font1harfleri.indexOf(uploadLabel.substring(pos, pos + 1).toUpperCase());
                    int column = charIndex % this.game.font1satirindakiharfadedi;
                    int row = charIndex / this.game.font1satirindakiharfadedi;
                    graphics.drawRegion(this.fontImage, column * this.game.font1genisligi, row * this.game.font1yuksekligi, this.game.font1genisligi, this.game.font1yuksekligi, Sprite.TRANS_NONE, uploadX + pos * this.game.font1genisligi, uploadY, Graphics.TOP | Graphics.LEFT);
                }
            }

            // Marks the table as shown, so the next key or touch leaves this screen. It also
            // clears the game's oyunoynaniyor and yenioyunbasladi flags.
            this.scoresDone = true;
            this.game.oyunoynaniyor = false;
            this.game.yenioyunbasladi = false;
        }

    }

    /**
     * Handles three cases in order: leaving for the upload screen, leaving for the menu once the
     * table is shown, and editing the name during entry.
     */
    protected final void keyPressed(int keyCode) {
        // In browsing mode the right soft key or '#' (KEY_POUND) opens the upload screen instead
        // of returning to the menu.
        if (this.showingScores && this.highScoreView && (keyCode == game.sagSoftTusu || keyCode == KEY_POUND)) {
            // Setting timerCancelled before the display changes keeps hideNotify() from stopping
            // the music during the switch.
            this.timerCancelled = true;
            this.timer.cancel();
            this.game.uploadScreen = new ScoreUploadCanvas(this.game);
            this.game.uploadScreen.setFullScreenMode(true);
            Display.getDisplay(this.game).setCurrent(this.game.uploadScreen);
            // Clearing scoresDone and the view flag also stops the menu block just below from
            // running for this same key.
            this.game.uploadScreen.reset();
            this.recordStore = null;
            this.scoresDone = false;
            this.needsLoad = true;
            this.highScoreView = false;
        }

        // Once the table is shown, any other key cancels the timer, returns to the menu screen and
        // drops the images; needsLoad makes the next visit reload them.
        if (this.scoresDone) {
            this.timerCancelled = true;
            this.timer.cancel();
            this.game.menuScreen.paused = true;
            this.game.oyunoynaniyor = false;
            this.game.yenioyunbasladi = false;
            this.game.menuScreen.updateMenuState();
            this.game.menuScreen.setFullScreenMode(true);
            Display.getDisplay(this.game).setCurrent(this.game.menuScreen);
            this.recordStore = null;
            this.scoresDone = false;
            this.needsLoad = true;
            this.highScoreView = false;
            this.backgroundImage = null;
            this.fontImage = null;
            this.menuImage = null;
        } else {
            // UP and DOWN step the cursor slot through alphabet's 36 characters, wrapping at both
            // ends. LEFT and RIGHT move the cursor among the three slots, wrapping. Each step
            // saves the old state first so paint() can redraw only the two affected places.
            switch (this.getGameAction(keyCode)) {
                case Canvas.UP:
                    if (this.nameEntry) {
                        this.previousIndex = this.cursorIndex;
                        this.previousLetterIndices[this.previousIndex] = this.letterIndices[this.cursorIndex];
                        --this.letterIndices[this.cursorIndex];
                        if (this.letterIndices[this.cursorIndex] < 0) {
                            this.letterIndices[this.cursorIndex] = this.alphabet.length() - 1;
                        }

                        this.redrawLetter = true;
                        this.repaint();
                        return;
                    }
                    break;
                case Canvas.LEFT:
                    if (this.nameEntry) {
                        this.previousIndex = this.cursorIndex;
                        this.previousLetterIndices[this.previousIndex] = this.letterIndices[this.cursorIndex];
                        --this.cursorIndex;
                        if (this.cursorIndex < 0) {
                            this.cursorIndex = 2;
                        }

                        this.cursorMoved = true;
                        this.repaint();
                        return;
                    }
                    break;
                case Canvas.RIGHT:
                    if (this.nameEntry) {
                        this.previousIndex = this.cursorIndex;
                        this.previousLetterIndices[this.previousIndex] = this.letterIndices[this.cursorIndex];
                        ++this.cursorIndex;
                        if (this.cursorIndex > 2) {
                            this.cursorIndex = 0;
                        }

                        this.cursorMoved = true;
                        this.repaint();
                        return;
                    }
                    break;
                case Canvas.DOWN:
                    if (this.nameEntry) {
                        this.previousIndex = this.cursorIndex;
                        this.previousLetterIndices[this.previousIndex] = this.letterIndices[this.cursorIndex];
                        ++this.letterIndices[this.cursorIndex];
                        if (this.letterIndices[this.cursorIndex] > this.alphabet.length() - 1) {
                            this.letterIndices[this.cursorIndex] = 0;
                        }

                        this.redrawLetter = true;
                        this.repaint();
                        return;
                    }
                    break;
                case Canvas.FIRE:
                    if (this.nameEntry) {
                        // Builds the three-letter name from the chosen alphabet positions.
                        String name = this.alphabet.substring(this.letterIndices[0], this.letterIndices[0] + 1) + this.alphabet.substring(this.letterIndices[1], this.letterIndices[1] + 1) + this.alphabet.substring(this.letterIndices[2], this.letterIndices[2] + 1);
                        // rank 5 means the score beats no entry. The downward loop ends on the
                        // best place whose score is lower. With scores {150000, 130000, 120000,
                        // 110000, 105000} and a score of 125000, entries 4, 3 and 2 are lower, so
                        // rank becomes 2.
                        int rank = 5;

                        for (int entry = 4; entry > -1; --entry) {
                            if (this.score > this.highScores[entry]) {
                                rank = entry;
                            }
                        }

                        if (rank == 4) {
                            this.highScores[4] = this.score;
                            this.playerNames[4] = name;
                        }

                        // Shifts entries from rank onward down one place, dropping the old fifth,
                        // then writes the new entry at rank. In the example, 120000 moves to place
                        // 3 and 110000 to place 4.
                        if (rank < 4) {
                            for (int entry = 4; entry > rank; --entry) {
                                this.highScores[entry] = this.highScores[entry - 1];
                                this.playerNames[entry] = this.playerNames[entry - 1];
                            }

                            this.highScores[rank] = this.score;
                            this.playerNames[rank] = name;
                        }

                        try {
                            this.recordStore = RecordStore.openRecordStore("Skorlar", false);

                            for (int entry = 0; entry < 5; ++entry) {
                                // Writes name plus offset score, which gives nine characters for
                                // scores of six digits. A zero score is written as the placeholder
                                // record.
                                String recordText = this.playerNames[entry] + this.highScores[entry];
                                if (this.highScores[entry] == 0) {
                                    recordText = "   000000";
                                }

                                byte[] bytes = recordText.getBytes();
                                this.recordStore.setRecord(entry + 1, bytes, 0, bytes.length);
                            }

                            this.recordStore.closeRecordStore();
                        } catch (RecordStoreException e) {
                            System.out.println("error4:" + e);
                        }

                        // Switches to table mode. The repaint draws the saved table, and the next
                        // key leaves this screen.
                        this.scoresDone = true;
                        this.game.oyunoynaniyor = false;
                        this.game.yenioyunbasladi = false;
                        this.nameEntry = false;
                        this.showingScores = true;
                        this.repaint();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Converts touches into key presses: the upload box, then any touch once the table is shown,
     * then the five name-entry boxes.
     */
    protected final void pointerPressed(int x, int y) {
        if (this.showingScores && this.highScoreView && x >= this.buttonRects[this.buttonRects.length - 1][0] && x < this.buttonRects[this.buttonRects.length - 1][0] + this.buttonRects[5][2] && y >= this.buttonRects[this.buttonRects.length - 1][1] && y < this.buttonRects[this.buttonRects.length - 1][1] + this.buttonRects[5][3]) {
            this.keyPressed(this.game.sagSoftTusu);
        }

        if (this.scoresDone) {
            // Any touch after the table is shown is passed to keyPressed(), where the scoresDone
            // branch returns to the menu.
            this.keyPressed(-5);
        } else {
            // Hit index i sends keyCodes[i] to keyPressed(), which resolves it through
            // getGameAction(). The loop checks only the first five boxes, leaving out the upload
            // box, and returns if none is hit.
            int[] keyCodes = new int[]{-1, -2, -3, -4, -5};
            int index = 0;

            while (true) {
                if (index >= this.buttonRects.length - 1) {
                    return;
                }

                // touch areas are enlarged by 8 pixels on every side
                if (x >= this.buttonRects[index][0] - 8 && x < this.buttonRects[index][0] + this.buttonRects[index][2] + 8 && y >= this.buttonRects[index][1] - 8 && y < this.buttonRects[index][1] + this.buttonRects[index][3] + 8) {
                    break;
                }

                ++index;
            }

            this.keyPressed(keyCodes[index]);
        }
    }

    /**
     * When music is enabled, starts the game's player looping without end, then repaints.
     */
    protected final void showNotify() {
        if (this.game.muzikdurumu) {
            try {
                this.game.muzikcalar.setLoopCount(-1);
                this.game.muzikcalar.start();
            } catch (Exception e) {
            }
        }

        this.repaint();
    }

    /**
     * Stops the music only when the canvas is hidden by something other than a key-driven exit.
     * timerCancelled is then reset for the next showing.
     */
    protected final void hideNotify() {
        if (!this.timerCancelled && this.game.muzikdurumu) {
            try {
                if (this.game.muzikcalar.getState() != Player.CLOSED) {
                    this.game.muzikcalar.stop();
                }
            } catch (Exception e) {
            }
        }

        this.timerCancelled = false;
    }
}
