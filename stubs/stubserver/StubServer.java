// Stand-in for the app's server (not available here): a plain HTTP and WebSocket server on
// loopback (okhttp's MockWebServer) that answers the app's API in the app's own envelope
// {"c": code, "m": message, "d": data}, keeping its state in memory (StubState, seeded from
// /stubserver/seed.json). Not a rebuild of the game's server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * start() binds on 127.0.0.1 and returns the base URL ("http://127.0.0.1:port/"); every URL it
 * hands out (api_domain, websocket_domain, images, downloads) points back at it.
 * System properties: stubserver.is_review=true answers is_review 2 (check mode) in
 * config/get_version, read at each request; stubserver.port picks the port (default: any free one).
 */
public class StubServer {

    // Codes the app checks: -2005 session expired (log in again), -2045 phone not registered,
    // -2000 WeChat log-in failed, -2001 bad invite code, -2002 invite code not bound,
    // -2003 not enough gold, -2071 not enough diamonds, -2004 game already started,
    // -2006 not in the room, -2007 machine in maintenance.
    public static final int OK = 0;
    public static final int WX_LOGIN_FAILED = -2000;
    public static final int BAD_SCODE = -2001;
    public static final int SCODE_NOT_BOUND = -2002;
    public static final int SESSION_EXPIRED = -2005;
    public static final int PHONE_NOT_REGISTERED = -2045;
    // Codes of this stand-in that the app shows only by their message.
    public static final int WRONG_PASSWORD = -2010;
    public static final int WRONG_AUTH_CODE = -2011;
    public static final int PHONE_REGISTERED = -2012;
    public static final int BAD_PARAMS = -2013;

