package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.CascadeType;
import com.ibm.ims.dbd.DataCaptureExitRoutineType;
import com.ibm.ims.dbd.SubOptionsType;
import com.ibm.ims.dbd.YesnoType;

/**
 * Wraps a DataCaptureExitRoutineType
 *
 */
public class DataExitRoutine 
{
    static public final String COPYRIGHT =  "Licensed Material - Property of Examplesoft. " + //$NON-NLS-1$
                                            "5655-TDA (C) Copyright Examplesoft 2018. All Rights Reserved. " + //$NON-NLS-1$
                                            "US Government Users Restricted Rights - " + //$NON-NLS-1$
                                            "Use, duplication or disclosure restricted " + //$NON-NLS-1$
                                            "by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

	/**
	 * All values are held in this JAXB object. The Y/N settings are stored as YesnoType and handed
	 * out as DBDConstants by matching their string forms.
	 */
	private DataCaptureExitRoutineType exitRoutine;

	/**
	 * Instantiates a new DataExitRoutine.
	 */
	public DataExitRoutine ()
	{
		// Starts from a new, empty JAXB exit routine.
		exitRoutine = new DataCaptureExitRoutineType ();
	}

	/**
	 * Instantiates a new data capture exit routine.
	 *
	 * @param exitRoutine the exit routine
	 */
	public DataExitRoutine(DataCaptureExitRoutineType exitRoutine)
	{
		// Kept by reference; a null argument makes every accessor throw NullPointerException.
		this.exitRoutine = exitRoutine;
	}
	
	/**
	 * Gets the jaxb exit routine.
	 *
	 * @return the jaxb exit routine
	 */
	public DataCaptureExitRoutineType getJaxbExit()
	{
		return exitRoutine;
	}
	
	/**
	 * Gets the Exit name.
	 *
	 * @return the exit name
	 */
	public String getExitName()
	{
		return exitRoutine.getExitRoutineName();
	}


	/**
	 * Sets the Exit name.
	 *
	 * @param exitName the name
	 */
	public void setExitName(String exitName)
	{
		exitRoutine.setExitRoutineName( exitName);
	}

	/**
	 * Gets the LOG.
	 *
	 * @return the log
	 */
	public DBDConstants getLog()
	{
		// Null means LOG is not set.
		YesnoType retVal = exitRoutine.getExitRoutineLog();
        if (retVal == null) {
            return null;
        }
        // The YesnoType string must name a DBDConstants constant, or fromValue throws
        // IllegalArgumentException.
        return DBDConstants.fromValue(retVal.toString());
	}

	/**
	 * Sets the log.
	 *
	 * @param log the log value
	 */

	public void setLog(DBDConstants log)
	{
		// log must not be null. Its name goes to YesnoType.fromValue, so only Y or N are meant to
		// be passed.
		exitRoutine.setExitRoutineLog(YesnoType.fromValue(log.toString()));
	}

