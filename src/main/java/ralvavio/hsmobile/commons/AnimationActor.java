/*
 * A scene2d Actor that draws one key frame of a libGDX Animation per draw call, centred on the
 * actor's bounds and tinted by the actor's colour. Playback time lives in stateTime and advances
 * inside draw rather than act, so it follows rendering. F_StartAnimation and F_StopAnimation reset
 * that clock, F_SetTotalTime caps playback, and F_SetRemoveAfterAnimate makes the actor remove
 * itself once the Animation reports it finished.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimationActor extends Actor
{
    Animation animation;
    float stateTime = 0;
    float totalTime = 0;
    Boolean isAnimation = false;
    Boolean removeAfterAnimate = false;
	
	public AnimationActor(Animation pAnimation, float w, float h) {
		setBounds(0, 0, w, h);
        animation = pAnimation;
        setOrigin(w/2, h/2);
	}
	
    public AnimationActor(Animation pAnimation, float x, float y, float w, float h) {
        setBounds(x,y,w,h);
        animation = pAnimation;
	}

    public float getCenterX()
    {
        return getX()+ getWidth()/2f;
    }

    public float getCenterY()
    {
        return getY()+ getHeight()/2f;
    }

    public void setCenterX(float pX)
    {
        this.setX(pX - this.getWidth()/2f);
    }

    public void setCenterY(float pY)
    {
        this.setY(pY - this.getHeight()/2f);
    }

    public void setPositionCenter(float pX, float pY)
    {
        this.setPosition(pX - this.getWidth()/2f, pY - this.getHeight()/2f);
    }

    public void F_StartAnimation()
    {
        stateTime = 0.0f;
        isAnimation = true;
    }

    public void F_StopAnimation()
    {
        stateTime = 0.0f;
        isAnimation = false;
    }

    /**
     * Zero, the initial value, disables the cutoff tested in draw.
     */
    public void F_SetTotalTime(float pFullAniTime)
    {
        totalTime=pFullAniTime;
    }

    public void F_SetRemoveAfterAnimate(Boolean pRemove)
    {
        removeAfterAnimate=pRemove;
    }

	@Override
	public void act(float delta) {
        super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
        try

        {
            if (animation != null && animation.getKeyFrames() != null && animation.getKeyFrames().length > 0) {
                // stateTime grows on every draw, also while isAnimation is false, so the removal
                // test below can pass without the animation having been started.
                stateTime += Gdx.graphics.getDeltaTime();
                TextureRegion frame;
                if (isAnimation) {
                    // once the total time has elapsed, hold the first frame
                    if (totalTime != 0 && !(stateTime <= totalTime)) {
                        frame = (TextureRegion) animation.getKeyFrames()[0];
                    } else {
                        // Whether this loops or holds the last frame depends on the Animation's
                        // own play mode.
                        frame = (TextureRegion) animation.getKeyFrame(stateTime);
                    }
                } else {
                    frame = (TextureRegion) animation.getKeyFrames()[0];
                }
                if (removeAfterAnimate && animation.isAnimationFinished(stateTime)) {
                    frame = null;
                    remove();
                }
                if (frame != null) {
                    // The batch colour is copied before tinting and restored after drawing, so
                    // later draws in the same batch keep their own tint.
                    Color color = batch.getColor().cpy();
                    Color c = getColor();
                    batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
                    // The region is drawn at its own pixel size, not the actor's width and height,
                    // centred on the actor centre with integer halving: a 33-pixel-wide region
                    // gets half-width 16. Scale and rotation pivot on that centre.
                    batch.draw(frame, getCenterX() - frame.getRegionWidth() / 2, getCenterY() - frame.getRegionHeight() / 2,
                            frame.getRegionWidth() / 2, frame.getRegionHeight() / 2, frame.getRegionWidth(), frame.getRegionHeight(),
                            getScaleX(), getScaleY(), getRotation());
                    batch.setColor(color);
                }
            }
        } catch (Exception ex)
        {

        }
	}
}
