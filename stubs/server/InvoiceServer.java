/*
 * Server replacement for the app's servers (api.service.example, app.example, images.example,
 * app.fileserver.example, www.invoice-portal.example). One JDK HTTP server on 127.0.0.1:80 and
 * HTTPS server on :443, routed by the Host header; started by start.sh. It keeps its state in
 * memory and does the work of each request: picture captchas, SMS codes (written to its log),
 * users and their check counts, invoice checks against the register of known invoices
 * (invoices.csv), the check history and its spreadsheet export, products and orders, which stay
 * unpaid until a payment notice (POST /alipay/notify.json, what the payment service would send)
 * arrives.
 *
 * Answers are {"code":200,"msg":"...","data":...}; other codes: 310 no user given, 345 no checks
 * left, 543 a picture or invoice code that can't be recognised, 401 a wrong request signature, 404 no such record,
 * 601 a wrong captcha, 602 a wrong SMS code.
 *
 * Usage: java InvoiceServer.java <keystore.p12> <invoices.csv> <log file>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class InvoiceServer {

    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    static final int FREE_CHECKS = 3;
    static final int CAPTCHA_WIDTH = 600, CAPTCHA_HEIGHT = 240, TARGET_RADIUS = 20, TOLERANCE = 30;
    static final String[] TARGET_NAMES = {"红色", "绿色", "蓝色"};
    static final Color[] TARGET_COLORS = {new Color(230, 0, 0), new Color(0, 170, 0), new Color(0, 0, 230)};
    static final String[][] PRODUCTS = {{"P10", "10", "5", "查验"}, {"P50", "50", "20", "查验"}, {"P200", "200", "69.9", "查验"}};

    static final Map<String, String[]> register = new HashMap<>();
    static final Map<String, User> usersByPk = new HashMap<>(), usersByPhone = new HashMap<>();
    static final Map<String, int[][]> captchas = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final List<Ticket> tickets = new ArrayList<>();
    static final Map<String, Order> orders = new HashMap<>();
    static final Random random = new Random();
    static int seq;
    static PrintStream log;

    static class User {
        String pk, phone;
        int remain = FREE_CHECKS;
    }

    static class Ticket {
        String pk, user, ts, ts2, zfbz = "N", imageurl;
        int tickettype, invstate;
        Map<String, String> fields = new LinkedHashMap<>();
    }

    static class Order {
        String id, user;
        String[] product;
        boolean paid;
        String ts;
    }

    static class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        List<String> lines = Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] row = line.split(",", -1);
            register.put(row[0] + "/" + row[1], row);
        }
        log = new PrintStream(new FileOutputStream(args[2]), true, "UTF-8");

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", InvoiceServer::handle);
            server.start();
        }
        log("listening on 127.0.0.1:80 and :443");
    }

    static void log(String line) {
        String stamped = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + line;
        log.println(stamped);
        System.out.println(stamped);
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, Object> params = params(exchange);
            log(exchange.getRequestMethod() + " " + host + path + " " + printable(params));
            if (path.equals("/user/downImage.json") || path.startsWith("/upload/")) {
                byte[] file = files.get(path.startsWith("/upload/") ? path : (String) params.get("filePath"));
                send(exchange, file == null ? 404 : 200, path.startsWith("/upload/") ? "image/jpeg" : "image/png",
                        file == null ? new byte[0] : file);
            } else if (host.equals("www.invoice-portal.example")) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + path.replaceAll(".*/", "")
                        + "</title></head><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/alipay/notify.json")) {
                // A real Alipay asynchronous notice names the order in out_trade_no and carries a
                // sign that is checked against Alipay's public key. This stub reads the order from
                // orderId and checks no signature at all, since this branch comes before the
                // reqauthkey check. Any POST with a known orderId and trade_status=TRADE_SUCCESS
                // therefore marks that order paid and adds the product's check count to its user.
                // That happens once per order, because an order already marked paid is skipped.
                Order order = orders.get((String) params.get("orderId"));
                if (order != null && !order.paid && "TRADE_SUCCESS".equals(params.get("trade_status"))) {
                    order.paid = true;
                    usersByPk.get(order.user).remain += Integer.parseInt(order.product[1]);
                }
                send(exchange, 200, "text/plain", (order == null ? "fail" : "success").getBytes(StandardCharsets.UTF_8));
            } else if (!signed(params)) {
                reply(exchange, new Reply(401, "签名校验失败", null));
            } else if (path.equals("/invoice/downloadexcel.json")) {
                User user = usersByPk.get((String) params.get("pk_reguser"));
                send(exchange, 200, "application/vnd.ms-excel", spreadsheet(user, params).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, api(path, params));
            }
        } catch (Exception e) {
            e.printStackTrace(log);
            reply(exchange, new Reply(500, "服务器内部错误", null));
        }
    }

    /** The reqauthkey of CommonRequestParams: md5(salt + base64(reqtime appkey appcode pk_user reqno)). */
    static boolean signed(Map<String, Object> p) throws Exception {
        String text = "" + p.get("reqtime") + p.get("appkey") + p.get("appcode") + p.get("pk_user") + p.get("reqno");
        String encoded = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)).replaceAll("[\\s*]", "");
        return md5(SIGN_SALT + encoded).equals(p.get("reqauthkey"));
    }

    static Reply api(String path, Map<String, Object> p) throws Exception {
        String device = (String) p.get("pk_user");
        switch (path) {
            case "/user/verifycode.json": return verifyCode(device);
            case "/user/sendSms.json": return sendSms(device, (String) p.get("mobile"), (String) p.get("vcode"));
            case "/user/login.json": return login((String) p.get("vphone"), (String) p.get("smscode"));
            case "/product/query.json": return products();
        }
        User user = usersByPk.get((String) p.get("pk_reguser"));
        if (user == null) return new Reply(310, "请先登录", null);
        switch (path) {
            case "/user/query.json": return new Reply(200, "查询成功", userModel(user));
            case "/invoice/quickMark.json": return quickMark(user, (String) p.get("drcode"));
            case "/invoice/imageRecognition.json": return imageRecognition(user, (byte[]) p.get("imageurl"));
            case "/invoice/tiketAll.json": return ticketPage(user, (String) p.get("ts"), Integer.parseInt((String) p.get("pageSize")));
            case "/invoice/ticketByPK.json": return ticketByPk(user, (String) p.get("pk_zzstiket"));
            case "/invoice/manualRecognition.json": return manualRecognition(user, p);
            case "/invoice/clearHistory.json":
                tickets.removeIf(t -> t.user.equals(user.pk));
                return new Reply(200, "清除成功", null);
            case "/alipay/genOrder.json": return newOrder(user, (String) p.get("pk_product"), false);
            case "/wxpay/genWXOrder.json": return newOrder(user, (String) p.get("pk_product"), true);
            case "/alipay/queryOrder.json": return queryOrder(user, (String) p.get("orderId"));
        }
        return new Reply(404, "无此接口", null);
    }

    // ---- users

    /** A 600 x 240 picture with three coloured discs; the hint names the order to click them in. */
    static Reply verifyCode(String device) throws IOException {
        BufferedImage image = new BufferedImage(CAPTCHA_WIDTH, CAPTCHA_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(235, 238, 242));
        g.fillRect(0, 0, CAPTCHA_WIDTH, CAPTCHA_HEIGHT);
        g.setColor(new Color(190, 190, 190));
        for (int i = 0; i < 12; i++) {
            g.drawLine(random.nextInt(CAPTCHA_WIDTH), random.nextInt(CAPTCHA_HEIGHT), random.nextInt(CAPTCHA_WIDTH), random.nextInt(CAPTCHA_HEIGHT));
        }
        int[][] centres = new int[3][];
        for (int i = 0; i < 3; i++) {
            int[] c;
            do {
                c = new int[]{40 + random.nextInt(CAPTCHA_WIDTH - 80), 40 + random.nextInt(CAPTCHA_HEIGHT - 80)};
            } while (near(c, centres, i));
            centres[i] = c;
            g.setColor(TARGET_COLORS[i]);
            g.fillOval(c[0] - TARGET_RADIUS, c[1] - TARGET_RADIUS, 2 * TARGET_RADIUS, 2 * TARGET_RADIUS);
        }
        g.dispose();
        List<Integer> order = new ArrayList<>(List.of(0, 1, 2));
        java.util.Collections.shuffle(order, random);
        int[][] targets = new int[3][];
        StringBuilder hint = new StringBuilder("请依次点击：");
        for (int i = 0; i < 3; i++) {
            targets[i] = centres[order.get(i)];
            hint.append(i == 0 ? "" : " ").append(TARGET_NAMES[order.get(i)]);
        }
        captchas.put(device, targets);
        String file = "captcha/" + (++seq) + ".png";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        files.put(file, png.toByteArray());
        return new Reply(200, "获取成功", map("file", file, "hint", hint.toString()));
    }

    static boolean near(int[] c, int[][] others, int count) {
        for (int i = 0; i < count; i++) {
            if (Math.hypot(c[0] - others[i][0], c[1] - others[i][1]) < 4 * TARGET_RADIUS) return true;
        }
        return false;
    }

    /** Checks the clicked points ("x:y,x:y,x:y", in the picture's 600 x 240) against the targets. */
    static Reply sendSms(String device, String mobile, String vcode) {
        int[][] targets = captchas.remove(device);
        String[] points = vcode == null ? new String[0] : vcode.split(",");
        boolean passed = targets != null && points.length == targets.length;
        for (int i = 0; passed && i < points.length; i++) {
            String[] xy = points[i].split(":");
            passed = Math.hypot(Integer.parseInt(xy[0]) - targets[i][0], Integer.parseInt(xy[1]) - targets[i][1]) <= TOLERANCE;
        }
        if (!passed) return new Reply(601, "验证失败，请重新验证", null);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        log("SMS to " + mobile + ": " + code);
        return new Reply(200, "验证码已发送", null);
    }

    static Reply login(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return new Reply(602, "验证码错误", null);
        smsCodes.remove(phone);
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User();
            user.pk = "U" + (++seq);
            user.phone = phone;
            usersByPhone.put(phone, user);
            usersByPk.put(user.pk, user);
        }
        return new Reply(200, "登录成功", userModel(user));
    }

    static Map<String, Object> userModel(User user) {
        return map("pk_userregister", user.pk, "vphone", user.phone, "remainnum", String.valueOf(user.remain),
                "sucnum", String.valueOf(successes(user)), "ts", now());
    }

    static long successes(User user) {
        return tickets.stream().filter(t -> t.user.equals(user.pk) && t.invstate == 2).count();
    }

    // ---- checks

    /** An invoice QR code: 01, type, code, number, amount before tax, date (yyyyMMdd), check code, ... */
    static Reply quickMark(User user, String code) {
        if (user.remain <= 0) return new Reply(345, "查验次数不足", null);
        String[] parts = code.split(",");
        if (parts.length < 7 || !parts[5].matches("\\d{8}") || !parts[4].matches("\\d+(\\.\\d+)?")) {
            return new Reply(543, "发票二维码无法识别", null);
        }
        Ticket ticket = newTicket(user, 0);
        check(ticket, parts[2], parts[3], parts[5], parts[4], parts[6]);
        return new Reply(200, "查验完成", map("pk_zzstiket", ticket.pk, "invstate", ticket.invstate));
    }

    static Reply imageRecognition(User user, byte[] picture) throws IOException {
        if (user.remain <= 0) return new Reply(345, "查验次数不足", null);
        BufferedImage image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
        // no picture, or one too small to hold a readable invoice
        if (image == null || Math.min(image.getWidth(), image.getHeight()) < 100) {
            return new Reply(543, "图片无法识别，请重新拍摄", null);
        }
        Ticket ticket = newTicket(user, 1);
        ticket.imageurl = "/upload/" + ticket.pk + ".jpg";
        files.put(ticket.imageurl, picture);
        return new Reply(200, "上传成功", map("pk_zzstiket", ticket.pk, "tickettype", 1, "imageurl", ticket.imageurl,
                "invstate", 0, "ts", ticket.ts));
    }

    static Reply manualRecognition(User user, Map<String, Object> p) {
        Ticket ticket = find(user, (String) p.get("pk_zzstiket"));
        if (ticket == null) return new Reply(404, "无此记录", null);
        check(ticket, (String) p.get("fpdm"), (String) p.get("fphm"), (String) p.get("kprq"), (String) p.get("je"), (String) p.get("jym"));
        return new Reply(200, "查验完成", detail(ticket));
    }

    /** Counts one check and records a ticket, newest first in the history; state 0 is "recognising". */
    static Ticket newTicket(User user, int type) {
        user.remain--;
        Ticket ticket = new Ticket();
        ticket.pk = "T" + (++seq);
        ticket.user = user.pk;
        ticket.tickettype = type;
        Date now = new Date();
        ticket.ts = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%06d", seq);
        ticket.ts2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        tickets.add(0, ticket);
        return ticket;
    }

    /**
     * Checks typed or scanned fields against the register: 5 no such invoice, 2 all given fields
     * agree (the amount before tax, the check code's last digits, or both), 4 they don't, 3 the
     * fields can't be read.
     */
    static void check(Ticket t, String fpdm, String fphm, String kprq, String je, String jym) {
        String date = kprq == null ? "" : kprq.replace("-", "");
        // the app sends "0.00" for an amount left blank
        je = je == null || je.matches("0+(\\.0+)?") ? "" : je;
        jym = jym == null ? "" : jym;
        String[] row = register.get(fpdm + "/" + fphm);
        put(t, "fpdm", fpdm, "fphm", fphm, "kprq", date.length() == 8 ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : kprq,
                "je2", je.isEmpty() ? "0.00" : je, "jym", jym.isEmpty() ? "--" : jym);
        if (!date.matches("\\d{8}") || !je.matches("(\\d+(\\.\\d+)?)?") || (je.isEmpty() && jym.isEmpty())) {
            t.invstate = 3;
        } else if (row == null) {
            t.invstate = 5;
        } else {
            boolean same = row[2].equals(date) && (je.isEmpty() || Double.parseDouble(je) == Double.parseDouble(row[3]))
                    && (jym.isEmpty() || row[6].endsWith(jym));
            t.invstate = same ? 2 : 4;
            if (same) {
                put(t, "je2", row[3], "se2", row[4], "jshj2", row[5], "jym", row[6], "fplxname", row[7],
                        "gfmc", row[8], "gfsbh", row[9], "xfmc", row[10], "xfsbh", row[11]);
                t.zfbz = row[12];
            }
        }
    }

    static void put(Ticket t, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) t.fields.put(pairs[i], pairs[i + 1].isEmpty() ? "--" : pairs[i + 1]);
    }

    static String field(Ticket t, String name) {
        return t.fields.getOrDefault(name, name.endsWith("2") ? "0.00" : "--");
    }

    static Ticket find(User user, String pk) {
        for (Ticket t : tickets) if (t.user.equals(user.pk) && t.pk.equals(pk)) return t;
        return null;
    }

    /** The user's tickets, newest first; a page starts after the ts of the last row shown. */
    static Reply ticketPage(User user, String ts, int pageSize) {
        List<Object> list = new ArrayList<>();
        for (Ticket t : tickets) {
            if (!t.user.equals(user.pk) || (ts != null && !ts.isEmpty() && t.ts.compareTo(ts) >= 0)) continue;
            if (list.size() == pageSize) break;
            String jshj = field(t, "jshj2");
            list.add(map("ts", t.ts, "ts2", t.ts2, "pk_zzstiket", t.pk, "tickettype", t.tickettype, "fpdm", field(t, "fpdm"),
                    "fphm", field(t, "fphm"), "kprq", field(t, "kprq"), "jshj2", jshj, "jshj", Double.parseDouble(jshj),
                    "cycs", 1, "invstate", t.invstate, "zfbz", t.zfbz));
        }
        return new Reply(200, "查询成功", map("sucnum", successes(user), "list", list));
    }

    static Reply ticketByPk(User user, String pk) {
        Ticket ticket = find(user, pk);
        return ticket == null ? new Reply(404, "无此记录", null) : new Reply(200, "查询成功", detail(ticket));
    }

    static Map<String, Object> detail(Ticket t) {
        Map<String, Object> m = map("pk_zzstiket", t.pk, "tickettype", t.tickettype, "invstate", t.invstate, "zfbz", t.zfbz,
                "imageurl", t.imageurl, "ts2", t.ts2);
        for (String name : new String[]{"fplxname", "fpdm", "fphm", "kprq", "je2", "se2", "jshj2", "jym", "gfmc", "gfsbh", "xfmc", "xfsbh"}) {
            m.put(name, field(t, name));
        }
        return m;
    }

    /**
     * The user's tickets checked between beginDate and endDate, as an Excel 2003 XML spreadsheet.
     * invstate 0 takes all, 2 the successful, 3 those with a problem (states 3 to 5), 4 the voided.
     */
    static String spreadsheet(User user, Map<String, Object> p) {
        String begin = (String) p.get("beginDate"), end = (String) p.get("endDate"), state = (String) p.get("invstate");
        StringBuilder rows = new StringBuilder(row("发票代码", "发票号码", "开票日期", "价税合计", "查验结果", "查验时间"));
        for (Ticket t : tickets) {
            String day = t.ts2.substring(0, 10);
            boolean voided = "Y".equals(t.zfbz);
            boolean wanted = "2".equals(state) ? t.invstate == 2 && !voided : "3".equals(state) ? t.invstate >= 3
                    : !"4".equals(state) || voided;
            if (user == null || !t.user.equals(user.pk) || day.compareTo(begin) < 0 || day.compareTo(end) > 0 || !wanted) continue;
            String result = voided ? "作废" : new String[]{"识别中", "识别中", "查验成功", "查验失败", "不一致", "查无此票"}[t.invstate];
            rows.append(row(field(t, "fpdm"), field(t, "fphm"), field(t, "kprq"), field(t, "jshj2"), result, t.ts2));
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n"
                + "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n"
                + "<Worksheet ss:Name=\"查验结果\"><Table>\n" + rows + "</Table></Worksheet></Workbook>\n";
    }

    static String row(String... cells) {
        StringBuilder row = new StringBuilder("<Row>");
        for (String cell : cells) {
            row.append("<Cell><Data ss:Type=\"String\">").append(cell.replace("&", "&amp;").replace("<", "&lt;")).append("</Data></Cell>");
        }
        return row.append("</Row>\n").toString();
    }

    // ---- products and orders

    static Reply products() {
        List<Object> list = new ArrayList<>();
        for (String[] p : PRODUCTS) list.add(map("pk_product", p[0], "num", p[1], "mny", p[2], "remark", p[3]));
        return new Reply(200, "查询成功", list);
    }

    static Reply newOrder(User user, String pkProduct, boolean wechat) throws Exception {
        String[] product = null;
        for (String[] p : PRODUCTS) if (p[0].equals(pkProduct)) product = p;
        if (product == null) return new Reply(404, "无此商品", null);
        Order order = new Order();
        order.id = (wechat ? "W" : "A") + (++seq);
        order.user = user.pk;
        order.product = product;
        order.ts = now();
        orders.put(order.id, order);
        if (!wechat) {
            // Alipay's app payment expects an order string holding app_id, method, charset,
            // sign_type, timestamp, version, biz_content and an RSA sign. This stub returns only
            // out_trade_no, total_amount and a subject made of the product's count and remark, for
            // example "10查验", and the string is unsigned.
            return new Reply(200, "下单成功", map("orderId", order.id, "pay_type", 0, "alipay_result",
                    "out_trade_no=" + order.id + "&total_amount=" + product[2] + "&subject=" + product[1] + product[3]));
        }
        String nonce = Long.toHexString(random.nextLong());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + order.id;
        // WeChat Pay's v2 app signing appends "&key=" and the merchant API key to these sorted
        // fields before the MD5 and upper-casing. Here the MD5 covers the fields alone, so this
        // sign differs from the one WeChat Pay's own rule gives for the same values.
        String sign = md5("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                + prepay + "&timestamp=" + timestamp).toUpperCase();
        return new Reply(200, "下单成功", map("orderId", order.id, "appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109",
                "prepayid", prepay, "packageValue", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp, "sign", sign));
    }

    static Reply queryOrder(User user, String id) {
        Order order = orders.get(id);
        if (order == null || !order.user.equals(user.pk)) return new Reply(404, "无此订单", null);
        return new Reply(200, "查询成功", map("orderstate", order.paid ? 1 : 0, "mny", order.product[2],
                "num", order.product[1], "ts", order.ts));
    }

    // ---- HTTP and JSON

    /** Query and body params; a multipart file part is kept as its bytes. */
    static Map<String, Object> params(HttpExchange exchange) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            byte[] boundary = ("--" + type.replaceAll(".*boundary=", "")).getBytes(StandardCharsets.ISO_8859_1);
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(new String(boundary, StandardCharsets.ISO_8859_1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                params.put(name, head.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
            }
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    static void decodeForm(String form, Map<String, Object> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static String printable(Map<String, Object> params) {
        Map<String, Object> shown = new LinkedHashMap<>(params);
        shown.replaceAll((k, v) -> v instanceof byte[] ? ((byte[]) v).length + " bytes" : v);
        return shown.toString();
    }

    static void reply(HttpExchange exchange, Reply reply) throws IOException {
        String json = json(map("code", reply.code, "msg", reply.msg, "data", reply.data));
        log("  -> " + json);
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    static String json(Object value) {
        if (value == null) return "null";
        if (value instanceof Number || value instanceof Boolean) return String.valueOf(value);
        if (value instanceof Map) {
            StringBuilder s = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                s.append(s.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return s.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder s = new StringBuilder("[");
            for (Object item : (List<?>) value) s.append(s.length() > 1 ? "," : "").append(json(item));
            return s.append(']').toString();
        }
        return '"' + value.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
