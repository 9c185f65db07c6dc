package app.math;

/** Argument checks of the math helpers (as in IntMath). */
final class MathChecks {

    private MathChecks() {
    }

    /** Throws IllegalArgumentException unless x is above zero. */
    static int checkPositive(String role, int x) {
        if (x <= 0) throw new IllegalArgumentException(role + " (" + x + ") must be > 0");
        return x;
    }

    /** Throws ArithmeticException when a rounding was needed although UNNECESSARY was asked. */
    static void checkRoundingUnnecessary(boolean condition) {
        if (!condition) throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
    }
}
