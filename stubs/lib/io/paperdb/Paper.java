// Stand-in for the Paper storage library (io.paperdb), because the registry does not serve it.
// Only what the app's code calls.
package io.paperdb;

/** Entry point to the key-value books. */
public class Paper {
    private static final Book DEFAULT_BOOK = new Book();

    /** The default book. */
    public static Book book() {
        return DEFAULT_BOOK;
    }
}
