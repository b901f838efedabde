/*
 * A singleton that runs the signaling side of voice and video calls. `init` stores the account and
 * server settings, opens the WebSocket and registers `mConnectHandler`. That handler parses each
 * JSON message into a map and routes it by its "type" field, either to the single
 * `OnConnectListener` (online state, incoming calls, uploads) or to every registered
 * `OnEventHandler` (answers, bye, busy, room results). Outgoing messages go through `send()`,
 * which drops everything until a successful "new" reply sets `mOnline`; most payloads start from
 * `newData()`, whose from/to follow the direction given to `setSession`. `call()` validates its
 * input and creates and starts the `Session` that `accept`, `bye`, `reject` and `switchCamera`
 * forward to. The static lock guards `mOnline`, the handler list and the session, and `stop()`
 * tears everything down and reports offline once.
 */
package com.pritedor.libwebrtc;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.annotation.RequiresPermission;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.pritedor.libwebrtc.audio.AudioSwitchManager;
import com.pritedor.libwebrtc.engine.webrtc.WebRTCEngine;
import com.pritedor.libwebrtc.http.SFUHelper;
import com.pritedor.libwebrtc.utils.PermissionsUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pritedor.libwebrtc.websocket.Connection;
import com.pritedor.libwebrtc.websocket.WebSocketManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.webrtc.PeerConnection;

/**
 * 电话事件处理
 */
