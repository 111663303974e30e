// Stand-in for the app's HTTP server: computes every reply of the API from data.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class StubServer {
    static final String OK = "1010", VERSION_EQUAL = "1020", VERSION_NEW = "1021", REPEAT = "1030", ERROR = "1040";
    static final List<String> USER_PATHS = Arrays.asList("msgList", "newsList", "contacts", "contactSearch",
            "contactList", "myCheck", "assessmentDetails", "logout", "eduRole");

    /** The loaded data file; tests may change it between calls. */
    public static JSONObject data;
    static File files;
    static final Map<String, String> tokenUser = new HashMap<>(); // token -> user id
    static final Map<String, String> newest = new HashMap<>(); // user id -> that user's newest token

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/server/data.json");
        System.out.println("Stub server at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Loads dataFile and serves it on 127.0.0.1:port (0 = a free port). */
    public static HttpServer start(int port, String dataFile) throws IOException {
        File file = new File(dataFile).getAbsoluteFile();
        data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        files = new File(file.getParentFile(), "files");
        tokenUser.clear();
        newest.clear();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
                String name = path.substring(6);
                File f = new File(files, name);
                if (name.matches("\\w[\\w.-]*") && f.isFile()) {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            JSONObject r = "POST".equals(ex.getRequestMethod()) ? reply(path, form(ex.getRequestBody()), host) : null;
            if (r == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
        Map<String, String> p = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            p.put(URLDecoder.decode(key, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    /** The reply to a POST of path with form fields p, or null for an unknown path. */
    static JSONObject reply(String path, Map<String, String> p, String host) {
        if (path.equals("login")) return login(p);
        if (path.equals("checkVersion")) {
            JSONObject app = data.getJSONObject("app");
            if (compare(p.get("version"), app.getString("version")) >= 0) return status(VERSION_EQUAL, "已是最新");
            JSONObject r = status(VERSION_NEW, app.getString("info"));
            r.put("version", "http://" + host + "/files/" + app.getString("file"));
            r.put("mandatory_update", "1".equals(app.getString("mandatory")) ? "1" : "0");
            return r;
        }
        if (path.equals("dynamicUpdate")) {
            JSONObject patch = data.getJSONObject("patch");
            if (num(patch.getString("versioncode"), 0) <= num(p.get("dynamic_version"), 0)) return status("2002", "已是最新");
            JSONObject r = status("2001", null);
            r.put("version", "http://" + host + "/files/" + patch.getString("file"));
            r.put("versioncode", patch.getString("versioncode"));
            return r;
        }
        if (!USER_PATHS.contains(path)) return null;
        String token = p.get("token");
        String uid = token == null ? null : tokenUser.get(token);
        if (uid == null) return status(ERROR, "登录信息无效");
        if (!token.equals(newest.get(uid))) return status(REPEAT, "账号在别处登录");
        JSONObject u = find("users", "id", uid);
        String inst = u.getString("inst");
        JSONObject r = status(OK, null);
        JSONArray list = new JSONArray();
        switch (path) {
            case "msgList":
                for (Object o : page(data.getJSONArray("messages"), p)) {
                    JSONObject m = ((JSONObject) o).clone();
                    if ("news".equals(m.getString("message_type"))) {
                        m.put("content", find("news", "news_id", m.remove("news_id").toString()).toJSONString());
                    }
                    list.add(m);
                }
                break;
            case "newsList":
                list.addAll(page(data.getJSONArray("news"), p));
                break;
            case "contacts":
                r.put("secret", UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString());
                for (Object o : data.getJSONArray("books")) {
                    JSONObject b = ((JSONObject) o).clone();
                    if (!inst.equals(b.remove("inst"))) continue;
                    b.remove("members");
                    list.add(b);
                }
                r.put("frequent_contacts", rows(u.getJSONArray("frequent")));
                break;
            case "contactSearch":
                String key = p.containsKey("keyword") ? p.get("keyword") : "";
                for (Object o : data.getJSONArray("users")) {
                    JSONObject c = (JSONObject) o;
                    if (inst.equals(c.getString("inst"))
                            && (c.getString("name").contains(key) || c.getString("phone").contains(key))) list.add(row(c));
                }
                break;
            case "contactList":
                JSONObject b = find("books", "contact_id", p.get("contact_id"));
                if (b == null || !inst.equals(b.getString("inst"))
                        || !b.getString("contact_type").equals(p.get("contact_type"))) return status(ERROR, "通讯录不存在");
                list = rows(b.getJSONArray("members"));
                break;
            case "myCheck":
                Map<String, JSONArray> byDate = new TreeMap<>(Collections.<String>reverseOrder());
                for (Object o : data.getJSONArray("assessments")) {
                    JSONObject a = ((JSONObject) o).clone();
                    if (!uid.equals(a.remove("user")) || !a.remove("type").equals(p.get("type"))) continue;
                    String date = (String) a.remove("date");
                    if (!byDate.containsKey(date)) byDate.put(date, new JSONArray());
                    byDate.get(date).add(a);
                }
                for (Map.Entry<String, JSONArray> e : byDate.entrySet()) {
                    JSONObject day = new JSONObject();
                    day.put("date", e.getKey());
                    day.put("details_list", e.getValue());
                    list.add(day);
                }
                break;
            case "assessmentDetails":
                JSONObject a = find("assessments", "assessment_id", p.get("assessment_id"));
                if (a == null || !uid.equals(a.getString("user"))) return status(ERROR, "考核记录不存在");
                r.putAll(a);
                r.remove("user");
                r.remove("type");
                return r;
            case "logout":
                tokenUser.remove(token);
                newest.remove(uid);
                return status(OK, "退出成功");
            default: // eduRole
                r.put("edu_role", u.getString("edu_role"));
                return r;
        }
        r.put("list", list);
        return r;
    }

    static JSONObject login(Map<String, String> p) {
        JSONObject u = find("users", "phone", p.get("phone"));
        if (u == null || !u.getString("password").equals(p.get("password"))) return status(ERROR, "手机号或密码错误");
        String token = UUID.randomUUID().toString();
        tokenUser.put(token, u.getString("id"));
        newest.put(u.getString("id"), token);
        JSONObject r = row(u);
        r.put("status", OK);
        r.put("token", token);
        r.put("role", u.getString("role"));
        r.put("institutions_id", u.getString("inst"));
        return r;
    }

    static JSONObject status(String status, String info) {
        JSONObject r = new JSONObject();
        r.put("status", status);
        if (info != null) r.put("info", info);
        return r;
    }

    /** The first object of data's array whose key equals value, or null. */
    static JSONObject find(String array, String key, String value) {
        for (Object o : data.getJSONArray(array)) {
            if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    /** The user row the contact endpoints reply with. */
    static JSONObject row(JSONObject u) {
        JSONObject r = new JSONObject();
        r.put("user_headImage", "");
        r.put("user_name", u.getString("name"));
        r.put("user_phone", u.getString("phone"));
        r.put("user_role", u.getString("role"));
        r.put("user_job", u.getString("job"));
        r.put("user_id", u.getString("id"));
        return r;
    }

    static JSONArray rows(JSONArray ids) {
        JSONArray r = new JSONArray();
        for (Object id : ids) r.add(row(find("users", "id", (String) id)));
        return r;
    }

    /** Rows index (1-based) .. index+count-1 of all. */
    static List<Object> page(JSONArray all, Map<String, String> p) {
        int from = Math.min(Math.max(num(p.get("index"), 1), 1) - 1, all.size());
        return all.subList(from, Math.min(from + Math.max(num(p.get("count"), 10), 0), all.size()));
    }

    /** Compares dotted versions part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "", 0) - num(i < y.length ? y[i] : "", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
