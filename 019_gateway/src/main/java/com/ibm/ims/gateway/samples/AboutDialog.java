package com.ibm.ims.gateway.samples;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The Help/About dialog of the phone book client: the about text and an OK button that closes it.
 */
class AboutDialog extends Dialog {

	public AboutDialog(Frame parent, boolean modal) {
		super(parent, "About", modal);
		setLayout(new BorderLayout());
		add("Center", new CanvasAbout());
		Button okButton = new Button("OK");
		okButton.addActionListener(e -> dispose());
		Panel buttons = new Panel();
		buttons.add(okButton);
		add("South", buttons);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowEvent) {
				dispose();
			}
		});
		setSize(320, 130);
		setLocationRelativeTo(parent);
	}
}
