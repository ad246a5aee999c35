// Stand-in for the Baidu Map SDK's MKSuggestionResult: the answer type of a name suggestion search, which this app never starts (the real SDK can't be had here).
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
