package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.HdamAndHidamDataSetType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.util.logging.Logger;

/**
 * Data set model that holds one HdamAndHidamDataSetType together with a separately stored
 * generated label.
 */
public class HidamDataSetModel {	
	public static final String COPYRIGHT = "example";
	
	private static Logger logger;
		private HdamAndHidamDataSetType dataSet;
		private String generatedLabel;

		public int getSize0() {
			return 0;
		}
		
		public void setGeneratedLabel(String generateLabel) {}
		
		public String getGeneratedLabel() {
			return "example";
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
			return "example";
		}
		
		public void setRemarks(String remarks) {}
		
		public String getRemarks() {
			return "example";
		}
		
		public String getDevice() {
			return "example";
		}
		
		public int getSize1() {
			return 0;
		}
		
		public void setSize1(int newSize) {}
		
		public HdamAndHidamDataSetType getDataSet() {
			return null;
		}
		
		public String getDdname1() {
			return "example";
		}
		
		public void setSize0(int newSize) {}
		
		/**
		 * These four use Integer rather than int, so they can hold null, which getSize0 and
		 * getSize1 cannot.
		 */
		public Integer getCyls() {
			return null;
		}
		
		public void setCyls(Integer newCyls) {}
		
		public Integer getFbff() {
			return null;
		}
		
		public void setFbff(Integer fbff) {}
		
		public Integer getFspf() {
			return null;
		}
		
		public void setFspf(Integer fspf) {}
		
		public Integer getSearcha() {
			return null;
		}
		
		public void setSearcha(Integer searcha) {}
		
		/**
		 * Every argument arrives as a String, including size0, size1, cyls, fbff, fspf and
		 * searcha, whose getters return int or Integer; failures surface as the checked
		 * ModelException.
		 */
		public HidamDataSetModel(String label,
				String device,
				String ddname0,
				String ddname1,
				String size0,
				String size1,
				String cyls,
				String fbff,
				String fspf,
				String searcha) throws ModelException {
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
