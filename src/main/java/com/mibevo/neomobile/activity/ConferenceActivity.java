package com.mibevo.neomobile.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mibevo.neomobile.MainActivity;

/**
 * The old screens' conference screen. The app now shows a conference in MainActivity (its
 * in-call screen follows the current conference), so this hands its intent on to MainActivity:
 * a join request in it (the "join" action with its extras: portal, roomKey, dispName ...) is
 * processed there as any other external request. Then it finishes.
 */
public class ConferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
