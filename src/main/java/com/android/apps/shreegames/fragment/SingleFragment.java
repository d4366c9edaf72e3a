/*
 * An abstract activity whose onCreate only calls the superclass. Subclasses supply a fragment
 * through createFragment, which this class never calls.
 */
package com.android.apps.shreegames.fragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class SingleFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected abstract Fragment createFragment();

}
