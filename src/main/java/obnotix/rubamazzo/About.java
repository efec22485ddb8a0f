/*
 * Shows the about layout and sets its first text view to MainController's app name and version,
 * separated by a space.
 */
package obnotix.rubamazzo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView txtVersion = (TextView) findViewById(R.id.textView1);
		txtVersion.setText(String.format("%s %s", MainController.AppName, MainController.Version));
	}
}
