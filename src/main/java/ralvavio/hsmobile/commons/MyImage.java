/*
 * Image subclass that passes each constructor through to Image and adds helpers that place the
 * image, set its origin, or read its position by its centre. MyBox lays out its pieces with these
 * helpers instead of corner coordinates.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class MyImage extends Image {

    public MyImage() {
        super();
    }

    public MyImage(Drawable drawable) {
        super(drawable);
    }

    public MyImage(NinePatch patch) {
        super(patch);
    }

    public MyImage(Skin skin, String drawableName) {
        super(skin, drawableName);
    }

    public MyImage(Texture texture) {
        super(texture);
    }

    public MyImage(TextureRegion region) {
        super(region);
    }

    public MyImage(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
    }

    public MyImage(Drawable drawable, Scaling scaling, int align) {
        super(drawable, scaling, align);
    }

    public void setPositionCenter(float x, float y) {
        // Uses the current size, so size the image first; for example, a 40 by 20 image centred at
        // (100, 50) sits at (80, 40).
        setPosition(x - getWidth() / 2f, y - getHeight() / 2f);
    }

    public void setOriginCenter() {
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    public float getCenterX() {
        // Based on unscaled, unrotated bounds, since getX and getWidth ignore scale and rotation.
        return getX() + getWidth() / 2f;
    }

    public float getCenterY() {
        return getY() + getHeight() / 2f;
    }

    public Vector2 getPositionCenter() {
        // Returns a fresh Vector2 on every call.
        return new Vector2(getCenterX(), getCenterY());
    }

}
