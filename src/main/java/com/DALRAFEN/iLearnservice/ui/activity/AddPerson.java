/*
 * Declares an activity with no layout or lifecycle overrides of its own.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.support.v7.app.AppCompatActivity;

public class AddPerson extends AppCompatActivity {

}
