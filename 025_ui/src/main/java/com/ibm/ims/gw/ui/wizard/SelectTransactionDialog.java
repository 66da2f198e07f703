/*
 * Lets the user pick a transaction code and one input and one output message for it, and records
 * the picks in a SelectTranMessagesController. Codes come from that controller or from a caller's
 * list, and are sorted once at construction. createDialogArea fills the three combos and restores
 * any earlier picks before addListeners runs, so the restored values do not trigger validation.
 * After that, modifyText checks each edit. When the code changes, it refills both message lists.
 * fieldExists asks the message controller whether a message has any segment with fields. The OK
 * button turns on only when all three combos are filled and the last check passed.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.TransactionMessageController;
import com.ibm.ims.gw.ui.ZConnectUIMessages;
import com.ibm.ims.gw.ui.controllers.SelectTranMessagesController;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Displays possible IMS transactions for the user to choose.
 */
public class SelectTransactionDialog extends TitleAreaDialog implements ModifyListener, VerifyListener {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
            + "All Rights Reserved."; //$NON-NLS-1$

    /**
     * Static field, but it is assigned in the first constructor from the runtime class name. It is
     * used when loading codes or fetching a message fails.
     */
    private static Logger logger;
    /**
     * Never null after either constructor: it holds the sorted codes, or an empty list. It
     * supplies the transaction combo's items and the lookup in tranCodeFound.
     */
    private List<String> transactionCodes;
    private Combo tranCombo;
    private Combo inputMsgCombo;
    private Combo outputMsgCombo;
    /**
     * Holds the current trancode and message selections. createDialogArea reads them to restore
     * earlier picks, and modifyText overwrites them as the user edits.
     */
    private SelectTranMessagesController selectMsgController;
    /**
     * Used only by fieldExists, to fetch a message's layout by transaction code and message name.
     */
    private TransactionMessageController tranMsgController;

    /**
     * Taken from the default display when the class loads. It colours the asterisk labels that
     * mark the three required fields.
     */
    private final static Color RED = Display.getDefault().getSystemColor(SWT.COLOR_RED);

    /**
     * Create the dialog.
     * 
     * @param parentShell
     *            the parent shell
     * @param selectMsgController
     *            controller for the select messages completion page
     * @param tranMsgController
     *            controller for transaction to message gather
     */
    public SelectTransactionDialog(Shell parentShell, SelectTranMessagesController selectMsgController,
            TransactionMessageController tranMsgController) {
        super(parentShell);
        logger = Logger.getLogger(this.getClass().getName());
        this.selectMsgController = selectMsgController;
        this.tranMsgController = tranMsgController;

        // load transaction codes
        try {
            // Any Throwable is caught and logged, so a failing controller leaves transactionCodes
            // null, and the check below swaps in an empty list.
            transactionCodes = selectMsgController.getAllTrancodes();
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "", e);
            EclipseLogger.logError(e);
        }

