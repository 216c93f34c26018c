/*
 * Manages a fixed pool of eight database client slots, each named by its index, which callers pass
 * back to every later call. connectClient gets a slot from acquireClientSlot under the lock, then
 * creates and connects a new CODBC_Client, unless an idle client that is already connected with
 * matching parameters can be handed back as it is. inUse marks the slots a caller currently owns.
 * releaseClient clears that mark but keeps the client for reuse, while disconnectClient also
 * closes the client and drops it. The accessors check the index range and a null client, and
 * return -100, -200 or false in those cases.
 */
package com.milerel.kclientlibv50;

import java.util.concurrent.locks.ReentrantLock;

public class CODBC_ClientApp {
	CODBC_Client[] clients = new CODBC_Client[8];
	boolean[] inUse = new boolean[8];
	String m_demoCode = "9263";
	String serialNumber;
	ReentrantLock lock;
	
	public CODBC_ClientApp() {
		int i;
		for (i=0; i<8; i++) {
			this.inUse[i] = false;
			this.clients[i] = null;
		}
		// The serial number lookup is tried up to 99 times, 100 ms apart, and stops as soon as it
		// returns a non-empty value.
		for (i=1; i<100; i++)
		{
			this.serialNumber = CUtil.GetSerialNumber("3.0.0");
			if (!this.serialNumber.equals("")) break;
			CUtil.Sleep(100);
		}
		this.lock = new ReentrantLock();
	}
	
