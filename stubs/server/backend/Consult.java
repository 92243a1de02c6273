package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvoto.patient.url.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * Consulting a doctor. Two kinds of consultation live here:
 * <ul>
 * <li>questions about one of a patient's body parts, put to the doctor linked to that body part
 * (CREATE_MY_QUESTION), listed per body part, and discussed in a chat: over the MY_WEB_SOCKET
 * socket (room = question id) or, in the newer app, over Tencent IM with the messages also kept
 * here (GET_QUESTION_HISTORY_MSG, POST_SAVE_RECORD);</li>
 * <li>records: questions to a chosen doctor (written or by phone), priced by the doctor; a paid
 * record is shown once paid and allows the doctor's number of follow-up messages; records are
 * discussed over the WEBSOCKET_URL socket (room = record id). Other patients' answered records
 * can be browsed (a doctor's "more answers"), their replies unlocked by paying.</li>
 * </ul>
 * The doctor's side is played by the methods doctorReply, recordReply, recordNote and close; a
 * payment is confirmed only by markPaid (as the payment provider's notice would).
 */
public class Consult {

    public static class Coach {
        public int coachId;
        public String name;
        public String title;
        public String hospital;
        public String avatar;
        /** What a written record costs, 0 when free (a phone one costs Doctors' call). */
        public float price;
        /** Follow-up messages a paid record allows. */
        public int followUps;
    }

    /** The doctor linked to one body part of a patient. */
    public static class Link {
        public int bodypartId;
        public int patientId;
        public int coachId;
    }

    /** A chat message of a question. */
    public static class Msg {
        public int id;
        public boolean fromPatient;
        public String name;
        public String avatar;
        /** 1 text, 2 picture (content is its address). */
        public int msgtype;
        public String content;
        public String createdAt;
    }

    public static class Question {
        public int id;
        public int userId;
        public int patientId;
        public int coachId;
        public int bodypartId;
        public String title;
        public String content;
        public List<String> photos = new ArrayList<>();
        public String video;
        public String createdAt;
        public boolean closed;
        /** A doctor's message the patient has not read yet. */
        public boolean unread;
        public final List<Msg> messages = new ArrayList<>();
    }

    /** An entry of a record's dialog: type 1 text, 2 picture, 3 voice, 4 the doctor's note. */
    public static class Entry {
        public int id;
        public boolean user;
        public int type;
        public String reply;
        public String photo;
        public String note;
        public String createdAt;
    }

    public static class Record {
        public int id;
        public int userId;
        public int patientId;
        public int coachId;
        /** 1 written, 3 phone. */
        public int type;
        public String phone;
        public String title;
        public String content;
        public List<String> photos = new ArrayList<>();
        public String video;
        public float price;
        public boolean paid;
        /** Follow-up messages the price includes, and those the patient has sent. */
        public int allowance;
        public int sent;
        public boolean closed;
        /** A doctor's reply the patient has not seen in the list yet. */
        public boolean badge;
        public String createdAt;
        public final List<Entry> entries = new ArrayList<>();
        /** Users who paid to see this record's replies. */
        public final List<Integer> unlockedBy = new ArrayList<>();
    }

    private static final Gson GSON = new Gson();
    private static final int PAGE = 10;

    public final List<Coach> coaches = new ArrayList<>();
    public final List<Link> links = new ArrayList<>();
    public final List<Question> questions = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    private final Map<String, String> userSigs = new LinkedHashMap<>();
    private final Map<Integer, List<WebSocket>> questionSockets = new LinkedHashMap<>();
    private final Map<Integer, List<WebSocket>> recordSockets = new LinkedHashMap<>();
    private final Backend backend;
    private int nextId = 1;

    Consult(Backend backend) {
        this.backend = backend;
        JsonObject seed = backend.seed.getAsJsonObject("consult");
        for (JsonElement e : seed.getAsJsonArray("coaches")) {
            JsonObject o = e.getAsJsonObject();
            Coach c = new Coach();
            c.coachId = o.get("coachId").getAsInt();
            c.name = o.get("name").getAsString();
            c.title = o.get("title").getAsString();
            c.hospital = o.get("hospital").getAsString();
            c.avatar = "";
            c.price = o.get("price").getAsFloat();
            c.followUps = o.get("followUps").getAsInt();
            coaches.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("bodyparts")) {
            links.add(GSON.fromJson(e, Link.class));
        }
        backend.route(Url.GET_COACHINFO, this::coachInfo);
        backend.route(Url.CREATE_MY_QUESTION, this::createQuestion);
        backend.route(Url.GET_PATIENTS_QUESTIONS, this::questionList);
        backend.route(Url.MY_QUESTION_DETAIL, this::questionDetail);
        backend.route(Url.POST_VIDEO_AND_PHOTO_URL, ex -> createRecord(ex, 1));
        backend.route(Url.PHONE_QUESTION, ex -> createRecord(ex, 3));
        backend.route(Url.MY_QUESIONS, this::recordList);
        backend.route(Url.QUESTION_DETAIL, this::recordDetail);
        backend.route(Url.COACH_ONLINE_DETAIL, this::moreAnswers);
        backend.route(Url.GET_QUESTION_DETAIL, this::imDetail);
        backend.route(Url.GET_QUESTION_HISTORY_MSG, this::imHistory);
        backend.route(Url.POST_SAVE_RECORD, this::imSave);
        backend.route(Url.GET_SAVE_READ, this::imRead);
        // Both sockets are served at the root path; their query tells them apart.
        backend.route(Url.MY_WEB_SOCKET + "/", this::socket);
    }

    // ------------------------------------------------------------------ store

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public synchronized Coach coach(int coachId) {
        for (Coach c : coaches) {
            if (c.coachId == coachId) {
                return c;
            }
        }
        return null;
    }

    public synchronized Question question(int id) {
        for (Question q : questions) {
            if (q.id == id) {
                return q;
            }
        }
        return null;
    }

    public synchronized Record record(int id) {
        for (Record r : records) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    private Patients.Patient patientOf(Accounts.Account user, int patientId) {
        Patients.Patient p = backend.patients.byId(patientId);
        return p != null && p.userId == user.userId ? p : null;
    }

    private synchronized Link link(Accounts.Account user, int bodypartId) {
        for (Link l : links) {
            if (l.bodypartId == bodypartId && patientOf(user, l.patientId) != null) {
                return l;
            }
        }
        return null;
    }

    /** The IM identity of a patient or a doctor. */
    public static String patientIdentifier(int patientId) {
        return "patient_" + patientId;
    }

    public static String coachIdentifier(int coachId) {
        return "coach_" + coachId;
    }

    /** The IM signature issued to an identity (made on first use). */
    public synchronized String userSig(String identifier) {
        return userSigs.computeIfAbsent(identifier, k -> UUID.randomUUID().toString());
    }

    private static int intParam(Exchange ex, String name) {
        try {
            return Integer.parseInt(ex.param(name));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static int tailId(Exchange ex) {
        try {
            return Integer.parseInt(ex.tail);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static List<String> splitUrls(String urls) {
        List<String> list = new ArrayList<>();
        if (urls != null) {
            for (String url : urls.split(",")) {
                if (!url.trim().isEmpty()) {
                    list.add(url.trim());
                }
            }
        }
        return list;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? -1 : e.getAsInt();
        } catch (RuntimeException ex) {
            return -1;
        }
    }

    /** How many history pages the question sockets have served: a client asks once it is connected. */
    public volatile int historyServed;

    /** How many chat sockets are open on a question or a record. */
    public synchronized int openSockets(int id) {
        return questionSockets.getOrDefault(id, Collections.emptyList()).size()
                + recordSockets.getOrDefault(id, Collections.emptyList()).size();
    }

    // ------------------------------------------------------------------ questions about a body part

    private Object coachInfo(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        Link link = link(user, intParam(ex, "bodypartId"));
        if (link == null) {
            return Backend.answer(0, "该部位还没有关联医生");
        }
        Coach coach = coach(link.coachId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coachId", coach.coachId);
        data.put("patienId", link.patientId);
        data.put("patientName", backend.patients.byId(link.patientId).name);
        data.put("coachName", coach.name);
        data.put("coachHospital", coach.hospital);
        return Backend.ok("result_data", data);
    }

    private synchronized Object createQuestion(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        JsonObject q = JsonParser.parseString(ex.param("question") == null ? "{}" : ex.param("question")).getAsJsonObject();
        Patients.Patient patient = patientOf(user, num(q, "patientId"));
        if (patient == null) {
            return Backend.answer(0, "请选择患者");
        }
        Link link = null;
        for (Link l : links) {
            if (l.patientId == patient.patientId && l.coachId == num(q, "coach_id")) {
                link = l;
            }
        }
        if (link == null) {
            return Backend.answer(0, "该医生不负责此患者");
        }
        String title = str(q, "record_title");
        String content = str(q, "record_content");
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            return Backend.answer(0, "问题标题和内容不能为空");
        }
        Question question = addQuestion(patient, link, title.trim(), content.trim());
        question.photos = splitUrls(str(q, "photo_urls"));
        question.video = str(q, "video_urls");
        return Backend.ok("result_data", question.id);
    }

    private Question addQuestion(Patients.Patient patient, Link link, String title, String content) {
        Question question = new Question();
        question.id = nextId++;
        question.userId = patient.userId;
        question.patientId = patient.patientId;
        question.coachId = link.coachId;
        question.bodypartId = link.bodypartId;
        question.title = title;
        question.content = content;
        question.createdAt = now();
        questions.add(question);
        return question;
    }

    /** A question the patient asked about the body part, as CREATE_MY_QUESTION stores it. */
    public synchronized Question ask(int bodypartId, String title, String content) {
        for (Link l : links) {
            if (l.bodypartId == bodypartId) {
                return addQuestion(backend.patients.byId(l.patientId), l, title, content);
            }
        }
        throw new IllegalArgumentException("no doctor for body part " + bodypartId);
    }

    private synchronized Object questionList(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        Link link = link(user, intParam(ex, "bodypartId"));
        if (link == null) {
            return Backend.answer(0, "该部位还没有关联医生");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Question q : questions) {
            if (q.patientId == link.patientId && q.bodypartId == link.bodypartId) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("questionId", q.id);
                m.put("title", q.title);
                m.put("content", q.content);
                m.put("time", q.createdAt);
                m.put("read", q.unread ? 0 : 1);
                list.add(0, m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("patientName", backend.patients.byId(link.patientId).name);
        data.put("questionList", list);
        return Backend.ok("result_data", data);
    }

    private synchronized Object questionDetail(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        Question q = question(tailId(ex));
        if (q == null || q.userId != user.userId) {
            return Backend.answer(404, "没有这个问题");
        }
        Patients.Patient p = backend.patients.byId(q.patientId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("record_id", q.id);
        data.put("record_title", q.title);
        data.put("record_content", q.content);
        data.put("record_status", q.closed ? 6 : 1);
        data.put("record_type", 1);
        data.put("created_at", q.createdAt);
        data.put("photo", q.photos);
        data.put("video", q.video);
        data.put("free", true);
        data.put("patient", patientJson(p));
        data.put("coach", coachJson(coach(q.coachId)));
        return Backend.answer(200, "成功", "data", data);
    }

    private static Map<String, Object> patientJson(Patients.Patient p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("patientId", p.patientId);
        m.put("patientName", p.name);
        m.put("patientAvatarURL", p.avatar);
        m.put("patientIllness", p.illness);
        return m;
    }

    private static Map<String, Object> coachJson(Coach c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coachId", c.coachId);
        m.put("coachName", c.name);
        m.put("coachTitle", c.title);
        m.put("coachAvatarURL", c.avatar);
        return m;
    }

    /** A question's message as the websocket chat sends it. */
    private Map<String, Object> socketMsg(Question q, Msg m) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("questionid", String.valueOf(q.id));
        j.put("usermark", m.fromPatient ? "user" : "coach");
        j.put("userid", m.fromPatient ? String.valueOf(q.userId) : String.valueOf(q.coachId));
        j.put("username", m.name);
        j.put("avatar", m.avatar);
        j.put("msgtype", m.msgtype);
        j.put("content", m.content);
        j.put("photo_urls", m.msgtype == 2 ? m.content : "");
        j.put("created_at", m.createdAt);
        return j;
    }

    private Msg addMessage(Question q, boolean fromPatient, String name, String avatar, int msgtype, String content) {
        Msg m = new Msg();
        m.id = nextId++;
        m.fromPatient = fromPatient;
        m.name = name;
        m.avatar = avatar;
        m.msgtype = msgtype;
        m.content = content;
        m.createdAt = now();
        q.messages.add(m);
        if (!fromPatient) {
            q.unread = true;
        }
        return m;
    }

    /**
     * The doctor answers a question: the message is stored and pushed to the question's open
     * sockets. Returns false when the question is closed.
     */
    public boolean doctorReply(int questionId, String text) {
        List<WebSocket> sockets;
        String json;
        synchronized (this) {
            Question q = question(questionId);
            if (q.closed) {
                return false;
            }
            Msg m = addMessage(q, false, coach(q.coachId).name, coach(q.coachId).avatar, 1, text);
            json = GSON.toJson(Backend.answer(1, "", "isHistory", false, "page", 0,
                    "data", Collections.singletonList(socketMsg(q, m))));
            sockets = new ArrayList<>(questionSockets.getOrDefault(questionId, Collections.emptyList()));
        }
        for (WebSocket socket : sockets) {
            socket.send(json);
        }
        return true;
    }

    /** The doctor ends a consultation (a question or a record): no more messages are taken. */
    public synchronized void close(int id) {
        Question q = question(id);
        if (q != null) {
            q.closed = true;
        }
        Record r = record(id);
        if (r != null) {
            r.closed = true;
        }
    }

    private class QuestionSocket extends WebSocketListener {
        private final int questionId;

        QuestionSocket(int questionId) {
            this.questionId = questionId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (Consult.this) {
                questionSockets.computeIfAbsent(questionId, k -> new CopyOnWriteArrayList<>()).add(webSocket);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject in = JsonParser.parseString(text).getAsJsonObject();
            String method = str(in, "method");
            String reply = null;
            synchronized (Consult.this) {
                Question q = question(questionId);
                if ("get".equals(method)) {
                    historyServed++;
                    int page = Math.max(1, num(in, "page"));
                    List<Map<String, Object>> data = new ArrayList<>();
                    for (int i = q.messages.size() - 1 - (page - 1) * PAGE, n = 0; i >= 0 && n < PAGE; i--, n++) {
                        data.add(socketMsg(q, q.messages.get(i)));
                    }
                    reply = GSON.toJson(Backend.answer(1, "", "isHistory", true, "page", page, "data", data));
                } else if ("send".equals(method) && !q.closed) {
                    int msgtype = num(in, "msgtype");
                    String content = msgtype == 2 ? str(in, "photo_urls") : str(in, "content");
                    if ((msgtype == 1 || msgtype == 2) && content != null && !content.trim().isEmpty()) {
                        Msg m = addMessage(q, true, str(in, "username"), str(in, "avatar"), msgtype, content);
                        Map<String, Object> echo = socketMsg(q, m);
                        echo.put("position", num(in, "position"));
                        reply = GSON.toJson(Backend.answer(1, "", "isHistory", false, "page", 0,
                                "data", Collections.singletonList(echo)));
                    }
                } else if ("readStatus".equals(method)) {
                    q.unread = false;
                }
            }
            if (reply != null) {
                webSocket.send(reply);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            onClosed(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            synchronized (Consult.this) {
                questionSockets.getOrDefault(questionId, Collections.emptyList()).remove(webSocket);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onClosed(webSocket, 0, null);
        }
    }

    private Object socket(Exchange ex) {
        if (!ex.tail.isEmpty() || ex.request.getHeader("Upgrade") == null) {
            return new MockResponse().setResponseCode(404).setBody("{\"code\":404,\"message\":\"no such endpoint\"}");
        }
        if (ex.param("roomid") != null) {
            // The identity is the user id followed by "u": only the question's own user may join.
            Question q = question(intParam(ex, "roomid"));
            String identity = ex.param("identity");
            if (q == null || identity == null || !identity.equals(q.userId + "u") || q.closed) {
                return new MockResponse().setResponseCode(403);
            }
            return new MockResponse().withWebSocketUpgrade(new QuestionSocket(q.id));
        }
        Record r = record(intParam(ex, "diag_id"));
        if (r == null || r.closed) {
            return new MockResponse().setResponseCode(403);
        }
        return new MockResponse().withWebSocketUpgrade(new RecordSocket(r.id));
    }

    // ------------------------------------------------------------------ records

    private synchronized Object createRecord(Exchange ex, int type) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        JsonObject in = JsonParser.parseString(ex.param("record") == null ? "{}" : ex.param("record")).getAsJsonObject();
        Patients.Patient patient = patientOf(user, num(in, "patientId"));
        if (patient == null) {
            return Backend.answer(0, "请选择患者");
        }
        Coach coach = coach(num(in, "coach_id"));
        if (coach == null) {
            return Backend.answer(0, "没有这位医生");
        }
        String title = str(in, "record_title");
        String content = str(in, "record_content");
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            return Backend.answer(0, "问题标题和内容不能为空");
        }
        if (type == 3 && (str(in, "phone") == null || str(in, "phone").trim().isEmpty())) {
            return Backend.answer(0, "电话不能为空");
        }
        Record r = addRecord(patient.patientId, coach.coachId, type, title.trim(), content.trim());
        r.phone = str(in, "phone");
        r.photos = splitUrls(str(in, "photo_urls"));
        r.video = str(in, "video_urls");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("record_id", r.id);
        data.put("record_price", r.price);
        data.put("coach_name", coach.name);
        return Backend.ok("result_data", data);
    }

    /** A record the patient put to the doctor, as POST_VIDEO_AND_PHOTO_URL (type 1) stores it. */
    public synchronized Record addRecord(int patientId, int coachId, int type, String title, String content) {
        Coach coach = coach(coachId);
        Record r = new Record();
        r.id = nextId++;
        r.userId = backend.patients.byId(patientId).userId;
        r.patientId = patientId;
        r.coachId = coachId;
        r.type = type;
        r.title = title;
        r.content = content;
        r.price = type == 3 ? backend.doctors.coach(coachId).call : coach.price;
        r.allowance = coach.price > 0 ? coach.followUps : 0;
        r.createdAt = now();
        records.add(r);
        return r;
    }

    /**
     * A payment for a record (or for seeing another patient's record) has been confirmed; the
     * shop's paid orders of the record count as well.
     */
    public synchronized void markPaid(int recordId, int userId) {
        Record r = record(recordId);
        if (r.userId == userId) {
            r.paid = true;
        } else if (!r.unlockedBy.contains(userId)) {
            r.unlockedBy.add(userId);
        }
    }

    /** Paid orders of the shop: of a record (ask, or listen to another's) or of follow-up packs. */
    private int paidOrders(int userId, int goodsType, int recordOrCoach) {
        int n = 0;
        for (Shop.Order o : backend.shop.orders) {
            if (o.userId == userId && o.goodsType == goodsType && o.recordId == recordOrCoach
                    && o.payStatus == Shop.PAID) {
                n++;
            }
        }
        return n;
    }

    private boolean paid(Record r) {
        return r.paid || paidOrders(r.userId, Shop.QUESTION, r.id) > 0;
    }

    private boolean unlocked(Record r, int userId) {
        return r.unlockedBy.contains(userId) || paidOrders(userId, Shop.LISTEN, r.id) > 0;
    }

    /**
     * Follow-up messages the patient may still send on a paid record: what its price includes,
     * plus the packs of five bought for its doctor, less what was sent beyond each record's own
     * allowance.
     */
    private int credit(Record r) {
        int packs = 5 * paidOrders(r.userId, Shop.QUESTION_PACK, r.coachId);
        for (Record other : records) {
            if (other.userId == r.userId && other.coachId == r.coachId) {
                packs -= Math.max(0, other.sent - other.allowance);
            }
        }
        return Math.max(0, r.allowance - r.sent) + Math.max(0, packs);
    }

    private static boolean answered(Record r) {
        for (Entry e : r.entries) {
            if (!e.user) {
                return true;
            }
        }
        return false;
    }

    private String status(Record r) {
        if (r.price > 0 && !paid(r)) {
            return "待支付";
        }
        if (r.closed) {
            return "已结束";
        }
        return answered(r) ? "已回复" : "待回复";
    }

    private synchronized Object recordList(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Record r : records) {
            if (r.userId != user.userId) {
                continue;
            }
            Coach coach = coach(r.coachId);
            Map<String, Object> icon = new LinkedHashMap<>();
            icon.put("iconType", status(r));
            icon.put("iconURL", "");
            icon.put("iconDateTime", r.createdAt);
            icon.put("patient", backend.patients.byId(r.patientId).name);
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("recordId", r.id);
            rec.put("recordStatus", r.closed ? 6 : 1);
            rec.put("recordTitle", r.title);
            String last = null;
            for (Entry e : r.entries) {
                if (!e.user && e.type == 1) {
                    last = e.reply;
                }
            }
            rec.put("recordReply", last);
            rec.put("recordCoach", coach.name);
            rec.put("recordAvatar", coach.avatar);
            rec.put("recordHospital", coach.hospital);
            rec.put("recordBadge", r.badge);
            rec.put("recordType", r.type == 3 ? "电话咨询" : "图文咨询");
            rec.put("recordUrl", "");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("icon", icon);
            item.put("record", rec);
            list.add(0, item);
        }
        return Backend.ok("data", list);
    }

    private static String price(float price) {
        return String.format(Locale.US, "%.2f", price);
    }

    private Map<String, Object> entryJson(Entry e, Record r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("diag_id", e.id);
        m.put("user", e.user);
        m.put("type", e.type);
        m.put("reply", e.reply);
        m.put("photo", e.photo);
        m.put("note", e.note);
        m.put("usable", credit(r));
        m.put("created_at", e.createdAt);
        m.put("updated_at", e.createdAt);
        return m;
    }

    private synchronized Object recordDetail(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        Record r = record(tailId(ex));
        if (r == null) {
            return Backend.answer(404, "没有这个问题");
        }
        boolean own = r.userId == user.userId;
        if (!own && !answered(r)) {
            return Backend.answer(404, "没有这个问题");
        }
        int code;
        Map<String, Object> icon = new LinkedHashMap<>();
        if (own && r.price > 0 && !paid(r)) {
            code = 204;
            icon.put("iconText", "支付" + price(r.price) + "元提问");
            icon.put("price", price(r.price));
        } else if (!own && !unlocked(r, user.userId)) {
            code = 209;
            Coach coach = coach(r.coachId);
            icon.put("iconText", "支付" + price(coach.price) + "元查看医生回复");
            icon.put("price", coach.price > 0 ? price(coach.price) : "-1.00");
        } else {
            code = answered(r) ? 200 : 201;
        }
        if (own) {
            r.badge = false;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("record_id", r.id);
        data.put("record_title", r.title);
        data.put("record_content", r.content);
        data.put("record_status", r.closed ? 6 : 1);
        data.put("record_type", r.type);
        data.put("created_at", r.createdAt);
        data.put("photo", r.photos);
        data.put("video", r.video);
        data.put("free", r.price == 0);
        data.put("credit", credit(r));
        data.put("patient", patientJson(backend.patients.byId(r.patientId)));
        data.put("coach", coachJson(coach(r.coachId)));
        data.put("icon", icon);
        List<Map<String, Object>> diags = new ArrayList<>();
        if (code == 200 || code == 201) {
            for (Entry e : r.entries) {
                diags.add(entryJson(e, r));
            }
        }
        data.put("diags", diags);
        return Backend.answer(code, "成功", "data", data);
    }

    private Entry addEntry(Record r, boolean user, int type, String reply, String photo, String note) {
        Entry e = new Entry();
        e.id = nextId++;
        e.user = user;
        e.type = type;
        e.reply = reply;
        e.photo = photo;
        e.note = note;
        e.createdAt = now();
        r.entries.add(e);
        if (!user) {
            r.badge = true;
        }
        return e;
    }

    private void pushToRecord(int recordId, Entry e) {
        List<WebSocket> sockets;
        String json;
        synchronized (this) {
            json = GSON.toJson(entryJson(e, record(recordId)));
            sockets = new ArrayList<>(recordSockets.getOrDefault(recordId, Collections.emptyList()));
        }
        for (WebSocket socket : sockets) {
            socket.send(json);
        }
    }

    /** The doctor replies to a record; pushed to its open sockets. */
    public void recordReply(int recordId, String text) {
        Entry e;
        synchronized (this) {
            e = addEntry(record(recordId), false, 1, text, null, null);
        }
        pushToRecord(recordId, e);
    }

    /** The doctor adds a note to a record; pushed to its open sockets. */
    public void recordNote(int recordId, String note) {
        Entry e;
        synchronized (this) {
            e = addEntry(record(recordId), false, 4, null, null, note);
        }
        pushToRecord(recordId, e);
    }

    private class RecordSocket extends WebSocketListener {
        private final int recordId;

        RecordSocket(int recordId) {
            this.recordId = recordId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (Consult.this) {
                recordSockets.computeIfAbsent(recordId, k -> new CopyOnWriteArrayList<>()).add(webSocket);
            }
        }

        /**
         * A patient's message: stored when the record is open, its patient is the sender and, on
         * a paid record, a follow-up is left (each one uses one). The answer, to the sender, is
         * the stored entry with what is left, or only what is left when the message was refused.
         */
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject in = JsonParser.parseString(text).getAsJsonObject();
            Map<String, Object> reply;
            synchronized (Consult.this) {
                Record r = record(recordId);
                int type = num(in, "type");
                String content = type == 2 ? str(in, "photo") : str(in, "reply");
                boolean allowed = !r.closed && num(in, "user_id") == r.userId
                        && (r.price == 0 || (paid(r) && credit(r) > 0))
                        && (type == 1 || type == 2) && content != null && !content.trim().isEmpty();
                if (allowed) {
                    if (r.price > 0) {
                        r.sent++;
                    }
                    Entry e = addEntry(r, true, type, type == 1 ? content : null, type == 2 ? content : null, null);
                    reply = entryJson(e, r);
                } else {
                    reply = new LinkedHashMap<>();
                    reply.put("user", true);
                    reply.put("type", 0);
                    reply.put("usable", credit(r));
                }
            }
            webSocket.send(GSON.toJson(reply));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            onClosed(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            synchronized (Consult.this) {
                recordSockets.getOrDefault(recordId, Collections.emptyList()).remove(webSocket);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onClosed(webSocket, 0, null);
        }
    }

    /** A doctor's answered records, which any patient may browse. */
    private synchronized Object moreAnswers(Exchange ex) {
        if (ex.user() == null) {
            return Backend.answer(401, "登录无效");
        }
        Coach coach = coach(tailId(ex));
        if (coach == null) {
            return Backend.answer(404, "没有这位医生");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Record r : records) {
            if (r.coachId != coach.coachId || !answered(r)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", r.id);
            m.put("title", r.title);
            m.put("illness", backend.patients.byId(r.patientId).illness);
            m.put("content", r.content);
            m.put("local", coach.hospital);
            m.put("diagnum", r.entries.size());
            m.put("updated_at", r.entries.get(r.entries.size() - 1).createdAt);
            m.put("price", coach.price > 0 ? "¥" + price(coach.price) : "免费");
            m.put("type", r.type == 3 ? "电话" : "图文");
            list.add(0, m);
        }
        return Backend.ok("data", list);
    }

    // ------------------------------------------------------------------ the IM chat of a question

    private Question ownQuestion(Exchange ex, Accounts.Account user) {
        Question q = question(intParam(ex, "id"));
        return q != null && q.userId == user.userId ? q : null;
    }

    private synchronized Object imDetail(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        Question q = ownQuestion(ex, user);
        if (q == null) {
            return Backend.answer(0, "没有这个问题");
        }
        Patients.Patient p = backend.patients.byId(q.patientId);
        Coach c = coach(q.coachId);
        Map<String, Object> patient = new LinkedHashMap<>();
        patient.put("patientId", String.valueOf(p.patientId));
        patient.put("patientName", p.name);
        patient.put("patientAvatarURL", p.avatar);
        patient.put("identifier", patientIdentifier(p.patientId));
        Map<String, Object> coach = new LinkedHashMap<>();
        coach.put("coachId", c.coachId);
        coach.put("coachName", c.name);
        coach.put("coachAvatarURL", c.avatar);
        coach.put("identifier", coachIdentifier(c.coachId));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recordId", q.id);
        data.put("recordTitle", q.title);
        data.put("recordContent", q.content);
        data.put("createdAt", q.createdAt);
        data.put("video", q.video);
        data.put("photo", q.photos);
        data.put("patientId", p.patientId);
        data.put("patient", patient);
        data.put("coach", coach);
        data.put("userSig", userSig(patientIdentifier(p.patientId)));
        return Backend.ok("result_data", data);
    }

    /**
     * The pageSize messages before the one with id msgId (the newest ones when msgId is empty),
     * oldest first, and how many the question has.
     */
    private synchronized Object imHistory(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        Question q = ownQuestion(ex, user);
        if (q == null) {
            return Backend.answer(0, "没有这个问题");
        }
        int size = Math.max(1, intParam(ex, "pageSize"));
        String msgId = ex.param("msgId");
        int end = q.messages.size();
        if (msgId != null && !msgId.isEmpty()) {
            for (int i = 0; i < q.messages.size(); i++) {
                if (String.valueOf(q.messages.get(i).id).equals(msgId)) {
                    end = i;
                }
            }
        }
        List<Map<String, Object>> applys = new ArrayList<>();
        for (int i = Math.max(0, end - size); i < end; i++) {
            Msg m = q.messages.get(i);
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", String.valueOf(m.id));
            j.put("userId", m.fromPatient ? String.valueOf(q.patientId) : "");
            j.put("coachId", m.fromPatient ? "" : String.valueOf(q.coachId));
            j.put("name", m.name);
            j.put("avatar", m.avatar);
            j.put("content", m.content);
            j.put("msgtype", m.msgtype);
            j.put("createdAt", m.createdAt);
            applys.add(j);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", q.messages.size());
        data.put("applys", applys);
        return Backend.ok("result_data", data);
    }

    private synchronized Object imSave(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        Question q = question(intParam(ex, "questionId"));
        if (q == null || q.userId != user.userId || q.closed) {
            return Backend.answer(0, "没有这个问题");
        }
        int msgtype = intParam(ex, "msgtype");
        String content = ex.param("content");
        if ((msgtype != 1 && msgtype != 2) || content == null || content.trim().isEmpty()) {
            return Backend.answer(0, "消息不能为空");
        }
        Patients.Patient p = backend.patients.byId(q.patientId);
        addMessage(q, true, p.name, p.avatar, msgtype, content);
        return Backend.ok();
    }

    /**
     * A doctor's IM message, kept in the question's history (the doctor's app saves it as the
     * patient's does).
     */
    public synchronized void saveDoctorMessage(int questionId, int msgtype, String content) {
        Question q = question(questionId);
        addMessage(q, false, coach(q.coachId).name, coach(q.coachId).avatar, msgtype, content);
    }

    private synchronized Object imRead(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Backend.answer(401, "登录无效");
        }
        Question q = ownQuestion(ex, user);
        if (q == null) {
            return Backend.answer(0, "没有这个问题");
        }
        q.unread = false;
        return Backend.ok();
    }
}
