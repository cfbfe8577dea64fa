/*
 * Main MIDlet that holds the settings flags, font descriptions, resource paths, screen references
 * and menu music player that the screens read through its fields, and that keeps options and a
 * paused game in RMS record stores. startApp prepares the player, reads or creates the
 * "Secenekler" options record, calls durdurmaKontrolu to reload a paused game and clear its flag,
 * and then shows the splash screen. pauseApp writes the paused-game flag, the stage and twenty
 * data chunks while a game is active, then closes the player so that the next startApp builds a
 * new one.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/*
 * MAIN MIDLET CLASS
 * LOAD AND SAVE RECORD STORES
 */


public class HittiteBricks extends MIDlet {
    
    /**
     * Set by startApp from the options string: muzikdurumu from its first digit and the other
     * four, in declaration order after the two game flags, from digits two to five; oyunoynaniyor
     * and yenioyunbasladi decide whether pauseApp saves a game.
     */
    public boolean muzikdurumu, //need record stores
            oyunoynaniyor,
            yenioyunbasladi,
            pariltidurumu,
            yaprakdurumu,
            titresimdurumu,
            bulutdurumu;
    
    public int ekrangenisligi = 360;
    public int ekranyuksekligi = 640;

    public int solSoftTusu = -6;
    public int sagSoftTusu = -7;
    
    public String durdurmakaydi = "0";
    public String durdurulanetap = "0";
    /**
     * Chunk j is stored in its own record store named "DurdurmaVerileri" + j; the first three
     * characters of chunk 0 give the stage restored by durdurmaKontrolu.
     */
    public String[] toplamdurdurmaverisi = new String[20];
    
    public String arkaplanresmi = "/resimler/arkaplan1.png";
    
    public String font1resmi = "/resimler/font1.png";
    /**
     * A glyph's index in this string times font1genisligi gives its x offset in font1.png; the
     * string has 55 characters, so each glyph sits in row 0, e.g. 'A' is index 29, at x = 29 * 13
     * = 377.
     */
    public String font1harfleri = "! .,;:'?()#*+-%&/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public int font1genisligi = 13;
    public int font1yuksekligi = 15;
    public int font1satirindakiharfadedi = 55;
    
    public String font2resmi = "/resimler/font2.png";
    /**
     * The 49 glyphs here match font2satirindakiharfadedi, so font2 is also a single row.
     */
    public String font2harfleri = "! .,;:?()-/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public int font2genisligi = 12;
    public int font2yuksekligi = 10;
    public int font2satirindakiharfadedi = 49;
    
    private RecordStore recordStore = null;
    
    private InputStream musicStream;
    public Player muzikcalar;
    
    SplashCanvas splashScreen;
    MusicPromptCanvas musicPromptScreen;
    /**
     * HelpCanvas returns to this screen on FIRE and sets its paused field.
     */
    GameCanvas2 menuScreen;
     StoryScreen storyScreen; 
    BrickGame gameScreen;
    GameOverScreen gameOverScreen;
    HighScoreCanvas highScoreScreen;
    AboutCanvas2 settingsScreen;
    AboutCanvas aboutScreen;
     ScoreUploadCanvas uploadScreen; 
    GameEngine hallOfFameScreen;
    HelpCanvas helpScreen;
    
