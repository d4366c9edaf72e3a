/*
 * Holds a dialog and five withdrawal strings, all fixed when the listener is built. On every click
 * it hands them, with the clicked view, to the fragment's onWithdrawalClick. Because every field
 * is final, one listener always reports the same values, so new input needs a new listener.
 */
package com.android.apps.shreegames.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

// Forwards clicks to the withdrawal fragment together with the captured dialog and values.
public final class WithdrawalClickListener implements View.OnClickListener {
    public final withdrawal fragment;
    public final AlertDialog dialog;
    public final String amount;
    public final String mobile;
    public final String holderName;
    public final String ifsc;
    public final String accountNumber;

public WithdrawalClickListener(withdrawal withdrawal, AlertDialog alertDialog, String amount, String mobile, String holderName, String ifsc, String accountNumber) {
    this.fragment = withdrawal;
    this.dialog = alertDialog;
    this.amount = amount;
    this.mobile = mobile;
    this.holderName = holderName;
    this.ifsc = ifsc;
    this.accountNumber = accountNumber;
}

@Override
public final void onClick(View view) {
    // The dialog is passed along so that onWithdrawalClick can dismiss or update it.
    this.fragment.onWithdrawalClick(this.dialog, this.amount, this.mobile, this.holderName, this.ifsc, this.accountNumber, view);
}
}
