/*
 * Stand-in for Firebase's phone sign-in (firebase-auth is not served here): only what the app
 * calls. Signing in succeeds only with the code that PhoneAuthProvider sent for that verification id.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent = PhoneAuthProvider.sentCode(credential.verificationId);
        if (sent != null && sent.equals(credential.smsCode)) {
            return Tasks.forResult(new AuthResult());
        }
        return Tasks.forException(new FirebaseException("The verification code is invalid"));
    }
}
