/*
 * Plays the splash image animation, then after a fixed delay starts Navigation_Activity and
 * finishes.
 */
package com.mimetro.actress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.mimetro.actress.R;

public class Splash_Activity extends AppCompatActivity {

    /**
     * Created on the main thread with the activity; it holds the delayed launch so that onDestroy
     * can remove it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        ImageView imgSplash=findViewById(R.id.imgSplash);
        Animation splash = AnimationUtils.loadAnimation(Splash_Activity.this, R.anim.splash_screen_anim);
        imgSplash.startAnimation(splash);

        // After 2000 ms opens the main screen and finishes, so back from there does not return to
        // the splash. Leaving the splash sooner cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash_Activity.this, Navigation_Activity.class));
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed launch.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
