import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

/*
 * HELP CANVAS
 */
public final class HelpCanvas extends Canvas 
{    
    private int screenWidth; 
    private int screenHeight; 
    private int centerX; 
    private int buttonGap; 
    private int marginX; 
    private int marginY; 
    private int panelWidth; 
    private int panelHeight; 
    private int lastPointerY; 
    private int dragCounter; 
    private int dragStep; 
      
    private int charWidth; 
    private int charHeight; 
    private int charsPerRow; 
           
    private int textX; 
    private int textY; 
    private int textPadding; 
    private int headerHeight; 
    private int rowGap; // default as 5
    private int lineStep; 
    private int scrollIndex; 
    private int visibleRows; 
    private int lineCount; 
           
    private Image backgroundImage; 
    private Image fontImage; 
    private Image buttonImage; 
    //reference to the main class for accessing resouces
    private HittiteBricks midlet=null;
    
    //rectangles for translating pointer actions
    private int[][] buttonRects; 
    
    private boolean leavingToMenu; 
    private boolean loaded; 
    
    //REQUIRED STRINGS
    private String title; 
    private String fontChars; 
    private String[] helpLines; 
    
    public HelpCanvas(HittiteBricks midlet)
    {
        this.midlet=midlet;
        this.loaded=false;
        // helpLines holds exactly lineCount entries and loadResources fills indices 0 to 44, so
        // this value and the text must change together.
        this.lineCount=45;
        this.helpLines= new String[lineCount];
        this.fontChars = this.midlet.font1harfleri;
        this.charWidth = this.midlet.font1genisligi;
        this.charHeight = this.midlet.font1yuksekligi;
        this.charsPerRow = this.midlet.font1satirindakiharfadedi;
        this.buttonRects = new int[4][4];
        this.dragCounter = 0;
        this.dragStep = 1;
    }
    
