package com.ibm.ims.base;

/**
 * Enumerates the IMS DB types.
 *
 */
public enum DBType
{
  /** IMS hierarchical direct access method DB. */
  HDAM,
  /** IMS partitioned HDAM DB. */
  PHDAM,
  /** IMS hierarchical indexed direct access method DB. */
  HIDAM,
  /** IMS partitioned HIDAM DB. */
  PHIDAM,
  /** IMS data entry DB. */
  DEDB,
  /** IMS main storage DB. */
  MSDB,
  /** IMS hierarchical sequential access method DB. */
  HSAM,
  /** IMS simple hierarchical sequential access method DB. */
  SHSAM,
  /** IMS generalized sequential access method DB. */
  GSAM,
  /** IMS hierarchical indexed sequential access method DB. */
  HISAM,
  /** IMS simple hierarchical indexed sequential access method DB. */
  SHISAM,
  /** IMS VSAM entry sequential DB that is used as an index DB. */
  INDEX,
  /** IMS partitioned sequential DB that is used as an index DB. */
  PSINDEX,
  /** IMS special type of DB that is a logical view of one or more physical DBs. */
  LOGICAL,
  /** IMS DB type not defined in ARMREC. */
  UNDEFINED
}
