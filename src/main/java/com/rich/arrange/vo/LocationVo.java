/*
 * Location data that extends BaseVo, with latitude, longitude and a cell address, all stored as
 * strings.
 */
package com.rich.arrange.vo;

public class LocationVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	public String lat;
	public String lng;
	public String cellAddress;

}
