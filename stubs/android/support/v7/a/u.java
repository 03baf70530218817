// Stand-in for the support library's compat activity base: a plain Activity.
package android.support.v7.a;

import android.app.Activity;

public class u extends Activity {
	public a g() {
		return new a(getActionBar());
	}
}
