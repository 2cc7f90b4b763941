/*
 * Runs the game's more-apps screens and group against the local StudioServer. Each first runs with
 * the server off, so it shows its connection error and Try Again button. The server is then
 * started, so Try Again fills the list and the logos arrive. Two other tests check that the logo
 * downloader finishes with no texture on a bad or empty answer, and that MyServerConnect's
 * requests reach the server's /mobile/api echo with their parameters over HTTPS. serverUp starts
 * the server only when a test asks, and serverDown stops it after the test.
 */
package ralvavio.hsmobile.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zenvirix.babydriver.GameHarness;
import com.zenvirix.babydriver.RecordingLeaderboard;

import org.junit.After;
import org.junit.Test;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubs.StudioServer;

/**
 * The screens that list the studio's other apps, against the server stand-in in stubs/.
 */
public class MoreAppsTest {
    /**
     * Null until serverUp runs; JUnit makes a fresh instance for each test, so a test that never
     * calls serverUp leaves this null and serverDown skips the stop.
     */
    StudioServer server;

    void serverUp() throws Exception {
        server = new StudioServer(Paths.get("stubs")).start();
    }

    @After
    public void serverDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Walks the actor tree with children before their parent and collects the name label of each
     * MoreAppItem, MoreAppItemH or MoreAppItemV, so names come out in child order.
     */
    static List<String> names(Group root) {
        List<String> names = new ArrayList<String>();
        for (Actor a : root.getChildren()) {
            if (a instanceof Group) {
                names.addAll(names((Group) a));
            }
        }
        if (root instanceof MoreAppItem) {
            names.add(((MoreAppItem) root).l_name.getText().toString());
        }
        if (root instanceof MoreAppItemH && ((MoreAppItemH) root).l_name != null) {
            names.add(((MoreAppItemH) root).l_name.getText().toString());
        }
        if (root instanceof MoreAppItemV && ((MoreAppItemV) root).l_name != null) {
            names.add(((MoreAppItemV) root).l_name.getText().toString());
        }
        return names;
    }

    @Test
    public void moreButtonListsTheCatalogueWithLogosAndRetriesAfterAFailure() throws Exception {
        RecordingLeaderboard leaderboard = new RecordingLeaderboard();
        GameHarness h = GameHarness.started(leaderboard);
        h.tapMenuMore();
        ScreenMoreApp more = (ScreenMoreApp) h.await(ScreenType.MoreApp);
        // the server is down
        h.until(() -> GameHarness.shown(more.lError), 300);
        assertEquals("Can't connect to server!", more.lError.getText().toString());
        assertTrue(GameHarness.shown(more.mbTryAgain));

        serverUp();
        h.tap(more.mbTryAgain);
        // Only the third item's logo is awaited; the loop below expects the other logos to be in
        // by then as well.
        h.until(() -> more.moreapp_item != null && more.moreapp_item[2].i_icon_logo != null, 300);
        assertFalse(GameHarness.shown(more.lError));
        assertFalse(GameHarness.shown(more.mbTryAgain));
        // the apps listed for android, less this game's own id
        assertEquals(3, more.moreapp_item.length);
        assertEquals("[Bubble Pop, Farm Match, Space Hop]", names(more.mGroup).toString());
        for (MoreAppItem item : more.moreapp_item) {
            assertTrue(GameHarness.shown(item.i_icon_logo));
            // Each logo is expected at a width of 100.
            assertEquals(100f, item.i_icon_logo.getWidth(), 0);
        }

        // Tapping the second item must make the leaderboard open that app's store link, which
        // RecordingLeaderboard logs as method name and argument.
        h.tap(more.moreapp_item[1]);
        assertTrue(leaderboard.calls.contains("F_OpenMoreAppStore com.example.farmmatch"));

        // Back is checked two ways: first the screen's back button, then, after reopening, the
        // harness's back(); both must land on the menu.
        h.tap(more.miback);
        h.await(ScreenType.Menu);
        h.tapMenuMore();
        h.await(ScreenType.MoreApp);
        h.back();
        h.await(ScreenType.Menu);
    }

