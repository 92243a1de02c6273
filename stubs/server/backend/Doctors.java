package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renvoto.patient.url.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Doctors and articles: the doctors a user follows (added by scanning a doctor's QR link), their
 * profiles, clinic schedules, answered records (the consultations of Consult) and articles, the discover article lists, the
 * search over doctors and topics, the applications that link a doctor to a patient, the older
 * binding of a hospital and doctor to each of the user's body parts, the FAQ categories with their
 * entries, requests for the FAQ manual service, and Alipay orders for an expert introduction (never paid here).
 */
public class Doctors {

    public static class Coach {
        public int coachId;
        public String name;
        public String title;
        public String brief;
        public String hospital;
        public int hospitalId;
        public String team;
        /** Prices of a phone and of a written consultation; negative when not offered. */
        public float call;
        public float record;
        /** Weekdays of the clinic, as Calendar.DAY_OF_WEEK (1 Sunday ... 7 Saturday). */
        public List<Integer> clinicWeekdays = new ArrayList<>();
    }

    /** A doctor's comment on an article. */
    public static class Comment {
        public int coachId;
        public String comment;
        public String at;
    }

    public static class Article {
        public int id;
        public int coachId;
        public String title;
        public String content;
        public String date;
        public List<String> tag = new ArrayList<>();
        public int views;
        /** Pinned to the top of the lists. */
        public boolean top;
        /** Listed on the selected page. */
        public boolean selected;
        public List<Comment> comments = new ArrayList<>();
    }

    public static class Hospital {
        public int id;
        public String name;
        /** Region code of its district (the codes of the app's address database). */
        public String areaCode;
        public String area;
    }

    /** One of a user's body parts, with the doctor bound to it (0 while none). */
    public static class BodyPart {
        public int id;
        public int userId;
        public int side;
        public int type;
        public int coachId;
    }

    /** An FAQ entry: its title and text, or an external link shown instead (the app's keys). */
    public static class Faq {
        public int publicrecord_id;
        public String title;
        public String content;
        public String external_link;
    }

    public static class FaqCategory {
        public int id;
        public String name;
        public List<Faq> entries = new ArrayList<>();
    }

    /** A request for the FAQ manual service. */
    public static class Conversation {
        public int userId;
        public String category;
        public int publicrecordId;
        public String additional;
    }

    /** An Alipay order; only the payment provider's notice (markPaid) pays it. */
    public static class Order {
        public String outTradeNo;
        public int userId;
        public int recordId;
        public float amount;
        public boolean paid;
    }

    private static final int PAGE = 10;
    private static final String[] SIDES = {"右", "左", "", ""};
    private static final String[] TYPES = {"", "髋", "膝", "踝", "肩", "肘", "腕", "颈椎", "胸椎", "腰椎"};
    /** Where a doctor's QR code points (on the wx host): the path followed by the doctor's id. */
    public static final String FOLLOW_PATH = "/wxprogram/v1/coach/follow/";
    private static final Gson GSON = new Gson();

    public final List<Coach> coaches;
    public final List<Article> articles;
    public final List<Hospital> hospitals;
    public final List<BodyPart> bodyParts;
    public final List<FaqCategory> faqCategories;
    /** The doctors each user follows, by user id, in the order followed. */
    public final Map<Integer, List<Integer>> follows = new LinkedHashMap<>();
    /** The doctor each patient applied to for a rehabilitation plan, by patient id. */
    public final Map<Integer, Integer> applications = new LinkedHashMap<>();
    public final List<Conversation> conversations = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** What an expert introduction (a record) costs, by record id. */
    private final Map<Integer, Float> introductionPrices;
    private int nextBodyPartId = 1000;

    private final Backend backend;

    Doctors(Backend backend) {
        this.backend = backend;
        JsonObject seed = backend.seed.getAsJsonObject("doctors");
        coaches = GSON.fromJson(seed.get("coaches"), new TypeToken<List<Coach>>() { }.getType());
        articles = GSON.fromJson(seed.get("articles"), new TypeToken<List<Article>>() { }.getType());
        hospitals = GSON.fromJson(seed.get("hospitals"), new TypeToken<List<Hospital>>() { }.getType());
        bodyParts = GSON.fromJson(seed.get("bodyparts"), new TypeToken<List<BodyPart>>() { }.getType());
        faqCategories = GSON.fromJson(seed.get("faqCategories"), new TypeToken<List<FaqCategory>>() { }.getType());
        introductionPrices = GSON.fromJson(seed.get("introductionPrices"), new TypeToken<Map<Integer, Float>>() { }.getType());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("follows").entrySet()) {
            follows.put(Integer.valueOf(e.getKey()), GSON.fromJson(e.getValue(), new TypeToken<List<Integer>>() { }.getType()));
        }

        backend.route(Url.DOCTOR_LIST_URL, this::myDoctors);
        backend.route(FOLLOW_PATH, this::follow);
        backend.route(Url.COACH_DETAIL + "/", this::coachDetail);
        backend.route(Url.COACH_DATE_DETAIL + "/", this::schedule);
        backend.route(Url.COACH_ARTICLE_DETAIL + "/", this::article);
        backend.route(Url.DISCOVER_EXPERT_ARCICLE, this::expertArticles);
        // The recommend (GET) and selected (POST) pages share one path.
        backend.route(Url.DISCOVER_RECOMEND, ex -> "POST".equals(ex.request.getMethod()) ? selected(ex) : recommend(ex));
        backend.route(Url.POST_CONNECT, this::apply);
        backend.route(Url.BODYPART_INFO_URL, this::bodyParts);
        backend.route(Url.LOCAL_HOSPITAL_URL, this::hospitalsOfArea);
        backend.route(Url.LOCAL_DOCTOR_URL, this::doctorsOfHospital);
        backend.route(Url.CONNECTCOACH_URL, this::bindDoctor);
        backend.route(Url.GET_CATEGORY_FAQ_URL, this::faqList);
        backend.route(Url.GET_FAQ_DETAIL_URL, this::faqDetail);
        backend.route(Url.POST_CREATECONV_URL, this::createConversation);
        backend.route(Url.SEARCH_DOCTOR_URL, this::searchDoctors);
        backend.route(Url.SEARCH_KEYWORD_URL, this::searchTopics);
    }

    // ------------------------------------------------------------------ store

    public synchronized Coach coach(int coachId) {
        for (Coach c : coaches) {
            if (c.coachId == coachId) {
                return c;
            }
        }
        return null;
    }

    /** The link a doctor's QR code carries. */
    public String qrLink(int coachId) {
        return Url.DOCTOR_LIST_URL.replaceFirst("^(\\w+://[^/]+).*$", "$1") + FOLLOW_PATH + coachId;
    }

    public synchronized List<Integer> followed(int userId) {
        return follows.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** Marks an order paid, as Alipay's notice to the server would; only a test calls this. */
    public synchronized void markPaid(String outTradeNo) {
        for (Order o : orders) {
            if (o.outTradeNo.equals(outTradeNo)) {
                o.paid = true;
            }
        }
    }

    private static Integer intOrNull(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int page(Exchange ex, String name) {
        Integer page = intOrNull(ex.param(name));
        return page == null || page < 1 ? 1 : page;
    }

    private static <T> List<T> pageOf(List<T> list, int page) {
        int from = Math.min((page - 1) * PAGE, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + PAGE, list.size())));
    }

    private static Object unauthorized() {
        return Backend.answer(401, "授权错误");
    }

    private static Object noData() {
        return Backend.answer(404, "无数据");
    }

    /** The clinic days of the coming 35 days (today first), as yyyy-MM-dd. */
    private static List<String> clinicDays(Coach c) {
        List<String> days = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 35; i++) {
            if (c.clinicWeekdays.contains(day.get(Calendar.DAY_OF_WEEK))) {
                days.add(format.format(day.getTime()));
            }
            day.add(Calendar.DATE, 1);
        }
        return days;
    }

    /** The doctor's records (consultations) the doctor has answered, which others may read. */
    private List<Consult.Record> answeredRecords(int coachId) {
        List<Consult.Record> list = new ArrayList<>();
        synchronized (backend.consult) {
            for (Consult.Record r : backend.consult.records) {
                boolean answered = false;
                for (Consult.Entry e : r.entries) {
                    answered |= !e.user;
                }
                if (r.coachId == coachId && answered) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private String illnessOf(Consult.Record r) {
        Patients.Patient p = backend.patients.byId(r.patientId);
        return p == null ? "" : p.illness;
    }

    private List<Article> articlesOf(int coachId) {
        List<Article> list = new ArrayList<>();
        for (Article a : articles) {
            if (a.coachId == coachId) {
                list.add(a);
            }
        }
        return list;
    }

    private static String link(Article a) {
        return Url.DOCTOR_LIST_URL.replaceFirst("^(\\w+://[^/]+).*$", "$1") + "/article/" + a.id + ".html";
    }

    /** An article as the lists show it (ContentsBean), pinned ones with top "1". */
    private Map<String, Object> contents(Article a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("title", a.title);
        Coach author = coach(a.coachId);
        m.put("author", author == null ? "" : author.name);
        m.put("date", a.date);
        m.put("thumb", "");
        m.put("link", link(a));
        m.put("top", a.top ? "1" : "0");
        return m;
    }

    /** Articles in list order: pinned first, then newest first. */
    private List<Map<String, Object>> contentsPage(List<Article> list, int page) {
        List<Article> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> a.top != b.top ? (a.top ? -1 : 1) : b.date.compareTo(a.date));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Article a : pageOf(sorted, page)) {
            out.add(contents(a));
        }
        return out;
    }

    private String partName(BodyPart p) {
        return (p.side >= 0 && p.side < SIDES.length ? SIDES[p.side] : "") + (p.type > 0 && p.type < TYPES.length ? TYPES[p.type] : "");
    }

    private Hospital hospital(int id) {
        for (Hospital h : hospitals) {
            if (h.id == id) {
                return h;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the doctors tab

    /** DOCTOR_LIST_URL: the doctors the user follows, by page; none at all is code 301. */
    private synchronized Object myDoctors(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        List<Integer> ids = followed(user.userId);
        if (ids.isEmpty()) {
            return Backend.answer(301, "无关注的医生");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int id : pageOf(ids, page(ex, "page"))) {
            Coach c = coach(id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coachId", c.coachId);
            m.put("coachAvatarURL", "");
            m.put("coachName", c.name);
            m.put("coachTitle", c.title);
            m.put("coachBrief", c.brief);
            m.put("hospital", c.hospital);
            m.put("team", c.team);
            m.put("schedule", !c.clinicWeekdays.isEmpty());
            m.put("content", !articlesOf(c.coachId).isEmpty());
            m.put("followup", false);
            m.put("call", c.call);
            m.put("record", c.record);
            m.put("video", -1);
            m.put("directCall", -1);
            m.put("recordfree", c.record == 0);
            data.add(m);
        }
        return Backend.ok("data", data);
    }

    /** A doctor's QR link: the user follows that doctor. */
    private synchronized Object follow(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Integer id = intOrNull(ex.tail);
        if (id == null || coach(id) == null) {
            return Backend.answer(0, "无效的二维码");
        }
        List<Integer> ids = followed(user.userId);
        if (!ids.contains(id)) {
            ids.add(id);
        }
        return Backend.ok();
    }

    /** COACH_DETAIL/id: profile, clinic days, answered questions and articles (NewDoctorInfoBean). */
    private synchronized Object coachDetail(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        Integer id = intOrNull(ex.tail);
        Coach c = id == null ? null : coach(id);
        if (c == null) {
            return noData();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coachId", c.coachId);
        data.put("coachName", c.name);
        data.put("coachTitle", c.title);
        data.put("coachAvatarURL", "");
        data.put("coachBrief", c.brief);
        data.put("hospital", c.hospital);
        data.put("team", c.team);
        data.put("call", c.call);
        data.put("record", c.record);
        Map<String, Object> schedule = new LinkedHashMap<>();
        schedule.put("clinicdays", clinicDays(c));
        data.put("scheduleDetail", schedule);
        List<Map<String, Object>> records = new ArrayList<>();
        for (Consult.Record r : answeredRecords(c.coachId)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", r.id);
            m.put("title", r.title);
            m.put("illness", illnessOf(r));
            m.put("replys", r.entries.size());
            m.put("local", c.hospital);
            records.add(m);
        }
        data.put("records", records);
        List<Map<String, Object>> contentDetail = new ArrayList<>();
        for (Article a : articlesOf(c.coachId)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("title", a.title);
            m.put("date", a.date);
            m.put("tag", a.tag);
            m.put("views", a.views);
            contentDetail.add(m);
        }
        data.put("contentDetail", contentDetail);
        return Backend.ok("data", data);
    }

    /** COACH_DATE_DETAIL/id: the clinic days (CoachDateBean). */
    private synchronized Object schedule(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        Integer id = intOrNull(ex.tail);
        Coach c = id == null ? null : coach(id);
        if (c == null) {
            return noData();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("clinicdays", clinicDays(c));
        return Backend.ok("data", data);
    }

    /** COACH_ARTICLE_DETAIL/id: the article with the doctors' comments; reading counts a view. */
    private synchronized Object article(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        Integer id = intOrNull(ex.tail);
        Article a = null;
        for (Article each : articles) {
            if (id != null && each.id == id) {
                a = each;
            }
        }
        if (a == null) {
            return noData();
        }
        a.views++;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", a.title);
        data.put("thumbnail", "");
        Coach author = coach(a.coachId);
        data.put("author", author == null ? "" : author.name);
        data.put("publish_at", a.date);
        data.put("content", a.content);
        List<Map<String, Object>> coachs = new ArrayList<>();
        for (Comment comment : a.comments) {
            Coach c = coach(comment.coachId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coachId", comment.coachId);
            m.put("name", c == null ? "" : c.name);
            m.put("avatar", "");
            m.put("comment", comment.comment);
            m.put("comment_at", comment.at);
            coachs.add(m);
        }
        data.put("coachs", coachs);
        return Backend.ok("data", data);
    }

    /** DISCOVER_EXPERT_ARCICLE + id: the expert and a page of the expert's articles. */
    private synchronized Object expertArticles(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        Integer id = intOrNull(ex.tail);
        Coach c = id == null ? null : coach(id);
        if (c == null) {
            return noData();
        }
        Map<String, Object> coach = new LinkedHashMap<>();
        coach.put("name", c.name);
        coach.put("avatar", "");
        coach.put("title", c.title);
        coach.put("hospital", c.hospital);
        coach.put("team", c.team);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coachs", coach);
        data.put("contents", contentsPage(articlesOf(c.coachId), page(ex, "page")));
        return Backend.ok("data", data);
    }

    // ------------------------------------------------------------------ discover

    /** DISCOVER_RECOMEND (GET): a page of all articles and the experts who wrote any. */
    private synchronized Object recommend(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        List<Map<String, Object>> experts = new ArrayList<>();
        for (Coach c : coaches) {
            if (!articlesOf(c.coachId).isEmpty()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.coachId);
                m.put("name", c.name);
                m.put("avatar", "");
                experts.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("contents", contentsPage(articles, page(ex, "page")));
        data.put("coachs", experts);
        return Backend.ok("data", data);
    }

    /** DISCOVER_SELECT (POST): a page of the selected articles. */
    private synchronized Object selected(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        List<Article> list = new ArrayList<>();
        for (Article a : articles) {
            if (a.selected) {
                list.add(a);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("contents", contentsPage(list, page(ex, "page")));
        return Backend.ok("data", data);
    }

    // ------------------------------------------------------------------ linking a doctor

    /** POST_CONNECT {id: patient, coach_id}: the patient applies to the doctor for a plan. */
    private synchronized Object apply(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Integer patientId = intOrNull(ex.param("id"));
        Integer coachId = intOrNull(ex.param("coach_id"));
        if (patientId == null || patientId <= 0) {
            return Backend.answer(0, "请先选择患者");
        }
        if (coachId == null || !followed(user.userId).contains(coachId)) {
            return Backend.answer(0, "请选择医生");
        }
        applications.put(patientId, coachId);
        return Backend.ok();
    }

    /** The doctor the patient applied to, or null. */
    public synchronized Integer appliedDoctor(int patientId) {
        return applications.get(patientId);
    }

    // ------------------------------------------------------------------ older body part binding

    private List<Map<String, Object>> bodyPartList(int userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (BodyPart p : bodyParts) {
            if (p.userId != userId) {
                continue;
            }
            Coach c = coach(p.coachId);
            Hospital h = c == null ? null : hospital(c.hospitalId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bodypart_id", p.id);
            m.put("bodypart", partName(p));
            m.put("side", p.side);
            m.put("type", p.type);
            m.put("local", h == null ? "" : h.area);
            m.put("local_code", h == null ? "" : h.areaCode);
            m.put("hospital", h == null ? "" : h.name);
            m.put("hospitalId", h == null ? -1 : h.id);
            m.put("coach", c == null ? "" : c.name);
            list.add(m);
        }
        return list;
    }

    /** BODYPART_INFO_URL: GET lists the user's body parts; POST bodypartone {side, type} adds one. */
    private synchronized Object bodyParts(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        if ("POST".equals(ex.request.getMethod())) {
            BodyPart part = GSON.fromJson(String.valueOf(ex.param("bodypartone")), BodyPart.class);
            if (part == null || part.type <= 0 || part.type >= TYPES.length) {
                return Backend.answer(0, "部位无效");
            }
            for (BodyPart p : bodyParts) {
                if (p.userId == user.userId && p.side == part.side && p.type == part.type) {
                    return Backend.answer(409, "该部位已添加");
                }
            }
            part.id = nextBodyPartId++;
            part.userId = user.userId;
            part.coachId = 0;
            bodyParts.add(part);
        }
        return Backend.ok("result_data", bodyPartList(user.userId));
    }

    /** LOCAL_HOSPITAL_URL area_code: the hospitals of the area (404 when there are none). */
    private synchronized Object hospitalsOfArea(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Hospital h : hospitals) {
            if (h.areaCode.equals(ex.param("area_code"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("hospital_id", h.id);
                m.put("name", h.name);
                list.add(m);
            }
        }
        return list.isEmpty() ? noData() : Backend.ok("result_data", list);
    }

    /** LOCAL_DOCTOR_URL hospital_id: the doctors of the hospital (404 when there are none). */
    private synchronized Object doctorsOfHospital(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        Integer hospitalId = intOrNull(ex.param("hospital_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coach c : coaches) {
            if (hospitalId != null && c.hospitalId == hospitalId) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("coach_id", String.valueOf(c.coachId));
                m.put("coach_name", c.name);
                list.add(m);
            }
        }
        return list.isEmpty() ? noData() : Backend.ok("result_data", list);
    }

    /** CONNECTCOACH_URL bodypart_id, coach_id: binds the doctor to the user's body part. */
    private synchronized Object bindDoctor(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Integer partId = intOrNull(ex.param("bodypart_id"));
        Integer coachId = intOrNull(ex.param("coach_id"));
        BodyPart part = null;
        for (BodyPart p : bodyParts) {
            if (partId != null && p.id == partId && p.userId == user.userId) {
                part = p;
            }
        }
        if (part == null) {
            return Backend.answer(0, "请先选择部位");
        }
        if (coachId == null || coach(coachId) == null) {
            return Backend.answer(0, "无效的医生");
        }
        part.coachId = coachId;
        return Backend.ok("result_data", bodyPartList(user.userId));
    }

    /** The doctor bound to a body part, 0 while none. */
    public synchronized int boundDoctor(int bodyPartId) {
        for (BodyPart p : bodyParts) {
            if (p.id == bodyPartId) {
                return p.coachId;
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ FAQ and search

    /** GET_CATEGORY_FAQ_URL c_id: the entries of a category. */
    private synchronized Object faqList(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        Integer id = intOrNull(ex.param("c_id"));
        for (FaqCategory c : faqCategories) {
            if (id != null && c.id == id) {
                return Backend.ok("result_data", c.entries);
            }
        }
        return noData();
    }

    /** GET_FAQ_DETAIL_URL publicrecord_id: an entry (its text, or its external link). */
    private synchronized Object faqDetail(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        Integer id = intOrNull(ex.param("publicrecord_id"));
        for (FaqCategory c : faqCategories) {
            for (Faq f : c.entries) {
                if (id != null && f.publicrecord_id == id) {
                    return Backend.ok("result_data", f);
                }
            }
        }
        return noData();
    }

    /** POST_CREATECONV_URL conv (CreateConPost as JSON): a request for the manual service. */
    private synchronized Object createConversation(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        JsonObject conv = GSON.fromJson(String.valueOf(ex.param("conv")), JsonObject.class);
        String question = conv == null || !conv.has("additional") ? "" : conv.get("additional").getAsString().trim();
        if (question.isEmpty()) {
            return Backend.answer(0, "请输入问题");
        }
        Conversation c = new Conversation();
        c.userId = user.userId;
        c.category = conv.has("category") ? conv.get("category").getAsString() : "";
        c.publicrecordId = conv.has("publicrecord_id") ? conv.get("publicrecord_id").getAsInt() : -1;
        c.additional = question;
        conversations.add(c);
        return Backend.ok();
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    /** SEARCH_DOCTOR_URL keyword, pageNumber: doctors whose name, title, hospital, team or brief match. */
    private synchronized Object searchDoctors(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        String keyword = ex.param("keyword") == null ? "" : ex.param("keyword").trim();
        if (keyword.isEmpty()) {
            return Backend.answer(0, "请输入搜索内容");
        }
        List<Coach> found = new ArrayList<>();
        for (Coach c : coaches) {
            if (contains(c.name, keyword) || contains(c.title, keyword) || contains(c.hospital, keyword)
                    || contains(c.team, keyword) || contains(c.brief, keyword)) {
                found.add(c);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coach c : pageOf(found, page(ex, "pageNumber"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coach_id", c.coachId);
            m.put("coach_name", c.name);
            m.put("coach_local", c.hospital);
            m.put("coach_price", c.record);
            m.put("coach_profile", c.title);
            m.put("coach_avatar", "");
            List<Map<String, Object>> questions = new ArrayList<>();
            for (Consult.Record r : answeredRecords(c.coachId)) {
                Map<String, Object> q = new LinkedHashMap<>();
                q.put("record_id", r.id);
                q.put("record_title", r.title);
                q.put("record_content", r.content);
                q.put("record_topic", illnessOf(r));
                q.put("record_price", r.price);
                q.put("rate", 0);
                questions.add(q);
            }
            m.put("questions_stardard", questions);
            list.add(m);
        }
        return Backend.ok("result_data", list);
    }

    /** SEARCH_KEYWORD_URL keyword, pageNumber: answered records whose title, illness or question match. */
    private synchronized Object searchTopics(Exchange ex) {
        if (ex.user() == null) {
            return unauthorized();
        }
        String keyword = ex.param("keyword") == null ? "" : ex.param("keyword").trim();
        if (keyword.isEmpty()) {
            return Backend.answer(0, "请输入搜索内容");
        }
        List<Consult.Record> found = new ArrayList<>();
        for (Coach c : coaches) {
            for (Consult.Record r : answeredRecords(c.coachId)) {
                if (contains(r.title, keyword) || contains(illnessOf(r), keyword) || contains(r.content, keyword)) {
                    found.add(r);
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Consult.Record r : pageOf(found, page(ex, "pageNumber"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("record_title", r.title);
            m.put("record_content", r.content);
            list.add(m);
        }
        return Backend.ok("result_data", list);
    }

    // ------------------------------------------------------------------ expert introduction

    /** PAY_FOR_ALI_URL record_id: an unpaid Alipay order for the expert introduction. */
    synchronized Object aliOrder(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return unauthorized();
        }
        Integer recordId = intOrNull(ex.param("record_id"));
        Float price = recordId == null ? null : introductionPrices.get(recordId);
        if (price == null) {
            return Backend.answer(0, "订单不存在");
        }
        Order order = new Order();
        order.outTradeNo = UUID.randomUUID().toString().replace("-", "");
        order.userId = user.userId;
        order.recordId = recordId;
        order.amount = price;
        orders.add(order);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("orderInfo", "out_trade_no=" + order.outTradeNo + "&total_amount="
                + String.format(Locale.US, "%.2f", price) + "&subject=" + recordId);
        return Backend.ok("result_data", result);
    }
}
