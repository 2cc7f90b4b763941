package com.zenvirix.babydriver;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import ralvavio.hsmobile.commons.AnimationActor;

/**
 * Burst of a popped balloon: its break frames play once, then the actor removes itself.
 */
public class Ballon extends AnimationActor {

    public Ballon(Array<TextureRegion> frames) {
        super(new Animation<TextureRegion>(0.1f, frames, Animation.PlayMode.NORMAL),
                frames.first().getRegionWidth(), frames.first().getRegionHeight());
        F_SetRemoveAfterAnimate(true);
    }

    public void startAnimation() {
        F_StartAnimation();
    }
}
