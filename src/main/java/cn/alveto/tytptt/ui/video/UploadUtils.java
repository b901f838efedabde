package cn.alveto.tytptt.ui.video;

import android.util.Log;

import androidx.annotation.NonNull;

import cn.alveto.tytptt.util.data.Data;
import cn.alveto.tytptt.util.data.Result;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ysbing.glint.upload.GlintUpload;
import com.ysbing.glint.upload.GlintUploadListener;
import com.telvedor.utillgclib.util.config.LibConfig;

import java.io.File;
import java.lang.reflect.Type;

import okhttp3.Headers;

public class UploadUtils {
    public static final String uploadImageUrl;
    public static final String uploadVideoUrl;
    public static final String uploadFileUrl;

    public enum UPLOAD_TYPE {
        UPLOAD_IMAGE,
        UPLOAD_VIDEO,
        UPLOAD_FILE
    }

    static {
        uploadImageUrl = String.format("http://%s:%d/api/v1/%s/upload",LibConfig.uploadHost(), Integer.parseInt(LibConfig.videoUploadPort()), "image");
        uploadVideoUrl = String.format("http://%s:%d/api/v1/%s/upload", LibConfig.uploadHost(), Integer.parseInt(LibConfig.videoUploadPort()), "video");
        uploadFileUrl = String.format("http://%s:%d/api/v1/%s/upload", LibConfig.uploadHost(), Integer.parseInt(LibConfig.videoUploadPort()), "file");
    }

    public static void upload(UPLOAD_TYPE type, String filePath, String id, String voiceAddr) {
        // Any type other than IMAGE or VIDEO uses the file URL.
        String url = type == UPLOAD_TYPE.UPLOAD_IMAGE ? uploadImageUrl : type == UPLOAD_TYPE.UPLOAD_VIDEO ? uploadVideoUrl : uploadFileUrl;
        GlintUpload<String> glintUpload = GlintUpload.g(url, new File(filePath));
        Headers.Builder builder = new Headers.Builder();
        // The call id and voice server address travel as request headers.
        builder.add("id", id);
        builder.add("voiceAddr", voiceAddr);
        glintUpload.f(builder);
        glintUpload.e(new GlintUploadListener<String>() {
            @Override
            public void d(@NonNull Throwable t) {
                super.d(t);
                t.toString();
            }

            @Override
            public void g() {
                super.g();
            }

            @Override
            public void i(long uploadedBytes, long totalBytes, long skippedBytes, final int progress) throws Exception {
                super.i(uploadedBytes, totalBytes, skippedBytes, progress);
            }

            @Override
            public void h(@NonNull String dataResult) throws Throwable {
                super.h(dataResult);
                JsonObject jsonObject = new JsonObject();
                Gson gson = new Gson();
                Type type = new TypeToken<Result<Data>>() {
                }.getType();
                Result data = gson.fromJson(dataResult, type);
                // Only code 200 is logged; any other code is dropped without a trace.
                if (data.code != 200)
                    return;
                Log.i("TAG", "response url:" + ((Data) data.value).value);
            }
        });
    }

}
