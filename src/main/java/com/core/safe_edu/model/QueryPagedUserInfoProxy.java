/*
 * Paged reply listing users with true name, CardPwd, classroom, grade and user name. It declares
 * the same paging fields as PageModel itself instead of extending it, so a change to one is not
 * shared with the other.
 */
package com.core.safe_edu.model;

public class QueryPagedUserInfoProxy extends EduModel<QueryPagedUserInfoProxy> {


    public int CurrentRecordCount;
    public int RecordCount;
    public int PageCount;
    public int CurrentPage;
    public String OrderField;
    public int Direction;
    public int PagingSize;
    public int Skip;

    public QueryPagedUserInfo[] PagingData;

    public static class QueryPagedUserInfo {

        public String TrueName;
        public String CardPwd;
        public String Classroom;
        public int Grade;
        public String UserName;
    }
}
