// Stand-in for the app's sign-in and sync service (its host and paths are hidden): an HTTP server on 127.0.0.1 answering HttpService's placeholder paths from what it was sent, kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every answer is the app's CommonBaseJson envelope: code 0 and msg "success" when the job is
 * done, code 1 and a msg the callers test ("no data", "exist", "failed", "token_error") when not.
 * Jobs are keyed by the placeholder that stands in HttpService (the path arguments follow it).
 * Nobody is ever paid: users have vipType 0, payment and order checks answer unpaid. No mail
 * leaves the machine: a mail the app sends is printed and kept in {@link #mails()}. Services the
 * stand-in has no data for (notices, recognition) answer "no data" or "failed";
 * paths it does not answer (OCR host) get 404. Quotes, fund histories and gold prices come from
 * what a market feed set through {@link #quote}; quotes and fund histories go out as the quote
 * and fund services send them, not in the envelope.
 */
public class BackendStandIn {

    private interface Job {
        JsonObject answer(Req r);
    }

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern PLACEHOLDER = Pattern.compile("(__g\\d+__)(.*)");
    private static final long THREE_DAYS = 3L * 24 * 60 * 60 * 1000;
    /** User fields that updateUserInfo replaces; id, login token, password and VIP stay the server's. */
    private static final String[] USER_FIELDS = {"name", "headImg", "email", "phone", "wechatToken", "weiboToken",
            "qqToken", "wechatName", "weiboName", "qqName", "signInfo", "lastLoginTime"};
    /**
     * Synced tables: add placeholder, delete placeholder, table (the key getUpdateData answers
     * under, the entity's simple name), id field, table type of the delete history.
     */
    private static final Object[][] TABLES = {
            {"__g152__", "__g153__", "Bill", "billId", 1}, {"__g144__", "__g145__", "Tag", "tagId", 2},
            {"__g159__", "__g160__", "AiType", "aiTypeId", 5}, {"__g162__", "__g163__", "Asset", "assetId", 6},
            {"__g164__", "__g165__", "ImportManager", "importManagerId", 7},
            {"__g166__", "__g167__", "AccountBook", "accountBookId", 8},
            {"__g168__", "__g169__", "Reimbursement", "reimbursementId", 9},
            {"__g170__", "__g171__", "BillFile", "fileId", 10},
            {"__g172__", "__g173__", "CategoryBudget", "categoryBudgetId", 11},
            {"__g174__", "__g175__", "Transfer", "transferId", 12},
            {"__g176__", "__g177__", "AutoParameter", "autoParameterId", 13},
            {"__g178__", "__g179__", "Cycle", "cycleId", 14},
            {"__g180__", "__g181__", "AssetHistory", "assetHistoryId", 15},
            {"__g184__", "__g185__", "Lend", "lendId", 16}, {"__g186__", "__g187__", "BudgetHide", "budgetHideId", 17},
            {"__g188__", "__g189__", "Instalment", "instalmentId", 18}, {"__g146__", "__g147__", "Budget", "budgetId", 19},
            {"__g190__", "__g191__", "ModuleBill", "moduleBillId", 20},
            {"__g148__", "__g149__", "ParentCategory", "categoryId", 21},
            {"__g150__", "__g151__", "ChildCategory", "categoryId", 22}, {"__g192__", "__g193__", "Refund", "refundId", 23},
            {"__g195__", "__g196__", "ImportParameter", "importParameterId", 25},
            {"__g197__", "__g198__", "StockAsset", "stockAssetId", 27},
            {"__g199__", "__g200__", "StockInfo", "stockInfoId", 28},
            {"__g201__", "__g202__", "ThemeCustom", "themeId", 29}, {"__g203__", "__g204__", "CommonIcon", "type", 30},
            {"__g205__", "__g206__", "Loan", "loanId", 31}, {"__g207__", "__g208__", "Dream", "dreamId", 32},
            {"__g209__", "__g210__", "AssetIncome", "assetIncomeId", 33},
            {"__g219__", "__g220__", "AutoTag", "autoTagId", 34},
            {"__g211__", "__g212__", "AssetFixedDeposit", "fixedDepositId", 35},
            {"__g213__", "__g214__", "BillRelated", "relatedId", 36},
            {"__g215__", "__g216__", "LoanCustomize", "loanCustomizeId", 37},
            {"__g217__", "__g218__", "StatisticsContent", "statisticsContentId", 38},
            {"__g221__", "__g222__", "BillGroup", "billGroupId", 39},
            {"__g223__", "__g224__", "AssetInterest", "assetInterestId", 40},
            {"__g225__", "__g226__", "CustomModule", "customModuleId", 41},
            {"__g194__", null, "HomeBanner", "bookId", 0},
    };

    private static final Map<String, Job> JOBS = new HashMap<>();
    /** Jobs the app sends its verify token with; an unknown token answers "token_error". */
    private static final Set<String> SIGNED = new HashSet<>();

    private static HttpServer server;
    private static ExecutorService executor;

    private static final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private static final Map<String, Integer> sessions = new HashMap<>();
    private static final Map<String, Integer> codes = new HashMap<>();
    private static final List<JsonObject> outbox = new ArrayList<>();
    private static final Map<String, Map<String, Rec>> tables = new LinkedHashMap<>();
    private static final List<JsonObject> deleted = new ArrayList<>();
    private static final Map<String, Set<Integer>> members = new HashMap<>();
    private static final List<JsonObject> invitations = new ArrayList<>();
    private static final List<JsonObject> yearInfos = new ArrayList<>();
    private static final Shares categoryShares = new Shares("categoryShare", false);
    private static final Shares themeShares = new Shares("themeShare", true);
    private static int lastUserId;
    private static long clock;

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0]));
        System.out.println("backend stand-in at http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/");
    }

    /** Starts with nothing kept; port 0 takes a free port. Returns the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        stop();
        users.clear();
        sessions.clear();
        codes.clear();
        outbox.clear();
        tables.clear();
        deleted.clear();
        members.clear();
        invitations.clear();
        yearInfos.clear();
        categoryShares.clear();
        quotes.clear();
        themeShares.clear();
        lastUserId = 0;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendStandIn::handle);
        storage(server);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The mails the app asked to send (email, title, content), oldest first. */
    public static synchronized List<JsonObject> mails() {
        return new ArrayList<>(outbox);
    }

    // ----- transport -----

    private static final class Req {
        String[] args;
        String token;
        final Map<String, String> form = new HashMap<>();
        JsonElement body;
        Integer user;

        String arg(int i) {
            return i < args.length ? args[i] : "";
        }

        long longArg(int i) {
            try {
                return Long.parseLong(arg(i));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int intArg(int i) {
            return (int) longArg(i);
        }

        JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void handle(HttpExchange ex) throws IOException {
        if ("PUT".equals(ex.getRequestMethod()) || "DELETE".equals(ex.getRequestMethod())) {
            keep(ex);
            return;
        }
        JsonObject answer = null;
        try {
            Matcher m = PLACEHOLDER.matcher(ex.getRequestURI().getRawPath().substring(1));
            if (m.matches() && JOBS.containsKey(m.group(1))) {
                Req r = new Req();
                String[] raw = m.group(2).split("/", -1);
                r.args = new String[raw.length];
                for (int i = 0; i < raw.length; i++) {
                    r.args[i] = decode(raw[i]);
                }
                r.token = ex.getRequestHeaders().getFirst("token");
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String query = ex.getRequestURI().getRawQuery();
                for (String pair : (query == null ? "" : query).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        r.form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    for (String pair : text.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            r.form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                        }
                    }
                } else if (!text.isEmpty()) {
                    r.body = JsonParser.parseString(text);
                }
                synchronized (BackendStandIn.class) {
                    r.user = r.token == null ? null : sessions.get(r.token);
                    answer = SIGNED.contains(m.group(1)) && r.user == null
                            ? fail("token_error") : JOBS.get(m.group(1)).answer(r);
                }
            }
        } catch (RuntimeException e) {
            answer = fail("failed");
        }
        boolean plain = answer != null && PLAIN.contains(PLACEHOLDER.matcher(ex.getRequestURI().getRawPath().substring(1)).replaceAll("$1"));
        byte[] out = answer == null ? new byte[0] : (plain ? answer.get("result").getAsString() : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject answer(int code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (result != null) {
            o.add("result", GSON.toJsonTree(result));
        }
        return o;
    }

    private static JsonObject ok(Object result) {
        return answer(0, "success", result);
    }

    private static JsonObject fail(String msg) {
        return answer(1, msg, null);
    }

    private static void open(String placeholder, Job job) {
        JOBS.put(placeholder, job);
    }

    private static void signed(String placeholder, Job job) {
        JOBS.put(placeholder, job);
        SIGNED.add(placeholder);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** Strictly rising server time, so "newer than" never misses a record stored in the same ms. */
    private static long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    // ----- users -----

    private static JsonObject userWith(String field, String value) {
        for (JsonObject u : users.values()) {
            if (value != null && !value.isEmpty() && value.equalsIgnoreCase(str(u, field))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject newUser(String token, String name, String headImg, String signInfo) {
        JsonObject u = new JsonObject();
        u.addProperty("id", ++lastUserId);
        u.addProperty("token", token);
        u.addProperty("name", name);
        u.addProperty("headImg", headImg);
        u.addProperty("registerTime", System.currentTimeMillis());
        u.addProperty("vipType", 0);
        u.addProperty("vipTime", 0);
        u.addProperty("signInfo", signInfo);
        users.put(lastUserId, u);
        return u;
    }

    /** The user with a verify token in the envelope, as every sign-in answers. */
    private static JsonObject signedIn(JsonObject u) {
        int id = (int) num(u, "id");
        String token = null;
        for (Map.Entry<String, Integer> e : sessions.entrySet()) {
            if (e.getValue() == id) {
                token = e.getKey();
            }
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
            sessions.put(token, id);
        }
        u.addProperty("lastLoginTime", System.currentTimeMillis());
        JsonObject o = ok(u);
        o.addProperty("token", token);
        return o;
    }

    private static boolean codeMatches(String email, String code) {
        Integer issued = email == null ? null : codes.get(email.toLowerCase());
        return issued != null && String.valueOf(issued).equals(code);
    }

    private static String invitationCode(int userId) {
        return Integer.toString(userId + 46655, 36).toUpperCase();
    }

    /** Removes everything a user has stored, keeping the account. */
    private static void clearData(int userId) {
        for (Map<String, Rec> table : tables.values()) {
            table.values().removeIf(rec -> num(rec.json, "userId") == userId);
        }
        deleted.removeIf(d -> num(d, "userId") == userId);
        members.keySet().removeIf(k -> k.startsWith(userId + ":"));
    }

    // ----- synced records -----

    private static final class Rec {
        final JsonObject json;
        final long stamp;

        Rec(JsonObject json, long stamp) {
            this.json = json;
            this.stamp = stamp;
        }
    }

    private static int owner(JsonObject record, Integer user) {
        int uid = (int) num(record, "userId");
        if (uid == 0 && user != null) {
            uid = user;
            record.addProperty("userId", uid);
        }
        return uid;
    }

    private static void save(String table, String idField, JsonObject record, Integer user) {
        int uid = owner(record, user);
        tables.computeIfAbsent(table, k -> new LinkedHashMap<>()).put(uid + ":" + str(record, idField), new Rec(record, tick()));
    }

    private static void remove(String table, String idField, int type, JsonObject record, Integer user) {
        int uid = owner(record, user);
        Rec old = tables.computeIfAbsent(table, k -> new LinkedHashMap<>()).remove(uid + ":" + str(record, idField));
        JsonObject d = new JsonObject();
        d.addProperty("userId", uid);
        d.addProperty("typeId", (int) num(record, idField));
        d.addProperty("tableType", type);
        d.addProperty("deleteTime", tick());
        d.addProperty("bookId", num(old != null ? old.json : record, "bookId"));
        deleted.add(d);
    }

    private static List<Rec> records(String table, Predicate<JsonObject> filter) {
        List<Rec> list = new ArrayList<>();
        for (Rec rec : tables.getOrDefault(table, new LinkedHashMap<>()).values()) {
            if (filter.test(rec.json)) {
                list.add(rec);
            }
        }
        return list;
    }

    private static JsonArray newer(List<Rec> recs, long since) {
        JsonArray a = new JsonArray();
        for (Rec rec : recs) {
            if (rec.stamp > since) {
                a.add(rec.json);
            }
        }
        return a;
    }

    private static long lastStamp(List<Rec> recs) {
        long last = 0;
        for (Rec rec : recs) {
            last = Math.max(last, rec.stamp);
        }
        return last;
    }

    private static JsonArray deletes(Predicate<JsonObject> filter) {
        JsonArray a = new JsonArray();
        for (JsonObject d : deleted) {
            if (filter.test(d)) {
                a.add(d);
            }
        }
        return a;
    }

    /** A bill belongs to a shared book when it carries the book id and comes from its owner or a member. */
    private static boolean inBook(JsonObject record, int owner, long book) {
        int uid = (int) num(record, "userId");
        return num(record, "bookId") == book
                && (uid == owner || members.getOrDefault(owner + ":" + book, new HashSet<>()).contains(uid));
    }

    // ----- category and theme shares -----

    private static final class Shares {
        final String key;
        /** Theme shares are listed publicly only once agreed to. */
        final boolean reviewed;
        final Map<Integer, JsonObject> byCode = new LinkedHashMap<>();
        final Map<Integer, Set<Integer>> collectors = new HashMap<>();
        final Set<Integer> rejected = new HashSet<>();
        int lastId;

        Shares(String key, boolean reviewed) {
            this.key = key;
            this.reviewed = reviewed;
        }

        void clear() {
            byCode.clear();
            collectors.clear();
            rejected.clear();
            lastId = 0;
        }

        JsonObject add(JsonObject share, int user) {
            int code;
            do {
                code = 1000000 + RANDOM.nextInt(9000000);
            } while (byCode.containsKey(code));
            share.addProperty("id", ++lastId);
            share.addProperty("userId", user);
            share.addProperty("shareCode", code);
            share.addProperty("shareTime", System.currentTimeMillis());
            share.addProperty("collectNum", 0);
            if (reviewed) {
                share.addProperty("agree", false);
            }
            byCode.put(code, share);
            return ok(share);
        }

        JsonObject update(JsonObject changes, int user) {
            JsonObject share = byCode.get((int) num(changes, "shareCode"));
            if (share == null || num(share, "userId") != user) {
                return fail("no data");
            }
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                if (!Set.of("id", "userId", "shareCode", "collectNum", "shareTime", "agree").contains(e.getKey())) {
                    share.add(e.getKey(), e.getValue());
                }
            }
            return ok(share);
        }

        JsonObject byId(int id) {
            for (JsonObject share : byCode.values()) {
                if (num(share, "id") == id) {
                    return share;
                }
            }
            return null;
        }

        JsonObject detail(JsonObject share, int user) {
            JsonObject d = new JsonObject();
            d.add(key, share);
            d.addProperty("collect", collectors.getOrDefault((int) num(share, "id"), new HashSet<>()).contains(user));
            JsonObject owner = users.get((int) num(share, "userId"));
            if (owner != null) {
                d.addProperty("userName", str(owner, "name"));
                d.addProperty("userHead", str(owner, "headImg"));
            }
            return d;
        }

        JsonObject list(int user, int page, int sorted, String keyword) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject share : byCode.values()) {
                String name = str(share, "name");
                if (share.has("shareAll") && share.get("shareAll").getAsBoolean()
                        && (!reviewed || share.get("agree").getAsBoolean())
                        && (keyword == null || (name != null && name.contains(keyword)))) {
                    found.add(share);
                }
            }
            found.sort(Comparator.comparingLong((JsonObject s) -> num(s, sorted == 1 ? "collectNum" : "shareTime")).reversed());
            JsonArray a = new JsonArray();
            for (int i = page * 20; i < Math.min(found.size(), page * 20 + 20); i++) {
                a.add(detail(found.get(i), user));
            }
            return ok(a);
        }

        JsonObject collect(int user, int id, boolean collect) {
            JsonObject share = byId(id);
            if (share == null) {
                return fail("no data");
            }
            Set<Integer> set = collectors.computeIfAbsent(id, k -> new HashSet<>());
            if (collect) {
                set.add(user);
            } else {
                set.remove(user);
            }
            share.addProperty("collectNum", set.size());
            return ok(true);
        }

        JsonObject collected(int user) {
            JsonArray a = new JsonArray();
            for (JsonObject share : byCode.values()) {
                if (collectors.getOrDefault((int) num(share, "id"), new HashSet<>()).contains(user)) {
                    a.add(detail(share, user));
                }
            }
            return ok(a);
        }

        JsonObject own(int user) {
            JsonArray a = new JsonArray();
            for (JsonObject share : byCode.values()) {
                if (num(share, "userId") == user) {
                    a.add(share);
                }
            }
            return ok(a);
        }

        JsonObject get(int code) {
            JsonObject share = byCode.get(code);
            return share == null ? fail("no data") : ok(share);
        }

        JsonObject delete(int user, int code) {
            JsonObject share = byCode.get(code);
            if (share == null || num(share, "userId") != user) {
                return fail("no data");
            }
            byCode.remove(code);
            return ok(true);
        }

        JsonObject waiting(int user) {
            JsonArray a = new JsonArray();
            for (JsonObject share : byCode.values()) {
                if (!share.get("agree").getAsBoolean() && !rejected.contains((int) num(share, "id"))) {
                    a.add(detail(share, user));
                }
            }
            return ok(a);
        }

        JsonObject review(int code, boolean agree) {
            JsonObject share = byCode.get(code);
            if (share == null) {
                return fail("no data");
            }
            if (agree) {
                share.addProperty("agree", true);
            } else {
                rejected.add((int) num(share, "id"));
            }
            return ok(true);
        }
    }

    // ----- the jobs -----

    static {
        // E-mail accounts. existEmail: code 0 when the address is free, "exist" when registered.
        open("__g130__", r -> userWith("email", r.arg(0)) != null ? fail("exist") : answer(0, "no data", null));
        // The verification code goes back in the result, where the screens take it from before
        // they mail it to the address through sendEmail.
        open("__g119__", r -> {
            int code = 100000 + RANDOM.nextInt(900000);
            codes.put(r.arg(0).toLowerCase(), code);
            return ok(String.valueOf(code));
        });
        open("__g101__", r -> {
            JsonObject mail = new JsonObject();
            mail.addProperty("email", r.form.get("email"));
            mail.addProperty("title", r.form.get("title"));
            mail.addProperty("content", r.form.get("content"));
            outbox.add(mail);
            System.out.println("[backend stand-in] mail to " + r.form.get("email") + ": " + r.form.get("title") + ": " + r.form.get("content"));
            return ok(null);
        });
        open("__g133__", r -> {
            String email = r.form.get("email");
            if (email == null || userWith("email", email) != null) {
                return fail("exist");
            }
            if (!codeMatches(email, r.form.get("code"))) {
                return fail("failed");
            }
            codes.remove(email.toLowerCase());
            JsonObject u = newUser(email, r.form.get("name"), r.form.get("headImage"), r.form.get("signInfo"));
            u.addProperty("email", email);
            u.addProperty("password", r.form.get("password"));
            return signedIn(u);
        });
        // Log in by e-mail: "no data" for an unknown address, "failed" for a wrong password.
        open("__g131__", r -> {
            JsonObject u = userWith("email", r.form.get("email"));
            if (u == null) {
                return fail("no data");
            }
            String password = str(u, "password");
            return password != null && password.equals(r.form.get("password")) ? signedIn(u) : fail("failed");
        });
        // Forgotten password, or a password for a newly bound address: needs the mailed code.
        open("__g132__", r -> {
            JsonObject u = userWith("email", r.form.get("email"));
            if (u == null) {
                return fail("no data");
            }
            if (!codeMatches(r.form.get("email"), r.form.get("code"))) {
                return fail("failed");
            }
            codes.remove(r.form.get("email").toLowerCase());
            u.addProperty("password", r.form.get("password"));
            return signedIn(u);
        });
        open("__g134__", r -> {
            JsonObject u = userWith("email", r.form.get("email"));
            if (u == null) {
                return fail("no data");
            }
            if (!r.form.getOrDefault("originPassword", "").equals(str(u, "password"))) {
                return fail("failed");
            }
            u.addProperty("password", r.form.get("password"));
            return signedIn(u);
        });
        // The user behind a login token, checked on every start; "no data" signs the app out.
        open("__g120__", r -> {
            JsonObject u = users.get((int) Long.parseLong(r.form.getOrDefault("userId", "0")));
            return u == null || !String.valueOf(str(u, "token")).equals(r.form.get("token")) ? fail("no data") : signedIn(u);
        });
        // Profile changes, binding and unbinding: absent fields are cleared, as Gson leaves out nulls.
        open("__g125__", r -> {
            JsonObject u = users.get((int) num(r.obj(), "id"));
            if (u == null) {
                return fail("no data");
            }
            for (String field : USER_FIELDS) {
                if (r.obj().has(field)) {
                    u.add(field, r.obj().get(field));
                } else {
                    u.remove(field);
                }
            }
            return signedIn(u);
        });
        signed("__g135__", r -> {
            int id = (int) Long.parseLong(r.form.getOrDefault("userId", "0"));
            JsonObject u = users.get(id);
            if (u == null || !String.valueOf(str(u, "token")).equals(r.form.get("token"))) {
                return fail("no data");
            }
            clearData(id);
            users.remove(id);
            sessions.values().removeIf(v -> v == id);
            return ok(null);
        });
        signed("__g136__", r -> {
            JsonObject u = users.get(r.intArg(0));
            if (u == null || !r.arg(1).equals(str(u, "token"))) {
                return fail("no data");
            }
            clearData(r.intArg(0));
            return ok(null);
        });
        // Third-party accounts, keyed by the platform's id: exist 2 when registered, 0 when not.
        String[][] platforms = {{"WECHAT", "wechat", "__g127__", "__g121__"}, {"WEIBO", "weibo", "__g128__", "__g123__"},
                {"QQ", "qq", "__g129__", "__g122__"}};
        for (String[] p : platforms) {
            open(p[2], r -> {
                JsonObject exist = new JsonObject();
                exist.addProperty("exist", userWith(p[1] + "Token", r.arg(0)) != null ? 2 : 0);
                return ok(exist);
            });
            open(p[3], r -> {
                JsonObject u = userWith(p[1] + "Token", r.arg(0));
                return u == null ? fail("no data") : signedIn(u);
            });
        }
        open("__g124__", r -> {
            JsonObject party = r.obj();
            String prefix = null;
            for (String[] p : platforms) {
                if (p[0].equals(str(party, "type"))) {
                    prefix = p[1];
                }
            }
            String openId = str(party, "openId");
            if (prefix == null || openId == null) {
                return fail("failed");
            }
            JsonObject u = userWith(prefix + "Token", openId);
            if (u == null) {
                String name = str(party, "name");
                u = newUser(openId, name == null ? "" : name, "", str(party, "signInfo"));
                u.addProperty(prefix + "Token", openId);
                u.addProperty(prefix + "Name", name);
            }
            return signedIn(u);
        });
        open("__g246__", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement id : r.body.getAsJsonArray()) {
                JsonObject u = users.get(id.getAsInt());
                if (u != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("userId", id.getAsInt());
                    info.addProperty("name", str(u, "name"));
                    info.addProperty("headImg", str(u, "headImg"));
                    a.add(info);
                }
            }
            return ok(a);
        });
        signed("__g118__", r -> fail("no data"));

        // Invitations: recorded, and they pay out nothing.
        signed("__g138__", r -> {
            JsonObject code = new JsonObject();
            code.addProperty("code", invitationCode(r.intArg(0)));
            return ok(code);
        });
        signed("__g140__", r -> {
            for (JsonObject inv : invitations) {
                if (num(inv, "userId") == r.intArg(0)) {
                    return ok(inv);
                }
            }
            return fail("no data");
        });
        signed("__g141__", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject inv : invitations) {
                if (num(inv, "invitationUser") == r.intArg(0)) {
                    a.add(inv);
                }
            }
            return ok(a);
        });
        signed("__g139__", r -> {
            JsonObject inv = r.obj();
            Integer inviter = null;
            for (int id : users.keySet()) {
                if (invitationCode(id).equalsIgnoreCase(String.valueOf(str(inv, "invitationCode")))) {
                    inviter = id;
                }
            }
            JsonObject u = users.get((int) num(inv, "userId"));
            if (inviter == null || u == null || inviter == num(inv, "userId")) {
                return fail("no data");
            }
            if (System.currentTimeMillis() - num(u, "registerTime") > THREE_DAYS) {
                return fail("time out");
            }
            if (str(u, "wechatToken") == null) {
                return fail("no wechat");
            }
            for (JsonObject old : invitations) {
                if (num(old, "userId") == num(inv, "userId")) {
                    return fail("exist");
                }
            }
            inv.addProperty("id", invitations.size() + 1);
            inv.addProperty("invitationUser", inviter);
            invitations.add(inv);
            return ok(null);
        });

        // VIP, orders and payments: always unpaid.
        for (String p : new String[]{"__g240__", "__g231__", "__g232__", "__g233__", "__g234__", "__g235__", "__g236__"}) {
            open(p, r -> fail("failed"));
        }
        // The member plans on offer, as the VIP screen lists them; paying for one still answers unpaid.
        open("__g230__", r -> {
            JsonObject plans = new JsonObject();
            plans.addProperty("numMonth", 6);
            plans.addProperty("numYear", 48);
            plans.addProperty("numForever", 128);
            return ok(plans);
        });
        signed("__g106__", r -> fail("failed"));
        signed("__g137__", r -> fail("failed"));
        open("__g237__", r -> fail("no data"));
        open("__g238__", r -> fail("no data"));
        open("__g109__", r -> fail("no data"));
        signed("__g110__", r -> ok(new JsonArray()));
        signed("__g143__", r -> ok(new JsonArray()));
        signed("__g142__", r -> fail("no data"));
        signed("__g111__", r -> ok(false));

        // What the stand-in has no data or engine for.
        for (String p : new String[]{"__g229__", "__g241__", "__g239__", "__g114__", "__g112__",
                "__g113__", "__g115__", "__g126__", "__g117__", "__g278__"}) {
            open(p, r -> fail("no data"));
        }
        for (String p : new String[]{"__g105__", "__g227__"}) {
            signed(p, r -> fail("no data"));
        }
        for (String p : new String[]{"__g102__", "__g103__", "__g107__", "__g108__"}) {
            signed(p, r -> fail("failed"));
        }
        // Icon libraries: the icons the app itself holds, one group a preset category (its own icon,
        // then its children's): line icons by name, colour icons by the name with "color_" before it,
        // as the app's icon styles name them; book icons are the default book icon and the line icons.
        signed("__g104__", r -> {
            JsonObject library = new JsonObject();
            library.add("lineIcon", iconGroups(""));
            library.add("colorIcon", iconGroups("color_"));
            return ok(library);
        });
        open("__g116__", r -> {
            JsonArray names = new JsonArray();
            names.add("ic_main_account_book");
            for (JsonElement group : iconGroups("")) {
                for (JsonElement icon : group.getAsJsonObject().getAsJsonArray("categoryInfoList")) {
                    names.add(icon.getAsJsonObject().get("url"));
                }
            }
            return ok(names);
        });
        open("__g100__", r -> {
            yearInfos.add(r.obj());
            return ok(null);
        });

        // Sync: uploads and deletions of every table, then the downloads computed from them.
        for (Object[] t : TABLES) {
            String table = (String) t[2];
            String idField = (String) t[3];
            signed((String) t[0], r -> {
                save(table, idField, r.obj(), r.user);
                return ok(null);
            });
            if (t[1] != null) {
                signed((String) t[1], r -> {
                    remove(table, idField, (Integer) t[4], r.obj(), r.user);
                    return ok(null);
                });
            }
        }
        // Batches answer the entries they could not take: none.
        String[][] batches = {{"__g154__", "__g155__", "Bill", "billId", "1"}, {"__g182__", "__g183__", "AssetHistory", "assetHistoryId", "15"}};
        for (String[] b : batches) {
            signed(b[0], r -> {
                for (JsonElement e : r.body.getAsJsonArray()) {
                    save(b[2], b[3], e.getAsJsonObject(), r.user);
                }
                return ok(new JsonArray());
            });
            signed(b[1], r -> {
                for (JsonElement e : r.body.getAsJsonArray()) {
                    remove(b[2], b[3], Integer.parseInt(b[4]), e.getAsJsonObject(), r.user);
                }
                return ok(new JsonArray());
            });
        }
        // Everything of the user stored after the given server time, by table, and that time now.
        signed("__g157__", r -> {
            JsonObject result = new JsonObject();
            for (String table : tables.keySet()) {
                JsonArray a = newer(records(table, j -> num(j, "userId") == r.intArg(0)), r.longArg(1));
                if (a.size() > 0) {
                    result.add(table, a);
                }
            }
            result.addProperty("hasMoreData", false);
            result.addProperty("syncTime", tick());
            return ok(result);
        });
        signed("__g228__", r -> ok(deletes(d -> num(d, "userId") == r.intArg(0) && num(d, "deleteTime") > r.longArg(1))));
        signed("__g161__", r -> ok(newer(records("Asset", j -> num(j, "userId") == r.intArg(0)), r.longArg(1))));
        open("__g156__", r -> ok(lastStamp(records("Asset", j -> num(j, "userId") == r.intArg(0)))));
        open("__g158__", r -> ok(records("Bill", j -> num(j, "userId") == r.intArg(0)).size()));

        // Shared books: arguments are owner, book id, then the other user or a server time.
        open("__g247__", r -> ok(lastStamp(records("Bill", j -> inBook(j, r.intArg(0), r.longArg(1))))));
        signed("__g248__", r -> ok(newer(records("Bill", j -> inBook(j, r.intArg(0), r.longArg(1))), r.longArg(2))));
        signed("__g249__", r -> {
            JsonObject page = new JsonObject();
            page.add("Bill", newer(records("Bill", j -> inBook(j, r.intArg(0), r.longArg(1))), r.longArg(2)));
            page.addProperty("hasMoreData", false);
            page.addProperty("syncTime", tick());
            return ok(page);
        });
        signed("__g250__", r -> ok(deletes(d -> num(d, "tableType") == 1 && inBook(d, r.intArg(1), r.longArg(2))
                && num(d, "deleteTime") > r.longArg(3))));
        signed("__g252__", r -> {
            JsonArray a = new JsonArray();
            for (Rec rec : records("Budget", j -> num(j, "userId") == r.intArg(0) && num(j, "bookId") == r.longArg(1))) {
                a.add(rec.json);
            }
            return ok(a);
        });
        open("__g243__", r -> {
            Set<Integer> set = members.get(r.intArg(0) + ":" + r.longArg(1));
            return set == null || set.isEmpty() ? fail("no data") : ok(set);
        });
        signed("__g242__", r -> {
            if (!tables.getOrDefault("AccountBook", new HashMap<>()).containsKey(r.intArg(0) + ":" + r.longArg(1))) {
                return fail("no data");
            }
            Set<Integer> set = members.computeIfAbsent(r.intArg(0) + ":" + r.longArg(1), k -> new LinkedHashSet<>());
            return set.add(r.intArg(2)) ? ok(null) : fail("exist");
        });
        signed("__g245__", r -> {
            Set<Integer> set = members.get(r.intArg(0) + ":" + r.longArg(1));
            return set != null && set.remove(r.intArg(2)) ? ok(null) : fail("no data");
        });
        signed("__g244__", r -> {
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Set<Integer>> e : members.entrySet()) {
                Rec book = tables.getOrDefault("AccountBook", new HashMap<>()).get(e.getKey());
                if (book != null && e.getValue().contains(r.intArg(0))) {
                    JsonObject copy = book.json.deepCopy();
                    copy.add("shareUsers", GSON.toJsonTree(e.getValue()));
                    a.add(copy);
                }
            }
            return ok(a);
        });

        // Exchange rates: the currencies the stand-in keeps (code, name, symbol, units to one yuan).
        String[][] currencies = {{"CNY", "人民币", "¥", "1"}, {"USD", "美元", "$", "0.14"},
                {"EUR", "欧元", "€", "0.13"}, {"JPY", "日元", "J¥", "21.5"}, {"HKD", "港币", "HK$", "1.09"}};
        signed("__g251__", r -> {
            JsonArray a = new JsonArray();
            for (String[] c : currencies) {
                JsonObject currency = new JsonObject();
                currency.addProperty("currencyCode", c[0]);
                currency.addProperty("currencyName", c[1]);
                currency.addProperty("symbol", c[2]);
                currency.addProperty("rate", Double.parseDouble(c[3]));
                a.add(currency);
            }
            return ok(a);
        });

        // Category and theme shares.
        signed("__g253__", r -> categoryShares.add(r.obj(), r.user));
        signed("__g254__", r -> categoryShares.update(r.obj(), r.user));
        signed("__g255__", r -> categoryShares.delete(r.intArg(0), r.intArg(1)));
        signed("__g256__", r -> categoryShares.get(r.intArg(1)));
        signed("__g257__", r -> categoryShares.own(r.intArg(0)));
        signed("__g258__", r -> categoryShares.list(r.intArg(0), r.intArg(1), r.intArg(2), r.arg(3)));
        signed("__g259__", r -> categoryShares.list(r.intArg(0), r.intArg(1), r.intArg(2), null));
        signed("__g260__", r -> categoryShares.collect(r.intArg(0), r.intArg(1), true));
        signed("__g261__", r -> categoryShares.collect(r.intArg(0), r.intArg(1), false));
        signed("__g262__", r -> categoryShares.collected(r.intArg(0)));
        signed("__g263__", r -> themeShares.add(r.obj(), r.user));
        signed("__g264__", r -> themeShares.update(r.obj(), r.user));
        signed("__g265__", r -> themeShares.delete(r.intArg(0), r.intArg(1)));
        signed("__g266__", r -> themeShares.get(r.intArg(1)));
        signed("__g267__", r -> themeShares.own(r.intArg(0)));
        signed("__g268__", r -> themeShares.list(r.intArg(0), r.intArg(1), r.intArg(2), r.arg(3)));
        signed("__g269__", r -> themeShares.list(r.intArg(0), r.intArg(1), r.intArg(2), null));
        signed("__g270__", r -> themeShares.collect(r.intArg(0), r.intArg(1), true));
        signed("__g271__", r -> themeShares.collect(r.intArg(0), r.intArg(1), false));
        signed("__g272__", r -> themeShares.collected(r.intArg(0)));
        signed("__g273__", r -> themeShares.waiting(r.intArg(0)));
        signed("__g274__", r -> themeShares.review(r.intArg(1), true));
        signed("__g275__", r -> themeShares.review(r.intArg(1), false));
    }

    /** The preset categories as icon groups (name, categoryInfoList of name and url), icon names after prefix. */
    private static JsonArray iconGroups(String prefix) {
        JsonArray groups = new JsonArray();
        for (ParentCategory parent : CategoryDefaults.PRESET_PARENT_CATEGORIES) {
            JsonArray icons = new JsonArray();
            icons.add(icon(parent.getCategoryName(), prefix + parent.getIconUrl()));
            for (ChildCategory child : CategoryIconData.childCategories) {
                if (child.getParentCategoryId() == parent.getCategoryId()) {
                    icons.add(icon(child.getCategoryName(), prefix + child.getIconUrl()));
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", parent.getCategoryName());
            group.add("categoryInfoList", icons);
            groups.add(group);
        }
        return groups;
    }

    private static JsonObject icon(String name, String url) {
        JsonObject icon = new JsonObject();
        icon.addProperty("name", name);
        icon.addProperty("url", url);
        return icon;
    }

    // ----- market quotes -----

    /** Quote lines by code, oldest first, as the market feed set them through {@link #quote}: time set, fields. */
    private static final Map<String, List<String[]>> quotes = new HashMap<>();
    /** Jobs whose result goes out as plain text, as the quote service sends it. */
    private static final Set<String> PLAIN = new HashSet<>();

    static {
        // Quotes for the codes after the placeholder (joined by commas): one "var hq_str_<code>"
        // line a code, with the latest fields kept for it; a code the feed never set gets an empty line.
        open("__g305__", r -> {
            StringBuilder text = new StringBuilder();
            for (String code : r.arg(0).split(",")) {
                List<String[]> lines = quotes.getOrDefault(code, List.of());
                text.append("var hq_str_").append(code).append("=\"").append(lines.isEmpty() ? "" : lines.get(lines.size() - 1)[1]).append("\";\n");
            }
            return ok(text.toString());
        });
        PLAIN.add("__g305__");
        // A fund's net values (symbol, datefrom, dateto in the query): the quotes set for f_<symbol>
        // whose date (field 4) lies in the range, newest first, with net value and accumulated value.
        open("__g300__", r -> ok(fundDays(r, l -> {
            JsonObject day = new JsonObject();
            day.addProperty("fbrq", l[4]);
            day.addProperty("jjjz", l[1]);
            day.addProperty("ljjz", l[2]);
            return day;
        })));
        // A monetary fund's incomes per ten thousand (field 1) on the same days, dated at midnight.
        open("__g301__", r -> ok(fundDays(r, l -> {
            JsonObject day = new JsonObject();
            day.addProperty("fbrq", l[4] + " 00:00:00");
            day.addProperty("dwsy", l[1]);
            return day;
        })));
        PLAIN.add("__g300__");
        PLAIN.add("__g301__");
        // Gold prices: every quote set for the Shanghai gold future, and its latest with the previous price.
        open("__g276__", r -> {
            JsonArray a = new JsonArray();
            for (String[] q : quotes.getOrDefault("nf_AU0", List.of())) {
                JsonObject price = new JsonObject();
                price.addProperty("time", Long.parseLong(q[0]));
                price.addProperty("price", goldPrice(q[1], true));
                a.add(price);
            }
            return ok(a);
        });
        open("__g277__", r -> {
            List<String[]> lines = quotes.getOrDefault("nf_AU0", List.of());
            if (lines.isEmpty()) {
                return fail("no data");
            }
            String[] q = lines.get(lines.size() - 1);
            JsonObject price = new JsonObject();
            price.addProperty("price", goldPrice(q[1], true));
            price.addProperty("openPrice", goldPrice(q[1], false));
            price.addProperty("time", Long.parseLong(q[0]));
            return ok(price);
        });
    }

    /** The fund days of the query's symbol and range, made into rows, in the fund service's JSON (as text). */
    private static String fundDays(Req r, java.util.function.Function<String[], JsonObject> row) {
        JsonArray days = new JsonArray();
        List<String[]> lines = quotes.getOrDefault("f_" + r.form.get("symbol"), List.of());
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] l = lines.get(i)[1].split(",", -1);
            if (l.length > 4 && l[4].compareTo(r.form.getOrDefault("datefrom", "")) >= 0 && l[4].compareTo(r.form.getOrDefault("dateto", "")) <= 0) {
                days.add(row.apply(l));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_num", String.valueOf(days.size()));
        data.add("data", days);
        JsonObject status = new JsonObject();
        status.addProperty("code", 0);
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("status", status);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return GSON.toJson(answer);
    }

    /** A future's latest (or previous) price: fields 3 and 0 when the line starts with a number, else 6 and 10. */
    private static double goldPrice(String fields, boolean latest) {
        String[] f = fields.split(",");
        boolean numeric = f[0].matches("[0-9.]+");
        return Double.parseDouble(f[numeric ? (latest ? 3 : 0) : (latest ? 6 : 10)]);
    }

    /** The market feed: sets the quote fields (comma-separated, in the quote service's order) of a code. */
    public static synchronized void quote(String code, String fields) {
        quotes.computeIfAbsent(code, k -> new ArrayList<>()).add(new String[]{String.valueOf(System.currentTimeMillis()), fields});
    }

    // ----- file storage (the app's object storage client, pointed here by bill.backend) -----

    /** Kept objects by their key within the bucket, as the storage client puts them. */
    private static final Map<String, byte[]> objects = new HashMap<>();

    /** Temporary credentials for a user the stand-in knows (app/getSts/<id>), or for anyone (app/getStsNoVerify/). */
    private static void storage(HttpServer server) {
        objects.clear();
        server.createContext("/app/getSts", ex -> {
            JsonObject sts = new JsonObject();
            synchronized (BackendStandIn.class) {
                String id = ex.getRequestURI().getPath().replaceFirst("^/app/getSts(NoVerify)?/", "");
                if (ex.getRequestURI().getPath().startsWith("/app/getStsNoVerify/")
                        || id.matches("\\d+") && users.containsKey(Integer.parseInt(id))) {
                    sts.addProperty("StatusCode", 200);
                    sts.addProperty("AccessKeyId", "STS." + UUID.randomUUID());
                    sts.addProperty("AccessKeySecret", UUID.randomUUID().toString());
                    sts.addProperty("SecurityToken", UUID.randomUUID().toString());
                    sts.addProperty("Expiration", java.time.Instant.now().plusSeconds(3600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
                } else {
                    sts.addProperty("StatusCode", 403);
                    sts.addProperty("ErrorCode", "AccessDenied");
                    sts.addProperty("ErrorMessage", "unknown user");
                }
            }
            send(ex, 200, GSON.toJson(sts).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A bucket of the storage client: a put keeps the bytes under their key, a delete drops them. */
    private static void keep(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring(1);
        String key = path.substring(path.indexOf('/') + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (BackendStandIn.class) {
            if ("PUT".equals(method)) {
                objects.put(key, body);
            } else {
                objects.remove(key);
            }
        }
        send(ex, "PUT".equals(method) ? 200 : 204, new byte[0]);
    }

    /** The bytes kept under a key of a bucket, or null. */
    public static synchronized byte[] stored(String path) {
        return objects.get(path);
    }

    private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
