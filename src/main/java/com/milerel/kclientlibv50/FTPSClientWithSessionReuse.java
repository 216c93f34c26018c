package com.milerel.kclientlibv50;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.HashMap;
import java.util.Set;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;

import org.apache.commons.net.ftp.FTPSClient;

//Esta classe serve para fazer com que a sessão SSL de uma conexão FTPS possa ser reutilizada nas conexões do canal de dados.
// Para isso, sobrepomos o método Q de FTPSClient, que recebe o socket do canal de dados.
public class FTPSClientWithSessionReuse extends FTPSClient
{
	/**
	 * Only SSL sockets get session entries added; any other socket passes through unchanged.
	 */
	@Override
	protected void _prepareDataSocket_(Socket s) throws IOException
	{
		//Para reutilizar sessões, estamos atribuindo a sessão prévia (a do canal de commando) para a nova sessão (a do canal de dados).
		SSLSession session;
		if(s instanceof SSLSocket)
		{
		  session = ((SSLSocket)_socket_).getSession();
		  if(!session.isValid())
			  throw new IOException("Invalid SSL Session");
		  SSLSessionContext ssc = session.getSessionContext();
		  try
		  {
			  //We need to find in those previous sessions an entry by the port number of the previous session.
			  //By finding the session, we can create the new entries for the host name and the IP address of the new socket.
			  //We use reflection to access sessionsByHostAndPort
			  Field f = ssc.getClass().getDeclaredField("sessionsByHostAndPort");
			  // The field is not public, so reading it needs setAccessible. A provider without
			  // this field raises NoSuchFieldException, which surfaces as IOException.
			  f.setAccessible(true);
			  Object localSessionsByHostAndPort = f.get(ssc);
			  
			  //We navigate in the previous sessions to find the right key (getting the port value from the new session):
			  int sPort = session.getPeerPort();
			  
			  //There must be at least one previous session
			  HashMap hm = ((HashMap)localSessionsByHostAndPort);
			  Set sessionSet = hm.keySet();
			  // With an empty cache no earlier session can be matched, so the data connection is
			  // refused.
			  if(sessionSet.size() == 0)
				  throw new IOException("Invalid SSL Session");
			  
			  int pos;
			  // The key class is taken from the first entry, so the lookup relies on every key
			  // sharing that class.
			  f = sessionSet.toArray()[0].getClass().getDeclaredField("port");
			  f.setAccessible(true);
			  
			  // Only the port is compared, not the host. The first key whose port matches wins.
			  for(pos = 0; pos < sessionSet.size(); pos++)
			  {
				  int p = (int)f.get(sessionSet.toArray()[pos]);
				  if(p == sPort)
					  break;
			  }
			  
			  // pos equal to the size means no key carried the peer port.
			  if(pos >= sessionSet.size())
				  throw new IOException("Invalid SSL Session");
			  
			  Object oHostPort = sessionSet.toArray()[pos];
			  Constructor cons = oHostPort.getClass().getDeclaredConstructor(String.class, Integer.TYPE);
			  cons.setAccessible(true);
			  // Two new keys are built from the data socket, one by host name and one by textual
			  // IP. Both map to the same cached session.
			  Object oHostPortAddressName = cons.newInstance(s.getInetAddress().getHostName(), s.getPort());
			  Object oHostPortAddressIP = cons.newInstance(s.getInetAddress().getHostAddress(), s.getPort());
			  Object oSession = hm.get(oHostPort);
				
			  //Once we find localSessionsByHostAndPort, we add the entries to it:
			  Method m = localSessionsByHostAndPort.getClass().getDeclaredMethod("put", Object.class, Object.class);
			  m.setAccessible(true);
			  m.invoke(localSessionsByHostAndPort, oHostPortAddressName, oSession);
			  m.invoke(localSessionsByHostAndPort, oHostPortAddressIP, oSession);
		  }
		  catch (NoSuchFieldException nsfe)
		  {
			  // Every reflection failure reaches the caller as an IOException with the original
			  // exception as its cause.
			  throw new IOException(nsfe);
		  }
		  catch(Exception e)
		  {
			  throw new IOException(e);
		  }
		}
	}

	public FTPSClientWithSessionReuse(String protocol, boolean isImplicit)
	{
		super(protocol, isImplicit);
	}
}
