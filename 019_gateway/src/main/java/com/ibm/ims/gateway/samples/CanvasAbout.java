/*
 * Paints two fixed lines of text on an AWT canvas, in the plain 12-point Helvetica font set by the
 * constructor.
 */
package com.ibm.ims.gateway.samples;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.Graphics;

class CanvasAbout extends Canvas {
    public CanvasAbout() {
        setFont(new Font("Helvetica", 0, 12));
        repaint();
    }

    public void paint(Graphics canvasGraphic) {
        // The coordinates are each string's baseline, so the lines sit flush left at y 20 and 35,
        // 15 pixels apart.
        canvasGraphic.drawString("IMS SOAP Gateway Sample PhoneBook Application ", 0, 20);
        canvasGraphic.drawString("copyright 2003 ", 0, 35);
    }
}