    public final void loadResources()
    {
        this.leavingToMenu = false;
        
        //loading images, using file paths in HittiteBricks
        try
        {
            this.backgroundImage=Image.createImage(midlet.arkaplanresmi);
            this.fontImage=Image.createImage(midlet.font1resmi);
            this.buttonImage=Image.createImage("/resimler/menusecim.png");
        }
        catch(IOException ioe)
        {
            Alert alert = new Alert("Error:","Can't open image file.(1)", null,null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(midlet).setCurrent(alert);
        }
        this.title="HELP";
           
        this.helpLines[0]="OBJECTIVE";
        this.helpLines[1]="You need to keep the";
        this.helpLines[2]="ball in play. Move your";
        this.helpLines[3]="paddle and bounce the";
        this.helpLines[4]="ball upward.";
        this.helpLines[5]=" ";
        this.helpLines[6]="You will lose a turn";
        this.helpLines[7]="when the ball touches";
        this.helpLines[8]="the bottom of the";
        this.helpLines[9]="screen.";
        this.helpLines[10]=" ";
        this.helpLines[11]="When the ball hit a";
        this.helpLines[12]="brick, the brick will";
        this.helpLines[13]="be destroyed and you";
        this.helpLines[14]="will gain some scores.";
        this.helpLines[15]=" ";
        this.helpLines[16]="You have to destroy all";
        this.helpLines[17]="bricks to pass each";
        this.helpLines[18]="level.";
        this.helpLines[19]=" ";
        this.helpLines[20]="You have to pass 100";
        this.helpLines[21]="levels to finish the";
        this.helpLines[22]="game.";
        this.helpLines[23]=" ";
        this.helpLines[24]="You can collect golds";
        this.helpLines[25]="for more scores.";
        this.helpLines[26]=" ";
        this.helpLines[27]="KEYS";
        this.helpLines[28]="Arrows: Moves";
        this.helpLines[29]="OK: Start/Fire";
        this.helpLines[30]="Soft1/*: Menu";
        this.helpLines[31]="Soft2/#: Exit";
        this.helpLines[32]=" ";
        this.helpLines[33]="ITEMS";
        this.helpLines[34]="Green1: 3 balls";
        this.helpLines[35]="Green2: Big paddle";
        this.helpLines[36]="Green3: Small paddle";
        this.helpLines[37]="Red1: 1 Extra turn";
        this.helpLines[38]="Red2: Lose 1 turn";
        this.helpLines[39]="Pink1: Sticky paddle";
        this.helpLines[40]="Pink2: Fire paddle";
        this.helpLines[41]="Cyan1: Freeze paddle";
        this.helpLines[42]="Cyan2: 50 points";
        this.helpLines[43]="Cyan3: 75 points";
        this.helpLines[44]=" ";
           
        // scrollIndex goes back to 0 on every load, so the help always opens at the top.
        this.loaded=false;
        this.scrollIndex=0;
        this.repaint(); // close callback to paint method
    }
    
    /**
     * This is the drawing code for the canvas.
     * This method should draw the entire canvas, not just update changes. 
     * 
     * @param g the Graphics object to be used for drawing
     */
    public final void paint(Graphics g)
    {
        // get the size of this canvas
        screenWidth = this.getWidth(); 
        screenHeight = this.getHeight(); 
        
        this.marginX = 20; 
        this.marginY = 40; 
        this.panelWidth = screenWidth - (marginX * 2); // 360 - (20 * 2) -> 320
        this.panelHeight = screenHeight - (marginY * 2); // 640 - (40 * 2) -> 560
        this.textPadding = 10;
        this.headerHeight = 50;
        this.rowGap = 5;                      
        this.textX = marginX + textPadding; // 20 + 10 -> 30
        this.textY = marginY + headerHeight; // 40 + 50 -> 90
        lineStep = charHeight + 10; // 15 + 10 -> 25
        
        // With a 360x640 screen: (560 - 50 - 5) / 25 = 20 rows visible, fewer than the 45 lines,
        // so scrolling is enabled.
        this.visibleRows = (panelHeight - headerHeight - rowGap) / lineStep; 
        /* 
         (canvas panel height - title space - ...) / ( row spacing )
         visible rows is the maximum rows for being visible in the form -> int
         by using scroll, we see the help.
        */
        if (lineCount < visibleRows)      
            // the line count is less than the visible rows
            // if help has just 11 lines we don't need scroll feature to be set, change the visible rows
        {
            visibleRows = lineCount;
        }              
        // A taller canvas shows more rows, so the last line may now be reached from higher up.
        if (scrollIndex > lineCount - visibleRows)
        {
            scrollIndex = lineCount - visibleRows;
        }
        centerX = screenWidth >> 1; // 360/2 -> 180
        buttonGap = 10; 
                    
        // Button rectangles are rebuilt on every paint so pointer hit tests follow the current
        // canvas size; entry 3 is the text panel used for drag scrolling.
        this.buttonRects[0][0] = centerX - buttonGap - 24;
        this.buttonRects[0][1] = screenHeight - 32; 
        this.buttonRects[0][2] = 24; 
        this.buttonRects[0][3] = 32; 
        
        this.buttonRects[1][0] = centerX + buttonGap;
        this.buttonRects[1][1] = screenHeight - 32;
        this.buttonRects[1][2] = 24;
        this.buttonRects[1][3] = 32; 
                       
        this.buttonRects[2][0] = screenWidth - 60;
        this.buttonRects[2][1] = screenHeight - 32; 
        this.buttonRects[2][2] = 60; 
        this.buttonRects[2][3] = 32; 
                
        this.buttonRects[3][0] = marginX;
        this.buttonRects[3][1] = marginY; 
        this.buttonRects[3][2] = panelWidth;
        this.buttonRects[3][3] = panelHeight; 
        //          ------------------------------
        
        // render background
        for (int x = 0; x < (screenWidth / backgroundImage.getWidth()) + 1; x++) 
        // tile the background image over the whole canvas
        {
            for (int y = 0; y < (screenHeight / backgroundImage.getHeight()) + 1; y++) 
            {
                g.drawImage(backgroundImage, x * backgroundImage.getWidth(), 
                    y * backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);                    
            }
        }
        
        // render panel
        g.setColor(0, 0, 0);
        g.fillRect(marginX, marginY, panelWidth, panelHeight); 
            
        g.setColor(96, 96, 96); 
        g.drawRect(marginX, marginY, panelWidth, panelHeight);  
            
        // render title
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));              
        g.setColor(192, 192, 192);  
            
