/*
 * Stand-in for the AutoLayout library's activity (the library is not served by any registry
 * here): an AppCompatActivity, which is all the app's MainActivity needs of it.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
