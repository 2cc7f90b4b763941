/*
 * Draws a 108-by-108 loading spinner: a background, twelve node images arranged in a ring, and an
 * optional centred percentage label. Call f_init once after construction to build the children.
 * Until then act does nothing, because the node array is still null. Each act call counts down a
 * 0.1 s timer and toggles one node, hiding the ring node by node and then revealing it again.
 * updateprogress rewrites the label text.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class LoadingSpin extends Group {
	TextureRegion trbg;
	TextureRegion trnode;
	Label.LabelStyle ls;
	Array<MyImage>	ai;
	Label	ltext;
	int	index=0;
	boolean	isshow=true;
	float timedelay=0.1f;
	public LoadingSpin(TextureRegion	_trbg,TextureRegion	_trnode,Label.LabelStyle _ls) {
		super();
		trbg=_trbg;
		trnode=_trnode;
		ls=_ls;
		setSize(108, 108);
		setOrigin(getWidth()/2, getHeight()/2);
		// With the origin at the centre and transform enabled, the whole spinner rotates or scales
		// about its middle.
		setTransform(true);
	}
	public void	f_init(){
		MyImage bg=new MyImage(trbg);
		bg.setSize(108, 108);
		addActor(bg);
		ai=new Array<MyImage>();
		// twelve nodes placed clockwise around the circle, starting at the top
		for(int i=0;i<12;i++){
			MyImage mi=new MyImage(trnode);
			float	x=0,y=0;
			switch (i) {
			case 0:
				x=54;y=98;
				break;
			case 1:
				x=76;y=92;
				break;
			case 2:
				x=91;y=76;
				break;
			case 3:
				x=97;y=54;
				break;
			case 4:
				x=91;y=32;
				break;
			case 5:
				x=76;y=17;
				break;
			case 6:
				x=54;y=11;
				break;
			case 7:
				x=32;y=17;
				break;
			case 8:
				x=16;y=32;
				break;
			case 9:
				x=10;y=54;
				break;

			case 10:
				x=16;y=76;
				break;
			case 11:
				x=32;y=92;
				break;
			}
			mi.setPositionCenter(x, y);
			ai.add(mi);
		}
		for(int i=0;i<ai.size;i++){
			ai.get(i).setVisible(true);
			addActor(ai.get(i));
		}
		if(ls!=null){
			ltext=new Label("0%", ls);
			ltext.setSize(getWidth(), getHeight());
			ltext.setAlignment(Align.center);
			addActor(ltext);
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		try {
			if(ai!=null&&ai.size>0){
				// The timer resets to 0.1 instead of carrying over the overshoot, so at most one
				// node changes per frame. A full hide-then-show cycle is 24 steps, about 2.4 s.
				timedelay-=delta;
				if(timedelay<=0){
					timedelay=0.1f;
					if(isshow){
						ai.get(index).setVisible(false);
					}else {
						ai.get(index).setVisible(true);
					}
					if(index+1>=ai.size){
						index=0;
						isshow=!isshow;
					}else {
						index++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void	setPosistionCenter(float x,float y){
		setPosition(x-getWidth()/2, y-getHeight()/2);
	}
	public	void	updateprogress(int value){
		if(ltext!=null) {
			ltext.setText(String.valueOf(value)+"%");
		}
	}
}
