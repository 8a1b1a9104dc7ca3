/*
 * Declares one permission name constant, kept in a nested permission class for lookup.
 */
package com.miretor.android.smartcampus;

public final class Manifest {

    public static final class permission {
        //开发者的app需要的进行定义特色的权限
        public static final String MAPS_RECEIVE="com.example.easycloudgooglemap.permission.MAPS_RECEIVE";
    }
}
