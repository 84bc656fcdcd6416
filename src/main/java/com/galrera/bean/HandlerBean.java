/*
 * Holds an Android Handler and two message codes, one for success and one for failure. The image
 * load listeners post to this handler using those codes.
 */
package com.galrera.bean;

import android.os.Handler;

public class HandlerBean
{
	private Handler mHandler;
	private int successWhat;
	private int failedWhat;
	public Handler getHandler()
	{
		return mHandler;
	}
	public int getSuccessWhat()
	{
		return successWhat;
	}
	public int getFailedWhat()
	{
		return failedWhat;
	}
	
}
