/*
 * Runs a SOAP call to a .NET web service and reports the outcome to a CallBack on the UI thread of
 * the Activity held by a Response. callDotNetWS hands getData to MyThread.startNewThread with one
 * or two parameter maps. getData copies both maps into a SoapObject, adds a header with the user
 * name and password from AppConstant, and sends the envelope to AppConstant.STRINGSPACE_WSDL_URL
 * through MyAndroidHttpTransport. It turns the reply into a string, writes that string into the
 * Response body and passes the same Response to onSuccess; with a null Response no callback is
 * made.
 */
package com.telvedor.utillgclib.web;

import android.app.Activity;

import com.telvedor.utillgclib.util.L;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.ksoap2clone.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * 通过 SOAP 异步调用 .Net WebService，结果在 UI 线程回调
 */

public class Api_Two {

    /**
     * Callbacks are posted with the Response's Activity and runOnUiThread, so they run on that
     * Activity's UI thread. onError receives any exception thrown during the call or while the
     * reply is turned into a string.
     */
    public interface CallBack {
        public void onSuccess(Response result);

        public void onError(Exception e);

        public void onBodyNull();
    }

    /**
     * Carries the Activity whose UI thread receives the callbacks, plus a class that is only
     * stored and returned here. On success getData overwrites body with the reply string, so any
     * body passed in is replaced.
     */
    public static class Response {
        private Object body;
        private Class<?> aClass;
        private Activity activity;
        public Response(Object o, Class<?> c, Activity activity) {
            body = o;
            aClass = c;
            this.activity = activity;
        }

        public Object body() {
            return body;

        }
        public Activity getActivity(){
            return activity;
        }
        public Class<?> getaClass() {
            return aClass;
        }

        @Override
        public String toString() {
            return "Response{" +
                    "body=" + body +
                    '}';
        }
    }

    /**
     * Passes null as the second map, so only bodyParams is sent; the result arrives later through
     * reponseCallBack.
     */
    public static void callDotNetWS(final String methodName, final  Response response, final  Map bodyParams, final CallBack reponseCallBack) {
        //这里开启异步线程访问网络

        MyThread.startNewThread(new Runnable() {
            @Override
            public void run() {
                getData(methodName,bodyParams,null,reponseCallBack,response);
            }
        });
    }
    /**
     * Same as the one-map form, but bodyParams2 entries are added after the bodyParams entries.
     */
    public static void callDotNetWS(final String methodName, final  Response response, final  Map bodyParams, final  Map bodyParams2, final CallBack reponseCallBack) {
        //这里开启异步线程访问网络
        MyThread.startNewThread(new Runnable() {
            @Override
            public void run() {
                getData(methodName,bodyParams,bodyParams2,reponseCallBack,response);
            }
        });
    }

    /**
     * Does the network call on the calling thread. Keys in both maps must be Strings: any other
     * key type throws ClassCastException in the copy loops, which run before the try block, so no
     * callback is made.
     */
    public static void getData(String methodName, Map bodyParams, Map bodyParams2,final Api_Two.CallBack reponseCallBack, final Response response) {
        //创建WebService的请求对象SoapObject,
        //该对象封装请求参数时,需要指定请求参数的参数名与参数值
        final String finalSoapResult;
        String soapAction = AppConstant.STRINGSPACE_NAMESPACE + methodName;
        // targetNameSpace 目标命名空间  methodName 方法名
        final SoapObject sObj = new SoapObject(AppConstant.STRINGSPACE_NAMESPACE, methodName);
        //bodyParams 公共参数
        if (bodyParams != null && !bodyParams.isEmpty()) {
            Set keys = bodyParams.keySet();
            for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                final String key = (String) iterator.next();
                final Object value=bodyParams.get(key);
               // Common parameters are added first. A key present in both maps is passed to sObj.n
               // twice, once for each map.
               sObj.n(key.toString(),value);
            }
            L.e("xx"," 访问封装打印 "+bodyParams.toString());
        }
        //bodyParams2 需要请求的参数
        if (bodyParams2 == null || bodyParams2.isEmpty()) {
            //为空时只使用公共参数
        } else {
            Set keys = bodyParams2.keySet();
            for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                final String key = (String) iterator.next();
                final Object value=bodyParams2.get(key);
               sObj.n(key.toString(),value);
            }
        }
        //创建序列化信封，120 为 SOAP 1.2 版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(120);
        envelope.n = true;
        envelope.b = sObj;

        Element[] headers=new Element[1];


        // The header element is named by STRINGSPACE_SOAPHEADER_ParentElement_Name and holds
        // Username and Password child elements whose text comes from AppConstant. All three
        // elements use the service namespace.
        headers[0]=new Element().createElement(AppConstant.STRINGSPACE_NAMESPACE,AppConstant.STRINGSPACE_SOAPHEADER_ParentElement_Name);
        Element Username=new Element().createElement(AppConstant.STRINGSPACE_NAMESPACE,AppConstant.STRINGSPACE_SOAPHEADER_ChildElement_Name1);
        Element pwd=new Element().createElement(AppConstant.STRINGSPACE_NAMESPACE,AppConstant.STRINGSPACE_SOAPHEADER_ChildElement_Name2);
        // 4 为文本节点，2 为元素节点
        Username.addChild(4, AppConstant.STRINGSPACE_SOAPHEADER_USERNAME);
        headers[0].addChild(2,Username);
        pwd.addChild(4, AppConstant.STRINGSPACE_SOAPHEADER_PASSWORD);
        headers[0].addChild(2,pwd);
        envelope.d =headers;
        envelope.d(sObj); //传入需要序列化的对象


        // Passing the current static timeout back into the constructor leaves the shared value
        // unchanged.
        HttpTransportSE ht = new MyAndroidHttpTransport(AppConstant.STRINGSPACE_WSDL_URL,MyAndroidHttpTransport.timeout);
        //设置连接超时时间
        //请求WebService并获得结果, 根据NameSpace和参数--获取数据

        try {
            L.i("test","正在请求webService，请稍等.........call" + "   " + soapAction );
            ht.call(soapAction, envelope);
            L.i("test","正在请求webService，请稍等.........getResponse");
            Object o = envelope.n();
            // The reply is turned into a string here, on the worker thread, and is captured by the
            // UI runnable below.
            finalSoapResult = o.toString();
            L.i("test","请求完成webService，请稍等.........soapResult " + finalSoapResult);
            // The runnable is only posted here. The method then returns, and the callback runs
            // later on the Activity's UI thread, not inside getData.
            if (null != response) {
                response.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (o == null) {
                            reponseCallBack.onBodyNull();
                        } else {
                            L.e("xx"," 訪問进入 3 "+finalSoapResult);
                         // The same Response instance is handed back, with its body now set to the
                         // reply string.
                         response.body = finalSoapResult;
                            reponseCallBack.onSuccess(response);
                        }
                    }

                });
                return;
            }
            if (null != response) {
                final NullPointerException exception = new NullPointerException("please instantiate class for Respone");
                response.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reponseCallBack.onError(exception);
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
            L.e("test","callDotNetWS_Exception:" + e.getMessage());
            // Exceptions from the call or from the string conversion reach onError only if a
            // Response was given.
            if (null != response) {
                response.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        reponseCallBack.onError(e);
                    }
                });
            }
        }
    }
}
