/*
 * Holds one policy record's display fields. All of them are strings except the integer record id.
 * Values are stored exactly as given, with no parsing or validation, so the start time, end time
 * and state keep whatever text form the caller supplies.
 */
package com.galrera.bean;

public class PolicyItemBean
{
	private int policyId;			//记录的ID
	private String productName;		//保险产品名称
	private String policyNumber;	//保单号
	private String stateStr;		//保单状态
	private String orgazination;	//机构信息
	
	private String policyEndTime;	//保单结束时间
	private String policyStartTime;	//保单开始时间
	
	/**
	 * The record id has a setter only; no getter is declared in this class.
	 */
	public void setPolicyId(int policyId)
	{
		this.policyId = policyId;
	}
	public String getProductName()
	{
		return productName;
	}
	public void setProductName(String productName)
	{
		this.productName = productName;
	}
	public String getPolicyNumber()
	{
		return policyNumber;
	}
	public void setPolicyNumber(String policyNumber)
	{
		this.policyNumber = policyNumber;
	}
	public String getStateStr()
	{
		return stateStr;
	}
	public void setStateStr(String stateStr)
	{
		this.stateStr = stateStr;
	}
	public String getOrgazination()
	{
		return orgazination;
	}
	public void setOrgazination(String orgazination)
	{
		this.orgazination = orgazination;
	}
	public String getPolicyEndTime()
	{
		return policyEndTime;
	}
	public void setPolicyEndTime(String policyEndTime)
	{
		this.policyEndTime = policyEndTime;
	}
	public String getPolicyStartTime()
	{
		return policyStartTime;
	}
	public void setPolicyStartTime(String policyStartTime)
	{
		this.policyStartTime = policyStartTime;
	}
	
}
