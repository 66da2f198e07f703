package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.DsgroupType;
import com.ibm.ims.dbd.HdamAndHidamPointerType;
import com.ibm.ims.dbd.HisamAndShisamPointerType;
import com.ibm.ims.dbd.LogicalPointerType;
import com.ibm.ims.dbd.PhdamAndPhidamPhysicalPointerType;
import com.ibm.ims.dbd.PhdamAndPhidamPointerType;
import com.ibm.ims.dbd.PhysicalChildPointerType;
import com.ibm.ims.dbd.PhysicalPointerType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.YesnoType;

/**
 * Every accessor branches on dbdModel's access type and touches only the matching sub-element of
 * jaxbSegment. That sub-element must be non-null for the current access type, or the call throws
 * NullPointerException.
 */
public class SegmentModel implements IFieldContainer {

	private SegmentType jaxbSegment;
	DbdModel dbdModel;

	/**
	 * This only applies to HDAM and HIDAM; other access types are left unchanged.
	 */
	public void setLtwinbwd(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			// An empty pointer object is created even when value is not Y, so a later read sees a
			// pointer with no logical pointer set.
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			// Any value other than Y leaves the current logical pointer as it is; it is never
			// cleared here.
			if (value == DBDConstants.Y) {
				ptr.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}
		}
	}

	/**
	 * Unlike setLtwinbwd, this also covers PHDAM and PHIDAM, each using its own physical pointer
	 * enum. A non-Y value changes nothing beyond creating an empty pointer.
	 */
	public void setTwinbwd(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.TWINBWD);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if (ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.TWINBWD);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if (ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
		}
	}

	/**
	 * This only applies to HDAM and HIDAM. A non-Y value keeps the current physical pointer.
	 */
	public void setHier(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.HIER);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.HIER);
			}
		}
	}

	/**
	 * This only applies to HDAM and HIDAM. A non-Y value keeps the current physical pointer.
	 */
	public void setHierbwd(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.HIERBWD);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.HIERBWD);
			}
		}
	}

	/**
	 * This returns null both when the value is unset and for access types outside HDAM, PHDAM,
	 * HIDAM, PHIDAM and DEDB.
	 */
	public String getPhysicalChildPointer() {
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		PhysicalChildPointerType pcp = null;
		if (dbdAccessType == DBDConstants.HDAM) {
			pcp = jaxbSegment.getHdam().getPhysicalChildPointer();
		} else if (dbdAccessType == DBDConstants.PHDAM) {
			pcp = jaxbSegment.getPhdam().getPhysicalChildPointer();
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			pcp = jaxbSegment.getHidam().getPhysicalChildPointer();
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			pcp = jaxbSegment.getPhidam().getPhysicalChildPointer();
		} else if (dbdAccessType == DBDConstants.DEDB) {
			pcp = jaxbSegment.getDedb().getPhysicalChildPointer();
		}
		if (pcp == PhysicalChildPointerType.SNGL) {
			return "SNGL";
		}
		if (pcp == PhysicalChildPointerType.DBLE) {
			return "DBLE";
		}
		return null;
	}

	/**
	 * The stored enum is converted through its string form, so each physical pointer name must be
	 * a value DBDConstants.fromValue accepts. This returns null when no pointer is set or the
	 * access type has no physical pointer.
	 */
	public DBDConstants getPhysicalPointer() {
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		DBDConstants retVal = null;
		if (dbdAccessType == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (ptr != null && null != ptr.getPhysicalPointer()) {
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
			}
		} else if (dbdAccessType == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if (ptr != null && ptr.getPhysicalPointer() != null) {
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
			}
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr != null && ptr.getPhysicalPointer() != null) {
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
			}
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if (ptr != null && ptr.getPhysicalPointer() != null) {
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
			}
		}
		return retVal;
	}

	/**
	 * Only HDAM and HIDAM carry a logical pointer; every other access type yields null.
	 */
	public DBDConstants getLogicalPointer() {
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		DBDConstants retVal = null;
		LogicalPointerType logicalPointer = null;
		if (dbdAccessType == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (ptr != null) {
				logicalPointer = ptr.getLogicalPointer();
			}
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr != null) {
				logicalPointer = ptr.getLogicalPointer();
			}
		}
		if (logicalPointer != null) {
			retVal = DBDConstants.fromValue(logicalPointer.toString());
		}
		return retVal;
	}

	public void setPhysicalChildPointer(String physicalChildPointer) {
		if (!physicalChildPointer.equals("SNGL") && !physicalChildPointer.equals("DBLE")) {
		}
		// A null argument fails at the equals call above. Strings other than SNGL and DBLE leave
		// the stored value unchanged.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		if (dbdAccessType == DBDConstants.HDAM) {
			if (physicalChildPointer.equals("SNGL")) {
				jaxbSegment.getHdam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			} else if (physicalChildPointer.equals("DBLE")) {
				jaxbSegment.getHdam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		} else if (dbdAccessType == DBDConstants.PHDAM) {
			if (physicalChildPointer.equals("SNGL")) {
				jaxbSegment.getPhdam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			} else if (physicalChildPointer.equals("DBLE")) {
				jaxbSegment.getPhdam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			if (physicalChildPointer.equals("SNGL")) {
				jaxbSegment.getHidam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			} else if (physicalChildPointer.equals("DBLE")) {
				jaxbSegment.getHidam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			if (physicalChildPointer.equals("SNGL")) {
				jaxbSegment.getPhidam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			} else if (physicalChildPointer.equals("DBLE")) {
				jaxbSegment.getPhidam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		} else if (dbdAccessType == DBDConstants.DEDB) {
			if (physicalChildPointer.equals("SNGL")) {
				jaxbSegment.getDedb().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			} else if (physicalChildPointer.equals("DBLE")) {
				jaxbSegment.getDedb().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
	}

	/**
	 * Only PHDAM and PHIDAM carry a data set group; other access types return null.
	 */
	public String getDsgroup() {
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		DsgroupType dsgroup = null;
		if (dbdAccessType == DBDConstants.PHDAM) {
			dsgroup = jaxbSegment.getPhdam().getDsgroup();
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			dsgroup = jaxbSegment.getPhidam().getDsgroup();
		}
		if (dsgroup == null) {
			return null;
		}
		return dsgroup.toString();
	}

	public void setDsgroup(String dsgroup) {
		DBDConstants dbdAccessType = dbdModel.getAccessType();

		// Only exact uppercase letters A to J are stored. Any other non-null string leaves the
		// current group unchanged.
		if (dsgroup != null) {
			if (dbdAccessType == DBDConstants.PHDAM) {
				if (dsgroup.equals("A")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.A);
				} else if (dsgroup.equals("B")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.B);
				} else if (dsgroup.equals("C")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.C);
				} else if (dsgroup.equals("D")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.D);
				} else if (dsgroup.equals("E")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.E);
				} else if (dsgroup.equals("F")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.F);
				} else if (dsgroup.equals("G")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.G);
				} else if (dsgroup.equals("H")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.H);
				} else if (dsgroup.equals("I")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.I);
				} else if (dsgroup.equals("J")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.J);
				}

			} else if (dbdAccessType == DBDConstants.PHIDAM) {
				if (dsgroup.equals("A")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.A);
				} else if (dsgroup.equals("B")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.B);
				} else if (dsgroup.equals("C")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.C);
				} else if (dsgroup.equals("D")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.D);
				} else if (dsgroup.equals("E")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.E);
				} else if (dsgroup.equals("F")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.F);
				} else if (dsgroup.equals("G")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.G);
				} else if (dsgroup.equals("H")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.H);
				} else if (dsgroup.equals("I")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.I);
				} else if (dsgroup.equals("J")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.J);
				}

			} else if (dbdAccessType == DBDConstants.PSINDEX) {
			}
		} else { // property value set to null so initialize to value of A
			// A null argument resets the group to A for PHDAM and PHIDAM. For other access types
			// nothing is written.
			if (dbdAccessType == DBDConstants.PHDAM) {
				jaxbSegment.getPhdam().setDsgroup(DsgroupType.A);
			} else if (dbdAccessType == DBDConstants.PHIDAM) {
				jaxbSegment.getPhidam().setDsgroup(DsgroupType.A);
			} else if (dbdAccessType == DBDConstants.PSINDEX) {
			}
		}
	}

	public void setPointer(String[] ptrKeywords) {
		DBDConstants dbdAccessType = dbdModel.getAccessType();

		// define flags for each pointer value
		boolean hierSet = false;
		boolean hierbwdSet = false;
		boolean twinSet = false;
		boolean twinbwdSet = false;
		boolean notwinSet = false;
		boolean ltwinSet = false;
		boolean ltwinbwdSet = false;
		boolean lparntSet = false;
		boolean ctrSet = false;
		boolean pairedSet = false;

		// Only indexes 0 to 4 are read, so the array must hold at least five entries or this
		// throws ArrayIndexOutOfBoundsException; null slots are skipped and entries past index 4
		// are ignored.
		for (int i = 0; i < 5; i++) {
			if (ptrKeywords[i] == null) {
				continue;
			}
			// Matching is exact and case-sensitive, and both the full keyword and its short form
			// set the same flag. Repeats are harmless and unknown keywords are dropped.
			if (ptrKeywords[i].equals("HIER") || ptrKeywords[i].equals("H")) {
				if (!hierSet) {
					hierSet = true;
				}
			} else if (ptrKeywords[i].equals("HIERBWD") || ptrKeywords[i].equals("HB")) {
				if (!hierbwdSet) {
					hierbwdSet = true;
				}
			} else if (ptrKeywords[i].equals("TWIN") || ptrKeywords[i].equals("T")) {
				if (!twinSet) {
					twinSet = true;
				}
			} else if (ptrKeywords[i].equals("TWINBWD") || ptrKeywords[i].equals("TB")) {
				if (!twinbwdSet) {
					twinbwdSet = true;
				}
			} else if (ptrKeywords[i].equals("NOTWIN") || ptrKeywords[i].equals("NT")) {
				if (!notwinSet) {
					notwinSet = true;
				}
			} else if (ptrKeywords[i].equals("LTWIN") || ptrKeywords[i].equals("LT")) {
				if (!ltwinSet) {
					ltwinSet = true;
				}
			} else if (ptrKeywords[i].equals("LTWINBWD") || ptrKeywords[i].equals("LTB")) {
				if (!ltwinbwdSet) {
					ltwinbwdSet = true;
				}
			} else if (ptrKeywords[i].equals("PAIRED")) {
				if (!pairedSet) {
					pairedSet = true;
				}
			} else if (ptrKeywords[i].equals("LPARNT") || ptrKeywords[i].equals("LP")) {
				if (!lparntSet) {
					lparntSet = true;
				}
			} else if (ptrKeywords[i].equals("CTR") || ptrKeywords[i].equals("C")) {
				if (!ctrSet) {
					ctrSet = true;
				}
			}
		}

		if (dbdAccessType == DBDConstants.HDAM || dbdAccessType == DBDConstants.HIDAM) {
			// A new pointer object replaces the stored one, so any flag not listed in ptrKeywords
			// is cleared rather than kept.
			HdamAndHidamPointerType pointerType = new HdamAndHidamPointerType();
			// The physical pointer holds one value, so among these checks the last set flag wins.
			// For example {"HIER", "TWIN", null, null, null} stores TWIN, and NOTWIN beats every
			// other physical keyword.
			if (hierSet) {
				pointerType.setPhysicalPointer(PhysicalPointerType.HIER);
			}
			if (hierbwdSet) {
				pointerType.setPhysicalPointer(PhysicalPointerType.HIERBWD);
			}
			if (twinSet) {
				pointerType.setPhysicalPointer(PhysicalPointerType.TWIN);
			}
			if (twinbwdSet) {
				pointerType.setPhysicalPointer(PhysicalPointerType.TWINBWD);
			}
			if (notwinSet) {
				pointerType.setPhysicalPointer(PhysicalPointerType.NOTWIN);
			}
			// LTWINBWD is checked after LTWIN, so it wins when both are given.
			if (ltwinSet) {
				pointerType.setLogicalPointer(LogicalPointerType.LTWIN);
			}
			if (ltwinbwdSet) {
				pointerType.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}
			if (lparntSet) {
				pointerType.setLparnt(YesnoType.Y);
			}
			if (ctrSet) {
				pointerType.setCtr(YesnoType.Y);
			}
			if (pairedSet) {
				pointerType.setPaired(YesnoType.Y);
			}

			if (dbdAccessType == DBDConstants.HDAM) {
				jaxbSegment.getHdam().setPointer(pointerType);
			} else {
				jaxbSegment.getHidam().setPointer(pointerType);
			}
		} else if (dbdAccessType == DBDConstants.PHDAM || dbdAccessType == DBDConstants.PHIDAM) {
			// CTR, LTWIN and LTWINBWD are not carried into this pointer type.
			PhdamAndPhidamPointerType pointerType = new PhdamAndPhidamPointerType();

			if (twinSet) {
				pointerType.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
			}
			if (twinbwdSet) {
				pointerType.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
			if (notwinSet) {
				pointerType.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
			}
			// HIER and HIERBWD both map to TWINBWD
			if (hierbwdSet) {
				pointerType.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			} else if (hierSet) {
				pointerType.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
			if (lparntSet) {
				pointerType.setLparnt(YesnoType.Y);
			}
			if (pairedSet) {
				pointerType.setPaired(YesnoType.Y);
			}

			if (dbdAccessType == DBDConstants.PHDAM) {
				jaxbSegment.getPhdam().setPointer(pointerType);
			} else {
				jaxbSegment.getPhidam().setPointer(pointerType);
			}
		} else if (dbdAccessType == DBDConstants.HISAM || dbdAccessType == DBDConstants.SHISAM) {
			// Only LPARNT, CTR and PAIRED apply here; physical and logical twin keywords are
			// ignored. Other access types store nothing.
			HisamAndShisamPointerType pointerType = new HisamAndShisamPointerType();

			if (lparntSet) {
				pointerType.setLparnt(YesnoType.Y);
			}
			if (ctrSet) {
				pointerType.setCtr(YesnoType.Y);
			}
			if (pairedSet) {
				pointerType.setPaired(YesnoType.Y);
			}

			if (dbdAccessType == DBDConstants.HISAM) {
				jaxbSegment.getHisam().setPointer(pointerType);
			} else {
				jaxbSegment.getShisam().setPointer(pointerType);
			}
		}
	}

}
