/*
 * Holds the application's package name constant for provider code.
 */
package com.android.persistence.provider;

public class cdt {
    /** The package name of the whole application */
    public static final String PACKAGE = "com.cdt";
}
