/*
 * Common status fields of every parsed reply. isSuccess and isDataValid are separate checks, so a
 * success status alone does not prove that a subclass holds data.
 */
package com.fb.mobile.http.bean;

/**
 * The response envelope: status "1" is success, "0" a failure reported by the server. The setters
 * let fastjson fill the fields.
 */
public class FBBaseBean<T> {

    private String status;
    private String errorCode;
    private String errorMessage;
    private boolean fromCache;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        // Comparing from the literal side keeps a null status from throwing; a missing status
        // counts as not success.
        return "1".equals(status);
    }

    /**
     * Subclasses holding data say whether it is there.
     */
    public boolean isDataValid() {
        return true;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