	/**
	 * Gets the KEY.
	 *
	 * @return the key value
	 */
	public DBDConstants getExitKey()
	{
        // Null is returned both when no suboptions exist and when KEY is unset, so callers cannot
        // tell these apart.
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getKey() != null) {
            return DBDConstants.fromValue(subOptions.getKey().toString());
        }
		return null;
	}

	/**
	 * Sets the key.
	 *
	 * @param exitKey the new key
	 */
	public void setExitKey(DBDConstants exitKey)
	{
        // The suboptions object is created and attached to the routine before the value is set, so
        // a later getExitKey finds it.
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptions);
        }
        // exitKey must not be null, and only Y or N are meant to be passed.
        subOptions.setKey(YesnoType.fromValue(exitKey.toString()));
	}

	/**
	 * Gets the PATH.
	 *
	 * @return the path value
	 */
	public DBDConstants getExitPath()
	{
        // Same null rules as getExitKey.
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getPath() != null) {
            return DBDConstants.fromValue(subOptions.getPath().toString());
        }
		return null;
	}

	/**
	 * Sets the path.
	 *
	 * @param exitPath the new path
	 */
	public void setExitPath(DBDConstants exitPath)
	{
        // Uses the same suboptions object as KEY and DATA, created here if none exists yet.
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptions);
        }
        subOptions.setPath(YesnoType.fromValue(exitPath.toString()));
	}

	/**
	 * Gets the DATA.
	 *
	 * @return the data value
	 */
	public DBDConstants getExitData()
	{
        // Same null rules as getExitKey.
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getData() != null) {
            return DBDConstants.fromValue(subOptions.getData().toString());
        }
		return null;
	}

	/**
	 * Sets the data.
	 *
	 * @param exitData the new data
	 */
	public void setExitData(DBDConstants exitData)
	{
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptions);
        }
        subOptions.setData(YesnoType.fromValue(exitData.toString()));
	}

    /**
     * Sets Cascade Key value
     *
     * @param cascadeKey the Cascade Key value
     */
    public void setCascadeKey(DBDConstants cascadeKey)
    {
        // The cascade has its own suboptions, separate from the exit routine's, so setCascadeKey
        // never changes getExitKey.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            cascade = new CascadeType();
            exitRoutine.setCascade(cascade);
        }
        // Both levels are created on demand, the cascade first, so the new suboptions are attached
        // to a cascade already on the routine.
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            cascade.setSubOptions(subOptions);
        }
        subOptions.setKey(YesnoType.fromValue(cascadeKey.toString()));
    }
    
    /**
     * Gets cascade key value.
     *
     * @return the cascade key value
     */
    public DBDConstants getCascadeKey()
    {
        // Returns null if the cascade or its suboptions is missing, as well as when KEY is unset.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            return null;
        }
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getKey() != null) {
            return DBDConstants.fromValue(subOptions.getKey().toString());
        }
        return null;
    }

    /**
     * Sets Cascade PATH value
     *
     * @param cascadePath the Cascade PATH value
     */
    public void setCascadePath(DBDConstants cascadePath)
    {
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            cascade = new CascadeType();
            exitRoutine.setCascade(cascade);
        }
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            cascade.setSubOptions(subOptions);
        }
        subOptions.setPath(YesnoType.fromValue(cascadePath.toString()));
    }
    
    /**
     * Gets Cascade PATH value.
     *
     * @return the Cascade PATH value
     */
    public DBDConstants getCascadePath()
    {
        // Same null rules as getCascadeKey.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            return null;
        }
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getPath() != null) {
            return DBDConstants.fromValue(subOptions.getPath().toString());
        }
        return null;
    }

    /**
     * Sets Cascade DATA value
     *
     * @param cascadeData the Cascade DATA value
     */
    public void setCascadeData(DBDConstants cascadeData)
    {
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            cascade = new CascadeType();
            exitRoutine.setCascade(cascade);
        }
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            cascade.setSubOptions(subOptions);
        }
        subOptions.setData(YesnoType.fromValue(cascadeData.toString()));
    }
    
    /**
     * Gets Cascade DATA value.
     *
     * @return the Cascade DATA value
     */
    public DBDConstants getCascadeData()
    {
        // Same null rules as getCascadeKey.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            return null;
        }
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getData() != null) {
            return DBDConstants.fromValue(subOptions.getData().toString());
        }
        return null;
    }

    /**
     * Sets Do Cascade value
     *
     * @param doCascade the Do Cascade value
     */
    public void setDoCascade(DBDConstants doCascade)
    {
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            cascade = new CascadeType();
            exitRoutine.setCascade(cascade);
        }
        // DoCascade is held on the cascade itself, not in its suboptions.
        cascade.setDoCascade(YesnoType.fromValue(doCascade.toString()));
    }

    /**
     * Gets Do Cascade value
     *
     * @return the Do Cascade value
     */
    public DBDConstants getDoCascade()
    {
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            return null;
        }
        if (cascade.getDoCascade() != null) {
            return DBDConstants.fromValue(cascade.getDoCascade().toString());
        }
        return null;
    }

    /**
     * Sets the dlet suboption value.
     *
     * @param dletValue A DBDConstant that contains Y or N.
     */
    public void setDlet(DBDConstants dletValue)
    {
        // DLET, BEFORE, SSPCMD, INPOS and FLD live in the exit routine's own suboptions alongside
        // KEY, PATH and DATA, not in the cascade.
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            subOptionsType = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptionsType);
        }
        subOptionsType.setDlet(YesnoType.fromValue(dletValue.toString()));
    }

    /**
     * Gets the dlet suboption value.
     *
     * @return the dlet value
     */
    public DBDConstants getDlet()
    {
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            return null;
        }
        if (subOptionsType.getDlet() != null) {
            return DBDConstants.fromValue(subOptionsType.getDlet().toString());
        }
        return null;
    }

    /**
     * Sets the before suboption value.
     *
     * @param beforeValue A DBDConstant that contains Y or N.
     */
    public void setBefore(DBDConstants beforeValue)
    {
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            subOptionsType = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptionsType);
        }
        subOptionsType.setBefore(YesnoType.fromValue(beforeValue.toString()));
    }

    /**
     * Gets the before suboption value.
     *
     * @return the before value - a DBDConstants that has Y or N.
     */
    public DBDConstants getBefore()
    {
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            return null;
        }
        if (subOptionsType.getBefore() != null) {
            return DBDConstants.fromValue(subOptionsType.getBefore().toString());
        }
        return null;
    }

    /**
     * Sets the SSPCMD suboption value.
     *
     * @param value A DBDConstant that contains Y or N.
     */
    public void setSspcmd(DBDConstants value)
    {
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            subOptionsType = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptionsType);
        }
        subOptionsType.setSspcmd(YesnoType.fromValue(value.toString()));
    }

    /**
     * Gets the SSPCMD suboption value.
     *
     * @return the SSPCMD value - a DBDConstants that has Y or N.
     */
    public DBDConstants getSspcmd()
    {
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            return null;
        }
        // Returns null when either the suboptions or SSPCMD is missing.
        YesnoType yn = subOptionsType.getSspcmd();
        if (yn == null) {
            return null;
        }
        return DBDConstants.fromValue(yn.toString());
    }

    /**
     * Sets the INPOS suboption value.
     *
     * @param value A DBDConstant that contains Y or N.
     */
    public void setInpos(DBDConstants value)
    {
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            subOptionsType = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptionsType);
        }
        subOptionsType.setInpos(YesnoType.fromValue(value.toString()));
    }

    /**
     * Gets the INPOS suboption value.
     *
     * @return the INPOS value - a DBDConstants that has Y or N.
     */
    public DBDConstants getInpos()
    {
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            return null;
        }
        YesnoType yn = subOptionsType.getInpos();
        if (yn == null) {
            return null;
        }
        return DBDConstants.fromValue(yn.toString());
    }

    /**
     * Sets the fld suboption value.
     *
     * @param value A DBDConstant that contains Y or N.
     */
    public void setFld(DBDConstants value)
    {
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            subOptionsType = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptionsType);
        }
        subOptionsType.setFld(YesnoType.fromValue(value.toString()));
    }

    /**
     * Gets the fld suboption value.
     *
     * @return the fld value - a DBDConstants that has Y or N.
     */
    public DBDConstants getFld()
    {
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            return null;
        }
        YesnoType yn = subOptionsType.getFld();
        if (yn == null) {
            return null;
        }
        return DBDConstants.fromValue(yn.toString());
    }

}
