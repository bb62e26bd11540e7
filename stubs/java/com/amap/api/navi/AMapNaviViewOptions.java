// Stand-in for the AMap 1.x navigation SDK (com.amap.api.navi.AMapNaviViewOptions): navigation view options
// (created, never set).
package com.amap.api.navi;

public class AMapNaviViewOptions {
}
