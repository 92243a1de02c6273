package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Photos and videos: the object store (Aliyun OSS's endpoint, reached through the same "server"
 * setting: the app's OSS client sends path-style requests, /bucket/key, to an IP endpoint, and
 * the public URLs it keeps are the endpoint plus the key) with the STS tokens it takes, the phase
 * feedback form with the forms sent before, and the patients' gait videos. Works on the "media"
 * part of data.json (the form and the demonstration video).
 */
public class Media {

    /** Temporary upload credentials, as the token endpoint hands them out. */
    public static class Credentials {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;
    }

    /** One answer as the app posts it. */
    public static class Answer {
        public int question_id;
        public String options = "";
        public int type;
        public String extra = "";
    }

    /** A phase feedback form a user sent. */
    public static class Feedback {
        public String gid;
        public int userId;
        public String bodypartId;
        public String date;
        public List<Answer> answers = new ArrayList<>();
    }

    /** A patient's uploaded gait video. */
    public static class Video {
        public int patientId;
        public String videoUrl;
        public String picUrl;
        public String date;
    }

    private static final Gson GSON = new Gson();
    /** The stored objects by key, and the credentials issued. */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    public final List<Credentials> issued = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final List<Video> videos = new ArrayList<>();
    private final JsonObject seed;
    private final Backend backend;
    private int nextGid = 500;

    Media(Backend backend) {
        this.backend = backend;
        seed = backend.seed.getAsJsonObject("media");
        backend.route(Url.PUT_FILE_TOKEN, this::token);
        // The client's PUTs, /bucket/key, and the public URLs of this month's uploads: the app
        // files each upload under the month's folder.
        backend.route(Constant.ENDPOINT + "/" + Constant.bucketName + "/", ex -> serveObject(ex, Constant.bucketName + "/" + ex.tail));
        backend.route(Constant.ENDPOINT + "/" + Constant.todays() + "/", ex -> serveObject(ex, Constant.todays() + "/" + ex.tail));
        backend.route(Url.PATIENT_FEED_BACK, this::form);
        backend.route(Url.PHASE_POST_DATA, this::postFeedback);
        backend.route(Url.PHASE_HISTORY, this::history);
        backend.route(Url.PHASE_HISTORY_INFO, this::historyInfo);
        backend.route(Url.PATIENT_VIDEOS, this::patientVideos);
        backend.route(Url.UPLOAD_PATIENT_VIDEO, this::uploadVideo);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The stored object a public URL (the endpoint plus the key, any query left out) names. */
    public synchronized byte[] stored(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? null : objects.get(parsed.encodedPath().substring(1));
    }

    // ---- the object store ----

    /** New STS credentials for uploads (the app asks without a log-in). */
    private synchronized Object token(Exchange ex) {
        Credentials c = new Credentials();
        c.accessKeyId = "STS." + UUID.randomUUID().toString().replace("-", "");
        c.accessKeySecret = UUID.randomUUID().toString().replace("-", "");
        c.securityToken = UUID.randomUUID().toString();
        c.expiration = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                .format(new Date(System.currentTimeMillis() + 3600_000));
        issued.add(c);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("StatusCode", 200);
        answer.put("credentials", c);
        return answer;
    }

    /**
     * PUT /bucket/key stores the body under the key when the request carries issued credentials
     * ("Authorization: OSS id:signature" and the security token); GET /bucket/key or /key (the
     * public URL) returns the object.
     */
    private synchronized Object serveObject(Exchange ex, String encodedPath) throws Exception {
        String path = URLDecoder.decode(encodedPath, StandardCharsets.UTF_8.name());
        String bucket = Constant.bucketName + "/";
        if ("PUT".equals(ex.request.getMethod())) {
            if (!path.startsWith(bucket) || path.length() == bucket.length()) {
                return notFound();
            }
            String auth = ex.request.getHeader("Authorization");
            String token = ex.request.getHeader("x-oss-security-token");
            boolean allowed = false;
            for (Credentials c : issued) {
                allowed |= auth != null && auth.startsWith("OSS " + c.accessKeyId + ":") && c.securityToken.equals(token);
            }
            if (!allowed) {
                return ossError(403, "InvalidAccessKeyId");
            }
            byte[] bytes = ex.request.getBody().clone().readByteArray();
            objects.put(path.substring(bucket.length()), bytes);
            return new MockResponse().setHeader("ETag", "\"" + okio.ByteString.of(bytes).md5().hex().toUpperCase(Locale.ROOT) + "\"")
                    .setHeader("x-oss-request-id", UUID.randomUUID().toString());
        }
        String key = path.startsWith(bucket) ? path.substring(bucket.length()) : path;
        byte[] bytes = objects.get(key);
        if (bytes == null) {
            return notFound();
        }
        return new MockResponse().setHeader("Content-Type", key.endsWith(".mp4") ? "video/mp4" : "image/jpeg")
                .setBody(new Buffer().write(bytes));
    }

    /** The backend's answer for a path nothing serves. */
    private static MockResponse notFound() {
        return new MockResponse().setResponseCode(404).setBody("{\"code\":404,\"message\":\"no such endpoint\"}");
    }

    private static MockResponse ossError(int status, String code) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml")
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                        + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>");
    }

