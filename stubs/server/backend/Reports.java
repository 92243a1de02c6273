package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvoto.patient.url.Url;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * The plans and reports: a patient's plans week by week, today's progress, the day and week
 * reports, the measurement history, the exercise overviews, and the other versions' week score,
 * weekly plan and training report, with the two report pages the app opens in a web view and the
 * info pages of an exercise, a measurement and a scale. Nothing
 * is stored here: every answer is computed from the plans and scales of the training store
 * (Training: plans, tasks, answered scales) and the sets and measurements the strap screens
 * uploaded (Straps). The "reports" part of data.json says how long the plans run, which question
 * of a scale is its pain rating and the daily step goal.
 * <p>
 * A plan runs in weeks of seven days from its start day ("第N周"). A set of a sensor exercise
 * reaches the target with a score of PASS_SCORE or more; a timed exercise's set (its score is the
 * seconds held) reaches it when it lasts the task's target, if the task has one. Rates count at
 * most the planned sets of a task per day, so they stay within 0 to 100.
 */
public class Reports {

    /** Score (of 100) from which a sensor exercise's set reaches the target. */
    static final int PASS_SCORE = 60;
    /** Week states of the plan overviews. */
    static final int WEEK_DONE = 1;
    static final int WEEK_MISSED = 2;
    static final int WEEK_CURRENT = 3;
    static final int WEEK_AHEAD = 4;

    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM-dd");
    private static final DateTimeFormatter DOTTED = DateTimeFormatter.ofPattern("MM.dd");

    private final Backend backend;
    private final JsonObject seed;
    private final JsonObject trainingSeed;
    private final JsonObject strapsSeed;

    Reports(Backend backend) {
        this.backend = backend;
        seed = backend.seed.getAsJsonObject("reports");
        trainingSeed = backend.seed.getAsJsonObject("training");
        strapsSeed = backend.seed.getAsJsonObject("straps");
        backend.route(Url.NEW_HEALTHPLAN, this::healthPlan);
        backend.route(Url.PROCESS_NEW, this::progress);
        backend.route(Url.DAY2_REPORT, this::dayReport);
        backend.route(Url.WEEK_REPORT, this::weekReport);
        backend.route(Url.RECOVERY_URL, this::recovery);
        backend.route(Url.GET_MEASURE_HISTORY, this::measureHistory);
        backend.route(Url.ACTION_DESC_PROGRESS_URL, this::actionOverview);
        backend.route(Url.ACTION_DESC_URL, this::actionVideos);
        backend.route(Url.WEEK_SCORE_URL, this::weekScore);
        backend.route(Url.GET_PATIENT_PLAN_DETAIL, this::planDetail);
        backend.route(Url.GET_PATIENT_TRAIN_DETAIL, this::trainDetail);
        backend.route(Url.GET_REHABILITATE_PAN, this::rehabilitatePlans);
        backend.route(Url.GET_REHABILITATE_DETAIL, this::rehabilitateDetail);
        backend.route(Url.H5_DAYREPORT.replace("?", ""), this::daySetsPage);
        backend.route(Url.GET_H5_TRAIN_DETAIL.replace("?", ""), this::weekPage);
        backend.route(Url.WORKOUT_INFO_URL, this::workoutPage);
        backend.route(Url.MEASURE_INFO_URL, this::measurePage);
        backend.route(Url.SCALE_INFO_URL, this::scalePage);
    }

    // ---- plans, weeks and days ----

    /** The plans of the user's patient with this id (as text), or of the chosen patient without one. */
    private List<Training.Plan> plansOfPatient(Accounts.Account user, String patientId) {
        Patients.Patient patient = patientId == null || patientId.isEmpty() || "null".equals(patientId)
                ? backend.patients.current(user) : backend.patients.owned(user, patientId);
        return patient == null ? null : backend.training.plansOf(patient.patientId);
    }

    /** The plan with this id (as text) when it is one of the user's patients', else null. */
    private Training.Plan plan(Accounts.Account user, String id) {
        for (Patients.Patient p : backend.patients.ofUser(user.userId)) {
            for (Training.Plan plan : backend.training.plansOf(p.patientId)) {
                if (String.valueOf(plan.id).equals(id)) {
                    return plan;
                }
            }
        }
        return null;
    }

    /** The plan with this id (as text), whoever's it is (the report pages carry no log-in). */
    private Training.Plan anyPlan(String id) {
        for (Training.Plan plan : backend.training.plans) {
            if (String.valueOf(plan.id).equals(id)) {
                return plan;
            }
        }
        return null;
    }

    private static LocalDate start(Training.Plan plan) {
        return LocalDate.parse(plan.startdate);
    }

    /** The plan week (from 1) a day falls in; 0 before the plan starts. */
    static int weekOf(Training.Plan plan, LocalDate day) {
        long days = ChronoUnit.DAYS.between(start(plan), day);
        return days < 0 ? 0 : (int) (days / 7) + 1;
    }

