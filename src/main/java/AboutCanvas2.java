import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Settings screen with five items, each toggling between two options. Index 0 in selections means
 * on or yes, index 1 means off or no.
 */
public final class AboutCanvas2 extends Canvas {

	/** Ana sınıfına erişim */
	private HittiteBricks game;
	/** Ekranın genişliği */
	private int width;
	/** Ekranın yüksekliği */
	private int height;
	/** Çerçevedeki menü öğesi sayısı */
	private int itemCount;
	/** Her menü öğesindeki seçenek sayısı */
	private int[] optionCounts;
	/**
	 * Menünün çerçeve koordinatlarına göre en üstteki Y koordinatı
	 */
	private int menuTop;
	/** Menü öğesi başına düşen değişken isep sayısı */
	private int optionsPerItem;
	/** Değişken isep başlıkları */
	private String[] itemLabels;
	/** Değişken isep yazıları */ 
	private String[][] optionLabels;
	/** Başlık */
	private String title;
	/** Font karakterleri */
	private String fontChars;
    /** Başlık için X koordinatı */
	private int titleX;
    /** Başlık için Y koordinatı */
	private int titleY;
    /** Menü öğesi için X koordinatı */
	private int labelX;
    /** Menü öğesi için Y koordinatı */
	private int labelY;
    /** Bir font karakterinin eni   */
	private int charWidth;
    /** Bir font karakterinin boyu */
	private int charHeight;
    /** Bir font satırındaki karakter sayısı */
	private int charsPerRow;
    /** Satırlar arasındaki dikey dolgu */
	private int padding;
    /** Menü öğeleri arasındaki satır boşluğu */
	private int rowGap;
    /** En uzun yazının karakter sayısı */
	private int maxOptionLength;
    /** Çerçevenin X koordinatı */
	private int frameX;
    /** Çerçevenin Y koordinatı */
	private int frameY;
    /** Çerçevenin enini */
	private int frameWidth;
    /** Çerçevenin boyu */
	private int frameHeight;
	/** Seçilmiş öğe */
	private int selected;
	/** Değişkenlerin seçimleri */
	private int[] selections;
	/** Dokunma alanlarının koordinat verisi (x,y,w,h) */
	private int[][] hitAreas;
	/** Resimleri ihtiyaç oluştuğunda yükleyen değişken */
	private boolean needsLoad;
	/** Ekrandan bu ekrana geç fonkisyonunu bir defa uygulamak için kullanılan değişken */
    private boolean leavingScreen;
    /** imaj arka plan */
	private Image backgroundImage;
	/** imaj font */
	private Image fontImage;
	/** imaj iconu */
	private Image iconImage;
	
	private boolean loaded;
	/**
	 * Bu sınıfa atanan değerler
	 * @param game ana sınıf
	 */
	public AboutCanvas2(HittiteBricks game) {
		this.game = game;
		// Menü öğelerini oluştur
		itemCount = 5;
		optionsPerItem = 2;
		itemLabels = new String[itemCount];
		itemLabels[0] = "Music";
		itemLabels[1] = "Vibration";
		itemLabels[2] = "Glitters";	
		itemLabels[3] = "Plants";	
		itemLabels[4] = "Clouds";	
		
		optionLabels = new String[itemCount][optionsPerItem];
		optionLabels[0][0] = "Yes";
		optionLabels[0][1] = "No";
		optionLabels[1][0] = "On";
		optionLabels[1][1] = "Off";
		optionLabels[2][0] = "On";
		optionLabels[2][1] = "Off";
		optionLabels[3][0] = "On";
		optionLabels[3][1] = "Off";
		optionLabels[4][0] = "On";
		optionLabels[4][1] = "Off";
		
		optionCounts = new int[itemCount];
		optionCounts[0] = 2;
		optionCounts[1] = 2;
		optionCounts[2] = 2;
		optionCounts[3] = 2;
		optionCounts[4] = 2;
		// Menü öğesindeki en uzun değişken isepin
		// uzunluğunu bul. Okların konumu için kullanılacak
		this.maxOptionLength = 0;
		for (int itemIndex = 0; itemIndex < optionLabels.length; itemIndex++)
			for (int optionIndex = 0; optionIndex < this.optionCounts[itemIndex]; optionIndex++)
				if (optionLabels[itemIndex][optionIndex].length() > this.maxOptionLength)
					this.maxOptionLength = optionLabels[itemIndex][optionIndex].length();
		this.selected = 0;
		this.selections = new int[this.itemCount];
		this.needsLoad = true;
		this.title = "Settings";
		this.fontChars = this.game.font1harfleri;
		
		this.charWidth = this.game.font1genisligi;
		this.charHeight = this.game.font1yuksekligi;
		this.charsPerRow = this.game.font1satirindakiharfadedi;
        
		// Koordinatları tutacağı veri
        this.hitAreas = new int[3 + this.itemCount][4];
	}
	
