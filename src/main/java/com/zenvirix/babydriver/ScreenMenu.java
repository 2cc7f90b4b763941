/*
 * Runs the main menu in two stages. F_InitScreen lays out the static art and a 1280x720 groupBody
 * scaled about its centre that holds the title. render then polls the asset manager each frame. On
 * the first frame F_Update returns true, it creates the audio manager if there is none, starts
 * music if the saved option allows, and calls showmenu once. showmenu adds the sound toggle, the
 * play, more-apps and exit buttons, and an exit-confirmation overlay that stays detached until
 * back() attaches it. It also shows GroupAge if the age flag is still -1. F_DisposeScreen frees
 * the two textures this screen creates.
 */
package com.zenvirix.babydriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyAudioManager;
import ralvavio.hsmobile.commons.MyButton;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;
import ralvavio.hsmobile.commons.MyOSType;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.ScreenMoreApp;
import ralvavio.hsmobile.commons.ScreenType;

public class ScreenMenu extends MyScreen {

    public ScreenMenu(MyGame game) {
        super(game);
        mScreenType = ScreenType.Menu;
    }

    MyImageButton mibsound;
    MyImage miplay, mimoreapp, miexit;
    Group groupBody, groupExit;
    GroupAge groupAge;
    /**
     * Starts true and is cleared on the first frame that loading completes, which guards showmenu
     * from running more than once.
     */
    Boolean isLoading = true;

    @Override
    public void F_InitScreen() {
        MyImage mi = new MyImage(mGame.mAssetManager.getTextureOrLoad("images/menubg.jpg"));
        mi.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
        mGroup.addActor(mi);

        Pixmap t = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        t.setColor(0, 0, 0, 0.7f);
        t.drawPixel(0, 0);
        // F_DisposeScreen disposes this texture and nulls the field.
        ttransparent = new Texture(t);
        t.dispose();

        MyImage imenu_baby1 = new MyImage(
                mGame.mAssetManager.getTextureOrLoad("images/menu_baby1.png"));
        // Positions are in 1280x720 reference units scaled by mScaleX/mScaleY. A bottom-centre
        // origin makes setScale grow each figure upward from its base.
        imenu_baby1.setPosition(63 * mGame.mScaleX, 122 * mGame.mScaleY);
        imenu_baby1.setOrigin(imenu_baby1.getWidth() / 2f, 0);
        imenu_baby1.setScale(mGame.mScale);
        mGroup.addActor(imenu_baby1);

        MyImage imenu_baby2 = new MyImage(
                mGame.mAssetManager.getTextureOrLoad("images/menu_baby2.png"));
        imenu_baby2.setPosition(422 * mGame.mScaleX - imenu_baby2.getWidth() / 2f, 16 * mGame.mScaleY);
        imenu_baby2.setOrigin(imenu_baby2.getWidth() / 2f, 0);
        imenu_baby2.setScale(mGame.mScale);
        mGroup.addActor(imenu_baby2);

        MyImage imenu_baby3 = new MyImage(
                mGame.mAssetManager.getTextureOrLoad("images/menu_baby3.png"));
        imenu_baby3.setPosition(1061 * mGame.mScaleX - imenu_baby3.getWidth() / 2f, 104 * mGame.mScaleY);
        imenu_baby3.setOrigin(imenu_baby3.getWidth() / 2f, 0);
        imenu_baby3.setScale(mGame.mScale);
        mGroup.addActor(imenu_baby3);

        MyImage imenu_tree = new MyImage(
                mGame.mAssetManager.getTextureOrLoad("images/menu_tree.png"));
        imenu_tree.setPosition(0, 0);
        imenu_tree.setOrigin(0, 0);
        imenu_tree.setScale(mGame.mScaleX, mGame.mScaleY);
        mGroup.addActor(imenu_tree);

        MyImage miright = new MyImage(mGame.mAssetManager.getTextureOrLoad("images/menubottom.png"));
        // This copy is anchored at the right screen edge. Its bottom-right origin keeps that edge
        // in place when scaled.
        miright.setPosition(mGame.mCameraWidth - miright.getWidth(), 0);
        miright.setOrigin(miright.getWidth(), 0);
        miright.setScale(mGame.mScaleX, mGame.mScaleY);
        mGroup.addActor(miright);

        MyImage mileft = new MyImage(mGame.mAssetManager.getTextureOrLoad("images/menubottom.png"));
        // The second copy's right edge sits at reference x 634, scaled horizontally.
        mileft.setPosition(mGame.mScaleX * 634 - mileft.getWidth(), 0);
        mileft.setOrigin(mileft.getWidth(), 0);
        mileft.setScale(mGame.mScaleX, mGame.mScaleY);
        mGroup.addActor(mileft);

        MyImage mimenutop = new MyImage(
                mGame.mAssetManager.getTextureOrLoad("images/menu_top.png"));
        mimenutop.setPosition(mGame.mCameraWidth / 2f - mimenutop.getWidth() / 2f,
                mGame.mCameraHeight - mimenutop.getHeight());
        mimenutop.setOrigin(mimenutop.getWidth() / 2f, mimenutop.getHeight());
        mimenutop.setScale(mGame.mScaleX, mGame.mScaleY);
        mGroup.addActor(mimenutop);

        groupBody = new Group();
        // groupBody keeps the fixed 1280x720 reference size and is scaled by mScale about its
        // centre. Its children can therefore use reference coordinates such as 172 below the top
        // or y 329.
        groupBody.setSize(1280, 720);
        groupBody.setPosition(mGame.mCameraWidth / 2f - groupBody.getWidth() / 2f, mGame.mCameraHeight / 2f - groupBody.getHeight() / 2f);
        groupBody.setTransform(true);
        groupBody.setOrigin(groupBody.getWidth() / 2f, groupBody.getHeight() / 2f);
        groupBody.setScale(mGame.mScale);
        mGroup.addActor(groupBody);

        MyImage mititle = new MyImage(mGame.mAssetManager.getTextureOrLoad("images/menu_title.png"));
        mititle.setPosition(groupBody.getWidth() / 2f - mititle.getWidth() / 2f, groupBody.getHeight() - 172 - mititle.getHeight() / 2f);
        groupBody.addActor(mititle);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // once all assets are loaded, start the music and build the menu
        if (isLoading && mGame != null && mGame.mAssetManager != null
                && mGame.mAssetManager.F_Update()) {
            // Clearing the flag before any other work ensures this block runs only on the first
            // frame loading reports done.
            isLoading = false;

            // The audio manager is created only when the game has none yet. Music starts only if
            // the saved sound option is on.
            if (mGame.mAudioManager == null) {
                mGame.mAudioManager = new MyAudioManager(mGame);
                if (mGame.mGameOption.getSound()) {
                    mGame.mAudioManager.playBackgroundMusic();
                }
            }
            showmenu();
        }
    }

