package com.ibm.ims.gateway.samples;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import sample.INPUTMSG;
import sample.INPUTMSG_in__cmd;
import sample.INPUTMSG_in__extn;
import sample.INPUTMSG_in__ll;
import sample.INPUTMSG_in__name1;
import sample.INPUTMSG_in__name2;
import sample.INPUTMSG_in__trcd;
import sample.INPUTMSG_in__zip;
import sample.INPUTMSG_in__zz;
import sample.OUTPUTMSG;
import sample.PhoneBook;
import sample.PhoneBookSOAPService.PhoneBookService;
import sample.PhoneBookSOAPService.PhoneBookServiceLocator;

public class IMSPhoneBookSOAPApplication
		extends Frame
		implements ActionListener {

	private JPanel mainPanel; // Main GUI panel
	private JComboBox choiceCommand = new JComboBox(); // Select command value
	private JLabel labelExtension = new JLabel("Extension:");
	private JLabel labelFirstName = new JLabel("First Name:");
	private JLabel labelInstructions1 = new JLabel("1. Choose an Entry Command:");
	private JLabel labelInstructions2 = new JLabel("2. Input/Output Data:");
	private JLabel labelInstructions3 = new JLabel("3. Press the Submit button or Clear to start over:");
	private JLabel labelLastName = new JLabel("Last Name:");
	private JLabel labelStatus = new JLabel("Status:");
	private JLabel labelZipcode = new JLabel("Zipcode:");
	private JTextField textExtension = new JTextField();
	private JTextField textFirstName = new JTextField();
	private JTextField textLastName = new JTextField();
	private JTextField textStatus = new JTextField();
	private JTextField textZipcode = new JTextField();
	private JButton submitButton;
	private JButton resetButton;

	// Colors used throughout the GUI
	private Color commonColor = new Color(0.61f, 0.73f, 0.953f);
	private Color textColor = new Color(0.0f, 0.0f, 0.0f);

	// Sizes of GUI Objects
	private int choice_height = 28;
	private int choice_width = 100;
	private int label_height = 20;
	private int label_width = 100;
	private int text_height = 20;
	private int text_width = 200;

	/**
	 * Constructor.  Main container GUI component
	 */
	public IMSPhoneBookSOAPApplication() {
		// Base setup
		this.setSize(350, 400); // set standard panel size

		// Menu
		MenuBar mainMenuBar = new MenuBar();

		// File
		Menu menuFile = new Menu("File");
		menuFile.add("Exit");
		// Menu item labels arrive as action commands. actionPerformed matches the exact strings
		// "Exit" and "About", so renaming an item stops its action.
		menuFile.addActionListener(this); // Add action listener

		mainMenuBar.add(menuFile); // Add file menu into menu bar. Will be first

		// Help
		Menu menuHelp = new Menu("Help");
		mainMenuBar.setHelpMenu(menuHelp); // Set menuHelp as our Help menu
		menuHelp.add("About");
		menuHelp.addActionListener(this); // Add action listener

		mainMenuBar.add(menuHelp); // Add help menu.
		// createMainPanel below must run before addListeners, which attaches to the buttons it
		// creates, and before setGUIDefaultValues fills the combo box.
		this.setMenuBar(mainMenuBar); // Set the menubar

		// Panel
		createMainPanel();

		// Set defaults in GUI
		setGUIDefaultValues();

		// Add Listeners
		addListeners();

		// Window
		addWindowListener(new WindowExitListener(this));
		this.setTitle("IMS Phonebook SOAP Client Application");
		this.setResizable(true);
		// Frame uses BorderLayout by default, so the panel fills the whole window.
		add("Center", mainPanel); // Add the panel into the container
		this.setVisible(true);

		// Try to show the custom icon
		ImageIcon icon = new ImageIcon(IMSPhoneBookSOAPApplication.class.getResource("/PhoneBook.gif"));
		// The icon is read from the class path.
		this.setIconImage(icon.getImage());
	}

	/**
	 * Method  to move user input fields to the correct position
	 */
	private void createMainPanel() {
		// Set up the main panel
		mainPanel = new JPanel(false);
		// With a null layout every child keeps the absolute bounds given below, so resizing the
		// frame moves nothing.
		mainPanel.setLayout(null);
		mainPanel.setBackground(commonColor); // Set background color

		// Top instructions
		labelInstructions1.setBounds(getInsets().left + 10, getInsets().top + 10, 300, 20);
		// Positions add the frame insets, but they are read before the frame is shown, when AWT
		// usually reports them as zero.
		labelInstructions1.setForeground(textColor);
		mainPanel.add(labelInstructions1);

		// Command combo box
		choiceCommand.setEditable(true);
		choiceCommand.setBorder(new BevelBorder(BevelBorder.RAISED,
																						Color.magenta.darker().darker(),
																						Color.magenta.darker().darker()));
		choiceCommand.setBounds(getInsets().left + 20, getInsets().top + 40,
																		  choice_width, choice_height);
		mainPanel.add(choiceCommand);

		// Second instruction
		labelInstructions2.setBounds(getInsets().left + 10, getInsets().top + 80, 300, 20);
		labelInstructions2.setForeground(textColor);
		mainPanel.add(labelInstructions2);

		// Link the last name field
		labelLastName.setBounds(getInsets().left + 20, getInsets().top + 110,
																 label_width, label_height);
		labelLastName.setForeground(textColor);
		mainPanel.add(labelLastName);

		// Set the input text field
		textLastName.setBounds(getInsets().left + 110, getInsets().top + 110,
																text_width, text_height);
		textLastName.setBorder(new BevelBorder(BevelBorder.RAISED,
																						 Color.magenta.darker().darker(),
																						 Color.magenta.darker().darker()));
		mainPanel.add(textLastName); // Add the field

		// Link the first name field
		labelFirstName.setBounds(getInsets().left + 20, getInsets().top + 135,
																  label_width, label_height);
		labelFirstName.setForeground(textColor);
		mainPanel.add(labelFirstName); // Add the field

		// Set the input text field
		textFirstName.setBounds(getInsets().left + 110, getInsets().top + 135,
																 text_width, text_height);
		textFirstName.setBorder(new BevelBorder(BevelBorder.RAISED,
																						Color.magenta.darker().darker(),
																						Color.magenta.darker().darker()));
		mainPanel.add(textFirstName); // Add the field

		// Link the extension field
		labelExtension.setBounds(getInsets().left + 20, getInsets().top + 160,
																  label_width, label_height);
		labelExtension.setForeground(textColor);
		mainPanel.add(labelExtension); // Add the extension field

		// Set the extension text field
		textExtension.setBounds(getInsets().left + 110, getInsets().top + 160,
																 text_width, text_height);
		textExtension.setBorder(new BevelBorder(BevelBorder.RAISED,
																						Color.magenta.darker().darker(),
																						Color.magenta.darker().darker()));
		mainPanel.add(textExtension); // Add the field

		// Link the zip code field
		labelZipcode.setBounds(getInsets().left + 20, getInsets().top + 185,
																label_width, label_height);
		labelZipcode.setForeground(textColor);
		mainPanel.add(labelZipcode); // Add the field

		// Set the zip code text field
		textZipcode.setBounds(getInsets().left + 110, getInsets().top + 185,
															  text_width, text_height);
		textZipcode.setBorder(new BevelBorder(BevelBorder.RAISED,
																					Color.magenta.darker().darker(),
																				  Color.magenta.darker().darker()));
		mainPanel.add(textZipcode); // Add the field


		// Third instruction
		labelInstructions3.setBounds(getInsets().left + 10, getInsets().top + 225,
																	300, label_height);
		labelInstructions3.setForeground(textColor);
		mainPanel.add(labelInstructions3);

		// Setup the submit button
		java.awt.Toolkit tempKit = java.awt.Toolkit.getDefaultToolkit();
		Image ButtonImage = tempKit.getImage(IMSPhoneBookSOAPApplication.class.getResource("/com/ibm/imsconnect/testtool/images/" +
																				 "bu99.gif"));
		Image ImageFade = ButtonImage;
		submitButton = new JButton("Submit");
		submitButton.setHorizontalTextPosition(JButton.CENTER);
		submitButton.setToolTipText("Submit Transaction");
		submitButton.setBounds(getInsets().left + 20, getInsets().top + 255, 80, 25);
		mainPanel.add(submitButton);

		// Setup the clear button
		resetButton = new JButton("Clear");
		resetButton.setHorizontalTextPosition(JButton.CENTER);
		resetButton.setBounds(getInsets().left + 120, getInsets().top + 255, 80, 25);
		mainPanel.add(resetButton);

		// Set up the status information
		labelStatus.setBounds(getInsets().left + 20, getInsets().top + 290,
															  label_width, label_height);
		labelStatus.setForeground(textColor);
		mainPanel.add(labelStatus);

		// Set the status text field
		textStatus.setBounds(getInsets().left + 20, getInsets().top + 315, 290,
																					text_height);
		// The status field is read-only; only submit and clear change it.
		textStatus.setEditable(false);
		textStatus.setBorder(new BevelBorder(BevelBorder.RAISED,
																					Color.magenta.darker().darker(),
																					Color.magenta.darker().darker()));

		mainPanel.add(textStatus); // Add the field
	} // end createMainPanel

	/**
	 * Set defaults in the GUI
	 */
	private void setGUIDefaultValues() {
		// Set the default values in the input fields
		textLastName.setText("");
		// Called once from the constructor. Calling it again would add a second "Display" entry to
		// the combo box.
		textFirstName.setText("");
		textExtension.setText("");
		textZipcode.setText("");
		textStatus.setText("");

		// Set the command field
		choiceCommand.addItem("Display");
	} // end setGUIDefaultValues

	/**
	 * Reset defaults in the GUI
	 */
	private void resetGUIDefaultValues() {
		// Set the default values in the input fields
		textLastName.setText("");
		// setSelectedIndex(0) below depends on setGUIDefaultValues having added an item; on an
		// empty list it throws IllegalArgumentException.
		textFirstName.setText("");
		textExtension.setText("");
		textZipcode.setText("");
		textStatus.setText("");

		// Set the command field
		choiceCommand.setSelectedIndex(0);
	} // end resetGUIDefaultValues

	/**
	 * Add listeners to the GUI
	 */
	private void addListeners() {
		// Add the listener for the reset button
		resetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				resetGUIDefaultValues();
			}
		});

		// Add the listener for the submit button
		submitButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				submitButtonHit();
			}
		});
	} // end addListeners

	/**
	 * The action listener
	 * @param actionEvent java.awt.event.ActionEvent
	 */
	public void actionPerformed(ActionEvent actionEvent) {

		// Check for a menu selection
		if (actionEvent.getActionCommand().equals("About")) {
			// Show the about dialog
			AboutDialog aboutDialog = new AboutDialog(this, true);
			aboutDialog.setVisible(true);
		}
		else if (actionEvent.getActionCommand().equals("Exit")) {
			// This ends the JVM at once, just as closing the window does.
			System.exit(0);
		}
	} // end actionPerformed

	/**
	 * User pressed submit button
	 */
	public void submitButtonHit() {
		try {
			// Clearing first means an old status never remains beside a new reply or error.
			textStatus.setText("");

			INPUTMSG phoneMessage = new INPUTMSG();
			// The length field is always sent as 32, whatever the lengths of the typed names,
			// extension and zipcode.
			INPUTMSG_in__ll phoneLL = new INPUTMSG_in__ll((short)32);
			phoneMessage.setIn__ll(phoneLL);
			// The ZZ field is always sent as 0.
			INPUTMSG_in__zz phoneZZ = new INPUTMSG_in__zz((short)0);
			phoneMessage.setIn__zz(phoneZZ);
			// The transaction code is fixed; every request goes to IVTNO, whichever command is
			// chosen.
			INPUTMSG_in__trcd phoneTRCD = new INPUTMSG_in__trcd("IVTNO");
			phoneMessage.setIn__trcd(phoneTRCD);
			// This reads the combo box editor's item: the chosen "Display" or a command typed into
			// the box (ADD, DELETE, UPDATE).
			INPUTMSG_in__cmd phoneCMD = new INPUTMSG_in__cmd((String)choiceCommand.getEditor().getItem());
			phoneMessage.setIn__cmd(phoneCMD);
			INPUTMSG_in__name1 phoneNAME1 = new INPUTMSG_in__name1(textLastName.getText());
			phoneMessage.setIn__name1(phoneNAME1);
			INPUTMSG_in__name2 phoneNAME2 = new INPUTMSG_in__name2(textFirstName.getText());
			phoneMessage.setIn__name2(phoneNAME2);
			INPUTMSG_in__extn phoneEXTN = new INPUTMSG_in__extn(textExtension.getText());
			phoneMessage.setIn__extn(phoneEXTN);
			INPUTMSG_in__zip phoneZIP = new INPUTMSG_in__zip(textZipcode.getText());
			phoneMessage.setIn__zip(phoneZIP);

			// Make a service
			PhoneBookService service = new PhoneBookServiceLocator();
			// Get the SOAP PhoneBook port
			PhoneBook port = service.getPhoneBookSOAPPort();

			// Run the request
			OUTPUTMSG phoneOutput = port.runPhoneBook(phoneMessage);

			// Reply values overwrite what the user typed. If one of these calls throws, for
			// example on a null output field, the fields set before it keep their new text and the
			// catch below fills the status.
			textLastName.setText(phoneOutput.getOut__name1().toString());
			textFirstName.setText(phoneOutput.getOut__name2().toString());
			textExtension.setText(phoneOutput.getOut__extn().toString());
			textZipcode.setText(phoneOutput.getOut__zip().toString());
			textStatus.setText(phoneOutput.getOut__msg().toString());
		}
		catch (Exception e) {
			// The error goes both to stderr and to the status field. getMessage may be null for
			// some exceptions, which leaves the field empty.
			System.err.println("Caught an exception: " + e);
			// Set the status text field
			textStatus.setText(e.getMessage());
		}
	}

	/**
	 * Main for application
	 * @param args
	 */
	public static void main(String args[]) {
		new IMSPhoneBookSOAPApplication();
	}
}
