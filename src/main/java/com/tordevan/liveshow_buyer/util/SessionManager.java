package com.tordevan.liveshow_buyer.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

import com.tordevan.liveshow_buyer.prefs.AppPrefs;

/**
 * Keeps the cookie header string built from Set-Cookie responses, with AppPrefs holding the
 * persisted copy.
 */
public final class SessionManager {
    private static SessionManager instance = null;

    private String cookie = null;
    private List<String> cookies = new ArrayList<String>();

    public String sessionId = "";

    private SessionListener listener = null;

    private SessionManager() {
    }

    /**
     * Concatenates without separators because entries already end in ";", e.g. ["a=1;", "b=2;"]
     * gives "a=1;b=2;".
     */
    private static String join(List<String> list) {
        String ret = "";
        for (int i = 0; i < list.size(); i++) {
            String cs = list.get(i);
            ret += cs;
        }
        return ret;
    }

    /**
     * Only the first entry containing "appdbaj=" is swapped, and the new value goes to the end of
     * the list; it is added there too when no entry holds one.
     */
    private static void replaceAppdbaj(List<String> list, String cookie) {
        for (int i = 0; i < list.size(); i++) {
            int index = list.get(i).indexOf("appdbaj=");
            if (-1 != index) {
                list.remove(i);
                break;
            }
        }
        list.add(cookie);
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }

        return instance;
    }

    public final synchronized void updateCookies(Header[] headers) {
        boolean update = false;
        String received = "";
        String appdbajCookie = "";
        List<String> new_cookies = new ArrayList<String>();
        for (int i = 0; i < headers.length; i++) {
            String name = headers[i].getName();
            String value = headers[i].getValue();
            if (name.compareTo("Set-Cookie") == 0) {
                if (-1 != value.indexOf("ss=")) {
                    Logger.logInfo(">>> extractSessionId >>>");
                    Logger.logInfo(value);

                    // Takes the text between ss=" and the first "; after it, e.g. ss="abc";
                    // path=/ yields abc.
                    String FIND_S = "ss=\"";
                    int indexS = value.indexOf(FIND_S);
                    int start = indexS + FIND_S.length();
                    String FIND_E = "\";";
                    int end = value.indexOf(FIND_E, start);

                    if (-1 != indexS && -1 != end) {
                        sessionId = value.substring(start, end);
                        if (listener != null) {
                            Logger.logInfo(sessionId);
                        }
                    }

                    update = true;
                }

                if (-1 != value.indexOf("appdbaj=")) {
                    appdbajCookie = value;
                }

                // Every Set-Cookie value is kept, with ";" appended so join yields one header
                // string.
                new_cookies.add(value + ";");
                received += value;
                received += ";";
            }
        }

        Logger.logInfo("============== received cookie ===============");
        Logger.logInfo(received);

        // A response that only refreshes appdbaj patches the in-memory list (in a new process, the
        // persisted entries) and is not persisted; a reply that sets no cookie changes nothing;
        // otherwise the received cookies replace the list wholesale and are saved to AppPrefs.
        if (!update && appdbajCookie.length() > 0) {
            if (cookies.isEmpty() && !TextUtils.isEmpty(AppPrefs.getInstance().getCookie())) {
                // Entries end in ";"; a value's own attributes follow "; ".
                cookies.addAll(Arrays.asList(AppPrefs.getInstance().getCookie().split("(?<=;)(?! )")));
            }
            replaceAppdbaj(cookies, appdbajCookie);
            cookie = join(cookies);
            Logger.logInfo("update the appdbaj only...");
        } else if (!new_cookies.isEmpty()) {
            cookies = new_cookies;
            cookie = join(new_cookies);
            AppPrefs.getInstance().setCookie(cookie);
        }
    }

    /**
     * Falls back to the persisted cookie while the in-memory one is empty, e.g. in a new process.
     */
    public final String getCookieString() {
        if (TextUtils.isEmpty(cookie)) {
            return AppPrefs.getInstance().getCookie();
        } else {
            return cookie;
        }
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setUpdateSessionListener(SessionListener listener) {
        this.listener = listener;
    }
}
