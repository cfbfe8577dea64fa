/*
 * Uploads the stored high scores, first getting a user name from the server when the device holds
 * none. The first paint after reset loads images and reads the stored name and password; if either
 * is missing it draws an eight-slot name picker worked by keys or by taps matched against
 * rectangles that paint records. FIRE joins the slots into userNameBuffer and starts a LoadTask
 * thread; fetchUserName asks the server, saves the returned name and password and sets
 * sendPending. A paint that sees sendPending starts an ExitTask thread; sendScores sends the
 * non-placeholder scores with the user id, then switches to the high score screen.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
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

public final class ScoreUploadCanvas extends Canvas
{

    /**
     * Copies the bitmap font's character map, glyph size and glyphs per row from the midlet so
     * every text loop below cuts glyphs from one sheet; needsInit keeps its default false here, so
     * reset must run before the first paint does any loading.
     */
    public ScoreUploadCanvas(HittiteBricks midlet)
    {
        game = midlet;
        active = false;
        // Top-left corner of the dark panel; paint sizes the panel to leave 20 pixels on each side
        // and 40 above and below.
        boxX = 20;
        boxY = 40;

        // One entry per name slot: charIndices holds each slot's position in charSet,
        // previousIndices the value a slot had before the last key, so paint can redraw it.
        charIndices = new int[8];
        previousIndices = new int[8];
        fontCharMap = game.font1harfleri;
        charWidth = game.font1genisligi;
        charHeight = game.font1yuksekligi;
        charsPerRow = game.font1satirindakiharfadedi;
        // Six hit rectangles stored as {x, y, width, height}, filled by paint and read by
        // pointerPressed in the same order as its key table.
        buttonRects = new int[6][4];
    }
    
    /**
     * Prepares a fresh visit: every slot goes back to charSet position 0, the cursor to slot 0,
     * and needsInit is set so the next paint reloads the images and rereads the stored name.
     */
    public final void reset()
    {
        suspended = false;
        needsInit = true;
        for(int counter1 = 0; counter1 < 8; counter1++)
        {
            charIndices[counter1] = 0;
            previousIndices[counter1] = 0;
        }
        selectedIndex = 0;
        repaint();
    }

    public final void paint(Graphics g)
    {
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Panel size; a 240x320 screen gives a 200x240 box at (20, 40).
        int w = screenWidth - 40;
        int h = screenHeight - 80;
        // Baseline offset of the medium monospace font, used to place the cursor underline just
        // below the glyphs.
        int fontAscent = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition();
        int charIndex;
        int charXIndex;
        // Runs once per reset: the metrics, images and stored-name lookup are kept in fields, and
        // needsInit is cleared only at the end, so a failed image load is tried again on the next
        // paint.
        if(needsInit)
        {
            // Slot pitch is one glyph plus 2 pixels, and startX centres the eight slots: a 240
            // screen and a 10-pixel glyph give spacing 12 and startX (240 - 10) / 2 - 48 = 67,
            // slots at 67, 79, ..., 151.
            charSpacing = 2 + Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A");
            startX = (screenWidth - Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")) / 2 - 4 * charSpacing;
            // The picker row sits 190 pixels below the panel top, at 230 with boxY 40.
            textY = boxY + 80 + 110;
            underlineOffset = 2;
            underlineThickness = 1;
            // The underline is one glyph wide plus one thickness on each side, 12 pixels for a
            // 10-pixel glyph, and starts 2 pixels left of the slot.
            underlineWidth = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") + 2 * underlineThickness;
            try
            {
                backgroundImage = Image.createImage(game.arkaplanresmi);
                fontImage = Image.createImage(game.font1resmi);
                menuImage = Image.createImage("/resimler/menusecim.png");
            }
            catch (IOException ioexception)
            {
                // Without the images nothing can be drawn, so a blocking alert replaces the screen
                // and paint stops with needsInit still true.
                Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(game).setCurrent(alert);
                return;
            }
            // Thirty-six choices per slot: positions 0 to 25 are letters, 26 to 35 digits, and the
            // key handlers wrap around at both ends.
            charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            try
            {
                // With createIfNecessary false a missing store makes openRecordStore throw, which
                // lands in the catch below; record 1 is read because the first record added to a
                // new store gets id 1, as happens in fetchUserName.
                userNameStore = RecordStore.openRecordStore("KullaniciAdi", false);
                byte userNameBytes[] = userNameStore.getRecord(1);
                userId = new String(userNameBytes, 0, userNameBytes.length);
                userNameStore.closeRecordStore();
                
                passwordStore = RecordStore.openRecordStore("Sifre", false);
                byte passwordBytes[] = passwordStore.getRecord(1);
                String password = new String(passwordBytes, 0, passwordBytes.length);
                passwordStore.closeRecordStore();
                
                // Both stores were read, so a name exists and this paint goes straight on to
                // sending.
                needsUserName = false;
                sendPending = true;
            }
            catch (RecordStoreException recordstoreexception)
            {
                // Either store is missing or unreadable: show the picker and hold off sending.
                needsUserName = true;
                sendPending = false;
            }

            if(needsUserName)
                errorMessage = "GET A USER NAME";
            needsInit = false;
        }
        // Only the panel fill uses this black; drawImage ignores the current colour.
        g.setColor(0, 0, 0);
        // Tiles the background with width / tileWidth + 1 columns so a part tile covers the
        // remainder, e.g. 240 / 64 + 1 = 4 tiles spanning 256 pixels; rows work the same way.
        for(int counter1 = 0; counter1 < screenWidth / backgroundImage.getWidth() + 1; counter1++)
        {
            for(int counter2 = 0; counter2 < screenHeight / backgroundImage.getHeight() + 1; counter2++)
                g.drawImage(backgroundImage, counter1 * backgroundImage.getWidth(), counter2 * backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            
        }

        g.fillRect(boxX, boxY, w, h);
        g.setColor(96, 96, 96);
        g.drawRect(boxX, boxY, w, h);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0xffffff);
        g.drawString("Cancel", screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        g.setColor(192, 192, 192);

        // Bitmap text is centred by glyph count: 13 glyphs of width 8 on a 240 screen start at
        // (240 - 104) / 2 = 68.
        int xx = (screenWidth - ("UPLOAD SCORES".length()) * charWidth) / 2;
        int yy = boxY + 10;

        for(int i = 0; i < "UPLOAD SCORES".length(); i++)
        {
            String ch = "UPLOAD SCORES".substring(i, i + 1);
            // Glyph lookup: the character's position in fontCharMap gives column position %
            // charsPerRow and row position / charsPerRow; with 10 per row, position 23 is column
            // 3, row 2, cut from (3 * charWidth, 2 * charHeight). Characters are uppercased first,
            // so lowercase text uses the capital glyphs.
            charIndex = fontCharMap.indexOf(ch.toUpperCase());
            charXIndex = charIndex % charsPerRow;
            charIndex = charIndex / charsPerRow;
            g.drawRegion(fontImage, charXIndex * charWidth, charIndex * charHeight, charWidth, charHeight, Sprite.TRANS_NONE, xx + i * charWidth, yy, Graphics.LEFT | Graphics.TOP);
        }

        // Name picker, drawn only while no stored name is known; the rectangles are recomputed on
        // every paint because some follow the selected slot.
        if(needsUserName)
        {
            // errorMessage holds the status line: set at init, replaced by fetchUserName with
            // server or storage errors.
            xx = (screenWidth - errorMessage.length()*charWidth) / 2;
            yy = boxY + 40;
            for(int i = 0; i < errorMessage.length(); i++)
            {
                String ch = errorMessage.substring(i, i+1);
                charIndex = fontCharMap.indexOf(ch.toUpperCase());
                charXIndex = charIndex % charsPerRow;
                charIndex = charIndex / charsPerRow;
                g.drawRegion(fontImage, charXIndex * charWidth, charIndex * charHeight, charWidth, charHeight, Sprite.TRANS_NONE, xx + i*charWidth , yy, Graphics.LEFT | Graphics.TOP);
            }

            xx = (screenWidth - "Choose User Name".length()*charWidth) / 2;
            yy = boxY + 70;
            for(int i = 0; i < "Choose User Name".length(); i++)
            {
                String ch = "Choose User Name".substring(i, i+1);
                charIndex = fontCharMap.indexOf(ch.toUpperCase());
                charXIndex = charIndex % charsPerRow;
                charIndex = charIndex / charsPerRow;
                g.drawRegion(fontImage, charXIndex * charWidth, charIndex * charHeight, charWidth, charHeight, Sprite.TRANS_NONE, xx + i*charWidth , yy, Graphics.LEFT | Graphics.TOP);
            }




            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // Slot characters use the system monospace font, not the bitmap font.
            for(int i = 0; i < 8; i++)
                g.drawString(charSet.substring(charIndices[i], charIndices[i] + 1), startX + i * charSpacing, textY, Graphics.TOP | Graphics.LEFT);

            // Rectangle 0 sits 47 pixels above the selected slot, centred on its glyph: (10 - 24)
            // >> 1 = -7 for a 10-pixel glyph; rectangle 1 below uses the same x.
            buttonRects[0][0] = startX + selectedIndex * charSpacing + ((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") - 24) >> 1);
            buttonRects[0][1] = textY - 47;
            buttonRects[0][2] = 24;
            buttonRects[0][3] = 24;
            buttonRects[1][0] = startX + selectedIndex * charSpacing + ((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") - 24) >> 1);
            // Rectangle 1 sits 32 pixels past the baseline, under the selected slot.
            buttonRects[1][1] = textY + Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition() + 32;
            buttonRects[1][2] = 24;
            buttonRects[1][3] = 24;
            // Rectangles 2 and 3 flank the whole row, 49 pixels left of the first slot and 37
            // pixels past eight glyph widths, at y = textY + ((ascent - 8) >> 1) - 7, e.g. textY -
            // 4 for an ascent of 14.
            buttonRects[2][0] = startX - 49;
            buttonRects[2][1] = textY + (((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition() - 8) >> 1) - 7);
            buttonRects[2][2] = 24;
            buttonRects[2][3] = 24;
            buttonRects[3][0] = startX + 8 * (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")) + 37;
            buttonRects[3][1] = textY + (((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getBaselinePosition() - 8) >> 1) - 7);
            buttonRects[3][2] = 24;
            buttonRects[3][3] = 24;
            // Rectangle 4 lies about mid-row, 70 pixels under rectangle 1: 67 + (84 >> 1) + ((10 -
            // 14) >> 1) = 107 with the sample metrics.
            buttonRects[4][0] = startX + (7 * charSpacing >> 1) + ((Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") - 14) >> 1);
            buttonRects[4][1] = buttonRects[1][1] + 70;
            buttonRects[4][2] = 24;
            buttonRects[4][3] = 24;
            // Rectangle 5 is the 60x32 bottom-right corner over the Cancel label; it gets no icon
            // and maps to the right soft key in pointerPressed.
            buttonRects[5][0] = screenWidth - 60;
            buttonRects[5][1] = screenHeight - 32;
            buttonRects[5][2] = 60;
            buttonRects[5][3] = 32;

            // Five 24x24 icons are cut from the menu image at fixed sheet offsets and placed on
            // rectangles 0 to 4.
            g.drawRegion(menuImage, 0, 48, 24, 24, Sprite.TRANS_NONE, buttonRects[0][0], buttonRects[0][1], Graphics.TOP | Graphics.LEFT);
            g.drawRegion(menuImage, 24, 48, 24, 24, Sprite.TRANS_NONE, buttonRects[1][0], buttonRects[1][1], Graphics.TOP | Graphics.LEFT);
            g.drawRegion(menuImage, 24, 24, 24, 24, Sprite.TRANS_NONE, buttonRects[2][0], buttonRects[2][1], Graphics.TOP | Graphics.LEFT);
            g.drawRegion(menuImage, 0, 24, 24, 24, Sprite.TRANS_NONE, buttonRects[3][0], buttonRects[3][1], Graphics.TOP | Graphics.LEFT);
            g.drawRegion(menuImage, 0, 0, 24, 24, Sprite.TRANS_NONE, buttonRects[4][0], buttonRects[4][1], Graphics.TOP | Graphics.LEFT);

            String text = "Arrows: Change";
            String text2 = "OK: Save";
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            xx = boxX + 5;
            // The hint lines sit above the panel's bottom edge: the second 23 pixels up, the first
            // a glyph height plus 10 above it.
            yy = boxY + h - 23 - (charHeight + 10);
            for(int i = 0; i < text.length(); i++)
            {
                String ch = text.substring(i, i+1);
                charIndex = fontCharMap.indexOf(ch.toUpperCase());
                charXIndex = charIndex % charsPerRow;
                charIndex = charIndex / charsPerRow;
                g.drawRegion(fontImage, charXIndex * charWidth, charIndex * charHeight, charWidth, charHeight, Sprite.TRANS_NONE, xx + i*charWidth , yy, Graphics.LEFT | Graphics.TOP);
            }
            xx = boxX + 5;
            yy = boxY + h - 23;
            for(int i = 0; i < text2.length(); i++)
            {
                String ch = text2.substring(i, i+1);
                charIndex = fontCharMap.indexOf(ch.toUpperCase());
                charXIndex = charIndex % charsPerRow;
                charIndex = charIndex / charsPerRow;
                g.drawRegion(fontImage, charXIndex * charWidth, charIndex * charHeight, charWidth, charHeight, Sprite.TRANS_NONE, xx + i*charWidth , yy, Graphics.LEFT | Graphics.TOP);
            }
            cursorDirty = true;
            if(cursorDirty)
            {
                // Redraws the selected slot's character and underlines it at textY + ascent + 2.
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(192, 192, 192);
                g.drawString(charSet.substring(charIndices[selectedIndex], charIndices[selectedIndex] + 1), startX + selectedIndex * charSpacing, textY, Graphics.TOP | Graphics.LEFT);
                g.drawLine(startX - 2 + selectedIndex * charSpacing, textY + fontAscent + underlineOffset, (startX - 2 + selectedIndex * charSpacing) + underlineWidth, textY + fontAscent + underlineOffset);
                cursorDirty = false;
            }
            // After a left or right move, redraws the slot just left with its saved character,
            // then the new slot with its underline.
            if(cursorMoved)
            {
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(192, 192, 192);
                g.drawString(charSet.substring(previousIndices[previousIndex], previousIndices[previousIndex] + 1), startX + previousIndex * charSpacing, textY, Graphics.TOP | Graphics.LEFT);
                g.drawString(charSet.substring(charIndices[selectedIndex], charIndices[selectedIndex] + 1), startX + selectedIndex * charSpacing, textY, Graphics.TOP | Graphics.LEFT);
                g.drawLine(startX - 2 + selectedIndex * charSpacing, textY + fontAscent + underlineOffset, (startX - 2 + selectedIndex * charSpacing) + underlineWidth, textY + fontAscent + underlineOffset);
                cursorMoved = false;
            }
        }
        // Reached when init found a stored name or fetchUserName saved one; sendPending is cleared
        // right after the thread starts, so a later repaint does not start a second ExitTask
        // thread.
        if(sendPending)
        {


            g.setColor(192, 192, 192);
            // errorMessage is overwritten with this status, drawn in the system font.
            errorMessage = "SENDING";
            g.drawString(errorMessage, screenWidth / 2, boxY + 25, Graphics.TOP | Graphics.HCENTER);

            ExitTask et = new ExitTask(this);
            Thread pasif1 = new Thread(et, "Timer");
            pasif1.start();
            sendPending = false;
        }
    }

    /**
     * The right soft key and # leave the screen; every other key goes through its game action, and
     * the arrows and FIRE act only while the picker is shown.
     */
    protected final void keyPressed(int keyCode)
    {
        if((keyCode != game.sagSoftTusu) && (keyCode != KEY_POUND))
        {
            switch(getGameAction(keyCode))
            {
                case Canvas.UP:
                    if(needsUserName)
                    {
                        // Saves the slot and its character before changing it; UP steps back
                        // through charSet and wraps from 0 to 35.
                        previousIndex = selectedIndex;
                        previousIndices[previousIndex] = charIndices[selectedIndex];
                        charIndices[selectedIndex]--;
                        if(charIndices[selectedIndex] < 0)
                            charIndices[selectedIndex] = charSet.length() - 1;
                        cursorDirty = true;
                        repaint();
                    }
                break;

                case Canvas.RIGHT:
                    if(needsUserName)
                    {
                        previousIndex = selectedIndex;
                        previousIndices[previousIndex] = charIndices[selectedIndex];
                        // RIGHT moves the cursor one slot and wraps from 7 to 0; cursorMoved tells
                        // paint to redraw both slots.
                        selectedIndex++;
                        if(selectedIndex > 7)
                            selectedIndex = 0;
                        cursorMoved = true;
                        repaint();
                    }
                break;

                case Canvas.DOWN:
                    if(needsUserName)
                    {
                        previousIndex = selectedIndex;
                        previousIndices[previousIndex] = charIndices[selectedIndex];
                        // DOWN steps forward and wraps from 35 to 0.
                        charIndices[selectedIndex]++;
                        if(charIndices[selectedIndex] > charSet.length() - 1)
                            charIndices[selectedIndex] = 0;
                        cursorDirty = true;
                        repaint();
                    }
                break;

                case Canvas.LEFT:
                    if(needsUserName)
                    {
                        previousIndex = selectedIndex;
                        previousIndices[previousIndex] = charIndices[selectedIndex];
                        // LEFT wraps from slot 0 to slot 7.
                        selectedIndex--;
                        if(selectedIndex < 0)
                            selectedIndex = 7;
                        cursorMoved = true;
                        repaint();
                    }
                break;

                case Canvas.FIRE:
                    if(needsUserName)
                    {
                        // Joins the eight slots into the requested name, e.g. all slots at 0 give
                        // "AAAAAAAA"; it is always eight letters or digits.
                        userNameBuffer = "";
                        for(int counter1 = 0; counter1 < 8; counter1++)
                        {
                            userNameBuffer += charSet.substring(charIndices[counter1], charIndices[counter1] + 1);
                        }

                        // The request runs on its own thread, so the key handler returns at once.
                        LoadTask lt = new LoadTask(this);
                        Thread pasif2 = new Thread(lt, "Timer");
                        pasif2.start();
                    }
                break;

                default:
                break;
            }
        }
        else
        {
            
            // suspended is set before the screen switch so the hideNotify that follows keeps the
            // music playing and then clears the flag.
            suspended = true;
            
            game.highScoreScreen.highScoreView = true;
            game.highScoreScreen.setFullScreenMode(true);
            Display.getDisplay(game).setCurrent(game.highScoreScreen);
            game.highScoreScreen.reset();
            
            // Drops the images and sets needsInit so the next visit reloads them in paint.
            backgroundImage = null;
            fontImage = null;
            menuImage = null;
            scoresStore = null;
            needsInit = true;
        }
    }

    /**
     * Turns a tap into the key of the first rectangle it hits, each padded by 8 pixels on every
     * side, so a 24-pixel icon takes taps over 40x40; rectangles 0 to 5 pair with codes -1 to -5
     * and the right soft key. Until paint draws the picker every rectangle is zero, and a tap
     * within 8 pixels of the top-left corner matches rectangle 0.
     */
    protected final void pointerPressed(int x, int y)
    {
        int keys[] = {

            -1, -2, -3, -4, -5, game.sagSoftTusu
        };
        for(int i = 0; i < buttonRects.length; i++)
            if((x >= buttonRects[i][0] - 8) && (x < buttonRects[i][0] + buttonRects[i][2] + 8) && (y >= buttonRects[i][1] - 8) && (y < buttonRects[i][1] + buttonRects[i][3] + 8))
            {
                keyPressed(keys[i]);
                return;
            }

    }

    /**
     * When music is on, restarts the midlet's player with loop count -1, looping without end;
     * player errors are ignored and the screen is repainted either way.
     */
    protected final void showNotify()
    {
        if(game.muzikdurumu)
            try
            {
                game.muzikcalar.setLoopCount(-1);
                game.muzikcalar.start();
                game.muzikdurumu = true;
            }
            catch(Exception exception)
            { }
        repaint();
    }

    /**
     * Stops the music when the screen is hidden, unless suspended marks a switch this class made
     * to the high score screen, and only if the player is not closed; the flag is cleared in every
     * case.
     */
    protected final void hideNotify()
    {
        if(!suspended)
        {
            if(game.muzikdurumu)
                try
                {
                    if(game.muzikcalar.getState() != Player.CLOSED)
                        game.muzikcalar.stop();
                }
                catch(Exception exception)
                { }
        }
        suspended = false;
    }

    /**
     * Asks the server about the name in userNameBuffer; on a reply whose code is not "0" it stores
     * the returned name and password in the two record stores, sets userId and turns paint to the
     * sending branch. It reads and writes the canvas's private fields directly.
     */
    static void fetchUserName(ScoreUploadCanvas canvas)
    {
        HttpConnection connection = null;
            InputStream is = null;
            StringBuffer sb = new StringBuffer();
            int ch;
            
            StringBuffer url = new StringBuffer();
            url.append("http://www.scoreserver.example/products/hibr/getusername.php?");
            // The uid value holds only letters and digits from charSet, so it is appended without
            // escaping.
            url.append("uid=" + canvas.userNameBuffer);

            String urlStr = url.toString();

            try {
                connection = (HttpConnection)Connector.open(urlStr);
                connection.setRequestMethod(HttpConnection.GET);
                connection.setRequestProperty("User-Agent", "GameClient Profile/MIDP-2.0 Configuration/CLDC-1.1");

                is = connection.openInputStream();

                // Reads the body one byte at a time, widening each byte to one char, so the reply
                // is taken as single-byte text.
                while((ch = is.read()) != -1)
                {
                    sb.append((char) ch);
                }
                // response format: code|userName|password
                String response = sb.toString();
                // Splits on the first two bars: "1|ABCDEFGH|xyz" gives code "1", name "ABCDEFGH"
                // and password "xyz".
                String responseCode = response.substring(0, response.indexOf("|"));
                String nameAndPassword = response.substring(response.indexOf("|")+1, response.length());
                String userName = nameAndPassword.substring(0, nameAndPassword.indexOf("|"));
                String password = nameAndPassword.substring(nameAndPassword.indexOf("|")+1, nameAndPassword.length());

                // Code "0" keeps the picker up with a message; any other code counts as success.
                if(responseCode.equals("0"))
                {
                    canvas.errorMessage = "UID ALREADY TOKEN";
                  canvas.repaint();
                  canvas.serviceRepaints();
                }
                else
                {
                try
                {
                    // Each store is created if absent; in a new store the first addRecord gets id
                    // 1, which paint reads back. The server's name, not userNameBuffer, becomes
                    // userId.
                    canvas.userNameStore = RecordStore.openRecordStore("KullaniciAdi", true);
                    byte userNameBytes[] = userName.getBytes();
                    canvas.userNameStore.addRecord(userNameBytes, 0, userNameBytes.length);
                    canvas.userNameStore.closeRecordStore();
                    
                    canvas.passwordStore = RecordStore.openRecordStore("Sifre", true);
                    byte passwordBytes[] = password.getBytes();
                    canvas.passwordStore.addRecord(passwordBytes, 0, passwordBytes.length);
                    canvas.passwordStore.closeRecordStore();
                    canvas.userId = userName;
                }
                catch(RecordStoreException recordstoreexception)
                {
                    // A storage failure leaves needsUserName true, so the picker stays, and the
                    // finally block still closes the connection.
                    System.out.println("error4:" + recordstoreexception);
                    canvas.errorMessage = "CAN'T SAVE USER NAME";
                    return;
                }


                // Turns paint to the sending branch; serviceRepaints makes that paint happen
                // before this method goes on.
                canvas.needsUserName = false;
                canvas.sendPending = true;
                canvas.repaint();
                canvas.serviceRepaints();
                }
                
                
          } catch(Exception e)
          {
              // no answer, or one that is not code|userName|password: the name is still to be chosen
              canvas.errorMessage = "CONNECTION ERROR";
          }
          finally {
              // Closes the stream before the connection; a close failure is passed on unchecked
              // through rethrow.
              try {
                  if (is != null) is.close();

                  if (connection != null) connection.close();
              } catch (IOException e) {
                  throw rethrow(e);
              }
          }
    }

    /**
     * Starts a RepaintTask for the canvas on a new thread named Timer and returns without waiting.
     */
    static void startScoreSync(ScoreUploadCanvas canvas)
    {
        RepaintTask rp = new RepaintTask(canvas);
        Thread pasif = new Thread(rp, "Timer");
        pasif.start();
    }

    /**
     * Sends the stored scores with userId and, once the request completes, leaves for the high
     * score screen; when every record is a placeholder nothing is sent and the screen stays.
     */
    static void sendScores(ScoreUploadCanvas canvas)
    {
        String records = "";
        
        try {
                // Probes record 1 to learn whether the score store exists; if not, it is created
                // with five placeholder records, ids 1 to 5, so the loop below finds records 1 to
                // 5.
                canvas.scoresStore = RecordStore.openRecordStore("Skorlar", false);
                byte[] recordBytes = canvas.scoresStore.getRecord(1);
                canvas.scoresText = new String(recordBytes, 0, recordBytes.length);
                canvas.scoresStore.closeRecordStore();
            }
            catch(RecordStoreException recordstoreexception)
            {
                // A failure while creating is ignored; the next open then throws and is logged.
                try {
                    canvas.scoresStore = RecordStore.openRecordStore("Skorlar", true);
                    int counter;
                    for(counter = 0; counter < 5; counter++)
                    {
                        String score_content = "   000000";
                        byte scoreBytes[] = score_content.getBytes();
                        canvas.scoresStore.addRecord(scoreBytes, 0, scoreBytes.length);
                    }
                    canvas.scoresStore.closeRecordStore();
                } catch(RecordStoreException ex) { }
            }

            try
            {
                canvas.scoresStore = RecordStore.openRecordStore("Skorlar", false);
                // Concatenates every record that differs from the placeholder, with no separator,
                // e.g. "ABC001200" and "XYZ000350" give "ABC001200XYZ000350".
                for(int counter1 = 0; counter1 < 5; counter1++)
                {
                    byte recordBytes[] = canvas.scoresStore.getRecord(counter1 + 1);
                    canvas.scoresText = new String(recordBytes, 0, recordBytes.length);
                    // empty slots are not sent
                    if(!canvas.scoresText.equals("   000000"))
                    {
                        records += canvas.scoresText;
                    }
                }

                canvas.scoresStore.closeRecordStore();
            }
            catch(RecordStoreException recordstoreexception)
            {
                System.out.println("error5:" + recordstoreexception);
            }
        
        // Nothing is sent when every record is a placeholder or the store could not be read.
        if(!records.equals(""))
        {
          // Builds the query, e.g. "records=ABC001200XYZ000350&uid=ABCDEFGH", appended after the
          // script's '?'.
          records = "records="+records+"&uid="+canvas.userId;
          
          HttpConnection connection = null;
            InputStream is = null;
            StringBuffer sb = new StringBuffer();
            int ch;
            
            StringBuffer url = new StringBuffer();
            url.append("http://www.scoreserver.example/products/hibr/sendrecords.php?");
            url.append(records);

            String urlStr = url.toString();

            try {
                connection = (HttpConnection)Connector.open(urlStr);
                connection.setRequestMethod(HttpConnection.GET);
                connection.setRequestProperty("User-Agent", "GameClient Profile/MIDP-2.0 Configuration/CLDC-1.1");

                is = connection.openInputStream();

                // The reply is read to the end before closing; any request that gets this far
                // without an exception counts as sent.
                while((ch = is.read()) != -1)
                {
                    sb.append((char) ch);
                }
          } catch(Exception e)
          {
              // the scores were not sent: say so, and stay on this screen
              Alert alert = new Alert("Error:", "Can't send the scores.", null, null);
              alert.setTimeout(Alert.FOREVER);
              Display.getDisplay(canvas.game).setCurrent(alert);
              return;
          }
          finally {
              try {
                  if (is != null) is.close();

                  if (connection != null) connection.close();
              } catch (IOException e) {
                  throw rethrow(e);
              }
          }
                        // Clears sendPending, sets suspended so the coming hideNotify keeps the
                        // music, switches to the high score screen and frees the images.
                        canvas.sendPending = false;
                        
                        canvas.suspended = true;
                        canvas.game.highScoreScreen.highScoreView = true;
                        canvas.game.highScoreScreen.setFullScreenMode(true);
                        Display.getDisplay(canvas.game).setCurrent(canvas.game.highScoreScreen);
                        canvas.game.highScoreScreen.reset();
            
                        canvas.backgroundImage = null;
                        canvas.fontImage = null;
                        canvas.menuImage = null;
        }
    }

    // passes a checked exception on without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at each call, so no throws clause is needed; the cast
        // is erased, so the original IOException is thrown unchanged, and the RuntimeException
        // return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    private int screenWidth;
    private int screenHeight;
    private int boxX;
    private int boxY;
    private HittiteBricks game;
    private Image backgroundImage;
    private Image fontImage;
    private int charWidth;
    private int charHeight;
    private Image menuImage;
    private RecordStore userNameStore;
    private RecordStore passwordStore;
    /**
     * True while no stored name is known; it gates the picker drawing and every arrow and FIRE
     * action.
     */
    private boolean needsUserName;
    /**
     * Sent as uid with the scores; comes from the record store at init or from the server's reply.
     */
    private String userId;
    private String charSet;
    private int charIndices[];
    private int previousIndices[];
    private int startX;
    private int textY;
    /**
     * Cursor slot, 0 to 7, wrapping at both ends.
     */
    private int selectedIndex;
    private int previousIndex;
    private int charSpacing;
    private int underlineOffset;
    private int underlineWidth;
    private int underlineThickness;
    private boolean cursorDirty;
    private boolean cursorMoved;
    /**
     * Eight-character name built on FIRE and sent to the server as uid.
     */
    private String userNameBuffer;
    private String errorMessage;
    /**
     * Set once a name is known; the next paint starts the send thread and clears it.
     */
    private boolean sendPending;
    private RecordStore scoresStore;
    private String scoresText;
    /**
     * Characters in the font sheet's order; a character's position here is its glyph number.
     */
    private String fontCharMap;
    private int charsPerRow;
    /**
     * Set by reset and on leaving; the next paint loads images and rereads the stores.
     */
    private boolean needsInit;
    private int[][] buttonRects;
    /**
     * Marks a screen switch made by this class, so hideNotify leaves the music running.
     */
    private boolean suspended;
    private boolean active;
}
