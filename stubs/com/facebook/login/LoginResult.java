// Stand-in for a Facebook login's result.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    public LoginResult(AccessToken accessToken) {
    }
}
