import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Writes the records that GameEngine downloaded into "Rekorlar", in the order received, then has
 * the screen read the store again. When nothing was downloaded, the store and the list stay as
 * they were.
 */
final class HighScoreLoader implements Runnable {
    private final GameEngine owner;

    HighScoreLoader(GameEngine owner) {
        this.owner = owner;
    }

    public final void run() {
        String paket = GameEngine.getPaketDownload(owner);
        // Under 17 characters holds no whole record; this return also leaves the download set and
        // skips loadRecords.
        if (paket == null || paket.length() < 17) {
            return;
        }
        try {
            // GameEngine created the store with one record per slot when the screen opened.
            RecordStore rekorStore = RecordStore.openRecordStore("Rekorlar", false);
            for (int i = 0; i < GameEngine.getMaxRekorSayisi(owner); i++) {
                // 17 characters a record; the slots past the downloaded ones are emptied.
                String kayit = "           000000";
                // A partial record at the end is dropped: with 40 characters, slots 1 and 2 are
                // filled and slot 3 gets the blank.
                if ((i + 1) * 17 <= paket.length()) {
                    kayit = paket.substring(i * 17, (i + 1) * 17);
                }
                byte[] veri = kayit.getBytes();
                // Record ids start at 1, so slot i is record i + 1.
                rekorStore.setRecord(i + 1, veri, 0, veri.length);
            }
            rekorStore.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("hata4:" + e);
        }
        GameEngine.setPaketDownload(owner, null);
        owner.loadRecords();
    }
}
