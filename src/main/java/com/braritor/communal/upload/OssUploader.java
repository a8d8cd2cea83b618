package com.braritor.communal.upload;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.braritor.base.AppConfig;
import com.braritor.communal.upload.event.ImageUploadFailEvent;
import com.braritor.communal.upload.event.UploadProgressEvent;
import com.braritor.communal.upload.event.UploadSuccessEvent;
import com.braritor.http.HttpResponse;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads a local file to the app's API server: a multipart POST to
 * {@code API_SERVER_ADDR + "api/Upload"} with the parts "key" (the name given) and "file"; the
 * answer is the usual wrapper with the file's URL (or server path) as data.
 * <p>
 * Results arrive on EventBus, each carrying the key as {@code getLocal()}: an
 * {@link UploadProgressEvent} per percent while sending, then an {@link UploadSuccessEvent} with
 * the server's URL, or an {@link ImageUploadFailEvent}.
 */
public class OssUploader {

    /**
     * One client for all uploads, so connections and threads are shared. OkHttp's read and write
     * timeouts apply to each I/O step, not to the whole upload.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /** The context is not needed for the upload; callers pass their screen. */
    public OssUploader(Context context) {
    }

    /**
     * Starts the upload in the background.
     *
     * @param key       the name of the upload; events carry it as getLocal()
     * @param localFile the file to send
     */
    public void asyncPutObjectFromLocalFile(final String key, String localFile) {
        File file = localFile == null ? null : new File(localFile);
        HttpUrl base = HttpUrl.parse(AppConfig.API_SERVER_ADDR);
        // Bad input fails at once, with the fail event posted on the calling thread before this
        // method returns.
        if (file == null || !file.isFile() || base == null) {
            EventBus.getDefault().post(new ImageUploadFailEvent(key));
            return;
        }
        // With no key the file name is sent as "key", but the events still carry the null key.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", key == null ? file.getName() : key)
                .addFormDataPart("file", file.getName(), new ProgressFileBody(key, file))
                .build();
        // resolve() replaces the base's last path segment unless the base ends in "/". A base path
        // "/app" gives "/api/Upload", while "/app/" gives "/app/api/Upload".
        Request request = new Request.Builder()
                .url(base.resolve("api/Upload"))
                .post(body)
                .build();
        // Callbacks run on OkHttp's worker thread, so every result event is posted from there, not
        // from the main thread.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventBus.getDefault().post(new ImageUploadFailEvent(key));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String server = null;
                try {
                    // Success needs an HTTP 2xx, a parsable wrapper with status code 200, and
                    // non-empty data. Parse errors land in the catch as a failure.
                    if (response.isSuccessful() && response.body() != null) {
                        HttpResponse<String> answer = JSON.parseObject(response.body().string(),
                                new TypeReference<HttpResponse<String>>() {
                                });
                        if (answer != null && answer.getResponseStatus() != null
                                && answer.getResponseStatus().getCode() == 200) {
                            server = answer.getData();
                        }
                    }
                } catch (RuntimeException | IOException e) {
                    server = null;
                } finally {
                    // Closed on every path so the connection is released.
                    response.close();
                }
                if (server != null && server.length() > 0) {
                    EventBus.getDefault().post(new UploadSuccessEvent(key, server));
                } else {
                    EventBus.getDefault().post(new ImageUploadFailEvent(key));
                }
            }
        });
    }

    /** The file as a request body that reports the percentage sent. */
    private static final class ProgressFileBody extends RequestBody {
        private final String key;
        private final File file;

        ProgressFileBody(String key, File file) {
            this.key = key;
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            // The type comes from the file extension; an unknown one falls back to
            // application/octet-stream.
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            // Must equal the bytes writeTo sends, so the file must not change during the upload.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Each call reads the file afresh, so a repeated write resends it all and progress
            // restarts.
            long total = file.length();
            long sent = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            InputStream in = new FileInputStream(file);
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    // Whole percent, posted only when it changes: 20000 bytes after the first 8192
                    // give 40. The total-0 test avoids dividing by zero.
                    int percent = total > 0 ? (int) (sent * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        EventBus.getDefault().post(new UploadProgressEvent(key, percent));
                    }
                }
            } finally {
                in.close();
            }
        }
    }
}
