/*
 * Serves the game's HTTP and HTTPS requests on the loopback interface, ports 80 and 443. The TLS
 * side uses the PKCS12 keystore named by the gameserver.keystore system property. start must run
 * once before any request, and later calls return at once. Each connection gets its own thread,
 * which reads the request line, the headers and a body of content-length bytes. It routes by host
 * and path to the payment, feedback or carrier order handler and answers 200 with JSON, or 404 for
 * anything else. Orders from key 44 and carrierOrder go into the shared orders map that key 45
 * reads. Each feedback form read replaces lastFeedback. Order ids come from a counter seeded with
 * the start time.
 */
package gameserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's servers, on 127.0.0.1 port 80 (HTTP) and 443 (HTTPS, with the
 * self-signed certificate the build makes; the hosts file the build passes maps the names here):
 * <ul>
 * <li>payment.example/game/operation: key=44 issues an order id for the content's productId,
 * key=45 verifies an issued order and gives its diamond count (code 2 for an unknown order).</li>
 * <li>feedback-a.example/report and feedback-b.example/report: read the multipart form; code 0
 * when app_id, type, content and uuid are there and not empty and, with havelog yes, the log part is a zip.</li>
 * <li>arrowpay.example/arrow/pay/mon/getOrderId: res_code 0 and a new order id for a form with
 * socialId, productCode, fee and a sign made over the other fields with the game's key.</li>
 * </ul>
 */
public class GameServer {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /** Every order issued: order id to product id. */
    public static final Map<String, String> orders = new ConcurrentHashMap<>();
    /** The parts of the last feedback form read. */
    public static volatile Map<String, byte[]> lastFeedback;

    private static final AtomicLong sLastOrder = new AtomicLong(System.currentTimeMillis());
    private static boolean sStarted;

    public static synchronized void start() throws Exception {
        if (sStarted) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("gameserver.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        listen(new ServerSocket(), 80);
        listen(tls.getServerSocketFactory().createServerSocket(), 443);
        sStarted = true;
    }

    private static void listen(final ServerSocket server, int port) throws IOException {
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), "gameserver-request").start();
                } catch (IOException e) {
                    System.err.println("gameserver: " + e);
                }
            }
        }, "gameserver-" + port);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            // The payment client puts JSON into the query unencoded, so the request line is split
            // by hand: method, then the target up to the last space.
            String method = requestLine.substring(0, requestLine.indexOf(' '));
            String target = requestLine.substring(method.length() + 1, requestLine.lastIndexOf(' '));
            int question = target.indexOf('?');
            String path = question < 0 ? target : target.substring(0, question);
            String query = question < 0 ? "" : target.substring(question + 1);
            String host = headers.getOrDefault("host", "").replaceFirst(":\\d+$", "");

            String answer;
            if (host.equals("payment.example") && path.equals("/game/operation")) {
                answer = payment(query);
            } else if (host.matches("feedback-[ab]\\.example") && path.equals("/report")) {
                answer = feedback(headers.getOrDefault("content-type", ""), body);
            } else if (host.equals("arrowpay.example") && path.equals("/arrow/pay/mon/getOrderId")) {
                answer = carrierOrder(method, path, new String(body, StandardCharsets.UTF_8));
            } else {
                answer = null;
            }
            byte[] content = (answer != null ? answer : "not found").getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + (answer != null ? "200 OK" : "404 Not Found") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + content.length + "\r\nConnection: close\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(head.getBytes(StandardCharsets.UTF_8));
            out.write(content);
            out.flush();
        } catch (Exception e) {
            System.err.println("gameserver: " + e);
        }
    }

    private static String payment(String query) throws IOException, JSONException {
        int start = query.indexOf("content=") + "content=".length();
        int end = query.indexOf("}&", start) + 1;
        JSONObject content = new JSONObject(end > 0 ? query.substring(start, end) : query.substring(start));
        Map<String, String> params = parseForm(end > 0 ? query.substring(end + 1) : "");
        JSONObject answer = new JSONObject();
        if ("44".equals(params.get("key")) && content.has("productId")) {
            String orderId = newOrderId("BD");
            orders.put(orderId, content.getString("productId"));
            answer.put("code", 0).put("data", new JSONObject().put("orderId", orderId));
        } else if ("45".equals(params.get("key"))) {
            String orderId = content.optString("orderId");
            String productId = orders.get(orderId);
            if (productId == null) {
                answer.put("code", 2);
            } else {
                int diamond = productId.startsWith("diamonds_")
                        ? Integer.parseInt(productId.substring("diamonds_".length())) : 0;
                answer.put("code", 0).put("data", new JSONObject().put("orderId", orderId).put("diamond", diamond));
            }
        } else {
            answer.put("code", 1);
        }
        return answer.toString();
    }

    private static String feedback(String contentType, byte[] body) throws IOException, JSONException {
        Map<String, byte[]> parts = new HashMap<>();
        // ISO-8859-1 maps each byte to one char, so the file part's bytes come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        for (String part : text.split(delimiter)) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headEnd < 0 || nameStart < 0 || nameStart > headEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String value = part.substring(headEnd + 4, part.length() - 2);
            parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        lastFeedback = parts;
        boolean complete = parts.getOrDefault("app_id", new byte[0]).length > 0
                && parts.getOrDefault("type", new byte[0]).length > 0
                && parts.getOrDefault("content", new byte[0]).length > 0
                && parts.getOrDefault("uuid", new byte[0]).length > 0;
        if (complete && parts.containsKey("havelog")
                && "yes".equals(new String(parts.get("havelog"), StandardCharsets.UTF_8))) {
            byte[] log = parts.get("log");
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(log != null ? log : new byte[0]))) {
                complete = zip.getNextEntry() != null;
            }
        }
        return new JSONObject().put("code", complete ? 0 : 1).toString();
    }

    private static String carrierOrder(String method, String path, String form) throws Exception {
        Map<String, String> fields = parseForm(form);
        JSONObject answer = new JSONObject();
        String sign = fields.remove("sign");
        if (isEmpty(fields.get("socialId")) || isEmpty(fields.get("productCode"))
                || isEmpty(fields.get("fee")) || isEmpty(sign)) {
            return answer.put("res_code", 1).toString();
        }
        if (!sign.equals(sign(method, path, fields))) {
            return answer.put("res_code", 2).toString();
        }
        String orderId = newOrderId("CM");
        orders.put(orderId, fields.get("productCode"));
        return answer.put("res_code", 0).put("orderId", orderId).toString();
    }

    /** HMAC-SHA1 with the game's key over METHOD&amp;path&amp;fields, each encoded, fields sorted. */
    private static String sign(String method, String path, Map<String, String> fields) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
        }
        String source = method + "&" + URLEncoder.encode(path, "UTF-8") + "&" + URLEncoder.encode(query.toString(), "UTF-8");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(source.getBytes(StandardCharsets.UTF_8)));
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String newOrderId(String prefix) {
        return prefix + sLastOrder.incrementAndGet();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }
}
