/*
 * Runs ReleaseChecker against a local ReleaseServer, with a save store seeded by importLegacy. The
 * checker asks the server only on some calls. It keeps a count in save record 0:2 and the unlock
 * in 0:1, and it sends error reports to the same server. The server counts its refusals and keeps
 * the report texts it receives.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import net.talbera.android.psdx.app.AppException;
import net.talbera.android.psdx.app.SaveDataStore;
import net.talbera.android.psdx.app.a.ReleaseChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReleaseServer;

@RunWith(RobolectricTestRunner.class)
public class ReleaseCheckerTest {
    private HttpServer server;
    private String url;
    private SaveDataStore store;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        server = ReleaseServer.start(0);
        url = "http://localhost:" + server.getAddress().getPort() + "/";
        store = new SaveDataStore(RuntimeEnvironment.getApplication());
        store.importLegacy();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void asksEveryFifthCallAndStaysLockedWhileRefused() {
        ReleaseChecker checker = new ReleaseChecker(url, false);
        int before = ReleaseServer.refusals.get();
        for (int call = 0; call < 6; call++) {
            checker.checkRelease(null, null, null, store, null);
        }
        // Asking on every fifth call, six calls reach the server twice, on the first and the
        // sixth, and both are refused; record 0:2 ends at 1.
        assertEquals(2, ReleaseServer.refusals.get() - before);
        assertEquals(1, store.getInt(0, 2));
        assertFalse(checker.isUnlocked());
        assertEquals(0, store.getInt(0, 1));
    }

    @Test
    public void savedUnlockIsHonouredWithoutAsking() {
        // A stored unlock of 1 makes the checker unlocked without a request, so the refusal count
        // does not move.
        store.putInt(0, 1, 1);
        int before = ReleaseServer.refusals.get();
        ReleaseChecker checker = new ReleaseChecker(url, false);
        checker.checkRelease(null, null, null, store, null);
        assertTrue(checker.isUnlocked());
        assertEquals(before, ReleaseServer.refusals.get());
    }

    @Test
    public void serverDownStaysLocked() {
        server.stop(0);
        ReleaseChecker checker = new ReleaseChecker(url, false);
        // With no server, fetchReleaseCode gives 0 instead of throwing, and the error report that
        // follows must also return without an exception.
        assertEquals(0, checker.fetchReleaseCode());
        checker.checkRelease(null, null, null, store, null);
        assertFalse(checker.isUnlocked());
        checker.reportError(new AppException(8));
    }

    @Test
    public void errorReportReachesTheServer() {
        AppException error = new AppException(8);
        error.addLocation("ranking");
        new ReleaseChecker(url, false).reportError(error);
        // The server keeps each report's text, so the full message, location included, must
        // arrive.
        assertTrue(ReleaseServer.reports.contains(error.getMessage()));
    }
}
