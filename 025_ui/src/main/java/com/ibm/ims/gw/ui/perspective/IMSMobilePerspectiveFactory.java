package com.ibm.ims.gw.ui.perspective;

import com.ibm.ims.gw.ui.utilities.EclipseLogger;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Creates the initial layout for a page.
 */
public class IMSMobilePerspectiveFactory implements IPerspectiveFactory {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger;
	/**
	 * These ids must match the ids declared for the perspectives and views, because the layout and
	 * shortcuts look them up by string.
	 */
	public static final String IMS_MOBILE_PERSPECTIVE_ID = "com.ibm.ims.gw.ui.IMSMobilePerspective";
	public static final String IMS_WORKBENCH_PERSPECTIVE_ID = "com.ibm.im.ims.workbench.IMSWorkbenchPerspective";
	public static final String IMS_MOBILE_GATEWAY_NAV_ID = "com.ibm.ims.gw.ui.nav.IMSGatewayNav";
	public static final String IMS_MOBILE_TRAN_NAV_ID = "com.ibm.ims.gw.ui.nav.TransactionNavigatorView";

	// Layout identifiers
	private static final String LEFT_TOP = "top_left";
	/**
	 * The bottom-left folder is placed against LEFT_TOP by this id, so the top-left folder must be
	 * created first.
	 */
	private static final String LEFT_BOT = "bottom_left";
	private static final String BOTTOM = "bottom";

	/**
	 * Constructor
	 */
	public IMSMobilePerspectiveFactory() {
		// The logger is static but set again by every constructor call.
		logger = Logger.getLogger(this.getClass().getName());
	}

	/**
	 * <p>
	 * The workbench window layout is comprised of a set of view folders, a placeholder for the editor
	 * area, and perspective shortcuts.
	 * </p>
	 * <p>
	 * Each view folder, plus the editor area, is represented by a placeholder in the layout. Each view
	 * in the window is referenced by a unique place holder.
	 * </p>
	 * <p>
	 * <code>IPageLayout</code> is used to define the layout of a perspective.
	 * This interface is not intended to be implemented by clients. Clients should instead use the
	 * <code>IPerspectiveFactory</code> interface. </p><p>
	 * The factory must be declared in the <code>org.eclipse.ui.perspectives</code> extension point.</p>
	 * 
	 * @param layout
	 *            the factory layout
	 * 
	 * @see IPerspectiveFactory
	 * @see IPageLayout
	 */
	@Override
	public void createInitialLayout(IPageLayout layout) {
		// A split ratio gives its share to the top or left part. The left column takes 22% of the
		// width, with 78% left for the editor. The bottom folder takes 30% of the editor height,
		// since 0.70 stays with the editor. The left column is split in half.
		try {
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(this.getClass().getName(),
						"createInitialLayout(IPageLayout layout)");
			}

			// Get the editor area.  This is where editors open when they are created.
			String editorArea = layout.getEditorArea();

			// Create the top-left folder placing it relative to the editor area.
			IFolderLayout lefttop = layout.createFolder(LEFT_TOP,
					IPageLayout.LEFT, 0.22f,
					editorArea);

			// Create the bottom-left folder placing it relative to the top-left folder
			IFolderLayout leftbot = layout.createFolder(LEFT_BOT, 
					IPageLayout.BOTTOM, 0.50f,
					LEFT_TOP);

			// Create the bottom folder placing it relative to the editor area.
			IFolderLayout bottom = layout.createFolder(BOTTOM,
					IPageLayout.BOTTOM, 0.70f,
					editorArea);

			// Placeholders
			lefttop.addView(IMS_MOBILE_GATEWAY_NAV_ID);
			lefttop.addView(IPageLayout.ID_PROJECT_EXPLORER);      

			// The transaction navigator sits alone in the lower half of the left column, under the
			// gateway navigator folder.
			leftbot.addView(IMS_MOBILE_TRAN_NAV_ID);

			bottom.addView(IPageLayout.ID_PROP_SHEET);
			bottom.addView("org.eclipse.wst.server.ui.ServersView");
			bottom.addView("org.eclipse.pde.runtime.LogView");
			bottom.addView(IPageLayout.ID_PROBLEM_VIEW);


			// Perspective, view and wizard shortcuts
			layout.addPerspectiveShortcut(IMS_WORKBENCH_PERSPECTIVE_ID);
			layout.addShowViewShortcut(IMS_MOBILE_GATEWAY_NAV_ID);
			layout.addShowViewShortcut(IMS_MOBILE_TRAN_NAV_ID);
			layout.addShowViewShortcut(IPageLayout.ID_PROJECT_EXPLORER);
			layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
			layout.addShowViewShortcut("org.eclipse.pde.runtime.LogView");
			layout.addShowViewShortcut("org.eclipse.wst.server.ui.ServersView");

			// New-wizard shortcuts are referenced by wizard id. They are independent of the
			// folders above.
			layout.addNewWizardShortcut("org.eclipse.wst.server.ui.NewServerWizard");
			layout.addNewWizardShortcut("com.ibm.ims.gw.ui.wizard.testcase");
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), 
						"createInitialLayout(IPageLayout layout)");
			}
		} catch (Throwable e) {
			// Any failure is logged rather than passed to the workbench. The layout keeps whatever
			// folders and views were added before it.
			logger.throwing(this.getClass().getName(), 
					"createInitialLayout(IPageLayout layout)", e);
			EclipseLogger.logError(e);
		}
	}
}
