package cn.alveto.tytptt.ui.video;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pritedor.libwebrtc.CallMode;
import com.pritedor.libwebrtc.R;
import com.pritedor.libwebrtc.VoipEvent;
import com.pritedor.libwebrtc.av.MP4Recorder;
import com.pritedor.libwebrtc.av.PreprocessSurface;
import com.pritedor.libwebrtc.utils.OSDUtils;
import com.pritedor.libwebrtc.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadFloatingService extends Service implements View.OnClickListener {
    private Handler handler = new Handler();
    private boolean destroying = false;
    private int waitedMillis = 0;
    private boolean connectFailed = false;
    private String peerId;// 点呼对方id
    private String voice;// 语音流服务器ip
    private String callId;

    private View floatingView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private VideoView videoView;
    private Chronometer durationView;
    private MP4Recorder recorder;

    private int callType = 1; // 1：点呼，2：强点

    private final HandlerThread handlerThread = new HandlerThread("UploadBackgroundThread");
    private boolean closed = false;
    private boolean overlayShown = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread.start();
        Handler backgroundHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        // Set before hangUp so that call does not stop the service a second time.
        destroying = true;
        if (!closed)
            hangUp();
        VoipEvent.getInstance().stopLive();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The busy check comes before startLive, so a refused start never begins a live session.
        if (PreprocessSurface.isRunning()) {
            stopSelf();
            String busy = getApplicationContext().getResources().getString(R.string.busy);
            Toast.makeText(this, busy, Toast.LENGTH_SHORT).show();
            return START_NOT_STICKY;
        }
        VoipEvent.getInstance().startLive();
        showOverlay();
        // bindViews looks up children of floatingView, so it may only run once the overlay is
        // attached.
        if (!overlayShown) {
            stopSelf();
            return START_NOT_STICKY;
        }
        bindViews();
        readIntent(intent);
        // With START_NOT_STICKY the service is not restarted with a null intent, which readIntent
        // could not handle.
        return START_NOT_STICKY;
    }

    private void readIntent(Intent intent) {
        // A missing "type" extra means 1. Only 2 sends the room request to peerId.
        callType = intent.getIntExtra("type", 1);
        peerId = intent.getStringExtra("to");
        String alias = intent.getStringExtra("alias");
        voice = intent.getStringExtra("voice");
        callId = VoipEvent.getInstance().id();
        // Registered before the room request goes out so its reply reaches eventHandler. hangUp
        // unregisters it.
        VoipEvent.getInstance().registerHandler(eventHandler);
        tryCreateRoom();
        // Recording starts at once rather than after the room exists. startRecordingAfterRoom then
        // finds a recorder and does nothing.
        startRecording();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.snapshotView:
                videoView.snapshot(this::saveSnapshot);
                break;
            case R.id.endView:
                hangUp();
                break;
            case R.id.switchCameraView:
                videoView.switchCamera();
                break;
        }
    }

    private void bindViews() {
        videoView = floatingView.findViewById(R.id.videoView);
        durationView = floatingView.findViewById(R.id.durationTextView);
        videoView.setOnConnectListener(connectListener);
        floatingView.findViewById(R.id.snapshotView).setOnClickListener(this);
        floatingView.findViewById(R.id.endView).setOnClickListener(this);
        floatingView.findViewById(R.id.switchCameraView).setOnClickListener(this);
    }

    /**
     * Segments are written under DCIM/Video, and each finished one is passed to onSegmentSaved.
     */
    private void startRecording() {
        recorder = new MP4Recorder(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) + "/Video");
        recorder.setDuration(60);
        recorder.setOnSegmentHandler(this::onSegmentSaved);
        videoView.setPushUrl(VoipEvent.getInstance().getPushUrl());
        videoView.setRecorder(recorder);
        videoView.setFPS(10); //设置帧率
        videoView.start();
    }


    private void showOverlay() {
        floatingView = View.inflate(this, R.layout.view_floating_video, null);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; older releases take
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // addView throws when overlay permission is missing. overlayShown then stays false and
        // onStartCommand stops the service.
        try {
            windowManager.addView(floatingView, layoutParams);
            overlayShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接结果
     */
    private VideoView.OnConnectListener connectListener = new VideoView.OnConnectListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure() {
            // Setting this flag also ends tryCreateRoom polling. Before a room exists only the
            // toast is shown; after it, the call is hung up.
            connectFailed = true;
            if (!closed)
                Toast.makeText(UploadFloatingService.this, R.string.failed_to_connect_to_server, Toast.LENGTH_SHORT).show();

            if (roomCreated) {
                hangUp();
            }
        }

        @Override
        public void onBusy() {
            Toast.makeText(UploadFloatingService.this, R.string.the_peer_is_busy, Toast.LENGTH_SHORT).show();
            hangUp();
        }

        @Override
        public void onBye() {
            Toast.makeText(UploadFloatingService.this, R.string.call_hang_up, Toast.LENGTH_SHORT).show();
            hangUp();
        }
    };

    /**
     * Polls every 500 ms until the client is online. Checks run at waitedMillis 0, 500, up to
     * 10000, which is 21 tries over about 10 s. After the try at 10000 the counter reaches 10500
     * and the next call stops. hangUp or a connect failure also stops it.
     */
    private void tryCreateRoom() {
        if (closed || connectFailed) {
            return;
        }
        if (waitedMillis > 1000 * 10) {
            return;
        }
        // Type 2 asks for VIDEO_UPLOAD to peerId. Any other type sends an empty target with
        // VIDEO_UPLOAD_TO_SERVER.
        if (VoipEvent.getInstance().hasOnline()) {
            // 登录了才可以正常通话
            VoipEvent.getInstance().sendCreateUploadRoom(2 == callType ? peerId : "",
                    2 == callType ? CallMode.VIDEO_UPLOAD : CallMode.VIDEO_UPLOAD_TO_SERVER);
        } else {
            waitedMillis += 500;
            handler.postDelayed(this::tryCreateRoom, 500);
        }
    }

    private boolean roomCreated = false;

    private VoipEvent.OnEventHandler eventHandler = new VoipEvent.OnEventHandler() {
        @Override
        public void onCreateRoomSuccess() {
            // Decides later whether hangUp sends bye or leave.
            roomCreated = true;
            handler.post(this::startRecordingAfterRoom);
            // The timer appears 3 s after room creation, and its base is set when it is shown, so
            // it counts from then. hangUp cancels it if it is still pending.
            handler.postDelayed(this::showDurationTimer, 3000);
            if (2 == callType) {
                VoipEvent.getInstance().sendUpload(peerId,VoipEvent.getInstance().getPushUrl());
            }
        }

        @Override
        public void onAnswer(String id, String sdp, String to) {
        }

        @Override
        public void onCreateRoomFailed(String reason) {
            // The current segment is discarded at once, before the posted toast and hangUp run.
            if (recorder != null) {
                recorder.discardSegment();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (reason) {
                        case "busy":
                            Toast.makeText(UploadFloatingService.this, getApplicationContext().getResources().getString(R.string.busy), Toast.LENGTH_SHORT).show();
                            break;
                        case "bye":
                            Toast.makeText(UploadFloatingService.this, getApplicationContext().getResources().getString(R.string.finish), Toast.LENGTH_SHORT).show();
                            break;
                        case "reject":
                            Toast.makeText(UploadFloatingService.this, getApplicationContext().getResources().getString(R.string.reject), Toast.LENGTH_SHORT).show();
                            break;
                        case "offline":
                            Toast.makeText(UploadFloatingService.this, getApplicationContext().getResources().getString(R.string.offline), Toast.LENGTH_SHORT).show();
                            break;
                        case "disconnected":
                            Toast.makeText(UploadFloatingService.this, getApplicationContext().getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Unknown reasons show no toast but still hang up.
                    hangUp();
                }
            });
        }

        @Override
        public void onCloseLive(String reason) {
            handler.post(() -> onCloseReason(reason));
        }

        @Override
        public void onOffline() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UploadFloatingService.this, R.string.peer_offline, Toast.LENGTH_SHORT).show();
                    hangUp();
                }
            });
        }

        private void onCloseReason(String reason) {
            // The isEmpty guard matters because a switch on a null String throws
            // NullPointerException. An empty or unknown reason still hangs up.
            if (!TextUtils.isEmpty(reason))
                switch (reason) {
                    case "busy":
                        Toast.makeText(UploadFloatingService.this, getApplicationContext().getResources().getString(R.string.busy), Toast.LENGTH_SHORT).show();
                        break;
                    case "bye":
                        Toast.makeText(UploadFloatingService.this, getApplicationContext().getResources().getString(R.string.finish), Toast.LENGTH_SHORT).show();
                        break;
                    case "reject":
                        Toast.makeText(UploadFloatingService.this, getApplicationContext().getResources().getString(R.string.reject), Toast.LENGTH_SHORT).show();
                        break;
                    case "offline":
                        Toast.makeText(UploadFloatingService.this, getApplicationContext().getResources().getString(R.string.offline), Toast.LENGTH_SHORT).show();
                        break;
                    case "disconnected":
                        Toast.makeText(UploadFloatingService.this, getApplicationContext().getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT).show();
                        break;
                }
            hangUp();
        }

        private void startRecordingAfterRoom() {
            if (recorder == null)
                startRecording();
        }

        private void showDurationTimer() {
            durationView.setVisibility(View.VISIBLE);
            durationView.setBase(SystemClock.elapsedRealtime());
            durationView.start();
        }
    };

    /**
     * Runs at most once per service, because closed makes later calls return at once. closed is
     * only set after the camera check, so the deferred retries still get through. Callers include
     * the buttons, the connect and room callbacks, and onDestroy.
     */
    private void hangUp() {
        if (closed) {
            return;
        }
        // While isOpeningCamera() is true this re-posts itself every 200 ms with no limit.
        if (null != videoView && videoView.isOpeningCamera()) {
            // 正在打开摄像头，等待打开摄像头完毕后才能关闭。
            handler.postDelayed(this::hangUp, 200);
            return;
        }
        closed = true;
        // A bye or leave is only sent for a room that exists. Type 2 ends the call to peerId;
        // other types leave the server room.
        if (roomCreated) {
            if (2 == callType) {
                VoipEvent.getInstance().sendBye(peerId);
            } else {
                VoipEvent.getInstance().sendLeave();
            }
        }
        VoipEvent.getInstance().unregisterHandler(eventHandler);
        if (null != videoView)
            videoView.stop();
        // Drops every pending post, so no later runnable touches the removed views. That covers
        // tryCreateRoom retries, the 3 s duration timer and queued reason toasts.
        handler.removeCallbacksAndMessages(null);
        floatingView.setVisibility(View.GONE);
        try {
            windowManager.removeView(floatingView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When reached from onDestroy the service is already going away, so stopSelf is skipped.
        if (!destroying) {
            stopSelf();
        }
    }

    private void saveSnapshot(byte[] data, int width, int height) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String account = "";
        String alias = "";
        String date = format.format(new Date());

        List<String> osdTexts = new ArrayList<>();
        account = "test";
        alias = "别名";

        osdTexts.add("账号: " + account);
        osdTexts.add("名称: " + alias);
        osdTexts.add(date);
        float x = 113.90565f;
        float y = 22.57681f;
        osdTexts.add(String.format("经度: %.5f, 纬度: %.5f", x, y));
        // Passes x 10 and y height - 10, so a 720-high frame gives y 710, with white text at size
        // 20.
        byte[] osdData = OSDUtils.addOSD(data, osdTexts,
                10, height - 10, Color.WHITE, 20);

        // 保存截图到相册
        long fileName = System.currentTimeMillis();
        String filePath = "";
        filePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) + "/" + fileName + ".jpg";
        // writeFile only prints errors, so the scan broadcast and the upload go ahead even if
        // nothing was written.
        writeFile(filePath, osdData);
        // 通知相册更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(filePath))));
        UploadUtils.upload(UploadUtils.UPLOAD_TYPE.UPLOAD_IMAGE, filePath, callId, voice);
    }

    private void writeFile(String filePath, byte[] data) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Segments are only announced to the media scanner here; they are not uploaded.
     */
    private void onSegmentSaved(String filePath) {
        Log.i("UploadFloatingService", "接收到录像文件回调 path:" + filePath);
        // 通知相册更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(filePath))));
    }

}