    private final StubState state = new StubState();
    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** open sockets -> busid of the room entered (0: none) */
    private final Map<WebSocket, Integer> sockets = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final byte[] apk = new byte[200 * 1024];
    private String baseUrl;
    private String wsUrl;

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        System.out.println("stubserver: listening at " + server.start());
        System.out.println("stubserver: WebSocket at " + server.getWebSocketUrl());
    }

    public String start() throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                    return new MockResponse().withWebSocketUpgrade(new SocketListener());
                }
                synchronized (state) {
                    try {
                        return answer(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return error(-1, e.toString()).setResponseCode(500);
                    }
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), Integer.getInteger("stubserver.port", 0));
        baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        wsUrl = "ws://127.0.0.1:" + server.getPort() + "/ws";
        return baseUrl;
    }

    public void stop() throws IOException {
        for (WebSocket socket : sockets.keySet()) {
            socket.cancel();
        }
        server.shutdown();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getWebSocketUrl() {
        return wsUrl;
    }

    /** The state; lock it while changing it from outside. */
    public StubState getState() {
        return state;
    }

    /** The last auth code "sent by SMS" to the phone, or null. */
    public String getAuthCode(String phone) {
        synchronized (state) {
            return state.authCodes.get(phone);
        }
    }

    public int getSocketCount() {
        return sockets.size();
    }

    /** Sends the text as it is to every open socket. */
    public void pushMessage(String json) {
        for (WebSocket socket : sockets.keySet()) {
            socket.send(json);
        }
    }

    /** A global message as ImManager reads it: {"subject": 0, "classify": classify, "data": data}. */
    public void pushGlobal(int classify, Object data) {
        pushMessage(wsMessage(0, classify, data));
    }

    /** A room message {"subject": busid, ...} to the sockets that entered that room. */
    public void pushRoom(int busid, int classify, Object data) {
        String json = wsMessage(busid, classify, data);
        for (Map.Entry<WebSocket, Integer> entry : sockets.entrySet()) {
            if (entry.getValue() == busid) entry.getKey().send(json);
        }
    }

    private String wsMessage(int subject, int classify, Object data) {
        JsonObject message = new JsonObject();
        message.addProperty("subject", subject);
        message.addProperty("classify", classify);
        message.add("data", gson.toJsonTree(data));
        return resolve(gson.toJson(message));
    }

    private MockResponse answer(RecordedRequest request) throws IOException {
        String path = request.getRequestUrl().encodedPath().substring(1);
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> p = params(request, files);
        JsonObject seed = state.seed;
        JsonObject user = state.userBySsid(p.get("ssid"));
        switch (path) {
            case "config/get_version":
                JsonObject version = seed.getAsJsonObject("version").deepCopy();
                version.getAsJsonObject("version_info").addProperty("is_review", Boolean.getBoolean("stubserver.is_review") ? 2 : 1);
                return ok(version);
            case "config/get_config":
                return ok(seed.get("config"));
            case "config/get_activity":
                if (user == null) return expired();
                return ok(seed.get("activity"));
            case "config/column_item":
                return ok(seed.get("start_page"));
            case "banners/list":
                return ok(list(state.select("banners", "classify", intParam(p, "classify", 1))));
            case "pusher/roll/overtime_popup": {
                if (user == null) return expired();
                // shown once: the popup is taken from the user when answered
                JsonElement popup = user.remove("overtime_popup");
                if (popup == null) {
                    popup = new JsonObject();
                    popup.getAsJsonObject().addProperty("popup_status", 0);
                }
                return ok(popup);
            }
            case "huopin/award_popup":
                if (user == null) return expired();
                return ok(list(state.select("huopin_awards", "uid", uid(user))));
            case "users/info":
                if (user == null) return expired();
                return ok(StubState.userInfo(user));
            case "users/login":
                return login(request.getMethod(), p);
            case "users/apply_authcode": {
                String phone = p.get("phone");
                if (phone == null || phone.length() != 11) return error(BAD_PARAMS, "手机号格式不正确");
                System.out.println("stubserver: SMS to " + phone + ": 验证码 " + state.newAuthCode(phone));
                return ok(null);
            }
            case "users/register": {
                String phone = p.get("phone");
                if (phone == null || phone.length() != 11 || isEmpty(p.get("password"))) return error(BAD_PARAMS, "手机号或密码不正确");
                if (state.userByPhone(phone) != null) return error(PHONE_REGISTERED, "该手机号已注册");
                if (!state.useAuthCode(phone, p.get("auth_code"))) return error(WRONG_AUTH_CODE, "验证码错误");
                JsonObject added = state.addUser(phone, p.get("password"));
                return ok(StubState.loginInfo(added, state.newSession(added)));
            }
            case "users/reset_password": {
                JsonObject owner = state.userByPhone(p.get("phone"));
                if (owner == null) return error(PHONE_NOT_REGISTERED, "该手机号未注册");
                if (isEmpty(p.get("password"))) return error(BAD_PARAMS, "密码不能为空");
                if (!state.useAuthCode(p.get("phone"), p.get("auth_code"))) return error(WRONG_AUTH_CODE, "验证码错误");
                owner.addProperty("password", p.get("password"));
                return ok(StubState.loginInfo(owner, state.newSession(owner)));
            }
            case "users/update_password":
                if (user == null) return expired();
                if (!user.get("password").getAsString().equals(p.get("old_password"))) return error(WRONG_PASSWORD, "原密码错误");
                if (isEmpty(p.get("new_password"))) return error(BAD_PARAMS, "密码不能为空");
                user.addProperty("password", p.get("new_password"));
                return ok(StubState.loginInfo(user, p.get("ssid")));
            case "users/logout":
                state.sessions.remove(p.get("ssid"));
                return ok(null);
            case "users/profile":
                if (user == null) return expired();
                if (!isEmpty(p.get("nickname"))) user.addProperty("nickname", p.get("nickname"));
                if (files.containsKey("avatar")) {
                    String avatar = "uploads/avatar_" + uid(user) + "_" + state.uploads.size() + ".png";
                    state.uploads.put(avatar, files.get("avatar"));
                    user.addProperty("avatar", "{base}" + avatar);
                }
                return ok(StubState.loginInfo(user, p.get("ssid")));
            case "users/parent": {
                if (user == null) return expired();
                JsonObject parent = state.userByUid(user.get("parent_uid").getAsInt());
                return ok(inviteBean(parent));
            }
            case "users/bind_scode": {
                if (user == null) return expired();
                JsonObject parent = p.get("scode") == null ? null : state.userByScode(p.get("scode"));
                if (parent == null || parent == user) return error(BAD_SCODE, "邀请码错误");
                if (user.get("parent_uid").getAsInt() != 0) return error(SCODE_NOT_BOUND, "已绑定过邀请码");
                user.addProperty("parent_uid", uid(parent));
                return ok(inviteBean(parent));
            }
            case "jd_card/exchange/settings":
                return ok(list(state.select("jd_cards", null, null)));
            case "rooms/list":
                return ok(StubState.page(state.select("rooms", null, null), intParam(p, "page", 1), intParam(p, "limit", 20)));
            case "catcher/rooms/list":
                return ok(StubState.page(state.select("rooms", "type", 1), intParam(p, "page", 1), intParam(p, "limit", 20)));
            case "pusher/rooms/list":
                return ok(StubState.page(state.select("rooms", "type", 2), intParam(p, "page", 1), intParam(p, "limit", 20)));
            case "ball/rooms/list":
                return ok(StubState.page(state.select("rooms", "type", 3), intParam(p, "page", 1), intParam(p, "limit", 20)));
            case "halloween/rooms/list":
                return ok(StubState.page(state.select("rooms", "type", 4), intParam(p, "page", 1), intParam(p, "limit", 20)));
            case "products/classify":
                return ok(list(state.select("store_groups", null, null)));
            case "products/list": {
                Integer classify = p.containsKey("classify") ? intParam(p, "classify", 0) : null;
                return ok(StubState.page(state.select("products", "classify", classify), intParam(p, "page", 1), intParam(p, "limit", 20)));
            }
            case "download/app.apk":
                return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(new Buffer().write(apk));
        }
        if (path.startsWith("images/") && path.endsWith(".png")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(path)));
        }
        if (state.uploads.containsKey(path)) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(state.uploads.get(path)));
        }
        System.out.println("stubserver: no answer for " + request.getMethod() + " /" + path);
        return error(404, "unknown path /" + path).setResponseCode(404);
    }

    private MockResponse login(String method, Map<String, String> p) {
        JsonObject user = state.userByPhone(p.get("phone"));
        if ("GET".equals(method)) {
            // checkLoginPhone: success when the phone has an account
            return user == null ? error(PHONE_NOT_REGISTERED, "该手机号未注册") : ok(null);
        }
        if (p.containsKey("code") && !p.containsKey("phone")) return error(WX_LOGIN_FAILED, "微信登录失败");
        if (user == null) return error(PHONE_NOT_REGISTERED, "该手机号未注册");
        if (!user.get("password").getAsString().equals(p.get("password"))) return error(WRONG_PASSWORD, "密码错误");
        return ok(StubState.loginInfo(user, state.newSession(user)));
    }

    /** The app's InviteBean of the parent: uid 0 when there is none. */
    private static JsonObject inviteBean(JsonObject parent) {
        JsonObject bean = new JsonObject();
        bean.addProperty("uid", parent == null ? 0 : uid(parent));
        bean.addProperty("scode", parent == null ? "" : parent.get("scode").getAsString());
        return bean;
    }

    private MockResponse ok(Object data) {
        return envelope(OK, "success", data);
    }

    private MockResponse expired() {
        return error(SESSION_EXPIRED, "登录已过期，请重新登录");
    }

    private MockResponse error(int code, String message) {
        return envelope(code, message, null);
    }

    private MockResponse envelope(int code, String message, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("c", code);
        body.addProperty("m", message);
        body.add("d", gson.toJsonTree(data));
        body.addProperty("request_time", System.currentTimeMillis());
        if (code != OK) {
            JsonObject err = new JsonObject();
            err.addProperty("msg", message);
            body.add("err", err);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(resolve(gson.toJson(body)));
    }

    private String resolve(String json) {
        return json.replace("{base}", baseUrl).replace("{ws}", wsUrl);
    }

    private static JsonObject list(List<JsonObject> items) {
        return StubState.page(items, 1, Integer.MAX_VALUE);
    }

    /** Query parameters, then the form or multipart fields of the body (file parts go to files). */
    private static Map<String, String> params(RecordedRequest request, Map<String, byte[]> files) {
        Map<String, String> p = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        byte[] body = request.getBody().readByteArray();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        } else if (type != null && type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9);
            Pattern namePattern = Pattern.compile("; name=\"([^\"]*)\"");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = namePattern.matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) continue;
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) {
                    files.put(name.group(1), bytes);
                } else {
                    p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    private static int intParam(Map<String, String> p, String name, int fallback) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** A solid-colour PNG, its colour taken from the path, so that images tell apart; start images are tall. */
    private byte[] png(String path) throws IOException {
        byte[] bytes = images.get(path);
        if (bytes == null) {
            boolean tall = path.startsWith("images/start");
            BufferedImage image = new BufferedImage(tall ? 360 : 240, tall ? 640 : 240, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xFF) / 255f, 0.45f, 0.9f);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
            images.put(path, bytes);
        }
        return bytes;
    }

    /** The game socket: an empty text is the app's heartbeat; {"action": "entry"|"exit", "busid": n} enters or leaves a room. */
    private class SocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.put(webSocket, 0);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (text.trim().isEmpty()) {
                // heartbeat answer; ImManager ignores subjects below -1
                webSocket.send("{\"subject\":-2,\"classify\":0,\"data\":{}}");
                return;
            }
            try {
                JsonObject command = new JsonParser().parse(text).getAsJsonObject();
                String action = command.get("action").getAsString();
                if ("entry".equals(action)) {
                    sockets.put(webSocket, command.get("busid").getAsInt());
                } else if ("exit".equals(action)) {
                    sockets.put(webSocket, 0);
                }
            } catch (RuntimeException e) {
                System.out.println("stubserver: socket message not understood: " + text);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            sockets.remove(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    }
}
