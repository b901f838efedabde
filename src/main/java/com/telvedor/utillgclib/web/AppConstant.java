/*
 * Holds the namespace, the service address, and the SOAP header names and credentials that Api_Two
 * reads on every request.
 */
package com.telvedor.utillgclib.web;

public class AppConstant {

    //　App配置
    public static  String STRINGSPACE_NAMESPACE = "http://service-namespace.example/";	//	命名空间
    /**
     * These fields are public and not final, so reassigning one at runtime changes the next
     * request that Api_Two builds.
     */
    public static  String STRINGSPACE_WSDL_URL ="http://webservice.example/WebService.asmx";	//WebService 地址
    public static  String STRINGSPACE_SOAPHEADER_ParentElement_Name="MXSoapHeader";//head 父节点
    public static  String STRINGSPACE_SOAPHEADER_ChildElement_Name1="Username";//head 子节点
    public static  String STRINGSPACE_SOAPHEADER_ChildElement_Name2="Password";//head  子节点
    public static  String STRINGSPACE_SOAPHEADER_PASSWORD="YOUR_SOAP_PASSWORD";
    public static  String STRINGSPACE_SOAPHEADER_USERNAME="YOUR_SOAP_USERNAME";
}
