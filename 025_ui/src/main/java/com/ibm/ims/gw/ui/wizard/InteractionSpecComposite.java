/*
 * Builds a scrollable, collapsible form whose rows each pair a localized label with a text field
 * or drop-down for one setting of an InteractionType model. It validates user edits and writes
 * them back into that model. The constructor builds the widgets, then initialize fills them from
 * the model and fills any gap in the model from the plugin preference store. Only after that are
 * this object's modify and verify listeners attached. From then on every edit goes through
 * modifyText, which either updates the model or records a message per control; the message shown
 * to callers comes from getErrorMessage. An optional EAMessageControl mirrors those messages
 * beside the fields.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.Utility;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.gw.ui.GatewayUIPlugin;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.logging.Logger;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Serves as the single ModifyListener and VerifyListener for its own fields, so modifyText and
 * verifyText dispatch on event.widget instead of using one listener per field.
 */
public class InteractionSpecComposite extends Composite implements ModifyListener, VerifyListener {
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	/**
	 * Stays null unless the constructor was asked for an EAMessageControl. Every use is guarded by
	 * a null check, so all message-control calls are skipped when it is absent.
	 */
	private EAMessageControl msgControl = null;
	/**
	 * Holds at most one message per control, keyed by the widget that raised it. An entry stays
	 * until the same control, or a linked control, produces a valid value. getErrorMessage reads
	 * from this map, so a field with a pending entry keeps the whole composite in error.
	 */
	private HashMap<Control, String> errorMessages = new HashMap<Control, String>();

	/**
	 * Each row sits MARGIN + SPACING = 9 pixels below the label of the row above. Three MARGINs,
	 * 15 pixels, are kept free at the right edge when a message control is present.
	 */
	private static final int MARGIN = 5;
	private static final int SPACING = 4;

	/**
	 * The drop-downs hold these localized words, and modifyText turns a selection into a boolean
	 * by comparing the combo text with YES. Both sides come from the same resource lookup, so the
	 * comparison holds in any locale.
	 */
	public static final String YES = TranMessages.getLabel().getString("YES"); //$NON-NLS-1$
	public static final String NO = TranMessages.getLabel().getString("NO"); //$NON-NLS-1$

	private static final String RESUME_TPIPE_SINGLE_WAIT = TranMessages.getLabel().getString(
			"IPC_RESUME_TPIPE_SINGLE_WAIT"); //$NON-NLS-1$
	private static final String RESUME_TPIPE_SINGLE_NOWAIT = TranMessages.getLabel().getString(
			"IPC_RESUME_TPIPE_SINGLE_NOWAIT"); //$NON-NLS-1$
	private static final String RESUME_TPIPE_AUTO = TranMessages.getLabel().getString("IPC_RESUME_TPIPE_AUTO"); //$NON-NLS-1$
	private static final String RESUME_TPIPE_NOAUTO = TranMessages.getLabel().getString("IPC_RESUME_TPIPE_NOAUTO"); //$NON-NLS-1$

	private static final String COMMIT_MODE_0 = TranMessages.getLabel().getString("IPC_COMMIT_MODE_0"); //$NON-NLS-1$
	private static final String COMMIT_MODE_1 = TranMessages.getLabel().getString("IPC_COMMIT_MODE_1"); //$NON-NLS-1$

	private static final String SYNC_LEVEL_CONFIRM = TranMessages.getLabel().getString("IPC_SYNC_LEVEL_CONFIRM"); //$NON-NLS-1$
	private static final String SYNC_LEVEL_NONE = TranMessages.getLabel().getString("IPC_SYNC_LEVEL_NONE"); //$NON-NLS-1$

	// IMS Connect Interaction Types
	private static final String INTERACTION_TYPE_DESC_SENDRECV = TranMessages.getLabel().getString("IPC_DESC_SENDRECV"); //$NON-NLS-1$
	private static final String INTERACTION_TYPE_DESC_ACK = TranMessages.getLabel().getString("IPC_DESC_ACK"); //$NON-NLS-1$
	private static final String INTERACTION_TYPE_DESC_CANCELTIMER = TranMessages.getLabel().getString(
			"IPC_DESC_CANCELTIMER"); //$NON-NLS-1$
	private static final String INTERACTION_TYPE_DESC_ENDCONVERSATION = TranMessages.getLabel().getString(
			"IPC_DESC_END_CONVERSATION"); //$NON-NLS-1$
	private static final String INTERACTION_TYPE_DESC_SENDONLYACK = TranMessages.getLabel().getString(
			"IPC_DESC_SENDONLYACK"); //$NON-NLS-1$
	private static final String INTERACTION_TYPE_DESC_NAK = TranMessages.getLabel().getString("IPC_DESC_NAK"); //$NON-NLS-1$
	private static final String INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY = TranMessages.getLabel().getString(
			"IPC_DESC_SENDONLYXCFORDEREDDELIVERY"); //$NON-NLS-1$
	private static final String INTERACTION_TYPE_DESC_RESUMETPIPE = TranMessages.getLabel().getString(
			"IPC_DESC_RESUMETPIPE"); //$NON-NLS-1$
	private static final String INTERACTION_TYPE_DESC_SENDONLY = TranMessages.getLabel().getString("IPC_DESC_SENDONLY"); //$NON-NLS-1$
	private static final String INTERACTION_TYPE_DESC_RECEIVE = TranMessages.getLabel().getString("IPC_DESC_RECEIVE"); //$NON-NLS-1$

	/**
	 * NO comes first, so a combo built from this array lists NO above YES. Its selection is always
	 * set by text, never by index.
	 */
	private static final String[] NOYES = { NO, YES };
	private static final String[] YESNO = { "", YES, NO }; //$NON-NLS-1$

	private static final String[] TYPES = { RESUME_TPIPE_SINGLE_WAIT, RESUME_TPIPE_SINGLE_NOWAIT, RESUME_TPIPE_AUTO,
			RESUME_TPIPE_NOAUTO };

	/**
	 * Both commit-mode labels and both sync-level labels are compared as display strings in
	 * initialize and modifyText. The order here only sets their order in the list.
	 */
	private static final String[] MODES = { COMMIT_MODE_0, COMMIT_MODE_1 };

	private static final String[] LEVELS = { SYNC_LEVEL_CONFIRM, SYNC_LEVEL_NONE };

	/**
	 * These are the display texts of the interaction-type combo. modifyText maps each one back to
	 * a fixed code word, and any text it does not recognise maps to SENDRECV.
	 */
	private static final String[] REQUESTS = { INTERACTION_TYPE_DESC_SENDRECV, INTERACTION_TYPE_DESC_ACK,
			INTERACTION_TYPE_DESC_CANCELTIMER, INTERACTION_TYPE_DESC_ENDCONVERSATION,
			INTERACTION_TYPE_DESC_SENDONLYACK, INTERACTION_TYPE_DESC_NAK,
			INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY, INTERACTION_TYPE_DESC_RESUMETPIPE,
			INTERACTION_TYPE_DESC_SENDONLY, INTERACTION_TYPE_DESC_RECEIVE };

	/**
	 * Each label constant is the resource text plus a localized colon. The same string is measured
	 * for column width, shown as the label and, in initialize, used as the key into the preference
	 * store. Editing a label's text therefore also changes which stored default is read.
	 */
	private static final String IPC_IMS_DATASTORE_NAME = TranMessages.getLabel().getString("IPC_IMS_DATASTORE_NAME") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	/**
	 * Hover texts go through Utility.formatMessage before being set as tooltips on either a field
	 * or its label. Some settings have separate hover texts for the label and for the field.
	 */
	private static final String IPC_IMS_DATASTORE_NAME_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_IMS_DATASTORE_NAME_HOVER")); //$NON-NLS-1$

	private static final String IPC_IMS_CONNECT_USER_EXIT = TranMessages.getLabel().getString(
			"IPC_IMS_CONNECT_USER_EXIT") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final String IPC_IMS_CONNECT_USER_EXIT_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_IMS_CONNECT_USER_EXIT_HOVER")); //$NON-NLS-1$

	private static final String IPC_INPUT_MSG_INCLUDE_LLZZ = TranMessages.getLabel().getString(
			"IPC_INPUT_MSG_INCLUDE_LLZZ") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final String IPC_INPUT_MSG_INCLUDE_LLZZ_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_INPUT_MSG_INCLUDE_LLZZ_HOVER")); //$NON-NLS-1$

