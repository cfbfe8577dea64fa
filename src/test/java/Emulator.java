import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/**
 * Runs HittiteBricks in MicroEmulator's headless launcher, in the test's own JVM, on a 360x640
 * screen, and drives it as a user does: keys and touches go through the emulator's display, as
 * its window sends them. Each test class runs in a JVM of its own.
 */
final class Emulator {
    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /**
     * The first start runs the launcher; later ones restart the MIDlet in the running emulator, on
     * the same record stores.
     */
    private static boolean launched;

    /** Starts the MIDlet, or starts it again on the same record stores, up to the music prompt. */
    static HittiteBricks start() throws Exception {
        launch();
        waitFor(MusicPromptCanvas.class);
        return midlet();
    }

    /** Starts the MIDlet, or starts it again, without waiting for a screen. */
    static void launch() throws Exception {
        if (!launched) {
            launched = true;
            // On a thread of its own so launch returns at once; start and menu then poll for the
            // screen.
            new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "360", "640", "HittiteBricks"});
                }
            }).start();
        } else {
            // After a test that ended the MIDlet the launcher is current instead, and it is left
            // alone.
            if (MIDletBridge.getCurrentMIDlet() instanceof HittiteBricks) {
                MIDletBridge.getCurrentMIDlet().notifyDestroyed();
            }
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
    }

    /** Starts the MIDlet and answers the music prompt with FIRE, up to the painted main menu. */
    static HittiteBricks menu() throws Exception {
        HittiteBricks midlet = start();
        key(FIRE);
        waitFor(GameCanvas2.class);
        painted();
        return midlet;
    }

    static HittiteBricks midlet() {
        return (HittiteBricks) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        // Null until the emulator has a MIDlet with a display, so waitFor can poll from the very
        // start.
        if (MIDletBridge.getMIDletAccess() == null || display() == null) {
            return null;
        }
        return display().getCurrent();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, waiting until the screen has handled it. */
    static void key(int code) throws Exception {
        hold(code, 60);
    }

    /** Holds a key down for a while, as a user does to move the paddle. */
    static void hold(int code, long millis) throws Exception {
        display().keyPressed(code);
        Thread.sleep(millis);
        display().keyReleased(code);
        // The pause after release gives the game time to act on the key before the next one comes.
        Thread.sleep(60);
    }

    static void touch(int x, int y) throws Exception {
        // Press and release at the same point make a tap, not a drag.
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        Thread.sleep(120);
    }

    /** Gives the screen another size, as a user does by turning the phone or resizing the window. */
    static void resize(int width, int height) throws Exception {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
        // The device gets its new size first; sizeChanged then makes the screen read it.
        display().sizeChanged();
        painted();
    }

    /** Takes a resource of the game away, or with false puts it back, as a device that lacks it. */
    static void hide(String resource, boolean hidden) throws Exception {
        // The file is found next to HittiteBricks.class; a failed move throws, so no test runs
        // with the file in the wrong place.
        File file = new File(new File(HittiteBricks.class.getResource("/HittiteBricks.class").toURI()).getParent(), resource);
        File away = new File(file.getPath() + ".hidden");
        if (!(hidden ? file.renameTo(away) : away.renameTo(file))) {
            throw new AssertionError("cannot move " + resource);
        }
    }

    /** Waits until a paint of the current screen has taken place, so its layout is known. */
    static void painted() throws Exception {
        display().repaint();
        display().serviceRepaints();
        Thread.sleep(150);
    }

    @SuppressWarnings("unchecked")
    static <T> T waitFor(final Class<T> screen) throws Exception {
        waitUntil(screen.getName() + " current", new Condition() {
            public boolean holds() {
                return screen.isInstance(current());
            }
        });
        return (T) current();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitUntil(String what, Condition condition) throws Exception {
        // At most 30 seconds, checked every 20 ms; the message names the screen that was current
        // instead.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; current: " + current());
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the MIDlet has ended and the emulator's launcher has taken its place. */
    static void ended(final HittiteBricks midlet) throws Exception {
        waitUntil("the MIDlet ended", new Condition() {
            public boolean holds() {
                // Needs a different MIDlet that is not null, which is the launcher once the game
                // has ended.
                return MIDletBridge.getCurrentMIDlet() != null && MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }

    /** Reads a private field of one of the game's objects. */
    static Object get(Object owner, String name) throws Exception {
        // getDeclaredField sees only the object's own class, not fields it inherits.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    static int getInt(Object owner, String name) throws Exception {
        return ((Number) get(owner, name)).intValue();
    }

    static Object call(Object owner, String name, Class<?>[] types, Object... args) throws Exception {
        // The types must match the declared parameters exactly, e.g. int.class for an int.
        Method method = owner.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(owner, args);
    }

    static String record(String store, int id) throws Exception {
        RecordStore recordStore = RecordStore.openRecordStore(store, false);
        try {
            // Decoded with the default charset, as the game's getBytes encodes.
            return new String(recordStore.getRecord(id));
        } finally {
            recordStore.closeRecordStore();
        }
    }

    /** Writes records 1, 2, ... of a store, creating it or its records where missing. */
    static void records(String store, String... values) throws Exception {
        RecordStore recordStore = RecordStore.openRecordStore(store, true);
        for (int i = 0; i < values.length; i++) {
            byte[] data = values[i].getBytes();
            // Existing records are overwritten in place and missing ones appended; the ids are
            // taken to run 1 to n without gaps.
            if (i < recordStore.getNumRecords()) {
                recordStore.setRecord(i + 1, data, 0, data.length);
            } else {
                recordStore.addRecord(data, 0, data.length);
            }
        }
        recordStore.closeRecordStore();
    }

    /** Starts a game from the menu as a user does: New Game, then FIRE on the story. */
    static BrickGame play() throws Exception {
        menu();
        key(FIRE);
        waitFor(StoryScreen.class);
        key(FIRE);
        return playing();
    }

    /** Waits until the current game has loaded its level and is in play. */
    static BrickGame playing() throws Exception {
        final BrickGame game = waitFor(BrickGame.class);
        waitUntil("the level loaded", new Condition() {
            public boolean holds() throws Exception {
                // State 0 is play; while the exit question is open it is 1.
                return getInt(game, "state") == 0;
            }
        });
        return game;
    }

    /**
     * Starts the score server stand-in on a free loopback port and points this JVM's HTTP proxy at
     * it, as the start command does for the game.
     */
    static ScoreServer serve() throws Exception {
        ScoreServer server = new ScoreServer();
        int port = freePort();
        server.start(port);
        // Every HTTP request from this JVM, the game's and http()'s alike, then reaches the local
        // server, whatever host the URL names.
        proxy(port);
        return server;
    }

    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    static int freePort() throws Exception {
        // Port 0 picks a free one; after close nothing listens on it, which HallOfFameTest uses
        // for a server that is down.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** Answers a GET through the proxy, as the game's requests go. */
    static String http(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        StringBuilder answer = new StringBuilder();
        // Each byte becomes one char, which fits answers in ASCII.
        for (int c = in.read(); c != -1; c = in.read()) {
            answer.append((char) c);
        }
        in.close();
        return answer.toString();
    }
}
