/*
 * Runs the import data set wizard in multi-member mode against a temporary folder. The folder
 * holds a directory USER.COBOL with two files, PROG1 and PROG2, and a plain file OTHER.DATA.
 * Before the wizard opens, the system property zos.datasets.dir names the folder, and startPlugin
 * fills in the common plug-in's bundle and the logger's preference service through reflection and
 * proxies. The test types a filter, waits for the tree to fill, selects one member and finishes,
 * then checks the selected members and the data sets they imply.
 */
package com.ibm.ims.explorer.wizard.importdataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.ims.explorer.eclipse.common.ExplorerEclipseCommonPlugin;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

/**
 * The import data set wizard (016) lists the host's data sets, here served from a folder by the
 * connection framework's stand-in, and gives the members chosen plus the data sets they imply.
 * Runs under Xvfb.
 */
class ImportDataSetWizardTest {

	/**
	 * JUnit makes a fresh directory for the test and removes it afterwards. As the asserts show, a
	 * directory holding files appears as a data set whose members are those files.
	 */
	@TempDir
	Path host;

	@Test
	void selectedMembersAndImpliedDataSets() throws Exception {
		Files.createDirectories(host.resolve("USER.COBOL"));
		Files.writeString(host.resolve("USER.COBOL/PROG1"), "       IDENTIFICATION DIVISION.");
		Files.writeString(host.resolve("USER.COBOL/PROG2"), "       IDENTIFICATION DIVISION.");
		Files.writeString(host.resolve("OTHER.DATA"), "data");
		// The property is global to the JVM and stays set after the test ends.
		System.setProperty("zos.datasets.dir", host.toString());
		startPlugin();

		Display display = Display.getDefault();
		ImportDataSetWizard wizard = new ImportDataSetWizard(ImportDataSetWizard.MULTI_MEMBER, true);
		WizardDialog dialog = new WizardDialog((Shell) null, wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			// No filter is remembered yet: the user types one and presses Enter.
			Text filter = find(dialog.getShell(), Text.class);
			filter.setText("user");
			filter.notifyListeners(SWT.DefaultSelection, null);
			Tree tree = find(dialog.getShell(), Tree.class);
			// The listing can arrive after the dispatch loop has run, so events are pumped until
			// items appear or 10 seconds pass. The loop sleeps 20 ms whenever no event is waiting.
			long end = System.currentTimeMillis() + 10000;
			while (tree.getItemCount() == 0 && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch()) {
					Thread.sleep(20);
				}
			}
			// The filter is upper-cased as typed; USER matches USER.* only.
			assertEquals(1, tree.getItemCount());
			TreeItem pds = tree.getItem(0);
			assertEquals("USER.COBOL", pds.getText());
			assertEquals(2, pds.getItemCount());
			// Selects PROG2, the second child. SWT sends no event for setSelection, so Selection
			// is sent by hand for the wizard to see the choice.
			tree.setSelection(pds.getItem(1));
			tree.notifyListeners(SWT.Selection, null);
			assertTrue(wizard.canFinish());
			assertTrue(wizard.performFinish());
		} finally {
			dialog.close();
		}
		List<String> members = new ArrayList<String>();
		for (Member m : wizard.getSelectedMembers()) {
			// Each member is written as parent(member), for example USER.COBOL(PROG2).
			members.add(m.getParentPath() + "(" + m.getName() + ")");
		}
		assertEquals(List.of("USER.COBOL(PROG2)"), members);
		PartitionedDataSet implied = wizard.getImpliedPdsList().get(0);
		assertEquals("USER.COBOL", implied.getName());
		// The implied data set carries both members of USER.COBOL, not only the one chosen.
		assertEquals(2, wizard.getImpliedPdsMembers().get(implied).size());
	}

	/** What the framework does when the plug-in starts: its bundle, and the preferences the logger reads. */
	private static void startPlugin() throws Exception {
		final File bundleRoot = new File("src/main/bundles/com.ibm.ims.explorer.eclipse.common");
		// The Bundle proxy resolves getEntry against the bundle source folder and returns a file
		// URL, or null when no file is there. hashCode returns an identity hash, and every other
		// method returns null.
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getEntry")) {
						File f = new File(bundleRoot, (String) args[0]);
						return f.exists() ? f.toURI().toURL() : null;
					}
					return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null;
				});
		ExplorerEclipseCommonPlugin plugin = new ExplorerEclipseCommonPlugin();
		// Plugin keeps its bundle in a private field, so it is set by reflection. The name must
		// match Plugin's field.
		Field bundleField = Plugin.class.getDeclaredField("bundle");
		bundleField.setAccessible(true);
		bundleField.set(plugin, bundle);
		Field prefServ = ExplorerLogger.class.getDeclaredField("prefServ");
		prefServ.setAccessible(true);
		// Every getString call returns WARNING whatever its qualifier or key; other methods return
		// null.
		prefServ.set(null, Proxy.newProxyInstance(IPreferencesService.class.getClassLoader(), new Class<?>[] { IPreferencesService.class },
				(proxy, method, args) -> method.getName().equals("getString") ? "WARNING" : null));
	}

	/**
	 * Depth-first search that returns the first control of the given type, the control itself
	 * included, or null when there is none. The first Text and the first Tree in the shell are
	 * taken as the filter and the data set tree.
	 */
	private static <T extends Control> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
