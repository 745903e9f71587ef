// Replacement for the servers the app talks to and that can't be had here: the school server (its
// address is handed out at binding: this server's own loopback address) and the vendor's cloud
// servlet /cloud/DflyServer on the fixed hosts in the code, which the JVM's proxy settings send here.
// One JDK HttpServer on loopback routes by path. Its data is read from stubs/server/data.json; what
// the app sends is kept in memory. Every reply is computed from that data and the request.
// Beside it, a plain stand-in for the school's single sign-on (a sign-in service) answers on HTTPS
// for sso.school.example, reached through the JVM's HTTPS proxy setting (a CONNECT tunnel here) with
// the certificate in stubs/server/sso.p12, which only the tests and the start command trust.
// Run alone: mvn -q test-compile exec:java -Dexec.mainClass=server.ReplacementServer -Dexec.classpathScope=test
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ReplacementServer {
    public static final String DATA_FILE = "stubs/server/data.json";
    public static final String SSO_HOST = "sso.school.example";
    private static final String SSO_KEYSTORE = "stubs/server/sso.p12";
    private static final char[] SSO_PASSWORD = "hongqingting".toCharArray();

    private final HttpServer http;
    private final HttpsServer sso;
    private final ServerSocket tunnel;
    /** Access tokens that the sign-on handed out, to their user names. */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    public final JSONObject data;
    /** Phones bound through 'bangdingschool': schoolno, studentno, machineno, uuid. */
    public final List<JSONObject> bindings = new ArrayList<>();
    /** Runs uploaded through Api/webserver/uploadRunDataNew and uploadRunData, as sent. */
    public final List<JSONObject> runs = new ArrayList<>();
    /** Photos uploaded through Api/webserver/uploadPhoto, by file name. */
    public final Map<String, byte[]> photos = new LinkedHashMap<>();
    /** Check-ins: by a scanned code (session) or by GPS (scheduleid), as sent. */
    public final List<JSONObject> attendances = new ArrayList<>();
    /** The check-in codes that the teachers' code page handed out: session id to teacher. */
    private final Map<String, String> sessions = new LinkedHashMap<>();

    private ReplacementServer(int port) throws Exception {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(ssoKeys(), SSO_PASSWORD);
        SSLContext ssoContext = SSLContext.getInstance("TLS");
        ssoContext.init(keyManagers.getKeyManagers(), null, null);
        sso = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        sso.setHttpsConfigurator(new HttpsConfigurator(ssoContext));
        sso.createContext("/oauth2.0/", this::signOn);
        sso.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptTunnels, "sso-tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    private static KeyStore ssoKeys() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(SSO_KEYSTORE))) {
            keys.load(in, SSO_PASSWORD);
        }
        return keys;
    }

    /** Starts the server on the port (0 for any free one). */
    public static ReplacementServer start(int port) throws Exception {
        return new ReplacementServer(port);
    }

    /**
     * Sends the app's requests to the fixed hosts here, as a phone's proxy setting would, and trusts
     * the sign-on's certificate for HTTPS.
     */
    public ReplacementServer useAsProxy() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("sso", ssoKeys().getCertificate("sso"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return this;
    }

    /** The school server address that binding hands out: this server on loopback. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        sso.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Replacement server at " + server.address() + " (use it as the HTTP proxy for the fixed hosts)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String reply;
        try {
            synchronized (this) {
                reply = route(exchange.getRequestURI(), body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = "error";
        }
        send(exchange, reply.startsWith("<") ? "text/html" : "text/plain", reply);
    }

    private static void send(HttpExchange exchange, String type, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String route(URI uri, byte[] body) throws Exception {
        String path = uri.getPath();
        if (path.endsWith("/cloud/DflyServer")) {
            return cloud(form(body));
        } else if (path.equals("/DflyServer")) {
            return export(form(body));
        } else if (path.equals("/checkin")) {
            return checkin(params(uri.getRawQuery()));
        } else if (PAGES.contains(path.substring(1)) || data.getJSONObject("pages").containsKey(path.substring(1))) {
            return page(path.substring(1), params(new String(body, StandardCharsets.UTF_8)));
        } else if (path.startsWith("/apk/")) {
            JSONObject app = data.getJSONObject("apps").getJSONObject(path.substring(5));
            return "APK " + path.substring(5) + " " + app.getString("verName");
        } else if (path.equals("/Api/webserver/uploadPhoto")) {
            return uploadPhoto(body);
        }
        JSONObject request = JSON.parseObject(gunzip(body));
        switch (path) {
            case "/Api/webserver/login":
                return ok(binding(request) != null ? "1" : "-1");
            case "/Api/webserver/downloadRunParam":
                JSONObject bound = binding(request);
                return bound == null ? "error" : ok(ofSchool("plans", bound.getString("schoolno")));
            case "/getRunArea":
                return ok(ofSchool("areas", request.getString("schoolno")));
            case "/getRunPath":
                return ok(ofSchool("routes", request.getString("schoolno")));
            case "/downloadSysParam":
            case "/Api/webserver/downloadMokuai":
                return ok(sysParams(request.getString("schoolno")));
            case "/Api/webserver/checkMessages":
                return ok(notices(request.getString("schoolno"), request.getIntValue("times")));
            case "/Api/webserver/uploadRunDataNew":
            case "/Api/webserver/uploadRunData":
                return uploadRun(request);
            case "/Api/webserver/sportdata":
                return sportData(request);
            case "/Api/webserver/phb":
                return ranking(request);
            case "/gpsAttendance":
                return gpsAttendance(request);
            default:
                return "error";
        }
    }

    /** Keeps a run of a bound phone; a run of an unknown binding is an "error". */
    private String uploadRun(JSONObject run) {
        if (binding(run) == null) {
            return "error";
        }
        runs.add(run);
        return ok("1");
    }

    /** The sports data page's header: the school and its majors. */
    private String sportData(JSONObject request) {
        JSONObject person = person(null, request.getString("studentno"));
        JSONObject reply = new JSONObject(true);
        reply.put("r", "1");
        reply.put("m", person == null ? "-1" : "1");
        if (person != null) {
            List<String> nos = new ArrayList<>(), names = new ArrayList<>();
            for (Object o : data.getJSONObject("majors").getJSONArray(person.getString("schoolno"))) {
                nos.add(((JSONObject) o).getString("no"));
                names.add(((JSONObject) o).getString("name"));
            }
            reply.put("school", school(person.getString("schoolno")));
            reply.put("majornolist", String.join(",", nos));
            reply.put("majorlist", String.join(",", names));
        }
        return reply.toJSONString();
    }

    /**
     * Ranks the students of the asker's school, or class, by the distance of the runs uploaded in
     * the week, the month or ever: "result" is the ranking as JSON text, "myresult" the asker's place.
     */
    private String ranking(JSONObject request) {
        JSONObject me = binding(request) == null ? null : person(null, request.getString("studentno"));
        JSONObject reply = new JSONObject(true);
        reply.put("r", "1");
        reply.put("m", me == null ? "-1" : "1");
        if (me == null) {
            return reply.toJSONString();
        }
        long days = "week".equals(request.getString("sjfanwei")) ? 7 : "month".equals(request.getString("sjfanwei")) ? 30 : 36500;
        long since = System.currentTimeMillis() / 1000 - days * 86400;
        Map<String, Double> metres = new LinkedHashMap<>();
        for (JSONObject run : runs) {
            JSONObject runner = person(run.getString("schoolno"), run.getString("studentno"));
            if (runner != null && runner.getString("schoolno").equals(me.getString("schoolno")) && run.getLongValue("begintime") >= since
                    && (!"class".equals(request.getString("phfanwei")) || me.getString("classname").equals(runner.getString("classname")))) {
                metres.merge(runner.getString("no"), run.getDoubleValue("distance"), Double::sum);
            }
        }
        List<String> order = new ArrayList<>(metres.keySet());
        order.sort((a, b) -> Double.compare(metres.get(b), metres.get(a)));
        JSONArray rows = new JSONArray();
        reply.put("myresult", "暂无成绩");
        for (String no : order) {
            JSONObject row = new JSONObject(true);
            row.put("rank", rows.size() + 1);
            row.put("name", person(null, no).getString("name"));
            row.put("distance", String.format("%.2f", metres.get(no) / 1000));
            rows.add(row);
            if (no.equals(me.getString("no"))) {
                reply.put("myresult", "第" + row.get("rank") + "名 " + row.get("distance") + "公里");
            }
        }
        reply.put("result", rows.toJSONString());
        return reply.toJSONString();
    }

    /** A check-in by GPS at a course of the school's schedule, within the course's distance. */
    private String gpsAttendance(JSONObject request) {
        if (binding(request) == null) {
            return ok("绑定信息有误");
        }
        for (Object o : data.getJSONArray("schedules")) {
            JSONObject course = (JSONObject) o;
            if (course.getString("id").equals(request.getString("scheduleid")) && course.getString("schoolno").equals(request.getString("schoolno"))) {
                String[] at = course.getString("gps").split(","), here = request.getString("coordinate").split(",");
                if (metres(at, here) > course.getDoubleValue("distance")) {
                    return ok("不在签到范围内");
                }
                attendances.add(request);
                return ok("SUCCESS");
            }
        }
        return ok("没有该课程");
    }

    /** A check-in by a scanned code: the code's session, and who scanned it. */
    private String checkin(Map<String, String> query) {
        if (!sessions.containsKey(query.get("session"))) {
            return "签到码无效";
        }
        JSONObject attendance = new JSONObject(true);
        attendance.putAll(query);
        attendances.add(attendance);
        return "签到成功";
    }

    /** The export servlet: ['excel', schoolno, id] gives the rows, ";" between fields, "@" between rows. */
    private String export(JSONArray command) {
        JSONObject exports = data.getJSONObject("exports").getJSONObject(command.getString(1));
        JSONObject export = exports == null ? null : exports.getJSONObject(command.getString(2));
        if (export == null) {
            return "failed";
        }
        List<String> rows = new ArrayList<>();
        for (Object row : export.getJSONArray("rows")) {
            rows.add(String.join(";", ((JSONArray) row).toJavaList(String.class)));
        }
        return String.join("@", rows);
    }

    // ---- the single sign-on: a password grant gives a token, the token gives the profile ----

    private void signOn(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        JSONObject reply = new JSONObject(true);
        synchronized (this) {
            if (exchange.getRequestURI().getPath().endsWith("/accessToken")) {
                for (Object o : data.getJSONArray("sso")) {
                    JSONObject account = (JSONObject) o;
                    if (account.getString("username").equals(query.get("username")) && account.getString("password").equals(query.get("password"))) {
                        String token = UUID.randomUUID().toString();
                        tokens.put(token, account.getString("username"));
                        reply.put("access_token", token);
                    }
                }
                if (reply.isEmpty()) {
                    reply.put("error", "invalid_grant");
                }
            } else {
                JSONObject person = person(null, tokens.get(query.get("access_token")));
                if (person != null) {
                    JSONObject attributes = new JSONObject(true);
                    attributes.put("XM", person.getString("name"));
                    attributes.put("XB", person.getString("sex"));
                    reply.put("id", person.getString("no"));
                    reply.put("attributes", attributes);
                } else {
                    reply.put("error", "invalid_token");
                }
            }
        }
        send(exchange, "application/json", reply.toJSONString());
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> tunnel(client), "sso-tunnel-" + client.getPort()).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** An HTTPS proxy's CONNECT, for the sign-on's host only: the bytes go both ways to the sign-on. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), sso.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            // A general HTTPS proxy tunnels to whatever host and port the CONNECT names. This one
            // accepts only the sign-on's host, always joins it to the local sign-on whatever port
            // is asked, and answers 502 to any other host.
            if (!head.toString().startsWith("CONNECT " + SSO_HOST + ":")) {
                out.write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread up = new Thread(() -> pipe(in, server));
            up.start();
            pipe(server.getInputStream(), c);
            up.join();
        } catch (Exception e) {
            // the client or the sign-on closed the tunnel
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    // ---- the school server's pages, posted with schoolno and studentno (or userno) ----

    private static final List<String> PAGES = Arrays.asList("sportdata", "kechengqiandao", "chengjichaxun", "TMAttByQrCodeStu2", "portal");

    private String page(String name, Map<String, String> form) {
        String schoolno = form.get("schoolno");
        StringBuilder body = new StringBuilder();
        String title;
        switch (name) {
            case "sportdata":
                title = "体育成绩";
                body.append("<p id=\"data\"></p><script>var d = android.sportdata().split('|');"
                        + " document.getElementById('data').innerHTML = d.length < 3 ? d[0] : d[0] + '<br>专业: ' + d[2];</script>");
                break;
            case "kechengqiandao":
                title = "课程签到";
                for (Object o : data.getJSONArray("schedules")) {
                    JSONObject c = (JSONObject) o;
                    if (c.getString("schoolno").equals(schoolno)) {
                        body.append("<p>").append(c.getString("name")).append(" <button onclick=\"android.qiandao('").append(c.getString("gps"))
                                .append("','").append(c.getString("distance")).append("','").append(c.getString("atttype")).append("','")
                                .append(c.getString("id")).append("')\">签到</button></p>");
                    }
                }
                break;
            case "chengjichaxun":
                title = "成绩查询";
                JSONObject exports = data.getJSONObject("exports").getJSONObject(schoolno);
                for (String id : exports == null ? new ArrayList<String>() : exports.keySet()) {
                    body.append("<p>").append(exports.getJSONObject(id).getString("title")).append(" <button onclick=\"android.excel('")
                            .append(id).append("')\">导出</button></p>");
                }
                break;
            case "TMAttByQrCodeStu2":
                title = "扫码签到";
                String session = UUID.randomUUID().toString().substring(0, 8);
                sessions.put(session, form.get("studentno"));
                body.append("<p>请学生扫描签到码:</p><p id=\"code\">").append(address()).append("checkin?session=").append(session)
                        .append("&amp;studentno=</p>");
                break;
            case "portal":
                title = "2".equals(form.get("role")) ? "教师门户" : "学生门户";
                JSONObject user = person(schoolno, form.get("userno"));
                body.append("<p>").append(user == null ? "" : user.getString("name")).append("</p>")
                        .append("<p><a href=\"myapp://scan?saoma\">扫码签到</a></p>");
                break;
            default:
                JSONObject page = data.getJSONObject("pages").getJSONObject(name);
                title = page.getString("title");
                for (Object item : page.getJSONArray("items")) {
                    body.append("<p>").append(item).append("</p>");
                }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    /** Keeps the file of a multipart/form-data upload. */
    private String uploadPhoto(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=\"") + 10;
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n--");
        // Unlike a full multipart/form-data parser, this takes the file name from the first
        // filename= in the body. The file's bytes run from the first blank line to the last
        // boundary, so a body with several parts keeps everything between them as one file.
        if (name < 10 || start < 4 || end < start) {
            return "error";
        }
        photos.put(new String(text.substring(name, text.indexOf('"', name)).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8), Arrays.copyOfRange(body, start, end));
        return ok("1");
    }

    // ---- the cloud servlet: name=['command', args...] ----

    private String cloud(JSONArray command) throws Exception {
        switch (command.getString(0)) {
            case "getschoolno":
                return data.getJSONArray("schools").toJSONString();
            case "bangding": {
                JSONObject person = person(null, command.getString(1));
                if (person == null || !person.getString("name").equals(command.getString(2))
                        || !person.getString("role").equals(command.getString(3))
                        || !md5(person.getString("password")).equals(command.getString(4))) {
                    return "failed";
                }
                JSONObject details = new JSONObject(true);
                details.put("name", person.getString("name"));
                details.put("sex", person.getString("sex"));
                if ("student".equals(person.getString("role"))) {
                    details.put("classname", person.getString("classname"));
                    details.put("inschool", person.getString("inschool"));
                }
                return details.toJSONString();
            }
            case "bangdingschool": {
                String schoolno = command.getString(1);
                if (person(schoolno, command.getString(2)) == null) {
                    return "failed";
                }
                JSONObject binding = new JSONObject();
                binding.put("schoolno", schoolno);
                binding.put("studentno", command.getString(2));
                binding.put("machineno", command.getString(3));
                binding.put("uuid", UUID.randomUUID().toString());
                bindings.removeIf(b -> b.getString("studentno").equals(command.getString(2)));
                bindings.add(binding);
                return "1," + address() + "," + binding.getString("uuid") + "," + address() + "portal";
            }
            case "getjson": {
                JSONObject app = data.getJSONObject("apps").getJSONObject(command.getString(2));
                JSONArray versions = new JSONArray();
                if (app != null) {
                    versions.add(app);
                }
                return versions.toJSONString();
            }
            case "mianpao": {
                if (person(command.getString(2), command.getString(1)) == null) {
                    return "failed";
                }
                JSONObject request = new JSONObject(true);
                request.put("schoolno", command.getString(2));
                request.put("studentno", command.getString(1));
                request.put("inserttime", String.valueOf(System.currentTimeMillis() / 1000));
                request.put("remarks", command.getString(3) + "@@0");
                data.getJSONArray("requests").add(request);
                return "success";
            }
            case "mianpaochaxun": {
                JSONArray mine = new JSONArray();
                for (Object o : data.getJSONArray("requests")) {
                    JSONObject request = (JSONObject) o;
                    if (request.getString("studentno").equals(command.getString(1)) && request.getString("schoolno").equals(command.getString(2))) {
                        mine.add(request);
                    }
                }
                return mine.toJSONString();
            }
            case "update":
                if (bindings.stream().noneMatch(b -> b.getString("schoolno").equals(command.getString(1))
                        && b.getString("studentno").equals(command.getString(2)) && b.getString("machineno").equals(command.getString(3)))
                        || !data.getJSONObject("apps").containsKey(command.getString(5))) {
                    return "failed";
                }
                return address() + "apk/" + command.getString(5);
            default:
                return "failed";
        }
    }

    // ---- lookups in the data file and the kept data ----

    private String school(String schoolno) {
        for (Object o : data.getJSONArray("schools")) {
            if (((JSONObject) o).getString("schoolno").equals(schoolno)) {
                return ((JSONObject) o).getString("schoolname");
            }
        }
        return null;
    }

    /** Great-circle distance of two "lat","lng" points in metres. */
    private static double metres(String[] a, String[] b) {
        double lat1 = Math.toRadians(Double.parseDouble(a[0])), lat2 = Math.toRadians(Double.parseDouble(b[0]));
        double dLng = Math.toRadians(Double.parseDouble(b[1]) - Double.parseDouble(a[1]));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private JSONObject person(String schoolno, String no) {
        for (Object o : data.getJSONArray("people")) {
            JSONObject person = (JSONObject) o;
            if (person.getString("no").equals(no) && (schoolno == null || person.getString("schoolno").equals(schoolno))) {
                return person;
            }
        }
        return null;
    }

    /** The binding of the request's studentno and uid; the app sends the uuid, or machineno + uuid. */
    private JSONObject binding(JSONObject request) {
        String uid = request.getString("uid");
        for (JSONObject b : bindings) {
            if (b.getString("studentno").equals(request.getString("studentno"))
                    && (b.getString("uuid").equals(uid) || (b.getString("machineno") + b.getString("uuid")).equals(uid))) {
                return b;
            }
        }
        return null;
    }

    private JSONArray ofSchool(String table, String schoolno) {
        JSONArray rows = new JSONArray();
        for (Object o : data.getJSONArray(table)) {
            if (((JSONObject) o).getString("schoolno").equals(schoolno)) {
                rows.add(o);
            }
        }
        return rows;
    }

    private JSONArray sysParams(String schoolno) {
        JSONArray rows = new JSONArray();
        JSONObject params = data.getJSONObject("sysparams").getJSONObject(schoolno);
        if (params != null) {
            for (String name : params.keySet()) {
                JSONObject row = new JSONObject(true);
                row.put("infoname", name);
                row.put("infovalue", params.getString(name));
                rows.add(row);
            }
        }
        return rows;
    }

    private JSONArray notices(String schoolno, int times) {
        JSONArray all = data.getJSONObject("notices").getJSONArray(schoolno);
        JSONArray after = new JSONArray();
        for (int i = times; all != null && i < all.size(); i++) {
            after.add(all.get(i));
        }
        return after;
    }

    // ---- wire formats ----

    private static String ok(Object m) {
        JSONObject reply = new JSONObject(true);
        reply.put("r", "1");
        reply.put("m", m);
        return reply.toJSONString();
    }

    /** The fields of a url-encoded form or query; a later field of the same name wins. */
    private static Map<String, String> params(String text) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String field : text == null ? new String[0] : text.split("&")) {
            int eq = field.indexOf('=');
            // A field with no "=" or with an empty value, as in "a=", is dropped here, where
            // standard form decoding would keep it with an empty string.
            if (eq > 0 && eq < field.length() - 1) {
                fields.put(field.substring(0, eq), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static JSONArray form(byte[] body) throws IOException {
        String form = new String(body, StandardCharsets.UTF_8);
        return JSON.parseArray(URLDecoder.decode(form.substring(form.indexOf('=') + 1), "UTF-8"));
    }

    private static String gunzip(byte[] body) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
