/*
 * Static helpers for the gateway's Swing screens: producing a filtered copy of an image, making
 * buttons the same preferred width while returning the total width needed, and right-padding a
 * string to a fixed length.
 */
package com.ibm.ims.gateway.connector;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;

/**
 * <BR><BR>This class contains a collection of utility class methods that are specifically
 * used by IMS Gateway related classes.
 *
 */
 public class Utility
 {
  /**
   * The Toolkit builds the new image from the original's producer passed through the filter. The
   * original image is left as it is.
   */
  public static Image makeFiltered(Image orig, RGBImageFilter filter)
  {
    return Toolkit.getDefaultToolkit()
       .createImage(new FilteredImageSource(orig.getSource(), filter));
  }

  /**
   * First pass finds the widest preferred width; second pass gives every button that width and
   * keeps its height. The result is width times count, plus 5 per gap, plus 20. Widths 60, 80 and
   * 70 give 80*3 + 2*5 + 20 = 270. An empty vector returns 15. Non-JButton elements throw
   * ClassCastException.
   */
  public static int maxButtons(Vector buttons)
  {
    int maxw = 0;
    Enumeration e = buttons.elements();
    while(e.hasMoreElements()) {
      int w = ((JButton) e.nextElement()).getPreferredSize().width;
      maxw = maxw > w ? maxw : w;
    }
    e = buttons.elements();
    while(e.hasMoreElements()) {
      JButton button = (JButton) e.nextElement();
      Dimension pd = button.getPreferredSize();
      pd.width = maxw;
      button.setPreferredSize(pd);
    }
    int numBttons = buttons.size();
    return maxw * numBttons + (numBttons - 1) * 5 + 20;
  }

    /**
     * Widens the narrower button to match the wider one and returns twice the wider width plus 25.
     * This is the same as the vector version for two buttons. Widths 70 and 90 give 205.
     */
    public static int maxButtons(JButton button1, JButton button2)
    {
        Dimension button1Size = button1.getPreferredSize();
        Dimension button2Size = button2.getPreferredSize();
        int button1Width = button1Size.width;
        int button2Width = button2Size.width;
        if(button1Width > button2Width){
            button2Size.width = button1Width;
            button2.setPreferredSize(button2Size);
            return (button1Width * 2) + 25;
        }
        else if (button1Width < button2Width) {
            button1Size.width = button2Width;
            button1.setPreferredSize(button1Size);
            return (button2Width * 2) + 25;
        }
        else {
            return (button1Width + button2Width) + 25;
        }
    }

    /**
     * Appends padChar until the length reaches numChar. For example, ("ABC", 8, ' ') gives "ABC"
     * followed by five spaces. A string already at or over numChar comes back unchanged, since
     * nothing is truncated.
     */
    public static String stringPad(final String stringToPad,
                                   final int numChar,
                                   final char padChar)
    {
       StringBuffer sb = new StringBuffer(stringToPad);
       for (int i = 1; i <= (numChar - stringToPad.length()); i++)
       {
          sb.append(padChar);
       }

       return (new String(sb));

    }


 }
