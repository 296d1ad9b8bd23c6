/*
 * Acts as the client-side RMI-IIOP proxy for ITxRxBean. Each business method either marshals its
 * arguments into a CORBA request, or, when the target is served inside this same ORB, calls the
 * servant object directly. Every method runs in an endless loop that restarts the call when the
 * ORB asks for a remarshal or grants no local servant. Failures come back as Java exceptions: a
 * reply carrying the ITxRxException repository id is rethrown as that checked exception, any other
 * user-exception id becomes UnexpectedException, and CORBA system exceptions are translated by
 * Util.mapSystemException. The only state is the fixed type-id array.
 */
package com.dalmeto.unifi.tx;

public class _ITxRxBean_Stub extends javax.rmi.CORBA.Stub implements com.dalmeto.unifi.tx.ITxRxBean, java.rmi.Remote {
	/**
	 * The single repository id this stub reports through _ids, which the ORB uses when checking
	 * the remote object's type.
	 */
	private static final java.lang.String[] _type_ids = new java.lang.String[] { "RMI:com.dalmeto.unifi.tx.ITxRxBean:0000000000000000" };

	/**
	 * Hands out the shared static array itself, not a copy, so callers must not modify it.
	 */
	public java.lang.String[] _ids() {
		return _type_ids;
	}

	public java.lang.String getSecurityToken(java.lang.String a0) throws java.rmi.RemoteException, com.dalmeto.unifi.tx.exception.ITxRxException {
		// The loop is left only by return or throw; a RemarshalException on the remote path or a
		// null servant on the local path makes it start the whole call again, re-evaluating
		// isLocal each time.
		while (true) {
			// isLocal decides per attempt whether the reference is served in this ORB; only the
			// remote branch pays for IIOP marshalling.
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream $in = null;
				try {
					// The operation name must equal the name the server dispatches on, and true
					// asks for a reply because the method returns a value.
					org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getSecurityToken", true);
					// Writing with String.class sends the argument as a boxed string value type,
					// which can also carry null.
					$out.write_value(a0,java.lang.String.class);
					// _invoke blocks until the reply arrives and raises ApplicationException when
					// the server replied with a user exception.
					$in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke($out);
					return (java.lang.String) $in.read_value(java.lang.String.class);
				}
				catch(org.omg.CORBA.portable.ApplicationException $ex) {
					try {
						$in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
						// A user-exception reply starts with the exception's repository id, which
						// must be read before its body.
						java.lang.String _id = $in.read_string();
						// Only this one id is recognised, so any other user exception raised on
						// the server surfaces here as UnexpectedException carrying that id.
						if (_id.equals("IDL:com/dalmeto/unifi/tx/_exception/ITxRxEx:1.0"))
							throw (com.dalmeto.unifi.tx.exception.ITxRxException)$in.read_value(com.dalmeto.unifi.tx.exception.ITxRxException.class);
						else
							throw new java.rmi.UnexpectedException(_id);
					}
					catch(org.omg.CORBA.SystemException _ex) { throw javax.rmi.CORBA.Util.mapSystemException(_ex);}
				}
				catch(org.omg.CORBA.portable.RemarshalException $rm) { continue; }
				catch(org.omg.CORBA.SystemException _ex) { throw javax.rmi.CORBA.Util.mapSystemException(_ex);}
				finally {
					// Runs on every exit, including the retry path, so each attempt's reply stream
					// is released before the loop restarts; $in stays null when no reply was read.
					this._releaseReply($in);
				}
			}
			else {
				// A null result means the ORB will not allow a local call right now, which sends
				// the loop back to retry.
				org.omg.CORBA.portable.ServantObject $so =
				_servant_preinvoke("getSecurityToken",com.dalmeto.unifi.tx.ITx.class);
				if($so == null) continue;
				try {
					return ((com.dalmeto.unifi.tx.ITx)$so.servant).getSecurityToken(a0);
				}
				catch (java.lang.Throwable ex) {
					// The thrown exception is copied through the ORB so the caller gets a by-value
					// exception, matching what the remote path would deliver.
					java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
					if (exCopy instanceof com.dalmeto.unifi.tx.exception.ITxRxException) throw (com.dalmeto.unifi.tx.exception.ITxRxException)exCopy;
					// Any throwable other than ITxRxException is converted by wrapException into
					// the exception form a remote caller would see.
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				finally {
					// Every successful _servant_preinvoke is paired with this call, even when the
					// servant throws.
					_servant_postinvoke($so);
				}
			}
		}
	}

