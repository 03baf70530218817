// Stand-in for the support library's action bar: hands on to the platform ActionBar.
package android.support.v7.app;

public class ActionBar {
	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	/** Nothing to do when the theme has no bar. */
	public void hide() {
		if (bar != null)
			bar.hide();
	}
}
