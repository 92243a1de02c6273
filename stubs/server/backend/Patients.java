package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvoto.patient.url.Url;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The patients each user looks after (a user may add relatives), and the endpoints that list and
 * add them. Seeded from data.json "patients".
 */
public class Patients {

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
        public String avatar;
    }

    public final List<Patient> patients = new ArrayList<>();
    private int nextId = 1;

    Patients(Backend backend) {
        for (JsonElement e : backend.seed.getAsJsonArray("patients")) {
            JsonObject o = e.getAsJsonObject();
            Patient p = new Patient();
            p.patientId = o.get("patientId").getAsInt();
            p.userId = o.get("userId").getAsInt();
            p.name = o.get("name").getAsString();
            p.gender = o.get("gender").getAsInt();
            p.birthday = o.get("birthday").getAsString();
            p.phone = o.get("phone").getAsString();
            p.relation = o.get("relation").getAsString();
            p.illness = o.get("illness").getAsString();
            p.avatar = "";
            patients.add(p);
            nextId = Math.max(nextId, p.patientId + 1);
        }
        backend.route(Url.GET_PATIENT_LIST, this::list);
        backend.route(Url.POST_PATIENT_INFO, this::add);
    }

    public synchronized Patient byId(int patientId) {
        for (Patient p : patients) {
            if (p.patientId == patientId) {
                return p;
            }
        }
        return null;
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

    static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    /** The patient as the app's PatientsBean reads it. */
    static Map<String, Object> json(Patient p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("patientId", p.patientId);
        m.put("patientName", p.name);
        m.put("patientGender", p.gender == 1 ? "男" : "女");
        m.put("patientAge", age(p.birthday));
        m.put("patientAvatar", p.avatar);
        m.put("patientIllness", p.illness);
        m.put("patientHistory", p.history);
        m.put("patientRelation", p.relation);
        m.put("patientArea", p.address);
        m.put("patientPhone", p.phone);
        return m;
    }

    private Object list(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Patient p : ofUser(user.userId)) {
            list.add(json(p));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("patients", list);
        return Backend.ok("data", data);
    }

    private synchronized Object add(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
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
        Patient p = new Patient();
        p.patientId = nextId++;
        p.userId = user.userId;
        p.name = name.trim();
        p.gender = Integer.parseInt(gender);
        p.birthday = ex.param("birthday");
        p.phone = phone.trim();
        p.relation = ex.param("relation");
        p.areaCode = ex.param("areacode");
        p.address = ex.param("address");
        p.history = ex.param("history");
        p.illness = ex.param("history");
        p.avatar = "";
        patients.add(p);
        return Backend.ok("result_data", p.patientId);
    }
}
