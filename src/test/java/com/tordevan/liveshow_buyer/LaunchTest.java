/*
 * Checks that the manifest's launcher entry resolves to the login screen, and that the screen
 * shows user name and password fields, a remember box, a login button and a visible register
 * control.
 */
package com.tordevan.liveshow_buyer;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tordevan.liveshow_buyer.ui.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherFromTheManifestShowsTheLoginScreen() throws Exception {
        // The launch intent comes from the package manager, so it is the manifest's launcher
        // filter being checked, not a class named by the test.
        Intent launch = BuyerApp.getAppContext().getPackageManager()
                .getLaunchIntentForPackage(BuyerApp.getAppContext().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = start(LoginActivity.class, launch);
        assertTrue(activity.findViewById(R.id.user_name) instanceof EditText);
        assertTrue(activity.findViewById(R.id.password) instanceof EditText);
        assertTrue(activity.findViewById(R.id.remember_pwd) instanceof CheckBox);
        assertTrue(activity.findViewById(R.id.login) instanceof Button);
        assertTrue(activity.findViewById(R.id.register).isShown());
    }
}
