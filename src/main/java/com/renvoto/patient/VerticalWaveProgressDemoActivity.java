/*
 * Displays the activity_vertical_wave_progress_demo layout on creation and holds no state or logic
 * of its own.
 */
package com.renvoto.patient;

import android.os.Bundle;

import android.support.v7.app.AppCompatActivity;

public class VerticalWaveProgressDemoActivity extends AppCompatActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_wave_progress_demo);
    }
}
