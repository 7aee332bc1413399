/*
 * Declares an AppCompatActivity subclass that adds no members.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.support.v7.app.AppCompatActivity;

public class PdffaceActivity extends AppCompatActivity {
}