    /** The weeks a plan runs: through the current week and the weeks the seed says lie ahead. */
    int totalWeeks(Training.Plan plan) {
        int ahead = 0;
        JsonObject plans = seed.getAsJsonObject("weeksAhead");
        if (plans.has(String.valueOf(plan.id))) {
            ahead = plans.get(String.valueOf(plan.id)).getAsInt();
        }
        return Math.max(1, weekOf(plan, LocalDate.now()) + ahead);
    }

    private static LocalDate weekStart(Training.Plan plan, int week) {
        return start(plan).plusDays(7L * (week - 1));
    }

    private static LocalDate weekEnd(Training.Plan plan, int week) {
        return weekStart(plan, week).plusDays(6);
    }

    private LocalDate end(Training.Plan plan) {
        return weekEnd(plan, totalWeeks(plan));
    }

    /** The days of from..to that the plan has reached: within the plan and not after today. */
    private List<LocalDate> pastDays(Training.Plan plan, LocalDate from, LocalDate to) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate last = to.isAfter(LocalDate.now()) ? LocalDate.now() : to;
        last = last.isAfter(end(plan)) ? end(plan) : last;
        for (LocalDate d = from.isBefore(start(plan)) ? start(plan) : from; !d.isAfter(last); d = d.plusDays(1)) {
            days.add(d);
        }
        return days;
    }

    private static boolean isExercise(Training.Task task) {
        return task.type == 2 || task.type == 4 || task.type == 5;
    }

    private static List<Training.Task> exercises(Training.Plan plan) {
        List<Training.Task> list = new ArrayList<>();
        for (Training.Task task : plan.tasks) {
            if (isExercise(task)) {
                list.add(task);
            }
        }
        return list;
    }

    // ---- what was done (the strap screens' uploads, the answered scales) ----

    private List<Straps.TrainedSet> sets(Training.Task task, LocalDate day) {
        List<Straps.TrainedSet> list = new ArrayList<>();
        for (Straps.TrainedSet set : backend.straps.setsOf(task.id)) {
            if (set.day.equals(day)) {
                list.add(set);
            }
        }
        return list;
    }

    private static boolean reached(Training.Task task, Straps.TrainedSet set) {
        if (task.type == 5) {
            return task.target <= 0 || set.score >= task.target;
        }
        return set.score >= PASS_SCORE;
    }

    /** Sets done of a task on a day, at most the planned ones. */
    private int done(Training.Task task, LocalDate day) {
        return Math.min(task.sets, sets(task, day).size());
    }

    private int reachedCount(Training.Task task, LocalDate day) {
        int count = 0;
        for (Straps.TrainedSet set : sets(task, day)) {
            if (reached(task, set)) {
                count++;
            }
        }
        return Math.min(task.sets, count);
    }

    /** Counts of one exercise over some days: planned, done and reaching sets, scores. */
    private class Tally {
        int planned;
        int done;
        int reached;
        long scoreSum;
        int scored;
        long seconds;

        Tally add(Training.Task task, List<LocalDate> days) {
            for (LocalDate day : days) {
                planned += task.sets;
                done += done(task, day);
                reached += reachedCount(task, day);
                for (Straps.TrainedSet set : sets(task, day)) {
                    if (task.type != 5) {
                        scoreSum += set.score;
                        scored++;
                    }
                    long duration = set.record.has("trainDuration") ? set.record.get("trainDuration").getAsLong() : 0;
                    seconds += duration > 0 ? duration : task.type == 5 ? set.score : 0;
                }
            }
            return this;
        }

        /** Done of planned sets in percent. */
        float doneRate() {
            return planned == 0 ? 0 : 100f * done / planned;
        }

        float reachRate() {
            return planned == 0 ? 0 : 100f * reached / planned;
        }

        float avgScore() {
            return scored == 0 ? 0 : (float) scoreSum / scored;
        }
    }

    private Tally tally(Training.Plan plan, List<LocalDate> days) {
        Tally all = new Tally();
        for (Training.Task task : exercises(plan)) {
            all.add(task, days);
        }
        return all;
    }

    /** The plan's measurements, oldest first. */
    private List<Straps.Measurement> measurements(Training.Task task) {
        List<Straps.Measurement> list = new ArrayList<>();
        for (Straps.Measurement m : backend.straps.measurements) {
            if (m.tasklistId == task.id) {
                list.add(m);
            }
        }
        return list;
    }

    /** The answers to the plan's scales, oldest first. */
    private List<Training.Answer> answers(Training.Plan plan) {
        List<Training.Answer> list = new ArrayList<>();
        for (Training.Answer answer : backend.training.answers) {
            for (Training.Task task : plan.tasks) {
                if (task.type == 1 && task.id == answer.taskId) {
                    list.add(answer);
                }
            }
        }
        return list;
    }

    /** A measurement's share of the task's target in percent, at most 100. */
    private static float measureScore(Training.Task task, Straps.Measurement m) {
        return task.target <= 0 ? 100 : Math.min(100, 100 * m.value / task.target);
    }

    /** The pain rating (0 to 10) given in an answer, or null when its scale has none. */
    private Integer pain(Training.Answer answer) {
        JsonObject questions = seed.getAsJsonObject("painQuestion");
        if (!questions.has(String.valueOf(answer.scaleId))) {
            return null;
        }
        int question = questions.get(String.valueOf(answer.scaleId)).getAsInt();
        JsonObject posted = JsonParser.parseString(answer.answers).getAsJsonObject();
        if (posted.has("measure")) {
            for (JsonElement e : posted.getAsJsonArray("measure")) {
                if (e.getAsJsonObject().get("question_id").getAsInt() == question) {
                    return Math.round(e.getAsJsonObject().get("options").getAsFloat());
                }
            }
        }
        return null;
    }

    // ---- names and pictures of the seed ----

    private JsonObject seedItem(JsonObject area, String list, String key, String value) {
        for (JsonElement e : area.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private String workoutName(Training.Task task) {
        return text(seedItem(trainingSeed, "workouts", "id", String.valueOf(task.workout_gid)), "name");
    }

    private String levelName(Training.Task task) {
        JsonObject workout = seedItem(trainingSeed, "workouts", "id", String.valueOf(task.workout_gid));
        if (workout != null) {
            for (JsonElement l : workout.getAsJsonArray("levels")) {
                if (l.getAsJsonObject().get("id").getAsInt() == task.level_gid) {
                    return text(l.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    private String measureName(Training.Task task) {
        return text(seedItem(trainingSeed, "measures", "id", task.measure_id), "name");
    }

    private String scaleName(int scaleId) {
        return text(seedItem(trainingSeed, "scales", "id", String.valueOf(scaleId)), "name");
    }

    private String picture(Training.Task task) {
        JsonObject item = task.type == 3 ? seedItem(trainingSeed, "measures", "id", task.measure_id)
                : seedItem(trainingSeed, "workouts", "id", String.valueOf(task.workout_gid));
        return onServer(text(item, "photo"));
    }

    /** How an exercise is done (the strap screens' description, steps separated by ';'). */
    private JsonObject strapWorkout(Training.Task task) {
        return seedItem(strapsSeed, "workouts", "workout_id", String.valueOf(task.workout_gid));
    }

    private static String text(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /**
     * An address of the seed on this server, as the real server hands out addresses on its own
     * host: paths get the server's address, other hosts are replaced by it.
     */
    private static String onServer(String address) {
        if (address == null || address.isEmpty()) {
            return "";
        }
        return System.getProperty("server", "") + address.replaceFirst("^\\w+://[^/]+", "");
    }

    private static String target(Training.Task task) {
        return task.target <= 0 ? "--" : String.valueOf(Math.round(task.target));
    }

    private static float oneDecimal(float value) {
        return Math.round(value * 10) / 10f;
    }

    private static Map<String, Object> map(Object... fields) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        return map;
    }

    private static LocalDate day(String text) {
        try {
            return text == null || text.isEmpty() ? null : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Map<String, Object> unauthorized() {
        return Backend.answer(401, "登录无效");
    }

    private static Map<String, Object> noPlan() {
        return Backend.answer(0, "无此康复方案");
    }

    // ---- the main version: plan overview, progress, day and week reports ----

    /** The state of a plan week: done when every planned set was done, else missed; or current, ahead. */
    private int weekState(Training.Plan plan, int week) {
        int now = weekOf(plan, LocalDate.now());
        if (week > now) {
            return WEEK_AHEAD;
        }
        if (week == now) {
            return WEEK_CURRENT;
        }
        Tally tally = tally(plan, pastDays(plan, weekStart(plan, week), weekEnd(plan, week)));
        return tally.done == tally.planned ? WEEK_DONE : WEEK_MISSED;
    }

    private List<Map<String, Object>> weeks(Training.Plan plan) {
        List<Map<String, Object>> weeks = new ArrayList<>();
        for (int week = 1; week <= totalWeeks(plan); week++) {
            weeks.add(map("weekorder", week,
                    "period", weekStart(plan, week).format(DOTTED) + "-" + weekEnd(plan, week).format(DOTTED),
                    "workout_num", exercises(plan).size(),
                    "status", weekState(plan, week)));
        }
        return weeks;
    }

    /** NEW_HEALTHPLAN: a patient's plans, each with its weeks. */
    private Object healthPlan(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        List<Training.Plan> plans = plansOfPatient(user, ex.param("patientId"));
        if (plans == null) {
            return Backend.answer(0, "无此患者");
        }
        if (plans.isEmpty()) {
            return Backend.answer(Training.NO_TRAIN, "用户无康复方案");
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Training.Plan plan : plans) {
            result.add(map("id", plan.id, "bodypart", plan.bodypart,
                    "illness", backend.patients.byId(plan.patientId).illness, "surgical", plan.surgical,
                    "surgicalDate", plan.startdate + " 00:00:00", "week", weeks(plan)));
        }
        return Backend.ok("result_data", result);
    }

    /** PROCESS_NEW: today's progress and this week's score of each plan of the chosen patient. */
    private Object progress(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        List<Training.Plan> plans = plansOfPatient(user, null);
        if (plans == null || plans.isEmpty()) {
            return Backend.answer(404, "暂无数据");
        }
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> data = new ArrayList<>();
        for (Training.Plan plan : plans) {
            List<Map<String, Object>> list = new ArrayList<>();
            int completed = 0;
            for (Training.Task task : exercises(plan)) {
                int done = sets(task, today).size();
                completed += done >= task.sets ? 1 : 0;
                list.add(map("workout_id", task.workout_gid, "workout_name", workoutName(task),
                        "completed", done, "sets", task.sets));
            }
            int week = weekOf(plan, today);
            Tally tally = tally(plan, pastDays(plan, weekStart(plan, week), weekEnd(plan, week)));
            int measured = 0;
            for (Training.Task task : plan.tasks) {
                measured += task.type == 3 ? measurements(task).size() : 0;
            }
            data.add(map("bodypart_id", plan.id, "bodypart_illness", backend.patients.byId(plan.patientId).illness,
                    "name", plan.bodypart, "cure_program", plan.schemeName, "surgical", plan.surgical,
                    "total_week", totalWeeks(plan), "this_week", week,
                    "workout_describe", exercises(plan).size(), "scale_describe", answers(plan).size(),
                    "measure_describe", measured,
                    "todaystatis", map("completed_num", completed, "list", list),
                    "weekscore", map("whichWeek", week,
                            "date", weekStart(plan, week).format(DOTTED) + "-" + weekEnd(plan, week).format(DOTTED),
                            "newWeekScore", oneDecimal(tally.doneRate()), "weekScore", Math.round(tally.doneRate()),
                            "describe", String.format(Locale.ROOT, "本周已完成%d/%d组训练", tally.done, tally.planned),
                            "questionStatus", 0)));
        }
        return Backend.ok("data", data);
    }

    /** DAY2_REPORT: per exercise of the plan, the sets planned, done and reaching the target on a day. */
    private Object dayReport(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Training.Plan plan = plan(user, ex.param("bodypartid"));
        LocalDate date = day(ex.param("date"));
        if (plan == null) {
            return noPlan();
        }
        if (date == null || date.isBefore(start(plan)) || date.isAfter(end(plan))) {
            return Backend.answer(404, "暂无数据");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Training.Task task : exercises(plan)) {
            list.add(map("workout_id", task.workout_gid, "level_id", task.level_gid, "workout_name", workoutName(task),
                    "sets", task.sets, "completed", done(task, date), "reach_target", reachedCount(task, date)));
        }
        return Backend.ok("data", map("list", list));
    }

    /**
     * WEEK_REPORT: one plan week: the share of its sets done so far (the compliance score), the
     * average set score, the average scale score and the measured share of the target, and per
     * exercise the sets planned and reaching the target.
     */
    private Object weekReport(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Training.Plan plan = plan(user, ex.param("bodypartid"));
        int week;
        try {
            week = Integer.parseInt(ex.param("weeknumber"));
        } catch (NumberFormatException e) {
            week = 0;
        }
        if (plan == null) {
            return noPlan();
        }
        if (week < 1 || week > totalWeeks(plan)) {
            return Backend.answer(404, "暂无数据");
        }
        LocalDate from = weekStart(plan, week);
        LocalDate to = weekEnd(plan, week);
        List<LocalDate> days = pastDays(plan, from, to);
        List<Map<String, Object>> workouts = new ArrayList<>();
        for (Training.Task task : exercises(plan)) {
            Tally t = new Tally().add(task, days);
            workouts.add(map("workout_id", task.workout_gid, "workout_name", workoutName(task),
                    "reach_target", t.reached, "sets_number", t.planned,
                    "newReach_target", t.reached, "newSets_number", t.planned));
        }
        float scaleSum = 0;
        int scales = 0;
        String scaleName = "";
        for (Training.Answer answer : answers(plan)) {
            if (!answer.date.isBefore(from) && !answer.date.isAfter(to)) {
                scaleSum += answer.total;
                scales++;
                scaleName = scaleName(answer.scaleId);
            }
        }
        float measureSum = 0;
        int measures = 0;
        String measureName = "";
        for (Training.Task task : plan.tasks) {
            if (task.type == 3) {
                for (Straps.Measurement m : measurements(task)) {
                    if (!m.day.isBefore(from) && !m.day.isAfter(to)) {
                        measureSum += measureScore(task, m);
                        measures++;
                        measureName = measureName(task);
                    }
                }
            }
        }
        Tally tally = tally(plan, days);
        Map<String, Object> scores = map("newWorkoutAvgScore", oneDecimal(tally.doneRate()),
                "workoutAvgScore", oneDecimal(tally.avgScore()),
                "scaleAvgScore", scales == 0 ? 0 : oneDecimal(scaleSum / scales),
                "measureAvgScore", measures == 0 ? 0 : oneDecimal(measureSum / measures),
                "scaleName", scaleName, "measureName", measureName,
                "date", map("describe", "第" + week + "周", "cal", from.format(MONTH_DAY) + "~" + to.format(MONTH_DAY)));
        return Backend.ok("data", map("scores", scores, "workoutweek", workouts));
    }

    /** RECOVERY_URL: a plan's weeks. */
    private Object recovery(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Training.Plan plan = plan(user, ex.param("bodypart_id"));
        return plan == null ? noPlan() : Backend.ok("result_data", weeks(plan));
    }

    /** GET_MEASURE_HISTORY: per day of the plan, newest first, each measurement's last angle. */
    private Object measureHistory(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Training.Plan plan = plan(user, ex.param("bodypart_id"));
        if (plan == null) {
            return noPlan();
        }
        List<Map<String, Object>> days = new ArrayList<>();
        List<LocalDate> past = pastDays(plan, start(plan), LocalDate.now());
        for (int i = past.size() - 1; i >= 0; i--) {
            LocalDate d = past.get(i);
            List<Map<String, Object>> measures = new ArrayList<>();
            for (Training.Task task : plan.tasks) {
                if (task.type != 3) {
                    continue;
                }
                Straps.Measurement last = null;
                for (Straps.Measurement m : measurements(task)) {
                    last = m.day.equals(d) ? m : last;
                }
                measures.add(map("name", measureName(task), "completed", last == null ? "0" : "1",
                        "value", last == null ? "" : String.valueOf(Math.round(last.value)), "target", target(task)));
            }
            days.add(map("date", d.toString(), "day", ChronoUnit.DAYS.between(start(plan), d) + 1, "mesures", measures));
        }
        return Backend.ok("result_data", days);
    }

    /**
     * ACTION_DESC_PROGRESS_URL: the exercises of a plan (without one: of every plan of the chosen
     * patient) with how they are done, their videos and pictures and the sets of the given date
     * (without one: today's).
     */
    private Object actionOverview(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        List<Training.Plan> plans = new ArrayList<>();
        if (ex.param("bodypart_id") != null) {
            Training.Plan plan = plan(user, ex.param("bodypart_id"));
            if (plan == null) {
                return noPlan();
            }
            plans.add(plan);
        } else if (plansOfPatient(user, null) != null) {
            plans.addAll(plansOfPatient(user, null));
        }
        LocalDate given = day(ex.param("date"));
        LocalDate date = given == null ? LocalDate.now() : given;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Training.Plan plan : plans) {
            for (Training.Task task : exercises(plan)) {
                JsonObject how = strapWorkout(task);
                List<String> videos = new ArrayList<>();
                List<Map<String, Object>> photos = new ArrayList<>();
                if (how != null) {
                    for (JsonElement v : how.getAsJsonArray("video_url")) {
                        videos.add(onServer(v.getAsString()));
                    }
                    for (JsonElement p : how.getAsJsonArray("photo")) {
                        photos.add(map("photo_url", onServer(text(p.getAsJsonObject(), "photo_url")),
                                "photo_profile", text(p.getAsJsonObject(), "photo_profile")));
                    }
                }
                if (photos.isEmpty() && !picture(task).isEmpty()) {
                    photos.add(map("photo_url", picture(task), "photo_profile", workoutName(task)));
                }
                list.add(map("workout_id", task.workout_gid, "workout_name", workoutName(task),
                        "workout_profile", how == null ? workoutName(task) : text(how, "workout_profile"),
                        "video_url", videos, "photo_url", photos, "sets", task.sets,
                        "completed", sets(task, date).size()));
            }
        }
        if (list.isEmpty()) {
            return Backend.answer(404, "暂无数据");
        }
        return Backend.ok("result_data", list);
    }

    // ---- the other versions' screens ----

    /** ACTION_DESC_URL: the chosen patient's exercises that have a demo video. */
    private Object actionVideos(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        List<Map<String, Object>> data = new ArrayList<>();
        List<Training.Plan> plans = plansOfPatient(user, null);
        for (Training.Plan plan : plans == null ? new ArrayList<Training.Plan>() : plans) {
            for (Training.Task task : exercises(plan)) {
                JsonObject how = strapWorkout(task);
                if (how != null && how.getAsJsonArray("video_url").size() > 0) {
                    data.add(map("name", workoutName(task), "thumbnail", picture(task),
                            "videoUrls", onServer(how.getAsJsonArray("video_url").get(0).getAsString())));
                }
            }
        }
        return Backend.ok("result_data", map("data", data));
    }

    /**
     * WEEK_SCORE_URL: from firstday to lastday, the average set score, each exercise's share of
     * sets reaching the target, and the daily steps (Straps keeps them) against the step goal.
     */
    private Object weekScore(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Training.Plan plan = plan(user, ex.param("bodypart_id"));
        LocalDate first = day(ex.param("firstday"));
        LocalDate last = day(ex.param("lastday"));
        if (plan == null) {
            return noPlan();
        }
        if (first == null || last == null || last.isBefore(first)) {
            return Backend.answer(0, "日期错误");
        }
        List<LocalDate> days = pastDays(plan, first, last);
        String page = System.getProperty("server", "") + "/train/";
        List<Map<String, Object>> workouts = new ArrayList<>();
        for (Training.Task task : exercises(plan)) {
            workouts.add(map("workout", workoutName(task), "workout_id", task.workout_gid,
                    "score", Math.round(new Tally().add(task, days).reachRate()),
                    "detail_url", page + "trainSum.html?bodypart_id=" + plan.id + "&day=" + last
                            + "&workout_id=" + task.workout_gid + "&level_id=" + task.level_gid));
        }
        int baseline = seed.get("stepGoal").getAsInt();
        List<Map<String, Object>> reports = new ArrayList<>();
        int maximum = 0;
        float steps = 0, km = 0, kcal = 0;
        for (JsonObject d : backend.straps.steps.getOrDefault(user.userId, new ArrayList<>())) {
            LocalDate at = LocalDate.parse(d.get("day").getAsString());
            if (!at.isBefore(first) && !at.isAfter(last)) {
                int s = d.get("steps").getAsInt();
                reports.add(map("reportAt", at.toString(), "steps", s, "kilometers", d.get("kilometers").getAsFloat(),
                        "calories", d.get("calories").getAsFloat(), "report", s >= baseline ? "达标" : "未达标"));
                maximum = Math.max(maximum, s);
                steps += s;
                km += d.get("kilometers").getAsFloat();
                kcal += d.get("calories").getAsFloat();
            }
        }
        int n = Math.max(1, reports.size());
        Map<String, Object> daily = map("baseline", baseline, "maximum", (Math.max(maximum, baseline) / 1000 + 1) * 1000,
                "steps_avg", steps / n, "kilometers_avg", oneDecimal(km / n), "calories_avg", oneDecimal(kcal / n),
                "report_avg", reports.isEmpty() ? "暂无步数记录"
                        : String.format(Locale.ROOT, "日均%d步，为目标的%d%%", Math.round(steps / n), Math.round(100 * steps / n / baseline)),
                "reports", reports);
        return Backend.ok("result_data", map("avg_score", oneDecimal(tally(plan, days).avgScore()),
                "weekreport_score", page + "trainDetail.html?bodypart_id=" + plan.id + "&day=" + last + "&type=1",
                "weekreport_rate", page + "trainDetail.html?bodypart_id=" + plan.id + "&day=" + last + "&type=2",
                "dailyreport", daily, "workout", workouts));
    }

    /** GET_PATIENT_PLAN_DETAIL: a plan's patient, dates and the day of the plan it is. */
    private Object planDetail(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Training.Plan plan = plan(user, ex.param("id"));
        if (plan == null) {
            return noPlan();
        }
        Patients.Patient patient = backend.patients.byId(plan.patientId);
        long sum = ChronoUnit.DAYS.between(start(plan), end(plan)) + 1;
        return Backend.ok("result_data", map("id", plan.id, "bodypart", plan.bodypart, "surgical", plan.surgical,
                "patientId", patient.patientId, "patientName", patient.name, "patientIllness", patient.illness,
                "patientGender", patient.gender == 2 ? "女" : "男", "patientPhone", patient.phone,
                "startDate", plan.startdate, "taskStartday", plan.startdate, "taskEndday", end(plan).toString(),
                "date", LocalDate.now().toString(), "difday", ChronoUnit.DAYS.between(start(plan), LocalDate.now()) + 1,
                "start", "1", "end", String.valueOf(sum), "sum", sum));
    }

    /** GET_PATIENT_TRAIN_DETAIL: the exercises and measurements of a plan between two days. */
    private Object trainDetail(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Training.Plan plan = plan(user, ex.param("id"));
        LocalDate from = day(ex.param("startDate"));
        LocalDate to = day(ex.param("endDate"));
        if (plan == null) {
            return noPlan();
        }
        List<Map<String, Object>> workouts = new ArrayList<>();
        List<Map<String, Object>> measures = new ArrayList<>();
        boolean inPlan = from != null && to != null && !to.isBefore(start(plan)) && !from.isAfter(end(plan));
        for (Training.Task task : inPlan ? plan.tasks : new ArrayList<Training.Task>()) {
            if (isExercise(task)) {
                workouts.add(map("workoutName", workoutName(task), "level", levelName(task),
                        "target", target(task), "thumbnail", picture(task)));
            } else if (task.type == 3) {
                measures.add(map("measureName", measureName(task), "target", target(task), "thumbnail", picture(task)));
            }
        }
        return Backend.ok("result_data", map("workout", workouts, "measure", measures));
    }

    /** GET_REHABILITATE_PAN: the plans of a patient. */
    private Object rehabilitatePlans(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Patients.Patient patient = backend.patients.owned(user, ex.param("patientId"));
        if (patient == null) {
            return Backend.answer(0, "无此患者");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Training.Plan plan : backend.training.plansOf(patient.patientId)) {
            data.add(map("id", String.valueOf(plan.id), "bodypart", plan.bodypart));
        }
        return Backend.ok("result_data", map("data", data));
    }

    /**
     * GET_REHABILITATE_DETAIL: a plan's training report: this week's done share, average score,
     * training time and per-exercise done and reaching shares; the measured angles over the plan;
     * the last scale answer (with its grade and its change) and the pain rating it gave.
     */
    private Object rehabilitateDetail(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Training.Plan plan = plan(user, ex.param("id"));
        if (plan == null) {
            return noPlan();
        }
        LocalDate today = LocalDate.now();
        int week = weekOf(plan, today);
        List<LocalDate> days = pastDays(plan, weekStart(plan, week), weekEnd(plan, week));
        Tally tally = tally(plan, days);
        List<Map<String, Object>> doneRates = new ArrayList<>();
        List<Map<String, Object>> reachRates = new ArrayList<>();
        for (Training.Task task : exercises(plan)) {
            Tally t = new Tally().add(task, days);
            doneRates.add(map("workoutName", workoutName(task), "workoutId", String.valueOf(task.workout_gid),
                    "taskReachTarget", String.valueOf(oneDecimal(t.doneRate()))));
            reachRates.add(map("workoutName", workoutName(task), "workoutId", String.valueOf(task.workout_gid),
                    "taskReachTarget", String.valueOf(oneDecimal(t.reachRate()))));
        }
        List<Map<String, Object>> measures = new ArrayList<>();
        for (Training.Task task : plan.tasks) {
            if (task.type == 3) {
                List<Map<String, Object>> data = new ArrayList<>();
                for (Straps.Measurement m : measurements(task)) {
                    data.add(map("time", m.day.toString(), "value", String.valueOf(Math.round(m.value))));
                }
                measures.add(map("name", measureName(task), "data", data));
            }
        }
        List<Training.Answer> answers = answers(plan);
        Map<String, Object> koos = null;
        Map<String, Object> vas = null;
        if (!answers.isEmpty()) {
            Training.Answer last = answers.get(answers.size() - 1);
            String change = "首次评估";
            if (answers.size() > 1) {
                float diff = last.total - answers.get(answers.size() - 2).total;
                change = String.format(Locale.ROOT, "较上次%s%d分", diff >= 0 ? "+" : "-", Math.round(Math.abs(diff)));
            }
            koos = map("scaleId", String.valueOf(last.scaleId), "createdDate", last.date.toString(),
                    "name", scaleName(last.scaleId), "scaleScore", String.valueOf(Math.round(last.total)),
                    "result1", "评级：" + last.feedback, "result2", change, "result3", "共评估" + answers.size() + "次");
            for (Training.Answer answer : answers) {
                Integer pain = pain(answer);
                if (pain != null) {
                    vas = map("scaleId", String.valueOf(answer.scaleId), "createdDate", answer.date.toString(),
                            "name", "疼痛评分(VAS)", "scaleScore", String.valueOf(pain));
                }
            }
        }
        Map<String, Object> result = map("id", String.valueOf(plan.id), "bodypart", plan.bodypart,
                "patientId", plan.patientId, "surgical", plan.surgical,
                "taskStartday", plan.startdate, "taskEndday", end(plan).toString(),
                "difday", String.valueOf(ChronoUnit.DAYS.between(start(plan), today) + 1),
                "taskComplete", Math.round(tally.doneRate()) + "%", "avgWorkoutTask", Math.round(tally.avgScore()),
                "trainDuration", String.valueOf(oneDecimal(tally.seconds / 3600f)),
                "measures", measures,
                "task", Arrays.asList(map("name", "完成率", "data", doneRates), map("name", "达标率", "data", reachRates)));
        if (koos != null) {
            result.put("koos", koos);
        }
        if (vas != null) {
            result.put("vas", vas);
        }
        return Backend.ok("result_data", result);
    }

    // ---- the report pages (web views; they carry no log-in) ----

    /** H5_DAYREPORT: the sets of one exercise of a plan on a day. */
    private Object daySetsPage(Exchange ex) {
        Training.Plan plan = anyPlan(ex.param("bodypart_id"));
        LocalDate date = day(ex.param("day"));
        if (plan == null || date == null) {
            return new MockResponse().setResponseCode(404);
        }
        StringBuilder html = new StringBuilder();
        for (Training.Task task : exercises(plan)) {
            if (String.valueOf(task.workout_gid).equals(ex.param("workout_id"))
                    && String.valueOf(task.level_gid).equals(ex.param("level_id"))) {
                html.append("<h3>").append(workoutName(task)).append(' ').append(date).append("</h3><ol>");
                for (Straps.TrainedSet set : sets(task, date)) {
                    html.append("<li>第").append(set.setId).append("组：").append(set.counts).append("次，")
                            .append(set.score).append(task.type == 5 ? "秒" : "分")
                            .append(reached(task, set) ? "，达标" : "，未达标")
                            .append(set.pain == null ? "" : "，疼痛" + set.pain + "级").append("</li>");
                }
                html.append("</ol>");
            }
        }
        return page(html.toString());
    }

    /**
     * GET_H5_TRAIN_DETAIL: the plan week holding "day" (its days up to "day"): per exercise the
     * average score (type 1) or the sets reaching the target (type 2).
     */
    private Object weekPage(Exchange ex) {
        Training.Plan plan = anyPlan(ex.param("bodypart_id"));
        LocalDate date = day(ex.param("day"));
        if (plan == null || date == null || weekOf(plan, date) == 0) {
            return new MockResponse().setResponseCode(404);
        }
        int week = weekOf(plan, date);
        List<LocalDate> days = pastDays(plan, weekStart(plan, week), date);
        StringBuilder html = new StringBuilder("<h3>第" + week + "周</h3><ul>");
        for (Training.Task task : exercises(plan)) {
            Tally t = new Tally().add(task, days);
            html.append("<li>").append(workoutName(task)).append("：")
                    .append("2".equals(ex.param("type"))
                            ? String.format(Locale.ROOT, "达标%d/%d组", t.reached, t.planned)
                            : String.format(Locale.ROOT, "平均%d分，完成%d/%d组", Math.round(t.avgScore()), t.done, t.planned))
                    .append("</li>");
        }
        return page(html.append("</ul>").toString());
    }

    /** WORKOUT_INFO_URL: an exercise at a level (workoutid, levelid) and how it is done. */
    private Object workoutPage(Exchange ex) {
        JsonObject workout = seedItem(trainingSeed, "workouts", "id", ex.param("workoutid"));
        JsonObject level = workout == null ? null : seedItem(workout, "levels", "id", ex.param("levelid"));
        if (level == null) {
            return new MockResponse().setResponseCode(404);
        }
        StringBuilder html = new StringBuilder("<h3>" + text(workout, "name") + "（" + text(level, "name") + "）</h3><ol>");
        JsonObject how = seedItem(strapsSeed, "workouts", "workout_id", ex.param("workoutid"));
        for (String step : text(how, "workout_profile").split(";")) {
            html.append("<li>").append(step).append("</li>");
        }
        return page(html.append("</ol>").toString());
    }

    /** MEASURE_INFO_URL: a measurement (measureid) and how it is taken. */
    private Object measurePage(Exchange ex) {
        JsonObject measure = seedItem(trainingSeed, "measures", "id", ex.param("measureid"));
        if (measure == null) {
            return new MockResponse().setResponseCode(404);
        }
        StringBuilder html = new StringBuilder("<h3>" + text(measure, "name") + "</h3>");
        JsonObject how = seedItem(strapsSeed, "measures", "key", ex.param("measureid"));
        if (how != null) {
            for (JsonElement photo : how.getAsJsonArray("photo")) {
                html.append("<p>").append(text(photo.getAsJsonObject(), "photo_profile")).append("</p>");
            }
        }
        return page(html.toString());
    }

    /** SCALE_INFO_URL: a scale (scaleId) with its questions. */
    private Object scalePage(Exchange ex) {
        JsonObject scale = seedItem(trainingSeed, "scales", "id", ex.param("scaleId"));
        if (scale == null) {
            return new MockResponse().setResponseCode(404);
        }
        StringBuilder html = new StringBuilder("<h3>" + text(scale, "name") + "</h3><ol>");
        for (String list : new String[]{"questions", "measure"}) {
            for (JsonElement question : scale.getAsJsonArray(list)) {
                html.append("<li>").append(text(question.getAsJsonObject(), "content")).append("</li>");
            }
        }
        return page(html.append("</ol>").toString());
    }

    private static MockResponse page(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body>" + body + "</body></html>");
    }
}
