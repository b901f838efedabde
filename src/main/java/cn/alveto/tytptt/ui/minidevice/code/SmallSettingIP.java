/*
 * Lets the user type or pick a server IP address with directional keys and returns it to the
 * activity that launched this screen. focusIndex runs from 0 to 3 across the IP field, the
 * suggested-IP row, Cancel and OK. refreshFocus first resets every highlight and then marks only
 * the current one. Tapping the field opens KeybordActivity, and its "txt" result replaces the
 * field text. OK returns the field text as extra "IP" with RESULT_OK, while Cancel and Back finish
 * without setting a result.
 */
package cn.alveto.tytptt.ui.minidevice.code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.ui.minidevice.KeybordActivity;
import cn.alveto.tytptt.util.base.UserBaseActivity;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

import java.lang.reflect.Method;

public class SmallSettingIP extends UserBaseActivity {

    @BindView(R.id.et_IP)
    public EditText et_IP;
    @BindView(R.id.iv_Checked)
    public ImageView iv_Checked; //未建议IP选择按钮
    @BindView(R.id.tv_IP)
    public TextView tv_IP;
    @BindView(R.id.bt_Cancel)
    public Button bt_Cancel;
    @BindView(R.id.bt_Ok)
    public Button bt_Ok;
    @BindView(R.id.ll_CheckIP)
    public LinearLayout ll_CheckIP;


    /**
     * 公共方法
     **/
    public static Context getActivityContext() {
        // Returns whatever activity last stored itself in the shared BaseActivity.context; init on
        // this screen sets it to this activity before the field's click listener uses it.
        return BaseActivity.context;
    }

    /**
     * Turns off the on-screen keyboard for the field so that input comes only from
     * KeybordActivity.
     */
    public void disableSoftInput(EditText ed){
        try {
            // Calls setShowSoftInputOnFocus(false) by reflection; if the lookup or the call
            // throws, the stack trace is printed and the field keeps its default keyboard
            // behaviour.
            Method method = ed.getClass().getMethod("setShowSoftInputOnFocus",boolean.class);
            method.setAccessible(true);
            method.invoke(ed,false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int focusIndex = 0;//范围是0,1,2,3    0=ip 1= 未建议IP选择  2=取消按钮   3=确定按钮
    public boolean ipChecked = false;//IP  true 未建议IP 使用   ,false 默认ip

    /**
     * 向下移动焦点
     */
    public void moveFocusDown() {
        focusIndex++;
        // Clamps at the last item instead of wrapping: pressing down at 3 stays at 3, and only the
        // OK highlight is redrawn.
        if (focusIndex > 3) {
            focusIndex = 3;
        }
        refreshFocus();
    }

    /**
     * 向上移动焦点
     */
    public void moveFocusUp() {
        focusIndex--;
        // Clamps at the first item: pressing up at 0 gives -1, which is reset to 0.
        if (focusIndex <= 0) {
            focusIndex = 0;
        }
        refreshFocus();
    }
    /**
     * 刷新
     */
    public final void refreshFocus(){

        // Once the suggested IP has been picked, ipChecked stays true and the check image keeps
        // its selected look even when focus leaves the row.
        if(!ipChecked){
            iv_Checked.setImageResource(R.mipmap.choice_temp);//未选中
        }

        // Resets all targets before the switch so that only the focused item keeps the focusable
        // flag or the highlighted background.
        et_IP.setFocusable(false);

        bt_Ok.setBackground(ResUtil.getDrawable(R.drawable.mybutton));
        bt_Cancel.setBackground(ResUtil.getDrawable(R.drawable.mybutton));

        // focusIndex is only changed by the two clamped moves, so it is always one of these four
        // cases.
        switch (focusIndex){
            case 0 :
                et_IP.setFocusable(true);
                et_IP.requestFocus();
                break;
            case 1 :
                iv_Checked.requestFocus();
                iv_Checked.setFocusable(true);
                iv_Checked.setImageResource(R.mipmap.choice_temp_d);//选中
                break;
            case 2 :
                bt_Cancel.requestFocus();
                bt_Cancel.setFocusable(true);
                bt_Cancel.setBackground(ResUtil.getDrawable(R.drawable.open_talk_onclick));//选中状态
                break;
            case 3 :
                bt_Ok.requestFocus();
                bt_Ok.setFocusable(true);
                bt_Ok.setBackground(ResUtil.getDrawable(R.drawable.open_talk_onclick));
                break;
        }
    }


    @OnClick({R.id.ll_CheckIP, R.id.bt_Cancel, R.id.bt_Ok})
    public void click(View v) {
        // Reached through the binding's listeners for the three ids; the field's own click is
        // handled in initView.
        switch (v.getId()) {
            case R.id.bt_Cancel    ://点击取消按钮
                finish();
                break;
            case R.id.bt_Ok        ://点击确认按钮
                // Reuses the launch intent as the result, so every extra it carried goes back to
                // the caller together with "IP".
                Intent intent = getIntent();
                intent.putExtra("IP",et_IP.getText().toString() );
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.ll_CheckIP   ://点击未建议IP选项
                // Copies the suggested address into the field and sets the flag so that later
                // refreshes keep the selected image.
                ipChecked = true;
                et_IP.setText(tv_IP.getText().toString());
                iv_Checked.setImageResource(R.mipmap.choice_temp_d);//选中
                break;
        }
    }



    @Override
    public void init() {
        // Publishes this activity in the shared static fields that getActivityContext reads.
        BaseActivity.context =  this;
        BaseActivity.activity =  this;

        disableSoftInput(et_IP);
    }

    @Override
    public void initView() {
        super.initView();

        // Because the soft keyboard is disabled, tapping the field opens KeybordActivity and sends
        // the current text as "name"; request code 1005 matches the check in onActivityResult.
        et_IP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivityContext(), KeybordActivity.class);
                intent.putExtra("name", et_IP.getText().toString());
                startActivityForResult(intent, 1005);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e("xx", "requestCode " + requestCode + "  resultCode " + resultCode + " intent " + data.getStringExtra("txt"));
        // Only request 1005 writes the returned "txt" extra into the field; the result code is not
        // checked.
        if (requestCode == 1005) {
            et_IP.setText(data.getStringExtra("txt"));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView and ButterKnife.bind must run before init and initView, because both use
        // the bound fields.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_small_setting_ip);
        ButterKnife.bind(this);
        init();
        initView();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here after finishing, so the base class never receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        L.e("keyCode.." + keyCode);
        // Left and right are only passed to L.e and then to the base class; up and down move the
        // focus and are consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                L.e("你按下 左方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                L.e("你按下 右方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                L.e("你按下 上方向键..");
                moveFocusUp();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                L.e("你按下  下方向键..");
                moveFocusDown();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
