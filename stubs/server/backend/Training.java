package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvoto.patient.url.Url;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The training area: each patient's rehabilitation plans (one per body part, with the tasks of a
 * day), the names of the exercises, measurements and scales the tasks use, the scales' questions
 * and points, and the answered scales with their score. Plans, names and scales are seeded from
 * data.json "training". The sets done, their pain and the measured angles are the ones the strap
 * screens' endpoints store (Straps: exercise details, uploads and pain); the task lists and the
 * exercise histories answered here count them.
 */
public class Training {

    /** Result codes of the task list (the app's ResultEnums). */
    static final int NO_TRAIN = 5001;
    static final int NONE_TRAIN = 5003;

    /** A plan: one body part of one patient and the tasks to do each day from startdate on. */
    public static class Plan {
        public int id;
        public int patientId;
        public String bodypart;
        public String surgical;
        public int side;
        public String schemeName;
        public String schemeCoach;
        public String startdate;
        public String photo_url;
        public boolean videoFlag;
        public List<Task> tasks = new ArrayList<>();
    }

    /** A task of a plan; type 1 scale, 2 and 4 sensor training, 3 measurement, 5 timed exercise. */
    public static class Task {
        public int id;
        public int type;
        public int scale_gid;
        public int workout_gid;
        public int level_gid;
        public String measure_id;
        public int sets;
        public float target;
    }

    /** An answered scale. */
    public static class Answer {
        public int id;
        public int taskId;
        public int scaleId;
        public LocalDate date;
        public float total;
        public String feedback;
        public String answers;
    }

    private static final Gson GSON = new Gson();

    public final List<Plan> plans = new ArrayList<>();
    public final List<Answer> answers = new ArrayList<>();
    private final Map<Integer, JsonObject> workouts = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> levels = new LinkedHashMap<>();
    private final Map<String, JsonObject> measures = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> scales = new LinkedHashMap<>();
    private final Backend backend;
    private int nextAnswerId = 1;

