/*
 * Stand-in for the outside vendor API of the same name, which the application server offers as an
 * OSGi service. It hands out a data source by its "jdbc/..." name, which it asks of the naming
 * context it is given.
 */
package com.ibm.mdm.server.datasource.api;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DataSourceLocatorService
{
	public DataSource getDataSource(InitialContext ctx, String name) throws NamingException
	{
		return (DataSource) ctx.lookup(name);
	}
}
