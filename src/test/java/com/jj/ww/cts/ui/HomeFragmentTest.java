/*
 * Robolectric tests of the Home tab against a local HTTP server from IdiomServiceStub. Each test
 * stores consent, sets the idiom.api.url system property to the server's address, builds
 * MainActivity and reads the views. Searches answer asynchronously, so waitFor sleeps and drains
 * the main looper until a condition holds. The failure test also points the app at a missing path
 * and at a port nothing listens on.
 */
package com.jj.ww.cts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.jj.ww.cts.MainActivity;
import com.jj.ww.cts.R;

import idiomservice.IdiomServiceStub;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Home tab's default idiom, idiom search and chip search, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private IdiomServiceStub service;
    private MainActivity main;

    @Before
    public void startService() throws Exception {
        // Port 0 takes a free loopback port, so each test gets its own server, which stopService
        // stops.
        service = new IdiomServiceStub(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("privacy_accepted", true).commit();
    }

    @After
    public void stopService() {
        service.stop();
        // Cleared so a later test never inherits this test's address.
        System.clearProperty("idiom.api.url");
    }

    /** Starts MainActivity, whose Home tab talks to the idiom service at baseUrl. */
    private void startHome(String baseUrl) {
        // Set before the activity is built, so the Home tab created during setup already sees this
        // address.
        System.setProperty("idiom.api.url", baseUrl);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void search(String word) {
        ((TextView) main.findViewById(R.id.searchEdit)).setText(word);
        main.findViewById(R.id.searchButton).performClick();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds, after which the assertion fails the
        // test instead of letting it hang.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean errorShown() {
        // The error state means the error text is shown and the result area is removed from
        // layout, not merely hidden.
        return main.findViewById(R.id.errorText).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.resultContainer).getVisibility() == View.GONE;
    }

    @Test
    public void showsDefaultIdiom() {
        startHome(service.baseUrl());
        // The default idiom is on screen right after setup with no wait, and the search box is
        // prefilled with it.
        assertEquals("马到成功", text(R.id.searchEdit));
        assertEquals("马到成功", text(R.id.nameText));
        assertEquals("mǎ dào chéng gōng", text(R.id.pinyinText));
        assertTrue(text(R.id.meaningText).startsWith("古时打仗"));
        assertTrue(text(R.id.sourceText).startsWith("出处：元·郑廷为《楚昭公》"));
        assertTrue(text(R.id.exampleText).startsWith("例句：无论什么事"));
        // One chip per list entry: eight synonyms and five antonyms for the default idiom.
        assertEquals(8, ((ViewGroup) main.findViewById(R.id.synonymChipGroup)).getChildCount());
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.antonymChipGroup)).getChildCount());
    }

    @Test
    public void searchShowsTheServicesAnswer() throws Exception {
        startHome(service.baseUrl());
        search("一蹴而就");
        waitFor(() -> text(R.id.nameText).equals("一蹴而就"));
        assertEquals("yī cù ér jiù", text(R.id.pinyinText));
        assertEquals("踏一步就成功。形容事情轻而易举，一下子就能完成。", text(R.id.meaningText));
        assertTrue(text(R.id.sourceText).startsWith("出处：宋·苏洵"));
        assertEquals("例句：学习是长期积累的过程，不可能一蹴而就。", text(R.id.exampleText));
        Chip antonym = (Chip) ((ViewGroup) main.findViewById(R.id.antonymChipGroup)).getChildAt(0);
        assertEquals("旷日持久", antonym.getText().toString());

        search("一败涂地");
        waitFor(() -> text(R.id.nameText).equals("一败涂地"));
        // An idiom with no basic meaning leaves meaningText empty instead of keeping the previous
        // idiom's text.
        assertEquals("", text(R.id.meaningText));
        assertEquals("例句：这次比赛他们一败涂地。", text(R.id.exampleText));
    }

    @Test
    public void chipSearchesItsWord() throws Exception {
        startHome(service.baseUrl());
        ViewGroup synonyms = main.findViewById(R.id.synonymChipGroup);
        Chip chip = (Chip) synonyms.getChildAt(2);
        assertEquals("旗开得胜", chip.getText().toString());
        chip.performClick();
        // Checked before waiting: the chip copies its word into the box at once, and its search
        // follows.
        assertEquals("旗开得胜", text(R.id.searchEdit));
        waitFor(() -> text(R.id.nameText).equals("旗开得胜") && text(R.id.pinyinText).equals("qí kāi dé shèng"));
    }

    @Test
    public void failuresShowErrorTextAndEmptyBoxSendsNothing() throws Exception {
        startHome(service.baseUrl());
        search("");
        // An empty box shows a toast and leaves the default result visible.
        assertEquals("请输入要查询的成语", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.resultContainer).getVisibility());

        // An idiom the server lacks gets a reply with a non-zero error code.
        search("不存在的成语");
        waitFor(this::errorShown);

        // A fresh activity whose base address has an extra path segment, so the query path has no
        // handler on the server.
        startHome(service.baseUrl() + "missing/");
        search("一蹴而就");
        waitFor(this::errorShown);

        int closedPort;
        // Binding and then closing a socket yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        startHome("http://127.0.0.1:" + closedPort + "/");
        search("一蹴而就");
        waitFor(this::errorShown);
    }
}