    Training(Backend backend) {
        this.backend = backend;
        JsonObject seed = backend.seed.getAsJsonObject("training");
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            plans.add(GSON.fromJson(e, Plan.class));
        }
        for (JsonElement e : seed.getAsJsonArray("workouts")) {
            JsonObject workout = e.getAsJsonObject();
            workouts.put(workout.get("id").getAsInt(), workout);
            for (JsonElement l : workout.getAsJsonArray("levels")) {
                levels.put(l.getAsJsonObject().get("id").getAsInt(), l.getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("measures")) {
            measures.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("scales")) {
            scales.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        backend.route(Url.HOME_TRAIN_URL, this::taskList);
        backend.route(Url.WORK_OUT_HISTORY, this::history);
        backend.route(Url.QUESTION_URL, this::scale);
        backend.route(Url.POST_QUESTION_URL, this::postAnswers);
    }

    // ---- the store ----

    public synchronized List<Plan> plansOf(int patientId) {
        List<Plan> list = new ArrayList<>();
        for (Plan plan : plans) {
            if (plan.patientId == patientId) {
                list.add(plan);
            }
        }
        return list;
    }

    /** The ids of the patients the user looks after. */
    private Set<Integer> patientIds(Accounts.Account user) {
        Set<Integer> ids = new HashSet<>();
        for (Patients.Patient p : backend.patients.ofUser(user.userId)) {
            ids.add(p.patientId);
        }
        return ids;
    }

    /** The plan holding the task, when it belongs to one of the user's patients; else null. */
    private synchronized Plan planOfTask(Accounts.Account user, int taskId) {
        Set<Integer> mine = patientIds(user);
        for (Plan plan : plans) {
            for (Task task : plan.tasks) {
                if (task.id == taskId && mine.contains(plan.patientId)) {
                    return plan;
                }
            }
        }
        return null;
    }

    /** The sets of the task uploaded on the day (Straps stores them). */
    private List<Straps.TrainedSet> setsOf(int taskId, LocalDate date) {
        List<Straps.TrainedSet> list = new ArrayList<>();
        for (Straps.TrainedSet set : backend.straps.setsOf(taskId)) {
            if (set.day.equals(date)) {
                list.add(set);
            }
        }
        return list;
    }

    /** The last angle measured for the task, or null (Straps stores them, without a day). */
    private Straps.Measurement lastMeasurement(int taskId) {
        Straps.Measurement last = null;
        for (Straps.Measurement m : backend.straps.measurements) {
            if (m.tasklistId == taskId) {
                last = m;
            }
        }
        return last;
    }

    private Answer lastAnswer(int taskId, LocalDate date) {
        Answer last = null;
        for (Answer answer : answers) {
            if (answer.taskId == taskId && (date == null || answer.date.equals(date))) {
                last = answer;
            }
        }
        return last;
    }

    private static LocalDate day(String text) {
        try {
            return text == null || text.isEmpty() ? LocalDate.now() : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return LocalDate.now();
        }
    }

    private static int intParam(Exchange ex, String name) {
        try {
            return Integer.parseInt(ex.param(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String string(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    // ---- endpoints ----

    /**
     * The day's tasks of a patient, one entry per plan (body part). Without patientId the first
     * of the user's patients that has a plan is taken. No plan answers NO_TRAIN; plans that have
     * not started by the day answer NONE_TRAIN.
     */
    private synchronized Object taskList(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        List<Patients.Patient> mine = backend.patients.ofUser(user.userId);
        Patients.Patient patient = null;
        String asked = ex.param("patientId");
        if (asked != null && !asked.isEmpty()) {
            for (Patients.Patient p : mine) {
                if (String.valueOf(p.patientId).equals(asked)) {
                    patient = p;
                }
            }
            if (patient == null) {
                return Backend.answer(0, "无此患者");
            }
        } else {
            for (Patients.Patient p : mine) {
                if (patient == null && !plansOf(p.patientId).isEmpty()) {
                    patient = p;
                }
            }
        }
        if (patient == null || plansOf(patient.patientId).isEmpty()) {
            return Backend.answer(NO_TRAIN, "用户无康复方案");
        }
        LocalDate date = day(ex.param("date"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Plan plan : plansOf(patient.patientId)) {
            if (!day(plan.startdate).isAfter(date)) {
                result.add(planJson(plan, patient, date));
            }
        }
        if (result.isEmpty()) {
            return Backend.answer(NONE_TRAIN, "今日无训练任务");
        }
        return Backend.ok("result_data", result);
    }

    private Map<String, Object> planJson(Plan plan, Patients.Patient patient, LocalDate date) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", plan.id);
        m.put("schemeName", plan.schemeName);
        m.put("side", plan.side);
        m.put("startdate", plan.startdate);
        m.put("videoPic", "");
        m.put("photo_url", plan.photo_url == null ? "" : host() + plan.photo_url);
        m.put("schemeCoach", plan.schemeCoach);
        m.put("patientName", patient.name);
        m.put("patientVideo", "");
        m.put("patientId", patient.patientId);
        m.put("bodypart", plan.bodypart);
        m.put("surgical", plan.surgical);
        m.put("videoFlag", plan.videoFlag);
        boolean unmeasured = false;
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Task task : plan.tasks) {
            Map<String, Object> t = taskJson(task, date);
            unmeasured |= task.type == 3 && (int) t.get("completed") == 0;
            tasks.add(t);
        }
        m.put("uncompleteMesure", unmeasured);
        m.put("tasklists", tasks);
        return m;
    }

    private Map<String, Object> taskJson(Task task, LocalDate date) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", task.id);
        t.put("type", task.type);
        t.put("scale_gid", task.scale_gid);
        t.put("workout_gid", task.workout_gid);
        t.put("level_gid", task.level_gid);
        t.put("measure_id", task.measure_id);
        t.put("sets", task.sets);
        t.put("target", task.target);
        if (task.type == 1) {
            JsonObject scale = scales.get(task.scale_gid);
            Answer today = lastAnswer(task.id, date);
            Answer last = lastAnswer(task.id, null);
            t.put("workout", string(scale, "name"));
            t.put("scale", string(scale, "name"));
            t.put("level", "量表");
            t.put("completed", today == null ? 0 : 1);
            t.put("score", last == null ? 0 : last.total);
        } else if (task.type == 3) {
            Straps.Measurement measured = lastMeasurement(task.id);
            t.put("measure", string(measures.get(task.measure_id), "name"));
            t.put("photo_url", media(measures.get(task.measure_id), "photo"));
            t.put("completed", measured == null ? 0 : 1);
            t.put("score", measured == null ? 0 : measured.value);
        } else {
            List<Straps.TrainedSet> done = setsOf(task.id, date);
            t.put("workout", string(workouts.get(task.workout_gid), "name"));
            t.put("level", string(levels.get(task.level_gid), "name"));
            t.put("photo_url", media(workouts.get(task.workout_gid), "photo"));
            t.put("completed", done.size());
            t.put("score", done.isEmpty() ? 0 : done.get(done.size() - 1).score);
        }
        return t;
    }

    /**
     * The address of a picture or video of the seed: its path on this server, as the real server
     * hands out addresses on its own host.
     */
    private static String media(JsonObject o, String name) {
        String path = string(o, name);
        return path == null ? "" : host() + path;
    }

    private static String host() {
        return System.getProperty("server", "");
    }

    /**
     * The history of the plan's tasks at a level, one entry per day from today back to the plan's
     * start, each with the sets done that day.
     */
    private synchronized Object history(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        Plan plan = null;
        for (Plan p : plans) {
            if (p.id == intParam(ex, "bodypart_id") && patientIds(user).contains(p.patientId)) {
                plan = p;
            }
        }
        if (plan == null) {
            return Backend.answer(0, "无此康复方案");
        }
        int levelId = intParam(ex, "level_id");
        List<Map<String, Object>> days = new ArrayList<>();
        LocalDate start = day(plan.startdate);
        for (LocalDate d = LocalDate.now(); !d.isBefore(start); d = d.minusDays(1)) {
            List<Map<String, Object>> scores = new ArrayList<>();
            for (Task task : plan.tasks) {
                if (task.level_gid != levelId) {
                    continue;
                }
                for (Straps.TrainedSet set : setsOf(task.id, d)) {
                    Map<String, Object> s = new LinkedHashMap<>();
                    s.put("time", "第" + set.setId + "组");
                    s.put("score", String.valueOf(set.score));
                    s.put("value", String.valueOf(set.counts));
                    s.put("pain", set.pain == null ? "" : String.valueOf(set.pain));
                    scores.add(s);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", d.toString());
            m.put("scores", scores);
            days.add(m);
        }
        return Backend.ok("result_data", days);
    }

    /** A scale's questions as the app asks them; the options' points stay on the server. */
    private Object scale(Exchange ex) {
        if (ex.user() == null) {
            return Backend.answer(401, "登录无效");
        }
        JsonObject scale = scales.get(intParam(ex, "scale_id"));
        if (scale == null) {
            return Backend.answer(404, "无此量表");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", string(scale, "name"));
        data.put("questions", questionsJson(scale.getAsJsonArray("questions")));
        data.put("measure", questionsJson(scale.getAsJsonArray("measure")));
        return Backend.ok("result_data", data);
    }

    private static List<Map<String, Object>> questionsJson(JsonArray questions) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", q.get("id").getAsInt());
            m.put("intern_id", q.get("intern_id").getAsInt());
            m.put("content", string(q, "content"));
            m.put("type", string(q, "type"));
            m.put("photoUrls", media(q, "photo"));
            List<Map<String, Object>> options = new ArrayList<>();
            if (q.has("options")) {
                for (JsonElement o : q.getAsJsonArray("options")) {
                    Map<String, Object> option = new LinkedHashMap<>();
                    option.put("intern_id", o.getAsJsonObject().get("intern_id").getAsInt());
                    option.put("content", string(o.getAsJsonObject(), "content"));
                    options.add(option);
                }
            }
            m.put("options", options);
            list.add(m);
        }
        return list;
    }

    /**
     * Scores the answers to a scale: each chosen option earns its points, each measured value
     * earns "full" points scaled linearly from "worst" (none) to "best" (all), clamped; the
     * feedback is the first grade whose minimum the total reaches. The answer is stored for its
     * task and day.
     */
    private synchronized Object postAnswers(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        JsonObject scale = scales.get(intParam(ex, "scale_id"));
        JsonObject posted;
        try {
            posted = JsonParser.parseString(ex.param("answers")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Backend.answer(0, "答案格式错误");
        }
        if (scale == null) {
            return Backend.answer(0, "无此量表");
        }
        float total = 0;
        if (posted.has("answer_questions")) {
            for (JsonElement e : posted.getAsJsonArray("answer_questions")) {
                JsonObject question = question(scale.getAsJsonArray("questions"), e.getAsJsonObject().get("question_id").getAsInt());
                if (question == null) {
                    return Backend.answer(0, "答案与量表不符");
                }
                for (JsonElement chosen : e.getAsJsonObject().getAsJsonArray("options")) {
                    for (JsonElement o : question.getAsJsonArray("options")) {
                        if (o.getAsJsonObject().get("intern_id").getAsInt() == chosen.getAsInt()) {
                            total += o.getAsJsonObject().get("score").getAsFloat();
                        }
                    }
                }
            }
        }
        if (posted.has("measure")) {
            for (JsonElement e : posted.getAsJsonArray("measure")) {
                JsonObject question = question(scale.getAsJsonArray("measure"), e.getAsJsonObject().get("question_id").getAsInt());
                if (question == null) {
                    return Backend.answer(0, "答案与量表不符");
                }
                float best = question.get("best").getAsFloat();
                float worst = question.get("worst").getAsFloat();
                float share = (e.getAsJsonObject().get("options").getAsFloat() - worst) / (best - worst);
                total += question.get("full").getAsFloat() * Math.max(0, Math.min(1, share));
            }
        }
        String feedback = "";
        for (JsonElement g : scale.getAsJsonArray("grades")) {
            if (feedback.isEmpty() && total >= g.getAsJsonObject().get("min").getAsFloat()) {
                feedback = string(g.getAsJsonObject(), "feedback");
            }
        }
        int taskId = posted.has("tasklist_id") ? posted.get("tasklist_id").getAsInt() : 0;
        if (taskId > 0 && planOfTask(user, taskId) == null) {
            return Backend.answer(0, "无此评估任务");
        }
        Answer answer = new Answer();
        answer.id = nextAnswerId++;
        answer.taskId = taskId;
        answer.scaleId = scale.get("id").getAsInt();
        answer.date = LocalDate.now();
        answer.total = total;
        answer.feedback = feedback;
        answer.answers = posted.toString();
        answers.add(answer);
        Map<String, Object> score = new LinkedHashMap<>();
        score.put("answer_id", String.valueOf(answer.id));
        score.put("total_score", total);
        score.put("feedback", feedback);
        return Backend.ok("scale_score", score);
    }

    private static JsonObject question(JsonArray questions, int id) {
        for (JsonElement e : questions) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