	private static final String IPC_OUTPUT_MSG_INCLUDE_LLZZ = TranMessages.getLabel().getString(
			"IPC_OUTPUT_MSG_INCLUDE_LLZZ") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final String IPC_OUTPUT_MSG_INCLUDE_LLZZ_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_OUTPUT_MSG_INCLUDE_LLZZ_HOVER")); //$NON-NLS-1$

	private static final String IPC_RESPONSE_INCLUDE_LLLL = TranMessages.getLabel().getString(
			"IPC_RESPONSE_INCLUDE_LLLL") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final String IPC_RESPONSE_INCLUDE_LLLL_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_RESPONSE_INCLUDE_LLLL_HOVER")); //$NON-NLS-1$

	private static final String IPC_ACK_PROVIDER = TranMessages.getLabel().getString("IPC_ACK_PROVIDER") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_ACK_PROVIDER_HOVER = Utility.formatMessage(TranMessages.getDescription().getString(
			"IPC_ACK_PROVIDER_HOVER")); //$NON-NLS-1$

	private static final String IPC_INPUT_MESSAGE_OPTIONS = TranMessages.getLabel().getString(
			"IPC_INPUT_MESSAGE_OPTIONS") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final String IPC_INPUT_MESSAGE_OPTIONS_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_INPUT_MESSAGE_OPTIONS_HOVER")); //$NON-NLS-1$

	private static final String IPC_RESUME_TPIPE_PROCESSING = TranMessages.getLabel().getString(
			"IPC_RESUME_TPIPE_PROCESSING") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final String IPC_RETURN_MFS_MOD_NAME = TranMessages.getLabel().getString("IPC_RETURN_MFS_MOD_NAME") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_COMMIT_MODE = TranMessages.getLabel().getString("IPC_COMMIT_MODE") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_USE_CM0_ACK_NOWAIT = TranMessages.getLabel().getString("IPC_USE_CM0_ACK_NOWAIT") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_USE_CM0_ACK_NOWAIT_LABEL_HOVER = Utility.formatMessage(TranMessages
			.getDescription().getString("IPC_USE_CM0_ACK_NOWAIT_LABEL_HOVER")); //$NON-NLS-1$

	private static final String IPC_USE_CM0_ACK_NOWAIT_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_USE_CM0_ACK_NOWAIT_HOVER")); //$NON-NLS-1$

	private static final String IPC_SYNC_LEVEL = TranMessages.getLabel().getString("IPC_SYNC_LEVEL") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_INTERACTION_TYPE_DESC = TranMessages.getLabel().getString(
			"IPC_INTERACTION_TYPE_DESC") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final String IPC_INTERACTION_TYPE_DESC_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_INTERACTION_TYPE_DESC_HOVER")); //$NON-NLS-1$

	private static final String IPC_TRAN_CODE = TranMessages.getLabel().getString("IPC_TRAN_CODE") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_TRAN_CODE_HOVER = Utility.formatMessage(TranMessages.getDescription().getString(
			"IPC_TRAN_CODE_HOVER")); //$NON-NLS-1$

	private static final String IPC_LTERM_OVERRIDE_NAME = TranMessages.getLabel().getString("IPC_LTERM_OVERRIDE_NAME") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_LTERM_OVERRIDE_NAME_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_LTERM_OVERRIDE_NAME_HOVER")); //$NON-NLS-1$

	/**
	 * This label and the reroute-output label are stored without a colon. createControl appends
	 * the colon when it builds the label, and the bare text is passed into the reroute/purge error
	 * message.
	 */
	private static final String IPC_PURGE_UNDELIVERABLE_OUTPUT = TranMessages.getLabel().getString(
			"IPC_PURGE_UNDELIVERABLE_OUTPUT"); //$NON-NLS-1$

	private static final String IPC_REROUTE_NAME = TranMessages.getLabel().getString("IPC_REROUTE_NAME") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_REROUTE_NAME_HOVER = Utility.formatMessage(TranMessages.getDescription().getString(
			"IPC_REROUTE_NAME_HOVER")); //$NON-NLS-1$

	private static final String IPC_REROUTE_NAME_LABEL_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_REROUTE_NAME_LABEL_HOVER")); //$NON-NLS-1$

	private static final String IPC_REROUTE_UNDELIVERABLE_OUTPUT = TranMessages.getLabel().getString(
			"IPC_REROUTE_UNDELIVERABLE_OUTPUT"); //$NON-NLS-1$

	private static final String IPC_RESUMETPIPE_ALTERNATE_CLIENTID = TranMessages.getLabel().getString(
			"IPC_RESUMETPIPE_ALTERNATE_CLIENTID") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final String IPC_RESUMETPIPE_ALTERNATE_CLIENTID_HOVER = Utility.formatMessage(TranMessages
			.getDescription().getString("IPC_RESUMETPIPE_ALTERNATE_CLIENTID_HOVER")); //$NON-NLS-1$

	private static final String IPC_RESUMETPIPE_ALTERNATE_CLIENTID_LABEL_HOVER = Utility.formatMessage(TranMessages
			.getDescription().getString("IPC_RESUMETPIPE_ALTERNATE_CLIENTID_LABEL_HOVER")); //$NON-NLS-1$

	private static final String IPC_RACF_USERID = TranMessages.getLabel().getString("IPC_RACF_USERID") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_RACF_USERID_HOVER = Utility.formatMessage(TranMessages.getDescription().getString(
			"IPC_RACF_USERID_HOVER")); //$NON-NLS-1$

	private static final String IPC_RACF_GROUP_NAME = TranMessages.getLabel().getString("IPC_RACF_GROUP_NAME") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_RACF_GROUP_NAME_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_RACF_GROUP_NAME_HOVER")); //$NON-NLS-1$

	private static final String IPC_RACF_APPL_NAME = TranMessages.getLabel().getString("IPC_RACF_APPL_NAME") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_RACF_APPL_NAME_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_RACF_APPL_NAME_HOVER")); //$NON-NLS-1$

	private static final String IPC_RACF_APPL_NAME_LABEL_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_RACF_APPL_NAME_LABEL_HOVER")); //$NON-NLS-1$

	private static final String IPC_IMS_CONNECT_TIMEOUT = TranMessages.getLabel().getString("IPC_IMS_CONNECT_TIMEOUT") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_IMS_CONNECT_TIMEOUT_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_IMS_CONNECT_TIMEOUT_HOVER")); //$NON-NLS-1$

	private static final String IPC_IMS_CONNECT_TIMEOUT_LABEL_HOVER = Utility.formatMessage(TranMessages
			.getDescription().getString("IPC_IMS_CONNECT_TIMEOUT_LABEL_HOVER_MOBILE")); //$NON-NLS-1$

	private static final String IPC_INTERACTION_TIMEOUT = TranMessages.getLabel().getString("IPC_INTERACTION_TIMEOUT") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_INTERACTION_TIMEOUT_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_INTERACTION_TIMEOUT_HOVER")); //$NON-NLS-1$

	private static final String IPC_INTERACTION_TIMEOUT_LABEL_HOVER = Utility.formatMessage(TranMessages
			.getDescription().getString("IPC_INTERACTION_TIMEOUT_LABEL_HOVER_MOBILE")); //$NON-NLS-1$

	private static final String IPC_IMS_CONNECT_CODEPAGE = TranMessages.getLabel().getString("IPC_IMS_CONNECT_CODEPAGE") + //$NON-NLS-1$
			TranMessages.getColon().getString("COLON"); //$NON-NLS-1$

	private static final String IPC_IMS_CONNECT_CODEPAGE_HOVER = Utility.formatMessage(TranMessages.getDescription()
			.getString("IPC_IMS_CONNECT_CODEPAGE_HOVER")); //$NON-NLS-1$

	private static final String IPC_IMS_CONNECT_CODEPAGE_LABEL_HOVER = Utility.formatMessage(TranMessages
			.getDescription().getString("IPC_IMS_CONNECT_CODEPAGE_LABEL_HOVER")); //$NON-NLS-1$

	/**
	 * Static, yet reassigned by every constructor call. Every instance logs under this class's
	 * name.
	 */
	private static Logger logger = null;

