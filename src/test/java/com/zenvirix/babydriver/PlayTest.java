/*
 * Tests the play screen: how a level is built from its number, how a touch starts the bike, how
 * drags draw crayon segments, and how a ride ends in a win or a loss. rideToTheEnd plays one ride
 * by dragging a finger along a road of straight pieces until the game-over group gwo appears. The
 * tests then check the stored best level, the win or lose dialog and its buttons, the ad requests
 * and the sounds.
 */
package com.zenvirix.babydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import ralvavio.hsmobile.commons.AnimationActor;
import ralvavio.hsmobile.commons.GameOption;
import ralvavio.hsmobile.commons.MyGroupSnow;
import ralvavio.hsmobile.commons.ScreenType;

public class PlayTest {

    /**
     * Counts the children of groupPlay whose name starts with the prefix; unnamed children are
     * skipped.
     */
    static int count(ScreenPlay play, String prefix) {
        int n = 0;
        for (Actor a : play.groupPlay.getChildren()) {
            if (a.getName() != null && a.getName().startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** Drags a finger at world x on the play screen. */
    static Vector2 screen(GameHarness h, ScreenPlay play, float worldX, float y) {
        // groupPlay moves as the view follows the bike, so adding its x turns a world x into a
        // place on mibg, which the harness maps to a screen point for the stage's touch methods.
        return h.screenPoint(play.mibg, worldX + play.groupPlay.getX(), y);
    }

    /**
     * Plays as a player who wins: a finger held 170 px ahead of the bike draws the road, over each
     * floor pipe and under each ceiling pipe, through every balloon.
     */
    static void rideToTheEnd(GameHarness h, ScreenPlay play, boolean draw, String missed) {
        // The road is a list of (x, height) points. The lookup below walks it from the start and
        // needs the x values in ascending order.
        Array<float[]> road = new Array<float[]>();
        road.add(new float[]{0, 272});
        // The road starts flat at height 272 from x 0 to 560.
        road.add(new float[]{560, 272});
        for (Actor a : play.groupPlay.getChildren()) {
            if (a.getName() != null && a.getName().startsWith("gift") && !a.getName().equals(missed)) {
                float x = a.getX() + a.getWidth() / 2, y = a.getY() + a.getHeight() / 2;
                // A road under a low balloon runs 45 px below its centre, and under a high one 90
                // px below: a centre at y 300 gives 255, one at y 500 gives 410.
                float height = y < 400 ? y - 45 : y - 90;
                road.add(new float[]{x - 150, height});
                // Each balloon gets a flat piece 300 px wide centred on it; the balloon named
                // missed gets none, so the bike passes it.
                road.add(new float[]{x + 150, height});
            }
        }
        // A last point far ahead at the same height keeps the road going, so the search below
        // always finds a point past the finger.
        road.add(new float[]{1e6f, road.peek()[1]});
        float worldX = 395;
        Vector2 p = screen(h, play, worldX, 272);
        h.stage().touchDown((int) p.x, (int) p.y, 0, 0);
        if (!draw) {
            // a tap only starts the bike
            h.stage().touchUp((int) p.x, (int) p.y, 0, 0);
        }
        // The loop stops after 2000 frames or as soon as gwo is set, whichever comes first.
        for (int f = 0; f < 2000 && play.gwo == null; f++) {
            if (draw) {
                if (play.car.getPosition() != null) {
                    // The car position is scaled by 100 to match the screen's x before the 170 px
                    // lead is added.
                    worldX = play.car.getPosition().x * 100 + 170;
                }
                int i = 1;
                // i starts at 1, so a is always a real point and b is the first point at or past
                // the finger.
                while (road.get(i)[0] < worldX) {
                    i++;
                }
                float[] a = road.get(i - 1), b = road.get(i);
                // The height is linearly interpolated: between (560, 272) and (850, 200), a finger
                // at x 705 gets 272 − 72 × 145 / 290 = 236.
                p = screen(h, play, worldX, a[1] + (b[1] - a[1]) * (worldX - a[0]) / (b[0] - a[0]));
                h.stage().touchDragged((int) p.x, (int) p.y, 0);
            }
            h.frame();
        }
        h.stage().touchUp((int) p.x, (int) p.y, 0, 0);
        // This fails if 2000 frames pass with no game-over group.
        assertNotNull("the ride ends", play.gwo);
        // Ninety more frames let the end dialog finish appearing before the caller checks it.
        h.frames(90);
    }

    @Test
    public void levelIsBuiltFromItsNumber() {
        GameHarness h = GameHarness.started(null);
        // Best level 1 unlocks level 2, and the restart makes the new game read it.
        new GameOption().setBestLevel(1);
        h = GameHarness.startedAgain(null);
        ScreenPlay play = h.playLevel(2, true);
        assertEquals(6, play.totalpipe);
        // six pipes with a balloon each, and the two that frame the start
        assertEquals(8, count(play, "pipe"));
        assertEquals(6, count(play, "gift"));
        assertEquals("0/6", play.lgift.getText().toString());
        // The finish target and the full length of the length bar both sit 400 px past lastx.
        assertEquals(play.lastx + 400, play.mitarget.getCenterX(), 0.01f);
        assertEquals(play.lastx + 400, play.groupLenght.maxLenght, 0.01f);
        // Thirty-eight crayon segments exist before any touch.
        assertEquals(38, play.crayons.size);
        boolean umpire = false;
        for (Actor a : play.groupPlay.getChildren()) {
            // Any AnimationActor in the group counts as the umpire.
            umpire |= a instanceof AnimationActor;
        }
        assertTrue(umpire);
        assertFalse(play.car.isStart);
        // the rig stands level: each wheel was made at its joint on the frame
        assertEquals(0f, play.car.bcar.getAngle(), 0.1f);
        assertTrue(GameHarness.shown(play.mihand));
    }

    @Test
    public void touchStartsTheBikeAndDraggingDrawsAtMostAHundredSegments() {
        GameHarness h = GameHarness.started(null);
        ScreenPlay play = h.playLevel(1, true);
        Vector2 p = screen(h, play, 420, 272);
        h.stage().touchDown((int) p.x, (int) p.y, 0, 0);
        // One frame is enough for the touch to start the bike and hide the hand hint.
        h.frame();
        assertTrue(play.car.isStart);
        assertFalse(GameHarness.shown(play.mihand));
        int before = play.crayons.size;
        for (int f = 0; f < 200 && play.gwo == null; f++) {
            // Each drag moves 12 px right, and the height steps down from 272 to 253 and back
            // every 20 frames.
            p = screen(h, play, 420 + f * 12, 272 - (f % 20));
            h.stage().touchDragged((int) p.x, (int) p.y, 0);
            h.frame();
            assertTrue(play.crayons.size <= 100);
        }
        h.stage().touchUp((int) p.x, (int) p.y, 0, 0);
        h.frame();
        assertTrue(play.crayons.size > before);
        // Two hundred drags are more than a hundred, so the count sits exactly at the cap.
        assertEquals(100, play.crayons.size);
        // only the newest hundred segments stay in the world
        assertEquals(100, count(play, "crayon"));
    }

    @Test
    public void allBalloonsAndTheFinishWinAndStoreTheBestLevel() {
        GameHarness h = GameHarness.started(null);
        // Seeding MathUtils.random makes each random choice in the game repeat from run to run.
        MathUtils.random.setSeed(7);
        ScreenPlay play = h.playLevel(1, true);
        final boolean[] burst = {false};
        // Balloon bursts may be removed before the ride ends, so this watcher checks the children
        // on each act and remembers whether a Ballon ever appeared.
        play.groupPlay.addActor(new Actor() {
            @Override
            public void act(float delta) {
                for (Actor a : play.groupPlay.getChildren()) {
                    burst[0] |= a instanceof Ballon;
                }
            }
        });
        rideToTheEnd(h, play, true, null);

        // Level 1 has four balloons, and all of them are caught.
        assertEquals(4, play.totalgift);
        assertEquals(4, play.giftids.size);
        assertTrue(burst[0]);
        assertEquals(0, count(play, "gift"));
        assertTrue(play.gwo.iswin);
        assertEquals(1, new GameOption().getBestLevel());
        assertEquals(100f, play.groupLenght.myProgressBar.getValue(), 0.01f);
        // The first Sound the harness recorded is the one checked for the balloon catch.
        Sound gift = GameHarness.sounds.get(0);
        verify(gift, atLeastOnce()).play();

        // win dialog: the count, the title, snow, and Next opens level 2
        assertNotNull(GameHarness.labelled(play.gwo, "4/4"));
        MyGroupSnow snow = null;
        for (Actor a : play.gwo.getChildren()) {
            // The last MyGroupSnow child of the dialog is kept.
            snow = a instanceof MyGroupSnow ? (MyGroupSnow) a : snow;
        }
        // a flake every tenth of a second, not one a frame
        snow.clearChildren();
        h.frames(60);
        // Sixty frames allow at most 11 flakes, far fewer than one a frame.
        assertTrue(snow.getChildren().size > 0 && snow.getChildren().size <= 11);
        // After a win the OK button shows bnext.
        assertEquals(play.ta.findRegion("bnext"), ((com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable) play.gwo.miok.getDrawable()).getRegion());
        h.tap(play.gwo.miok);
        ScreenPlay next = (ScreenPlay) h.await(ScreenType.Play);
        assertEquals(2, h.game.mGameOption.level);
        assertEquals(6, next.totalpipe);
    }

    @Test
    public void drawingNothingLosesOnLevelOneAndMenuOpensLevelSelect() {
        RecordingLeaderboard leaderboard = new RecordingLeaderboard();
        GameHarness h = GameHarness.started(leaderboard);
        ScreenPlay play = h.playLevel(1, true);
        // A tap with no drawing starts the bike on the bare road, so no balloon is caught.
        rideToTheEnd(h, play, false, null);
        assertFalse(play.gwo.iswin);
        assertEquals(0, new GameOption().getBestLevel());
        assertNotNull(GameHarness.labelled(play.gwo, "0/4"));
        // On level 1 a loss does not ask for an interstitial ad.
        assertFalse(leaderboard.calls.contains("F_ShowADS Interstitial"));
        h.tap(play.gwo.mimenu);
        h.await(ScreenType.Level);
    }

    @Test
    public void lossFromLevelTwoAsksForTheInterstitialAndReplaysTheLevel() {
        RecordingLeaderboard leaderboard = new RecordingLeaderboard();
        GameHarness.started(leaderboard);
        new GameOption().setBestLevel(1);
        GameHarness h = GameHarness.startedAgain(leaderboard);
        ScreenPlay play = h.playLevel(2, true);
        rideToTheEnd(h, play, false, null);
        assertFalse(play.gwo.iswin);
        assertEquals(1, new GameOption().getBestLevel());
        assertTrue(leaderboard.calls.contains("F_ShowADS Interstitial"));
        // After a loss the OK button shows breplay, and it reopens the same level.
        assertEquals(play.ta.findRegion("breplay"), ((com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable) play.gwo.miok.getDrawable()).getRegion());
        h.tap(play.gwo.miok);
        ScreenPlay replay = (ScreenPlay) h.await(ScreenType.Play);
        assertEquals(2, h.game.mGameOption.level);

        // the sound button of the play screen
        h.tap(replay.mibsound);
        assertFalse(new GameOption().getSound());
        verify(GameHarness.musics.get(0)).pause();
    }

    @Test
    public void passingTheFinishWithoutEveryBalloonIsALoss() {
        GameHarness h = GameHarness.started(null);
        MathUtils.random.setSeed(7);
        ScreenPlay play = h.playLevel(1, true);
        // Leaving gift3 off the road skips one balloon, so three of four are caught.
        rideToTheEnd(h, play, true, "gift3");
        assertEquals(3, play.totalgift);
        // the length bar is full: the bike passed the finish (its world is gone by now)
        assertEquals(100f, play.groupLenght.myProgressBar.getValue(), 0.01f);
        assertFalse(play.gwo.iswin);
        assertEquals(0, new GameOption().getBestLevel());
        // no snow over the lose title
        for (Actor a : play.gwo.getChildren()) {
            assertFalse(a instanceof MyGroupSnow);
        }
    }
}
