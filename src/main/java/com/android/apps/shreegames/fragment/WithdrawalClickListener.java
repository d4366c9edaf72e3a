package com.android.apps.shreegames.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

// Forwards clicks to the withdrawal fragment together with the captured dialog and values.
public final class WithdrawalClickListener implements View.OnClickListener {
    /**
     * All fields are final, so each listener keeps the dialog and texts captured when it was
     * built.
     */
    public final withdrawal fragment;
    public final AlertDialog dialog;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final String fifthText;

public WithdrawalClickListener(withdrawal withdrawal, AlertDialog alertDialog, String firstText, String secondText, String thirdText, String fourthText, String fifthText) {
    this.fragment = withdrawal;
    this.dialog = alertDialog;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
}

@Override
public final void onClick(View view) {
    // The clicked view is passed last, after the captured values, in the order the constructor
    // received them.
    this.fragment.onWithdrawalClick(this.dialog, this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, view);
}
}
