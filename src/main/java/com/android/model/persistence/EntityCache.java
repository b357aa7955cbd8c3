/*
 * Read cache of entities keyed by Id, with single and list lookups and a flush. Implementations
 * decide how entries are stored.
 */
package com.android.model.persistence;

import com.android.core.model.Entity;
import com.android.core.model.Id;

import java.util.List;

public interface EntityCache<E extends Entity> {

	/**
	 * Get the entity from cache, or <code>null</code> if it's not there
	 */
	public E findById(Id id);
	
	/**
	 * Get the list of entity with the specific id from cache, or <code>null</code> if it's not there
	 */
	public List<E> findById(List<Id> id);
	
	/**
	 * Flush the cache
	 */
	public void flush();
	
}
