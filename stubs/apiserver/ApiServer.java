/*
 * Stand-in for the app's API server (a separate program; it shares only the JSON shapes with the
 * app and uses no app class). It answers every ApiService call the app makes, on the JDK's
 * com.sun.net.httpserver, from the park data in park.json and from what the app sent before
 * (accounts, addresses, orders, comments, likes, points, photos, reports), all kept in memory.
 * Every answer is {"responseStatus":{"code":200,"message":"成功"},"data":<T>}; a refusal has
 * another code and the message the user sees. SMS codes are printed to stdout and kept for
 * lastSmsCode(phone). The paid unlock of the park guide stays in force: an account has a key only
 * after a paid key order (points from its balance, or cash confirmed by the payment result the app
 * reports).
 *
 * Run alone: java apiserver.ApiServer <aesKey> [port]   (port 8980 by default; data from
 * stubs/apiserver/park.json or the path in system property apiserver.data).
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** A refusal: answered with this code and message in responseStatus. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One account, registered by phone. Its id is both UserAccount.id and account.id. */
    static final class Account {
        String id;
        String phone;
        String areaCode = "+86";
        String passwordMd5;
        String nickName;
        String photo = "";
        int sex;
        String province = "";
        String city = "";
        String birthday = "";
        String position = "";
        String weChat = "";
        String qq = "";
        String hobbies = "";
        String selfAudio = "";
        int selfAudioLength;
        /** Verification states: 0 none, 1 under review, 2 refused, 3 verified. */
        int identityStatus;
        int photoStatus;
        int points;
        int logins;
        String lastLogin = "";
        String created;
        final Map<String, String> third = new LinkedHashMap<>();
        final Set<String> devices = new LinkedHashSet<>();
        final List<Map<String, Object>> keys = new ArrayList<>();
        final List<Map<String, Object>> addresses = new ArrayList<>();
        final List<Map<String, Object>> photos = new ArrayList<>();
        final Set<String> usedCoupons = new HashSet<>();
        final Set<String> giftCoupons = new LinkedHashSet<>();
        final Set<String> loves = new HashSet<>();
        final Set<String> expers = new HashSet<>();
        final Set<String> redStars = new HashSet<>();
        /** Task counts that gave points (SetBonusPoints), by task and day. */
        final Map<String, Integer> tasksGiven = new HashMap<>();
    }

    /** What one request carries: query parameters, a JSON body if any, and the host it came to. */
    static final class Req {
        final Map<String, String> query;
        final Map<String, Object> body;
        final String host;

        Req(Map<String, String> query, Map<String, Object> body, String host) {
            this.query = query;
            this.body = body;
            this.host = host;
        }

        String s(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        Integer i(String name) {
            return number(name, Integer::valueOf);
        }

        Double d(String name) {
            return number(name, Double::valueOf);
        }

        Long l(String name) {
            return number(name, Long::valueOf);
        }

        private <T> T number(String name, java.util.function.Function<String, T> parse) {
            String v = s(name);
            if (v == null) {
                return null;
            }
            try {
                return parse.apply(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误：" + name);
            }
        }

        boolean b(String name) {
            return "true".equalsIgnoreCase(s(name));
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private static final String SUCCESS = "成功";
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private final HttpServer http;
    private final ExecutorService workers;
    private final int port;
    private final String aesKey;
    private final Map<String, Object> data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Random random = new Random();

    // park index
    private final Map<Integer, Map<String, Object>> spots = new LinkedHashMap<>();
    private final Map<Integer, Integer> parents = new HashMap<>();
    private final Set<String> dataFiles = new HashSet<>();

    // what the app sent
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<Map<String, Object>> reviews = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> praises = new ArrayList<>();
    private final Map<String, Integer> repertory = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> zips = new HashMap<>();
    private int nextAccount = 10001;
    private int nextId = 1;

    private ApiServer(int port, String aesKey, Map<String, Object> data) throws IOException {
        this.aesKey = aesKey;
        this.data = data;
        Assets.encrypt("{}", aesKey);
        indexPark();
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::exchange);
        workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.start();
        this.port = http.getAddress().getPort();
    }

    /** Starts the server on the port (0 = any free port) with the app's AES key. */
    @SuppressWarnings("unchecked")
    public static ApiServer start(int port, String aesKey) {
        String location = System.getProperty("apiserver.data", "stubs/apiserver/park.json");
        Map<String, Object> data;
        try {
            Path path = Paths.get(location);
            data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the API server's data " + location, e);
        }
        try {
            return new ApiServer(port, aesKey, data);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    public int port() {
        return port;
    }

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: java apiserver.ApiServer <aesKey> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8980;
        ApiServer server = start(port, args[0]);
        System.out.println("API server on http://localhost:" + server.port() + "/");
    }

    // ---------------------------------------------------------------- calls for tests

    /** The last SMS code sent to this phone (the SMS gateway's record), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(digits(phone));
    }

    /** Gives the account this many points (its balance is set to n). */
    public synchronized void setPoints(String accountId, int n) {
        account(accountId).points = n;
    }

    public synchronized int points(String accountId) {
        return account(accountId).points;
    }

    /** The account registered with this phone, as the app gets it from PhoneLogin, or null. */
    public synchronized Map<String, Object> accountByPhone(String phone) {
        Account a = byPhone(digits(phone));
        return a == null ? null : copy(userAccount(a, "localhost:" + port));
    }

    public synchronized List<Map<String, Object>> orders() {
        return copyList(orders);
    }

    /** Error reports and must-play suggestions (objType 2), as sent to ErrorCorrection. */
    public synchronized List<Map<String, Object>> errorReports() {
        return copyList(reports);
    }

    /** Product comments (the park's own and those added by AddComment). */
    public synchronized List<Map<String, Object>> comments() {
        return copyList(comments);
    }

    /** Spot and must-play reviews (the park's own and those added by ReleaseReview). */
    public synchronized List<Map<String, Object>> reviews() {
        return copyList(reviews);
    }

    public synchronized List<Map<String, Object>> addresses(String accountId) {
        return copyList(account(accountId).addresses);
    }

    public synchronized List<Map<String, Object>> keys(String accountId) {
        return copyList(account(accountId).keys);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "localhost:" + port;
            }
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files".length()), host);
            } else if (path.startsWith("/tiles/")) {
                serveTile(ex, path);
            } else if (path.equals("/api/Upload")) {
                answer(ex, 200, wrap(200, SUCCESS, upload(ex, body, host)));
            } else {
                Handler handler = routes.get(path.toLowerCase());
                if (handler == null) {
                    answer(ex, 404, wrap(404, "接口不存在", null));
                    return;
                }
                Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
                Map<String, Object> json = null;
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    json = asMap(Json.parse(text));
                }
                Map<String, Object> result;
                synchronized (this) {
                    try {
                        result = wrap(200, SUCCESS, handler.handle(new Req(query, json, host)));
                    } catch (ApiError e) {
                        result = wrap(e.code, e.getMessage(), null);
                    }
                }
                System.out.println("[api] " + path + " -> " + asMap(result.get("responseStatus")).get("code"));
                answer(ex, 200, result);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer(ex, 500, wrap(500, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> wrap(int code, String message, Object data) {
        return obj("responseStatus", obj("code", code, "message", message), "data", data);
    }

    private static void answer(HttpExchange ex, int status, Map<String, Object> result) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(result).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** POST /api/Upload[?name=x.jpg]: the raw bytes, or the file part of a multipart body. */
    private synchronized Object upload(HttpExchange ex, byte[] body, String host) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String name = parseQuery(ex.getRequestURI().getRawQuery()).get("name");
        byte[] bytes = body;
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            // the file part (the one with a filename); other parts (e.g. "key") are names only
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            bytes = new byte[0];
            int start = text.indexOf(boundary);
            while (start >= 0) {
                int head = text.indexOf("\r\n\r\n", start);
                int end = text.indexOf("\r\n" + boundary, head);
                if (head < 0 || end < 0) {
                    break;
                }
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(start, head));
                if (m.find()) {
                    if (name == null) {
                        name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    }
                    bytes = text.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
                    break;
                }
                start = end + 2;
            }
        }
        if (bytes.length == 0) {
            return null;
        }
        String safe = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/upload/" + (nextId++) + "-" + safe;
        uploads.put(path, bytes);
        System.out.println("[api] /api/Upload -> " + path + " (" + bytes.length + " bytes)");
        return url(host, path);
    }

    private void serveFile(HttpExchange ex, String path, String host) throws IOException {
        byte[] bytes;
        String type;
        synchronized (this) {
            bytes = uploads.get(path);
            type = "application/octet-stream";
            if (bytes == null && path.startsWith("/offline/") && path.endsWith(".zip")) {
                Map<String, Object> node = spotOrNull(path.substring(9, path.length() - 4));
                if (node != null && hasMap(node)) {
                    bytes = offlineZip(node, host);
                    type = "application/zip";
                }
            } else if (bytes == null && dataFiles.contains(path)) {
                if (path.endsWith(".mp3") || path.endsWith(".wav")) {
                    bytes = Assets.silentWav();
                    type = "audio/wav";
                } else {
                    bytes = Assets.png(path, 480, 320);
                    type = "image/png";
                }
            } else if (bytes != null && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** GET /tiles/<park>/<z>/<x>_<y>.png: the hand-drawn map over the park's tile regions. */
    private void serveTile(HttpExchange ex, String path) throws IOException {
        Matcher m = Pattern.compile("/tiles/(\\d+)/(\\d+)/(\\d+)_(\\d+)\\.png").matcher(path);
        byte[] bytes = null;
        if (m.matches()) {
            Map<String, Object> node = spotOrNull(m.group(1));
            Map<String, Object> tiles = node == null ? null : asMap(node.get("tilesInfo"));
            if (tiles != null) {
                int z = Integer.parseInt(m.group(2));
                long x = Long.parseLong(m.group(3));
                long y = Long.parseLong(m.group(4));
                int initZoom = intOf(tiles.get("initZoom"));
                double scale = Math.pow(2, initZoom - z);
                int unit = (int) (Math.pow(2, 18 - initZoom) * 256 * num(tiles.get("zoomRatio"), 1));
                for (Map<String, Object> t : maps(tiles.get("childs"))) {
                    double left = intOf(t.get("initx"));
                    double top = intOf(t.get("inity"));
                    double right = left + num(t.get("width"), 0) / unit;
                    double bottom = top - num(t.get("height"), 0) / unit;
                    double tx = x * scale;
                    double ty = y * scale;
                    if (tx + scale > left && tx < right && ty + scale > bottom && ty <= top) {
                        bytes = Assets.png("tile" + m.group(1), 256, 256);
                        break;
                    }
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "no tile".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", bytes);
        }
    }

    // ---------------------------------------------------------------- routes

    private void route(String path, Handler handler) {
        routes.put(path.toLowerCase(), handler);
    }

    private void registerRoutes() {
        // accounts and SMS
        route("/api/SMS/v1/ValiDatePhono", this::validatePhone);
        route("/api/SMS/v1/SendRegSMS", this::sendRegSms);
        route("/api/SMS/v1/SendPwdSMS", this::sendPwdSms);
        route("/api/SMS/v1/SendFixPhoneSMS", this::sendFixPhoneSms);
        route("/api/PassPort/v2/PhoneRegisterNew", this::register);
        route("/api/PassPort/v2/PhoneLogin", this::login);
        route("/api/PassPort/v2/PhoneThirdLogin", this::thirdLogin);
        route("/api/PassPort/v1/BindPhoneThirdAccount", this::bindThird);
        route("/api/PassPort/v1/PhoneFixPwd", this::resetPassword);
        route("/api/PassPort/v1/UpdatePhone", this::updatePhone);
        route("/api/PassPort/v1/UpdatePwd", this::updatePassword);
        route("/api/TourDating/v1/UploadIdCard", this::uploadIdCard);
        route("/api/IMGroup/v1/UserPhotoVerify", this::photoVerify);
        route("/api/System/v1/Version", r -> {
            Map<String, Object> v = new LinkedHashMap<>(asMap(data.get("appVersion")));
            v.put("downloadUrl", url(r.host, str(v.get("downloadUrl"))));
            return v;
        });
        route("/api/UserCenter/v1/Zone", this::zone);
        route("/api/UserCenter/v1/SetUserInfo", this::setUserInfo);
        route("/api/UserCenter/v1/GetSystemProperty", r -> Json.write(data.get("userTags")));
        route("/api/UserCenter/v1/AddShippingAddress", this::addAddress);
        route("/api/UserCenter/v1/GetShippingAddressList", r -> addressList(account(r.s("accountId"))));
        route("/api/UserCenter/v1/DeleteShippingAddress", this::deleteAddress);
        route("/api/UserCenter/v1/SetDefaultShippingAddress", this::setDefaultAddress);
        route("/api/UserCenter/v1/UpdateShippingAddress", this::updateAddress);
        route("/api/UserCenter/v1/AddPhoto", this::addPhoto);
        route("/api/UserCenter/v1/DeletePhoto", this::deletePhoto);
        route("/api/TourDating/v1/GetMyPraise", this::myPraise);
        route("/api/BonusPoints/v1/GetCompleteTasks", this::tasks);
        route("/api/BonusPoints/v1/SetBonusPoints", this::setBonusPoints);
        // park and map
        route("/api/TourData/v1/GetCurCityByLatLng", this::city);
        route("/api/TourData/v1/GetWalkNavigationByParent", this::walkNavigation);
        route("/api/TourMap/v1/GetJsonDataAndVersion", this::jsonVersion);
        route("/api/TourMap/v1/GetAliyunJSON", r -> Assets.encrypt(Json.write(mapInfo(spot(r.s("id")), r.host)), aesKey));
        route("/api/TourMap/v1/GetMapTwiceConsumption", this::consumption);
        route("/api/TourData/v1/GetBluetoothPositioningList", this::beacons);
        route("/api/Advertisement/v1/GetAdvs", this::ads);
        route("/api/TourData/v1/GetTourDataInfo", this::tourDataInfo);
        route("/api/TourData/v1/GetChildTourDatas", this::childTourDatas);
        route("/api/TourData/v1/GetPRList", this::mustPlayList);
        route("/api/TourData/v1/GetPRDetail", this::mustPlayDetail);
        route("/api/TourData/v1/MustTravelIsLove", this::mustPlayLove);
        route("/api/TourData/v1/ExperPR", this::mustPlayExperience);
        route("/api/TourData/v1/ErrorCorrection", this::errorCorrection);
        route("/api/Comments/v1/ReleaseReview", this::releaseReview);
        route("/api/Comments/v1/PostComment", this::postComment);
        route("/api/Comments/v1/GetReviewList", this::reviewList);
        route("/api/Comments/v1/GetComments", this::spotComments);
        route("/api/Comments/v1/GetParentComments", this::parentComments);
        // paid unlock
        route("/api/TourMap/v1/SeachTourMapValidate", this::validateTourMap);
        route("/api/TourMap/v1/BindKey", this::bindKey);
        route("/api/TourMap/v1/GetKeys", this::getKeys);
        route("/api/TourMap/v1/KeyPayment", this::keyPayment);
        route("/api/TourMap/v1/KeyPaymentSuccess", this::keyPaymentSuccess);
        route("/api/TourMap/v1/UseKey", this::useKey);
        // products
        route("/api/Commodity/v1/GetTicketGroup", this::ticketGroup);
        route("/api/Commodity/v1/ShareCommodity", this::shareCommodity);
        route("/api/Commodity/v1/GetTicketPrice", this::ticketPrice);
        route("/api/Commodity/v1/TicketDetail", this::ticketDetail);
        route("/api/CommodityOrder/v1/CommodityOrderCreateOrderV2", this::createTicketOrder);
        route("/api/Hotel/v1/GetHotelDetailsV2", this::hotelDetail);
        route("/api/Hotel/v1/GetHotelRoomDetails", this::roomDetail);
        route("/api/HotelOrder/v1/CreateHotelOrder", this::createHotelOrder);
        route("/api/Restaurant/v1/GetRestaurantDetails", this::restaurantDetail);
        route("/api/Restaurant/v1/GetRestaurantPackageDetails", this::restaurantPackage);
        route("/api/RestaurantOrder/v1/CreateRestaurantOrder", this::createRestaurantOrder);
        route("/api/Line/v1/GetLineDetail", this::lineDetail);
        route("/api/Line/v1/GetLinePackageInfo", this::linePackages);
        route("/api/LineOrder/v1/CreateLineOrderV2", this::createLineOrder);
        route("/api/AboriginalHelp/v1/GetnovelPlayDetail", this::playDetail);
        route("/api/AboriginalHelp/v1/GetnovelPlayOrderDetailV2", this::playOrderDetail);
        route("/api/AboriginalHelp/v1/SavenovelPlayorder", this::createPlayOrder);
        route("/api/Retailer/v1/GetCouponlListByUseCommodity", this::coupons);
        route("/api/RecommendService/v1/RecommendLocalQuery", this::recommendLocal);
        route("/api/RecommendService/v1/RecommendBlockQuery", this::recommendBlock);
        route("/api/RecommendService/v1/RecomendOrderBlockQuery", this::recommendForOrder);
        // payment
        route("/api/Payment/v2/AliPayApplyForNative", this::aliPayOrder);
        route("/api/Payment/v1/PaymentCallback", this::paymentCallback);
        route("/api/Payment/v1/OrderPaySuccessInfo", this::paySuccessInfo);
        // product comments
        route("/api/AddComment", this::addComment);
        route("/api/GetTopComment", this::topComment);
        route("/api/GetTags", this::commodityTags);
        route("/api/GetTagsByProductType", this::tagsByProductType);
        route("/api/GetCommentsByTag", this::commentsByTag);
        route("/api/ClickRedStar", this::clickRedStar);
    }

    // ---------------------------------------------------------------- park index

    private void indexPark() {
        indexSpot(asMap(data.get("park")), null);
        collectFiles(data);
        for (Map<String, Object> comment : maps(data.get("comments"))) {
            Map<String, Object> c = new LinkedHashMap<>(comment);
            c.put("redStarAccounts", new ArrayList<Object>());
            comments.add(c);
            nextId = Math.max(nextId, 1 + intOf(str(c.get("commentId")).replaceAll("\\D", "")));
        }
        for (Map<String, Object> review : maps(data.get("reviews"))) {
            reviews.add(new LinkedHashMap<>(review));
            nextId = Math.max(nextId, 1 + intOf(str(review.get("id")).replaceAll("\\D", "")));
        }
        for (Map<String, Object> play : maps(data.get("plays"))) {
            for (Map<String, Object> p : maps(play.get("packages"))) {
                repertory.put(str(p.get("PID")), intOf(p.get("repertory")));
            }
        }
    }

    private void indexSpot(Map<String, Object> node, Integer parent) {
        int id = intOf(node.get("id"));
        spots.put(id, node);
        if (parent != null) {
            parents.put(id, parent);
        }
        for (Map<String, Object> child : maps(node.get("childs"))) {
            indexSpot(child, id);
        }
    }

    private void collectFiles(Object value) {
        if (value instanceof String) {
            String s = (String) value;
            if (s.startsWith("/pic/") || s.startsWith("/audio/")) {
                dataFiles.add(s);
            }
        } else if (value instanceof Map) {
            for (Object v : asMap(value).values()) {
                collectFiles(v);
            }
        } else if (value instanceof List) {
            for (Object v : (List<?>) value) {
                collectFiles(v);
            }
        }
    }

    private Map<String, Object> spotOrNull(String id) {
        if (id == null) {
            return null;
        }
        try {
            return spots.get(Integer.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Map<String, Object> spot(String id) {
        Map<String, Object> node = spotOrNull(id);
        if (node == null) {
            throw new ApiError(404, "景点不存在");
        }
        return node;
    }

    private Map<String, Object> root() {
        return asMap(data.get("park"));
    }

    private int rootOf(int id) {
        while (parents.containsKey(id)) {
            id = parents.get(id);
        }
        return id;
    }

    private boolean inSubtree(int id, int top) {
        while (true) {
            if (id == top) {
                return true;
            }
            Integer p = parents.get(id);
            if (p == null) {
                return false;
            }
            id = p;
        }
    }

    private static boolean hasMap(Map<String, Object> node) {
        return !maps(node.get("childs")).isEmpty();
    }

    private String url(String host, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return "http://" + host + (path.startsWith("/m/") ? "" : "/files") + path;
    }

    private List<String> urls(String host, Object paths) {
        List<String> list = new ArrayList<>();
        for (Object p : list(paths)) {
            list.add(url(host, str(p)));
        }
        return list;
    }

    // ---------------------------------------------------------------- map data

    /** The map tree of a node in the shape of the app's MapInfo. */
    private Map<String, Object> mapInfo(Map<String, Object> node, String host) {
        if (!hasMap(node)) {
            throw new ApiError(404, "该景点暂无地图");
        }
        Map<String, Object> info = spotInfo(node, host);
        info.put("jsonCode", data.get("jsonCode"));
        int id = intOf(node.get("id"));
        List<Object> recommends = new ArrayList<>();
        for (Map<String, Object> p : maps(data.get("mustPlay"))) {
            if (inSubtree(intOf(p.get("locationId")), id)) {
                recommends.add(obj("id", p.get("id"), "title", p.get("title"), "locationId", p.get("locationId"),
                        "orderIndex", p.get("orderIndex"), "isExper", false,
                        "point", obj("lat", p.get("lat"), "lng", p.get("lng"))));
            }
        }
        info.put("recommendList", recommends);
        return info;
    }

    private Map<String, Object> spotInfo(Map<String, Object> node, String host) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : node.entrySet()) {
            String key = e.getKey();
            Object value = e.getValue();
            if (key.equals("detail")) {
                continue;
            }
            if (key.equals("pic")) {
                value = url(host, str(value));
            } else if (key.equals("ttyurl")) {
                value = url(host, str(value));
            } else if (key.equals("childs")) {
                List<Object> childs = new ArrayList<>();
                for (Map<String, Object> c : maps(value)) {
                    childs.add(spotInfo(c, host));
                }
                value = childs;
            } else if (key.equals("devices") || key.equals("toilet")) {
                List<Object> pois = new ArrayList<>();
                for (Map<String, Object> p : maps(value)) {
                    Map<String, Object> poi = new LinkedHashMap<>(p);
                    poi.put("pic", url(host, str(p.get("pic"))));
                    pois.add(poi);
                }
                value = pois;
            } else if (key.equals("maplines")) {
                List<Object> lines = new ArrayList<>();
                for (Map<String, Object> l : maps(value)) {
                    List<Object> stops = new ArrayList<>();
                    for (Map<String, Object> s : maps(l.get("childs"))) {
                        stops.add(obj("locationId", s.get("locationId"), "orderIndex", s.get("orderIndex")));
                    }
                    lines.add(obj("id", l.get("id"), "title", l.get("title"), "summary", l.get("summary"), "childs", stops));
                }
                value = lines;
            }
            info.put(key, value);
        }
        return info;
    }

    private Object jsonVersion(Req r) {
        Map<String, Object> node = spot(r.s("locationId"));
        if (!hasMap(node)) {
            throw new ApiError(404, "该景点暂无地图");
        }
        int id = intOf(node.get("id"));
        List<Object> lineTitles = new ArrayList<>();
        for (Map<String, Object> l : maps(node.get("maplines"))) {
            lineTitles.add(l.get("title"));
        }
        int mustPlay = 0;
        for (Map<String, Object> p : maps(data.get("mustPlay"))) {
            if (inSubtree(intOf(p.get("locationId")), id)) {
                mustPlay++;
            }
        }
        Map<String, Object> consumption = obj("aboriginalHelpLine", 0, "commodity", 0, "delicacy", 0,
                "lodging", 0, "officialGuide", 0);
        if (id == intOf(root().get("id"))) {
            consumption = obj("aboriginalHelpLine", maps(data.get("plays")).size(),
                    "commodity", maps(data.get("tickets")).size(),
                    "delicacy", maps(data.get("restaurants")).size(),
                    "lodging", maps(data.get("hotels")).size(),
                    "officialGuide", maps(data.get("guides")).size());
        }
        byte[] zip = offlineZip(node, r.host);
        return obj("id", id, "jsonCode", data.get("jsonCode"),
                "mapLine", lineTitles.size(), "mapLineStr", lineTitles,
                "playRecommend", mustPlay,
                "toilet", maps(node.get("toilet")).size(),
                "tdDevice", maps(node.get("devices")).size(),
                "consumption", consumption,
                "tourDataInfoAmapGuideMap", obj(
                        "drawingPicUrl", "http://" + r.host + "/tiles/" + id + "/{z}/{x}_{y}.png",
                        "downUrl", url(r.host, "/offline/" + id + ".zip"),
                        "size", String.format(Locale.ROOT, "%.2fM", zip.length / 1048576.0)));
    }

    private byte[] offlineZip(Map<String, Object> node, String host) {
        String cacheKey = host + "/" + node.get("id");
        byte[] zip = zips.get(cacheKey);
        if (zip == null) {
            Set<String> floors = new LinkedHashSet<>();
            Set<String> audios = new LinkedHashSet<>();
            collectMapFiles(node, floors, audios);
            List<Map<String, Object>> tiles = node.get("tilesInfo") == null
                    ? new ArrayList<Map<String, Object>>() : maps(asMap(node.get("tilesInfo")).get("childs"));
            zip = Assets.offlineZip(Assets.encrypt(Json.write(mapInfo(node, host)), aesKey), tiles, floors, audios);
            zips.put(cacheKey, zip);
        }
        return zip;
    }

    private void collectMapFiles(Map<String, Object> node, Set<String> floors, Set<String> audios) {
        if (node.get("audioUrl") != null) {
            audios.add(str(node.get("audioUrl")));
        }
        for (Map<String, Object> a : maps(node.get("audiolist"))) {
            audios.add(str(a.get("audioUrl")));
        }
        for (Map<String, Object> f : maps(node.get("subsubmaps"))) {
            floors.add(str(f.get("pic")));
        }
        for (Map<String, Object> c : maps(node.get("childs"))) {
            collectMapFiles(c, floors, audios);
        }
    }

    private Object city(Req r) {
        Double lat = r.d("lat");
        Double lng = r.d("lng");
        if (lat == null || lng == null) {
            throw new ApiError(400, "缺少位置");
        }
        Map<String, Object> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map<String, Object> c : maps(data.get("city"))) {
            double d = distance(lat, lng, num(c.get("lat"), 0), num(c.get("lng"), 0));
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best == null ? null : new LinkedHashMap<>(best);
    }

    /** The parks of a city (park.json's park, by its cityId) and whether their walking navigation is open. */
    private Object walkNavigation(Req r) {
        Map<String, Object> park = root();
        List<Object> list = new ArrayList<>();
        if (r.i("locationId") != null && r.i("locationId") == intOf(park.get("cityId"))) {
            list.add(obj("locationId", park.get("id"), "locationName", park.get("name"),
                    "openState", Boolean.TRUE.equals(park.get("walkNavigation"))));
        }
        return list;
    }

    private Object beacons(Req r) {
        int id = intOf(spot(r.s("locationId")).get("id"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> b : maps(data.get("beacons"))) {
            if (inSubtree(intOf(b.get("locationId")), id)) {
                list.add(new LinkedHashMap<>(b));
            }
        }
        return obj("location", list);
    }

    private Object ads(Req r) {
        Integer position = r.i("p");
        Integer count = r.i("count");
        Integer site = r.i("siteId");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> ad : maps(data.get("ads"))) {
            if ((position == null || position == intOf(ad.get("position")))
                    && (site == null || site == intOf(ad.get("siteId")))
                    && (count == null || list.size() < count)) {
                list.add(obj("id", ad.get("id"), "title", ad.get("title"),
                        "newPic", url(r.host, str(ad.get("newPic"))), "link", url(r.host, str(ad.get("link")))));
            }
        }
        return list;
    }

    private Object consumption(Req r) {
        int id = intOf(spot(r.s("locationId")).get("id"));
        List<Object> list = new ArrayList<>();
        if (rootOf(id) != id) {
            return list;
        }
        for (Map<String, Object> t : maps(data.get("tickets"))) {
            Map<String, Object> venue = venue(str(t.get("venueId")));
            list.add(productSummary(r, t.get("id"), "Commodity", t.get("name"), t.get("cover"),
                    fmt(ticketFromPrice(t)), venue.get("lat"), venue.get("lng"), t.get("linkId"), null));
        }
        for (Map<String, Object> h : maps(data.get("hotels"))) {
            list.add(productSummary(r, h.get("id"), "Lodging", h.get("name"), first(h.get("photo")),
                    fmt(minOf(h.get("rooms"), "price")), h.get("lat"), h.get("lng"), h.get("linkId"), null));
        }
        for (Map<String, Object> s : maps(data.get("restaurants"))) {
            list.add(productSummary(r, s.get("id"), "Delicacy", s.get("name"), first(s.get("photo")),
                    fmt(minOf(s.get("packages"), "price")), s.get("lat"), s.get("lng"), s.get("linkId"), null));
        }
        for (Map<String, Object> p : maps(data.get("plays"))) {
            list.add(productSummary(r, p.get("id"), "AboriginalHelpLine", p.get("title"), p.get("photo"),
                    fmt(num(p.get("price"), 0)), p.get("latitude"), p.get("longitude"), p.get("linkId"), null));
        }
        for (Map<String, Object> g : maps(data.get("guides"))) {
            list.add(productSummary(r, g.get("id"), "OfficialGuide", g.get("name"), g.get("cover"),
                    g.get("price"), g.get("lat"), g.get("lng"), g.get("linkId"), url(r.host, str(g.get("linkUrl")))));
        }
        return list;
    }

    private Map<String, Object> productSummary(Req r, Object id, String type, Object name, Object cover, Object price,
                                               Object lat, Object lng, Object linkId, Object linkUrl) {
        return obj("id", id, "type", type, "name", name, "cover", url(r.host, str(cover)), "price", str(price),
                "linkId", linkId, "linkUrl", linkUrl, "point", obj("lat", lat, "lng", lng));
    }

    // ---------------------------------------------------------------- spots, must-play, reviews

    private Object tourDataInfo(Req r) {
        Map<String, Object> node = spot(r.s("tdid"));
        int id = intOf(node.get("id"));
        Map<String, Object> root = root();
        List<Object> childs = new ArrayList<>();
        for (Map<String, Object> c : maps(node.get("childs"))) {
            childs.add(obj("id", c.get("id"), "name", c.get("name"), "cover", url(r.host, str(c.get("pic"))),
                    "commentNumber", spotReviews(intOf(c.get("id")), false).size()));
        }
        List<Map<String, Object>> own = spotReviews(id, true);
        List<Object> latest = new ArrayList<>();
        for (Map<String, Object> rv : own.subList(0, Math.min(3, own.size()))) {
            latest.add(obj("id", rv.get("id"), "title", node.get("name"), "content", rv.get("content"),
                    "publisher", rv.get("reviewer"), "photo", url(r.host, str(rv.get("photo"))),
                    "releaseDate", rv.get("time"), "score", "5", "support", 0));
        }
        List<Object> devices = new ArrayList<>();
        int type = 0;
        for (Map<String, Object> d : maps(node.get("devices"))) {
            devices.add(obj("id", d.get("id"), "name", d.get("name"), "type", type++,
                    "point", obj("lat", d.get("lat"), "lng", d.get("lng"))));
        }
        String audio = url(r.host, str(node.get("audioUrl")));
        return obj("id", id, "name", node.get("name"),
                "ticketsPrice", pick(node, root, "ticketsPrice"), "priceRemark", "",
                "openTime", pick(node, root, "openTime"), "hotSeason", pick(node, root, "hotSeason"),
                "address", pick(node, root, "address"), "types", pick(node, root, "tourTypeNames"),
                "detail", node.get("detail") != null ? node.get("detail") : node.get("simpleRemark"),
                "pic", url(r.host, str(node.get("pic"))), "aac", audio, "mp3", audio,
                "childNumber", String.valueOf(childs.size()), "commentNumber", own.size(),
                "parentId", parents.containsKey(id) ? parents.get(id) : 0,
                "shareUrl", "http://" + r.host + "/m/do/guide/map.html?id=" + id,
                "childs", childs, "comments", latest, "tdDevice", devices);
    }

    private static Object pick(Map<String, Object> node, Map<String, Object> root, String key) {
        return node.get(key) != null ? node.get(key) : root.get(key);
    }

    private Object childTourDatas(Req r) {
        Map<String, Object> node = spot(r.s("tdid"));
        Double lat = r.d("lat");
        Double lng = r.d("lng");
        final double fromLat = lat == null || lat == 0 ? num(node.get("lat"), 0) : lat;
        final double fromLng = lng == null || lng == 0 ? num(node.get("lng"), 0) : lng;
        List<Map<String, Object>> childs = new ArrayList<>(maps(node.get("childs")));
        childs.sort(Comparator.comparingDouble(c -> distance(fromLat, fromLng, num(c.get("lat"), 0), num(c.get("lng"), 0))));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : page(childs, r.i("pageIndex"), r.i("pageSize"))) {
            double metres = distance(fromLat, fromLng, num(c.get("lat"), 0), num(c.get("lng"), 0));
            boolean experience = false;
            for (Map<String, Object> p : maps(data.get("mustPlay"))) {
                experience |= intOf(p.get("locationId")) == intOf(c.get("id"));
            }
            List<Object> grandchildren = null;
            if (r.b("showChild")) {
                grandchildren = new ArrayList<>();
                for (Map<String, Object> g : maps(c.get("childs"))) {
                    grandchildren.add(obj("Id", g.get("id"), "Name", g.get("name"), "SimpleRemark", g.get("simpleRemark")));
                }
            }
            list.add(obj("Id", c.get("id"), "Pic", url(r.host, str(c.get("pic"))), "Name", c.get("name"),
                    "SimpleRemark", c.get("simpleRemark"), "IsExitesExperience", experience, "IsMapZip", false,
                    "IsHot", Boolean.TRUE.equals(c.get("hot")), "Distance", String.format(Locale.ROOT, "%.7f", metres / 100000.0),
                    "IsExitesTourSubMap", !maps(c.get("subsubmaps")).isEmpty() && hasMap(c), "Child", grandchildren));
        }
        return list;
    }

    private Map<String, Object> mustPlay(String id) {
        for (Map<String, Object> p : maps(data.get("mustPlay"))) {
            if (str(p.get("id")).equals(id)) {
                return p;
            }
        }
        throw new ApiError(404, "必玩项目不存在");
    }

    private int loveCount(Map<String, Object> p) {
        int n = intOf(p.get("zan"));
        for (Account a : accounts.values()) {
            if (a.loves.contains(str(p.get("id")))) {
                n++;
            }
        }
        return n;
    }

    private Object mustPlayList(Req r) {
        int id = intOf(spot(r.s("dataId")).get("id"));
        Account a = accountOrNull(r.s("accId"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : maps(data.get("mustPlay"))) {
            if (!inSubtree(intOf(p.get("locationId")), id)) {
                continue;
            }
            String pid = str(p.get("id"));
            list.add(obj("id", pid, "title", p.get("title"), "cover", url(r.host, str(p.get("cover"))),
                    "locationId", p.get("locationId"), "orderIndex", p.get("orderIndex"),
                    "isExper", a != null && a.expers.contains(pid), "isLove", a != null && a.loves.contains(pid),
                    "zan", loveCount(p),
                    "location", obj("lat", str(p.get("lat")), "lng", str(p.get("lng"))),
                    "point", obj("lat", p.get("lat"), "lng", p.get("lng"))));
        }
        return list;
    }

    private Object mustPlayDetail(Req r) {
        Map<String, Object> p = mustPlay(r.s("prId"));
        Account a = accountOrNull(r.s("accId"));
        String pid = str(p.get("id"));
        boolean reviewed = false;
        for (Map<String, Object> rv : reviews) {
            reviewed |= a != null && a.id.equals(rv.get("accountId")) && pid.equals(str(rv.get("listenId")));
        }
        return obj("id", pid, "title", p.get("title"), "content", p.get("content"),
                "cover", url(r.host, str(p.get("cover"))), "locationId", p.get("locationId"),
                "zan", loveCount(p), "isLove", a != null && a.loves.contains(pid),
                "isExper", a != null && a.expers.contains(pid), "isReview", reviewed,
                "point", obj("latitude", p.get("lat"), "longitude", p.get("lng")));
    }

    private Object mustPlayLove(Req r) {
        Account a = account(r.s("accountId"));
        Map<String, Object> p = mustPlay(r.s("mtId"));
        if (r.b("isLove")) {
            a.loves.add(str(p.get("id")));
        } else {
            a.loves.remove(str(p.get("id")));
        }
        return loveCount(p);
    }

    private Object mustPlayExperience(Req r) {
        Account a = account(r.s("accId"));
        Map<String, Object> p = mustPlay(r.s("prId"));
        if (r.b("isClick")) {
            a.expers.add(str(p.get("id")));
        } else {
            a.expers.remove(str(p.get("id")));
        }
        return "";
    }

    private Object releaseReview(Req r) {
        Account a = account(r.s("userId"));
        String listenId = r.s("listenId");
        if (listenId == null) {
            throw new ApiError(400, "缺少评论对象");
        }
        int type = r.i("type") == null ? 0 : r.i("type");
        if (type == 5) {
            mustPlay(listenId);
        } else {
            spot(listenId);
        }
        String content = r.s("content") == null ? "" : r.s("content").trim();
        if (content.length() < 2) {
            throw new ApiError(400, "至少2个字，请不要惜字如金呀~");
        }
        if (content.length() > 140) {
            throw new ApiError(400, "超过字数啦，精简一下吧~");
        }
        String pid = r.s("pid");
        if (pid != null && findReview(pid) == null) {
            throw new ApiError(404, "回复的评论不存在");
        }
        Map<String, Object> review = obj("id", "R" + (nextId++), "type", type, "listenId", listenId, "pid", pid,
                "accountId", a.id, "reviewer", a.nickName, "photo", a.photo, "userSex", a.sex,
                "userAgeLevel", ageLevel(a.birthday), "content", content, "time", now(), "timeMillis", System.currentTimeMillis());
        reviews.add(review);
        award(a, 6);
        return str(review.get("id"));
    }

    /** A spot comment or reply (lid = spot id): stored as the spot review (type 1) ReleaseReview would store. */
    private Object postComment(Req r) {
        Map<String, String> query = new HashMap<>(r.query);
        query.put("userId", r.query.get("accountId"));
        query.put("listenId", r.query.get("lid"));
        query.put("type", "1");
        return releaseReview(new Req(query, r.body, r.host));
    }

    private Map<String, Object> findReview(String id) {
        for (Map<String, Object> rv : reviews) {
            if (id.equals(rv.get("id"))) {
                return rv;
            }
        }
        return null;
    }

    private List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (x, y) -> str(y.get("time")).compareTo(str(x.get("time"))));
        return sorted;
    }

    private List<Map<String, Object>> spotReviews(int spotId, boolean withChildren) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> rv : reviews) {
            if (intOf(rv.get("type")) == 5) {
                continue;
            }
            Map<String, Object> node = spotOrNull(str(rv.get("listenId")));
            if (node == null) {
                continue;
            }
            int target = intOf(node.get("id"));
            if (target == spotId || (withChildren && inSubtree(target, spotId))) {
                list.add(rv);
            }
        }
        return newestFirst(list);
    }

    private Map<String, Object> reviewUser(Map<String, Object> rv) {
        return obj("userId", rv.get("accountId"), "userName", rv.get("reviewer"), "userPhoto", rv.get("photo"),
                "isIdentityCardVerify", false, "isHeadValidate", false, "userSex", rv.get("userSex") == null ? 0 : rv.get("userSex"),
                "userAgeLevel", rv.get("userAgeLevel") == null ? "" : rv.get("userAgeLevel"),
                "isTalentArena", false, "isTourStar", false);
    }

    private Object reviewList(Req r) {
        String listenId = r.s("listenId");
        Integer type = r.i("type");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> rv : reviews) {
            if (str(rv.get("listenId")).equals(listenId) && (type == null || type == intOf(rv.get("type")))) {
                list.add(rv);
            }
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> rv : page(newestFirst(list), r.i("pageIndex"), r.i("pageSize"))) {
            Map<String, Object> reply = rv.get("pid") == null ? null : findReview(str(rv.get("pid")));
            items.add(obj("reviewId", rv.get("id"), "name", rv.get("reviewer"), "accountId", rv.get("accountId"),
                    "content", rv.get("content"), "cover", url(r.host, str(rv.get("photo"))),
                    "releaseTime", rv.get("time"),
                    "replyReview", reply == null ? null : obj("reviewId", reply.get("id"), "name", reply.get("reviewer")),
                    "user", reviewUser(rv)));
        }
        return obj("total", list.size(), "reviews", items);
    }

    private List<Object> review2s(Req r, List<Map<String, Object>> list) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> rv : page(list, r.i("pageIndex"), r.i("pageSize"))) {
            Map<String, Object> reply = rv.get("pid") == null ? null : findReview(str(rv.get("pid")));
            Map<String, Object> target = spotOrNull(str(rv.get("listenId")));
            items.add(obj("id", rv.get("id"), "reviewer", rv.get("reviewer"), "accountId", rv.get("accountId"),
                    "content", rv.get("content"), "location", target == null ? null : target.get("name"),
                    "newPhoto", url(r.host, str(rv.get("photo"))), "release", rv.get("time"),
                    "replyReview", reply == null ? null : obj("id", reply.get("id"), "reviewer", reply.get("reviewer")),
                    "user", reviewUser(rv)));
        }
        return items;
    }

    private Object spotComments(Req r) {
        return review2s(r, spotReviews(intOf(spot(r.s("lid")).get("id")), false));
    }

    private Object parentComments(Req r) {
        return review2s(r, spotReviews(intOf(spot(r.s("pid")).get("id")), true));
    }

    private Object errorCorrection(Req r) {
        Map<String, Object> node = spot(r.s("locationId"));
        if (r.i("objType") == null) {
            throw new ApiError(400, "缺少纠错类型");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("id", "E" + (nextId++));
        report.put("locationName", node.get("name"));
        for (String key : new String[]{"accountId", "locationId", "title", "checkType", "checkMounth", "checkLat",
                "checkLng", "content", "pic", "linkName", "linkPhone", "subLat", "subLng", "objType", "phoneModel",
                "mtId", "tdId"}) {
            report.put(key, r.s(key));
        }
        report.put("time", now());
        reports.add(report);
        return report.get("id");
    }

    // ---------------------------------------------------------------- paid unlock (keys)

    private Map<String, Object> keyProduct() {
        return asMap(data.get("keyProduct"));
    }

    private Object validateTourMap(Req r) {
        spot(r.s("LocationId"));
        Map<String, Object> k = keyProduct();
        return obj("isValid", true, "customTel", k.get("customTel"),
                "priceInfo", obj("productId", k.get("productId"), "name", k.get("name"),
                        "validates", listOf(obj("code", "1", "price", k.get("points")),
                                obj("code", "2", "price", k.get("price")))));
    }

    private Object bindKey(Req r) {
        String uid = r.s("uid");
        String device = r.s("idCode");
        if (uid != null) {
            Account a = account(uid);
            if (device != null) {
                a.devices.add(device);
            }
        }
        return "";
    }

    private Object getKeys(Req r) {
        Account a = accountOrNull(r.s("accId"));
        return Json.write(a == null ? new ArrayList<>() : a.keys);
    }

    private boolean ownsKey(Account a, String locationId) {
        for (Map<String, Object> key : a.keys) {
            if (list(key.get("locationIds")).contains(locationId)) {
                return true;
            }
        }
        return false;
    }

    private Object keyPayment(Req r) {
        Account a = account(r.s("AccId"));
        Map<String, Object> k = keyProduct();
        if (!str(k.get("productId")).equals(r.s("KeyProductId"))) {
            throw new ApiError(404, "商品不存在");
        }
        if (ownsKey(a, str(k.get("locationId")))) {
            throw new ApiError(400, "您已激活该景点");
        }
        String payType = r.s("PayType") == null ? "" : r.s("PayType");
        boolean withPoints = payType.equalsIgnoreCase("Point");
        Map<String, Object> order = newOrder(a, "Key", "Key", str(k.get("productId")), str(k.get("name")));
        if (withPoints) {
            int price = intOf(k.get("points"));
            if (a.points < price) {
                orders.remove(order);
                throw new ApiError(400, "积分不足");
            }
            a.points -= price;
            order.put("points", price);
            order.put("amount", 0.0);
            order.put("payType", "Point");
            markPaid(order, "Point", null);
        } else {
            order.put("amount", num(k.get("price"), 0));
            order.put("payType", payType);
        }
        return obj("orderId", order.get("orderId"), "orderName", order.get("name"), "productId", k.get("productId"),
                "amount", fmt(num(order.get("amount"), 0)), "points", withPoints ? k.get("points") : 0,
                "payType", payType, "paid", order.get("paid"));
    }

    private Object keyPaymentSuccess(Req r) {
        Map<String, Object> order = order(r.s("orderId"));
        confirmPayment(order, r.s("returnData"));
        return obj("orderId", order.get("orderId"), "productId", order.get("productId"), "name", order.get("name"),
                "locationId", keyProduct().get("locationId"), "paid", true);
    }

    /** A key code from a QR picture: keys come only with a paid order, which issues no code, so each code is refused. */
    private Object useKey(Req r) {
        account(r.s("uid"));
        throw new ApiError(400, "激活码无效");
    }

    private void grantKey(Account a, Map<String, Object> order) {
        Map<String, Object> k = keyProduct();
        int root = intOf(k.get("locationId"));
        List<Object> ids = new ArrayList<>();
        for (Integer id : spots.keySet()) {
            if (inSubtree(id, root)) {
                ids.add(String.valueOf(id));
            }
        }
        a.keys.add(obj("key", "KEY-" + order.get("orderId"), "locationId", String.valueOf(root), "locationIds", ids,
                "productId", k.get("productId"), "orderId", order.get("orderId"), "createTime", now()));
    }

    // ---------------------------------------------------------------- accounts

    private Account accountOrNull(String id) {
        return id == null ? null : accounts.get(id);
    }

    private Account account(String id) {
        if (id == null || id.isEmpty()) {
            throw new ApiError(401, "请先登录");
        }
        Account a = accounts.get(id);
        if (a == null) {
            throw new ApiError(404, "账号不存在");
        }
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static String digits(String phone) {
        return phone == null ? null : phone.replaceAll("[\\s-]", "");
    }

    private String phoneParam(Req r, String name) {
        String phone = digits(r.s(name));
        if (phone == null || !phone.matches("\\d{5,15}")) {
            throw new ApiError(400, "请输入正确的手机号");
        }
        return phone;
    }

    private Object validatePhone(Req r) {
        String phone = phoneParam(r, "phono");
        String code = r.s("callingcode") == null ? "86" : r.s("callingcode").replace("+", "");
        if (code.equals("86") && !phone.matches("1\\d{10}")) {
            throw new ApiError(400, "请输入正确的手机号");
        }
        return phone;
    }

    private void sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSms.put(phone, code);
        System.out.println("[sms] " + phone + " 验证码 " + code);
    }

    private void checkSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new ApiError(400, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private Object sendRegSms(Req r) {
        String phone = phoneParam(r, "regphone");
        if (byPhone(phone) != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        sendSms(phone);
        return "";
    }

    private Object sendPwdSms(Req r) {
        String phone = phoneParam(r, "regphone");
        if (byPhone(phone) == null) {
            throw new ApiError(404, "该手机号未注册");
        }
        sendSms(phone);
        return "";
    }

    private Object sendFixPhoneSms(Req r) {
        Account a = account(r.s("accId"));
        String phone = phoneParam(r, "fixphone");
        if (a.phone != null && !a.phone.isEmpty() && !md5(r.s("pwd") == null ? "" : r.s("pwd")).equals(a.passwordMd5)) {
            throw new ApiError(400, "密码错误");
        }
        Account owner = byPhone(phone);
        if (owner != null) {
            throw new ApiError(400, owner == a ? "新手机号与原手机号相同" : "该手机号已被其他账号绑定");
        }
        sendSms(phone);
        return "";
    }

    private Object register(Req r) {
        String phone = phoneParam(r, "regphone");
        if (byPhone(phone) != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        String password = r.s("password");
        if (password == null || password.length() < 6) {
            throw new ApiError(400, "密码至少6位");
        }
        checkSms(phone, r.s("code"));
        Account a = new Account();
        a.id = String.valueOf(nextAccount++);
        a.phone = phone;
        a.passwordMd5 = md5(password);
        a.nickName = "游客" + phone.substring(Math.max(0, phone.length() - 4));
        a.city = r.s("city") == null ? "" : r.s("city");
        a.created = now();
        if (r.s("deviceCode") != null) {
            a.devices.add(r.s("deviceCode"));
        }
        accounts.put(a.id, a);
        a.logins = 1;
        a.lastLogin = a.created;
        return userAccount(a, r.host);
    }

    private Object login(Req r) {
        Account a = byPhone(digits(r.s("phone")));
        if (a == null) {
            throw new ApiError(404, "该手机号未注册");
        }
        String password = r.s("password");
        if (password == null || !password.toLowerCase().equals(a.passwordMd5)) {
            throw new ApiError(400, "密码错误");
        }
        a.logins++;
        a.lastLogin = now();
        return userAccount(a, r.host);
    }

    private String platform(String sid) {
        Object p = asMap(data.get("thirdPlatforms")).get(sid);
        if (p == null) {
            throw new ApiError(400, "不支持的登录方式");
        }
        return str(p);
    }

    private Object thirdLogin(Req r) {
        String platform = platform(r.s("sid"));
        String openId = r.s("openId");
        if (openId == null) {
            throw new ApiError(400, "授权失败，请重试");
        }
        for (Account a : accounts.values()) {
            if (openId.equals(a.third.get(platform))) {
                a.logins++;
                a.lastLogin = now();
                return userAccount(a, r.host);
            }
        }
        throw new ApiError(200025, "200025");
    }

    private Object bindThird(Req r) {
        Account a = account(r.s("accId"));
        String platform = platform(r.s("sid"));
        String openId = r.s("openId");
        if (openId == null) {
            throw new ApiError(400, "授权失败，请重试");
        }
        for (Account other : accounts.values()) {
            if (other != a && openId.equals(other.third.get(platform))) {
                throw new ApiError(400, "该第三方账号已绑定其他账号");
            }
        }
        a.third.put(platform, openId);
        return userAccount(a, r.host);
    }

    private Object resetPassword(Req r) {
        String phone = phoneParam(r, "phone");
        Account a = byPhone(phone);
        if (a == null) {
            throw new ApiError(404, "该手机号未注册");
        }
        String password = r.s("password");
        if (password == null || password.length() < 6) {
            throw new ApiError(400, "密码至少6位");
        }
        checkSms(phone, r.s("code"));
        a.passwordMd5 = md5(password);
        return "";
    }

    private Object updatePassword(Req r) {
        Account a = account(r.s("uid"));
        if (!md5(r.s("oldPwd") == null ? "" : r.s("oldPwd")).equals(a.passwordMd5)) {
            throw new ApiError(400, "原密码错误");
        }
        String password = r.s("pwd");
        if (password == null || password.length() < 6) {
            throw new ApiError(400, "密码至少6位");
        }
        if (!password.equals(r.s("confirmPwd"))) {
            throw new ApiError(400, "两次输入的密码不一致");
        }
        a.passwordMd5 = md5(password);
        return "";
    }

    /** A real-name request (name, ID number and the uploaded card photo) waits for review. */
    private Object uploadIdCard(Req r) {
        Account a = account(r.s("accountId"));
        if (r.s("realName") == null || r.s("userCardNo") == null || !r.s("userCardNo").matches("\\d{17}[\\dXx]")) {
            throw new ApiError(400, "请填写正确的姓名和身份证号码");
        }
        if (r.s("userCardPath") == null) {
            throw new ApiError(400, "请上传身份证照片");
        }
        if (a.identityStatus == 1 || a.identityStatus == 3) {
            throw new ApiError(400, a.identityStatus == 1 ? "审核中，请耐心等待结果" : "已认证，请不要重复认证");
        }
        a.identityStatus = 1;
        return profile(a, r.host);
    }

    /** A head-photo verification request (the uploaded photo) waits for review. */
    private Object photoVerify(Req r) {
        Account a = account(r.s("accountId"));
        if (r.s("mediaPath") == null) {
            throw new ApiError(400, "请上传照片");
        }
        if (a.photoStatus == 1 || a.photoStatus == 3) {
            throw new ApiError(400, a.photoStatus == 1 ? "审核中，请耐心等待结果" : "已认证，请不要重复认证");
        }
        a.photoStatus = 1;
        return profile(a, r.host);
    }

    private Object updatePhone(Req r) {
        Account a = account(r.s("accId"));
        String phone = phoneParam(r, "fixphone");
        if (byPhone(phone) != null) {
            throw new ApiError(400, "该手机号已被其他账号绑定");
        }
        checkSms(phone, r.s("code"));
        a.phone = phone;
        return "";
    }

    private Map<String, Object> userAccount(Account a, String host) {
        return obj("id", a.id,
                "account", obj("id", a.id, "name", a.phone, "email", "", "phone", a.phone, "emailIsVerify", false,
                        "loginInfo", obj("total", a.logins, "lastTime", a.lastLogin), "createTime", a.created),
                "nickName", a.nickName, "isNickNameChange", false, "name", a.nickName,
                "userPhoto", url(host, a.photo), "newUserPhoto", url(host, a.photo),
                "address", a.province + a.city, "birthday", a.birthday, "sex", a.sex, "phone", a.phone,
                "thirdAccount", obj("weiXin", a.third.containsKey("weiXin"), "weiBo", a.third.containsKey("weiBo"),
                        "qq", a.third.containsKey("qq")),
                "coupon", wallet(a, null).size(), "yxToken", "");
    }

    private Map<String, Object> profile(Account a, String host) {
        return obj("userId", a.id, "userName", a.nickName, "userPhoto", url(host, a.photo), "userSex", a.sex,
                "phoneNum", a.phone, "phoneAreaCode", a.areaCode, "province", a.province, "city", a.city,
                "birthday", a.birthday, "age", age(a.birthday), "userAgeLevel", ageLevel(a.birthday),
                "horoscope", "", "position", a.position, "weChat", a.weChat, "qq", a.qq, "hobbies", a.hobbies,
                "selfAudio", url(host, a.selfAudio), "selfAudioLength", a.selfAudioLength,
                "selfMoney", String.valueOf(a.points), "praiseCount", praisesOf(a.id, true).size(),
                "isNew", a.logins <= 1, "isHeadValidate", a.photoStatus == 3, "isIdentityCardVerify", a.identityStatus == 3,
                "identityCardVerifyStatus", a.identityStatus, "photoVerifyStatus", a.photoStatus, "isAttention", false,
                "isTalentArena", false, "isTownee", false, "isTourStar", false, "starRank", 0);
    }

    private Object zone(Req r) {
        Account a = account(r.s("curUserId"));
        List<Object> pics = new ArrayList<>();
        for (Map<String, Object> p : a.photos) {
            pics.add(url(r.host, str(p.get("path"))));
        }
        return obj("userDetail", profile(a, r.host), "pointUrl", url(r.host, str(data.get("pointUrl"))),
                "picList", pics, "albumId", 0, "haveVister", 0, "haveFans", 0, "haveDynamic", 0, "haveMessage", 0,
                "isRetailer", false, "isAboriginal", false, "isAboriginalLocked", false, "messageLastTime", 0);
    }

    private Object setUserInfo(Req r) {
        Account a = account(r.s("userId"));
        if (r.s("photoUrl") != null) {
            a.photo = r.s("photoUrl");
        }
        if (r.s("nickName") != null) {
            a.nickName = r.s("nickName").trim();
        }
        if (r.i("sex") != null) {
            if (r.i("sex") != 1 && r.i("sex") != 2) {
                throw new ApiError(400, "性别不正确");
            }
            a.sex = r.i("sex");
        }
        if (r.s("province") != null) {
            a.province = r.s("province");
        }
        if (r.s("city") != null) {
            a.city = r.s("city");
        }
        if (r.s("birthday") != null) {
            try {
                LocalDate.parse(r.s("birthday"));
            } catch (DateTimeParseException e) {
                throw new ApiError(400, "生日格式不正确");
            }
            a.birthday = r.s("birthday");
        }
        if (r.s("position") != null) {
            a.position = r.s("position");
        }
        if (r.s("weChat") != null) {
            a.weChat = r.s("weChat");
        }
        if (r.s("QQ") != null) {
            a.qq = r.s("QQ");
        }
        if (r.s("hobbies") != null) {
            a.hobbies = r.s("hobbies");
        }
        if (r.s("selfAudio") != null) {
            a.selfAudio = r.s("selfAudio");
            a.selfAudioLength = r.i("selfAudioLength") == null ? 0 : r.i("selfAudioLength");
        }
        award(a, -1);
        return profile(a, r.host);
    }

    private Object tasks(Req r) {
        Account a = account(r.s("accId"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : maps(data.get("pointTasks"))) {
            int seen = seen(a, intOf(t.get("typeId")));
            list.add(obj("typeId", t.get("typeId"), "name", t.get("name"), "currentCount",
                    Math.min(seen < 0 ? given(a, t) : seen, intOf(t.get("maxCount"))), "maxCount", t.get("maxCount")));
        }
        return list;
    }

    /**
     * How often the account did a task the server sees itself (today's comments and reviews, a complete profile);
     * -1 for the others (registering, logging in, sharing), known only from the app's SetBonusPoints.
     */
    private int seen(Account a, int type) {
        String today = LocalDate.now(ZONE).toString();
        int written = 0;
        for (Map<String, Object> c : comments) {
            written += a.id.equals(c.get("accId")) && str(c.get("time")).startsWith(today) ? 1 : 0;
        }
        for (Map<String, Object> rv : reviews) {
            written += a.id.equals(rv.get("accountId")) && str(rv.get("time")).startsWith(today) ? 1 : 0;
        }
        boolean complete = !a.photo.isEmpty() && a.sex != 0 && !a.birthday.isEmpty() && !a.city.isEmpty();
        return type == 6 ? written : type == -1 ? (complete ? 1 : 0) : -1;
    }

    /** The key of a task's count: today's for a daily task, for good otherwise. */
    private static String taskKey(Map<String, Object> task) {
        return task.get("typeId") + (Boolean.FALSE.equals(task.get("daily")) ? "" : "@" + LocalDate.now(ZONE));
    }

    /** How often the task gave the account its points (today, or ever for a task that is not daily). */
    private static int given(Account a, Map<String, Object> task) {
        return a.tasksGiven.getOrDefault(taskKey(task), 0);
    }

    private Object setBonusPoints(Req r) {
        Account a = account(r.s("accId"));
        award(a, r.i("typeId"));
        return obj("bonusPoints", a.points);
    }

    /**
     * A task the account did gives its points once, within the task's limit, and never more often than it was done.
     * The tasks the server sees itself (comments, reviews, a complete profile) pay as it records them, so the task
     * page and the total agree whether or not the app sends SetBonusPoints for them.
     */
    private void award(Account a, Integer type) {
        Map<String, Object> task = null;
        for (Map<String, Object> t : maps(data.get("pointTasks"))) {
            task = type != null && intOf(t.get("typeId")) == type ? t : task;
        }
        if (task == null) {
            throw new ApiError(404, "任务不存在");
        }
        int given = given(a, task);
        int seen = seen(a, type);
        if (given < Math.min(seen < 0 ? given + 1 : seen, intOf(task.get("maxCount")))) {
            a.tasksGiven.put(taskKey(task), given + 1);
            a.points += intOf(task.get("points"));
        }
    }

    private List<Map<String, Object>> praisesOf(String accountId, boolean received) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : praises) {
            if (accountId.equals(p.get(received ? "to" : "from"))) {
                list.add(p);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private Object myPraise(Req r) {
        Account a = account(r.s("accountId"));
        boolean received = r.i("type") != null && r.i("type") == 1;
        List<Map<String, Object>> list = praisesOf(a.id, received);
        long dayStart = LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli();
        int today = 0;
        for (Map<String, Object> p : praisesOf(a.id, true)) {
            today += ((Number) p.get("time")).longValue() >= dayStart ? 1 : 0;
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : page(list, r.i("pageIndex"), r.i("pageSize"))) {
            Account other = accounts.get(str(p.get(received ? "from" : "to")));
            items.add(obj("timeStamp", String.valueOf(p.get("time")),
                    "description", received ? "赞了你的评论，人气+1" : "你赞了TA的评论，人气+1",
                    "user", other == null ? null : obj("userId", other.id, "userName", other.nickName,
                            "userPhoto", url(r.host, other.photo), "userSex", other.sex,
                            "userAgeLevel", ageLevel(other.birthday), "isIdentityCardVerify", false,
                            "isHeadValidate", false, "isTalentArena", false, "isTourStar", false)));
        }
        return obj("totalPraise", praisesOf(a.id, true).size(), "curDayPraise", today, "zanData", items);
    }

    // addresses (frequent contacts)

    private List<Object> addressList(Account a) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : a.addresses) {
            list.add(new LinkedHashMap<>(p));
        }
        return list;
    }

    private Map<String, Object> address(Account a, String id) {
        for (Map<String, Object> p : a.addresses) {
            if (str(p.get("id")).equals(id)) {
                return p;
            }
        }
        throw new ApiError(404, "联系人不存在");
    }

    private Object addAddress(Req r) {
        Account a = account(r.s("accountId"));
        String name = r.s("name") == null ? "" : r.s("name").trim();
        String tel = digits(r.s("tel"));
        if (name.isEmpty() || tel == null) {
            throw new ApiError(400, "请填写联系人姓名和电话");
        }
        Map<String, Object> entry = null;
        for (Map<String, Object> p : a.addresses) {
            if (name.equals(p.get("name")) && tel.equals(p.get("tel"))) {
                entry = p;
            }
        }
        if (entry == null) {
            entry = obj("id", "AD" + (nextId++), "name", name, "tel", tel, "isDefault", a.addresses.isEmpty());
            a.addresses.add(entry);
        }
        entry.put("address", r.s("address") == null ? "" : r.s("address").trim());
        entry.put("areaCode", r.s("areaCode") == null ? "+86" : r.s("areaCode"));
        entry.put("idCardNo", r.s("idCardNo") == null ? "" : r.s("idCardNo"));
        entry.put("idType", r.i("idType") == null ? 0 : r.i("idType"));
        return addressList(a);
    }

    private Object deleteAddress(Req r) {
        Account a = account(r.s("accountId"));
        Map<String, Object> entry = address(a, r.s("addressId"));
        a.addresses.remove(entry);
        if (Boolean.TRUE.equals(entry.get("isDefault")) && !a.addresses.isEmpty()) {
            a.addresses.get(0).put("isDefault", true);
        }
        return addressList(a);
    }

    private Object updateAddress(Req r) {
        Account a = account(r.s("accountId"));
        Map<String, Object> entry = address(a, r.s("addressId"));
        String name = r.s("name") == null ? "" : r.s("name").trim();
        String tel = digits(r.s("tel"));
        if (name.isEmpty() || tel == null) {
            throw new ApiError(400, "请填写联系人姓名和电话");
        }
        entry.put("name", name);
        entry.put("tel", tel);
        entry.put("address", r.s("address") == null ? "" : r.s("address").trim());
        entry.put("areaCode", r.s("area") == null ? "+86" : r.s("area"));
        entry.put("idCardNo", r.s("idCardNo") == null ? "" : r.s("idCardNo"));
        entry.put("idType", r.i("idType") == null ? 0 : r.i("idType"));
        return addressList(a);
    }

    private Object setDefaultAddress(Req r) {
        Account a = account(r.s("accountId"));
        Map<String, Object> entry = address(a, r.s("addressId"));
        for (Map<String, Object> p : a.addresses) {
            p.put("isDefault", p == entry);
        }
        return addressList(a);
    }

    // photos

    private List<Object> photoList(Account a, String host) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : a.photos) {
            list.add(obj("id", p.get("id"), "title", p.get("title"), "path", p.get("path"),
                    "newPath", url(host, str(p.get("path"))), "desc", ""));
        }
        return list;
    }

    private Object addPhoto(Req r) {
        Account a = account(r.s("accId"));
        if (r.s("photoUrl") == null) {
            throw new ApiError(400, "请选择照片");
        }
        for (String path : r.s("photoUrl").split(",")) {
            if (!path.trim().isEmpty()) {
                a.photos.add(0, obj("id", nextId++, "title", "", "path", path.trim()));
            }
        }
        return photoList(a, r.host);
    }

    private Object deletePhoto(Req r) {
        if (r.s("photoId") == null) {
            throw new ApiError(400, "请选择照片");
        }
        Account owner = null;
        for (String id : r.s("photoId").split(",")) {
            for (Account a : accounts.values()) {
                for (Map<String, Object> p : new ArrayList<>(a.photos)) {
                    if (str(p.get("id")).equals(id.trim())) {
                        a.photos.remove(p);
                        owner = a;
                    }
                }
            }
        }
        if (owner == null) {
            throw new ApiError(404, "照片不存在");
        }
        return photoList(owner, r.host);
    }

    // ---------------------------------------------------------------- products: lookups and prices

    private Map<String, Object> find(String listName, String key, String id, String missing) {
        for (Map<String, Object> m : maps(data.get(listName))) {
            if (str(m.get(key)).equals(id)) {
                return m;
            }
        }
        throw new ApiError(404, missing);
    }

    private Map<String, Object> venue(String id) {
        return find("venues", "id", id, "景点门票不存在");
    }

    private Map<String, Object> ticket(String id) {
        return find("tickets", "id", id, "门票不存在");
    }

    private Map<String, Object> hotel(String id) {
        return find("hotels", "id", id, "酒店不存在");
    }

    private Map<String, Object> restaurant(String id) {
        return find("restaurants", "id", id, "餐厅不存在");
    }

    private Map<String, Object> line(String id) {
        return find("lines", "id", id, "线路不存在");
    }

    private Map<String, Object> play(String id) {
        return find("plays", "id", id, "玩法不存在");
    }

    /** The nested entry (and its owner) whose key equals id, in list child of each product. */
    private Map<String, Object>[] nested(String listName, String child, String key, String id, String missing) {
        for (Map<String, Object> owner : maps(data.get(listName))) {
            for (Map<String, Object> m : maps(owner.get(child))) {
                if (str(m.get(key)).equals(id)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object>[] pair = new Map[]{owner, m};
                    return pair;
                }
            }
        }
        throw new ApiError(404, missing);
    }

    private static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    private static long midnight(LocalDate date) {
        return date.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    private static LocalDate dateOf(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    private static boolean weekend(LocalDate d) {
        return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    /** The day's price of an entry with price/weekendPrice/bookDays, or null when not on sale. */
    private static Double dayPrice(Map<String, Object> entry, LocalDate date) {
        LocalDate today = today();
        int days = entry.get("bookDays") == null ? 60 : intOf(entry.get("bookDays"));
        if (date.isBefore(today) || date.isAfter(today.plusDays(days))) {
            return null;
        }
        Object weekendPrice = entry.get("weekendPrice");
        return weekend(date) && weekendPrice != null ? num(weekendPrice, 0) : num(entry.get("price"), 0);
    }

    private double ticketFromPrice(Map<String, Object> ticket) {
        double min = Double.MAX_VALUE;
        for (Map<String, Object> pt : maps(ticket.get("priceTypes"))) {
            min = Math.min(min, num(pt.get("price"), 0));
        }
        return min == Double.MAX_VALUE ? 0 : min;
    }

    private static double minOf(Object list, String key) {
        double min = Double.MAX_VALUE;
        for (Map<String, Object> m : maps(list)) {
            min = Math.min(min, num(m.get(key), 0));
        }
        return min == Double.MAX_VALUE ? 0 : min;
    }

    private static Map<String, Object> activity(Object activityType) {
        Map<String, Object> a = asMap(activityType);
        if (a == null) {
            a = obj("universalCoupon", "", "fullMinus", null, "isUseCoupon", false);
        }
        // like the app's server: a product without a full-minus offer has one with no name (the app reads its name unchecked)
        Map<String, Object> out = copy(a);
        if (out.get("fullMinus") == null) {
            out.put("fullMinus", obj("name", "", "decreaseAmount", 0, "provisoAmount", 0, "useType", 0));
        }
        return out;
    }

    private Map<String, Object> share(Req r, String title, String text, Object photo, String page, Object price,
                                      Object retail) {
        double reduced = Math.max(0, num(retail, 0) - num(price, 0));
        return obj("title", title, "SNSContext", text, "IMContext", text, "photo", url(r.host, str(photo)),
                "URL", "http://" + r.host + "/m/" + page, "price", str(price), "reducedPrice", fmt(reduced));
    }

    // tickets

    private Map<String, Object> ticketInfo(Map<String, Object> t) {
        Map<String, Object> first = maps(t.get("priceTypes")).get(0);
        Double price = dayPrice(first, today());
        return obj("id", t.get("id"), "name", t.get("name"),
                "price", fmt(price == null ? num(first.get("price"), 0) : price),
                "retailPrice", t.get("retailPrice"), "bookDesc", t.get("bookDesc"), "URL", t.get("URL"),
                "ticketSource", t.get("ticketSource"), "activityType", activity(t.get("activityType")),
                "isQueue", Boolean.TRUE.equals(t.get("isQueue")), "queueQuentity", t.get("queueQuentity"),
                "tags", t.get("tags"), "passExchangeVoucherType", t.get("passExchangeVoucherType"));
    }

    private Object ticketGroup(Req r) {
        Map<String, Object> v = venue(r.s("locationId"));
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> g : maps(v.get("groups"))) {
            List<Object> tickets = new ArrayList<>();
            for (Object id : list(g.get("tickets"))) {
                tickets.add(ticketInfo(ticket(str(id))));
            }
            groups.add(obj("groupName", g.get("groupName"), "tickets", tickets));
        }
        List<Object> recommends = new ArrayList<>();
        for (Object id : list(v.get("recommends"))) {
            Map<String, Object> info = ticketInfo(ticket(str(id)));
            recommends.add(obj("id", info.get("id"), "ticketName", info.get("name"), "price", info.get("price"),
                    "retailPrice", info.get("retailPrice"), "bookDesc", info.get("bookDesc"), "tags", info.get("tags"),
                    "activityType", info.get("activityType")));
        }
        return obj("id", v.get("id"), "locationName", v.get("locationName"), "openhour", v.get("openhour"),
                "address", v.get("address"), "photos", urls(r.host, v.get("photos")),
                "coordinate", obj("lat", v.get("lat"), "lng", v.get("lng")), "context", v.get("context"),
                "audio", url(r.host, str(v.get("audio"))), "groups", groups, "recommends", recommends);
    }

    private Object shareCommodity(Req r) {
        Map<String, Object> v = venue(r.s("locationId"));
        double from = Double.MAX_VALUE;
        double retail = 0;
        for (Map<String, Object> g : maps(v.get("groups"))) {
            for (Object id : list(g.get("tickets"))) {
                Map<String, Object> t = ticket(str(id));
                if (ticketFromPrice(t) < from) {
                    from = ticketFromPrice(t);
                    retail = num(t.get("retailPrice"), 0);
                }
            }
        }
        if (from == Double.MAX_VALUE) {
            from = 0;
        }
        Map<String, Object> s = share(r, str(v.get("locationName")), str(v.get("context")), first(v.get("photos")),
                "ticket.html?id=" + v.get("id"), fmt(from), retail);
        return obj("title", s.get("title"), "context", s.get("SNSContext"), "pic", s.get("photo"), "URL", s.get("URL"),
                "price", s.get("price"), "reducedPrice", s.get("reducedPrice"));
    }

    private static Object ci(Map<String, Object> map, String key) {
        if (map == null) {
            return null;
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static LocalDate parseDate(Object text, LocalDate fallback) {
        if (text == null || str(text).isEmpty()) {
            return fallback;
        }
        try {
            return LocalDate.parse(str(text).trim().substring(0, Math.min(10, str(text).trim().length())));
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "日期格式不正确");
        }
    }

    private Object ticketPrice(Req r) {
        Map<String, Object> rule = asMap(ci(r.body, "bookingRule"));
        if (rule == null) {
            throw new ApiError(400, "缺少预订信息");
        }
        Map<String, Object> t = ticket(str(ci(rule, "commodityId")));
        Map<String, Object> window = asMap(ci(rule, "bookingDate"));
        LocalDate from = parseDate(ci(window, "ETA"), today());
        LocalDate to = parseDate(ci(window, "ETD"), today().plusMonths(2));
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> pt : maps(t.get("priceTypes"))) {
            List<Object> prices = new ArrayList<>();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                Double p = dayPrice(pt, d);
                if (p != null) {
                    prices.add(obj("date", d.toString(), "price", fmt(p)));
                }
            }
            types.add(obj("id", pt.get("id"), "name", pt.get("name"), "prices", prices,
                    "activityType", activity(pt.get("activityType") != null ? pt.get("activityType") : t.get("activityType")),
                    "maxNumber", pt.get("maxNumber"), "minNumber", pt.get("minNumber"), "minRemark", pt.get("minRemark")));
        }
        return obj("commodity", obj("commodityId", t.get("id"), "name", t.get("name"),
                "bookingIdentityType", t.get("bookingIdentityType")), "ticketPriceInfo", types);
    }

    private Object createTicketOrder(Req r) {
        Map<String, Object> b = r.body;
        if (b == null) {
            throw new ApiError(400, "缺少订单信息");
        }
        Account a = account(str(ci(b, "accountId")));
        Map<String, Object>[] pair = nested("tickets", "priceTypes", "id", str(ci(b, "priceTypeId")), "票种不存在");
        Map<String, Object> t = pair[0];
        Map<String, Object> pt = pair[1];
        LocalDate date = parseDate(ci(b, "date"), null);
        if (date == null) {
            throw new ApiError(400, "请选择时间");
        }
        Double price = dayPrice(pt, date);
        if (price == null) {
            throw new ApiError(400, "所选日期不可预订");
        }
        int number = ci(b, "number") == null ? 0 : intOf(ci(b, "number"));
        int min = pt.get("minNumber") == null ? 1 : intOf(pt.get("minNumber"));
        int max = pt.get("maxNumber") == null ? 99 : intOf(pt.get("maxNumber"));
        if (number < min || number > max) {
            throw new ApiError(400, "该票每单可订" + min + "-" + max + "份");
        }
        requireContact(ci(b, "linkName"), ci(b, "linkTel"));
        int identities = list(ci(b, "identityInfo")).size();
        int identityType = t.get("bookingIdentityType") == null ? 1 : intOf(t.get("bookingIdentityType"));
        if ((identityType == 2 && identities < 1) || (identityType == 3 && identities < number)) {
            throw new ApiError(400, "请填写出行人信息");
        }
        Map<String, Object> order = newOrder(a, "Commodity", "Ticket", str(t.get("id")), str(t.get("name")) + " " + pt.get("name"));
        order.put("priceTypeId", pt.get("id"));
        order.put("date", date.toString());
        order.put("number", number);
        order.put("linkName", ci(b, "linkName"));
        order.put("linkTel", ci(b, "linkTel"));
        order.put("contactPhoneAreaCode", ci(b, "contactPhoneAreaCode"));
        order.put("identityInfo", ci(b, "identityInfo"));
        order.put("userRemark", ci(b, "userRemark"));
        order.put("source", ci(b, "source"));
        price(order, a, price * number, number, activity(pt.get("activityType") != null ? pt.get("activityType") : t.get("activityType")),
                str(ci(b, "couponId")), "2");
        return obj("orderId", order.get("orderId"), "amount", fmt(num(order.get("amount"), 0)));
    }

    /** The explanation of one ticket type: its name, booking note and terms (tags, SMS voucher). */
    private Object ticketDetail(Req r) {
        Map<String, Object>[] pair = nested("tickets", "priceTypes", "id", r.s("PackeageId"), "票种不存在");
        Map<String, Object> t = pair[0];
        if (r.s("CommodityId") != null && !r.s("CommodityId").equals(str(t.get("id")))) {
            throw new ApiError(404, "门票不存在");
        }
        List<String> terms = new ArrayList<>();
        for (Object tag : list(t.get("tags"))) {
            terms.add(str(tag));
        }
        if ("SMS".equals(t.get("passExchangeVoucherType"))) {
            terms.add("凭短信入园");
        }
        return obj("name", t.get("name") + " " + pair[1].get("name"), "bookDesc", t.get("bookDesc"),
                "terms", String.join("，", terms));
    }

    private static void requireContact(Object name, Object tel) {
        if (name == null || str(name).trim().isEmpty()) {
            throw new ApiError(400, "请填写正确的中文名");
        }
        if (tel == null || str(tel).trim().isEmpty()) {
            throw new ApiError(400, "请填写联系人电话");
        }
    }

    // hotels

    private Object hotelDetail(Req r) {
        Map<String, Object> h = hotel(r.s("hotelId"));
        List<Object> rooms = new ArrayList<>();
        for (Map<String, Object> room : maps(h.get("rooms"))) {
            Double price = dayPrice(room, today());
            rooms.add(obj("id", room.get("id"), "name", room.get("name"),
                    "price", fmt(price == null ? num(room.get("price"), 0) : price),
                    "retailPrice", room.get("retailPrice"), "activityType", activity(room.get("activityType"))));
        }
        List<Object> album = new ArrayList<>();
        for (Map<String, Object> w : maps(h.get("album"))) {
            album.add(obj("url", url(r.host, str(w.get("url"))), "title", w.get("title")));
        }
        double from = minOf(h.get("rooms"), "price");
        double retail = minOf(h.get("rooms"), "retailPrice");
        return obj("id", h.get("id"), "name", h.get("name"), "address", h.get("address"), "tel", h.get("tel"),
                "corpName", h.get("corpName"), "lat", str(h.get("lat")), "lng", str(h.get("lng")),
                "photo", urls(r.host, h.get("photo")), "album", album, "use", h.get("use"), "cancel", h.get("cancel"),
                "recommend", h.get("recommend"), "checkInTime", h.get("checkInTime"), "checkOutTime", h.get("checkOutTime"),
                "facilitys", h.get("facilitys"), "rooms", rooms,
                "share", share(r, str(h.get("name")), str(h.get("recommend")), first(h.get("photo")),
                        "hotel.html?id=" + h.get("id"), fmt(from), retail));
    }

    private Object roomDetail(Req r) {
        Map<String, Object> room = nested("hotels", "rooms", "id", r.s("roomId"), "房型不存在")[1];
        List<Object> prices = new ArrayList<>();
        int days = room.get("bookDays") == null ? 60 : intOf(room.get("bookDays"));
        for (LocalDate d = today(); !d.isAfter(today().plusDays(days)); d = d.plusDays(1)) {
            prices.add(obj("timeStamp", midnight(d), "price", fmt(dayPrice(room, d))));
        }
        return obj("id", room.get("id"), "name", room.get("name"), "maxNumber", room.get("maxNumber"),
                "isVacancyRoomConfirm", Boolean.TRUE.equals(room.get("vacancyRoomConfirm")), "prices", prices,
                "activityType", activity(room.get("activityType")));
    }

    private Object createHotelOrder(Req r) {
        Account a = account(r.s("accountId"));
        Map<String, Object>[] pair = nested("hotels", "rooms", "id", r.s("roomId"), "房型不存在");
        Map<String, Object> room = pair[1];
        Long start = r.l("startTimeStamp");
        Long end = r.l("endTimeStamp");
        if (start == null || end == null) {
            throw new ApiError(400, "请选择入住时间");
        }
        LocalDate in = dateOf(start);
        LocalDate out = dateOf(end);
        if (!out.isAfter(in)) {
            throw new ApiError(400, "离店日期须晚于入住日期");
        }
        List<String> guests = new ArrayList<>();
        for (String g : (r.s("tourists") == null ? "" : r.s("tourists")).split(",")) {
            if (!g.trim().isEmpty()) {
                guests.add(g.trim());
            }
        }
        int max = room.get("maxNumber") == null ? 99 : intOf(room.get("maxNumber"));
        if (guests.isEmpty() || guests.size() > max) {
            throw new ApiError(400, "请填写正确的入住人姓名");
        }
        requireContact(guests.get(0), r.s("tel"));
        double perRoom = 0;
        int nights = 0;
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
            Double p = dayPrice(room, d);
            if (p == null) {
                throw new ApiError(400, d + "无房");
            }
            perRoom += p;
            nights++;
        }
        Map<String, Object> order = newOrder(a, "Commodity", "Hotel", str(pair[0].get("id")),
                pair[0].get("name") + " " + room.get("name"));
        order.put("roomId", room.get("id"));
        order.put("checkIn", in.toString());
        order.put("checkOut", out.toString());
        order.put("nights", nights);
        order.put("number", guests.size());
        order.put("tourists", guests);
        order.put("tel", r.s("tel"));
        order.put("contactPhoneAreaCode", r.s("contactPhoneAreaCode"));
        order.put("userRemark", r.s("userRemark"));
        order.put("source", r.s("source"));
        order.put("confirmRequired", Boolean.TRUE.equals(room.get("vacancyRoomConfirm")));
        price(order, a, perRoom * guests.size(), guests.size(), activity(room.get("activityType")), r.s("couponlId"), "6");
        return orderSummary(order);
    }

    private static Map<String, Object> orderSummary(Map<String, Object> order) {
        return obj("orderId", order.get("orderId"), "orderName", order.get("name"),
                "orderAmount", fmt(num(order.get("amount"), 0)));
    }

    // restaurants

    private Object restaurantDetail(Req r) {
        Map<String, Object> s = restaurant(r.s("restaurantId"));
        List<Object> packages = new ArrayList<>();
        for (Map<String, Object> p : maps(s.get("packages"))) {
            packages.add(obj("packageId", p.get("packageId"), "name", p.get("name"), "price", fmt(num(p.get("price"), 0)),
                    "retailPrice", p.get("retailPrice"), "activityType", activity(p.get("activityType"))));
        }
        List<Object> album = new ArrayList<>();
        for (Map<String, Object> w : maps(s.get("album"))) {
            album.add(obj("url", url(r.host, str(w.get("url"))), "title", w.get("title")));
        }
        return obj("id", s.get("id"), "name", s.get("name"), "address", s.get("address"), "tel", s.get("tel"),
                "corpName", s.get("corpName"), "lat", str(s.get("lat")), "lng", str(s.get("lng")),
                "photo", urls(r.host, s.get("photo")), "album", album, "recommend", s.get("recommend"),
                "packageList", packages,
                "share", share(r, str(s.get("name")), str(s.get("recommend")), first(s.get("photo")),
                        "restaurant.html?id=" + s.get("id"), fmt(minOf(s.get("packages"), "price")),
                        minOf(s.get("packages"), "retailPrice")));
    }

    private Object restaurantPackage(Req r) {
        Map<String, Object> p = nested("restaurants", "packages", "packageId", r.s("packageId"), "套餐不存在")[1];
        int valid = p.get("validDays") == null ? 30 : intOf(p.get("validDays"));
        List<Object> menu = new ArrayList<>();
        for (Map<String, Object> m : maps(p.get("menu"))) {
            menu.add(new LinkedHashMap<>(m));
        }
        return obj("packageId", p.get("packageId"), "name", p.get("name"), "price", fmt(num(p.get("price"), 0)),
                "retailPrice", p.get("retailPrice"), "activityType", activity(p.get("activityType")),
                "startTimeStamp", midnight(today()), "endTimeStamp", midnight(today().plusDays(valid)),
                "use", p.get("use"), "cancel", p.get("cancel"), "remark", p.get("remark"),
                "packageType", p.get("packageType"), "menu", menu);
    }

    private Object createRestaurantOrder(Req r) {
        Account a = account(r.s("accountId"));
        Map<String, Object>[] pair = nested("restaurants", "packages", "packageId", r.s("packageId"), "套餐不存在");
        Map<String, Object> p = pair[1];
        int number = r.i("number") == null ? 0 : r.i("number");
        if (number < 1) {
            throw new ApiError(400, "请选择数量");
        }
        Map<String, Object> order = newOrder(a, "Commodity", "Restaurant", str(pair[0].get("id")),
                pair[0].get("name") + " " + p.get("name"));
        order.put("packageId", p.get("packageId"));
        order.put("number", number);
        order.put("source", r.s("source"));
        price(order, a, num(p.get("price"), 0) * number, number, activity(p.get("activityType")), r.s("couponlId"), "7");
        return orderSummary(order);
    }

    // lines

    private Object lineDetail(Req r) {
        Map<String, Object> l = line(r.s("lineId"));
        List<Object> prices = new ArrayList<>();
        for (Map<String, Object> p : maps(l.get("prices"))) {
            prices.add(obj("id", p.get("id"), "title", p.get("title"), "price", fmt(num(p.get("price"), 0)),
                    "retailPrice", p.get("retailPrice"), "activityType", activity(p.get("activityType"))));
        }
        List<Object> journeys = new ArrayList<>();
        for (Map<String, Object> j : maps(l.get("journeys"))) {
            journeys.add(new LinkedHashMap<>(j));
        }
        return obj("id", l.get("id"), "title", l.get("title"), "picList", urls(r.host, l.get("picList")),
                "startPoint", l.get("startPoint"), "groupType", l.get("groupType"), "tourType", l.get("tourType"),
                "corpName", l.get("corpName"), "journeys", journeys, "characteristic", l.get("characteristic"),
                "reservation", l.get("reservation"), "prompt", l.get("prompt"), "receive", l.get("receive"),
                "notice", l.get("notice"), "prices", prices);
    }

    private static Double departurePrice(Map<String, Object> p, LocalDate d) {
        if (!list(p.get("departWeekdays")).isEmpty()
                && !list(p.get("departWeekdays")).contains((long) d.getDayOfWeek().getValue())) {
            return null;
        }
        Map<String, Object> plain = new LinkedHashMap<>(p);
        plain.remove("weekendPrice");
        return dayPrice(plain, d);
    }

    private Object linePackages(Req r) {
        Map<String, Object> l = line(r.s("lineId"));
        List<Object> packages = new ArrayList<>();
        for (Map<String, Object> p : maps(l.get("prices"))) {
            List<Object> dates = new ArrayList<>();
            for (LocalDate d = today(); !d.isAfter(today().plusDays(60)); d = d.plusDays(1)) {
                Double price = departurePrice(p, d);
                if (price != null) {
                    dates.add(obj("data", midnight(d), "price", price));
                }
            }
            packages.add(obj("id", p.get("id"), "title", p.get("title"), "priceList", dates));
        }
        return obj("id", l.get("id"), "package", packages);
    }

    private Object createLineOrder(Req r) {
        Map<String, Object> b = r.body;
        if (b == null) {
            throw new ApiError(400, "缺少订单信息");
        }
        Account a = account(str(ci(b, "accountId")));
        Map<String, Object>[] pair = nested("lines", "prices", "id", str(ci(b, "priceTypeId")), "线路套餐不存在");
        LocalDate date = parseDate(ci(b, "date"), null);
        Double price = date == null ? null : departurePrice(pair[1], date);
        if (price == null) {
            throw new ApiError(400, "所选日期无团期");
        }
        int number = ci(b, "number") == null ? 0 : intOf(ci(b, "number"));
        if (number < 1) {
            throw new ApiError(400, "请选择人数");
        }
        requireContact(ci(b, "linkName"), ci(b, "linkTel"));
        Map<String, Object> order = newOrder(a, "Line", "Line", str(pair[0].get("id")),
                pair[0].get("title") + " " + pair[1].get("title"));
        order.put("priceTypeId", pair[1].get("id"));
        order.put("date", date.toString());
        order.put("number", number);
        order.put("linkName", ci(b, "linkName"));
        order.put("linkTel", ci(b, "linkTel"));
        order.put("identityInfo", ci(b, "identityInfo"));
        price(order, a, price * number, number, activity(pair[1].get("activityType")), str(ci(b, "couponId")), null);
        return order.get("orderId");
    }

    // plays ("新奇玩法")

    private Object playDetail(Req r) {
        Map<String, Object> p = play(r.s("id"));
        List<Object> options = new ArrayList<>();
        boolean soldOut = true;
        for (Map<String, Object> k : maps(p.get("packages"))) {
            boolean out = repertory.get(str(k.get("PID"))) <= 0;
            soldOut &= out;
            options.add(obj("id", k.get("PID"), "title", k.get("PName"), "price", k.get("adultPrice"),
                    "retailPrice", k.get("retailPrice"), "isCoupon", Boolean.TRUE.equals(k.get("coupon")),
                    "isSend", Boolean.TRUE.equals(k.get("send")), "isDiscount", Boolean.TRUE.equals(k.get("discount")),
                    "isSoldOut", out));
        }
        Map<String, Object> fees = asMap(p.get("fees"));
        return obj("id", p.get("id"), "title", p.get("title"), "userName", p.get("userName"), "tag", p.get("tag"),
                "recommend", p.get("recommend"), "location", p.get("location"), "price", p.get("price"),
                "retailPrice", p.get("retailPrice"), "playTime", p.get("playTime"),
                "picList", urls(r.host, p.get("picList")), "photo", url(r.host, str(p.get("photo"))),
                "latitude", p.get("latitude"), "longitude", p.get("longitude"),
                "isCar", Boolean.TRUE.equals(p.get("car")), "isguide", Boolean.TRUE.equals(p.get("guide")),
                "serviceInstruction", p.get("serviceInstruction"), "isSoldOut", soldOut,
                "mark", p.get("mark"), "carefull", p.get("carefull"), "goback", p.get("goback"),
                "appointment", p.get("appointment"), "instructions", p.get("instructions"), "remark", p.get("remark"),
                "prices", fees, "packagePrice", options);
    }

    private Object playOrderDetail(Req r) {
        Map<String, Object> p = play(r.s("id"));
        List<Object> packages = new ArrayList<>();
        for (Map<String, Object> k : maps(p.get("packages"))) {
            List<Object> prices = new ArrayList<>();
            int days = k.get("bookDays") == null ? 30 : intOf(k.get("bookDays"));
            for (LocalDate d = today(); !d.isAfter(today().plusDays(days)); d = d.plusDays(1)) {
                prices.add(obj("data", midnight(d), "adultPrice", k.get("adultPrice"),
                        "childrenPrice", k.get("childrenPrice"), "retailPrice", k.get("retailPrice")));
            }
            packages.add(obj("PID", k.get("PID"), "PName", k.get("PName"), "repertory", repertory.get(str(k.get("PID"))),
                    "maxNumber", k.get("maxNumber"), "description", k.get("description"),
                    "activityType", activity(k.get("activityType")), "priceList", prices));
        }
        return obj("id", p.get("id"), "title", p.get("title"), "bookingIdentityType", p.get("bookingIdentityType"),
                "package", packages);
    }

    private Object createPlayOrder(Req r) {
        Map<String, Object> b = r.body;
        if (b == null) {
            throw new ApiError(400, "缺少订单信息");
        }
        Account a = account(str(ci(b, "accountId")));
        Map<String, Object> p = play(str(ci(b, "id")));
        Map<String, Object> k = null;
        for (Map<String, Object> m : maps(p.get("packages"))) {
            if (str(m.get("PID")).equals(str(ci(b, "packageId")))) {
                k = m;
            }
        }
        if (k == null) {
            throw new ApiError(404, "套餐不存在");
        }
        LocalDate date = parseDate(ci(b, "date"), null);
        int days = k.get("bookDays") == null ? 30 : intOf(k.get("bookDays"));
        if (date == null || date.isBefore(today()) || date.isAfter(today().plusDays(days))) {
            throw new ApiError(400, "请选择时间");
        }
        int adults = ci(b, "numOfAdult") == null ? 0 : intOf(ci(b, "numOfAdult"));
        int children = ci(b, "numOfChildren") == null ? 0 : intOf(ci(b, "numOfChildren"));
        int max = k.get("maxNumber") == null ? 99 : intOf(k.get("maxNumber"));
        if (adults < 1 || children < 0 || adults + children > max) {
            throw new ApiError(400, "最多订" + max + "张票哦！");
        }
        String pid = str(k.get("PID"));
        if (repertory.get(pid) < adults + children) {
            throw new ApiError(400, "库存不足");
        }
        requireContact(ci(b, "contactName"), ci(b, "contactTel"));
        Map<String, Object> order = newOrder(a, "AHLine", "Play", str(p.get("id")), p.get("title") + " " + k.get("PName"));
        order.put("packageId", pid);
        order.put("date", date.toString());
        order.put("numOfAdult", adults);
        order.put("numOfChildren", children);
        order.put("number", adults + children);
        for (String key : new String[]{"contactName", "contactTel", "contactAreaCode", "emergencyContactName",
                "emergencyContactTel", "emergencyContactAreaCode", "identityInfoList", "remark", "source"}) {
            order.put(key, ci(b, key));
        }
        price(order, a, num(k.get("adultPrice"), 0) * adults + num(k.get("childrenPrice"), 0) * children,
                adults + children, activity(k.get("activityType")), str(ci(b, "couponId")), "3");
        repertory.put(pid, repertory.get(pid) - adults - children);
        return obj("id", order.get("orderId"));
    }

    // coupons

    /** The account's usable coupons (the park's ordinary ones and gifts it got, less used ones). */
    private List<Map<String, Object>> wallet(Account a, String useType) {
        List<Map<String, Object>> list = new ArrayList<>();
        String today = today().toString();
        for (Map<String, Object> c : maps(data.get("coupons"))) {
            String id = str(c.get("id"));
            boolean owned = Boolean.TRUE.equals(c.get("gift")) ? a.giftCoupons.contains(id) : true;
            if (owned && !a.usedCoupons.contains(id) && (useType == null || useType.equals(str(c.get("useType"))))
                    && today.compareTo(str(c.get("startTime"))) >= 0 && today.compareTo(str(c.get("endTime"))) <= 0) {
                list.add(c);
            }
        }
        return list;
    }

    private Object coupons(Req r) {
        Account a = account(r.s("accountId"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : wallet(a, r.s("useType"))) {
            list.add(obj("id", c.get("id"), "name", c.get("name"), "useType", c.get("useType"),
                    "discountAmounts", c.get("discountAmounts"), "useAmounts", c.get("useAmounts"),
                    "startTime", c.get("startTime"), "endTime", c.get("endTime")));
        }
        return list;
    }

    // orders and their amounts

    private Map<String, Object> newOrder(Account a, String orderType, String productType, String productId, String name) {
        Map<String, Object> order = obj("orderId", String.format("%s%06d", "O", nextId++), "orderType", orderType,
                "productType", productType, "productId", productId, "name", name, "accountId", a.id,
                "paid", false, "createTime", now());
        orders.add(order);
        return order;
    }

    /**
     * Computes the order's amount as the app shows it: the gross total, less the full-minus
     * discount once the gross reaches its threshold (useType 1 once, 2 per unit), less the
     * coupon's amount when the product takes coupons and the coupon is the account's, of the
     * product's kind and its threshold is met. Never below 0. The coupon is used up by the order.
     */
    private void price(Map<String, Object> order, Account a, double gross, int units, Map<String, Object> activity,
                       String couponId, String couponType) {
        double fullMinus = 0;
        Map<String, Object> fm = asMap(activity.get("fullMinus"));
        if (fm != null && gross >= num(fm.get("provisoAmount"), 0)) {
            int useType = fm.get("useType") == null ? 0 : intOf(fm.get("useType"));
            double decrease = num(fm.get("decreaseAmount"), 0);
            fullMinus = useType == 2 ? decrease * units : useType == 1 ? decrease : 0;
        }
        double discount = 0;
        if (couponId != null && !couponId.trim().isEmpty()) {
            if (!Boolean.TRUE.equals(activity.get("isUseCoupon"))) {
                throw orderRefused(order, "该商品不可使用优惠券");
            }
            Map<String, Object> coupon = null;
            for (Map<String, Object> c : wallet(a, couponType)) {
                if (str(c.get("id")).equals(couponId.trim())) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw orderRefused(order, "优惠券不可用");
            }
            if (gross < num(coupon.get("useAmounts"), 0)) {
                throw orderRefused(order, "未满足优惠券使用条件");
            }
            discount = num(coupon.get("discountAmounts"), 0);
            a.usedCoupons.add(couponId.trim());
            order.put("couponId", couponId.trim());
        }
        order.put("gross", gross);
        order.put("fullMinus", fullMinus);
        order.put("couponDiscount", discount);
        order.put("amount", Math.max(0, gross - fullMinus - discount));
    }

    private ApiError orderRefused(Map<String, Object> order, String message) {
        orders.remove(order);
        return new ApiError(400, message);
    }

    private Map<String, Object> order(String id) {
        for (Map<String, Object> o : orders) {
            if (str(o.get("orderId")).equals(id)) {
                return o;
            }
        }
        throw new ApiError(404, "订单不存在");
    }

    private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus\\W{0,4}(\\d+)");

    /** A text field of the payment result ("name":"value"), or null. */
    private static String resultField(String text, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Marks the order paid only for the payment result the app reports from the payment SDK when
     * it says paid: resultStatus 9000, or Alipay's app-pay response with code 10000. When the
     * result names the order (out_trade_no) or the amount (total_amount), they must be this
     * order's. Anything else leaves the order unpaid.
     */
    private void confirmPayment(Map<String, Object> order, String returnData) {
        if (Boolean.TRUE.equals(order.get("paid"))) {
            return;
        }
        String text = returnData == null ? "" : returnData;
        Matcher status = RESULT_STATUS.matcher(text);
        // Alipay's app-pay result also carries a signature (sign and sign_type) over
        // alipay_trade_app_pay_response. This stub verifies no signature: it only pattern-matches
        // resultStatus, code, out_trade_no and total_amount in the text the app reports.
        boolean paid = (status.find() && status.group(1).equals("9000")) || "10000".equals(resultField(text, "code"));
        if (!paid) {
            throw new ApiError(400, "支付未完成");
        }
        String outTradeNo = resultField(text, "out_trade_no");
        String total = resultField(text, "total_amount");
        if ((outTradeNo != null && !outTradeNo.equals(order.get("orderId")))
                || (total != null && Math.abs(num(total, -1) - num(order.get("amount"), 0)) > 0.005)) {
            throw new ApiError(400, "支付结果与订单不符");
        }
        markPaid(order, "Alipay", resultField(text, "trade_no"));
    }

    private void markPaid(Map<String, Object> order, String payType, String tradeNo) {
        Account a = accounts.get(str(order.get("accountId")));
        order.put("paid", true);
        order.put("payType", payType);
        order.put("tradeNo", tradeNo);
        order.put("payTime", now());
        double gift = 0;
        if (!"Key".equals(order.get("orderType")) && num(order.get("amount"), 0) > 0) {
            for (Map<String, Object> c : maps(data.get("coupons"))) {
                if (Boolean.TRUE.equals(c.get("gift")) && a.giftCoupons.add(str(c.get("id")))) {
                    gift += num(c.get("discountAmounts"), 0);
                }
            }
        }
        order.put("couponAmount", gift);
        if ("Key".equals(order.get("orderType"))) {
            grantKey(a, order);
        }
    }

    /** The order text the payment SDK is given (Alipay app-pay style: biz_content with the order). */
    private Object aliPayOrder(Req r) {
        Map<String, Object> order = order(r.s("orderId"));
        if (Boolean.TRUE.equals(order.get("paid"))) {
            throw new ApiError(400, "订单已支付");
        }
        String content = Json.write(obj("out_trade_no", order.get("orderId"), "subject", order.get("name"),
                "total_amount", fmt(num(order.get("amount"), 0)), "product_code", "QUICK_MSECURITY_PAY"));
        try {
            // Alipay's app-pay order strings also carry app_id, timestamp, version, sign_type and
            // sign. This one has none of them, and order_type is not an Alipay parameter, so the
            // string suits only a client that reads biz_content from it.
            return "method=alipay.trade.app.pay&charset=utf-8&order_type=" + order.get("orderType")
                    + "&biz_content=" + URLEncoder.encode(content, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object paymentCallback(Req r) {
        Map<String, Object> order = order(r.s("orderId"));
        confirmPayment(order, r.s("returnData"));
        return obj("orderId", order.get("orderId"), "paid", true);
    }

    private Object paySuccessInfo(Req r) {
        Account a = account(r.s("accountId"));
        Map<String, Object> order = order(r.s("orderId"));
        if (!a.id.equals(order.get("accountId"))) {
            throw new ApiError(404, "订单不存在");
        }
        if (!Boolean.TRUE.equals(order.get("paid"))) {
            throw new ApiError(400, "订单未支付");
        }
        return obj("orderId", order.get("orderId"), "orderType", order.get("orderType"), "name", order.get("name"),
                "amount", fmt(num(order.get("amount"), 0)), "couponAmount", fmt(num(order.get("couponAmount"), 0)),
                "payTime", order.get("payTime"));
    }

    // recommendations

    /** Every product as a RecommendItem with its position. */
    private List<Map<String, Object>> recommendables(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : maps(data.get("venues"))) {
            double from = Double.MAX_VALUE;
            double retail = 0;
            Map<String, Object> activity = null;
            for (Map<String, Object> g : maps(v.get("groups"))) {
                for (Object id : list(g.get("tickets"))) {
                    Map<String, Object> t = ticket(str(id));
                    if (ticketFromPrice(t) < from) {
                        from = ticketFromPrice(t);
                        retail = num(t.get("retailPrice"), 0);
                        activity = asMap(t.get("activityType"));
                    }
                }
            }
            list.add(recommendItem(r, "Commodity", v.get("id"), v.get("locationName"), first(v.get("photos")),
                    from == Double.MAX_VALUE ? 0 : from, retail, activity, v.get("lat"), v.get("lng")));
        }
        for (Map<String, Object> h : maps(data.get("hotels"))) {
            list.add(recommendItem(r, "Hotel", h.get("id"), h.get("name"), first(h.get("photo")),
                    minOf(h.get("rooms"), "price"), minOf(h.get("rooms"), "retailPrice"),
                    asMap(maps(h.get("rooms")).get(0).get("activityType")), h.get("lat"), h.get("lng")));
        }
        for (Map<String, Object> s : maps(data.get("restaurants"))) {
            list.add(recommendItem(r, "Delicacy", s.get("id"), s.get("name"), first(s.get("photo")),
                    minOf(s.get("packages"), "price"), minOf(s.get("packages"), "retailPrice"),
                    asMap(maps(s.get("packages")).get(0).get("activityType")), s.get("lat"), s.get("lng")));
        }
        for (Map<String, Object> l : maps(data.get("lines"))) {
            list.add(recommendItem(r, "Line", l.get("id"), l.get("title"), first(l.get("picList")),
                    minOf(l.get("prices"), "price"), minOf(l.get("prices"), "retailPrice"),
                    asMap(maps(l.get("prices")).get(0).get("activityType")), l.get("lat"), l.get("lng")));
        }
        for (Map<String, Object> p : maps(data.get("plays"))) {
            list.add(recommendItem(r, "Travel", p.get("id"), p.get("title"), p.get("photo"),
                    num(p.get("price"), 0), num(p.get("retailPrice"), 0),
                    asMap(maps(p.get("packages")).get(0).get("activityType")), p.get("latitude"), p.get("longitude")));
        }
        return list;
    }

    private Map<String, Object> recommendItem(Req r, String type, Object id, Object name, Object photo, double price,
                                              double retail, Map<String, Object> activity, Object lat, Object lng) {
        return obj("productType", type, "id", str(id), "name", name, "photo", url(r.host, str(photo)),
                "price", fmt(price), "retailPrice", fmt(retail), "activityType", activity(activity),
                "lat", lat, "lng", lng, "distance", 0.0);
    }

    private List<Object> nearest(List<Map<String, Object>> items, Double lat, Double lng) {
        for (Map<String, Object> item : items) {
            double d = lat == null || lng == null ? 0
                    : distance(lat, lng, num(item.get("lat"), 0), num(item.get("lng"), 0));
            item.put("distance", Math.round(d));
        }
        items.sort(Comparator.comparingDouble(m -> num(m.get("distance"), 0)));
        return new ArrayList<Object>(items);
    }

    private Object recommendLocal(Req r) {
        String type = r.s("ProductType");
        String current = r.s("LocationId");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : recommendables(r)) {
            if ((type == null || type.equals(item.get("productType"))) && !str(item.get("id")).equals(current)) {
                items.add(item);
            }
        }
        return obj("recommand", nearest(items, r.d("Lat"), r.d("Lng")));
    }

    private Object recommendBlock(Req r) {
        String type = r.s("ProductType");
        String current = r.s("CurrId");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : recommendables(r)) {
            if (!(str(item.get("productType")).equals(type) && str(item.get("id")).equals(current))) {
                items.add(item);
            }
        }
        return nearest(items, r.d("Lat"), r.d("Lng"));
    }

    private Object recommendForOrder(Req r) {
        Map<String, Object> order = order(r.s("OrderId"));
        String type = str(order.get("productType"));
        String product = str(order.get("productId"));
        String venue = type.equals("Ticket") ? str(ticket(product).get("venueId")) : product;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : recommendables(r)) {
            if (!str(item.get("id")).equals(venue)) {
                items.add(item);
            }
        }
        return nearest(items, r.d("Lat"), r.d("Lng"));
    }

    // ---------------------------------------------------------------- product comments

    /** The product a comment type names: 30 play, 40 line, 45 hotel, 50 restaurant. */
    private Object commodityName(String id, Integer type) {
        if (type == null) {
            throw new ApiError(400, "缺少商品类型");
        }
        switch (type) {
            case 30:
                return play(id).get("title");
            case 40:
                return line(id).get("title");
            case 45:
                return hotel(id).get("name");
            case 50:
                return restaurant(id).get("name");
            default:
                throw new ApiError(400, "商品类型不正确");
        }
    }

    private List<Map<String, Object>> commentsOf(String commodityId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            if (str(c.get("commodityId")).equals(commodityId)) {
                list.add(c);
            }
        }
        return newestFirst(list);
    }

    private String tagName(Object id) {
        for (Map<String, Object> t : maps(data.get("commentTags"))) {
            if (str(t.get("id")).equals(str(id))) {
                return str(t.get("name"));
            }
        }
        return str(id);
    }

    private List<Object> tagNames(Object ids) {
        List<Object> names = new ArrayList<>();
        for (Object id : list(ids)) {
            names.add(tagName(id));
        }
        return names;
    }

    private boolean bought(String accountId, String commodityId) {
        for (Map<String, Object> o : orders) {
            if (Boolean.TRUE.equals(o.get("paid")) && str(o.get("accountId")).equals(accountId)
                    && str(o.get("productId")).equals(commodityId)) {
                return true;
            }
        }
        return false;
    }

    private Object addComment(Req r) {
        Map<String, Object> b = r.body;
        if (b == null) {
            throw new ApiError(400, "缺少评论内容");
        }
        Account a = account(str(ci(b, "accId")));
        String commodityId = str(ci(b, "commodityId"));
        Integer type = ci(b, "type") == null ? null : intOf(ci(b, "type"));
        commodityName(commodityId, type);
        int stars = ci(b, "starPoint") == null ? 0 : intOf(ci(b, "starPoint"));
        if (stars < 1 || stars > 5) {
            throw new ApiError(400, "请评价！");
        }
        String text = ci(b, "commentContext") == null ? "" : str(ci(b, "commentContext")).trim();
        if (text.isEmpty()) {
            throw new ApiError(400, "输入不少于10个字的内容！");
        }
        Map<String, Object> comment = obj("commentId", "CM" + (nextId++), "commodityId", commodityId, "type", type,
                "accId", a.id, "userName", a.nickName, "userPhoto", a.photo, "starPoint", stars,
                "commentContext", text, "tags", new ArrayList<Object>(list(ci(b, "tags"))),
                "photoes", new ArrayList<Object>(list(ci(b, "photoes"))), "redStarCount", 0,
                "isBuy", bought(a.id, commodityId), "time", now(), "redStarAccounts", new ArrayList<Object>());
        comments.add(comment);
        award(a, 6);
        return str(comment.get("commentId"));
    }

    private Object topComment(Req r) {
        String commodityId = r.s("CommodityId");
        commodityName(commodityId, r.i("type"));
        List<Map<String, Object>> list = commentsOf(commodityId);
        Map<String, Integer> tagCounts = new LinkedHashMap<>();
        int good = 0;
        for (Map<String, Object> c : list) {
            good += intOf(c.get("starPoint")) >= 4 ? 1 : 0;
            for (Object tag : list(c.get("tags"))) {
                tagCounts.merge(tagName(tag), 1, Integer::sum);
            }
        }
        List<Object> allTags = new ArrayList<>();
        for (Map.Entry<String, Integer> e : tagCounts.entrySet()) {
            allTags.add(obj("tag", e.getKey(), "count", e.getValue()));
        }
        Map<String, Object> info = obj("commentCount", list.size(), "allTags", allTags,
                "goodCommentPoint", list.isEmpty() ? 0.0 : (double) good / list.size());
        if (!list.isEmpty()) {
            Map<String, Object> top = list.get(0);
            for (Map<String, Object> c : list) {
                if (intOf(c.get("redStarCount")) > intOf(top.get("redStarCount"))) {
                    top = c;
                }
            }
            info.put("commentId", top.get("commentId"));
            info.put("commentContext", top.get("commentContext"));
            info.put("userName", top.get("userName"));
            info.put("userHeadPhoto", url(r.host, str(top.get("userPhoto"))));
            info.put("starPoint", top.get("starPoint"));
            info.put("isBuy", Boolean.TRUE.equals(top.get("isBuy")));
            info.put("commentTag", tagNames(top.get("tags")));
            info.put("photos", urls(r.host, top.get("photoes")));
            info.put("redStarCount", top.get("redStarCount"));
            info.put("isClickRedStarStatus", list(top.get("redStarAccounts")).contains(r.s("accId")));
        }
        return info;
    }

    private Object commodityTags(Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> c : commentsOf(r.s("CommodityId"))) {
            for (Object tag : list(c.get("tags"))) {
                counts.merge(str(tag), 1, Integer::sum);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            list.add(obj("id", e.getKey(), "name", tagName(e.getKey()), "count", e.getValue()));
        }
        return list;
    }

    private Object tagsByProductType(Req r) {
        Integer type = r.i("ProductType");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : maps(data.get("commentTags"))) {
            if (type == null || type == intOf(t.get("productType"))) {
                list.add(obj("id", t.get("id"), "name", t.get("name")));
            }
        }
        return list;
    }

    private Object commentsByTag(Req r) {
        String tag = r.s("TagId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : commentsOf(r.s("CommodityId"))) {
            if (tag == null || tag.equals("0") || list(c.get("tags")).contains(tag)) {
                list.add(c);
            }
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> c : page(list, r.i("PageIndex"), r.i("PageSize"))) {
            items.add(obj("commentId", c.get("commentId"), "starPoint", c.get("starPoint"),
                    "userPhoto", url(r.host, str(c.get("userPhoto"))), "commentContext", c.get("commentContext"),
                    "nickName", c.get("userName"), "isBuy", Boolean.TRUE.equals(c.get("isBuy")),
                    "redStarCount", c.get("redStarCount"), "tags", tagNames(c.get("tags")),
                    "photoes", urls(r.host, c.get("photoes")), "createTime", c.get("time"),
                    "isClickRedStarStatus", list(c.get("redStarAccounts")).contains(r.s("accId"))));
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private Object clickRedStar(Req r) {
        Account a = account(r.s("accId"));
        Map<String, Object> comment = null;
        for (Map<String, Object> c : comments) {
            if (str(c.get("commentId")).equals(r.s("commentId"))) {
                comment = c;
            }
        }
        if (comment == null) {
            throw new ApiError(404, "评论不存在");
        }
        List<Object> likers = (List<Object>) comment.get("redStarAccounts");
        if (likers.remove(a.id)) {
            comment.put("redStarCount", intOf(comment.get("redStarCount")) - 1);
        } else {
            likers.add(a.id);
            comment.put("redStarCount", intOf(comment.get("redStarCount")) + 1);
            if (comment.get("accId") != null && !a.id.equals(comment.get("accId"))) {
                praises.add(obj("from", a.id, "to", comment.get("accId"), "commentId", comment.get("commentId"),
                        "time", System.currentTimeMillis()));
            }
        }
        return comment.get("redStarCount");
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static List<Object> listOf(Object... items) {
        List<Object> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : list(value)) {
            if (o instanceof Map) {
                list.add((Map<String, Object>) o);
            }
        }
        return list;
    }

    static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    static int intOf(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return (int) Double.parseDouble(str(value).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "数值不正确：" + value);
        }
    }

    static double num(Object value, double fallback) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? fallback : Double.parseDouble(str(value).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A money amount as text: "80" or "9.9". */
    static String fmt(Double value) {
        if (value == null) {
            return null;
        }
        double v = Math.round(value * 100) / 100.0;
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static Object first(Object list) {
        List<Object> l = list(list);
        return l.isEmpty() ? null : l.get(0);
    }

    private static <T> List<T> page(List<T> list, Integer pageIndex, Integer pageSize) {
        int size = pageSize == null || pageSize <= 0 ? list.size() : pageSize;
        int index = pageIndex == null || pageIndex < 1 ? 1 : pageIndex;
        int from = (index - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String age(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return "";
        }
        return String.valueOf(today().getYear() - LocalDate.parse(birthday).getYear());
    }

    private static String ageLevel(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return "";
        }
        int year = LocalDate.parse(birthday).getYear();
        return (year % 100 / 10 * 10) + "后";
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T value) {
        return (T) Json.parse(Json.write(value));
    }

    private static List<Map<String, Object>> copyList(List<Map<String, Object>> list) {
        return Collections.unmodifiableList(copy(list));
    }
}
