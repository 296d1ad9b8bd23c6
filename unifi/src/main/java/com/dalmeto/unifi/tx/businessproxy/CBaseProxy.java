package com.dalmeto.unifi.tx.businessproxy;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.tx.exception.BusinessProxyException;
import com.dalmeto.unifi.tx.exception.CITxRxStaticExceptionMessages;

/**
 * Base class for Business Proxy processing.
 */
public abstract class CBaseProxy implements IBusProxy, IService {

	public static final String copyright = "Licensed Materials -- Property of Example Corp.\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final IDWLLogger logger = DWLLoggerManager
			.getLogger(CBaseProxy.class);

	/**
	 * execute method
	 * 
	 * @param objMsg
	 * @return Object
	 */
	public Object execute(Object objMsg) throws BusinessProxyException {
		// Always returns null here; only the String overload runs the pre/tx/post steps, so object
		// messages need a subclass override.
		return null;
	}

	/**
	 * Execute method for proxy.
	 * 
	 * @return String
	 * @param i_strXML
	 *            String
	 */
	public String execute(String i_strXML) throws BusinessProxyException {

		String post_preMsg = null;
		String post_exTxMsg = null;
		String post_postMsg = null;

		try {

			// Each step's output feeds the next: preExecute, then executeTx, then postExecute.
			// Each default returns its input, so the base class returns i_strXML unchanged.
			post_preMsg = preExecute(i_strXML);
			post_exTxMsg = executeTx(post_preMsg);
			post_postMsg = postExecute(post_exTxMsg);
			return post_postMsg;

		} catch (Exception e) {
			// Any exception from the three steps, checked or not, ends up here and is wrapped as
			// an EXESTR_EX BusinessProxyException for the handler.
			logger.error(e);

			IExceptionHandler exHandler = (IExceptionHandler) ServiceLocator
					.getInstance()
					.getService(
							"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");

			BusinessProxyException ex = (BusinessProxyException) exHandler
					.handleException("CBaseProxy", "execute",
							CITxRxStaticExceptionMessages.EXESTR_EX,
							new BusinessProxyException(
									CITxRxStaticExceptionMessages.EXESTR_EX, e));

			// The handler is released before the rethrow so the locator gets it back on every
			// path.
			ServiceLocator.release(exHandler);
			if (ex != null)
				throw ex;
		}

		// Reached only when the handler returns null; the caller then gets null instead of an
		// exception.
		return null;
	}

	/**
	 * <P>
	 * Description: Overwrite this to execute the transaction. The default
	 * implementation returns the message unchanged.
	 * 
	 */
	protected String executeTx(String strMsg) throws BusinessProxyException {
		return strMsg;
	}
/**
 * <P>
	 * Description: Overwrite this to do postsubmission processing for the
	 * proxies
	 * 
	 */
	protected String postExecute(String strMsg) throws BusinessProxyException {
		return strMsg;
	}
/**
 * <P>
	 * Description: Overwrite this to do any presubmission processing in the
	 * proxies.
	 * 
	 */
	protected String preExecute(String strMsg) throws BusinessProxyException {
		return strMsg;
	}

}
