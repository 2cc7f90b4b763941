/*
 * Reads the twoshapes.physicsbodyeditor resource and checks that attachFixture gives a Box2D body
 * one polygon and one circle fixture for the model named box. Both fixtures must carry the
 * FixtureDef's settings, be scaled by 2 and be shifted by the model's origin.
 */
package ralvavio.hsmobile.commons;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Test;

import java.io.File;

public class MyBodyEditorLoaderTest {

    /**
     * The path is relative, so the test has to run from the project root.
     */
    MyBodyEditorLoader loader = new MyBodyEditorLoader(new FileHandle(new File("src/test/resources/twoshapes.physicsbodyeditor")));

    @Test
    public void attachFixtureScalesShapesAroundTheOrigin() {
        World world = new World(new Vector2(0, -10), true);
        Body body = world.createBody(new BodyDef());
        FixtureDef fd = new FixtureDef();
        fd.friction = 0.7f;
        loader.attachFixture(body, "box", fd, 2f);

        assertEquals(2, body.getFixtureList().size);
        Fixture polygon = body.getFixtureList().get(0);
        // The friction set on fd must reach the fixture, so FixtureDef settings pass through the
        // loader.
        assertEquals(0.7f, polygon.getFriction(), 1e-6);
        PolygonShape ps = (PolygonShape) polygon.getShape();
        assertEquals(4, ps.getVertexCount());
        // Box2D may reorder the corners: (0,0)-(1,0.5) scaled by 2, less the origin (1, 0.5)
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        Vector2 v = new Vector2();
        for (int i = 0; i < 4; i++) {
            ps.getVertex(i, v);
            minX = Math.min(minX, v.x);
            minY = Math.min(minY, v.y);
            maxX = Math.max(maxX, v.x);
            maxY = Math.max(maxY, v.y);
        }
        // The scaled corner (2,1) less (1,0.5) gives the max (1,0.5); the corner (0,0) less the
        // origin gives the min (-1,-0.5).
        assertEquals(-1f, minX, 1e-5);
        assertEquals(-0.5f, minY, 1e-5);
        assertEquals(1f, maxX, 1e-5);
        assertEquals(0.5f, maxY, 1e-5);

        // The second fixture must be the circle, centred at (0,1) on the body after the same
        // scaling and shift.
        CircleShape cs = (CircleShape) body.getFixtureList().get(1).getShape();
        assertEquals(0.5f, cs.getRadius(), 1e-6);
        assertEquals(0f, cs.getPosition().x, 1e-6);
        assertEquals(1f, cs.getPosition().y, 1e-6);
        // Disposing the world frees its native Box2D memory, which the garbage collector does not
        // reclaim.
        world.dispose();
    }
}
