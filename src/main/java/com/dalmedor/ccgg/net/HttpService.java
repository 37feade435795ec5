/*
 * Static wrappers over OkHttpUtils. GET and JSON POST both pass their results through one
 * StringCallback adapter to HttpCallBack. Downloads pass FileCallBack's progress, error and saved
 * file on to DowloadCallBack. No method returns a result; every outcome arrives only through the
 * callbacks.
 */
package com.dalmedor.ccgg.net;

import com.dalmedor.ccgg.net.callback.DowloadCallBack;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 网络请求, 基于okhttputils; 回调都在主线程
 */
public class HttpService {

    /**
     * Parsed once and sent as the body's content type on every postJson call.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * @param url   已拼好参数的完整地址
     * @param param 未使用 (参数已在url中)
     */
    public static void get(String url, String param, HttpCallBack callBack) {
        OkHttpUtils.get().url(url).build().execute(stringCallback(callBack));
    }

    public static void postJson(String url, String json, HttpCallBack callBack) {
        // The json string is sent unchanged as the raw request body. Nothing here builds or checks
        // it.
        OkHttpUtils.postString().url(url).content(json).mediaType(JSON_TYPE).build().execute(stringCallback(callBack));
    }

    /**
     * @param apkName          保存的文件名
     * @param downLoadFilePath 保存的目录
     */
    public static void downloadFile(String url, String apkName, String downLoadFilePath, final DowloadCallBack callBack) {
        // FileCallBack saves into downLoadFilePath under the name apkName and hands back that File
        // on success.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(downLoadFilePath, apkName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // Called for each progress report, so callBack must not be null.
                callBack.downloading(progress, total);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.downloadFail(e);
            }

            @Override
            public void onResponse(File response, int id) {
                callBack.downloadSuccess(response);
            }
        });
    }

    /**
     * Turns onError into onFailure and the response body into onSuccess. The request id
     * OkHttpUtils passes is dropped.
     */
    private static StringCallback stringCallback(final HttpCallBack callBack) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onFailure(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onSuccess(response);
            }
        };
    }
}
