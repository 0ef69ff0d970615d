package backend;

import static java.nio.charset.StandardCharsets.*;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

/**
 * Stand-in for the app's backend, which can't be had here: only the calls the app makes (see
 * ApiService), for one user, from memory seeded by backend-seed.json.
 */
public class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    // All state: the seed's maps by id (chats by course), then what calls add.
    static class Data {
        Map<Long, JsonObject> authors;
        Map<Long, Pkg> packages;
        Map<Long, Test> tests;
        Map<Long, Attempt> attempts;
        Map<Long, String> teachers;
        Map<Long, List<Msg>> chats;
        Map<Long, File> files = new HashMap<>(); // by message id
        Map<Long, Long> txns = new HashMap<>(); // id -> package id
        Set<Long> confirmed = new HashSet<>();
        long nextAttempt = 1000, nextMessage = 4;
    }

    static class Pkg {
        long author;
        List<Long> free, paid;
        JsonObject info;
        Long checkout;
    }

    static class Test {
        String title;
        int cutoff;
        List<JsonArray> sections;
        Map<Long, Long> key = new HashMap<>(); // question -> right option
    }

    static class Attempt {
        long test, pkg;
        String status = "started";
        Map<Long, Long> answers; // question -> option, once submitted
        List<String> bookmarked;
    }

    record Start(Long mocktest_id, Long package_id) {}
    record Submit(Submission data) {}
    record Submission(Long id, String status, List<Section> mocktest_sections) {}
    record Section(List<Answer> answers) {}
    record Answer(Long question_id, Long answer_id, Boolean bookmarked) {}

    record Msg(long id, String comment, String attachment, String user_name, String user_type, String created_at) {}
    record File(String type, byte[] data) {}

    ExecutorService executor = Executors.newCachedThreadPool();
    HttpServer server;
    Data data;

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port); // its dispatcher thread keeps the JVM up
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    public static synchronized BackendServer start(int port) {
        var b = new BackendServer();
        b.reset();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized void reset() {
        try (var in = new Scanner(getClass().getResourceAsStream("/backend-seed.json"), UTF_8)) {
            data = GSON.fromJson(in.useDelimiter("\\A").next(), Data.class);
        }
        data.tests.forEach((id, t) -> sections(id, t, Map.of()));
    }

    public synchronized void removePackage(long id) {
        data.packages.remove(id);
    }

    public synchronized List<Long> submittedAnswerIds(long attemptId) {
        var a = data.attempts.get(attemptId);
        return new ArrayList<>(a == null || a.answers == null ? List.of() : a.answers.keySet());
    }

    // A NoSuchElementException answers 404, any other 500.
    void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object r;
        try {
            r = route(ex, ex.getRequestBody().readAllBytes());
        } catch (Exception e) {
            code = e instanceof NoSuchElementException ? 404 : 500;
            r = msg(code == 404 ? e.getMessage() : "Server error: " + e);
        }
        var f = r instanceof File x ? x : new File("application/json; charset=utf-8", GSON.toJson(r).getBytes(UTF_8));
        ex.getResponseHeaders().set("Content-Type", f.type);
        ex.sendResponseHeaders(code, f.data.length == 0 ? -1 : f.data.length); // 0: chunked
        ex.getResponseBody().write(f.data);
        ex.close();
    }

    synchronized Object route(HttpExchange ex, byte[] body) {
        String path = ex.getRequestURI().getPath(), text = new String(body, UTF_8);
        String call = ex.getRequestMethod() + " " + path.replaceAll("\\d+", "#");
        long id = Long.parseLong("0" + path.replaceAll("\\D", ""));
        return switch (call) {
            case "GET /mocktest/package/#" -> details(id);
            case "POST /mocktest/package/notify" -> {
                var form = form(text);
                var p = need(data.packages.get(Long.valueOf(form.get("package_id"))), "Package not found");
                yield msg("You will be notified when " + form.getOrDefault("title", p.info.get("title").getAsString())
                        + " goes live");
            }
            case "POST /mocktest/author/#/follow" -> {
                var a = data.authors.get(id);
                int now = 1 - a.get("following_count").getAsInt();
                put(a, "following_count", now, "follower_count", a.get("follower_count").getAsInt() + 2 * now - 1);
                yield msg(now == 1 ? "followed" : "unfollowed");
            }
            case "POST /mocktest/attempt" -> startAttempt(GSON.fromJson(text, Start.class));
            case "POST /mocktest/submit" -> submit(GSON.fromJson(form(text).get("json"), Submit.class).data);
            case "GET /mocktest/attempt/#/solution" -> {
                var a = data.attempts.get(id);
                if (a == null || a.answers == null) yield Map.of("success", false);
                yield obj("success", true, "data", obj("id", id, "package_id", a.pkg,
                        "bookmarkedList", a.bookmarked,
                        "mocktest_sections", sections(a.test, data.tests.get(a.test), a.answers)));
            }
            case "GET /chat" -> {
                var course = Long.valueOf(form(ex.getRequestURI().getRawQuery()).get("type_id"));
                var teacher = data.teachers.get(course);
                yield obj("teacherData", teacher == null ? null : Map.of("author", Map.of("name", teacher)),
                        "chatDataHolder", Map.of("data", data.chats.getOrDefault(course, List.of())));
            }
            case "POST /chat" -> postChat(ex, new String(body, ISO_8859_1));
            case "GET /chat/attachment/#" -> need(data.files.get(id), "Attachment not found");
            case "DELETE /chat/#" -> {
                data.files.remove(id);
                yield data.chats.values().stream().anyMatch(c -> c.removeIf(m -> m.id == id));
            }
            case "POST /payment/transaction" -> {
                Long pkg = Long.valueOf(form(text).get("package_id")), txn = data.txns.size() + 1L;
                var price = data.packages.get(pkg).info.get("price");
                data.txns.put(txn, pkg);
                yield obj("txn_id", txn, "amount", price);
            }
            case "POST /payment/transaction/#/confirm" -> {
                var p = data.packages.get(need(data.txns.get(id), "Transaction not found"));
                if (form(text).getOrDefault("payment_id", "").isBlank())
                    throw new NoSuchElementException("Payment id missing");
                if (data.confirmed.add(id)) p.checkout = (long) data.confirmed.size();
                yield msg("Payment confirmed");
            }
            default -> throw new NoSuchElementException("Not found");
        };
    }

    Object details(long id) {
        var p = data.packages.get(id);
        if (p == null) return Map.of("success", false);
        var attempts = new ArrayList<>();
        data.attempts.forEach((aid, a) -> {
            if (a.pkg != id) return;
            var t = data.tests.get(a.test);
            var right = a.answers == null ? null
                    : t.key.keySet().stream().filter(q -> t.key.get(q).equals(a.answers.get(q))).count();
            var pct = right == null ? null : Math.round(right * 10000.0 / t.key.size()) / 100.0;
            attempts.add(obj("id", aid, "mocktestId", a.test, "pass", pct == null ? null : pct >= t.cutoff ? 1 : 0,
                    "percentage", pct, "score", right == null ? null : 2.0 * right, "status", a.status,
                    "type", p.free.contains(a.test) ? "free" : "paid"));
        });
        return obj("success", true, "data", put(p.info.deepCopy(), "author", data.authors.get(p.author),
                "packageMocks_free", rows(id, p.free), "package_mocks_paid", rows(id, p.paid),
                "mocktestAttempts", attempts.isEmpty() ? null : attempts, // null when there are none
                "studentMocktestPackages", p.checkout == null ? List.of() : List.of(Map.of("checkoutId", p.checkout))));
    }

    Object rows(long pkg, List<Long> tests) {
        return tests.stream().map(id -> {
            var t = data.tests.get(id);
            int n = t.key.size(), minutes = t.sections.stream().mapToInt(s -> s.get(1).getAsInt()).sum();
            return obj("package_id", pkg, "mocktestId", id, "mocktest", obj("title", t.title,
                    "sectionsCount", "" + t.sections.size(), "cutoffPercentage", "" + t.cutoff,
                    "totalQuestion", List.of(Map.of("totalQuestion", "" + n)),
                    "totalDuration", List.of(Map.of("totalDuration", "" + minutes)),
                    "totalMarks", List.of(Map.of("totalMarks", "" + 2 * n)), "mt_attempt_id", -1));
        }).toList();
    }

    Object startAttempt(Start r) {
        for (var e : data.packages.entrySet()) {
            var p = e.getValue();
            // With no package id, the first one with the test
            if ((p.free.contains(r.mocktest_id) || p.paid.contains(r.mocktest_id))
                    && (r.package_id == null || r.package_id.equals(e.getKey()))) {
                var a = new Attempt();
                a.test = r.mocktest_id;
                a.pkg = e.getKey();
                data.attempts.put(data.nextAttempt, a);
                return Map.of("attempt_id", "" + data.nextAttempt++);
            }
        }
        throw new NoSuchElementException("Mock test not found");
    }

    Object submit(Submission d) {
        var a = data.attempts.get(d.id);
        a.answers = new LinkedHashMap<>();
        a.bookmarked = new ArrayList<>();
        for (var s : d.mocktest_sections) {
            for (var an : s.answers) {
                a.answers.put(an.question_id, an.answer_id);
                if (Boolean.TRUE.equals(an.bookmarked)) a.bookmarked.add("" + an.question_id);
            }
        }
        a.status = d.status == null || d.status.isEmpty() ? "submitted" : d.status;
        return Map.of("success", true);
    }

    // A seed section is [title, minutes, question...], a question [text, right option's index,
    // "option|...", regional text, "regional option|..." (else the options)]. Ids go by place.
    JsonArray sections(long id, Test t, Map<Long, Long> answers) {
        var sections = new JsonArray();
        long sid = id * 10;
        for (var s : t.sections) {
            var qs = new JsonArray();
            sections.add(obj("id", ++sid, "section", obj("title", s.get(0)), "questions", qs));
            for (int k = 2; k < s.size(); k++) {
                var q = s.get(k).getAsJsonArray();
                var en = q.get(2).getAsString().split("\\|");
                var hi = q.get(q.size() > 4 ? 4 : 2).getAsString().split("\\|");
                var os = new ArrayList<>();
                long qid = sid * 10 + k - 1, right = q.get(1).getAsInt(), rightId = qid * 10 + right + 1;
                Long c = answers.get(qid);
                t.key.put(qid, rightId);
                for (int i = 0; i < en.length; i++) {
                    os.add(obj("id", qid * 10 + i + 1, "option", en[i], "option_regional", q.size() > 3 ? hi[i] : null,
                            "correct", i == right));
                }
                qs.add(obj("id", qid, "question", q.get(0), "question_regional", q.size() > 3 ? q.get(3) : null,
                        "options", os, "user_answer", c == null ? List.of() : List.of(obj("question_id", qid,
                                "answer_id", c, "answer_status", obj("correct", c == rightId)))));
            }
        }
        return sections;
    }

    // The body comes as ISO-8859-1: a char for each byte.
    Object postChat(HttpExchange ex, String body) {
        var b = Pattern.quote("--" + group(ex.getRequestHeaders().getFirst("Content-Type"), "boundary=\"?([^\";]+)"));
        var m = Pattern.compile("(?s)" + b + "\r\n(.*?)\r\n\r\n(.*?)(?=\r\n" + b + ")").matcher(body);
        var fields = new HashMap<String, String>();
        String head = "", file = "";
        while (m.find()) {
            var name = group(m.group(1), "\\bname=\"([^\"]*)");
            fields.put(name, new String(m.group(2).getBytes(ISO_8859_1), UTF_8));
            if ("attachment".equals(name)) {
                head = m.group(1);
                file = m.group(2);
            }
        }
        long course = Long.valueOf(fields.get("type_id")), id = data.nextMessage++;
        String url = null, type = group(head, "(?i)content-type: *(.*\\S)");
        if (head.contains("filename=")) {
            // The app labels its file part multipart/form-data
            type = type == null || type.startsWith("multipart/") ? "image/jpeg" : type;
            data.files.put(id, new File(type, file.getBytes(ISO_8859_1)));
            url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/chat/attachment/" + id;
        }
        var msg = new Msg(id, fields.get("comment"), url, "Student " + fields.getOrDefault("user_id", ""),
                fields.getOrDefault("user_type", "student"), String.format("%tF %<tT", new Date()));
        data.chats.computeIfAbsent(course, k -> new ArrayList<>()).add(msg);
        return msg;
    }

    <T> T need(T value, String msg) {
        if (value == null) throw new NoSuchElementException(msg);
        return value;
    }

    Map<String, String> form(String s) {
        var m = new HashMap<String, String>();
        for (var pair : s.split("&")) {
            var kv = URLDecoder.decode(pair, UTF_8).split("=", 2);
            m.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return m;
    }

    String group(String s, String regex) {
        var m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    JsonObject obj(Object... pairs) {
        return put(new JsonObject(), pairs);
    }

    JsonObject put(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    Object msg(String msg) {
        return Map.of("response", Map.of("msg", msg));
    }
}
