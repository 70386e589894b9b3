/*
 * Robolectric tests of MainActivity once consent is stored. Setup writes privacy_accepted so no
 * dialog blocks. tap clicks a bottom-navigation item, drains the main looper so the fragment
 * transaction runs, then reads the fragment in fragmentContainer. The tests cover resource names,
 * tab switching kept across recreation, and the profile page's buttons, read back through the next
 * started intent or the latest dialog.
 */
package com.jj.ww.cts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jj.ww.cts.ui.HomeFragment;
import com.jj.ww.cts.ui.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Bottom navigation and the Profile page, after consent. */
@RunWith(RobolectricTestRunner.class)
public class NavigationProfileTest {
    /**
     * Kept so the test can recreate the activity; main is reassigned to the new instance
     * afterwards.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startMainWithConsent() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("privacy_accepted", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private Fragment tap(int itemId) {
        main.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void pinnedIdsResolveToTheirResources() {
        Resources resources = main.getResources();
        // Each constant must resolve to the named resource; the last check expects the fragment
        // library's tag id under the app's package name.
        assertEquals("com.jj.ww.cts:id/fragmentContainer", resources.getResourceName(R.id.fragmentContainer));
        assertEquals("com.jj.ww.cts:style/Theme.XCD", resources.getResourceName(R.style.Theme_XCD));
        assertEquals("com.jj.ww.cts:id/fragment_container_view_tag",
                resources.getResourceName(androidx.fragment.R.id.fragment_container_view_tag));
    }

    @Test
    public void bottomNavigationSwitchesTabs() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
        assertTrue(tap(R.id.navigation_profile) instanceof ProfileFragment);
        assertTrue(tap(R.id.navigation_home) instanceof HomeFragment);

        // With the profile tab chosen, recreation must restore both the ProfileFragment and the
        // selected navigation item.
        tap(R.id.navigation_profile);
        main = controller.recreate().get();
        // The looper is drained so any pending fragment work from recreation finishes before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ProfileFragment);
        assertEquals(R.id.navigation_profile,
                ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
    }

    @Test
    public void profilePageShowsLogoNameAndItsButtonsWork() {
        tap(R.id.navigation_profile);
        assertNotNull(((ImageView) main.findViewById(R.id.logoImage)).getDrawable());
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.appNameText)).getText().toString());

        // The fragment starts activities through its host, so each intent is read from main.
        main.findViewById(R.id.userAgreementButton).performClick();
        assertPage("http://policy.example/a/user.html");
        main.findViewById(R.id.privacyPolicyButton).performClick();
        assertPage("http://policy.example/a/privacy.html");

        main.findViewById(R.id.aboutButton).performClick();
        // The version text comes from the package's versionName, which ProfileFragment reads.
        assertTrue(dialogMessage().contains(main.getString(R.string.app_name) + " 版本 1.0"));
        main.findViewById(R.id.contactButton).performClick();
        assertTrue(dialogMessage().contains("@policy.example"));
    }

    private void assertPage(String url) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the view where AlertDialog shows the text given to setMessage.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismissed so no dialog is left open when the next button opens its own.
        dialog.dismiss();
        return message;
    }
}
