/*
 * Snow layer group that, while it has textures, adds a new MySnow child about every 0.1 seconds.
 * Each child is given a random texture, the group size and one of six fixed colours.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

public class MyGroupSnow extends Group {
    Array<TextureRegion> trs;
    Array<Color> acolor;
    float timedelay = 0;

    public MyGroupSnow(float w, float h, Array<TextureRegion> trs) {
        setSize(w, h);

        setTransform(true);
        // Touches are disabled so the snow never blocks actors beneath it.
        setTouchable(Touchable.disabled);
        setOrigin(getWidth() / 2f, getHeight() / 2f);

        acolor = new Array<Color>();
        acolor.add(new Color(184 / 255f, 222 / 255f, 111 / 255f, 1.0f));
        acolor.add(new Color(181 / 255f, 233 / 255f, 1.0f, 1.0f));
        acolor.add(new Color(1.0f, 215 / 255f, 60 / 255f, 1.0f));
        acolor.add(new Color(5 / 255f, 230 / 255f, 189 / 255f, 1.0f));
        acolor.add(new Color(190 / 255f, 0.0f, 70 / 255f, 1.0f));

        acolor.add(new Color(1.0f, 1.0f, 1.0f, 1.0f));

        this.trs = trs;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (trs != null && trs.size > 0) {
            // timedelay starts at 0, so the first flake comes at once; then one every 0.1 s.
            if (timedelay <= 0) {
                // MathUtils.random(int) includes its upper bound, so size - 1 lets every index be
                // picked.
                addActor(new MySnow(trs.get(MathUtils.random(trs.size - 1)), getWidth(), getHeight()
                        , acolor.get(MathUtils.random(acolor.size - 1))));
                timedelay = 0.1f;
            }
            // At 60 fps (delta about 0.0167) the countdown reaches zero after about six frames;
            // with no textures the timer does not run at all.
            timedelay -= delta;
        }
    }
}
