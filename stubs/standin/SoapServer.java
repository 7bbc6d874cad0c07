// Stand-in for the app's SOAP server, which is not to be had here (JDK only). It listens on
// loopback, reads the operation and its "str" JSON from each SOAP 1.1 request, checks the user and
// "pwd", answers from an in-memory store and returns {retun_code, retun_msg, data} encrypted with
// AES (ECB, PKCS5; key: MD5 of the request's deviceid) as Base64. Code 500 is success. A user's new
// city also sets its cityName, from the app's area list (src/main/res/values/arrays.xml).
// Run from the checkout's root: java -Dfile.encoding=UTF-8 stubs/standin/SoapServer.java [port, default 8088]
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SoapServer {

    /**
     * Each operation: what it does, on which table, by which column. list: the rows that match
     * every parameter, paged by pagesize and pageindex; wrap: all rows as {"list": rows}; get: the
     * row whose column equals the parameter (the first row without a column); add: a new row of
     * the parameters; set: the parameters that are not empty, on the row found as get finds it;
     * del: the row of that id; flip: that row's column between "0" and "1".
     */
    private static final String[] OPERATIONS = {
            "config get config", "login get users username", "UserInfo_Upd set users username",
            "device_lst wrap devices", "device_info get devices id", "device_info_mac get devices mac",
            "device_kg flip devices kg", "device_del del devices",
            "sbzl_lst list sbzl", "sbzl_add add sbzl", "sbzl_edit set sbzl id", "sbzl_del del sbzl",
            "sbzl_enable flip sbzl enable",
            "gxsblst list gxsb", "gxsb_add add gxsb", "gxsb_del del gxsb",
            "xxgxsblst list xxgxsb", "xxgxsb_add add xxgxsb", "xxgxsb_del del xxgxsb",
            "xxsb_lst wrap xxsb", "sbpt_lst list sbpt", "open_add set sbpt ptid", "xxsb_upd set xxsb sbid",
            "wy_cy_lst list cy", "wy_cy_add add cy", "wy_cy_del del cy", "wy_cy_upd set cy id",
            "wy_sb_upd set wysb sbid", "wy_gly_upd set wysb sbid", "wy_kmjl_lst list kmjl",
            "card_sq_lst list card", "card_sq_add add card", "card_sq_del del card", "card_jl_lst list cardjl"};
    /**
     * Sent with every call; they choose no rows and are not stored.
     */
    private static final List<String> COMMON = Arrays.asList("username", "pwd", "deviceid", "timespan", "pagesize", "pageindex");

    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, String> cityNames = new HashMap<>();
    private int nextId = 1;
    private final HttpServer http;

    public static void main(String[] args) throws IOException {
        SoapServer server = new SoapServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/");
    }

    public SoapServer(int port) throws IOException {
        seed("devices", "mac=AA:BB:CC:00:00:01,name=客厅插座,kg=0", "mac=AA:BB:CC:00:00:02,name=东门读卡器,kg=0");
        seed("users", "username=13800000000,pwd=123456,nc=小明,sex=男,city=310100,cityName=上海市,qm=你好");
        seed("config", "version=3.2.4");
        seed("sbzl", "devid=1,name=起床,time=07:00,xq=12345,kg=1,enable=1");
        seed("gxsb", "devid=1,uid=13900000000");
        seed("xxsb", "sbid=X1,sbmc=洗衣机一号");
        seed("sbpt", "sbid=X1,ptid=P1,ptmc=标准洗,mrsc=30", "sbid=X1,ptid=P2,ptmc=快速洗,mrsc=15");
        seed("xxgxsb", "sbid=X1,uid=13900000000");
        seed("wysb", "sbid=S1,title=东门,zdh=AA:BB:CC:00:00:02,serlx=0,unlock_key=123456,admin=13800000000");
        seed("cy", "sbid=S1,account=13900000000,nickname=小红", "sbid=S1,account=13700000000,nickname=小刚");
        seed("card", "sbid=2,code=12345678");
        seed("cardjl", "sbid=2,code=12345678,addtime=2026-12-01 08:00:00");
        seed("kmjl", "sbid=S1,code=13900000000,addtime=2026-12-01 08:05:00");
        String arrays = new String(Files.readAllBytes(Paths.get("src/main/res/values/arrays.xml")), StandardCharsets.UTF_8);
        List<String> ids = items(arrays, "area_ids"), names = items(arrays, "area_names");
        for (int i = 0; i < ids.size(); i++) cityNames.put(ids.get(i), names.get(i));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            byte[] out;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
                Element operation = (Element) request.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
                String op = operation.getLocalName();
                Map<String, String> p = parse(operation.getElementsByTagNameNS("*", "str").item(0).getTextContent());
                String result = encrypt(reply(op, p), p.getOrDefault("deviceid", ""));
                out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                        + "<soap:Body><" + op + "Response xmlns=\"" + operation.getNamespaceURI() + "\"><" + op + "Result>" + result
                        + "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, out.length);
            } catch (Exception e) {
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, out.length);
            }
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The rows of a table, as the store holds them.
     */
    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private void seed(String table, String... rows) {
        for (String row : rows) {
            Map<String, String> values = new LinkedHashMap<>();
            for (String kv : row.split(",")) values.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            insert(table(table), values);
        }
    }

    /**
     * Adds a row of the values under a new id.
     */
    private void insert(List<Map<String, String>> rows, Map<String, String> values) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(nextId++));
        row.putAll(values);
        rows.add(row);
    }

    /**
     * The reply's JSON text for the operation op with the parameters p.
     */
    protected synchronized String reply(String op, Map<String, String> p) {
        Map<String, String> user = find(table("users"), "username", p.get("username"));
        if (!op.equals("config") && (user == null || !user.get("pwd").equals(p.get("pwd"))))
            return answer(501, "用户名或密码错误", null);
        for (String spec : OPERATIONS) {
            String[] s = spec.split(" ");
            if (!s[0].equals(op)) continue;
            List<Map<String, String>> rows = table(s[2]);
            String column = !s[1].equals("get") && !s[1].equals("set") ? "id" : s.length > 3 ? s[3] : null;
            Map<String, String> row = column != null ? find(rows, column, p.get(column)) : rows.isEmpty() ? null : rows.get(0);
            switch (s[1]) {
                case "list":
                    List<Map<String, String>> found = new ArrayList<>();
                    for (Map<String, String> r : rows) if (matches(r, p)) found.add(r);
                    if (p.containsKey("pagesize")) {
                        int size = Integer.parseInt(p.get("pagesize")), from = (Integer.parseInt(p.get("pageindex")) - 1) * size;
                        found = found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
                    }
                    return answer(500, "获取成功", found);
                case "wrap":
                    return answer(500, "获取成功", Map.of("list", rows));
                case "add":
                    Map<String, String> added = new LinkedHashMap<>(p);
                    added.keySet().removeAll(COMMON);
                    insert(rows, added);
                    return answer(500, "添加成功", null);
            }
            if (row == null) return answer(404, "未找到", null);
            switch (s[1]) {
                case "get":
                    return answer(500, "获取成功", row);
                case "set":
                    for (Map.Entry<String, String> e : p.entrySet())
                        if (!COMMON.contains(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty())
                            row.put(e.getKey(), e.getKey().equals("ico") ? "data:image/jpeg;base64," + e.getValue() : e.getValue());
                    if (op.equals("UserInfo_Upd") && cityNames.containsKey(p.get("city"))) row.put("cityName", cityNames.get(p.get("city")));
                    return answer(500, "修改成功", null);
                case "del":
                    rows.remove(row);
                    return answer(500, "删除成功", null);
                default:
                    row.put(s[3], "1".equals(row.get(s[3])) ? "0" : "1");
                    return answer(500, "操作成功", null);
            }
        }
        return answer(404, "未知操作", null);
    }

    /**
     * The items of a string-array in a resource file's text, in order.
     */
    private static List<String> items(String xml, String array) {
        List<String> items = new ArrayList<>();
        Matcher m = Pattern.compile("<item>(.*?)</item>").matcher(xml.split("name=\"" + array + "\"")[1].split("</string-array>")[0]);
        while (m.find()) items.add(m.group(1));
        return items;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
        for (Map<String, String> r : rows) if (r.get(column) != null && r.get(column).equals(value)) return r;
        return null;
    }

    private static boolean matches(Map<String, String> row, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet())
            if (!COMMON.contains(e.getKey()) && !String.valueOf(e.getValue()).equals(row.get(e.getKey()))) return false;
        return true;
    }

    private static String answer(int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("retun_code", code);
        reply.put("retun_msg", msg);
        if (data != null) reply.put("data", data);
        return json(reply);
    }

    private static String json(Object o) {
        StringBuilder b = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (o instanceof List) {
            for (Object item : (List<?>) o) b.append(b.length() == 0 ? "[" : ",").append(json(item));
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        if (o instanceof Number) return o.toString();
        for (char c : String.valueOf(o).toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return "\"" + b + "\"";
    }

    /**
     * The entries of a flat JSON object whose values are strings (or literals such as null).
     */
    private static Map<String, String> parse(String json) {
        Map<String, String> map = new HashMap<>();
        String str = "\"((?:\\\\.|[^\"\\\\])*)\"";
        Matcher m = Pattern.compile(str + "\\s*:\\s*(?:" + str + "|([\\w.+-]+))").matcher(json);
        while (m.find()) map.put(unescape(m.group(1)), m.group(2) != null ? unescape(m.group(2)) : m.group(3));
        return map;
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                c = s.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if ("bfnrt".indexOf(c) >= 0) {
                    c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
            }
            b.append(c);
        }
        return b.toString();
    }

    private static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
