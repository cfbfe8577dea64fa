/*
 * Plays a splash animation driven by a frame counter. While frame is below maxFrames, each paint
 * clears to black, reveals the top logo from its upper edge down and scatters random sparkles
 * under the revealed edge. Once frame reaches maxFrames, the bottom logo is centred on white.
 * Every paint creates a SplashScheduler whose task raises the frame and repaints, so painting and
 * timing form one loop. loadImages has to run before the first paint, because paint reads the logo
 * sizes.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SplashCanvas extends Canvas {
    private int width;
    private int height;
    private HittiteBricks midlet;
    private Image logoTop;
    private Image logoBottom;
    private Image sparkleImage;
    private Timer timer;
    private Random random = new Random();
    
    private int frame;
    private int maxFrames;
    
    public SplashCanvas(HittiteBricks midlet) {
        this.midlet = midlet;
    }
    public final void loadImages()
    {
    	// Frames advance at most once per 20 ms, so the 200 animated frames last at least four
    	// seconds.
    	frame = 0;
    	maxFrames = 200;
        try {
    		logoTop = Image.createImage("/resimler/logo1.png");
			logoBottom = Image.createImage("/resimler/logo2.png");
			sparkleImage = Image.createImage("/resimler/logoparilti.png");
        } catch (IOException e) {
			Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(midlet).setCurrent(alert);
        }
    	this.repaint();
    }
    public final void paint(Graphics g) {
        width = getWidth();
        height = getHeight();
        
        int x;
        int y;
        
        if(frame<maxFrames)
        {
	        g.setColor(0,0,0);
	        g.fillRect(0, 0, width, height);
	        g.setColor(255,255,255);
	        x = (width-logoTop.getWidth())/2;
	        y = (height-logoTop.getHeight())/2;
	        if(x<0)x=0;
	        if(y<0)y=0;
	        // One row is revealed per two frames, so frame 60 shows 30 rows, up to the full logo
	        // height.
	        int ustkisimyuksekligi = frame>>1;
	        if(ustkisimyuksekligi>logoTop.getHeight())ustkisimyuksekligi=logoTop.getHeight();
	    	int tartilmabasla = y + ustkisimyuksekligi;
	        g.drawRegion(logoTop, 0, 0, logoTop.getWidth(), ustkisimyuksekligi, Sprite.TRANS_NONE, x, y, Graphics.LEFT | Graphics.TOP);
	        int sparklefrom = 0;
	        // Once the logo is fully shown, when frame is above twice its height, the sparkle band
	        // starts frame/2 - 20 rows down, so it shrinks and then ends. For a 50-pixel logo,
	        // frame 101 starts at row 30, and by frame 150 the start is past row 40.
	        if(frame>(logoTop.getHeight()<<1) && frame<logoTop.getHeight()+100+1)
	        {
	        	sparklefrom = (frame>>1) - 20;
	        }
	        if(frame<logoTop.getHeight()+100+1) 
	        {
	        	for(y=sparklefrom; y<40+1; y++)
		        {
		        	// Rows nearer the edge get more sparkles: 5 each for rows 0 to 7, falling to 1
		        	// for rows 32 to 39 and none for row 40.
		        	int thisyaccelerate = 5 - (y>>3);
		        	for(int i=0; i<thisyaccelerate; i++)
		        	{
		        		x = (width-logoTop.getWidth())/2;
		        		if(x<0)x=0;
		        		// Each sparkle lands at a random column within the logo width, starting 8
		        		// pixels above the revealed edge.
		        		g.drawImage(sparkleImage, x+Math.abs(random.nextInt()) % (logoTop.getWidth()), tartilmabasla+y-8, Graphics.LEFT | Graphics.TOP);
		        	}
		        }
	        }
	        
	        new SplashScheduler(this);
        }
        else
        {
	        g.setColor(255,255,255);
	        g.fillRect(0, 0, width, height);
	        g.setColor(0,0,0);
	        x = (width-logoBottom.getWidth())/2;
	        y = (height-logoBottom.getHeight())/2;
	        if(x<0)x=0;
	        if(y<0)y=0;
	        g.drawImage(logoBottom, x, y, Graphics.LEFT | Graphics.TOP);
	        new SplashScheduler(this);
        }
        
    }
	static Timer setTimer(SplashCanvas canvas, Timer timer)
	{
		canvas.timer = timer;
		return canvas.timer;
	}	
	static int getFrame(SplashCanvas canvas)
	{
		return canvas.frame;
	}
	static int getMaxFrames(SplashCanvas canvas)
	{
		return canvas.maxFrames;
	}
	static Timer getTimer(SplashCanvas canvas)
	{
		return canvas.timer;
	}
	static int nextFrame(SplashCanvas canvas)
	{
		return canvas.frame++;
	}
	static HittiteBricks getMidlet(SplashCanvas canvas)
	{
		return canvas.midlet;
	}
	static int getScreenWidth(SplashCanvas canvas)
	{
		return canvas.width;
	}
	static int getScreenHeight(SplashCanvas canvas)
	{
		return canvas.height;
	}	
	/**
	 * Each clear method drops its image reference and ignores its Image argument.
	 */
	static Image clearLogoTop(SplashCanvas canvas, Image image)
	{
		canvas.logoTop = null;
		return null;
	}
	static Image clearLogoBottom(SplashCanvas canvas, Image image)
	{
		canvas.logoBottom = null;
		return null;
	}
	static Image clearSparkle(SplashCanvas canvas, Image image)
	{
		canvas.sparkleImage = null;
		return null;
	}	
}