    /** With the server down the error and Try Again show; Try Again with the server up lists the apps and logos. */
    void failThenList(GameHarness h, Supplier<Actor> error, Supplier<Actor> tryAgain, BooleanSupplier logosIn) throws Exception {
        // The suppliers read the fields at each check, so actors the screen sets after this call
        // are still seen; logosIn is polled until it holds.
        h.until(() -> GameHarness.shown(error.get()), 300);
        assertTrue(GameHarness.shown(tryAgain.get()));
        serverUp();
        h.tap(tryAgain.get());
        h.until(logosIn, 300);
        assertFalse(GameHarness.shown(error.get()));
    }

    @Test
    public void moreAppScreenHListsTheXmlCatalogueAndOffersTryAgain() throws Exception {
        GameHarness h = GameHarness.started(null);
        MoreAppScreenH screen = new MoreAppScreenH(h.game);
        h.game.setScreen(screen);
        failThenList(h, () -> screen.l_error, () -> screen.mib_tryagain,
                () -> screen.moreapp_item != null && screen.moreapp_item[3].i_icon_logo != null);
        // The XML lists filter only by OS, not by the asking app, so all four catalogue apps
        // appear here.
        assertEquals("[Bubble Pop, Farm Match, Space Hop, Baby Bike]", names(screen.mGroup).toString());
    }

