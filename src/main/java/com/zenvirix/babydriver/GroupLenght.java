/*
 * Draws a distance strip with start and finish icons, a progress bar and a boy or girl marker
 * whose bar value and position follow the x passed in. setMaxLenght() must run before
 * updateCarX(), since it sets the divisor and is what adds the marker.
 */
package com.zenvirix.babydriver;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyProgressBar;

public class GroupLenght extends Group {
    ScreenPlay screenPlay;
    MyImage miboygirl;
    float maxLenght=0;
    MyProgressBar myProgressBar;
    public GroupLenght(final ScreenPlay _screenPlay){
        screenPlay=_screenPlay;
        setSize(832,35);
        setTransform(true);
        this.setTouchable(Touchable.disabled);
        setOrigin(414,15);
        // Subtracting the origin puts the point (414,15) at the screen's horizontal centre and at
        // y 36, and scaling happens around that point.
        setPosition(_screenPlay.mGame.mCameraWidth/2-getOriginX(),36-getOriginY());
        setScale(screenPlay.mGame.mScale);
        TextureAtlas texture=screenPlay.mGame.mAssetManager.getIcons();

        myProgressBar =new MyProgressBar(texture.findRegion("progressbar_bg1"),texture.findRegion("progressbar_bg2"),
                getWidth()/2,getHeight()/2);
        myProgressBar.setPosition(0,0);


        MyImage mistart=new MyImage(texture.findRegion("start"));
        MyImage mifinish=new MyImage(texture.findRegion("finish"));
        miboygirl=new MyImage(texture.findRegion(_screenPlay.mGame.mGameOption.isboy?"lenght_boy":"lenght_girl"));

        mistart.setPosition(4,15);
        mifinish.setPosition(794,15);

        this.addActor(myProgressBar);
        this.addActor(mistart);
        this.addActor(mifinish);
    }
    public void setMaxLenght(float _maxlenght){
        maxLenght=_maxlenght;
        updateCarX(0);
        addActor(miboygirl);
    }
    public void updateCarX(float x){
        // Percent is capped at 100 but not floored, so a negative x gives a negative value. With
        // maxLenght 500 and x 250, percent is 50 and the marker centre lands at 19+395=414; 0
        // gives 19 and 100 gives 809.
        float percent=(x/maxLenght)*100;
        if(percent>100)percent=100;
        myProgressBar.setValue(percent);
        miboygirl.setPositionCenter(19 +7.9f*percent,20);
    }
}
