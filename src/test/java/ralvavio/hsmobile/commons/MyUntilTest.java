package ralvavio.hsmobile.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class MyUntilTest {

    @Test
    public void pointAtADistanceOnTheLine() {
        // same height: to the right of B
        assertArrayEquals(new float[]{13, 5}, MyUntil.ToaDoMotDiemTrenDuongThang(0, 5, 10, 5, 3), 1e-4f);
        // B above A: measured from B, away from A
        assertArrayEquals(new float[]{6, 8}, MyUntil.ToaDoMotDiemTrenDuongThang(0, 0, 3, 4, 5), 1e-4f);
        assertArrayEquals(new float[]{1.8f, 2.4f}, MyUntil.ToaDoMotDiemTrenDuongThang(0, 0, 3, 4, -2), 1e-4f);
        // B below A: measured from B towards A; the segment's length gives A itself
        assertArrayEquals(new float[]{1.8f, 2.4f}, MyUntil.ToaDoMotDiemTrenDuongThang(3, 4, 0, 0, 3), 1e-4f);
        assertArrayEquals(new float[]{3, 4}, MyUntil.ToaDoMotDiemTrenDuongThang(3, 4, 0, 0, 5), 1e-4f);
        assertArrayEquals(new float[]{-1.8f, -2.4f}, MyUntil.ToaDoMotDiemTrenDuongThang(3, 4, 0, 0, -3), 1e-4f);
        // upright lines follow the same rule
        assertArrayEquals(new float[]{5, 12}, MyUntil.ToaDoMotDiemTrenDuongThang(5, 0, 5, 10, 2), 1e-4f);
        assertArrayEquals(new float[]{5, 8}, MyUntil.ToaDoMotDiemTrenDuongThang(5, 0, 5, 10, -2), 1e-4f);
        assertArrayEquals(new float[]{5, 3}, MyUntil.ToaDoMotDiemTrenDuongThang(5, 10, 5, 0, 3), 1e-4f);
    }

    @Test
    public void distanceAndAngles() {
        assertEquals(5f, MyUntil.KhoanCachTuADenB(1, 1, 4, 5), 1e-5f);
        // y is negated: straight below in y-up numbers is 180
        assertEquals(180f, MyUntil.AngleToPoint(0, 0, 0, -10), 1e-4f);
        assertEquals(90f, MyUntil.AngleToPoint2(new Vector2(1, 1), new Vector2(1, 5)), 1e-4f);
    }

    @Test
    public void positionAlongTheWayChangesTheSecondVector() {
        Vector2 to = new Vector2(4, 6);
        assertEquals(new Vector2(7, 10), MyUntil.getPosition(new Vector2(1, 2), to, 10));
        assertEquals(new Vector2(6, 8), to);
    }

    @Test
    public void md5IsThirtyTwoLowercaseHexDigits() {
        // the byte 0x01 is written as 01
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MyUntil.md5("abc"));
    }
}
