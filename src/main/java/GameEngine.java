/*
 * Shows a scrollable hall-of-fame list of 20 high scores on a MIDP canvas and lets the player go
 * back to the menu or start a download. loadRecords reads the scores from the "Rekorlar" record
 * store, writing default entries when it can't be read. It then formats the scores into display
 * rows and loads the images that paint needs. paint recomputes the layout and the touch rectangles
 * on every call, so it must run before touches can hit anything. keyPressed, pointerPressed and
 * pointerDragged use those rectangles and listeOffset to scroll or switch screens, with taps on
 * the bottom buttons routed through keyPressed as key codes. The static helpers fetch a score
 * package over HTTP into paketDownload and expose the record arrays to other classes.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameEngine extends Canvas {

    /**
     * Screen size, its horizontal centre and the 10-pixel gap between the two centre buttons, all
     * refreshed by paint on every call.
     */
    private int ekranGenisligi, ekranYuksekligi, merkezX, aralik;
    /**
     * Drag state: the y where a touch started inside the list box, the number of drag events since
     * the last scroll step, and how many events make one step.
     */
    private int yTutmaPozisyonu, hareketKomutSayaci, hareketKomutUyariDegeri;
    private Image arkaplanResmi, font1, menuResmi;
    private HittiteBricks anamidlet = null;
    /**
     * Number of records kept in the store and of entries in every list array; it also fixes the
     * largest scroll offset.
     */
    private int maxRekorSayisi;
    /**
     * Index of the first record shown; the key and drag handlers keep it between 0 and
     * maxRekorSayisi minus satirSayisi.
     */
    private int listeOffset;
    private int kutuX, kutuY, kutuGenislik, kutuYukseklik;
    RecordStore rekorStore;
    private String recordData;
    private String rekorAdi[];
    private String rekorSeviye[];
    private String rekorTipi[];
    private int rekorPuani[];
    /**
     * Hit rectangles as {x, y, width, height}: rows 0 and 1 are the centre arrows, 2 and 3 the
     * left and right soft keys, 4 the list box; only paint fills them, so a touch before the first
     * paint matches nothing.
     */
    private int tusKoordinatlari[][];
    /**
     * sayacBaslangicDurum makes RMSyukleme reload the store and images; the second flag tells
     * hideNotify not to stop the music when this screen is left through its own commands.
     */
    private boolean sayacBaslangicDurum, geriDonus_OyundanMenuyeDonuyorum;
    private boolean dowloadHataNo0;
    private String sayfaBasligi = "HALL OF FAME";
    /**
     * Number of rows that fit in the box, y of the first row and height of one row, all computed
     * in paint.
     */
    private int satirSayisi, satirYERler, satirYukseklik;
    /**
     * Formatted display rows, one per record, built by RMSyukleme and drawn by paint.
     */
    private String[] ilanlarList;
    /**
     * Raw response text from downloadRecords; stays null until a download succeeds or
     * setPaketDownload is called.
     */
    private String paketDownload = null;

    /**
     * Only sizes the arrays and counters; paint reads ilanlarList and the images, so loadRecords
     * has to run before the first paint or paint falls into its error text.
     */
    public GameEngine(HittiteBricks midlet) {
        
        anamidlet = midlet;

        listeOffset = 0;
        maxRekorSayisi = 20;
        
        ilanlarList = new String[maxRekorSayisi];
        rekorAdi = new String[maxRekorSayisi];
        rekorSeviye = new String[maxRekorSayisi];
        rekorTipi = new String[maxRekorSayisi];
        rekorPuani = new int[maxRekorSayisi];
        
        dowloadHataNo0 = false;

        hareketKomutSayaci = 0;
        // Ten drag events inside the box scroll the list by one row.
        hareketKomutUyariDegeri = 10;

        tusKoordinatlari = new int[5][4]; // 4 buton ve liste kutusunun konum ve boyutları
    }

    /**
     * Clears the return flag and sets sayacBaslangicDurum so RMSyukleme does a full reload even if
     * an earlier visit already loaded everything.
     */
    public final void loadRecords() {
        geriDonus_OyundanMenuyeDonuyorum = false;
        sayacBaslangicDurum = true;
        RMSyukleme();
    }

    public final void paint(Graphics g) {
        try {

            // Layout is derived from the current size on every paint, so a size change is picked
            // up on the next repaint.
            ekranGenisligi = this.getWidth();
            ekranYuksekligi = this.getHeight();

            //Sabit nesneleri belirleme
            //Kare Çerçeve
            kutuX = 20;
            kutuY = 40;
            kutuGenislik = ekranGenisligi - 40;
            kutuYukseklik = ekranYuksekligi - 80;

            satirYERler = kutuY + 50;
            satirYukseklik = anamidlet.font1yuksekligi + 10;

            // Rows that fit between the first row and the box bottom, less 5 pixels, which reduces
            // to (height - 135) / row height; at 320 pixels high with a 10-pixel font that is 185
            // / 20 = 9 rows.
            satirSayisi = (((kutuYukseklik) - satirYERler + kutuY - 5) / satirYukseklik);
            // Capped at 20 so the row loop can't read past the arrays on tall screens.
            if (satirSayisi > maxRekorSayisi) {
                satirSayisi = maxRekorSayisi;
            }



            //Dokunmalar ve butonları belirleme

            //Toggle Buton
            merkezX = ekranGenisligi >> 1;
            aralik = 10;
            // The up button sits 10 pixels left of centre and the down button 10 pixels right,
            // each 24 wide and 32 high along the bottom edge, a little taller than the 24x24 icons
            // drawn later.
            tusKoordinatlari[0][0] = merkezX - aralik - 24;
            tusKoordinatlari[0][1] = ekranYuksekligi - 32;
            tusKoordinatlari[0][2] = 24;
            tusKoordinatlari[0][3] = 32;
            tusKoordinatlari[1][0] = merkezX + aralik;
            tusKoordinatlari[1][1] = ekranYuksekligi - 32;
            tusKoordinatlari[1][2] = 24;
            tusKoordinatlari[1][3] = 32;

            //Sol Soft Tuş
            tusKoordinatlari[2][0] = 4;
            tusKoordinatlari[2][1] = ekranYuksekligi - 32;
            tusKoordinatlari[2][2] = 60;
            tusKoordinatlari[2][3] = 32;


            //Sag Soft Tuş
            tusKoordinatlari[3][0] = ekranGenisligi - 60;
            tusKoordinatlari[3][1] = ekranYuksekligi - 32;
            tusKoordinatlari[3][2] = 60;
            tusKoordinatlari[3][3] = 32;

            //Liste kutusu
            tusKoordinatlari[4][0] = kutuX;
            tusKoordinatlari[4][1] = kutuY;
            tusKoordinatlari[4][2] = kutuGenislik;
            tusKoordinatlari[4][3] = kutuYukseklik;


            //Arkaplanı çizme          

            for (int x = 0; x < (ekranGenisligi) / arkaplanResmi.getWidth() + 1; x++) {
                for (int y = 0; y < (ekranYuksekligi) / arkaplanResmi.getHeight() + 1; y++) {
                    g.drawImage(arkaplanResmi, x * arkaplanResmi.getWidth(), y * arkaplanResmi.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
            }


            //Kutu zemini çizimi
            g.setColor(0, 0, 0);
            g.fillRect(kutuX, kutuY, kutuGenislik, kutuYukseklik);
            g.setColor(96, 96, 96);
            g.drawRect(kutuX, kutuY, kutuGenislik, kutuYukseklik); //Kare çerçeve


            //sayfaBasligi Yazıyı yazma           
            int x_yaz = (ekranGenisligi - (sayfaBasligi.length() * anamidlet.font1genisligi)) / 2;
            int y_yaz = kutuY + 10;

            for (int i = 0; i < sayfaBasligi.length(); i++) {
                // Each character is looked up in the font's letter string and mapped to a cell of
                // the font sheet: with 10 letters per sheet row, index 23 is column 3, row 2.
                int indexx = anamidlet.font1harfleri.indexOf(sayfaBasligi.substring(i, i + 1).toUpperCase());
                int sx = (indexx % anamidlet.font1satirindakiharfadedi) * anamidlet.font1genisligi;
                int sy = (indexx / anamidlet.font1satirindakiharfadedi) * anamidlet.font1yuksekligi;
                g.drawRegion(font1, sx, sy, anamidlet.font1genisligi, anamidlet.font1yuksekligi, Sprite.TRANS_NONE, x_yaz + i * anamidlet.font1genisligi, y_yaz, Graphics.TOP | Graphics.LEFT);
            }

            //Rekor değerlerini yazma
            for (int i = listeOffset; i < listeOffset + satirSayisi; i++) {
                // Each row is centred on its own length, using a right shift in place of division
                // by two.
                x_yaz = (ekranGenisligi - (ilanlarList[i].length() * anamidlet.font1genisligi)) >> 1;
                y_yaz = satirYERler + satirYukseklik * (i - listeOffset);
                for (int j = 0; j < ilanlarList[i].length(); j++) {
                    int indexx = anamidlet.font1harfleri.indexOf(ilanlarList[i].substring(j, j + 1).toUpperCase());
                    int sx = (indexx % anamidlet.font1satirindakiharfadedi) * anamidlet.font1genisligi;
                    int sy = (indexx / anamidlet.font1satirindakiharfadedi) * anamidlet.font1yuksekligi;
                    g.drawRegion(font1, sx, sy, anamidlet.font1genisligi, anamidlet.font1yuksekligi, Sprite.TRANS_NONE, x_yaz + j * anamidlet.font1genisligi, y_yaz, Graphics.TOP | Graphics.LEFT);
                }
            }


            // This label sits over the left soft-key area, whose key starts the StartupTask.
            String sag = "Download";
            y_yaz = ekranYuksekligi - 4 - anamidlet.font1yuksekligi;
            x_yaz = 4;

            for (int i = 0; i < sag.length(); i++) {
                int indexx = anamidlet.font1harfleri.indexOf(sag.substring(i, i + 1).toUpperCase());
                int sx = (indexx % anamidlet.font1satirindakiharfadedi) * anamidlet.font1genisligi;
                int sy = (indexx / anamidlet.font1satirindakiharfadedi) * anamidlet.font1yuksekligi;
                g.drawRegion(font1, sx, sy, anamidlet.font1genisligi, anamidlet.font1yuksekligi, Sprite.TRANS_NONE, x_yaz + i * anamidlet.font1genisligi, y_yaz, Graphics.TOP | Graphics.LEFT);
            }

            int toggleBaslangic;
            int downloadToggleBaslangic;

            // The up arrow uses the sprite row at y 48 when the list can scroll up and the row at
            // y 72 at the top; the down arrow does the same against the bottom limit.
            if (listeOffset > 0) {
                toggleBaslangic = 2 * 24;
            } else {
                toggleBaslangic = 3 * 24;
            }

            if (listeOffset < maxRekorSayisi - satirSayisi) {
                downloadToggleBaslangic = 2 * 24;
            } else {
                downloadToggleBaslangic = 3 * 24;
            }

            // Icons are anchored by a bottom corner 4 pixels above the screen edge beside the
            // centre gap; the third icon goes in the bottom-right corner over the right soft-key
            // area.
            g.drawRegion(menuResmi, 0, toggleBaslangic, 24, 24, Sprite.TRANS_NONE, merkezX - aralik, ekranYuksekligi - 4, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawRegion(menuResmi, 1 * 24, downloadToggleBaslangic, 24, 24, Sprite.TRANS_NONE, merkezX + aralik, ekranYuksekligi - 4, Graphics.BOTTOM | Graphics.LEFT);
            g.drawRegion(menuResmi, 1 * 24, 1 * 24, 24, 24, Sprite.TRANS_NONE, ekranGenisligi - 4, ekranYuksekligi - 4, Graphics.BOTTOM | Graphics.RIGHT);

        } catch (Exception e) {
            // Any failure while drawing, such as images already released after leaving for the
            // menu, shows the exception text at the top-left instead of the list.
            g.drawString("Hata:" + e, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected final void keyPressed(int tusKodu) {
        int gameAction = getGameAction(tusKodu);

        // Right soft key, # or fire returns to the menu.
        if (tusKodu == anamidlet.sagSoftTusu || tusKodu == KEY_POUND || gameAction == FIRE) {
            //Oyuna dön
            geriDonus_OyundanMenuyeDonuyorum = true;  //Müzik fonksiyonu bozulmasın diye eklendi.
            // The menu is marked paused, put in full-screen mode and shown, then asked to refresh
            // its state.
            anamidlet.menuScreen.paused = true;
            anamidlet.menuScreen.setFullScreenMode(true);
            Display.getDisplay(anamidlet).setCurrent(anamidlet.menuScreen);
            anamidlet.menuScreen.updateMenuState();

            // Images are released here; because sayacBaslangicDurum is set again, the next
            // loadRecords reloads them together with the records.
            arkaplanResmi = null;
            font1 = null;
            menuResmi = null;


            sayacBaslangicDurum = true;

        } else if (tusKodu == anamidlet.solSoftTusu || tusKodu == KEY_STAR) {
            try {
                // Left soft key or * runs a StartupTask on a new thread, so this key handler
                // returns at once; a failure to start the thread is swallowed.
                Runnable task = new StartupTask(this);
                Thread th = new Thread(task, "Timer");
                th.start();
            } catch (Exception ex) {
            }
            // Set so that if another screen is shown next, hideNotify leaves the music running.
            geriDonus_OyundanMenuyeDonuyorum = true;



        } else if (gameAction == UP || gameAction == DOWN) {

            switch (gameAction) {
                case Canvas.UP:
                    // Up moves one row toward the top and stops at 0.
                    listeOffset--;
                    if (listeOffset < 0) {
                        listeOffset = 0;
                    }
                    repaint();
                    break;
                case Canvas.DOWN:
                    listeOffset++;
                    // Down stops at maxRekorSayisi minus satirSayisi so the last window ends at
                    // the final record: with 9 visible rows the offset stops at 11, showing
                    // records 12 to 20.
                    if (listeOffset > maxRekorSayisi - satirSayisi) {
                        listeOffset = maxRekorSayisi - satirSayisi;
                    }
                    repaint();
                    break;

            }
        }
    }

    protected final void pointerPressed(int x, int y) {

        boolean dokunulduMu = false;
        // Command for each of the first four rectangles: the centre buttons send -1 and -2 and the
        // soft-key zones send the midlet's soft-key codes, so taps reuse keyPressed.
        int komutKodlari[] = {-1, -2, anamidlet.solSoftTusu, anamidlet.sagSoftTusu};
        // length - 1 leaves out the list box in row 4; the first matching rectangle wins.
        for (int i = 0; i < tusKoordinatlari.length - 1; i++) {
            if (((x >= tusKoordinatlari[i][0]) && (x < tusKoordinatlari[i][0] + tusKoordinatlari[i][2])) && ((y >= tusKoordinatlari[i][1]) && (y < tusKoordinatlari[i][1] + tusKoordinatlari[i][3]))) {
                keyPressed(komutKodlari[i]);
                dokunulduMu = true;
                break;
            }
        }
        // A press inside the list box that hit no button only records the anchor y used by
        // pointerDragged.
        if (dokunulduMu == false) {
            if (((x >= tusKoordinatlari[4][0]) && (x < tusKoordinatlari[4][0] + tusKoordinatlari[4][2])) && ((y >= tusKoordinatlari[4][1]) && (y < tusKoordinatlari[4][1] + tusKoordinatlari[4][3]))) {
                yTutmaPozisyonu = y;
            }
        }
    }

    protected final void pointerDragged(int x, int y) {
        if (((x >= tusKoordinatlari[4][0]) && (x < tusKoordinatlari[4][0] + tusKoordinatlari[4][2])) && ((y >= tusKoordinatlari[4][1]) && (y < tusKoordinatlari[4][1] + tusKoordinatlari[4][3]))) {

            // Counts drag events rather than distance, so scroll speed depends on how often the
            // device reports moves.
            hareketKomutSayaci++;

            if (hareketKomutSayaci >= hareketKomutUyariDegeri) {

                hareketKomutSayaci = 0;
                // Direction is judged against the press point, which is not updated during the
                // drag: a finger above it moves listeOffset forward, level or below moves it back,
                // each step clamped like the key handlers.
                if (y < yTutmaPozisyonu) {

                    listeOffset++;
                    if (listeOffset > maxRekorSayisi - satirSayisi) {
                        listeOffset = maxRekorSayisi - satirSayisi;
                    }
                    repaint();

                } else {

                    listeOffset--;
                    if (listeOffset < 0) {
                        listeOffset = 0;
                    }
                    repaint();
                }
            }
        }
    }

    protected final void showNotify() {

        // When music is enabled, the player is restarted looping without end each time the canvas
        // becomes visible; player errors are ignored.
        if (anamidlet.muzikdurumu) {
            try {
                anamidlet.muzikcalar.setLoopCount(-1);
                anamidlet.muzikcalar.start();
                anamidlet.muzikdurumu = true;
            } catch (Exception e) {
            }
        }

        repaint();
    }

    protected final void hideNotify() {
        // Stops the music only when the canvas is hidden by something other than its own commands;
        // the flag is cleared afterwards, so it suppresses just one hide.
        if (geriDonus_OyundanMenuyeDonuyorum == false) {
            if (anamidlet.muzikdurumu) {
                try {
                    // Skips a player that is already closed.
                    if (anamidlet.muzikcalar.getState() != Player.CLOSED) {
                        anamidlet.muzikcalar.stop();
                    }
                } catch (Exception exception) {
                }
            }
        }

        geriDonus_OyundanMenuyeDonuyorum = false;
    }

    private final void RMSyukleme() {
        // Skipped when nothing needs reloading; the repaint at the end still runs.
        if (sayacBaslangicDurum) {

            try {

                // Opens without creating and reads record 1 only to test that the store exists and
                // holds data.
                rekorStore = RecordStore.openRecordStore("Rekorlar", false);
                byte[] veri = rekorStore.getRecord(1);
                recordData = new String(veri, 0, veri.length);

                rekorStore.closeRecordStore(); // Kapat.

            } catch (RecordStoreException e) {
                //Kayıt deposu yok demektir; true ile açınca oluşturuluyor.

                try {
                    //Varsayılan rekorları oluşturuyoruz
                    rekorStore = RecordStore.openRecordStore("Rekorlar", true);

                    // Default entry: 11 spaces for an 8-character name and a 3-character level,
                    // then six zeros for the score.
                    String degerler = "           000000";

                    // A new store hands out record IDs from 1, so the 20 adds give IDs 1 to 20,
                    // which the read loop below expects.
                    for (int k = 0; k < maxRekorSayisi; k++) {
                        byte[] ekle = degerler.getBytes();
                        rekorStore.addRecord(ekle, 0, ekle.length);
                    }
                    rekorStore.closeRecordStore(); // Kapat.
                } catch (RecordStoreException hata) {
                }
            }

            try {

                rekorStore = RecordStore.openRecordStore("Rekorlar", false);
                for (int i = 0; i < maxRekorSayisi; i++) {

                    byte[] d = rekorStore.getRecord(i + 1);
                    recordData = new String(d, 0, d.length);
                    // Records shorter than 17 characters are replaced by the default entry instead
                    // of being parsed.
                    if (recordData.length() < 17) {
                        recordData = "           000000";
                    }
                    String numberstr;
                    numberstr = recordData.substring(recordData.length() - 6, recordData.length());
                    // A zero score also resets the whole entry, so its name and level show as
                    // blanks.
                    if (numberstr.equals("000000")) {
                        recordData = "           000000";
                    }

                    // Fixed layout: characters 0-7 are the name, 8-10 the level, 11 onwards the
                    // score.
                    rekorAdi[i] = recordData.substring(0, 8);
                    rekorSeviye[i] = recordData.substring(8, 11);
                    // The stored score carries an offset of 100000: stored 106500 becomes 6500 and
                    // shows as 006500, while the default 000000 gives -100000 and shows as 000000.
                    int rekortmp = (Integer.parseInt(recordData.substring(11, recordData.length())));
                    rekortmp = rekortmp - 100000;
                    String rekortext = rekortmp + "";
                    // Left-pads to six digits; each later test overwrites the earlier one, so the
                    // smallest bound that matches sets the final number of zeros.
                    if (rekortmp < 100000) {
                        rekortext = "0" + rekortmp;
                    }
                    if (rekortmp < 10000) {
                        rekortext = "00" + rekortmp;
                    }
                    if (rekortmp < 1000) {
                        rekortext = "000" + rekortmp;
                    }
                    if (rekortmp < 100) {
                        rekortext = "0000" + rekortmp;
                    }
                    if (rekortmp < 10) {
                        rekortext = "00000" + rekortmp;
                    }
                    if (rekortmp <= 0) {
                        rekortext = "000000";
                    }
                    rekorPuani[i] = rekortmp;
                    // Display row such as " 1.ABCDEFGH....006500"; ranks below 10 get a leading
                    // space so they line up with two-digit ranks.
                    ilanlarList[i] = "" + (i + 1) + "." + recordData.substring(0, 8) + "...." + rekortext;
                    if (i < 9) {
                        ilanlarList[i] = " " + ilanlarList[i];
                    }
                }
                rekorStore.closeRecordStore(); // Kapat.

            } catch (RecordStoreException hata) {
                System.out.println("hata3:" + hata.toString());
            }


            // Images are loaded only on this initial pass. Leaving to the menu nulls them and sets
            // sayacBaslangicDurum again, so they are reloaded next time.
            try {
                arkaplanResmi = Image.createImage(anamidlet.arkaplanresmi);
                font1 = Image.createImage(anamidlet.font1resmi);
                menuResmi = Image.createImage("/resimler/menusecim.png");
            } catch (IOException e1) {
                // An unreadable image leaves this alert up until dismissed; the flags below are
                // still reset, so this pass makes no second attempt.
                Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(anamidlet).setCurrent(alert);
            }
            dowloadHataNo0 = false;
            sayacBaslangicDurum = false;
        }
        this.repaint();
    }

    /**
     * Fetches the score package for this product with an HTTP GET and stores the body in
     * engine.paketDownload; it blocks until the response ends, so it belongs off the UI event
     * thread.
     */
    static void downloadRecords(GameEngine engine) {

        // JAD den PID numarasını alıyoruz; yoksa varsayılan PID kullanılır.
        int pid = 100004; //HIBRIT PID
        try {
            // MEPid comes from the application descriptor; a missing or non-numeric value lands in
            // the catch.
            pid = Integer.parseInt(engine.anamidlet.getAppProperty("MEPid"));

        } catch (Exception e) {
            pid = 100004; //HIBRIT PID
        }
        if (pid < 100003 || pid > 999999) { //Geçersiz aralıktaysa varsayılan PID kullanılır.
            pid = 100004;
        }


        HttpConnection hc = null;
        InputStream in = null;
        int ch = 0;

        StringBuffer buf = new StringBuffer();

        String url = "http://www.records.example/products/hibr/" + "getrecords.php?pid=" + pid;
        try {

            hc = (HttpConnection) Connector.open(url);

            hc.setRequestMethod(HttpConnection.GET);
            hc.setRequestProperty("User-Agent", "Client Profile/MIDP-2.0 Configuration/CLDC-1.1");

            in = hc.openInputStream();

            // Read the input stream into a StringBuffer. 

            while ((ch = in.read()) != -1) {
                // Each byte becomes one char with no charset decoding, so only single-byte text
                // arrives unchanged.
                buf.append((char) ch);
            }


            // Convert the StringBuffer back into a String object.
            engine.paketDownload = buf.toString();

        } catch (Exception e) {
        } finally {
            // Any error leaves paketDownload as it was; the stream and then the connection are
            // closed here whatever happened, and close errors are ignored.
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (IOException e) {
                    in = null;
                }
            }
            if (hc != null) {
                try {
                    hc.close();
                    hc = null;
                } catch (IOException e1) {
                    hc = null;
                }
            }
        }


    }

    static void startHighScoreLoader(GameEngine engine) {
        // Runs a HighScoreLoader for the engine on a new thread and returns without waiting for
        // it.
        Runnable sayacCalis = new HighScoreLoader(engine);
        Thread th = new Thread(sayacCalis, "Timer");
        th.start();
    }

    static int getMaxRekorSayisi(GameEngine engine) {
        return engine.maxRekorSayisi;
    }

    static String getPaketDownload(GameEngine engine) {
        return engine.paketDownload;
    }

    /**
     * Returns the value it stored, so a caller can set and use it in one expression.
     */
    static String setPaketDownload(GameEngine engine, String c) {
        engine.paketDownload = c;
        return c;
    }

    /**
     * These return the arrays themselves, not copies, so writes by a caller change what the next
     * paint shows.
     */
    static String[] getRekorAdi(GameEngine engine) {
        return engine.rekorAdi;
    }

    static String[] getRekorSeviye(GameEngine engine) {
        return engine.rekorSeviye;
    }

    static String[] getRekorTipi(GameEngine engine) {
        return engine.rekorTipi;
    }

    /**
     * ilanlarList is what paint draws, so changing its entries and calling repaint updates the
     * visible list.
     */
    static String[] getIlanlarList(GameEngine engine) {
        return engine.ilanlarList;
    }
}
