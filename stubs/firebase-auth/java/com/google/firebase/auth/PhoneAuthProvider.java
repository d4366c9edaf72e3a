/*
 * Stand-in for Firebase's phone verification (see FirebaseAuth). No SMS can be sent here: a fresh
 * random six-digit code is written to the log for each number instead, then onCodeSent is called.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    static String sentCode(String verificationId) {
        return verificationId == null ? null : CODES.get(verificationId);
    }

    /**
     * Timeout, unit and activity are ignored in this stub, and onVerificationCompleted is never
     * called, whereas Firebase can call it by itself after instant verification or SMS
     * auto-retrieval.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+\\d{8,15}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseException("Invalid phone number: " + phoneNumber)));
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        String verificationId = UUID.randomUUID().toString();
        CODES.put(verificationId, code);
        Log.i("PhoneAuthProvider", "Verification code for " + phoneNumber + ": " + code);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}
