/*
 * Serializable root that vo classes extend, sharing one fixed serialVersionUID.
 */
package com.rich.arrange.vo;

import java.io.Serializable;

/**
 * 可序列化 vo 的基类
 */
public class BaseVo implements Serializable {

    private static final long serialVersionUID = 1L;

}
