package com.android.model.persistence;

import android.database.Cursor;
import android.net.Uri;

import com.android.core.model.Entity;
import com.android.core.model.Id;

import java.util.Collection;

/**
 * There is an 1-1 relationship between an {@code EntityPersister} and the 
 * primary table.
 *
 */
public interface EntityPersister<E extends Entity> {
    
    /**
     * The complete set of columns of the table.
     */
    public String[] getFullProjection();
    
    /**
     * Read an entity from a cursor that contains partial project or full projection.
     */
    public E read(Cursor c);
    
    /**
     * Find the position of the entity whose id is {@code entityId} in the
     * cursor {@code c}.
     * @return The position of the entity whose id is equal to {@code entityId} 
     *     in the cursor {@code c}; -1 if no match.
     */
    public int getPositionOfItemWithId(Cursor c, long entityId);
    
    /**
     * Find the entity by the given {@code id}.
     * @param id The id of the entity.
     * @return The entity of the {@code id}; null if no match.
     */
    public E findById(Id id);
    
    /**
     * Insert the new Entity.
     */
    public Uri insert(E entity);

    /**
     * Update the Entity.
     */    
    public void update(E entity);
 
    /**
     * Update the Entity. only update DeleteFlag, to save the Entity to
     * Recycle
     * @param id The id of the entity.
     * @param deleted whether the entity is marked as deleted
     */
    public boolean updateDeletedFlag(Id id, boolean deleted);
    
    /**
     * Delete the entity for ever.
     * @param id The id of the entity.
     * @return true if success; false otherwise
     */
    public boolean deletePermanently(Id id);
    
    /**
     * Empty the trash 
     * @return the number of entities whose column <code>del_flg</code> 
     *     of this table has been set 1.
     */
    // TODO: return type
    public int emptyTrash(); 
    
    /**
     * Bulk insert
     */
    public void bulkInsert(Collection<E> entities);
    
    /**
     * @return The content URI of the primary table
     */
    public Uri getContentUri();
}
