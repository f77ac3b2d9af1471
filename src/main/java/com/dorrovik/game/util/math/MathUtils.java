package com.dorrovik.game.util.math;

import java.util.Random;

/**
 * Angles are in degrees unless a name says otherwise.
 */
public class MathUtils {

	/**
	 * Shared by all callers; java.util.Random is thread-safe.
	 */
	private static final Random RANDOM = new Random();

	public static float degToRad(final float pDegree) {
		return (float) (pDegree * Math.PI / 180);
	}

	public static float radToDeg(final float pRad) {
		return (float) (pRad * 180 / Math.PI);
	}

	/**
	 * Normalises an angle into [0, 360), e.g. -30 gives 330 and 725 gives 5.
	 */
	public static float clampAngle(final float pDegree) {
		// Java's % keeps the sign of the dividend: -30 % 360 is -30, hence the correction.
		float result = pDegree % 360;
		if (result < 0) {
			result += 360;
		}
		// -1e-6 + 360 rounds to 360 in float.
		return result % 360;
	}

	/**
	 * @return a value from pMin to pMax, both included.
	 */
	public static int random(final int pMin, final int pMax) {
		// pMax must not be below pMin; e.g. 3..5 gives 3 + nextInt(3), which is 3, 4 or 5.
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	/**
	 * @return a value from pMin (included) to pMax (excluded).
	 */
	public static float randomf(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}
}
