/*
 * Generic reply envelope that BaseAction hands to Api_Two to fill, with a ret status, an err_code,
 * a msg text and a typed data payload behind plain getters and setters.
 */
package com.telvedor.utillgclib.model;

public class BaseDto<T> {

    /**
     * BaseAction logs this text on success, so it prints every field, with data shown through its
     * own toString.
     */
    @Override
    public String toString() {
        return "{" +
                "ret=" + ret +
                ", err_code=" + err_code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    private int ret;
    private int err_code;
    private String msg;
    private T data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


}
