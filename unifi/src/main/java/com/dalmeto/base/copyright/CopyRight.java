package com.dalmeto.base.copyright;

public class CopyRight
{
	public static final String txt = "(c) Copyright Dalmeto. All rights reserved.";
}
