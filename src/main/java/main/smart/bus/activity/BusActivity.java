package main.smart.bus.activity;

import android.app.Activity;

/**
 * 公交车: the bus module is not part of this code; the menu only opens this screen.
 */
public class BusActivity extends Activity {
}
