/*
 * Generic paged reply: paging counters plus a PagingData array of V, with the envelope result
 * typed as T.
 */
package com.core.safe_edu.model;

public class PageModel<T, V> extends EduModel<T> {


	public int CurrentRecordCount;
	public int RecordCount;
	public int PageCount;
	public int CurrentPage;
	public String OrderField;
	public int Direction;
	public int PagingSize;
	public int Skip;

	public V[] PagingData;

}
