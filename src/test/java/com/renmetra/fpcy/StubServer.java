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
    private static final String[] TARGET_NAMES = {"红色", "绿色", "蓝色"};
    private static final int[] TARGET_RGB = {0xE60000, 0x00AA00, 0x0000E6};

    public static synchronized void ensureRunning() throws Exception {
        if (listening()) return;
        LOG.getParentFile().mkdirs();
        final Process server = new ProcessBuilder("bash", "stubs/server/start.sh").redirectErrorStream(true)
                .redirectOutput(new File("target/stub-server/console.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !listening(); i++) Thread.sleep(100);
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The last match of the pattern's first group in the server's log. */
    public static String lastInLog(String regex) throws IOException {
        Matcher m = Pattern.compile(regex).matcher(new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8));
        String last = null;
        while (m.find()) last = m.group(1);
        return last;
    }

    public static String lastSmsCode(String phone) throws IOException {
        return lastInLog("SMS to " + phone + ": (\\d{6})");
    }

    /** The latest captcha's targets in click order, in its picture's 600 x 240 space. */
    public static int[][] lastCaptchaTargets() throws Exception {
        String file = lastInLog("\"file\":\"(captcha/\\d+\\.png)\"");
        String hint = lastInLog("\"file\":\"" + Pattern.quote(file) + "\",\"hint\":\"([^\"]+)\"");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(get("http://app.fileserver.example/user/downImage.json?filePath=" + file)));
        String[] order = hint.replaceAll(".*：", "").split(" ");
        int[][] targets = new int[order.length][];
        for (int i = 0; i < order.length; i++) {
            int rgb = TARGET_RGB[java.util.Arrays.asList(TARGET_NAMES).indexOf(order[i])];
            long sx = 0, sy = 0, n = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                        sx += x;
                        sy += y;
                        n++;
                    }
                }
            }
            targets[i] = new int[]{(int) (sx / n), (int) (sy / n)};
        }
        return targets;
    }

    public static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** A POST to the API host with the app's common and signed params, as RequestHelper sends. */
    public static JSONObject post(String path, Object... pairs) throws Exception {
        CommonRequestParams config = new CommonRequestParams();
        StringBuilder form = new StringBuilder();
        for (Map<?, ?> map : List.of(config.getAppParams(), config.getExtraParams())) {
            for (Map.Entry<?, ?> e : map.entrySet()) add(form, e.getKey(), e.getValue());
        }
        for (int i = 0; i < pairs.length; i += 2) add(form, pairs[i], pairs[i + 1]);
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.service.example" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return new JSONObject(body.toString("UTF-8"));
        }
    }

    private static void add(StringBuilder form, Object key, Object value) throws IOException {
        if (value == null) return;
        form.append(form.length() > 0 ? "&" : "").append(key).append('=')
                .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
    }

    /** Signs in a user through the API (captcha, SMS code, login) and stores it as the app does. */
    public static String login(String phone) throws Exception {
        post("/user/verifycode.json");
        StringBuilder points = new StringBuilder();
        for (int[] t : lastCaptchaTargets()) points.append(points.length() > 0 ? "," : "").append(t[0]).append(':').append(t[1]);
        post("/user/sendSms.json", "mobile", phone, "vcode", points);
        JSONObject user = post("/user/login.json", "vphone", phone, "smscode", lastSmsCode(phone)).getJSONObject("data");
        for (String key : new String[]{"pk_userregister", "vphone", "remainnum", "sucnum"}) {
            PreferenceHelper.put(key, user.getString(key));
        }
        return user.getString("pk_userregister");
    }

    /** What the payment service sends the server once an order is paid. */
    public static void notifyPaid(String orderId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.service.example/alipay/notify.json").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("orderId=" + orderId + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().close();
    }

    private StubServer() {
    }
}
