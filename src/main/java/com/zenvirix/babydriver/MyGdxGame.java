/*
 * Game entry point. On creation it loads assets once, wires the back key to screen-by-screen
 * navigation, sets fade-in transitions and opens the menu. Each render frame then advances asset
 * loading.
 */
package com.zenvirix.babydriver;

import com.badlogic.gdx.Input;

import ralvavio.hsmobile.commons.KeyUpListener;
import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyOSType;
import ralvavio.hsmobile.commons.ScreenAnimationType;

public class MyGdxGame extends MyGame {
    public MyGdxGame(MyOSType mOSType, float xphone, float xtablet, float densityphone, float densitytablet, Leaderboard mLeaderboard) {
        super(mOSType, xphone, xtablet, densityphone, densitytablet, mLeaderboard);
    }

    @Override
    public void F_OnCreateGame() {
        // The null check keeps a repeated create from building and loading a second asset manager.
        if (mAssetManager == null) {
            mAssetManager = new MyAssetManager(this);
            mAssetManager.F_Load();
        }

        //Set key up listener
        F_SetKeyUpListener(new KeyUpListener() {
            @Override
            public void onKeyUp(int keycode) {
                switch (keycode) {
                    case Input.Keys.BACK:
                        // Back from Level, Play or MoreApp goes to the menu, and from Choose to
                        // the level screen; screens not listed ignore the key.
                        switch (mCurrentScreen) {
                            case Menu:
                                // On the menu the key is handed to the menu itself; the cast
                                // relies on mCurrentScreen matching the active screen.
                                ScreenMenu menu = (ScreenMenu) getScreen();
                                menu.back();
                                break;
                            case Level:
                                setScreen(new ScreenMenu(MyGdxGame.this));
                                break;
                            case Choose:
                                setScreen(new ScreenLevel(MyGdxGame.this));
                                break;
                            case Play:
                                setScreen(new ScreenMenu(MyGdxGame.this));
                                break;
                            case MoreApp:
                                setScreen(new ScreenMenu(MyGdxGame.this));
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        });

        //Set all screen animation type
        F_SetScreenAnimationType(ScreenAnimationType.FadeIn);

        //Set first screen
        setScreen(new ScreenMenu(this));
    }

    @Override
    public void F_OnRenderGame() {
        if (mAssetManager != null) {
            // Called every frame so queued asset loading keeps advancing.
            mAssetManager.F_Update();
        }
    }

    @Override
    public void F_OnDisposeGame() {
    }
}
