/*
 * Builds a two-column form of check boxes bound straight to the GatewayService taken from the
 * controller, then a labelled text field for the omit byte. Each check box reads its starting
 * state from the model and calls its setter on every selection. The omit-by-value box also enables
 * or disables the byte field, and every edit of that field is written back trimmed.
 */
package com.ibm.im.ims.workbench.transaction.common.ui;

import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.ui.controllers.SelectAdvancedMobileDataConversionOptionsController;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Check boxes for the data conversion options of a service, and the byte value whose output
 * fields are omitted. Every change is written to the controller's service model at once.
 */
public class AdvancedMobileDataConversionOptionsComposite extends Composite {

	private final GatewayService model;
	private Text omitByteText;

	public AdvancedMobileDataConversionOptionsComposite(Composite parent, SelectAdvancedMobileDataConversionOptionsController controller) {
		super(parent, SWT.NONE);
		this.model = controller.getGwServiceModel();
		setLayout(new GridLayout(2, false));
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Label keys are looked up in TranMessages.getLabel(); each lambda is the Setter that
		// copies the new check state into the model.
		checkbox("MDCO_TRIM_LEADING", model.isTrimOutputLeadingWhitespace(), b -> model.setTrimOutputLeadingWhitespace(b)); //$NON-NLS-1$
		checkbox("MDCO_TRIM_TRAILING", model.isTrimOutputTrailingWhitespace(), b -> model.setTrimOutputTrailingWhitespace(b)); //$NON-NLS-1$
		checkbox("MDCO_INITIALIZE_INPUT", model.isInitializeInputFields(), b -> model.setInitializeInputFields(b)); //$NON-NLS-1$
		checkbox("MDCO_ENFORCE_MIN_ARRAY", model.isEnforceMinArrayOccurrence(), b -> model.setEnforceMinArrayOccurrence(b)); //$NON-NLS-1$
		checkbox("MDCO_ESCAPE_CONTROL_CHARS", model.isEscapeOutputControlCharacters(), b -> model.setEscapeOutputControlCharacters(b)); //$NON-NLS-1$
		checkbox("MDCO_OMIT_EMPTY_TAGS", model.isOmitOutputEmptyTags(), b -> model.setOmitOutputEmptyTags(b)); //$NON-NLS-1$
		final Button omitByValue = checkbox("MDCO_OMIT_BY_VALUE", model.isOmitOutputFieldsByValue(), //$NON-NLS-1$
				b -> {
					model.setOmitOutputFieldsByValue(b);
					// omitByteText is a field read when the box is clicked, not when the lambda is
					// made; it is assigned further down, before any click can happen.
					omitByteText.setEnabled(b);
				});

		Label omitByteLabel = new Label(this, SWT.NONE);
		omitByteLabel.setText(TranMessages.getLabel().getString("MDCO_OMIT_BYTE") + TranMessages.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
		omitByteText = new Text(this, SWT.BORDER);
		omitByteText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// A null byte leaves the field empty rather than passing null to setText.
		if (model.getOmitOutputFieldsByValueByte() != null) {
			omitByteText.setText(model.getOmitOutputFieldsByValueByte());
		}
		// The field starts enabled only when the omit-by-value box starts checked.
		omitByteText.setEnabled(omitByValue.getSelection());
		// Runs on every keystroke, so the model always holds the trimmed text; clearing the field
		// stores an empty string.
		omitByteText.addModifyListener(e -> model.setOmitOutputFieldsByValueByte(omitByteText.getText().trim()));
	}

	/**
	 * Lets checkbox take one lambda per model setter.
	 */
	private interface Setter {
		void set(boolean value);
	}

	private Button checkbox(String labelKey, boolean value, final Setter setter) {
		final Button button = new Button(this, SWT.CHECK);
		button.setText(TranMessages.getLabel().getString(labelKey));
		button.setSelection(value);
		// Spans both grid columns so each check box takes a full row, while the omit byte label
		// and text share one.
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setter.set(button.getSelection());
			}
		});
		return button;
	}

	/** Adds the listener to every text field under the given composite. */
	public void addChildListener(Composite composite, ModifyListener listener) {
		// Only Text children get the listener; nested composites are searched recursively, and
		// other controls are skipped.
		for (Control child : composite.getChildren()) {
			if (child instanceof Text) {
				((Text) child).addModifyListener(listener);
			} else if (child instanceof Composite) {
				addChildListener((Composite) child, listener);
			}
		}
	}
}
