/*
 * A one-button screen whose click records that the intro was seen before moving on to
 * registration.
 */
package com.syrilor.smartalbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The first-launch screen. Its button marks the first launch done and opens registration.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        findViewById(R.id.startbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply saves in the background, so the next activity starts without waiting for
                // the write.
                getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("IsFirst", false).apply();
                startActivity(new Intent(IntroActivity.this, RegisterActivity.class));
                // finish drops this screen from the back stack, so Back from registration does not
                // return to it.
                finish();
            }
        });
    }
}
