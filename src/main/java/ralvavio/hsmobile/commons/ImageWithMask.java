/*
 * Draws a texture region inside a group through one child actor, using one of two modes chosen by
 * the constructor. A shader given to the first constructor is set on the batch for that single
 * draw. A mask region given to the second constructor is drawn first, and the image is then
 * blended against the mask's alpha. Both modes size the group and the child to the image region.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ImageWithMask extends Group {
	TextureRegion trImage, trMask;
	ShaderProgram shaderProgram;
	
	public ImageWithMask(TextureRegion trImage, ShaderProgram shaderProgram) {
		this.shaderProgram = shaderProgram;
		this.trImage = trImage;
		this.setSize(trImage.getRegionWidth(), trImage.getRegionHeight());
		this.setTransform(true);
		MyMask mask = new MyMask();
		this.addActor(mask);
	}
	
	public ImageWithMask(TextureRegion trImage, TextureRegion trMask) {
		this.trMask = trMask;
		this.trImage = trImage;
		this.setSize(trImage.getRegionWidth(), trImage.getRegionHeight());
		this.setTransform(true);
		MyMask mask = new MyMask();
		this.addActor(mask);
	}
	
	/**
	 * Draws at its own position and size, which match the image, so the group's transform places
	 * and scales the result.
	 */
	public class MyMask extends Actor{
		
		public MyMask(){
			this.setSize(trImage.getRegionWidth(), trImage.getRegionHeight());
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			if(trImage!=null){
				if(shaderProgram!=null)
					f_blend1(batch, trImage, shaderProgram);
				if(trMask!=null)
					f_blend2(batch, trImage, trMask);
			}
		}
		
		/**
		 * The shader stays set for this one draw only; null puts back the batch's default shader.
		 */
		public void f_blend1(Batch batch, TextureRegion texture, ShaderProgram shaderProgram){
			batch.setShader(shaderProgram);
			batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			batch.setShader(null);
		}
		
		// Draws the mask first, then the image blended against the mask's alpha
		public void f_blend2(Batch batch, TextureRegion texture, TextureRegion tMask){
			// Saved so the blend mode in use before the mask is restored once the image is drawn.
			int srcFuc = batch.getBlendSrcFunc();
			int dstFuc = batch.getBlendDstFunc();
			// Flushing and restarting the batch first draws the sprites queued earlier with their
			// own blend before the mask goes down.
			batch.flush();
			batch.end();
			batch.begin();
			batch.draw(tMask, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			// The result is src·dstAlpha + dst·(1 - dstAlpha), so the image shows where the mask's
			// alpha is in the framebuffer and leaves the rest as it was.
			batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
			batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			// The second flush draws the image while the dst-alpha blend is still set; only then
			// is the old blend function restored.
			batch.flush();
			batch.end();
			batch.begin();
			batch.setBlendFunction(srcFuc, dstFuc);

		}
	}
}
