// Stand-in for the support library's compat activity base: a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
	public ActionBar getSupportActionBar() {
		// Never null here, unlike the support library, which returns null when the theme has no
		// action bar.
		return new ActionBar(getActionBar());
	}
}