    // ---- phase feedback ----

    /** The empty form. */
    private Object form(Exchange ex) {
        if (ex.user() == null) {
            return Backend.answer(401, "登录无效");
        }
        JsonObject data = new JsonObject();
        data.add("info", seed.getAsJsonArray("form").deepCopy());
        return Backend.ok("result_data", data);
    }

    /**
     * Stores a filled form: "answers" is {"answer_questions": [...]}. Every question of the form
     * must be answered, and each photo named must be an uploaded object.
     */
    private synchronized Object postFeedback(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        if (!String.valueOf(user.userId).equals(ex.param("userId")) || ex.param("answers") == null) {
            return Backend.answer(0, "参数错误");
        }
        Feedback feedback = new Feedback();
        for (JsonElement e : JsonParser.parseString(ex.param("answers")).getAsJsonObject().getAsJsonArray("answer_questions")) {
            feedback.answers.add(GSON.fromJson(e, Answer.class));
        }
        for (JsonObject question : questions()) {
            boolean answered = false;
            for (Answer a : feedback.answers) {
                answered |= a.question_id == question.get("question_id").getAsInt();
            }
            if (!answered) {
                return Backend.answer(0, "请完善信息");
            }
        }
        for (Answer a : feedback.answers) {
            if (a.type >= 4) {
                for (String photo : ids(a.extra)) {
                    if (stored(photo) == null) {
                        return Backend.answer(0, "图片不存在");
                    }
                }
            }
        }
        feedback.gid = String.valueOf(nextGid++);
        feedback.userId = user.userId;
        feedback.bodypartId = ex.param("bodypartId");
        feedback.date = now();
        feedbacks.add(feedback);
        return Backend.ok();
    }