	public final void loadAssets() {
		leavingScreen = false;
		needsLoad = true;
		 // needsLoad was just set to true, so the images are reloaded on every call. After an
		 // IOException, the alert is shown and any images not yet created stay unloaded.
		 if (this.needsLoad) {
         	try {
                 this.backgroundImage = Image.createImage(game.arkaplanresmi);
                this.fontImage = Image.createImage(game.font1resmi);
                this.iconImage = Image.createImage("/resimler/menusecim.png");
            } catch (final IOException exception) {
            	final Alert alert = new Alert(
    					"Error:", "Can't open image file.(1)", null, null);
    			alert.setTimeout(Alert.FOREVER);
    			Display.getDisplay(game).setCurrent(alert);
            }
	        this.loaded = false;
	        this.needsLoad = false;
		 }	 
		 // Copies the game flags into selections, with true becoming index 0 and false becoming
		 // index 1.
		 if (!game.muzikdurumu) {
			 selections[0] =1;
		 } else {
			 selections[0] =0;
		 }
		 if (!game.titresimdurumu) {
			 selections[1] =1;
		 } else {
			 selections[1] =0;
		 }
		 if (!game.pariltidurumu) {
			 selections[2] =1;
		 } else {
			 selections[2] =0;
		 }
		 if (!game.yaprakdurumu) {
			 selections[3] =1;
		 } else {
			 selections[3] =0;
		 }
		 if (!game.bulutdurumu) {
			 selections[4] =1;
		 } else {
			 selections[4] =0;
		 }
	}

