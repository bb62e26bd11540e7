// Stand-in for the AMap 1.x search SDK (com.amap.api.services.poisearch.PoiItemDetail): a place's details
// (only the listener's parameter type is needed).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
