// Stand-in for the Baidu map SDK's SuggestionResult, written from this app's calls (used only as a
// type: no suggestion search is ever started).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
