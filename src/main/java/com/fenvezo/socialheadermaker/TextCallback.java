/*
 * Callback receiving a response message, an error code and an error message.
 */
package com.fenvezo.socialheadermaker;

public interface TextCallback {

    public static final String DEFAULT_VALUE = null;
    void handleResult(String responseMessage, int errorCode, String errorMessage);
}
