/*
 * Gson fills response and its msg through the private fields. AppUtils.getErrorResponse reads the
 * same shape from an error body, so callers reach the text as getResponse().getMsg().
 */
package com.telretix.app.response.login;

/**
 * The server's plain reply, {"response":{"msg":...}}, also sent as the error body of a refused call.
 */
public class CommonBaseResponse {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
