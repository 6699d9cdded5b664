/*
 * Stand-in for the portal's web service, which can't be reached from here: a small HTTP server on
 * this machine's loopback address. It serves the teasers and games from teasers.json and
 * games.json beside it, a plain solid-colour PNG for each image path that those files name, and
 * the support form with its random ids. Point ServiceBase.SERVER_SCHEMA at "http" and
 * ServiceBase.SERVER_HOST at getHost() to use it.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class PortalServer {

    private final HttpServer server;
    public final JSONArray teasers;
    private final JSONArray games;
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final Set<String> issuedIds = new HashSet<String>();

    public PortalServer() throws IOException, JSONException {
        teasers = new JSONArray(read("teasers.json"));
        games = new JSONArray(read("games.json"));
        for (int i = 0; i < teasers.length(); i++) {
            JSONObject teaser = teasers.getJSONObject(i);
            addImages(teaser.getString("image_mobile"), teaser.getString("image_desktop"));
        }
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            addImages(game.getString("image"), game.getString("teaserMobile"), game.getString("teaserDesktop"));
            JSONArray screenshots = game.getJSONArray("screenshots");
            for (int s = 0; s < screenshots.length(); s++)
                addImages(screenshots.getString(s));
        }

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/controller/Service/action/", this::serviceAction);
        server.createContext("/support/", this::support);
        server.createContext("/", this::image);
        server.start();
    }

    /** Host and port, as ServiceBase.SERVER_HOST takes them. */
    public String getHost() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serviceAction(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/controller/Service/action/".length());
        try {
            if (action.equals("teasersApp/")) {
                send(exchange, 200, "application/json", teasers.toString().getBytes(StandardCharsets.UTF_8));
            } else if (action.equals("games/")) {
                send(exchange, 200, "application/json", games.toString().getBytes(StandardCharsets.UTF_8));
            } else if (action.matches("games/game/\\d+/")) {
                int id = Integer.parseInt(action.split("/")[2]);
                JSONArray found = new JSONArray();
                for (int i = 0; i < games.length(); i++) {
                    if (games.getJSONObject(i).getInt("id") == id)
                        found.put(games.getJSONObject(i));
                }
                send(exchange, 200, "application/json", found.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET: the form, with a fresh random id. POST: the request, taken when the id was issued and no field is empty. */
    private void support(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            synchronized (issuedIds) {
                issuedIds.add(id);
            }
            String form = "<html><body><form method=\"post\" action=\"/support/\">\n"
                    + "<input type=\"hidden\" name=\"formhandler[randomID]\" value=\"" + id + "\" />\n"
                    + "<textarea name=\"formhandler[question]\"></textarea>\n"
                    + "<input type=\"text\" name=\"formhandler[nick]\" />\n"
                    + "<input type=\"text\" name=\"formhandler[email]\" />\n"
                    + "</form></body></html>";
            send(exchange, 200, "text/html", form.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> fields = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2)
                fields.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        boolean issued;
        synchronized (issuedIds) {
            issued = issuedIds.remove(fields.get("formhandler[randomid]"));
        }
        boolean taken = issued && !isEmpty(fields.get("formhandler[question]"))
                && !isEmpty(fields.get("formhandler[nick]")) && !isEmpty(fields.get("formhandler[email]"));
        String answer = taken ? "{\"status\":\"success\"}" : "{\"status\":\"rejected\"}";
        send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        byte[] png = images.get(exchange.getRequestURI().getPath().substring(1));
        if (png == null)
            send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        else
            send(exchange, 200, "image/png", png);
    }

    /** Each image is drawn once, in its own colour, from a hue that its path picks. */
    private void addImages(String... paths) throws IOException {
        for (String path : paths) {
            int colour = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.6f, 0.8f);
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < image.getWidth(); x++)
                for (int y = 0; y < image.getHeight(); y++)
                    image.setRGB(x, y, colour);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            images.put(path, png.toByteArray());
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String read(String name) throws IOException {
        try (InputStream in = PortalServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
