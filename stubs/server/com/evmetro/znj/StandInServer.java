package com.evmetro.znj;

import static com.evmetro.znj.util.RxUtil.SUCCESS_CODE;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.evmetro.znj.util.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's server (BuildConfig.HOST_URL, not reachable here): an HTTP server on
 * 127.0.0.1 with the accounts of stubs/accounts.json. It "sends" verify codes by printing them.
 * start() points RetrofitManager at it through the system property znj.host.
 */
public class StandInServer {
    public static final List<JsonObject> ACCOUNTS = new ArrayList<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, JsonObject> SESSIONS = new HashMap<>();
    private static HttpServer sServer;

    public static synchronized void start() throws IOException {
        if (null != sServer) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/accounts.json"))) {
            new Gson().fromJson(reader, JsonArray.class).forEach(account -> ACCOUNTS.add(account.getAsJsonObject()));
        }
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sServer.createContext("/", StandInServer::handle);
        sServer.start();
        System.setProperty("znj.host", "http://127.0.0.1:" + sServer.getAddress().getPort() + "/");
    }

    /**
     * The code last sent to this phone for this type, as the SMS shows it.
     */
    public static synchronized String lastCode(String phone, String type) {
        return CODES.get(phone + "/" + type);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            String[] parts = pair.split("=", 2);
            if (2 == parts.length) {
                params.put(URLDecoder.decode(parts[0], UTF_8), URLDecoder.decode(parts[1], UTF_8));
            }
        }
        JsonObject answer = answer(exchange, params);
        byte[] bytes = String.valueOf(answer).getBytes(UTF_8);
        exchange.sendResponseHeaders(null == answer ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static JsonObject answer(HttpExchange exchange, Map<String, String> params) {
        String phone = params.getOrDefault("phone", params.get("loginname"));
        List<JsonObject> accounts = ACCOUNTS.stream()
                .filter(account -> account.get("phone").getAsString().equals(phone)).collect(Collectors.toList());
        switch (exchange.getRequestURI().getPath().substring(1)) {
            case Constants.Url.OBTAIN_VERIFY_CODE:
                if (null == phone || phone.isEmpty()) {
                    return envelope(2003, "Enter a phone number", null);
                }
                String code = String.format("%06d", new Random().nextInt(1_000_000));
                CODES.put(phone + "/" + params.get("type"), code);
                System.out.println("SMS to " + phone + ": your verify code is " + code);
                JsonObject state = new JsonObject();
                state.addProperty("newUser", accounts.isEmpty());
                return envelope(SUCCESS_CODE, "Sent", state);
            case Constants.Url.CHECK_VERIFY_CODE:
                return checkCode(phone, params.get("type"), params.get("vcode"));
            case Constants.Url.LOGIN:
                if ("1".equals(params.get("logintype"))) {
                    if (accounts.stream().noneMatch(account -> account.has("password")
                            && account.get("password").getAsString().equals(params.get("password")))) {
                        return envelope(2001, "Wrong phone or password", null);
                    }
                    if (accounts.size() > 1) {
                        return envelope(2017, "This phone has several accounts", null);
                    }
                } else {
                    JsonObject check = checkCode(phone, "login", params.get("vcode"));
                    if (SUCCESS_CODE != check.get("code").getAsInt()) {
                        return check;
                    }
                    if (accounts.isEmpty()) {
                        JsonObject account = new JsonObject();
                        account.addProperty("uid", 1001 + ACCOUNTS.size());
                        account.addProperty("phone", phone);
                        account.addProperty("invitationCode", params.get("invitationCode"));
                        account.add("sqForumIdList", new JsonArray());
                        account.add("forumIdList", new JsonArray());
                        ACCOUNTS.add(account);
                        accounts.add(account);
                    }
                }
                String token = UUID.randomUUID().toString();
                SESSIONS.put("token=" + token, accounts.get(0));
                exchange.getResponseHeaders().add("Set-Cookie", "token=" + token);
                return envelope(SUCCESS_CODE, "Logged in", null);
            case "user/info":
                JsonObject account = SESSIONS.get(exchange.getRequestHeaders().getFirst("Cookie"));
                if (null == account) {
                    return envelope(2004, "Please log in", null);
                }
                JsonObject info = account.deepCopy();
                info.remove("password");
                return envelope(SUCCESS_CODE, "OK", info);
            default:
                return null;
        }
    }

    private static JsonObject checkCode(String phone, String type, String vcode) {
        if (null == vcode || !vcode.equals(CODES.get(phone + "/" + type))) {
            return envelope(2002, "Wrong verify code", null);
        }
        return envelope(SUCCESS_CODE, "OK", null);
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        return envelope;
    }
}
