/*
 * Helpers that let tests reach the stub server the way the app does. ensureRunning must run first.
 * The other calls either talk to the server over HTTP or read its log file, which is where the
 * captcha hint and the SMS code are taken from. login chains them: a post makes the server draw a
 * captcha, lastCaptchaTargets turns the logged hint and the downloaded picture into click points,
 * the SMS code is read back from the log, and the signed-in user is stored through
 * PreferenceHelper for buyChecks and check to act on.
 */
package com.renmetra.fpcy;

import com.renmetra.fpcy.preprocess.api.CommonRequestParams;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The tests' side of the server replacement (stubs/server): starts it when it is not running, reads
 * its log, solves its captchas, and signs in a user through its API the way the app does.
 */
public final class StubServer {

    public static final File LOG = new File("target/stub-server/server.log");
    /**
     * Paired with TARGET_RGB by index: a name found in a hint picks the colour searched for in the
     * picture.
     */
    private static final String[] TARGET_NAMES = {"红色", "绿色", "蓝色"};
    private static final int[] TARGET_RGB = {0xE60000, 0x00AA00, 0x0000E6};

    /**
     * synchronized so that callers arriving at once start at most one server process.
     */
    public static synchronized void ensureRunning() throws Exception {
        if (listening()) return;
        LOG.getParentFile().mkdirs();
        // stdout and stderr both go to console.log, and the shutdown hook ends the process when
        // the JVM exits.
        final Process server = new ProcessBuilder("bash", "stubs/server/start.sh").redirectErrorStream(true)
                .redirectOutput(new File("target/stub-server/console.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 300 times at 100 ms, about 30 s, then returns whether or not the port has
        // opened.
        for (int i = 0; i < 300 && !listening(); i++) Thread.sleep(100);
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // The server counts as listening when a connection to local port 443 succeeds within
            // 200 ms; the socket is closed at once.
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String log() throws IOException {
        // Reads the whole log on every call, so each lookup sees everything logged so far.
        return new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8);
    }

    /** The last match of the pattern's first group in the server's log. */
    public static String lastInLog(String regex) throws IOException {
        Matcher m = Pattern.compile(regex).matcher(log());
        String last = null;
        while (m.find()) last = m.group(1);
        return last;
    }

    public static String lastSmsCode(String phone) throws IOException {
        // Matches only a six-digit code logged for exactly this phone.
        return lastInLog("SMS to " + phone + ": (\\d{6})");
    }

    /** The latest captcha's targets in click order, in its picture's 600 x 240 space. */
    public static int[][] lastCaptchaTargets() throws Exception {
        String file = lastInLog("\"file\":\"(captcha/\\d+\\.png)\"");
        // The hint is looked up by the file name just found, so both come from the same captcha
        // entry.
        String hint = lastInLog("\"file\":\"" + Pattern.quote(file) + "\",\"hint\":\"([^\"]+)\"");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(get("http://app.fileserver.example/user/downImage.json?filePath=" + file)));
        // The greedy pattern drops everything up to the last full-width colon; the rest, split at
        // spaces, is the list of target names in click order.
        String[] order = hint.replaceAll(".*：", "").split(" ");
        int[][] targets = new int[order.length][];
        for (int i = 0; i < order.length; i++) {
            int rgb = TARGET_RGB[java.util.Arrays.asList(TARGET_NAMES).indexOf(order[i])];
            long sx = 0, sy = 0, n = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    // Alpha is masked off and only exact matches count, so blended edge pixels
                    // with other values are left out.
                    if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                        sx += x;
                        sy += y;
                        n++;
                    }
                }
            }
            // The centroid of the matching pixels, truncated: pixels at x 10 and 13 on row 4 give
            // (11, 4).
            targets[i] = new int[]{(int) (sx / n), (int) (sy / n)};
        }
        return targets;
    }

    public static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            // HttpURLConnection throws on an error status here, so a failed download reaches
            // callers as an IOException.
            return in.readAllBytes();
        }
    }

    /**
     * A POST to the API host with the app's common and signed params, as RequestHelper sends them;
     * a byte[] value goes as a file part of a multipart body.
     */
    public static JSONObject post(String path, Object... pairs) throws Exception {
        CommonRequestParams config = new CommonRequestParams();
        // pairs alternate key and value; the app and extra params from CommonRequestParams are
        // appended after them.
        List<Object> all = new ArrayList<>(Arrays.asList(pairs));
        for (Map<?, ?> map : List.of(config.getAppParams(), config.getExtraParams())) {
            for (Map.Entry<?, ?> e : map.entrySet()) Collections.addAll(all, e.getKey(), e.getValue());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String boundary = "stub-boundary";
        // A single byte[] value switches the whole body to multipart, and every other value is
        // then sent as a text part.
        boolean multipart = all.stream().anyMatch(v -> v instanceof byte[]);
        for (int i = 0; i < all.size(); i += 2) {
            Object value = all.get(i + 1);
            if (value == null) continue;
            if (multipart) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + all.get(i) + "\""
                        + (value instanceof byte[] ? "; filename=\"upload.jpg\"" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                body.write(value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes(StandardCharsets.UTF_8));
                body.write("\r\n".getBytes(StandardCharsets.UTF_8));
            } else {
                // body.size() rather than i decides the separator, so a skipped null first pair
                // leaves no leading &; e.g. mobile=1 and vcode=2 give mobile=1&vcode=2, followed
                // by the config params.
                body.write(((body.size() > 0 ? "&" : "") + all.get(i) + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8"))
                        .getBytes(StandardCharsets.UTF_8));
            }
        }
        if (multipart) body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.service.example" + path).openConnection();
        // setDoOutput makes this a POST; the form case sets no Content-Type of its own.
        connection.setDoOutput(true);
        if (multipart) connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Signs in a user through the API (captcha, SMS code, login) and stores it as the app does. */
    public static String login(String phone) throws Exception {
        // Makes the server draw a captcha and log its file and hint, which lastCaptchaTargets
        // reads next.
        post("/user/verifycode.json");
        StringBuilder points = new StringBuilder();
        // Points are joined as x:y pairs separated by commas, e.g. 120:80,300:150.
        for (int[] t : lastCaptchaTargets()) points.append(points.length() > 0 ? "," : "").append(t[0]).append(':').append(t[1]);
        post("/user/sendSms.json", "mobile", phone, "vcode", points);
        // lastSmsCode reads the code that sendSms just logged, so this call must follow it.
        JSONObject user = post("/user/login.json", "vphone", phone, "smscode", lastSmsCode(phone)).getJSONObject("data");
        for (String key : new String[]{"pk_userregister", "vphone", "remainnum", "sucnum"}) {
            PreferenceHelper.put(key, user.getString(key));
        }
        return user.getString("pk_userregister");
    }

    /** The QR code of an invoice of the register (stubs/server/invoices.csv) with the given amount. */
    public static String invoiceCode(String amount) {
        // The amount is the fifth comma-separated field, and every other field is fixed.
        return "01,10,044001900111,28614326," + amount + ",20201213,12345678901234567890,A1B2";
    }

    /** A JPEG picture of the given size; the server reads none under 100 px a side. */
    public static byte[] jpeg(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // A single white pixel on black; (10, 10) must lie inside the image, so both sides must
        // exceed 10.
        image.setRGB(10, 10, 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Buys 50 more checks for the signed-in user: an order, then its payment notice. */
    public static void buyChecks() throws Exception {
        notifyPaid(post("/alipay/genOrder.json", "pk_product", "P50").getJSONObject("data").getString("orderId"));
    }

    /** Records checks of the register's invoice; the amounts after the first differ from it. */
    public static void check(int count) throws Exception {
        // Amounts run 118.87, then 11, 12, 13 and so on, so count 3 sends 118.87, 11 and 12.
        for (int i = 0; i < count; i++) post("/invoice/quickMark.json", "drcode", invoiceCode(i == 0 ? "118.87" : "1" + i));
    }

    /** What the payment service sends the server once an order is paid. */
    public static void notifyPaid(String orderId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.service.example/alipay/notify.json").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("orderId=" + orderId + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        // Opening the response sends the request and waits for the server's answer, and the body
        // is never read.
        connection.getInputStream().close();
    }

    private StubServer() {
    }
}
