/*
 * An activity that pops up a notification dialog over its own layout, using the title and body
 * from the starting intent's extras. The third line of the dialog is a green OK, and tapping it
 * finishes the activity and dismisses the dialog. onDestroy dismisses the dialog again, so it does
 * not outlive the activity when the activity is closed some other way.
 */
package com.android.apps.shreegames;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class notificationpopup extends AppCompatActivity  {
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationpopup);

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.first_popup, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // A non-cancelable dialog ignores back and outside taps, so the OK line is the only
        // built-in way to close it.
        builder.setCancelable(false);
        alertDialog = builder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogView.setBackground(getResources().getDrawable(R.drawable.button_rounded));

        TextView cardtextView_title = dialogView.findViewById(R.id.card_title);
        // A missing extra gives null, which TextView shows as empty text.
        cardtextView_title.setText(getIntent().getStringExtra("title"));
        cardtextView_title.setTextSize(20);

        TextView textView_otime = dialogView.findViewById(R.id.card_otime);
        textView_otime.setText(getIntent().getStringExtra("body"));

        TextView textView_ctime = dialogView.findViewById(R.id.card_ctime);
        textView_ctime.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
        textView_ctime.setText("OK");

        textView_ctime.setOnClickListener(v -> {
            finish();
            alertDialog.dismiss();
        });

        alertDialog.show();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This covers the cases where the activity ends without OK being tapped. Calling dismiss
        // on a dialog that is already dismissed does nothing.
        alertDialog.dismiss();
    }
}
