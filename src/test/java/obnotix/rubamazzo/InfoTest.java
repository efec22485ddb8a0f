/*
 * Opens each info screen from its home button and reads the first text view, found either at the
 * content root or in the root layout's first child. Checks key phrases of the rules and the moves
 * text, and the exact name and version line.
 */
package obnotix.rubamazzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class InfoTest extends ScreenTestBase {

	private String shown(int button, Class<? extends Activity> screen) {
		Main main = startMain();
		main.findViewById(button).performClick();
		ViewGroup content = next(main, screen).findViewById(android.R.id.content);
		TextView text = (TextView) (content.getChildAt(0) instanceof TextView ? content.getChildAt(0) : ((ViewGroup) content.getChildAt(0)).getChildAt(0));
		return text.getText().toString();
	}

	@Test
	public void infoScreensShowRulesMovesAndVersion() {
		String rules = shown(R.id.btnHelp, Ayuda.class);
		assertTrue(rules.contains("Per seme") && rules.contains("per numero") && rules.contains("meno di 4") && rules.contains("100"));
		assertTrue(shown(R.id.btnAcciones, Acciones.class).contains("rubarlo"));
		assertEquals("Rubamazzo 1.5", shown(R.id.btnAbout, About.class));
	}
}