    private List<JsonObject> questions() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement part : seed.getAsJsonArray("form")) {
            for (JsonElement q : part.getAsJsonObject().getAsJsonArray("list")) {
                list.add(q.getAsJsonObject());
            }
        }
        return list;
    }

    /** The comma-joined ids the app sends ("a,b,"), without the empty ends. */
    private static List<String> ids(String joined) {
        List<String> list = new ArrayList<>();
        for (String s : joined == null ? new String[0] : joined.split(",")) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    /** The user's forms sent for the body part, newest first. */
    private synchronized Object history(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            Feedback f = feedbacks.get(i);
            if (f.userId == user.userId && String.valueOf(f.bodypartId).equals(ex.param("bodypartId"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("date", f.date);
                item.put("gid", f.gid);
                list.add(item);
            }
        }
        return Backend.ok("result_data", list);
    }

    /**
     * One sent form: the form with what was chosen marked selected, the text under a type 1
     * question, the photos of type 4 in imageAr and those of type 5 as each demo's resultUrl.
     */
    private synchronized Object historyInfo(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        Feedback feedback = null;
        for (Feedback f : feedbacks) {
            if (f.gid.equals(ex.param("gid")) && f.userId == user.userId) {
                feedback = f;
            }
        }
        if (feedback == null) {
            return Backend.answer(0, "记录不存在");
        }
        JsonArray form = seed.getAsJsonArray("form").deepCopy();
        for (JsonElement part : form) {
            for (JsonElement q : part.getAsJsonObject().getAsJsonArray("list")) {
                fill(q.getAsJsonObject(), feedback.answers);
            }
        }
        JsonObject data = new JsonObject();
        data.add("info", form);
        return Backend.ok("result_data", data);
    }

    private static void fill(JsonObject question, List<Answer> answers) {
        int type = question.get("type").getAsInt();
        JsonArray options = question.getAsJsonArray("answer");
        for (Answer a : answers) {
            // Checked boxes of all type 3 questions and the photos of all type 4 ones come in one
            // answer each, so those are matched by type alone.
            boolean mine = a.question_id == question.get("question_id").getAsInt() || (a.type == type && type >= 3 && type <= 4);
            if (!mine || a.type != type) {
                continue;
            }
            if (type == 1) {
                JsonObject text = new JsonObject();
                text.addProperty("text", a.extra);
                options.add(text);
            } else if (type == 4) {
                JsonObject photos = new JsonObject();
                photos.add("imageAr", GSON.toJsonTree(ids(a.extra)));
                options.add(photos);
            }
            List<String> chosen = ids(a.options);
            List<String> photos = ids(a.extra);
            for (JsonElement o : options) {
                JsonObject option = o.getAsJsonObject();
                if (option.has("answer_id") && chosen.contains(option.get("answer_id").getAsString())) {
                    option.addProperty("selected", true);
                }
                if (type == 5 && option.has("photoDemo")) {
                    for (JsonElement d : option.getAsJsonArray("photoDemo")) {
                        int at = chosen.indexOf(d.getAsJsonObject().get("answer_id").getAsString());
                        if (at >= 0 && at < photos.size()) {
                            option.addProperty("selected", true);
                            d.getAsJsonObject().addProperty("resultUrl", photos.get(at));
                        }
                    }
                }
            }
        }
    }

    // ---- gait videos ----

    private boolean ownPatient(Accounts.Account user, String patientId) {
        for (Patients.Patient p : backend.patients.ofUser(user.userId)) {
            if (String.valueOf(p.patientId).equals(patientId)) {
                return true;
            }
        }
        return false;
    }

    /** A page of the patient's videos, newest first, with the demonstration video. */
    private synchronized Object patientVideos(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        if (!ownPatient(user, ex.param("patientId"))) {
            return Backend.answer(0, "患者不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = videos.size() - 1; i >= 0; i--) {
            Video v = videos.get(i);
            if (String.valueOf(v.patientId).equals(ex.param("patientId"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("videoUrl", v.videoUrl);
                item.put("date", v.date.substring(0, 10));
                list.add(item);
            }
        }
        int page = ex.param("page") == null ? 1 : Integer.parseInt(ex.param("page"));
        int size = ex.param("pageSize") == null ? 9 : Integer.parseInt(ex.param("pageSize"));
        List<Map<String, Object>> shown = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("videoUrl", seed.get("modelVideo").getAsString());
        data.put("modelVideo", model);
        data.put("patientVideos", shown);
        return Backend.ok("result_data", data);
    }

    /** Registers an uploaded video (it must be a stored object) for the patient. */
    private synchronized Object uploadVideo(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        if (!ownPatient(user, ex.param("patientId"))) {
            return Backend.answer(0, "患者不存在");
        }
        String url = ex.param("videoUrl");
        if (url == null || stored(url) == null) {
            return Backend.answer(0, "视频不存在");
        }
        Video video = new Video();
        video.patientId = Integer.parseInt(ex.param("patientId"));
        video.videoUrl = url;
        video.picUrl = ex.param("picUrl");
        video.date = now();
        videos.add(video);
        return Backend.ok();
    }
}
