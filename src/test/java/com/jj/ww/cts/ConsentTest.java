/*
 * Robolectric tests of the consent flow. The "privacy_accepted" flag in "app_prefs" decides
 * whether SplashActivity shows its dialog or goes straight on to MainActivity, and MainActivity
 * shows its own dialog, leaving fragmentContainer empty, when the flag is missing. Each test
 * presses the dialog buttons or clicks the spans in its text, then checks the saved flag, which
 * activity is finishing and the next started intent. Robolectric gives every test a fresh
 * application, so preferences start empty unless a test writes them.
 */
package com.jj.ww.cts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.jj.ww.cts.ui.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The consent dialogs of SplashActivity and MainActivity, and the policy pages. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** Starts the launcher activity that the manifest declares, as the launcher does. */
    private static SplashActivity launch() {
        // Going through the package manager checks that the manifest names SplashActivity as the
        // launcher, not only that the class can start.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jj.ww.cts");
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle up to resumed and visible, so the dialog is already showing on
        // return.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstLaunchAgreeSavesFlagAndStartsMainWithoutSecondDialog() {
        SplashActivity splash = launch();
        Dialog dialog = shownDialog();
        // The dialog is not cancelable, so back leaves it up and consent cannot be skipped by
        // dismissing it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btnAgree).performClick();

        assertTrue(prefs().getBoolean("privacy_accepted", false));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // Only the splash dialog was ever shown, so MainActivity, started after agreement, must
        // not ask a second time.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void firstLaunchDisagreeFinishesAndSavesNothing() {
        SplashActivity splash = launch();
        shownDialog().findViewById(R.id.btnDisagree).performClick();

        assertTrue(splash.isFinishing());
        // Disagreeing writes no value at all, not even false.
        assertFalse(prefs().contains("privacy_accepted"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchStartsMainAtOnce() {
        // commit writes synchronously, so the flag is stored before the splash reads it.
        prefs().edit().putBoolean("privacy_accepted", true).commit();
        SplashActivity splash = launch();

        // No dialog was created, not merely none left showing.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policyLinksInBothDialogsOpenTheirPages() {
        assertPolicyLinks(launch(), "http://policy.example/b/");
        // Built with no flag saved, MainActivity shows its own dialog, whose links lead to a
        // different page folder than the splash dialog's.
        assertPolicyLinks(Robolectric.buildActivity(MainActivity.class).setup().get(),
                "http://policy.example/a/");
    }

    private static void assertPolicyLinks(Activity activity, String site) {
        TextView text = shownDialog().findViewById(R.id.privacyText);
        Spanned spanned = (Spanned) text.getText();
        String[][] links = {{"《服务协议》", "user.html"}, {"《隐私协议》", "privacy.html"}};
        for (String[] link : links) {
            int start = spanned.toString().indexOf(link[0]);
            // The span is found at the title's first character, and the next two checks require it
            // to cover exactly that title: for a title at index 10 of six characters, start 10 and
            // end 16.
            ClickableSpan span = spanned.getSpans(start, start + 1, ClickableSpan.class)[0];
            assertEquals(start, spanned.getSpanStart(span));
            assertEquals(start + link[0].length(), spanned.getSpanEnd(span));
            span.onClick(text);

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(site + link[1], intent.getStringExtra("url"));
            // Building WebViewActivity from the captured intent shows that the extra really
            // reaches the WebView.
            WebView webView = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get()
                    .findViewById(R.id.webView);
            assertEquals(site + link[1], shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void mainWithoutConsentStaysEmptyUntilAgree() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));

        shownDialog().findViewById(R.id.btnAgree).performClick();
        // The fragment transaction after agreement runs asynchronously, so the main looper is
        // drained before looking for HomeFragment.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs().getBoolean("privacy_accepted", false));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
    }

    @Test
    public void mainDisagreeFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownDialog().findViewById(R.id.btnDisagree).performClick();

        assertTrue(main.isFinishing());
        assertFalse(prefs().contains("privacy_accepted"));
    }
}
