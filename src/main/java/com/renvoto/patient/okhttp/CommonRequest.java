/*
 * Turns a URL plus a parameter map into OkHttp requests: a query string for GET, a URL-encoded
 * form, a JSON body, or a multipart body with files. Every builder except createNoTokenPostRequest
 * passes through withToken. withToken reads the stored user from SharedPreUtil on each call and
 * adds four headers, so each request carries whatever user is stored at the moment it is built.
 */
package com.renvoto.patient.okhttp;

import com.google.gson.Gson;
import com.renvoto.patient.bean.User;
import com.renvoto.patient.utils.SharedPreUtil;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the app's requests. All but the no-token post carry the logged-in user's id and token
 * the way the screens that build their own requests send them.
 */
public class CommonRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    public static Request createGetRequest(String url, Map<String, String> params) {
        // Precondition: url is an absolute http or https address, since HttpUrl.parse yields null
        // for anything else.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes key and value, so {a: "x y"} ends up as
                // ?a=x%20y.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return withToken(new Request.Builder().url(builder.build())).get().build();
    }

    public static Request createPostRequest(String url, Map<String, String> params) {
        return withToken(new Request.Builder().url(url)).post(form(params)).build();
    }

    public static Request createNoTokenPostRequest(String url, Map<String, String> params) {
        return new Request.Builder().url(url).post(form(params)).build();
    }

    public static Request createRawPostRequest(String url, Map<String, Object> params) {
        // Gson serializes the whole map as one JSON object, so nested maps and lists become nested
        // JSON; a null map gives the text null.
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));
        return withToken(new Request.Builder().url(url)).post(body).build();
    }

    public static Request createMultiPostRequest(String url, Map<String, Object> params, OkRequestBody files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns every value into text, so a null value is sent as the text
                // "null" rather than being left out as form() does.
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.getFiles().entrySet()) {
                // Each file is streamed as octet-stream under its field name, with the local file
                // name as the part's filename.
                builder.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(FILE, entry.getValue()));
            }
        }
        return withToken(new Request.Builder().url(url)).post(builder.build()).build();
    }

    private static FormBody form(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null value are skipped, so an absent field is simply not sent.
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static Request.Builder withToken(Request.Builder builder) {
        User user = SharedPreUtil.getInstance().getUser();
        // A missing token is sent as an empty string so both headers are still present;
        // Authorization then reads "Bearer " with nothing after it.
        String token = user.getToken() == null ? "" : user.getToken();
        return builder.addHeader("user_id", String.valueOf(user.getUserId()))
                .addHeader("token", token)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("occupat", "user");
    }
}
