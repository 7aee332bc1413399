// Stand-in for the maker's servers (Moodle-style web service, PHP scripts, face service), written
// from the app's callers. JDK 17 only: java stubs/server/StandInServer.java stubs/server/data.json
// HTTPS on 127.0.0.1:443 with stubs/server/work/keystore.p12 (password changeit; -Dstandin.keystore).
// State lives in memory, seeded from the data file. Debug GETs for the tests (on any mapped host):
//   https://service.example/stand-in/otp?mspin=M   -> {"otp":"1234"}, the OTP last made for M (404 if none)
//   https://service.example/stand-in/reset         -> reloads the data file and drops all state
//   https://service.example/stand-in/face?mspin=M  -> {"image":"<base64>"}, the face registered for M
//   https://service.example/stand-in/state?mspin=M -> M's read notifications, attendance, feedback, answers, attempts
//   https://service.example/stand-in/ping          -> {"status":"ok","pid":1234}
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.*;

public class StandInServer {
  static final ZoneId ZONE = ZoneId.systemDefault();
  static final SecureRandom RND = new SecureRandom();
  static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
  static Path dataFile;
  static Map<String,Object> data;
  static Map<String, Map<String,Object>> users, courses, attempts;   // by MSPIN; by id; by MSPIN/assessment id
  static Map<String,String> otps, tokens;                             // MSPIN -> OTP; token -> MSPIN
  static Map<String, Set<String>> read;                                // MSPIN -> notifids read
  static Map<String, List<Object>> attendance, feedback, answers;
  static Map<String, byte[]> faces;                                    // MSPIN -> registered face image
  static Set<String> hosted;                                           // host+path of the files handed out

