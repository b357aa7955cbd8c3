/*
 * An activity class that adds no behavior to the Android Activity base class.
 */
package com.core.safe_edu;

import android.app.Activity;

public class SudokuActivity extends Activity {	

}
