/*
 * Serializable class that declares no fields or methods of its own.
 */
package com.rich.arrange.vo;

import java.io.Serializable;

public class MessageVo implements Serializable {

}