public class VoipEvent implements SessionEvent {
   private static final String TAG = "VoipEvent";
    /**
     * Shared monitor for singleton creation, the online flag, the handler list and the current
     * session.
     */
    private static final Object lock = new Object();
    /**
     * Permissions checked in call(); the call fails unless every one is granted.
     */
    private static final String[] per={"android.permission.RECORD_AUDIO","android.permission.CAMERA"};
    private static VoipEvent instance=null;
    private boolean isDebug=false;
    /**
     * Lower bound for setCallTimeout: a new timeout is stored only if it exceeds this value.
     */
    private static final long CALL_TIMEOUT_DEFAULT=10000;//10s
    private long mCallTimeout=CALL_TIMEOUT_DEFAULT;//通话超时 默认10秒
    /**
     * Sent as the protocol version in the registration message.
     */
    private static final int VERSION=2;
    /**
     * Chooses the direction in newData: true puts mForm in from and mTo in to, false swaps them.
     */
    private boolean mHasCallOut;
    private String mForm;//账号id
    private String mTo;
    private String mSessionId;//当前正在通话的session_id
    /**
     * Taken from the ice_timeout field of a successful "new" reply.
     */
    private int mIceTimeout;//自动挂机时间
    /**
     * Replaced by the ice object of an incoming offer, which stores null when readICE fails, or of
     * a successful create_room reply, which replaces it only with a non-null server.
     */
    private PeerConnection.IceServer mIceServer;//服务器信息
    private String mId;
    private String mVoiceAddr;
    private String mIp;
    private String mName;
    /**
     * Written from the message callback and read by the senders; sendLeave, sendBye(String) and
     * stopLive reset it to an empty string rather than null.
     */
    private volatile String mRoomId;//房间号码
    /**
     * Per-call handlers; while the list is non-empty, isBusy is true, so incoming offers and
     * uploads are answered with busy.
     */
    private final List<OnEventHandler> mHandlers=new LinkedList<>();
    private OnConnectListener mListener;
    private OnAudioRawPacketHandler mAudioHandler=null;
    /**
     * True before init and again after stop; call() refuses while it is true and init refuses
     * while it is false.
     */
    private volatile boolean mExit = true;
    /**
     * Set by startLive and cleared by stopLive; while true, isBusy reports busy.
     */
    private volatile boolean mIsLive=false;
    /**
     * Set to true only by a successful "new" reply; send() drops every message while it is false.
     */
    private volatile boolean mOnline;
    private boolean mIsAutoAnswer=false;
    private boolean mLog2FileEnable=true;
    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private VoipEvent(){

    }
    /**
     * Used only when building the push URL outside debug mode.
     */
    private int mRtmpPort=1935;
    private int mMediaServerPort=1985;
    /**
     * Current call created by call(); accept, reject and switchCamera read it under lock, and bye
     * clears it.
     */
    private Session mSession=null;
    /**
     * Receives WebSocket lifecycle events and raw text messages; registered in init and
     * unregistered in stop.
     */
    private final WebSocketManager.OnConnectHandler mConnectHandler=new WebSocketManager.OnConnectHandler() {
        @Override
        public void onConnected() {
            LogUtils.i("websocket onConnected exist:"+mExit);
        }

        @Override
        public void onDisconnect() {
            LogUtils.i("websocket onDisconnect exist:"+mExit);
            // A dropped socket marks the client offline and fires onOffline only if it had been
            // online.
            doStop();
        }

        @Override
        public void onMessage(String text) {
            // Gson parses into a generic map, so JSON numbers come back as Double and nested
            // objects as maps; the casts below rely on this.
            Gson gson=new Gson();
            Map<String,Object> map=gson.fromJson(text,Map.class);
            Object type=map.get("type");
            Object data=map.get("data");
            Object sucess=map.get("success");
            // Messages without a type are logged and ignored.
            if(type==null){
                LogUtils.e(TAG,"bad msg:"+text);
                return;
            }
            // reason is optional; it is passed to the create-room failure and not-supported
            // callbacks.
            String reason=map.containsKey("reason") ? (String) map.get("reason") : null;
            boolean isSuccess=false;
            // success defaults to false when the field is absent.
            if(sucess !=null){
                isSuccess=(boolean)sucess;
            }
            // Reply to sendRegister: on success the online flag is set before onOnline fires, so
            // send() already works inside that callback.
            if("new".equals(type)){
                if(isSuccess){
                    synchronized (lock) {
                        mOnline = true;
                    }
                    if (mListener != null) mListener.onOnline();//上层需要在onOnline处理重连逻辑
                    if(data instanceof Map){
                        Map<String,Object> dataMap=(Map<String,Object>)data;
                        if(dataMap.containsKey("ice_timeout")){
                            // JSON numbers arrive as Double, e.g. 30.0 becomes 30.
                            mIceTimeout=(int)(double)dataMap.get("ice_timeout");
                        }
                    }
                }else{
                    mOnline=false;
                    LogUtils.e(TAG,"注册失败:"+reason);
                }
                return;
            }

            // Every other type needs a data object; from, to and room_id are optional and become
            // null when absent.
            if(!(data instanceof Map)){
                LogUtils.w("信令data字段为空 msg:"+text);
                return;
            }
            final Map<String,Object> dataMap=(Map<String,Object>)data;
            String from=dataMap.containsKey("from") ? (String) dataMap.get("from") : null;
            String to=dataMap.containsKey("to") ? (String) dataMap.get("to") : null;
            final String roomId=dataMap.containsKey("room_id") ? (String)dataMap.get("room_id") : null;

            if("peers".equals(type)){
                // peers消息不做处理
            }else if("offer".equals(type) ||"answer".equals(type)){//offer answer同处理逻辑
                    String description=dataMap.containsKey("description") ? (String)dataMap.get("description") : null;
                // An offer that arrives while a handler is registered or a live stream runs gets a
                // busy reply to its sender and never reaches the listener.
                if("offer".equals(type) && isBusy()){//如果OFFER占线则返回占线信号
                    LogUtils.w("正忙");
                    sendBusy(from,roomId);
                    return;
                }
                if("offer".equals(type)){//主动邀请
                    Object ice=dataMap.get("ice");
                    int  mode=CallMode.NORMAL;
                    // An explicit numeric mode wins. Otherwise the presence of onlyAudio selects
                    // VOICE and monitor, checked after it, overrides that to MONITOR; with neither
                    // field the call stays NORMAL.
                    if(dataMap.containsKey("mode")) {//服务端返回类型，客户端按之返回
                        mode=((Double) dataMap.get("mode")).intValue();
                    }else {
                        if (dataMap.containsKey("onlyAudio")) {
                            boolean onlyAudio=(boolean)dataMap.get("onlyAudio");
                            mode=CallMode.VOICE;
                        }
                        if(dataMap.containsKey("monitor")) mode=CallMode.MONITOR;
                    }
                    String alias=dataMap.containsKey("alias") ? (String) dataMap.get("alias") : "";
                    // Offers without a string room id are dropped before any state changes.
                    if(!(roomId instanceof String)) return;
                    mRoomId=roomId;
                    // readICE returns null when credentials are missing or malformed, and that
                    // null is stored as is.
                    PeerConnection.IceServer iceServer=readICE((Map) ice);
                    mIceServer=iceServer;
                    if(mListener !=null){
                        mListener.onCallIn(from, to, description,mode,alias);
                    }
                }else{//收到服务器或是对端的应答
                    // Answers go to every registered handler, not to the listener.
                    synchronized (lock) {
                        for (OnEventHandler handler : mHandlers) {
                            handler.onAnswer(from, to, description);
                        }
                    }
                }
            }else if("reject".equals(type)){//主动拒绝邀请
                synchronized (lock) {
                    for (OnEventHandler handler : mHandlers) {
                        // Handlers receive null for both from and to on a reject.
                        handler.onReject(null, null);
                    }
                }
            }else if("bye".equals(type)){//对端挂断
                if(map.containsKey("normal")){
                    boolean lose=(boolean)map.get("normal");
                }

                synchronized (lock){
                    // If no handler is registered yet, the bye is retried once on the UI thread
                    // after 2000 ms; if there is still none, it is only logged.
                    if(mHandlers.isEmpty()){//很少会出现本地没有注册handler但是收到对端bye的情况
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //延迟2秒通知，避免还没有注册好handler
                                if(mHandlers.isEmpty()){
                                    LogUtils.i("很遗憾 还是没有注册handler 无法通知bye事件");
                                }
                                for (OnEventHandler handler:mHandlers) {
                                    handler.onBye();
                                }
                            }
                        },2000);
                    }else{
                        for (OnEventHandler handler:mHandlers) {
                            handler.onBye();
                        }
                    }
                }
            }else if("candidate".equals(type)){
                // Candidates are discarded when no room is set or they belong to a different room.
                if(mRoomId==null || (!mRoomId.equals(roomId)))
                    return;
                Object candidate=dataMap.get("candidate");
                if(!(candidate instanceof  Map)) {LogUtils.e(TAG,"bad msg:"+text);return;}
                Object sdpMid=((Map) candidate).get("sdpMid");
                Object index=((Map) candidate).get("sdpMLineIndex");
                Object sdp=((Map) candidate).get("candidate");
                if(!(sdpMid instanceof String) || !(index instanceof  Number) || !(sdp instanceof String)) {LogUtils.e(TAG,"bad msg:"+text);return;}
                // sdpMLineIndex arrives as a Double, e.g. 1.0 becomes 1.
                int sdpLineIndex=(int)(double)index;
                WebRTCEngine.getInstance().receiveIceCandidate(null,(String)sdpMid,sdpLineIndex,(String)sdp);
            }else if("busy".equals(type)){
                synchronized (lock){
                    for (OnEventHandler handler: mHandlers){
                        handler.onBusy();
                    }
                }
            }else if("offline".equals(type)){
                synchronized (lock){
                    for (OnEventHandler handler: mHandlers){
                        handler.onOffline();
                    }
                }
            }else if("disconnected".equals(type)){
                synchronized (lock){
                    for (OnEventHandler handler: mHandlers){
                        handler.onDisconnected();
                    }
                }
            }else if("switch_camera".equals(type)){
                synchronized (lock){
                    for (OnEventHandler handler: mHandlers){
                        handler.onSwitchCamera();
                    }
                }
            }else if("accept".equals(type)){//被叫方点击了接听,至此，双方正式沟通
                synchronized (lock){
                    for (OnEventHandler handler: mHandlers){
                        handler.onAccept();
                    }
                }
            }else if("create_room".equals(type)){//创建房间的回调
                // create_room replies are ignored when no handler is waiting for them.
                if(mHandlers.isEmpty()) return;
                if(isSuccess){
                    Object ice=dataMap.get("ice");
                    // The success path needs ice as a nested JSON object and a string room id;
                    // otherwise nothing is reported.
                    if(!(ice instanceof LinkedTreeMap)) return;
                    if(!(roomId instanceof String))return;
                    mRoomId=roomId;
                    PeerConnection.IceServer iceServer=readICE((Map) ice);
                    if(iceServer !=null){//以服务器的为主，对端迁就我端
                        mIceServer=iceServer;
                    }
                    synchronized (mHandlers){
                        for (OnEventHandler handler: mHandlers){
                            handler.onCreateRoomSuccess();
                        }
                    }
                }else{
                    synchronized (mHandlers) {
                        for (OnEventHandler handler :mHandlers) {
                            handler.onCreateRoomFailed(reason);
                        }
                    }
                }
            }else if("upload".equals(type)){//上传视频
                String alias= dataMap.containsKey("alias")? (String) dataMap.get("alias") : null;
                String url = dataMap.containsKey("url")? (String) dataMap.get("url") : null;
                // Uploads are refused with busy, like offers; otherwise the room id is taken only
                // when a listener exists to handle the upload.
                if(isBusy()){//如果占线则返回占线信号
                    sendBusy(from,roomId);
                    return;
                }
                if(null !=mListener){
                    mRoomId=roomId;
                    mListener.onUpload(from,alias,url);
                }
            }else if("set_video_resolution".equals(type)){
                Object width=dataMap.get("width");
                Object heigth=dataMap.get("height");
                // Both dimensions must be numbers; the listener is told first, then every handler.
                if(width instanceof  Double && heigth instanceof Double){
                    if(mListener!=null){
                        mListener.onVideoSizeChange((int)(double)width, (int)(double)heigth);
                    }
                    synchronized (lock){
                        for (OnEventHandler handler :mHandlers) {
                            handler.onVideoSizeChange((int)(double)width, (int)(double)heigth);
                        }
                    }
                }
            }else if("not_support".equals(type)){
                synchronized (lock){
                    for (OnEventHandler handler: mHandlers){
                        handler.onNotSupported(reason);
                    }
                }
            }
        }
    };
    /**
     * Clears the online flag under lock and fires onOffline only on the change from online, so a
     * disconnect followed by stop() reports offline once.
     */
    private void doStop(){
        boolean isOnline=false;
        synchronized (lock) {
            isOnline = mOnline;
            mOnline = false;//设置为离线状态
        }
        if(isOnline){
            if(mListener !=null) {
                mListener.onOffline();
            }
        }
    }
    /**
     * Double-checked creation under the lock; every later call returns the same object.
     */
    public static VoipEvent getInstance(){
        if(null==instance){
            synchronized (lock){
                if(null==instance){
                    instance=new VoipEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Busy means a call handler is registered or a live stream is active.
     */
    private boolean isBusy(){
        synchronized (lock){
            return !mHandlers.isEmpty() || mIsLive;
        }
    }
    /**
     * Builds an ICE server from the username, password and uris entries; an empty username yields
     * null, and any cast or builder exception is printed and also yields null.
     */
    private PeerConnection.IceServer readICE(final Map data){
            try {
                String username=(String)data.get("username");
                if (TextUtils.isEmpty(username)) return null;
                String password=(String)data.get("password");
                data.get("ttl");
                ArrayList<String> uris=(ArrayList<String>)data.get("uris");
            return PeerConnection.IceServer.builder(uris).setUsername(username)
                    .setPassword(password).createIceServer();
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
    }

    /**
     * Refuses to send before registration and returns false; otherwise the result is whatever
     * WebSocketManager.send returns.
     */
    private boolean send(String type, Object param) {
        if (!hasOnline()) {
            LogUtils.e("未注册 取消发送消息:"+type+" body:"+param);
            return false;
        }
        return WebSocketManager.getInstance().send(type, param);
    }
    public boolean AutoAnswer(){
        return mIsAutoAnswer;
    }
    public String RoomId(){
        return mRoomId;
    }
    public String To(){
        return mTo;
    }

    @Override
    public void accept() {
        // Forwards to the current session; does nothing if no call has been started.
        synchronized (lock){
            if(null==mSession)
                return;
            mSession.accept();
        }
    }

    public void acceptAudioRawPacket(final OnAudioRawPacketHandler handler){
        // Only one raw audio handler is kept; a new one replaces the previous one.
        mAudioHandler = handler;
    }

    /**
     * 结束本次通话 在桌面端实现该消息 会在对端提示语音：对方已经挂断，作用与hangup等价
     */
    @Override
    public void bye() {
        synchronized (lock){
            if(null==mSession){
                return;
            }
            // Clearing mSession after bye makes later accept, reject and switchCamera calls do
            // nothing until the next call().
            mSession.bye();
            mSession=null;
        }
    }

    /**
     * 发起呼叫
     * @param context 上下文实例
     * @param from 本机账号ID
     * @param to  对端账号ID
     * @param sdp  SDP信息
     * @param mode 呼叫类型
     * @param callOut 是否是主呼叫见备注
     * @return 是否呼叫成功出去
     */
    public boolean call(Context context, String from, String to, String sdp, int mode,
                        String pwd,boolean callOut) {
        // Delegates with empty data and window handle 0.
        return  call(context, from, to, sdp, mode,"",0, pwd, callOut);
    }
    public void cancelAcceptAudioRawPacket(){
        mAudioHandler=null;
    }

    public void closeLive(String roomId){
        // Notifies every registered handler that the live room closed.
        for (OnEventHandler event :mHandlers) {
            event.onCloseLive(roomId);
        }
    }

    @Override
    public void enableSpeakerphone(boolean isSpeaker) {
        AudioSwitchManager.getInstance().enableSpeakerphone(isSpeaker);
    }

    /**
     * 获取本机账号信息
     * @return 账号信息
     */
    public String from(){
        return mForm;
    }
    public long getCallTimeout(){
        return mCallTimeout;
    }
    public PeerConnection.IceServer getIceServer(){
        return mIceServer;
    }
    public int getMediaServerHttpPort(){
        return mMediaServerPort;
    }

    /**
     * 获取推流地址
     * @return 推流地址
     */
    public String getPushUrl(){
        // Debug mode returns a fixed push target instead of one built from the configured server.
        if(isDebug){
            if(TextUtils.isEmpty(mId)){
                return "rtmp://192.168.2.152/hls/test2";
            }else{
                return String.format("rtmp://192.168.2.152:1935/upload/%s-%s",mVoiceAddr,mId);
            }
        }
        if(TextUtils.isEmpty(mVoiceAddr))
            return String.format("rtmp://%s:%d/upload/%s",mIp,mRtmpPort,mId);
        return String.format("rtmp://%s:%d/upload/%s-%s",mIp,mRtmpPort,mVoiceAddr,mId);
    }
    public int getRtmpPort(){
        return mRtmpPort;
    }

    /**
     * 用户手动挂断 挂断可能会涉及到计费 所以需要回传给上层处理
     */
    public void hangup() {
        // Only notifies the listener; it neither ends the session nor sends signaling.
        if(mListener!=null){
            mListener.onHangup();
        }
    }
    public boolean hasExited(){
        return mExit;
    }

    /**
     * 是否已经注册在服务上
     * @return
     */
    public boolean hasOnline(){
        return mOnline;
    }
    public int iceTimeout(){
        return mIceTimeout;
    }

    /**
     * 获取本机账号信息
     * @return 账号信息
     */
    public String id(){
        return mId;
    }
    /**
     * Runs once per start. While already running, it only asks KeepAliveService to refresh and
     * returns. Otherwise it stores the account fields, sets the engine and audio modes (SFU mode
     * also gives SFUHelper the same ip), applies the log-to-file setting and opens the WebSocket
     * with mConnectHandler. Nothing here sends the "new" registration, so send() stays blocked
     * until a successful reply to it arrives.
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public void init(String ip,int port, String voiceAddr,String id,String alias,WebRTCMode mode,AudioMode audioMode){
        LogUtils.i("init ip:"+ip+" voice:"+voiceAddr+" port:"+port+" id:"+id+" name:"+alias+"exit:"+mExit);
        synchronized (lock) {
            if (!mExit) {
                LogUtils.e("初始化失败 已经启动");
                KeepAliveService.getInstance().activeRefresh();
                return;
            }
            mIp=ip;
            mId=id;
            mVoiceAddr=voiceAddr;
            mName=alias;
            // Cleared under the lock, so a second init or a concurrent stop sees a consistent
            // state.
            mExit=false;
            WebRTCEngine.setMode(mode);
            WebRTCEngine.setAudioMode(audioMode);
            if(WebRTCMode.WebRTCModeSFU==mode){
                SFUHelper.setBaseIP(mIp);
            }
            LogUtils.getConfig().setLog2FileSwitch(mLog2FileEnable);

            WebSocketManager.getInstance().init(ip, port, id);
            WebSocketManager.getInstance().RegisterHandler(mConnectHandler);
        }
    }
    public void injectAudio(byte[] audio,int pts,int length){
        // Only the buffer reaches the handler; pts and length are not passed on.
        if(mAudioHandler==null) return;
        mAudioHandler.onAudioRawPacket(audio);
    }

    /**
     * @return true应用在前台
     */
    public boolean isAppOnForeground(){
     return   AppUtils.isAppForeground();
    }

    /**
     * 是否回调音频数据
     * @return true 支持回调音频原始数据
     */

    public   boolean isCallbackAudioPacket(){
        return mAudioHandler!=null;
    }

    public boolean isLive(){
        return mIsLive;
    }

    public boolean isLog2FileSwitch(){
        return LogUtils.getConfig().isLog2FileSwitch();
    }
    @Override
    public boolean isSpeakerphoneOn() {
        return AudioSwitchManager.getInstance().isSpeakerphoneOn();
    }

    /**
     * 麦克风静音开关
     * @param state
     * @return
     */
    @Override
    public boolean muteAudio(boolean state) {
        return WebRTCEngine.getInstance().muteAudio(state);
    }
    /**
     * Base payload for most messages. With mHasCallOut true, from is mForm and to is mTo,
     * otherwise they swap; e.g. setSession("a","b",false) gives from b, to a and session_id a-b.
     * Each field is null until setSession has run and a room id exists.
     */
    public HashMap<String,Object> newData(){
        HashMap<String, Object> map=new HashMap<>();
        map.put("session_id",mSessionId);
        map.put("from",mHasCallOut ? mForm : mTo);
        map.put("to",mHasCallOut ? mTo : mForm);
        map.put("room_id",mRoomId);
        return map;
    }
    /**
     * Registering makes isBusy true, so incoming offers and uploads are refused until
     * unregisterHandler removes the handler.
     */
    public void registerHandler(OnEventHandler handler){
        synchronized (lock){
            mHandlers.add(handler);
        }
    }

    /**
     * 被叫拒绝
     */
    @Override
    public void reject() {
        synchronized (lock){
            if(null==mSession){
                return;
            }
            mSession.reject();
        }
    }
    public void sendAccept(){
        send("accept",newData());
    }

    /**
     * 发送SDP应答
     * @param description
     */
    public void sendAnswer(String description){
        // Adds the SDP answer, with media fixed to video, to the session payload; the peer's
        // answer branch passes description to its handlers.
        HashMap data=newData();
        data.put("description",description);
        data.put("media","video");
        send("answer",data);
    }

    /**
     * 发送占线 服务器不进行任何处理
     */
    public void sendBusy(String to,String roomId){
        // Overrides from and to with the local id and the refused peer, and sets room_id only when
        // one is given; session_id still comes from the current session.
        HashMap<String,Object> data=newData();
        data.put("from",mId);
        data.put("to",to);
        if(!TextUtils.isEmpty(roomId)){
            data.put("room_id",roomId);
        }
        send("busy",data);
    }

    /**
     * 发起离开请求 挂断电话
     */
    public void sendBye(){
        LogUtils.i("sendBye");
        send("bye",newData());
     }
    public void sendCreateRoom(String to){
        // The target goes out as group_id; the server's create_room reply is routed to the
        // registered handlers.
        HashMap data=newData();
        data.put("group_id",to);
        send("create_room",data);
        LogUtils.i("发送创建房间请求"+data);
    }
    public void sendCreateUploadRoom(String to,int uploadMode){
        // Sends the same create_room message, but with explicit from/to and an upload mode.
        HashMap<String,Object> params=newData();
        params.put("from",mId);
        params.put("to",to);
        params.put("mode",uploadMode);
        send("create_room",params);
    }
    public void sendIceCandidate(final String sdpMid, final int index, final String sdp) {
        // Returns quietly while offline and sends through WebSocketManager directly; the candidate
        // is nested under the keys that the receiving candidate branch reads.
        if(!hasOnline()) return;
        final HashMap<String,Object> data=newData();
        Map<String,Object> map=new HashMap<>();
        map.put("sdpMid",sdpMid);
        map.put("sdpMLineIndex",index);
        map.put("candidate",sdp);
        data.put("candidate",map);
        WebSocketManager.getInstance().send("candidate",data);
    }

    /**
     * 主动邀请
     * @param description
     * @param mode
     */
    public void sendInvite(String description,int mode){
        // The offer carries the mode and the local display name; the receiving offer branch reads
        // them as mode and alias.
        HashMap data=newData();
        data.put("description",description);
        data.put("media","video");
        data.put("mode",mode);
        data.put("alias",mName);
        send("offer",data);
    }
    public boolean sendKeepAlive(){
        LogUtils.i("send keep alive");
        HashMap map=new HashMap();
        map.put("id",mId);
        map.put("voiceAddr",mVoiceAddr);
        // Returns false while not registered.
        boolean ok=send("keep_alive",map);
        return ok;
    }

    /**
     * 用于离开定制房间
     */
    public void sendLeave(){
        HashMap data=new HashMap();
        data.put("from",mId);
        data.put("room_id",mRoomId);
        send("leave",data);
        // The room id is cleared after sending, so later candidates for the old room are ignored.
        mRoomId="";
    }
    public boolean sendRegister(){
        // Sent through WebSocketManager directly because send() refuses until this registration
        // succeeds; it includes the current room id.
        Connection connection=new Connection(mId);
        connection.user_agent = "android";
        connection.name = mName;
        connection.voiceAddr = mVoiceAddr;
        connection.version = VERSION;
        connection.room_id=mRoomId;
        LogUtils.i("发起注册:",connection.toString());
        return WebSocketManager.getInstance().send("new",connection);
    }

    /**
     * 主叫取消呼叫
     */
    public void sendReject() {
        send("reject", newData());
    }

    public void sendSwitchCamera(){
        send("switch_camera",newData());
    }
    public void sendUpload(String to,String url){
        // The receiving upload branch reads alias and url from this payload.
        HashMap<String,Object> data=newData();
        data.put("from",mId);
        data.put("alias",mName);
        data.put("to",to);
        data.put("url",url);
        data.put("mode", CallMode.VIDEO_UPLOAD);
        data.put("room_id",mRoomId);
        send("upload",data);
    }
    public void sendVideoResolution(String to,int width, int height){
        // Receivers convert width and height from Double and pass them to onVideoSizeChange.
        HashMap map=newData();
        map.put("from",mId);
        map.put("to",to);
        map.put("width",width);
        map.put("height",height);
        send("set_video_resolution",map);
    }
    public void sendVideoUploadAnswer(String to){
        ///发送video answer
        HashMap<String,Object> params=newData();
        // Answers an upload request with the VIDEO_UPLOAD mode instead of an SDP description.
        params.put("from",mId);
        params.put("to",to);
        params.put("mode",CallMode.VIDEO_UPLOAD);
        send("answer",params);
    }
    public void setAutoAnswer(boolean isAutoAnswer){
        this.mIsAutoAnswer=isAutoAnswer;
    }

    /**
     * 设置呼叫超时时间
     * @param timeout
     */
    public void setCallTimeout(long timeout){
        // Values at or below 10000 ms are ignored; e.g. 5000 keeps the current timeout and 15000
        // replaces it.
        if(timeout>CALL_TIMEOUT_DEFAULT){
            mCallTimeout=timeout;
        }
    }
    public void setDebug(boolean debug){
        isDebug=debug;
    }

    /**
     * @param listener 接听事件，该回调会在收到对方的连接请求时触发
     */
    public void setListener(OnConnectListener listener){
        mListener=listener;
    }

    /**
     * 运行时切换log是否写到文件
     * @param log2FileEnable
     */
    public void setLog2File(boolean log2FileEnable){
        mLog2FileEnable=log2FileEnable;
        // Takes effect immediately and is applied again at the next init.
        LogUtils.getConfig().setLog2FileSwitch(mLog2FileEnable);
     }
    public void setMediaServerHttpPort(int port){
        mMediaServerPort=port;
    }
    public void setRtmpPort(int port){
        mRtmpPort=port;
    }
    public void setSession(String from,String to, boolean hasCallOut){
        mForm=from;
        mTo=to;
        mHasCallOut=hasCallOut;
        // The session id joins from and to with a hyphen, e.g. a and b give a-b.
        mSessionId=mForm+"-"+mTo;
    }
    public void startLive(){
        mIsLive=true;
    }
    public void stop(){
        LogUtils.i("stop voip exit:"+mExit);
        // Fast path without the lock; the check repeats under the lock, so only one caller
        // performs the teardown.
        if(mExit){
            return;
        }
        synchronized (lock) {
            if (mExit){
                return;
            }
            mExit = true;
            mAudioHandler = null;
            // The message handler is unregistered before the socket closes, then doStop reports
            // offline if the client was online.
            WebSocketManager.getInstance().UnRegisterHandler(mConnectHandler);
            WebRTCEngine.reset();
            WebSocketManager.getInstance().close();
            KeepAliveService.getInstance().stop();
            doStop();
        }
    }
    public void stopLive(){
        mIsLive=false;
        // Clearing the room id also stops incoming candidates from being accepted.
        mRoomId="";
    }

    /**
     * 请求切换摄像头
     */
    @Override
    public void switchCamera() {
        synchronized (lock){
            if(null==mSession)
                return;
            // For an outgoing MONITOR or ORDER call, the peer is asked by signaling to switch its
            // camera; otherwise the local session switches.
            if(mSession.mCallOut && (CallMode.MONITOR==mSession.mMode || CallMode.ORDER==mSession.mMode)){
                sendSwitchCamera();
            }else{
                mSession.switchCamera();
            }
        }
    }

    /**
     * 尝试关闭，成功会触发OnClose
     * @return
     */
    public boolean tryClose(){
        // Returns false without touching the engine while a session exists whose camera is not
        // open.
        if(null!=mSession && !mSession.hasCameraOpened()){
            return false;
        }
        boolean success=WebRTCEngine.getInstance().tryClose();
        return success;
     }
    public void unregisterHandler(OnEventHandler handler){
        synchronized (lock) {
            mHandlers.remove(handler);
        }
    }


    /**
     * 有关于from与to的进行说明
     * from 表示本机账号 to表示对端账号
     */
    public interface OnAudioRawPacketHandler{
        /**
         * Receives each buffer passed to injectAudio while set through acceptAudioRawPacket.
         */
        void onAudioRawPacket(final byte[] data);
    }
    public boolean call(Context context, String from, String to, String sdp, int mode, String data, int hwnd,
                        String pwd, boolean callOut) {
        // Delegates with an empty local SDP.
        return call(context, from, to, sdp, mode, data, hwnd, pwd, callOut, "");
    }
    public boolean call(Context context, String from, String to, String sdp, int mode, String data, int hwnd,
                        String pwd, boolean callOut, String mysdp) {
        // Delegates with no views and no handler.
        return call(context, from, to, sdp, mode, data, hwnd, pwd, callOut, mysdp, null, null, null);
    }
    /**
     * Checks in order: a context and non-empty, distinct accounts; an initialized SDK; audio and
     * camera permissions, plus the overlay permission on API 23 and above; and a mode no greater
     * than NOT_HINT. Any failed check logs and returns false. On success, it initializes audio
     * routing, builds and starts a Session (using sdp when non-empty) and makes it the current
     * one, replacing any previous one.
     */
    public boolean call(Context context, String from, String to, String sdp,int callMode,String data,int hwnd,
                        String pwd, boolean callOut, String mysdp,final SurfaceView localView, SurfaceView remoteView,OnEventHandler handler) {
        if(context==null  || TextUtils.isEmpty(from)||TextUtils.isEmpty(to)){
            LogUtils.e(TAG,String.format(Locale.CHINA,"通话失败 from:%s to:%s",from,to));
            return false;
        }

        if(from.equals(to)){
            LogUtils.e(TAG,"通话失败 不能自己呼自己");
            return false;
        }
        if(mExit){
            LogUtils.e(TAG,"通话失败 sdk未初始化");
            return false;
        }
        if(!PermissionsUtils.has(context,per) || (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))){//少了视频或是音频权限或是浮窗权限
            LogUtils.e(TAG,"通话失败 需要视频/音频/浮窗权限");
            return  false;
        }
        if(CallMode.NOT_HINT<callMode){
            LogUtils.e("通话失败 无效的呼叫模式:"+callMode);
            return false;
        }
        AudioSwitchManager.init(context);
        Session session=new Session(context,from,to,callOut,callMode,pwd,hwnd,data,mysdp, localView, remoteView,handler);
        if(!TextUtils.isEmpty(sdp)) session.mSDP=sdp;
        session.start();
        mSession=session;
        return true;
    }
    public void sendSwitchCamera(String to){
        HashMap map=newData();
        map.put("from",mId);
        map.put("to",to);
        send("switch_camera",map);
    }
    public void sendBye(String to){
        // Unlike sendBye(), builds its own payload with normal set to true and clears the room id
        // after sending.
        HashMap data=new HashMap();
        data.put("from",mId);
        data.put("room_id",mRoomId);
        data.put("to",to);
        data.put("normal",true);
        send("bye",data);
        mRoomId="";
    }
    /**
     * Every callback defaults to a no-op, so the listener given to setListener overrides only what
     * it needs.
     */
    public static abstract class OnConnectListener {

        /**
         * 呼叫进入
         * @param from  主呼账号信息  主动发起方账号信息
         * @param sdp sdp信息
         * @param to 被叫账号信息  接收通话方账号信息
         */
        public void onCallIn(final String from, final String to,final String sdp,int mode,String alias){

        }

        /**
         * 上传rtmp视频
         * @param from
         * @param alias
         * @param url
         */
        public void onUpload(final String from, final String alias, final String url){

        }

        /**
         * 用户挂断 针对接听计费需要回调该接口
         */
        public void onHangup() {

        }

        /**
         * 非用户手动挂断其他挂断都会触发该事件 用以上层处理其他相关逻辑 存在断网也会触发该回调
         */
        public void onOffline() {

        }

        /**
         * 登录成功 在此之后才能发起拨号请求
         */
        public void onOnline() {

        }
        public void onVideoSizeChange(int width, int height){

        }
    }
    /**
     * Per-call handlers added with registerHandler; they receive call-level signaling, and while
     * any is registered the client reports busy.
     */
    public static abstract  class OnEventHandler extends OnConnectListener{
        public void onAccept(){

        }
        public void onAnswer(final String from, final String to,final String sdp){

        }
        public void onBusy(){

        }
        public void onBye(){

        }
        public void onCloseLive(final String roomId){

        }
        public void onConnected() {

        }
        public void onDisconnected(){

        }
        public void onCreateRoomSuccess(){

        }
        public void onCreateRoomFailed(String reason){

        }
        public void onNetworkPoor(){

        }
        public void onNotAnswer(){
        }
        public void onNotSupported(String reason){

        }
        @Override
        public void onOffline(){

        }
        public void onReject(final String from,final String to){

        }
        public void onNetworkReconnect() {

        }

        public void onCameraOpening(boolean opening){

        }

        public void onSwitchCamera(){

        }


    }
}