    @Test
    public void moreAppScreenVListsTheXmlCatalogueAndOffersTryAgain() throws Exception {
        GameHarness h = GameHarness.started(null);
        MoreAppScreenV screen = new MoreAppScreenV(h.game);
        h.game.setScreen(screen);
        failThenList(h, () -> screen.l_error, () -> screen.mib_tryagain,
                () -> screen.moreapp_item != null && screen.moreapp_item[3].i_icon_logo != null);
        assertEquals("[Bubble Pop, Farm Match, Space Hop, Baby Bike]", names(screen.mGroup).toString());
        // l_type shows the catalogue's description field.
        assertEquals("Match three fruits to grow your farm", screen.moreapp_item[1].l_type.getText().toString());

        // left while its logos download: a logo that arrives later finds the screen gone
        MoreAppScreenV left = new MoreAppScreenV(h.game);
        h.game.setScreen(left);
        // Disposes once the items exist but possibly before their logos arrive. The sleeps between
        // frames give the download threads real time to deliver, and the test passes as long as no
        // late logo throws.
        h.until(() -> left.moreapp_item != null, 300);
        left.dispose();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            h.frame();
        }
    }

    @Test
    public void groupMoreAppHShowsTheListAndHides() throws Exception {
        GameHarness h = GameHarness.started(null);
        GroupMoreAppH group = new GroupMoreAppH(h.game);
        // Unlike the screens, the group is shown inside the menu's own group rather than set as
        // the screen.
        group.F_Show(h.menu().mGroup);
        failThenList(h, () -> group.l_error, () -> group.mi_tryagain,
                () -> group.moreapp_item != null && group.moreapp_item[1].i_icon_logo != null);
        assertTrue(group.isShow);
        // the apps listed for the default endpoint
        assertEquals("[Bubble Pop, Space Hop]", names(group).toString());

        // Closing drops isShow at once. The group then has 40 frames to leave its parent and drop
        // its items.
        h.tap(group.mi_close);
        assertFalse(group.isShow);
        h.frames(40);
        assertNull(group.getParent());
        assertNull(group.moreapp_item);
    }

    @Test
    public void logoDownloadEndsWithNoTextureOnAnEmptyOrUndecodableAnswer() throws Exception {
        GameHarness h = GameHarness.started(null);
        serverUp();
        List<String> ends = new ArrayList<String>();
        // Records each finish as the texture's string and the URL, locking the list because the
        // test thread reads it while downloads report.
        class Download extends ThreadDownloadImage {
            Download(String url) {
                super(url, h.game);
            }

            @Override
            public void F_DownloadFinish(Texture tex, String url) {
                synchronized (ends) {
                    ends.add(tex + " " + url);
                }
            }
        }
        // an answer that is no image
        new Download("http://www.studio.example/mobile/api").start();
        // The /mobile/api echo answers with JSON, which is no image, so the finish is expected to
        // report a null texture.
        h.until(() -> {
            synchronized (ends) {
                return ends.size() == 1;
            }
        }, 300);
        // an empty answer
        Net net = Gdx.net;
        // Swaps Gdx.net for a Mockito mock whose sendHttpRequest calls the listener at once with
        // status 200 and an empty body. The finally puts the real Net back even if start throws.
        Gdx.net = mock(Net.class);
        doAnswer(invocation -> {
            Net.HttpResponse response = mock(Net.HttpResponse.class);
            when(response.getStatus()).thenReturn(new HttpStatus(HttpStatus.SC_OK));
            when(response.getResult()).thenReturn(new byte[0]);
            invocation.<Net.HttpResponseListener>getArgument(1).handleHttpResponse(response);
            return null;
        }).when(Gdx.net).sendHttpRequest(any(), any());
        try {
            new Download("http://apps.example/logo/empty.png").start();
        } finally {
            Gdx.net = net;
        }
        // No wait comes before this check: the second finish is expected to be recorded by the
        // time start returns.
        assertEquals("[null http://www.studio.example/mobile/api, null http://apps.example/logo/empty.png]", ends.toString());
    }

    @Test
    public void serverConnectRequestsReachTheServerWithTheirParameters() throws Exception {
        GameHarness h = GameHarness.started(null);
        serverUp();
        List<String> answers = new ArrayList<String>();
        Net.HttpResponseListener listener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                assertEquals(HttpStatus.SC_OK, httpResponse.getStatus().getStatusCode());
                synchronized (answers) {
                    answers.add(httpResponse.getResultAsString());
                }
            }

            @Override
            public void failed(Throwable t) {
                synchronized (answers) {
                    answers.add("failed " + t);
                }
            }

            @Override
            public void cancelled() {
            }
        };
        // Six calls, but commitAnswer takes no listener, so only five answers come back.
        MyServerConnect connect = new MyServerConnect();
        connect.getRanking(listener, "imei 1", "Ann", 3, 120);
        connect.getQuestion(listener, "id7", 4);
        connect.getInfo(listener, "id7", 55, "fb1", "Bo", "fb2,fb3");
        connect.getRanking(listener, "id7", 55, "fb1", "Bo", "fb2,fb3");
        connect.subRuby(listener, "id7", 9);
        connect.commitAnswer("id7", 4, "q12");
        h.until(() -> {
            synchronized (answers) {
                return answers.size() == 5;
            }
        }, 300);
        String all = String.join("\n", answers);
        // every call goes over https
        assertEquals(all, 5, all.split("\"scheme\":\"https\"", -1).length - 1);
        // No call here passes this app name, so it must come from MyServerConnect itself.
        assertTrue(all, all.contains("\"app\":\"hsballshootspace\""));
        assertTrue(all, all.contains("\"id\":\"imei 1\""));
        assertTrue(all, all.contains("\"name\":\"Ann\""));
        assertTrue(all, all.contains("\"score\":\"120\""));
        assertTrue(all, all.contains("\"action\":\"getquestion\""));
        assertTrue(all, all.contains("\"action\":\"getinfo\""));
        // The second getRanking form and getInfo send their comma list of ids as fids.
        assertTrue(all, all.contains("\"fids\":\"fb2,fb3\""));
        assertTrue(all, all.contains("\"action\":\"getranking\""));
        assertTrue(all, all.contains("\"ruby\":\"9\""));
    }
}
