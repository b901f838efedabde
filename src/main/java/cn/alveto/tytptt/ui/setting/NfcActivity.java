/*
 * Reads the ID of an NFC tag, shows it, and passes it to the native PTT layer as a text command,
 * then reports the outcome in a toast. onCreate binds views, registers as the native NFC listener,
 * looks up the adapter and builds a pending intent back to itself. While resumed, foreground
 * dispatch delivers tags to onNewIntent, then handleNfcIntent, then sendTagId. If NFC is off, the
 * NFC settings screen opens, and opens again each time it returns cancelled with NFC still off.
 */
package cn.alveto.tytptt.ui.setting;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.listener.NfcListener;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

/**
 * description nfc
 */
public class NfcActivity extends BaseActivity implements NfcListener {


    @BindView(R.id.f_toolbar_title_tv)
    public TextView fTitleTv;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Targets this activity with SINGLE_TOP, so a dispatched tag reaches onNewIntent of the
     * running instance instead of starting a new one.
     */
    public PendingIntent nfcPendingIntent;

    public NfcAdapter nfcAdapter;

    @BindView(R.id.nfcId)
    public TextView nfcId;

    public String logTag = "NfcActivity";



    @Override
    public void initView() {
        super.initView();
        // Registers for onSendSucceeded and onSendFailed; onDestroy clears the registration.
        MyApp.getInstance().getPttNative().setNfcListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
        ActivityStack.getInstance().addActivity(this);

        // Must precede initView, which uses toolbar.
        ButterKnife.bind(this);

        initView();

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // From Android 12 a PendingIntent must state its mutability. It is mutable so the system
        // can add the tag extra when dispatching.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            nfcPendingIntent = PendingIntent.getActivity(
                    this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        } else {
            nfcPendingIntent = PendingIntent.getActivity(
                    this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        }

        if (null == nfcAdapter) {

            L.i(logTag, "设备不支持NFC");
            showToast(context, getResources().getString(R.string.str_nfc_unsupported));
        } else if (null != nfcAdapter && !nfcAdapter.isEnabled()) {
            L.i(logTag, "请在系统设置中先启用NFC功能");
            showToast(context, getResources().getString(R.string.str_turn_on_nfc_function));
            // Request code 10001 must match the check in onActivityResult, which repeats this
            // prompt.
            startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 10001);
        }else {
            // With NFC on, the launching intent is handled as if newly delivered; without a tag
            // extra it is only logged.
            onNewIntent(getIntent());

        }

    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);

        MyApp.getInstance().getPttNative().setNfcListener(null);



    }
    /**
     * 写卡ID 到ptt
     */
    public void sendTagId(Intent intent){
        try {
            // getId gives the raw ID bytes; cardId is their hex text, which goes through
            // stringToHex again for the command. Any exception, such as a missing tag, ends the
            // method before the command is sent.
            final Tag receivedTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String cardId = SwapHex.bytesToHex(receivedTag.getId());
            String cardIdHex2 = SwapHex.stringToHex(cardId);
            nfcId.setText(cardId);
            String atCmd = "78000000" + cardIdHex2 + "00\r\n";
            L.i(logTag,"sendNfcId "+atCmd);
            MyApp.getInstance().getPttNative().pttNativeSendAtCmd(atCmd);
        }catch (Exception e){
        }



    }

    public void handleNfcIntent(Intent intent){
        final Tag receivedTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        L.i(logTag, "tag "+receivedTag);

        if (null != receivedTag) {
            sendTagId(intent);

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        fTitleTv.setText(R.string.str_nfc_title);
        if (null != nfcAdapter) {
            // Null filters and tech lists send every discovered tag to this activity while it is
            // in front. The platform requires this to be turned off again before pausing, which
            // onPause does.
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, null, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != nfcAdapter) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleNfcIntent(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        L.i(logTag, "requestCode  "+requestCode+"  resultCode "+resultCode);

        // Returned from the NFC settings screen: ask again while NFC is still off
        if (requestCode == 10001 &&
                resultCode == RESULT_CANCELED) {
            // If NFC is still off, prompt and reopen settings; if it was turned on, handle the
            // launching intent as onCreate does.
            if (null != nfcAdapter && !nfcAdapter.isEnabled()) {
                showToast(context,getResources().getString(R.string.str_turn_on_nfc_function));
                startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 10001);
            } else {

                onNewIntent(getIntent());

            }
        }
    }



    @Override
    public void onSendFailed() {
        // The result callbacks may arrive off the UI thread, so the toast is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(context, getString(R.string.aaa_al_nfc_location_fail));
            }
        });

    }

    @Override
    public void onSendSucceeded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(context, getString(R.string.str_nfc_write_card_success));
            }
        });

    }
}
