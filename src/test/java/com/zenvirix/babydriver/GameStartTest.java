/*
 * Tests the first start of the game, each against a harness whose stored preferences are cleared
 * beforehand. One test checks that the menu stays transparent until the assets finish, then fades
 * in and plays music. Another checks that a stored sound-off option keeps the music silent. A
 * third checks that each atlas region, image file, font and the physics file the game reads can be
 * loaded.
 */
package com.zenvirix.babydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.junit.Before;
import org.junit.Test;

import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.ScreenType;

public class GameStartTest {

    @Before
    public void firstStart() {
        // Clearing before each test makes every test a true first start, so a best level or sound
        // option stored by an earlier test cannot change what the menu shows.
        GameHarness.clearPreferences();
    }

    @Test
    public void startLoadsAssetsFadesInTheMenuAndPlaysMusic() {
        GameHarness h = new GameHarness(null);
        ScreenMenu menu = (ScreenMenu) h.game.getScreen();
        assertEquals(ScreenType.Menu, h.game.mCurrentScreen);
        // the menu starts transparent and its buttons wait for the assets
        assertEquals(0f, menu.mGroup.getColor().a, 0.001f);
        assertNull(menu.miplay);

        // The play button is only made once asset loading is done, so waiting up to 600 frames for
        // it waits for the loader.
        h.until(() -> menu.miplay != null, 600);
        assertTrue(h.game.mAssetManager.F_Update());
        // Thirty-five more frames give the fade time to bring the menu group's alpha from 0 up to
        // 1.
        h.frames(35);
        assertEquals(1f, menu.mGroup.getColor().a, 0.001f);
        assertTrue(GameHarness.shown(menu.miplay));
        assertTrue(GameHarness.shown(menu.mimoreapp));
        assertTrue(GameHarness.shown(menu.miexit));
        assertTrue(GameHarness.shown(menu.mibsound));
        // Unchecked means sound on; the sound-off test below expects the checked state.
        assertFalse(menu.mibsound.isChecked());
        // The harness records each Music it hands out, and the menu music is the first one.
        verify(GameHarness.musics.get(0)).play();
    }

    @Test
    public void noMusicWhenSoundIsOff() {
        // The harness is booted before the GameOption is made, and the option is stored before the
        // game is built, so the menu reads sound off on its first start.
        GameHarness.boot();
        new ralvavio.hsmobile.commons.GameOption().setSound(false);
        GameHarness h = new GameHarness(null);
        ScreenMenu menu = (ScreenMenu) h.game.getScreen();
        h.until(() -> menu.miplay != null, 600);
        assertTrue(menu.mibsound.isChecked());
        verify(GameHarness.musics.get(0), never()).play();
    }

    /** Every atlas region and image file that the code reads is there and loads. */
    @Test
    public void everyAssetLoads() {
        GameHarness h = new GameHarness(null);
        // F_Update is polled each frame until it reports that loading has finished, with 600
        // frames as the limit.
        h.until(() -> h.game.mAssetManager.F_Update(), 600);
        MyAssetManager assets = h.game.mAssetManager;
        TextureAtlas icons = assets.getIcons();
        String regions = "bsound bsoundoff bmoreapp bplay bexit byes bback bmenu bnext breplay level_title"
                + " level_item_bg level_item_disable character_title choose_boy choose_girl gift start1 start2 target"
                + " hand crayon shoe shoe_yellow leg1 leg2 bicyclebody bicyclebody_girl wheel axis1 progressbar_bg1"
                + " progressbar_bg2 start finish lenght_boy lenght_girl title_win title_lose moreapp_title loading"
                + " button_tryagain button_tryagain_touch moreapp_download moreapp_download_touch moreapp_icon_bg"
                + " b_back b_backtouch";
        // For each of i = 1 to 5 this adds five names, for example ballon2, ballon21, ballon22,
        // ballon23 and pipe2.
        for (int i = 1; i <= 5; i++) {
            regions += " ballon" + i + " ballon" + i + "1 ballon" + i + "2 ballon" + i + "3 pipe" + i;
        }
        for (int i = 0; i < 10; i++) {
            // This gives umpire0 to umpire9, and break0 to break3 only for i below 4.
            regions += " umpire" + i + (i < 4 ? " break" + i : "");
        }
        for (String region : regions.split(" ")) {
            // The region name is the failure message, so a failing run names the missing region.
            assertNotNull(region, icons.findRegion(region));
        }
        String files = "images/menubg.jpg images/menu_baby1.png images/menu_baby2.png images/menu_baby3.png"
                + " images/menu_tree.png images/menubottom.png images/menu_top.png images/menu_title.png"
                + " images/character_bg.jpg images/playbg.jpg images/bgAge.png images/btnUnder.png images/btnOver.png"
                + " images/help_bg.jpg images/splash_bg.jpg images/loading.png images/button_tryagain.png"
                + " images/button_tryagain_touch.png images/moreapp/moreapp_title.png images/moreapp/moreapp_bg_bottom.png"
                + " images/moreapp/bg_logo.png images/moreapp/moreapp_b_download.png"
                + " images/moreapp/moreapp_b_download_touch.png images/moreapp/moreappbg.jpg images/moreapp/moreapp_bg2.png"
                + " images/moreapp/moreapp_download.png images/moreapp/moreapp_download_touch.png"
                + " images/moreapp/icon_bg.png images/moreapp/loading.png images/moreapp/moreapp_bclose.png"
                + " images/moreapp/button_tryagain.png " + MyAssetManager.pi_dialog_bg1 + " " + MyAssetManager.pi_dialog_border1
                + " " + MyAssetManager.pi_dialog_border2 + " " + MyAssetManager.pi_dialog_title_bg1 + " "
                + MyAssetManager.pi_progressbg + " " + MyAssetManager.pi_progressnode;
        for (String file : files.split(" ")) {
            // getTextureOrLoad is used here, so a file that was never queued by the loader is
            // still checked.
            assertNotNull(file, assets.getTextureOrLoad(file));
        }
        assertNotNull(assets.getBitmapFont(MyAssetManager.pf_UVBanhMi40));
        assertNotNull(assets.getBitmapFont(MyAssetManager.pf_number72));
        assertNotNull(assets.getBitmapFont(MyAssetManager.pf_number36));
        assertNotNull(assets.LoadFont("fonts/UVNBanhMi.TTF", 35));
        // The physics file is only checked for existence here, not parsed.
        assertTrue(Gdx.files.internal("physiceditors/babycardriver.physicsbodyeditor").exists());
    }
}
