// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

/**
 * Ends a request with an error answer: the HTTP status, and the body's "status_code" and
 * "message" (which the app shows).
 */
public class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int httpStatus;
    final int statusCode;

    public ApiError(int httpStatus, int statusCode, String message) {
        super(message);
        this.httpStatus = httpStatus;
        this.statusCode = statusCode;
    }

    /** A required parameter is missing. */
    static ApiError missing(String name) {
        return new ApiError(400, 400, "The " + name.replace('_', ' ') + " field is required.");
    }

    /** No valid token came with a request that needs a logged-in user. */
    static ApiError unauthorized() {
        return new ApiError(401, 401, "Your session has expired. Please log in again.");
    }
}
