// Stand-in for the app's API server: a small JDK HttpServer on 127.0.0.1 answering from stubs/server/data.json.
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the REST paths under /afbx-rest/rest (form-encoded POST in, JSON
 * {"success", "result", "errorMsg"} out) and the files of the folder "files" beside the data
 * file under /files/. Every "/files/..." address in the data is answered as an absolute address
 * on this server. Members and feedback added at run time live in memory only.
 */
public class ApiServer {

    private static final String ROOT = "/afbx-rest/rest";
    private static final String[] DETAIL_KEYS = {"id", "title", "imgUrl", "productFeatureUrl",
            "productCaseUrl", "safeguardExplainUrl", "safeguardContentUrl", "insuranceInfoUrl",
            "insuranceClauseUrl", "price", "attention", "notice", "link_url"};

    private final HttpServer http;
    private final File files;
    private final JSONObject data;
    private final Map<String, JSONObject> members = new LinkedHashMap<String, JSONObject>();
    private final List<String> feedbacks = new ArrayList<String>();

    /** Starts on the given port of 127.0.0.1 (0: any free port), data from -Dapi.data or stubs/server/data.json. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        File dataFile = new File(System.getProperty("api.data", "stubs/server/data.json"));
        files = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)
                .replace("\"/files/", "\"http://127.0.0.1:" + http.getAddress().getPort() + "/files/");
        try {
            data = new JSONObject(text);
            JSONArray list = data.getJSONArray("members");
            for (int i = 0; i < list.length(); i++) {
                members.put(list.getJSONObject(i).getString("mobile"), list.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        http.createContext(ROOT + "/", this::api);
        http.createContext("/files/", this::file);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public void stop() {
        http.stop(0);
    }

    /** The feedback texts received so far. */
    public synchronized List<String> feedbacks() {
        return new ArrayList<String>(feedbacks);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject reply;
        try {
            reply = handle(exchange.getRequestURI().getPath().substring(ROOT.length()), params);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (reply == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JSONObject handle(String path, Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        String password = p.get("password");
        switch (path) {
            case "/system/get/advs":
                return ok(data.getJSONArray("ads"));
            case "/product/query/index": {
                JSONArray home = new JSONArray();
                JSONArray products = data.getJSONArray("products");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (product.has("recommend")) {
                        home.put(new JSONObject().put("id", product.get("id")).put("imgUrl", product.get("imgUrl"))
                                .put("gmt_modified", product.get("gmtModified")).put("recommend", product.get("recommend")));
                    }
                }
                return ok(home);
            }
            case "/product/view/detail": {
                JSONObject product = find("products", "id", p.get("id"));
                if (product == null) {
                    return fail("产品不存在");
                }
                JSONObject detail = new JSONObject();
                for (String key : DETAIL_KEYS) {
                    detail.put(key, product.opt(key));
                }
                return ok(detail);
            }
            case "/product/get/category/product": {
                JSONArray result = new JSONArray();
                JSONArray categories = data.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    result.put(new JSONObject().put("cid", category.get("cid")).put("ico", category.get("ico"))
                            .put("cname", category.get("cname")).put("products", items(category, 0, 3)));
                }
                return ok(result);
            }
            case "/product/get/by/category": {
                JSONObject category = find("categories", "cid", p.get("cid"));
                if (category == null) {
                    return fail("分类不存在");
                }
                int page = Math.max(1, number(p.get("page"), 1));
                int limit = Math.max(1, number(p.get("limit"), 10));
                int total = category.getJSONArray("products").length();
                JSONObject products = new JSONObject().put("pageNum", page).put("pageSize", limit)
                        .put("pages", (total + limit - 1) / limit).put("total", total)
                        .put("result", items(category, (page - 1) * limit, limit));
                return ok(new JSONObject().put("cid", category.get("cid")).put("cname", category.get("cname"))
                        .put("bgUrl", category.get("bgUrl")).put("desc", category.get("desc")).put("products", products));
            }
            case "/member/login": {
                JSONObject member = members.get(mobile);
                if (member == null || !member.getString("password").equals(password)) {
                    return fail("手机号或密码错误");
                }
                return ok(new JSONObject().put("token", UUID.randomUUID().toString().replace("-", ""))
                        .put("memberInfo", member));
            }
            case "/member/register": {
                if (empty(mobile) || empty(password)) {
                    return fail("手机号和密码不能为空");
                }
                if (members.containsKey(mobile)) {
                    return fail("该手机号已注册");
                }
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                JSONObject member = new JSONObject().put("id", members.size() + 1).put("gmtCreated", now)
                        .put("gmtModified", now).put("mobile", mobile).put("userName", mobile)
                        .put("password", password).put("salt", "").put("status", "1")
                        .put("lockedDate", "").put("registerIp", "127.0.0.1");
                members.put(mobile, member);
                return ok(member);
            }
            case "/member/reset/password": {
                JSONObject member = members.get(mobile);
                if (member == null) {
                    return fail("该手机号未注册");
                }
                if (empty(password)) {
                    return fail("密码不能为空");
                }
                member.put("password", password);
                return ok("");
            }
            case "/system/feedback":
                if (empty(p.get("content"))) {
                    return fail("反馈内容不能为空");
                }
                feedbacks.add(p.get("content"));
                return ok("");
            default:
                return null;
        }
    }

    /** The entry of the data list whose key, as text, equals value; null if none. */
    private JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray array = data.getJSONArray(list);
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** Up to count of the category's products from index from, as {gmtModified, imgUrl, productId}. */
    private JSONArray items(JSONObject category, int from, int count) throws JSONException {
        JSONArray ids = category.getJSONArray("products");
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(ids.length(), from + count); i++) {
            JSONObject product = find("products", "id", ids.optString(i));
            items.put(new JSONObject().put("gmtModified", product.get("gmtModified"))
                    .put("imgUrl", product.get("imgUrl")).put("productId", product.get("id")));
        }
        return items;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static JSONObject ok(Object result) throws JSONException {
        return new JSONObject().put("success", "true").put("result", result).put("errorMsg", "");
    }

    private static JSONObject fail(String errorMsg) throws JSONException {
        return new JSONObject().put("success", "false").put("result", "").put("errorMsg", errorMsg);
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(files, name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8",
                    Files.readAllBytes(file.toPath()));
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
