package com.tordevan.liveshow_buyer.api;

/**
 * Error handed to ApiCallback.onResult. RequestCallback.onFailure carries no reason, so none is
 * built yet and callers get null.
 */
public class ApiError {
}
