// Stand-in for the app's weather server (the real one can't be had): plain JDK com.sun.net.httpserver,
// data in ../data (cities.json with each city's weather, config.json, wechat.json, files/ to download).
// The app keeps http://api.weather.example/; useAsProxy() points the JVM proxy properties here, so
// requests arrive in absolute form and are answered by the URI's path.
package weatherserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves the app's HTTP paths from one shared instance on a loopback port picked by the system,
 * with JSON data that reset() reloads from the data folder while also clearing the per-device city
 * lists, user ids, request records and broken paths. handle() logs each request's decoded query
 * under its path (requests() hands out copies), answers 500 for paths marked by breakRequests(),
 * serves plain file names under files/, and otherwise lets answer() map the path to a JSON object
 * with state 1 or 0 and a msg, or to 404. Weather answers build five forecast days, their dates
 * and the life indices from today's date and the city's observe values.
 */
public class WeatherServer implements HttpHandler {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final List<String> URL_KEYS = java.util.Arrays.asList("preload_image", "download_url", "icon_img", "icon_url");
    private static WeatherServer instance;

    static class City {
        String name, code;
        LinkedHashMap<String, String> observe;
        List<String> forecast; // 5 x "day weather/night weather/day temp/night temp"
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File dir;
    private final HttpServer server;
    private List<City> cities;
    private Map<String, String> config;
    private Map<String, Map<String, String>> wechat;
    private final Map<String, List<String>> devices = new HashMap<String, List<String>>();
    private final Map<String, String> users = new HashMap<String, String>(); // openid -> user id
    private final Map<String, List<Map<String, String>>> records = new HashMap<String, List<Map<String, String>>>();
    private final Map<String, String> broken = new HashMap<String, String>(); // path -> query value that gets a 500 ("": any)
    private int nextUser, indexCount;

    public static synchronized WeatherServer start() throws IOException {
        if (instance == null) {
            instance = new WeatherServer(new File(System.getProperty("weatherserver.data", "stubs/weather-server/data")).getAbsoluteFile());
        }
        return instance;
    }

