// Stand-in for the app's server (not available here): the in-memory state of StubServer,
// seeded from the class-path resource /stubserver/seed.json. Not thread-safe: StubServer
// handles one request at a time under this object's lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StubState {

    /** The whole seed; its sections (version, config, activity, start_page, banners, rooms, ...) are served as they are. */
    public final JsonObject seed;
    /** Each user as stored: uid, phone, password, nickname, avatar, scode, now_gold, now_score, now_diamonds, now_cash, parent_uid. */
    public final List<JsonObject> users = new ArrayList<>();
    /** ssid -> uid */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** phone -> the last auth code sent to it */
    public final Map<String, String> authCodes = new HashMap<>();
    /** path -> bytes of an uploaded file (avatars) */
    public final Map<String, byte[]> uploads = new HashMap<>();

    private final Random random = new Random();
    private int nextUid = 10001;

    public StubState() {
        try (InputStream in = StubState.class.getResourceAsStream("/stubserver/seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/seed.json", e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.add(user);
            nextUid = Math.max(nextUid, user.get("uid").getAsInt() + 1);
            if (user.has("ssid")) {
                sessions.put(user.get("ssid").getAsString(), user.get("uid").getAsInt());
            }
        }
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject user : users) {
            if (user.get("phone").getAsString().equals(phone)) return user;
        }
        return null;
    }

    public JsonObject userByUid(int uid) {
        for (JsonObject user : users) {
            if (user.get("uid").getAsInt() == uid) return user;
        }
        return null;
    }

    public JsonObject userByScode(String scode) {
        for (JsonObject user : users) {
            if (user.get("scode").getAsString().equalsIgnoreCase(scode)) return user;
        }
        return null;
    }

    public JsonObject userBySsid(String ssid) {
        Integer uid = ssid == null ? null : sessions.get(ssid);
        return uid == null ? null : userByUid(uid);
    }

    public String newSession(JsonObject user) {
        String ssid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ssid, user.get("uid").getAsInt());
        return ssid;
    }

    /** A new 5-digit code for the phone (the length the app's code input takes). */
    public String newAuthCode(String phone) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        authCodes.put(phone, code);
        return code;
    }

    /** True when the code is the one last sent to the phone; a code is good for one use. */
    public boolean useAuthCode(String phone, String code) {
        if (code == null || !code.equals(authCodes.get(phone))) return false;
        authCodes.remove(phone);
        return true;
    }

    public JsonObject addUser(String phone, String password) {
        JsonObject user = seed.getAsJsonObject("new_user").deepCopy();
        int uid = nextUid++;
        user.addProperty("uid", uid);
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("nickname", "玩家" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("scode", "QL" + uid);
        users.add(user);
        return user;
    }

    /** The user as the app's UserInfo_ reads it (no phone, password or session). */
    public static JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"uid", "nickname", "avatar", "scode", "now_gold", "now_score", "now_cash", "now_diamonds"}) {
            info.add(key, user.get(key));
        }
        return info;
    }

    /** The app's LoginUserInfo: ssid, im_sign and user_info. */
    public static JsonObject loginInfo(JsonObject user, String ssid) {
        JsonObject login = new JsonObject();
        login.addProperty("ssid", ssid);
        login.addProperty("im_sign", "stub-im-sign-" + user.get("uid").getAsInt());
        login.add("user_info", userInfo(user));
        return login;
    }

    /** Items of a seed array whose key has the given value (all items when value is null). */
    public List<JsonObject> select(String section, String key, Integer value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(section)) {
            JsonObject item = e.getAsJsonObject();
            if (value == null || (item.has(key) && item.get(key).getAsInt() == value)) list.add(item);
        }
        return list;
    }

    /** busid (a seat above 0: "busid:location", see StubServer.gameKey) -> the game played there: uid, optid, type, record, ... */
    public final Map<String, JsonObject> games = new HashMap<>();
    private Random gameRandom;
    private int nextId = 1000;

    /** Draws of game results and prizes, seeded from the seed's random_seed so that a test can repeat them. */
    public Random gameRandom() {
        if (gameRandom == null) gameRandom = new Random(seed.has("random_seed") ? seed.get("random_seed").getAsLong() : 1);
        return gameRandom;
    }

    /** A new id for orders, records, addresses and bag items. */
    public int nextId() {
        return nextId++;
    }

    /** An array kept on the user (addresses, bag, dolls, flows, records...), made when first asked for. */
    public static JsonArray list(JsonObject user, String key) {
        if (!user.has(key)) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    /** The item of the array whose key has the value, or null. */
    public static JsonObject find(JsonArray array, String key, int value) {
        for (JsonElement e : array) {
            JsonObject item = e.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsInt() == value) return item;
        }
        return null;
    }

    /** The items of the array, newest (last added) first. */
    public static List<JsonObject> newestFirst(JsonArray array) {
        List<JsonObject> items = new ArrayList<>();
        for (int i = array.size() - 1; i >= 0; i--) {
            items.add(array.get(i).getAsJsonObject());
        }
        return items;
    }

    /** The room of a game type (1 catcher, 2 pusher, 3 ball, 4 Halloween) by its id (dmid, pmid, bmid, hmid). */
    public JsonObject room(int type, int id) {
        String key = new String[]{"", "dmid", "pmid", "bmid", "hmid"}[type];
        for (JsonObject room : select("rooms", "type", type)) {
            if (room.get(key).getAsInt() == id) return room;
        }
        return null;
    }

    /** The app's ListEntiy: {"olist": [...]}, one page of the list (pages start at 1). */
    public static JsonObject page(List<JsonObject> items, int page, int limit) {
        JsonArray olist = new JsonArray();
        int from = Math.max(0, (page - 1) * limit);
        for (int i = from; i < items.size() && i < from + limit; i++) {
            olist.add(items.get(i));
        }
        JsonObject list = new JsonObject();
        list.add("olist", olist);
        return list;
    }
}
