/*
 * Puts a full-screen age prompt over the menu: a transparent image stretched across the whole
 * group blocks touches beneath it, and a scaled 960x640 body holds a background and two buttons.
 * Either button plays the touch sound, stores the matching under-age tag in the game options,
 * reports it to the leaderboard when one exists, and calls f_hide(), which removes the overlay and
 * disposes its textures.
 */
package com.zenvirix.babydriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;

public class GroupAge extends Group {
    Group groupBody;
    ScreenMenu screenMenu;
    MyImageButton mibunder,mibover;
    Texture tbg,tunder,tover;
    /**
     * Values passed to setTagUnderAge: 1 when the under-age button is tapped, 0 for the other
     * button.
     */
    public static int TAG_UNDER_AGE_FALSE=0,TAG_UNDER_AGE_TRUE=1;
    public GroupAge(ScreenMenu _screenMenu){
        screenMenu=_screenMenu;
        this.setBounds(0, 0, screenMenu.mGame.mCameraWidth, screenMenu.mGame.mCameraHeight);

        MyImage miimagetransparent=new MyImage(screenMenu.ttransparent);
        miimagetransparent.setBounds(0,0,this.getWidth(),this.getHeight());
        addActor(miimagetransparent);

        /******************GROUPBODY**********************/
        groupBody=new Group();
        // Centres the 960x640 body on the overlay; with a 1280x720 camera it starts at (160,40).
        // Putting the origin at its centre makes the scale grow or shrink it around the middle of
        // the screen.
        groupBody.setBounds(this.getWidth() / 2 - 480, this.getHeight() / 2-320, 960, 640);
        groupBody.setTransform(true);
        groupBody.setOrigin(480,320);
        groupBody.setScale(_screenMenu.mGame.mScale);

        tbg=new Texture(Gdx.files.internal("images/bgAge.png"));
        MyImage mibg=new MyImage(tbg);
        // Offsets the background from the body's centre by half of 480x320, which in the 960x640
        // body puts it at (240,160).
        mibg.setPosition(groupBody.getWidth()/2-480/2,groupBody.getHeight()/2-320/2);
        groupBody.addActor(mibg);

        tunder=new Texture(Gdx.files.internal("images/btnUnder.png"));
        TextureRegion tbtnunder=new TextureRegion(tunder);

        tover=new Texture(Gdx.files.internal("images/btnOver.png"));
        TextureRegion tbtnover=new TextureRegion(tover);
        mibunder=new MyImageButton(tbtnunder,tbtnunder);
        mibover=new MyImageButton(tbtnover,tbtnover);

        // The buttons sit 120 units either side of the background's centre and 70 units below it.
        mibunder.setPositionCenter(mibg.getPositionCenter().x-120, mibg.getPositionCenter().y-70);
        mibover.setPositionCenter(mibg.getPositionCenter().x+120,mibg.getPositionCenter().y-70);

        mibunder.setOriginCenter();
        mibover.setOriginCenter();
        mibunder.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent e, float x, float y) {
                super.clicked(e, x, y);
                // Disabling the tapped button stops repeat taps from submitting the tag again
                // before the overlay is gone.
                e.getTarget().setTouchable(Touchable.disabled);
                screenMenu.mGame.mAudioManager.playTouchSound();
                screenMenu.mGame.mGameOption.setTagUnderAge(TAG_UNDER_AGE_TRUE);
                if (screenMenu.mGame.mLeaderboard != null) {
                    screenMenu.mGame.mLeaderboard.F_SubmitUnderAge(true);
                }
                f_hide();
            }
        });

        mibover.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent e, float x, float y) {
                super.clicked(e, x, y);
                e.getTarget().setTouchable(Touchable.disabled);
                screenMenu.mGame.mAudioManager.playTouchSound();
                screenMenu.mGame.mGameOption.setTagUnderAge(TAG_UNDER_AGE_FALSE);
                if (screenMenu.mGame.mLeaderboard != null) {
                    screenMenu.mGame.mLeaderboard.F_SubmitUnderAge(false);
                }
                f_hide();
            }
        });

        groupBody.addActor(mibunder);
        groupBody.addActor(mibover);
    }
    /**
     * groupBody is attached only here, so the prompt's buttons and background appear only after
     * this runs.
     */
    public void f_show(){
        screenMenu.mGroup.addActor(this);
        this.addActor(groupBody);
    }
    /**
     * Removing both buttons and the body ends all input on the prompt before the textures are
     * freed; calling f_show() afterwards would draw disposed textures.
     */
    public void f_hide(){
        if(mibunder!=null)  mibunder.remove();
        if(mibover!=null)  mibover.remove();
        if(groupBody!=null)  groupBody.remove();
        this.remove();
        // The overlay is not shown again, so its textures go with it.
        tbg.dispose();
        tunder.dispose();
        tover.dispose();
    }
}
