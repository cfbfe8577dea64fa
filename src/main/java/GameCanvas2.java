/*
 * Draws a grid menu of up to eight labelled icon buttons over a tiled background and opens the
 * chosen screen through the shared midlet. Each paint lays out the buttons and stores their
 * top-left corners in itemPositions, which pointerPressed then hit-tests. Keys move a cursor
 * (selectedRow, selectedColumn), and FIRE turns it into the item index row*3+column. firstIndex is
 * 0 while the midlet reports a game in progress and 1 otherwise, which hides Continue and
 * recentres the first row. Images load on the first paint after needsImageLoad is set, and
 * hideNotify releases them only when a menu choice has set leaving.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

public final class GameCanvas2 extends Canvas {

    private HittiteBricks midlet;
    private int screenWidth;
    private int screenHeight;
    private int menuLeft;
    private int menuTop;
    /**
     * Column 0..2 within selectedRow. Row 2 holds only items 6 and 7, so its column is kept at 0
     * or 1.
     */
    private int selectedColumn;
    private int selectedRow;
    private int vSpacing;
    private int btnDist;
    private int btnW;
    private int btnH;
    private int hitWidth;
    private int hitHeight;
    /**
     * First item index that is drawn and hit-tested. A value of 1 hides Continue, and the first
     * row then shows two buttons.
     */
    private int firstIndex;
    /**
     * Top-left pixel of each button from the last paint. Entries below firstIndex are not
     * refreshed, and pointerPressed never reads them.
     */
    private int[][] itemPositions;
    /**
     * Set just before another screen is made current, so hideNotify frees the images instead of
     * stopping the music.
     */
    private boolean leaving;
    private boolean needsImageLoad;
    public boolean paused;

    // 8x2 menu item labels
    // columns: [0]=label line1, [1]=label line2
    private String[][] menuLabels;

    private Image backgroundImage;
    private Image fontImage;
    private Image selectionImage;
    private Image[] menuImages;

    /**
     * pointerPressed passes this to keyPressed. Its effect there depends only on what
     * getGameAction maps it to.
     */
    private static final int KEY_FIRE = -5;

    /**
     * The screen size copied here is replaced by getWidth/getHeight on every paint. The cursor
     * starts at row 0, column 1 (New Game), because firstIndex starts at 1 and Continue is hidden.
     */
    public GameCanvas2(HittiteBricks midlet) {
        this.midlet = midlet;
        screenWidth = midlet.ekrangenisligi;
        screenHeight = midlet.ekranyuksekligi;

        leaving = false;
        paused = false;

        // Label layout: 16 labels (8 items x 2 lines)
        // Each label: 2 elements, [0] = first line, [1] = second line
        menuLabels = new String[8][2];

        // First row of the menu grid:
        menuLabels[0][0] = "Continue";
        menuLabels[0][1] = "";
        menuLabels[1][0] = "New Game";
        menuLabels[1][1] = "";
        menuLabels[2][0] = "Settings";
        menuLabels[2][1] = "";

        // Second row of the menu grid:
        menuLabels[3][0] = "Help";
        menuLabels[3][1] = "";
        menuLabels[4][0] = "About";
        menuLabels[4][1] = "";
        menuLabels[5][0] = "Exit";
        menuLabels[5][1] = "";

        // Last row of the menu grid:
        menuLabels[6][0] = "Scores";
        menuLabels[6][1] = "";
        menuLabels[7][0] = "Hall of";
        menuLabels[7][1] = "Fame";

        // Positions array
        itemPositions = new int[8][2];

        // Each button is a 64x64 cell, and btnDist is the horizontal gap between buttons. The hit
        // box equals the button size, so a touch counts only inside the drawn icon.
        btnW = 64;
        btnH = 64;
        btnDist = 56;
        hitWidth = btnW;
        hitHeight = btnH;

        // One strip per grid row. Each strip stacks that row's three icons vertically, 64 px
        // apart, and paint cuts them out with idx%3*btnH.
        menuImages = new Image[3];

        firstIndex = 1;
        selectedColumn = firstIndex;
        selectedRow = 0;
        needsImageLoad = true;
    }

    /**
     * Recomputes firstIndex before the menu is shown again. When no game is running and the cursor
     * sits on the hidden Continue (0,0), it moves to New Game.
     */
    public final void updateMenuState() {
        leaving = false;
        firstIndex = 1;
        if (midlet.oyunoynaniyor) {
            firstIndex = 0;
        } else if (selectedRow == 0 && selectedColumn == 0) {
            selectedColumn = 1;
        }
        repaint();
    }

    protected final void paint(Graphics g) {
        // Re-read on every paint so the layout follows size or orientation changes.
        screenWidth = getWidth();
        screenHeight = getHeight();

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Set in the constructor and by every FIRE choice, so images are reloaded on the first
        // paint after returning. IOException is ignored, and the flag is cleared either way.
        if (needsImageLoad) {
            try {
                menuImages[0] = Image.createImage("/resimler/menutuslari00.png");
                menuImages[1] = Image.createImage("/resimler/menutuslari01.png");
                menuImages[2] = Image.createImage("/resimler/menutuslari02.png");
                selectionImage = Image.createImage("/resimler/menu_tus_arkaplan.png");
                backgroundImage = Image.createImage(midlet.arkaplanresmi);
                fontImage = Image.createImage(midlet.font2resmi);
            } catch (IOException e) {
            }
            needsImageLoad = false;
            // Rechecked here because a game may have started after updateMenuState last ran.
            if (midlet.oyunoynaniyor) {
                firstIndex = 0;
            }
        }

        // One extra tile per axis covers the partial tile at the edge. For example, a 240 px width
        // with 64 px tiles draws 4 columns (256 px).
        for (int col = 0; col < (screenWidth / backgroundImage.getWidth()) + 1; col++) {
            for (int row = 0; row < (screenHeight / backgroundImage.getHeight()) + 1; row++) {
                g.drawImage(backgroundImage, col * backgroundImage.getWidth(), row * backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }

        // Centres a three-button row, which is 3*64+2*56 = 304 px wide. On a 360 px screen,
        // menuLeft = (360-304)>>1 = 28.
        menuLeft = (screenWidth - (3 * btnW + 2 * btnDist)) >> 1;
        menuTop = 60;
        vSpacing = 60;
        // Landscape screens get less top margin and row spacing so all three rows fit.
        if (screenWidth > screenHeight) {
            menuTop = 40;
            vSpacing = 40;
        }

        for (int idx = firstIndex; idx < 8; idx++) {
            int xOffset = 0;
            // Two-button rows (row 0 without Continue, and row 2) are centred on their own width.
            // Shift binds looser than minus, so on a 360 px screen this is ((360-184)>>1) - 28 =
            // 88 - 28 = 60.
            if ((idx < 3 && firstIndex == 1) || (idx > 5)) {
                xOffset = (screenWidth - (2 * btnW + btnDist) >> 1) - menuLeft;
            }
            int adjustedIdx = idx;
            // Moves New Game and Settings into slots 0 and 1 of the two-button row. Items 6 and 7
            // already land in slots 0 and 1 through %3.
            if (idx < 3 && firstIndex == 1) {
                adjustedIdx = idx - 1;
            }

            int startX = menuLeft + xOffset + ((adjustedIdx) % 3) * (btnW + btnDist);
            // Worked example on a 360x480 screen: item 7 gives startX = 28+60+1*120 = 208 and
            // startY = 60+2*(64+60) = 308.
            int startY = menuTop + (idx / 3) * (btnH + vSpacing);
            itemPositions[idx][0] = startX;
            itemPositions[idx][1] = startY;

            // This is true exactly when selectedRow*3+selectedColumn equals idx. The highlight is
            // drawn 2 px up-left and before the icon, so the icon sits on top of it.
            if (selectedRow == idx / 3 && selectedColumn == idx - selectedRow * 3) {
                g.drawImage(selectionImage, startX - 2, startY - 2, Graphics.TOP | Graphics.LEFT);
            }
            // Picks the strip for the item's row (idx/3) and the 64 px cell for its column
            // (idx%3).
            g.drawRegion(menuImages[idx / 3], 0, idx % 3 * btnH, btnW, btnH, Sprite.TRANS_NONE, startX, startY, Graphics.TOP | Graphics.LEFT);

            // Draw label lines (2 lines per item)
            for (int line = 0; line < 2; line++) {
                String labelStr = menuLabels[idx][line];
                // Half of (text width minus button width), subtracted from startX to centre the
                // text under the button. For 8 characters in a 10 px font: (80-64)>>1 = 8, so the
                // label starts 8 px left of the button. Empty second lines draw nothing.
                int labelWidth = (labelStr.length() * midlet.font2genisligi) - btnW;
                labelWidth >>= 1;
                int labelX = startX - labelWidth;
                // Labels use a BOTTOM anchor, so this is the bottom edge: 16 px below the button,
                // with the second line one glyph height plus 4 px lower.
                int labelY = startY + btnH + 16 + (line * (midlet.font2yuksekligi + 4));

                for (int ch = 0; ch < labelStr.length(); ch++) {
                    // Glyphs are found by their position in font2harfleri, matched in upper case,
                    // and cut from a sheet holding font2satirindakiharfadedi glyphs per row.
                    int charIdx = midlet.font2harfleri.indexOf(labelStr.substring(ch, ch + 1).toUpperCase());
                    int srcX = (charIdx % midlet.font2satirindakiharfadedi) * midlet.font2genisligi;
                    int srcY = (charIdx / midlet.font2satirindakiharfadedi) * midlet.font2yuksekligi;
                    g.drawRegion(fontImage, srcX, srcY, midlet.font2genisligi, midlet.font2yuksekligi, Sprite.TRANS_NONE, labelX + ch * midlet.font2genisligi, labelY, Graphics.LEFT | Graphics.BOTTOM);
                }
            }
        }
    }

    /**
     * Soft keys, * and # are tested against the raw key code before any game action is considered.
     */
    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // The right soft key or # quits the application from the menu.
        if (keyCode == midlet.solSoftTusu || keyCode == KEY_STAR) {
            // Left soft key is ignored
        } else if (keyCode == midlet.sagSoftTusu || keyCode == KEY_POUND) {
            // Music is stopped and closed and muzikdurumu cleared before the application is
            // destroyed. Errors are ignored so the exit still proceeds.
            if (midlet.muzikdurumu) {
                try {
                    // A closed player is not stopped again.
                    if (midlet.muzikcalar.getState() != Player.CLOSED) {
                        midlet.muzikcalar.stop();
                        midlet.muzikcalar.close();
                    }
                    if (midlet.muzikcalar != null) {
                        midlet.muzikcalar = null;
                    }
                    midlet.muzikdurumu = false;
                } catch (Exception e) {
                }
            }
            try {
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
            } catch (Exception e) {
            }
        } else {
            switch (gameAction) {
                case Canvas.UP:
                    // With Continue hidden, moving from row 1 into row 0 shifts the column right
                    // by one to land on the button above. For example, Help (1,0) goes to New Game
                    // (0,1). Pressing UP on row 0 only clamps the row back to 0.
                    selectedRow--;
                    if (selectedRow == 0 && firstIndex == 1) {
                        selectedColumn++;
                    }
                    if (selectedRow < 0) {
                        selectedRow = 0;
                    }
                    if (selectedRow == 0 && firstIndex == 1 && selectedColumn < 1) {
                        selectedColumn = 1;
                    }
                    if (selectedColumn > 2) {
                        selectedColumn = 2;
                    }
                    repaint();
                    return;
                case Canvas.LEFT:
                    // Clamped at 0, or at 1 on row 0 when Continue is hidden.
                    selectedColumn--;
                    if (selectedColumn < 0) {
                        selectedColumn = 0;
                    }
                    if (selectedRow == 0 && firstIndex == 1 && selectedColumn < 1) {
                        selectedColumn = 1;
                    }
                    repaint();
                    return;
                case Canvas.DOWN:
                    // Mirrors UP: with Continue hidden, moving from row 0 to row 1 shifts the
                    // column left, so Settings (0,2) goes to About (1,1). Row 2 has two items, so
                    // its column is capped at 1.
                    selectedRow++;
                    if (selectedRow == 1 && firstIndex == 1) {
                        selectedColumn--;
                    }
                    if (selectedRow > 2) {
                        selectedRow = 2;
                    }
                    if (selectedRow == 0 && firstIndex == 1 && selectedColumn < 1) {
                        selectedColumn = 1;
                    } else if (selectedRow == 2 && selectedColumn > 1) {
                        selectedColumn = 1;
                    }
                    repaint();
                    return;
                case Canvas.RIGHT:
                    // Clamped at 2, or at 1 on the two-item row 2.
                    selectedColumn++;
                    if (selectedColumn > 2) {
                        selectedColumn = 2;
                    }
                    if (selectedRow == 2 && selectedColumn > 1) {
                        selectedColumn = 1;
                    }
                    repaint();
                    return;
                case Canvas.FIRE:
                    // The index follows menuLabels order. Every branch that leaves sets leaving
                    // before setCurrent, so hideNotify frees the images, and sets needsImageLoad
                    // so the next paint reloads them.
                    switch (selectedRow * 3 + selectedColumn) {
                        case 0: // Continue
                            leaving = true;
                            // The level to resume comes from the midlet's stored string, parsed
                            // with Integer.parseInt.
                            midlet.gameScreen = new BrickGame(midlet);
                            midlet.gameScreen.firstShow = true;
                            midlet.gameScreen.level = Integer.parseInt(midlet.durdurulanetap);
                            midlet.gameScreen.setFullScreenMode(true);
                            Display.getDisplay(midlet).setCurrent(midlet.gameScreen);
                            midlet.gameScreen.startGame();
                            needsImageLoad = true;
                            return;
                        case 1: // New Game
                            leaving = true;
                            midlet.storyScreen = new StoryScreen(midlet);
                            midlet.storyScreen.finished = true;
                            midlet.storyScreen.setFullScreenMode(true);
                            Display.getDisplay(midlet).setCurrent(midlet.storyScreen);
                            midlet.storyScreen.initialize();
                            needsImageLoad = true;
                            return;
                        case 2: // Settings
                            leaving = true;
                            midlet.settingsScreen = new AboutCanvas2(midlet);
                            midlet.settingsScreen.setFullScreenMode(true);
                            Display.getDisplay(midlet).setCurrent(midlet.settingsScreen);
                            midlet.settingsScreen.loadAssets();
                            needsImageLoad = true;
                            return;
                        case 3: // Help
                            leaving = true;
                            midlet.helpScreen = new HelpCanvas(midlet);
                            midlet.helpScreen.setFullScreenMode(true);
                            Display.getDisplay(midlet).setCurrent(midlet.helpScreen);
                            midlet.helpScreen.loadResources();
                            needsImageLoad = true;
                            return;
                        case 4: // About
                            leaving = true;
                            midlet.aboutScreen = new AboutCanvas(midlet);
                            midlet.aboutScreen.setFullScreenMode(true);
                            Display.getDisplay(midlet).setCurrent(midlet.aboutScreen);
                            midlet.aboutScreen.show();
                            needsImageLoad = true;
                            return;
                        case 5: // Exit
                            // Music is shut down like the # key path, then pauseApp runs before
                            // destroyApp(true) and notifyDestroyed.
                            leaving = true;
                            needsImageLoad = true;
                            try {
                                if (midlet.muzikcalar.getState() != Player.CLOSED) {
                                    midlet.muzikcalar.stop();
                                    midlet.muzikcalar.close();
                                }
                                if (midlet.muzikcalar != null) {
                                    midlet.muzikcalar = null;
                                }
                                midlet.muzikdurumu = false;
                            } catch (Exception e) {
                            }
                            midlet.pauseApp();
                            try {
                                midlet.destroyApp(true);
                                midlet.notifyDestroyed();
                            } catch (Exception e) {
                            }
                            return;
                        case 6: // Scores
                            leaving = true;
                            midlet.highScoreScreen = new HighScoreCanvas(midlet);
                            midlet.highScoreScreen.highScoreView = true;
                            midlet.highScoreScreen.setFullScreenMode(true);
                            Display.getDisplay(midlet).setCurrent(midlet.highScoreScreen);
                            midlet.highScoreScreen.reset();
                            needsImageLoad = true;
                            return;
                        case 7: // Hall of Fame
                            leaving = true;
                            midlet.hallOfFameScreen = new GameEngine(midlet);
                            midlet.hallOfFameScreen.setFullScreenMode(true);
                            Display.getDisplay(midlet).setCurrent(midlet.hallOfFameScreen);
                            midlet.hallOfFameScreen.loadRecords();
                            needsImageLoad = true;
                            return;
                        default:
                            return;
                    }
            }
        }
    }

    /**
     * Hit boxes use strict inequalities, so a touch on a button's border misses. The first
     * matching item wins.
     */
    protected final void pointerPressed(int x, int y) {
        int hitIndex = -1;
        for (int idx = firstIndex; idx < itemPositions.length; idx++) {
            if (y > itemPositions[idx][1] && y < itemPositions[idx][1] + hitHeight
                    && x > itemPositions[idx][0] && x < itemPositions[idx][0] + hitWidth) {
                hitIndex = idx;
                break;
            }
        }
        if (hitIndex == -1) {
            return;
        }
        // With Continue hidden, index 0 is never selected, although the loop already skips it. For
        // example, a tap inside item 4 sets row 1, column 1 and fires About.
        if (firstIndex != 1 || hitIndex != 0) {
            selectedColumn = hitIndex % 3;
            selectedRow = hitIndex / 3;
            // Simulate fire press
            keyPressed(KEY_FIRE);
        }
    }

    protected final void showNotify() {
        // PREFETCHED is the state a player returns to after stop. Music resumes only if it
        // was stopped rather than closed. A loop count of -1 repeats indefinitely.
        if (paused) {
            if (midlet.muzikdurumu) {
                if (midlet.muzikcalar != null && midlet.muzikcalar.getState() == Player.PREFETCHED) {
                    try {
                        midlet.muzikcalar.setLoopCount(-1);
                        midlet.muzikcalar.start();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // When not paused, music restarts unconditionally and the menu repaints.
        if (!paused) {
            if (midlet.muzikdurumu) {
                try {
                    midlet.muzikcalar.setLoopCount(-1);
                    midlet.muzikcalar.start();
                } catch (Exception e) {
                }
            }
            repaint();
        }
        // Drops the midlet's references to the other screens. Each FIRE branch creates its screen
        // anew on the next choice.
        if (midlet.musicPromptScreen != null) {
            midlet.musicPromptScreen = null;
        }
        if (midlet.highScoreScreen != null) {
            midlet.highScoreScreen = null;
        }
        if (midlet.settingsScreen != null) {
            midlet.settingsScreen = null;
        }
        if (midlet.storyScreen != null) {
            midlet.storyScreen = null;
        }
        if (midlet.gameScreen != null) {
            midlet.gameScreen = null;
        }
        if (midlet.aboutScreen != null) {
            midlet.aboutScreen = null;
        }
        if (midlet.hallOfFameScreen != null) {
            midlet.hallOfFameScreen = null;
        }
        if (midlet.helpScreen != null) {
            midlet.helpScreen = null;
        }
    }

    /**
     * A hide that no menu choice caused only stops the music and keeps the images. leaving is
     * reset afterwards so the next hide defaults to that behaviour.
     */
    protected final void hideNotify() {
        if (!leaving) {
            if (midlet.muzikdurumu) {
                try {
                    if (midlet.muzikcalar.getState() != Player.CLOSED) {
                        midlet.muzikcalar.stop();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            backgroundImage = null;
            menuImages[0] = null;
            menuImages[1] = null;
            menuImages[2] = null;
            selectionImage = null;
            fontImage = null;
        }
        leaving = false;
    }
}
