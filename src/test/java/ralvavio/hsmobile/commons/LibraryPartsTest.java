/*
 * Drives three shared UI pieces through the game harness and checks what they visibly do. The
 * first is a screen loader that shows a given group until its first frame fills the body. The
 * second is an image drawn either through a shader or blended with a mask. The third is a progress
 * bar whose fill animates toward its value and whose timer drains that value. Each test boots the
 * harness before it makes any texture, shader or batch.
 */
package ralvavio.hsmobile.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zenvirix.babydriver.GameHarness;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LibraryPartsTest {

    /**
     * A region over a blank w-by-h RGBA8888 texture; the tests tell regions apart by identity,
     * never by their pixels.
     */
    static TextureRegion region(int w, int h) {
        return new TextureRegion(new Texture(new Pixmap(w, h, Pixmap.Format.RGBA8888)));
    }

    /**
     * Counts F_OnLoad calls and adds one actor per call, so the test sees both how often the body
     * is filled and that the fill landed in groupBody.
     */
    static class Loader extends MyScreenLoader {
        int loads;

        Loader(MyGame game, Group groupLoader) {
            super(game, groupLoader);
        }

        @Override
        public void F_OnLoad(Group body) {
            loads++;
            body.addActor(new Actor());
        }

        @Override
        public void F_FinishShowAnimation() {
        }
    }

    @Test
    public void screenLoaderShowsItsLoaderThenFillsTheBodyOnTheFirstFrameOnly() {
        GameHarness h = GameHarness.started(null);
        Group spinner = new Group();
        Loader screen = new Loader(h.game, spinner);
        h.game.setScreen(screen);
        // Before any frame, the spinner group is on show and F_OnLoad has not run; one frame must
        // run it once and take the spinner off.
        assertTrue(GameHarness.shown(spinner));
        assertEquals(0, screen.loads);
        h.frame();
        assertEquals(1, screen.loads);
        assertEquals(1, screen.groupBody.getChildren().size);
        assertFalse(spinner.hasParent());
        // Five more frames must not load again, which ties the load to the first frame only.
        h.frames(5);
        assertEquals(1, screen.loads);
    }

    @Test
    public void imageWithMaskDrawsThroughItsShaderOrBlendsWithItsMask() {
        GameHarness.boot();
        final TextureRegion image = region(8, 8), mask = region(8, 8);
        final ShaderProgram shader = new ShaderProgram("void main(){}", "void main(){}");
        final List<String> draws = new ArrayList<String>();
        // Logs each region draw as its name, then the current blend source/destination, then
        // whether the test shader is bound, and draws as normal.
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
                    float height, float scaleX, float scaleY, float rotation) {
                draws.add((region == image ? "image " : "mask ") + getBlendSrcFunc() + "/" + getBlendDstFunc()
                        + (getShader() == shader ? " shader" : ""));
                super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
            }
        };
        batch.begin();
        new ImageWithMask(image, shader).draw(batch, 1f);
        // Drawing through the shader must leave the batch's own shader bound again afterwards.
        assertTrue(batch.getShader() != shader);
        new ImageWithMask(image, mask).draw(batch, 1f);
        batch.end();
        // The shader image draws with the default 770/771 blend
        // (GL_SRC_ALPHA/GL_ONE_MINUS_SRC_ALPHA). The mask then draws with that same blend, and the
        // image goes over it with DST_ALPHA/ONE_MINUS_DST_ALPHA, so the image shows where the mask
        // wrote alpha.
        assertEquals("[image 770/771 shader, mask 770/771, image " + GL20.GL_DST_ALPHA + "/" + GL20.GL_ONE_MINUS_DST_ALPHA + "]",
                draws.toString());
        // the blend is back as it was
        assertEquals(GL20.GL_SRC_ALPHA, batch.getBlendSrcFunc());
        assertEquals(GL20.GL_ONE_MINUS_SRC_ALPHA, batch.getBlendDstFunc());
    }

    @Test
    public void progressBarStepsDrainsRefillsAndFinishesOnce() {
        GameHarness.boot();
        MyProgressBar bar = new MyProgressBar(region(200, 20), region(200, 20), 100, 10);
        bar.setValue(50);
        for (int i = 0; i < 10; i++) {
            bar.act(0.02f);
        }
        // After 0.2 s the fill has climbed 10 of the 50 it is heading for, a rate of 50 units a
        // second, so it is still moving.
        assertEquals(10f, bar.current, 0.001f);

        final int[] finished = {0};
        bar.setProgressBarListener(() -> finished[0]++);
        bar.setTimer_Total(10);
        assertEquals(100f, bar.getValue(), 0);
        // the fill climbs to the top first, then the value drains 10 a second
        for (int i = 0; i < 90; i++) {
            bar.act(0.02f);
        }
        assertEquals(100f, bar.current, 0.001f);
        // One more second of drain: 100 - 10 = 90, with half a unit of slack for float steps.
        for (int i = 0; i < 50; i++) {
            bar.act(0.02f);
        }
        assertEquals(90f, bar.getValue(), 0.5f);
        // Time converts at 100 over the 10 s total, so 0.5 s is worth 5 and gives 95.
        bar.addTime(0.5f);
        assertEquals(95f, bar.getValue(), 0.5f);
        // Three more seconds would reach 125, but the value stops at 100.
        bar.addTime(3);
        assertEquals(100f, bar.getValue(), 0);
        // 600 steps are 12 s, more than the 10 s a full bar lasts, so the value bottoms out at 0
        // and the listener must have fired once, not on every step after.
        for (int i = 0; i < 600; i++) {
            bar.act(0.02f);
        }
        assertEquals(0f, bar.getValue(), 0);
        assertEquals(1, finished[0]);
    }
}
