/*
 * Holds the status, code and message of a server reply when its data part is not needed; callers
 * read all three and may overwrite the code and message.
 */
package com.android.basiclib.entity;

/** The response envelope read without its data: status, code (200 = success) and message. */
public class ErrorBean {
    private String status;
    private int code;
    private String message;

    public String getStatus() {
        return status;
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
}
