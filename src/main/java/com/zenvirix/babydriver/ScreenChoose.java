/*
 * Character choice screen shown between level selection and play. F_InitScreen lays out a
 * full-screen background, a scaled 1280x720 body with the title and a combined boy/girl picture,
 * and a back button outside the body. Touching the left half of the picture shows the girl and the
 * right half shows the boy. A click stores that choice in isboy and starts a play screen, while
 * back returns to the level screen.
 */
package com.zenvirix.babydriver;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.ScreenType;

public class ScreenChoose extends MyScreen {

    public ScreenChoose(MyGame mGame) {
        super(mGame);
        mScreenType = ScreenType.Choose;
    }

    Group groupBody;
    MyImage miback;

    //Character boy, girl
    TextureRegionDrawable trdboy;
    /**
     * Two drawables swapped on the single picture to preview the side under the finger.
     */
    TextureRegionDrawable trdgirl;
    MyImage miboygirl;

    @Override
    public void F_InitScreen() {
        //Background
        MyImage mibg = new MyImage(mGame.mAssetManager.getTextureOrLoad("images/character_bg.jpg"));
        mibg.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
        mGroup.addActor(mibg);

        //Group body
        groupBody = new Group();
        groupBody.setSize(1280, 720);
        // Body centred on the camera and scaled by mScale about its centre, so design coordinates
        // such as y 654 and y 306 land in proportion.
        groupBody.setPosition(mGame.mCameraWidth / 2 - groupBody.getWidth() / 2, mGame.mCameraHeight / 2 - groupBody.getHeight() / 2);
        groupBody.setTransform(true);
        groupBody.setOrigin(groupBody.getWidth() / 2, groupBody.getHeight() / 2);
        groupBody.setScale(mGame.mScale);
        mGroup.addActor(groupBody);


        //Character title
        MyImage micharactertitle = new MyImage(mGame.mAssetManager.getIcons().findRegion("character_title"));
        micharactertitle.setPositionCenter(groupBody.getWidth() / 2, 654);
        groupBody.addActor(micharactertitle);

        //Character
        trdboy = new TextureRegionDrawable(mGame.mAssetManager.getIcons().findRegion("choose_boy"));
        trdgirl = new TextureRegionDrawable(mGame.mAssetManager.getIcons().findRegion("choose_girl"));
        // The starting picture follows the stored choice.
        miboygirl = new MyImage(mGame.mGameOption.isboy ? trdboy : trdgirl);
        miboygirl.setPositionCenter(groupBody.getWidth() / 2, 306);
        groupBody.addActor(miboygirl);

        miboygirl.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // x is local to the picture. For a 600-wide image, a touch at x 250 falls below
                // 300 and previews the girl, while one at x 400 previews the boy.
                if (x < miboygirl.getWidth() / 2) {
                    miboygirl.setDrawable(trdgirl);
                } else {
                    miboygirl.setDrawable(trdboy);
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Rechecked on release because the finger may have moved to the other half.
                if (x < miboygirl.getWidth() / 2) {
                    miboygirl.setDrawable(trdgirl);
                } else {
                    miboygirl.setDrawable(trdboy);
                }
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The half released on decides isboy, which is written before the play screen is
                // created.
                if (x < miboygirl.getWidth() / 2) {
                    miboygirl.setDrawable(trdgirl);
                    mGame.mGameOption.isboy = false;
                } else {
                    miboygirl.setDrawable(trdboy);
                    mGame.mGameOption.isboy = true;
                }
                ////////// <PLAY> /////////
                mGame.setScreen(new ScreenPlay(mGame));
            }
        });

        //Back to level screen
        miback = new MyImage(mGame.mAssetManager.getIcons().findRegion("bback"));
        miback.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                miback.setColor(Color.CYAN);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                miback.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Touch is disabled so repeated taps during the transition don't create more level
                // screens.
                miback.setTouchable(Touchable.disabled);
                mGame.setScreen(new ScreenLevel(mGame));
            }
        });
        // Placed 25 scaled units from the left and 15 below the top. The origin at its top-left
        // corner makes the mScale scaling grow or shrink it toward that corner, so it stays pinned
        // there.
        miback.setPosition(mGame.mScaleX * 25, mGame.mCameraHeight - miback.getHeight() - 15);
        miback.setOrigin(0, miback.getHeight());
        miback.setScale(mGame.mScale);
        mGroup.addActor(miback);
    }

    @Override
    public void F_DisposeScreen() {
    }

    @Override
    public void F_FinishShowAnimation() {

    }
}
