// Stand-in for the AMap 1.x map SDK (com.amap.api.maps.model.Marker): a marker kept on the map.
package com.amap.api.maps.model;

public final class Marker {
	/** The map that shows this marker: told when the marker changes or goes. */
	public interface Host {
		void changed(Marker marker);

		void showInfoWindow(Marker marker, boolean shown);

		void removed(Marker marker);
	}

	private final Host host;
	private LatLng position;
	private BitmapDescriptor icon;
	private String title, snippet;
	private float anchorU, anchorV;

	/**
	 * The snippet starts null here because these options carry none, unlike AMap, whose
	 * MarkerOptions has a snippet setter that passes it to the marker.
	 */
	public Marker(Host host, MarkerOptions o) {
		this.host = host;
		position = o.position;
		icon = o.icon;
		title = o.title;
		anchorU = o.anchorU;
		anchorV = o.anchorV;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		host.changed(this);
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		host.changed(this);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		host.changed(this);
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
		host.changed(this);
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this, true);
	}

	public void hideInfoWindow() {
		host.showInfoWindow(this, false);
	}

	public void remove() {
		host.removed(this);
	}
}
