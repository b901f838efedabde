/*
 * Sends a request through Api_Two.callDotNetWS, has the reply parsed into a BaseDto, and turns the
 * outcome into an event with the inherited sendEvent. On success the event carries the caller's
 * type, code 0 and the reply body under "key_default_action_obj_". On an empty body or an
 * exception it carries netError and a message text under "KEY_MSG". The two post overloads differ
 * only in which type the failure events use.
 */
package com.telvedor.utillgclib.actions;

import android.app.Activity;

import com.telvedor.utillgclib.model.BaseDto;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.web.Api_Two;

import java.util.Map;

public class BaseAction extends ActionCreator {

    public static final String KEY_SUCCESS = "ACTION_AD_SUCCESS";
    public static final String KEY_ERROR = "ACTION_AD_FAIL";
    /**
     * Held only to be handed to each Api_Two.Response that post builds.
     */
    public Activity activity;



    public BaseAction(Activity activity) {
        this.activity = activity;
    }



    /**
     * Failures from every call of this overload share the KEY_ERROR type, so a listener cannot
     * tell which request failed from the type alone.
     */
    public void post(String host, Map params, final String type) {

        Api_Two.callDotNetWS(host, new Api_Two.Response(new BaseDto<>(), BaseDto.class, activity), params, new Api_Two.CallBack() {
            @Override
            public void onSuccess(Api_Two.Response bodyType) {
                L.e("xx", "onSuccess==========" + bodyType.body().toString());
                BaseAction.this.sendEvent(type, 0, "key_default_action_obj_", bodyType.body());
            }
            @Override
            public void onBodyNull() {
                // An empty body and a thrown exception both use netError, and only the message
                // differs: NETWORK_NULL_IPS here, NETWORK_TIPS below.
                BaseAction.this.sendEvent(KEY_ERROR, netError, "KEY_MSG", NETWORK_NULL_IPS);
            }
            @Override
            public void onError(Exception e) {
                L.e("xx", "onError==" + e.toString());
                BaseAction.this.sendEvent(KEY_ERROR, netError, "KEY_MSG", NETWORK_TIPS);
            }
        });
    }


    /**
     * The same as the overload above, but failures go out under the caller's errortype so each
     * request can have its own failure key.
     */
    public void post(String host, Map params, final String type, final String errortype) {
        Api_Two.callDotNetWS(host, new Api_Two.Response(new BaseDto<>(), BaseDto.class, activity), params, new Api_Two.CallBack() {
            @Override
            public void onSuccess(Api_Two.Response bodyType) {
                L.e("xx", "onSuccess==========" + bodyType.body().toString());
                BaseAction.this.sendEvent(type, 0, "key_default_action_obj_", bodyType.body());
            }
            @Override
            public void onBodyNull() {
                BaseAction.this.sendEvent(errortype, netError, "KEY_MSG", NETWORK_NULL_IPS);
            }
            @Override
            public void onError(Exception e) {
                L.e("xx", "onError==" + e.toString());
                BaseAction.this.sendEvent(errortype, netError, "KEY_MSG", NETWORK_TIPS);
            }
        });
    }


}
