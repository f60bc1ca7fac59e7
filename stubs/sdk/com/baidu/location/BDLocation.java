// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation), which no package
// registry serves: a position with, when the address was asked for, its city and street.
package com.baidu.location;

public final class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String street;
	private final String streetNumber;

	BDLocation(double latitude, double longitude, String city, String street, String streetNumber) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.street = street;
		this.streetNumber = streetNumber;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** No altitude is known: Double.MIN_VALUE, the value for "none". */
	public double getAltitude() {
		return Double.MIN_VALUE;
	}

	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddrStr() {
		return city == null ? null : city + street + streetNumber;
	}
}
