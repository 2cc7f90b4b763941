/*
 * Actor for one falling snowflake that drifts in a zigzag and removes itself below the screen. The
 * constructor picks a random start x across the screen width at the top edge, a random velocity,
 * swing period, rotation and scale. act moves the flake by velocity scaled to the frame time and
 * flips the horizontal direction each period. draw tints the batch for this flake only.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Random;

public class MySnow extends Actor {
	TextureRegion tr;
	float timedelay = 0;
	Vector2 velocity;
	float time;
	Color tint;
	float startX;

	public MySnow(TextureRegion tr, float screenwidth, float screenHeight, Color color) {
		this.tr = tr;
		tint = color;
		// Needs screenwidth of at least 1, because nextInt rejects a bound of 0 or less.
		startX = new Random().nextInt((int) screenwidth);
		// Horizontal drift is 0 to 9 and vertical is -60 to -31, so each flake falls.
		velocity = new Vector2(new Random().nextInt(10), new Random()
				.nextInt(30) - 60);
		// Period is the velocity length divided by a speed of 150 to 349. Example: velocity (6,
		// -45) of length about 45.4 with speed 200 gives about 0.23 s.
		time = velocity.dst(0, 0) / (new Random().nextInt(200) + 150f);
		this.setBounds(startX, screenHeight,
				tr.getRegionWidth(), tr.getRegionHeight());
		setOrigin(tr.getRegionWidth() / 2f, tr.getRegionHeight() / 2f);
		setRotation(new Random().nextInt(360));
		setScale((new Random().nextInt(10) / 10f) + 0.5f);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		timedelay += delta;
		if (timedelay >= time) {
			timedelay = 0;
			velocity.x *= -1;
		}
		// Scaling by delta/time moves the flake one whole velocity vector per period. Example: (6,
		// -45) over 0.23 s is about (26, -196) per second.
		Vector2 vel = velocity.cpy().scl(delta / time);
		setPosition(getX() + vel.x, getY() + vel.y);
		// Removes the flake once it is fully below y = 0.
		if (getY() < -getHeight()) {
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (tr != null && tint != null) {
			batch.setColor(tint);
			batch.draw(tr, getX(), getY(), getOriginX(), getOriginY(),
					getWidth(), getHeight(), getScaleX(), getScaleY(),
					getRotation());
			// Resets the batch to white so the tint does not carry over to later draws.
			batch.setColor(1f, 1f, 1f, 1f);
		}
	}
}