    public HittiteBricks(){
        oyunoynaniyor = false;
        yenioyunbasladi = false;
    }
    /**
     * Runs on first launch and again on each resume after pauseApp, which has closed the player;
     * this is why the player is rebuilt here.
     */
    public void startApp(){ 
        //setting up music
        muzikcalariHazirla();
        //
        try{
            // A failure here, such as a missing store, leads to creating the store with the
            // default options.
            recordStore=RecordStore.openRecordStore("Secenekler",false);//get options
            byte b[]=recordStore.getRecord(1);             
            String ayarlar = new String(b,0,b.length);                
            b=null;
            recordStore.closeRecordStore();                 
        }
        catch(RecordStoreException e){
            //no options saved yet, store the defaults
            try{
                recordStore=RecordStore.openRecordStore("Secenekler",true);
                // Defaults parse as music off, titresimdurumu and pariltidurumu on, yaprakdurumu
                // and bulutdurumu off.
                String newValue = "10011";
                byte[] b2=newValue.getBytes();
                recordStore.addRecord(b2,0,b2.length);
                recordStore.closeRecordStore();
            }
            catch(RecordStoreException e1){}
        }
        //
        try{
            // Reopened so both the stored and the just-created options go through the same
            // parsing.
            recordStore=RecordStore.openRecordStore("Secenekler",false);
            byte b[]=recordStore.getRecord(1);
            String ayarlar = new String(b,0,b.length);
            recordStore.closeRecordStore();
            
            // The flag starts false and a first digit of 0 turns music on, as the settings screen
            // writes it.
            muzikdurumu = false;
            if((Integer.parseInt(ayarlar.substring(0,1))==0)){
                muzikdurumu=true;}
            titresimdurumu = true;
            if((Integer.parseInt(ayarlar.substring(1,2))==1)){
                titresimdurumu=false;}
            pariltidurumu = true;
            if ((Integer.parseInt(ayarlar.substring(2,3))==1)){
                pariltidurumu=false;}
            yaprakdurumu = true;
            if ((Integer.parseInt(ayarlar.substring(3,4))==1)){
                yaprakdurumu=false;}
            bulutdurumu = true;
            if((Integer.parseInt(ayarlar.substring(4,5))==1)){
                bulutdurumu=false;}
        }
        catch(RecordStoreException e){
            System.out.println("error1:" + e);}
        
        // Must run before the screens are built so oyunoynaniyor, durdurulanetap and the chunks
        // are ready when the menu is shown.
        durdurmaKontrolu();
        
        splashScreen = new SplashCanvas(this); 
        splashScreen.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(splashScreen);        
        splashScreen.loadImages();
    }
    /*
     * METHOD FOR LOAD MUSIC
     */
    public void muzikcalariHazirla(){ 
        try {
            // realize and prefetch here let a later start, such as the one in
            // HelpCanvas.showNotify, begin playback without loading the MIDI first; any failure is
            // swallowed and muzikcalar may be left null.
            musicStream = getClass().getResourceAsStream("/sesler/muzikmenu.mid");
            muzikcalar = Manager.createPlayer(musicStream, "audio/midi");
            muzikcalar.realize();
            muzikcalar.prefetch();
        }
        catch (Exception e) {}
    }
    /*
     * METHOD FOR CHECK PAUSED GAME DATA 
     */
    public void durdurmaKontrolu(){       
        // Reset first so that a missing "DurdurulanOyun" store parses as 0 and no game is
        // restored.
        durdurmakaydi = "0";
        try{        
            recordStore = RecordStore.openRecordStore("DurdurulanOyun", false);
            byte[] b = recordStore.getRecord(1);
            durdurmakaydi = new String(b, 0, b.length);
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException e){}
        
        int durdurmakontroldegeri = Integer.parseInt(durdurmakaydi);
        // The value 1 is the flag that pauseApp writes while a game is in progress.
        if (durdurmakontroldegeri == 1){
            try{
                recordStore = RecordStore.openRecordStore("DurdurulanOyun", false);
                byte[] b = recordStore.getRecord(1);
                durdurulanetap = new String(b, 0, b.length);
                recordStore.closeRecordStore();
            }
            catch (RecordStoreException e){}
            // One store per chunk, "DurdurmaVerileri0" to "DurdurmaVerileri19"; a failure on any
            // chunk stops the loop and leaves the game unsaved.
            try{
                for (int j = 0; j < 20; j++){        
                    recordStore = RecordStore.openRecordStore("DurdurmaVerileri" + j, false);
                    byte[] b = recordStore.getRecord(1);
                    toplamdurdurmaverisi[j] = new String(b, 0, b.length);
                    recordStore.closeRecordStore();
                }
                oyunoynaniyor = true;
                yenioyunbasladi = false;
                // Overwrites the value read from "DurdurulanOyun" above with the stage kept in
                // chunk 0.
                durdurulanetap = toplamdurdurmaverisi[0].substring(0,3);
            }
            catch (RecordStoreException e){}
        }
        // The flag is set back to "0" after every check, so a saved game is offered once; pauseApp
        // sets it to 1 again on the next pause with an active game.
        try{
            recordStore = RecordStore.openRecordStore("DurdurulanOyun", false);
            String newValue = "0";
            byte[] b2 = newValue.getBytes();
            recordStore.setRecord(1, b2, 0, b2.length);
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException e){
            try{
                recordStore = RecordStore.openRecordStore("DurdurulanOyun", true);
                String newValue = "0";
                byte[] b2 = newValue.getBytes();
                recordStore.addRecord(b2, 0, b2.length);
                recordStore.closeRecordStore();
            }
            catch (RecordStoreException e1){}
        }
    }
    /*
     * PAUSED RESUMED METHOD
     */
    public void pauseApp(){
        // save runs before the writes below so that the chunks hold the current game state.
        if (yenioyunbasladi){
            // A newly started game first saves its state through gameScreen so that
            // toplamdurdurmaverisi is filled before it is written out.
            gameScreen.save();}
        // Each write below first updates record 1 of an existing store with setRecord and, if that
        // throws, creates the store and adds the record, which becomes record 1 in a new store.
        if ((oyunoynaniyor) || (yenioyunbasladi)){
            try{
                recordStore = RecordStore.openRecordStore("DurdurulanOyun", false);
                String newValue = "1";
                byte[] b2 = newValue.getBytes();
                recordStore.setRecord(1, b2, 0, b2.length);
                recordStore.closeRecordStore();
            }
            catch (RecordStoreException e){
                try{
                    recordStore = RecordStore.openRecordStore("DurdurulanOyun", true);
                    String newValue = "1";                
                    byte[] b2 = newValue.getBytes();
                    recordStore.addRecord(b2, 0, b2.length);
                    recordStore.closeRecordStore();
                }
                catch (RecordStoreException e1){}
            }
            try{
                // Only pauseApp uses this store here; durdurmaKontrolu takes the stage from chunk
                // 0 instead.
                recordStore = RecordStore.openRecordStore("DurdurulanOyunEtabi", false);
                byte[] b2 = durdurulanetap.getBytes();
                recordStore.setRecord(1, b2, 0, b2.length);
                recordStore.closeRecordStore();
            }
            catch (RecordStoreException e){
                try{
                    recordStore = RecordStore.openRecordStore("DurdurulanOyunEtabi", true);                
                    byte[] b2 = durdurulanetap.getBytes();
                    recordStore.addRecord(b2, 0, b2.length);
                    recordStore.closeRecordStore();
                }
                catch (RecordStoreException e1){}
            }
            try{            
                for (int j = 0; j < 20; j++){
                    recordStore = RecordStore.openRecordStore("DurdurmaVerileri" + j, false);
                    byte[] b2 = toplamdurdurmaverisi[j].getBytes();
                    recordStore.setRecord(1, b2, 0, b2.length);
                    recordStore.closeRecordStore();
                }
            }
            catch (RecordStoreException e){
                // Reached when any chunk's store is missing; the loop then creates all twenty
                // stores, and a chunk store that already exists gets an added record instead.
                try{
                    for (int j = 0; j < 20; j++){
                        recordStore = RecordStore.openRecordStore("DurdurmaVerileri" + j, true);
                        byte[] b2 = toplamdurdurmaverisi[j].getBytes();
                        recordStore.addRecord(b2, 0, b2.length);
                        recordStore.closeRecordStore();
                    }
                }
                catch (RecordStoreException e1){}
            }
        }
        // Stopped only when music is on and the player is open; the close below runs in every
        // case.
        if (muzikdurumu && muzikcalar != null){
            if (muzikcalar.getState() != Player.CLOSED){
                try {
                    muzikcalar.stop();
                }
                catch (Exception e){}
            }
        }
        // The player and its stream are closed and dropped on every pause; startApp builds a new
        // one through muzikcalariHazirla on resume.
        try {
             // If muzikcalar is already null, the exception is caught and the stream stays open.
             muzikcalar.close();
             musicStream.close();
             muzikcalar = null;
        }
        catch (Exception e){}
    }
    
    public void destroyApp(boolean bUnconditional){}
}
