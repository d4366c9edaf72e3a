/*
 * Builds and shows a popup dialog from the first_popup layout, with a transparent window, a
 * rounded background, and a title and two subtitle lines taken from the caller. Other screens
 * create this class with new and call aletDiag directly, so the dialog belongs to the context they
 * pass in, not to this activity.
 */
package com.android.apps.shreegames;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class alertDiag extends AppCompatActivity  {

    ViewGroup viewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_popup);
        // This is set only when Android starts the class as an activity. An instance made with new
        // keeps it null, so aletDiag then inflates without a parent.
        viewGroup = findViewById(android.R.id.content);

    }



    public void aletDiag(Context context, View view,String title, String subt1, String subt2)
    {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.first_popup, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();

        // The clear window lets the rounded drawable on dialogView show its corners.
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogView.setBackground(context.getResources().getDrawable(R.drawable.button_rounded));

        TextView cardtextView_title = dialogView.findViewById(R.id.card_title);
        cardtextView_title.setText(title);
        cardtextView_title.setTextSize(20);

        TextView textView_otime = dialogView.findViewById(R.id.card_otime);
        textView_otime.setText(subt1);

        TextView textView_ctime = dialogView.findViewById(R.id.card_ctime);
        textView_ctime.setText(subt2);

        alertDialog.show();


        // This runs after show, so once the popup is visible the user can cancel it, for example
        // with back.
        alertDialog.setCancelable(true);
    }

}
