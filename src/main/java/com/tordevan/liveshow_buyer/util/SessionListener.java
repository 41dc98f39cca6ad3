/*
 * Empty marker; SessionManager stores one and only null-checks it.
 */
package com.tordevan.liveshow_buyer.util;

public interface SessionListener {
}
