// Stand-in for com.facebook.FacebookException (Facebook SDK, facebook-core; left out of the build).
package com.facebook;

public class FacebookException extends RuntimeException {
}
