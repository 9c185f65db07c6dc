package app.math;

import java.math.RoundingMode;

import com.google.common.primitives.Ints;

/** Utility methods for int math. */
public final class IntMath 
{
	/**
	 * Returns the base-2 logarithm of {@code x}, rounded according to the specified rounding mode.
	 */
	public static int log2(int x, RoundingMode mode)
	{
		// x must be at least 1, so the leading-zero count below is at most 31 and every shift and
		// subtraction stays in range.
		MathChecks.checkPositive("x", x);
		switch (mode)
		{
		case UNNECESSARY: MathChecks.checkRoundingUnnecessary(isPowerOfTwo(x)); // fall through
		case DOWN:
		case FLOOR:
			return (31 - Integer.numberOfLeadingZeros(x));

		case UP:
		case CEILING:
			// Ceiling via x - 1: x=5 gives 32 - nlz(4) = 32 - 29 = 3, and x=1 gives 32 - 32 = 0.
			return (32 - Integer.numberOfLeadingZeros(x - 1));

		case HALF_DOWN:
		case HALF_UP:
		case HALF_EVEN:
			// Since sqrt(2) is irrational, log2(x) - logFloor cannot be exactly 0.5
			int leadingZeros = Integer.numberOfLeadingZeros(x);
			// floor(2**(logFloor + 0.5))
			int cmp = MAX_POWER_OF_SQRT2_UNSIGNED >>> leadingZeros;
			int logFloor = 31 - leadingZeros;
			// x=3: cmp = 0xB504F333 >>> 30 = 2, logFloor = 1, and 2 < 3 adds 1, giving 2.
			return logFloor + lessThan(cmp, x);

		default:
			throw new AssertionError();
		}
	}
	/** sqrt(2) * 2^31 rounded down, read as an unsigned int. */
	private static final int MAX_POWER_OF_SQRT2_UNSIGNED = 0xB504F333;
	
	/**
	* Returns {@code 1} if {@code a < b}, and {@code 0} otherwise.
	*/
	static int lessThan(int a, int b)
	{
		// Takes the sign bit of a - b. The result is right only while that subtraction stays in
		// int range.
		return (~~(a - b)) >>> (Integer.SIZE - 1);
	}
	/** Returns {@code true} if {@code x} represents a power of two.
	*
	* <p>This differs from {@code Integer.bitCount(x) == 1}, because
	* {@code Integer.bitCount(Integer.MIN_VALUE) == 1}, but {@link Integer#MIN_VALUE} is not a power of two.
	*/
	public static boolean isPowerOfTwo(int x)
	{
		// Non-short-circuit &. For x=0 the bit test passes, so only x > 0 rejects it.
		return x > 0 & (x & (x - 1)) == 0;
	}
	
	/**
	 * Returns the sum of {@code a} and {@code b}, computed as a {@code long} and checked when cast back to {@code int}.
	 */
	public static int checkedAdd(int a, int b)
	{
		long result = (long) a + b;
		return Ints.checkedCast(result);
	}
}
