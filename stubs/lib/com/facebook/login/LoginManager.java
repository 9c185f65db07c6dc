// Stand-in for the Facebook SDK's LoginManager (com.facebook.login, facebook-login): the registry
// serves it, but its versions that still use the support library refuse to run until the SDK is
// set up with an app id, and there is no Facebook sign-in on this machine. Only what the app's
// code calls.
package com.facebook.login;

/** The Facebook sign-in manager: here nobody is ever logged in with Facebook. */
public class LoginManager {
    private static LoginManager instance;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }
}
