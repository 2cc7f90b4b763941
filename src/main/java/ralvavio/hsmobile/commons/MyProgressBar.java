/*
 * Scene2d actor that draws a bar whose filled width follows a shown level, `current`. Each tick,
 * act moves `current` one unit toward a target `value`. Once `current` has reached the target,
 * `value` counts down toward zero at a fixed rate and calls the listener at zero. setTimer_Total
 * starts the cycle by filling the target to max. draw crops the progress image to a width that
 * depends on `current`.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyProgressBar extends Actor {
	float min = 0;
	float max = 100;
	float value = 0;
	
	/**
	 * The displayed level. It always moves in whole steps toward `value` and never jumps straight
	 * to it.
	 */
	float current = 0;
	
	/**
	 * Seconds between single-unit steps of current. The default 0.02 gives 50 units per second.
	 */
	float timedelay = 0.02f;
	float timecount = 0;
	
	/**
	 * True while the bar is still filling; the countdown only runs once this is false.
	 */
	public Boolean isStart = true;
	
	float Timer_Total = 0;
	Boolean Timer_Pause = false;
	
	TextureRegion tr_background, tr_progress;
	
	public interface MyProgressBarListener{
		public void Finish();
	}
	
	/**
	 * Guard so Finish fires only once per listener; setProgressBarListener clears it.
	 */
	Boolean mpbl_isRun = false;
	MyProgressBarListener mpbl;

	public MyProgressBar(TextureRegion tr_background,
			TextureRegion tr_progress, float cx, float cy) {
		this.tr_background = tr_background;
		this.tr_progress = tr_progress;
		// Centres the actor on (cx, cy) and sizes it to the background region.
		setBounds(cx - this.tr_background.getRegionWidth() / 2, cy
				- this.tr_background.getRegionHeight() / 2,
				this.tr_background.getRegionWidth(),
				this.tr_background.getRegionHeight());
		current = 0;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
	
	public void setTimeDelay(float timedelay){
		this.timedelay = timedelay;
	}
	
	public void setMinMaxValue(float min, float max){
		this.min = min;
		this.max = max;
	}
	
	public float getTotalValue(){
		return this.max - this.min;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Both checks run in the same step, so a step that would pass a fractional target is
		// undone. Example: value 2.5 and current 2 gives 2 → 3 → 2, so current rests on 2.
		if (current != value) {
			timecount += delta;
			if (timecount >= timedelay) {
				timecount -= timedelay;
				if (current < value) {
					current++;
				}
				if (current > value) {
					current--;
				}
			}
		} else {
			// Resetting the count stops leftover time from making the next move start early.
			timecount = 0;
		}
		
		if(current >= value){
			isStart = false;
		}
		
		if (!isStart && !Timer_Pause) {
			if (Timer_Total > 0) {
				if (value > 0) {
					// Drains the whole range over Timer_Total seconds. Example: min 0, max 100 and
					// Timer_Total 10 removes 10 units per second.
					setValue(value - (getTotalValue() / Timer_Total * delta));
				} else {
					// Value may dip below zero on the last drain step; the next tick clamps it
					// here and fires Finish.
					value = 0;
					if(!mpbl_isRun){
						if(mpbl != null){
							mpbl_isRun = true;
							mpbl.Finish();
						}
					}
				}
			}
		}
	}
	
	public void setTimer_Total(float Timer_Total){
		// Sets value to max and sets isStart, so the bar first animates up to full; the countdown
		// then begins once current catches up.
		isStart = true;
		value = max;
		this.Timer_Total = Timer_Total;
		Timer_Pause = false;
	}
	
	public void addTime(float secondadd){
		// Turns seconds into bar units at the drain rate, so it needs Timer_Total set. Example:
		// range 100 and Timer_Total 10 make 2 s into 20 units. The result is capped at max minus
		// min.
		float time = (getTotalValue() / Timer_Total * secondadd);
		if(value + time > getTotalValue()){
			value = getTotalValue();
		} else {
			value += time;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (tr_background != null) {
			batch.draw(tr_background, getCenterX()
					- tr_background.getRegionWidth() / 2, getCenterY()
					- tr_background.getRegionHeight() / 2,
					tr_background.getRegionWidth() / 2,
					tr_background.getRegionHeight() / 2,
					tr_background.getRegionWidth(),
					tr_background.getRegionHeight(), getScaleX(), getScaleY(),
					getRotation());
		}
		if (tr_progress != null) {
			if (current > min && current <= max) {
				try {
					// Crops from the left a width of regionWidth/(max-min)*current. Example: a 200
					// px image with range 0..100 and current 40 gives an 80 px piece.
					TextureRegion tr_ = tr_progress.split(
							(int) (tr_progress.getRegionWidth() / (max - min)
									* current), tr_progress.getRegionHeight())[0][0];
					
					// The x offset uses the full image width, so the cropped piece starts at the
					// bar's left edge and grows rightward.
					batch.draw(tr_, getCenterX() - (tr_progress.getRegionWidth() / 2f) * getScaleX(), getCenterY() - tr_progress.getRegionHeight()
							/ 2f, tr_.getRegionWidth() / 2f,
							tr_.getRegionHeight() / 2f, tr_.getRegionWidth(),
							tr_.getRegionHeight(), getScaleX(), getScaleY(),
							getRotation());
				} catch (Exception e) {
				}
			}
		}
	}

	public float getCenterX() {
		return getX() + getWidth() / 2;
	}

	public float getCenterY() {
		return getY() + getHeight() / 2;
	}
	
	public void timerPause(){
		Timer_Pause = true;
	}
	
	public void timerResume(){
		Timer_Pause = false;
	}
	
	public void setProgressBarListener(MyProgressBarListener myProgressBarListener){
		mpbl = myProgressBarListener;
		mpbl_isRun = false;
	}
}