	/**
	 * Same request pattern as getSecurityToken with two arguments; a0 is written before a1, and
	 * that order must match the order the server reads them.
	 */
	public java.lang.String processCtrl(java.lang.String a0,java.lang.String a1) throws java.rmi.RemoteException, com.dalmeto.unifi.tx.exception.ITxRxException {
		while (true) {
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream $in = null;
				try {
					org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("processCtrl", true);
					$out.write_value(a0,java.lang.String.class);
					$out.write_value(a1,java.lang.String.class);
					$in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke($out);
					return (java.lang.String) $in.read_value(java.lang.String.class);
				}
				catch(org.omg.CORBA.portable.ApplicationException $ex) {
					try {
						$in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
						java.lang.String _id = $in.read_string();
						if (_id.equals("IDL:com/dalmeto/unifi/tx/_exception/ITxRxEx:1.0"))
							throw (com.dalmeto.unifi.tx.exception.ITxRxException)$in.read_value(com.dalmeto.unifi.tx.exception.ITxRxException.class);
						else
							throw new java.rmi.UnexpectedException(_id);
					}
					catch(org.omg.CORBA.SystemException _ex) { throw javax.rmi.CORBA.Util.mapSystemException(_ex);}
				}
				catch(org.omg.CORBA.portable.RemarshalException $rm) { continue; }
				catch(org.omg.CORBA.SystemException _ex) { throw javax.rmi.CORBA.Util.mapSystemException(_ex);}
				finally {
					this._releaseReply($in);
				}
			}
			else {
				// A null servant again restarts the loop rather than failing the call.
				org.omg.CORBA.portable.ServantObject $so =
				_servant_preinvoke("processCtrl",com.dalmeto.unifi.tx.ITx.class);
				if($so == null) continue;
				try {
					return ((com.dalmeto.unifi.tx.ITx)$so.servant).processCtrl(a0,a1);
				}
				catch (java.lang.Throwable ex) {
					java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
					if (exCopy instanceof com.dalmeto.unifi.tx.exception.ITxRxException) throw (com.dalmeto.unifi.tx.exception.ITxRxException)exCopy;
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				finally {
					_servant_postinvoke($so);
				}
			}
		}
	}

