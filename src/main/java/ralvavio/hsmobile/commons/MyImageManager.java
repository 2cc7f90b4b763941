/*
 * Holds the icon texture atlas, fetched once from the asset manager, and frees it on request.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class MyImageManager {
	
	public TextureAtlas ta_icons;

	public MyImageManager(MyAssetManager assetManager) {
		ta_icons = assetManager.getTextureAtlas(assetManager.path_icon);
	}

	/**
	 * The field is set to null after disposal, so a second call does nothing.
	 */
	public void F_Dispose() {
		if (ta_icons != null) {
			ta_icons.dispose();
			ta_icons = null;
		}
	}
}
