// Stand-in for the AMap 1.x search SDK (com.amap.api.services.poisearch.PoiResult): a search answer (the app
// searches places itself, so only the listener's parameter type is needed).
package com.amap.api.services.poisearch;

public class PoiResult {
}
