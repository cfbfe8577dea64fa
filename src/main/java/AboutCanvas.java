import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class AboutCanvas extends Canvas {
	private int width;
	private int height;
    private int charWidth;
    private int charHeight;
	private Image backgroundImage;
	private Image fontImage;
    private HittiteBricks midlet = null;
    private String fontChars;
    private int charsPerRow;
	/**
	 * Set by show and by leaving, so the images are loaded again on the next paint.
	 */
	private boolean needsLoad;
	/**
	 * Marks a planned switch to the menu, so hideNotify keeps the music playing.
	 */
	private boolean leaving;
    private boolean loaded;

	public AboutCanvas(HittiteBricks midlet) {
		this.midlet = midlet;
		loaded = false;
        fontChars = this.midlet.font1harfleri;
		charWidth = this.midlet.font1genisligi;
		charHeight = this.midlet.font1yuksekligi;
		charsPerRow = this.midlet.font1satirindakiharfadedi;
	}
	
	public final void show()
	{
		leaving = false;
		needsLoad = true;
		repaint();
	}
	
	public final void paint(Graphics g) {
		width = getWidth();
		height = getHeight();
		
		String harf;
		g.setColor(0, 0, 0);
		
		if(needsLoad)
		{
			try {
				// Images are freed in keyPressed, so they have to be loaded again each time the
				// screen is shown.
				backgroundImage = Image.createImage(midlet.arkaplanresmi);
				fontImage = Image.createImage(midlet.font1resmi);
			} catch (IOException e) {
				Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
				alert.setTimeout(Alert.FOREVER);
				Display.getDisplay(midlet).setCurrent(alert);
				return;
			}				
		}

		// Arka plan resmini ekrana doseyerek ciziyoruz.
		for(int i=0; i<width/backgroundImage.getWidth()+1; i++)
		{
			for(int j=0; j<height/backgroundImage.getHeight()+1; j++)
			{
				g.drawImage(backgroundImage, i*backgroundImage.getWidth(), j*backgroundImage.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}
		
		// Merkeze simetrik olarak, sol ve sag tarafta 20'er bosluk birakarak.. Ustten 40, alttan 40 bosluk birakarak arkaplana siyah bir kare yerlestiriyoruz.
		g.fillRect(20, 40, width-40, height-80);
		g.setColor(96, 96, 96); // Bunu ustune ince bir cerceve yapiyoruz...
		g.drawRect(20, 40, width-40, height-80);
		
		int j, k, l;
		
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(font);
		g.setColor(192, 192, 192);
		// Gosterilecek mesaj.
		String str;
		String[] strs;
		strs     = new String[8];
		str      = "ABOUT";
		strs[0]  = "Published by";
		strs[1]  = "publisher.example";
		strs[2]  = " ";
		strs[3]  = "Developed by";
		strs[4]  = "developer.example";
		strs[5]  = " ";
		strs[6]  = "Copyright 2010";
		strs[7]  = "Touch the screen";
		int trimmingx;
		int trimmingy;
		
		// Stringleri basalim.
		trimmingx = (width - str.length()*charWidth) / 2; // Ekranin ortasinda yazilacak.
		for(j=0; j<str.length(); j++)
		{
			harf = str.substring(j, j+1);
			// Cizilecek harf icin, font resminini nereden ne boyutlarinda alacagimizi belirle.
	        int harf_indis = fontChars.indexOf(harf.toUpperCase());
	        // The glyph sheet is a grid of charsPerRow columns, so index 13 with 10 per row gives
	        // column 3, row 1.
	        int x1 = harf_indis % charsPerRow;
	        int y1 = harf_indis / charsPerRow;
	        
			g.drawRegion(
					fontImage,
					x1*charWidth, y1*charHeight, // Yukaridaki degerleri aliyoruz cunku resmi parcala ve ondan alacagiz.
					charWidth,
					charHeight, // Muzmun harf resimlerinde hep ayni boyuttaki harfleri aldigimizi dusunursek, buradaki font genislik ve uzunluk bilgilerinin
							   //harf ilk init oldugunda bir kere parse edildigini varsayabiliriz...
					0,  // Transform degeri - 0 = ozel islem yok.
					trimmingx+j*charWidth, 50, // Sayacla kaydirarak harfler yan yana olacak.
					Graphics.LEFT | Graphics.TOP
					);
			
		}

		for(k=0; k<strs.length; k++)
		{
			trimmingx = 30;
			// Each line moves down by the glyph height plus a 10 pixel gap, starting at 100.
			trimmingy = 100 + (charHeight+10)*k;
			
			if(k==strs.length-1)
			{
				// Son mesaji merkeze alalim.
				trimmingx = (width - strs[k].length()*charWidth) >> 1; // Ekranin ortasinda yazilacak.
				// Ekranin altina aldiriyoruz.
				trimmingy = (height-80) + 40 - charHeight - 10; // Bir bosluk daha birakalim.
			}
			
			for(l=0; l<strs[k].length(); l++)
			{
				harf = strs[k].substring(l, l+1);
				// Cizilecek harf icin, font resminini nereden ne boyutlarinda alacagimizi belirle.
		        int harf_indis = fontChars.indexOf(harf.toUpperCase());
		        int x1 = harf_indis % charsPerRow;
		        int y1 = harf_indis / charsPerRow;
		        
		        // Simdi font resminden alacagimiz parcayi ekranda gosterelim.
				g.drawRegion(
						fontImage,
						x1*charWidth, y1*charHeight, // Yukaridaki degerleri aliyoruz cunku resmi parcala ve ondan alacagiz.
						charWidth,
						charHeight, // Muzmun harf resimlerinde hep ayni boyuttaki harfleri aldigimizi dusunursek, buradaki font genislik ve uzunluk bilgilerinin
								   //harf ilk init oldugunda bir kere parse edildigini varsayabiliriz...
						0,  // Transform degeri - 0 = ozel islem yok.
						trimmingx+l*charWidth, trimmingy, // Sayacla kaydirarak harfler yan yana olacak.
						Graphics.LEFT | Graphics.TOP
						);
			}
		}
		
		// The loaded flag is reset only after a paint that did the loading.
		if(needsLoad)
		{
			loaded = false;
			needsLoad = false;
		}
		
	}
	protected final void keyPressed(int keyCode) {
		// Resimleri serbest birakiyoruz.
		backgroundImage = null;
		fontImage = null;
		// Set before the display change so the hideNotify it triggers does not stop the music.
		leaving = true;
		
		// Oyun baslasin.
		midlet.menuScreen.updateMenuState();
		midlet.menuScreen.setFullScreenMode(true);
		Display display = Display.getDisplay(midlet);
		display.setCurrent(midlet.menuScreen);	
		// Set after setCurrent, once the menu screen has been prepared and shown.
		midlet.menuScreen.paused = true;
		needsLoad = true; // Geri donuldugunde resimler yeniden yuklensin.
	}
	protected final void pointerPressed(int x, int y) {
		// Any touch acts the same as a key press.
		keyPressed(-5);
	}
	protected final void showNotify()
	{
		if(midlet.muzikdurumu==true)
		{
			// Eger midi muzik caliyorsa onu acsin.
			try {
				// -1 makes the player loop without end.
				midlet.muzikcalar.setLoopCount(-1);
				midlet.muzikcalar.start();
				midlet.muzikdurumu = true;
			}  catch(Exception e) { }
		}		
		repaint();
	}
	protected final void hideNotify()
	{
		if(leaving==false)
		{
			if(midlet.muzikdurumu==true)
			{
				// Eger midi muzik caliyorsa onu kapatsin.
				try {
					if (midlet.muzikcalar.getState() != Player.CLOSED) midlet.muzikcalar.stop();
				} catch (Exception e) { }
			}
		}
		// Cleared on every hide so only the next hide after keyPressed is skipped.
		leaving = false;
	}	
}
