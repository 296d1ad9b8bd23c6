/*
 * Stand-in for the naming service of the application server that hosts the product. It serves,
 * from the settings that jndi.properties holds:
 *  - "osgi:service/<class name of DataSourceLocatorService>": the data source locator;
 *  - a name whose setting is a JDBC URL, such as "jdbc/unifi": an H2 data source on that URL;
 *  - a name whose setting is "HomeInterface,BeanClass": a plain EJB container stand-in. The home's
 *    create() returns a proxy of the remote interface that create() declares, which hands each
 *    call to the method of the same name and parameters of a new bean instance.
 * Only lookup and close are served.
 */
package com.dalmeto.unifi.stubs;

import com.ibm.mdm.server.datasource.api.DataSourceLocatorService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;

public class HostContextFactory implements InitialContextFactory {

	private static final String LOCATOR_NAME = "osgi:service/" + DataSourceLocatorService.class.getName();

	public Context getInitialContext(final Hashtable environment) {
		return (Context) proxy(Context.class, new InvocationHandler() {
			public Object invoke(Object self, Method method, Object[] args) throws Exception {
				if (method.getName().equals("close")) {
					return null;
				}
				if (method.getName().equals("lookup") && args[0] instanceof String) {
					return lookup((String) args[0], environment);
				}
				throw new OperationNotSupportedException(method.getName());
			}
		});
	}

	private static Object lookup(String name, Hashtable environment) throws Exception {
		if (name.equals(LOCATOR_NAME)) {
			return new DataSourceLocatorService();
		}
		String setting = (String) environment.get(name);
		if (setting == null) {
			throw new NameNotFoundException(name);
		}
		if (setting.startsWith("jdbc:")) {
			JdbcDataSource dataSource = new JdbcDataSource();
			dataSource.setURL(setting);
			dataSource.setUser("sa");
			return dataSource;
		}
		String[] classes = setting.split(",");
		final Class home = Class.forName(classes[0].trim());
		final Class bean = Class.forName(classes[1].trim());
		return proxy(home, new InvocationHandler() {
			public Object invoke(Object self, Method method, Object[] args) throws Exception {
				if (!method.getName().equals("create")) {
					throw new UnsupportedOperationException(method.getName());
				}
				return proxy(method.getReturnType(), new BeanCaller(bean.getDeclaredConstructor().newInstance()));
			}
		});
	}

	private static Object proxy(Class type, InvocationHandler handler) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler);
	}

	/** Hands the calls on a remote interface to the bean instance. */
	private static class BeanCaller implements InvocationHandler {
		private final Object bean;

		BeanCaller(Object bean) {
			this.bean = bean;
		}

		public Object invoke(Object self, Method method, Object[] args) throws Throwable {
			try {
				return bean.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(bean, args);
			} catch (NoSuchMethodException e) {
				throw new UnsupportedOperationException(method.getName());
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}
}
