/* Stand-in for the Baidu search SDK's IndoorRouteResult (not served by any registry): the answer type of a request the stand-in search never gets. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
