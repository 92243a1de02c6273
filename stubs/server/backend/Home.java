package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvoto.patient.url.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The home pages' endpoints: a patient's doctor and training tasks (the task banner), the
 * reminders the doctors send to the patients (messages, patient-education articles, scales,
 * follow-ups), the tabbed home page's banners, unfinished reminder, reminder cards and
 * recommendations, the smart follow-up answers, and the protractor photos. Works on the "home"
 * part of data.json and on the patients store (whose patients are whose); each endpoint needs a
 * log-in and serves only the caller's own patients.
 */
public class Home {

    /** The doctor a patient (of the patients store) is linked to, and whether there is a plan. */
    public static class DoctorLink {
        public String patientId;
        public String coachId;
        /** Whether the doctor has given the patient a rehabilitation plan. */
        public boolean plan;
    }

    /** A reminder a doctor sent to a patient; field names as the app's beans read them. */
    public static class Reminder {
        public String id;
        public String patientId;
        public String coachId;
        /** "1" message, "2" patient-education article, "3" scale, "4" follow-up. */
        public String propagandaType;
        public String detail;
        public String title;
        public String source;
        public String enableStatus;
        public String scaleId;
        public String type;
        public String bodypartId;
        /** "1" not read / not done yet, "2" read / done. */
        public String readStatus;
        public String readTime;
        public String atime;
        /** The follow-up's answers, once given. */
        public String diseaseSite;
        public Integer operationStatus;
    }

    /** A saved protractor measurement: the photo with the angle drawn on it. */
    public static class Angle {
        public String id;
        public String patientId;
        public String position;
        public String photoUrl;
        public String createdAt;
        /** The doctor's reply, empty until the doctor answers. */
        public String content = "";
    }

    private static final Gson GSON = new Gson();
    public final List<DoctorLink> links = new ArrayList<>();
    public final List<Reminder> reminders = new ArrayList<>();
    public final List<Angle> angles = new ArrayList<>();
    private final JsonObject seed;
    private final Patients patients;
    private int nextId = 9000;

    Home(Backend backend) {
        seed = backend.seed.getAsJsonObject("home");
        patients = backend.patients;
        for (JsonElement e : seed.getAsJsonArray("links")) {
            links.add(GSON.fromJson(e, DoctorLink.class));
        }
        for (JsonElement e : seed.getAsJsonArray("reminders")) {
            reminders.add(GSON.fromJson(e, Reminder.class));
        }
        backend.route(Url.PSOT_HOME_TASK_LIST, this::taskList);
        backend.route(Url.PSOT_HOME_RRO_LIST, this::reminderList);
        backend.route(Url.NEW_BANNER, this::banners);
        backend.route(Url.LAST_PROPA, this::lastUnfinished);
        backend.route(Url.HOME_PATIENT, this::reminderCards);
        backend.route(Url.HOME_RECOMEND, this::recommend);
        backend.route(Url.ADD_FOLLOW_RECORD, this::addFollowRecord);
        backend.route(Url.GEY_ANGLE_LIST, this::angleList);
        backend.route(Url.SAVE_MEASURING_ANGLE, this::saveAngle);
    }

