/*
 * Stand-in replacement of the app's server, for running and testing the app here:
 * the endpoints and their in-memory state (accounts, verification pictures, products, questions).
 * The fixed data (categories, brands, properties, currencies, areas, questions, app version) comes from data.json.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

final class Api {

    /** A refused call: becomes {"success":false,"apiCode":code,"msg":message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the transport hands it over. */
    static final class Call {
        String path;
        Map<String, String> query = new HashMap<String, String>();
        JSONObject body = new JSONObject();
        String user;       // user name of the session, or null
        String fileName;   // the multipart part "file", if any
        byte[] file;
        String newSession; // set by login and register: the user to open a session for
    }

    private static final String[] ACCOUNT_FIELDS = {"username", "password", "email", "firstname", "lastname",
            "country", "area", "address", "countryCode", "phone", "wechatOrQQ"};
    private static final String[] BUSINESS_FIELDS = {"headPicUrl", "shoppe", "username", "brief", "brand", "category",
            "phone", "email", "firstname", "lastname", "country", "area", "address", "wechatOrQQ"};
    private static final int PAGE_SIZE = 10;

    private final JSONObject data;
    private final File dir;
    private final String filesBase; // image base the replies name; the app adds "/" + name
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    private final List<JSONObject> products = new ArrayList<JSONObject>(); // reply-shaped items plus "owner"
    private final JSONArray questions;
    private int nextId = 1000;

    Api(JSONObject data, File dir, String baseUrl) throws IOException {
        this.data = data;
        this.dir = dir;
        this.filesBase = baseUrl + "files";
        for (Object o : data.getJSONArray("accounts")) {
            newAccount((JSONObject) o);
        }
        questions = data.getJSONArray("questions");
        for (Object o : questions) {
            JSONObject q = (JSONObject) o;
            long t = q.getLongValue("askTime");
            q.fluentPut("askTimeLong", t).fluentPut("createTime", t).fluentPut("updateTime", t)
                    .fluentPut("answer", false).fluentPut("isAnswer", false).fluentPut("answerId", 0)
                    .fluentPut("answerContent", "").fluentPut("answerTime", 0)
                    .fluentPut("askEmoji", false).fluentPut("answerEmoji", false);
            placeholder(q.getString("productImgUrl"));
            placeholder(q.getString("askUserHeadUrl"));
        }
        for (Object o : data.getJSONArray("currencies")) {
            JSONObject c = (JSONObject) o;
            if (!c.getString("circleFlag").startsWith("http")) {
                placeholder(c.getString("circleFlag"));
                c.put("circleFlag", filesBase + "/" + c.getString("circleFlag"));
            }
        }
        JSONObject update = data.getJSONObject("appVersion");
        Files.write(new File(dir, "update.apk").toPath(),
                ("stand-in update package, version " + update.getString("version") + "\n").getBytes(StandardCharsets.UTF_8));
    }

    JSONObject handle(Call c) {
        String p = c.path;
        if (p.startsWith("liveshow/") && !p.equals("liveshow/business/login")
                && !p.equals("liveshow/business/register") && c.user == null) {
            throw new Fail(8002, "尚未登录");
        }
        JSONObject u = c.user == null ? null : users.get(c.user);
        switch (p) {
            case "liveshow/business/login": return login(c);
            case "liveshow/business/register": return register(c);
            case "liveshow/business/password": return password(u, c.body);
            case "liveshow/business/brief":
                u.put("brief", str(c.body, "brief"));
                u.put("brand", str(c.body, "brand"));
                u.put("category", str(c.body, "category"));
                return new JSONObject();
            case "liveshow/business": {
                JSONObject b = new JSONObject();
                for (String k : BUSINESS_FIELDS) b.put(k, u.getString(k));
                return obj("imgPath", filesBase, "business", b);
            }
            case "liveshow/business/picture": return pictures(u, c.body);
            case "liveshow/business/imgs": return obj("imgPath", filesBase, "shoppe", u.getString("shoppe"), "imgs", u.get("imgs"));
            case "liveshow/business/status": return obj("status", u.getBooleanValue("submitted") ? "NORMAL" : "NOT_VERIFY");
            case "getLiveShowAppVersion": {
                JSONObject v = data.getJSONObject("appVersion");
                boolean newer = compareVersions(v.getString("version"), c.query.get("version")) > 0;
                return obj("hasUpdate", newer, "details", v.getString("details"),
                        "downloadUrl", filesBase + "/update.apk", "version", v.getString("version"));
            }
            case "countrieAddressInfo": return JSON.parseObject(data.getJSONObject("area").toJSONString());
            case "getCountrieAddressVersion": return obj("version", data.getJSONObject("area").getLongValue("version"));
            case "liveshow/listCustomerAsk": {
                int page = Math.max(1, intParam(c.query, "page", 1));
                return obj("total", questions.size(), "list", page(questions, page, PAGE_SIZE),
                        "headBase", filesBase, "productBase", filesBase);
            }
            case "liveshow/answerCustomerAsk": return answer(c.body);
            case "liveshow/save": return saveProduct(c.user, c.body, null);
            case "liveshow/update": return saveProduct(c.user, c.body, product(c.user, c.body.getIntValue("productId")));
            case "liveshow/delete":
                products.remove(product(c.user, intParam(c.query, "productId", 0)));
                return new JSONObject();
            case "liveshow/publish/list": {
                List<JSONObject> mine = new ArrayList<JSONObject>();
                for (int i = products.size() - 1; i >= 0; i--) { // newest first
                    if (products.get(i).getString("owner").equals(c.user)) {
                        JSONObject item = products.get(i).clone();
                        item.remove("owner");
                        mine.add(item);
                    }
                }
                return obj("imgPath", filesBase, "totalCount", mine.size(), "productList",
                        page(mine, Math.max(1, intParam(c.query, "pageNo", 1)), Math.max(1, intParam(c.query, "pageSize", PAGE_SIZE))));
            }
            case "liveshow/listBrand": return obj("list", data.getJSONArray("brands"));
            case "liveshow/listTopCategory": {
                JSONArray list = new JSONArray();
                for (Object o : data.getJSONArray("categories")) {
                    JSONObject t = (JSONObject) o;
                    list.add(obj("categoryId", t.getIntValue("categoryId"), "name", t.getString("name")));
                }
                return obj("list", list);
            }
            case "liveshow/listCategory": {
                JSONObject top = findCategory(data.getJSONArray("categories"), intParam(c.query, "parentId", 0));
                return obj("list", top == null ? new JSONArray() : top.getJSONArray("children"));
            }
            case "liveshow/listPV": {
                JSONArray list = data.getJSONObject("properties").getJSONArray(c.query.get("categoryId"));
                return obj("list", list == null ? new JSONArray() : list);
            }
            case "liveshow/listCurrency": {
                String country = u.getString("countryCode");
                for (Object o : data.getJSONObject("area").getJSONArray("countrieAddressInfo")) {
                    JSONObject k = ((JSONObject) o).getJSONObject("country"); // the code by the country name too
                    if (country.isEmpty() && k.getString("name").equals(u.getString("country"))) country = k.getString("id");
                }
                String code = data.getJSONObject("countryCurrency").getString(country);
                return obj("userCountry", code == null ? "CNY" : code, "list", data.getJSONArray("currencies"));
            }
            case "liveshow/uploadProductPic": return obj("id", nextId++, "url", store(c), "imgDomain", filesBase);
            case "liveshow/image/upload": {
                String name = store(c);
                int w = 0, h = 0;
                try {
                    BufferedImage img = ImageIO.read(new ByteArrayInputStream(c.file));
                    if (img != null) {
                        w = img.getWidth();
                        h = img.getHeight();
                    }
                } catch (IOException | RuntimeException e) {
                    // not an image the JDK reads: size 0
                }
                return obj("commentPicName", name, "imgWidth", w, "imgHeight", h);
            }
            default: throw new Fail(404, "接口不存在");
        }
    }

    private JSONObject login(Call c) {
        JSONObject u = users.get(c.body.getString("username"));
        if (u == null || !u.getString("password").equals(c.body.getString("password"))) {
            throw new Fail(1001, "用户名或密码错误");
        }
        c.newSession = u.getString("username");
        return obj("userId", u.getIntValue("userId"));
    }

    private JSONObject register(Call c) {
        String name = str(c.body, "username").trim();
        if (name.isEmpty() || str(c.body, "password").isEmpty()) throw new Fail(1002, "用户名和密码不能为空");
        if (users.containsKey(name)) throw new Fail(1003, "用户名已被注册");
        c.body.put("username", name);
        JSONObject u = newAccount(c.body);
        c.newSession = name; // registering logs in, so verification can follow at once
        return obj("userId", u.getIntValue("userId"));
    }

    private JSONObject newAccount(JSONObject from) {
        JSONObject u = new JSONObject();
        for (String k : ACCOUNT_FIELDS) u.put(k, str(from, k));
        u.fluentPut("userId", nextId++).fluentPut("brief", "").fluentPut("brand", "").fluentPut("category", "")
                .fluentPut("shoppe", "").fluentPut("headPicUrl", "").fluentPut("imgs", new JSONArray())
                .fluentPut("submitted", false);
        users.put(u.getString("username"), u);
        return u;
    }

    private static JSONObject password(JSONObject u, JSONObject body) {
        if (!u.getString("password").equals(str(body, "oldPassword"))) throw new Fail(1004, "原密码错误");
        String pw = str(body, "password");
        if (pw.isEmpty()) throw new Fail(1005, "新密码不能为空");
        u.put("password", pw);
        return new JSONObject();
    }

    private JSONObject pictures(JSONObject u, JSONObject body) {
        JSONArray in = body.getJSONArray("liveShowBusinessImgs");
        if (in == null || in.isEmpty()) throw new Fail(1006, "请上传认证图片");
        JSONArray imgs = new JSONArray();
        for (Object o : in) {
            JSONObject i = (JSONObject) o;
            String src = str(i, "src");
            if (!safeName(src) || !new File(dir, src).isFile()) throw new Fail(1007, "图片不存在: " + src);
            imgs.add(obj("imgType", str(i, "imgType"), "src", src, "imgWidth", i.getIntValue("imgWidth"),
                    "imgHeight", i.getIntValue("imgHeight"), "verify", i.getIntValue("verify")));
        }
        u.put("imgs", imgs);
        u.put("shoppe", str(body, "shoppe"));
        u.put("submitted", true);
        return new JSONObject();
    }

    private JSONObject answer(JSONObject body) {
        String text = str(body, "answerContent");
        if (text.trim().isEmpty()) throw new Fail(1008, "回复内容不能为空");
        for (Object o : questions) {
            JSONObject q = (JSONObject) o;
            if (q.getIntValue("id") == body.getIntValue("id")) {
                long now = System.currentTimeMillis();
                q.fluentPut("answer", true).fluentPut("isAnswer", true).fluentPut("answerId", nextId++)
                        .fluentPut("answerContent", text).fluentPut("answerTime", now).fluentPut("updateTime", now);
                return new JSONObject();
            }
        }
        throw new Fail(1009, "咨询不存在");
    }

    private JSONObject product(String owner, int productId) {
        for (JSONObject p : products) {
            if (p.getIntValue("productId") == productId && p.getString("owner").equals(owner)) return p;
        }
        throw new Fail(1010, "商品不存在");
    }

    /** Builds the product in the shape of a publish/list item; old is the product being updated, or null. */
    private JSONObject saveProduct(String owner, JSONObject b, JSONObject old) {
        JSONObject brand = null;
        for (Object g : data.getJSONArray("brands")) {
            for (Object o : ((JSONObject) g).getJSONArray("subChildren")) {
                if (((JSONObject) o).getIntValue("brandId") == b.getIntValue("brandId")) brand = (JSONObject) o;
            }
        }
        if (brand == null) throw new Fail(1011, "品牌不存在");
        JSONObject category = findCategory(data.getJSONArray("categories"), b.getIntValue("categoryId"));
        if (category == null) throw new Fail(1012, "分类不存在");
        JSONArray pics = b.getJSONArray("pic");
        if (pics == null || pics.isEmpty()) throw new Fail(1013, "请上传商品图片");
        JSONArray imgs = new JSONArray();
        for (Object o : pics) {
            JSONObject i = (JSONObject) o;
            imgs.add(obj("id", i.getIntValue("id"), "pictureUrl", str(i, "url")));
        }
        Set<Long> oldSkus = new HashSet<Long>();
        if (old != null) {
            for (Object o : old.getJSONObject("liveShowProduct").getJSONArray("liveShowSkuList")) {
                oldSkus.add(((JSONObject) o).getLongValue("skuId"));
            }
        }
        JSONArray skus = new JSONArray(), pvs = new JSONArray();
        BigDecimal min = null, max = null;
        JSONArray in = b.getJSONArray("liveShowPVPrice");
        for (Object o : in == null ? new JSONArray() : in) {
            JSONObject s = (JSONObject) o;
            long skuId = s.getLongValue("skuId");
            if (!oldSkus.remove(skuId)) skuId = nextId++; // new SKUs arrive with skuId 0
            long cents = Math.round(s.getDoubleValue("price"));
            if (cents < 0) throw new Fail(1014, "价格不能为负数");
            JSONObject currency = null;
            for (Object r : data.getJSONArray("currencies")) {
                if (((JSONObject) r).getString("currency").equals(s.getString("currency"))) currency = (JSONObject) r;
            }
            if (currency == null) throw new Fail(1015, "不支持的货币: " + s.getString("currency"));
            BigDecimal yuan = BigDecimal.valueOf(cents, 2);
            min = min == null || yuan.compareTo(min) < 0 ? yuan : min;
            max = max == null || yuan.compareTo(max) > 0 ? yuan : max;
            skus.add(obj("currency", currency.getString("currency"), "shopPriceYuan", yuan(yuan),
                    "currRate", currency.getString("rate"), "skuId", skuId));
            JSONArray spvs = s.getJSONArray("pvs");
            for (Object v : spvs == null ? new JSONArray() : spvs) {
                JSONObject pv = (JSONObject) v;
                int pid = pv.getIntValue("pid"), vid = pv.getIntValue("vid");
                String[] names = propertyNames(pid, vid);
                String vname = str(pv, "vname").isEmpty() ? names[1] : str(pv, "vname");
                pvs.add(obj("valueName", vname, "propertyName", names[0], "skuId", skuId, "valueId", vid, "propertyId", pid));
            }
        }
        long now = System.currentTimeMillis();
        JSONObject live = obj("brand", obj("brandId", brand.getIntValue("brandId"), "name", brand.getString("name")),
                "createTime", old == null ? now : old.getJSONObject("liveShowProduct").getLongValue("createTime"),
                "startTime", 0, "endTime", 0, "startLive", false, "endLive", false, "startTimeStr", "", "endTimeStr", "",
                "minPriceYuan", min == null ? "0" : yuan(min), "maxPriceYuan", max == null ? "0" : yuan(max),
                "verify", 0, "liveShowSkuList", skus); // verify 0: in review
        JSONObject p = old != null ? old : new JSONObject();
        p.fluentPut("owner", owner).fluentPut("productId", old == null ? nextId++ : old.getIntValue("productId"))
                .fluentPut("imgs", imgs).fluentPut("description", str(b, "description"))
                .fluentPut("categoryId", category.getIntValue("categoryId")).fluentPut("categoryName", category.getString("name"))
                .fluentPut("skuPropertyValues", pvs).fluentPut("liveShowProduct", live);
        if (old == null) products.add(p);
        return obj("productId", p.getIntValue("productId"));
    }

    /** {property name, value name} from the data file, "" where unknown. */
    private String[] propertyNames(int pid, int vid) {
        String[] names = {"", ""};
        for (Object list : data.getJSONObject("properties").values()) {
            for (Object o : (JSONArray) list) {
                JSONObject e = (JSONObject) o;
                if (e.getJSONObject("property").getIntValue("propertyId") != pid) continue;
                names[0] = e.getJSONObject("property").getString("name");
                for (Object v : e.getJSONArray("values")) {
                    if (((JSONObject) v).getIntValue("valueId") == vid) names[1] = ((JSONObject) v).getString("name");
                }
            }
        }
        return names;
    }

    private static JSONObject findCategory(JSONArray nodes, int id) {
        for (Object o : nodes) {
            JSONObject n = (JSONObject) o;
            if (n.getIntValue("categoryId") == id) return n;
            JSONObject found = findCategory(n.getJSONArray("children"), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Stores the uploaded part "file" under a new name and returns that name. */
    private String store(Call c) {
        if (c.file == null) throw new Fail(1016, "没有上传文件");
        String ext = ".jpg";
        if (c.fileName != null && c.fileName.matches(".*\\.[A-Za-z0-9]{1,5}")) {
            ext = c.fileName.substring(c.fileName.lastIndexOf('.')).toLowerCase();
        }
        String name = "u" + (nextId++) + ext;
        try {
            Files.write(new File(dir, name).toPath(), c.file);
        } catch (IOException e) {
            throw new Fail(1017, "文件保存失败");
        }
        return name;
    }

    /** A small coloured PNG for a picture the data file names, so the app has something to show. */
    private void placeholder(String name) {
        File f = new File(dir, name);
        if (!safeName(name) || f.exists()) return;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, name.hashCode() & 0xffffff);
        try {
            ImageIO.write(img, "png", f);
        } catch (IOException e) {
            // the picture simply stays missing
        }
    }

    static boolean safeName(String name) {
        return name != null && name.matches("[A-Za-z0-9_.-]+") && !name.startsWith(".");
    }

    /** a newer than b: positive; compares dotted numbers, missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\."), y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(num(x, i), num(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static long num(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String yuan(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    private static JSONArray page(List<?> all, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static int intParam(Map<String, String> q, String key, int dflt) {
        try {
            return Integer.parseInt(q.get(key).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String str(JSONObject o, String key) {
        String s = o.getString(key);
        return s == null ? "" : s;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
