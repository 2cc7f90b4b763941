/*
 * Stateless 2D geometry helpers for a point along a line, distances and angles, plus a lowercase
 * hex MD5 of a UTF-8 string. Only getPosition changes one of its arguments.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.math.Vector2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyUntil {

	/**
	 * Returns {x, y} of the point at signed distance khoangcach from B on line AB, where positive
	 * means toward larger y, or toward larger x when the line is horizontal. For example, A=(0,0),
	 * B=(3,4) and 2 give (4.2, 5.6), while A=(3,4), B=(0,0) and 2 give (1.2, 1.6).
	 */
	public static float[] ToaDoMotDiemTrenDuongThang(float xA, float yA, float xB, float yB, float khoangcach) {
		float[] toado = new float[2];
		if (yA != yB) {
			float khoangcachcantinh = khoangcach;
			// When A is the upper point, the distance is re-based to start at A. Every path here
			// ends with khoangcach − |AB|, so |AB|=5 and 2 give −3, and a zero result means the
			// point is A itself.
			if (yB < yA) {
				float doandai = KhoanCachTuADenB(xB, yB, xA, yA);
				if (khoangcach < 0) {
					khoangcachcantinh = -(doandai + -1 * khoangcach);
				} else {
					khoangcachcantinh = doandai - khoangcach;
					if (khoangcachcantinh > 0) {
						khoangcachcantinh = -khoangcachcantinh;
					} else if (khoangcachcantinh < 0) {
						khoangcachcantinh = khoangcach - doandai;
					} else {
						toado[0] = xA;
						toado[1] = yA;
						return toado;
					}
				}
				float xAtemp = xA;
				xA = xB;
				xB = xAtemp;
			} else {
				float yBtemp = yB;
				yB = yA;
				yA = yBtemp;
			}
			// from here on yA is the larger y and xB the x of that point
			if (khoangcach < 0) {
				khoangcachcantinh = khoangcachcantinh * -1;
				if (xA == xB) {
					toado[0] = xA;
					toado[1] = yA - khoangcachcantinh;
					return toado;

				} else if (xA > xB) {
					float a = xA - xB;
					float b = yA - yB;
					float c = (float) Math.sqrt(a * a + b * b);
					toado[0] = xB + a * khoangcachcantinh / c;
					toado[1] = yA - khoangcachcantinh * b / c;
					return toado;
				} else {
					float a = xB - xA;
					float b = yA - yB;
					float c = (float) Math.sqrt(a * a + b * b);
					toado[0] = xB - a * khoangcachcantinh / c;
					toado[1] = yA - khoangcachcantinh * b / c;
					return toado;
				}
			} else {
				if (xA == xB) {
					toado[0] = xA;
					toado[1] = yA + khoangcachcantinh;
					return toado;

				} else if (xA > xB) {
					float a = xA - xB;
					float b = yA - yB;
					float c = (float) Math.sqrt(a * a + b * b);
					toado[0] = xB - a * khoangcachcantinh / c;
					toado[1] = yA + khoangcachcantinh * b / c;
					return toado;
				} else {
					float a = xB - xA;
					float b = yA - yB;
					float c = (float) Math.sqrt(a * a + b * b);
					toado[0] = xB + a * khoangcachcantinh / c;
					toado[1] = yA + khoangcachcantinh * b / c;
					return toado;
				}
			}
		} else {
			toado[1] = yA;
			toado[0] = xB + khoangcach;
		}

		return toado;
	}

	public static float KhoanCachTuADenB(float x1, float y1, float x2, float y2) {
		float x = x2 - x1;
		float y = y2 - y1;
		double khoanhCach;
		try {
			khoanhCach = Math
					.sqrt(x * x + y * y);
		} catch (Exception e) {
			return 0;
		}
		return (float) khoanhCach;
	}

	/**
	 * Gives degrees counter-clockwise from straight up, in the range (0, 360]: a target directly
	 * above gives 360, to the left 90, below 180 and to the right 270.
	 */
	public static float AngleToPoint(float x1, float y1, float x2, float y2) {
		double dx = x2 - x1;
		double dy = -(y2 - y1);
		float angle = 0;
		try {
			// atan2(dx, -dy) is 0 for a target straight below, and adding 180 moves the range from
			// (-180, 180] to (0, 360].
			angle = (float) (Math.atan2(dx, dy) * 180 / Math.PI + 180);
		} catch (Exception e) {
		}
		return angle;
	}

	public static float AngleToPoint2(Vector2 v1, Vector2 v2) {
		return (float) Math.toDegrees(Math.atan2(v2.y - v1.y, v2.x - v1.x));
	}

	/**
	 * Returns the point at distance khoangcach from v1 toward v2. sub and scl change v2 in place,
	 * so the caller's v2 ends as (v2 − v1) · khoangcach / len. If v1 equals v2, len is 0 and the
	 * coordinates become NaN.
	 */
	public static Vector2 getPosition(Vector2 v1, Vector2 v2, float khoangcach) {
		float len = v1.dst(v2);
		return v1.cpy().add(v2.sub(v1.cpy()).scl(khoangcach / len));
	}

	public static String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest;
			digest = MessageDigest.getInstance(MD5);
			digest.update(s.getBytes("UTF-8"));
			byte messageDigest[] = digest.digest();

			StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
			for (byte aMessageDigest : messageDigest) {
				// & 0xFF maps the signed byte to 0..255, and values under 16 get a leading 0 so
				// each byte yields two digits, e.g. 10 becomes 0a.
				int h = aMessageDigest & 0xFF;
				if (h < 0x10)
					hexString.append('0');
				hexString.append(Integer.toHexString(h));
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}
}