        // Centers the title using the fixed glyph width: (360 - 4*13) / 2 = 154.
        int tX = (screenWidth - (title.length() * charWidth)) / 2;
        int tY = marginY + 10;  
            
        for (int i = 0; i < title.length(); i++)
        {
            // Glyphs are looked up by position in fontChars, and letters are uppercased to match
            // it; a character missing from fontChars gives -1 and a negative source offset.
            char ch = title.substring(i, i + 1).toUpperCase().charAt(0);  
            int charPos = fontChars.indexOf(ch);  
            // With 55 glyphs per row every font1 glyph sits in row 0.
            int column = charPos % charsPerRow; 
            int row = charPos / charsPerRow;
            g.drawRegion(fontImage, column * charWidth, row * charHeight,
                    charWidth, charHeight, Sprite.TRANS_NONE, tX + (i * charWidth), tY, Graphics.TOP | Graphics.LEFT);
        } 
       
        // render paragraphs
        for (int j = 0; j < visibleRows; j++) 
            // 0 1 2 3 up untill the max displayed row count
        {
            int lX = textX; 
            int lY = textY + (lineStep * j); 
            
            // scrollIndex + j stays below lineCount because scrolling stops at lineCount -
            // visibleRows.
            for (int k = 0; k < helpLines[scrollIndex + j].length(); k++)
            {                
                char ch = helpLines[scrollIndex + j].substring(k, k + 1).toUpperCase().charAt(0);                   
                int charPos = fontChars.indexOf(ch);
                int column = charPos % charsPerRow;
                int row = charPos / charsPerRow;
                    
                g.drawRegion(fontImage, column * charWidth, row * charHeight,
                    charWidth, charHeight, Sprite.TRANS_NONE, lX + (k * charWidth), lY, Graphics.TOP | Graphics.LEFT);
            }                
        }         
                      
        // render buttons        
        
        int up = 72; // a constant int for the y point of image at the sprite img
        if (scrollIndex > 0)
        {
            up = 48;
        }
        
        int down = 72; // a constant int for the y point of image at the sprite img
        // This test repeats the one in keyPressed and pointerDragged; all three must agree or the
        // arrow look and the scroll limit drift apart.
        if (lineCount > ((panelHeight - headerHeight - rowGap) / lineStep)
            && scrollIndex < (lineCount - visibleRows))
        {
            down = 48;
        }
                      
        g.drawRegion(buttonImage, 0, up, 24, 24, Sprite.TRANS_NONE,
            centerX - buttonGap, screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);  
                
        g.drawRegion(buttonImage, 24, down, 24, 24, Sprite.TRANS_NONE,
                centerX + buttonGap, screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);  
            
