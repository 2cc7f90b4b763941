/*
 * Tests the level select and character choice screens by tapping their actors and pressing the
 * back key through the harness. They check which cells are unlocked, where the list scrolls, which
 * level and child get stored, and where each back step leads.
 */
package com.zenvirix.babydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.Test;

import ralvavio.hsmobile.commons.GameOption;
import ralvavio.hsmobile.commons.ScreenType;

public class LevelAndChooseTest {

    /**
     * Returns the first Label child of a level cell, or null. Locked cells carry no number label,
     * so null marks a locked cell.
     */
    static Label number(Group cell) {
        for (Actor a : cell.getChildren()) {
            if (a instanceof Label) {
                return (Label) a;
            }
        }
        return null;
    }

    @Test
    public void levelSelectOpensUpToBestPlusOneScrolledToTheCurrentRow() {
        // The game is started once, the best level is stored, and the game is started again, so
        // the new game reads best level 12 when it starts.
        GameHarness.started(null);
        new GameOption().setBestLevel(12);
        GameHarness h = GameHarness.startedAgain(null);
        h.tap(h.menu().miplay);
        ScreenLevel level = (ScreenLevel) h.await(ScreenType.Level);

        // With best level 12 the table holds 12 + 15 = 27 cells.
        assertEquals(12 + 15, GameHarness.levelTable(level).getChildren().size);
        for (int i = 1; i <= 27; i++) {
            Label number = number(GameHarness.levelCellGroup(level, i));
            // Levels up to best + 1, here 13, show their number; 14 to 27 are locked.
            if (i <= 13) {
                assertEquals(String.valueOf(i), number.getText().toString());
            } else {
                assertNull("level " + i + " is locked", number);
            }
        }
        // The level table is the widget of a ScrollPane, so its parent gives the scroll position.
        ScrollPane pane = (ScrollPane) GameHarness.levelTable(level).getParent();
        // levels 11-15 are the third row: two rows of 160 scrolled away
        assertEquals(320f, pane.getScrollY(), 0.5f);

        // a locked cell does nothing
        h.tap(GameHarness.levelCell(level, 14));
        // Forty frames is long enough for a screen change to have happened if the tap had started
        // one.
        h.frames(40);
        assertEquals(ScreenType.Level, h.game.mCurrentScreen);

        h.tap(GameHarness.levelCell(level, 13));
        h.await(ScreenType.Choose);
        // Tapping an open cell stores its level number as the current level.
        assertEquals(13, h.game.mGameOption.level);

        // back to level select by the key, then to the menu by the back button
        h.back();
        level = (ScreenLevel) h.await(ScreenType.Level);
        h.tap(level.miback);
        h.await(ScreenType.Menu);
        h.tap(h.menu().miplay);
        h.await(ScreenType.Level);
        h.back();
        h.await(ScreenType.Menu);
    }

    @Test
    public void leftHalfPicksTheGirlRightHalfTheBoy() {
        GameHarness h = GameHarness.started(null);
        // The false argument picks the girl. The test then checks that the choice reached both the
        // stored option and the car, and that the car frame image shows the girl region.
        ScreenPlay play = h.playLevel(1, false);
        assertFalse(h.game.mGameOption.isboy);
        assertFalse(play.car.isboy);
        // The body bcar carries its MyImage as user data, and the region of that image's drawable
        // is compared with the atlas region.
        assertEquals(play.ta.findRegion("bicyclebody_girl"),
                ((com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable) ((ralvavio.hsmobile.commons.MyImage) play.car.bcar.getUserData()).getDrawable()).getRegion());

        // The back key on the play screen goes straight to the menu, not to level select.
        h.back();
        h.await(ScreenType.Menu);
        play = h.playLevel(1, true);
        assertTrue(play.car.isboy);
        // miboygirl, the child picture on the length bar, is built for the boy too.
        assertNotNull(play.groupLenght.miboygirl);

        // back from character choice to level select
        h.back();
        h.await(ScreenType.Menu);
        h.tap(h.menu().miplay);
        ScreenLevel level = (ScreenLevel) h.await(ScreenType.Level);
        h.tap(GameHarness.levelCell(level, 1));
        ScreenChoose choose = (ScreenChoose) h.await(ScreenType.Choose);
        h.tap(choose.miback);
        h.await(ScreenType.Level);
    }
}
