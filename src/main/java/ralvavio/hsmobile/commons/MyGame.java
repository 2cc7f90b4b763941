/*
 * Abstract libGDX game base that owns one stage and shared game objects and hands subclasses three
 * hooks. create builds the stretch-viewport stage at the design size, routes input to it, creates
 * GameOption and then calls F_OnCreateGame. render runs the active screen, clears, advances and
 * draws the stage, then calls F_OnRenderGame. dispose calls F_OnDisposeGame before freeing the
 * asset manager and stage.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class MyGame extends Game {

    public Stage mStage;
    public ScreenType mCurrentScreen = ScreenType.Splash;
    public ScreenAnimationType mScreenAnimationType = ScreenAnimationType.Normal;

    public MyAssetManager mAssetManager;

    public Leaderboard mLeaderboard;

    public GameState mGameState;

    public GameOption mGameOption;

    public ShaderProgram mShaderProgram1;
    public ShaderProgram mShaderProgram2;
    KeyUpListener mKeyUpListener;

    public MyAudioManager mAudioManager;

    public float ads_timedelay = 0;
    public MyOSType mOSType;
    public float mCameraWidth;
    public float mCameraHeight;
    public float mScaleX;
    public float mScaleY;
    public float mScale;

    public MyGame(MyOSType ostype, float cameradesignwidth, float cameradesignheight, float scalex, float scaley,
            Leaderboard t_leaderboard) {
        mOSType = ostype;
        mCameraWidth = cameradesignwidth;
        mCameraHeight = cameradesignheight;
        mScaleX = scalex;
        mScaleY = scaley;
        // mScale keeps the smaller of the two factors; for example, scalex 1.5 and scaley 1.2 give
        // 1.2.
        if (scalex > scaley) {
            mScale = scaley;
        } else {
            mScale = scalex;
        }

        mLeaderboard = t_leaderboard;

    }

    public abstract void F_OnCreateGame();

    @Override
    public void create() {

        mStage = new Stage(new StretchViewport(mCameraWidth, mCameraHeight)) {
            @Override
            public boolean keyUp(int keyCode) {
                // Listener errors are printed and swallowed so super.keyUp still runs and the
                // stage keeps dispatching the key to its actors.
                try {
                    if (mKeyUpListener != null) {
                        mKeyUpListener.onKeyUp(keyCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return super.keyUp(keyCode);
            }
        };

        Gdx.input.setInputProcessor(mStage);

        // Catching the back key stops the platform handling it, so it arrives as a key event for
        // keyUp and the listener.
        Gdx.input.setCatchBackKey(true);

        mGameOption = new GameOption();

        // Runs last so the subclass can rely on mStage and mGameOption existing.
        F_OnCreateGame();
    }

    @Override
    public void render() {
        super.render();

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        float f_delta = Gdx.graphics.getDeltaTime();
        // Counts down by frame time and clamps at zero; for example, 0.05 minus a 0.1 frame
        // becomes 0, never negative.
        ads_timedelay -= f_delta;
        if (ads_timedelay < 0) {
            ads_timedelay = 0;
        }
        mStage.act(f_delta);
        mStage.draw();

        F_OnRenderGame();
    }

    public abstract void F_OnRenderGame();

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        if (mStage != null) {
            // Skipped when there is no stage, as after dispose nulls it.
            mStage.getViewport().update(width, height);
        }

    }

    public void F_SetScreenAnimationType(ScreenAnimationType t_type) {
        if (t_type != null) {
            mScreenAnimationType = t_type;
        } else {
            mScreenAnimationType = ScreenAnimationType.Normal;
        }

    }

    public void F_Exit() {

        // Exit is posted to run on a later pass of the application loop rather than inside the
        // current call.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Gdx.app.exit();
            }
        });
    }

    @Override
    public void dispose() {

        super.dispose();

        // Each step has its own try so one failure does not stop the rest. The subclass hook runs
        // first, while the asset manager and stage still exist.
        try {
            F_OnDisposeGame();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mAssetManager != null) {
                mAssetManager.F_Dispose();
                mAssetManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mStage != null) {
                mStage.dispose();
                mStage = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mKeyUpListener != null) {
                mKeyUpListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract void F_OnDisposeGame();

    public void F_SetKeyUpListener(KeyUpListener t_listener) {
        mKeyUpListener = t_listener;

    }

}
