/*
 * Tests the under-age question shown over the menu on a first start, with stored preferences
 * cleared before each test. askedOnFirstStart checks that both answer buttons show and that the
 * question is the menu group's top child, then lets 35 frames pass as startedAgain does. Each
 * answer has to hide the question and store its tag. Where a Leaderboard exists, the answer is
 * reported exactly once; without one, the game goes on working.
 */
package com.zenvirix.babydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import ralvavio.hsmobile.commons.GameOption;

public class AgeQuestionTest {

    @Before
    public void firstStart() {
        GameHarness.clearPreferences();
    }

    /** A first start: the question comes over the built menu. */
    GameHarness askedOnFirstStart(RecordingLeaderboard leaderboard) {
        GameHarness h = new GameHarness(leaderboard);
        // -1 is the tag a cleared store gives before any answer.
        assertEquals(-1, h.game.mGameOption.getTagUnderAge());
        h.until(() -> h.menu().miplay != null, 600);
        GroupAge age = h.menu().groupAge;
        assertTrue(GameHarness.shown(age.mibunder));
        assertTrue(GameHarness.shown(age.mibover));
        // peek is the last child, so the question is drawn above the rest of the menu and gets
        // touches first.
        assertEquals(age, h.menu().mGroup.getChildren().peek());
        h.frames(35);
        return h;
    }

    @Test
    public void underAgeAnswerIsStoredToldAndNotAskedAgain() {
        RecordingLeaderboard leaderboard = new RecordingLeaderboard();
        GameHarness h = askedOnFirstStart(leaderboard);
        GroupAge age = h.menu().groupAge;
        h.tap(age.mibunder);
        assertFalse(GameHarness.shown(age));
        assertEquals(GroupAge.TAG_UNDER_AGE_TRUE, new GameOption().getTagUnderAge());
        assertEquals(Arrays.asList("F_SubmitUnderAge true"), leaderboard.calls);

        GameHarness again = GameHarness.startedAgain(leaderboard);
        // A restart on the same stored options builds no question at all.
        assertNull(again.menu().groupAge);
    }

    @Test
    public void olderAnswerWorksWithoutPlatformServices() {
        GameHarness h = askedOnFirstStart(null);
        GroupAge age = h.menu().groupAge;
        h.tap(age.mibover);
        assertFalse(GameHarness.shown(age));
        assertEquals(GroupAge.TAG_UNDER_AGE_FALSE, new GameOption().getTagUnderAge());
        // the menu under it takes touches again
        h.tap(h.menu().miplay);
        h.frames(40);
        assertTrue(h.game.getScreen() instanceof ScreenLevel);
    }
}
