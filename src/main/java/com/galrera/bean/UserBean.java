/*
 * The member record kept on the device. Login fills it from the server's answer through the
 * setters, and LitePal saves it as a row, which is also what gives id its value; so id has a
 * getter but no setter. The token, user id, mobile and password hash are the parts that can be
 * read back.
 */
package com.galrera.bean;

import org.litepal.crud.DataSupport;

/**
 * The logged-in member, stored through LitePal; id is the row id the database gives on save.
 */
public class UserBean extends DataSupport
{
	/**
	 * Written by LitePal, not by this class; it stays 0 until the object has been saved.
	 */
	private long id;
	private String token;		//登录令牌
	private String userId;
	private String gmtCreated;
	private String gmtModified;
	private String mobile;
	private String userName;
	private String password;		//密码的md5
	private String salt;
	private String status;
	private String lockedDate;
	private String registerIp;
	public long getId()
	{
		return id;
	}
	public String getToken()
	{
		return token;
	}
	public void setToken(String token)
	{
		this.token = token;
	}
	public String getUserId()
	{
		return userId;
	}
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	public void setGmtCreated(String gmtCreated)
	{
		this.gmtCreated = gmtCreated;
	}
	public void setGmtModified(String gmtModified)
	{
		this.gmtModified = gmtModified;
	}
	public String getMobile()
	{
		return mobile;
	}
	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	public String getPassword()
	{
		return password;
	}
	public void setPassword(String password)
	{
		this.password = password;
	}
	public void setSalt(String salt)
	{
		this.salt = salt;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public void setLockedDate(String lockedDate)
	{
		this.lockedDate = lockedDate;
	}
	public void setRegisterIp(String registerIp)
	{
		this.registerIp = registerIp;
	}
}
