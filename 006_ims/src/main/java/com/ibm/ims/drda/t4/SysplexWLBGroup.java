/*
 * Declares an empty type with no fields or methods.
 */
package com.ibm.ims.drda.t4;

public class SysplexWLBGroup
{
}
