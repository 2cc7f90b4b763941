/*
 * Thin ImageButton subclass whose constructors each pass their images or style to ImageButton and
 * then turn on transform, so scale and rotation set on the button also apply to the image it
 * draws. The TextureRegion constructors wrap each region in a new TextureRegionDrawable first. The
 * extra helpers place the button or set its origin by its centre, working from the current width
 * and height.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends ImageButton {

	/**
	 * The regions fill the up, down and checked states in that order; the two- and one-argument
	 * forms leave the later states unset.
	 */
	public MyImageButton(TextureRegion tr_up,TextureRegion tr_down,TextureRegion tr_checked) {
		super(new TextureRegionDrawable(tr_up), new TextureRegionDrawable(tr_down), new TextureRegionDrawable(tr_checked));
		// Without transform, a Group draws its children without its own scale and rotation, so
		// scaling or rotating the button would not affect its image.
		this.setTransform(true);
	}

	public MyImageButton(TextureRegion tr_up,TextureRegion tr_down) {
		super(new TextureRegionDrawable(tr_up), new TextureRegionDrawable(tr_down));
		this.setTransform(true);
	}

	public MyImageButton(TextureRegion tr_up) {
		super(new TextureRegionDrawable(tr_up));
		this.setTransform(true);
	}

	public MyImageButton(Drawable up, Drawable down, Drawable checked) {
		super(up, down, checked);
		this.setTransform(true);
	}

	public MyImageButton(Drawable up, Drawable down) {
		super(up, down);
		this.setTransform(true);
	}

	public MyImageButton(Drawable up) {
		super(up);
		this.setTransform(true);
	}

	public MyImageButton(ImageButtonStyle style) {
		super(style);
		this.setTransform(true);
	}

	public MyImageButton(Skin skin) {
		super(skin);
		this.setTransform(true);
	}

	public MyImageButton(Skin skin, String styleName) {
		super(skin, styleName);
		this.setTransform(true);
	}
	
	/**
	 * Scale is ignored, so the size must be set first. Example: a 100x60 button given (240, 400)
	 * gets position (190, 370).
	 */
	public void setPositionCenter(float x, float y){
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}
	
	/**
	 * Scale and rotation turn about this origin, so centring it makes them act around the middle
	 * of the button rather than its bottom-left corner.
	 */
	public void setOriginCenter(){
		setOrigin(getWidth() / 2, getHeight() / 2);
	}
	
	/**
	 * Unscaled centre: the x position plus half the width.
	 */
	public float getCenterX(){
		return getX() + getWidth() / 2;
	}
	
	public float getCenterY(){
		return getY() + getHeight() / 2;
	}
}
