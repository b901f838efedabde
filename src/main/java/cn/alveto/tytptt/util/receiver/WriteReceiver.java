/*
 * Handles provisioning and key broadcasts. An APN set request reads a data file asynchronously and
 * passes its APN alias, account and password on as an APN-setting broadcast, and the matching
 * result broadcast shows a success or failure toast. Other actions set networkReadyFlag, forward
 * SOS down and vb up to the key PTT listener, save the fall setting and notify the main listener,
 * and ask the exit-restart listener to restart after local account writing succeeds.
 */
package cn.alveto.tytptt.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.DataWriteDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.file.MainFilesUtils;
import cn.alveto.tytptt.util.listener.CodeReadListener;

import com.telvedor.utillgclib.util.CusBgToast;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

public class WriteReceiver extends BroadcastReceiver {
    /**
     * Message 1001 carries a DataWriteDto and sends its APN settings; onReceive calls
     * handleMessage directly, so the message runs at once on the calling thread instead of being
     * queued.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            if(msg.what==1001){
                DataWriteDto dto=(DataWriteDto) msg.obj;
                L.i("WriteReceiver",dto.toString());
                sendApnSettings(dto.getAPNAlias(),dto.getAPNAccount(),dto.getAPNPwd());
            }
        }
    };
    /**
     * Returns without broadcasting when apn is null or empty; name and password are sent as given,
     * even if null.
     */
    public void sendApnSettings(String apn, String apnName,String password) {
        L.i("WriteReceiver","dev "+apn+", "+apnName);
        if (apn == null || apn.isEmpty()) return;
        Intent intent = new Intent();
        intent.setAction("com.freeme.intent.action.ACTION_SET_APN");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND (hidden API)
            intent.addFlags(16777216);
        }
        intent.putExtra("apn",apn);
        intent.putExtra("name",apnName);
        intent.putExtra("password", password);
        // Sent through the application context; the outcome comes back as the result action
        // handled in onReceive.
        MyApp.getInstance().sendBroadcast(intent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String s=intent.getAction();
        L.e("WriteReceiver","getAction  "+s);
        if(intent.getAction().equals("unipro.apn.set")) {//接收本地
            MainFilesUtils.readDataFileAsync(new CodeReadListener() {
                @Override
                public void onRead(DataWriteDto dataWriteDto) {
                    Message message= new Message();
                    message.what=1001;
                    message.obj=dataWriteDto;
                    handler.handleMessage(message);
                    sendApnSettings(dataWriteDto.getAPNAlias(),dataWriteDto.getAPNAccount(),dataWriteDto.getAPNPwd());
                }
            });
        }
        if (intent.getAction().equals("com.freeme.intent.action.ACTION_SET_APN_RESULT")) {
            String result = intent.getStringExtra("setApnResult");
            L.i("WriteReceiver","apn result "+result);
            // Any result other than "success" or "fail" is only logged.
            if (result.equals("success")) {
                CusBgToast.normal(context.getString(R.string.widget_set_apn_success));
            } else if (result.equals("fail")) {
                CusBgToast.normal(context.getString(R.string.widget_set_apn_fail));
            }
        }

        if (intent.getAction().equals("unipro.hotkey.p1.long")) {
            // Only sets the flag to true; nothing in this receiver sets it back.
            AppConstants.networkReadyFlag=true;
            L.e("MyApp","unipro.hotkey.p1.long "+AppConstants.networkReadyFlag);
        }
        // The SOS down action maps to keyVbDown here, and only when a key PTT listener is set.
        if (MyApp.getInstance().getPttNative().getKeyPttListener() != null&&intent.getAction().equals("unipro.hotkey.sos.down")) {
            MyApp.getInstance().getPttNative().getKeyPttListener().keyVbDown();
        }
        if (MyApp.getInstance().getPttNative().getKeyPttListener() != null&&intent.getAction().equals("unipro.hotkey.vb.up")) {
            MyApp.getInstance().getPttNative().getKeyPttListener().keyVbUp();
        }
        if(intent.getAction().equals("unipro.fall.set")) {
            // A missing "open" extra reads as 0 and only 1 counts as on; the setting is saved
            // before the main listener is told.
            int open = intent.getIntExtra("open", 0);
            MySharedPreferencesUtil.setDownAlarm(context,open==1);
            if (MyApp.getInstance().getPttNative().getMainListener() != null) {
                MyApp.getInstance().getPttNative().getMainListener().onShakeSettingChanged(open==1);
            }
        }
        // Either account-writing action triggers onRestart, but only when an exit-restart listener
        // is set.
        if(intent.getAction().equals("cn.alveto.tytptt.account_local_writing_success")||
                intent.getAction().equals("com.rongchat.ychat.account_local_writing_success")){//接收本地
            if (MyApp.getInstance().getPttNative().getExitRestartListener() != null) {
                MyApp.getInstance().getPttNative().getExitRestartListener().onRestart();
            }
        }
    }
}
