/*
 * Stand-in for the game's score server: getusername.php, sendrecords.php and getrecords.php.
 * The game reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the
 * URLs in the code stay. It listens on the loopback port given as its argument (8765 when none is
 * given) and keeps its users and records in memory while it runs.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer implements HttpHandler {
    private final Map<String, String> passwords = new HashMap<String, String>();
    /** Received entries: {user name, 3-letter name, 6-digit offset score}. */
    private final List<String[]> entries = new ArrayList<String[]>();
    private final Random random = new Random();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        new ScoreServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String answer = null;
        if (path.endsWith("/getusername.php") && query.containsKey("uid")) {
            answer = register(query.get("uid"));
        } else if (path.endsWith("/sendrecords.php") && query.containsKey("uid") && query.containsKey("records")) {
            answer = store(query.get("uid"), query.get("records"));
        } else if (path.endsWith("/getrecords.php")) {
            answer = best();
        }
        byte[] body = (answer == null ? "" : answer).getBytes("ISO-8859-1");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A new name gets a new password, "1|NAME|PASSWORD"; a name already taken gives "0|NAME|". */
    private String register(String uid) {
        if (passwords.containsKey(uid)) {
            return "0|" + uid + "|";
        }
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        passwords.put(uid, password.toString());
        return "1|" + uid + "|" + password;
    }

    /** Stores each 9-character entry (3-letter name, 6-digit offset score) under the user's name. */
    private String store(String uid, String records) {
        for (int i = 0; i + 9 <= records.length(); i += 9) {
            String[] entry = {uid, records.substring(i, i + 3), records.substring(i + 3, i + 9)};
            boolean known = false;
            for (String[] e : entries) {
                known |= e[0].equals(entry[0]) && e[1].equals(entry[1]) && e[2].equals(entry[2]);
            }
            if (!known) {
                entries.add(entry);
            }
        }
        return "1";
    }

    /** The best 20 entries, highest score first, 17 characters each: user name (8), name (3), score (6). */
    private String best() {
        List<String[]> sorted = new ArrayList<String[]>(entries);
        Collections.sort(sorted, new Comparator<String[]>() {
            public int compare(String[] a, String[] b) {
                return b[2].compareTo(a[2]);
            }
        });
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < sorted.size() && i < 20; i++) {
            String uid = (sorted.get(i)[0] + "        ").substring(0, 8);
            out.append(uid).append(sorted.get(i)[1]).append(sorted.get(i)[2]);
        }
        return out.toString();
    }
}
