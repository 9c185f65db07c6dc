/*
 * Four callbacks: two carry the query string, and two take no arguments.
 */
package app.dialog;

public interface TextActionListener {
    void onQueryChanged(String query);
    void onQuerySubmitted(String query);
    void onCancelled();
    void onClear();
}
