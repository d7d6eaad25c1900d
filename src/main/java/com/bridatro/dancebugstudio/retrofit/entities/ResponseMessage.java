/*
 * Holds one response string, read and written as msg.
 */
package com.bridatro.dancebugstudio.retrofit.entities;

public class ResponseMessage
{
	private String Response;

	public String getMsg() {
		return Response;
	}

	public void setMsg(String msg) {
		Response = msg;
	}
}
