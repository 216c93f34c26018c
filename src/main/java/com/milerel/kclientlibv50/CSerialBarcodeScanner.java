/*
 * Drives a barcode scanner reached over a serial port, a Bluetooth SPP socket or a TCP socket, and
 * turns the bytes it sends into barcode strings. Each Connect method stores its link parameters
 * and starts one background thread running readLoop. With asyncConnect the link itself is opened
 * later by the read method for the chosen type, which also reconnects whenever its handle is null.
 * readLoop pulls bursts through readFromConnection, splits them on the terminator and, while
 * Enable has switched scanning on, hands each piece to emitBarcode with the stored scanTag.
 * Disconnect raises the disconnecting flag, closes the handles and waits for the thread; failures
 * come back as negative codes.
 */
package com.milerel.kclientlibv50;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import android_serialport_api.SerialPort;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class CSerialBarcodeScanner
{
	/**
	 * Text of the latest failure from a Connect, Enable or Disable call; it is not cleared on
	 * success, so read it only right after such a call returns a negative code.
	 */
	public String m_lastErrorMsg = "";

	/**
	 * Volatile because the reader thread reads it while callers change it through Enable, Disable
	 * and Disconnect; when false, barcodes are still read and parsed but dropped.
	 */
	volatile boolean scanEnabled = false;
	/**
	 * Set true once a reader thread exists, even after an asynchronous connect whose link is not
	 * open yet, so it means the reader is running rather than that the device is reachable; Enable
	 * and Disable check it.
	 */
	boolean connected = false;
	/**
	 * Raised by Disconnect and cleared by each Connect method; readLoop and every read method poll
	 * it to stop.
	 */
	volatile boolean disconnecting = false;

	/**
	 * Target passed with each emitted barcode event; replaced by each Enable call.
	 */
	String scanTag = "";

	/**
	 * At most one reader runs per instance: Connect methods start a thread only when this is null,
	 * so a repeat Connect while one runs just replaces the parameters that thread reads.
	 * Disconnect nulls it after joining.
	 */
	Thread readerThread = null;

	// serial params
	SerialPort serialPort = null;
	/**
	 * Serial settings are kept so readSerial can reopen the port with the same values after a
	 * failure.
	 */
	String portPath;
	int baudRate;
	int dataBits;
	int parity;
    String portOptions;
    boolean hardwareFlow;

	// Bluetooth params
    BluetoothSocket bluetoothSocket = null;
	// use CDadosCarregados's bluetoothAdapter

	// socket params
	Socket tcpSocket = null;
	/**
	 * Kept so readSocket can reconnect; the constructor starts them as an empty host and port
	 * zero.
	 */
	String socketHost;
	int socketPort;

	// general params
	String terminator = "";

	/**
	 * Chooses which read method readFromConnection calls; UNDEFINED, the state before any Connect,
	 * makes every read return an empty string.
	 */
	public enum ConnectionType {UNDEFINED, SERIAL, BLUETOOTH, SOCKET}

	ConnectionType connectionType = ConnectionType.UNDEFINED;
	/**
	 * Holds the address as last stored: the normalized form after a synchronous ConnectBT, the raw
	 * form after an asynchronous one, which readBluetooth's reconnect normalizes.
	 */
	String bluetoothAddress;
	public CSerialBarcodeScanner()
	{
		this.socketHost = "";
		this.socketPort = 0;
		this.bluetoothAddress = "";
	}
	/**
	 * Returns 0 once the reader thread exists. With asyncConnect it only records the parameters
	 * and leaves opening the port to readSerial; otherwise it opens the port first, retrying by
	 * recursion with maxTries lowered by one, so maxTries 3 allows three attempts before -602 and
	 * 0 or 1 allows one.
	 */
	public int ConnectSerial(String portPath, int baudRate, int dataBits, int Parity, String portOptions,
                             boolean hardwareFlow, String terminator, final boolean asyncConnect, int maxTries)
	{
		int result;
		// Cleared first so a reader started after an earlier Disconnect does not stop at once.
		disconnecting = false;
		if (asyncConnect)
		{
			this.terminator = terminator;
			this.connectionType = ConnectionType.SERIAL;
			this.portPath = portPath;
			this.baudRate = baudRate;
			this.dataBits = dataBits;
			parity = Parity;
			this.portOptions = portOptions;
			this.hardwareFlow = hardwareFlow;
			if (readerThread == null)
			{
				readerThread = new Thread(new Runnable()
				{
                    @Override
                    public void run()
                    {
                        readLoop();
                    }
                });
				readerThread.start();
			}
			if (readerThread != null)
			{
				connected = true;
				result = 0;
			}
			else
			{
				m_lastErrorMsg = "Error creating scanner thread!";
				result = -915;
			}
		}
		else
		{			
			// Only the path and baud rate reach the SerialPort constructor; the other settings are
			// stored for reconnects. A failed open returns before any field changes, so serialPort
			// stays null and readSerial waits and tries again.
			try {serialPort = new SerialPort(new File(portPath), baudRate,0);}
			catch (Exception ex)
			{
				if (maxTries > 1) result = ConnectSerial(portPath, baudRate, dataBits, Parity, portOptions, hardwareFlow, terminator, asyncConnect, maxTries - 1);
				else
				{
					m_lastErrorMsg = "Error opening port " + portPath + "!\r\n" + CUtil.ExceptionMessage(ex);
					result = -602;
				}
				return result;
			}
			// When readSerial reconnects, these arguments are the same fields, so reassigning them
			// changes nothing.
			this.terminator = terminator;
			connectionType = ConnectionType.SERIAL;
			this.portPath = portPath;
			this.baudRate = baudRate;
			this.dataBits = dataBits;
			parity = Parity;
			this.portOptions = portOptions;
			this.hardwareFlow = hardwareFlow;
			if (readerThread == null)
			{
				readerThread = new Thread(new Runnable()
				{
                    @Override
                    public void run()
                    {
                        readLoop();
                    }
                });
				readerThread.start();
			}
			if (readerThread != null)
			{
				connected = true;
				result = 0;
			}
			else
			{
				m_lastErrorMsg = "Error creating scanner thread!";
				result = -915;
			}
		}
		return result;		
	}
	// NOTE:  uses CDadosCarregados's bluetoothAdapter
	public int ConnectBT(String bluetoothAddress, String terminator, final boolean asyncConnect, int maxTries)
	{
		// Same thread handling and return codes as ConnectSerial, for a Bluetooth link on the
		// shared adapter. A synchronous call normalizes the address, checks the adapter and
		// address format, looks the device up and opens an SPP socket; a missing device or failed
		// socket retries recursively with maxTries minus one, and maxTries of 1 or less fails on
		// the first miss with -703.
		int result;
        disconnecting = false;
		if (asyncConnect)
		{
			this.terminator = terminator;
			this.connectionType = ConnectionType.BLUETOOTH;
			this.bluetoothAddress = bluetoothAddress;
			
			if (readerThread == null)
			{
				readerThread = new Thread(new Runnable()
				{
                    @Override
                    public void run()
                    {
                        readLoop();
                    }
                });
				readerThread.start();
			}
			if (readerThread != null)
			{
				connected = true;
				result = 0;
			}
			else
			{
				m_lastErrorMsg = "Error creating scanner thread!";
				result = -915;
			}
			return result;
		}
        // For example "aa-bb-cc-dd-ee-ff " becomes "AA:BB:CC:DD:EE:FF"; checkBluetoothAddress
        // accepts only upper-case colon-separated form, so both steps must come before it.
        bluetoothAddress = bluetoothAddress.replace('-', ':');
        bluetoothAddress = bluetoothAddress.toUpperCase().trim();
        // The adapter is shared application state; this class reads it but never disables or
        // releases it.
        BluetoothAdapter bluetoothAdapter = CDadosCarregados.m_defaultBluetoothAdapter;
        if (bluetoothAdapter == null)
        {
            m_lastErrorMsg = "Error retrieving Bluetooth Adapter instance!";
            return -702;
        }
        else if (!bluetoothAdapter.isEnabled())
        {
            m_lastErrorMsg = "Bluetooth Adapter is disabled!";
            return -703;
        }
        // -703 is also returned for a disabled adapter and for failed connects, so only
        // m_lastErrorMsg tells these cases apart.
        if (!BluetoothAdapter.checkBluetoothAddress(bluetoothAddress))
        {
            m_lastErrorMsg = "Invalid Bluetooth MAC address!";
            return -703;
        }
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(bluetoothAddress);
        if (bluetoothDevice == null)
        {
            if (maxTries <= 1)
            {
                m_lastErrorMsg = "Error connecting to Bluetooth device!";
                return -703;
            }
            return ConnectBT(bluetoothAddress, terminator, asyncConnect, maxTries - 1);
        }
        // tmp receives CUtil.ConnectBluetooth's error text, which is appended to the message only
        // when the last try fails.
        StringP tmp = new StringP("");
        // This local shadows the field, which is assigned only after a socket is returned, so
        // readBluetooth sees a non-null field only for a connected socket.
        BluetoothSocket bluetoothSocket = CUtil.ConnectBluetooth(bluetoothAdapter, bluetoothDevice, CDadosCarregados.BT_SPP_UUID, maxTries == 0, tmp);
        if (bluetoothSocket == null)
        {
            if (maxTries <= 1)
            {
                m_lastErrorMsg = "Error connecting to Bluetooth device!\r\n" + tmp.m_str;
                return -703;
            }
            return ConnectBT(bluetoothAddress, terminator, asyncConnect, maxTries - 1);
        }
        this.bluetoothSocket = bluetoothSocket;
        this.terminator = terminator;
        this.connectionType = ConnectionType.BLUETOOTH;
        this.bluetoothAddress = bluetoothAddress;

        if (readerThread == null)
        {
            readerThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    readLoop();
                }
            });
            readerThread.start();
        }
        if (readerThread != null)
        {
            connected = true;
            result = 0;
        }
        else
        {
            m_lastErrorMsg = "Error creating scanner thread!";
            result = -915;
        }
        return result;
	}
	/**
	 * Same thread handling as the other Connect methods; asynchronous calls only record host and
	 * port for readSocket. A synchronous call has no retry count: one resolve and one connect,
	 * giving -702 when the host cannot be resolved and -703 when connect fails.
	 */
	public int ConnectSocket(String host, int port, String terminator, final boolean asyncConnect)
	{
		int result;
		disconnecting = false;
		if (asyncConnect)
		{
			this.terminator = terminator;
			this.connectionType = ConnectionType.SOCKET;
			socketHost = host;
			socketPort = port;
			if (readerThread == null)
			{
				readerThread = new Thread(new Runnable()
				{
                    @Override
                    public void run()
                    {
                        readLoop();
                    }
                });
				readerThread.start();
			}
			if (readerThread != null)
			{
				connected = true;
				result = 0;
			}
			else
			{
				m_lastErrorMsg = "Error creating scanner thread!";
				result = -915;
			}
			return result;
		}
        // check whether the host is a dotted IPv4 address
        boolean bFourNumbers = false;
        int idx = host.indexOf('.');
        byte[] addr = new byte[4];
        InetSocketAddress socketAddress = null;
        if (idx > 0)
        {
            String s = CUtil.StringLeft(host, idx);
            int start = idx + 1;
            if (!s.equals("") && CUtil.IsNumeric(s, s.length()) && (CUtil.StringToInt(s) >= 0) && (CUtil.StringToInt(s) <= 255))
            {
                addr[0] = (byte)CUtil.StringToInt(s);
                idx = host.indexOf('.', start);
                if (idx > 0)
                {
                    s = CUtil.StringMid(host, start, idx - start);
                    start = idx + 1;
                    if (!s.equals("") && CUtil.IsNumeric(s, s.length()) && (CUtil.StringToInt(s) >= 0) && (CUtil.StringToInt(s) <= 255))
                    {
                        addr[1] = (byte)CUtil.StringToInt(s);
                        idx = host.indexOf('.', start);
                        if (idx > 0)
                        {
                            s = CUtil.StringMid(host, start, idx - start);
                            if (!s.equals("") && CUtil.IsNumeric(s, s.length()) && (CUtil.StringToInt(s) >= 0) && (CUtil.StringToInt(s) <= 255))
                            {
                                addr[2] = (byte)CUtil.StringToInt(s);
                                start = idx + 1;
                                s = CUtil.StringMid(host, start);
                                if (!s.equals("") && CUtil.IsNumeric(s, s.length()) && (CUtil.StringToInt(s) >= 0) && (CUtil.StringToInt(s) <= 255))
                                {
                                    addr[3] = (byte)CUtil.StringToInt(s);
                                    bFourNumbers = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (bFourNumbers)
        {
            try {socketAddress = new InetSocketAddress(InetAddress.getByAddress(addr), port);}
            catch (Exception ex)
            {
                m_lastErrorMsg = "Unable to connect to host!\r\n" + ex.getMessage();
                return -702;
            }
        }
        else
        {
            try {socketAddress = new InetSocketAddress(InetAddress.getByName(host), port);}
            catch (Exception ex)
            {
                m_lastErrorMsg = "Unable to connect to host!\r\n" + ex.getMessage();
                return -702;
            }
        }
        // connect is called without a timeout, so this blocks for as long as the platform's own
        // connect attempt takes.
        Socket socket = new Socket();
        try {socket.connect(socketAddress);}
        catch (Exception ex)
        {
            m_lastErrorMsg = "Error connecting the socket!\r\n" + ex.getMessage();
            return -703;
        }
        // tcpSocket is set only after connect succeeds, so a failed attempt leaves it null and
        // readSocket waits a second before trying again.
        tcpSocket = socket;
        this.terminator = terminator;
        connectionType = ConnectionType.SOCKET;
        socketHost = host;
		socketPort = port;
        if (readerThread == null)
        {
            readerThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    readLoop();
                }
            });
            readerThread.start();
        }
        if (readerThread != null)
        {
            connected = true;
            result = 0;
        }
        else
        {
            m_lastErrorMsg = "Error creating scanner thread!";
            result = -915;
        }
        return result;
	}
	/**
	 * Stops delivery without closing the link; bytes keep being read and parsed, and barcodes
	 * arriving meanwhile are discarded rather than queued.
	 */
	public int Disable()
	{
		int result;
		if (!connected)
		{
			m_lastErrorMsg = "Not connected!";
			result = -912;
			return result;
		}
		scanEnabled = false;
		result = 0;
		return result;
	}
	/**
	 * The TCP and Bluetooth sockets are closed before the join so a read blocked on them throws
	 * and the reader can exit. Returns -705 only when closing one of those sockets throws; the
	 * disconnecting flag stays raised until the next Connect call.
	 */
	public int Disconnect()
	{
		int result = 0;
		disconnecting = true;
        if (tcpSocket != null)
        {
            try {tcpSocket.shutdownInput();}
            catch (Exception ex) {}
            try {tcpSocket.shutdownOutput();}
            catch (Exception ex) {}
            try {tcpSocket.close();}
            catch (Exception ex) {result = -705;}
            tcpSocket = null;
        }
        if (bluetoothSocket != null)
        {
            try {bluetoothSocket.close();}
            catch (Exception ex) {result = -705;}
            bluetoothSocket = null;
        }
        if (readerThread != null)
        {
            // Waits at most 6 seconds for the reader, which sees the flag within 100 ms on a
            // serial port too; the port is closed only after this wait.
            try {readerThread.join(6000);}
            catch (Exception ex) {}
            readerThread = null;
        }
        if (serialPort != null)
        {
            try {serialPort.close();}
            catch (Exception ex) {}
            serialPort = null;
        }
		// Only the flags and handles are reset; connectionType and the stored parameters remain.
		connected = false;
		scanEnabled = false;
		return result;		
	}
	/**
	 * Requires a prior Connect call; scanTag is replaced on each call, so barcodes read afterwards
	 * go out under the newest tag.
	 */
	public int Enable(String scanTag)
	{
		int result;
		if (!connected)
		{
			m_lastErrorMsg = "Not connected!";
			result = -912;
			return result;
		}
		this.scanTag = scanTag;
		scanEnabled = true;
		result = 0;
		return result;
	}

	/**
	 * Returns the next burst for the active link, or an empty string when disconnecting or before
	 * any Connect; readLoop treats an empty result as nothing yet and calls again.
	 */
	String readFromConnection()
	{
		if (disconnecting) return "";
		if (connectionType == ConnectionType.SERIAL) return readSerial();
		if (connectionType == ConnectionType.BLUETOOTH) return readBluetooth();
		if (connectionType == ConnectionType.SOCKET) return readSocket();
		return "";
	}

	/**
	 * Blocks until a first chunk of up to 64 bytes arrives, then keeps reading while bytes are
	 * available, allowing one 100 ms pause each time none are; the burst ends when a pause passes
	 * with nothing available. A scanner sending "123" and then "456" 50 ms later yields "123456"
	 * in one call. On end of stream or an error the socket is closed and nulled, so the next call
	 * reconnects.
	 */
	String readBluetooth()
	{
        int ibytesAvail;
        String s = "";
		byte[] bytes = new byte[64];

		// make sure connection is available, else attempt to reconnect here
		if (bluetoothSocket == null) ConnectBT(bluetoothAddress, terminator, false, 1);
		if (bluetoothSocket == null)
		{
			// wait a sec before trying again
			CUtil.Sleep(1000);
			return s;
		}

		while (true)
		{
			if (disconnecting) return "";
			// This read blocks; Disconnect closing the socket makes it throw, which is how the
			// reader leaves while waiting for data.
			try {ibytesAvail = bluetoothSocket.getInputStream().read(bytes, 0, 64);}
			catch (Exception ex)
			{
				// error!
                if (bluetoothSocket != null)
                {
                    try {bluetoothSocket.close();}
                    catch (Exception ex1) {}
                    bluetoothSocket = null;
                }
				return "";
			}
			if (ibytesAvail < 0)
			{
				// close and return
                if (bluetoothSocket != null)
                {
                    try {bluetoothSocket.close();}
                    catch (Exception ex1) {}
					bluetoothSocket = null;
                }
				return "";
			}
			else if (ibytesAvail == 0)
			{
				// keep looking for data
			}
			else
			{
				s += CUtil.ByteAToString(bytes, ibytesAvail);
				// make sure there's nothing else to read
				try {ibytesAvail = bluetoothSocket.getInputStream().available();}
				catch (Exception ex)
				{
                    if (bluetoothSocket != null)
                    {
                        try {bluetoothSocket.close();}
                        catch (Exception ex1) {}
						bluetoothSocket = null;
                    }
					return s;
				}
				// wait a moment, and check again
				if (ibytesAvail <= 0)
				{
					CUtil.Sleep(100);
					try {ibytesAvail = bluetoothSocket.getInputStream().available();}
					catch (Exception ex)
					{
                        if (bluetoothSocket != null)
                        {
                            try {bluetoothSocket.close();}
                            catch (Exception ex1) {}
							bluetoothSocket = null;
                        }
						return s;
					}
				}
				while (ibytesAvail > 0)
				{
					try {ibytesAvail = bluetoothSocket.getInputStream().read(bytes, 0, 64);}
					catch (Exception ex)
                    {
                        if (bluetoothSocket != null)
                        {
                            try {bluetoothSocket.close();}
                            catch (Exception ex1) {}
							bluetoothSocket = null;
                        }
                        return s;
                    }
					// A read of zero or less ends the drain with what was collected; unlike the
					// first read, the socket stays open here.
					if (ibytesAvail <= 0) ibytesAvail = -1;
					else
					{
						s += CUtil.ByteAToString(bytes, ibytesAvail);
						try {ibytesAvail = bluetoothSocket.getInputStream().available();}
						catch (Exception ex)
						{
                            if (bluetoothSocket != null)
                            {
                                try {bluetoothSocket.close();}
                                catch (Exception ex1) {}
								bluetoothSocket = null;
                            }
							return s;
                        }
						if (ibytesAvail <= 0)
						{
							CUtil.Sleep(100);
							try {ibytesAvail = bluetoothSocket.getInputStream().available();}
							catch (Exception ex)
							{
                                if (bluetoothSocket != null)
                                {
                                    try {bluetoothSocket.close();}
                                    catch (Exception ex1) {}
									bluetoothSocket = null;
                                }
								return s;
							}
						}
					}
				}
				break;
			}				
		}
		return s;
	}
	/**
	 * Same burst rules as readBluetooth, but the first read waits by polling available(); when the
	 * port is null it is reopened synchronously with one try.
	 */
	String readSerial()
	{
        int ibytesAvail;
        String s = "";
		byte[] bytes = new byte[64];

		// make sure connection is available, else attempt to reconnect here
		if (serialPort == null) ConnectSerial(portPath, baudRate, dataBits, parity, portOptions, hardwareFlow, terminator, false, 1);
		if (serialPort == null)
		{
			// wait a sec before trying again
			CUtil.Sleep(1000);
			return s;
		}

		while (true)
		{
			if (disconnecting) return "";
			// read 64 bytes at a time, once there are any: a waiting read ends neither on the flag
			// nor when the port is closed, so the flag is checked every 100 ms until data comes
			try
			{
				if (serialPort.getInputStream().available() <= 0) {CUtil.Sleep(100); continue;}
				ibytesAvail = serialPort.getInputStream().read(bytes, 0, 64);
			}
			catch (Exception ex)
			{
				// error!
				SerialPort sp = serialPort;
				// Working on a local copy makes the null check and close act on one object even if
				// another thread clears the field in between.
				if (sp != null)
				{
					try {sp.close();}
					catch (Exception ex1) {}
					serialPort = null;
				}
				return "";
			}
			if (ibytesAvail < 0)
			{
				// close and return
				SerialPort sp = serialPort;
				if (sp != null)
				{
					try {sp.close();}
					catch (Exception ex) {}
					serialPort = null;
				}
				return "";
			}
			else if (ibytesAvail == 0)
			{
				// keep looking for data
			}
			else
			{
				s += CUtil.ByteAToString(bytes, ibytesAvail);
				// make sure there's nothing else to read
				try {ibytesAvail = serialPort.getInputStream().available();}
				catch (Exception ex)
				{
					SerialPort sp = serialPort;
					if (sp != null)
					{
						try {sp.close();}
						catch (Exception ex1) {}
						serialPort = null;
					}
					return s;
				}
				// wait a moment, and check again
				if (ibytesAvail <= 0)
				{
					CUtil.Sleep(100);
					try {ibytesAvail = serialPort.getInputStream().available();}
					catch (Exception ex)
					{
						SerialPort sp = serialPort;
						if (sp != null)
						{
							try {sp.close();}
							catch (Exception ex1) {}
							serialPort = null;
						}
						return s;
					}
				}
				while (ibytesAvail > 0)
				{
					try {ibytesAvail = serialPort.getInputStream().read(bytes, 0, 64);}
					catch (Exception ex)
					{
						SerialPort sp = serialPort;
						if (sp != null)
						{
							try {sp.close();}
							catch (Exception ex1) {}
							serialPort = null;
						}
						return s;
					}
					if (ibytesAvail <= 0) ibytesAvail = -1;
					else
					{
						s += CUtil.ByteAToString(bytes, ibytesAvail);
						try {ibytesAvail = serialPort.getInputStream().available();}
						catch (Exception ex)
						{
							SerialPort sp = serialPort;
							if (sp != null)
							{
								try {sp.close();}
								catch (Exception ex1) {}
								serialPort = null;
							}
							return s;
						}
						if (ibytesAvail <= 0)
						{
							CUtil.Sleep(100);
							try {ibytesAvail = serialPort.getInputStream().available();}
							catch (Exception ex)
							{
								SerialPort sp = serialPort;
								if (sp != null)
								{
									try {sp.close();}
									catch (Exception ex1) {}
									serialPort = null;
								}
								return s;
							}
						}
					}
				}
				break;
			}				
		}
		return s;
	}

	/**
	 * Waits for the first chunk in 3-second timeout slices so the disconnecting flag is checked at
	 * least that often, then drains the rest of the burst with a 100 ms timeout; the burst ends at
	 * the first timeout, end of stream or disconnect.
	 */
	String readSocket()
	{
		byte[] bytes = new byte[64];

		// make sure connection is available, else attempt to reconnect here
		if (tcpSocket == null) ConnectSocket(socketHost, socketPort, terminator, false);
		if (tcpSocket == null)
		{
			// wait a sec before trying again
			CUtil.Sleep(1000);
			return "";
		}

		String sbResult = "";
        int nbytesRead = 1;
		// Use a 3 second SO_TIMEOUT while waiting for the first data
		while (true)
		{
			if (disconnecting) break;
			try
			{
				// Reapplied on each pass because the drain below lowers the timeout to 100 ms.
				tcpSocket.setSoTimeout(3000);
				nbytesRead = tcpSocket.getInputStream().read(bytes, 0, 64);
			}
			catch (SocketTimeoutException tex) {nbytesRead = 0;}
			catch (Exception ex)
			{
				if (tcpSocket != null)
				{
					try {tcpSocket.shutdownInput();}
					catch (Exception ex1) {}
					try {tcpSocket.shutdownOutput();}
					catch (Exception ex1) {}
					try {tcpSocket.close();}
					catch (Exception ex1) {}
					tcpSocket = null;
					break;
				}
			}
			// A timeout leaves 0 and the loop waits again; -1 means the peer closed, so the socket
			// is dropped and the next call reconnects.
			if (nbytesRead < 0)
			{
				// close and return
				if (tcpSocket != null)
				{
					try {tcpSocket.shutdownInput();}
					catch (Exception ex) {}
					try {tcpSocket.shutdownOutput();}
					catch (Exception ex) {}
					try {tcpSocket.close();}
					catch (Exception ex) {}
					tcpSocket = null;
					break;
				}
			}
			else if (nbytesRead == 0)
			{
				// keep looking for data
			}
			else
			{
				sbResult += CUtil.ByteAToString(bytes, nbytesRead);
				// make sure there's nothing else to read
				boolean bSoTimeout = false;
				try
				{
					// Set SO_TIMEOUT very small here, as this read is just looking for data
					// If there is no data, we'll quickly get a timeout, and we'll return the data
					// we already have
					tcpSocket.setSoTimeout(100);
					nbytesRead = tcpSocket.getInputStream().read(bytes, 0, 64); 
				}
				catch (SocketTimeoutException ex) {bSoTimeout = true;}
				catch (Exception ex)
				{
					if (tcpSocket != null)
					{
						try {tcpSocket.shutdownInput();}
						catch (Exception ex1) {}
						try {tcpSocket.shutdownOutput();}
						catch (Exception ex1) {}
						try {tcpSocket.close();}
						catch (Exception ex1) {}
						tcpSocket = null;
						return sbResult;
					}
				}
				// After end of stream this loop leaves the socket open; the next call's first read
				// sees -1 again and closes it.
				while (!bSoTimeout && nbytesRead > 0 && !disconnecting)
				{
					sbResult += CUtil.ByteAToString(bytes, nbytesRead);
					try {nbytesRead = tcpSocket.getInputStream().read(bytes, 0, 64);}
					catch (SocketTimeoutException ex) {bSoTimeout = true;}
					catch (Exception ex)
					{
						if (tcpSocket != null)
						{
							try {tcpSocket.shutdownInput();}
							catch (Exception ex1) {}
							try {tcpSocket.shutdownOutput();}
							catch (Exception ex1) {}
							try {tcpSocket.close();}
							catch (Exception ex1) {}
							tcpSocket = null;
							return sbResult;
						}
					}
				}
				break;
			}				
		}
		return sbResult;
	}

	/**
	 * unparsed carries the text after the last terminator into the next pass, so a barcode split
	 * across two reads is joined. With terminator "\r\n" and unparsed "AB\r\nCD\r\nE", it emits
	 * "AB" and "CD" and keeps "E" until the rest arrives; with an empty terminator each burst is
	 * one barcode.
	 */
	void readLoop()
	{
		String unparsed = "";
		int idx = -1;

        while (true)
		{
			if (disconnecting) break;
			// attempt to read from the connection
			unparsed += readFromConnection();
			if (disconnecting) break;
			// An empty result, from a dropped link, a failed reconnect or a disconnect, adds
			// nothing and the loop reads again.
			if (unparsed.equals("")) continue;
			// loop to parse out the data
			if (terminator.equals(""))
			{
				if (scanEnabled) emitBarcode(unparsed);
				unparsed = "";
				continue;
			}
			// else parse using the provided delimiter
			idx = unparsed.indexOf(terminator);
			while (idx >= 0)
			{
				if (scanEnabled) emitBarcode(CUtil.StringLeft(unparsed, idx));
				unparsed = CUtil.StringMid(unparsed, idx + terminator.length());
				idx = unparsed.indexOf(terminator);
			}
		}
	}
	/**
	 * Calls Disconnect when the collector finalizes the object; the reader's Runnable refers to
	 * this object, so that cannot happen while the thread is alive.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		try {Disconnect();}
		finally {super.finalize();}		
	}

    /**
     * Runs on the reader thread, so sendTargetEvents is called from that thread rather than the
     * caller's; the remaining arguments are fixed empty strings and false.
     */
    void emitBarcode(String barcode)
    {
        CDadosCarregados.m_topForm.sendTargetEvents(scanTag, barcode, "", "", false, "", "");
    }

}
