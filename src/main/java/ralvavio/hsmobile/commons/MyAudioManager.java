package ralvavio.hsmobile.commons;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Looping background music and the game's effect sounds, taken from the loaded assets. Effects play
 * only while the sound option is on; callers decide when the music plays.
 */
public class MyAudioManager {
    MyGame mGame;
    Music mMusic;
    Sound sGift, sWin, sOver, sTouch;

    public MyAudioManager(MyGame game) {
        mGame = game;
        mMusic = game.mAssetManager.get(MyAssetManager.ps_music, Music.class);
        mMusic.setLooping(true);
        sGift = game.mAssetManager.get(MyAssetManager.ps_gift, Sound.class);
        sWin = game.mAssetManager.get(MyAssetManager.ps_win, Sound.class);
        sOver = game.mAssetManager.get(MyAssetManager.ps_over, Sound.class);
        sTouch = game.mAssetManager.get(MyAssetManager.ps_touch, Sound.class);
    }

    public void playBackgroundMusic() {
        mMusic.play();
    }

    public void pauseBackgroundMusic() {
        mMusic.pause();
    }

    public void playGiftSound() {
        F_PlaySound(sGift);
    }

    public void playWinSound() {
        F_PlaySound(sWin);
    }

    public void playOverSound() {
        F_PlaySound(sOver);
    }

    public void playTouchSound() {
        F_PlaySound(sTouch);
    }

    void F_PlaySound(Sound sound) {
        if (mGame.mGameOption.getSound()) {
            sound.play();
        }
    }
}
