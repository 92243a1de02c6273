package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvoto.patient.url.Url;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The backend of the strap screens: exercise details (how a workout is tracked and scored by the
 * straps), measurement details, the uploaded sets, pain ratings and measured angles, the weekly
 * step report and the straps' firmware (latest version and its DFU package).
 */
public class Straps {

    /** An uploaded training set. */
    public static class TrainedSet {
        public int userId;
        public int tasklistId;
        public int setId;
        public int counts;
        public long score;
        public LocalDate day;
        public JsonObject record;
        /** The pain rating given after the set, or null before it is given. */
        public Integer pain;
    }

    /** A measurement result of a task: the angle and pain posted, then the angle series. */
    public static class Measurement {
        public int userId;
        public int tasklistId;
        public float value;
        public int pain;
        public List<Integer> angles = new ArrayList<>();
        /** The day it was posted. */
        public LocalDate day = LocalDate.now();
    }

    public final List<TrainedSet> sets = new ArrayList<>();
    public final List<Measurement> measurements = new ArrayList<>();
    /** Daily steps by user, oldest first: {day, steps, kilometers, calories}. */
    public final Map<Integer, List<JsonObject>> steps = new LinkedHashMap<>();
    public String firmwareVersion;
    public final String firmwareFile;
    private final JsonObject seed;

    Straps(Backend backend) {
        seed = backend.seed.getAsJsonObject("straps");
        firmwareVersion = seed.getAsJsonObject("firmware").get("version").getAsString();
        firmwareFile = seed.getAsJsonObject("firmware").get("file").getAsString();
        for (JsonElement e : seed.getAsJsonArray("steps")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("day", LocalDate.now().minusDays(o.remove("daysAgo").getAsInt()).toString());
            steps.computeIfAbsent(o.remove("userId").getAsInt(), k -> new ArrayList<>()).add(o);
        }
        backend.route(Url.HOME_DETAIL_ACTION, this::detail);
        backend.route(Url.HOME_MEASURE_URL, this::measure);
        backend.route(Url.PUT_ANGLES_URL, this::angles);
        backend.route(Url.POST_WORKOUT_DETAIL_URL, this::workout);
        backend.route(Url.POST_PAINT_URL, this::pain);
        backend.route(Url.GET_TYPE4_H5, this::levelPage);
        backend.route(Url.POST_REPORT_URL, this::report);
        backend.route(Url.GET_NEW_VERSION_URL, ex -> Backend.ok("result_data",
                map("version", firmwareVersion, "url", "http://admin.rehab-platform.example/SDSmart/device/file/" + firmwareFile)));
        backend.route("/SDSmart/device/file/", this::firmware);
    }

    /** The sets uploaded for a task, in upload order. */
    public List<TrainedSet> setsOf(int tasklistId) {
        List<TrainedSet> result = new ArrayList<>();
        for (TrainedSet set : sets) {
            if (set.tasklistId == tasklistId) {
                result.add(set);
            }
        }
        return result;
    }