        g.drawRegion(buttonImage, 24, 24, 24, 24, Sprite.TRANS_NONE,
            screenWidth - 4, screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);         
    }    
    
    protected final void keyPressed(int keyCode)
    {         
        switch (super.getGameAction(keyCode))
        {
            case Canvas.UP:                  
                if (scrollIndex > 0) 
                    // scrollIndex is 0 as default not to over scroll and have an error
                {
                    scrollIndex--; 
                    repaint(); // calls the paint method
                }
                break; 
            case Canvas.DOWN:                      
                if (lineCount > ((panelHeight - headerHeight - rowGap) / lineStep)
                    && scrollIndex < (lineCount - visibleRows)) 
                    // if the last line could not be visible 
                {
                    scrollIndex++;
                    repaint(); // refresh and paint
                }
                break; 
            // Drops the images after the switch to the menu, so loadResources must run again
            // before this canvas is painted.
            case Canvas.FIRE:
                this.leavingToMenu = true;                    
    
                midlet.menuScreen.updateMenuState();                   
                midlet.menuScreen.setFullScreenMode(true);
                Display.getDisplay(midlet).setCurrent(midlet.menuScreen);   
                // leavingToMenu keeps hideNotify from stopping the menu music when the screen
                // changes to the menu.
                this.midlet.menuScreen.paused = true;
                //cleanup resources as they are not required anymore
                this.backgroundImage=null;
                this.fontImage=null;
                this.buttonImage=null; 
                break; 
                
        }
    }
    
    /**
     * This method is called each time the user attempts to use a pointing device to
     * press on this canvas. It is called with the coordinates where the user
     * pressed. 
     * The points contained in buttonRects are the left-top corners of menu buttons
     * 
     * @param x the x coordinate relative to the top-left corner of the canvas
     * @param y the y coordinate relative to the top-left corner of the canvas
     */
    protected final void pointerPressed(int x, int y)
    {         
        // Maps buttons 0 to 2 to the key codes -1, -2 and -5, which many handsets report as up,
        // down and select; the loop stops before index 3, the panel.
        int[] buttonKeys = { -1, -2, -5 }; // button to key conversions
        
        boolean selected = false; 
        
        for (int i = 0; i < buttonRects.length - 1; i++) 
        {
            int offset = 0; 
            
            if (i < 2) // up and down arrows (buttonRects: i = 0 , i = 1)
            {
                // The arrow hit boxes are moved up and left by 8 pixels to line up with the arrows
                // drawn 4 pixels above the bottom edge.
                offset = -8; 
            }
            
            if ((x >= buttonRects[i][0] + offset) && (x < buttonRects[i][0] + offset + buttonRects[i][2])
                && (y >= buttonRects[i][1] + offset) && (y < buttonRects[i][1] + offset + buttonRects[i][3]))
            {
                keyPressed(buttonKeys[i]);                        
                selected = true;
                break;
            }
        }
        if (!selected)
        {
            if ((x >= buttonRects[3][0]) && (x < buttonRects[3][0] + buttonRects[3][2]) 
                && (y >= buttonRects[3][1]) && (y < buttonRects[3][1] + buttonRects[3][3])) 
            {
                // A press inside the panel records the starting y that drag direction is compared
                // against.
                lastPointerY = y; 
            }
        }
    }
    
    /**
     * This method is called each time the user drags the pointer
     * while pressing the screen. 
     *   
     * @param x the x coordinate relative to the top-left corner of the canvas
     * @param y the y coordinate relative to the top-left corner of the canvas
     */
    protected final void pointerDragged(int x, int y)
    {   
        if ((x >= buttonRects[3][0]) && (x < buttonRects[3][0] + buttonRects[3][2]) 
            && (y >= buttonRects[3][1]) && (y < buttonRects[3][1] + buttonRects[3][3])) 
        {
            // With dragStep 1 every drag event inside the panel scrolls one line; a larger
            // dragStep would need that many events per line.
            dragCounter++; 
            
            if (dragCounter >= dragStep) 
            {
                dragCounter = 0;
                
                // lastPointerY is not updated during a drag, so direction is always measured from
                // the press point.
                if (y < lastPointerY) 
                {
                    if ((lineCount > ((panelHeight - headerHeight - rowGap) / lineStep)
                        && scrollIndex < (lineCount - visibleRows))) 
                        // scroll only while the last line is not yet visible
                    {
                        scrollIndex++; 
                        repaint(); 
                    }
                }
                else 
                {
                    if (scrollIndex > 0) // cant be lower than 0
                    {
                        scrollIndex--; 
                        repaint(); 
                    }
                }
            }
        }
    }
    
    protected final void showNotify()
    {
        // Play background music if not disabled in options menu
        if (midlet.muzikdurumu)
        {    
            try
            {
                //Start to play background music

                midlet.muzikcalar.setLoopCount(-1);
                midlet.muzikcalar.start();
                midlet.muzikdurumu = true;
            }
            catch (Exception e) 
            {}
        }
        
        this.repaint();
    }
    
    protected final void hideNotify()
    {
        if (!leavingToMenu && midlet.muzikdurumu)
        {   
            try 
            {
                // State 0 is Player.CLOSED; stop is skipped on a closed player.
                if (midlet.muzikcalar.getState() != Player.CLOSED)
                {                    
                    midlet.muzikcalar.stop();                   
                }
            }
            catch (Exception e) 
            {}
        }
        // Cleared on every hide so that later hides of this screen stop the music again.
        leavingToMenu=false;
    }
}
