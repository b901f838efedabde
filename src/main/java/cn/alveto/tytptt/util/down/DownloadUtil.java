/*
 * Downloads a URL with OkHttp on a background call and streams the body into a file under external
 * storage, reporting progress, completion or error through OnDownloadListener. download builds the
 * request, createStoragePath and lastPathSegment pick the target directory and file name, and one
 * OkHttpClient, reached through getInstance, is shared by every call.
 */
package cn.alveto.tytptt.util.down;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    public static DownloadUtil instance;
    public final OkHttpClient client;

    public static DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public DownloadUtil() {
        client = new OkHttpClient();
    }

    /**
     * @param url              下载连接
     * @param saveDir          储存下载文件的SDCard目录
     * @param listener         下载监听
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; the listener methods are then called from OkHttp's worker
        // thread, not the caller's, so a listener that touches UI must switch threads itself.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                InputStream inputStream = null;
                File file = null;
                try {
                    inputStream = response.body().byteStream();
                    // A non-2xx status is turned into an IOException so it takes the same catch
                    // path as other failures; file is still null at that point, so nothing is
                    // deleted.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    // 储存下载文件的目录
                    String savePath = createStoragePath(saveDir);
                    long total = response.body().contentLength();
                    file = new File(savePath, lastPathSegment(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes received so far, taken against the Content-Length of
                        // the body, e.g. 1024 of 4096 bytes gives 1024 / 4096 * 100 = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onProgress(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onComplete(file);
                } catch (Exception e) {
                    // Removes the partly written file so a failed download leaves no truncated
                    // file under the save directory.
                    if (file != null) file.delete();
                    listener.onError(e);
                } finally {
                    // Errors on close are swallowed so they cannot replace the onComplete or
                    // onError already sent to the listener.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }


    // @params url 文件路径全称 => "https://xxxx/apk/xxxx.apk"
    // @return "xxxxxx.apk"
    public final String lastPathSegment(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    // @params url 文件路径 => "/apk"
    // @return  SDCardPath/apk
    public final String createStoragePath(String url) throws IOException {
        // 储存下载文件的目录
        File fileDir = new File(Environment.getExternalStorageDirectory(), url);
        // mkdirs returns false both when the directory already exists and when it cannot be made;
        // createNewFile then does nothing if something already exists at that path.
        if (!fileDir.mkdirs()) fileDir.createNewFile();
        return fileDir.getAbsolutePath();
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onComplete(File file);

        /**
         * @param progress 下载进度
         */
        void onProgress(int progress);

        /**
         * 下载异常
         */
        void onError(Exception e);
    }
}
