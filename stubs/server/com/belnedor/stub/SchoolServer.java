/*
 * Stand-in for the school's server, which cannot be had here. It answers the app's calls on
 * erp.school-portal.example (role/plogin ... role/getRoutes, api/getTataGpsLocations, the files
 * it links to and the online payment page), erp.school.example (role/getStudentInfo,
 * role/resetPassword) and erp.campus.example (webpages/getAllPages, webpages/getPage), over HTTPS
 * on 127.0.0.1:443 with the key that build/stub-cert.sh makes in target/stub-server.jks.
 * It works on the data in stubs/school.json, kept in memory: logins hand out tokens, what the app
 * sends is stored and comes back in later lists, and lists are filtered for the one asking.
 * Replies: {"status":"1","response":{...}}; "0" with response.errors, "-2" for a missing or
 * unknown token, "10"/"11" for an update and "20" for maintenance, as the data's "app" says.
 */
package com.belnedor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SchoolServer {
    static final String BASE = "https://erp.school-portal.example/";
    private static HttpsServer server;
    private static Map<String, Object> data;
    private static final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Mails the server "sent" (new passwords from resetPassword), newest last. */
    public static final List<String> sentMail = Collections.synchronizedList(new ArrayList<>());

    private SchoolServer() {
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("stub school server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the one server of this JVM; later calls do nothing. */
    public static synchronized void ensureStarted() throws Exception {
        if (server != null) return;
        System.setProperty("java.awt.headless", "true");
        load();
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.jks"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = Integer.parseInt(System.getProperty("stub.port", "443"));
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", SchoolServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-school-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Sets a key of the data's "app" part, e.g. ("maintenance","1") or ("latest_version","2"). */
    public static synchronized void setApp(String key, String value) {
        obj(data.get("app")).put(key, value);
    }

    /** Reads stubs/school.json afresh, dropping all stored changes and sessions. */
    @SuppressWarnings("unchecked")
    public static synchronized void load() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/school.json"))),
                StandardCharsets.UTF_8);
        data = (Map<String, Object>) Json.parse(text);
        sessions.clear();
        uploads.clear();
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().toString();
            int q = raw.indexOf('?');
            List<String> seg = new ArrayList<>();
            for (String part : (q < 0 ? raw : raw.substring(0, q)).split("/")) {
                if (!part.isEmpty()) seg.add(part);
            }
            if (seg.size() == 2 && seg.get(0).equals("files")) {
                byte[] file;
                synchronized (SchoolServer.class) {
                    file = file(seg.get(1));
                }
                send(ex, file == null ? 404 : 200, seg.get(1).endsWith(".png") ? "image/png" : "application/octet-stream",
                        file == null ? new byte[0] : file);
                return;
            }
            Req r = new Req(seg);
            if (q >= 0) form(raw.substring(q + 1), r.in);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), r.in);
            }
            if (seg.size() == 2 && seg.get(0).equals("payments")) {
                synchronized (SchoolServer.class) {
                    send(ex, 200, "text/html; charset=utf-8", paymentPage(seg.get(1)).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Object reply;
            synchronized (SchoolServer.class) {
                try {
                    reply = obj("status", "1", "response", answer(r));
                } catch (Fail f) {
                    reply = obj("status", f.status, "response", f.response);
                }
            }
            send(ex, 200, "application/json", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** The request's values, by name (a name can repeat, as class_ids[] does), and its files. */
    static final class Req {
        final List<String> seg;
        final Map<String, List<String>> in = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Req(List<String> seg) {
            this.seg = seg;
        }

        String p(String name) {
            List<String> values = in.get(name);
            return values == null || values.isEmpty() ? "" : values.get(0).trim();
        }

        List<String> all(String name) {
            return in.getOrDefault(name, Collections.emptyList());
        }
    }

    private static void form(String text, Map<String, List<String>> in) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            in.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // GET values come unencoded and may hold a bare '%'
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?<![a-z])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = NAME.matcher(head);
            if (!name.find()) continue;
            Matcher file = FILENAME.matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                r.fileNames.put(name.group(1), file.group(1));
                r.files.put(name.group(1), bytes);
            } else {
                r.in.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- replies

    static final class Fail extends RuntimeException {
        final String status;
        final Object response;

        Fail(String status, Object response) {
            super(status, null, false, false);
            this.status = status;
            this.response = response;
        }
    }

    static Fail fail(String message) {
        return new Fail("0", obj("errors", List.of(message)));
    }

    private static Object answer(Req r) {
        Map<String, Object> app = obj(data.get("app"));
        if (s(app, "maintenance").equals("1")) {
            throw new Fail("20", obj("message1", s(app, "message1"), "message2", s(app, "message2")));
        }
        if (r.p("version").matches("\\d+")) {
            int version = Integer.parseInt(r.p("version"));
            Map<String, Object> update = obj("update_available", s(app, "update_url"), "update_msg", s(app, "update_msg"));
            if (version < Integer.parseInt(s(app, "min_version"))) throw new Fail("10", update);
            if (version < Integer.parseInt(s(app, "latest_version"))) throw new Fail("11", update);
        }
        String role = r.seg.isEmpty() ? "" : r.seg.get(0);
        String call = r.seg.isEmpty() ? "" : r.seg.get(r.seg.size() - 1);
        switch (call) {
            case "plogin": return login(r, role.equals("teachers"));
            case "getStudentInfo": return studentInfo(r, role.equals("teachers"));
            case "resetPassword": return resetPassword(r, role.equals("teachers"));
            case "getAllPages":
                return obj("webpages", sorted(table("webpages"), "order_id", false).stream()
                        .map(p -> pick(p, "id", "page_title", "order_id")).collect(Collectors.toList()));
            case "getPage": {
                Map<String, Object> page = find("webpages", "id", r.p("page_id"));
                if (page == null) throw fail("The page was not found.");
                return obj("details", s(page, "details"));
            }
            case "getTataGpsLocations":
                session(r);
                if (!r.p("id").isEmpty()) {
                    Map<String, Object> bus = find("vehicles", "IMEINO", r.p("id"));
                    if (bus == null) throw fail("No bus has the id " + r.p("id") + ".");
                    return obj("vehicle", vehicle(bus));
                }
                return obj("all_vehicles", table("vehicles").stream().map(SchoolServer::vehicle).collect(Collectors.toList()));
            default:
                return serve(call, r, session(r));
        }
    }

    private static Object serve(String call, Req r, Map<String, String> s) {
        boolean teacher = s.get("kind").equals("teacher");
        Map<String, Object> me = find(teacher ? "staff" : "students", "id", s.get("id"));
        String myClass = teacher ? r.p("class_id") : s(me, "class_id");
        Set<String> classes = teacher ? (myClass.isEmpty() ? taught(s(me, "id")) : Set.of(myClass)) : Set.of(myClass);
        switch (call) {
            case "plogout":
                sessions.remove(r.p("t"));
                return obj("success", "1", "msg", "You have been logged out.");
            case "pUpdateProfile": {
                if (teacher) throw fail("Only a student's profile can be updated here.");
                if (!r.p("email1").contains("@")) throw fail("Please enter a valid e-mail address.");
                me.put("email", r.p("email1"));
                me.put("email2", r.p("email2"));
                me.put("phone", r.p("phone1"));
                me.put("phone2", r.p("phone2"));
                return obj("msg", "Your profile has been updated.", "success", "1");
            }
            case "pUpdatePassword": {
                if (!r.p("old_pass").equals(s(me, "password"))) throw fail("The old password is wrong.");
                if (r.p("new_pass").isEmpty()) throw fail("Please enter a new password.");
                if (!r.p("new_pass").equals(r.p("confirm_pass"))) throw fail("The new passwords do not match.");
                me.put("password", r.p("new_pass"));
                return obj("msg", "Your password has been changed.", "success", "1");
            }
            case "pSendFeedback": {
                required(r, "title", "details");
                table("feedback").add(obj("id", nextId("feedback"), "from", s.get("kind") + " " + s(me, "id"),
                        "sender_name", r.p("sender_name"), "sender_email", r.p("sender_email"),
                        "title", r.p("title"), "details", r.p("details"), "date", today()));
                return obj("msg", "Thank you for your feedback.", "success", "1");
            }
            case "getNotices":
                return page(r, "notices", sorted(table("notices"), "id", true).stream()
                        .map(n -> withUrl(pick(n, "id", "title", "notice", "notice_date", "created_by", "attachment")))
                        .collect(Collectors.toList()));
            case "pAddNotice": {
                mustTeach(teacher);
                required(r, "title", "notice");
                table("notices").add(obj("id", nextId("notices"), "title", r.p("title"), "notice", r.p("notice"),
                        "notice_date", r.p("notice_date").isEmpty() ? today() : r.p("notice_date"),
                        "created_by", s(me, "name"), "attachment", ""));
                return obj("msg", "The notice has been added.", "success", "1");
            }
            case "getHomework":
                return page(r, "homework", sorted(where("homework", h -> classes.contains(s(h, "class_id"))), "id", true)
                        .stream().map(h -> {
                            Map<String, Object> out = withUrl(pick(h, "id", "class_id", "title", "details", "start_date",
                                    "end_date", "attachment", "created_by", "created_on"));
                            out.put("subject_name", s(find("subjects", "id", s(h, "subject_id")), "name"));
                            return out;
                        }).collect(Collectors.toList()));
            case "pAddHomework": {
                mustTeach(teacher);
                required(r, "title", "class_id", "subject_id");
                if (!taught(s(me, "id")).contains(r.p("class_id"))) throw fail("You do not teach this class.");
                Map<String, Object> subject = find("subjects", "id", r.p("subject_id"));
                if (subject == null) throw fail("Please choose a subject.");
                table("homework").add(obj("id", nextId("homework"), "class_id", r.p("class_id"),
                        "subject_id", s(subject, "id"), "title", r.p("title"), "details", r.p("details"),
                        "start_date", r.p("start_date"), "end_date", r.p("end_date"), "attachment", upload(r, "doc"),
                        "created_by", s(me, "name"), "created_on", today()));
                return obj("msg", "The homework has been added.", "success", "1");
            }
            case "getCirculars":
                return page(r, "circulars", sorted(where("circulars", c -> !s(c, "deleted").equals("1")
                        && (s(c, "class_id").equals("0") || classes.contains(s(c, "class_id")) || teacher && myClass.isEmpty())),
                        "id", true).stream().map(c -> withUrl(pick(c, "id", "class_id", "grp_id", "details", "subject",
                        "date", "attachment", "created_by", "deleted"))).collect(Collectors.toList()));
            case "getAlbums":
                return page(r, "albums", sorted(table("albums"), "id", true).stream()
                        .map(a -> pick(a, "id", "description", "name", "created_by")).collect(Collectors.toList()));
            case "getPhotos":
                return page(r, "photos", where("photos", p -> s(p, "album_id").equals(r.p("album_id"))).stream().map(p -> {
                    Map<String, Object> out = pick(p, "id", "album_id", "name", "type", "created_by");
                    out.put("path", BASE + "files/photo-" + s(p, "id") + ".png");
                    return out;
                }).collect(Collectors.toList()));
            case "getEvents":
                return page(r, "events", sorted(where("events", e -> list(e, "class_ids").isEmpty()
                        || teacher && myClass.isEmpty() || !Collections.disjoint(list(e, "class_ids"), classes)), "id", true)
                        .stream().map(e -> {
                            Map<String, Object> out = pick(e, "id", "name", "venue", "date", "time",
                                    "is_going_control_to_show", "created_by", "createdDate");
                            out.put("image", url(s(e, "image")));
                            out.put("class_id", list(e, "class_ids").isEmpty() ? "0" : joined(list(e, "class_ids")));
                            return out;
                        }).collect(Collectors.toList()));
            case "pAddEvent": {
                mustTeach(teacher);
                required(r, "name", "date");
                List<String> ids = new ArrayList<>(new LinkedHashSet<>(r.all("class_ids[]")));
                ids.removeIf(String::isEmpty);
                for (String id : ids) if (find("classes", "id", id) == null) throw fail("There is no class " + id + ".");
                table("events").add(obj("id", nextId("events"), "name", r.p("name"), "venue", r.p("venue"),
                        "image", upload(r, "doc"), "date", r.p("date"), "time", r.in.containsKey("no_time") ? "" : r.p("time"),
                        "class_ids", ids, "is_going_control_to_show", "0", "created_by", s(me, "name"), "createdDate", today()));
                return obj("msg", "The event has been added.", "success", "1");
            }
            case "getAlerts": {
                List<Map<String, Object>> mine = sorted(where("alerts", a -> teacher ? s(a, "created_by").equals(s(me, "name"))
                        : list(a, "students").contains(s(me, "id"))), "id", true);
                Map<String, Object> reply = page(r, "alerts", mine.stream().map(a -> {
                    Map<String, Object> out = withUrl(pick(a, "id", "heading", "message", "created_by", "alert_date", "attachment"));
                    out.put("student_id", teacher ? joined(list(a, "students")) : s(me, "id"));
                    out.put("is_viewed", list(a, "viewed").contains(s(me, "id")) ? "1" : "0");
                    return out;
                }).collect(Collectors.toList()));
                if (!teacher) mine.forEach(a -> listOf(a, "viewed").add(s(me, "id")));
                return reply;
            }
            case "pAddAlert": {
                mustTeach(teacher);
                required(r, "heading", "message", "class_id");
                if (!taught(s(me, "id")).contains(r.p("class_id"))) throw fail("You do not teach this class.");
                List<String> inClass = where("students", st -> s(st, "class_id").equals(r.p("class_id"))).stream()
                        .map(st -> s(st, "id")).collect(Collectors.toList());
                List<String> to = r.p("students").isEmpty() ? inClass : Arrays.asList(r.p("students").split("\\s*,\\s*"));
                for (String id : to) if (!inClass.contains(id)) throw fail("Student " + id + " is not in this class.");
                table("alerts").add(obj("id", nextId("alerts"), "class_id", r.p("class_id"), "students", new ArrayList<>(to),
                        "heading", r.p("heading"), "message", r.p("message"), "created_by", s(me, "name"),
                        "alert_date", today(), "attachment", "", "viewed", new ArrayList<>()));
                return obj("msg", "The alert has been sent.", "success", "1");
            }
            case "getTimetable": {
                Map<String, Object> days = new LinkedHashMap<>();
                for (Map<String, Object> p : sorted(where("periods", p -> teacher ? s(p, "teacher_id").equals(s(me, "id"))
                        : s(p, "class_id").equals(myClass)), "time_start", false)) {
                    Map<String, Object> out = pick(p, "id", "day_id", "class_id", "subject_id", "teacher_id", "time_start", "time_end");
                    out.put("time_start_minutes", minutes(s(p, "time_start")));
                    out.put("time_end_minutes", minutes(s(p, "time_end")));
                    out.put("day", java.time.DayOfWeek.of(Integer.parseInt(s(p, "day_id"))).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    out.put("teacher_name", s(find("staff", "id", s(p, "teacher_id")), "name"));
                    out.put("subject_name", s(find("subjects", "id", s(p, "subject_id")), "name"));
                    out.put("class_name", s(find("classes", "id", s(p, "class_id")), "class_name"));
                    listOf(days, s(p, "day_id")).add(out);
                }
                return obj("routines", days);
            }
            case "getExamSchedules": {
                String standard = teacher ? r.p("standard_id") : s(find("classes", "id", myClass), "standard_id");
                if (standard.isEmpty()) throw fail("Please choose a standard.");
                return obj("exam_schedule", where("exams", e -> s(e, "standard_id").equals(standard)).stream().map(e -> obj(
                        "exam_name", s(e, "name"), "exam_paper_schedule", sorted(where("exam_papers",
                                p -> s(p, "exam_id").equals(s(e, "id"))), "exam_date", false).stream().map(p -> {
                            Map<String, Object> out = pick(p, "id", "exam_id", "exam_date", "exam_time", "created_by");
                            LocalDate date = LocalDate.parse(s(p, "exam_date"));
                            out.put("standard_id", standard);
                            out.put("master_subject_id", s(p, "subject_id"));
                            out.put("exam_date_display", date.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)));
                            out.put("weekday", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                            out.put("exam_name", s(e, "name"));
                            out.put("subject_name", s(find("subjects", "id", s(p, "subject_id")), "name"));
                            return out;
                        }).collect(Collectors.toList()))).collect(Collectors.toList()));
            }
            case "getExamResults":
                if (teacher) throw fail("Results are shown to parents.");
                return obj("results", results(me));
            case "getHolidays":
                return obj("holidays", sorted(table("holidays"), "from_date", false).stream().map(h -> {
                    Map<String, Object> out = pick(h, "id", "name", "description", "from_date", "to_date");
                    LocalDate from = LocalDate.parse(s(h, "from_date"));
                    LocalDate to = LocalDate.parse(s(h, "to_date"));
                    out.put("no_of_days", String.valueOf(ChronoUnit.DAYS.between(from, to) + 1));
                    out.put("from_date_day", from.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    out.put("to_date_day", to.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    return out;
                }).collect(Collectors.toList()));
            case "getMealCalender": {
                Map<String, Object> days = new LinkedHashMap<>();
                for (Map<String, Object> m : sorted(where("meals", m -> s(m, "class_id").equals("0")
                        || classes.contains(s(m, "class_id")) || teacher && myClass.isEmpty()), "date", false)) {
                    LocalDate date = LocalDate.parse(s(m, "date"));
                    String order = String.valueOf(date.getDayOfMonth());
                    Map<String, Object> out = pick(m, "id", "class_id", "meal_plan");
                    out.put("order_id", order);
                    out.put("day", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + ", "
                            + date.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)));
                    out.put("class_name", s(m, "class_id").equals("0") ? "All classes" : s(find("classes", "id", s(m, "class_id")), "class_name"));
                    listOf(days, order).add(out);
                }
                return obj("meal_calenders", days);
            }
            case "getFees": {
                if (teacher) throw fail("Fees are shown to parents.");
                List<Object> receipts = new ArrayList<>();
                for (Map<String, Object> f : where("fee_receipts", f -> s(f, "student_id").equals(s(me, "id")))) {
                    Map<String, Object> out = pick(f, "receipt_no", "receipt_date", "payment_type", "cheque_no", "cheque_date",
                            "cheque_bank", "cheque_branch", "online_transaction_id", "online_transaction_date", "bounced", "replacement");
                    out.put("paid_amount", fmt(amount(f)));
                    out.put("total_amount", fmt(amount(f)));
                    out.put("fee_receipt_detail", maps(f, "items").stream().map(i -> {
                        Map<String, Object> item = pick(i, "id", "type", "details", "amount");
                        item.put("fee_receipt_id", s(f, "receipt_no"));
                        return item;
                    }).collect(Collectors.toList()));
                    receipts.add(out);
                }
                return obj("fees", obj("fees", receipts, "total", s(me, "fee_total"), "balance", fmt(balance(me))));
            }
            case "getOnlinePayment":
                if (teacher) throw fail("Fees are paid by parents.");
                return obj("link", BASE + "payments/" + r.p("t"));
            case "getTransports":
                return obj("transports", where("transports", t -> teacher || s(t, "route_id").equals(s(me, "bus_route_id"))
                        || s(t, "route_id").isEmpty()).stream().map(t -> pick(t, "id", "route_name", "driver_name",
                        "description", "route_fare", "mobile1", "mobile2", "latitude", "longitude")).collect(Collectors.toList()));
            case "getRoutes":
                return obj("busroutes", table("routes").stream().map(rt -> obj("id", s(rt, "id"), "name", s(rt, "name"),
                        "url", BASE + "files/route-" + s(rt, "id") + ".png")).collect(Collectors.toList()));
            default:
                throw fail("Unknown call " + call + ".");
        }
    }

    private static Map<String, Object> login(Req r, boolean teacher) {
        if (r.p("username").isEmpty() || r.p("password").isEmpty()) throw fail("Please enter the user name and the password.");
        Map<String, Object> who = find(teacher ? "staff" : "students", "username", r.p("username"));
        if (who == null || !r.p("password").equals(s(who, "password"))) throw fail("The user name or the password is wrong.");
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> session = new HashMap<>();
        session.put("kind", teacher ? "teacher" : "parent");
        session.put("id", s(who, "id"));
        session.put("notification_id", r.p("notification_id"));
        sessions.put(token, session);
        String role = teacher ? "teachers" : "parents";
        Map<String, Object> out = obj("t", token, "school", data.get("school"), "services",
                where("services", sv -> Arrays.asList(s(sv, "roles").split(" ")).contains(role)).stream()
                        .map(sv -> pick(sv, "id", "service", "order_id", "active")).collect(Collectors.toList()));
        if (!teacher) {
            Map<String, Object> student = pick(who, "id", "name", "email", "grno", "fee_card_no", "roll", "phone", "address",
                    "birthday", "class_id", "bus_route_id");
            student.put("class_name", s(find("classes", "id", s(who, "class_id")), "class_name"));
            student.put("profile_photo", BASE + "files/profile-" + s(who, "id") + ".png");
            out.put("student", student);
            return out;
        }
        Map<String, Object> staff = pick(who, "id", "name", "email", "staff_type_id", "birthday", "gender", "address",
                "phone", "phone2", "staff_type");
        staff.put("password", "");
        out.put("staff", staff);
        out.put("class_teacher_data", where("classes", c -> s(c, "teacher_id").equals(s(who, "id"))).stream().map(c -> {
            Map<String, Object> cls = pick(c, "id", "standard_id", "class_name", "teacher_id");
            cls.put("students", where("students", st -> s(st, "class_id").equals(s(c, "id"))).stream()
                    .map(st -> pick(st, "id", "class_id", "name", "grno", "roll")).collect(Collectors.toList()));
            return cls;
        }).collect(Collectors.toList()));
        List<Object> subjectClasses = new ArrayList<>();
        for (String classId : taught(s(who, "id"))) {
            Map<String, Object> cls = pick(find("classes", "id", classId), "id", "class_name");
            cls.put("teacher_id", s(who, "id"));
            cls.put("subjects", where("teaching", t -> s(t, "teacher_id").equals(s(who, "id")) && s(t, "class_id").equals(classId))
                    .stream().map(t -> pick(find("subjects", "id", s(t, "subject_id")), "id", "name")).collect(Collectors.toList()));
            subjectClasses.add(cls);
        }
        out.put("subject_teacher_classes", subjectClasses);
        return out;
    }

    /** With a token: the signed-in student; without: the account with the given user name. */
    private static Map<String, Object> studentInfo(Req r, boolean teacher) {
        Map<String, Object> who;
        if (!r.p("t").isEmpty()) {
            Map<String, String> s = session(r);
            who = find(s.get("kind").equals("teacher") ? "staff" : "students", "id", s.get("id"));
        } else {
            who = account(r.p("username"), teacher);
        }
        if (who == null) throw fail("No account has the user name " + r.p("username") + ".");
        Map<String, Object> info = pick(who, "id", "name", "fee_card_no", "phone", "phone2", "email", "email2",
                "admission_id", "grno", "saral_id", "blood_group", "bus_stop", "birthday", "birth_city", "birth_taluka",
                "birth_district");
        info.put("username", s(who, "username"));
        info.put("masked_email_1", mask(s(who, "email")));
        info.put("masked_email_2", mask(s(who, "email2")));
        return obj("student", info);
    }

    private static Map<String, Object> resetPassword(Req r, boolean teacher) {
        Map<String, Object> who = account(r.p("username"), teacher);
        if (who == null) throw fail("No account has the user name " + r.p("username") + ".");
        String email = r.p("email");
        if (email.isEmpty() || !(email.equalsIgnoreCase(s(who, "email")) || email.equalsIgnoreCase(s(who, "email2")))) {
            throw fail("The e-mail address does not match the account.");
        }
        String password = UUID.randomUUID().toString().substring(0, 8);
        who.put("password", password);
        sentMail.add("To: " + email + "\nYour new password for " + s(who, "username") + " is " + password);
        return obj("msg", "A new password has been sent to " + mask(email) + ".", "success", "1");
    }

    private static Map<String, Object> account(String key, boolean teacher) {
        if (key.isEmpty()) return null;
        for (Map<String, Object> a : table(teacher ? "staff" : "students")) {
            for (String k : new String[] {"username", "grno", "id", "admission_id"}) {
                if (key.equals(s(a, k)) && !s(a, "password").isEmpty()) return a;
            }
        }
        return null;
    }

    private static Map<String, String> session(Req r) {
        Map<String, String> s = sessions.get(r.p("t"));
        if (s == null) throw new Fail("-2", obj("errors", List.of("Your session has ended; please log in again.")));
        if (!r.p("notification_id").isEmpty()) s.put("notification_id", r.p("notification_id"));
        return s;
    }

    /** Exam results of one student, with class and standard figures worked out from all marks. */
    private static List<Object> results(Map<String, Object> student) {
        String id = s(student, "id");
        String classId = s(student, "class_id");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> exam : table("exams")) {
            List<Map<String, Object>> mine = where("marks", m -> s(m, "exam_id").equals(s(exam, "id")) && s(m, "student_id").equals(id));
            if (mine.isEmpty()) continue;
            double total = 0, outOf = 0;
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> m : mine) {
                total += num(m, "marks");
                outOf += num(m, "out_of");
                List<Map<String, Object>> same = where("marks", o -> s(o, "exam_id").equals(s(exam, "id"))
                        && s(o, "subject_id").equals(s(m, "subject_id")));
                Map<String, Object> row = obj("id", s(m, "id"), "student_id", id, "marks", s(m, "marks"),
                        "exam_name", s(exam, "name"), "subject_name", s(find("subjects", "id", s(m, "subject_id")), "name"),
                        "marks_out_of", s(m, "out_of"), "exam_id", s(exam, "id"));
                stats(row, "class_", same.stream().filter(o -> inClass(s(o, "student_id"), classId)).mapToDouble(o -> num(o, "marks")).toArray());
                stats(row, "std_", same.stream().mapToDouble(o -> num(o, "marks")).toArray());
                rows.add(row);
            }
            List<Map<String, Object>> skills = where("skills", k -> s(k, "exam_id").equals(s(exam, "id")));
            Map<String, Double> skillTotals = new LinkedHashMap<>();
            for (Map<String, Object> k : skills) skillTotals.merge(s(k, "student_id"), num(k, "marks"), Double::sum);
            List<Map<String, Object>> mySkills = skills.stream().filter(k -> s(k, "student_id").equals(id)).collect(Collectors.toList());
            Map<String, Object> skill = obj("data", mySkills.stream().map(k -> obj("subject_name", s(k, "skill"),
                    "marks", s(k, "marks"), "marks_out_of", s(k, "out_of"))).collect(Collectors.toList()),
                    "total", fmt(mySkills.stream().mapToDouble(k -> num(k, "marks")).sum()),
                    "total_out_of", fmt(mySkills.stream().mapToDouble(k -> num(k, "out_of")).sum()),
                    "skill_caption", s(exam, "skill_caption"));
            stats(skill, "class_", skillTotals.entrySet().stream().filter(e -> inClass(e.getKey(), classId)).mapToDouble(Map.Entry::getValue).toArray());
            stats(skill, "std_", skillTotals.values().stream().mapToDouble(Double::doubleValue).toArray());
            double percent = outOf == 0 ? 0 : total * 100 / outOf;
            out.add(obj("exam_name", s(exam, "name"), "exam_id", s(exam, "id"), "total", fmt(total), "total_out_of", fmt(outOf),
                    "percent", String.format(Locale.ROOT, "%.1f", percent), "grade", grade(percent), "exam_result", rows,
                    "grade_result", where("grades", g -> s(g, "exam_id").equals(s(exam, "id")) && s(g, "student_id").equals(id))
                            .stream().map(g -> obj("subject_name", s(g, "subject"), "grade", s(g, "grade"))).collect(Collectors.toList()),
                    "skill_result", skill));
        }
        return out;
    }

    private static boolean inClass(String studentId, String classId) {
        return s(find("students", "id", studentId), "class_id").equals(classId);
    }

    private static void stats(Map<String, Object> into, String prefix, double[] values) {
        into.put(prefix + "max_score", fmt(Arrays.stream(values).max().orElse(0)));
        into.put(prefix + "min_score", fmt(Arrays.stream(values).min().orElse(0)));
        into.put(prefix + "avg_score", String.format(Locale.ROOT, "%.1f", Arrays.stream(values).average().orElse(0)));
    }

    private static String grade(double percent) {
        String[] grades = {"A1", "A2", "B1", "B2", "C1", "C2"};
        for (int i = 0; i < grades.length; i++) if (percent >= 90 - 10 * i) return grades[i];
        return "D";
    }

    private static double amount(Map<String, Object> receipt) {
        return maps(receipt, "items").stream().mapToDouble(i -> num(i, "amount")).sum();
    }

    /** Fee total less what was paid; bounced cheques count for nothing. */
    private static double balance(Map<String, Object> student) {
        return num(student, "fee_total") - where("fee_receipts", f -> s(f, "student_id").equals(s(student, "id"))
                && !s(f, "bounced").equals("Y")).stream().mapToDouble(SchoolServer::amount).sum();
    }

    private static String paymentPage(String token) {
        Map<String, String> s = sessions.get(token);
        if (s == null || s.get("kind").equals("teacher")) return "<html><body><h3>This payment link has expired.</h3></body></html>";
        Map<String, Object> student = find("students", "id", s.get("id"));
        return "<html><body><h3>" + s(data.get("school"), "school_name") + ": fees</h3><p>" + s(student, "name") + ", "
                + s(find("classes", "id", s(student, "class_id")), "class_name") + "</p><p>Yearly fees: " + s(student, "fee_total")
                + "</p><p>Amount due: " + fmt(balance(student)) + "</p></body></html>";
    }

    /** A bus's place on its route, moving stop to stop over half an hour, round and round. */
    private static Map<String, Object> vehicle(Map<String, Object> bus) {
        List<Object> stops = list(find("routes", "id", s(bus, "route_id")), "stops");
        double along = (System.currentTimeMillis() / 1000.0 % 1800) / 1800 * (stops.size() - 1);
        int at = (int) along;
        List<?> a = (List<?>) stops.get(at);
        List<?> b = (List<?>) stops.get(Math.min(at + 1, stops.size() - 1));
        double f = along - at;
        double lat = Double.parseDouble(a.get(0).toString()) * (1 - f) + Double.parseDouble(b.get(0).toString()) * f;
        double lng = Double.parseDouble(a.get(1).toString()) * (1 - f) + Double.parseDouble(b.get(1).toString()) * f;
        Map<String, Object> out = pick(bus, "IMEINO", "Speed", "label", "bus_index");
        out.put("Position", String.format(Locale.ROOT, "%.5f--%.5f", lat, lng));
        out.put("CurrentLocation", "Near " + (f < 0.5 ? a : b).get(2));
        out.put("LastUpdatedTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        return out;
    }

    // ---------------------------------------------------------------- files

    private static String upload(Req r, String field) {
        if (!r.files.containsKey(field)) return "";
        String name = "upload-" + (uploads.size() + 1) + "-" + r.fileNames.get(field).replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, r.files.get(field));
        return name;
    }

    private static byte[] file(String name) throws IOException {
        if (uploads.containsKey(name)) return uploads.get(name);
        Matcher m = Pattern.compile("(photo|profile|route)-(\\w+)\\.png").matcher(name);
        if (m.matches()) {
            if (m.group(1).equals("photo")) {
                Map<String, Object> photo = find("photos", "id", m.group(2));
                return photo == null ? null : png(s(find("albums", "id", s(photo, "album_id")), "name"), s(photo, "name"), null);
            }
            if (m.group(1).equals("profile")) {
                Map<String, Object> st = find("students", "id", m.group(2));
                return st == null ? null : png(s(st, "name"), s(find("classes", "id", s(st, "class_id")), "class_name"), null);
            }
            Map<String, Object> route = find("routes", "id", m.group(2));
            return route == null ? null : png(s(route, "name"), "", list(route, "stops"));
        }
        Map<String, Object> f = find("files", "name", name);
        return f == null ? null : png(name, s(f, "text"), null);
    }

    /** A small picture: a title and text on a colour of its own, or a route's stops joined up. */
    private static byte[] png(String title, String text, List<Object> stops) throws IOException {
        BufferedImage img = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((title + text).hashCode() % 360 / 360f, 0.3f, 0.95f));
        g.fillRect(0, 0, 480, 320);
        g.setColor(new Color(40, 40, 60));
        if (stops != null) {
            g.setStroke(new BasicStroke(4));
            double[][] p = stops.stream().map(o -> new double[] {Double.parseDouble(((List<?>) o).get(0).toString()),
                    Double.parseDouble(((List<?>) o).get(1).toString())}).toArray(double[][]::new);
            double minLat = Arrays.stream(p).mapToDouble(x -> x[0]).min().orElse(0), maxLat = Arrays.stream(p).mapToDouble(x -> x[0]).max().orElse(1);
            double minLng = Arrays.stream(p).mapToDouble(x -> x[1]).min().orElse(0), maxLng = Arrays.stream(p).mapToDouble(x -> x[1]).max().orElse(1);
            int[] xs = new int[p.length], ys = new int[p.length];
            for (int i = 0; i < p.length; i++) {
                xs[i] = 40 + (int) (400 * (p[i][1] - minLng) / Math.max(maxLng - minLng, 1e-9));
                ys[i] = 290 - (int) (200 * (p[i][0] - minLat) / Math.max(maxLat - minLat, 1e-9));
                g.fillOval(xs[i] - 7, ys[i] - 7, 14, 14);
            }
            g.drawPolyline(xs, ys, p.length);
            text = stops.stream().map(o -> ((List<?>) o).get(2).toString()).collect(Collectors.joining(" - "));
        }
        try {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
            g.drawString(title, 20, 40);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
            int y = 70;
            StringBuilder line = new StringBuilder();
            for (String word : (text + " ").split(" ")) {
                if (line.length() + word.length() > 48) {
                    g.drawString(line.toString(), 20, y);
                    y += 22;
                    line.setLength(0);
                }
                line.append(word).append(' ');
            }
            g.drawString(line.toString(), 20, y);
        } catch (Error noFonts) {
            // a machine without fonts still gets the picture, without its words
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- data helpers

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Map<String, Object> record, String key) {
        return (List<Map<String, Object>>) (List<?>) list(record, key);
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> record, String key) {
        Object v = record == null ? null : record.get(key);
        return v instanceof List ? (List<Object>) v : Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    static List<Object> listOf(Map<String, Object> record, String key) {
        return (List<Object>) record.computeIfAbsent(key, k -> new ArrayList<>());
    }

    static Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> r : table(table)) if (s(r, key).equals(value)) return r;
        return null;
    }

    static List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String key, boolean newestFirst) {
        Comparator<Map<String, Object>> order = key.equals("id") || key.equals("order_id")
                ? Comparator.comparingDouble(r -> num(r, key)) : Comparator.comparing(r -> s(r, key));
        List<Map<String, Object>> copy = new ArrayList<>(rows);
        copy.sort(newestFirst ? order.reversed() : order);
        return copy;
    }

    static Map<String, Object> pick(Map<String, Object> record, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, s(record, k));
        return out;
    }

    static String s(Object record, String key) {
        Object v = record instanceof Map ? ((Map<?, ?>) record).get(key) : null;
        return v == null ? "" : v.toString();
    }

    static double num(Map<String, Object> record, String key) {
        String v = s(record, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.1f", v);
    }

    static String nextId(String table) {
        return fmt(table(table).stream().mapToDouble(r -> num(r, "id")).max().orElse(0) + 1);
    }

    static Map<String, Object> page(Req r, String key, List<Map<String, Object>> rows) {
        int page = r.p("p").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("p"))) : 1;
        int size = r.p("recs").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("recs"))) : 10;
        int from = Math.min(rows.size(), (page - 1) * size);
        int to = Math.min(rows.size(), from + size);
        return obj(key, rows.subList(from, to), "nextpage", to < rows.size());
    }

    static String joined(List<Object> values) {
        return values.stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    static Map<String, Object> withUrl(Map<String, Object> record) {
        record.put("attachment", url(s(record, "attachment")));
        return record;
    }

    static String url(String file) {
        return file.isEmpty() || file.startsWith("http") ? file : BASE + "files/" + file;
    }

    static Set<String> taught(String staffId) {
        Set<String> ids = new LinkedHashSet<>();
        where("classes", c -> s(c, "teacher_id").equals(staffId)).forEach(c -> ids.add(s(c, "id")));
        where("teaching", t -> s(t, "teacher_id").equals(staffId)).forEach(t -> ids.add(s(t, "class_id")));
        return ids;
    }

    static void mustTeach(boolean teacher) {
        if (!teacher) throw fail("Only teachers can add this.");
    }

    static void required(Req r, String... names) {
        for (String n : names) if (r.p(n).isEmpty()) throw fail("The " + n.replace('_', ' ') + " field is required.");
    }

    static String minutes(String time) {
        String[] hm = time.split(":");
        return String.valueOf(Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]));
    }

    static String mask(String email) {
        int at = email.indexOf('@');
        return at < 1 ? "" : email.charAt(0) + "*****" + email.substring(at);
    }

    static String today() {
        return LocalDate.now().toString();
    }
}