    /** HOME_DETAIL_ACTION: the workout at a level, with the strap of the task's side. */
    private Object detail(Exchange ex) {
        if (ex.user() == null) {
            return Backend.answer(401, "登录无效");
        }
        for (JsonElement e : seed.getAsJsonArray("workouts")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("workout_id").getAsString().equals(ex.param("workout_id"))
                    && w.get("level_id").getAsString().equals(ex.param("level_id"))) {
                return Backend.ok("result_data", withDevices(w, ex.param("side")));
            }
        }
        return Backend.answer(404, "暂无数据");
    }

    /**
     * HOME_MEASURE_URL: GET gives a measurement's details; POST stores the measured angle and pain
     * of the task ("feedback", a list of {pain, tasklist_id, value}).
     */
    private Object measure(Exchange ex) {
        if (ex.user() == null) {
            return Backend.answer(401, "登录无效");
        }
        if ("POST".equals(ex.request.getMethod())) {
            JsonArray feedback = JsonParser.parseString(ex.param("feedback")).getAsJsonArray();
            for (JsonElement e : feedback) {
                JsonObject f = e.getAsJsonObject();
                Measurement m = new Measurement();
                m.userId = ex.user().userId;
                m.tasklistId = f.get("tasklist_id").getAsInt();
                m.value = f.get("value").getAsFloat();
                m.pain = f.get("pain").getAsInt();
                measurements.add(m);
            }
            return Backend.ok();
        }
        for (JsonElement e : seed.getAsJsonArray("measures")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("key").getAsString().equals(ex.param("measure_id"))) {
                JsonObject data = withDevices(m, ex.param("side"));
                data.remove("key");
                return Backend.ok("result_data", data);
            }
        }
        return Backend.answer(404, "暂无数据");
    }

    /** PUT_ANGLES_URL: the angle series ("degreeNum", "12,15,...,") of the task's last measurement. */
    private Object angles(Exchange ex) {
        if (ex.user() == null) {
            return Backend.answer(401, "登录无效");
        }
        int tasklistId = Integer.parseInt(ex.param("tasklistId"));
        Measurement last = null;
        for (Measurement m : measurements) {
            if (m.tasklistId == tasklistId && m.userId == ex.user().userId) {
                last = m;
            }
        }
        if (last == null) {
            return Backend.answer(404, "暂无数据");
        }
        for (String angle : ex.param("degreeNum").split(",")) {
            if (!angle.trim().isEmpty()) {
                last.angles.add(Integer.parseInt(angle.trim()));
            }
        }
        return Backend.ok();
    }

    /**
     * POST_WORKOUT_DETAIL_URL: stores a set ("record", the WorkOutDetail) and answers the report;
     * the first set of a day offers the share card (isShare 0) with the days trained so far.
     */
    private Object workout(Exchange ex) {
        if (ex.user() == null) {
            return Backend.answer(401, "登录无效");
        }
        JsonObject record = JsonParser.parseString(ex.param("record")).getAsJsonObject();
        int userId = ex.user().userId;
        TrainedSet set = new TrainedSet();
        set.userId = userId;
        set.tasklistId = record.get("tasklist_id").getAsInt();
        set.setId = record.get("set_id").getAsInt();
        set.counts = record.get("counts").getAsInt();
        set.score = record.get("score").getAsLong();
        set.day = LocalDate.now();
        set.record = record;
        Set<LocalDate> days = new LinkedHashSet<>();
        boolean firstToday = true;
        for (TrainedSet s : sets) {
            if (s.userId == userId) {
                // Set numbers start again each day (the app numbers them from the day's count).
                if (s.tasklistId == set.tasklistId && s.setId == set.setId && s.day.equals(set.day)) {
                    return Backend.answer(409, "重复");
                }
                days.add(s.day);
                firstToday &= !s.day.equals(set.day);
            }
        }
        sets.add(set);
        days.add(set.day);
        float best = 0;
        JsonArray reps = record.has("record") ? record.getAsJsonArray("record") : new JsonArray();
        for (JsonElement rep : reps) {
            // A timed exercise's set carries one entry with no values.
            JsonArray values = rep.getAsJsonObject().getAsJsonArray("values");
            best = values.size() == 0 ? best : Math.max(best, values.get(0).getAsFloat());
        }
        String report = String.format("本组完成%d次，得分%d分，最大角度%d度", set.counts, set.score, (int) best);
        String host = "http://wx.rehab-platform.example";
        return Backend.ok("result_data", map("report", report, "isShare", firstToday ? 0 : 1,
                "shareInfo", map("keepDays", String.valueOf(days.size()),
                        "shareUrl", host + "/share/" + userId,
                        "shareTitle", "我已坚持康复训练" + days.size() + "天",
                        "sharePic", host + "/share/" + userId + ".png",
                        "shareWechatCode", host + "/share/code.png")));
    }

    /** POST_PAINT_URL: the pain rating ("feedback", {tasklist_id, set_no, pain}) of an uploaded set. */
    private Object pain(Exchange ex) {
        if (ex.user() == null) {
            return Backend.answer(401, "登录无效");
        }
        JsonObject feedback = JsonParser.parseString(ex.param("feedback")).getAsJsonObject();
        for (TrainedSet set : sets) {
            if (set.userId == ex.user().userId && set.tasklistId == feedback.get("tasklist_id").getAsInt()
                    && set.setId == feedback.get("set_no").getAsInt() && set.day.equals(LocalDate.now())) {
                set.pain = feedback.get("pain").getAsInt();
                return Backend.ok();
            }
        }
        return Backend.answer(404, "暂无数据");
    }

    /** GET_TYPE4_H5 + level: the page that shows how a level is done. */
    private Object levelPage(Exchange ex) {
        for (JsonElement e : seed.getAsJsonArray("workouts")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("level_id").getAsString().equals(ex.tail)) {
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body><h3>" + w.get("workout_name").getAsString() + "</h3><p>"
                                + w.get("workout_profile").getAsString() + "</p></body></html>");
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** POST_REPORT_URL: the steps of the week ending on "day", with the averages. */
    private Object report(Exchange ex) {
        if (ex.user() == null) {
            return Backend.answer(401, "登录无效");
        }
        LocalDate end = LocalDate.parse(ex.param("day"));
        List<JsonObject> reports = new ArrayList<>();
        int maximum = 0;
        float stepSum = 0, kmSum = 0, kcalSum = 0;
        for (JsonObject day : steps.getOrDefault(ex.user().userId, new ArrayList<>())) {
            LocalDate at = LocalDate.parse(day.get("day").getAsString());
            if (!at.isAfter(end) && at.isAfter(end.minusDays(7))) {
                JsonObject r = new JsonObject();
                r.addProperty("reportAt", at.toString());
                r.addProperty("steps", day.get("steps").getAsInt());
                r.addProperty("kilometers", day.get("kilometers").getAsFloat());
                r.addProperty("calories", day.get("calories").getAsFloat());
                reports.add(r);
                maximum = Math.max(maximum, day.get("steps").getAsInt());
                stepSum += day.get("steps").getAsInt();
                kmSum += day.get("kilometers").getAsFloat();
                kcalSum += day.get("calories").getAsFloat();
            }
        }
        if (reports.isEmpty()) {
            return Backend.answer(404, "暂无数据");
        }
        int n = reports.size();
        return Backend.ok("result_data", map("maximum", (maximum / 1000 + 1) * 1000, "reports", reports,
                "steps_avg", stepSum / n, "kilometers_avg", kmSum / n, "calories_avg", kcalSum / n));
    }

    /** The firmware package named by GET_NEW_VERSION_URL: a DFU zip of the latest version. */
    private Object firmware(Exchange ex) throws IOException {
        if (!ex.tail.equals(firmwareFile)) {
            return new MockResponse().setResponseCode(404);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(("{\"manifest\":{\"application\":{\"bin_file\":\"nsmart.bin\",\"dat_file\":\"nsmart.dat\"}}}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("nsmart.dat"));
            zip.write(("nSmart " + firmwareVersion).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("nsmart.bin"));
            zip.write(new byte[1024]);
        }
        return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(bytes.toByteArray()));
    }

    /** A copy of a workout or measurement with only the devices of the side ("1" left, "2" right). */
    private static JsonObject withDevices(JsonObject item, String side) {
        JsonObject data = item.deepCopy();
        JsonObject bySide = data.remove("devices").getAsJsonObject();
        data.add("devices", bySide.has(side) ? bySide.get(side) : new JsonArray());
        return data;
    }

    private static Map<String, Object> map(Object... fields) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        return map;
    }
}
