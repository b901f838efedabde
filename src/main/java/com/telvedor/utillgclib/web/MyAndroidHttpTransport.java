package com.telvedor.utillgclib.web;

import android.content.ServiceConnection;

import java.io.IOException;

import org.ksoap2clone.transport.HttpTransportSE;

public class MyAndroidHttpTransport extends HttpTransportSE{


    /**
     * Static and shared by every instance; each two-argument constructor overwrites it for all
     * transports.
     */
    public static  int  timeout = 30 * 1000;   //默认30秒超时
        public MyAndroidHttpTransport(String url)
    {
        super(url);
    }



    /**
     * The timeout is set on a throwaway connection; the one returned is a fresh one built without
     * it.
     */
    public ServiceConnection getServiceConnection(String url)
            throws IOException
    {
        //设置连接超时的时间
        new ServiceConnectionSE(url).setConnectionTimeOut(timeout);

        return (ServiceConnection) new ServiceConnectionSE(url);
    }
    public  MyAndroidHttpTransport(String url,int _timeOut){
        super(url);
        //设置连接超时的时间
        this.timeout = _timeOut;
    }
}
