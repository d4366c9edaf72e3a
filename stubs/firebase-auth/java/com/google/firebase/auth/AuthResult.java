/* Stand-in for Firebase's sign-in result (see FirebaseAuth): the app only waits for it. */
package com.google.firebase.auth;

public class AuthResult {
}
