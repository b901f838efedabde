/*
 * Fragment that starts a one-to-one call to an ID typed by the user, and opens the saved
 * quick-call list. onCreateView inflates and binds the views, and onResume attaches the click
 * handlers. The ptt button runs startTempCall, which checks the call state, a stored permission
 * flag and the entered ID. It then converts the ID to hex, stores it in the shared
 * AppConstants.groupName, plays a tone and sends a command string through the app's native PTT
 * layer.
 */
package cn.alveto.tytptt.ui.location;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.MyPhonyManager;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.base.BaseFragment;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

public class QuickSingleCallFragment extends BaseFragment {
    public String logTag = "QuickSingleCallFragment";

    @BindView(R.id.ptt)
    public TextView ptt;
    @BindView(R.id.quickCallList)
    public TextView quickCallList;
    @BindView(R.id.editSearch)
    public TextView editSearch;

    public QuickSingleCallFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The inherited activityContext and activity fields are filled here so the click handlers
        // and startTempCall can use them later.
        activityContext = getContext();
        this.activity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_quick_single_call, container, false);
        // Binding must happen before onResume, which dereferences ptt and quickCallList.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting a listener replaces the previous one, so reassigning on every resume does not
        // make a click fire twice.
        ptt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTempCall();
            }
        });
        quickCallList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickCallSaveActivity.start(activityContext);
            }
        });
    }

    /**
     * 单键开始一次单呼
     */
    public void startTempCall() {
        try {
            // Does nothing while a call is already active.
            if (MyPhonyManager.isInCall()) {
                return;
            }
            String mUserId = editSearch.getText().toString().trim();

            // The stored flag is read once for the log and again for the check below.
            L.e(logTag, "tempCall 是否开启单呼： " + MySharedPreferencesUtil.getTempCallStatus(activityContext) + ", userId " + mUserId);
            if (!MySharedPreferencesUtil.getTempCallStatus(activityContext)) {
                showErrorToast(getString(R.string.no_permission_op));
                return;
            }
            if (TextUtils.isEmpty(mUserId)) {
                showErrorToast(getString(R.string.enter_id_num));
                return;
            }
            // The decimal ID is stored in hex in the shared groupName, and it stays assigned even
            // when the self-call check below rejects it.
            AppConstants.groupName = SwapHex.decimalToHex(mUserId);
            // userToken is compared against the hex form, so entering one's own ID is refused.
            if (AppConstants.userToken.equals(AppConstants.groupName)) {
                showErrorToast(getString(R.string.no_call_self));
                return;
            }
            // The command is the fixed prefix followed by the hex target ID.
            String str = "55000001" + AppConstants.groupName;
            // Any sound still playing is stopped before the tone starts.
            MediaUtil.stop();
            MediaUtil.playOnce(AppConstants.groupIconIds[0], true, 0.2f);
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(str);

        } catch (Exception e) {
        }
    }
}