	public final void paint(final Graphics g) {
		this.width = getWidth();
		this.height = getHeight();

		// Ekranda çizilecek alanı belirle
		this.frameX = 20;
 			this.frameY = 40;

 			this.frameWidth = this.width - 40;
 			this.frameHeight = this.height - 80;
		
		this.padding = 10;
		this.rowGap = 20;

		// Centres the menu block in the frame. Each item takes 3 * (charHeight + padding) + rowGap
		// pixels, and the shift applies to the whole difference because minus binds tighter than
		// >>. For example, frameHeight 560, charHeight 8 and padding 10 give 5 * 74 = 370, so
		// menuTop = 40 + (190 >> 1) = 135. If the menu is taller than the frame, the result is
		// above the frame.
		this.menuTop = this.frameY + (this.frameHeight - this.itemCount	* (3 * (this.charHeight + this.padding) + this.rowGap) >> 1);
		
		// Hit area layout: 0 is the back corner, 1 and 2 are the left and right arrows, and 3
		// onwards are the item labels. pointerPressed reads these, so taps only match after at
		// least one paint.
		this.hitAreas[0][0] = 0;
		this.hitAreas[0][1] = this.height - 32;
		this.hitAreas[0][2] = 60;
		this.hitAreas[0][3] = 32;
		for (int itemIndex = 0; itemIndex < this.itemCount; itemIndex++) {
			this.hitAreas[(itemIndex + 3)][0] = this.width - itemLabels[itemIndex].length() 
				* this.charWidth >> 1;
			this.hitAreas[(itemIndex + 3)][1] = this.menuTop + itemIndex	* (3 * (this.charHeight + this.padding) + this.rowGap);
			this.hitAreas[(itemIndex + 3)][2] = itemLabels[itemIndex].length() * this.charWidth;
			this.hitAreas[(itemIndex + 3)][3] = 2 * (this.charHeight + this.padding);
		}
		int arrowY = this.menuTop + (this.charHeight + this.padding)	+ (this.charHeight - 24 >> 1);
		// Arrow x depends on the longest option rather than the shown one, so the arrows stay
		// still when the option text changes length.
		this.hitAreas[1][0] = (this.width - this.maxOptionLength * this.charWidth >> 1) - 40;
		this.hitAreas[1][1] = arrowY;
		this.hitAreas[1][2] = 24;
		this.hitAreas[1][3] = 24;
		this.hitAreas[2][0] = this.hitAreas[1][0] + 40 + this.maxOptionLength * this.charWidth + 27;
		this.hitAreas[2][1] = arrowY;
		this.hitAreas[2][2] = 24;
		this.hitAreas[2][3] = 24;
		// Arka plan resmini çiz
		for (int i = 0; i < (this.width / backgroundImage.getWidth()) + 1; i++) {
			for (int j = 0; j < (this.height / backgroundImage.getHeight()) + 1; j++) {
				g.drawImage(this.backgroundImage, i * backgroundImage.getWidth(), j * backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			}			
		}		
		// Çerçeveyi siyahla doldur
		g.setColor(0, 0, 0);
		g.fillRect(this.frameX, this.frameY, this.frameWidth, this.frameHeight);
		// Çerçevenin kenarlarını gri renkle boya
		g.setColor(96, 96, 96);
		g.drawRect(this.frameX, this.frameY, this.frameWidth, this.frameHeight);
		this.titleY = this.frameY + 5;
		// Eğer çerçeve içinde başlık için yer varsa başlığı çiz
		if (this.menuTop - this.titleY >= this.charHeight + this.padding) {
			// Başlığın yatay konumunu hesapla
			this.titleX = ((this.width - this.title.length() * this.charWidth) / 2);
			// Başlık yazısını ekrana çiz
			for (int stringIndex = 0; stringIndex < this.title.length(); stringIndex++) {
				// Karakterin font imajındaki konumunu bul
				int charIndex = this.fontChars.indexOf(this.title.substring(
						stringIndex, stringIndex + 1).toUpperCase());
				// The glyph's position in fontChars maps to a cell in a font image grid that is
				// charsPerRow glyphs wide.
				int column = charIndex % this.charsPerRow;
				int row = charIndex / this.charsPerRow;
				// Karakteri başlığın uygun yerine çiz
				g.drawRegion(this.fontImage, column * this.charWidth, row * this.charHeight, this.charWidth, this.charHeight, 
						Sprite.TRANS_NONE, this.titleX + stringIndex * this.charWidth, this.titleY, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Menü öğelerini çiz
		for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
			this.labelX = (this.width - itemLabels[itemIndex].length() * this.charWidth) / 2;
			this.labelY = this.menuTop + itemIndex * (3 * (this.charHeight + this.padding) + this.rowGap);
			
			// Menü başlığı yazısını çiz
			for (int stringIndex = 0; stringIndex < itemLabels[itemIndex].length(); stringIndex++) {
				// Karakterin yerini bul
				int charIndex = this.fontChars.indexOf(itemLabels[itemIndex].substring(stringIndex, stringIndex + 1).toUpperCase());
				int column = charIndex % this.charsPerRow;
				int row = charIndex / this.charsPerRow;
				
				// Karakteri çiz
				g.drawRegion(this.fontImage, column * this.charWidth, row * this.charHeight,
						this.charWidth, this.charHeight,Sprite.TRANS_NONE, this.labelX + stringIndex * this.charWidth, this.labelY, Graphics.TOP | Graphics.LEFT);
			}
			
			this.labelX = (this.width - optionLabels[itemIndex][selections[itemIndex]].length() * this.charWidth) / 2;
			this.labelY = this.menuTop + (this.charHeight + this.padding) + itemIndex * (3 * (this.charHeight + this.padding) + this.rowGap);
			
			// Seçili değişken isep yazı stringini çiz
			for (int stringIndex = 0; stringIndex < optionLabels[itemIndex][selections[itemIndex]]	.length(); stringIndex++) {
				int charIndex = this.fontChars.indexOf(optionLabels[itemIndex][selections[itemIndex]].substring(stringIndex, stringIndex + 1)
									.toUpperCase());
				int column = charIndex % this.charsPerRow;
				int row = charIndex / this.charsPerRow;

				g.drawRegion(this.fontImage, column * this.charWidth, row * this.charHeight,
						this.charWidth, this.charHeight, Sprite.TRANS_NONE, this.labelX + stringIndex * this.charWidth, this.labelY, Graphics.TOP | Graphics.LEFT);
			}

			if (itemIndex == this.selected) {
				// Moves both arrows onto the selected item's option row. This overrides arrowY,
				// which only placed them on item 0.
				hitAreas[1][1] = this.labelY	+ (this.charHeight - 24 >> 1);
				hitAreas[2][1] = hitAreas[1][1];
			}
		}
		// Sol sağ okları çiz
		g.drawRegion(this.iconImage, 24, 24, 24, 24, Sprite.TRANS_NONE, this.hitAreas[1][0], this.hitAreas[1][1], Graphics.TOP | Graphics.LEFT);
		g.drawRegion(this.iconImage, 0, 24, 24, 24, Sprite.TRANS_NONE, this.hitAreas[2][0], this.hitAreas[2][1], Graphics.TOP | Graphics.LEFT);
		g.drawRegion(this.iconImage, 0, 0, 24, 24, Sprite.TRANS_NONE, 4, this.height - 4, Graphics.BOTTOM | Graphics.LEFT);
	}
	/**
	 * Tuşlara basıldığında tetiklenen fonksiyon
	 * @param keyCode basılan tuş değeri
	 */
	protected final void keyPressed(final int keyCode) {
		// KEY_STAR and the left soft key both save and leave.
		if ((keyCode == game.solSoftTusu) || (keyCode == KEY_STAR)) {
			saveAndReturn();
			return;
		}
		switch (this.getGameAction(keyCode)) {
		case Canvas.UP: // Önceki öğeye geç, başta ise sona dön
			selected--;
			if (selected < 0) {
				selected = itemCount - 1;
			}
			repaint();
			break;
		case Canvas.DOWN: // Sonraki öğeye geç, sonda ise başa dön
			selected ++;
			if (selected > itemCount - 1) {
				selected = 0;
			}
			repaint();
			break;
		case Canvas.RIGHT: // Seçenek listesinin başına dön
			// Right and left both cycle through the options and wrap at either end.
			selections[selected]++;
			if (selections[selected] > optionCounts[selected] - 1) {
				selections[selected] = 0;
			}
			repaint();
			break;
		case Canvas.LEFT: // Seçenek listesinin sonuna dön
			selections[selected]--;
			if (selections[selected] < 0) {
				selections[selected] = optionCounts[selected] - 1;
			}
			repaint();
			break;
		case Canvas.FIRE: // Seçimi uygula ve geri dön
			saveAndReturn();
			break;
		default:
			break;
		}
	}
	
	protected final void pointerPressed(final int x, final int y) {
		// Geri, sol ok ve sağ ok alanlarına karşılık gelen tuş kodları
		int[] keyCodes = { -5, -3, -4 };
		for (int areaIndex = 0; areaIndex < hitAreas.length; areaIndex++) {
			if (x >= hitAreas[areaIndex][0]
					&& x < hitAreas[areaIndex][0] + hitAreas[areaIndex][2]
					&& y >= hitAreas[areaIndex][1]
					&& y < hitAreas[areaIndex][1] + hitAreas[areaIndex][3]) {
				// Areas 0 to 2 go through keyPressed, so taps act like the back and arrow keys.
				// Any other area only selects its item.
				if (areaIndex < 3)
					keyPressed(keyCodes[areaIndex]);
				else {
					selected = areaIndex - 3;
					repaint();
				}
				break;
			}
		}
	}
	/**
	 * Seçimi uygula süreci
	 */
	private void saveAndReturn() {
		// Bu ekranı kapat
		this.leavingScreen = true;
		// oyun içi seçenek ekranını güncelle
		game.menuScreen.paused = true;
		
		// Müzik açık mı?
		if (this.selections[0] == 0) {
			try {
				// Müziği yükle ve döngüyü tekrarla
				game.muzikcalar.setLoopCount(-1);
	            game.muzikcalar.start();
	            game.muzikdurumu = true;
	            } catch(Exception e) {}
		} else {
			try {
				// Müziği durdur
				game.muzikcalar.stop();
	            game.muzikdurumu = false;
	            } catch(Exception e) {}
		}	
		// titreşim açık mı?
		if (this.selections[1] == 1) {
			game.titresimdurumu = false;
		} else {
			game.titresimdurumu = true;
		}
		// parıltı açık mı?
		if (this.selections[2] == 1) {
			game.pariltidurumu = false;
		} else {
			game.pariltidurumu = true;
		}	
		// yaprak açık mı?
		if (this.selections[3] == 1) {
			game.yaprakdurumu = false;
		} else {
			game.yaprakdurumu = true;
		}	
		// bulut açık mı?
		if (this.selections[4] == 1) {
			game.bulutdurumu = false;
		} else {
			game.bulutdurumu = true;
		}	
		// Seçenekleri sakla
		try {
			// The store is opened without creating it, so "Secenekler" and record 1 must already
			// exist. Otherwise the settings are applied but not saved.
			RecordStore settingsStore = RecordStore.openRecordStore("Secenekler", false);
			String hedef = "";
			// Writes one digit per item, because each selection is 0 or 1. For example, music on,
			// vibration off and the rest on give "01000".
			for (int item = 0; item < this.itemCount; item++) {
				hedef += this.selections[item] + "";
			}
			byte[] data = hedef.getBytes();
			settingsStore.setRecord(1, data, 0, data.length);
			settingsStore.closeRecordStore();
		} catch (RecordStoreException rse) {
			 System.out.println("error1:" +rse);
		}
		// Oyun barındırma sınıfına geri dön
		this.game.menuScreen.updateMenuState();
		this.game.menuScreen.setFullScreenMode(true);
		Display.getDisplay(this.game).setCurrent(this.game.menuScreen);
		this.backgroundImage = null;
		this.fontImage = null;
		this.iconImage = null;
		this.needsLoad = true;
	}
	/**
	 * Bu ekran liste de görünür oluyor
	 */
	protected final void showNotify() {
		 // Restarts the music when the screen comes back. This pairs with hideNotify, which stops
		 // the player but leaves muzikdurumu true.
		 if (game.muzikdurumu) {
			 try {
				// Müziği yükle ve döngüyü tekrarla
				game.muzikcalar.setLoopCount(-1);
	            game.muzikcalar.start();
	            game.muzikdurumu = true;
	            } catch(Exception e) {}
		} 
			this.repaint();
	}
	/**
	 * Bu ekran liste den kalkıyor
	 */
	protected final void hideNotify() {
			 if (!leavingScreen) {
				 // Oyun içi müzik açık mı?
				 if (game.muzikdurumu) {
					 try {
						 // Calling stop on a closed player throws, so the state is checked first.
						 // The flag is left unchanged so that showNotify resumes the music.
						 if(game.muzikcalar.getState() != javax.microedition.media.Player.CLOSED) game.muzikcalar.stop();
						} catch(Exception e) {}
				 }
			 }
			 this.leavingScreen = false;
	}
}