    private static Map<String, Object> unauthorized() {
        return Backend.answer(401, "登录无效请重新登录");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The patient with this id if it belongs to the account, else null. */
    private Patients.Patient patientOf(Accounts.Account account, String patientId) {
        try {
            Patients.Patient p = patients.byId(Integer.parseInt(patientId));
            return p != null && p.userId == account.userId ? p : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The patient's link to a doctor, or null when the patient has none. */
    private DoctorLink linkOf(String patientId) {
        for (DoctorLink link : links) {
            if (link.patientId.equals(patientId)) {
                return link;
            }
        }
        return null;
    }

    private JsonObject coach(String coachId) {
        for (JsonElement e : seed.getAsJsonArray("coaches")) {
            if (e.getAsJsonObject().get("coachId").getAsString().equals(coachId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String coachName(String coachId) {
        JsonObject coach = coach(coachId);
        return coach == null ? "" : coach.get("coachName").getAsString();
    }

    private static int intParam(Exchange ex, String name, int fallback) {
        try {
            return Integer.parseInt(ex.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The reminders of the account's patients (of one patient when patientId is given), newest first. */
    private List<Reminder> remindersOf(Accounts.Account account, String patientId) {
        List<Reminder> list = new ArrayList<>();
        for (Reminder r : reminders) {
            if (patientOf(account, r.patientId) != null && (patientId == null || patientId.equals(r.patientId))) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparing((Reminder r) -> r.atime).reversed());
        return list;
    }

    /**
     * The patient's doctor and today's unfinished training tasks. status 1: no doctor; 2: a doctor
     * but no plan yet; 3: a plan (its unfinished tasks, maybe none).
     */
    private synchronized Object taskList(Exchange ex) {
        Accounts.Account account = ex.user();
        if (account == null) {
            return unauthorized();
        }
        String patientId = ex.param("patientId");
        if (patientOf(account, patientId) == null) {
            return Backend.answer(0, "患者不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        DoctorLink link = linkOf(patientId);
        JsonObject coach = link == null ? null : coach(link.coachId);
        List<JsonElement> tasks = new ArrayList<>();
        if (coach == null) {
            data.put("status", 1);
        } else {
            data.put("coachId", link.coachId);
            data.put("coachName", coach.get("coachName").getAsString());
            data.put("avatar", coach.get("avatar").getAsString());
            data.put("status", link.plan ? 3 : 2);
            if (link.plan) {
                for (JsonElement e : seed.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("patientId").getAsString().equals(patientId)
                            && t.get("completed").getAsInt() < t.get("sets").getAsInt()) {
                        tasks.add(t);
                    }
                }
            }
        }
        data.put("taskList", tasks);
        return Backend.ok("result_data", data);
    }

    /**
     * A page of the patient's reminders. type 0 is every kind, 1 to 4 one kind; status 1 is the
     * pending ones (not read / not done), 2 all of them.
     */
    private synchronized Object reminderList(Exchange ex) {
        Accounts.Account account = ex.user();
        if (account == null) {
            return unauthorized();
        }
        if (patientOf(account, ex.param("patientId")) == null) {
            return Backend.answer(0, "患者不存在");
        }
        String type = ex.param("type");
        boolean pendingOnly = "1".equals(ex.param("status"));
        List<Reminder> matching = new ArrayList<>();
        for (Reminder r : remindersOf(account, ex.param("patientId"))) {
            if ((type == null || "0".equals(type) || type.equals(r.propagandaType))
                    && (!pendingOnly || "1".equals(r.readStatus))) {
                matching.add(r);
            }
        }
        // This list's bean reads the time under "ATime".
        List<JsonObject> items = new ArrayList<>();
        for (Reminder r : matching) {
            JsonObject json = GSON.toJsonTree(r).getAsJsonObject();
            json.add("ATime", json.remove("atime"));
            items.add(json);
        }
        return Backend.ok("result_data", page(items, intParam(ex, "currPage", 1), intParam(ex, "pageSize", 20)));
    }

    private static Map<String, Object> page(List<?> all, int currPage, int pageSize) {
        int from = Math.max(0, (currPage - 1) * pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put("applys", from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize)));
        return data;
    }

    private Object banners(Exchange ex) {
        return Backend.ok("result_data", seed.getAsJsonArray("banners"));
    }

    /** The newest reminder of the account's patients still pending, with its doctor's name; null if none. */
    private synchronized Object lastUnfinished(Exchange ex) {
        Accounts.Account account = ex.user();
        if (account == null) {
            return unauthorized();
        }
        for (Reminder r : remindersOf(account, null)) {
            if ("1".equals(r.readStatus)) {
                JsonObject json = GSON.toJsonTree(r).getAsJsonObject();
                json.addProperty("coachName", coachName(r.coachId));
                return Backend.ok("result_data", json);
            }
        }
        return Backend.ok("result_data", null);
    }

    /** The reminders of the account's patients as cards, one per patient and doctor, newest card first. */
    private synchronized Object reminderCards(Exchange ex) {
        Accounts.Account account = ex.user();
        if (account == null) {
            return unauthorized();
        }
        Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
        for (Reminder r : remindersOf(account, null)) {
            String key = r.patientId + "/" + r.coachId;
            Map<String, Object> card = cards.get(key);
            if (card == null) {
                card = new LinkedHashMap<>();
                card.put("coachId", r.coachId);
                card.put("coachName", coachName(r.coachId));
                card.put("patientId", r.patientId);
                card.put("patientName", patientOf(account, r.patientId).name);
                card.put("atime", r.atime);
                card.put("propagandaRecordLists", new ArrayList<Reminder>());
                cards.put(key, card);
            }
            @SuppressWarnings("unchecked")
            List<Reminder> records = (List<Reminder>) card.get("propagandaRecordLists");
            records.add(r);
        }
        return Backend.ok("result_data", new ArrayList<>(cards.values()));
    }

    /**
     * The recommended doctors and a page of the articles of one disease stage (empty: all stages).
     */
    private Object recommend(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        String stage = ex.param("diseaseStage");
        List<JsonElement> articles = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            if (stage == null || stage.isEmpty() || stage.equals(e.getAsJsonObject().get("diseaseStage").getAsString())) {
                articles.add(e);
            }
        }
        List<JsonElement> doctors = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("coaches")) {
            if (e.getAsJsonObject().get("recommend").getAsBoolean()) {
                doctors.add(e);
            }
        }
        Map<String, Object> data = page(articles, intParam(ex, "currPage", 1), intParam(ex, "pageSize", 10));
        data.put("doctorList", doctors);
        return Backend.ok("result_data", data);
    }

    /**
     * The answers to a smart follow-up: the disease sites and the surgery plan. The follow-up is
     * then done.
     */
    private synchronized Object addFollowRecord(Exchange ex) {
        Accounts.Account account = ex.user();
        if (account == null) {
            return unauthorized();
        }
        Reminder followUp = null;
        for (Reminder r : reminders) {
            if (r.id.equals(ex.param("id")) && "4".equals(r.propagandaType) && patientOf(account, r.patientId) != null) {
                followUp = r;
            }
        }
        if (followUp == null) {
            return Backend.answer(0, "随访不存在");
        }
        int operationStatus = intParam(ex, "operationStatus", 0);
        String diseaseSite = ex.param("diseaseSite");
        if (operationStatus < 1 || operationStatus > 5 || diseaseSite == null || diseaseSite.isEmpty()) {
            return Backend.answer(0, "请完整填写随访");
        }
        if (!"1".equals(followUp.readStatus)) {
            return Backend.answer(409, "该随访已填写");
        }
        followUp.diseaseSite = diseaseSite;
        followUp.operationStatus = operationStatus;
        followUp.readStatus = "2";
        followUp.readTime = now();
        return Backend.ok();
    }

    /** A page of the patient's protractor photos, newest first, with the position's name. */
    private synchronized Object angleList(Exchange ex) {
        Accounts.Account account = ex.user();
        if (account == null) {
            return unauthorized();
        }
        String patientId = ex.param("patientId");
        if (patientOf(account, patientId) == null) {
            return Backend.answer(0, "患者不存在");
        }
        DoctorLink link = linkOf(patientId);
        JsonObject names = seed.getAsJsonObject("anglePositions");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = angles.size() - 1; i >= 0; i--) {
            Angle a = angles.get(i);
            if (a.patientId.equals(patientId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", a.id);
                item.put("position", names.get(a.position).getAsString());
                item.put("photoUrl", a.photoUrl);
                item.put("createdAt", a.createdAt);
                item.put("content", a.content);
                item.put("coachName", link == null ? "" : coachName(link.coachId));
                list.add(item);
            }
        }
        return Backend.ok("result_data", page(list, intParam(ex, "currPage", 1), intParam(ex, "pageSize", 10)));
    }

    /** Stores a protractor photo (already uploaded) for the patient at one of the positions. */
    private synchronized Object saveAngle(Exchange ex) {
        Accounts.Account account = ex.user();
        if (account == null) {
            return unauthorized();
        }
        String patientId = ex.param("patientId");
        if (patientOf(account, patientId) == null) {
            return Backend.answer(0, "患者不存在");
        }
        String position = ex.param("position");
        String photoUrl = ex.param("photoUrl");
        if (position == null || !seed.getAsJsonObject("anglePositions").has(position)) {
            return Backend.answer(0, "请选择部位");
        }
        if (photoUrl == null || photoUrl.isEmpty()) {
            return Backend.answer(0, "请上传图片");
        }
        Angle angle = new Angle();
        angle.id = String.valueOf(nextId++);
        angle.patientId = patientId;
        angle.position = position;
        angle.photoUrl = photoUrl;
        angle.createdAt = now();
        angles.add(angle);
        return Backend.ok();
    }
}