	/**
	 * Every slot that holds a client is disconnected, including slots still marked in use, because
	 * disconnectClient does not look at inUse.
	 */
	public void IDisconnectAll()
	{
		int i;
		for (i=0; i<8; i++) {
			if (this.clients[i] != null) {
				this.disconnectClient(i);
			}
		}
	}
	//--------------------------------------------------------------------------
	int acquireClientSlot(MISCommParameters params, CDadosCarregados.DBType type, String host, String database, String userName, String password, int port, String schema, int commSetSeq, String driverFile) {
		// Only idle slots are considered, in this order. First, a connected client with the same
		// parameters is returned at once and kept. Next comes a matching client that has lost its
		// connection, then an empty slot or an idle disconnected client, and last an idle client
		// connected elsewhere, which is disconnected. The method returns -1 when all eight slots
		// are in use. Example: slot 0 in use, slot 1 idle and connected to another host, slot 2
		// empty gives slot 2, and slot 1 is left connected.
		int i, firstFreeSlot, firstReusableSlot, firstToDisconnectSlot;
		
		// Every return below unlocks first, and any new exit path must do the same or the pool
		// stays locked.
		this.lock.lock();
		
		firstFreeSlot = -1;
		firstReusableSlot = -1;
		firstToDisconnectSlot = -1;
		
		for (i=0; i<8; i++) {
			if (!this.inUse[i]) {
				if (this.clients[i] == null) {
					if (firstFreeSlot < 0) {
						firstFreeSlot = i;
					}
				} else {
					if (this.clients[i].isSameConnection(params, type, host, database, userName, password, port, schema, commSetSeq, driverFile)) {
						// already connected with the same parameters: use it as is
						if (this.clients[i].isConnected()) {
							this.inUse[i] = true;
							this.lock.unlock();
							return i;
						}
						if (firstReusableSlot < 0) {
							firstReusableSlot = i;
						}
					} else {
						if (this.clients[i].isConnected()) {
							if (firstToDisconnectSlot < 0) {
								firstToDisconnectSlot = i;
							}
						} else {
							if (firstFreeSlot < 0) {
								firstFreeSlot = i;
							}
						}
					}
				}
			}
		}
		
		if (firstReusableSlot >= 0) {
			i = firstReusableSlot;
			this.inUse[i] = true;
			// Clearing the client makes connectClient build a fresh one, so only a client that is
			// returned still connected keeps its object.
			this.clients[i] = null;
			this.lock.unlock();			
			return i;
		}
		if (firstFreeSlot >= 0) {
			i = firstFreeSlot;
			this.inUse[i] = true;
			this.clients[i] = null;
			this.lock.unlock();
			return i;
		}
		if (firstToDisconnectSlot >= 0) {
			i = firstToDisconnectSlot;
			// Disconnecting a client in use elsewhere is avoided because only slots with inUse
			// false reach this point.
			this.clients[i].disconnect();
			this.inUse[i] = true;
			this.clients[i] = null;
			this.lock.unlock();
			return i;
		}
		
		this.lock.unlock();
		return -1;
	}
	//--------------------------------------------------------------------------
	int connectClient(IntP slot, MISCommParameters commParams, CDadosCarregados.DBType type, String host, String database, String loginName, String loginPassword, int port, String extraParams, int timeoutSeconds, String driverFilePath, boolean integratedSecurity, boolean wait, StringP errText, boolean initializing) {
		int clientSlot;
		
		// Any connection type other than 4 is set to 3 before the slot matching and the connect.
		if (commParams.connectionType != 4) commParams.connectionType = 3;
		// extraParams and timeoutSeconds are passed in the schema and commSetSeq positions, so
		// those values are part of what counts as the same connection.
		clientSlot = this.acquireClientSlot(commParams, type, host, database, loginName, loginPassword, port, extraParams, timeoutSeconds, driverFilePath);
		if (clientSlot < 0) {
			return -300;
		}
		// A client is only present here when acquireClientSlot returned a live matching
		// connection, which is reused without connecting again.
		if (this.clients[clientSlot] != null) {
			slot.value = clientSlot;
			return 0;
		}
		
		this.clients[clientSlot] = new CODBC_Client();
		this.clients[clientSlot].m_bSqlInjectionCheck = initializing;
		
		// Trimming happens after slot matching, so the match compares the values exactly as the
		// caller passed them.
		host = host.trim();
		database = database.trim();
		loginName = loginName.trim();
		loginPassword = loginPassword.trim();
		extraParams = extraParams.trim();
		driverFilePath = driverFilePath.trim();
		commParams.product = this.m_demoCode;
		
		int t = this.clients[clientSlot].connect(commParams, type, host, database, loginName, loginPassword, port, extraParams, timeoutSeconds, driverFilePath, integratedSecurity, wait, errText);
		
		if (t==0) {
			slot.value = clientSlot;
		}
		else {
			// On failure the slot is released and emptied, slot gets -1, and the client's error
			// code is returned unchanged.
			this.releaseClient(clientSlot);
			slot.value = -1;
			this.clients[clientSlot] = null;
		}
		return t;
	}
	//--------------------------------------------------------------------------
	int disconnectClient(int slot) {
		int m_retCode;
		// Valid ids are 0 to 7, matching the eight array entries.
		if (slot<0 || slot>7) return -100;
		
		if (this.clients[slot]==null) return 0;
		
		m_retCode = this.clients[slot].disconnect();
		
		this.releaseClient(slot);
		
		this.clients[slot] = null;
		
		return m_retCode;
	}
	//--------------------------------------------------------------------------
	int executeCommand(int clientId, String cmdText) {
		if (clientId<0 || clientId>7) return -100;
		
		if (this.clients[clientId]==null) return -200;
		
		// A client that has lost its connection is reconnected once before the command runs, and a
		// failing reconnect code is returned without executing anything.
		if (!this.clients[clientId].isConnected()) {
			StringP errText = new StringP("");
			int retCod = this.clients[clientId].reconnect(errText);
			if (retCod != 0) return retCod;
		}	
		
		return this.clients[clientId].executeSql(cmdText);
	}
	//--------------------------------------------------------------------------
	void releaseClient(int clientId) {
		// Only the in-use mark is cleared, and the client stays in its slot so acquireClientSlot
		// can hand it out again.
		if (clientId<0 || clientId>7) return;
		
		this.lock.lock();
		this.inUse[clientId] = false;
		this.lock.unlock();
	}
	//--------------------------------------------------------------------------
	String getConnectErrorText(MISCommParameters commParams, StringP errText) {
		int m_retCode;
		
		// A throwaway client is used, so no slot is taken. Codes 1 to 6 map to fixed texts and any
		// other non-zero code gives "Unknown error!".
		m_retCode = new CODBC_Client().connectOnly(commParams, errText);
		
		if (m_retCode==0) return "";
		if (m_retCode==1) return "Invalid parameter!";
		if (m_retCode==2) return "Unable to connect!";
		if (m_retCode==3) return "Unable to establish GSM connection!";
		if (m_retCode==4) return "Error sending request!";
		if (m_retCode==5) return "Error receiving answer!";
		if (m_retCode==6) return "Invalid answer!";
		
		return "Unknown error!";
	}
	//--------------------------------------------------------------------------
	void getLastErrorMessage(int clientId, StringP message) {
		if (clientId<0 || clientId>7) return;
		
		if (this.clients[clientId]==null) return;
		
		message.m_str = this.clients[clientId].getError();
	}
	//--------------------------------------------------------------------------
	void getFieldValue(int clientId, int fieldNumber, StringP value) {
		if (clientId<0 || clientId>7) return;
		
		if (this.clients[clientId]==null) return;
		
		value.m_str = this.clients[clientId].getResultColumn(fieldNumber);
	}
	//--------------------------------------------------------------------------
	int getResultCode(int clientId) {
		if (clientId<0 || clientId>7) return -100;
		
		if (this.clients[clientId]==null) return -200;
		
		return this.clients[clientId].getResultCode();
	}
	//--------------------------------------------------------------------------
	int getColumnCount(int clientId) {
		if (clientId<0 || clientId>7) return -100;
		
		if (this.clients[clientId]==null) return -200;
		
		return this.clients[clientId].getResultColumnCount();
	}
	//--------------------------------------------------------------------------
	boolean isOpen(int clientId) {
		if (clientId<0 || clientId>7) return false;
		
		if (this.clients[clientId]==null) return false;
		
		return this.clients[clientId].isConnected();
	}
	//--------------------------------------------------------------------------
	boolean hasResult(int clientId) {
		if (clientId<0 || clientId>7) return false;
		
		if (this.clients[clientId]==null) return false;
		
		return this.clients[clientId].hasRow();
	}
	//--------------------------------------------------------------------------
	boolean isEndOfData(int clientId) {
		if (clientId<0 || clientId>7) return false;
		
		if (this.clients[clientId]==null) return false;
		
		return this.clients[clientId].isEndOfData();
	}
	//--------------------------------------------------------------------------
	String[] getColumnNames(int clientId)	{
		return this.clients[clientId].getColumnNames();
	}
	//--------------------------------------------------------------------------
	int getRecordCount(int clientId) {
		if (clientId<0 || clientId>7) return -100;
		
		if (this.clients[clientId]==null) return -200;
		
		return this.clients[clientId].getRowCount();
	}
	//--------------------------------------------------------------------------
	boolean moveFirst(int clientId) {
		if (clientId<0 || clientId>7) return false;
		
		if (this.clients[clientId]==null) return false;
		
		return this.clients[clientId].moveFirst();
	}
	//--------------------------------------------------------------------------
	boolean moveNext(int clientId) {
		if (clientId<0 || clientId>7) return false;
		
		if (this.clients[clientId]==null) return false;
		
		return this.clients[clientId].moveNext();
	}
	//--------------------------------------------------------------------------
	CODBC_Client getConnection(int clientId) {
		// The client object itself is returned, which is null for an empty slot.
		if (clientId<0 || clientId>7) return null;
		
		return this.clients[clientId];
	}
}
