/*
 * Plain holder for one server response, filled through its fields or setters; T is the type of the
 * data payload.
 */
package com.android.basiclib.entity;

/** The server's response envelope {status, code, message, data}; code 200 means success. */
public class BaseBean<T> {
    private String status;
    /**
     * An int, so a code that is never set reads 0, not the success value 200.
     */
    private int code;
    private String message;
    private T data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
