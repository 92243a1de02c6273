package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvoto.patient.url.Url;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The mall, the orders and their payments, the wallet (the order list), the order receiver and
 * the feedback the "me" tab sends. A payment request only prepares the order for Alipay or WeChat
 * Pay: an order becomes paid when the payment provider notifies the server (markPaid), which no
 * provider can do here, so orders stay unpaid unless a test calls it.
 */
public class Shop {

    /** What an order buys (WalletListBean.goods_type). */
    public static final int QUESTION = 1, LISTEN = 2, PHONE = 3, QUESTION_PACK = 4, GOODS = 9;
    /** pay_status of a paid order; 0 is unpaid. */
    public static final int PAID = 3;

    /** A model of a goods item, with its own id and price. */
    public static class Model {
        public String id;
        public String model;
        public String price;
        public String price_tag;
        public int stock;
    }

    /** A goods item of the mall. Image paths are below this server. */
    public static class Goods {
        public String id;
        public String name;
        public String abstracts;
        public List<String> img_url;
        public List<Model> sub_detail;
    }

    /** A stored order. */
    public static class Order {
        public String number;
        public int userId;
        public int goodsType;
        public String goodsId;
        public String goodsName;
        public int recordId;
        public int quantity;
        public BigDecimal total;
        /** The path of its picture, below this server. */
        public String imgUrl;
        public String receiverName;
        public String receiverPhone;
        public String receiverPlace;
        /** "1" Alipay, "2" WeChat Pay: the way last asked for. */
        public String gateway;
        public String date;
        public int payStatus;
    }

    /** A stored piece of feedback. */
    public static class Feedback {
        public int userId;
        public String content;
        public String mobile;
        public String email;
    }

    private static final Gson GSON = new Gson();
    /** A 1x1 PNG, the picture every goods image path serves. */
    private static final String PIXEL = "89504e470d0a1a0a0000000d4948445200000001000000010806000000"
            + "1f15c4890000000d49444154789c6360f8cfc0f01f0005000201a5f0f3a90000000049454e44ae426082";

    public final List<Goods> goods = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    /** The price of a pack of five questions. */
    public final BigDecimal packPrice;
    private final Backend backend;

    Shop(Backend backend) {
        this.backend = backend;
        JsonObject seed = backend.seed.getAsJsonObject("me");
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            goods.add(GSON.fromJson(e, Goods.class));
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            orders.add(GSON.fromJson(e, Order.class));
        }
        packPrice = new BigDecimal(seed.get("questionPackPrice").getAsString());

        backend.route(Url.DISCOVER_MALL_GOODS_URL, ex -> "POST".equals(ex.request.getMethod()) ? orderGoods(ex) : goodsList());
        backend.route("/mall/", ex -> ex.tail.endsWith(".html") ? page(ex.tail) : picture());
        backend.route(Url.DISCOVER_ORDER_PERSONAL_INFO, this::receiver);
        backend.route(Url.WALLET_ORDER_LIST, this::wallet);
        backend.route(Url.POST_FEEDBACK_URL, this::feedback);