    private WeatherServer(File dir) throws IOException {
        this.dir = dir;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "weather-server");
            t.setDaemon(true);
            return t;
        }));
        // the dispatcher thread inherits daemon status from the thread that starts the server
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public synchronized void reset() {
        cities = gson.fromJson(read("cities.json"), new TypeToken<List<City>>() { }.getType());
        config = gson.fromJson(read("config.json"), new TypeToken<LinkedHashMap<String, String>>() { }.getType());
        wechat = gson.fromJson(read("wechat.json"), new TypeToken<LinkedHashMap<String, LinkedHashMap<String, String>>>() { }.getType());
        devices.clear();
        users.clear();
        records.clear();
        broken.clear();
        nextUser = 10001;
        indexCount = 6;
    }

    public synchronized void setObserve(String city, String key, String value) {
        City c = city(city);
        if (c == null) throw new IllegalArgumentException("unknown city " + city);
        c.observe.put(key, value);
    }

    public synchronized void setForecast(String city, String... days) {
        city(city).forecast = java.util.Arrays.asList(days);
    }

    /** The life indices that weather answers hold from now on, the first n of the six. */
    public synchronized void setIndexCount(int n) {
        indexCount = n;
    }

    /** Requests to path with value in their query (null: any) answer HTTP 500 until reset. */
    public synchronized void breakRequests(String path, String value) {
        broken.put(path, value == null ? "" : value);
    }

    public synchronized void setConfig(String key, String value) {
        config.put(key, value);
    }

    public synchronized void addDeviceCity(String mac, String areacode) {
        if (byCode(areacode) == null) throw new IllegalArgumentException("unknown area code " + areacode);
        change(mac, areacode, true);
    }

    public synchronized List<String> cityNames(String mac) {
        List<String> names = new ArrayList<String>();
        for (String code : device(mac)) names.add(byCode(code).name);
        return names;
    }

    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = records.get(path.replaceFirst("^/+", ""));
        List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
        if (list != null) for (Map<String, String> m : list) copy.add(new LinkedHashMap<String, String>(m));
        return copy;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(uri.getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            boolean fails;
            synchronized (this) {
                List<Map<String, String>> list = records.get(path);
                if (list == null) records.put(path, list = new ArrayList<Map<String, String>>());
                list.add(q);
                String b = broken.get(path);
                fails = b != null && (b.isEmpty() || q.containsValue(b));
            }
            if (fails) {
                send(ex, 500, "text/plain; charset=utf-8", "broken".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("files/")) {
                String name = path.substring(6);
                File f = new File(dir, "files/" + name);
                if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type(name), Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Object answer = answer(path, q, base);
            if (answer == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized Object answer(String path, Map<String, String> q, String base) {
        switch (path) {
            case "App/Index/index": return weather(q.get("areaname"));
            case "App/Index/citySearch": return search(q.get("areaname"));
            case "App/Index/cityList": return cityList(q.get("mac"));
            case "App/Index/addCity": return change(q.get("mac"), q.get("areacode"), true);
            case "App/Index/delCity": return change(q.get("mac"), q.get("areacode"), false);
            case "App/Index/config_json": {
                Map<String, String> data = new LinkedHashMap<String, String>();
                for (Map.Entry<String, String> e : config.entrySet()) {
                    data.put(e.getKey(), URL_KEYS.contains(e.getKey()) ? abs(e.getValue(), base) : nz(e.getValue()));
                }
                return ok(data);
            }
            case "Collect/ActiveUser/index": return ok(null);
            case "App/User/qqLogin": {
                String openid = q.get("openid");
                if (openid == null || openid.isEmpty()) return fail("登录失败：缺少openid");
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("user_id", userId(openid));
                data.put("user_logo_url", nz(q.get("figureurl_qq_2")));
                data.put("nick_name", nz(q.get("nickname")));
                return ok(data);
            }
            case "App/User/weixin_login": {
                Map<String, String> acc = q.get("code") == null ? null : wechat.get(q.get("code"));
                if (acc == null) return fail("微信登录失败：授权码无效");
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("user_id", userId(acc.get("openid")));
                for (String k : new String[]{"openid", "nickname", "sex", "province", "country", "city"}) data.put(k, nz(acc.get(k)));
                data.put("headimgurl", abs(acc.get("headimgurl"), base));
                data.put("privilege", new ArrayList<String>());
                data.put("unionid", nz(acc.get("unionid")));
                return ok(data);
            }
            case "App/User/logout": return users.containsValue(q.get("user_id")) ? ok(null) : fail("用户不存在");
            default: return null;
        }
    }

    private Object weather(String name) {
        City c = city(name);
        if (c == null) return fail("没有找到该城市的天气信息");
        LocalDate today = LocalDate.now();
        Map<String, String> obs = observe(c, today);
        List<Map<String, String>> forecast = new ArrayList<Map<String, String>>();
        for (int i = 0; i < 5; i++) {
            String[] p = c.forecast.get(i % c.forecast.size()).split("/");
            LocalDate d = today.plusDays(i);
            Map<String, String> m = new LinkedHashMap<String, String>();
            m.put("001", p[0]);
            m.put("002", p[1]);
            m.put("003", p[2]);
            m.put("004", p[3]);
            m.put("005", obs.get("003"));
            m.put("006", obs.get("003"));
            m.put("007", obs.get("004"));
            m.put("008", obs.get("004"));
            m.put("009", WEEK[d.getDayOfWeek().getValue() - 1]);
            m.put("010", String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth()));
            forecast.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("observe", obs);
        data.put("forecast", forecast);
        data.put("index", Collections.singletonList(index(obs, today)));
        Map<String, Object> r = ok(null);
        r.put("city", c.name);
        r.put("data", data);
        return r;
    }

    private Map<String, String> observe(City c, LocalDate today) {
        Map<String, String> obs = new LinkedHashMap<String, String>();
        for (int i = 0; i <= 11; i++) {
            String k = String.format("%03d", i);
            String v = c.observe.get(k);
            if (v == null && i == 8) {
                v = today.getMonthValue() + "月" + today.getDayOfMonth() + "日 " + WEEK[today.getDayOfWeek().getValue() - 1];
            }
            obs.put(k, nz(v));
        }
        return obs;
    }

    // life indices derived from the current weather, temperature and wind
    private Map<String, Object> index(Map<String, String> obs, LocalDate today) {
        String w = obs.get("001");
        int t = num(obs.get("002"));
        boolean wet = w.contains("雨") || w.contains("雪"), sand = w.contains("沙") || w.contains("尘");
        String[][] idx = {
            {"穿衣指数", t >= 28 ? "炎热，建议着短衫、短裤" : t >= 22 ? "舒适，建议着长袖T恤、衬衫" : t >= 15 ? "较舒适，建议着薄外套、夹克"
                    : t >= 5 ? "较冷，建议着厚外套加毛衣" : "寒冷，建议着棉衣、羽绒服"},
            {"感冒指数", t < 10 || wet ? "较易发，注意保暖防寒" : "少发，天气条件适宜"},
            {"洗车指数", wet || sand ? "不宜，近期有降水或风沙" : "适宜，天气较好"},
            {"晾晒指数", wet ? "不宜，有降水" : sand ? "不宜，风沙较大" : w.contains("晴") ? "适宜，天气晴好" : "基本适宜，注意天气变化"},
            {"钓鱼指数", wet || sand || num(obs.get("003")) >= 5 ? "不宜，天气不佳" : "适宜，可外出活动"},
            {"紫外线指数", w.contains("晴") ? "强，注意防晒" : w.contains("云") ? "中等，适当防护" : "弱，无需特别防护"}};
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("000", today.toString());
        for (int i = 0; i < Math.min(idx.length, indexCount); i++) {
            Map<String, String> e = new LinkedHashMap<String, String>();
            e.put("000", idx[i][0]);
            e.put("001", idx[i][1]);
            m.put(String.format("%03d", i + 1), e);
        }
        return m;
    }

    private Object search(String text) {
        if (text == null || text.trim().isEmpty()) return fail("请输入城市名称");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < cities.size(); i++) {
            City c = cities.get(i);
            if (!c.name.contains(text.trim())) continue;
            Map<String, String> m = new LinkedHashMap<String, String>();
            m.put("id", String.valueOf(i + 1));
            m.put("areacode", c.code);
            m.put("areaname", c.name);
            list.add(m);
        }
        return list.isEmpty() ? fail("没有找到该城市") : ok(list);
    }

    private Object cityList(String mac) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String code : device(mac)) {
            City c = byCode(code);
            Map<String, String> m = new LinkedHashMap<String, String>();
            m.put("000", nz(c.observe.get("000")));
            m.put("001", nz(c.observe.get("001")));
            m.put("002", nz(c.observe.get("002")));
            m.put("003", c.name);
            m.put("004", c.code);
            list.add(m);
        }
        return ok(list);
    }

    private Object change(String mac, String code, boolean add) {
        if (byCode(code) == null) return fail("没有找到该城市");
        List<String> list = device(mac);
        if (add && list.contains(code)) return fail("该城市已在列表中");
        if (add) list.add(code);
        else if (!list.remove(code)) return fail("该城市不在列表中");
        return ok(null);
    }

    private List<String> device(String mac) {
        String key = mac == null ? "" : mac;
        List<String> list = devices.get(key);
        if (list == null) devices.put(key, list = new ArrayList<String>());
        return list;
    }

    private String userId(String openid) {
        String id = users.get(openid);
        if (id == null) users.put(openid, id = String.valueOf(nextUser++));
        return id;
    }

    private City city(String name) {
        for (City c : cities) if (c.name.equals(name)) return c;
        return null;
    }

    private City byCode(String code) {
        for (City c : cities) if (c.code.equals(code)) return c;
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("state", 1);
        r.put("msg", "");
        if (data != null) r.put("data", data);
        return r;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("state", 0);
        r.put("msg", msg);
        return r;
    }

    private static String abs(String v, String base) {
        if (v == null || v.isEmpty() || v.startsWith("http")) return nz(v);
        return base + v.replaceFirst("^/+", "");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(nz(s).replaceAll("[^0-9-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            q.put(decode(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : decode(part.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String type(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private String read(String name) {
        try {
            return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("weather server data: " + e.getMessage(), e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
