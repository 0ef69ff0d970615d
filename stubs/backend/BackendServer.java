package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server, which can't be had here. It serves only the calls the
 * app makes (see ApiService), for one user with no login, and keeps its data in memory, seeded
 * from backend-seed.json. Totals, scores and flags are worked out from that data, not stored twice.
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final ExecutorService executor;

    private Seed data;
    private final Map<Long, Attachment> attachments = new HashMap<>();
    private final Map<Long, Transaction> transactions = new HashMap<>();
    private final List<Map<String, String>> notifications = new ArrayList<>();
    private long nextAttemptId;
    private long nextMessageId;
    private long nextTxnId;
    private long nextCheckoutId;

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
        // The server's threads are daemons, so main has to stay alive.
        Thread.currentThread().join();
    }

    public static synchronized BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        reset();
        // Daemon threads so that a test that forgets stop() does not keep its JVM alive.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend-seed.json is not on the class path");
            }
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        attachments.clear();
        transactions.clear();
        notifications.clear();
        nextAttemptId = data.next_attempt_id;
        for (Attempt a : data.attempts) {
            nextAttemptId = Math.max(nextAttemptId, a.id + 1);
        }
        nextMessageId = 1;
        for (Chat c : data.chats) {
            for (Message m : c.messages) {
                nextMessageId = Math.max(nextMessageId, m.id + 1);
            }
        }
        nextTxnId = 1;
        nextCheckoutId = 1;
    }

    public synchronized void removePackage(long id) {
        data.packages.removeIf(p -> p.id == id);
    }

    /** Question ids of the answers last submitted for the attempt, in the order they came. */
    public synchronized List<Long> submittedAnswerIds(long attemptId) {
        Attempt a = attempt(attemptId);
        return a == null || a.answers == null ? new ArrayList<>() : new ArrayList<>(a.answers.keySet());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) {
        try {
            Reply reply;
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                synchronized (this) {
                    reply = route(ex, body);
                }
            } catch (Exception e) {
                // Answer rather than leave the app waiting on a dropped connection.
                reply = msg(500, "Server error: " + e);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            // A length of 0 would mean chunked to HttpServer; -1 means no body.
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (IOException e) {
            // The client went away; nothing left to answer.
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Long id;
        if ("GET".equals(method)) {
            if ((id = idIn(path, "/mocktest/package/(\\d{1,18})")) != null) return packageDetails(id);
            if ((id = idIn(path, "/mocktest/attempt/(\\d{1,18})/solution")) != null) return solution(id);
            if (path.equals("/chat")) return chat(decodeForm(ex.getRequestURI().getRawQuery()));
            if ((id = idIn(path, "/chat/attachment/(\\d{1,18})")) != null) return attachment(id);
        } else if ("POST".equals(method)) {
            if (path.equals("/mocktest/package/notify")) return notifyLive(form(body));
            if ((id = idIn(path, "/mocktest/author/(\\d{1,18})/follow")) != null) return follow(id);
            if (path.equals("/mocktest/attempt")) return startAttempt(new String(body, StandardCharsets.UTF_8));
            if (path.equals("/mocktest/submit")) return submit(form(body));
            if (path.equals("/chat")) return postChat(ex, body);
            if (path.equals("/payment/transaction")) return openTransaction(form(body));
            if ((id = idIn(path, "/payment/transaction/(\\d{1,18})/confirm")) != null) return confirm(id, form(body));
        } else if ("DELETE".equals(method)) {
            if ((id = idIn(path, "/chat/(\\d{1,18})")) != null) return deleteChat(id);
        }
        return msg(404, "Not found");
    }

    // ---- Mock packages and tests ----

    private Reply packageDetails(long id) {
        Pkg p = pkg(id);
        if (p == null) {
            return json(200, Map.of("success", false));
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", p.title);
        o.addProperty("type", p.type);
        o.addProperty("live", p.live);
        o.addProperty("start", p.start);
        o.addProperty("end", p.end);
        o.addProperty("validity", p.validity);
        o.addProperty("price", p.price);
        o.addProperty("is_enrolled_count", p.is_enrolled_count);
        o.addProperty("headerUrl", p.headerUrl);
        JsonObject instruction = new JsonObject();
        instruction.addProperty("instruction", p.instruction);
        o.add("instruction", instruction);
        JsonObject medium = new JsonObject();
        medium.addProperty("value", p.medium);
        o.add("instructionMediums", medium);
        o.add("author", authorJson(author(p.author_id)));
        o.add("packageMocks_free", rows(p, p.free_tests));
        o.add("package_mocks_paid", rows(p, p.paid_tests));
        JsonArray attempts = new JsonArray();
        for (Attempt a : data.attempts) {
            if (a.package_id == p.id) {
                attempts.add(attemptJson(a, p));
            }
        }
        o.add("mocktestAttempts", attempts);
        JsonArray bought = new JsonArray();
        if (p.checkout_id != null) {
            JsonObject checkout = new JsonObject();
            checkout.addProperty("checkoutId", p.checkout_id);
            bought.add(checkout);
        }
        o.add("studentMocktestPackages", bought);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", o);
        return json(200, reply);
    }

    private JsonElement authorJson(Author a) {
        if (a == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        // The app reads the author id as a string.
        o.addProperty("id", String.valueOf(a.id));
        o.addProperty("name", a.name);
        o.addProperty("following_count", a.followed ? 1 : 0);
        o.addProperty("follower_count", a.follower_count);
        JsonObject info = new JsonObject();
        info.addProperty("profile_pic", a.profile_pic);
        o.add("packageAuthorInfo", info);
        return o;
    }

    private JsonArray rows(Pkg p, List<Long> testIds) {
        JsonArray rows = new JsonArray();
        for (long testId : testIds) {
            Test t = test(testId);
            if (t == null) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("title", t.title);
            m.addProperty("sectionsCount", String.valueOf(t.sections.size()));
            m.addProperty("cutoffPercentage", String.valueOf(t.cutoff));
            m.add("totalQuestion", total("totalQuestion", t.questionCount()));
            m.add("totalDuration", total("totalDuration", t.duration()));
            m.add("totalMarks", total("totalMarks", t.questionCount() * t.marks_each));
            m.addProperty("mt_attempt_id", -1);
            JsonObject row = new JsonObject();
            row.addProperty("package_id", p.id);
            row.addProperty("mocktestId", t.id);
            row.add("mocktest", m);
            rows.add(row);
        }
        return rows;
    }

    private static JsonArray total(String name, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, String.valueOf(value));
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private JsonObject attemptJson(Attempt a, Pkg p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("mocktestId", a.mocktest_id);
        Test t = test(a.mocktest_id);
        if (a.answers != null && t != null) {
            int marks = t.questionCount() * t.marks_each;
            double score = correctCount(t, a) * t.marks_each;
            double percentage = marks == 0 ? 0 : Math.round(score * 10000.0 / marks) / 100.0;
            o.addProperty("pass", percentage >= t.cutoff ? 1 : 0);
            o.addProperty("percentage", percentage);
            o.addProperty("score", score);
        } else {
            o.add("pass", null);
            o.add("percentage", null);
            o.add("score", null);
        }
        o.addProperty("status", a.status);
        o.addProperty("type", p.free_tests.contains(a.mocktest_id) ? "free"
                : p.paid_tests.contains(a.mocktest_id) ? "paid" : null);
        return o;
    }

    private static int correctCount(Test t, Attempt a) {
        int correct = 0;
        for (Section s : t.sections) {
            for (Question q : s.questions) {
                if (q.isCorrect(a.answers.get(q.id))) {
                    correct++;
                }
            }
        }
        return correct;
    }

    private Reply notifyLive(Map<String, String> form) {
        Pkg p = pkg(parseLong(form.get("package_id")));
        if (p == null) {
            return msg(404, "Package not found");
        }
        notifications.add(form);
        String title = form.getOrDefault("title", p.title);
        return msg(200, "You will be notified when " + title + " goes live");
    }

    private Reply follow(long authorId) {
        Author a = author(authorId);
        if (a == null) {
            return msg(404, "Author not found");
        }
        a.followed = !a.followed;
        a.follower_count = Math.max(0, a.follower_count + (a.followed ? 1 : -1));
        return msg(200, a.followed ? "followed" : "unfollowed");
    }

    private Reply startAttempt(String body) {
        JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        Test t = test(parseLong(string(request.get("mocktest_id"))));
        Long packageId = parseLong(string(request.get("package_id")));
        Pkg p = null;
        if (t != null) {
            for (Pkg candidate : data.packages) {
                boolean hasTest = candidate.free_tests.contains(t.id) || candidate.paid_tests.contains(t.id);
                // Without a package id, the first package holding the test is meant.
                if (hasTest && (packageId == null || packageId == candidate.id)) {
                    p = candidate;
                    break;
                }
            }
        }
        if (p == null) {
            return msg(404, "Mock test not found");
        }
        Attempt a = new Attempt();
        a.id = nextAttemptId++;
        a.mocktest_id = t.id;
        a.package_id = p.id;
        a.status = "started";
        data.attempts.add(a);
        return json(200, Map.of("attempt_id", String.valueOf(a.id)));
    }

    private Reply submit(Map<String, String> form) {
        String json = form.get("json");
        JsonObject request = json == null ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        JsonObject d = request.has("data") ? request.getAsJsonObject("data") : new JsonObject();
        Attempt a = attempt(parseLong(string(d.get("id"))));
        if (a == null) {
            return msg(404, "Attempt not found");
        }
        // Each submission carries the whole state of the attempt, so it replaces the last one.
        Map<Long, Long> answers = new LinkedHashMap<>();
        List<Long> bookmarked = new ArrayList<>();
        if (d.has("mocktest_sections") && d.get("mocktest_sections").isJsonArray()) {
            for (JsonElement section : d.getAsJsonArray("mocktest_sections")) {
                JsonElement list = section.getAsJsonObject().get("answers");
                if (list == null || !list.isJsonArray()) {
                    continue;
                }
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject answer = e.getAsJsonObject();
                    Long questionId = parseLong(string(answer.get("question_id")));
                    if (questionId == null) {
                        continue;
                    }
                    // A bookmarked but unanswered question comes with no answer_id.
                    answers.put(questionId, parseLong(string(answer.get("answer_id"))));
                    JsonElement mark = answer.get("bookmarked");
                    if (mark != null && !mark.isJsonNull() && mark.getAsBoolean()) {
                        bookmarked.add(questionId);
                    }
                }
            }
        }
        a.answers = answers;
        a.bookmarked = bookmarked;
        String status = string(d.get("status"));
        a.status = status == null || status.isEmpty() ? "submitted" : status;
        return json(200, Map.of("success", true));
    }

    private Reply solution(long attemptId) {
        Attempt a = attempt(attemptId);
        Test t = a == null ? null : test(a.mocktest_id);
        if (a == null || a.answers == null || t == null) {
            return json(200, Map.of("success", false));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("package_id", a.package_id);
        JsonArray bookmarks = new JsonArray();
        for (long q : a.bookmarked) {
            bookmarks.add(String.valueOf(q));
        }
        o.add("bookmarkedList", bookmarks);
        JsonArray sections = new JsonArray();
        for (Section s : t.sections) {
            JsonArray questions = new JsonArray();
            for (Question q : s.questions) {
                JsonObject qo = new JsonObject();
                qo.addProperty("id", q.id);
                qo.addProperty("question", q.question);
                qo.addProperty("question_regional", q.question_regional);
                qo.add("options", GSON.toJsonTree(q.options));
                JsonArray userAnswer = new JsonArray();
                Long chosen = a.answers.get(q.id);
                if (chosen != null) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("question_id", q.id);
                    answer.addProperty("answer_id", chosen);
                    JsonObject status = new JsonObject();
                    status.addProperty("correct", q.isCorrect(chosen));
                    answer.add("answer_status", status);
                    userAnswer.add(answer);
                }
                qo.add("user_answer", userAnswer);
                questions.add(qo);
            }
            JsonObject so = new JsonObject();
            so.addProperty("id", s.id);
            JsonObject title = new JsonObject();
            title.addProperty("title", s.title);
            so.add("section", title);
            so.add("questions", questions);
            sections.add(so);
        }
        o.add("mocktest_sections", sections);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", o);
        return json(200, reply);
    }

    // ---- Course chat ----

    private Reply chat(Map<String, String> query) {
        Long courseId = parseLong(query.get("type_id"));
        if (courseId == null) {
            return msg(400, "type_id is required");
        }
        Chat c = chatOf(courseId);
        JsonObject o = new JsonObject();
        if (c != null && c.teacher != null) {
            JsonObject name = new JsonObject();
            name.addProperty("name", c.teacher);
            JsonObject teacher = new JsonObject();
            teacher.add("author", name);
            o.add("teacherData", teacher);
        } else {
            o.add("teacherData", null);
        }
        JsonObject holder = new JsonObject();
        holder.add("data", GSON.toJsonTree(c == null ? new ArrayList<>() : c.messages));
        o.add("chatDataHolder", holder);
        return json(200, o);
    }

    private Reply postChat(HttpExchange ex, byte[] body) {
        String boundary = boundary(ex.getRequestHeaders().getFirst("Content-Type"));
        if (boundary == null) {
            return msg(400, "multipart/form-data expected");
        }
        Map<String, Part> parts = multipart(body, boundary);
        Long courseId = parseLong(parts.containsKey("type_id") ? parts.get("type_id").text() : null);
        if (courseId == null) {
            return msg(400, "type_id is required");
        }
        Chat c = chatOf(courseId);
        if (c == null) {
            c = new Chat();
            c.course_id = courseId;
            data.chats.add(c);
        }
        Message m = new Message();
        m.id = nextMessageId++;
        m.comment = parts.containsKey("comment") ? parts.get("comment").text() : null;
        m.user_name = "Student " + (parts.containsKey("user_id") ? parts.get("user_id").text() : "");
        m.user_type = parts.containsKey("user_type") ? parts.get("user_type").text() : "student";
        m.created_at = LocalDateTime.now().format(TIME);
        Part file = parts.get("attachment");
        if (file != null && file.filename != null) {
            // OkHttp labels the app's file part multipart/form-data, which is no use to a viewer.
            String type = file.contentType == null || file.contentType.startsWith("multipart/")
                    ? "image/jpeg" : file.contentType;
            attachments.put(m.id, new Attachment(file.data, type));
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + server.getAddress().getPort();
            }
            m.attachment = "http://" + host + "/chat/attachment/" + m.id;
        }
        c.messages.add(m);
        return json(200, m);
    }

    private Reply attachment(long messageId) {
        Attachment a = attachments.get(messageId);
        if (a == null) {
            return msg(404, "Attachment not found");
        }
        return new Reply(200, a.contentType, a.data);
    }

    private Reply deleteChat(long messageId) {
        for (Chat c : data.chats) {
            if (c.messages.removeIf(m -> m.id == messageId)) {
                attachments.remove(messageId);
                return json(200, true);
            }
        }
        return json(200, false);
    }

    private Chat chatOf(long courseId) {
        for (Chat c : data.chats) {
            if (c.course_id == courseId) {
                return c;
            }
        }
        return null;
    }

    // ---- Payment ----

    private Reply openTransaction(Map<String, String> form) {
        Pkg p = pkg(parseLong(form.get("package_id")));
        if (p == null) {
            return msg(404, "Package not found");
        }
        Transaction t = new Transaction();
        t.id = nextTxnId++;
        t.packageId = p.id;
        t.type = form.get("type");
        transactions.put(t.id, t);
        JsonObject o = new JsonObject();
        o.addProperty("txn_id", t.id);
        o.addProperty("amount", p.price);
        return json(200, o);
    }

    private Reply confirm(long txnId, Map<String, String> form) {
        Transaction t = transactions.get(txnId);
        if (t == null) {
            return msg(404, "Transaction not found");
        }
        String paymentId = form.get("payment_id");
        if (paymentId == null || paymentId.isBlank()) {
            return msg(404, "Payment id missing");
        }
        Pkg p = pkg(t.packageId);
        if (p == null) {
            return msg(404, "Package not found");
        }
        // Confirming the same transaction twice does not buy the package again.
        if (t.paymentId == null) {
            t.paymentId = paymentId;
            p.checkout_id = nextCheckoutId++;
        }
        return msg(200, "Payment confirmed");
    }

    // ---- Store look-ups ----

    private Pkg pkg(Long id) {
        if (id != null) {
            for (Pkg p : data.packages) {
                if (p.id == id) {
                    return p;
                }
            }
        }
        return null;
    }

    private Test test(Long id) {
        if (id != null) {
            for (Test t : data.mocktests) {
                if (t.id == id) {
                    return t;
                }
            }
        }
        return null;
    }

    private Author author(Long id) {
        if (id != null) {
            for (Author a : data.authors) {
                if (a.id == id) {
                    return a;
                }
            }
        }
        return null;
    }

    private Attempt attempt(Long id) {
        if (id != null) {
            for (Attempt a : data.attempts) {
                if (a.id == id) {
                    return a;
                }
            }
        }
        return null;
    }

    // ---- Request decoding ----

    private static Long idIn(String path, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(path);
        return m.matches() ? Long.parseLong(m.group(1)) : null;
    }

    private static Long parseLong(String s) {
        try {
            return s == null ? null : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A JSON value as a string; the app sends ids both as numbers and as strings. */
    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Map<String, String> form(byte[] body) {
        return decodeForm(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> decodeForm(String s) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return fields;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase().startsWith("boundary=")) {
                String b = param.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /** Splits a multipart/form-data body into its named parts, by the byte, so files stay intact. */
    private static Map<String, Part> multipart(byte[] body, String boundary) {
        Map<String, Part> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blankLine, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim().toLowerCase();
                String value = line.substring(colon + 1).trim();
                if (name.equals("content-disposition")) {
                    part.name = param(value, "name");
                    part.filename = param(value, "filename");
                } else if (name.equals("content-type")) {
                    part.contentType = value;
                }
            }
            // The part's content ends with the CRLF that precedes the next delimiter.
            part.data = Arrays.copyOfRange(body, headersEnd + blankLine.length, Math.max(headersEnd + blankLine.length, next - 2));
            if (part.name != null) {
                parts.put(part.name, part);
            }
            at = next;
        }
        return parts;
    }

    private static String param(String header, String name) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(header);
        if (m.find()) {
            return m.group(1);
        }
        m = Pattern.compile("(?:^|;)\\s*" + name + "=([^;\\s]*)").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- Replies ----

    private static Reply json(int code, Object body) {
        return new Reply(code, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The server's plain reply shape, {"response":{"msg":...}}, for errors too. */
    private static Reply msg(int code, String msg) {
        return json(code, Map.of("response", Map.of("msg", msg)));
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    // ---- The store, as backend-seed.json lays it out ----

    private static final class Seed {
        List<Author> authors = new ArrayList<>();
        List<Pkg> packages = new ArrayList<>();
        List<Test> mocktests = new ArrayList<>();
        List<Attempt> attempts = new ArrayList<>();
        List<Chat> chats = new ArrayList<>();
        long next_attempt_id = 1;
    }

    private static final class Author {
        long id;
        String name;
        int follower_count;
        boolean followed;
        String profile_pic;
    }

    private static final class Pkg {
        long id;
        String title;
        String type;
        boolean live;
        String start;
        String end;
        int validity;
        Integer price;
        int is_enrolled_count;
        String headerUrl;
        String instruction;
        String medium;
        long author_id;
        List<Long> free_tests = new ArrayList<>();
        List<Long> paid_tests = new ArrayList<>();
        // Set once this student has paid for the package.
        Long checkout_id;
    }

    private static final class Test {
        long id;
        String title;
        int cutoff;
        int marks_each;
        List<Section> sections = new ArrayList<>();

        int questionCount() {
            int n = 0;
            for (Section s : sections) {
                n += s.questions.size();
            }
            return n;
        }

        int duration() {
            int minutes = 0;
            for (Section s : sections) {
                minutes += s.duration;
            }
            return minutes;
        }
    }

    private static final class Section {
        long id;
        String title;
        int duration;
        List<Question> questions = new ArrayList<>();
    }

    private static final class Question {
        long id;
        String question;
        String question_regional;
        List<Option> options = new ArrayList<>();

        boolean isCorrect(Long optionId) {
            for (Option o : options) {
                if (optionId != null && o.id == optionId) {
                    return o.correct;
                }
            }
            return false;
        }
    }

    private static final class Option {
        long id;
        String option;
        String option_regional;
        boolean correct;
    }

    private static final class Attempt {
        long id;
        long mocktest_id;
        long package_id;
        String status;
        // Question id to chosen option id, or null until the attempt is submitted.
        Map<Long, Long> answers;
        List<Long> bookmarked = new ArrayList<>();
    }

    private static final class Chat {
        long course_id;
        String teacher;
        List<Message> messages = new ArrayList<>();
    }

    /** A chat message, serialised as the app's ChatData. */
    private static final class Message {
        long id;
        String comment;
        String attachment;
        String user_name;
        String user_type;
        String created_at;
    }

    private static final class Attachment {
        final byte[] data;
        final String contentType;

        Attachment(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private static final class Transaction {
        long id;
        long packageId;
        String type;
        String paymentId;
    }
}
