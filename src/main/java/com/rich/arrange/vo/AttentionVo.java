/*
 * Serializable holder of three private strings: an event and two related items.
 */
package com.rich.arrange.vo;

import java.io.Serializable;

public class AttentionVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String event;
	private String first_things;
	private String second_things;
	


}
