package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvoto.patient.url.Url;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The patients each user looks after (a user may add relatives): listed, added, shown and edited
 * by both versions of the patient screens and chosen for the consultation; the patient each user
 * has chosen; and the region table the address pickers use (codes as in the app's rrt.db). Seeded
 * from data.json "patients" and "me".
 */
public class Patients {

    /** A rehabilitation plan of a patient. */
    public static class Plan {
        public int bodypart_id;
        public String bodypart;
        public String illness;
        public String surgical;
        public String startdate;
        public String taskstartday;
        public String taskendday;
        public String template;
        public String info;
    }

    /** A stored patient. Gender 1 is male, 2 female. */
    public static class Patient {
        public int patientId;
        public int userId;
        public String name;
        public int gender;
        public String birthday;
        public String phone;
        public String relation;
        public String areaCode;
        public String address;
        public String history;
        public String illness;
        public String hospital;
        public String coachName;
        public String avatar = "";
        public List<Plan> plans = new ArrayList<>();
    }

    /** A region: a province (parent "0"), a city or a district. */
    public static class Region {
        public String code;
        public String name;
        public String parent;
    }

    private static final Gson GSON = new Gson();
    public final List<Patient> patients = new ArrayList<>();
    public final List<Region> regions = new ArrayList<>();
    /** The patient each account has chosen, by user id. */
    public final Map<Integer, Integer> chosen = new HashMap<>();

    Patients(Backend backend) {
        for (JsonElement e : backend.seed.getAsJsonObject("me").getAsJsonArray("regions")) {
            regions.add(GSON.fromJson(e, Region.class));
        }
        for (JsonElement e : backend.seed.getAsJsonArray("patients")) {
            patients.add(GSON.fromJson(e, Patient.class));
        }

        backend.route(Url.GET_PATIENT_LIST, ex -> {
            Accounts.Account user = ex.user();
            if (user == null) {
                return unauthorized();
            }
            List<Object> list = new ArrayList<>();
            for (Patient p : of(user)) {
                list.add(listItem(p));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("patients", list);
            return Backend.ok("data", data);
        });
        backend.route(Url.GET_PATIENT_INFO_CURRENT_ACTIVE, ex -> {
            Accounts.Account user = ex.user();
            if (user == null) {
                return unauthorized();
            }
            Patient asked = owned(user, ex.param("id"));
            if (asked != null) {
                chosen.put(user.userId, asked.patientId);
            }
            Patient current = current(user);
            if (current == null) {
                return Backend.answer(404, "暂无患者");
            }
            return Backend.ok("data", showItem(current));
        });
        // Both paths start with GET_PATIENT_INFO's prefix; the later registration wins for the
        // paths below PATIENT_SHOW.
        backend.route(Url.GET_PATIENT_INFO, ex -> {
            Accounts.Account user = ex.user();
            if (user == null) {
                return unauthorized();
            }
            Patient p = owned(user, ex.tail);
            return p == null ? Backend.answer(404, "患者不存在") : Backend.ok("data", listItem(p));
        });
        backend.route(Url.PATIENT_SHOW, ex -> {
            Accounts.Account user = ex.user();
            if (user == null) {
                return unauthorized();
            }
            Patient p = owned(user, ex.tail);
            return p == null ? Backend.answer(404, "患者不存在") : Backend.ok("data", showItem(p));
        });
        backend.route(Url.EDIT_PATIENT_INFO, ex -> {
            Accounts.Account user = ex.user();
            if (user == null) {
                return unauthorized();
            }
            Patient p = owned(user, ex.param("patientId"));
            if (p == null) {
                return Backend.answer(404, "患者不存在");
            }
            String error = update(p, ex.param("patientName"), ex.param("patientGender"), ex.param("patientBirthday"),
                    null, ex.param("patientLocalCode"), null, ex.param("patientAvatar"), null);
            return error == null ? Backend.ok() : Backend.answer(0, error);
        });
        backend.route(Url.POST_PATIENT_INFO, this::add);

        // The newer patient screens.
        backend.route(Url.PATIENTlIST, ex -> {
            Accounts.Account user = ex.user();
            if (user == null) {
                return unauthorized();
            }
            List<Object> list = new ArrayList<>();
            for (Patient p : of(user)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("patientId", String.valueOf(p.patientId));
                item.put("patientName", p.name);
                item.put("patientPhone", p.phone);
                item.put("patientAvatar", p.avatar);
                list.add(item);
            }
            return Backend.ok("result_data", list);
        });
        backend.route(Url.PATIENTDETAIl, ex -> {
            Accounts.Account user = ex.user();
            if (user == null) {
                return unauthorized();
            }
            Patient p = owned(user, ex.param("patientId"));
            if (p == null) {
                return Backend.answer(404, "患者不存在");
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("patientId", String.valueOf(p.patientId));
            item.put("patientName", p.name);
            item.put("patientGender", String.valueOf(p.gender));
            item.put("patientPhone", p.phone);
            item.put("patientAvatar", p.avatar);
            item.put("patientHistory", p.history);
            item.put("birthday", p.birthday);
            item.put("patientAge", age(p.birthday));
            item.put("belongHospital", p.hospital);
            item.put("coachName", p.coachName);
            item.put("patientRelation", p.relation);
            item.put("patientArea", regionName(p.areaCode));
            item.put("address", p.address);
            item.put("plan", plans(p));
            return Backend.ok("result_data", item);
        });
        backend.route(Url.SAVE_PATIENT, ex -> {
            Accounts.Account user = ex.user();
            if (user == null) {
                return unauthorized();
            }
            Patient p = owned(user, ex.param("patientId"));
            if (p == null) {
                return Backend.answer(404, "患者不存在");
            }
            String error = update(p, ex.param("patientName"), null, null, ex.param("patientPhone"),
                    ex.param("patientLocalCode"), ex.param("address"), ex.param("patientAvatar"), ex.param("relation"));
            return error == null ? Backend.ok() : Backend.answer(0, error);
        });

        // The region lists: provinces, then the cities or districts below the given code.
        backend.route(Url.ADDRESS_P_URL, ex -> Backend.ok("result_data", regionsBelow("0")));
        backend.route(Url.ADDRESS_C_URL, ex -> Backend.ok("result_data", regionsBelow(ex.param("code"))));
        backend.route(Url.ADDRESS_CU_URL, ex -> Backend.ok("result_data", regionsBelow(ex.param("code"))));
    }

    static Map<String, Object> unauthorized() {
        return Backend.answer(401, "登录无效");
    }

    public List<Patient> of(Accounts.Account user) {
        return ofUser(user.userId);
    }

    public synchronized List<Patient> ofUser(int userId) {
        List<Patient> list = new ArrayList<>();
        for (Patient p : patients) {
            if (p.userId == userId) {
                list.add(p);
            }
        }
        return list;
    }

    public synchronized Patient byId(int patientId) {
        for (Patient p : patients) {
            if (p.patientId == patientId) {
                return p;
            }
        }
        return null;
    }

    /** The patient with this id (as text) if the account looks after it, else null. */
    Patient owned(Accounts.Account user, String id) {
        if (id == null || !id.matches("\\d+")) {
            return null;
        }
        Patient p = byId(Integer.parseInt(id));
        return p != null && p.userId == user.userId ? p : null;
    }

    /** The account's chosen patient, or its first one. */
    Patient current(Accounts.Account user) {
        Integer id = chosen.get(user.userId);
        Patient p = id == null ? null : byId(id);
        if (p == null || p.userId != user.userId) {
            List<Patient> list = of(user);
            p = list.isEmpty() ? null : list.get(0);
        }
        return p;
    }

    /** Adds a patient from the add screen's JSON (name, gender, phone required). */
    private synchronized Object add(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        String name = ex.param("name");
        String phone = ex.param("phone");
        String gender = ex.param("gender");
        if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty()) {
            return Backend.answer(0, "姓名和电话不能为空");
        }
        if (!"1".equals(gender) && !"2".equals(gender)) {
            return Backend.answer(0, "请选择性别");
        }
        String areaCode = ex.param("areacode");
        if (areaCode != null && !areaCode.isEmpty() && region(areaCode) == null) {
            return Backend.answer(0, "地区不存在");
        }
        Patient p = new Patient();
        p.patientId = nextId();
        p.userId = user.userId;
        p.name = name.trim();
        p.gender = Integer.parseInt(gender);
        p.birthday = ex.param("birthday");
        p.phone = phone.trim();
        p.relation = ex.param("relation");
        p.areaCode = areaCode;
        p.address = ex.param("address");
        p.history = ex.param("history");
        p.illness = ex.param("history");
        patients.add(p);
        return Backend.ok("result_data", p.patientId);
    }

    private int nextId() {
        int max = 0;
        for (Patient p : patients) {
            max = Math.max(max, p.patientId);
        }
        return max + 1;
    }

    /**
     * Applies the given fields (null ones stay as they are) after checking them all; returns the
     * first fault, or null when they were stored.
     */
    private String update(Patient p, String name, String gender, String birthday, String phone, String areaCode,
                          String address, String avatar, String relation) {
        if (name != null && name.trim().isEmpty()) {
            return "姓名不能为空";
        }
        if (gender != null && !gender.equals("1") && !gender.equals("2")) {
            return "性别有误";
        }
        if (birthday != null && !birthday.isEmpty() && age(birthday) < 0) {
            return "出生日期有误";
        }
        if (phone != null && !phone.matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        if (areaCode != null && !areaCode.isEmpty() && region(areaCode) == null) {
            return "地区不存在";
        }
        if (name != null) {
            p.name = name.trim();
        }
        if (gender != null) {
            p.gender = Integer.parseInt(gender);
        }
        if (birthday != null && !birthday.isEmpty()) {
            p.birthday = birthday;
        }
        if (phone != null) {
            p.phone = phone;
        }
        if (areaCode != null && !areaCode.isEmpty()) {
            p.areaCode = areaCode;
        }
        if (address != null) {
            p.address = address;
        }
        if (avatar != null && !avatar.isEmpty()) {
            p.avatar = avatar;
        }
        if (relation != null && !relation.isEmpty()) {
            p.relation = relation;
        }
        return null;
    }

    /** Whole years from the birthday to today; -1 for a date that can't be read or lies ahead. */
    static int age(String birthday) {
        if (birthday == null) {
            return 0;
        }
        try {
            LocalDate born = LocalDate.parse(birthday);
            return born.isAfter(LocalDate.now()) ? -1 : Period.between(born, LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    /** A row of the patient list (PatientsBean). */
    private Map<String, Object> listItem(Patient p) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("patientId", p.patientId);
        item.put("patientName", p.name);
        item.put("patientGender", String.valueOf(p.gender));
        item.put("patientAge", Math.max(age(p.birthday), 0));
        item.put("patientAvatar", p.avatar);
        item.put("patientPhone", p.phone);
        item.put("patientRelation", p.relation);
        item.put("patientArea", regionName(p.areaCode));
        item.put("patientHistory", p.history);
        item.put("patientIllness", p.illness);
        if (!p.plans.isEmpty()) {
            item.put("patientBodypart", p.plans.get(0).bodypart);
        }
        // 1: under a rehabilitation plan; 2: consultation only.
        item.put("flag", p.plans.isEmpty() ? 2 : 1);
        return item;
    }

    /** A patient's profile with its plans (NewPatientInfoBean.Result). */
    private Map<String, Object> showItem(Patient p) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("patientId", p.patientId);
        item.put("patientName", p.name);
        item.put("patientAvatar", p.avatar);
        item.put("avatar", p.avatar);
        item.put("patientGender", p.gender);
        item.put("patientAge", Math.max(age(p.birthday), 0));
        item.put("birthday", p.birthday);
        item.put("patientRelation", p.relation);
        item.put("patientArea", regionName(p.areaCode));
        item.put("patientHistory", p.history);
        item.put("patientPhone", p.phone);
        item.put("belongHospital", p.hospital);
        item.put("coachName", p.coachName);
        item.put("plan", plans(p));
        return item;
    }

    private List<Object> plans(Patient p) {
        List<Object> list = new ArrayList<>();
        for (Plan plan : p.plans) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bodypart_id", plan.bodypart_id);
            item.put("bodypart", plan.bodypart);
            item.put("illness", plan.illness);
            item.put("surgical", plan.surgical);
            item.put("startdate", plan.startdate);
            item.put("taskstartday", plan.taskstartday);
            item.put("taskendday", plan.taskendday);
            item.put("template", plan.template);
            item.put("info", plan.info);
            item.put("difdays", plan.startdate == null ? null
                    : String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(plan.startdate), LocalDate.now())));
            list.add(item);
        }
        return list;
    }

    public Region region(String code) {
        for (Region r : regions) {
            if (r.code.equals(code)) {
                return r;
            }
        }
        return null;
    }

    /** The region's full name, from its province down (e.g. 江苏省南京市玄武区); null if unknown. */
    public String regionName(String code) {
        Region r = code == null ? null : region(code);
        if (r == null) {
            return null;
        }
        String parent = regionName(r.parent);
        return parent == null ? r.name : parent + r.name;
    }

    private List<Object> regionsBelow(String parent) {
        List<Object> list = new ArrayList<>();
        for (Region r : regions) {
            if (r.parent.equals(parent)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("code", r.code);
                item.put("name", r.name);
                list.add(item);
            }
        }
        return list;
    }
}
