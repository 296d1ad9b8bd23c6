package com.dalmeto.base.logging;

/**
 * The logger the services write to. Errors are given as Throwables or as text.
 */
public interface IDWLLogger
{
	public void error(Object message);

	public void finer(String message);
}
