/*
 * Shows a full-screen prompt asking whether to enable music, then hands control to the menu
 * canvas. setup detects the soft key codes and forces a first paint. paint reloads its images and
 * draws the tiled background, the splash, the prompt in a bitmap font and two corner icons, and
 * records the soft key hit areas. keyPressed stores the answer in the midlet, starts the looping
 * player on yes and shows a new GameCanvas2. pointerPressed turns touches into soft key presses,
 * matching the intended areas only after paint has filled softKeyAreas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class  MusicPromptCanvas extends Canvas
{
  private static int screenWidth;
  private static int screenHeight;
  /**
   * Static, so all instances share it; row 0 is the left soft key corner and row 1 the right, each
   * as {x, y}.
   */
  private static int[][] softKeyAreas;
  private Image splashImage;
  private Image menuIconsImage;
  private Image fontImage;
  private Image backgroundImage;
  private boolean musicOn;
  private boolean answered;
  private HittiteBricks  midlet = null;

  public MusicPromptCanvas(HittiteBricks parent) {
    this.midlet = parent;
    softKeyAreas = new int[2][2];
  }

  public final void setup()
  {
    // Fallback codes, kept when no key name in the scanned range contains SOFT.
    this.midlet.solSoftTusu = -6;
    this.midlet.sagSoftTusu = -7;
    // Detect the soft key codes from the device's key names
    for (int i = -127; i < 127; i++) {
      boolean hasName = true;
      try
      {
        // getKeyName throws IllegalArgumentException for codes the device does not use, and those
        // codes are skipped.
        getKeyName(i);
      }
      catch (Exception e) {
        hasName = false;
      }

      if(!hasName)
        continue;
      if (getKeyName(i).toUpperCase().indexOf("SOFT") >= 0)
      {
        // Later matches overwrite earlier ones. The L and R tests are case-sensitive, unlike the
        // SOFT test, and a name holding both 1 and R counts as left.
        if ((getKeyName(i).indexOf("1") >= 0) || (getKeyName(i).indexOf("L") >= 0)) {
          this.midlet.solSoftTusu = i;
        }
        else if ((getKeyName(i).indexOf("2") >= 0) || (getKeyName(i).indexOf("R") >= 0))
          this.midlet.sagSoftTusu = i;
      }
    }
    screenWidth = this.midlet.ekrangenisligi;
    screenHeight = this.midlet.ekranyuksekligi;
    this.musicOn = true;
    this.answered = false;
    repaint();
    serviceRepaints();
  }

  public final void paint(Graphics g) {
    screenWidth = getWidth();
    // The height is the midlet's stored screen height, not getHeight.
    screenHeight = this.midlet.ekranyuksekligi;
    try
    {
      // Every paint reloads these images, and the fields are nulled after drawing; if any load
      // fails, an alert with no timeout replaces this screen and nothing is drawn.
      this.backgroundImage = Image.createImage(this.midlet.arkaplanresmi);
      this.splashImage = Image.createImage("/resimler/ilkresim.png");
      this.menuIconsImage = Image.createImage("/resimler/menusecim.png");
      this.fontImage = Image.createImage(this.midlet.font1resmi);
    } catch (IOException e) {
      Alert alert = new Alert(
        "Error:", 
        "Can't open image file.(1)", 
        null, 
        null);
      alert.setTimeout(Alert.FOREVER);

      Display.getDisplay(this.midlet).setCurrent(alert);
      return;
    }

    softKeyAreas[0][0] = 0;
    softKeyAreas[0][1] = (this.midlet.ekranyuksekligi - 20);
    softKeyAreas[1][0] = (this.midlet.ekrangenisligi - 60);
    softKeyAreas[1][1] = (this.midlet.ekranyuksekligi - 20);

    g.setColor(118, 118, 118);
    g.fillRect(0, 0, screenWidth, screenHeight);
    // The tile count is the quotient plus one, so a partial last tile covers the remainder: width
    // 240 with 64-pixel tiles draws 4 columns.
    for (int i = 0; i < screenWidth / this.backgroundImage.getWidth() + 1; i++) {
      for (int j = 0; j < screenHeight / this.backgroundImage.getHeight() + 1; j++) {
        g.drawImage(this.backgroundImage, i * this.backgroundImage.getWidth(), j * this.backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
      }
    }
    this.backgroundImage = null;
    g.drawImage(this.splashImage, screenWidth / 2, (screenHeight - 25) / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
    this.splashImage = null;
    String str = "Enable music?";
    // Centers the text: 13 characters 8 pixels wide on a 240-wide screen start at (240 - 104) / 2
    // = 68.
    int textX = (screenWidth - str.length() * this.midlet.font1genisligi) / 2 ;
    int textY = screenHeight - 40 - 15 + 3 + 1;

    // Draw the prompt with the bitmap font
    for (int c = 0; c < str.length(); c++)
    {
      String letter = str.substring(c, c + 1);
      int glyphIndex = this.midlet.font1harfleri.indexOf(letter.toUpperCase());

      // Glyphs sit row by row in a grid in fontImage; with 10 glyphs per row, index 27 is column
      // 7, row 2.
      int column = glyphIndex % this.midlet.font1satirindakiharfadedi;
      int row = glyphIndex / this.midlet.font1satirindakiharfadedi; g.drawRegion(this.fontImage, column * this.midlet.font1genisligi, row * this.midlet.font1yuksekligi, this.midlet.font1genisligi, this.midlet.font1yuksekligi, Sprite.TRANS_NONE, textX + c * this.midlet.font1genisligi, textY, Graphics.TOP | Graphics.LEFT);
    }

    g.setColor(255, 255, 255);
    // The icons sit in the two lower corners.
    g.drawRegion(this.menuIconsImage, 0, 0, 24, 24, Sprite.TRANS_NONE, 2, screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
    g.drawRegion(this.menuIconsImage, 24, 0, 24, 24, Sprite.TRANS_NONE, screenWidth - 2, screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
    this.menuIconsImage = null;
  }

  protected final void keyPressed(int keyCode)
  {
    // FIRE answers yes, but the soft key tests below run afterwards and win if the same code also
    // matches one of them.
    switch (getGameAction(keyCode)) {
    case Canvas.FIRE:
      this.musicOn = true;
      this.answered = true;

      this.midlet.muzikdurumu = true;

      break;
    default:
      break;
    }
    if ((keyCode == this.midlet.sagSoftTusu) || (keyCode == KEY_POUND))
    {
      this.musicOn = false;
      this.answered = true;
      this.midlet.muzikdurumu = false;
    }
    else if ((keyCode == this.midlet.solSoftTusu) || (keyCode == KEY_STAR))
    {
      this.musicOn = true;
      this.answered = true;
      
      this.midlet.muzikdurumu = true;
    }

    if (this.answered)
    {
      if (this.musicOn) {
        this.midlet.muzikdurumu = true;
        try
        {
          // A loop count of -1 plays indefinitely; player failures are ignored, so muzikdurumu
          // stays true.
          this.midlet.muzikcalar.setLoopCount(-1);
          this.midlet.muzikcalar.start();

          this.midlet.muzikdurumu = true;
        } catch (Exception e) {
        }
      }

      // The new menu canvas is set up before it becomes current, and only then marked paused.
      this.midlet.musicPromptScreen = null;
      this.midlet.menuScreen = new GameCanvas2(this.midlet);
      this.midlet.menuScreen.setFullScreenMode(true);
      this.midlet.menuScreen.updateMenuState();
      Display.getDisplay(this.midlet).setCurrent(this.midlet.menuScreen);
      this.midlet.menuScreen.paused = true;
    }
  }

  protected final void pointerPressed(int x, int y) {
    // Indexes match the softKeyAreas rows. Each hit box starts 8 pixels left of and above its
    // corner point and spans 68 by 28; on a 240-wide screen the right box covers x 172 to 239.
    int[] keys = { this.midlet.solSoftTusu, this.midlet.sagSoftTusu };
    for (int k = 0; k < softKeyAreas.length; k++)
      if ((x >= softKeyAreas[k][0] - 8) && (x < softKeyAreas[k][0] - 8 + 34 * 2) && 
        (y >= softKeyAreas[k][1] - 8) && (y < softKeyAreas[k][1] - 8 + 28))
      {
        keyPressed(keys[k]);
        return;
      }
  }
}
