/*
 * Stand-in replacement of the shop's back end (the o2sh API) for development and tests.
 * It is NOT the real service: a small in-memory server seeded from stubs/server/data.json,
 * written from the calls the app makes. Plain JDK HttpServer + Gson, Java 8 language level.
 */
package o2sh;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer implements HttpHandler {
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE = 10;
    /** Ids are numeric strings: shorter first, then by text, i.e. numeric order. */
    private static final Comparator<String> BY_ID = new Comparator<String>() {
        public int compare(String a, String b) {
            return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
        }
    };

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private String cityCode;
    private JsonObject mall, activity, shop;
    private JsonArray groups;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new TreeMap<>(BY_ID);
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new TreeMap<>(BY_ID);
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextOrderId = 90001, nextCustomerId = 3001, uploads;

    private StubServer(int port, String dataFile) throws IOException {
        load(new String(Files.readAllBytes(Paths.get(dataFile)), UTF8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("http://127.0.0.1:" + s.port() + "/o2sh/");
    }

    // ---------------------------------------------------------------- seed data

    private void load(String json) {
        JsonObject d = new JsonParser().parse(json).getAsJsonObject();
        cityCode = str(d, "city_code");
        mall = d.getAsJsonObject("mall");
        activity = mall.getAsJsonObject("activity");
        shop = d.getAsJsonObject("shop");
        groups = d.getAsJsonArray("groups");
        for (JsonElement e : d.getAsJsonArray("users")) users.put(str(e.getAsJsonObject(), "user_id"), e.getAsJsonObject());
        for (JsonElement e : d.getAsJsonArray("products")) products.put(str(e.getAsJsonObject(), "product_id"), e.getAsJsonObject());
        for (JsonElement e : d.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            customers.put(str(c, "user_id"), c);
            nextCustomerId = Math.max(nextCustomerId, Integer.parseInt(str(c, "user_id")) + 1);
        }
        LocalDateTime now = LocalDateTime.now().withNano(0);
        List<JsonObject> seed = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("orders")) {
            JsonObject s = e.getAsJsonObject();
            LocalDate day = now.toLocalDate().minusMonths(num(s, "months_ago")).minusDays(num(s, "days_ago"));
            LocalDateTime t = LocalDateTime.of(day, LocalTime.parse(s.has("time") ? str(s, "time") : "12:00"));
            if (t.isAfter(now)) t = now; // "today" orders never lie in the future
            JsonArray lines = new JsonArray();
            for (JsonElement i : s.getAsJsonArray("items")) {
                JsonObject it = i.getAsJsonObject();
                lines.add(line(products.get(str(it, "product_id")), str(it, "property_id"), num(it, "quantity"), null));
            }
            JsonObject o = buildOrder(customers.get(str(s, "customer")), lines, t, str(s, "status"), str(s, "payment_way"));
            if (s.has("should_pay")) adjust(o, new BigDecimal(str(s, "should_pay")));
            seed.add(o);
        }
        Collections.sort(seed, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "order_time").compareTo(str(b, "order_time"));
            }
        });
        for (JsonObject o : seed) register(o);
    }

    // ---------------------------------------------------------------- HTTP

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                if (path.startsWith("/o2sh/img/")) {
                    serveImage(ex, path.substring(10));
                    return;
                }
                JsonObject answer = null;
                try {
                    answer = path.startsWith("/o2sh/") ? route(ex, path.substring(6)) : null;
                } catch (NumberFormatException | JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException e) {
                    answer = answer("0", "数据格式错误", null);
                } catch (IllegalArgumentException e) {
                    answer = answer("0", e.getMessage(), null);
                }
                if (answer == null) send(ex, 404, "application/json;charset=UTF-8", gson.toJson(answer("0", "接口不存在", null)).getBytes(UTF8));
                else send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(UTF8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", gson.toJson(answer("0", "服务器内部错误", null)).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(HttpExchange ex, String p) throws IOException {
        Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        if (p.equals("login/login")) return login(q, base);
        Map<String, byte[]> parts = null;
        JsonObject body = null;
        if (p.equals("scan/upload") || p.equals("user/uploadheader")) {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) return answer("0", "请使用POST请求", null);
            byte[] raw = readAll(ex.getRequestBody());
            if (p.equals("scan/upload")) {
                body = new JsonParser().parse(new String(raw, UTF8)).getAsJsonObject();
                for (String k : new String[]{"user_id", "timestamp", "random", "token"}) {
                    if (body.has(k) && !body.get(k).isJsonNull()) put(q, k, body.get(k).getAsString());
                }
            } else {
                parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), raw);
                for (Map.Entry<String, byte[]> e : parts.entrySet()) put(q, e.getKey(), new String(e.getValue(), UTF8));
            }
        }
        switch (p) {
            case "login/uploadpushclient": case "store/storeactinfo": case "store/group": case "store/search":
            case "scan/types": case "scan/products": case "scan/upload": case "order/orders": case "order/getorderstatus":
            case "order/confirm": case "order/update": case "order/cancel": case "order/finish": case "order/order":
            case "sales/detail": case "user/updatepwd": case "user/uploadheader":
                break;
            default:
                return null;
        }
        JsonObject user = auth(q);
        if (user == null) return answer("3", "登录已过期，请重新登录", null);
        String shopId = arg(q, "shop_id");
        if (shopId != null && !shopId.isEmpty() && !shopId.equals(str(shop, "store_id"))) return fail("店铺不存在");
        JsonObject order = null;
        if (p.startsWith("order/") && !p.equals("order/orders") && !p.equals("order/order")) {
            order = orders.get(String.valueOf(arg(q, "order_id")));
            if (order == null) return fail("订单不存在");
        }
        String status = order == null ? null : str(order, "order_status");
        boolean open = "0".equals(status) || "1".equals(status);
        switch (p) {
            case "login/uploadpushclient":
                user.addProperty("user_push_clientid", arg(q, "user_push_clientid"));
                user.addProperty("login_device_type", arg(q, "login_device_type"));
                return ok(null);
            case "store/storeactinfo": {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"store_id", "store_name", "mall_id", "is_join_act", "store_act_id"}) r.addProperty(k, str(shop, k));
                r.add("mall_activity", copy(activity));
                return ok(r);
            }
            case "store/group": case "scan/types":
                return ok(groups);
            case "store/search":
                return ok(search(q, base));
            case "scan/products":
                return ok(scanList(q, base));
            case "scan/upload":
                return scanUpload(body);
            case "order/orders": {
                JsonArray r = new JsonArray();
                for (JsonObject o : byTimeDesc(orders.values())) if (!"4".equals(str(o, "order_status"))) r.add(render(o, base));
                return ok(r);
            }
            case "order/getorderstatus":
                return ok(new JsonPrimitive(Integer.parseInt(status)));
            case "order/confirm":
                if ("0".equals(status)) order.addProperty("order_status", "1");
                return ok(new JsonPrimitive(str(order, "order_status")));
            case "order/update": {
                if (!open) return fail("订单当前状态不能修改价格");
                BigDecimal price;
                try {
                    price = new BigDecimal(String.valueOf(arg(q, "price")).trim());
                } catch (NumberFormatException e) {
                    return fail("价格格式不正确");
                }
                if (price.signum() < 0) return fail("价格不能为负数");
                adjust(order, price);
                return ok(new JsonPrimitive(str(order, "order_should_pay")));
            }
            case "order/cancel":
                if (open) order.addProperty("order_status", "4");
                return ok(new JsonPrimitive(open ? status : str(order, "order_status")));
            case "order/finish":
                if (open) order.addProperty("order_status", "5");
                return ok(new JsonPrimitive(str(order, "order_status")));
            case "order/order":
                return makeOrder(q);
            case "sales/detail":
                return sales(arg(q, "month"), base);
            case "user/updatepwd": {
                String pwd = arg(q, "user_pwd");
                if (!str(user, "user_phone").equals(arg(q, "login_tel"))) return fail("手机号与当前账号不符");
                if (pwd == null || pwd.trim().isEmpty()) return fail("新密码不能为空");
                user.addProperty("password", pwd);
                return ok(null);
            }
            default: { // user/uploadheader
                byte[] img = parts.get("img_header");
                if (img == null || img.length == 0) return fail("请选择头像图片");
                boolean png = img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
                String name = "u" + str(user, "user_id") + "_" + (++uploads) + (png ? ".png" : ".jpg");
                images.put(name, img);
                user.addProperty("user_portrait", "/o2sh/img/" + name);
                return ok(new JsonPrimitive(base + "/o2sh/img/" + name));
            }
        }
    }

    // ---------------------------------------------------------------- handlers

    private JsonObject login(Map<String, List<String>> q, String base) {
        String tel = arg(q, "login_tel"), pass = arg(q, "user_pass");
        if (tel == null || tel.isEmpty() || pass == null || pass.isEmpty()) return fail("请输入手机号和密码");
        for (JsonObject u : users.values()) {
            if (!tel.equals(str(u, "user_phone"))) continue;
            if (!pass.equals(str(u, "password"))) break;
            byte[] b = new byte[16];
            random.nextBytes(b);
            u.addProperty("user_token", hex(b));
            u.addProperty("user_device_mac", arg(q, "user_device_mac"));
            JsonObject r = new JsonObject();
            r.addProperty("city_code", cityCode);
            r.addProperty("userStatus", u.get("userStatus").getAsInt());
            for (String k : new String[]{"user_id", "user_phone", "user_name"}) r.addProperty(k, str(u, k));
            r.addProperty("user_shop_id", shop.get("store_id").getAsInt());
            r.addProperty("shop_name", str(shop, "store_name"));
            r.addProperty("user_mall_id", mall.get("mall_id").getAsInt());
            r.addProperty("mall_name", str(mall, "mall_name"));
            r.addProperty("user_token", str(u, "user_token"));
            String portrait = str(u, "user_portrait");
            r.addProperty("user_portrait", portrait == null || portrait.isEmpty() ? "" : base + portrait);
            r.addProperty("user_internal_id", str(u, "user_internal_id"));
            return ok(r);
        }
        return fail("手机号或密码错误");
    }

    private JsonArray search(Map<String, List<String>> q, String base) {
        String mallId = arg(q, "mall_id");
        if (mallId != null && !mallId.isEmpty() && !mallId.equals(str(mall, "mall_id"))) throw new IllegalArgumentException("商场不存在");
        String kw = arg(q, "key_word") == null ? "" : arg(q, "key_word").trim().toLowerCase();
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(arg(q, "pages")));
        } catch (NumberFormatException e) {
            // missing or bad page: first page
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject pr : products.values()) {
            if (inGroup(pr, arg(q, "group_id")) && str(pr, "product_name").toLowerCase().contains(kw)) hits.add(pr);
        }
        JsonArray r = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(hits.size(), page * PAGE); i++) {
            JsonObject pr = hits.get(i), g = new JsonObject();
            g.addProperty("product_id", str(pr, "product_id"));
            g.addProperty("product_name", str(pr, "product_name"));
            g.add("price", money(dec(pr, "price")));
            g.add("discount_price", money(dec(pr, "discount_price")));
            g.addProperty("product_act_flag", joins(pr) ? "1" : "0");
            g.addProperty("product_act_id", joins(pr) ? str(activity, "activity_id") : "");
            g.addProperty("product_thumbnails", base + thumb(pr));
            g.add("property", copy(pr.get("property")));
            r.add(g);
        }
        return r;
    }

    private JsonArray scanList(Map<String, List<String>> q, String base) {
        String after = arg(q, "product_id");
        JsonArray r = new JsonArray();
        for (JsonObject pr : products.values()) {
            if (r.size() == PAGE) break;
            if (!inGroup(pr, arg(q, "group_id")) || (after != null && !after.isEmpty() && BY_ID.compare(str(pr, "product_id"), after) <= 0)) continue;
            JsonObject g = new JsonObject();
            g.addProperty("product_id", str(pr, "product_id"));
            g.addProperty("product_name", str(pr, "product_name"));
            g.addProperty("product_price", money(dec(pr, "discount_price")).getAsString());
            g.addProperty("product_thumbnails", base + thumb(pr));
            g.addProperty("product_barcode", str(pr, "barcode"));
            r.add(g);
        }
        return r;
    }

    private JsonObject scanUpload(JsonObject body) {
        JsonArray list = body.has("lists") && body.get("lists").isJsonArray() ? body.getAsJsonArray("lists") : new JsonArray();
        if (list.size() == 0) return fail("没有需要保存的条码");
        Map<String, String> todo = new LinkedHashMap<>();
        for (JsonElement e : list) {
            JsonObject b = e.getAsJsonObject();
            String id = str(b, "product_id"), code = str(b, "product_barcode");
            if (id == null || !products.containsKey(id)) return fail("商品不存在：" + id);
            if (code == null || code.trim().isEmpty()) return fail("条码不能为空");
            for (JsonObject pr : products.values()) {
                // held already, or given earlier in this upload
                boolean taken = code.trim().equals(str(pr, "barcode")) || code.trim().equals(todo.get(str(pr, "product_id")));
                if (taken && !id.equals(str(pr, "product_id"))) return fail("条码" + code + "已被商品「" + str(pr, "product_name") + "」使用");
            }
            todo.put(id, code.trim());
        }
        for (Map.Entry<String, String> e : todo.entrySet()) products.get(e.getKey()).addProperty("barcode", e.getValue());
        return ok(null);
    }

    private JsonObject makeOrder(Map<String, List<String>> q) {
        String tel = arg(q, "target_user_tel");
        if (tel == null || !tel.matches("1\\d{10}")) return fail("手机号码不正确");
        String productsJson = arg(q, "products");
        JsonElement parsed = new JsonParser().parse(productsJson == null ? "" : productsJson);
        if (!parsed.isJsonArray() || parsed.getAsJsonArray().size() == 0) return fail("请选择购买的商品");
        JsonArray lines = new JsonArray();
        for (JsonElement e : parsed.getAsJsonArray()) {
            JsonObject it = e.getAsJsonObject();
            JsonObject pr = products.get(str(it, "product_id"));
            if (pr == null) return fail("商品不存在：" + str(it, "product_id"));
            int qty = Integer.parseInt(str(it, "quantity").trim());
            if (qty < 1) return fail("商品数量不正确");
            String price = str(it, "price");
            BigDecimal unit = price == null || price.isEmpty() ? null : new BigDecimal(price.trim());
            if (unit != null && unit.signum() < 0) return fail("商品价格不正确");
            lines.add(line(pr, str(it, "selected_property"), qty, unit));
        }
        JsonObject customer = null;
        for (JsonObject c : customers.values()) if (tel.equals(str(c, "user_tel"))) customer = c;
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("user_id", String.valueOf(nextCustomerId++));
            customer.addProperty("user_name", tel);
            customer.addProperty("user_tel", tel);
            customers.put(str(customer, "user_id"), customer);
        }
        String status = "1".equals(arg(q, "finish")) ? "5" : "0";
        JsonObject o = register(buildOrder(customer, lines, LocalDateTime.now().withNano(0), status, "1"));
        return ok(new JsonPrimitive(str(o, "order_id")));
    }

    private JsonObject sales(String month, String base) {
        if (month == null || !month.matches("\\d{4}-\\d{2}")) return fail("月份格式不正确");
        BigDecimal total = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (JsonObject o : byTimeDesc(orders.values())) {
            String s = str(o, "order_status");
            if (!str(o, "order_time").startsWith(month + "-") || !("3".equals(s) || "5".equals(s))) continue;
            total = total.add(dec(o, "order_actual_sum"));
            JsonObject m = new JsonObject();
            m.addProperty("order_id", str(o, "order_id"));
            m.addProperty("order_native_num", str(o, "order_number"));
            m.addProperty("order_user_id", str(o, "user_id"));
            m.addProperty("user_name", str(o, "user_name"));
            m.addProperty("order_user_tel", str(o, "user_tel"));
            for (String k : new String[]{"order_time", "mall_act_context", "order_original_sum", "order_actual_sum", "order_discount",
                    "order_adjusted_discount"}) m.add(k, o.get(k));
            m.addProperty("order_total_products", str(o, "order_products_sum"));
            m.addProperty("order_status", s);
            for (String k : new String[]{"mall_id", "mall_name", "store_id", "store_name"}) m.add(k, o.get(k));
            JsonArray ps = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("order_products")) {
                JsonObject l = e.getAsJsonObject(), mp = new JsonObject();
                mp.addProperty("product_name", str(l, "product_name"));
                mp.addProperty("product_quantity", str(l, "product_quantity"));
                mp.addProperty("on_sale_price", str(l, "on_sale_price"));
                mp.addProperty("property_name", str(l, "property_name"));
                mp.addProperty("product_thumbnails", base + str(l, "product_thumbnails"));
                ps.add(mp);
            }
            m.add("order_products", ps);
            list.add(m);
        }
        JsonObject r = new JsonObject();
        r.addProperty("month_order_sum", money(total).getAsString());
        r.add("month_orders", list);
        return ok(r);
    }

    // ---------------------------------------------------------------- orders

    /** One order line; thumbnails are kept as paths and prefixed with the host when answered. */
    private JsonObject line(JsonObject pr, String propertyId, int qty, BigDecimal unit) {
        if (pr == null) throw new IllegalArgumentException("商品不存在");
        JsonObject prop = null;
        if (propertyId != null && !propertyId.isEmpty()) {
            for (JsonElement e : pr.getAsJsonArray("property")) {
                if (propertyId.equals(str(e.getAsJsonObject(), "property_id"))) prop = e.getAsJsonObject();
            }
            if (prop == null) throw new IllegalArgumentException("商品规格不存在：" + propertyId);
        }
        BigDecimal basePrice = prop != null ? dec(prop, "property_price") : dec(pr, "discount_price");
        if (unit == null) unit = basePrice;
        BigDecimal listPrice = basePrice.add(dec(pr, "price").subtract(dec(pr, "discount_price"))).max(unit);
        JsonObject l = new JsonObject();
        l.addProperty("product_id", str(pr, "product_id"));
        l.addProperty("product_name", str(pr, "product_name"));
        l.addProperty("product_thumbnails", thumb(pr));
        l.add("on_sale_price", money(unit));
        l.add("price", money(listPrice));
        l.addProperty("product_quantity", qty);
        l.addProperty("property_name", prop == null ? "" : str(prop, "property_desc"));
        return l;
    }

    private JsonObject buildOrder(JsonObject customer, JsonArray lines, LocalDateTime time, String status, String payment) {
        BigDecimal sum = BigDecimal.ZERO, actSum = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            int qty = l.get("product_quantity").getAsInt();
            BigDecimal total = dec(l, "on_sale_price").multiply(new BigDecimal(qty));
            sum = sum.add(total);
            count += qty;
            if (joins(products.get(str(l, "product_id")))) actSum = actSum.add(total);
        }
        boolean joined = actSum.signum() > 0;
        BigDecimal discount = joined && actSum.compareTo(dec(activity, "require_value")) >= 0 ? dec(activity, "discount_value") : BigDecimal.ZERO;
        BigDecimal actual = sum.subtract(discount).max(BigDecimal.ZERO);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", "");
        o.addProperty("order_number", "");
        o.addProperty("user_id", str(customer, "user_id"));
        o.addProperty("user_name", str(customer, "user_name"));
        o.addProperty("user_tel", str(customer, "user_tel"));
        o.addProperty("order_time", TIME.format(time));
        o.addProperty("mall_act_context", joined ? str(activity, "activity_text") : null);
        o.addProperty("order_original_sum", money(sum).getAsString());
        o.addProperty("order_actual_sum", money(actual).getAsString());
        o.addProperty("order_discount", money(discount).getAsString());
        o.addProperty("order_adjusted_discount", "0.00");
        o.addProperty("order_should_pay", money(actual).getAsString());
        o.addProperty("order_status", status);
        o.addProperty("payment_way", payment);
        o.addProperty("order_products_sum", String.valueOf(count));
        o.add("order_products", lines);
        o.addProperty("mall_id", str(mall, "mall_id"));
        o.addProperty("mall_name", str(mall, "mall_name"));
        o.addProperty("store_id", str(shop, "store_id"));
        o.addProperty("store_name", str(shop, "store_name"));
        return o;
    }

    private JsonObject register(JsonObject o) {
        String id = String.valueOf(nextOrderId++);
        o.addProperty("order_id", id);
        o.addProperty("order_number", "O2" + str(o, "order_time").replaceAll("\\D", "") + id);
        orders.put(id, o);
        return o;
    }

    /** The staff sets a new price: it becomes what is to be paid; the change is the adjusted discount. */
    private void adjust(JsonObject o, BigDecimal price) {
        BigDecimal before = dec(o, "order_actual_sum");
        o.addProperty("order_should_pay", money(price).getAsString());
        o.addProperty("order_actual_sum", money(price).getAsString());
        o.addProperty("order_adjusted_discount", money(price.subtract(before)).getAsString());
    }

    private JsonObject render(JsonObject o, String base) {
        JsonObject c = copy(o).getAsJsonObject();
        for (JsonElement e : c.getAsJsonArray("order_products")) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("product_thumbnails", base + str(l, "product_thumbnails"));
        }
        return c;
    }

    private List<JsonObject> byTimeDesc(Iterable<JsonObject> all) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) list.add(o);
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = str(b, "order_time").compareTo(str(a, "order_time"));
                return c != 0 ? c : BY_ID.compare(str(b, "order_id"), str(a, "order_id"));
            }
        });
        return list;
    }

    private boolean joins(JsonObject pr) {
        return pr != null && "1".equals(str(shop, "is_join_act")) && pr.has("act") && pr.get("act").getAsBoolean();
    }

    private static boolean inGroup(JsonObject pr, String groupId) {
        return groupId == null || groupId.isEmpty() || groupId.equals(str(pr, "group_id"));
    }

    private static String thumb(JsonObject pr) {
        return "/o2sh/img/p" + str(pr, "product_id") + ".png";
    }

    // ---------------------------------------------------------------- signature, answers, helpers

    /** The caller is user_id; token must be md5(timestamp + random + that user's current user_token). */
    private JsonObject auth(Map<String, List<String>> q) {
        JsonObject u = users.get(String.valueOf(arg(q, "user_id")));
        String ts = arg(q, "timestamp"), rnd = arg(q, "random");
        if (u == null || str(u, "user_token") == null || ts == null || rnd == null || q.get("token") == null) return null;
        String want = md5(ts + rnd + str(u, "user_token"));
        for (String t : q.get("token")) if (want.equalsIgnoreCase(t)) return u;
        return null;
    }

    private static JsonObject answer(String code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    private static JsonObject ok(JsonElement result) {
        return answer("1", "操作成功", result);
    }

    private static JsonObject fail(String message) {
        return answer("0", message, null);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    private static BigDecimal dec(JsonObject o, String k) {
        return new BigDecimal(str(o, k));
    }

    private static JsonPrimitive money(BigDecimal v) {
        return new JsonPrimitive(v.setScale(2, RoundingMode.HALF_UP));
    }

    private static JsonElement copy(JsonElement e) {
        return new JsonParser().parse(e.toString());
    }

    private static String arg(Map<String, List<String>> q, String k) {
        List<String> v = q.get(k);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static void put(Map<String, List<String>> q, String k, String v) {
        if (!q.containsKey(k)) q.put(k, new ArrayList<String>());
        q.get(k).add(v);
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw == null) return q;
        try {
            for (String kv : raw.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                put(q, URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new IllegalArgumentException("参数格式错误");
        }
        return q;
    }

    /** multipart/form-data parts by name (bytes kept as sent). */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!m.find()) throw new IllegalArgumentException("请使用multipart/form-data上传");
        Map<String, byte[]> parts = new HashMap<>();
        Pattern name = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
        for (String part : new String(body, LATIN1).split(Pattern.quote("--" + m.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = name.matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(n.group(1), content.getBytes(LATIN1));
        }
        return parts;
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] b = images.get(name);
        if (b == null && name.matches("[A-Za-z0-9_]+\\.png")) images.put(name, b = png(name.hashCode()));
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
        else send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
    }

    /** A 64x64 solid-colour PNG (light colour picked from the seed). */
    private static byte[] png(int seed) throws IOException {
        int size = 64, rgb = 0x808080 | (seed & 0x7f7f7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < size; y++) {
            z.write(0);
            for (int x = 0; x < size; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(LATIN1));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes(LATIN1));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
