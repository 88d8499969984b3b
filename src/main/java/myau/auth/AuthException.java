package myau.auth;

/**
 * A failed sign-in or profile request; the message is meant for the user.
 */
public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
