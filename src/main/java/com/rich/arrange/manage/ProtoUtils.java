/*
 * Interprets the response status of ArrangeServerPb replies: isSuccess checks for the success
 * code, and assertSuccess adds a null check, logging and an assertion on top.
 */
package com.rich.arrange.manage;

import com.fangdd.base.pb.protocol.ArrangeServerProtoc;
import com.orhanobut.logger.Logger;
import com.rich.arrange.utils.AssertUtils;

/**
 * Google protobuf java 帮助类
 */
public class ProtoUtils {

	/**
	 * Only code "00000" counts as success; a null response or any exception while reading the
	 * status gives false.
	 */
	public static boolean isSuccess(
			ArrangeServerProtoc.ArrangeServerPb mResponse) {
		try {
			ArrangeServerProtoc.ArrangeServerPb.ResponseStatus responseStatus = mResponse.getResponseStatus();
			String code = responseStatus.getCode();
			if ("00000".equals(code)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean assertSuccess(ArrangeServerProtoc.ArrangeServerPb result,
			String defaultMsg) {
		AssertUtils.notNull(result, defaultMsg);
		try {
			Logger.i("结果描述=" + result.getResponseStatus().getMsg());
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrangeServerProtoc.ArrangeServerPb.ResponseStatus responseStatus = result.getResponseStatus();
		String code = responseStatus.getCode();
		// Code "2005" returns false before the assertion, so callers see it as a failure that does
		// not go through AssertUtils.isTrue.
		if ("2005".equals(code)) {
			return false;
		}
		AssertUtils.isTrue(isSuccess(result),
				result.getResponseStatus().getMsg());
		return true;
	}

}
