/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * the environment an import runs in (nothing of it is used by this stand-in's callers).
 */
package com.ibm.adapter.framework.api;

public interface IImportEnvironment {
}
