package com.android.apps.shreegames.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.apps.shreegames.R;

/**
 * The "Add Points" screen: points are added by the admin, so it shows the admin's WhatsApp number,
 * and a tap on it opens the chat.
 */
public class addmoney extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addmoney, container, false);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        final String appnum = "+91 " + settings.getString("appnum", "");
        TextView wnum = view.findViewById(R.id.tv_wappnum);
        wnum.setText(appnum);
        wnum.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://wa.me/" + appnum + "?text=%20Hi%20Mr%20Admin"));
            startActivity(intent);
        });
        return view;
    }
}
