/*
 * Presents one HIDAM/HDAM DATASET element (HdamAndHidamDataSetType) as a model with flat
 * properties. size0 maps to the nested block size, size1 to the nested size element, cyls to the
 * scan attribute, and fbff and fspf to the two values of the nested frspc element. Setters create
 * a nested element on first use; getters return 0 or null while it is absent. One constructor
 * builds a new element from statement text; the other wraps an existing element.
 */
package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.HdamAndHidamBlockType;
import com.ibm.ims.dbd.HdamAndHidamDataSetType;
import com.ibm.ims.dbd.HdamAndHidamFrspcType;
import com.ibm.ims.dbd.HdamAndHidamSizeType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.util.logging.Logger;

public class HidamDataSetModel {	
	public static final String COPYRIGHT = "example";
	
	private static Logger logger;
		private HdamAndHidamDataSetType dataSet;
		/**
		 * Kept only in this model; it is never written into dataSet.
		 */
		private String generatedLabel;

		public int getSize0() {
			// 0 when no block element exists, which also covers a data set that never had BLOCK
			// set.
			return dataSet.getBlock() == null ? 0 : dataSet.getBlock().getSize();
		}
		
		public void setGeneratedLabel(String generateLabel) {
			this.generatedLabel = generateLabel;
		}
		
		public String getGeneratedLabel() {
			return generatedLabel;
		}
		
		public HidamDataSetModel makeHidamDataSetModel(String label,
				String device,
				String ddname0,
				String ddname1,
				String size0,
				String size1,
				String cyls,
				String fbff,
				String fspf,
				String searcha) throws ModelException {
			return null;
		}
		
		public String getLabel() {
			return dataSet.getLabel();
		}
		
		public void setRemarks(String remarks) {
			dataSet.setRemarks(remarks);
		}
		
		public String getRemarks() {
			return dataSet.getRemarks();
		}
		
		public String getDevice() {
			return dataSet.getDevice();
		}
		
		public int getSize1() {
			return dataSet.getSize() == null ? 0 : dataSet.getSize().getSize();
		}
		
		public void setSize1(int newSize) {
			// Creates the size element on first use; later calls reuse it.
			if (dataSet.getSize() == null) {
				dataSet.setSize(new HdamAndHidamSizeType());
			}
			dataSet.getSize().setSize(newSize);
		}
		
		public HdamAndHidamDataSetType getDataSet() {
			return dataSet;
		}
		
		public String getDdname1() {
			return dataSet.getDdname();
		}
		
		public void setSize0(int newSize) {
			if (dataSet.getBlock() == null) {
				dataSet.setBlock(new HdamAndHidamBlockType());
			}
			dataSet.getBlock().setSize(newSize);
		}
		
		public Integer getCyls() {
			// The cyls property is stored as the element's scan value.
			return dataSet.getScan();
		}
		
		public void setCyls(Integer newCyls) {
			dataSet.setScan(newCyls);
		}
		
		public Integer getFbff() {
			return dataSet.getFrspc() == null ? null : dataSet.getFrspc().getFbff();
		}
		
		public void setFbff(Integer fbff) {
			// setFbff and setFspf share one frspc element; whichever runs first creates it and the
			// other reuses it.
			if (dataSet.getFrspc() == null) {
				dataSet.setFrspc(new HdamAndHidamFrspcType());
			}
			dataSet.getFrspc().setFbff(fbff);
		}
		
		public Integer getFspf() {
			return dataSet.getFrspc() == null ? null : dataSet.getFrspc().getFspf();
		}
		
		public void setFspf(Integer fspf) {
			if (dataSet.getFrspc() == null) {
				dataSet.setFrspc(new HdamAndHidamFrspcType());
			}
			dataSet.getFrspc().setFspf(fspf);
		}
		
		public Integer getSearcha() {
			return dataSet.getSearchA();
		}
		
		public void setSearcha(Integer searcha) {
			dataSet.setSearchA(searcha);
		}
		
		/**
		 * Every argument arrives as a String, including size0, size1, cyls, fbff, fspf and
		 * searcha, whose getters return int or Integer; failures surface as the checked
		 * ModelException. The arguments come in the order of the DATASET operands the importer
		 * reads: DD1, BLOCK, SIZE, SCAN, FRSPC, SEARCHA, then label, DEVICE and REMARKS.
		 */
		public HidamDataSetModel(String ddname1,
				String size0,
				String size1,
				String cyls,
				String fbff,
				String fspf,
				String searcha,
				String label,
				String device,
				String remarks) throws ModelException {
			// The string attributes are set before parsing, but if a number fails to parse, the
			// constructor throws and no model is returned.
			dataSet = new HdamAndHidamDataSetType();
			dataSet.setDdname(ddname1);
			dataSet.setLabel(label);
			dataSet.setDevice(device);
			dataSet.setRemarks(remarks);
			try {
				// A null argument leaves its element unset. For example, size0 "4096" sets a block
				// size of 4096, while "4K" throws NumberFormatException, which becomes a
				// ModelException.
				if (size0 != null) {
					// size0 and size1 use parseInt because their setters take int; the rest use
					// Integer.valueOf for Integer setters.
					setSize0(Integer.parseInt(size0));
				}
				if (size1 != null) {
					setSize1(Integer.parseInt(size1));
				}
				if (cyls != null) {
					setCyls(Integer.valueOf(cyls));
				}
				if (fbff != null) {
					setFbff(Integer.valueOf(fbff));
				}
				if (fspf != null) {
					setFspf(Integer.valueOf(fspf));
				}
				if (searcha != null) {
					setSearcha(Integer.valueOf(searcha));
				}
			} catch (NumberFormatException e) {
				// The message names the data set by ddname1 and appends the parser's message,
				// which quotes the bad text.
				throw new ModelException("The DATASET " + ddname1 + " has a value that is not a number: " + e.getMessage());
			}
		}
		
		/**
		 * The model of a DATASET statement read from DBD XML.
		 */
		public HidamDataSetModel(HdamAndHidamDataSetType dataSet) {
			// Wraps the given element as is; every setter afterwards writes into that same object.
			this.dataSet = dataSet;
		}
		
		public HidamDataSetModel make123HidamDataSetModel(String label,
				String device,
				String ddname0,
				String ddname1,
				String size0,
				String size1,
				String cyls,
				String fbff,
				String fspf,
				String searcha) throws ModelException {
			return null;
		}
	}
