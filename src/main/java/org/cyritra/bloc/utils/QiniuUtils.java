package org.cyritra.bloc.utils;

import android.content.Context;
import android.util.Base64;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.miroro.luhttp.HttpClient2;
import tv.miroro.luhttp.HttpResponse2;
import tv.miroro.luhttp.RequestParams;
import tv.miroro.luhttp.ResponseHandler;

/**
 * The forum's side of a post: the role's auth check, the upload of the photos to the storage and
 * the post itself. All three go to the SDK's server; each answer comes back on the main thread.
 */
public class QiniuUtils {
    private static final UploadClient client = new UploadClient();

    /** Asks whether the role may post with the token; the answer (code 0: it may) goes to callBack. */
    public static void checkUserAuth(Context context, String token, CallBack<BbsPostResult> callBack) {
        HashMap<String, String> params = CommonUtils.roleParams(context);
        params.put("token", token);
        CommonUtils.request(UrlParams.BBS_AUTH, params, new BbsPostResult(), callBack);
    }

    /**
     * Posts the title and the content with the pictures' urls, the uploaded video's address and name,
     * and the keys of the uploaded pictures (each may be null). The server's answer goes to callBack.
     */
    public static void postBbs(Context context, String token, String title, String content, String[] urls,
                               String video, String videoName, String[] pictures, CallBack<BbsPostResult> callBack) {
        HashMap<String, String> params = CommonUtils.roleParams(context);
        params.put("token", token);
        params.put("title", title);
        params.put("content", content);
        params.put("video", video);
        params.put("videoName", videoName);
        for (int i = 0; urls != null && i < urls.length; i++)
            params.put("url[" + i + "]", urls[i]);
        for (int i = 0; pictures != null && i < pictures.length; i++)
            params.put("picture[" + i + "]", pictures[i]);
        CommonUtils.request(UrlParams.BBS_POST, params, new BbsPostResult(), callBack);
    }

    /**
     * Uploads the photo files one after the other. Their keys in the storage, in the same order,
     * or null as soon as one fails, go to callBack.
     */
    public static void uploadPhotos(Context context, List<String> paths, CallBack<ArrayList<String>> callBack) {
        upload(paths, new ArrayList<String>(), callBack);
    }

    private static void upload(final List<String> paths, final ArrayList<String> keys,
                               final CallBack<ArrayList<String>> callBack) {
        if (keys.size() == paths.size()) {
            callBack.onCall(keys);
            return;
        }
        File file = new File(paths.get(keys.size()));
        String url = UrlParams.BBS_UPLOAD.getUrl();
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("name", file.getName());
        try {
            fields.put("data", Base64.encodeToString(read(file), Base64.NO_WRAP));
        } catch (IOException e) {
            Logger.error("bloc", "upload " + file + ": " + e);
            url = null;
        }
        if (url == null) {
            callBack.onCall(null);
            return;
        }
        client.post(url, fields, new ResponseHandler() {
            @Override
            public void onSuccess(HttpResponse2 response) {
                try {
                    JSONObject answer = new JSONObject(response.getBodyString());
                    if (answer.optInt("code", -1) == 0) {
                        keys.add(answer.getJSONObject("data").getString("value"));
                        upload(paths, keys, callBack);
                        return;
                    }
                    Logger.error("bloc", "upload: " + answer.optString("msg"));
                } catch (JSONException e) {
                    Logger.error("bloc", "upload: " + e);
                }
                callBack.onCall(null);
            }

            @Override
            public void onFailure(HttpResponse2 response) {
                Logger.error("bloc", "upload: " + response.exception);
                callBack.onCall(null);
            }
        });
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    /** HttpClient2 with the form POST that an upload needs. */
    private static class UploadClient extends HttpClient2 {
        void post(String url, final Map<String, String> fields, ResponseHandler handler) {
            request(HttpMethod.POST, url, null, new RequestParams() {
                {
                    params.putAll(fields);
                }
            }, handler);
        }
    }
}
