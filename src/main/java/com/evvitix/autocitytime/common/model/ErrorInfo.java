/*
 * Result of a web call: a success flag, message, code and value held in public fields whose names
 * match the JSON keys.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 接口返回结果：{"IsTrue":bool,"ErrMessage":str,"Code":int,"Value":str}（字段名与 JSON 键相同，供 CommonParserForJson 按名填充）
 */
public class ErrorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean IsTrue;
	public String ErrMessage;
	public int Code;
	public String Value;

	/**
	 * isTrue and IsTrue both return the same field under two naming styles, so either accessor
	 * reads the success flag.
	 */
	public boolean isTrue() {
		return IsTrue;
	}

	public boolean IsTrue() {
		return IsTrue;
	}

	public void setTrue(boolean isTrue) {
		IsTrue = isTrue;
	}

	public String getErrMessage() {
		return ErrMessage;
	}

	public void setErrMessage(String errMessage) {
		ErrMessage = errMessage;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
}
