/*
 * Extends HttpTransportSE and supplies ServiceConnectionSE connections whose connection timeout is
 * read from a static field.
 */
package com.telvedor.utillgclib.web;

import java.io.IOException;

import org.ksoap2clone.transport.HttpTransportSE;
import org.ksoap2clone.transport.ServiceConnection;
import org.ksoap2clone.transport.ServiceConnectionSE;

public class MyAndroidHttpTransport extends HttpTransportSE{


    /**
     * The field is static, so one value is shared by every instance. The two-argument constructor
     * overwrites it for all later connections, and getServiceConnection reads it each time it
     * builds a connection.
     */
    public static  int  timeout = 30 * 1000;   //默认30秒超时
        public MyAndroidHttpTransport(String url)
    {
        super(url);
    }



    /**
     * The connection returned carries the shared timeout.
     */
    public ServiceConnection getServiceConnection(String url)
            throws IOException
    {
        //设置连接超时的时间
        ServiceConnectionSE connection = new ServiceConnectionSE(url);
        connection.setConnectionTimeOut(timeout);

        return connection;
    }
    public  MyAndroidHttpTransport(String url,int _timeOut){
        super(url);
        //设置连接超时的时间
        this.timeout = _timeOut;
    }
}
