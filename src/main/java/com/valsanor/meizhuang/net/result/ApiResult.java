/*
 * Carries an outcome as a payload, a message and an integer code, built through the static
 * factories. Code 1 means success and 0 means error. The cancel code -1 makes both isSuccess and
 * isError false, and empty() uses code 0, so it counts as an error.
 */
package com.valsanor.meizhuang.net.result;

public class ApiResult {

    Object data;

    String message;

    int code;

    /**
     * Only createSilent sets this; every other factory leaves it false.
     */
    boolean silent = false;

    public static ApiResult create(Object data, String message, int code) {
        ApiResult t = new ApiResult();
        t.setData(data);
        t.setMessage(message);
        t.setCode(code);
        return t;
    }

    public static ApiResult createSilent(Object data, boolean silent) {
        ApiResult t = create(data, "", 1);
        t.silent = silent;
        return t;
    }

    public static ApiResult ofData(Object data) {
        return create(data, "", 1);
    }

    public static ApiResult ofError(String message) {
        return create("", message, 0);
    }

    public static ApiResult ofSuccess(String message) {
        return create("", message, 1);
    }

    public static ApiResult ofCancel(String message) {
        return create("", message, -1);
    }

    public static ApiResult empty() {
        return create("", "", 0);
    }

    public static ApiResult ofEmptySuccess() {
        return create("", "", 1);
    }

    /**
     * The cast is unchecked and tClass is not used, so a type mismatch shows up as a
     * ClassCastException where the caller assigns the result.
     */
    public <T> T getData(Class<T> tClass) {
        return (T) data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public boolean isError() {
        return code == 0;
    }

    public boolean isSilent() {
    return silent;
}
}
