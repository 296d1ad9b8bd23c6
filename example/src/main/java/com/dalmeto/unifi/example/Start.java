package com.dalmeto.unifi.example;

import com.dalmeto.unifi.tx.ITxRxBean;
import com.dalmeto.unifi.tx._ITxRxBean_Stub;
import com.dalmeto.unifi.tx.manager.ejb.TxRxBean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.Remote;
import java.util.Properties;

import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.POAHelper;

/**
 * The host's part, as an application server would do it: exports the transaction bean over IIOP
 * on this machine, and runs the commands given to it through the client stub _ITxRxBean_Stub.
 * Commands: token | tx FILE | obj TEXT | inq ID | ctrl CMD | wait SECONDS. The token of "token" goes with the
 * later commands.
 */
public class Start {

	/** The remote interface the ORB's reflective tie exports the bean under. */
	public interface TxRxRemote extends ITxRxBean, Remote {
	}

	/** The bean as the host exports it. */
	public static class ExportedTxRxBean extends TxRxBean implements TxRxRemote {
	}

	public static void main(String[] args) throws Exception {
		ITxRxBean client = connect(new ExportedTxRxBean());
		String token = null;
		for (int i = 0; i < args.length; i++) {
			String command = args[i];
			try {
				Object result;
				if (command.equals("token")) {
					token = client.getSecurityToken(null);
					result = token;
				} else if (command.equals("tx")) {
					String xml = new String(Files.readAllBytes(Paths.get(args[++i])), StandardCharsets.UTF_8);
					result = client.processTx(token, xml);
				} else if (command.equals("obj")) {
					result = client.processTx(token, new StringBuilder(args[++i]));
				} else if (command.equals("inq")) {
					result = client.processInq(token, args[++i]);
				} else if (command.equals("ctrl")) {
					result = client.processCtrl(token, args[++i]);
				} else if (command.equals("wait")) {
					Thread.sleep(Long.parseLong(args[++i]) * 1000);
					result = "done";
				} else {
					result = "unknown command; use token | tx FILE | obj TEXT | inq ID | ctrl CMD | wait SECONDS";
				}
				System.out.println(command + ": " + result);
			} catch (Exception e) {
				System.out.println(command + ": " + e.getClass().getSimpleName() + ": " + e.getMessage());
			}
		}
		System.exit(0);
	}

	/**
	 * Exports the bean on a server ORB on the loopback address and returns a stub on its
	 * reference, made by a second ORB, so that each call goes over IIOP.
	 */
	public static ITxRxBean connect(Remote bean) throws Exception {
		// the ORB's monitoring layer fails on Java 17 without this
		System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
		Properties props = new Properties();
		props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
		ORB serverOrb = ORB.init(new String[0], props);
		POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA")).the_POAManager().activate();
		PortableRemoteObject.exportObject(bean);
		Tie tie = Util.getTie(bean);
		tie.orb(serverOrb);
		String ior = serverOrb.object_to_string(tie.thisObject());

		ORB clientOrb = ORB.init(new String[0], new Properties());
		ObjectImpl reference = (ObjectImpl) clientOrb.string_to_object(ior);
		_ITxRxBean_Stub stub = new _ITxRxBean_Stub();
		stub._set_delegate(reference._get_delegate());
		return stub;
	}
}
