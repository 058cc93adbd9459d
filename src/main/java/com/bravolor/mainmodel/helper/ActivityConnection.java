/*
 * Empty abstract AppCompatActivity base that declares no members of its own.
 */
package com.bravolor.mainmodel.helper;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ActivityConnection extends AppCompatActivity {

}
