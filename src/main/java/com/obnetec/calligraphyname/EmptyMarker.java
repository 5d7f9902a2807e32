/*
 * Declares a public class whose body is empty, adding nothing to Object.
 */
package com.obnetec.calligraphyname;

public class EmptyMarker {}
