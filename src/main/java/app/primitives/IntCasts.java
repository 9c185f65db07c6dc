package app.primitives;

/** Casts between int and wider types that fail loudly instead of wrapping around. */
public final class IntCasts {

    private IntCasts() {
    }

    /** The value as an int; IllegalArgumentException when it is out of the int range. */
    public static int checkedCast(long value) {
        int result = (int) value;
        if (result != value) throw new IllegalArgumentException("Out of range: " + value);
        return result;
    }
}