	/**
	 * Each widget field is assigned once, in createControl. initialize, addListeners, dispose and
	 * the getters all assume createControl finished without throwing.
	 */
	private Text imsDatastoreName;
	private Combo inputMessageDataSegmentsIncludeLlzzAndTrancode, outputMessageDataSegmentsIncludeLlzz,
			responseIncludesLlll;
	private Text inputMessageOptions;
	private Combo returnMfsModname;
	private Combo commitMode;
	private Combo syncLevel;
	private Combo interactionTypeDescription;
	private Text trancode;
	private Text ltermOverrideName;
	private Combo purgeUndeliverableOutput;
	private Text rerouteName;
	private Combo rerouteUndeliverableOutput;
	private Text resumeTpipeAlternateClientId;
	private Text imsConnectTimeout;
	private Text interactionTimeout;
	private Text imsConnectCodepage;

	/**
	 * The widget that fired the most recent modifyText. setErrorMessageControl files or clears
	 * messages under it, and getErrorMessage prefers its message over any other.
	 */
	private Control currentControl = null;

	/**
	 * Right offset of every field in the form layout. It is 0 without a message control and 15
	 * with one. It must be set before createControl runs, because the layout data read it there.
	 */
	private int rightMargin = 0;

	/**
	 * Model edited in place. initialize both reads it and writes preference defaults into its
	 * empty fields, and modifyText writes each accepted edit straight into it.
	 */
	private InteractionType interaction = null;
	private Composite parent;
	private UIHelper uih = new UIHelper();

	/**
	 * Setting up the message control and the right margin has to happen before createControl,
	 * since the layout data and createErrorMessageControl depend on both. The grid layout is
	 * applied to this composite only after the child widgets exist.
	 */
	public InteractionSpecComposite(Composite parent, boolean isEAMessageNeeded, InteractionType interaction) {
		super(parent, SWT.RESIZE);
		logger = Logger.getLogger(getClass().getName());
		this.interaction = interaction;
		this.parent = parent;
		if (isEAMessageNeeded) {
			msgControl = new EAMessageControl();
			rightMargin = MARGIN * 3;
		}
		createControl();
		setLayout(new GridLayout(1, true));
	}

