/*
 * Replacement for the app's server and for the IFSC look-up, which cannot be reached here: one small
 * HTTP server on this machine, written from the app's callers, its state in memory and seeded from
 * stubs/server/seed.json. Test and start code only; Redirect points the app's fixed URLs at it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class Backend {
    /**
     * Created on the first start and kept for later ones; port 0 lets the system choose a free
     * port, which start then passes to Redirect.
     */
    private static HttpServer server;
    /** The whole state: accounts, games, rates, notices, ifsc, and per mobile its history and transactions. */
    private static JSONObject data;

    private Backend() {
    }

    /** Starts the server once, seeds it afresh and routes the app's URLs to it. */
    public static synchronized void start() throws IOException {
        // Reseeding comes before the null check, so every start gives fresh state even when the
        // server is already running.
        reset();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", Backend::handle);
            server.start();
        }
        Redirect.install("127.0.0.1:" + server.getAddress().getPort());
    }

    private static synchronized void reset() throws IOException {
        try {
            // Reads stubs/server/seed.json relative to the working directory and gives every
            // account an empty history and one success Points added transaction of its wallet, so
            // a wallet of 1000 gives amount 1000; a malformed seed surfaces as an IOException.
            data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
            for (JSONObject account : each(data.getJSONArray("accounts"))) {
                account.put("history", new JSONArray()).put("transactions", new JSONArray()
                        .put(transaction(account.getString("wallet"), "success", "Points added", "0", "", "")));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The live state, for tests to look at or change. */
    public static synchronized JSONObject state() {
        // Returns the live object itself, so changes made by a test are what the next request
        // sees.
        return data;
    }

    /** The account of a mobile, or null. */
    public static synchronized JSONObject account(String mobile) {
        // Searches the accounts in order by mobile string; the first match wins, and a missing
        // accounts array gives null like an unknown mobile.
        for (JSONObject account : each(data.optJSONArray("accounts"))) {
            if (account.optString("mobile").equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = form(body);
        // Body parameters are read first and query parameters put over them, so a name in both
        // takes the query's value.
        p.putAll(form(exchange.getRequestURI().getRawQuery()));
        int status = 200;
        String answer;
        try {
            // Takes the same lock as the static synchronized methods, so answering a request does
            // not interleave with start, reset, state or account.
            synchronized (Backend.class) {
                answer = answer(exchange.getRequestURI().getPath(), p);
            }
        } catch (JSONException | RuntimeException e) {
            answer = "Bad request: " + e.getMessage();
            status = 400;
        }
        if (answer == null) {
            answer = "Not Found";
            status = 404;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String path, Map<String, String> p) throws JSONException {
        // Without a mobile parameter the lookup uses an empty string, which matches only an
        // account whose mobile is empty or absent.
        String mobile = p.getOrDefault("mobile", "");
        JSONObject account = account(mobile);
        switch (path) {
            case "/user/login.php":
                // Checks go unknown mobile, then blocked, then password; a missing password
                // parameter never equals the stored one and so gives Invalid password.
                if (account == null) return "Mobile number is not registered";
                if (account.optBoolean("blocked")) return "Your account is blocked";
                return account.getString("password").equals(p.get("password")) ? "success" : "Invalid password";
            case "/admin/blockuser.php":
                // Answers block whether or not an account was changed.
                if (account != null && "block".equals(p.get("type"))) account.put("blocked", true);
                return "block";
            case "/user/cnumandid.php":
                // Looks the number up under the mob parameter instead of mobile.
                return account(p.getOrDefault("mob", "")) != null ? "1" : "0";
            case "/user/register.php":
                // Length is checked before duplicates; the new id is the count plus one (two
                // accounts give id 3), the wallet starts at 0, and unlike reset no opening
                // transaction is added.
                if (mobile.length() != 10) return "Enter a valid mobile number";
                if (account != null) return "Mobile number is already registered";
                JSONArray accounts = data.getJSONArray("accounts");
                accounts.put(new JSONObject().put("id", accounts.length() + 1).put("name", p.get("name"))
                        .put("mobile", mobile).put("email", p.getOrDefault("email", "")).put("password", p.get("password"))
                        .put("wallet", 0).put("history", new JSONArray()).put("transactions", new JSONArray()));
                return "Registration successful, please login";
            case "/user/checkno.php":
                return account != null ? "success" : "Mobile number is not registered";
            case "/user/changepassword.php":
                if (account == null) return "Mobile number is not registered";
                account.put("password", p.get("password"));
                return "success";
            case "/user/getwallet.php":
                return account == null ? "0" : String.valueOf(account.getInt("wallet"));
            case "/user/profile.php":
                if (account == null) return "Mobile number is not registered";
                return new JSONObject().put("id", account.get("id")).put("name", account.get("name"))
                        .put("mobile", mobile).put("email", account.get("email")).toString();
            case "/fragments/games.php":
                return data.getJSONArray("games").toString();
            case "/admin/clrresult.php":
                // Replaces the four result fields of every game with asterisks.
                for (JSONObject game : each(data.getJSONArray("games"))) {
                    game.put("orpana", "***").put("ordigit", "*").put("crpana", "***").put("crdigit", "*");
                }
                return "success";
            case "/fragments/rates.php":
                // The rates object is wrapped in a one-element array.
                return new JSONArray().put(data.getJSONObject("rates")).toString();
            case "/admin/getnotiflist.php":
                JSONArray notices = data.getJSONArray("notices");
                return notices.length() == 0 ? "No records found" : notices.toString();
            case "/api/front.php":
                return placeBids(new JSONArray(p.getOrDefault("json", "[]")));
            case "/user/history.php":
                return account == null ? "[]" : account.getJSONArray("history").toString();
            case "/user/transactions.php":
                return account == null ? "[]" : account.getJSONArray("transactions").toString();
            case "/user/takereq.php":
                if (account == null) return "Mobile number is not registered";
                // The wallet is not debited here; the request is only appended as a pending
                // transaction with flag 4, with the bank text flattened to one line.
                int amount = Integer.parseInt(p.getOrDefault("amount", "0"));
                if (amount <= 0 || amount > account.getInt("wallet")) return "Insufficient balance";
                account.getJSONArray("transactions").put(transaction(String.valueOf(amount), "pending",
                        "Withdrawal request to " + p.getOrDefault("bank", "").replace('\n', ' ') + " A/c " + p.get("accno"), "4", "Withdrawal request", ""));
                return "Withdrawal request sent";
            default:
                // Any other path is an IFSC look-up: /sbin0000300 becomes the key SBIN0000300 in
                // the ifsc object, and an unknown code gives null.
                JSONObject bank = data.getJSONObject("ifsc").optJSONObject(path.substring(1).toUpperCase());
                return bank == null ? null : bank.toString();
        }
    }

    /**
     * All or nothing: every bid is checked and summed before the wallet changes, so a foreign
     * mobile, a non-numeric amount or a total over the balance leaves the account untouched. Bids
     * of 10 and 20 on a wallet of 1000 leave 970 and answer 2 bid(s) placed, 30 points debited.
     */
    private static String placeBids(JSONArray bids) throws JSONException {
        if (bids.length() == 0) return "No bids";
        JSONObject account = account(bids.getJSONObject(0).getString("mobile"));
        if (account == null) return "Mobile number is not registered";
        int total = 0;
        for (JSONObject bid : each(bids)) {
            if (!bid.getString("mobile").equals(account.getString("mobile"))) return "Bids of another account";
            total += Integer.parseInt(bid.getString("amount"));
        }
        if (total > account.getInt("wallet")) return "Insufficient balance";
        account.put("wallet", account.getInt("wallet") - total);
        for (JSONObject bid : each(bids)) {
            // One timestamp per bid, written over the one transaction() set, so the history entry
            // and its transaction show the same time.
            String now = now();
            account.getJSONArray("history").put(new JSONObject().put("gmname", bid.getString("gmname"))
                    .put("gtype", bid.getString("type")).put("datetime", now).put("gmnumber", bid.getString("gmnumber"))
                    .put("amount", bid.getString("amount")).put("flag", "0"));
            account.getJSONArray("transactions").put(transaction(bid.getString("amount"), "debited",
                    bid.getString("type"), "2", bid.getString("gmname"), bid.getString("gmnumber")).put("datetime", now));
        }
        return bids.length() + " bid(s) placed, " + total + " points debited";
    }

    private static JSONObject transaction(String amount, String status, String types, String flag, String gname, String gnumber)
            throws JSONException {
        return new JSONObject().put("amount", amount).put("status", status).put("types", types).put("datetime", now())
                .put("flag", flag).put("gname", gname).put("gnumber", gnumber);
    }

    private static String now() {
        // Formats in Asia/Kolkata whatever the default zone, which tests change; a new
        // SimpleDateFormat per call because that class is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return format.format(new Date());
    }

    private static Map<String, String> form(String encoded) {
        // Splits on & and decodes each side as UTF-8; a pair without = maps to an empty value and
        // a repeated name keeps its last value, so a=1&b&a=2 gives a=2 and b empty; null or empty
        // input gives an empty map.
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Iterable<JSONObject> each(JSONArray array) {
        // Copies the objects into a list; a null array gives an empty one, and an element that is
        // not an object appears as null.
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            objects.add(array.optJSONObject(i));
        }
        return objects;
    }
}
