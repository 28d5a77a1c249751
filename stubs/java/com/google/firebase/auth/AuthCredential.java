// Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth, not served). Carries
// nothing: the stand-in FirebaseAuth signs in the same account for any credential.
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
