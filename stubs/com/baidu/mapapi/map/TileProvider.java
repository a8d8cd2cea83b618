/* Stand-in for the Baidu map SDK's TileProvider (not served by any registry): the common type of tile sources. */
package com.baidu.mapapi.map;

public interface TileProvider {
}
