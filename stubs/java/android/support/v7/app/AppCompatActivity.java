// Stand-in for the support library's AppCompatActivity, which the registries here don't serve:
// a plain platform Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Adds nothing to Activity; the support library's class adds action bar support.
 */
public class AppCompatActivity extends Activity {
}
