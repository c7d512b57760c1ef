package com.mibevo.neomobile.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mibevo.neomobile.fragment.AboutFragment;

/**
 * Shows the about screen (AboutFragment) on its own, for the screens before sign-in.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AboutFragment())
                    .commit();
        }
    }
}