    public void showmenu() {
        TextureAtlas atl = mGame.mAssetManager.getIcons();

        // The third region, bsoundoff, is the checked look, so checked means sound off.
        mibsound = new MyImageButton(atl.findRegion("bsound"), atl.findRegion("bsound"),
                atl.findRegion("bsoundoff"));
        mibsound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The saved option is set to the inverse of the checked state. Music then plays or
                // pauses to match.
                mGame.mGameOption.setSound(!mibsound.isChecked());
                if (mGame.mGameOption.getSound()) {
                    mGame.mAudioManager.playBackgroundMusic();
                } else {
                    mGame.mAudioManager.pauseBackgroundMusic();
                }
            }

        });
        mibsound.setPositionCenter(100, mGame.mCameraHeight - 90);
        // The button's initial state is the inverse of the saved option, matching the rule in the
        // listener above.
        mibsound.setChecked(!mGame.mGameOption.getSound());
        mGroup.addActor(mibsound);

        mimoreapp = new MyImage(atl.findRegion("bmoreapp"));
        mimoreapp.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mimoreapp.setColor(Color.RED);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                mimoreapp.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // On iOS the store is opened through mLeaderboard. On every other OS type,
                // ScreenMoreApp is shown.
                if (mGame.mOSType == MyOSType.IOS) {
                    mGame.mLeaderboard.F_OpenMoreAppStore("");
                } else {
                    mGame.setScreen(new ScreenMoreApp(mGame));
                }
            }
        });

        miplay = new MyImage(atl.findRegion("bplay"));
        miplay.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                miplay.setColor(Color.VIOLET);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                miplay.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                mGame.setScreen(new ScreenLevel(mGame));
            }
        });

        miexit = new MyImage(atl.findRegion("bexit"));
        miexit.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                miexit.setColor(Color.YELLOW);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                miexit.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                back();
            }
        });

        // These coordinates are in groupBody space. Play is in the middle, more-apps 200 units to
        // its left (12 units lower), and exit 200 units to its right.
        miplay.setPositionCenter(groupBody.getWidth() / 2f, 329);
        mimoreapp.setPositionCenter(groupBody.getWidth() / 2f - 200, 317);
        miexit.setPositionCenter(groupBody.getWidth() / 2f + 200, 329);

        // The origin is set to the centre first so the pulse grows in place. Each cycle grows to
        // 1.2x over 0.5 s, then returns over 0.2 s, and repeats without end.
        miplay.setOriginCenter();
        miplay.addAction(
                Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1f, 1f, 0.2f))));
        groupBody.addActor(mimoreapp);
        groupBody.addActor(miexit);
        groupBody.addActor(miplay);

        // The overlay is built here but not attached; back() adds it to mGroup or removes it.
        groupExit = new Group();
        groupExit.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
        groupExit.setTransform(true);
        // A black pixel is made and the image tint sets its alpha to 0.7, dimming the menu behind
        // the dialog.
        Pixmap t = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        t.setColor(0, 0, 0, 1);
        t.drawPixel(0, 0);
        texitbg = new Texture(t);
        t.dispose();
        MyImage mibg = new MyImage(texitbg);
        mibg.setColor(0f, 0f, 0, 0.7f);
        mibg.setSize(mGame.mCameraWidth, mGame.mCameraHeight);
        groupExit.addActor(mibg);
        Label.LabelStyle lstitle = new Label.LabelStyle(mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_UVBanhMi40),
                Color.WHITE);
        TextureAtlas.AtlasRegion asnleft = mGame.mAssetManager.getIcons().findRegion("byes");

        // Both buttons use the byes region. Exit ends the application.
        MyButton mbleft = new MyButton("Exit", lstitle, Color.WHITE, asnleft, Color.GOLD) {
            @Override
            public void ClickListenner(MyButton bt) {
                Gdx.app.exit();
            }
        };

        // "No" does what back() does when closing: it hides the banner and detaches the overlay.
        MyButton mbRight = new MyButton("No", lstitle, Color.WHITE, asnleft, Color.GOLD) {
            @Override
            public void ClickListenner(MyButton bt) {
                if (mGame != null && mGame.mLeaderboard != null) {
                    mGame.mLeaderboard.F_HideADS(Leaderboard.ADSType.Banner);
                }
                if (groupExit != null) {
                    groupExit.remove();
                }
            }
        };

        Group gbottom = new Group();

        // The bar is as wide as both buttons plus a 50-unit gap. Scaling about its bottom-centre
        // origin keeps it centred at the screen bottom.
        gbottom.setSize(50 + mbleft.getWidth() + mbRight.getWidth(), 50 + mbleft.getHeight());
        gbottom.setTransform(true);
        gbottom.setOrigin(gbottom.getWidth() / 2f, 0);
        gbottom.setScale(mGame.mScale);
        gbottom.setPosition(groupExit.getWidth() / 2f - gbottom.getWidth() / 2f, 0);
        groupExit.addActor(gbottom);

        // The buttons sit in the bar's top-left and top-right corners, leaving the 50-unit margin
        // below them.
        mbleft.setPosition(0, gbottom.getHeight() - mbleft.getHeight());
        mbRight.setPosition(gbottom.getWidth() - mbRight.getWidth(), gbottom.getHeight() - mbRight.getHeight());

        gbottom.addActor(mbleft);
        gbottom.addActor(mbRight);

        // The age question comes over the menu until it has been answered once.
        if (mGame.mGameOption.getTagUnderAge() == -1) {
            groupAge = new GroupAge(this);
            groupAge.f_show();
        }
    }

    Texture texitbg;
    Texture ttransparent;

    @Override
    public void F_DisposeScreen() {
        // Each texture is disposed and nulled, so a second call does nothing.
        if (texitbg != null) {
            texitbg.dispose();
            texitbg = null;
        }
        if (ttransparent != null) {
            ttransparent.dispose();
            ttransparent = null;
        }
    }

    // toggles the exit dialog and the banner ad with it
    public void back() {
        // groupExit exists only after showmenu has run, so back() does nothing while assets are
        // still loading.
        if (groupExit != null) {
            // Having a parent means the dialog is open, so this branch closes it and hides the
            // banner; otherwise the dialog is opened and the banner shown.
            if (groupExit.hasParent()) {
                if (mGame != null && mGame.mLeaderboard != null) {
                    mGame.mLeaderboard.F_HideADS(Leaderboard.ADSType.Banner);
                }
                groupExit.remove();
            } else {
                mGroup.addActor(groupExit);
                if (mGame != null && mGame.mLeaderboard != null) {
                    mGame.mLeaderboard.F_ShowADS(Leaderboard.ADSType.Banner);
                }
            }
        }
    }

    @Override
    public void F_FinishShowAnimation() {
    }
}
