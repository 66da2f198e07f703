/*
 * Drives the logging preference page through a real PreferenceDialog and checks that
 * ExplorerLogger follows the level the page saves. One PreferenceStore feeds both sides: the
 * plug-in subclass returns it from getPreferenceStore, and a proxy placed in the logger's private
 * static prefServ field reads from it. The test first checks the initializer's default, then picks
 * FINER on the page and saves it with performOk.
 */
package com.ibm.ims.explorer.eclipse.common.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ims.explorer.eclipse.common.ExplorerEclipseCommonPlugin;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.logging.Level;

import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * The logging level chosen on the preference page is the level ExplorerLogger logs at.
 * Outside OSGi the page's store and the logger's preference service are wired to one store, as
 * the instance scope of the plug-in id does inside Eclipse. Runs under Xvfb.
 */
class LoggingPreferencesPageTest {

	@Test
	void levelChosenOnThePageIsTheLoggersLevel() throws Exception {
		final PreferenceStore store = new PreferenceStore();
		// Only the construction of this subclass matters here; the test keeps no reference to the
		// instance.
		new ExplorerEclipseCommonPlugin() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		};
		// The field name must match the logger's field exactly, or getDeclaredField throws
		// NoSuchFieldException.
		Field prefServ = ExplorerLogger.class.getDeclaredField("prefServ");
		prefServ.setAccessible(true);
		prefServ.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IPreferencesService.class },
				(proxy, method, args) -> {
					// Only getString with the plug-in id as qualifier is answered, using args[1]
					// as the key in the shared store. Any other call throws
					// UnsupportedOperationException naming the method.
					if (method.getName().equals("getString") && ExplorerEclipseCommonPlugin.PLUGIN_ID.equals(args[0])) {
						return store.getString((String) args[1]);
					}
					throw new UnsupportedOperationException(method.getName());
				}));

		// This must run before the logger is asked for its level, so that the store already holds
		// the WARNING the next asserts expect.
		new LoggingPreferenceInitializer().initializeDefaultPreferences();
		ExplorerLogger logger = ExplorerLogger.instance();
		assertEquals(Level.WARNING, logger.getLoggingLevel());
		assertFalse(logger.isLoggable(Level.FINER));

		Display display = Display.getDefault();
		LoggingPreferencesPage page = new LoggingPreferencesPage();
		PreferenceManager pm = new PreferenceManager();
		pm.addToRoot(new PreferenceNode("logging", page));
		PreferenceDialog dialog = new PreferenceDialog(null, pm);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			// Dispatches pending events until none are left, so the page's controls exist before
			// they are searched.
			while (display.readAndDispatch()) {
			}
			Button finer = findRadio(page.getControl(), Level.FINER.getName());
			finer.setSelection(true);
			// In SWT, setSelection sends no event, so Selection is sent by hand. This lets the
			// page record the choice before performOk stores it.
			finer.notifyListeners(SWT.Selection, null);
			assertTrue(page.performOk());
		} finally {
			dialog.close();
		}

		// The store holds the level's name, "FINER", which is the string the proxy hands to the
		// logger.
		assertEquals(Level.FINER.getName(), store.getString(LoggingPreferenceConstants.LOGGING_LEVEL_NAME));
		assertTrue(logger.isLoggable(Level.FINER));
		assertFalse(logger.isLoggable(Level.FINEST));
	}

	/**
	 * Depth-first search, starting at the control itself, for a radio button whose text equals the
	 * given text. Returns null when no button matches.
	 */
	private static Button findRadio(Control control, String text) {
		if (control instanceof Button && (control.getStyle() & SWT.RADIO) != 0 && text.equals(((Button) control).getText())) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Button b = findRadio(child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
