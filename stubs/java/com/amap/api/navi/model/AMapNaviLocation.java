// Stand-in for the AMap 1.x navigation SDK (com.amap.api.navi.model.AMapNaviLocation): a navigation update (the stand-in
// engine sends none; only the listener's parameter type is needed).
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
