/*
 * Tests the menu: the sound button toggles and stores the sound option while pausing or playing
 * the music, and the exit dialog opens and closes by button or back key. The exit dialog shows and
 * hides the ad banner through the platform services, and its Exit button quits the app.
 */
package com.zenvirix.babydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import org.junit.Test;

import java.util.Arrays;

import ralvavio.hsmobile.commons.GameOption;

public class MenuTest {

    @Test
    public void soundButtonTogglesStoresAndPausesOrPlaysTheMusic() {
        GameHarness h = GameHarness.started(null);
        Music music = GameHarness.musics.get(0);
        // The first tap turns sound off: the button is checked, false is stored, and the music is
        // paused.
        h.tap(h.menu().mibsound);
        assertTrue(h.menu().mibsound.isChecked());
        assertFalse(new GameOption().getSound());
        verify(music).pause();

        h.tap(h.menu().mibsound);
        assertTrue(new GameOption().getSound());
        // Two plays are expected in all: one at start and one after sound comes back on.
        verify(music, times(2)).play();

        // The third tap leaves sound off, and the restart must show it still off.
        h.tap(h.menu().mibsound);
        // the stored option survives a restart
        GameHarness again = GameHarness.startedAgain(null);
        assertTrue(again.menu().mibsound.isChecked());
    }

    @Test
    public void exitDialogOpensWithTheBannerNoClosesItExitQuits() {
        RecordingLeaderboard leaderboard = new RecordingLeaderboard();
        GameHarness h = GameHarness.started(leaderboard);
        ScreenMenu menu = h.menu();
        // The dialog group is only attached to the stage while it is open.
        assertFalse(menu.groupExit.hasParent());

        h.tap(menu.miexit);
        assertTrue(GameHarness.shown(menu.groupExit));
        h.tap(GameHarness.labelled(menu.groupExit, "No"));
        assertFalse(menu.groupExit.hasParent());

        // the back key toggles the same dialog
        h.back();
        assertTrue(GameHarness.shown(menu.groupExit));
        h.back();
        assertFalse(menu.groupExit.hasParent());
        // Each opening shows the banner and each closing hides it, in that order and nothing else.
        assertEquals(Arrays.asList("F_ShowADS Banner", "F_HideADS Banner", "F_ShowADS Banner", "F_HideADS Banner"),
                leaderboard.calls);

        // The back key opens the dialog again, so its Exit button can be tapped.
        h.back();
        Application app = Gdx.app;
        // Gdx.app is swapped for a Mockito spy so the exit call can be verified, and the finally
        // block puts the real app back for later tests even if the check fails.
        Gdx.app = spy(app);
        try {
            h.tap(GameHarness.labelled(menu.groupExit, "Exit"));
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = app;
        }
    }
}
