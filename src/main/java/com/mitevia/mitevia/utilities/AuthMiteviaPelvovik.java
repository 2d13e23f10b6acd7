package com.mitevia.mitevia.utilities;

/**
 * The community session: the token that the community screens are opened with and the signed-in
 * user. Signed in once both are known.
 */
public class AuthMiteviaPelvovik {
    private static AuthMiteviaPelvovik instance;

    private String token;
    private UserPelvovikMitevia currentUser;

    public static AuthMiteviaPelvovik getInstance() {
        if (instance == null) {
            instance = new AuthMiteviaPelvovik();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return token != null && currentUser != null;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserPelvovikMitevia getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserPelvovikMitevia currentUser) {
        this.currentUser = currentUser;
    }
}