	/**
	 * Mirrors processCtrl exactly apart from the operation name used for both the remote request
	 * and the local dispatch.
	 */
	public java.lang.String processInq(java.lang.String a0,java.lang.String a1) throws java.rmi.RemoteException, com.dalmeto.unifi.tx.exception.ITxRxException {
		while (true) {
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream $in = null;
				try {
					org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("processInq", true);
					$out.write_value(a0,java.lang.String.class);
					$out.write_value(a1,java.lang.String.class);
					$in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke($out);
					return (java.lang.String) $in.read_value(java.lang.String.class);
				}
				catch(org.omg.CORBA.portable.ApplicationException $ex) {
					try {
						$in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
						java.lang.String _id = $in.read_string();
						if (_id.equals("IDL:com/dalmeto/unifi/tx/_exception/ITxRxEx:1.0"))
							throw (com.dalmeto.unifi.tx.exception.ITxRxException)$in.read_value(com.dalmeto.unifi.tx.exception.ITxRxException.class);
						else
							throw new java.rmi.UnexpectedException(_id);
					}
					catch(org.omg.CORBA.SystemException _ex) { throw javax.rmi.CORBA.Util.mapSystemException(_ex);}
				}
				catch(org.omg.CORBA.portable.RemarshalException $rm) { continue; }
				catch(org.omg.CORBA.SystemException _ex) { throw javax.rmi.CORBA.Util.mapSystemException(_ex);}
				finally {
					this._releaseReply($in);
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject $so =
				_servant_preinvoke("processInq",com.dalmeto.unifi.tx.ITx.class);
				if($so == null) continue;
				try {
					return ((com.dalmeto.unifi.tx.ITx)$so.servant).processInq(a0,a1);
				}
				catch (java.lang.Throwable ex) {
					java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
					if (exCopy instanceof com.dalmeto.unifi.tx.exception.ITxRxException) throw (com.dalmeto.unifi.tx.exception.ITxRxException)exCopy;
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				finally {
					_servant_postinvoke($so);
				}
			}
		}
	}

	/**
	 * processTx is overloaded, so the operation name carries the mangled parameter types; this
	 * overload is sent as processTx__CORBA_WStringValue__java_io_Serializable and the String
	 * overload below as processTx__CORBA_WStringValue__CORBA_WStringValue.
	 */
	public java.io.Serializable processTx(java.lang.String a0,java.io.Serializable a1) throws java.rmi.RemoteException, com.dalmeto.unifi.tx.exception.ITxRxException {
		while (true) {
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream $in = null;
				try {
					org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("processTx__CORBA_WStringValue__java_io_Serializable", true);
					$out.write_value(a0,java.lang.String.class);
					// The second parameter's static type is only Serializable, so it is written as
					// a CORBA any that carries its runtime type for the receiver.
					javax.rmi.CORBA.Util.writeAny($out,a1);
					$in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke($out);
					// The result is likewise read as an any, because its concrete class is known
					// only from the reply.
					return (java.io.Serializable)javax.rmi.CORBA.Util.readAny($in);
				}
				catch(org.omg.CORBA.portable.ApplicationException $ex) {
					try {
						$in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
						java.lang.String _id = $in.read_string();
						if (_id.equals("IDL:com/dalmeto/unifi/tx/_exception/ITxRxEx:1.0"))
							throw (com.dalmeto.unifi.tx.exception.ITxRxException)$in.read_value(com.dalmeto.unifi.tx.exception.ITxRxException.class);
						else
							throw new java.rmi.UnexpectedException(_id);
					}
					catch(org.omg.CORBA.SystemException _ex) { throw javax.rmi.CORBA.Util.mapSystemException(_ex);}
				}
				catch(org.omg.CORBA.portable.RemarshalException $rm) { continue; }
				catch(org.omg.CORBA.SystemException _ex) { throw javax.rmi.CORBA.Util.mapSystemException(_ex);}
				finally {
					this._releaseReply($in);
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject $so =
				_servant_preinvoke("processTx__CORBA_WStringValue__java_io_Serializable",com.dalmeto.unifi.tx.ITxRxBean.class);
				if($so == null) continue;
				try {
					java.lang.Object $copy0 = a0;
					java.lang.Object $copy1 = a1;
					// copyObjects copies both arguments in one call, preserving any sharing
					// between them, so the servant works on copies and cannot mutate the caller's
					// objects.
					Object[] $copies = javax.rmi.CORBA.Util.copyObjects(new java.lang.Object[] { $copy0, $copy1 }, _orb());
					$copy0 = ($copies[0]); $copy1 = ($copies[1]);
					// The servant's return value is copied as well, so caller and servant never
					// share the result object.
					return (java.io.Serializable)(javax.rmi.CORBA.Util.copyObject(((com.dalmeto.unifi.tx.ITxRxBean)$so.servant).processTx((java.lang.String)($copy0),(java.io.Serializable)($copy1)), _orb()));
				}
				catch (java.lang.Throwable ex) {
					java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
					if (exCopy instanceof com.dalmeto.unifi.tx.exception.ITxRxException) throw (com.dalmeto.unifi.tx.exception.ITxRxException)exCopy;
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				finally {
					_servant_postinvoke($so);
				}
			}
		}
	}

	/**
	 * Both arguments go out as string values, but the result is still read as an any because the
	 * return type is Serializable.
	 */
	public java.io.Serializable processTx(java.lang.String a0,java.lang.String a1) throws java.rmi.RemoteException, com.dalmeto.unifi.tx.exception.ITxRxException {
		while (true) {
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream $in = null;
				try {
					org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("processTx__CORBA_WStringValue__CORBA_WStringValue", true);
					$out.write_value(a0,java.lang.String.class);
					$out.write_value(a1,java.lang.String.class);
					$in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke($out);
					return (java.io.Serializable)javax.rmi.CORBA.Util.readAny($in);
				}
				catch(org.omg.CORBA.portable.ApplicationException $ex) {
					try {
						$in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
						java.lang.String _id = $in.read_string();
						if (_id.equals("IDL:com/dalmeto/unifi/tx/_exception/ITxRxEx:1.0"))
							throw (com.dalmeto.unifi.tx.exception.ITxRxException)$in.read_value(com.dalmeto.unifi.tx.exception.ITxRxException.class);
						else
							throw new java.rmi.UnexpectedException(_id);
					}
					catch(org.omg.CORBA.SystemException _ex) { throw javax.rmi.CORBA.Util.mapSystemException(_ex);}
				}
				catch(org.omg.CORBA.portable.RemarshalException $rm) { continue; }
				catch(org.omg.CORBA.SystemException _ex) { throw javax.rmi.CORBA.Util.mapSystemException(_ex);}
				finally {
					this._releaseReply($in);
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject $so =
				_servant_preinvoke("processTx__CORBA_WStringValue__CORBA_WStringValue",com.dalmeto.unifi.tx.ITxRxBean.class);
				// As elsewhere, a missing local servant restarts the loop.
				if($so == null) continue;
				try {
					// On this local path the String arguments are passed straight through and only
					// the result is copied before returning.
					return (java.io.Serializable)(javax.rmi.CORBA.Util.copyObject(((com.dalmeto.unifi.tx.ITxRxBean)$so.servant).processTx(a0,a1), _orb()));
				}
				catch (java.lang.Throwable ex) {
					java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
					if (exCopy instanceof com.dalmeto.unifi.tx.exception.ITxRxException) throw (com.dalmeto.unifi.tx.exception.ITxRxException)exCopy;
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				finally {
					// Releases the servant obtained above whether the call returned or threw.
					_servant_postinvoke($so);
				}
			}
		}
	}
}
