/*
 * Tests DownloadManager through a DownloadObserver. One download is paused from inside onProgress
 * after 8192 bytes, then resumed by a second startDownload, installed and cancelled. Another test
 * covers a download with no size set and a pause followed at once by a resume. The expected bytes
 * are read straight from the URL first, and every finished file must equal them. The recorded
 * states sit in synchronized collections because callbacks write them while waitFor reads them.
 * The observer is removed in finally because the manager is a singleton used by later tests.
 */
package com.zendalia.husngshi.content;

import static com.zendalia.husngshi.AppTests.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.download.DownloadInfo;
import com.zendalia.husngshi.download.DownloadManager;
import com.zendalia.husngshi.mode.AppInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

/** J23: DownloadManager's start, pause, resume, install and cancel, seen by an observer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.ensureStarted();
    }

    @Test
    public void pausedDownloadResumesWhereItStoppedThenInstalls() throws Exception {
        String url = server.url() + "/download/game.apk";
        byte[] whole;
        // The whole file, fetched directly, gives both the expected bytes and the size.
        try (InputStream in = new URL(url).openStream()) {
            whole = in.readAllBytes();
        }
        final AppInfo game = new AppInfo();
        game.setId(23);
        game.setName("game");
        game.setDownloadUrl(url);
        // The real length is given, so the manager knows where the file ends.
        game.setSize(whole.length);
        File file = new File(MyApplication.getAppContext().getFilesDir(), "game.apk");
        final DownloadManager manager = DownloadManager.getInstance();
        final List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
        DownloadManager.DownloadObserver observer = new DownloadManager.DownloadObserver() {
            // Makes sure the download is paused only once, not on every later progress call.
            boolean paused;

            public void onProgress(DownloadInfo info) {
                // The first progress report at or past 8192 bytes pauses the download, with part
                // of the file written.
                if (!paused && info.getCurrentSize() >= 8192) {
                    paused = true;
                    manager.pauseDownload(game);
                }
            }

            public void onStateChanged(DownloadInfo info) {
                states.add(info.getState());
            }
        };
        manager.addObserver(observer);
        try {
            manager.startDownload(game, file.getPath());
            // paused by pauseDownload, then again as the task stops
            waitFor(() -> Collections.frequency(states, DownloadManager.STATE_PAUSED) == 2);
            // The size the manager recorded equals the bytes on disk, so a resume continues from
            // there and not from zero.
            DownloadInfo info = manager.getDownloadInfo(23);
            assertEquals(info.getCurrentSize(), file.length());
            assertTrue(file.length() < whole.length);

            // The same call that started the download now resumes it.
            manager.startDownload(game, file.getPath());
            waitFor(() -> states.contains(DownloadManager.STATE_FINISHED));
            assertFalse(states.contains(DownloadManager.STATE_FAILED));
            // The resumed bytes, added to the first part, must give the file exactly.
            assertArrayEquals(whole, Files.readAllBytes(file.toPath()));

            manager.installApp(game);
            Intent install = shadowOf((Application) MyApplication.getAppContext()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The install intent points at the downloaded file by a file URI.
            assertEquals("file://" + file.getPath(), install.getDataString());
            assertEquals("application/vnd.android.package-archive", install.getType());

            manager.cancelDownload(game);
            // Cancelling deletes the file and leaves the info object's state idle.
            assertFalse(file.exists());
            assertEquals(DownloadManager.STATE_IDLE, info.getState());
        } finally {
            manager.removeObserver(observer);
        }
    }

    /** A picture paused partway is not taken for finished; a pause and a quick resume leave the download to the new task. */
    @Test
    public void pausedPictureIsNotFinishedAndAQuickResumeLeavesTheNewTaskAlone() throws Exception {
        String url = server.url() + "/download/game.apk";
        byte[] whole;
        try (InputStream in = new URL(url).openStream()) {
            whole = in.readAllBytes();
        }
        final AppInfo picture = new AppInfo();
        picture.setId(24);
        picture.setDownloadUrl(url); // a picture's size is not known, as the splash's
        final AppInfo game = new AppInfo();
        game.setId(25);
        game.setDownloadUrl(url);
        game.setSize(whole.length);
        File pictureFile = new File(MyApplication.getAppContext().getFilesDir(), "picture.png");
        File gameFile = new File(MyApplication.getAppContext().getFilesDir(), "game2.apk");
        final DownloadManager manager = DownloadManager.getInstance();
        final List<String> states = Collections.synchronizedList(new ArrayList<String>());
        DownloadManager.DownloadObserver observer = new DownloadManager.DownloadObserver() {
            // add returns true only the first time per app id, so each download is paused once.
            final Set<Long> paused = Collections.synchronizedSet(new HashSet<Long>());

            public void onProgress(DownloadInfo info) {
                if (info.getCurrentSize() >= 8192 && paused.add(info.getAppId())) {
                    // Id 24 is the picture; any other id is the game.
                    AppInfo app = info.getAppId() == 24 ? picture : game;
                    manager.pauseDownload(app);
                    if (app == game) {
                        manager.startDownload(game, info.getPath()); // resumed at once
                    }
                }
            }

            public void onStateChanged(DownloadInfo info) {
                states.add(info.getAppId() + ":" + info.getState());
            }
        };
        manager.addObserver(observer);
        try {
            manager.startDownload(picture, pictureFile.getPath());
            // The picture stops partway, with no size to compare against.
            waitFor(() -> states.contains("24:" + DownloadManager.STATE_PAUSED));
            // A second start must fetch the rest; a finished state before this would mean the
            // partial file was taken as whole.
            manager.startDownload(picture, pictureFile.getPath());
            waitFor(() -> states.contains("24:" + DownloadManager.STATE_FINISHED));
            assertArrayEquals(whole, Files.readAllBytes(pictureFile.toPath()));

            manager.startDownload(game, gameFile.getPath());
            // Either outcome ends the wait, so a failure shows up as the assertion below and not
            // as a timeout.
            waitFor(() -> states.contains("25:" + DownloadManager.STATE_FINISHED) || states.contains("25:" + DownloadManager.STATE_FAILED));
            assertFalse(states.contains("25:" + DownloadManager.STATE_FAILED));
            // The task started during the quick resume alone writes the file; the paused task
            // leaves no damage behind.
            assertArrayEquals(whole, Files.readAllBytes(gameFile.toPath()));
        } finally {
            manager.removeObserver(observer);
        }
    }
}
