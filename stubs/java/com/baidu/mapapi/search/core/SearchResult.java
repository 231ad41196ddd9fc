// Stand-in for the Baidu map SDK's SearchResult, written from this app's calls.
package com.baidu.mapapi.search.core;

/**
 * Base of the search results: error says whether the search succeeded.
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error;
}
