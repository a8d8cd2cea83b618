package com.braritor.http;

/**
 * The wrapper every API answer comes in:
 * {"responseStatus":{"code":200,"message":"..."},"data":<T>}.
 * Code 200 means success; any other code is a failure whose message is shown to the user.
 */
public class HttpResponse<T> {

    /**
     * Filled from JSON through the setters. A missing status stays null, and handleResult turns
     * that into an error.
     */
    private ResponseStatus responseStatus;
    private T data;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static class ResponseStatus {
        /**
         * 0 when the JSON leaves the code out, which counts as a failure since only 200 succeeds.
         */
        private int code;
        private String message;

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
}
