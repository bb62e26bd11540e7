// Stand-in for the AMap 1.x map SDK (com.amap.api.maps.AMapException): a failed map request.
package com.amap.api.maps;

public class AMapException extends Exception {
	public AMapException(String message) {
		super(message);
	}
}
