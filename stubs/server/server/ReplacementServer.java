// Replacement for the servers the app talks to and that can't be had here: the school server (its
// address is handed out at binding: this server's own loopback address) and the vendor's cloud
// servlet /cloud/DflyServer on the fixed hosts in the code, which the JVM's proxy settings send here.
// One JDK HttpServer on loopback routes by path. Its data is read from stubs/server/data.json; what
// the app sends is kept in memory. Every reply is computed from that data and the request.
// Run alone: mvn -q test-compile exec:java -Dexec.mainClass=server.ReplacementServer -Dexec.classpathScope=test
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class ReplacementServer {
    public static final String DATA_FILE = "stubs/server/data.json";

    private final HttpServer http;
    public final JSONObject data;
    /** Phones bound through 'bangdingschool': schoolno, studentno, machineno, uuid. */
    public final List<JSONObject> bindings = new ArrayList<>();
    /** Runs uploaded through Api/webserver/uploadRunDataNew and uploadRunData, as sent. */
    public final List<JSONObject> runs = new ArrayList<>();
    /** Photos uploaded through Api/webserver/uploadPhoto, by file name. */
    public final Map<String, byte[]> photos = new LinkedHashMap<>();

    private ReplacementServer(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port (0 for any free one). */
    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    /** Sends the app's requests to the fixed hosts here, as a phone's proxy setting would. */
    public ReplacementServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        return this;
    }

    /** The school server address that binding hands out: this server on loopback. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Replacement server at " + server.address() + " (use it as the HTTP proxy for the fixed hosts)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String reply;
        try {
            synchronized (this) {
                reply = route(path, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = "error";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (reply.startsWith("<") ? "text/html" : "text/plain") + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String route(String path, byte[] body) throws Exception {
        if (path.endsWith("/cloud/DflyServer")) {
            return cloud(form(body));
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
                return ok(sysParams(request.getString("schoolno")));
            case "/Api/webserver/checkMessages":
                return ok(notices(request.getString("schoolno"), request.getIntValue("times")));
            case "/Api/webserver/uploadRunDataNew":
            case "/Api/webserver/uploadRunData":
                return uploadRun(request);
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

    /** Keeps the file of a multipart/form-data upload. */
    private String uploadPhoto(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=\"") + 10;
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n--");
        if (name < 10 || start < 4 || end < start) {
            return "error";
        }
        photos.put(new String(text.substring(name, text.indexOf('"', name)).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8), java.util.Arrays.copyOfRange(body, start, end));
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
            case "update":
                if (person(command.getString(1), command.getString(2)) == null
                        || !data.getJSONObject("apps").containsKey(command.getString(5))) {
                    return "failed";
                }
                return address() + "apk/" + command.getString(5);
            default:
                return "failed";
        }
    }

    // ---- lookups in the data file and the kept data ----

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
        for (JSONObject b : bindings) {
            String uid = request.getString("uid");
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