  public static void main(String[] a) throws Exception {
    System.setProperty("java.awt.headless", "true");
    dataFile = Path.of(a.length > 0 ? a[0] : "stubs/server/data.json").toAbsolutePath();
    load();
    char[] pw = "changeit".toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(Path.of(System.getProperty("standin.keystore", dataFile.resolveSibling("work/keystore.p12").toString())))) { ks.load(in, pw); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, pw);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.port", 443)), 64);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/", StandInServer::handle);
    server.setExecutor(Executors.newFixedThreadPool(8));
    server.start();
    log("listening on https://127.0.0.1:" + server.getAddress().getPort());
  }

  static void log(String s) { System.out.println(LocalDateTime.now().withNano(0) + " " + s); System.out.flush(); }

  static void load() throws IOException {
    data = map(Json.parse(Files.readString(dataFile)));
    users = new LinkedHashMap<>(); courses = new LinkedHashMap<>(); attempts = new HashMap<>();
    otps = new HashMap<>(); tokens = new HashMap<>(); read = new HashMap<>(); faces = new HashMap<>();
    attendance = new HashMap<>(); feedback = new HashMap<>(); answers = new HashMap<>(); hosted = new HashSet<>();
    for (Object o : list(data.get("users"))) {
      Map<String,Object> u = new LinkedHashMap<>(map(data.get("user_defaults")));
      u.putAll(map(o));
      String m = s(u, "MSPIN");
      users.put(m, u);
      read.put(m, new HashSet<>());
      for (Object n : list(u.get("read"))) read.get(m).add(str(n));
      if (!s(u, "face_image").isEmpty()) faces.put(m, Base64.getMimeDecoder().decode(s(u, "face_image")));
    }
    for (Object c : list(data.get("courses"))) {
      courses.put(s(c, "id"), map(c));
      map(c).putIfAbsent("url", "https://lms.example/course/view.php?id=" + s(c, "id"));
      for (Map<String,Object> m : modules(map(c))) m.putIfAbsent("modicon", "https://lms.example/theme/icons/" + s(m, "modname") + ".png");
    }
    collect(data);
    log("data loaded from " + dataFile + ": " + users.size() + " users, " + courses.size() + " courses, " + hosted.size() + " files");
  }

  static void collect(Object o) {   // every https URL in the data is a file or page this stand-in serves
    if (o instanceof Map) for (Object v : ((Map<?, ?>) o).values()) collect(v);
    else if (o instanceof List) for (Object v : (List<?>) o) collect(v);
    else if (o instanceof String && ((String) o).startsWith("https://")) { URI u = URI.create((String) o); hosted.add(u.getHost() + u.getPath()); }
  }

  // ---------------------------------------------------------------- HTTP
  record Reply(int code, String type, byte[] body) {}

  static Reply json(int code, Object o) { return new Reply(code, "application/json; charset=utf-8", Json.write(o).getBytes(UTF_8)); }

  static Reply json(Object o) { return json(200, o); }

  static void handle(HttpExchange x) {
    try (x) {
      String host = Objects.toString(x.getRequestHeaders().getFirst("Host"), "").replaceAll(":\\d+$", "").toLowerCase(), path = x.getRequestURI().getPath();
      byte[] body = x.getRequestBody().readAllBytes();
      Map<String,String> p = new LinkedHashMap<>();
      form(x.getRequestURI().getRawQuery(), p);
      Reply r;
      try {
        body(x.getRequestHeaders().getFirst("Content-Type"), body, p);
        synchronized (StandInServer.class) { r = route(x.getRequestMethod(), host, path, p); }
      } catch (Exception e) {
        e.printStackTrace(System.out);
        r = json(500, err("coding_exception", "codingerror", "Coding error detected: " + e));
      }
      log(x.getRequestMethod() + " https://" + host + x.getRequestURI() + " -> " + r.code);
      x.getResponseHeaders().set("Content-Type", r.type);
      boolean head = x.getRequestMethod().equals("HEAD");
      x.sendResponseHeaders(r.code, head ? -1 : r.body.length);
      if (!head) x.getResponseBody().write(r.body);
    } catch (Exception e) {
      e.printStackTrace(System.out);
    }
  }

  static void form(String q, Map<String,String> p) {
    if (q != null && !q.isEmpty()) for (String kv : q.split("&")) {
      int i = kv.indexOf('=');
      try { p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8)); }
      catch (IllegalArgumentException e) { p.put(kv, ""); }
    }
  }

  /** Form, JSON and multipart bodies become parameters; a file part becomes base64 text. */
  static void body(String type, byte[] b, Map<String,String> p) {
    String t = Objects.toString(type, "").toLowerCase();
    if (b.length == 0) return;
    if (t.startsWith("application/x-www-form-urlencoded")) form(new String(b, UTF_8), p);
    else if (t.startsWith("application/json")) map(Json.parse(new String(b, UTF_8))).forEach((k, v) -> { if (v != null) p.put(k, str(v)); });
    else if (t.startsWith("multipart/form-data") && t.contains("boundary=")) {
      String bd = type.substring(t.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
      for (String part : new String(b, ISO_8859_1).split(Pattern.quote("--" + bd))) {   // ISO-8859-1 keeps bytes as they are
        int h = part.indexOf("\r\n\r\n");
        Matcher m = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
        if (!m.find()) continue;
        byte[] v = part.substring(h + 4).replaceFirst("\r\n\\z", "").getBytes(ISO_8859_1);
        p.put(m.group(1), part.substring(0, h).toLowerCase().contains("filename=") ? Base64.getEncoder().encodeToString(v) : new String(v, UTF_8));
      }
    }
  }

  static Reply route(String method, String host, String path, Map<String,String> p) throws IOException {
    if (path.startsWith("/stand-in/")) return debug(path.substring(10), p.getOrDefault("mspin", ""));
    switch (path) {
      case "/login/otp.php": return json(otp(p.get("mspin")));
      case "/import_user_data/api.php": return json(otp(p.get("MSPIN")));
      case "/login/token.php": return json(token(p));
      case "/import_user_data/single_sign_api.php": return json(singleSign(p.getOrDefault("MSPIN", "").trim()));
      case "/import_user_data/force_update.php": return json(forceUpdate(p));
      case "/login/get_unread_notification_cnt.php": return json(unreadCount(p.getOrDefault("mspin", "").trim()));
      case "/login/update_notification_cnt.php": return json(markRead(p.getOrDefault("mspin", "").trim(), p.getOrDefault("notificationid", "")));
      case "/login/update_user_mobileinfo.php": return json(tokens.containsKey(p.getOrDefault("devicetoken", "")) ? obj("islogout", 0, "status", "success") : obj("islogout", 1, "status", "Invalid token"));
      case "/webservice/rest/server.php": return json(ws(p));
    }
    String kind = path.endsWith("/add_face") ? "add" : path.endsWith("/verify") ? "verify" : path.matches(".*/quiz_course_face_verify(\\.php)?") ? "quiz" : null;
    if (kind != null) return method.equals("POST") ? json(face(kind, p)) : json(405, faceReply(false, "POST a face image"));
    if (hosted.contains(host + path) && (method.equals("GET") || method.equals("HEAD"))) return file(path);
    return new Reply(404, "text/html; charset=utf-8", ("<html><body><h1>404 Not Found</h1><p>" + path + "</p></body></html>").getBytes(UTF_8));
  }

  static Reply debug(String what, String m) throws IOException {
    switch (what) {
      case "ping": return json(obj("status", "ok", "pid", ProcessHandle.current().pid()));
      case "reset": load(); return json(obj("status", "reset"));
      case "otp": return otps.containsKey(m) ? json(obj("otp", otps.get(m))) : json(404, obj("error", "no OTP for MSPIN " + m));
      case "face": return faces.containsKey(m) ? json(obj("image", Base64.getEncoder().encodeToString(faces.get(m)))) : json(404, obj("error", "no face for MSPIN " + m));
      case "state":
        Map<String,Object> at = new LinkedHashMap<>();
        attempts.forEach((k, v) -> { if (k.startsWith(m + "/")) at.put(k.substring(m.length() + 1), v); });
        return json(obj("read", read.getOrDefault(m, Set.of()), "attendance", attendance.getOrDefault(m, List.of()), "feedback", feedback.getOrDefault(m, List.of()), "answers", answers.getOrDefault(m, List.of()), "attempts", at));
    }
    return json(404, obj("error", "unknown debug call " + what));
  }

  static Reply file(String path) throws IOException {   // a small body of the right kind for each file handed out
    String name = path.substring(path.lastIndexOf('/') + 1), ext = name.replaceAll("^.*\\.|^[^.]*$", "").toLowerCase(), t = "BT /F1 14 Tf 40 780 Td (Stand-in file) Tj ET";
    if (ext.equals("pdf")) {
      String[] o = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>", "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
          "<</Length " + t.length() + ">>stream\n" + t + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
      StringBuilder b = new StringBuilder("%PDF-1.4\n"), x = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
      for (int i = 0; i < 5; i++) { x.append(String.format("%010d 00000 n \n", b.length())); b.append(i + 1).append(" 0 obj\n").append(o[i]).append("\nendobj\n"); }
      return new Reply(200, "application/pdf", (b + "" + x + "trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n" + b.length() + "\n%%EOF\n").getBytes(ISO_8859_1));
    }
    // These are not the contents of the file the URL names; no file on disk is read for any path.
    // A .jpg path gets the same blank 16x16 PNG as a .png path, sent as image/png. Any extension
    // other than pdf, png, jpg, mp4 or mp3 gets an HTML page naming the path.
    if (ext.equals("png") || ext.equals("jpg")) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
      return new Reply(200, "image/png", out.toByteArray());
    }
    if (ext.equals("mp4")) return new Reply(200, "video/mp4", "\0\0\0\30ftypisom\0\0\2\0isommp41\0\0\0\10free".getBytes(ISO_8859_1));
    if (ext.equals("mp3")) return new Reply(200, "audio/mpeg", "ID3\3\0\0\0\0\0\0\377\373\220d\0\0\0\0".getBytes(ISO_8859_1));
    return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><title>" + name + "</title></head><body><h1>" + name
        + "</h1><p>Stand-in page for " + path + "</p></body></html>").getBytes(UTF_8));
  }

  // ---------------------------------------------------------------- login scripts
  static Map<String,Object> obj(Object... kv) {
    Map<String,Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static Map<String,Object> err(String exception, String code, String message) { return obj("exception", exception, "errorcode", code, "message", message); }

  static Map<String,Object> invalidParam(String name) { return err("invalid_parameter_exception", "invalidparameter", "Invalid parameter value detected (" + name + ")"); }

  static Map<String,Object> invalidRecord(String table) { return err("dml_missing_record_exception", "invalidrecord", "Can't find data record in database table " + table + "."); }

  static Object singleSign(String m) {
    Map<String,Object> u = users.get(m);
    return u == null ? obj("channels_id", -1, "error", "MSPIN " + m + " is not registered with iLearn") : obj("channels_id", u.get("channel"), "MSPIN", m, "name", s(u, "name"), "error", "");
  }

  static Object otp(String m) {
    m = Objects.toString(m, "").trim();
    if (!users.containsKey(m)) return obj("status", "FALSE", "error", "MSPIN " + m + " is not registered with iLearn");
    String pin = String.valueOf(1000 + RND.nextInt(9000));
    otps.put(m, pin);
    log("OTP for MSPIN " + m + ": " + pin);
    return obj("status", "TRUE", "pin", pin, "message", "OTP sent to the registered mobile number");
  }

  static Object token(Map<String,String> p) {
    String m = p.getOrDefault("username", "").trim(), otp = p.getOrDefault("otp", "").trim();
    if (!p.getOrDefault("service", "moodle_mobile_app").equals("moodle_mobile_app"))
      return obj("error", "Web service is not available (it doesn't exist or might be disabled)", "errorcode", "servicenotavailable");
    if (otp.isEmpty() || !otp.equals(otps.get(m))) return obj("error", "Invalid OTP, please try again", "errorcode", "invalidlogin");
    otps.remove(m);
    byte[] t = new byte[16];
    RND.nextBytes(t);
    String token = HexFormat.of().formatHex(t);
    tokens.put(token, m);
    Map<String,Object> r = obj("token", token, "userid", users.get(m).get("id"));
    r.putAll(faceUrls());
    r.putAll(flags(users.get(m)));
    return r;
  }

  static Map<String,Object> faceUrls() {
    Map<String,Object> f = map(data.get("face"));
    return obj("face_base_url", s(f, "base"), "face_base_add_url", s(f, "add"), "face_base_verify_url", s(f, "verify"), "face_quiz_verify_ios_url", s(f, "quiz"));
  }

  static Map<String,Object> flags(Map<String,Object> u) {   // Booleans are never null
    Map<String,Object> r = obj("registration_skip", u == null ? "no" : s(u, "registration_skip"));
    for (String k : new String[]{"is_registered", "is_reverified", "is_month_reverified"}) r.put(k, u != null && Boolean.TRUE.equals(u.get(k)));
    return r;
  }

  static Object forceUpdate(Map<String,String> p) {
    Map<String,Object> app = map(data.get("app"));
    boolean older = olderVersion(p.getOrDefault("version", ""), s(app, "version"));
    Map<String,Object> r = obj("status", older ? "Upgrade" : "Updated", "url", older ? s(app, "url") : "", "current_version", s(app, "version"));
    r.putAll(faceUrls());
    r.putAll(flags(users.get(p.getOrDefault("mspin", "").trim())));
    return r;
  }

  static boolean olderVersion(String a, String b) {   // "2.4" < "2.5" < "2.10"; unparsable counts as older
    try {
      String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
      for (int i = 0; i < Math.max(x.length, y.length); i++) {
        int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
        if (c != 0) return c < 0;
      }
      return false;
    } catch (NumberFormatException e) { return true; }
  }

  static List<Map<String,Object>> notificationsOf(String m) {
    List<Map<String,Object>> r = new ArrayList<>();
    for (Object n : list(data.get("notifications"))) if (list(map(n).get("to")).contains(m)) r.add(map(n));
    return r;
  }

  static String unread(String m) { return String.valueOf(notificationsOf(m).stream().filter(n -> !read.get(m).contains(s(n, "notifid"))).count()); }

  static Object unreadCount(String m) {
    Map<String,Object> u = users.get(m);
    if (u == null) return obj("unreadcnt", "", "designation", "", "is_active", 0, "message", "MSPIN not found");
    return obj("unreadcnt", unread(m), "designation", s(u, "designation"), "is_active", u.getOrDefault("is_active", 0), "message", s(u, "message"));
  }

  static Object markRead(String m, String id) {
    if (!users.containsKey(m)) return obj("status", "error", "message", "MSPIN not found", "unreadcnt", "");
    boolean known = notificationsOf(m).stream().anyMatch(n -> s(n, "notifid").equals(id));
    if (known) read.get(m).add(id);
    return obj("status", known ? "success" : "error", "message", known ? "Notification marked as read" : "Notification not found", "unreadcnt", unread(m));
  }

  // ---------------------------------------------------------------- web service
  static Object ws(Map<String,String> p) {
    String m = tokens.get(p.getOrDefault("wstoken", "")), f = p.getOrDefault("wsfunction", ""), id = p.get("id");
    if (m == null) return err("moodle_exception", "invalidtoken", "Invalid token - token not found");
    Map<String,Object> u = users.get(m);
    List<Object> r = new ArrayList<>();
    switch (f) {
      case "mobile_webservices_get_myprofile": return profile(u);
      case "mobile_webservices_logout": tokens.remove(p.get("wstoken")); return obj("status", true, "message", "Logged out");
      case "mobile_webservices_get_mynotifications":
        for (Map<String,Object> n : notificationsOf(m)) {
          Map<String,Object> x = obj("notifid", n.get("notifid"), "name", s(n, "name"), "description", s(n, "description"), "date", s(n, "date"));
          if (n.containsKey("urlname")) x.put("urlname", s(n, "urlname"));   // absent: no link
          x.put("urltype", n.getOrDefault("urltype", 0));
          x.put("is_read", read.get(m).contains(s(n, "notifid")));
          r.add(x);
        }
        return r;
      case "mobile_webservices_get_mycourses": return enrolled(u, "course");
      case "mobile_webservices_get_myassessments": return enrolled(u, "assessment");
      case "core_course_get_contents": return contents(u, p.getOrDefault("courseid", ""));
      case "mobile_webservices_get_userlmsperformance": return performance(u);
      case "mobile_webservices_get_myperf_courses": return perfByMonth(u, "course");
      case "mobile_webservices_get_myperf_assessments": return perfByMonth(u, "assessment");
      case "mobile_webservices_get_mycertifications": case "local_mobileapp_get_mycertifications":
        for (Object c : list(u.get("certificates"))) r.add(obj("certifacte_name", s(c, "certifacte_name"), "startdate", String.valueOf(epoch(map(c).get("startdate")))));
        return r;
      case "mobile_webservices_knowledgecenter_folders": return folders("knowledge_centre");
      case "mobile_webservices_audio_video_folders": return folders("audio_video");
      case "mobile_webservices_knowledgecenter_file": return files("knowledge_centre", id, "files");
      case "mobile_webservices_audio_video_file": return files("audio_video", id, "Video");
      case "local_mobileapp_get_tabs":
        for (Object t : list(data.get("knowledge_tabs"))) r.add(obj("name", s(t, "name"), "tab", obj("name", s(t, "name"))));
        return r;
      case "local_mobileapp_get_knowledgetabs":
        if (p.get("tab") == null) return invalidParam("tab");
        for (Object t : list(data.get("knowledge_tabs"))) if (s(t, "name").equalsIgnoreCase(p.get("tab"))) for (Object g : list(map(t).get("groups"))) {
          List<Object> items = new ArrayList<>();
          for (Object i : list(map(g).get("items"))) items.add(obj("name", s(i, "name"), "folder", s(g, "folder"), "url", s(i, "url")));
          r.add(obj("folder", s(g, "folder"), "knowledgeCentreArrayList", items));
        }
        return r;
      case "mobile_webservices_mark_attendance_first": return attendanceFirst(u);
      case "mobile_webservices_mark_attendance": return markAttendance(u, p);
      case "mobile_webservices_get_mark_attendence":
        LocalDate from = date(p.get("datefrom")), to = date(p.get("dateto"));
        if (from == null || to == null) return invalidParam(from == null ? "datefrom" : "dateto");
        for (Object o : attendance.getOrDefault(m, List.of())) if (!LocalDate.parse(s(o, "logindate")).isBefore(from) && !LocalDate.parse(s(o, "logindate")).isAfter(to)) r.add(o);
        return r;
      case "mobile_webservices_face_trigger": case "mobile_webservices_fetch_status": case "mobile_webservices_exit_window": return attempt(u, f, p);
      case "mobile_webservices_expressioncategory":
        for (Object c : list(data.get("expression_categories"))) r.add(obj("categoryid", map(c).get("categoryid"), "categoryname", s(c, "categoryname")));
        return obj("Category", r);
      case "mobile_webservices_expressionsubcategory":
        if (category(id) == null) return invalidRecord("expression_category");
        for (Object c : list(category(id).get("subcategories"))) r.add(obj("subcatid", map(c).get("subcatid"), "subcatname", s(c, "subcatname")));
        return obj("Category", r);
      case "mobile_webservices_expressionfeedback": return sendFeedback(u, p);
      case "mobile_webservices_get_previousdayQuestion": return questionOn(LocalDate.now(ZONE).minusDays(1), false);
      case "mobile_webservices_get_questionoftheday": case "mobile_webservices_get_todayQuestion": return questionOn(LocalDate.now(ZONE), false);
      case "mobile_webservices_get_myquestionanwser": return answer(u, p);
    }
    return invalidRecord("external_functions");
  }

  static Object profile(Map<String,Object> u) {
    Map<String,Object> r = obj("id", u.get("id"), "empcode", s(u, "MSPIN"));
    for (String k : "name designation contactno outletid outlet TL outletgroupname region city is_Expression is_Bestpractice".split(" ")) r.put(k, s(u, k));
    r.put("latitude", s(u, "office_lattitude"));
    r.put("longitude", s(u, "office_longitude"));
    String month = YearMonth.now(ZONE).toString();   // QoD score: correct answers this month
    r.put("current_month_question_answer_status", String.valueOf(answers.getOrDefault(s(u, "MSPIN"), List.of()).stream()
        .filter(a -> Boolean.TRUE.equals(map(a).get("correct")) && s(a, "date").startsWith(month)).count()));
    return r;
  }

  // ---------------------------------------------------------------- courses, assessments, performance
  static long epoch(Object v) {   // "-30d" = that many days from the start of today; numbers as given
    String t = str(v);
    if (t.endsWith("d")) return LocalDate.now(ZONE).plusDays(Long.parseLong(t.substring(0, t.length() - 1))).atStartOfDay(ZONE).toEpochSecond();
    return t.isEmpty() ? 0 : Long.parseLong(t);
  }

  static List<Map<String,Object>> modules(Map<String,Object> c) {
    List<Map<String,Object>> r = new ArrayList<>();
    for (Object sec : list(c.get("sections"))) for (Object m : list(map(sec).get("modules"))) r.add(map(m));
    return r;
  }

  static List<Map<String,Object>> enrolments(Map<String,Object> u, String kind) {
    List<Map<String,Object>> r = new ArrayList<>();
    for (Object e : list(u.get("enrolments"))) if (s(courses.get(s(e, "id")), "kind").equals(kind)) r.add(map(e));
    return r;
  }

  static Object enrolled(Map<String,Object> u, String kind) {
    List<Object> r = new ArrayList<>();
    for (Map<String,Object> e : enrolments(u, kind)) {
      Map<String,Object> c = courses.get(s(e, "id")), x = obj("id", c.get("id"), "fullname", s(c, "fullname"), "category", s(c, "category"),
          "startdate", String.valueOf(epoch(c.get("startdate"))), "enroldate", String.valueOf(epoch(e.get("enroldate"))), "enrolenddate", String.valueOf(epoch(e.get("enrolenddate"))),
          "url", s(c, "url"), "progress", s(e, "progress"), "course_duration", s(c, "course_duration"),
          "latitude", s(c, "latitude"), "longitude", s(c, "longitude"));
      if (kind.equals("course")) x.put("scorm_duration", s(c, "scorm_duration"));
      r.add(x);
    }
    return r;
  }

  static Object contents(Map<String,Object> u, String id) {
    Map<String,Object> c = courses.get(id), e = null;
    if (c == null) return invalidRecord("course");
    for (Object o : list(u.get("enrolments"))) if (s(o, "id").equals(id)) e = map(o);
    if (e == null) return err("require_login_exception", "requireloginerror", "Course or activity not accessible. (Not enrolled)");
    long end = epoch(e.get("enrolenddate"));
    boolean completed = s(e, "progress").equalsIgnoreCase("Completed");
    if (end != 0 && end < Instant.now().getEpochSecond() && !completed)
      return err("require_login_exception", "requireloginerror", "Your enrollment validity has ended. Please contact LMS Admin !");
    List<Object> secs = new ArrayList<>();
    for (Object so : list(c.get("sections"))) {
      List<Object> mods = new ArrayList<>();
      for (Object mo : list(map(so).get("modules"))) {
        Map<String,Object> m = map(mo);
        String mod = s(m, "modname");
        Map<String,Object> x = obj("id", m.get("id"), "url", s(m, "url"), "name", s(m, "name"), "instance", m.getOrDefault("instance", m.get("id")),
            "visible", 1, "uservisible", true, "visibleoncoursepage", 1, "modicon", s(m, "modicon"), "modname", mod,
            "modplural", mod.equals("quiz") ? "Quizzes" : mod.isEmpty() ? "" : Character.toUpperCase(mod.charAt(0)) + mod.substring(1) + "s", "indent", 0,
            "proctoring", m.containsKey("proctoring") ? s(m, "proctoring") : "no", "is_video_faceauth_required", String.valueOf(Boolean.TRUE.equals(m.get("is_video_faceauth_required"))));
        for (String k : new String[]{"scorm_duration", "assessment_type"}) if (m.containsKey(k)) x.put(k, s(m, k));
        if (s(c, "kind").equals("assessment")) {   // complete once the enrolment is, or the proctored attempt is over
          Map<String,Object> a = attempts.get(s(u, "MSPIN") + "/" + s(m, "id"));
          x.put("assessment_status", completed || (a != null && !state(a).equals("open")) ? "complete" : "pending");
        }
        mods.add(x);
      }
      secs.add(obj("id", Long.parseLong(id) * 100 + secs.size(), "name", s(so, "name"), "visible", 1, "summary", "", "summaryformat", 1, "section", secs.size(),
          "hiddenbynumsections", 0, "uservisible", true, "modules", mods));
    }
    return secs;
  }

  static int[] counts(Map<String,Object> u, String kind) {   // total, completed, in progress, not started
    int[] c = new int[4];
    for (Map<String,Object> e : enrolments(u, kind)) {
      String p = s(e, "progress");
      c[0]++;
      c[p.equalsIgnoreCase("Completed") ? 1 : p.equalsIgnoreCase("Not Started") ? 3 : 2]++;
    }
    return c;
  }

  static Object performance(Map<String,Object> u) {
    int[] c = counts(u, "course"), a = counts(u, "assessment");
    return obj("total_enrolled_course", c[0], "completed_course_count", c[1], "incompleted_course_count", c[2], "not_started_course_count", c[3],
        "total_enrolled_assessment", a[0], "completed_assessment_count", a[1], "incompleted_assessment_count", a[2], "not_started_assessment_count", a[3],
        "date", LocalDate.now(ZONE).toString());
  }

  static Object perfByMonth(Map<String,Object> u, String kind) {   // by month of enrolment; never empty
    TreeMap<YearMonth, int[]> months = new TreeMap<>();
    for (Map<String,Object> e : enrolments(u, kind)) {
      int[] c = months.computeIfAbsent(YearMonth.from(Instant.ofEpochSecond(epoch(e.get("enroldate"))).atZone(ZONE)), k -> new int[3]);
      c[0]++;
      if (!s(e, "progress").equalsIgnoreCase("Not Started")) c[1]++;
      if (s(e, "progress").equalsIgnoreCase("Completed")) c[2]++;
    }
    if (months.isEmpty()) months.put(YearMonth.now(ZONE), new int[3]);
    List<Object> r = new ArrayList<>();
    DateTimeFormatter f = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);
    months.forEach((ym, c) -> r.add(kind.equals("course") ? obj("time", ym.format(f), "numcourses", c[0], "completed", c[2])
        : obj("time", ym.format(f), "appeared", "" + c[1], "numassessments", "" + c[0], "passed", "" + c[2])));
    return r;
  }

  // ---------------------------------------------------------------- knowledge centre, audio/video
  static Object folders(String key) {
    List<Object> fs = new ArrayList<>(), subs = new ArrayList<>();
    for (Object f : list(data.get(key))) {
      fs.add(obj("id", map(f).get("id"), "foldername", s(f, "foldername")));
      for (Object sf : list(map(f).get("subfolders")))
        subs.add(obj("id", map(sf).get("id"), "folder_id", map(f).get("id"), "subfoldername", s(sf, "subfoldername"), "latitude", s(sf, "latitude"), "longitude", s(sf, "longitude")));
    }
    return obj("folders", fs, "subfolders", subs);
  }

  static Object files(String key, String id, String field) {
    if (id == null) return invalidParam("id");
    for (Object f : list(data.get(key))) for (Object sf : list(map(f).get("subfolders"))) if (s(sf, "id").equals(id)) {
      List<Object> r = new ArrayList<>();
      for (Object x : list(map(sf).get("files"))) {
        Map<String,Object> m = new LinkedHashMap<>(map(x));
        m.put("is_faceauth_required", Boolean.TRUE.equals(m.get("is_faceauth_required")));
        r.add(m);
      }
      return obj(field, r);
    }
    return invalidRecord("subfolder");
  }

  // ---------------------------------------------------------------- attendance
  static Map<String,Object> today(String m) {   // today's latest session: a punch in, and its punch out once made
    List<Object> l = attendance.getOrDefault(m, List.of());
    Map<String,Object> last = l.isEmpty() ? null : map(l.get(l.size() - 1));
    return last != null && s(last, "logindate").equals(LocalDate.now(ZONE).toString()) ? last : null;
  }

  static String nextAction(String m) {   // login on a new day or after a punch out, logout after a punch in
    return today(m) != null && s(today(m), "timeout").isEmpty() ? "logout" : "login";
  }

  static Object attendanceFirst(Map<String,Object> u) {
    String m = s(u, "MSPIN");
    Map<String,Object> r = obj("user_id", s(u, "id"), "verification_skip", s(u, "verification_skip"), "mspin", m, "fullname", s(u, "name"), "action_type", nextAction(m),
        "isapplicable", s(u, "isapplicable"), "outlet_range", s(u, "outlet_range"), "office_lattitude", s(u, "office_lattitude"), "office_longitude", s(u, "office_longitude"));
    for (String k : "lattitude longitude timein logindate timeout logoutdate office_range_type distance attendance_mark_type created_at updated_at".split(" "))
      r.put(k, today(m) == null ? "" : s(today(m), k));
    r.put("message", today(m) == null ? "No attendance marked today" : "Last marked " + s(r, "attendance_mark_type") + " today");
    return r;
  }

  static Object markAttendance(Map<String,Object> u, Map<String,String> p) {
    double lat, lon;
    try { lat = Double.parseDouble(p.get("latitude")); lon = Double.parseDouble(p.get("longitude")); }
    catch (RuntimeException e) { return invalidParam("latitude/longitude"); }
    String t = p.getOrDefault("attendance_mark_type", "").toLowerCase().replaceAll("[ _-]", ""), m = s(u, "MSPIN");
    String type = Set.of("login", "in", "punchin", "1").contains(t) ? "login" : Set.of("logout", "out", "punchout", "2").contains(t) ? "logout" : null;
    if (type == null) return invalidParam("attendance_mark_type");
    if (!s(u, "isapplicable").equalsIgnoreCase("yes")) return obj("status", false, "message", "You are not DMS Employee");
    if (!type.equals(nextAction(m))) return obj("status", false, "message", type.equals("login") ? "You are already Login" : "You are Already Logout");
    double dA = Math.toRadians(lat - d(u, "office_lattitude")), dO = Math.toRadians(lon - d(u, "office_longitude"));   // haversine, metres
    double h = Math.pow(Math.sin(dA / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d(u, "office_lattitude"))) * Math.pow(Math.sin(dO / 2), 2);
    double dist = 2 * 6371000 * Math.asin(Math.sqrt(h));
    boolean in = dist <= d(u, "outlet_range");
    ZonedDateTime now = ZonedDateTime.now(ZONE);
    List<Object> l = attendance.computeIfAbsent(m, k -> new ArrayList<>());
    Map<String,Object> rec = type.equals("logout") ? today(m) : obj("id", "" + (l.size() + 1), "user_id", s(u, "id"), "mspin", m, "fullname", s(u, "name"),
        "logindate", now.toLocalDate().toString(), "timein", now.format(TIME), "logoutdate", "", "timeout", "", "created_at", "" + now.toEpochSecond());
    if (type.equals("login")) l.add(rec);
    String pre = type.equals("login") ? "" : "logout_";   // the session keeps the punch-in position; the punch out adds its own
    if (type.equals("logout")) { rec.put("logoutdate", now.toLocalDate().toString()); rec.put("timeout", now.format(TIME)); }
    rec.put("attendance_mark_type", type);
    rec.put(pre + "lattitude", "" + lat);
    rec.put(pre + "longitude", "" + lon);
    rec.put(pre + "distance", String.format(Locale.ROOT, "%.1f", dist));
    rec.put(pre + "office_range_type", in ? "In Range" : "Out of Range");
    rec.put("updated_at", "" + now.toEpochSecond());
    Map<String,Object> r = obj("status", true, "message", (type.equals("login") ? "Punch in" : "Punch out") + " marked " + (in ? "within" : "outside") + " the outlet range");
    r.putAll(rec);
    return r;
  }

  static LocalDate date(String s) {
    s = Objects.toString(s, "").trim();
    if (s.matches("\\d{9,}")) return Instant.ofEpochSecond(Long.parseLong(s)).atZone(ZONE).toLocalDate();
    for (String f : new String[]{"yyyy-MM-dd", "d-M-yyyy", "d/M/yyyy"})
      try { return LocalDate.parse(s, DateTimeFormatter.ofPattern(f)); } catch (RuntimeException ignored) { }
    return null;
  }

  // ---------------------------------------------------------------- proctored attempts (activty_duration in ms)
  static String state(Map<String,Object> a) {
    if (s(a, "state").equals("open") && System.currentTimeMillis() >= ((Number) a.get("ends")).longValue()) a.put("state", "finished");
    return s(a, "state");
  }

  static Object attempt(Map<String,Object> u, String f, Map<String,String> p) {
    String id = p.getOrDefault("assessment_id", "").trim();
    Map<String,Object> mod = courses.get(id);
    for (Map<String,Object> c : courses.values()) for (Map<String,Object> m : modules(c)) if (s(m, "id").equals(id)) mod = m;
    if (mod == null) return invalidRecord("assessment");
    Map<String,Object> a = attempts.get(s(u, "MSPIN") + "/" + id);
    long now = System.currentTimeMillis();
    if (a == null && f.endsWith("face_trigger")) {
      a = obj("assessment_id", id, "activity_type", p.getOrDefault("activity_type", ""), "state", "open", "started", now,
          "ends", now + (long) (mod.containsKey("scorm_duration") ? d(mod, "scorm_duration") : 600000), "face_checks", 0);
      attempts.put(s(u, "MSPIN") + "/" + id, a);
    }
    if (a == null) return obj("status", true, "activty_duration", 0, "msg", "No attempt is open for this assessment");
    String st = state(a);
    long left = Math.max(0, ((Number) a.get("ends")).longValue() - now);
    if (f.endsWith("fetch_status")) return obj("status", !st.equals("open"), "activty_duration", st.equals("open") ? left : 0, "msg", "Attempt " + st);
    if (f.endsWith("exit_window")) {   // leaving an open attempt disqualifies it
      if (!st.equals("open")) return obj("status", true, "activty_duration", 0, "msg", "Attempt already " + st);
      a.put("state", "disqualified");
      return obj("status", true, "activty_duration", 0, "msg", "You have been disqualified from this assessment");
    }
    if (!st.equals("open")) return obj("status", true, "activty_duration", 0, "msg", st.equals("disqualified") ? "You have been disqualified from this assessment" : "The time for this assessment is over");
    a.put("face_checks", ((Number) a.get("face_checks")).intValue() + 1);
    return obj("status", false, "activty_duration", mod.containsKey("face_interval") ? Math.min((long) d(mod, "face_interval"), left) : left, "msg", "Next face check due");
  }

  // ---------------------------------------------------------------- expressions, question of the day
  static Map<String,Object> category(String id) {
    for (Object c : list(data.get("expression_categories"))) if (s(c, "categoryid").equals(id)) return map(c);
    return null;
  }

  static Object sendFeedback(Map<String,Object> u, Map<String,String> p) {
    Map<String,Object> c = category(p.get("catid"));
    String sub = p.getOrDefault("subcatid", "0"), text = p.getOrDefault("feedback", "").trim();
    if (!s(u, "is_Expression").equalsIgnoreCase("yes")) return err("required_capability_exception", "nopermissions", "Expressions are not enabled for this user");
    if (c == null) return invalidParam("catid");
    List<Object> subs = list(c.get("subcategories"));
    if (subs.isEmpty() ? !sub.equals("0") : subs.stream().noneMatch(x -> s(x, "subcatid").equals(sub))) return invalidParam("subcatid");
    if (text.isEmpty()) return invalidParam("feedback");
    List<Object> l = feedback.computeIfAbsent(s(u, "MSPIN"), k -> new ArrayList<>());
    l.add(obj("id", l.size() + 1, "catid", c.get("categoryid"), "subcatid", Long.parseLong(sub), "feedback", text, "time", LocalDateTime.now(ZONE).withNano(0).toString()));
    return obj("status", "Thank you, your feedback has been submitted", "islogout", 0);
  }

  static LocalDate dayOf(Object q) {
    Map<String,Object> m = map(q);
    return m.containsKey("date") ? LocalDate.parse(s(m, "date")) : LocalDate.now(ZONE).plusDays(((Number) m.getOrDefault("day", 0L)).longValue());
  }

  static Map<String,Object> question(Object q) {
    return obj("questionid", map(q).get("questionid"), "question_text", s(q, "question_text"), "questiondate", dayOf(q).toString(), "question_image", s(q, "question_image"));
  }

  static List<String> letters(String s) {   // "A,C," -> [A, C]
    TreeSet<String> r = new TreeSet<>();
    for (String x : s.toUpperCase().split("[,\\s]+")) if (!x.isEmpty()) r.add(x);
    return new ArrayList<>(r);
  }

  static List<Object> options(Object q, boolean reveal) {
    List<Object> r = new ArrayList<>();
    for (Object o : list(map(q).get("options"))) {
      Map<String,Object> x = obj("option_type", s(o, "option_text").isEmpty() ? "image" : "text", "option_text", s(o, "option_text"), "option_image", s(o, "option_image"));
      if (reveal) x.put("selected", letters(s(q, "correct")).contains(String.valueOf((char) ('A' + r.size()))));
      r.add(x);
    }
    return r;
  }

  static Object questionOn(LocalDate day, boolean reveal) {
    for (Object q : list(data.get("questions"))) if (dayOf(q).equals(day)) return obj("questions", List.of(question(q)), "Options", options(q, reveal));
    return obj("questions", List.of(), "Options", List.of());
  }

  static Object answer(Map<String,Object> u, Map<String,String> p) {
    Object q = null;
    for (Object o : list(data.get("questions"))) if (s(o, "questionid").equals(p.getOrDefault("questionid", ""))) q = o;
    if (q == null) return invalidRecord("question");
    if (dayOf(q).isAfter(LocalDate.now(ZONE))) return invalidParam("questionid");
    List<String> chosen = letters(p.getOrDefault("answerid", "")), correct = letters(s(q, "correct"));
    int n = list(map(q).get("options")).size();
    if (chosen.isEmpty() || chosen.stream().anyMatch(l -> l.length() != 1 || l.charAt(0) < 'A' || l.charAt(0) >= 'A' + n)) return invalidParam("answerid");
    List<Object> l = answers.computeIfAbsent(s(u, "MSPIN"), k -> new ArrayList<>());
    Map<String,Object> a = null;
    for (Object o : l) if (s(o, "questionid").equals(s(q, "questionid"))) a = map(o);
    boolean fresh = a == null;   // the first answer counts
    if (fresh) l.add(a = obj("questionid", map(q).get("questionid"), "answer", String.join(",", chosen), "correct", chosen.equals(correct), "date", LocalDate.now(ZONE).toString()));
    boolean ok = Boolean.TRUE.equals(a.get("correct"));
    return obj("questions", List.of(question(q)), "Options", options(q, true), "your_answer", s(a, "answer"), "correct_answer", String.join(",", correct),
        "result", ok ? "correct" : "wrong", "score", ok ? 1 : 0, "status", true, "message", !fresh ? "Already answered" : ok ? "Correct answer" : "Wrong answer");
  }

  // ---------------------------------------------------------------- face service
  static Map<String,Object> faceReply(boolean ok, String msg) { return obj("status", ok, "msg", msg, "img", "", "verified", String.valueOf(ok)); }

  static Object face(String kind, Map<String,String> p) {
    String m = p.getOrDefault("mspin", p.getOrDefault("MSPIN", p.getOrDefault("username", ""))).trim();
    Map<String,Object> r = faceCheck(kind, users.get(m), p.getOrDefault("image", p.getOrDefault("img", "")));
    log("face " + kind + " for MSPIN " + m + " (" + p.getOrDefault("quiz_course_type", "") + " " + p.getOrDefault("quiz_course_id", "") + "): " + r.get("msg"));
    return r;
  }

  static Map<String,Object> faceCheck(String kind, Map<String,Object> u, String img) {
    if (u == null) return faceReply(false, "MSPIN not found");
    if (img.isBlank()) return faceReply(false, "No face image received");
    byte[] b;
    try { b = Base64.getMimeDecoder().decode(img.replaceFirst("^data:[^,]*,", "").trim()); }
    catch (IllegalArgumentException e) { return faceReply(false, "The image is not valid base64"); }
    BufferedImage bi = image(b);
    if (bi == null) return faceReply(false, "No face found: the upload is not a PNG or JPEG image");
    String m = s(u, "MSPIN");
    if (kind.equals("add")) {
      faces.put(m, b);
      u.put("is_registered", true); u.put("is_reverified", true); u.put("is_month_reverified", false);
      return faceReply(true, "Face registered successfully");
    }
    if (!faces.containsKey(m)) return faceReply(false, "Face not registered for MSPIN " + m);
    // A face-recognition service compares faces, so a fresh photo of the same person would match.
    // Here only the registered image itself passes: the same bytes, or a picture that decodes to
    // the same size and exactly the same pixels. Any other photo fails.
    if (!same(faces.get(m), b, bi)) return faceReply(false, "Face did not match the registered face");
    if (kind.equals("verify")) { u.put("is_reverified", true); u.put("is_month_reverified", false); }
    return faceReply(true, "Face matched");
  }

  static BufferedImage image(byte[] b) {   // PNG or JPEG magic, then it must decode
    boolean png = b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G', jpg = b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8;
    try { return png || jpg ? ImageIO.read(new ByteArrayInputStream(b)) : null; } catch (IOException e) { return null; }
  }

  static boolean same(byte[] ref, byte[] b, BufferedImage bi) {   // equal digests, or equal decoded pixels
    try { if (MessageDigest.isEqual(MessageDigest.getInstance("SHA-256").digest(ref), MessageDigest.getInstance("SHA-256").digest(b))) return true; }
    catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    BufferedImage r = image(ref);
    int w = bi.getWidth(), h = bi.getHeight();
    return r != null && r.getWidth() == w && r.getHeight() == h && Arrays.equals(r.getRGB(0, 0, w, h, null, 0, w), bi.getRGB(0, 0, w, h, null, 0, w));
  }

  // ---------------------------------------------------------------- helpers
  static String str(Object o) { return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? "" + ((Double) o).longValue() : String.valueOf(o); }

  static String s(Object m, String k) { return str(map(m).get(k)); }

  static double d(Object m, String k) { return Double.parseDouble(s(m, k)); }

  @SuppressWarnings("unchecked")
  static Map<String,Object> map(Object o) { return o instanceof Map ? (Map<String,Object>) o : new HashMap<>(); }

  @SuppressWarnings("unchecked")
  static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }
}

