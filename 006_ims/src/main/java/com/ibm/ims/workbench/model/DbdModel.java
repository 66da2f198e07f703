package com.ibm.ims.workbench.model;

/**
 * Declares no fields or methods.
 */
public class DbdModel {
}
