package com.huawei.hiresearch.bridge.provider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.ResearchCloud;
import com.huawei.hiresearch.bridge.listeners.OnMetadataUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.dataupload.BinaryProgressStatus;
import com.huawei.hiresearch.bridge.model.dataupload.MetadataCompressResultInfo;
import com.huawei.hiresearch.bridge.model.response.BridgeResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import io.reactivex.Observable;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served):
 * uploads records (one object or a list of them) to the project: they are written as JSON,
 * compressed, sent, and stored by the cloud under the kind of record (the class's simple name).
 */
public class BridgeDataProvider {
    private static final Gson GSON = new Gson();
    private final BridgeManager2 bridge;

    public BridgeDataProvider(BridgeManager2 bridge) {
        this.bridge = bridge;
    }

    public Observable<BridgeResponse<Void>> upload(Object metadata, OnMetadataUploadProgressChanged listener) {
        return Observable.fromCallable(() -> {
            HWSignIn session = bridge.session();
            if (session == null) {
                return BridgeResponse.<Void>fail(401, "10002", "not signed in");
            }
            Collection<?> items = metadata instanceof Collection ? (Collection<?>) metadata : java.util.Collections.singletonList(metadata);
            List<JsonElement> records = new ArrayList<>();
            String kind = null;
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            int raw = 0;
            try (GZIPOutputStream zip = new GZIPOutputStream(compressed)) {
                for (Object item : items) {
                    kind = item.getClass().getSimpleName();
                    JsonElement record = GSON.toJsonTree(item);
                    byte[] bytes = record.toString().getBytes(StandardCharsets.UTF_8);
                    zip.write(bytes);
                    raw += bytes.length;
                    records.add(record);
                    listener.onCompressProgress(new BinaryProgressStatus(items.size(), records.size()));
                }
            } catch (IOException e) {
                return BridgeResponse.<Void>fail(500, "10005", e.toString());
            }
            listener.onCompressComplete(new MetadataCompressResultInfo(raw, compressed.size()));
            listener.onUploadProgress(new BinaryProgressStatus(compressed.size(), compressed.size()));
            if (kind == null) {
                return BridgeResponse.<Void>fail(400, "10004", "nothing to upload");
            }
            return ResearchCloud.get().store(bridge.getProjectCode(), session.getHwOpenId(), kind, records);
        });
    }
}
