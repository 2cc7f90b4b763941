package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Progress and result of Leaderboard.getImageFromUrlForGWT; onLoaded gets null when the download
 * failed.
 */
public interface LoadImageListenner {
    public void onLoading(double complete);

    public void onLoaded(Pixmap p);
}
