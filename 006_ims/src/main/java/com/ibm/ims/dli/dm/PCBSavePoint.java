/*
 * Lets several cursors share one PCB by giving each a numbered save slot whose position the PCB
 * can save and restore. The first instance, reachable from every copy through `original`, owns the
 * slot array, the active slot, the duplication hint and the PCB. Copies come from duplicate(),
 * which hands out free slots. Before a cursor issues a call, prepare() saves the active cursor's
 * position and restores its own. getNextSegment then keeps a private copy of each retrieved
 * segment's I/O area. Reference counts decide when free() releases a slot.
 */
package com.ibm.ims.dli.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAList;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PCBSavePoint {
	private static Logger logger = Logger.getLogger(PCBSavePoint.class.getName());
	/**
	 * Slot count used when the duplication hint is below 2.
	 */
	private static final int DEFAULT_NUM_COPIES = 5;
	PCBSavePoint original;
	boolean closeConnectionOnFree;

	String pcbName;
	/**
	 * Stays null until the first duplicate(); slot i maps to PCB location i + 1, because location
	 * numbers start at 1.
	 */
	PCBSavePoint[] savePoints;
	/**
	 * Slot whose position the PCB currently holds, or -1 when none does; meaningful only on the
	 * original.
	 */
	int activeSavePoint;
	/**
	 * -1 disables duplication, 2 or more sets the slot count, and any other value selects
	 * DEFAULT_NUM_COPIES.
	 */
	int pcbNumHint;
	boolean validPosition;

	int savePointIndex;
	/**
	 * The first instance starts with one reference and copies start with none; the slot is freed
	 * when the count drops back to zero.
	 */
	int segmentCursorReferences;
	/**
	 * One buffer per segment, indexed by hierarchic index and filled by getNextSegment.
	 */
	byte[][] ioAreas;
	int[] offsets;
	int[] refCount;
	int[] descCount;
	PCBImpl pcb;

	protected PCBSavePoint(PCBImpl pcb, String pcbName, int numSegments) {
		original = this;
		this.pcb = pcb;
		this.pcbName = pcbName;
		this.savePoints = null;
		this.activeSavePoint = 0;
		this.pcbNumHint = 0;
		this.savePointIndex = 0;
		this.segmentCursorReferences = 1;
		this.validPosition = false;

		ioAreas = new byte[numSegments][];
		offsets = new int[numSegments];
		refCount = new int[numSegments];
		descCount = new int[numSegments];
	}

	/**
	 * Builds an unattached copy with slot -1 and empty buffers; it keeps only the position-valid
	 * flag, and duplicate() assigns its slot.
	 */
	private PCBSavePoint(PCBSavePoint original) {
		this.original = original.original;
		this.segmentCursorReferences = 0;
		this.savePointIndex = -1;
		this.activeSavePoint = -1;
		this.pcbNumHint = -1;
		this.validPosition = original.validPosition;

		int numSegments = original.ioAreas.length;
		ioAreas = new byte[numSegments][];
		offsets = new int[numSegments];
		refCount = new int[numSegments];
		descCount = new int[numSegments];
	}

	protected void setPCBDuplicationHint(int hint) {
		this.original.pcbNumHint = hint;
	}

	protected void setSegmentIOArea(DatabaseSegment segment) {
		int hierarchicIndex = segment.getHierarchicIndex();
		// Passes this cursor's buffer, which is null if getNextSegment has not yet retrieved this
		// segment.
		segment.setIOArea(ioAreas[hierarchicIndex], offsets[hierarchicIndex]);
	}

	/**
	 * Issues get unique, get next within parent or get next through the shared PCB, then copies
	 * the path's I/O area into this cursor's buffer for the segment.
	 */
	protected boolean getNextSegment(boolean getUnique, boolean inParent, DatabaseSegment segment, DatabaseSegment parentage, SSAList ssaList) throws DLIException {
	
		
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[5];
			parms[0] = "getUnique: " + getUnique;
			parms[1] = "inParent: " + inParent;
			parms[2] = "segment: " + segment.getIMSName();
			parms[3] = "parentage: " + (parentage == null ? null : parentage.getIMSName());
			parms[4] = "ssaList: " + ssaList.toString();
			logger.entering(getClass().getName(), "getNextSegment(boolean, boolean, DatabaseSegment, DatabaseSegment, SSAList)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		boolean pathcall = false;
		PathImpl path = null;
		boolean result = false;

		// A get unique ignores parentage, so the depth gap is measured from -1.
		if (getUnique)
			parentage = null;

		int ourDepth = segment.getHierarchicDepth();
		int parentDepth = (parentage == null) ? -1 : parentage.getHierarchicDepth();
		// For example, a parent at depth 1 and a segment at depth 2 give a gap of 1 and a call is
		// made; a gap of 2 or more makes no call and returns false.
		if (ourDepth - parentDepth > 1) {
			pathcall = true;
		} else {
			path = (PathImpl) ssaList.getPathForRetrieveReplace();
			result = (getUnique) ? original.pcb.getUnique(path, ssaList, false)
			                     : ((inParent) ? original.pcb.getNextWithinParent(path, ssaList, false)
			                    		       : original.pcb.getNext(path, ssaList, false));
			// If this isn't a path call, then dup the
			// ioarea for future segment retrieval.

			if (result) {
				int hierarchicIndex = segment.getHierarchicIndex();
				int ioAreaLength = path.getIOAreaLength();			
				// The buffer is sized on the first retrieval, and the check below keeps later
				// copies at that same length.
				if (ioAreas[hierarchicIndex] == null) {
					ioAreas[hierarchicIndex] = new byte[ioAreaLength];
					offsets[hierarchicIndex] = 0;
				}
				if (path.getIOArea().length != ioAreaLength) {
					DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("IOAREA_LENGTH_NOT_EQUAL"));
					if (logger.isLoggable(Level.FINEST)) {
						logger.throwing(getClass().getName(), "duplicate()", e);
					}
					throw e;
				}
				System.arraycopy(path.getIOArea(), 0, ioAreas[hierarchicIndex], 0, path.getIOAreaLength());
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getNextSegment(boolean, boolean, DatabaseSegment, DatabaseSegment, SSAList)", Boolean.valueOf(result));
		}
		
		return result;
	}

	protected void addReference() {
		this.segmentCursorReferences++;
	}

	protected void subtractReference() throws DLIException {
		this.segmentCursorReferences--;
		
		if (this.segmentCursorReferences == 0) {
			free();
		}
	}

	protected void prepare() throws DLIException {

		// Without save slots there is only one cursor, so there is nothing to switch.
		if (original.savePoints == null) {

		} else if (this.savePointIndex == original.activeSavePoint) {

		} else {
			// The outgoing cursor's position must be saved before this cursor's is restored, or it
			// would be lost.
			if (original.activeSavePoint != -1 && original.savePoints[original.activeSavePoint].validPosition) {
				original.pcb.savePCBLocation(original.activeSavePoint + 1);
			}

			if (this.validPosition) {
				original.pcb.restorePCBLocation(this.savePointIndex + 1);
			}
			
			original.activeSavePoint = this.savePointIndex;
		}
	}

	/**
	 * Stores the PCB on the original, so every copy uses it.
	 */
	protected void attachPCB(PCB pcb, boolean closeConnectionOnFree) {

		original.pcb = (PCBImpl) pcb;
		original.closeConnectionOnFree = closeConnectionOnFree;
	}

	protected void free() throws DLIException {
		if (original.savePoints == null) {
			// DLI only PCB present.
		} else {
			// prepare() first saves the outgoing cursor's position; the active slot is then reset
			// so that the next prepare() does not save into the freed slot.
			prepare();
			original.savePoints[this.savePointIndex] = null;
			this.savePointIndex = -1;
			original.activeSavePoint = -1;
		}
	}

	/**
	 * On first use it sizes the slot array from the hint, for example 3 slots for a hint of 3 and
	 * 5 for a hint of 0 or 1. This cursor takes slot 0 and the copy takes slot 1. Later calls
	 * place the copy in the lowest free slot.
	 */
	protected PCBSavePoint duplicate() throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "duplicate()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		PCBSavePoint newPCB = new PCBSavePoint(this);

		// Is this the 1st time we're duping. This means that we're a DL/I
		// only USING PCB.

		if (original.savePoints == null) {

			// If PCB duplication is turned off, throw an exception.

			if (original.pcbNumHint == -1) {
				DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_DUPLICATION_DISABLED"));
				if (logger.isLoggable(Level.FINEST)) {
					logger.throwing(getClass().getName(), "duplicate()", e);
				}
				throw e;
			}

			int numberOfPoints;
			if (original.pcbNumHint >= 2) {
				numberOfPoints = original.pcbNumHint;
			} else {
				numberOfPoints = DEFAULT_NUM_COPIES;
			}

			pcb.preparePCBLocations(numberOfPoints);
			original.savePoints = new PCBSavePoint[numberOfPoints];

			// Setup this PCB
			this.savePointIndex = 0;
			original.savePoints[0] = this;
			
			// Do the initial save
			original.pcb.savePCBLocation(1);

			// Setup the new guy.
			newPCB.savePointIndex = 1;
			original.savePoints[1] = newPCB;
			original.activeSavePoint = 1;

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "duplicate()", newPCB);
			}

			return newPCB;
		}

		for (int i = 0; i < original.savePoints.length; i++) {
			if (original.savePoints[i] == null) {

				// Make this cursor active and save its position before the new copy becomes
				// active. The copy starts from that same position.
				prepare();
				original.pcb.savePCBLocation(original.activeSavePoint + 1);
				newPCB.savePointIndex = i;

				original.savePoints[i] = newPCB;
				original.activeSavePoint = newPCB.savePointIndex;

				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "duplicate()", newPCB);
				}
				
				return newPCB;
			}
		}

		// Every slot is taken, so no copy can be made.
		DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("NO_AVAILABLE_PCB_SLOTS"));
		if (logger.isLoggable(Level.FINEST)) {
			logger.throwing(getClass().getName(), "duplicate()", e);
		}
		throw e;
	}
}