        if (transactionCodes != null && !transactionCodes.isEmpty()) {
            // Sorts in place, so the list returned by the controller must be mutable.
            Collections.sort(this.transactionCodes);
        } else {
            // An immutable empty list is enough here, because the dialog only reads the codes.
            transactionCodes = Collections.emptyList();
        }
    }

    /**
     * Create the dialog.
     * 
     * @param parentShell
     * @param iTransactionCodes
     */
    public SelectTransactionDialog(Shell parentShell, List<String> iTransactionCodes) {
        super(parentShell);
        // No server to list messages from; the controller only holds the selection.
        selectMsgController = new SelectTranMessagesController(null);
        // The caller's list is kept by reference, so the sort below also reorders the caller's own
        // list.
        transactionCodes = iTransactionCodes;
        if (transactionCodes != null && !transactionCodes.isEmpty()) {
            Collections.sort(transactionCodes);
        } else {
            transactionCodes = Collections.emptyList();
        }
    }

    /**
     * Create contents of the dialog.
     * 
     * @param parent
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        getShell().setText(ZConnectUIMessages.SelectTransactionWindow);
        setTitle(ZConnectUIMessages.SelectTransactionTitle);
        setMessage(ZConnectUIMessages.SelectTransactionDescription);
        setTitleImage(CreateNewIMSTransactionDialog.TRAN_IMAGE);
        // The title, message and image are set first, and then the superclass builds the area that
        // the grid is added to.
        Composite area = (Composite) super.createDialogArea(parent);

        Composite container = new Composite(area, SWT.NONE);
        // Two columns: the left one holds an asterisk-and-label composite, the right one the
        // matching combo. There are three such rows.
        GridLayout gl_container = new GridLayout(2, false);
        gl_container.marginBottom = 15;
        gl_container.marginLeft = 5;
        gl_container.marginRight = 5;
        gl_container.marginTop = 15;
        gl_container.horizontalSpacing = 10;
        container.setLayout(gl_container);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Transaction section
        Composite composite1 = new Composite(container, SWT.NONE);
        GridLayout gl_composite1 = new GridLayout(2, false);
        gl_composite1.horizontalSpacing = 0;
        gl_composite1.marginWidth = 2;
        composite1.setLayout(gl_composite1);

        Label reqLabel1 = new Label(composite1, SWT.NONE);
        reqLabel1.setText("*");
        reqLabel1.setForeground(RED);

        Label tranLabel = new Label(composite1, SWT.NONE);
        tranLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        tranLabel.setText(ZConnectUIMessages.Transaction_label);
        // Editable, so the user can type a code as well as pick one. Typed codes are capped at
        // eight characters.
        tranCombo = new Combo(container, SWT.NONE);
        tranCombo.setTextLimit(8);
        tranCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        tranCombo.setItems(transactionCodes.toArray(new String[0]));

        // The information decoration appears only while the combo has focus. Its tooltip tells the
        // user about Ctrl+Space proposals.
        ControlDecoration tranComboDeco = new ControlDecoration(tranCombo, SWT.TOP | SWT.LEFT);
        Image image = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_INFORMATION)
                .getImage();
        tranComboDeco.setDescriptionText(ZConnectUIMessages.CtrlSpaceProposals_tooltip);
        tranComboDeco.setImage(image);
        tranComboDeco.setShowOnlyOnFocus(true);
        // Must come after setItems, because the proposal provider copies the combo's items at this
        // moment.
        addProposalSupport(tranCombo);
        // Message names are restored only when a trancode was already selected.
        String selectedTran = this.selectMsgController.getSelectedTrancode();
        String selectedInputMsg = null;
        String selectedOutputMsg = null;
        if (selectedTran != null) {
            // Must come before the message combos are filled, because getInputMessages and
            // getOutputMessages read tranCombo's text. No listener is attached yet, so this does
            // not run modifyText.
            tranCombo.setText(selectedTran);
            selectedInputMsg = this.selectMsgController.getSelectedInputMsgName();
            selectedOutputMsg = this.selectMsgController.getSelectedOutputMsgName();
        }

        // Input section
        Composite composite2 = new Composite(container, SWT.NONE);
        GridLayout gl_composite2 = new GridLayout(2, false);
        gl_composite2.horizontalSpacing = 0;
        gl_composite2.marginWidth = 2;
        composite2.setLayout(gl_composite2);

        Label reqLabel2 = new Label(composite2, SWT.NONE);
        reqLabel2.setText("*");
        reqLabel2.setForeground(RED);

        Label inputMsgLabel = new Label(composite2, SWT.NONE);
        inputMsgLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        inputMsgLabel.setText(ZConnectUIMessages.InputMessage_Label);
        // Read-only, so only names listed for the current code can be chosen.
        inputMsgCombo = new Combo(container, SWT.READ_ONLY);

        inputMsgCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // Gives an empty array when the code text is empty or is not among the known codes.
        inputMsgCombo.setItems(getInputMessages());
        if (selectedInputMsg != null) {
            inputMsgCombo.setText(selectedInputMsg);
        }

        // Output section
        Composite composite3 = new Composite(container, SWT.NONE);
        GridLayout gl_composite3 = new GridLayout(2, false);
        gl_composite3.horizontalSpacing = 0;
        gl_composite3.marginWidth = 2;
        composite3.setLayout(gl_composite3);

        Label reqLabel3 = new Label(composite3, SWT.NONE);
        reqLabel3.setText("*");
        reqLabel3.setForeground(RED);

        Label outputLabel = new Label(composite3, SWT.NONE);
        outputLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        outputLabel.setText(ZConnectUIMessages.OutputMessage_Label);

        outputMsgCombo = new Combo(container, SWT.READ_ONLY);
        outputMsgCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        outputMsgCombo.setItems(getOutputMessages());
        if (selectedOutputMsg != null) {
            outputMsgCombo.setText(selectedOutputMsg);
        }
        // Attached only after all initial values are set, so building the dialog does not clear or
        // validate the restored selection.
        addListeners();
        return area;
    }

    private void addListeners() {
        // The verify listener only upper-cases typed input. The modify listeners on all three
        // combos re-run validation.
        tranCombo.addVerifyListener(this);
        tranCombo.addModifyListener(this);
        inputMsgCombo.addModifyListener(this);
        outputMsgCombo.addModifyListener(this);
    }

    // Overriding class here creates the "Ok" button
    /**
     * Create contents of the button bar.
     * 
     * @param parent
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button, so Enter triggers it.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // Starts disabled even when a selection was restored, because no modify event has
        // validated it yet.
        this.getButton(IDialogConstants.OK_ID).setEnabled(false);
    }

    /**
     * Return the initial size of the dialog.
     */
    @Override
    protected Point getInitialSize() {
        return new Point(450, 320);
    }

    private void addProposalSupport(Combo combo) {
        // The provider keeps the items the combo had when it was built. Later changes to the
        // combo's items do not reach it.
        SimpleContentProposalProvider proposalProvider = new SimpleContentProposalProvider(combo.getItems()) {
            @Override
            public IContentProposal[] getProposals(String contents, int position) {
                // The superclass returns the proposals that match the typed text, and they are
                // then sorted by content string.
                IContentProposal[] proposals = super.getProposals(contents, position);
                Arrays.sort(proposals, new Comparator<IContentProposal>() {
                    @Override
                    public int compare(IContentProposal left, IContentProposal right) {
                        return left.getContent().compareTo(right.getContent());
                    }
                });
                return proposals;
            }
        };

        // Filters proposals against the combo's current text instead of always listing every code.
        proposalProvider.setFiltering(true);
        // The popup opens with Ctrl+Space. No typed character opens it automatically.
        ContentProposalAdapter proposalAdapter = new ContentProposalAdapter(combo, new ComboContentAdapter(),
                proposalProvider, getActivationKeystroke(), getAutoactivationChars());

        // Keystrokes still reach the combo while the popup is open, so typing keeps editing the
        // text.
        proposalAdapter.setPropagateKeys(true);
        // An accepted proposal replaces the whole combo text instead of being inserted at the
        // cursor.
        proposalAdapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
    }

    private static char[] getAutoactivationChars() {
        // Null means no character opens the popup on its own, so only the activation keystroke
        // does.
        return null;
    }

    private static KeyStroke getActivationKeystroke() {
        return KeyStroke.getInstance(SWT.CTRL, ' ');
    }

    /**
     * Each event clears the error first. enableOk reflects only the combo that fired, and
     * setPageComplete then also requires all three combos to be non-empty.
     */
    @Override
    public void modifyText(ModifyEvent event) {

        try {
            boolean enableOk = false;
            setErrorMessage(null);

            String tranCode = tranCombo.getText();
            // only allow valid transaction names
            if (event.widget == tranCombo) {
                if (tranCode != null && !tranCode.isEmpty()) {
                    if (Utility.isValidName(tranCode)) {
                        enableOk = true;

                        // Transaction code field has changed
                        if (!tranCode.equals(this.selectMsgController.getSelectedTrancode())) {
                            this.selectMsgController.setSelectedTrancode(tranCode);
                            // The old message picks belonged to the previous code, so they are
                            // cleared along with the combo items.
                            this.selectMsgController.setSelectedInputMsgName(null);
                            this.selectMsgController.setSelectedOutputMsgName(null);
                            inputMsgCombo.removeAll();
                            outputMsgCombo.removeAll();
                            // Both lists are empty when the code is a valid name that is not among
                            // the known codes. The message combos then stay blank, and OK stays
                            // disabled.
                            String[] inputMsgs = getInputMessages();
                            String[] outputMsgs = getOutputMessages();
                            inputMsgCombo.setItems(inputMsgs);
                            outputMsgCombo.setItems(outputMsgs);
                            // select message if only one to choose from
                            if (inputMsgs.length == 1) {
                                inputMsgCombo.setText(inputMsgs[0]);
                                if (fieldExists(tranCode, inputMsgs[0], 0)) {
                                    this.selectMsgController.setSelectedInputMsgName(inputMsgs[0]);
                                } else {
                                    enableOk = false;
                                }
                            }
                            if (outputMsgs.length == 1) {
                                outputMsgCombo.setText(outputMsgs[0]);
                                if (fieldExists(tranCode, outputMsgs[0], 1)) {
                                    this.selectMsgController.setSelectedOutputMsgName(outputMsgs[0]);
                                } else {
                                    enableOk = false;
                                }
                            }
                            // enableOk was true when this branch started, so false here means an
                            // auto-picked message had no fields.
                            if (!enableOk) {
                                setErrorMessage(ZConnectUIMessages.MessageWithoutDataStructure);
                            }
                        }
                    } else {
                        setErrorMessage(ZConnectUIMessages.TransactionCodeIsInvalid);
                    }
                } else {
                    setErrorMessage(ZConnectUIMessages.TransactionCodeIsRequired);
                }
            } else if (event.widget == inputMsgCombo) {
                String inputMsg = inputMsgCombo.getText();

                if (inputMsg != null && !inputMsg.isEmpty()) {
                    // direction 0 is input
                    if (fieldExists(tranCode, inputMsg, 0)) {
                        this.selectMsgController.setSelectedInputMsgName(inputMsg);
                        enableOk = true;
                    } else {
                        setErrorMessage(ZConnectUIMessages.MessageWithoutDataStructure);
                    }

                }
            } else if (event.widget == outputMsgCombo) {
                String outputMsg = outputMsgCombo.getText();

                if (outputMsg != null && !outputMsg.isEmpty()) {
                    // direction 1 is output
                    if (fieldExists(tranCode, outputMsg, 1)) {
                        this.selectMsgController.setSelectedOutputMsgName(outputMsg);
                        enableOk = true;
                    } else {
                        setErrorMessage(ZConnectUIMessages.MessageWithoutDataStructure);
                    }
                }
            }
            // For example, a valid input pick with the output combo still empty leaves OK
            // disabled.
            setPageComplete(enableOk);

        } catch (Throwable e) {
            EclipseLogger.logError(e);
        }
    }

    private void setPageComplete(boolean enableOk) {
        String tranCode = tranCombo.getText();
        String inputMsg = inputMsgCombo.getText();
        String outputMsg = outputMsgCombo.getText();
        // All three combos must be non-empty as well. Read-only combos with nothing selected
        // return an empty string.
        getButton(IDialogConstants.OK_ID).setEnabled(enableOk && !tranCode.isEmpty() && !inputMsg.isEmpty()
                && !outputMsg.isEmpty());
    }

    @Override
    public void verifyText(VerifyEvent event) {

        // Only a typed lowercase letter is converted, so typing 'a' inserts 'A'. Text whose event
        // character is not a letter from a to z is left as it is.
        if (event.widget == tranCombo) {
            if (event.character >= 'a' && event.character <= 'z') {
                event.text = event.text.toUpperCase();
            }
        }
    }

    /**
     * Get input messages for transaction.
     * 
     * @return input messages for transaction
     */
    private String[] getInputMessages() {
        String[] retVal = new String[0];
        String tranCode = tranCombo.getText();
        // tranCodeFound keeps the controller from being asked for codes that are not in the known
        // list.
        if (tranCode != null && !tranCode.isEmpty() && tranCodeFound(tranCode)) {
            List<String> messages = selectMsgController.getInputMessageNamesForTran(tranCode);
            if (messages != null) {
                // Sorts the controller's returned list in place before copying it into the array.
                Collections.sort(messages);
                retVal = messages.toArray(new String[0]);
            }
        }
        return retVal;
    }

    /**
     * Get output messages for transaction.
     * 
     * @return output messages for transaction
     */
    private String[] getOutputMessages() {
        String[] retVal = new String[0];
        String tranCode = tranCombo.getText();
        if (tranCode != null && !tranCode.isEmpty() && tranCodeFound(tranCode)) {
            List<String> messages = selectMsgController.getOutputMessageNamesForTran(tranCode);

            if (messages != null) {
                Collections.sort(messages);
                retVal = messages.toArray(new String[0]);
            }
        }
        return retVal;
    }

    /**
     * Check if message has a data structure.
     * 
     * @param tranCode
     *            selected transaction
     * @param messageName
     *            selected message name
     * @param direction
     *            either input or output
     * @return true if message has a data structure
     */
    private boolean fieldExists(String tranCode, String messageName, int direction) {
        try {
            // A GatewayResourceException from this lookup is caught below, and the method then
            // returns false.
            GatewayTransactionMessage tranMsg = tranMsgController.getMessage(tranCode, messageName);
            // The returned message must carry the requested name before its layout is trusted.
            if (tranMsg.getMessageName().equals(messageName)) {
                Message message = tranMsg.getMessage();
                if (message != null) {
                    MessageType msgType = message.getMessage();
                    Iterator<SegmentType> it1 = msgType.getSegment().iterator();
                    while (it1.hasNext()) {
                        SegmentType segType = it1.next();
                        // Returns true at the first segment with at least one field. A message
                        // with no segments, or only empty ones, gives false.
                        if (segType.getField().size() > 0) {
                            return true;
                        }
                    }
                }
            }
        } catch (GatewayResourceException e) {
            // The failure is logged, and the method falls through to false. The caller then shows
            // the MessageWithoutDataStructure error.
            logger.throwing(this.getClass().getName(), "", e);
            EclipseLogger.logError(e);
        }

        return false;
    }

    /**
     * Returns true if the transaction code is in the list of codes.
     * 
     * @param tranCode
     *            transaction code
     * @return boolean
     */
    private boolean tranCodeFound(String tranCode) {
        boolean retVal = false;

        // A linear scan that trims both sides, so "IVTCB " matches "IVTCB".
        for (int i = 0; i < transactionCodes.size(); i++) {
            if (tranCode.trim().equals(transactionCodes.get(i).trim())) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

}
