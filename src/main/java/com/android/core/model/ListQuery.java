/*
 * Enum of four list query modes: all, haveNotDeal, noExpend and dealt.
 */
package com.android.core.model;

public enum ListQuery
{
    all, haveNotDeal, noExpend, dealt
}
