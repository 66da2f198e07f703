package com.ibm.im.ims.workbench.transaction.resources.utilities;

import com.ibm.ims.explorer.utilities.MessageBundleWithInserts;

/**
 * The message bundles of the transaction plug-in: labels, errors, descriptions (hover texts) and the
 * colon that follows a label.
 */
public class TranMessages {

	private static MessageBundleWithInserts labels;
	private static MessageBundleWithInserts errors;
	private static MessageBundleWithInserts descriptions;
	private static MessageBundleWithInserts colon;

	public static MessageBundleWithInserts getLabel() {
		if (labels == null) {
			labels = new MessageBundleWithInserts("com.ibm.im.ims.workbench.transaction.resources.utilities.Labels"); //$NON-NLS-1$
		}
		return labels;
	}

	public static MessageBundleWithInserts getError() {
		if (errors == null) {
			errors = new MessageBundleWithInserts("com.ibm.im.ims.workbench.transaction.resources.utilities.Errors"); //$NON-NLS-1$
		}
		return errors;
	}

	public static MessageBundleWithInserts getDescription() {
		if (descriptions == null) {
			descriptions = new MessageBundleWithInserts("com.ibm.im.ims.workbench.transaction.resources.utilities.Descriptions"); //$NON-NLS-1$
		}
		return descriptions;
	}

	public static MessageBundleWithInserts getColon() {
		if (colon == null) {
			colon = new MessageBundleWithInserts("com.ibm.im.ims.workbench.transaction.resources.utilities.Colon"); //$NON-NLS-1$
		}
		return colon;
	}
}
