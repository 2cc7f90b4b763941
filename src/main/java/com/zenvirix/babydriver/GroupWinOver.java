/*
 * Builds the end-of-level overlay shown over the play screen. It has a translucent dark backdrop,
 * a scaled 1280x720 panel with the gift count, a win or lose title and two buttons, plus falling
 * pieces on a win. The constructor first settles the outcome, because a reported win only counts
 * when totalgift reaches totalpipe. That settled iswin then picks the title, the second button's
 * image and what that button does. The panel pops in with a fade and a bouncing scale, an ad
 * request runs once the bounce ends, and the buttons are added half a second later.
 */
package com.zenvirix.babydriver;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyGroupSnow;
import ralvavio.hsmobile.commons.MyImage;

public class GroupWinOver extends Group {
    ScreenPlay screenPlay;
    Group groupBody;
    /**
     * Settled outcome after the gift check below, read again by the next/replay click handler.
     */
    Boolean iswin;

    public GroupWinOver(ScreenPlay screenPlay, Boolean iswin) {
        this.screenPlay = screenPlay;
        this.iswin = iswin;
        if (iswin) {
            // A reported win with fewer gifts than pipes, e.g. 4/5, is turned into a loss here.
            if (screenPlay.totalgift < screenPlay.totalpipe) {
                this.iswin = false;
            } else {
                // Only a full collection records the current level as the best level and plays the
                // win sound.
                screenPlay.mGame.mGameOption.setBestLevel(screenPlay.mGame.mGameOption.level);
                screenPlay.mGame.mAudioManager.playWinSound();
            }
        } else {
            screenPlay.mGame.mAudioManager.playOverSound();
        }
        // Covers the whole camera view; the transform and centred origin let the overlay scale or
        // rotate about the screen centre.
        setBounds(0, 0, screenPlay.mGame.mCameraWidth, screenPlay.mGame.mCameraHeight);
        setTransform(true);
        setOrigin(getWidth() / 2, getHeight() / 2);

        TextureAtlas icons = screenPlay.mGame.mAssetManager.getIcons();
        //Background black transparent
        MyImage miback = new MyImage(screenPlay.tendbg);
        // Tints the end background black at 70% opacity so the game underneath stays faintly
        // visible.
        miback.setColor(0, 0, 0, 0.7f);
        miback.setSize(getWidth(), getHeight());
        addActor(miback);

        //Body
        groupBody = new Group();
        // The body is laid out in a fixed 1280x720 design space, centred on the camera and scaled
        // by mScale about its own centre, so the hard-coded positions below keep their proportions
        // on any screen.
        groupBody.setSize(1280, 720);
        groupBody.setPosition(getWidth() / 2 - groupBody.getWidth() / 2, getHeight() / 2 - groupBody.getHeight() / 2);
        groupBody.setTransform(true);
        groupBody.setOrigin(groupBody.getWidth() / 2, groupBody.getHeight() / 2);
        groupBody.setScale(screenPlay.mGame.mScale);
        addActor(groupBody);

        //Gift x count
        Label.LabelStyle labelStyle = new Label.LabelStyle(screenPlay.mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_number72), Color.WHITE);
        // Shows collected over required, e.g. 3/5.
        Label lcountgift = new Label(String.valueOf(screenPlay.totalgift) + "/" + String.valueOf(screenPlay.totalpipe), labelStyle);
        lcountgift.setColor(223 / 255f, 3 / 255f, 143 / 255f, 1);
        MyImage migift = new MyImage(icons.findRegion("gift"));
        Group groupcountgift = new Group();
        // The row is as tall as the taller of the label and the icon.
        float height = lcountgift.getHeight();
        if (migift.getHeight() > lcountgift.getHeight()) {
            height = migift.getHeight();
        }
        float spacex = 15;
        // Width is label plus icon plus 15 px of spacing; e.g. a 120-wide label and an 80-wide
        // icon give a 215-wide row.
        groupcountgift.setSize(lcountgift.getWidth() + migift.getWidth() + spacex, height);
        groupcountgift.setTransform(true);
        groupcountgift.setOrigin(groupcountgift.getWidth() / 2, groupcountgift.getHeight() / 2);
        // The row is centred horizontally and its middle sits at y 500 of the body.
        groupcountgift.setPosition(groupBody.getWidth() / 2 - groupcountgift.getWidth() / 2,
                500 - groupcountgift.getHeight() / 2);
        groupBody.addActor(groupcountgift);
        // Label at the left edge, icon at the right edge, each centred vertically in the row.
        lcountgift.setPosition(0, groupcountgift.getHeight() / 2 - lcountgift.getHeight() / 2);
        migift.setPosition(groupcountgift.getWidth() - migift.getWidth(), groupcountgift.getHeight() / 2 - migift.getHeight() / 2);
        groupcountgift.addActor(lcountgift);
        groupcountgift.addActor(migift);

