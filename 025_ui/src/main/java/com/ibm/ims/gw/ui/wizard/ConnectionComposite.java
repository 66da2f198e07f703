/*
 * Builds a two-tab SWT form for a connection's settings (name, host, port, username, password,
 * modified-by, modified-time, comments and connection timeout), fills it from the
 * EditConnectionController when an existing connection is edited, and writes accepted edits back
 * into that controller. The constructor calls createConnectionComposite, which lays out every
 * widget and then calls initialize; initialize prefills values and only then attaches the modify
 * listeners, so prefilling never runs modifyText. modifyText finds the edited widget, validates
 * it, stores it if valid, then rechecks the other required fields and reports the first error to
 * the parent wizard page. The check methods keep shared validity flags that validatePage combines,
 * and dispose detaches the listeners before the widgets go away.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditConnectionController;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * The Composite for IMS connection wizard page
 */
public class ConnectionComposite extends Composite implements ModifyListener, VerifyListener, SelectionListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";
	/**
	 * Shared by all instances and reassigned by each constructor from the runtime class name, so
	 * it is null until the first instance is built; the catch blocks below rely on it being set.
	 */
	private static Logger logger = null;
	/**
	 * Shown in the timeout field for new connections, and the one non-positive value
	 * checkConnTimeout accepts; initialize also shows it when the stored timeout is zero or
	 * negative.
	 */
	public static final int DEFUALT_SOCKET_CONNECT_TIMEOUT = -1;
	public static final int MARGIN = 5;
    public static final String BUFFERSPACES				= "                ";
    public static final String BUFFERSPACES2			= "                     ";

	// Source variables
    private Label connectionNameLabel;
	private Label hostLabel;
	private Label portLabel;
	private Label modifiedbyLabel;
	private Label modifytimeLabel;
	private Label secondsLabel;
	private Label commentsLabel;
	private Label connectionTimeoutLabel;
	private Label usernameLabel;
	private Label passwordLabel;

	private Text connectionNameText;
	private Text hostText;
	private Text portText;
	private Text modifiedbyText;
	private Text modifytimeText;
	private Text commentsText;
	private Text connectionTimeoutText;
	private Text usernameText;
	private Text passwordText;

	/**
	 * Content of the second tab; protected, so subclasses can reach it after construction.
	 */
	protected Composite optionalPropsComposite;
	protected Composite generalOptionsComposite;
	
	/**
	 * Receives the error text from modifyText and has it cleared by validatePage once every flag
	 * is true.
	 */
	private WizardPage parentPage;
	
	/**
	 * The first three flags start false, so a new, empty form is invalid until the check methods
	 * have run; each check resets its flag to false before testing.
	 */
	private boolean validConnectionName = false;
    private boolean validIpAddr = false;
    private boolean validPortNum = false;
    /**
     * These four are set to true in createConnectionComposite; in this class only validConnTimeout
     * changes afterwards, through checkConnTimeout.
     */
    private boolean validConnTimeout;
	private boolean validIdleTimeout;
	private boolean validKeyStorePath;
	private boolean validTrustStorePath;

	/**
	 * Source of the prefilled values and target of every accepted edit.
	 */
	private EditConnectionController ecController;

	/**
	 * The page and controller are stored before the widgets are built because initialize reads
	 * ecController, and the logger is set first because the catch block in
	 * createConnectionComposite uses it.
	 */
	public ConnectionComposite(Composite parent, EditConnectionController ecController, WizardPage parentPage) {
		super(parent, SWT.NONE);
		this.parentPage = parentPage;
		this.ecController = ecController;
		logger = Logger.getLogger(getClass().getName());
		createConnectionComposite(this);
	}

	/**
	 * Any Throwable raised while building or prefilling is logged and swallowed, so a failure
	 * leaves a partly built form instead of propagating to the wizard; the optional flags are
	 * reset to true first so they hold even then.
	 */
	public void createConnectionComposite(Composite parent) {
		validConnTimeout = true;
		validIdleTimeout = true;
		validKeyStorePath = true;
		validTrustStorePath = true;

		try {
			// One-column outer grid whose only child is the tab folder, stretched to the available
			// width.
			GridLayout parentLayout = new GridLayout();
			parentLayout.numColumns = 1;
			parent.setLayout(parentLayout);
			GridData parentGridData = new GridData();
			parentGridData.horizontalAlignment = GridData.FILL;
			parentGridData.grabExcessHorizontalSpace = true;
			parent.setLayoutData(parentGridData);
	
			final TabFolder tabComposite = new TabFolder(parent, SWT.NONE);
			GridData gridData = new GridData();
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalAlignment = GridData.FILL;
			tabComposite.setLayoutData(gridData);
	
			// Tabs appear in creation order, general options first; each tab item gets its content
			// later through setControl.
			final TabItem generalTab = new TabItem(tabComposite, SWT.NONE);
			generalTab.setText(GwMessages.getLabel().getString("IMS_NEWCW_DRIVER_OPTIONS_TAB_LBL"));
			final TabItem optionalPropsTab = new TabItem(tabComposite, SWT.NONE);
			optionalPropsTab.setText(GwMessages.getLabel().getString("IMS_NEWCW_ADVANCED_TAB_LBL"));
	
			generalOptionsComposite = new Composite(tabComposite, SWT.NONE);
			GridLayout generalLayout = new GridLayout();
			// Four columns: every label and every field spans two, so each row holds one
			// label-field pair; the comments label and text span all four and take full rows.
			generalLayout.numColumns = 4;
			generalOptionsComposite.setLayout(generalLayout);
			generalTab.setControl(generalOptionsComposite);
	
            // Connection name
            connectionNameLabel = new Label(generalOptionsComposite, SWT.NONE);
            connectionNameLabel.setText(GwMessages.getLabel().getString("CONN_NAME_LBL")
                                        + GwMessages.getColon().getString("COLON"));
            gridData = new GridData();
            gridData.horizontalSpan = 2;
            gridData.horizontalAlignment = GridData.BEGINNING;
            connectionNameLabel.setLayoutData(gridData);
            connectionNameText = new Text(generalOptionsComposite, SWT.BORDER | SWT.SINGLE);
            gridData = new GridData();
            gridData.verticalAlignment = GridData.BEGINNING;
            gridData.horizontalAlignment = GridData.FILL;
            gridData.horizontalSpan = 2;
            connectionNameText.setLayoutData(gridData);
            
            // Host name
			hostLabel = new Label(generalOptionsComposite, SWT.NONE);
			hostLabel.setText(GwMessages.getLabel().getString("CONN_HOST_LBL")
							  + GwMessages.getColon().getString("COLON"));
			gridData = new GridData();
			gridData.verticalAlignment = GridData.BEGINNING;
			gridData.horizontalSpan = 2;
			gridData.horizontalAlignment = GridData.BEGINNING;
			hostLabel.setLayoutData(gridData);
	
			hostText = new Text(generalOptionsComposite, SWT.BORDER | SWT.SINGLE);
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.BEGINNING;
			gridData.horizontalSpan = 2;
			gridData.grabExcessHorizontalSpace = true;
			hostText.setLayoutData(gridData);

			// Port number
			portLabel = new Label(generalOptionsComposite, SWT.NONE);
			portLabel.setText(GwMessages.getLabel().getString("CONN_PORT_LBL")
							  + GwMessages.getColon().getString("COLON"));
			gridData = new GridData();
			gridData.verticalAlignment = GridData.BEGINNING;
			gridData.horizontalSpan = 2;
			gridData.horizontalAlignment = GridData.BEGINNING;
			portLabel.setLayoutData(gridData);
	
			portText = new Text(generalOptionsComposite, SWT.BORDER | SWT.SINGLE);
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.BEGINNING;
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalSpan = 2;
			portText.setLayoutData(gridData);
			
            // Username
            usernameLabel = new Label(generalOptionsComposite, SWT.NONE);
            usernameLabel.setText(GwMessages.getLabel().getString("CONN_USERNAME_LBL")
                                  + GwMessages.getColon().getString("COLON"));
            gridData = new GridData();
            gridData.verticalAlignment = GridData.BEGINNING;
            gridData.horizontalSpan = 2;
            gridData.horizontalAlignment = GridData.BEGINNING;
            usernameLabel.setLayoutData(gridData);
            usernameText = new Text(generalOptionsComposite, SWT.BORDER | SWT.SINGLE);
            gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.BEGINNING;
			gridData.grabExcessHorizontalSpace = true;
            gridData.horizontalSpan = 2;
            usernameText.setLayoutData(gridData);

            // Password
            passwordLabel = new Label(generalOptionsComposite, SWT.NONE);
            passwordLabel.setText(GwMessages.getLabel().getString("CONN_PASSWORD_LBL")
                                  + GwMessages.getColon().getString("COLON"));
            gridData = new GridData();
            gridData.verticalAlignment = GridData.BEGINNING;
            gridData.horizontalSpan = 2;
            gridData.horizontalAlignment = GridData.BEGINNING;
            passwordLabel.setLayoutData(gridData);
            // mask the keyed-in password
            passwordText = new Text(generalOptionsComposite, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
            gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.BEGINNING;
			gridData.grabExcessHorizontalSpace = true;
            gridData.horizontalSpan = 2;
            passwordText.setLayoutData(gridData);
        
            // Modified by
            modifiedbyLabel = new Label(generalOptionsComposite, SWT.NONE);
            modifiedbyLabel.setText(GwMessages.getLabel().getString("CONN_MODIFIEDBY_LBL")
                                    + GwMessages.getColon().getString("COLON"));
            gridData = new GridData();
            gridData.verticalAlignment = GridData.BEGINNING;
            gridData.horizontalSpan = 2;
            gridData.horizontalAlignment = GridData.BEGINNING;
            modifiedbyLabel.setLayoutData(gridData);
            modifiedbyText = new Text(generalOptionsComposite, SWT.BORDER | SWT.SINGLE);
            gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.BEGINNING;
			gridData.grabExcessHorizontalSpace = true;
            gridData.horizontalSpan = 2;
            // Disabled, so the user cannot type here; the value comes from initialize when an
            // existing connection is edited.
            modifiedbyText.setEnabled(false);
            modifiedbyText.setLayoutData(gridData);
    
            // Modified time
            modifytimeLabel = new Label(generalOptionsComposite, SWT.NONE);
            modifytimeLabel.setText(GwMessages.getLabel().getString("CONN_MODIFYTIME_LBL")
                                    + GwMessages.getColon().getString("COLON"));
            gridData = new GridData();
            gridData.verticalAlignment = GridData.BEGINNING;
            gridData.horizontalSpan = 2;
            gridData.horizontalAlignment = GridData.BEGINNING;
            modifytimeLabel.setLayoutData(gridData);
            modifytimeText = new Text(generalOptionsComposite, SWT.BORDER | SWT.SINGLE);
            gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.BEGINNING;
			gridData.grabExcessHorizontalSpace = true;
            gridData.horizontalSpan = 2;
            // Disabled like the modified-by field; initialize shows the stored timestamp here.
            modifytimeText.setEnabled(false);
            modifytimeText.setLayoutData(gridData);

            // Comments
            commentsLabel = new Label(generalOptionsComposite, SWT.NONE);
            commentsLabel.setText(GwMessages.getLabel().getString("COMMENTS")
                                  + GwMessages.getColon().getString("COLON"));
            gridData = new GridData();
            gridData.verticalAlignment = GridData.BEGINNING;
            gridData.horizontalSpan = 4;
            gridData.horizontalAlignment = GridData.BEGINNING;
            commentsLabel.setLayoutData(gridData);
            // Multi-line, wrapping text that fills the remaining height of the tab because it
            // grabs excess vertical space.
            commentsText = new Text(generalOptionsComposite, SWT.BORDER | SWT.MULTI | SWT.WRAP);
            gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = true;
            gridData.horizontalSpan = 4;
            // Typed input is capped at 256 characters.
            commentsText.setTextLimit(256);
            commentsText.setLayoutData(gridData);

			// Optional props tab

			optionalPropsComposite = new Composite(tabComposite, SWT.NONE);
			GridLayout optionalLayout = new GridLayout();
			// Three columns so the timeout label, its field and the unit label sit on one row.
			optionalLayout.numColumns = 3;
			optionalPropsComposite.setLayout(optionalLayout);
			optionalPropsTab.setControl(optionalPropsComposite);

			// Connection timeout
			connectionTimeoutLabel = new Label(optionalPropsComposite, SWT.NONE);
			connectionTimeoutLabel.setText(GwMessages.getLabel().getString("CONNECTION_TIMEOUT")
										   + GwMessages.getColon().getString("COLON"));
			gridData = new GridData();
			gridData.verticalAlignment = GridData.BEGINNING;
			gridData.horizontalAlignment = GridData.FILL;
			gridData.horizontalSpan = 1;
			connectionTimeoutLabel.setLayoutData(gridData);
	
			connectionTimeoutText = new Text(optionalPropsComposite, SWT.BORDER | SWT.SINGLE);
			gridData = new GridData();
			gridData.verticalAlignment = GridData.BEGINNING;
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalSpan = 1;
			connectionTimeoutText.setLayoutData(gridData);
			// A new connection starts with -1, which checkConnTimeout accepts, so the timeout
			// never blocks an untouched form.
			connectionTimeoutText.setText(Integer.toString(DEFUALT_SOCKET_CONNECT_TIMEOUT));
	
			secondsLabel = new Label(optionalPropsComposite, SWT.NONE);
			secondsLabel.setText(GwMessages.getLabel().getString("IMS_NEWCW_MILISECONDS_LBL"));
			gridData = new GridData();
			// The unit label is aligned to the bottom of its cell, next to the timeout field.
			gridData.verticalAlignment = SWT.BOTTOM;
			gridData.horizontalSpan = 1;
			secondsLabel.setLayoutData(gridData);
	
			// Must run after every widget exists, since it writes into them and registers
			// listeners on them.
			initialize();
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "createConnectionComposite(Composite parent, boolean isReadOnly)", e);
			EclipseLogger.logError(e);
		}
	}

	/**
	 * Only prefills when an existing connection is edited; a new one keeps empty fields and the -1
	 * timeout. Listeners are added at the end so these setText calls do not reach modifyText,
	 * which would write the values back into the controller and set page errors during prefilling.
	 */
	private void initialize() throws CoreException {

		if (ecController.editingExisting() == true) {
			//set source
		    connectionNameText.setText(ecController.getProfileName());
			// The name of an existing connection cannot be changed here, so this field never
			// produces a user modify event while editing.
			connectionNameText.setEnabled(false);
			hostText.setText(ecController.getHostname());
			portText.setText(Integer.toString(ecController.getPort()));
        
            String username = ecController.getUsername();
            if (username != null) {
                usernameText.setText(username);
            }
            // Only a fixed mask is shown, never the stored password; because listeners are not yet
            // attached, this does not call setPassword or setIsPasswordChanged, and the changed
            // flag stays unset unless the user edits the field.
            if (ecController.isPasswordExist()) {
                passwordText.setText("********");
            }
            
            String modifiedBy = ecController.getModifiedBy();
            if (modifiedBy != null) {
                modifiedbyText.setText(modifiedBy);
            }
            
            Timestamp modifyTime = ecController.getModifiedTime();
            if (modifyTime != null) {
                // Timestamp.toString renders the JDBC escape form yyyy-mm-dd hh:mm:ss.fffffffff.
                modifytimeText.setText(modifyTime.toString());
            }
            
            String comments = ecController.getComments();
            if (comments != null) {
                commentsText.setText(comments);
            }

			// optional props
			int connTimeout = ecController.getConnectionTimeout();
			// A stored 5000 is shown as 5000, while a stored 0 or any negative value is shown as
			// -1.
			if (connTimeout > 0)
				connectionTimeoutText.setText(Integer.toString(connTimeout));
			else
				connectionTimeoutText.setText(Integer.toString(DEFUALT_SOCKET_CONNECT_TIMEOUT));
		}
		addListeners();
	}

	/**
	 * Registers this composite as ModifyListener on every text field, so modifyText routes by
	 * event.widget; removeListeners mirrors these calls one for one.
	 */
	private void addListeners() {
        connectionNameText.addModifyListener(this);
	    connectionTimeoutText.addModifyListener(this);
	    hostText.addModifyListener(this);
	    portText.addModifyListener(this);
	    usernameText.addModifyListener(this);
	    passwordText.addModifyListener(this);
        modifiedbyText.addModifyListener(this);
	    modifytimeText.addModifyListener(this);
	    commentsText.addModifyListener(this);
		connectionTimeoutText.addModifyListener(this);
	}

	/**
	 * Called from dispose, while the text widgets are still alive.
	 */
	private void removeListeners() {
        connectionNameText.removeModifyListener(this);
        hostText.removeModifyListener(this);
        portText.removeModifyListener(this);
        usernameText.removeModifyListener(this);
        passwordText.removeModifyListener(this);
        modifiedbyText.removeModifyListener(this);
        modifytimeText.removeModifyListener(this);
        commentsText.removeModifyListener(this);
        connectionTimeoutText.removeModifyListener(this);
        connectionTimeoutText.removeModifyListener(this);
	}

	/**
	 * Walks a control tree depth-first: a Combo or Text gets the listener, a Composite is searched
	 * through its children, and anything else is ignored. For example, passing
	 * optionalPropsComposite reaches its two labels and one text field and attaches only to
	 * connectionTimeoutText.
	 */
	public void addChildModifyListener(Control control, ModifyListener modifyListener) {

		if (control instanceof Combo || control instanceof Text) {
			if (control instanceof Combo) {
				((Combo) control).addModifyListener(modifyListener);
			} else {
				((Text) control).addModifyListener(modifyListener);
			}
		} else if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (Control childControl : children) {
				addChildModifyListener(childControl, modifyListener);
			}
		}
	}

	/**
	 * Walks the tree like addChildModifyListener but attaches only to buttons whose style equals
	 * exactly CHECK | LEFT | LEFT_TO_RIGHT; push or radio buttons, or a check button with any
	 * extra style bit, are skipped.
	 */
	public void addChildSelectionListener(Control control, SelectionListener selectionListener) {
		if (control instanceof Button) {
			Button aButton = (Button) control;
			int style = aButton.getStyle();
			if (style == (SWT.CHECK | SWT.LEFT | SWT.LEFT_TO_RIGHT))
				aButton.addSelectionListener(selectionListener);
		} else if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (Control childControl : children) {
				addChildSelectionListener(childControl, selectionListener);
			}
		}

	}

	/**
	 * Upper-cases the inserted text when the typed key is a lowercase ASCII letter, so typing 'q'
	 * inserts "Q"; pasted or programmatic text arrives with character 0 and passes unchanged. Any
	 * failure is logged and the edit proceeds.
	 */
	public void verifyText(VerifyEvent event) {
		try {
			if (event.character >= 'a' && event.character <= 'z') {
				event.text = event.text.toUpperCase();
			}

		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "verifyText(VerifyEvent event)", e);
			EclipseLogger.logError(e);
		}
	}

	public void widgetDefaultSelected(SelectionEvent event) {
	}

	public void widgetSelected(SelectionEvent event) {
	}
	
	/**
	 * Called when one of the page's text fields changes.
	 * Validates the input, stores it in the controller and
	 * reports the first error found to the parent page.
	 * 
	 * @param event - being sent in from widget modifyEvent..
	 */
	public void modifyText(ModifyEvent event) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "modifyText(VerifyEvent event)", event);
		// Null means no error, and passing null to setErrorMessage clears the page's message.
		String errorMessage = null;
        
	    // Each branch checks the edited field first, stores it only if valid, then runs the
	    // remaining required checks in order and stops at the first failure. For example, editing
	    // port to "abc" while host is empty returns the port error, skips storing, and never
	    // reaches checkHostName, so only the port message shows.
	    if (event.widget == connectionNameText) {
	        errorMessage = this.checkConnName();
	        
	        if (errorMessage == null) {
	            // The name is stored as typed, without trimming, unlike host and port.
	            ecController.setProfileName(connectionNameText.getText());
	        }
			if (errorMessage == null) {
			    errorMessage = this.checkHostName();
			}
			if (errorMessage == null) {
			    errorMessage = this.checkPortnum();
			}
            if (errorMessage == null) {
                errorMessage = this.checkConnTimeout();
            }
	    } else if (event.widget == hostText) {
			errorMessage = this.checkHostName();
			
			if (errorMessage == null) {
			    String hostStr = hostText.getText();
			    
			    if (hostStr != null) {
			        hostStr = hostStr.trim();
			    }
			    // Stored trimmed, so " host1 " reaches the controller as "host1".
			    ecController.setHostname(hostStr);
			}
			if (errorMessage == null) {
			    errorMessage = this.checkConnName();
			}
			if (errorMessage == null) {
			    errorMessage = this.checkPortnum();
			}
			if (errorMessage == null) {
                errorMessage = this.checkConnTimeout();
            }
		} else if (event.widget == portText) {
	            errorMessage = this.checkPortnum();
	            if (errorMessage == null) {
				    String portStr = portText.getText();
				    
				    if (portStr != null) {
				        portStr = portStr.trim();
				    }
				    // Any value Integer.parseInt accepts is stored, including 0, negatives and
				    // numbers above 65535.
				    ecController.setPort(portStr);
	            }
	            if (errorMessage == null) {
	                errorMessage = this.checkConnName();
	            }
	            if (errorMessage == null) {
	                errorMessage = this.checkHostName();
	            }
	            if (errorMessage == null){
	                errorMessage = this.checkConnTimeout();
	            }
	    } else if (event.widget == usernameText) {
            // Username and password edits recheck only the host; each value is stored trimmed, and
            // a cleared field is stored as an empty string.
            errorMessage = this.checkHostName();
            if (errorMessage == null) {
                ecController.setUsername(usernameText.getText().trim());
            }
        } else if (event.widget == passwordText) {
            errorMessage = this.checkHostName();
            if (errorMessage == null) {
                ecController.setPassword(passwordText.getText().trim());
                // Set on every accepted change, including clearing the field.
                ecController.setIsPasswordChanged(true);
            }
        } else if (event.widget == modifiedbyText) {
            String modifiedBy = modifiedbyText.getText();

            if ((modifiedBy != null) && !modifiedBy.isEmpty()) {
                ecController.setModifiedBy(modifiedBy);
            }
        } else if (event.widget == modifytimeText) {
            String modifyTime = modifytimeText.getText();

            if ((modifyTime != null) && !modifyTime.isEmpty()) {
                ecController.setModifiedTime(modifyTime);
            }
        } else if (event.widget == commentsText) {
            String comments = commentsText.getText();

            if ((comments != null) && !comments.isEmpty()) {
                ecController.setComments(comments);
            }
        } else if (event.widget == connectionTimeoutText) {
            String timeout = connectionTimeoutText.getText();

            errorMessage = this.checkConnTimeout();
            
            if (errorMessage == null) {
				// The raw, untrimmed text is handed over, so " 500" is stored with its space even
				// though it passed as 500; an empty field is valid and passed as "".
				ecController.setConnectionTimeout(timeout);
                
				// The other required checks run only when the timeout itself is valid.
				errorMessage = this.checkConnName();
                
                if (errorMessage == null) {
                    errorMessage = this.checkHostName();
                }
                
                if (errorMessage == null){
                    errorMessage = this.checkPortnum();
                }
            }
		}

		// Notify the parentPage of the erroneous data
		parentPage.setErrorMessage(errorMessage);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "modifyText(VerifyEvent event)");
	}

	/**
	 * Check the validity of all inputted user data by verifying the set Boolean being true.
	 * Clears the parent page's error message when everything is valid.
	 * 
	 * @return boolean flag for in-tact or sketchy user data inputs.
	 */
    public boolean validatePage() {
		// Reruns the three required checks only to refresh their flags, ignoring their messages;
		// validConnTimeout is not rechecked and keeps the result of the last checkConnTimeout
		// call. With name "c1", host "h", port "80" and the other flags still true, this returns
		// true and clears the error; on failure any existing message is left as is.
		boolean retVal = false;

		this.checkConnName(); 
		this.checkHostName();
		this.checkPortnum();

		retVal = this.validConnectionName &&
				 this.validIpAddr &&
				 this.validPortNum &&
				 this.validConnTimeout &&
		         this.validIdleTimeout &&
				 this.validKeyStorePath &&
				 this.validTrustStorePath;
		if (retVal) {
			parentPage.setErrorMessage(null);
		}
		return retVal;
	}

    private String checkConnName() {  // connection name must be set..
    	
    	String errorMessage = null;
    	
    	// The flag is reset first, so a failing check always leaves it false.
    	this.validConnectionName = false;
        // Whitespace-only input trims to "" and fails, so "   " gives the connection name error.
        String connectionNameStr = connectionNameText.getText().trim();

        if ((connectionNameStr != null) && (connectionNameStr.length() > 0)) {
            this.validConnectionName = true;
        } else {
            errorMessage = GwMessages.getError().getString("IMS_CONNECTION_NAME_ERROR_MESSAGE");
        }
        return errorMessage;
    }

	/**
	 * Only non-emptiness after trimming is checked; no host name or address format is enforced.
	 */
	private String checkHostName() {  // host name, aka IP address must be set..
    	
    	String errorMessage = null;
    	
    	this.validIpAddr = false;
		String hostname = hostText.getText().trim();

		if ((hostname != null) && (hostname.length() > 0)) {
			this.validIpAddr = true;
		} else {
			errorMessage = GwMessages.getError().getString("IMS_IPADDR_ERROR_MESSAGE");
		}
		return errorMessage;
	}

	/**
	 * The trimmed text must parse as an int: "8080" passes, while "", "80a" or "99999999999" fail
	 * with the same port message.
	 */
	private String checkPortnum() {  // port number must be set, to something !
		
		String errorMessage = null;
    	
    	this.validPortNum = false;
    	String portNumStr = portText.getText().trim();

        if ((portNumStr != null) && (portNumStr.length() > 0)) {
	       try {
               Integer.parseInt(portNumStr);
               // Reached only when parsing succeeded; a NumberFormatException skips it and leaves
               // the flag false, so all failures share the error path below.
               this.validPortNum = true;
           } catch (NumberFormatException e) {
               
           }
        }
        
	    if (!this.validPortNum) {
	        errorMessage = GwMessages.getError().getString("IMS_PORTNUM_ERROR_MESSAGE");
		}

	    return errorMessage;
	 }

	/**
	 * Accepts an empty field, exactly -1, or any positive int; "0", "-2" and non-numeric text
	 * fail. For example "0" parses to 0, which is neither -1 nor above 0, so the timeout error is
	 * returned.
	 */
	private String checkConnTimeout() {
		String errorMessage = null;		
		this.validConnTimeout = false;
		String timeout = connectionTimeoutText.getText().trim();

		if (timeout != null && timeout.length() > 0) {
			try {
				int toValue = Integer.parseInt(timeout);
				
				if ((toValue == DEFUALT_SOCKET_CONNECT_TIMEOUT) || (toValue > 0)) {
					this.validConnTimeout = true;
				}
			} catch (NumberFormatException e) {
				
			}
		} else {
			// An empty timeout counts as valid.
			this.validConnTimeout = true;
		}
		
		if (!this.validConnTimeout){
			errorMessage = GwMessages.getError().getString("GCW_INVALID_CONN_TIMEOUT");
		}
		
		return errorMessage;		
	}
	
	@Override
	public void dispose() {
		removeListeners();
		super.dispose();
	}
}
