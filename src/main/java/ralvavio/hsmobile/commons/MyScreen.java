/*
 * Base for scene2d screens that each build their content in one Group on the shared stage. show
 * creates the Group and places it off-screen or hides it for the chosen ScreenAnimationType. It
 * then calls F_InitScreen, adds the Group to the stage and slides or fades it in over 0.5 s before
 * calling F_FinishShowAnimation. hide plays the matching exit animation and then calls dispose,
 * which runs F_DisposeScreen and removes the Group. Subclasses must set mScreenType before show
 * runs.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public abstract class MyScreen implements Screen {
	public Group mGroup;
	public MyGame mGame;
	public Boolean isFinishShowAnimation = false;
	
	public ScreenType mScreenType;
	
	public MyScreen(MyGame myGame){
		this.mGame = myGame;
	}

	@Override
	public void render(float delta) {

	}
	
	public abstract void F_InitScreen();
	
	public abstract void F_FinishShowAnimation();
	
	public abstract void F_DisposeScreen();

	@Override
	public void show() {
		// Tells the game which screen is now current.
		mGame.mCurrentScreen = mScreenType;
		mGroup = new Group();
		mGroup.setTransform(true);
		if (mGame.mScreenAnimationType == ScreenAnimationType.Normal) {
			mGroup.setPosition(0, 0);
		} else {
			if (mGame.mScreenAnimationType == ScreenAnimationType.LeftToRight) {
				// The extra unit places the group fully outside the camera before it slides in.
				// FadeIn matches none of these checks and stays at (0, 0).
				mGroup.setPosition(-mGame.mCameraWidth - 1, 0);
			}
			if (mGame.mScreenAnimationType == ScreenAnimationType.RightToLeft) {
				mGroup.setPosition(mGame.mCameraWidth + 1, 0);
			}
			if (mGame.mScreenAnimationType == ScreenAnimationType.TopToBottom) {
				mGroup.setPosition(0, mGame.mCameraHeight + 1);
			}
			if (mGame.mScreenAnimationType == ScreenAnimationType.BottomToTop) {
				mGroup.setPosition(0, -mGame.mCameraHeight - 1);
			}
		}
		// F_InitScreen runs after mGroup exists, so subclasses add children to it. Its exceptions
		// are printed, and the screen is still shown.
		try {
			F_InitScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mGame.mStage.addActor(mGroup);
		if (mGame.mScreenAnimationType != ScreenAnimationType.Normal) {
			if(mGame.mScreenAnimationType == ScreenAnimationType.FadeIn){
				// Starts fully transparent so the fade-in has something to reveal.
				mGroup.setColor(1, 1, 1, 0);
				mGroup.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.run(new Runnable() {
							@Override
							public void run() {
								F_FinishShowAnimation();
							}
						})));
			} else {
				mGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f), Actions.run(new Runnable() {
					@Override
					public void run() {
						F_FinishShowAnimation();
					}
				})));
			}
		} else {
			F_FinishShowAnimation();
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		if (mGroup != null && mGame.mScreenAnimationType != ScreenAnimationType.Normal) {
			// The default x already suits LeftToRight, which leaves to the right and carries on
			// the direction it entered from. Each exit continues its entry direction in the same
			// way.
			float cx = mGame.mCameraWidth + 1, cy = 0;
			if(mGame.mScreenAnimationType == ScreenAnimationType.LeftToRight){
				cx = mGame.mCameraWidth + 1;
			}
			if(mGame.mScreenAnimationType == ScreenAnimationType.RightToLeft){
				cx = -mGame.mCameraWidth - 1;
			}
			if(mGame.mScreenAnimationType == ScreenAnimationType.TopToBottom){
				cx = 0;
				cy = -mGame.mCameraHeight - 1;
			}
			if(mGame.mScreenAnimationType == ScreenAnimationType.BottomToTop){
				cx = 0;
				cy = mGame.mCameraHeight + 1;
			}
			if(mGame.mScreenAnimationType == ScreenAnimationType.FadeIn){
				mGroup.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
					@Override
					public void run() {
						// Disposal waits for the exit animation, so the group stays on the stage
						// for 0.5 s after hide.
						dispose();
					}
				})));
			} else {
				mGroup.addAction(Actions.sequence(Actions.moveTo(cx, cy, 0.5f), Actions.run(new Runnable() {
					@Override
					public void run() {
						dispose();
					}
				})));
			}
		} else {
			dispose();
		}
	}

	@Override
	public void dispose() {
		// Subclass cleanup runs before the group is removed, while its children are still
		// attached.
		try {
			F_DisposeScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mGroup != null){
			mGroup.remove();
			mGroup = null;
		}
	}
}
