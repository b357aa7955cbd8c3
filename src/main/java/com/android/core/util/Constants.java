/*
 * Holds app-wide constants that cannot be instantiated: a package name, a version number, event
 * and parameter name strings, and a nested Config group. Config mixes final keys with non-final
 * fields that any code can reassign at runtime.
 */
package com.android.core.util;

public final class Constants { 

    public static final String cPackage = "org.dodgybits.android.shuffle";
    /**
     * Static final primitives and string literals are compile-time constants, so other classes get
     * these values copied in when compiled and must be rebuilt to see a change.
     */
    public static final int cVersion = 52;
    public static final String cFlurryApiKey = "";
    public static final String cIdType = "";
    public static final String cStringType = "string";
    
    public static final String cFlurryCompleteTaskEvent = "completeTask";
    public static final String cFlurryTracksSyncCompletedEvent = "tracsSyncCompleted";
    public static final String cFlurryTracksSyncStartedEvent = "tracsSyncStarted";
    public static final String cFlurryTracksSyncError = "tracksSyncError";
    public static final String cFlurryReorderTasksEvent = "reorderTasks";
    public static final String cFlurryUpdateEntityEvent = "updateEntity";
    public static final String cFlurryCreateEntityEvent = "createEntity";
    public static final String cFlurryDeleteEntityEvent = "deleteEntity";
	public static final String cFlurryCalendarUpdateError = "calendarUpdateError";
    public static final String cFlurryEntityTypeParam = "entityType";
    public static final String cFlurryCountParam = "count";
    
    /**
     * Only CITY_CONFIG and CAR_CONFIG are final here; the other fields are plain statics shared by
     * the whole process, so readers see whatever was last assigned.
     */
    public static final class Config{
    	public static final String CITY_CONFIG = "CITY";
    	public static final String CAR_CONFIG = "";
    	public static String CITY = "\ufffd\ufffd\ufffd\ufffd";
    	public static String CAR = "";
        public static String car_type1 = "";
        public static String car_type2 = "\ufffd\ufffd\ufffd\ufffd";
        public static String car_type3 = "";
    }

	/**
	 * A private constructor means the class is used only through its static members.
	 */
	private Constants() {
    }

}
