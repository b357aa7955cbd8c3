/*
 * Contract for model objects that expose a local Id, active, deleted and valid flags, and a local
 * name.
 */
package com.android.core.model;

public interface Entity
{
    Id getLocalId();

    boolean isActive();

    boolean isDeleted();

    boolean isValid();

    String getLocalName();
}
