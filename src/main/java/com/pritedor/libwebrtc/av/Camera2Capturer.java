/*
 * Wraps camera2 so that one camera can be opened and its frames sent to caller-supplied surfaces
 * and a JPEG ImageReader. start picks an id and calls doStart, which requests the open.
 * stateCallback.onOpened then runs startPreview, which builds the capture session.
 * configCallback.onConfigured then either starts a repeating request at a fixed frame rate or, in
 * snap-only mode, sends one still capture. Every open ends in callbackOpenStatus, which clears
 * mOpening under mLock; stop waits briefly for that flag before tearing down. Surfaces, size and
 * FPS are read only while the camera is opening, so changes made later take effect on the next
 * start.
 */
package com.pritedor.libwebrtc.av;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Camera2Capturer {
    /**
     * Orders sizes by pixel count. Each product is taken as a long so that large dimensions cannot
     * overflow int, and signum keeps the result at -1, 0 or 1.
     */
    static public class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    public interface OnPreviewHandler {
        void onDestroy();

        void onStart();
    }

    /**
     * These caps bound the display-derived limits in computeOptimalSize, so a 2340-pixel-wide
     * display is treated as 1920 wide.
     */
    private static final int MAX_PREVIEW_HEIGHT = 1080;
    private static final int MAX_PREVIEW_WIDTH = 1920;

    /**
     * Reflection targets shared by every instance, found on the first recycle call and reused
     * afterwards.
     */
    public static Field sTargetField = null;

    public static Method sTargetMethod = null;

    private CameraManager mCamera2manager;

    private String mCameraId;

    private CameraDevice mCameraDevice;

    private CameraCaptureSession mCaptureSession;

    private Surface mEncodeSurface;

    private ImageReader mImageReader;

    /**
     * JPEG bytes of the latest frame. The array is reused and reallocated only when the frame
     * length changes. The front-camera callback receives this same array, so a later frame
     * overwrites it.
     */
    private byte[] mImageReaderBuffer;
    private OnOpenCameraEventHandler mOnOpenCameraEventHandler;
    private Surface mPreviewSurface;
    private CaptureRequest.Builder mRequestBuilder;

    /**
     * Sensor orientation in degrees, set by doStart and reset to 0 by doStop. It feeds
     * JPEG_ORIENTATION and the bound swap in computeOptimalSize.
     */
    private Integer mRotation = 0;

    private SurfaceTexture mSurfaceTexture;
    private WindowManager mWindowManager;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so camera and
     * session callbacks and still captures are delivered there.
     */
    private final Handler mHandler = new Handler();
    private final Object mLock = new Object();

    private int mWidth = 1280;
    private int mHeight = 720;

    private Point mDisplaySize = new Point();

    /**
     * True from doStart until the open result is reported or doStop runs; while it is set, doStart
     * refuses a second open.
     */
    private boolean mOpening = false;

    /**
     * Used as both ends of the auto-exposure FPS range, so a value of 25 requests the range [25,
     * 25].
     */
    private int mFPS = 25;

    public Camera2Capturer() {

    }

    public interface OnSnapHandler {
        void OnPicture(byte[] image, int width, int height);
    }

    /**
     * In snap-only mode the repeating request is skipped and one still capture is taken once the
     * session is configured.
     */
    public Camera2Capturer(boolean onlySnapPicture, OnSnapHandler onSnapHandler) {
        mOnlySnap = onlySnapPicture;
        mSnapHandler = onSnapHandler;
    }

    private boolean mOnlySnap;

    private OnSnapHandler mSnapHandler;

    /**
     * Every success or failure path of an open ends here, so mOpening is cleared and the handler
     * is told exactly where the outcome is decided.
     */
    private void callbackOpenStatus(boolean ok) {
        synchronized (mLock) {
            mOpening = false;
            if (mOnOpenCameraEventHandler != null) {
                mOnOpenCameraEventHandler.onDone(ok);
            }
        }
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        // Closing here clears the device. An open still in flight is reported as failed.
        public void onDisconnected(@NonNull CameraDevice camera) {
            LogUtils.e("onDisconnected");
            if (mOpening) {
                callbackOpenStatus(false);
            }
            camera.close();
            mCameraDevice = null;
        }

        // Unlike onDisconnected, this reports failure whether or not an open is pending.
        public void onError(@NonNull CameraDevice camera, int error) {
            LogUtils.e("onError:" + error);
            callbackOpenStatus(false);
            camera.close();
            mCameraDevice = null;
        }

        // The device is stored before startPreview, because startPreview creates its request and
        // session from mCameraDevice.
        public void onOpened(@NonNull CameraDevice camera) {
            LogUtils.i("onOpened");
            mCameraDevice = camera;
            startPreview();
        }
    };

    private final CameraCaptureSession.StateCallback configCallback = new CameraCaptureSession.StateCallback() {
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            LogUtils.e("onConfigureFailed cameraId:" + mCameraId);
            callbackOpenStatus(false);
        }

        public void onConfigured(@NonNull CameraCaptureSession session) {
            LogUtils.i("onConfigured");
            mCaptureSession = session;
            // In snap-only mode no repeating request is started. A single still capture is sent
            // instead, and whether it was sent is reported as the open status.
            if (mOnlySnap) {
                callbackOpenStatus(takePicture(mSnapHandler));
            } else {
                LogUtils.i("set FPS:" + mFPS);
                mRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(mFPS, mFPS));
                try {
                    mCaptureSession.setRepeatingRequest(mRequestBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                        @Override
                        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                            super.onCaptureCompleted(session, request, result);
                            // Each completed result is passed to recycle, which calls a close or
                            // finalize method on its native metadata through reflection.
                            recycle(result);
                        }
                    }, null);
                    // Success is reported once the repeating request is submitted, before any
                    // frame has arrived.
                    callbackOpenStatus(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(Log.ERROR, "配置摄像头失败 err:" + e);
                    callbackOpenStatus(false);
                }
            }
        }
    };

    /**
     * A candidate qualifies only if it fits within the max bounds and matches the aspect ratio
     * exactly under integer math. For example, with aspect 4000x3000, 1440x1080 passes because
     * 1440*3000/4000 = 1080. Among candidates that reach both limits, the smallest by area wins;
     * otherwise the largest of the rest is taken. If none match, choices[0] is returned unchecked,
     * so choices must not be empty.
     */
    private static Size chooseOptimalSize(Size[] choices, int widthLimit, int heightLimit, int maxWidth, int maxHeight, Size aspectRatio) {
        List<Size> bigEnough = new ArrayList();
        List<Size> notBigEnough = new ArrayList();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();

        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight && option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= widthLimit && option.getHeight() >= heightLimit) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new CompareSizesByArea());
        } else {
            return choices[0];
        }
    }

    /**
     * Returning true means only that the open request was issued; the real outcome comes later
     * through stateCallback. The flag is set under the lock before openCamera, so an overlapping
     * call sees it and returns false. Any exception clears the flag through callbackOpenStatus.
     */
    private boolean doStart(String cameraId) {
        LogUtils.i("doStart camera:" + cameraId);
        synchronized (mLock) {
            if (mOpening) {
                LogUtils.i("正在打开摄像头中，不要重复启动");
                return false;
            }

            mOpening = true;

            mCameraId = cameraId;

            try {
                if (mOnOpenCameraEventHandler != null) {
                    // The handler hears about the open before the request is made, so this call
                    // always comes before onDone.
                    mOnOpenCameraEventHandler.onDoOpen();
                }

                mCamera2manager.openCamera(mCameraId, stateCallback, mHandler);
                // SENSOR_ORIENTATION is stored into mRotation; before any start it is 0.
                mRotation = mCamera2manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION);

                // The supported FPS ranges are only logged and are not checked against mFPS.
                Range<Integer>[] fpsRanges = mCamera2manager.getCameraCharacteristics(cameraId)
                        .get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                // 打印支持的 FPS 范围
                for (Range<Integer> range : fpsRanges) {
                    android.util.Log.i("Camera2", "支持的 FPS 范围: " + range);
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("打开摄像头失败:" + e.getMessage());
                callbackOpenStatus(false);
                return false;
            }
        }
    }

    /**
     * Callers hold mLock. A failing stopRepeating is only logged, and the session and device are
     * still closed. mOpening is cleared as well, so an open cut short here does not block the next
     * start.
     */
    private void doStop() {
        LogUtils.i("doStop opening:" + mOpening);
        if (mCaptureSession != null) {
            try {
                mCaptureSession.stopRepeating();
            } catch (Exception e) {
                LogUtils.e("failed to stop the camera. err:" + e.getMessage());
                e.printStackTrace();
            }
            mCaptureSession.close();
            mCaptureSession = null;
        }

        if (this.mCameraDevice != null) {
            this.mCameraDevice.close();
            this.mCameraDevice = null;
        }
        mCameraId = null;
        mRotation = 0;
        mOpening = false;
    }

    /**
     * Each service is fetched from the first context given and kept; later contexts are ignored.
     */
    private void initCtx(Context context) {
        if (mCamera2manager == null) {
            mCamera2manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }

        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * Looks up the mResults field on the superclass of the result's class, and a method of the
     * internal CameraMetadataNative class. A name containing close is taken at once; otherwise the
     * last name found containing finalize is used. If neither is found, the lookup repeats on the
     * next call. The method is then invoked on the field's value, and every exception is printed
     * and swallowed.
     */
    public static void recycle(TotalCaptureResult result) {
        try {
            if (sTargetField == null) {
                sTargetField = result.getClass().getSuperclass().getDeclaredField("mResults");
                sTargetField.setAccessible(true);
            }
            if (sTargetMethod == null) {
                Method[] methods = Class.forName("android.hardware.camera2.impl.CameraMetadataNative").getDeclaredMethods();
                Method defMethod = null;
                for (Method it: methods) {
                    if (it.getName().contains("close")) {
                        defMethod = it;
                        break;
                    }
                    if (it.getName().contains("finalize")) {
                        defMethod = it;
                    }
                }
                sTargetMethod = defMethod;
                if (sTargetMethod == null) {
                    return;
                }
                sTargetMethod.setAccessible(true);
            }
            sTargetMethod.invoke(sTargetField.get(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ImageReader of mWidth x mHeight that holds one JPEG image, and a TEMPLATE_RECORD
     * request, then opens a session over the chosen surfaces.
     */
    private void startPreview() {
        try {
            LogUtils.i("startPreview width:" + mWidth + " height:" + mHeight);
            mImageReader = ImageReader.newInstance(mWidth, mHeight, ImageFormat.JPEG, 1);
            mImageReader.setOnImageAvailableListener((ImageReader.OnImageAvailableListener) (reader -> {
                // With room for only one image, the latest image is the only one pending. It is
                // copied out and closed before the callbacks run, which frees the slot for the
                // next capture.
                Image img = reader.acquireLatestImage();
                ByteBuffer buffer = img.getPlanes()[0].getBuffer();
                int pictureLen = buffer.remaining();
                if (mImageReaderBuffer == null || pictureLen != mImageReaderBuffer.length) {
                    mImageReaderBuffer = new byte[pictureLen];
                }
                buffer.get(mImageReaderBuffer);
                int width = img.getWidth();
                int height = img.getHeight();
                img.close();

                if (mSnapHandler != null) {
                    // 后置摄像头的图片进行水平镜像，前置摄像头直接回调原图
                    int lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
                    try {
                        lensFacing = mCamera2manager.getCameraCharacteristics(mCameraId).get(CameraCharacteristics.LENS_FACING);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("获取camera参数失败 err:" + e.getMessage());
                    }

                    if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(mImageReaderBuffer, 0, pictureLen);
                        // 定义 Matrix 进行水平翻转
                        Matrix matrix = new Matrix();
                        matrix.postScale(-1f, 1f);
                        // 使用 Bitmap.createBitmap 进行翻转
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOS);
                        mSnapHandler.OnPicture(byteArrayOS.toByteArray(), height, width);
                    } else if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                        mSnapHandler.OnPicture(mImageReaderBuffer, height, width);
                    }
                }
            }), null);
            mRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            ArrayList<Surface> surfaces = new ArrayList<>(3);
            // A SurfaceTexture takes precedence over the preview and encode surfaces. In snap-only
            // mode with no texture, the only surface in the session is the reader's.
            if (mSurfaceTexture == null) {
                if (!mOnlySnap) {
                    if (mPreviewSurface != null) {
                        if (mPreviewSurface.isValid()) {
                            mRequestBuilder.addTarget(mPreviewSurface);
                            surfaces.add(mPreviewSurface);
                        } else {
                            LogUtils.e("预览的Surface已经无效");
                        }
                    }
                    if (mEncodeSurface != null) {
                        if (mEncodeSurface.isValid()) {
                            mRequestBuilder.addTarget(mEncodeSurface);
                            surfaces.add(mEncodeSurface);
                        } else {
                            LogUtils.e("编码的Surface已经无效");
                        }
                    }
                }
            } else {
                Surface surface = new Surface(mSurfaceTexture);
                mRequestBuilder.addTarget(surface);
                surfaces.add(surface);
            }

            // The reader's surface is in the session but is not a target of the repeating request,
            // so it fills only when takePicture targets it.
            surfaces.add(mImageReader.getSurface());
            mCameraDevice.createCaptureSession(surfaces, configCallback, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.file(Log.ERROR, "预览摄像头失败 err:" + e);
            callbackOpenStatus(false);
        }
    }

    /**
     * Keeps the current id if it is still listed, and otherwise falls back to the first id. It
     * returns an empty string when there is no camera or on error, and start treats that as
     * failure.
     */
    public String computeCameraId(Context context) {
        initCtx(context);
        try {
            String[] ids = mCamera2manager.getCameraIdList();
            if (ids == null || ids.length == 0) {
                LogUtils.file(Log.ERROR, "摄像头不存在");
                return "";
            }
            String curCameraId = ids[0];
            if (mCameraId != null) {
                for (String id : ids) {
                    if (id.equals(mCameraId)) {
                        curCameraId = id;
                    }
                }
            }
            return curCameraId;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.file(Log.ERROR, "获取摄像头设备失败 err:" + e);
            return "";
        }
    }

    public Size computeOptimalSize(int width, int height) throws CameraAccessException {
        // 针对摄像头输出大小进行options
        CameraCharacteristics info = mCamera2manager.getCameraCharacteristics(mCameraId);
        Integer facing = info.get(CameraCharacteristics.LENS_FACING);
        if (facing != null && facing == 0) {
            // 前置摄像头就不计算了
            return null;
        }

        StreamConfigurationMap map = info.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            return null;
        }

        // The largest JPEG size supplies only the aspect ratio used to filter SurfaceTexture
        // sizes.
        Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new CompareSizesByArea());

        Boolean swapped = false;
        switch (mRotation) {
            case 0:
            case 180:
                break;
            case 90:
            case 270:
                swapped = true;
                break;
            default:
                break;
        }

        // mDisplaySize is filled with the display size right before use, and the bounds taken
        // from it are capped at 1920x1080.
        mDisplaySize = new Point();
        // For example, a 1080x2340 display with a rotation of 90 gives bounds of 2340x1080, which
        // the caps reduce to 1920x1080.
        mWindowManager.getDefaultDisplay().getSize(mDisplaySize);
        int maxPreviewWidth = mDisplaySize.x;
        int maxPreviewHeight = mDisplaySize.y;

        if (swapped) {
            maxPreviewWidth = mDisplaySize.y;
            maxPreviewHeight = mDisplaySize.x;
        }

        if (maxPreviewWidth > MAX_PREVIEW_WIDTH) {
            maxPreviewWidth = MAX_PREVIEW_WIDTH;
        }

        if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) {
            maxPreviewHeight = MAX_PREVIEW_HEIGHT;
        }

        Size size = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class), width, height, maxPreviewWidth, maxPreviewHeight, largest);
        // The chosen size is returned with width and height swapped, so 1440x1080 comes back as
        // 1080x1440.
        return new Size(size.getHeight(), size.getWidth());
    }

    /**
     * 根据提供的宽度和高度，从支持的尺寸中，挑选最接近的尺寸
     */
    public Size computeOptimalSize2(int width, int height) {
        CameraCharacteristics cc = null;
        try {
            cc = mCamera2manager.getCameraCharacteristics(mCameraId);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return null;
        }

        StreamConfigurationMap map = cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            return null;
        }

        Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
        if (sizes == null) {
            return null;
        }

        // A bubble sort, done in place, orders the sizes by the absolute gap between their area
        // and width*height. Swaps happen only on a strictly larger gap, so ties keep their listed
        // order. For a 1280x720 target (921600), 960x720 (gap 230400) sorts ahead of 1280x960 (gap
        // 307200). multiplyExact throws on overflow.
        int areaSize = width * height;
        for (int i = 0; i < sizes.length - 1; i++) {
            for (int j = 0; j < (sizes.length - 1 - i); j++) {
                if (Math.abs(Math.multiplyExact(sizes[j].getWidth(), sizes[j].getHeight()) - areaSize) > Math.abs(Math.multiplyExact(sizes[j + 1].getWidth(), sizes[j + 1].getHeight()) - areaSize)) {
                    Size tmp = sizes[j];
                    sizes[j] = sizes[j + 1];
                    sizes[j + 1] = tmp;
                }
            }
        }
        return sizes[0];
    }

    /**
     * Any exception, including one from a manager that was never set, yields 0.
     */
    public int getCameraCount() {
        try {
            String[] ids = mCamera2manager.getCameraIdList();
            return ids == null ? 0 : ids.length;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("获取摄像头数量失败:" + e.getMessage());
            return 0;
        }
    }

    public String getCameraId() {
        return mCameraId;
    }

    /**
     * When mCameraId is null or not listed, the loop ends at ids.length, and the wrap then gives
     * index 1. With two ids this is (2 + 1) % 2 = 1. It returns null when there are fewer than two
     * cameras.
     */
    public String getNextCameraId() {
        String[] ids = null;
        try {
            ids = mCamera2manager.getCameraIdList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ids == null || ids.length < 2) {
            return null;
        }

        int index = 0;
        for (String id : ids) {
            if (mCameraId != null && mCameraId.equals(id)) {
                break;
            }
            index++;
        }
        index++;
        index = index % ids.length;
        return ids[index];
    }

    /**
     * Returns 0 before the first start and after a stop.
     */
    public int getOrientation() {
        return mRotation;
    }

    /**
     * Reads the sensor orientation without opening the camera, and returns 0 when the value is
     * missing or the read fails.
     */
    public int getRotation(Context context, String cameraID) {
        initCtx(context);
        try {
            CameraCharacteristics info = mCamera2manager.getCameraCharacteristics(cameraID);
            Integer orientation = info.get(CameraCharacteristics.SENSOR_ORIENTATION);
            return orientation == null ? 0 : orientation;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isFront(Context context, String cameraID) {
        initCtx(context);
        try {
            CameraCharacteristics info = mCamera2manager.getCameraCharacteristics(cameraID);
            Integer lensFacing = info.get(CameraCharacteristics.LENS_FACING);
            return lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setCameraId(String id) {
        mCameraId = id;
    }

    public void setEncodeSurface(Surface surface) {
        mEncodeSurface = surface;
    }

    public void setFPS(int fps) {
        mFPS = fps;
    }

    public void setOnOpenCameraEventHandler(OnOpenCameraEventHandler handler) {
        mOnOpenCameraEventHandler = handler;
    }

    public void setPreviewSurface(Surface surface) {
        mPreviewSurface = surface;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }

    public boolean start(Context context) {
        LogUtils.i("start camera");
        String cameraId = computeCameraId(context);
        if (TextUtils.isEmpty(cameraId)) {
            return false;
        }
        return doStart(cameraId);
    }

    /**
     * Returns at once if no device has opened yet. Otherwise it polls mOpening up to 10 times,
     * sleeping 10, 20, ... 100 ms (at most 550 ms), and then tears down under the lock.
     */
    public void stop() {
        LogUtils.i("stop");
        if (mCameraDevice == null) {
            return;
        }

        for (int retry = 0; retry < 10; retry++) {
            if (!mOpening) {
                break;
            }
            try {
                Thread.sleep((retry + 1) * 10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        synchronized (mLock) {
            doStop();
        }
    }

    /**
     * The next id is worked out the same way as in getNextCameraId, but a null mCameraId throws
     * here, and the catch returns false. The target id is chosen before stop clears mCameraId.
     */
    public boolean switchCamera() {
        try {
            String[] ids = mCamera2manager.getCameraIdList();
            if (ids == null || ids.length < 2) {
                return false;
            }

            int index = 0;
            for (String id : ids) {
                if (mCameraId.equals(id)) {
                    break;
                }
                index++;
            }

            index++;
            index = index % ids.length;

            stop();
            boolean code = doStart(ids[index]);
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("切换摄像头失败:" + e.getMessage());
            return false;
        }
    }

    /**
     * Only the reader surface is targeted, so the JPEG arrives in the listener set in
     * startPreview. The handler is replaced only after the capture is submitted, and true means
     * submission rather than delivery.
     */
    public boolean takePicture(OnSnapHandler onSnapHandler) {
        if (mCameraDevice == null) {
            LogUtils.e("截图失败 mCameraDevice为空");
            return false;
        }
        if (mCaptureSession == null) {
            LogUtils.e("截图失败 mCaptureSession为空");
            return false;
        }

        CaptureRequest.Builder builder;
        try {
            builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("截图失败 err:" + e.getMessage());
            return false;
        }
        builder.addTarget(mImageReader.getSurface());
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        try {
            builder.set(CaptureRequest.JPEG_ORIENTATION, mRotation);
            mCaptureSession.capture(builder.build(), null, mHandler);
            mSnapHandler = onSnapHandler;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("截图失败 err:" + e.getMessage());
            return false;
        }
        return true;
    }
}