/** A small JSON reader and writer: objects are LinkedHashMaps, arrays ArrayLists, integers Longs. */
final class Json {
  private final String s;
  private int i;

  private Json(String s) { this.s = s; }

  static Object parse(String s) {
    Json j = new Json(s);
    Object v = j.value();
    if (j.i < s.length() && !s.substring(j.i).isBlank()) throw j.fail("trailing text");
    return v;
  }

  private IllegalArgumentException fail(String why) { return new IllegalArgumentException("bad JSON at " + i + ": " + why); }

  private char next() {
    while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    if (i >= s.length()) throw fail("unexpected end");
    return s.charAt(i);
  }

  private Object value() {
    char c = next();
    if (c == '{' || c == '[') {
      Map<String,Object> m = new LinkedHashMap<>();
      List<Object> l = new ArrayList<>();
      char close = c == '{' ? '}' : ']';
      i++;
      if (next() == close) { i++; return c == '{' ? m : l; }
      while (true) {
        if (c == '[') l.add(value());
        else {
          if (next() != '"') throw fail("key expected");
          String k = string();
          if (next() != ':') throw fail("':' expected");
          i++;
          m.put(k, value());
        }
        char d = next();
        i++;
        if (d == close) return c == '{' ? m : l;
        if (d != ',') throw fail("',' or '" + close + "' expected");
      }
    }
    if (c == '"') return string();
    for (String w : new String[]{"true", "false", "null"}) if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
    int st = i;
    while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
    String n = s.substring(st, i);
    if (n.isEmpty()) throw fail("value expected");
    return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
  }