	/**
	 * Lays out the form, the section and one label/field pair per row, then runs initialize and
	 * addListeners in that order. Any Throwable is logged and swallowed, so a failure part-way
	 * leaves some fields unassigned and no listeners attached.
	 */
	private void createControl() {
		logger.entering(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
		try {
			int[] labelSizes = { Utility.getTextWidth(parent, SWT.NONE, IPC_IMS_DATASTORE_NAME),
					Utility.getTextWidth(parent, SWT.NONE, IPC_INPUT_MSG_INCLUDE_LLZZ),
					Utility.getTextWidth(parent, SWT.NONE, IPC_OUTPUT_MSG_INCLUDE_LLZZ),
					Utility.getTextWidth(parent, SWT.NONE, IPC_RESPONSE_INCLUDE_LLLL),
					Utility.getTextWidth(parent, SWT.NONE, IPC_ACK_PROVIDER),
					Utility.getTextWidth(parent, SWT.NONE, IPC_INPUT_MESSAGE_OPTIONS),
					Utility.getTextWidth(parent, SWT.NONE, IPC_RETURN_MFS_MOD_NAME),
					Utility.getTextWidth(parent, SWT.NONE, IPC_COMMIT_MODE),
					Utility.getTextWidth(parent, SWT.NONE, IPC_USE_CM0_ACK_NOWAIT),
					Utility.getTextWidth(parent, SWT.NONE, IPC_SYNC_LEVEL),
					Utility.getTextWidth(parent, SWT.NONE, IPC_INTERACTION_TYPE_DESC),
					Utility.getTextWidth(parent, SWT.NONE, IPC_TRAN_CODE),
					Utility.getTextWidth(parent, SWT.NONE, IPC_LTERM_OVERRIDE_NAME),
					Utility.getTextWidth(parent, SWT.NONE, IPC_PURGE_UNDELIVERABLE_OUTPUT),
					Utility.getTextWidth(parent, SWT.NONE, IPC_REROUTE_NAME),
					Utility.getTextWidth(parent, SWT.NONE, IPC_REROUTE_UNDELIVERABLE_OUTPUT),
					Utility.getTextWidth(parent, SWT.NONE, IPC_RESUMETPIPE_ALTERNATE_CLIENTID),
					Utility.getTextWidth(parent, SWT.NONE, IPC_RACF_USERID),
					Utility.getTextWidth(parent, SWT.NONE, IPC_RACF_GROUP_NAME),
					Utility.getTextWidth(parent, SWT.NONE, IPC_RACF_APPL_NAME),
					Utility.getTextWidth(parent, SWT.NONE, IPC_IMS_CONNECT_TIMEOUT),
					Utility.getTextWidth(parent, SWT.NONE, IPC_INTERACTION_TIMEOUT),
					Utility.getTextWidth(parent, SWT.NONE, IPC_IMS_CONNECT_CODEPAGE) };
			// The label column is as wide as the widest measured label plus the width of "*". For
			// example, if the widest label measures 180 pixels and "*" measures 6, every field
			// starts at x = 186. The list also measures labels for rows this form does not build,
			// and those still widen the column.
			int requiredLabelWidth = Utility.getTextWidth(parent, SWT.NONE, "*"); //$NON-NLS-1$
			int labelWidth = Utility.getMaxSize(labelSizes) + requiredLabelWidth;
			int style = SWT.NONE;
			Display display = parent.getDisplay();
			Font font = parent.getFont();
			Color color = parent.getForeground();
			// uih needs the display before any of its label or layout helpers are called below.
			uih.setDisplay(display);
			// Scrolled Composite
			FormLayout layout = new FormLayout();
			// This full-size FormData fills the parent on all four sides. It is used only when the
			// parent does not use a GridLayout.
			FormData formLayoutData = uih.genFormData(new FormAttachment(0, 0), new FormAttachment(100, 0),
					new FormAttachment(0, 0), new FormAttachment(100, 0));

			// The form, and everything under it, is created as a child of parent rather than of
			// this composite. It fills its visible area horizontally and vertically and scrolls
			// when the content is larger.
			final ScrolledForm form = new ScrolledForm(parent);
			form.setExpandHorizontal(true);
			form.setExpandVertical(true);
			form.setLayout(layout);
			// SWT layouts cast a child's layout data to their own type. A GridLayout parent
			// therefore gets GridData here, and any other parent gets the FormData prepared above.
			if (parent.getLayout() instanceof GridLayout) {
				form.setLayoutData(new GridData(GridData.FILL_BOTH));
			} else {
				form.setLayoutData(formLayoutData);
			}
			Composite composite = form.getBody();
			// The same FormLayout instance is given to the form, its body, the section and the
			// field composite.
			composite.setLayout(layout);

			// The section is pinned to the top, left and right of the body. It has no bottom
			// attachment, so its height follows its content.
			formLayoutData = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
			// TWISTIE lets the user collapse the section, and EXPANDED makes it start open.
			Section section = new Section(composite, Section.TWISTIE | Section.EXPANDED);
			section.setText(TranMessages.getLabel().getString("IPC_GROUP_1")); //$NON-NLS-1$
			section.setLayout(layout);
			section.setLayoutData(formLayoutData);

			// All label/field rows are children of this composite. It is handed to the section as
			// its client at the end of createControl.
			Composite fieldComposite = new Composite(section, SWT.RESIZE);
			fieldComposite.setLayout(layout);

			// datastore name
			FormData fd = uih.genFormData(new FormAttachment(0, MARGIN + SPACING), null, new FormAttachment(0, 0),
					null);
			// Of all the rows, only the datastore-name label passes true as the last argument to
			// genLabel.
			Label dataStoreLabel = uih.genLabel(fieldComposite, style, IPC_IMS_DATASTORE_NAME, color, fd, true);

			fd = uih.genFormData(new FormAttachment(0, MARGIN + SPACING), null, new FormAttachment(0, labelWidth),
					new FormAttachment(100, -rightMargin));
			imsDatastoreName = new Text(fieldComposite, SWT.BORDER);
			// Limited to 8 characters, as are the LTERM override, reroute name and alternate
			// client ID fields. verifyText upper-cases typed lowercase letters in each of these.
			imsDatastoreName.setTextLimit(8);
			imsDatastoreName.setToolTipText(IPC_IMS_DATASTORE_NAME_HOVER);
			imsDatastoreName.setLayoutData(fd);
			imsDatastoreName.setFont(font);

			// imsConnectCodepage
			fd = uih.genFormData(new FormAttachment(dataStoreLabel, MARGIN + SPACING), null, new FormAttachment(0, 0),
					null);
			Label codePageLabel = uih.genLabel(fieldComposite, style, IPC_IMS_CONNECT_CODEPAGE, color, fd, false);
			codePageLabel.setToolTipText(IPC_IMS_CONNECT_CODEPAGE_LABEL_HOVER);

			fd = uih.genFormData(new FormAttachment(dataStoreLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			imsConnectCodepage = new Text(fieldComposite, SWT.BORDER);
			imsConnectCodepage.setToolTipText(IPC_IMS_CONNECT_CODEPAGE_HOVER);
			imsConnectCodepage.setLayoutData(fd);
			imsConnectCodepage.setFont(font);

			// includeLLZZLabel
			fd = uih.genFormData(new FormAttachment(codePageLabel, MARGIN + SPACING), null, new FormAttachment(0, 0),
					null);
			Label includeLLZZLabel = uih.genLabel(fieldComposite, style, IPC_INPUT_MSG_INCLUDE_LLZZ, color, fd, false);
			includeLLZZLabel.setToolTipText(IPC_INPUT_MSG_INCLUDE_LLZZ_HOVER);

			fd = uih.genFormData(new FormAttachment(codePageLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			// Read-only, so its text is always NO or YES. initialize sets that text before any
			// listener is attached.
			inputMessageDataSegmentsIncludeLlzzAndTrancode = new Combo(fieldComposite, SWT.READ_ONLY);
			inputMessageDataSegmentsIncludeLlzzAndTrancode.setItems(NOYES);
			inputMessageDataSegmentsIncludeLlzzAndTrancode.setLayoutData(fd);
			inputMessageDataSegmentsIncludeLlzzAndTrancode.setFont(font);

			// outputIncludeLLZZLabel
			fd = uih.genFormData(new FormAttachment(includeLLZZLabel, MARGIN + SPACING), null, new FormAttachment(0, 0),
					null);
			Label outputIncludeLLZZLabel = uih.genLabel(fieldComposite, style, IPC_OUTPUT_MSG_INCLUDE_LLZZ, color, fd,
					false);
			outputIncludeLLZZLabel.setToolTipText(IPC_OUTPUT_MSG_INCLUDE_LLZZ_HOVER);

			fd = uih.genFormData(new FormAttachment(includeLLZZLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			outputMessageDataSegmentsIncludeLlzz = new Combo(fieldComposite, SWT.READ_ONLY);
			outputMessageDataSegmentsIncludeLlzz.setItems(NOYES);
			outputMessageDataSegmentsIncludeLlzz.setLayoutData(fd);
			outputMessageDataSegmentsIncludeLlzz.setFont(font);
			// Disabled and fixed at YES. Because listeners are added later, this setText never
			// runs modifyText, so the model's output LLZZ flag is not written by the form until a
			// modify event for this combo occurs.
			outputMessageDataSegmentsIncludeLlzz.setEnabled(false);
			outputMessageDataSegmentsIncludeLlzz.setText(YES);

			// includeLLLLLabel
			fd = uih.genFormData(new FormAttachment(outputIncludeLLZZLabel, MARGIN + SPACING), null,
					new FormAttachment(0, 0), null);
			Label includeLLLLLabel = uih
					.genLabel(fieldComposite, style, IPC_RESPONSE_INCLUDE_LLLL, color, fd, false);
			includeLLLLLabel.setToolTipText(IPC_RESPONSE_INCLUDE_LLLL_HOVER);

			fd = uih.genFormData(new FormAttachment(outputIncludeLLZZLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			responseIncludesLlll = new Combo(fieldComposite, SWT.READ_ONLY);
			responseIncludesLlll.setItems(NOYES);
			responseIncludesLlll.setLayoutData(fd);
			responseIncludesLlll.setFont(font);
			// Disabled and fixed at NO. As with the output combo, the model is not updated by this
			// initial value.
			responseIncludesLlll.setEnabled(false);
			responseIncludesLlll.setText(NO);

			// returnMfsModNameLabel
			fd = uih.genFormData(new FormAttachment(includeLLLLLabel, MARGIN + SPACING), null,
					new FormAttachment(0, 0), null);
			Label returnMfsModNameLabel = uih.genLabel(fieldComposite, style, IPC_RETURN_MFS_MOD_NAME, color, fd,
					false);

			fd = uih.genFormData(new FormAttachment(includeLLLLLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			returnMfsModname = new Combo(fieldComposite, SWT.READ_ONLY);
			returnMfsModname.setItems(NOYES);
			returnMfsModname.setLayoutData(fd);
			returnMfsModname.setFont(font);

			// commitModeLabel
			fd = uih.genFormData(new FormAttachment(returnMfsModNameLabel, MARGIN + SPACING), null, new FormAttachment(0,
					0), null);
			Label commitModeLabel = uih.genLabel(fieldComposite, style, IPC_COMMIT_MODE, color, fd, false);

			fd = uih.genFormData(new FormAttachment(returnMfsModNameLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			// Offers only the two commit-mode labels. initialize chooses one from the model's
			// commit-mode byte.
			commitMode = new Combo(fieldComposite, SWT.READ_ONLY);
			commitMode.setItems(MODES);
			commitMode.setLayoutData(fd);
			commitMode.setFont(font);

			// syncLevelLabel
			fd = uih.genFormData(new FormAttachment(commitModeLabel, MARGIN + SPACING), null,
					new FormAttachment(0, 0), null);
			Label syncLevelLabel = uih.genLabel(fieldComposite, style, IPC_SYNC_LEVEL, color, fd, false);

			fd = uih.genFormData(new FormAttachment(commitModeLabel, MARGIN + SPACING), null,
					new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			// Offers only the two sync-level labels. A byte of 0x01 shows the confirm label and
			// any other byte shows the none label.
			syncLevel = new Combo(fieldComposite, SWT.READ_ONLY);
			syncLevel.setItems(LEVELS);
			syncLevel.setLayoutData(fd);
			syncLevel.setFont(font);

			// typeDescriptionLabel
			fd = uih.genFormData(new FormAttachment(syncLevelLabel, MARGIN + SPACING), null, new FormAttachment(0, 0),
					null);
			Label typeDescriptionLabel = uih.genLabel(fieldComposite, style, IPC_INTERACTION_TYPE_DESC, color, fd,
					false);
			typeDescriptionLabel.setToolTipText(IPC_INTERACTION_TYPE_DESC_HOVER);

			fd = uih.genFormData(new FormAttachment(syncLevelLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			interactionTypeDescription = new Combo(fieldComposite, SWT.READ_ONLY);
			interactionTypeDescription.setItems(REQUESTS);
			interactionTypeDescription.setLayoutData(fd);
			interactionTypeDescription.setFont(font);
			// Disabled and preset to the SENDRECV description before listeners exist. The user
			// cannot change it, and the preset does not write an interaction type into the model.
			interactionTypeDescription.setEnabled(false);
			interactionTypeDescription.setText(INTERACTION_TYPE_DESC_SENDRECV);

			// ltermOverrideLabel
			fd = uih.genFormData(new FormAttachment(typeDescriptionLabel, MARGIN + SPACING), null, new FormAttachment(0,
					0), null);
			Label ltermOverrideLabel = uih.genLabel(fieldComposite, style, IPC_LTERM_OVERRIDE_NAME, color, fd, false);

			fd = uih.genFormData(new FormAttachment(typeDescriptionLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			ltermOverrideName = new Text(fieldComposite, SWT.BORDER);
			ltermOverrideName.setTextLimit(8);
			ltermOverrideName.setToolTipText(IPC_LTERM_OVERRIDE_NAME_HOVER);
			ltermOverrideName.setLayoutData(fd);
			ltermOverrideName.setFont(font);

			// rerouteUndeliverableLabel
			fd = uih.genFormData(new FormAttachment(ltermOverrideLabel, MARGIN + SPACING), null, new FormAttachment(0,
					0), null);
			// The colon is appended here because this label constant is stored without one.
			Label rerouteUndeliverableLabel = uih.genLabel(fieldComposite, style,
					IPC_REROUTE_UNDELIVERABLE_OUTPUT + TranMessages.getColon().getString("COLON"), color, fd, false); //$NON-NLS-1$
			fd = uih.genFormData(new FormAttachment(ltermOverrideLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			rerouteUndeliverableOutput = new Combo(fieldComposite, SWT.READ_ONLY);
			rerouteUndeliverableOutput.setItems(NOYES);
			rerouteUndeliverableOutput.setLayoutData(fd);
			rerouteUndeliverableOutput.setFont(font);

			// rerouteNameLabel
			fd = uih.genFormData(new FormAttachment(rerouteUndeliverableLabel, MARGIN + SPACING), null,
					new FormAttachment(0, 0), null);
			Label rerouteNameLabel = uih.genLabel(fieldComposite, style, IPC_REROUTE_NAME, color, fd, false);
			rerouteNameLabel.setToolTipText(IPC_REROUTE_NAME_LABEL_HOVER);

			fd = uih.genFormData(new FormAttachment(rerouteUndeliverableLabel, MARGIN + SPACING), null,
					new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			rerouteName = new Text(fieldComposite, SWT.BORDER);
			rerouteName.setTextLimit(8);
			rerouteName.setToolTipText(IPC_REROUTE_NAME_HOVER);
			rerouteName.setLayoutData(fd);
			rerouteName.setFont(font);

			// purgeUnderliverableLabel
			fd = uih.genFormData(new FormAttachment(rerouteNameLabel, MARGIN + SPACING), null, new FormAttachment(0,
					0), null);
			// As with the reroute label, the colon is added only for display.
			Label purgeUnderliverableLabel = uih.genLabel(fieldComposite, style, IPC_PURGE_UNDELIVERABLE_OUTPUT
					+ TranMessages.getColon().getString("COLON"), color, fd, false); //$NON-NLS-1$

			fd = uih.genFormData(new FormAttachment(rerouteNameLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			// Unlike the other read-only combos this one also has SWT.BORDER.
			purgeUndeliverableOutput = new Combo(fieldComposite, SWT.BORDER | SWT.READ_ONLY);
			purgeUndeliverableOutput.setItems(NOYES);
			purgeUndeliverableOutput.setLayoutData(fd);
			purgeUndeliverableOutput.setFont(font);

			// alternateClientIdLabel
			fd = uih.genFormData(new FormAttachment(purgeUnderliverableLabel, MARGIN + SPACING), null,
					new FormAttachment(0, 0), null);
			Label alternateClientIdLabel = uih.genLabel(fieldComposite, style,
					IPC_RESUMETPIPE_ALTERNATE_CLIENTID, color, fd, false);
			alternateClientIdLabel.setToolTipText(IPC_RESUMETPIPE_ALTERNATE_CLIENTID_LABEL_HOVER);

			fd = uih.genFormData(new FormAttachment(purgeUnderliverableLabel, MARGIN + SPACING), null,
					new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			resumeTpipeAlternateClientId = new Text(fieldComposite, SWT.BORDER);
			resumeTpipeAlternateClientId.setTextLimit(8);
			resumeTpipeAlternateClientId.setToolTipText(IPC_RESUMETPIPE_ALTERNATE_CLIENTID_HOVER);
			resumeTpipeAlternateClientId.setLayoutData(fd);
			resumeTpipeAlternateClientId.setFont(font);

			// connectTimeoutLabel
			fd = uih.genFormData(new FormAttachment(alternateClientIdLabel, MARGIN + SPACING), null, new FormAttachment(0,
					0), null);
			Label connectTimeoutLabel = uih.genLabel(fieldComposite, style, IPC_IMS_CONNECT_TIMEOUT, color, fd,
					false);
			connectTimeoutLabel.setToolTipText(IPC_IMS_CONNECT_TIMEOUT_LABEL_HOVER);

			fd = uih.genFormData(new FormAttachment(alternateClientIdLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			// Timeout fields have no text limit and no verify listener, so their text is left as
			// typed and is checked only in modifyText.
			imsConnectTimeout = new Text(fieldComposite, SWT.BORDER);
			imsConnectTimeout.setToolTipText(IPC_IMS_CONNECT_TIMEOUT_HOVER);
			imsConnectTimeout.setLayoutData(fd);
			imsConnectTimeout.setFont(font);

			fd = uih.genFormData(new FormAttachment(connectTimeoutLabel, MARGIN + SPACING), null,
					new FormAttachment(0, 0), null);
			Label interactionTimeoutLabel = uih.genLabel(fieldComposite, style, IPC_INTERACTION_TIMEOUT, color,
					fd, false);
			interactionTimeoutLabel.setToolTipText(IPC_INTERACTION_TIMEOUT_LABEL_HOVER);

			fd = uih.genFormData(new FormAttachment(connectTimeoutLabel, MARGIN + SPACING), null, new FormAttachment(0,
					labelWidth), new FormAttachment(100, -rightMargin));
			interactionTimeout = new Text(fieldComposite, SWT.BORDER);
			interactionTimeout.setToolTipText(IPC_INTERACTION_TIMEOUT_HOVER);
			interactionTimeout.setLayoutData(fd);
			interactionTimeout.setFont(font);

			// Making fieldComposite the section's client is what lets the twistie hide and show
			// the rows.
			section.setClient(fieldComposite);

			// initialize must run after every field exists and before addListeners. This way its
			// setText calls fill the widgets without running modifyText, so the model values it
			// loads are not re-validated or rewritten.
			initialize();
			addListeners();

		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
			 EclipseLogger.logError(e);
		}
		logger.exiting(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
	}

	/**
	 * Shows the model's current values, taking a default from the preference store for each empty
	 * setting and writing that default back into the model. Commit mode is the exception: it is
	 * shown from the model but never defaulted or written. Nothing is filled when interaction is
	 * null.
	 */
	private void initialize() {
		// With the usual IPreferenceStore defaults, an unset key reads as "" for strings, false
		// for booleans and 0 for ints. Those are the values copied into the model when no
		// preference was saved.
		IPreferenceStore store = GatewayUIPlugin.getDefault().getPreferenceStore();
		if (msgControl != null) {
			// Every field is registered with the message control before any edit can produce a
			// message for it.
			createErrorMessageControl();
		}
		if (interaction != null) {
			// IMS Datastore name
			String dsName = interaction.getImsDatastoreName();
			// The datastore name counts as missing when it is null or only blanks. The LTERM,
			// reroute and client-ID checks below do not trim, so a blank-only value there is kept.
			if (dsName == null || dsName.trim().isEmpty()) {
				dsName = store.getString(IPC_IMS_DATASTORE_NAME);
				interaction.setImsDatastoreName(dsName);
			}
			imsDatastoreName.setText(dsName);

			// input Message Data Segments Include Llzz And Trancode
			Boolean llzzIncluded = interaction.isInputMessageDataSegmentsIncludeLlzzAndTrancode();
			if (llzzIncluded == null) {
				// After this fill the Boolean is never null, so the unboxing in the if below is
				// safe from a null value.
				llzzIncluded = store.getBoolean(IPC_INPUT_MSG_INCLUDE_LLZZ);
				interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(llzzIncluded);
			}
			if (llzzIncluded) {
				inputMessageDataSegmentsIncludeLlzzAndTrancode.setText(YES);
			} else {
				inputMessageDataSegmentsIncludeLlzzAndTrancode.setText(NO);
			}

			// return mfs mod name
			Boolean returnMfs = interaction.isReturnMfsModname();
			if (returnMfs == null) {
				returnMfs = store.getBoolean(IPC_RETURN_MFS_MOD_NAME);
				interaction.setReturnMfsModname(returnMfs);
			}
			if (!returnMfs) {
				returnMfsModname.setText(NO);
			} else {
				returnMfsModname.setText(YES);
			}

			// commit mode
			commitMode.setEnabled(true);
			// A commit mode byte of 0x40 shows mode 0 and any other byte, or none, shows mode 1.
			// This matches the 0x40 and 0x20 values written in modifyText.
			Byte cmByte = interaction.getCommitMode();
			if (cmByte != null && cmByte.equals((byte) 0x40)) {
				commitMode.setText(COMMIT_MODE_0);
			} else {
				commitMode.setText(COMMIT_MODE_1);
			}

			// sync level
			Byte syncLvl = interaction.getSyncLevel();
			if (syncLvl == null) {
				// The stored int is narrowed to a byte, keeping only its low 8 bits. For example,
				// 1 gives 0x01 and shows the confirm label, while 0 gives 0x00 and shows the none
				// label.
				syncLvl = (byte) store.getInt(IPC_SYNC_LEVEL);
				interaction.setSyncLevel(syncLvl);
			}
			if (syncLvl.equals((byte) 0x01)) {
				syncLevel.setText(SYNC_LEVEL_CONFIRM);
			} else {
				syncLevel.setText(SYNC_LEVEL_NONE);
			}

			// ltermOverrideName
			String overrideName = interaction.getLtermOverrideName();
			if (overrideName == null || overrideName.isEmpty()) {
				overrideName = store.getString(IPC_LTERM_OVERRIDE_NAME);
				interaction.setLtermOverrideName(overrideName);
			}
			ltermOverrideName.setText(overrideName);

			// RerouteUndeliverableOutput
			Boolean isReroute = interaction.isRerouteUndeliverableOutput();
			if (isReroute == null) {
				isReroute = store.getBoolean(IPC_REROUTE_UNDELIVERABLE_OUTPUT);
				interaction.setRerouteUndeliverableOutput(isReroute);
			}
			if (!isReroute) {
				rerouteUndeliverableOutput.setText(NO);
			} else {
				rerouteUndeliverableOutput.setText(YES);
			}

			// rerouteName
			String rerouteNm = interaction.getRerouteName();
			if (rerouteNm == null || rerouteNm.isEmpty()) {
				rerouteNm = store.getString(IPC_REROUTE_NAME);
				interaction.setRerouteName(rerouteNm);
			}
			rerouteName.setText(rerouteNm);

			// purgeUndeliverableOutput
			Boolean isPurge = interaction.isPurgeUndeliverableOutput();
			if (isPurge == null) {
				isPurge = store.getBoolean(IPC_PURGE_UNDELIVERABLE_OUTPUT);
				interaction.setPurgeUndeliverableOutput(isPurge);
			}
			if (!isPurge) {
				purgeUndeliverableOutput.setText(NO);
			} else {
				purgeUndeliverableOutput.setText(YES);
			}

			// resumeTpipeAlternateClientId
			String clientId = interaction.getResumeTpipeAlternateClientId();
			if (clientId == null || clientId.isEmpty()) {
				clientId = store.getString(IPC_RESUMETPIPE_ALTERNATE_CLIENTID);
				interaction.setResumeTpipeAlternateClientId(clientId);
			}
			resumeTpipeAlternateClientId.setText(clientId);

			// imsConnectTimeout
			BigInteger cTimeout = interaction.getImsConnectTimeout();
			if (cTimeout == null) {
				// Timeouts are held as BigInteger in the model but as an int in the store. With no
				// saved preference this gives 0, which is shown as "0".
				cTimeout = BigInteger.valueOf(store.getInt(IPC_IMS_CONNECT_TIMEOUT));
				interaction.setImsConnectTimeout(cTimeout);
			}
			imsConnectTimeout.setText(cTimeout.toString());

			// interactionTimeout
			BigInteger iTimeout = interaction.getInteractionTimeout();
			if (iTimeout == null) {
				iTimeout = BigInteger.valueOf(store.getInt(IPC_INTERACTION_TIMEOUT));
				interaction.setInteractionTimeout(iTimeout);
			}
			interactionTimeout.setText(iTimeout.toString());

			// imsConnectCodepage
			String codePage = interaction.getImsConnectCodepage();
			// Only null triggers the default here, so an empty code page already in the model is
			// kept and shown as empty.
			if (codePage == null) {
				codePage = store.getString(IPC_IMS_CONNECT_CODEPAGE);
				interaction.setImsConnectCodepage(codePage);
			}
			imsConnectCodepage.setText(codePage);

		}
	}

	/**
	 * Registers the same fields in the same order that removeErrorMessageControl later
	 * unregisters. A field added to the form should be added to both lists.
	 */
	private void createErrorMessageControl() {
		msgControl.addControl(imsDatastoreName);
		msgControl.addControl(inputMessageDataSegmentsIncludeLlzzAndTrancode);
		msgControl.addControl(outputMessageDataSegmentsIncludeLlzz);
		msgControl.addControl(responseIncludesLlll);
		msgControl.addControl(returnMfsModname);
		msgControl.addControl(commitMode);
		msgControl.addControl(syncLevel);
		msgControl.addControl(interactionTypeDescription);
		msgControl.addControl(ltermOverrideName);
		msgControl.addControl(purgeUndeliverableOutput);
		msgControl.addControl(rerouteName);
		msgControl.addControl(rerouteUndeliverableOutput);
		msgControl.addControl(resumeTpipeAlternateClientId);
		msgControl.addControl(imsConnectTimeout);
		msgControl.addControl(interactionTimeout);
		msgControl.addControl(imsConnectCodepage);
	}

	/**
	 * Called only from dispose, and only when a message control exists. It mirrors
	 * createErrorMessageControl.
	 */
	private void removeErrorMessageControl() {
		msgControl.removeControl(imsDatastoreName);
		msgControl.removeControl(inputMessageDataSegmentsIncludeLlzzAndTrancode);
		msgControl.removeControl(outputMessageDataSegmentsIncludeLlzz);
		msgControl.removeControl(responseIncludesLlll);
		msgControl.removeControl(returnMfsModname);
		msgControl.removeControl(commitMode);
		msgControl.removeControl(syncLevel);
		msgControl.removeControl(interactionTypeDescription);
		msgControl.removeControl(ltermOverrideName);
		msgControl.removeControl(purgeUndeliverableOutput);
		msgControl.removeControl(rerouteName);
		msgControl.removeControl(rerouteUndeliverableOutput);
		msgControl.removeControl(resumeTpipeAlternateClientId);
		msgControl.removeControl(imsConnectTimeout);
		msgControl.removeControl(interactionTimeout);
		msgControl.removeControl(imsConnectCodepage);
	}
	
	/**
	 * Sets the specified error message against the current control
	 * 
	 * @param errorMessage
	 */
	private void setErrorMessageControl(String errorMessage) {
		// Keep all the messages in a Hash Aware of different scenarios like,
		// 1. PurgeDelivarable and Reroutecannot be set to YES
		// 2. CommitMode zero and SyncLeve None cannot happen
		if (errorMessage != null && !errorMessage.isEmpty()) {
			// A later message for the same control replaces the earlier one, since the map keeps
			// one value per key.
			errorMessages.put(currentControl, errorMessage);
		} else {
			// Clean up the existing error messages from the Hash
			errorMessages.remove(currentControl);
			if (currentControl.equals(purgeUndeliverableOutput)) {
				errorMessages.remove(rerouteUndeliverableOutput);
			} else if (currentControl.equals(rerouteUndeliverableOutput)) {
				errorMessages.remove(purgeUndeliverableOutput);
			} else if (currentControl.equals(commitMode) || currentControl.equals(syncLevel)) {
				errorMessages.remove(commitMode);
				errorMessages.remove(syncLevel);
			}
		}		
		// Update the message of the current control in the Message Control
		if (msgControl != null) {
			// The control's old validation message is always cleared first, so a valid edit
			// removes what was shown. A new message is then set at level 1 only when there is one.
			msgControl.clearValidationMessage(currentControl);
			if (errorMessage != null && !errorMessage.isEmpty()) {
				msgControl.setValidationMessage(currentControl, errorMessage, 1);
			}
		}
	}

	/**
	 * Verify listeners go only on the five name-like text fields, which upper-cases their typed
	 * letters. Modify listeners go on every field, so any edit reaches modifyText.
	 */
	private void addListeners() {
		imsDatastoreName.addVerifyListener(this);
		ltermOverrideName.addVerifyListener(this);
		rerouteName.addVerifyListener(this);
		resumeTpipeAlternateClientId.addVerifyListener(this);
		imsConnectCodepage.addVerifyListener(this);

		imsDatastoreName.addModifyListener(this);
		inputMessageDataSegmentsIncludeLlzzAndTrancode.addModifyListener(this);
		outputMessageDataSegmentsIncludeLlzz.addModifyListener(this);
		responseIncludesLlll.addModifyListener(this);
		returnMfsModname.addModifyListener(this);

		commitMode.addModifyListener(this);
		syncLevel.addModifyListener(this);
		interactionTypeDescription.addModifyListener(this);
		ltermOverrideName.addModifyListener(this);
		rerouteUndeliverableOutput.addModifyListener(this);
		purgeUndeliverableOutput.addModifyListener(this);
		rerouteName.addModifyListener(this);
		resumeTpipeAlternateClientId.addModifyListener(this);
		imsConnectTimeout.addModifyListener(this);
		interactionTimeout.addModifyListener(this);
		imsConnectCodepage.addModifyListener(this);
	}

	/**
	 * Undoes addListeners field by field. It runs at the start of dispose, before the widgets are
	 * torn down.
	 */
	private void removeListeners() {
		imsDatastoreName.removeVerifyListener(this);
		ltermOverrideName.removeVerifyListener(this);
		rerouteName.removeVerifyListener(this);
		resumeTpipeAlternateClientId.removeVerifyListener(this);
		imsConnectCodepage.removeVerifyListener(this);

		imsDatastoreName.removeModifyListener(this);
		inputMessageDataSegmentsIncludeLlzzAndTrancode.removeModifyListener(this);
		outputMessageDataSegmentsIncludeLlzz.removeModifyListener(this);
		responseIncludesLlll.removeModifyListener(this);
		returnMfsModname.removeModifyListener(this);

		commitMode.removeModifyListener(this);
		syncLevel.removeModifyListener(this);
		interactionTypeDescription.removeModifyListener(this);
		ltermOverrideName.removeModifyListener(this);
		rerouteUndeliverableOutput.removeModifyListener(this);
		purgeUndeliverableOutput.removeModifyListener(this);
		rerouteName.removeModifyListener(this);
		resumeTpipeAlternateClientId.removeModifyListener(this);
		imsConnectTimeout.removeModifyListener(this);
		interactionTimeout.removeModifyListener(this);
		imsConnectCodepage.removeModifyListener(this);
	}

	/**
	 * The fields live under the form on parent, not under this composite, so super.dispose alone
	 * would not reach them. Each one is disposed explicitly.
	 */
	private void disposeWidgets() {
		imsDatastoreName.dispose();
		inputMessageDataSegmentsIncludeLlzzAndTrancode.dispose();
		outputMessageDataSegmentsIncludeLlzz.dispose();
		responseIncludesLlll.dispose();
		returnMfsModname.dispose();

		commitMode.dispose();
		syncLevel.dispose();
		interactionTypeDescription.dispose();
		ltermOverrideName.dispose();
		purgeUndeliverableOutput.dispose();
		rerouteName.dispose();
		rerouteUndeliverableOutput.dispose();
		resumeTpipeAlternateClientId.dispose();
		imsConnectTimeout.dispose();
		interactionTimeout.dispose();
		imsConnectCodepage.dispose();
	}

	@Override
	public void dispose() {
		removeListeners();
		if (msgControl != null) {
			removeErrorMessageControl();
		}
		disposeWidgets();
		super.dispose();
	}

	/**
	 * Validates the edited field and, when the value is acceptable, writes it into the model.
	 * Otherwise it builds a localized message and leaves the model's previous value in place.
	 * Either way the widget becomes currentControl and the message, or its absence, is filed by
	 * setErrorMessageControl. Exceptions are logged, not rethrown.
	 */
	public void modifyText(ModifyEvent event) {
		try {
			String errorMessage = null;
			if (event.widget == imsDatastoreName) {
				// The datastore name is required. Blank text or a name Utility.isValidName rejects
				// gives a message, and only a valid trimmed name reaches the model.
				String dsName = imsDatastoreName.getText().trim();
				if (dsName.isEmpty() || !Utility.isValidName(dsName)) {
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", //$NON-NLS-1$
							new String[] { TranMessages.getError().getString("IPC_NAME_DATA_STORE") }); //$NON-NLS-1$
				} else {
					interaction.setImsDatastoreName(dsName);
				}
			} else if (event.widget == inputMessageDataSegmentsIncludeLlzzAndTrancode) {
				// Boolean combos map their text straight to true only when it equals YES, so any
				// other text is stored as false.
				interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(inputMessageDataSegmentsIncludeLlzzAndTrancode
						.getText().equals(YES));
			} else if (event.widget == outputMessageDataSegmentsIncludeLlzz) {
				interaction.setOutputMessageDataSegmentsIncludeLlzz(outputMessageDataSegmentsIncludeLlzz.getText()
						.equals(YES));
			} else if (event.widget == responseIncludesLlll) {
				interaction.setResponseIncludesLlll(responseIncludesLlll.getText().equals(YES));
			} else if (event.widget == inputMessageOptions) {
				// no model update for this field
			} else if (event.widget == returnMfsModname) {
				interaction.setReturnMfsModname(returnMfsModname.getText().equals(YES));
			} else if (event.widget == commitMode) {
				String commitModeStr = commitMode.getText().trim();
				String syncLevelStr = syncLevel.getText().trim();

				// The commit mode is written to the model even when the pair check below fails:
				// mode 0 becomes 0x40 and the other mode becomes 0x20. initialize reads 0x40 back
				// as mode 0.
				if (commitModeStr.equals(COMMIT_MODE_0)) {
					interaction.setCommitMode((byte) 0x40);
				} else {
					interaction.setCommitMode((byte) 0x20);
				}

				// Commit mode 0 together with sync level none is refused. The message names both
				// current selections, and clearing it later through either combo clears both
				// entries.
				if (commitModeStr.equals(COMMIT_MODE_0) && syncLevelStr.equals(SYNC_LEVEL_NONE)) {
					errorMessage = TranMessages.getError().getString("IPC_COMMIT_SYNC_ERROR", //$NON-NLS-1$
							new String[] { commitModeStr, syncLevelStr });
				}
			} else if (event.widget == syncLevel) {
				String commitModeStr = commitMode.getText().trim();
				String syncLevelStr = syncLevel.getText().trim();

				// Sync none is stored as 0x00 and the other level as 0x01, matching the 0x01 test
				// in initialize. As with commit mode, the byte is stored before the pair check.
				if (syncLevelStr.equals(SYNC_LEVEL_NONE)) {
					interaction.setSyncLevel((byte) 0x00);
				} else {
					interaction.setSyncLevel((byte) 0x01);
				}

				if (commitModeStr.equals(COMMIT_MODE_0) && syncLevelStr.equals(SYNC_LEVEL_NONE)) {
					errorMessage = TranMessages.getError().getString("IPC_COMMIT_SYNC_ERROR", //$NON-NLS-1$
							new String[] { commitModeStr, syncLevelStr });
				}
			} else if (event.widget == interactionTypeDescription) {
				// Each display text maps to a fixed code word. The SENDRECV description falls to
				// the final else, as does any unmatched text. The XCF ordered-delivery entry
				// stores the shortened word SENDONLYXCFORDDLV.
				String description = interactionTypeDescription.getText().trim();
				if (description.equals(INTERACTION_TYPE_DESC_ACK)) {
					interaction.setInteractionTypeDescription("ACK"); //$NON-NLS-1$
				} else if (description.equals(INTERACTION_TYPE_DESC_CANCELTIMER)) {
					interaction.setInteractionTypeDescription("CANCELTIMER"); //$NON-NLS-1$
				} else if (description.equals(INTERACTION_TYPE_DESC_ENDCONVERSATION)) {
					interaction.setInteractionTypeDescription("ENDCONVERSATION"); //$NON-NLS-1$
				} else if (description.equals(INTERACTION_TYPE_DESC_SENDONLYACK)) {
					interaction.setInteractionTypeDescription("SENDONLYACK"); //$NON-NLS-1$
				} else if (description.equals(INTERACTION_TYPE_DESC_NAK)) {
					interaction.setInteractionTypeDescription("NAK"); //$NON-NLS-1$
				} else if (description.equals(INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY)) {
					interaction.setInteractionTypeDescription("SENDONLYXCFORDDLV"); //$NON-NLS-1$
				} else if (description.equals(INTERACTION_TYPE_DESC_RESUMETPIPE)) {
					interaction.setInteractionTypeDescription("RESUMETPIPE"); //$NON-NLS-1$
				} else if (description.equals(INTERACTION_TYPE_DESC_SENDONLY)) {
					interaction.setInteractionTypeDescription("SENDONLY"); //$NON-NLS-1$
				} else if (description.equals(INTERACTION_TYPE_DESC_RECEIVE)) {
					interaction.setInteractionTypeDescription("RECEIVE"); //$NON-NLS-1$
				} else {
					interaction.setInteractionTypeDescription("SENDRECV"); //$NON-NLS-1$
				}
			} else if (event.widget == trancode) {
				// no model update for this field
			} else if (event.widget == ltermOverrideName) {
				// The LTERM override name is optional. Empty text is stored as an empty string,
				// while non-empty text must pass Utility.isValidName. The reroute name and
				// alternate client ID below follow the same rule.
				String ltermName = ltermOverrideName.getText().trim();
				if (!ltermName.isEmpty() && !Utility.isValidName(ltermName)) {
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", //$NON-NLS-1$
							new String[] { IPC_LTERM_OVERRIDE_NAME });
				} else {
					interaction.setLtermOverrideName(ltermName);
				}
			} else if (event.widget == rerouteUndeliverableOutput) {
				// Reroute and purge cannot both be YES. When they are, a message is raised and the
				// reroute flag in the model keeps its previous value. Any other pair stores the
				// reroute flag.
				String purgeOutput = purgeUndeliverableOutput.getText().trim();
				String rerouteOutput = rerouteUndeliverableOutput.getText().trim();

				if (rerouteOutput.equals(YES) && purgeOutput.equals(YES)) {
					errorMessage = TranMessages.getError().getString("IPC_REROUTE_PURGE_ERROR", //$NON-NLS-1$
							new String[] { IPC_REROUTE_UNDELIVERABLE_OUTPUT, IPC_PURGE_UNDELIVERABLE_OUTPUT });
				} else {
					interaction.setRerouteUndeliverableOutput(rerouteOutput.equals(YES));
				}
			} else if (event.widget == rerouteName) {
				String rerouteNm = rerouteName.getText().trim();
				if (!rerouteNm.isEmpty() && !Utility.isValidName(rerouteNm)) {
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", //$NON-NLS-1$
							new String[] { IPC_REROUTE_NAME });
				} else {
					interaction.setRerouteName(rerouteNm);
				}
			} else if (event.widget == resumeTpipeAlternateClientId) {
				String alternateClient = resumeTpipeAlternateClientId.getText().trim();
				if (!alternateClient.isEmpty() && !Utility.isValidName(alternateClient)) {
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", //$NON-NLS-1$
							new String[] { IPC_RESUMETPIPE_ALTERNATE_CLIENTID });
				} else {
					interaction.setResumeTpipeAlternateClientId(alternateClient);
				}
			} else if (event.widget == purgeUndeliverableOutput) {
				// Mirrors the reroute check. When both are YES, the purge flag in the model is
				// left unchanged.
				String purgeOutput = purgeUndeliverableOutput.getText().trim();
				String rerouteOutput = rerouteUndeliverableOutput.getText().trim();

				if (rerouteOutput.equals(YES) && purgeOutput.equals(YES)) {
					errorMessage = TranMessages.getError().getString("IPC_REROUTE_PURGE_ERROR", //$NON-NLS-1$
							new String[] { IPC_REROUTE_UNDELIVERABLE_OUTPUT, IPC_PURGE_UNDELIVERABLE_OUTPUT });
				} else {
					interaction.setPurgeUndeliverableOutput(purgeOutput.equals(YES));
				}
			} else if (event.widget == imsConnectTimeout) {
				String timeout = imsConnectTimeout.getText().trim();
				if (!timeout.isEmpty()) {
					// A numeric string beyond the int range raises the message. Blank text stores
					// nothing and clears this control's earlier message. 0 and positive values
					// are stored.
					if (!Utility.isStringNumeric(timeout) || Integer.valueOf(timeout) < 0) {
						errorMessage = TranMessages.getError().getString("IPC_NUMERIC_ERROR", //$NON-NLS-1$
								new String[] { TranMessages.getError().getString("IPC_NUMERIC_CONNECTION_TO") }); //$NON-NLS-1$
					} else {
						interaction.setImsConnectTimeout(new BigInteger(timeout));
					}
				}
			} else if (event.widget == interactionTimeout) {
				String timeout = interactionTimeout.getText().trim();
				if (!timeout.isEmpty()) {
					// Only text that passes Utility.isStringNumeric is parsed. After that, 0 and
					// any value below -1 give the message. For example, "30" and "-1" are stored,
					// while "0" and "-5" are rejected. Blank text stores nothing and clears the
					// field's earlier message.
					if (!Utility.isStringNumeric(timeout) || Integer.valueOf(timeout) > Integer.MAX_VALUE 
							|| Integer.valueOf(timeout) == 0 || Integer.valueOf(timeout) < -1) {
						errorMessage = TranMessages.getError().getString("IPC_NUMERIC_INTERACTION_TO_ERROR"); //$NON-NLS-1$
					} else {
						interaction.setInteractionTimeout(new BigInteger(timeout));
					}
				}
			} else if (event.widget == imsConnectCodepage) {
				// Blank text stores nothing and clears any earlier code-page message. A name the
				// JVM does not support throws UnsupportedEncodingException from getBytes, which
				// turns into the message. A supported name is stored exactly as trimmed.
				String codePage = imsConnectCodepage.getText().trim();
				if (!codePage.isEmpty()) {
					// The code page is accepted if a sample string can be encoded with it
					try {
						String dummyStr = "dummy"; //$NON-NLS-1$
						dummyStr.getBytes(codePage);
						interaction.setImsConnectCodepage(codePage);
					} catch (UnsupportedEncodingException error) {
						errorMessage = TranMessages.getError().getString("IPC_VALUE_ERROR", //$NON-NLS-1$
								new String[] { TranMessages.getError().getString("IPC_VALUE_CODEPAGE") }); //$NON-NLS-1$
					}
				}
			}
			// Set after validation and before the message is filed, so setErrorMessageControl and
			// getErrorMessage both refer to the widget that just changed.
			currentControl = (Control) event.widget;
			setErrorMessageControl(errorMessage);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent event)", e); //$NON-NLS-1$
			 EclipseLogger.logError(e);
		}
	}

	/**
	 * Checks only that the datastore text is not empty, without trimming. Pending messages in
	 * errorMessages are not consulted, so callers that need both should also check
	 * getErrorMessage.
	 */
	public boolean isValid() {
		return !(imsDatastoreName.getText().isEmpty());
	}

	/**
	 * Returns null when no messages are pending. Otherwise it prefers the message of the last
	 * edited control, and falls back to the first entry of the HashMap. That fallback follows the
	 * map's iteration order, which is not the order the messages were added.
	 */
	public String getErrorMessage() {
		String retVal = null;
		int numberOfErrors = errorMessages.size();
		if (numberOfErrors > 0) {
			if (currentControl != null) {
				retVal = errorMessages.get(currentControl);
			}
			if (retVal == null) {
				retVal = errorMessages.entrySet().iterator().next().getValue();
			}
		}
		return retVal;
	}

	/**
	 * Upper-cases the inserted text only when the event's character is a lowercase ASCII letter.
	 * Other inserts, including those with a different character, keep their case.
	 */
	public void verifyText(VerifyEvent event) {
		try {
			if (event.character >= 'a' && event.character <= 'z') {
				event.text = event.text.toUpperCase();
			}
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent event)", e); //$NON-NLS-1$
			 EclipseLogger.logError(e);
		}
	}

	/**
	 * Attaches the given listener to every Combo and Text found by walking the control tree below
	 * control. Combo is itself a Composite in SWT, so it must be matched before the recursive
	 * branch or its children would be walked instead. Controls of any other kind are ignored.
	 */
	public void addChildListener(Control control, ModifyListener modifyListener) {
		if (control instanceof Combo || control instanceof Text) {
			if (control instanceof Combo) {
				((Combo) control).addModifyListener(modifyListener);
			} else {
				((Text) control).addModifyListener(modifyListener);
			}
		} else {
			if (control instanceof Composite) {
				for (Control childControl : ((Composite) control).getChildren()) {
					addChildListener(childControl, modifyListener);
				}
			}
		}
	}

	/**
	 * These getters return the live widgets, not their values, so callers can read them or attach
	 * their own listeners alongside this composite's.
	 */
	public Combo getInputMessageDataSegmentsIncludeLlzzAndTrancode() {
		return inputMessageDataSegmentsIncludeLlzzAndTrancode;
	}

	public Combo getReturnMfsModname() {
		return returnMfsModname;
	}

	public Text getDataStore() {
		return imsDatastoreName;
	}

	/**
	 * Returns the reroute-name text field.
	 */
	public Text getRerouteDestinationName() {
		return rerouteName;
	}

	public Text getResumeTpipeAlternateClientId() {
		return resumeTpipeAlternateClientId;
	}

	public Combo getRerouteUndeliverableOutput() {
		return rerouteUndeliverableOutput;
	}

	public Combo getPurgeUndeliverableOutput() {
		return purgeUndeliverableOutput;
	}
}