        // Goods orders, paid with Alipay or WeChat Pay.
        backend.route(Url.GET_WEICHAT_PAY_ORDER_FORGOODS_ORDER_URL, ex -> payGoods(ex, "1"));
        backend.route(Url.GET_WEICHAT_PAY_ORDER_FOR_GOODS_URL, ex -> payGoods(ex, "2"));
        // A priced question (goodsType 1 asking, 2 listening) of the consultation; without a
        // goodsType, the expert introduction that Doctors sells.
        backend.route(Url.PAY_FOR_ALI_URL, ex -> ex.param("goodsType") == null ? backend.doctors.aliOrder(ex) : payQuestion(ex, "1"));
        backend.route(Url.GET_WEICHAT_PAY_ORDER_FOR_QUESTION_URL, ex -> payQuestion(ex, "2"));
        // A pack of five questions to a coach.
        backend.route(Url.GET_WEICHAT_PAY_ORDER_FORGOODS_FIVE_URL, ex -> payPack(ex, "1"));
        backend.route(Url.GET_WEICHAT_PAY_ORDER_FOR_FIVE_URL, ex -> payPack(ex, "2"));
    }

    /**
     * The payment provider's notice that the order was paid (what its server calls the backend
     * with). Returns false for an unknown order.
     */
    public synchronized boolean markPaid(String number) {
        Order order = byNumber(number);
        if (order == null) {
            return false;
        }
        order.payStatus = PAID;
        if (order.goodsType == QUESTION || order.goodsType == LISTEN) {
            backend.consult.markPaid(order.recordId, order.userId);
        }
        return true;
    }

    public synchronized Order byNumber(String number) {
        for (Order o : orders) {
            if (o.number.equals(number)) {
                return o;
            }
        }
        return null;
    }

    private static String base() {
        return System.getProperty("server", "");
    }

    private Map<String, Object> goodsList() {
        List<Object> list = new ArrayList<>();
        for (Goods g : goods) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", g.id);
            item.put("name", g.name);
            item.put("abstracts", g.abstracts);
            item.put("desc", base() + "/mall/goods" + g.id + ".html");
            List<String> pictures = new ArrayList<>();
            for (String path : g.img_url) {
                pictures.add(base() + path);
            }
            item.put("img_url", pictures);
            item.put("sub_detail", g.sub_detail);
            list.add(item);
        }
        return Backend.ok("result_data", list);
    }

    /** The description page of a goods item: its name and abstract. */
    private Object page(String tail) {
        for (Goods g : goods) {
            if (tail.equals("goods" + g.id + ".html")) {
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body><h3>" + g.name + "</h3><p>" + g.abstracts + "</p></body></html>");
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private Object picture() {
        Buffer png = new Buffer();
        for (int i = 0; i < PIXEL.length(); i += 2) {
            png.writeByte(Integer.parseInt(PIXEL.substring(i, i + 2), 16));
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    private Goods goodsOf(String modelId) {
        for (Goods g : goods) {
            for (Model m : g.sub_detail) {
                if (m.id.equals(modelId)) {
                    return g;
                }
            }
        }
        return null;
    }

    private Model model(String modelId) {
        Goods g = goodsOf(modelId);
        if (g != null) {
            for (Model m : g.sub_detail) {
                if (m.id.equals(modelId)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Orders goods: the model (goods_id) and quantity; the amount is the price times the quantity. */
    private synchronized Object orderGoods(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Patients.unauthorized();
        }
        Object checked = checkGoods(ex);
        if (checked instanceof Map) {
            return checked;
        }
        Order order = newGoodsOrder(user, ex.param("goods_id"), (Integer) checked);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goods_id", order.goodsId);
        data.put("goods_name", order.goodsName);
        data.put("model", model(order.goodsId).model);
        data.put("quantity", String.valueOf(order.quantity));
        data.put("price", order.total.toPlainString());
        data.put("img_url", base() + order.imgUrl);
        data.put("order_id", order.number);
        return Backend.ok("result_data", data);
    }

    /** The quantity asked for, or the answer refusing the request. */
    private Object checkGoods(Exchange ex) {
        Model m = ex.param("goods_id") == null ? null : model(ex.param("goods_id"));
        if (m == null) {
            return Backend.answer(404, "商品不存在");
        }
        String quantity = ex.param("quantity");
        if (quantity == null || !quantity.matches("\\d{1,4}") || Integer.parseInt(quantity) < 1) {
            return Backend.answer(0, "购买数量有误");
        }
        if (Integer.parseInt(quantity) > m.stock) {
            return Backend.answer(0, "库存不足");
        }
        return Integer.parseInt(quantity);
    }

    private Order newGoodsOrder(Accounts.Account user, String modelId, int quantity) {
        Goods g = goodsOf(modelId);
        Model m = model(modelId);
        int index = g.sub_detail.indexOf(m);
        Order order = newOrder(user, GOODS, new BigDecimal(m.price).multiply(BigDecimal.valueOf(quantity)));
        order.goodsId = modelId;
        order.goodsName = g.name + " " + m.model;
        order.quantity = quantity;
        order.imgUrl = g.img_url.get(Math.min(index, g.img_url.size() - 1));
        return order;
    }

    private Order newOrder(Accounts.Account user, int goodsType, BigDecimal total) {
        Order order = new Order();
        order.number = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", orders.size() + 1);
        order.userId = user.userId;
        order.goodsType = goodsType;
        order.quantity = 1;
        order.total = total.setScale(2, RoundingMode.HALF_UP);
        order.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        orders.add(0, order);
        return order;
    }

    /**
     * Prepares the payment of goods: the user's newest unpaid order of this model and quantity, or
     * a new one; the receiver is the one the user has set now.
     */
    private synchronized Object payGoods(Exchange ex, String gateway) throws Exception {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Patients.unauthorized();
        }
        Object checked = checkGoods(ex);
        if (checked instanceof Map) {
            return checked;
        }
        if (user.name == null || user.local_code == null || user.address == null) {
            return Backend.answer(0, "请填写收货信息");
        }
        Order order = null;
        for (Order o : orders) {
            if (o.userId == user.userId && o.goodsType == GOODS && o.payStatus != PAID
                    && o.goodsId.equals(ex.param("goods_id")) && o.quantity == (Integer) checked) {
                order = o;
                break;
            }
        }
        if (order == null) {
            order = newGoodsOrder(user, ex.param("goods_id"), (Integer) checked);
        }
        order.receiverName = user.name;
        order.receiverPhone = user.phone;
        order.receiverPlace = nameOf(user.local_code) + user.address;
        return prepare(order, gateway);
    }

    /**
     * Prepares the payment of a consultation record: goodsType 1 pays for asking (the record's
     * price), 2 for seeing the doctor's replies (the record's price to its own user while unpaid,
     * else the doctor's price for other users).
     */
    private synchronized Object payQuestion(Exchange ex, String gateway) throws Exception {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Patients.unauthorized();
        }
        String id = ex.param("record_id");
        Consult.Record record = id != null && id.matches("\\d+") ? backend.consult.record(Integer.parseInt(id)) : null;
        if (record == null) {
            return Backend.answer(404, "订单不存在");
        }
        boolean own = record.userId == user.userId;
        if (own ? record.paid : record.unlockedBy.contains(user.userId)) {
            return Backend.answer(409, "该订单已支付");
        }
        float price = own ? record.price : backend.consult.coach(record.coachId).price;
        if (price <= 0) {
            return Backend.answer(0, "无需支付");
        }
        int type = "2".equals(ex.param("goodsType")) ? LISTEN : QUESTION;
        Order order = null;
        for (Order o : orders) {
            if (o.userId == user.userId && o.goodsType == type && o.recordId == record.id && o.payStatus != PAID) {
                order = o;
            }
        }
        if (order == null) {
            order = newOrder(user, type, new BigDecimal(String.valueOf(price)));
            order.recordId = record.id;
            order.goodsName = record.title;
        }
        return prepare(order, gateway);
    }

    /** Prepares the payment of a pack of five questions to a coach (coachId). */
    private synchronized Object payPack(Exchange ex, String gateway) throws Exception {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Patients.unauthorized();
        }
        String coach = ex.param("coachId");
        if (coach == null || !coach.matches("\\d+")) {
            return Backend.answer(0, "医生不存在");
        }
        Order order = newOrder(user, QUESTION_PACK, packPrice);
        order.recordId = Integer.parseInt(coach);
        order.goodsName = "补充包";
        return prepare(order, gateway);
    }

    /** The order string for Alipay (gateway "1") or the prepay request for WeChat Pay ("2"). */
    private Object prepare(Order order, String gateway) throws Exception {
        order.gateway = gateway;
        Map<String, Object> data = new LinkedHashMap<>();
        if ("1".equals(gateway)) {
            String content = "out_trade_no=" + order.number + "&total_amount=" + order.total.toPlainString()
                    + "&subject=" + order.goodsName;
            data.put("orderInfo", content + "&sign=" + sign(content));
        } else {
            String prepay = "wx" + order.number;
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            data.put("appid", "wxapp");
            data.put("partnerid", "1900000001");
            data.put("prepayid", prepay);
            data.put("noncestr", nonce);
            data.put("timestamp", timestamp);
            data.put("sign", sign("prepayid=" + prepay + "&noncestr=" + nonce + "&timestamp=" + timestamp));
        }
        return Backend.ok("result_data", data);
    }

    private static String sign(String content) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private String nameOf(String regionCode) {
        String name = backend.patients.regionName(regionCode);
        return name == null ? "" : name;
    }

    /** The receiver of orders: the user's name, phone and address. */
    private Object receiver(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Patients.unauthorized();
        }
        // Fields the user has not set are answered empty.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", orEmpty(user.name));
        data.put("phone", orEmpty(user.phone));
        data.put("local_code", orEmpty(user.local_code));
        data.put("local_name", nameOf(user.local_code));
        data.put("address", orEmpty(user.address));
        return Backend.ok("result_data", data);
    }

    /** The user's orders, newest first. */
    private synchronized Object wallet(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Patients.unauthorized();
        }
        List<Object> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId != user.userId) {
                continue;
            }
            Map<String, Object> remark = new LinkedHashMap<>();
            remark.put(o.goodsType == GOODS ? "goods_name" : "record_name", o.goodsName);
            remark.put("user_name", o.receiverName);
            remark.put("phone", o.receiverPhone);
            remark.put("local", o.receiverPlace);
            remark.put("quantity", o.quantity);
            remark.put("gateway_type", o.gateway);
            remark.put("date", o.date);
            remark.put("paytoken", o.number);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", o.number);
            item.put("goods_type", o.goodsType);
            item.put("totalprice", o.total.toPlainString());
            item.put("pay_time", o.date);
            item.put("pay_status", o.payStatus);
            item.put("remark", remark);
            list.add(item);
        }
        return Backend.ok("result_data", list);
    }

    private synchronized Object feedback(Exchange ex) {
        Accounts.Account user = ex.user();
        if (user == null) {
            return Patients.unauthorized();
        }
        Feedback f = new Feedback();
        f.userId = user.userId;
        f.content = ex.param("content");
        f.mobile = ex.param("mobile");
        f.email = ex.param("email");
        if (f.content == null || f.content.trim().isEmpty()) {
            return Backend.answer(0, "请写入意见");
        }
        if (f.mobile == null || !f.mobile.matches("1\\d{10}")) {
            return Backend.answer(0, "手机号格式不正确");
        }
        if (f.email == null || !f.email.matches("[^@\\s]+@[^@\\s]+")) {
            return Backend.answer(0, "邮箱格式不正确");
        }
        feedback.add(f);
        return Backend.ok();
    }
}