  private String string() {
    StringBuilder b = new StringBuilder();
    for (i++; ; ) {
      if (i >= s.length()) throw fail("unterminated string");
      char c = s.charAt(i++);
      if (c == '"') return b.toString();
      if (c != '\\') { b.append(c); continue; }
      char e = s.charAt(i++);
      if (e == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
      else b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
    }
  }

  static String write(Object o) {
    StringBuilder b = new StringBuilder();
    write(o, b);
    return b.toString();
  }

  private static void write(Object o, StringBuilder b) {
    if (o instanceof Map) {
      b.append('{');
      String sep = "";
      for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) { b.append(sep); sep = ","; quote(String.valueOf(e.getKey()), b); b.append(':'); write(e.getValue(), b); }
      b.append('}');
    } else if (o instanceof Collection) {
      b.append('[');
      String sep = "";
      for (Object v : (Collection<?>) o) { b.append(sep); sep = ","; write(v, b); }
      b.append(']');
    } else if (o == null || o instanceof Number || o instanceof Boolean) b.append(o instanceof Double ? StandInServer.str(o) : String.valueOf(o));
    else quote(String.valueOf(o), b);
  }

  private static void quote(String s, StringBuilder b) {
    b.append('"');
    for (char c : s.toCharArray()) {
      if (c == '"' || c == '\\') b.append('\\').append(c);
      else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
      else b.append(c);
    }
    b.append('"');
  }
}
