/*
 * Click handler for a level-selection image. While pressed it tints the image yellow. On a click
 * it disables further touches on the image, stores its level in the game options and opens the
 * character choice screen. The image and the game may each be null, and then their steps are
 * skipped.
 */
package com.zenvirix.babydriver;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;

public class ItemClickListener extends ClickListener {
    int level;
    MyImage mi;
    MyGame myGame;

    public ItemClickListener(int level, MyImage mi, MyGame myGame) {
        this.level = level;
        this.mi = mi;
        this.myGame = myGame;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (mi != null) {
            mi.setColor(Color.YELLOW);
        }
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        if (mi != null) {
            mi.setColor(Color.WHITE);
        }
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        if (mi != null) {
            // Disabling touch stops a second tap from opening another screen before the switch
            // happens.
            mi.setTouchable(Touchable.disabled);
        }

        if (myGame != null) {
            myGame.mGameOption.level = level;
            myGame.setScreen(new ScreenChoose(myGame));
        }
    }
}
