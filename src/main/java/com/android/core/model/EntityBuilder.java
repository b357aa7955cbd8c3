/*
 * Fluent builder contract: merge, set id and flags, then build the entity.
 */
package com.android.core.model;

public interface EntityBuilder<E>
{
    public EntityBuilder<E> mergeFrom(E e);

    public EntityBuilder<E> setLocalId(Id id);

    public EntityBuilder<E> setActive(boolean value);

    public EntityBuilder<E> setDeleted(boolean value);

    public E build();
}
