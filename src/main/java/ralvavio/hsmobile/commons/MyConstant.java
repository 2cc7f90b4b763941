/*
 * Scale factors: one box unit equals 100 world units, and back.
 */
package ralvavio.hsmobile.commons;

public class MyConstant {
    public static final float BOX_TO_WORLD = 100f;
    public static final float WORLD_TO_BOX = 1f / BOX_TO_WORLD;
}
