/*
 * Empty base class that AppPrefs extends; it declares no members.
 */
package com.tordevan.liveshow_buyer.prefs;

public class PrefsBase {
}
