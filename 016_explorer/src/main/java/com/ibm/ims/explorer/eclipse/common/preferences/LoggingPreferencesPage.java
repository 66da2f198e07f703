/*
 * Lets the user choose the java.util.logging level stored in the common plug-in's preference
 * store, using seven radio buttons from SEVERE to FINEST. createContents builds the buttons, reads
 * the stored level name, parses it and checks the matching button through updateLevelSelection.
 * Each button's selection listener copies its level name into loggingLevelName. performDefaults
 * resets both that field and the buttons to the store default. Apply and OK write loggingLevelName
 * back under LOGGING_LEVEL_NAME, so the field, not the button state, is what gets saved.
 */
package com.ibm.ims.explorer.eclipse.common.preferences;

import com.ibm.ims.explorer.eclipse.common.ExplorerEclipseCommonPlugin;
import com.ibm.ims.explorer.eclipse.common.swt.ButtonBuilder;
import com.ibm.ims.explorer.eclipse.common.swt.CompositeBuilder;
import com.ibm.ims.explorer.eclipse.common.swt.GroupBuilder;

import java.util.logging.Level;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

@SuppressWarnings("restriction")
public class LoggingPreferencesPage extends PreferencePage implements
		IWorkbenchPreferencePage, LoggingPreferenceConstants {
	
	/**
	 * Read once when the class is loaded, and used for every read and write this page makes.
	 */
	private static IPreferenceStore prefStore = ExplorerEclipseCommonPlugin.getDefault().getPreferenceStore();
	/**
	 * Level name to be saved, such as "INFO". Every path that changes the checked button must also
	 * set this, or Apply saves a stale name.
	 */
	private String loggingLevelName;
	/**
	 * One radio button per standard level, all in the same group. They stay null until
	 * createContents runs, so updateLevelSelection can only be called after it.
	 */
	private Button severeLevelBtn;
	private Button warningLevelBtn;
	private Button infoLevelBtn;
	private Button configLevelBtn;
	private Button fineLevelBtn;
	private Button finerLevelBtn;
	private Button finestLevelBtn;
	
	@Override
	public void init(IWorkbench workbench) {
		// Nothing to initialize
	}

	/**
	 * Create page contents
	 * @param parent
	 * 		The parent composite
	 * @return body
	 * 		The created body
	 */
	@Override
	protected Control createContents(Composite parent) {

		/*
		 * Body
		 */
		Composite body = new CompositeBuilder()
				.numColumns(1)
				.grabExcessHorizontalSpace(true)
				.build(parent);
		
		/*
		 * Logging Level Group
		 */
		Group selectLevelGroup = new GroupBuilder()
				.text(getLabel("LOGGING_CONFIG_LEVEL_TITLE")) //$NON-NLS-1$
				.grabExcessHorizontalSpace(true)
				.build(body);
		
		/*
		 * Level buttons
		 */
		severeLevelBtn = new ButtonBuilder()
				.text(Level.SEVERE.getName())
				.style(SWT.RADIO)
				.listener(new SelectionAdapter() {
					// Runs on user selection only. SWT raises no event for setSelection calls,
					// which is why the callers of updateLevelSelection set loggingLevelName
					// themselves.
					@Override
					public void widgetSelected(SelectionEvent e) {
						loggingLevelName = Level.SEVERE.getName();							
					}
				})						
				.build(selectLevelGroup);
		warningLevelBtn  = new ButtonBuilder()
				.text(Level.WARNING.getName())
				.style(SWT.RADIO)
				.listener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						loggingLevelName = Level.WARNING.getName();							
					}
				})						
				.build(selectLevelGroup);
		infoLevelBtn = new ButtonBuilder()
				.text(Level.INFO.getName())
				.style(SWT.RADIO)
				.listener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						loggingLevelName = Level.INFO.getName();							
					}
				})						
				.build(selectLevelGroup);
		configLevelBtn  = new ButtonBuilder()
				.text(Level.CONFIG.getName())
				.style(SWT.RADIO)
				.listener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						loggingLevelName = Level.CONFIG.getName();							
					}
				})						
				.build(selectLevelGroup);
		fineLevelBtn  = new ButtonBuilder()
				.text(Level.FINE.getName())
				.style(SWT.RADIO)
				.listener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						loggingLevelName = Level.FINE.getName();							
					}
				})						
				.build(selectLevelGroup);
		finerLevelBtn  = new ButtonBuilder()
				.text(Level.FINER.getName())
				.style(SWT.RADIO)
				.listener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						loggingLevelName = Level.FINER.getName();							
					}
				})						
				.build(selectLevelGroup);
		finestLevelBtn  = new ButtonBuilder()
				.text(Level.FINEST.getName())
				.style(SWT.RADIO)
				.listener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						loggingLevelName = Level.FINEST.getName();							
					}
				})						
				.build(selectLevelGroup);		
		
		/*
		 * Update logging levels from preferences
		 */
		loggingLevelName = prefStore.getString(LOGGING_LEVEL_NAME);
		// Accepts a level name or its integer value, so "WARNING" and "900" both give a level
		// equal to Level.WARNING. Any other string throws IllegalArgumentException, and no page
		// body is returned.
		Level currentLevel = Level.parse(loggingLevelName);
		updateLevelSelection (currentLevel);
		return body;
	}
	

	/**
	 * Update logging level selection
	 * @param level
	 * 	The logging level to select
	 */
	private void updateLevelSelection (Level level){
		// All seven are cleared first because setSelection(true) on a radio button does not
		// uncheck its siblings, so two buttons could otherwise appear chosen.
		severeLevelBtn.setSelection(false);
		warningLevelBtn.setSelection(false);
		infoLevelBtn.setSelection(false);
		configLevelBtn.setSelection(false);
		fineLevelBtn.setSelection(false);
		finerLevelBtn.setSelection(false);
		finestLevelBtn.setSelection(false);
		
		// Level.equals compares the integer values. A level outside these seven, such as OFF or
		// ALL, leaves every button unchecked while loggingLevelName keeps the stored name.
		if (Level.SEVERE.equals(level)){
			severeLevelBtn.setSelection(true);
		} else if (Level.WARNING.equals(level)){
			warningLevelBtn.setSelection(true);
		} else if (Level.INFO.equals(level)){
			infoLevelBtn.setSelection(true);
		} else if (Level.CONFIG.equals(level)){
			configLevelBtn.setSelection(true);
		} else if (Level.FINE.equals(level)){
			fineLevelBtn.setSelection(true);
		} else if (Level.FINER.equals(level)){
			finerLevelBtn.setSelection(true);
		} else if (Level.FINEST.equals(level)){
			finestLevelBtn.setSelection(true);
		} 
	}
	
	@Override
	protected void performDefaults() {

		String defaultLevelName = prefStore.getDefaultString(LOGGING_LEVEL_NAME);
		Level defaultLevel = Level.parse(defaultLevelName);
		// Without this, the buttons would show the default while Apply or OK still saved the
		// earlier choice.
		loggingLevelName = defaultLevelName;
		updateLevelSelection(defaultLevel);
	}
	
	@Override
	protected void performApply() {
		// Saves the chosen level without closing the page.
		prefStore.setValue(LOGGING_LEVEL_NAME, loggingLevelName);
		super.performApply();
	}
	
	@Override
	public boolean performOk() {
		// The level is written before the superclass result is returned, so the store already
		// holds the new name when the page closes.
		prefStore.setValue(LOGGING_LEVEL_NAME, loggingLevelName);
		return super.performOk();
	}

	/**
	 * Looks up the display text for a key through the plug-in's label source.
	 */
	private static String getLabel (String key){
		return ExplorerEclipseCommonPlugin.getLabel().getString(key);
	}
}