        //Win / lose
        if (this.iswin) {
            MyImage miwin = new MyImage(icons.findRegion("title_win"));
            // Title centred at x 640, y 370 in design units.
            miwin.setPositionCenter(groupBody.getWidth() / 2, 370);
            groupBody.addActor(miwin);
        } else {
            MyImage milose = new MyImage(icons.findRegion("title_lose"));
            milose.setPositionCenter(groupBody.getWidth() / 2, 370);
            groupBody.addActor(milose);
        }

        //Menu - OK
        mimenu = new MyImage(icons.findRegion("bmenu"));
        // Both buttons are created here but only added to the body at the end of the show
        // animation; menu sits at x 553 and next/replay at x 709, both at y 222.
        mimenu.setPositionCenter(553, 222);
        miok = new MyImage(icons.findRegion(this.iswin ? "bnext" : "breplay"));
        miok.setPositionCenter(709, 222);
        // Yellow while pressed, white on release; a click leaves for the level screen.
        mimenu.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mimenu.setColor(Color.YELLOW);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                mimenu.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GroupWinOver.this.screenPlay.mGame.setScreen(new ScreenLevel(GroupWinOver.this.screenPlay.mGame));
            }
        });
        miok.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                miok.setColor(Color.YELLOW);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                miok.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // On a win the level is advanced before a fresh ScreenPlay is built, so next moves
                // on by one level while replay leaves mGameOption.level as it is.
                if (GroupWinOver.this.iswin) {
                    screenPlay.mGame.mGameOption.level++;
                }
                GroupWinOver.this.screenPlay.mGame.setScreen(new ScreenPlay(GroupWinOver.this.screenPlay.mGame));
            }
        });

        //Show animation
        groupBody.setScale(0.1f);
        // Alpha 0 so fadeIn starts from fully transparent, just as the scale now starts at 0.1
        // instead of mScale.
        groupBody.setColor(0, 0, 0, 0);
        float scalepanel = screenPlay.mGame.mScale;
        // Fade and scale run in parallel. The scale overshoots to 1.15×mScale in 0.5 s, dips to
        // 0.95× in 0.2 s, rises to 1.03× in 0.15 s and settles at mScale in 0.1 s, 0.95 s in
        // total, and only then do the two run steps follow.
        groupBody.addAction(Actions.parallel(Actions.fadeIn(0.5f),
                Actions.sequence(Actions.scaleTo(1.15f * scalepanel, 1.15f * scalepanel, 0.5f),
                        Actions.scaleTo(0.95f * scalepanel, 0.95f * scalepanel, 0.2f),
                        Actions.scaleTo(1.03f * scalepanel, 1.03f * scalepanel, 0.15f),
                        Actions.scaleTo(1 * scalepanel, 1 * scalepanel, 0.1f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The interstitial is requested only past level 1 and when the
                                // leaderboard exists; any exception is caught so the sequence
                                // still reaches the step that adds the buttons.
                                try {
                                    if (GroupWinOver.this.screenPlay != null && GroupWinOver.this.screenPlay.mGame != null
                                            && GroupWinOver.this.screenPlay.mGame.mLeaderboard != null && GroupWinOver.this.screenPlay.mGame.mGameOption.level > 1) {
                                        GroupWinOver.this.screenPlay.mGame.mLeaderboard.F_ShowADS(Leaderboard.ADSType.Interstitial);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }),
                        Actions.delay(0.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Added 0.5 s after the bounce settles, so the buttons can only be
                                // touched once the panel is in place.
                                if (groupBody != null && mimenu != null && miok != null) {
                                    groupBody.addActor(mimenu);
                                    groupBody.addActor(miok);
                                }
                            }
                        })))));

        //Snow
        if (this.iswin) {
            // On a win only, regions break0 to break3 feed a snow group spanning the whole
            // overlay.
            Array<TextureRegion> trs = new Array<TextureRegion>();
            for (int i = 0; i < 4; i++) {
                trs.add(icons.findRegion("break" + String.valueOf(i)));
            }
            MyGroupSnow groupSnow = new MyGroupSnow(getWidth(), getHeight(), trs);
            addActor(groupSnow);
        }
    }

    /**
     * Fields so the listeners and the delayed run step reach the same button instances.
     */
    MyImage miok;
    MyImage mimenu;
}
