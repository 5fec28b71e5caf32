// Stand-in for the app's server (not available here): a plain HTTP and WebSocket server on
// loopback (okhttp's MockWebServer) that answers the app's API in the app's own envelope
// {"c": code, "m": message, "d": data}, keeping its state in memory (StubState, seeded from
// /stubserver/seed.json). Not a rebuild of the game's server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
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

    // Codes of the area endpoints that the app checks: -2003 not enough gold, -2071 not enough diamonds,
    // -2004 the machine (seat) is played by another, -2018 signed in today, -2074 WeChat not bound;
    // -2006 is what the app reads as the machine being unavailable (it shows the maintenance dialog).
    public static final int NOT_ENOUGH_GOLD = -2003;
    public static final int GAME_BUSY = -2004;
    public static final int MACHINE_MAINTAIN = -2006;
    public static final int SIGNED_TODAY = -2018;
    public static final int NOT_ENOUGH_DIAMONDS = -2071;
    public static final int WX_NOT_BOUND = -2074;
    // Codes of this stand-in that the app shows only by their message.
    public static final int NOT_ENOUGH_SCORE = -2014;
    public static final int NOT_ENOUGH_CASH = -2015;
    public static final int GAME_OVER = -2016;
    public static final int BAD_CD_KEY = -2017;
    public static final int DONE_TODAY = -2019;
    public static final int NOT_FOUND = -2020;

    private final StubState state = new StubState();
    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** open sockets -> busid of the room entered (0: none) */
    private final Map<WebSocket, Integer> sockets = new ConcurrentHashMap<>();
    private final AtomicInteger heartbeats = new AtomicInteger();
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
            socket.close(1001, null);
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

    /** The open sockets that entered the room (busid). */
    public int getRoomSocketCount(int busid) {
        int count = 0;
        for (int entered : sockets.values()) {
            if (entered == busid) count++;
        }
        return count;
    }

    /** The heartbeats (empty messages) answered so far. */
    public int getHeartbeatCount() {
        return heartbeats.get();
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
            case "config/get_activity": {
                if (user == null) return expired();
                // signed in / daily gold fetched today: not offered again today
                JsonObject activity = seed.getAsJsonObject("activity").deepCopy();
                if (today().equals(user.has("sign_day") ? user.get("sign_day").getAsString() : "")) activity.getAsJsonObject("newyear_login").addProperty("has_sign", 1);
                if (today().equals(user.has("daily_gold_day") ? user.get("daily_gold_day").getAsString() : "")) activity.getAsJsonObject("daily_gold").addProperty("user_status", 0);
                return ok(activity);
            }
            case "config/column_item":
                return ok(seed.get("start_page"));
            case "banners/list":
                return ok(list(state.select("banners", "classify", intParam(p, "classify", 1))));
            case "pusher/roll/overtime_popup": {
                if (user == null) return expired();
                // popped up once: the user keeps the booked machine, its popup_status turns 0 when answered
                JsonObject popup = user.has("overtime_popup") ? user.getAsJsonObject("overtime_popup") : new JsonObject();
                JsonObject answer = popup.deepCopy();
                popup.addProperty("popup_status", 0);
                return ok(answer);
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
                // No SMS goes out here. The code is only printed to standard output and kept for
                // getAuthCode, so a test reads it from there, where a real phone sign-up would get
                // it by text message.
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
                flow(user, 1, seed.get("bind_scode_gold").getAsInt(), "绑定邀请码奖励");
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
            case "halloween/rooms/list": {
                // one row a seat (1-4): location_status 1 free, 3 while a game runs on it, 2 the machine's maintenance
                List<JsonObject> seats = new ArrayList<>();
                for (JsonObject room : state.select("rooms", "type", 4)) {
                    for (int location = 1; location <= 4; location++) {
                        JsonObject seat = room.deepCopy();
                        seat.addProperty("location", location);
                        seat.addProperty("location_status", room.get("status").getAsInt() == 2 ? 2 : state.games.containsKey(gameKey(room, location)) ? 3 : 1);
                        seats.add(seat);
                    }
                }
                return ok(StubState.page(seats, intParam(p, "page", 1), intParam(p, "limit", 20)));
            }
            case "products/classify":
                return ok(list(state.select("store_groups", null, null)));
            case "products/list": {
                Integer classify = p.containsKey("classify") ? intParam(p, "classify", 0) : null;
                return ok(StubState.page(state.select("products", "classify", classify), intParam(p, "page", 1), intParam(p, "limit", 20)));
            }
            // ---- home ----
            case "announce/records": {
                JsonObject data = new JsonObject();
                data.add("announce_records", seed.get("announce"));
                return ok(data);
            }
            case "activity/index_ranking/info": {
                // the profit rank: users by gold
                List<JsonObject> rank = new ArrayList<>();
                for (JsonObject u : state.users) rank.add(StubState.userInfo(u));
                rank.sort((a, b) -> b.get("now_gold").getAsInt() - a.get("now_gold").getAsInt());
                return ok(list(rank));
            }
            case "activity/newyear_sign/info":
                if (user == null) return expired();
                return ok(signInfo(user));
            case "activity/newyear_sign": {
                if (user == null) return expired();
                JsonObject sign = signInfo(user);
                if (today().equals(user.has("sign_day") ? user.get("sign_day").getAsString() : "")) return error(SIGNED_TODAY, "今天已经签到过了");
                int days = Math.min(sign.get("continue_days").getAsInt() + 1, SIGN_AWARDS.length);
                int award = SIGN_AWARDS[days - 1];
                flow(user, 1, award, "新年签到第" + days + "天");
                user.addProperty("sign_day", today());
                user.addProperty("sign_days", days);
                user.addProperty("sign_award_sum", sign.get("award_sum").getAsInt() + award);
                return ok(signInfo(user));
            }
            case "activity/daily_gold/fetch": {
                if (user == null) return expired();
                if (today().equals(user.has("daily_gold_day") ? user.get("daily_gold_day").getAsString() : "")) return error(DONE_TODAY, "今日金币已领取");
                user.addProperty("daily_gold_day", today());
                flow(user, 1, seed.getAsJsonObject("activity").getAsJsonObject("daily_gold").get("award_gold").getAsInt(), "每日领金币");
                return ok(null);
            }
            case "catcher/rooms/status":
            case "pusher/rooms/status":
            case "ball/rooms/status":
            case "halloween/rooms/status": {
                int type = gameType(path);
                JsonObject room = state.room(type, intParam(p, ID_KEYS[type], 0));
                if (room == null) return error(NOT_FOUND, "房间不存在");
                if (room.get("status").getAsInt() == 2) return maintain();
                return ok(null);
            }
            // ---- bag and addresses ----
            case "address/list": {
                if (user == null) return expired();
                JsonObject data = new JsonObject();
                data.add("address", StubState.list(user, "addresses"));
                return ok(data);
            }
            case "address/edit":
                if (user == null) return expired();
                return editAddress(user, p);
            case "config/get_region":
                return ok(seed.get("region"));
            case "pack/my":
                if (user == null) return expired();
                return ok(StubState.page(StubState.newestFirst(StubState.list(user, "bag")), intParam(p, "page", 1), intParam(p, "limit", 20)));
            case "pack/dolls":
                if (user == null) return expired();
                return ok(StubState.page(StubState.newestFirst(StubState.list(user, "dolls")), intParam(p, "page", 1), intParam(p, "limit", 20)));
            case "pack/dolls/info":
            case "pack/info": {
                if (user == null) return expired();
                JsonObject item = path.equals("pack/info") ? StubState.find(StubState.list(user, "bag"), "poid", intParam(p, "poid", 0))
                        : StubState.find(StubState.list(user, "dolls"), "coid", intParam(p, "coid", 0));
                if (item == null) return error(NOT_FOUND, "订单不存在");
                JsonObject info = item.deepCopy();
                // the receiver of the order's address (virtual goods: the account), with the whole address line as shipped dolls show it
                info.add("nickname", item.has("user_name") ? item.get("user_name") : user.get("nickname"));
                if (item.has("address")) info.add("detail_address", item.get("address"));
                return ok(info);
            }
            case "pack/confirm_address": {
                if (user == null) return expired();
                JsonObject doll = StubState.find(StubState.list(user, "dolls"), "coid", intParam(p, "coid", 0));
                JsonObject address = StubState.find(StubState.list(user, "addresses"), "daid", intParam(p, "daid", 0));
                if (doll == null || address == null) return error(NOT_FOUND, "订单或地址不存在");
                if (doll.get("catch_order_status").getAsInt() != 1) return error(BAD_PARAMS, "已确认过收货地址");
                shipTo(doll, address);
                doll.addProperty("status", 2);
                doll.addProperty("catch_order_status", 2);
                return ok(null);
            }
            // ---- store ----
            case "products/info": {
                JsonObject product = product(intParam(p, "pid", 0));
                if (product == null) return error(NOT_FOUND, "商品不存在");
                return ok(product);
            }
            case "products/recommend": {
                List<JsonObject> recommend = new ArrayList<>();
                for (JsonObject product : state.select("products", null, null)) {
                    if (product.get("remain").getAsInt() > 0 && recommend.size() < 4) recommend.add(product);
                }
                return ok(list(recommend));
            }
            case "products/exchange":
                if (user == null) return expired();
                return exchange(user, p);
            case "products/score_exchange_coin": {
                if (user == null) return expired();
                int score = intParam(p, "score", 0);
                int rate = seed.get("score_per_gold").getAsInt();
                if (score < rate) return error(BAD_PARAMS, "至少兑换" + rate + "积分");
                if (score > user.get("now_score").getAsInt()) return error(NOT_ENOUGH_SCORE, "积分不足");
                score -= score % rate;
                flow(user, 2, -score, "积分兑换金币");
                flow(user, 1, score / rate, "积分兑换金币");
                return ok(StubState.userInfo(user));
            }
            case "users/get_phone": {
                if (user == null) return expired();
                JsonObject phone = new JsonObject();
                phone.addProperty("phone", user.get("phone").getAsString());
                return ok(phone);
            }
            case "jd_card/exchange": {
                if (user == null) return expired();
                JsonObject card = StubState.find(seed.getAsJsonArray("jd_cards"), "jeid", intParam(p, "jeid", 0));
                if (card == null) return error(NOT_FOUND, "京东卡不存在");
                double price = card.get("price").getAsDouble();
                if (user.get("now_cash").getAsDouble() < price) return error(NOT_ENOUGH_CASH, "余额不足");
                flow(user, 4, -price, "兑换" + card.get("price").getAsInt() + "元京东卡");
                JsonObject record = new JsonObject();
                int id = state.nextId();
                // The card number is drawn from the seeded random and the password is built from
                // the next id, so neither is a redeemable card. Only the cash taken and the record
                // kept match what a real exchange would leave.
                record.addProperty("card", "JD" + (100000000 + state.gameRandom().nextInt(900000000)));
                record.addProperty("card_pwd", String.valueOf(100000 + id));
                record.addProperty("create_time", now());
                record.addProperty("price", price);
                record.addProperty("record_status", 1);
                StubState.list(user, "jd_records").add(record);
                return ok(null);
            }
            case "jd_card/exchange/records":
                if (user == null) return expired();
                return ok(StubState.page(StubState.newestFirst(StubState.list(user, "jd_records")), intParam(p, "page", 1), intParam(p, "limit", 20)));
            case "users/cash_records":
                if (user == null) return expired();
                return ok(StubState.page(StubState.newestFirst(StubState.list(user, "cash_records")), intParam(p, "page", 1), intParam(p, "limit", 20)));
            case "users/new_flow_record":
            case "users/flow_record": {
                if (user == null) return expired();
                int currency = path.equals("users/flow_record") ? 1 : Math.max(1, intParam(p, "currency_type", 1));
                List<JsonObject> flows = new ArrayList<>();
                for (JsonObject record : StubState.newestFirst(StubState.list(user, "flows"))) {
                    if (record.get("currency").getAsInt() == currency) flows.add(record);
                }
                return ok(StubState.page(flows, intParam(p, "page", 1), intParam(p, "limit", 20)));
            }
            // ---- pay and share ----
            case "orders/pay":
                if (user == null) return expired();
                return payOrder(user, p);
            case "orders/pay_status": {
                if (user == null) return expired();
                JsonObject order = null;
                for (JsonObject o : StubState.newestFirst(StubState.list(user, "orders"))) {
                    if (o.get("out_trade_no").getAsString().equals(p.get("out_trade_no"))) order = o;
                }
                if (order == null) return error(NOT_FOUND, "订单不存在");
                JsonObject status = new JsonObject();
                status.add("status", order.get("status"));
                return ok(status);
            }
            case "orders/pay_cash": {
                if (user == null) return expired();
                boolean diamonds = intParam(p, "recharge_type", 1) == 2;
                JsonObject setting = paySetting(diamonds, null, intParam(p, "price", 0));
                if (setting == null) return error(NOT_FOUND, "充值档位不存在");
                double price = setting.get("price").getAsDouble();
                if (user.get("now_cash").getAsDouble() < price) return error(NOT_ENOUGH_CASH, "余额不足");
                flow(user, 4, -price, "余额充值");
                credit(user, setting, diamonds);
                return ok(StubState.userInfo(user));
            }
            case "users/test_charge": {
                if (user == null) return expired();
                // Any amount of gold asked for is added at once, with no payment behind it.
                flow(user, 1, intParam(p, "gold", 0), "测试充值");
                return ok(StubState.userInfo(user));
            }
            case "callback/share":
                if (user == null) return expired();
                return ok(new JsonObject());
            case "activity/daily_share": {
                if (user == null) return expired();
                if (today().equals(user.has("daily_share_day") ? user.get("daily_share_day").getAsString() : "")) return error(DONE_TODAY, "今日分享奖励已领取");
                user.addProperty("daily_share_day", today());
                flow(user, 1, seed.get("daily_share_gold").getAsInt(), "每日分享");
                return ok(null);
            }
            // ---- me ----
            case "activity/cd_key":
                if (user == null) return expired();
                return useCdKey(user, p.get("cd_key"));
            case "messages/info": {
                return ok(StubState.page(state.select("messages", null, null), intParam(p, "page", 1), intParam(p, "limit", 20)));
            }
            case "messages/admin":
                // the user's chats with the official account (ChatBean: name, mes, uid)
                if (user == null) return expired();
                return ok(list(StubState.newestFirst(StubState.list(user, "admin_chats"))));
            case "config/issue":
                return ok(list(state.select("questions", "classify", intParam(p, "classify", 1))));
            case "collection/data":
                // the hero-record upload (PostPusherHeroRecordPresenter): the socket message as the app got it
                if (user != null) StubState.list(user, "collections").add(p.get("data"));
                return ok(null);
            // Binding WeChat stores nothing here, so a later GET of users/wx_openid still answers
            // not bound. A POST to it also stores nothing.
            case "users/bind_wechat":
                return ok(null);
            case "users/wx_openid":
                // Every GET answers WX_NOT_BOUND, so the app always sees the account without
                // WeChat, whatever it bound before.
                if ("GET".equals(request.getMethod())) return error(WX_NOT_BOUND, "未绑定微信");
                return ok(null);
            // ---- all rooms ----
            case "config/get_appeals_settings":
                return ok(list(state.select("appeals", "classify", intParam(p, "classify", 1))));
            case "machine/issues":
                return ok(list(state.select("machine_issues", null, null)));
            case "machine/issues/commit": {
                if (user == null) return expired();
                JsonObject report = new JsonObject();
                report.addProperty("busid", intParam(p, "busid", 0));
                report.addProperty("miid", p.get("miid"));
                report.addProperty("create_time", now());
                StubState.list(user, "machine_reports").add(report);
                return ok(null);
            }
            case "catcher/rooms/info":
            case "pusher/rooms/info":
            case "ball/rooms/info":
            case "halloween/rooms/info": {
                int type = gameType(path);
                JsonObject room = state.room(type, intParam(p, ID_KEYS[type], 0));
                if (room == null) return error(NOT_FOUND, "房间不存在");
                if (room.get("status").getAsInt() == 2) return maintain();
                if (type != 1) return ok(roomInfo(room));
                JsonObject data = new JsonObject();
                data.add("room_info", roomInfo(room));
                JsonObject doll = new JsonObject();
                doll.addProperty("dgid", room.get("dmid").getAsInt());
                doll.addProperty("name", room.get("name").getAsString());
                doll.addProperty("cost_gold", room.get("cost_gold").getAsInt());
                data.add("doll_info", doll);
                return ok(data);
            }
            case "catcher/game/player_info":
            case "pusher/game/player_info":
            case "ball/game/player_info":
            case "halloween/game/player_info": {
                int type = gameType(path);
                JsonObject room = state.room(type, intParam(p, ID_KEYS[type], 0));
                if (room == null) return error(NOT_FOUND, "房间不存在");
                JsonObject game = type == 4 ? (user == null ? null : myGame(user, room)) : state.games.get(gameKey(room, 0));
                JsonObject player = new JsonObject();
                JsonObject owner = game == null ? null : state.userByUid(game.get("uid").getAsInt());
                player.addProperty("uid", owner == null ? 0 : uid(owner));
                player.addProperty("nickname", owner == null ? "" : owner.get("nickname").getAsString());
                player.addProperty("avatar", owner == null ? "" : owner.get("avatar").getAsString());
                return ok(player);
            }
            case "catcher/records":
            case "pusher/records":
            case "ball/records":
                if (user == null) return expired();
                return ok(records(user, gameType(path), p));
            case "halloween/records/list": {
                if (user == null) return expired();
                JsonObject records = records(user, 4, p);
                records.addProperty("now_timestamp", now());
                return ok(records);
            }
            case "catcher/records/appeal":
            case "pusher/records/appeal":
            case "ball/records/appeal":
            case "halloween/records/appeal": {
                if (user == null) return expired();
                int type = gameType(path);
                JsonObject record = StubState.find(StubState.list(user, "records_" + type), RECORD_KEYS[type], intParam(p, RECORD_KEYS[type], 0));
                if (record == null) return error(NOT_FOUND, "游戏记录不存在");
                if (record.get("appealed").getAsInt() != 0) return error(BAD_PARAMS, "该记录已申诉");
                // answered at once: result 2 (the app reads 1 as still being handled), with the reply
                record.addProperty("appealed", 1);
                record.addProperty("result", 2);
                record.addProperty("reason", p.get("reason"));
                record.addProperty("feedback", "申诉已处理：已核实本局记录（" + record.get("content").getAsString() + "），如有疑问请联系客服");
                record.addProperty("appeal_update_time", now());
                return ok(null);
            }
            // ---- claw machine ----
            case "catcher/game/start": {
                if (user == null) return expired();
                JsonObject room = state.room(1, intParam(p, "dmid", 0));
                MockResponse refused = refuseStart(user, room, 0);
                if (refused != null) return refused;
                int cost = room.get("cost_gold").getAsInt();
                if (user.get("now_gold").getAsInt() < cost) return error(NOT_ENOUGH_GOLD, "金币不足");
                flow(user, 1, -cost, "抓娃娃：" + room.get("name").getAsString());
                JsonObject game = startGame(user, room, 1, 0);
                game.getAsJsonObject("record").addProperty("cost_gold", cost);
                JsonObject info = new JsonObject();
                info.add("optid", game.get("optid"));
                info.add("crid", game.getAsJsonObject("record").get("crid"));
                return ok(info);
            }
            case "catcher/game/control": {
                if (user == null) return expired();
                JsonObject room = state.room(1, intParam(p, "dmid", 0));
                JsonObject game = room == null ? null : myGame(user, room);
                if (game == null || game.get("optid").getAsInt() != intParam(p, "optid", 0)) return error(GAME_OVER, "游戏已结束");
                // the claw's last move (forward, back, left, right, stop) or catch
                game.addProperty("action", p.get("action"));
                if ("catch".equals(p.get("action")) && !game.has("result")) catchResult(user, room, game);
                return ok(null);
            }
            case "catcher/game/finish": {
                if (user == null) return expired();
                JsonObject room = state.room(1, intParam(p, "dmid", 0));
                JsonObject game = room == null ? null : myGame(user, room);
                if (game != null) endGame(user, room, game);
                return ok(null);
            }
            // ---- coin pusher ----
            case "pusher/game/start":
            case "pusher/roll/continue": {
                if (user == null) return expired();
                JsonObject room = state.room(2, intParam(p, "pmid", 0));
                JsonObject game = room == null ? null : myGame(user, room);
                int rolls = user.has("roll_nums") ? user.get("roll_nums").getAsInt() : seed.get("roll_nums").getAsInt();
                boolean roll = path.equals("pusher/roll/continue") || intParam(p, "use_roll", 0) == 1;
                if (roll && rolls <= 0) return error(BAD_PARAMS, "包机券不足");
                if (game == null || path.equals("pusher/game/start")) {
                    MockResponse refused = refuseStart(user, room, 0);
                    if (refused != null) return refused;
                    MockResponse poor = roll ? null : pushCost(user, room, 1);
                    if (poor != null) return poor;
                    game = startGame(user, room, 2, 0);
                }
                if (roll) user.addProperty("roll_nums", rolls - 1);
                game.addProperty("use_roll", roll ? 1 : 0);
                // the booked time runs pusher_roll_expire seconds from the ticket's start or continue
                if (roll) game.addProperty("roll_expire", now() + seed.getAsJsonObject("config").get("pusher_roll_expire").getAsInt());
                return ok(pushStart(game));
            }
            case "pusher/game/push":
            case "pusher/game/multi_push":
            case "pusher/roll/push": {
                if (user == null) return expired();
                JsonObject room = state.room(2, intParam(p, "pmid", 0));
                JsonObject game = room == null ? null : myGame(user, room);
                if (game == null) return error(GAME_OVER, "游戏已结束");
                int times = path.equals("pusher/game/multi_push") ? 3 : 1;
                MockResponse poor = booked(game) ? null : pushCost(user, room, times);
                if (poor != null) return poor;
                JsonObject result = push(user, room, game, times);
                return path.equals("pusher/roll/push") ? ok(null) : ok(result);
            }
            case "pusher/game/query":
            case "pusher/operate/keep": {
                if (user == null) return expired();
                JsonObject room = state.room(2, intParam(p, "pmid", 0));
                JsonObject game = room == null ? null : myGame(user, room);
                if (game == null) return error(GAME_OVER, "游戏已结束");
                if (path.equals("pusher/operate/keep") && !game.has("keep_expire")) {
                    // a reported fault keeps the machine for the player, free, for the first keep setting's time
                    game.addProperty("keep_expire", now() + seed.getAsJsonArray("keep_settings").get(0).getAsJsonObject().get("minutes").getAsInt() * 60);
                    room.addProperty("status", 4);
                    pushRoom(room.get("busid").getAsInt(), 8, roomContent(user, room, game));
                    pushGlobal(8, roomContent(user, room, game));
                }
                return ok(goldBean(user, game));
            }
            case "pusher/game/operate":
                if (user == null) return expired();
                return ok(null);
            case "pusher/game/finish": {
                if (user == null) return expired();
                JsonObject room = state.room(2, intParam(p, "pmid", 0));
                JsonObject game = room == null ? null : myGame(user, room);
                if (game == null) return error(GAME_OVER, "游戏已结束");
                endGame(user, room, game);
                return ok(goldBean(user, game));
            }
            case "pusher/keep/apply": {
                if (user == null) return expired();
                JsonObject room = state.room(2, intParam(p, "pmid", 0));
                JsonObject game = room == null ? null : myGame(user, room);
                if (game == null) return error(GAME_OVER, "游戏已结束");
                JsonObject setting = StubState.find(seed.getAsJsonArray("keep_settings"), "ksid", intParam(p, "ksid", 0));
                if (setting == null) return error(NOT_FOUND, "留机档位不存在");
                int cost = setting.get("cost_socre").getAsInt();
                if (user.get("now_score").getAsInt() < cost) return error(NOT_ENOUGH_SCORE, "积分不足");
                flow(user, 2, -cost, "留机");
                game.addProperty("keep_expire", now() + setting.get("minutes").getAsInt() * 60);
                room.addProperty("status", 4);
                pushRoom(room.get("busid").getAsInt(), 8, roomContent(user, room, game));
                pushGlobal(8, roomContent(user, room, game));
                return ok(goldBean(user, game));
            }
            case "pusher/keep/cancel": {
                if (user == null) return expired();
                JsonObject room = state.room(2, intParam(p, "pmid", 0));
                JsonObject game = room == null ? null : myGame(user, room);
                if (game == null) return error(GAME_OVER, "游戏已结束");
                if (!game.has("keep_expire")) return error(BAD_PARAMS, "未在挂机中");
                game.remove("keep_expire");
                room.addProperty("status", 3);
                pushRoom(room.get("busid").getAsInt(), 9, roomContent(user, room, game));
                pushGlobal(9, roomContent(user, room, game));
                return ok(pushStart(game));
            }
            case "pusher/roll/nums": {
                if (user == null) return expired();
                JsonObject count = new JsonObject();
                count.addProperty("count", user.has("roll_nums") ? user.get("roll_nums").getAsInt() : seed.get("roll_nums").getAsInt());
                return ok(count);
            }
            case "activity/gold_egg/award":
            case "activity/gold_egg/cancel":
            case "activity/pusher_hero":
            case "activity/pusher/box": {
                if (user == null) return expired();
                JsonObject record = StubState.find(StubState.list(user, "records_2"), "prid", intParam(p, "prid", 0));
                if (record == null) return error(NOT_FOUND, "游戏记录不存在");
                return pusherActivity(user, record, path, intParam(p, "pmid", 0));
            }
            // ---- pinball ----
            case "ball/game/start": {
                if (user == null) return expired();
                JsonObject room = state.room(3, intParam(p, "bmid", 0));
                MockResponse refused = refuseStart(user, room, 0);
                if (refused != null) return refused;
                int cost = room.get("cost_gold").getAsInt();
                if (user.get("now_gold").getAsInt() < cost) return error(NOT_ENOUGH_GOLD, "金币不足");
                // the start puts the first coin in (the app shows it taken)
                flow(user, 1, -cost, "弹珠投币：" + room.get("name").getAsString());
                JsonObject game = startGame(user, room, 3, 0);
                game.addProperty("bet", cost);
                game.getAsJsonObject("record").addProperty("cost_gold", cost);
                return ok(ballBean(user, game, 0));
            }
            case "ball/game/bet":
            case "ball/game/drop":
            case "ball/game/launch":
            case "ball/game/finish": {
                if (user == null) return expired();
                JsonObject room = state.room(3, intParam(p, "bmid", 0));
                JsonObject game = room == null ? null : myGame(user, room);
                if (game == null) return error(GAME_OVER, "游戏已结束");
                return ball(user, room, game, path, p);
            }
            case "ball/records/query": {
                if (user == null) return expired();
                JsonObject record = StubState.find(StubState.list(user, "records_3"), "optid", intParam(p, "optid", 0));
                if (record == null) return error(NOT_FOUND, "游戏记录不存在");
                JsonObject bean = new JsonObject();
                bean.add("optid", record.get("optid"));
                bean.add("timestamp", record.get("end_time"));
                bean.add("gain_score", record.get("gain_score"));
                bean.add("now_score", user.get("now_score"));
                return ok(bean);
            }
            // ---- Halloween ----
            case "halloween/odds":
                return ok(list(state.select("hw_odds", null, null)));
            case "halloween/game/start": {
                if (user == null) return expired();
                JsonObject room = state.room(4, intParam(p, "hmid", 0));
                int location = intParam(p, "location", 1);
                MockResponse refused = refuseStart(user, room, location);
                if (refused != null) return refused;
                JsonObject odds = StubState.find(seed.getAsJsonArray("hw_odds"), "odds", intParam(p, "odds", 1));
                int shot = odds == null ? room.get("cost_gold").getAsInt() : odds.get("gold").getAsInt();
                if (user.get("now_gold").getAsInt() < shot) return error(NOT_ENOUGH_GOLD, "金币不足");
                JsonObject game = startGame(user, room, 4, location);
                game.addProperty("shot_gold", shot);
                JsonObject bean = new JsonObject();
                bean.add("optid", game.get("optid"));
                bean.addProperty("location", location);
                return ok(bean);
            }
            case "halloween/game/auto":
            case "halloween/game/move":
            case "halloween/game/weapon":
            case "halloween/game/launch":
            case "halloween/game/score":
            case "halloween/game/finish": {
                if (user == null) return expired();
                JsonObject room = state.room(4, intParam(p, "hmid", 0));
                JsonObject game = room == null ? null : state.games.get(gameKey(room, intParam(p, "location", 0)));
                if (game == null || game.get("uid").getAsInt() != uid(user) || game.get("optid").getAsInt() != intParam(p, "optid", 0)) return error(GAME_OVER, "游戏已结束");
                return halloween(user, room, game, path, p);
            }
            // ---- web pages (ProtocolConfig) ----
            case "h5/web_pay":
                // the outside pay page: answers unpaid
                return new MockResponse().setResponseCode(302).setHeader("Location", "xfzww://pay_oncall?pay_result=0&ticket_flag=0");
            case "h5/recharge_list": {
                // the recharge items, each a link that hands the app wawaji://topup/<json> (BannerJumpManager's RechargeParam)
                StringBuilder items = new StringBuilder();
                JsonObject config = seed.getAsJsonObject("config");
                for (int type = 1; type <= 2; type++) {
                    for (JsonElement e : config.getAsJsonArray(type == 1 ? "pay_settings" : "diamonds_pay_settings")) {
                        JsonObject setting = e.getAsJsonObject();
                        JsonObject param = new JsonObject();
                        for (String key : new String[]{"price", "goid", "gold", "diamonds"}) {
                            if (setting.has(key)) param.add(key, setting.get(key));
                        }
                        param.addProperty("recharge_type", type);
                        items.append("<p><a href=\"#\" onclick=\"WW.WWJump('wawaji://topup/").append(gson.toJson(param).replace("\"", "&quot;"))
                                .append("')\">").append(setting.get("price")).append("元 ")
                                .append(type == 1 ? setting.get("gold") + "金币" : setting.get("diamonds") + "钻石").append("</a></p>");
                    }
                }
                return html("充值", items.toString());
            }
            case "dirty_words/filter.txt": {
                // the chat word list (ChatContentFilter), one word a line
                StringBuilder words = new StringBuilder();
                for (JsonElement word : seed.getAsJsonArray("dirty_words")) words.append(word.getAsString()).append('\n');
                return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(words.toString());
            }
            case "download/app.apk":
                // Only the size of a package is served: the bytes are the array as allocated, not
                // an installable app, so a download completes but an install would fail.
                return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(new Buffer().write(apk));
        }
        for (String[] page : H5_PAGES) {
            // Each of these pages holds only its title, not the content the app would show there.
            if (path.equals(page[0])) return html(page[1], "<p>" + page[1] + "页面（测试服务器）</p>");
        }
        // The images are generated, one plain colour a path, not the pictures the URLs would name
        // elsewhere.
        if (path.startsWith("images/") && path.endsWith(".png")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(path)));
        }
        if (state.uploads.containsKey(path)) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(state.uploads.get(path)));
        }
        System.out.println("stubserver: no answer for " + request.getMethod() + " /" + path);
        return error(404, "unknown path /" + path).setResponseCode(404);
    }

    // ---- helpers of the area endpoints ----

    /** Days 1..10 of the new-year sign-in give these gold awards (as NewYearSignInConfigPresenter shows them). */
    private static final int[] SIGN_AWARDS = {30, 50, 80, 100, 200, 300, 400, 500, 600, 800};
    /** The id key of each game type's rooms (1 catcher, 2 pusher, 3 ball, 4 Halloween) and of its records. */
    private static final String[] ID_KEYS = {"", "dmid", "pmid", "bmid", "hmid"};
    private static final String[] RECORD_KEYS = {"", "crid", "prid", "bgrid", "hrid"};
    /** Titles of the web pages of ProtocolConfig (h5/...). */
    private static final String[][] H5_PAGES = {
            {"h5/protocol/user", "用户协议"}, {"h5/kgold/score_exchange", "积分兑换"}, {"h5/task_center", "任务中心"},
            {"h5/recharge_rank", "充值排行"}, {"h5/kgold/vip", "氪金会员"}, {"h5/activity/signin", "签到"},
            {"h5/hero_rank", "英雄榜"}, {"h5/halloween/guide", "万圣节玩法"},
            {"h5/quick_recharge", "快速充值"}, {"h5/download", "下载"}};

    private static int gameType(String path) {
        return path.startsWith("catcher") ? 1 : path.startsWith("pusher") ? 2 : path.startsWith("ball") ? 3 : 4;
    }

    private static String today() {
        return java.time.LocalDate.now().toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** What the app reads as the machine being unavailable: every room and status call shows the maintenance dialog for it. */
    private MockResponse maintain() {
        return error(MACHINE_MAINTAIN, "机器维护中，请稍后再来");
    }

    /**
     * Changes a balance (currency 1 gold, 2 score, 3 diamonds, 4 cash) and keeps the flow record that
     * users/new_flow_record lists (type 2 income, 1 spent); cash also goes into users/cash_records.
     */
    private void flow(JsonObject user, int currency, double amount, String content) {
        String balance = new String[]{"", "now_gold", "now_score", "now_diamonds", "now_cash"}[currency];
        String field = new String[]{"", "gold", "score", "diamonds", "cash"}[currency];
        String type = new String[]{"", "gold_type", "score_type", "diamond_type", "cash_type"}[currency];
        JsonObject record = new JsonObject();
        record.addProperty("currency", currency);
        record.addProperty("content", content);
        record.addProperty("create_time", now());
        record.addProperty(type, amount >= 0 ? 2 : 1);
        if (currency == 4) {
            user.addProperty(balance, Math.round((user.get(balance).getAsDouble() + amount) * 100) / 100.0);
            record.addProperty(field, Math.abs(amount));
            JsonObject cash = new JsonObject();
            cash.addProperty("content", content);
            cash.addProperty("create_time", now());
            cash.addProperty("type", amount >= 0 ? 2 : 1);
            cash.addProperty("cash", Math.abs(amount));
            StubState.list(user, "cash_records").add(cash);
        } else {
            user.addProperty(balance, user.get(balance).getAsInt() + (int) amount);
            record.addProperty(field, (int) Math.abs(amount));
        }
        StubState.list(user, "flows").add(record);
    }

    /** The app's NewYearSignInConfig of the user. */
    private static JsonObject signInfo(JsonObject user) {
        JsonObject sign = new JsonObject();
        sign.addProperty("continue_days", user.has("sign_days") ? user.get("sign_days").getAsInt() : 0);
        sign.addProperty("award_sum", user.has("sign_award_sum") ? user.get("sign_award_sum").getAsInt() : 0);
        return sign;
    }

    /** address/edit: is_delete removes, a daid above 0 edits (is_prior 1 makes it the default), no daid adds. */
    private MockResponse editAddress(JsonObject user, Map<String, String> p) {
        JsonArray addresses = StubState.list(user, "addresses");
        int daid = intParam(p, "daid", 0);
        JsonObject address = daid > 0 ? StubState.find(addresses, "daid", daid) : null;
        if (daid > 0 && address == null) return error(NOT_FOUND, "地址不存在");
        if (intParam(p, "is_delete", 0) == 1) {
            addresses.remove(address);
            if (address.get("is_prior").getAsInt() == 1 && addresses.size() > 0) {
                addresses.get(0).getAsJsonObject().addProperty("is_prior", 1);
            }
            return ok(null);
        }
        for (String key : new String[]{"name", "phone", "address"}) {
            if (isEmpty(p.get(key))) return error(BAD_PARAMS, "请填写完整的收货信息");
        }
        if (address == null) {
            address = new JsonObject();
            address.addProperty("daid", state.nextId());
            address.addProperty("is_prior", addresses.size() == 0 ? 1 : 0);
            addresses.add(address);
        }
        for (String key : new String[]{"name", "phone", "province", "city", "district", "address"}) {
            address.addProperty(key, p.containsKey(key) ? p.get(key) : "");
        }
        if (intParam(p, "is_prior", 0) == 1) {
            for (JsonElement e : addresses) e.getAsJsonObject().addProperty("is_prior", 0);
            address.addProperty("is_prior", 1);
        }
        return ok(address);
    }

    /** Puts the receiver of the address on a bag item or won doll (DeliveryProgressInfo's fields). */
    private static void shipTo(JsonObject item, JsonObject address) {
        item.add("user_name", address.get("name"));
        item.add("phone", address.get("phone"));
        item.addProperty("address", address.get("province").getAsString() + address.get("city").getAsString()
                + address.get("district").getAsString() + address.get("address").getAsString());
        item.add("detail_address", address.get("address"));
    }

    private JsonObject product(int pid) {
        List<JsonObject> products = state.select("products", "pid", pid);
        return products.isEmpty() ? null : products.get(0);
    }

    /** products/exchange: score taken, the product into the bag (virtual goods to exchange_phone, others to the address daid). */
    private MockResponse exchange(JsonObject user, Map<String, String> p) {
        JsonObject product = product(intParam(p, "pid", 0));
        if (product == null) return error(NOT_FOUND, "商品不存在");
        boolean virtual = product.get("virtual_type").getAsInt() != 0;
        JsonObject address = StubState.find(StubState.list(user, "addresses"), "daid", intParam(p, "daid", 0));
        if (virtual && (p.get("exchange_phone") == null || p.get("exchange_phone").length() != 11)) return error(BAD_PARAMS, "请填写正确的手机号");
        if (!virtual && address == null) return error(BAD_PARAMS, "请选择收货地址");
        if (product.get("remain").getAsInt() <= 0) return error(BAD_PARAMS, "商品已兑完");
        int cost = product.get("cost_score").getAsInt();
        if (user.get("now_score").getAsInt() < cost) return error(NOT_ENOUGH_SCORE, "积分不足");
        flow(user, 2, -cost, "兑换商品：" + product.get("name").getAsString());
        product.addProperty("remain", product.get("remain").getAsInt() - 1);
        product.addProperty("exchange", product.get("exchange").getAsInt() + 1);
        JsonObject item = new JsonObject();
        int poid = state.nextId();
        item.addProperty("poid", poid);
        item.addProperty("coid", 0);
        item.add("pid", product.get("pid"));
        item.add("name", product.get("name"));
        item.add("cover", product.get("cover"));
        // virtual goods are sent at once (2 complete), others wait for delivery (1)
        item.addProperty("status", virtual ? 2 : 1);
        item.add("virtual_type", product.get("virtual_type"));
        item.addProperty("create_time", now());
        item.addProperty("record_create_time", now());
        item.addProperty("order_no", "SC" + poid);
        item.addProperty("delivery_type", "");
        item.addProperty("delivery_order_no", "");
        if (virtual) {
            item.addProperty("phone", p.get("exchange_phone"));
            item.addProperty("number", p.get("exchange_phone"));
        } else {
            shipTo(item, address);
        }
        StubState.list(user, "bag").add(item);
        return ok(new JsonObject());
    }

    /** The recharge setting by goid (or, when goid is null, by price) among the gold or diamond settings. */
    private JsonObject paySetting(boolean diamonds, String goid, int price) {
        JsonObject config = state.seed.getAsJsonObject("config");
        JsonArray settings = config.getAsJsonArray(diamonds ? "diamonds_pay_settings" : "pay_settings").deepCopy();
        for (String fast : new String[]{"fast_charge", "diamonds_fast_charge", "pusher_contract_fast_charge"}) {
            settings.add(config.get(fast));
        }
        for (JsonElement e : settings) {
            JsonObject setting = e.getAsJsonObject();
            if (goid != null ? setting.get("goid").getAsString().equals(goid) : setting.get("price").getAsInt() == price) return setting;
        }
        return null;
    }

    /** Gives what a recharge setting buys: gold and extra gold, or diamonds and extra diamonds. */
    private void credit(JsonObject user, JsonObject setting, boolean diamonds) {
        String key = diamonds ? "diamonds" : "gold";
        int amount = setting.has(key) ? setting.get(key).getAsInt() : 0;
        if (setting.has("extra_" + key)) amount += setting.get("extra_" + key).getAsInt();
        flow(user, diamonds ? 3 : 1, amount, "充值" + setting.get("price").getAsInt() + "元");
    }

    /** orders/pay: an unpaid order and the pay parameters of WeChat and Alipay (whose stand-ins answer unpaid). */
    private MockResponse payOrder(JsonObject user, Map<String, String> p) {
        JsonObject setting = paySetting(intParam(p, "recharge_type", 1) == 2, p.get("goid"), 0);
        if (setting == null) setting = paySetting(intParam(p, "recharge_type", 1) != 2, p.get("goid"), 0);
        if (setting == null) return error(NOT_FOUND, "充值档位不存在");
        // The order is kept with status 0, and nothing here ever raises it, so orders/pay_status
        // reports every order unpaid. The wxpay and alipay values below are fixed text, not
        // parameters signed by those services, so a real WeChat or Alipay client would not accept
        // them.
        String tradeNo = "PAY" + state.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", tradeNo);
        order.add("goid", setting.get("goid"));
        order.add("price", setting.get("price"));
        order.addProperty("channel", p.get("channel"));
        order.addProperty("status", 0);
        StubState.list(user, "orders").add(order);
        JsonObject wxpay = new JsonObject();
        wxpay.addProperty("out_trade_no", tradeNo);
        wxpay.addProperty("partnerid", "stub-partner");
        wxpay.addProperty("prepay_id", "stub-prepay-" + tradeNo);
        wxpay.addProperty("nonce_str", "stub-nonce");
        wxpay.addProperty("timestamp", now());
        wxpay.addProperty("sign", "stub-sign");
        JsonObject alipay = new JsonObject();
        alipay.addProperty("order_sign", "out_trade_no=" + tradeNo + "&total_amount=" + setting.get("price").getAsInt());
        JsonObject pay = new JsonObject();
        pay.add("wxpay", wxpay);
        pay.add("alipay", alipay);
        return ok(pay);
    }

    /** activity/cd_key: a welfare code of the seed gives its gold, score or diamonds once to each user. */
    private MockResponse useCdKey(JsonObject user, String code) {
        if (isEmpty(code)) return error(BAD_PARAMS, "请输入兑换码");
        JsonObject key = null;
        for (JsonObject k : state.select("cd_keys", null, null)) {
            if (k.get("cd_key").getAsString().equalsIgnoreCase(code.trim())) key = k;
        }
        if (key == null) return error(BAD_CD_KEY, "兑换码不存在");
        JsonArray used = StubState.list(user, "used_cd_keys");
        for (JsonElement e : used) {
            if (e.getAsString().equals(key.get("cd_key").getAsString())) return error(BAD_CD_KEY, "该兑换码已使用");
        }
        used.add(key.get("cd_key").getAsString());
        StringBuilder msg = new StringBuilder("兑换成功，获得");
        String[] names = {"", "金币", "积分", "钻石"};
        String[] keys = {"", "gold", "score", "diamonds"};
        for (int currency = 1; currency <= 3; currency++) {
            int amount = key.has(keys[currency]) ? key.get(keys[currency]).getAsInt() : 0;
            if (amount > 0) {
                flow(user, currency, amount, "福利码兑换");
                msg.append(amount).append(names[currency]);
            }
        }
        JsonObject remind = new JsonObject();
        remind.addProperty("msg", msg.toString());
        return ok(remind);
    }

    /** The room as GameRoomInfo: pusher rooms with keep settings, Halloween rooms with their seats. */
    private JsonObject roomInfo(JsonObject room) {
        JsonObject info = room.deepCopy();
        // the server's clock, which the rooms show (ServerSystemTimerPresenter)
        info.addProperty("now", now());
        JsonObject game = state.games.get(gameKey(room, 0));
        if (info.get("type").getAsInt() == 2) {
            info.add("keep_settings", state.seed.get("keep_settings"));
            JsonObject keeper = game != null && game.has("keep_expire") ? state.userByUid(game.get("uid").getAsInt()) : null;
            info.addProperty("keep_uid", keeper == null ? 0 : uid(keeper));
            info.addProperty("keep_avatar", keeper == null ? "" : keeper.get("avatar").getAsString());
            info.addProperty("keep_nickname", keeper == null ? "" : keeper.get("nickname").getAsString());
            info.addProperty("keep_expire", keeper == null ? 0 : game.get("keep_expire").getAsLong());
            info.addProperty("now", now());
        }
        if (info.get("type").getAsInt() == 4) {
            JsonArray seats = new JsonArray();
            for (int location = 1; location <= 4; location++) {
                JsonObject seat = new JsonObject();
                JsonObject g = state.games.get(gameKey(room, location));
                JsonObject player = g == null ? null : state.userByUid(g.get("uid").getAsInt());
                seat.addProperty("location", location);
                seat.addProperty("status", player == null ? 0 : 1);
                seat.addProperty("uid", player == null ? 0 : uid(player));
                seat.addProperty("avatar", player == null ? "" : player.get("avatar").getAsString());
                seats.add(seat);
            }
            info.add("player", seats);
        }
        return info;
    }

    /** The key of the game on the room's seat in StubState.games: "busid", or "busid:location" for a seat above 0. */
    private static String gameKey(JsonObject room, int location) {
        return room.get("busid").getAsInt() + (location > 0 ? ":" + location : "");
    }

    /** The user's game on the room (Halloween: on any seat), or null. */
    private JsonObject myGame(JsonObject user, JsonObject room) {
        for (JsonObject game : state.games.values()) {
            if (game.get("busid").getAsInt() == room.get("busid").getAsInt() && game.get("uid").getAsInt() == uid(user)) return game;
        }
        return null;
    }

    /** Why a game can't start: no room, maintenance, or another player on the machine (seat); the user's own old game there ends. */
    private MockResponse refuseStart(JsonObject user, JsonObject room, int location) {
        if (room == null) return error(NOT_FOUND, "房间不存在");
        if (room.get("status").getAsInt() == 2) return maintain();
        JsonObject game = state.games.get(gameKey(room, location));
        if (game != null && game.get("uid").getAsInt() != uid(user)) return error(GAME_BUSY, "机器正在游戏中，请稍后");
        if (game != null) endGame(user, room, game);
        return null;
    }

    /** A new game on the room (and seat): its record in the user's records_<type>, the start pushed to the room and the lists. */
    private JsonObject startGame(JsonObject user, JsonObject room, int type, int location) {
        JsonObject record = new JsonObject();
        record.addProperty(RECORD_KEYS[type], state.nextId());
        record.add("content", room.get("name"));
        record.add("busid", room.get("busid"));
        for (String key : new String[]{"cost_gold", "gain_score", "gain_gold", "result", "appealed", "has_callback", "appeal_update_time", "end_time"}) {
            record.addProperty(key, 0);
        }
        record.addProperty("gain_cash", 0.0);
        record.addProperty("feedback", "");
        record.addProperty("create_time", now());
        JsonObject game = new JsonObject();
        game.addProperty("uid", uid(user));
        game.addProperty("optid", state.nextId());
        game.addProperty("type", type);
        game.add("busid", room.get("busid"));
        game.addProperty("location", location);
        game.add("record", record);
        record.add("optid", game.get("optid"));
        StubState.list(user, "records_" + type).add(record);
        state.games.put(gameKey(room, location), game);
        // the lists show a one-player machine as played (3) while the game lasts
        if (type != 4 && room.get("status").getAsInt() == 1) room.addProperty("status", 3);
        pushRoom(room.get("busid").getAsInt(), 2, roomContent(user, room, game));
        pushGlobal(2, roomContent(user, room, game));
        return game;
    }

    /** Ends the game: its record gets its end time, the seat is free, the end pushed to the room and the lists. */
    private void endGame(JsonObject user, JsonObject room, JsonObject game) {
        JsonObject record = game.getAsJsonObject("record");
        record.addProperty("end_time", now());
        record.addProperty("now_timestamp", now());
        int location = game.get("location").getAsInt();
        state.games.remove(gameKey(room, location));
        if (location == 0 && room.get("status").getAsInt() >= 3) room.addProperty("status", 1);
        pushRoom(room.get("busid").getAsInt(), 3, roomContent(user, room, game));
        pushGlobal(3, roomContent(user, room, game));
    }

    /** A socket message's RoomContent about the user's game. */
    private static JsonObject roomContent(JsonObject user, JsonObject room, JsonObject game) {
        JsonObject content = new JsonObject();
        content.add("uid", user.get("uid"));
        content.add("nickname", user.get("nickname"));
        content.add("avatar", user.get("avatar"));
        content.add("busid", room.get("busid"));
        content.add("type", room.get("type"));
        content.add("optid", game.get("optid"));
        content.add("location", game.get("location"));
        if (room.has("pmid")) content.add("pmid", room.get("pmid"));
        return content;
    }

    /** The grab: caught (1) when the seeded draw falls under the machine's rate in catch_rates; a caught doll goes into the bag. */
    private void catchResult(JsonObject user, JsonObject room, JsonObject game) {
        JsonObject rates = state.seed.getAsJsonObject("catch_rates");
        String busid = room.get("busid").getAsString();
        int rate = rates.has(busid) ? rates.get(busid).getAsInt() : rates.get("default").getAsInt();
        int result = state.gameRandom().nextInt(100) < rate ? 1 : 0;
        game.addProperty("result", result);
        // the records list shows a claw game's content as its catch result
        game.getAsJsonObject("record").addProperty("content", room.get("name").getAsString() + (result == 1 ? " 抓取成功" : " 抓取失败"));
        if (result == 1) {
            JsonObject doll = new JsonObject();
            int coid = state.nextId();
            doll.addProperty("poid", 0);
            doll.addProperty("coid", coid);
            doll.add("name", room.get("name"));
            doll.add("cover", room.get("cover"));
            doll.addProperty("status", 1);
            doll.addProperty("catch_order_status", 1);
            doll.addProperty("virtual_type", 0);
            doll.addProperty("create_time", now());
            doll.addProperty("record_create_time", now());
            doll.addProperty("order_no", "WW" + coid);
            doll.addProperty("delivery_type", "");
            doll.addProperty("delivery_order_no", "");
            StubState.list(user, "dolls").add(doll);
        }
        JsonObject content = roomContent(user, room, game);
        content.addProperty("result", result);
        content.add("doll_name", room.get("name"));
        // told when the claw is back up, a second after the grab's answer (as the machine takes its time)
        java.util.concurrent.CompletableFuture.delayedExecutor(1, java.util.concurrent.TimeUnit.SECONDS).execute(() -> pushGlobal(6, content));
    }

    /** records of a game type, newest first, one page. */
    private static JsonObject records(JsonObject user, int type, Map<String, String> p) {
        List<JsonObject> records = StubState.newestFirst(StubState.list(user, "records_" + type));
        for (JsonObject record : records) record.addProperty("now_timestamp", now());
        return StubState.page(records, intParam(p, "page", 1), intParam(p, "limit", 20));
    }

    /** Refused when the balance that one push (times pushes) takes is too small: diamonds in diamond rooms, gold in others. */
    private MockResponse pushCost(JsonObject user, JsonObject room, int times) {
        if (room.get("cost_diamonds").getAsInt() > 0) {
            if (user.get("now_diamonds").getAsInt() < room.get("cost_diamonds").getAsInt() * times) return error(NOT_ENOUGH_DIAMONDS, "钻石不足");
        } else if (user.get("now_gold").getAsInt() < room.get("cost_gold").getAsInt() * times) {
            return error(NOT_ENOUGH_GOLD, "金币不足");
        }
        return null;
    }

    /**
     * The golden egg of a game is opened (its gold paid) or closed once; the winning show-off goes
     * onto the hero list once a game; the treasure box pays when the pushes have filled it (100).
     */
    private MockResponse pusherActivity(JsonObject user, JsonObject record, String path, int pmid) {
        switch (path) {
            case "activity/gold_egg/award": {
                if (record.has("gold_egg")) return error(DONE_TODAY, "金蛋已砸过");
                JsonObject egg = state.seed.getAsJsonObject("gold_egg");
                record.addProperty("gold_egg", "award");
                flow(user, 1, egg.get("gold").getAsInt(), "砸金蛋：" + egg.get("name").getAsString());
                return ok(egg);
            }
            case "activity/gold_egg/cancel":
                if (record.has("gold_egg")) return error(DONE_TODAY, "金蛋已砸过");
                record.addProperty("gold_egg", "cancel");
                return ok(null);
            case "activity/pusher_hero": {
                JsonArray heroes = StubState.list(user, "hero_records");
                if (StubState.find(heroes, "prid", record.get("prid").getAsInt()) != null) return error(DONE_TODAY, "已经晒过了");
                JsonObject hero = new JsonObject();
                hero.add("prid", record.get("prid"));
                hero.addProperty("pmid", pmid);
                hero.addProperty("create_time", now());
                heroes.add(hero);
                // the hero rank has a new entry: the room's rank dot (classify 19)
                JsonObject room = state.room(2, pmid);
                if (room != null) {
                    JsonObject rank = new JsonObject();
                    rank.add("uid", user.get("uid"));
                    rank.add("busid", room.get("busid"));
                    pushRoom(room.get("busid").getAsInt(), 19, rank);
                }
                return ok(null);
            }
            default: {
                if (!record.has("process") || record.get("process").getAsInt() < 100) return error(BAD_PARAMS, "宝箱还未开启");
                record.addProperty("process", 0);
                int gold = state.seed.get("box_gold").getAsInt();
                flow(user, 1, gold, "宝箱奖励");
                JsonObject box = new JsonObject();
                box.addProperty("award_gold", gold);
                return ok(box);
            }
        }
    }

    /** True while the booked machine's time (a roll ticket's) runs: its pushes cost nothing. */
    private static boolean booked(JsonObject game) {
        return game.has("roll_expire") && now() < game.get("roll_expire").getAsLong();
    }

    /**
     * Pushes: the cost taken (none while booked), coins won by the seeded draw (cash in kgold rooms,
     * gold with a roll ticket, score in others); each coin fills the treasure box by 10 (100 opens it).
     * Told to the room: the golden egg once the game's coins reach gold_egg.after_pushes (classify 7),
     * the winning tip on a push that wins winning_tip_times its price or more (classify 18).
     */
    private JsonObject push(JsonObject user, JsonObject room, JsonObject game, int times) {
        boolean diamonds = room.get("cost_diamonds").getAsInt() > 0;
        int cost = booked(game) ? 0 : (diamonds ? room.get("cost_diamonds").getAsInt() : room.get("cost_gold").getAsInt()) * times;
        if (cost > 0) flow(user, diamonds ? 3 : 1, -cost, "推币：" + room.get("name").getAsString());
        int unit = Math.max(1, room.get("cost_gold").getAsInt());
        int gain = 0;
        for (int i = 0; i < times; i++) {
            int draw = state.gameRandom().nextInt(100);
            gain += draw < 50 ? 0 : draw < 80 ? unit : draw < 95 ? unit * 2 : unit * 5;
        }
        boolean kgold = room.get("is_kgold").getAsInt() == 1;
        boolean roll = !kgold && game.has("use_roll") && game.get("use_roll").getAsInt() == 1;
        double cash = kgold ? gain / 100.0 : 0;
        if (gain > 0) flow(user, kgold ? 4 : roll ? 1 : 2, kgold ? cash : gain, "推币机奖励");
        JsonObject record = game.getAsJsonObject("record");
        record.addProperty("cost_gold", record.get("cost_gold").getAsInt() + cost);
        record.addProperty("gain_gold", record.get("gain_gold").getAsInt() + (roll ? gain : 0));
        record.addProperty("gain_score", record.get("gain_score").getAsInt() + (kgold || roll ? 0 : gain));
        record.addProperty("gain_cash", record.get("gain_cash").getAsDouble() + cash);
        record.addProperty("process", Math.min(100, (record.has("process") ? record.get("process").getAsInt() : 0) + 10 * times));
        if (gain > 0) {
            JsonObject content = roomContent(user, room, game);
            content.addProperty("gain_gold", String.valueOf(roll ? gain : 0));
            content.addProperty("gain_score", String.valueOf(kgold || roll ? 0 : gain));
            content.addProperty("gain_cash", String.valueOf(cash));
            pushGlobal(kgold ? 11 : 1, content);
        }
        int busid = room.get("busid").getAsInt();
        int pushes = (game.has("pushes") ? game.get("pushes").getAsInt() : 0) + times;
        game.addProperty("pushes", pushes);
        int eggAfter = state.seed.getAsJsonObject("gold_egg").get("after_pushes").getAsInt();
        if (pushes - times < eggAfter && pushes >= eggAfter) {
            JsonObject egg = roomContent(user, room, game);
            egg.addProperty("timestamp", now());
            pushRoom(busid, 7, egg);
        }
        if (gain > 0 && gain >= state.seed.get("winning_tip_times").getAsInt() * unit * times) {
            JsonObject tip = roomContent(user, room, game);
            tip.addProperty("button_status", 1);
            pushRoom(busid, 18, tip);
        }
        return goldBean(user, game);
    }

    /** The app's GamePushGoldBean: the balances and the game's cost and gains so far. */
    private static JsonObject goldBean(JsonObject user, JsonObject game) {
        JsonObject record = game.getAsJsonObject("record");
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"cost_gold", "gain_gold", "gain_score", "gain_cash"}) {
            bean.add(key, record.get(key));
        }
        for (String key : new String[]{"now_gold", "now_score", "now_cash", "now_diamonds"}) {
            bean.add(key, user.get(key));
        }
        bean.addProperty("process", record.has("process") ? record.get("process").getAsInt() : 0);
        bean.addProperty("super_power", 0);
        bean.addProperty("use_roll", game.has("use_roll") ? game.get("use_roll").getAsInt() : 0);
        return bean;
    }

    /** The app's GamePushStartBean. */
    private static JsonObject pushStart(JsonObject game) {
        JsonObject bean = new JsonObject();
        bean.add("prid", game.getAsJsonObject("record").get("prid"));
        bean.addProperty("timestamp", now());
        bean.addProperty("use_roll", game.has("use_roll") ? game.get("use_roll").getAsInt() : 0);
        return bean;
    }

    /** The app's GamePinballGameBean. */
    private static JsonObject ballBean(JsonObject user, JsonObject game, int gainScore) {
        JsonObject bean = new JsonObject();
        bean.add("optid", game.get("optid"));
        bean.addProperty("timestamp", now());
        bean.addProperty("gain_score", gainScore);
        bean.add("now_score", user.get("now_score"));
        return bean;
    }

    /** Pinball: bet takes gold, launch (its power kept on the record) draws the score the ball wins (the bet, or the room's price, times 0, 1, 2 or 5), finish ends. */
    private MockResponse ball(JsonObject user, JsonObject room, JsonObject game, String path, Map<String, String> p) {
        JsonObject record = game.getAsJsonObject("record");
        int betGold = intParam(p, "gold", 0);
        switch (path) {
            case "ball/game/bet":
                if (betGold <= 0) return error(BAD_PARAMS, "请选择下注金币");
                if (user.get("now_gold").getAsInt() < betGold) return error(NOT_ENOUGH_GOLD, "金币不足");
                flow(user, 1, -betGold, "弹珠下注：" + room.get("name").getAsString());
                game.addProperty("bet", (game.has("bet") ? game.get("bet").getAsInt() : 0) + betGold);
                record.addProperty("cost_gold", record.get("cost_gold").getAsInt() + betGold);
                return ok(ballBean(user, game, 0));
            case "ball/game/launch": {
                int bet = game.has("bet") ? game.get("bet").getAsInt() : 0;
                if (bet == 0) {
                    bet = room.get("cost_gold").getAsInt();
                    if (user.get("now_gold").getAsInt() < bet) return error(NOT_ENOUGH_GOLD, "金币不足");
                    flow(user, 1, -bet, "弹珠：" + room.get("name").getAsString());
                    record.addProperty("cost_gold", record.get("cost_gold").getAsInt() + bet);
                }
                game.addProperty("bet", 0);
                record.addProperty("power", intParam(p, "power", 0));
                int draw = state.gameRandom().nextInt(100);
                int score = draw < 40 ? 0 : draw < 75 ? bet : draw < 93 ? bet * 2 : bet * 5;
                if (score > 0) flow(user, 2, score, "弹珠奖励");
                record.addProperty("gain_score", record.get("gain_score").getAsInt() + score);
                JsonObject content = roomContent(user, room, game);
                content.addProperty("gain_score", String.valueOf(score));
                content.addProperty("now_score", user.get("now_score").getAsString());
                pushGlobal(5, content);
                return ok(ballBean(user, game, score));
            }
            case "ball/game/finish":
                endGame(user, room, game);
                return ok(ballBean(user, game, record.get("gain_score").getAsInt()));
            default:
                return ok(ballBean(user, game, 0));
        }
    }

    /**
     * Halloween: launch (the app's add-score) buys ten shots for the chosen odds' gold, taken from the balance when the
     * game is settled; score fires one shot, a hit (seeded draw) wins a tenth of that gold times 2 or 5; move, weapon and
     * auto are kept on the game; finish takes the cost, pays the gain, frees the seat and pushes the result.
     */
    private MockResponse halloween(JsonObject user, JsonObject room, JsonObject game, String path, Map<String, String> p) {
        JsonObject record = game.getAsJsonObject("record");
        int shot = game.get("shot_gold").getAsInt();
        int shots = game.has("shots") ? game.get("shots").getAsInt() : 0;
        int cost = record.get("cost_gold").getAsInt();
        int gain = record.get("gain_gold").getAsInt();
        switch (path) {
            case "halloween/game/launch":
                if (user.get("now_gold").getAsInt() < cost + shot) return error(NOT_ENOUGH_GOLD, "金币不足");
                record.addProperty("cost_gold", cost + shot);
                game.addProperty("shots", shots + 10);
                break;
            case "halloween/game/score": {
                if (shots == 0) return error(BAD_PARAMS, "子弹已用完，请先上分");
                game.addProperty("shots", shots - 1);
                int draw = state.gameRandom().nextInt(100);
                gain += draw < 70 ? 0 : draw < 90 ? shot * 2 / 10 : shot * 5 / 10;
                record.addProperty("gain_gold", gain);
                // the records lists show the win as gain_score
                record.addProperty("gain_score", gain);
                break;
            }
            case "halloween/game/move":
                game.addProperty("move", p.get("action"));
                break;
            case "halloween/game/weapon":
                game.addProperty(p.get("action"), (game.has(p.get("action")) ? game.get(p.get("action")).getAsInt() : 0) + 1);
                break;
            case "halloween/game/auto":
                game.addProperty("auto", intParam(p, "status", 0));
                break;
            case "halloween/game/finish": {
                if (cost > 0) flow(user, 1, -cost, "万圣节：" + room.get("name").getAsString());
                if (gain > 0) flow(user, 1, gain, "万圣节奖励");
                // settled here: the records list shows no settling countdown
                record.addProperty("has_callback", 1);
                endGame(user, room, game);
                JsonObject content = roomContent(user, room, game);
                content.addProperty("gain_gold", String.valueOf(gain));
                content.addProperty("now_score", user.get("now_score").getAsString());
                pushGlobal(10, content);
                break;
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("now_gold", user.get("now_gold"));
        return ok(bean);
    }

    /** A plain page for the web pages of ProtocolConfig. */
    private static MockResponse html(String title, String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                        + "<body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    private MockResponse login(String method, Map<String, String> p) {
        JsonObject user = state.userByPhone(p.get("phone"));
        if ("GET".equals(method)) {
            // checkLoginPhone: success when the phone has an account
            return user == null ? error(PHONE_NOT_REGISTERED, "该手机号未注册") : ok(null);
        }
        // A WeChat log-in (a code with no phone) always fails here, whatever code is given. Only
        // phone and password log-ins succeed.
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
                heartbeats.incrementAndGet();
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
