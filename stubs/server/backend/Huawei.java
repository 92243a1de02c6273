package backend;

import com.renvoto.patient.url.Url;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The wearable area: when each kind of a user's band data was last uploaded to the research cloud
 * (type 1 motion detail, 2 sleep, 3 heart rate, 4 blood oxygen). The app asks before it uploads
 * (HUAWEI_UPLOAD) and reports each successful upload (HUAWEI_SAVE), which stores the server's time.
 */
public class Huawei {

    /** By user id, then type: the time (ms) of the last upload. */
    private final Map<Integer, Map<String, Long>> uploadTimes = new HashMap<>();

    Huawei(Backend backend) {
        backend.route(Url.HUAWEI_UPLOAD, ex -> {
            Accounts.Account user = ex.user();
            if (user == null) {
                return Backend.answer(401, "请先登录");
            }
            String type = ex.param("type");
            if (!validType(type)) {
                return Backend.answer(0, "type 须为 1 到 4");
            }
            return Backend.ok("result_data", time(type, lastUpload(user.userId, type)));
        });
        backend.route(Url.HUAWEI_SAVE, ex -> {
            Accounts.Account user = ex.user();
            if (user == null) {
                return Backend.answer(401, "请先登录");
            }
            String type = ex.param("type");
            if (!validType(type)) {
                return Backend.answer(0, "type 须为 1 到 4");
            }
            long now = System.currentTimeMillis();
            setLastUpload(user.userId, type, now);
            return Backend.ok("result_data", time(type, now));
        });
    }

    private static boolean validType(String type) {
        return "1".equals(type) || "2".equals(type) || "3".equals(type) || "4".equals(type);
    }

    private static Map<String, Object> time(String type, long time) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", Integer.parseInt(type));
        data.put("time", time);
        return data;
    }

    /** The time (ms) the user's data of this type was last uploaded, 0 when never. */
    public synchronized long lastUpload(int userId, String type) {
        Map<String, Long> times = uploadTimes.get(userId);
        Long time = times == null ? null : times.get(type);
        return time == null ? 0 : time;
    }

    public synchronized void setLastUpload(int userId, String type, long time) {
        Map<String, Long> times = uploadTimes.get(userId);
        if (times == null) {
            times = new HashMap<>();
            uploadTimes.put(userId, times);
        }
        times.put(type, time);
    }
}
