package ralvavio.hsmobile.commons;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

/**
 * Reads the JSON that Physics Body Editor exports: rigidBodies, each with a name, an origin, convex
 * polygons and circles, in units where the image width is 1. Shapes are placed relative to the
 * origin, so a body's position is its origin point.
 */
public class MyBodyEditorLoader {

    static class RigidBody {
        Vector2 origin = new Vector2();
        float[][] polygons;
        float[][] circles;
    }

    HashMap<String, RigidBody> rigidBodies = new HashMap<String, RigidBody>();

    public MyBodyEditorLoader(FileHandle file) {
        JsonValue root = new JsonReader().parse(file);
        for (JsonValue jbody : root.get("rigidBodies")) {
            RigidBody rb = new RigidBody();
            JsonValue jorigin = jbody.get("origin");
            rb.origin.set(jorigin.getFloat("x"), jorigin.getFloat("y"));
            JsonValue jpolygons = jbody.get("polygons");
            rb.polygons = new float[jpolygons.size][];
            for (int i = 0; i < rb.polygons.length; i++) {
                JsonValue jpolygon = jpolygons.get(i);
                float[] vertices = new float[jpolygon.size * 2];
                for (int j = 0; j < jpolygon.size; j++) {
                    vertices[j * 2] = jpolygon.get(j).getFloat("x");
                    vertices[j * 2 + 1] = jpolygon.get(j).getFloat("y");
                }
                rb.polygons[i] = vertices;
            }
            JsonValue jcircles = jbody.get("circles");
            rb.circles = new float[jcircles.size][];
            for (int i = 0; i < rb.circles.length; i++) {
                JsonValue jcircle = jcircles.get(i);
                rb.circles[i] = new float[]{jcircle.getFloat("cx"), jcircle.getFloat("cy"), jcircle.getFloat("r")};
            }
            rigidBodies.put(jbody.getString("name"), rb);
        }
    }

    RigidBody getRigidBody(String name) {
        RigidBody rb = rigidBodies.get(name);
        if (rb == null) {
            throw new RuntimeException("Name '" + name + "' was not found.");
        }
        return rb;
    }

    /**
     * Adds one fixture per polygon and circle of the named body to body, scaled by scale (the
     * image width in world units), with the other settings from fd.
     */
    public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
        RigidBody rb = getRigidBody(name);
        float ox = rb.origin.x * scale;
        float oy = rb.origin.y * scale;

        for (float[] polygon : rb.polygons) {
            float[] vertices = new float[polygon.length];
            for (int i = 0; i < polygon.length; i += 2) {
                vertices[i] = polygon[i] * scale - ox;
                vertices[i + 1] = polygon[i + 1] * scale - oy;
            }
            PolygonShape shape = new PolygonShape();
            shape.set(vertices);
            fd.shape = shape;
            body.createFixture(fd);
            shape.dispose();
        }

        for (float[] circle : rb.circles) {
            CircleShape shape = new CircleShape();
            shape.setPosition(new Vector2(circle[0] * scale - ox, circle[1] * scale - oy));
            shape.setRadius(circle[2] * scale);
            fd.shape = shape;
            body.createFixture(fd);
            shape.dispose();
        }
    }

    /**
     * A new vector: the named body's origin, scaled by scale.
     */
    public Vector2 getOrigin(String name, float scale) {
        return getRigidBody(name).origin.cpy().scl(scale);
    }
}
