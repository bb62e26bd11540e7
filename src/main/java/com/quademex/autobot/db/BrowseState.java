/*
 * Static paging and selection state shared by the table listeners; because every field is static,
 * only one browse session's values exist per process.
 */
package com.quademex.autobot.db;

import android.database.Cursor;

import java.util.ArrayList;

class BrowseState {

    public static int currentPage = 0;
    public static ArrayList<String> rowValues;
    public static ArrayList<String> columnValues;

    public static boolean sortAscending;

    public static boolean sortEnabled;
    public static int pageSize = 10;
    public static int pageCount = 0;
    public static Cursor cursor;
    public static String filterText = "";
    public static int rowOffset = 0;
    
}
