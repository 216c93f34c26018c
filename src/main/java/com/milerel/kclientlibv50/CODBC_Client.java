package com.milerel.kclientlibv50;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.PowerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.concurrent.locks.ReentrantLock;

public class CODBC_Client
{
	public static final boolean _MIS_PROTOCOL_DEBUG = false;
	public static String gApplicationKeysPasswordEncryptKey = "";

	OutputStream osock;
	InputStream isock;
	int timeoutSeconds;
	CDadosCarregados.DBType dbType;
	String dsn;
	String hostIPAddress;
	String user;
	String password;
	int oledbInt1;
	String oledbStr1;
	int oledbInt2;
	String oledbStr2;
	boolean yesNoCreateDB;
	boolean yesNoONLYCreateDB;
	long m_lLastTick;
	String m_sSessionKey;					// Key used to encrypt sent packets
	String m_sCryptKey;						// Key used to decrypt received packets

	// Set by executeSql
	String resultHead;						// Column names of the last result
	String[] rows;							// Row data
	int rowCount;							// Number of rows in table
	int rowIndex;							// Current row index
	boolean endOfData;

	String answerCode;
	char flagChar1, flagChar2;				// Used internally to keep track of User Defined Flags
	int answerLength;
	SecureRandom m_secureRandom = new SecureRandom();

	byte[] statusBuffer = new byte[2];
	byte[] bigBuffer = new byte[13];
	byte[] smallBuffer = new byte[2];
	byte[] header = new byte[10];

	MISCommParameters params = null;				// Communication parameters
	volatile boolean stopRequested = true;			// Flag set to stop background keep-alive
	ReentrantLock sendLock = new ReentrantLock();	// Lock to protect socket while sending a request
	String errorMessage = "";						// Error message produced by some operation
	boolean connected = false;						// True if the class is connected to the host
	volatile boolean threadRunning = false;			// True while the keep-alive background thread is running

	int bufSize = 10000;					// Size of data buffer
	byte[] buffer = new byte[10000];		// Data buffer

	boolean m_bSqlInjectionCheck;
	Socket m_socket;
	BluetoothSocket m_btSocket;

	// Constructor
	public CODBC_Client()
	{
		params = null;
		m_bSqlInjectionCheck = false;
		m_socket = null;
		m_btSocket = null;
	}

	int frameRect(CRect rect, StringP message)
	{
		String s = String.valueOf('\b');
		if (!sendRequest("62", "7" + s + CUtil.IntToString(rect.getLeft()) + s + CUtil.IntToString(rect.getTop()) + s
				+ CUtil.IntToString(rect.getRight()) + s + CUtil.IntToString(rect.getBottom()), 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC FramRect request!";
			return 101;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC FramRect request answer or timeout occurred!";
			return 102;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC FramRect request!";
			return 103;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
			return 0;
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 104;
	}

	int getDeviceCaps(IntP horzRes, IntP vertRes, IntP logPixelsX, IntP logPixelsY, StringP message)
	{
		if (!sendRequest("62", "3", 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC GetDeviceCaps request!";
			return 71;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC GetDeviceCaps request answer or timeout occurred!";
			return 72;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC GetDeviceCaps request!";
			return 73;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
		{
			horzRes.value = CUtil.StringToInt(CUtil.ExtractString(errorMessage, 1, '\b'));
			vertRes.value = CUtil.StringToInt(CUtil.ExtractString(errorMessage, 2, '\b'));
			logPixelsX.value = CUtil.StringToInt(CUtil.ExtractString(errorMessage, 3, '\b'));
			logPixelsY.value = CUtil.StringToInt(CUtil.ExtractString(errorMessage, 4, '\b'));
			return 0;
		}
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 74;
	}

	int getTextHeight(String text, int format, IntP height, StringP message)
	{
		String s = String.valueOf('\b');
		if (!sendRequest("62", "10" + s + text + s + CUtil.IntToString(format), 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC GetTextHeight request!";
			return 101;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC GetTextHeight request answer or timeout occurred!";
			return 102;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC GetTextHeight request!";
			return 103;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
		{
			height.value = CUtil.StringToInt(CUtil.ExtractString(errorMessage, 1, '\b'));
			return 0;
		}
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 104;
	}

	int getTextWidth(String text, int format, IntP width, StringP message)
	{
		String s = String.valueOf('\b');
		if (!sendRequest("62", "13" + s + text + s + CUtil.IntToString(format), 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC GetTextWidth request!";
			return 101;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC GetTextWidth request answer or timeout occurred!";
			return 102;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC GetTextWidth request!";
			return 103;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
		{
			width.value = CUtil.StringToInt(CUtil.ExtractString(errorMessage, 1, '\b'));
			return 0;
		}
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 104;
	}

	int hdcConnect(String deviceName, int width, int height, StringP message)
	{
		String s = String.valueOf('\b');
		if (!sendRequest("62", "1" + s + deviceName + s + CUtil.IntToString(width) + s + CUtil.IntToString(height), 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC connection request!";
			return 51;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC connection request answer or timeout occurred!";
			return 52;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC connection request!";
			return 53;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (errorMessage.equals("OK"))
			return 0;
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 54;
	}

	int newPage(StringP message)
	{
		if (!sendRequest("62", "4", 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC NewPage request!";
			return 81;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC NewPage request answer or timeout occurred!";
			return 82;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC NewPage request!";
			return 83;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
			return 0;
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 84;
	}

	// Compresses the file and sends it to the server in packets of 1000 bytes
	int sendImageFile(String fileName, StringP message)
	{
		startKeepAlive();
		if (!(message.m_str = CUtil.CompressFile(2, fileName, fileName + ".LZM")).equals(""))
		{
			waitForThread();
			sendRequest("97", "Error compressing file! " + message.m_str, 1);
			new File(fileName + ".LZM").delete();
			return 211;
		}
		waitForThread();
		CUtil.GetFileSize(fileName + ".LZM");
		FileInputStream stream;
		try
		{
			stream = new FileInputStream(fileName + ".LZM");
		}
		catch (Exception ex)
		{
			message.m_str = "Error opening image file to send to server!\r\n" + ex.toString();
			new File(fileName + ".LZM").delete();
			return 201;
		}
		byte[] bytes = new byte[1000];
		int packets;
		try
		{
			int read = stream.read(bytes, 0, 1000);
			packets = 0;
			while (read > 0)
			{
				if (!sendPacket("04", bytes, read, params.retries))
				{
					sendRequest("97", "Error sending data to server!", 1);
					stream.close();
					message.m_str = "Error sending image file to server!";
					new File(fileName + ".LZM").delete();
					return 204;
				}
				packets++;
				read = stream.read(bytes, 0, 1000);
				CUtil.Sleep(params.timewait * 10);
			}
			stream.close();
		}
		catch (Exception ex)
		{
			message.m_str = "Error reading image file to send to server!\r\n" + ex.toString();
			try
			{
				stream.close();
			}
			catch (Exception ex2)
			{
			}
			new File(fileName + ".LZM").delete();
			return 211;
		}
		new File(fileName + ".LZM").delete();
		if (!sendRequest("05", CUtil.IntToString(packets), 1))
		{
			sendRequest("97", "Error sending data to server!", 1);
			message.m_str = "Error sending image file to server!";
			return 205;
		}
		if (!receiveAnswer())
		{
			sendRequest("97", "Error receiving answer from server!", 1);
			message.m_str = "Error sending image file to server!";
			return 206;
		}
		if (answerCode.equals("37"))
		{
			message.m_str = "Error sending image file to server!\r\n" + CUtil.Utf8BytesToString(buffer, answerLength);
			sendRequest("97", "Server replied with an error!", 1);
			return 207;
		}
		if (!answerCode.equals("06"))
		{
			sendRequest("97", "Error receiving confirmation from server!", 1);
			message.m_str = "Error sending image file to server!\r\nDidn't receive confirmation!";
			return 208;
		}
		if (CUtil.StringLeft(CUtil.Utf8BytesToString(buffer, answerLength), answerLength).equals("OK"))
			return 0;
		sendRequest("97", "Server replied with an error!", 1);
		message.m_str = "Error sending image file to server!";
		return -1;
	}

	int setFont(double size, boolean bold, boolean italic, boolean underline, String faceName, StringP message)
	{
		String s = String.valueOf('\b');
		if (!sendRequest("62", "5" + s + CUtil.DoubleToString(size, 12, 3) + s + CUtil.BoolToString(bold) + s
				+ CUtil.BoolToString(italic) + s + CUtil.BoolToString(underline) + s + faceName, 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC SetFont request!";
			return 91;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC SetFont request answer or timeout occurred!";
			return 92;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC SetFont request!";
			return 93;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
			return 0;
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 94;
	}

	int setFontName(String fontName, StringP message)
	{
		if (!sendRequest("62", "6" + String.valueOf('\b') + fontName, 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC SetFont request!";
			return 101;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC SetFont request answer or timeout occurred!";
			return 102;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC SetFont request!";
			return 103;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
			return 0;
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 104;
	}

	// Opens the socket and identifies with the server (challenge/response on the MIS password).
	// Retries up to the given number of times. Returns 0 on success, else an error code with
	// the message in errorMessage.
	int identify(int retries, boolean bluetooth)
	{
		if (openSocket(bluetooth))
		{
			String challenge = CUtil.GetSecureRandomHex(m_secureRandom, 32);
			String s = String.valueOf('\b');
			String request = s + "4" + s + CUtil.IntToString(params.encryptionType.ordinal()) + s + challenge;
			// The first identification packet is always sent unencrypted
			MISCommParameters.MIS_EncryptionType encryptionType = params.encryptionType;
			params.encryptionType = MISCommParameters.MIS_EncryptionType.NONE;
			if (!sendRequest("01", request, 0))
			{
				params.encryptionType = encryptionType;
				closeSockets();
				if (retries > 0)
				{
					CUtil.Sleep(250);
					return identify(retries - 1, bluetooth);
				}
				errorMessage = "Unable to send identification!";
				return 5;
			}
			if (!receiveAnswer())
			{
				params.encryptionType = encryptionType;
				closeSockets();
				if (retries > 0)
				{
					CUtil.Sleep(250);
					return identify(retries - 1, bluetooth);
				}
				errorMessage = "Didn't receive answer to identification request!";
				return 6;
			}
			params.encryptionType = encryptionType;
			if (!answerCode.equals("02"))
			{
				closeSockets();
				if (retries > 0)
				{
					CUtil.Sleep(250);
					return identify(retries - 1, bluetooth);
				}
				errorMessage = "Invalid answer received to identification request!";
				return 7;
			}
			String answer = CUtil.ByteAToString(buffer, answerLength);
			if (!CUtil.StringLeft(answer, 2).equals("OK"))
			{
				closeSockets();
				errorMessage = "Identification process failed!\r\n"
						+ (CUtil.StringLeft(answer, 5).equalsIgnoreCase("NOTOK") ? CUtil.StringMid(answer, 5) : answer);
				return 8;
			}
			byte[] passwordBytes = CUtil.StringToUtf8Bytes(params.misPassword);
			if (params.encryptionType == MISCommParameters.MIS_EncryptionType.AES256)
			{
				m_sSessionKey = CUtil.HexToString(CUtil.KeyedHashHex(passwordBytes, passwordBytes.length,
						CUtil.HexToString(CUtil.StringMid(answer, 130, 64), false)), false);
				m_sCryptKey = m_sSessionKey;
			}
			// Verify the server's answer to our challenge
			if (!CUtil.KeyedHashHex(passwordBytes, passwordBytes.length, CUtil.HexToString(challenge, false))
					.equalsIgnoreCase(CUtil.StringMid(answer, 2, 64)))
			{
				sendRequest("02", "", 0);
				closeSockets();
				errorMessage = "Authentication process failed!\r\nInvalid password.";
				return 9;
			}
			// Answer the server's challenge
			String response = CUtil.KeyedHashHex(passwordBytes, passwordBytes.length,
					CUtil.HexToString(CUtil.StringMid(answer, 66, 64), false));
			if (!sendRequest("01", s + "4" + s + params.product + s + CUtil.LongToString(params.nTerminal) + s
					+ params.licenseValidationCode + s + params.version + s + response + s + "2" + s
					+ CUtil.IntToString(params.timeout) + s + CUtil.IntToString(params.retries) + s, 0))
			{
				closeSockets();
				if (retries > 0)
				{
					CUtil.Sleep(250);
					return identify(retries - 1, bluetooth);
				}
				errorMessage = "Unable to send identification!";
				return 5;
			}
			if (!receiveAnswer())
			{
				closeSockets();
				if (retries > 0)
				{
					CUtil.Sleep(250);
					return identify(retries - 1, bluetooth);
				}
				errorMessage = "Didn't receive answer to identification request!";
				return 6;
			}
			if (!answerCode.equals("02"))
			{
				closeSockets();
				if (retries > 0)
				{
					CUtil.Sleep(250);
					return identify(retries - 1, bluetooth);
				}
				errorMessage = "Invalid answer received to identification request!";
				return 7;
			}
			String answer2 = CUtil.ByteAToString(buffer, answerLength);
			if (CUtil.StringLeft(answer2, 2).equals("OK"))
				return 0;
			closeSockets();
			errorMessage = "Identification process failed!\r\n"
					+ (CUtil.StringLeft(answer2, 5).equalsIgnoreCase("NOTOK") ? CUtil.StringMid(answer2, 5) : answer2);
			return 8;
		}
		if (retries > 0)
		{
			CUtil.Sleep(250);
			return identify(retries - 1, bluetooth);
		}
		return 14;
	}

	// Opens the connection and identifies with the server. Doesn't connect to a database.
	// Returns 0 if connected. On error, returns the error code and puts the error in message.
	int connectOnly(MISCommParameters consoleParams, StringP message)
	{
		resultHead = "";
		errorMessage = "";
		params = consoleParams;
		timeoutSeconds = params.timeout;
		flagChar1 = flagChar2 = '0';

		int status;
		if (consoleParams.connectionType == 3)
		{
			// TCP/IP
			status = identify(consoleParams.retries, false);
		}
		else
		{
			if (consoleParams.connectionType != 4)
				return 1;
			// Bluetooth
			status = identify(consoleParams.retries, true);
		}
		if (status != 0)
		{
			message.m_str = errorMessage;
			return status;
		}
		return 0;
	}

	// Returns 0 if connected. On error, returns the error code and puts the error in message.
	int connect(MISCommParameters parameters,
			CDadosCarregados.DBType dbType, String dsn, String hostIPAddress, String user, String password,
			int oledbInt1, String oledbStr1, int oledbInt2, String oledbStr2,
			boolean yesNoCreateDB, boolean yesNoONLYCreateDB, StringP message)
	{
		resultHead = "";
		errorMessage = "";
		params = parameters;
		timeoutSeconds = params.timeout;
		this.dbType = dbType;
		this.dsn = dsn;
		this.hostIPAddress = hostIPAddress;
		this.user = user;
		this.password = password;
		this.oledbInt1 = oledbInt1;
		this.oledbStr1 = oledbStr1;
		this.oledbInt2 = oledbInt2;
		this.oledbStr2 = oledbStr2;
		this.yesNoCreateDB = yesNoCreateDB;
		this.yesNoONLYCreateDB = yesNoONLYCreateDB;
		flagChar1 = flagChar2 = '0';

		int status;
		if (parameters.connectionType == 3)
		{
			// TCP/IP
			status = identify(parameters.retries, false);
		}
		else
		{
			if (parameters.connectionType != 4)
				return 1;
			// Bluetooth
			status = identify(parameters.retries, true);
		}
		if (status != 0)
		{
			message.m_str = errorMessage;
			return status;
		}

		status = connectOdbc(dbType, dsn, hostIPAddress, user, password,
				oledbInt1, oledbStr1, oledbInt2, oledbStr2,
				yesNoCreateDB, yesNoONLYCreateDB);
		if (status != 0)
		{
			message.m_str = errorMessage;
			return status;
		}

		connected = true;
		// Start keep-alive thread
		startKeepAlive();
		return 0;
	}

	int reconnect(StringP message)
	{
		if (isConnected())
			disconnect();
		return connect(params, dbType, dsn, hostIPAddress, user, password,
				oledbInt1, oledbStr1, oledbInt2, oledbStr2,
				yesNoCreateDB, yesNoONLYCreateDB, message);
	}

	// True if the given parameters describe the current connection
	boolean isSameConnection(MISCommParameters parameters, CDadosCarregados.DBType dbType, String dsn,
			String hostIPAddress, String user, String password,
			int oledbInt1, String oledbStr1, int oledbInt2, String oledbStr2)
	{
		if (params.connectionType != parameters.connectionType)
			return false;
		if (this.dbType != dbType)
			return false;
		if (!this.user.equals(user))
			return false;
		if (!this.password.equals(password))
			return false;
		if (!this.hostIPAddress.equals(hostIPAddress))
			return false;
		if (dbType == CDadosCarregados.DBType.OLEDB)
		{
			if (this.oledbInt1 != oledbInt1)
				return false;
			if (!this.oledbStr1.equals(oledbStr1))
				return false;
			if (this.oledbInt2 != oledbInt2)
				return false;
			if (!this.oledbStr2.equals(oledbStr2))
				return false;
		}
		else if (!this.dsn.equals(dsn))
			return false;
		if (!params.misPassword.equals(parameters.misPassword))
			return false;
		if (parameters.connectionType == 1)
		{
			if (params.port != parameters.port)
				return false;
			if (params.timeout != parameters.timeout)
				return false;
			if (params.retries != parameters.retries)
				return false;
			if (params.timewait != parameters.timewait)
				return false;
			if (params.baudRate != parameters.baudRate)
				return false;
			if (!params.parity.equals(parameters.parity))
				return false;
			if (params.dataBits != parameters.dataBits)
				return false;
			if (params.stopBits != parameters.stopBits)
				return false;
			if (!params.communicationType.equals(parameters.communicationType))
				return false;
		}
		else if (parameters.connectionType == 2)
		{
			if (params.port != parameters.port)
				return false;
			if (!params.dialPhone.equals(parameters.dialPhone))
				return false;
			if (params.timeout != parameters.timeout)
				return false;
			if (params.retries != parameters.retries)
				return false;
			if (params.timewait != parameters.timewait)
				return false;
			if (params.baudRate != parameters.baudRate)
				return false;
			if (!params.parity.equals(parameters.parity))
				return false;
			if (params.dataBits != parameters.dataBits)
				return false;
			if (params.stopBits != parameters.stopBits)
				return false;
			if (!params.communicationType.equals(parameters.communicationType))
				return false;
		}
		else
		{
			if (params.port != parameters.port)
				return false;
			if (!params.serverAddress.equals(parameters.serverAddress))
				return false;
			if (params.timeout != parameters.timeout)
				return false;
			if (params.retries != parameters.retries)
				return false;
			if (params.timewait != parameters.timewait)
				return false;
			if (!params.communicationType.equals(parameters.communicationType))
				return false;
		}
		return true;
	}

	// Sends the database connection request on an identified connection.
	// Returns 0 if accepted. On error, returns the error code with the message in errorMessage.
	int connectOdbc(CDadosCarregados.DBType dbType, String dsn,
			String incomingServerIPAddress, String incomingUserName, String password,
			int oledbInt1, String oledbStr1, int oledbInt2, String oledbStr2,
			boolean yesNoCreateDB, boolean yesNoONLYCreateDB)
	{
		String k1, k2;
		k1 = "1";
		k2 = "1";
		if (!yesNoCreateDB)
			k1 = "0";
		if (!yesNoONLYCreateDB)
			k2 = "0";
		String s = String.valueOf('\b');
		// Send ODBC connection request
		if (dbType == CDadosCarregados.DBType.OLEDB)
		{
			String sendBuf = "";
			sendBuf = CUtil.IntToString(CDadosCarregados.DBType.OLEDB.ordinal());
			sendBuf += s + CUtil.IntToString(oledbInt1);
			sendBuf += s + oledbStr1;
			sendBuf += s + CUtil.IntToString(oledbInt2);
			sendBuf += s + incomingServerIPAddress;
			sendBuf += s + incomingUserName;
			sendBuf += s + CUtil.EncryptWithKey(
					password, gApplicationKeysPasswordEncryptKey, true);
			sendBuf += s + CUtil.EncryptWithKey(
					oledbStr2, gApplicationKeysPasswordEncryptKey, true);
			sendBuf += s + k1;
			sendBuf += s + k2;

			if (!sendRequest("19", sendBuf, 1))
			{
				closeConnection();
				errorMessage = "Error sending ODBC connection request!";
				return 51;
			}
		}
		else
		{
			String sendBuf = "";
			sendBuf = CUtil.IntToString(CDadosCarregados.DBType.ODBC.ordinal());
			sendBuf += s + dsn;
			sendBuf += s + incomingServerIPAddress;
			sendBuf += s + incomingUserName;
			sendBuf += s + CUtil.EncryptWithKey(
					password, gApplicationKeysPasswordEncryptKey, true);
			sendBuf += s + k1;
			sendBuf += s + k2;

			if (!sendRequest("19", sendBuf, 1))
			{
				closeConnection();
				errorMessage = "Error sending ODBC connection request!";
				return 51;
			}
		}

		if (!receiveAnswer())
		{
			closeConnection();
			errorMessage = "Error receiving ODBC connection request answer or timeout occurred!";
			return 52;
		}
		if (!answerCode.equals("12"))
		{
			errorMessage = "Invalid answer received to ODBC connection request!";
			return 53;
		}
		String okays = CUtil.Utf8BytesToString(buffer, answerLength);
		if (okays.equals("OK"))
			// Accepted! Done.
			return 0;
		if (CUtil.StringLeft(okays, 5).equals("NOTOK"))
		{
			errorMessage = CUtil.StringMid(okays, 5);
			return 54;
		}
		return 55;
	}

	boolean restartKeepAlive()
	{
		return startKeepAlive();
	}

	boolean startKeepAlive()
	{
		// Start keep-alive thread
		stopRequested = false;
		threadRunning = true;
		m_lLastTick = CUtil.GetTickCount();
		final CODBC_Client self = this;
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				CODBC_Client.this.keepAliveLoop(self);
			}
		});
		t.start();
		try
		{
			t.setPriority(t.getPriority() + 1);
		}
		catch (IllegalArgumentException ex)
		{
		}
		return true;
	}

	boolean waitForThread()
	{
		// All this is needed to make sure no other threads are running
		// in order to avoid corruption
		stopRequested = true;
		for (int nStopWait = 0; nStopWait < 4000; nStopWait++)
		{
			CUtil.Sleep(params.timeout * 1000 / 3000);
			if (!threadRunning)
			{
				// Send a status request if the line was idle longer than the timeout
				if (CUtil.GetTickCount() - m_lLastTick > params.timeout * 1000)
					requestStatus();
				return true;
			}
		}
		return false;
	}

	boolean requestStatus()
	{
		// Send status request
		return sendRequest("96", "", 1);
	}

	void keepAliveLoop(CODBC_Client self)
	{
		// Give a possible HDC session time to be initiated
		int i = 0;
		while (i < 1000)
		{
			if (self.stopRequested)
			{
				self.threadRunning = false;
				return;
			}
			CUtil.Sleep(self.params.timeout * 1000 / 4000);
			i++;
		}
		boolean stopped = false;
		while (!stopped)
		{
			if (self.requestStatus())
			{
				int j;
				for (j = 0; j < 10; j++)
				{
					if (self.stopRequested)
					{
						stopped = true;
						break;
					}
					CUtil.Sleep(self.params.timeout * 1000 / 40);
				}
			}
			else
			{
				self.closeConnection();
				break;
			}
		}
		self.threadRunning = false;
	}

	// Closes all sockets
	boolean closeSockets()
	{
		if ((m_socket == null) && (m_btSocket == null))
		{
			return true;
		}
		try
		{
			osock.close();
		}
		catch (Exception ex)
		{
		}

		try
		{
			isock.close();
		}
		catch (Exception ex)
		{
		}

		try
		{
			m_socket.shutdownInput();
		}
		catch (Exception ex)
		{
		}

		try
		{
			m_socket.shutdownOutput();
		}
		catch (Exception ex)
		{
		}

		if (m_socket != null)
		{
			try
			{
				m_socket.close();
			}
			catch (Exception ex)
			{
			}
			m_socket = null;
		}

		if (m_btSocket != null)
		{
			try
			{
				m_btSocket.close();
			}
			catch (Exception ex)
			{
			}
			m_btSocket = null;
		}
		return true;
	}

	// Opens a Bluetooth socket or a TCP/IP socket to the server address and port in params.
	boolean openSocket(boolean bBt)
	{
		if (bBt)
		{
			BluetoothAdapter adapter = CDadosCarregados.m_defaultBluetoothAdapter;
			if (adapter == null)
			{
				errorMessage = "Error retrieving Bluetooth Adapter instance!";
				return false;
			}
			if (adapter.isEnabled() == false)
			{
				errorMessage = "Bluetooth Adapter is disabled!";
				return false;
			}
			//Try to connect
			String addr = params.serverAddress;
			addr = addr.toUpperCase();
			addr = addr.replace('-', ':');
			addr = addr.toUpperCase();
			addr = addr.trim();
			if (BluetoothAdapter.checkBluetoothAddress(addr) == false)
			{
				errorMessage = "Invalid Bluetooth MAC address!";
				return false;
			}

			BluetoothDevice bluetothDevice = adapter.getRemoteDevice(addr);
			if (bluetothDevice == null)
			{
				errorMessage = "Error connecting to Bluetooth device!";
				return false;
			}

			StringP connectError = new StringP("");
			BluetoothSocket btSocket = CUtil.ConnectBluetooth(adapter,
					bluetothDevice, CDadosCarregados.BT_SPP_UUID, true, connectError);
			if (btSocket == null)
			{
				errorMessage = "Error connecting to Bluetooth device!\r\n" + connectError.m_str;
				return false;
			}
			m_btSocket = btSocket;
			try {
				osock = btSocket.getOutputStream();
			}
			catch (IOException e)
			{
				errorMessage = "Unable to retrieve socket Output Stream!\r\n" + e.getMessage();
				closeSockets();
				return false;
			}
			try
			{
				isock = m_btSocket.getInputStream();
			}
			catch (IOException e)
			{
				// Close the output stream
				try {
					osock.close();
				}
				catch (IOException e2)
				{
				}
				errorMessage = "Unable to retrieve socket Input Stream!\r\n" + e.getMessage();
				closeSockets();
				return false;
			}
		}
		else
		{
			byte[] addr = new byte[4];
			boolean isAddress = false;

			// Check whether the address is a numeric IPv4 address
			int n = params.serverAddress.indexOf('.');
			if (n > 0)
			{
				String k1 = CUtil.StringLeft(params.serverAddress, n);
				if (!k1.equals("") && CUtil.IsNumeric(k1, k1.length()) && (CUtil.StringToInt(k1) >= 0) && (CUtil.StringToInt(k1) <= 255))
				{
					addr[0] = (byte)CUtil.StringToInt(k1);
					int n2 = params.serverAddress.indexOf('.', n + 1);
					if (n2 > 0)
					{
						String k2 = CUtil.StringMid(params.serverAddress, n + 1, n2 - n - 1);
						if (!k2.equals("") && CUtil.IsNumeric(k2, k2.length()) && (CUtil.StringToInt(k2) >= 0) && (CUtil.StringToInt(k2) <= 255))
						{
							addr[1] = (byte)CUtil.StringToInt(k2);
							int n3 = params.serverAddress.indexOf('.', n2 + 1);
							if (n3 > 0)
							{
								String k3 = CUtil.StringMid(params.serverAddress, n2 + 1, n3 - n2 - 1);
								if (!k3.equals("") && CUtil.IsNumeric(k3, k3.length()) && (CUtil.StringToInt(k3) >= 0) && (CUtil.StringToInt(k3) <= 255))
								{
									addr[2] = (byte)CUtil.StringToInt(k3);
									String k4 = CUtil.StringMid(params.serverAddress, n3 + 1);
									if (!k4.equals("") && CUtil.IsNumeric(k4, k4.length()) && (CUtil.StringToInt(k4) >= 0) && (CUtil.StringToInt(k4) <= 255))
									{
										addr[3] = (byte)CUtil.StringToInt(k4);
										isAddress = true;
									}
								}
							}
						}
					}
				}
			}

			InetSocketAddress socketAddress;
			if (isAddress)
			{
				try
				{
					socketAddress = new InetSocketAddress(InetAddress.getByAddress(addr), params.port);
				}
				catch (Exception ex)
				{
					errorMessage = "Unable to connect to host!\r\n" + ex.getMessage();
					return false;
				}
			}
			else
			{
				try
				{
					socketAddress = new InetSocketAddress(InetAddress.getByName(params.serverAddress), params.port);
				}
				catch (Exception ex)
				{
					errorMessage = "Unable to connect to host!\r\n" + ex.getMessage();
					return false;
				}
			}

			try
			{
				if (params.encryptionType == MISCommParameters.MIS_EncryptionType.TLS)
					m_socket = CUtil.ConnectTlsSocket(socketAddress, params.timeout,
							params.serverCertificateIgnoreUntrusted,
							params.serverCertificateIgnoreInvalidName,
							params.serverCertificateFingerPrintList,
							params.serverPublicKeyFingerPrintList,
							params.clientCertificate,
							params.clientCertificatePassword, false);
				else
				{
					m_socket = new Socket();
					m_socket.connect(socketAddress, params.timeout * 1000);
				}
			}
			catch (Exception ex)
			{
				errorMessage = "Unable to connect to host!\r\n" + ex.getMessage();
				m_socket = null;
				return false;
			}
			try
			{
				m_socket.setSoLinger(true, params.timeout);
				m_socket.setSoTimeout(params.timeout * 1000);
			}
			catch (SocketException ex)
			{
				errorMessage = "Unable to set socket timeout!\r\n" + ex.getMessage();
				closeSockets();
				return false;
			}
			try {
				osock = m_socket.getOutputStream();
			}
			catch (IOException e)
			{
				errorMessage = "Unable to retrieve socket Output Stream!\r\n" + e.getMessage();
				closeSockets();
				return false;
			}
			try
			{
				isock = m_socket.getInputStream();
			}
			catch (IOException e)
			{
				// Close the output stream
				try {
					osock.close();
				}
				catch (IOException e2)
				{
				}
				errorMessage = "Unable to retrieve socket Input Stream!\r\n" + e.getMessage();
				closeSockets();
				return false;
			}
		}
		return true;
	}

	boolean readOneByte(byte[] b)
	{
		try
		{
			if (isock.read(b, 0, 1) == 1)
				return true;
		}
		catch (IOException err)
		{
		}
		return false;
	}

	// Reads toBeRead bytes into buf at startIndex. Stops when a read returns no data.
	boolean readFully(int toBeRead, byte[] buf, int startIndex)
	{
		int read = 0;
		try
		{
			read = isock.read(buf, startIndex + 0, toBeRead);
		}
		catch (Exception ex)
		{
			read = 0;
		}

		if (read < 0)
			read = 0;

		if (read < toBeRead)
		{
			do
			{
				int read2 = 0;
				try
				{
					read2 = isock.read(buf, read + startIndex, toBeRead - read);
				}
				catch (Exception ex)
				{
					read2 = 0;
				}

				if (read2 < 0)
					read2 = 0;

				if (read == read + read2)
					break;
				else
					read += read2;

			} while (read < toBeRead);
		}

		return (read == toBeRead);
	}

	boolean waitForByte(byte c)
	{
		byte[] b = new byte[1];
		while (readOneByte(b))
		{
			if (b[0] == c)
				return true;
		}
		return false;
	}

	// Receives an answer packet: the answer code goes to answerCode and the data to buffer
	// (answerLength bytes). Packets with code "99" wait and continue reading, packets with
	// code "96" are skipped. Returns false on a read error or timeout.
	boolean receiveAnswer()
	{
		while (true)
		{
			// Only TCP/IP and Bluetooth connections are supported
			if ((params.connectionType != 3) && (params.connectionType != 4))
				return false;
			if (!waitForByte((byte)22))
				return false;
			if (!readFully(2, smallBuffer, 0))
				return false;
			answerCode = CUtil.ByteAToString(smallBuffer, 2);
			if (smallBuffer[0] == 0)
				return false;

			if (!readFully(1, header, 0))
				return false;

			// A first length byte of 5 marks a 9 digit length
			String k1;
			if (header[0] == 5)
			{
				if (!readFully(9, header, 0))
					return false;
				k1 = CUtil.ByteAToString(header, 9);
			}
			else
			{
				if (!readFully(3, header, 1))
					return false;
				k1 = CUtil.ByteAToString(header, 4);
			}
			if (header[0] == 0)
				return false;

			answerLength = CUtil.StringToInt(k1);
			if (answerLength > 0)
			{
				// Receive data
				if (!readAnswerData(answerLength))
					return false;
			}
			else
			{
				// No data in this packet !!
				answerLength = 0;
				buffer[0] = 0;
			}
			if (!waitForByte((byte)23))
				return false;
			if (answerCode.equals("99"))
			{
				CUtil.Sleep(params.timeout * 100);
				continue;
			}
			if (!answerCode.equals("96"))
				break;
		}

		if (params.encryptionType == MISCommParameters.MIS_EncryptionType.AES256)
		{
			decryptAnswer();
		}
		return true;
	}

	// Decrypts buffer using m_sCryptKey.
	void decryptAnswer()
	{
		if (answerLength == 0)
			return;
		ByteAP decrypted = new ByteAP(null);
		IntP decryptedLength = new IntP(0);
		CUtil.Decrypt(m_sCryptKey, buffer, answerLength, decrypted, decryptedLength, false, true, true);
		System.arraycopy(decrypted.values, 0, buffer, 0, decryptedLength.value);
		answerLength = decryptedLength.value;
		buffer[answerLength] = 0;
	}

	String getError()
	{
		return errorMessage;
	}

	boolean writeBytes(byte[] b, int length)
	{
		// Write the bytes to the socket
		try
		{
			osock.write(b, 0, length);
			return true;
		}
		catch (Exception ex)
		{
			errorMessage = "Error writing to socket!\r\n" + ex.getMessage();
			return false;
		}
	}

	void ensureBuffer(int length)
	{
		int entryBufSize = length + 100;
		if (entryBufSize > bufSize)
		{
			bufSize = entryBufSize;
			buffer = new byte[bufSize];
		}
	}

	// Reads length bytes into buffer, growing it as the data arrives
	private boolean readAnswerData(int length)
	{
		int received = 0;
		while (received < length)
		{
			if (received >= bufSize - 100)
			{
				int target = (int)Math.min((long)length, 2L * bufSize);
				byte[] grown = new byte[target + 100];
				System.arraycopy(buffer, 0, grown, 0, received);
				buffer = grown;
				bufSize = grown.length;
			}
			int chunk = Math.min(length - received, bufSize - 100 - received);
			if (!readFully(chunk, buffer, received))
				return false;
			received += chunk;
		}
		return true;
	}

	// Stops the background keep-alive thread and closes the sockets.
	void closeConnection()
	{
		waitForThread();
		if ((params.connectionType == 3) || (params.connectionType == 4))
			closeSockets();
		connected = false;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			if (threadRunning)
				waitForThread();
		}
		catch (Throwable ex)
		{
			try
			{
				throw ex;
			}
			finally
			{
				super.finalize();
			}
		}
		super.finalize();
	}

	// Tells the server to close the current connection and closes the sockets.
	// Returns 0 if disconnected. On error, returns -1 or -2.
	int disconnect()
	{
		if (!connected)
			return 0;

		waitForThread();
		// Send close connection command
		if (!sendRequest("16", "", 1))
		{
			closeConnection();
			return -1;
		}

		// Send MIS termination
		if (!sendRequest("90", "", 1))
		{
			closeConnection();
			return -2;
		}
		CUtil.Sleep(500);
		closeConnection();
		return 0;
	}

	boolean sendRequest(String code, String data, int mode)
	{
		sendLock.lock();
		boolean sent;
		if (mode == 1)
		{
			byte[] bytes = CUtil.StringToUtf8Bytes(data);
			sent = sendPacket(code, bytes, bytes.length, params.retries);
		}
		else
			sent = sendPacket(code, CUtil.StringToByteA(data), data.length(), params.retries);
		sendLock.unlock();
		if (!sent)
			connected = false;
		return sent;
	}

	// Packet layout: STX (22), 2 byte code, length (4 digits, or 5 followed by 9 digits), data, ETX (23)
	boolean sendPacket(String code, byte[] data, int length, int retries)
	{
		if (params.encryptionType == MISCommParameters.MIS_EncryptionType.AES256 && length > 0)
		{
			ByteAP encrypted = new ByteAP(null);
			IntP encryptedLength = new IntP(0);
			CUtil.Encrypt(m_sSessionKey, data, length, encrypted, encryptedLength, false, true, true, m_secureRandom);
			data = encrypted.values;
			length = encryptedLength.value;
		}
		int lengthSize = 4;
		if ((params.connectionType != 3) && (params.connectionType != 4))
			return false;
		byte[] packet;
		if (length < 10000)
		{
			packet = new byte[7 + length + 1];
			packet[0] = 22;
			CUtil.CopyStringToBytes(code, 2, packet, 1);
			CUtil.CopyStringToBytes(CUtil.MakeNumLength(length, 4), 4, packet, 3);
		}
		else
		{
			packet = new byte[13 + length + 1];
			packet[0] = 22;
			CUtil.CopyStringToBytes(code, 2, packet, 1);
			packet[3] = 5;
			CUtil.CopyStringToBytes(CUtil.MakeNumLength(length, 9), 9, packet, 4);
			lengthSize = 10;
		}
		if (length > 0)
			System.arraycopy(data, 0, packet, lengthSize + 3, length);
		int end = lengthSize + 3 + length;
		packet[end] = 23;
		if (!writeBytes(packet, end + 1))
			return false;
		return true;
	}

	// Requests to the MIS server to run the given batch script
	int runBatch(MISCommParameters consoleParams, String script, StringP message)
	{
		resultHead = "";
		errorMessage = "";
		params = consoleParams;
		params.product = "9263";
		timeoutSeconds = params.timeout;
		flagChar1 = flagChar2 = '0';

		int status;
		if (consoleParams.connectionType == 3)
		{
			// TCP/IP
			status = identify(consoleParams.retries, false);
		}
		else
		{
			if (consoleParams.connectionType != 4)
				return 1;
			// Bluetooth
			status = identify(consoleParams.retries, true);
		}
		if (status != 0)
			return status;

		if (!sendRequest("26", script, 1))
		{
			closeConnection();
			return -1;
		}

		if (!receiveAnswer())
		{
			closeConnection();
			return -2;
		}
		while (answerCode.equals("96"))
		{
			if (!receiveAnswer())
			{
				closeConnection();
				return -2;
			}
		}

		// Check if correct answer received
		if (!answerCode.equals("27"))
		{
			closeConnection();
			return -3;
		}

		String okays = CUtil.Utf8BytesToString(buffer, answerLength);

		// Check if it was an error
		if (CUtil.StringLeft(okays, 1).equals("0"))
		{
			message.m_str = CUtil.StringMid(okays, 1);
			return -4;
		}

		// Return
		message.m_str = CUtil.StringMid(okays, 1);

		// Send MIS termination
		sendRequest("90", "", 1);
		CUtil.Sleep(500);
		closeConnection();
		return 0;
	}

	// Requests to the MIS server to execute the given batch script
	int executeBatch(MISCommParameters consoleParams, String script, StringP message)
	{
		resultHead = "";
		errorMessage = "";
		params = consoleParams;
		timeoutSeconds = params.timeout;
		flagChar1 = flagChar2 = '0';

		int status;
		if (consoleParams.connectionType == 3)
		{
			// TCP/IP
			status = identify(consoleParams.retries, false);
		}
		else
		{
			if (consoleParams.connectionType != 4)
				return 1;
			// Bluetooth
			status = identify(consoleParams.retries, true);
		}
		if (status != 0)
			return status;

		if (!sendRequest("24", script, 1))
		{
			closeConnection();
			return -1;
		}

		if (!receiveAnswer())
		{
			closeConnection();
			return -2;
		}
		while (answerCode.equals("96"))
		{
			if (!receiveAnswer())
			{
				closeConnection();
				return -2;
			}
		}

		// Check if correct answer received
		if (!answerCode.equals("25"))
		{
			closeConnection();
			return -3;
		}

		String okays = CUtil.Utf8BytesToString(buffer, answerLength);

		// Check if it was an error
		if (CUtil.StringLeft(okays, 1).equals("0"))
		{
			message.m_str = CUtil.StringMid(okays, 1);
			return -4;
		}

		// Return
		message.m_str = "";

		// Send MIS termination
		sendRequest("90", "", 1);
		CUtil.Sleep(500);
		closeConnection();
		return 0;
	}

	// Requests to the MIS server to execute a command.
	int executeShellCommand(MISCommParameters consoleParams,
			boolean attachOutput, int timeoutMilliseconds, String command,
			StringP message, Context context)
	{
		resultHead = "";
		errorMessage = "";
		params = consoleParams;
		timeoutSeconds = params.timeout;
		flagChar1 = flagChar2 = '0';

		PowerManager.WakeLock wakeLock = null;
		if (context != null)
		{
			PowerManager powerManager = (PowerManager) (context.getSystemService(Context.POWER_SERVICE));
			if (powerManager != null)
			{
				wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ExecuteShellCommand");
				try
				{
					wakeLock.acquire();
				}
				catch (Exception ex)
				{
				}
			}
		}

		int status;
		if (params.connectionType == 3)
		{
			// TCP/IP
			status = identify(params.retries, false);
		}
		else
		{
			if (params.connectionType != 4)
			{
				if (wakeLock != null)
					wakeLock.release();
				return 1;
			}
			// Bluetooth
			status = identify(params.retries, true);
		}
		if (status != 0)
		{
			if (wakeLock != null)
				wakeLock.release();
			return status;
		}

		if (!sendRequest("20",
				(attachOutput ? "1" : "0") + CUtil.MakeNumLength(timeoutMilliseconds, 10) + command, 1))
		{
			closeConnection();
			if (wakeLock != null)
				wakeLock.release();
			return -1;
		}

		if (!receiveAnswer())
		{
			closeConnection();
			if (wakeLock != null)
				wakeLock.release();
			return -2;
		}
		while (answerCode.equals("96"))
		{
			if (!receiveAnswer())
			{
				closeConnection();
				if (wakeLock != null)
					wakeLock.release();
				return -2;
			}
		}

		// Check if correct answer received
		if (!answerCode.equals("21"))
		{
			closeConnection();
			if (wakeLock != null)
				wakeLock.release();
			return -3;
		}

		String okays = CUtil.Utf8BytesToString(buffer, answerLength);

		// Check if it was an error
		if (CUtil.StringLeft(okays, 1).equals("0"))
		{
			message.m_str = CUtil.StringMid(okays, 1);
			if (wakeLock != null)
				wakeLock.release();
			return -4;
		}

		if (CUtil.StringLeft(okays, 1).equals("2"))
		{
			message.m_str = CUtil.StringMid(okays, 1);
			if (wakeLock != null)
				wakeLock.release();
			return -5;
		}

		// Return
		if (attachOutput)
			message.m_str = CUtil.StringMid(okays, 1);

		// Send MIS termination
		sendRequest("90", "", 1);
		CUtil.Sleep(500);
		closeConnection();
		if (wakeLock != null)
			wakeLock.release();
		return 0;
	}

	int executeSql(String sql)
	{
		// Stop KeepAlive !!
		if (!waitForThread())
		{
			closeConnection();
			int status = reconnect(new StringP(""));
			if (status != 0)
				return status;
			waitForThread();
		}

		resultHead = "";
		errorMessage = "";
		rowIndex = -1;
		rowCount = -1;
		endOfData = true;

		if (m_bSqlInjectionCheck)
		{
			// Detect SQL Injection
			int nFind = sql.indexOf(';');
			String s1 = sql;
			while (nFind >= 0)
			{
				String s2 = CUtil.StringLeft(s1, nFind);
				if (CUtil.CountChars(s2, '\'') % 2 == 0)
				{
					// SQL Injection !!!!!!!!!!!!!!!!!!!!!!
					errorMessage = "Unauthorized SQL Injection detected!";
					return 2;
				}
				nFind++;
				s1 = CUtil.StringMid(s1, nFind);
				nFind = s1.indexOf('\'');
				if (nFind >= 0)
				{
					nFind++;
					s1 = CUtil.StringMid(s1, nFind);
					nFind = s1.indexOf(';');
				}
			}
		}

		if (!sendRequest("13", sql, 1))
		{
			closeConnection();
			int status = reconnect(new StringP(""));
			if (status != 0)
				return status;
			waitForThread();
			if (!sendRequest("13", sql, 1))
			{
				closeConnection();
				return -1;
			}
		}

		if (!receiveAnswer())
		{
			closeConnection();
			return -2;
		}
		// Check if correct answer received
		if (!answerCode.equals("15"))
		{
			// Start keep-alive thread !!
			restartKeepAlive();
			return -3;
		}
		String okays = CUtil.Utf8BytesToString(buffer, answerLength);

		// Does the return string begin with "NOTOK"?
		if (CUtil.StringLeft(okays, 5).equals("NOTOK")) // Yes, an error occurred!
		{
			errorMessage = CUtil.StringMid(okays, 5);
			// Start keep-alive thread !!
			restartKeepAlive();
			return 1;
		}

		if (!CUtil.StringLeft(okays, 2).equals("OK"))
		{
			// Start keep-alive thread !!
			restartKeepAlive();
			return -4;
		}
		// Number of rows that will be sent
		rowCount = CUtil.StringToInt(CUtil.StringMid(okays, 2));

		endOfData = (rowCount > 0) ? false : true;

		rows = new String[rowCount];
		// Now receive column names and rows.
		if (!receiveAnswer())
		{
			closeConnection();
			return -5;
		}

		int i = 0;
		int j = 0;
		do
		{
			if (!answerCode.equals("14") && !answerCode.equals("17"))
			{
				// Start keep-alive thread !!
				restartKeepAlive();
				return -6;
			}
			if (answerCode.equals("17"))
			{
				moveFirst();
				// Start keep-alive thread !!
				restartKeepAlive();
				return 0;
			}
			if (i < rowCount + 1)
			{
				if (i == 0)
				{
					// Column names !
					resultHead = CUtil.Utf8BytesToString(buffer, answerLength);
				}
				else
				{
					// Row data
					rows[i - 1] = CUtil.Utf8BytesToString(buffer, answerLength);
				}
			}
			if (++j > 500)
				j = 0;
			i++;
		} while (receiveAnswer());
		closeConnection();
		return -5;
	}

	// Requests to the MIS server to run a program.
	int runCommand(MISCommParameters consoleParams,
			String program, String parameters, String workingDirectory, String environment,
			boolean attachOutput, int timeoutMilliseconds, StringP message,
			Context context)
	{
		resultHead = "";
		errorMessage = "";
		params = consoleParams;
		timeoutSeconds = params.timeout;
		flagChar1 = flagChar2 = '0';

		PowerManager.WakeLock wakeLock = null;
		if (context != null)
		{
			PowerManager powerManager = (PowerManager) (context.getSystemService(Context.POWER_SERVICE));
			if (powerManager != null)
			{
				wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ExecuteShellCommand");
				try
				{
					wakeLock.acquire();
				}
				catch (Exception ex)
				{
				}
			}
		}

		int status;
		if (params.connectionType == 3)
		{
			// TCP/IP
			status = identify(params.retries, false);
		}
		else
		{
			if (params.connectionType != 4)
			{
				if (wakeLock != null)
					wakeLock.release();
				return 1;
			}
			// Bluetooth
			status = identify(params.retries, true);
		}
		if (status != 0)
		{
			if (wakeLock != null)
				wakeLock.release();
			return status;
		}

		String s = String.valueOf('\b');

		// Send request
		if (!sendRequest("28",
				program
				+ s + parameters
				+ s + workingDirectory
				+ s + environment
				+ s + (attachOutput ? "1" : "0")
				+ s + CUtil.IntToString(timeoutMilliseconds), 1))
		{
			closeConnection();
			if (wakeLock != null)
				wakeLock.release();
			return -1;
		}

		if (!receiveAnswer())
		{
			closeConnection();
			if (wakeLock != null)
				wakeLock.release();
			return -2;
		}
		while (answerCode.equals("96"))
		{
			if (!receiveAnswer())
			{
				closeConnection();
				if (wakeLock != null)
					wakeLock.release();
				return -2;
			}
		}

		// Check if correct answer received
		if (!answerCode.equals("29"))
		{
			closeConnection();
			if (wakeLock != null)
				wakeLock.release();
			return -3;
		}

		String okays = CUtil.Utf8BytesToString(buffer, answerLength);

		// Check if it was an error
		if (!CUtil.ExtractString(okays, 0, '\b').equals("OK"))
		{
			message.m_str = CUtil.ExtractString(okays, 1, '\b'); // Error message
			if (wakeLock != null)
				wakeLock.release();
			return -4;
		}

		// Return
		message.m_str = CUtil.ExtractString(okays, 1, '\b');
		// Send MIS termination
		sendRequest("90", "", 1);
		CUtil.Sleep(500);
		closeConnection();
		if (wakeLock != null)
			wakeLock.release();
		return 0;
	}

	// Requests the server's date and time. Connects without identification.
	int getServerDateTime(MISCommParameters consoleParams, StringP message)
	{
		resultHead = "";
		errorMessage = "";
		params = consoleParams;
		consoleParams.product = "";
		consoleParams.licenseValidationCode = "";
		if (consoleParams.encryptionType == MISCommParameters.MIS_EncryptionType.AES256)
			consoleParams.encryptionType = MISCommParameters.MIS_EncryptionType.NONE;
		timeoutSeconds = consoleParams.timeout;
		flagChar1 = flagChar2 = '0';

		if (consoleParams.connectionType == 3)
		{
			// TCP/IP
			if (!openSocket(false))
				return 2;
		}
		else
		{
			if (consoleParams.connectionType != 4)
				return 1;
			// Bluetooth
			if (!openSocket(true))
				return 2;
		}

		if (!sendRequest("32", "DATETIME", 0))
		{
			closeConnection();
			return 4;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			return 5;
		}
		if (!answerCode.equals("33"))
		{
			closeConnection();
			return 6;
		}
		message.m_str = CUtil.Utf8BytesToString(buffer, answerLength);
		closeConnection();
		return 0;
	}

	String getResultColumn(int column)
	{
		if (!hasRow())
			return "";
		return CUtil.ExtractString(rows[rowIndex], column, '\u0005');
	}

	// Returns the number of columns in the result set
	int getResultColumnCount()
	{
		int i = CUtil.CountChars(resultHead, '\u0005');
		if ((i == 0) && (resultHead.equals("")))
			return 0;
		return i + 1;
	}

	// Ends the HDC session and terminates the connection
	int endHdcSession()
	{
		if (!sendRequest("62", "0", 1))
		{
			closeConnection();
			return -1;
		}
		if (!sendRequest("90", "", 1))
		{
			closeConnection();
			return -2;
		}
		CUtil.Sleep(500);
		closeConnection();
		return 0;
	}

	int drawImage(String fileName, int x, int y, int width, int height, StringP message)
	{
		String s = String.valueOf('\b');
		int retries = params.retries;
		message.m_str = "";
		int status = -1;
		while (retries >= 0)
		{
			if (!sendRequest("62", "12" + s + fileName + s + CUtil.LongToString(CUtil.GetFileSize(fileName)) + s
					+ CUtil.LongToString(x) + s + CUtil.LongToString(y) + s + CUtil.LongToString(width) + s
					+ CUtil.LongToString(height), 1))
			{
				closeConnection();
				message.m_str = "Error sending HDC DrawImage request!";
				return 101;
			}
			status = sendImageFile(fileName, message);
			retries--;
			// A negative status is retried
			if (status < 0)
				continue;
			if (status > 0)
			{
				closeConnection();
				message.m_str = "Error sending HDC DrawImage request!\r\n" + message.m_str;
				return 102;
			}
			break;
		}
		if (status != 0)
		{
			closeConnection();
			message.m_str = "Error sending HDC DrawImage request!\r\n" + message.m_str;
			return 103;
		}
		message.m_str = "";
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC DrawImage request answer or timeout occurred!";
			return 104;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC DrawImage request!";
			return 105;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
			return 0;
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 106;
	}

	int drawLine(int x1, int y1, int x2, int y2, int penWidth, StringP message)
	{
		String s = String.valueOf('\b');
		if (!sendRequest("62", "9" + s + CUtil.IntToString(x1) + s + CUtil.IntToString(y1) + s + CUtil.IntToString(x2) + s
				+ CUtil.IntToString(y2) + s + CUtil.IntToString(penWidth), 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC DrawLine request!";
			return 101;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC DrawLine request answer or timeout occurred!";
			return 102;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC DrawLine request!";
			return 103;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
			return 0;
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 104;
	}

	int drawText(String text, CRect rect, long format, StringP message)
	{
		String s = String.valueOf('\b');
		if (!sendRequest("62", "11" + s + text + s + CUtil.IntToString(rect.getLeft()) + s + CUtil.IntToString(rect.getTop()) + s
				+ CUtil.IntToString(rect.getRight()) + s + CUtil.IntToString(rect.getBottom()) + s + CUtil.LongToString(format), 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC DrawText request!";
			return 101;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC DrawText request answer or timeout occurred!";
			return 102;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC DrawText request!";
			return 103;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
			return 0;
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 104;
	}

	int ellipse(CRect rect, StringP message)
	{
		String s = String.valueOf('\b');
		if (!sendRequest("62", "8" + s + CUtil.IntToString(rect.getLeft()) + s + CUtil.IntToString(rect.getTop()) + s
				+ CUtil.IntToString(rect.getRight()) + s + CUtil.IntToString(rect.getBottom()), 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC Ellipse request!";
			return 101;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC Ellipse request answer or timeout occurred!";
			return 102;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC Ellipse request!";
			return 103;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
			return 0;
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 104;
	}

	int finishDocument(StringP message)
	{
		if (!sendRequest("62", "2", 1))
		{
			closeConnection();
			message.m_str = "Error sending HDC FinishDocument request!";
			return 61;
		}
		if (!receiveAnswer())
		{
			closeConnection();
			message.m_str = "Error receiving HDC FinishDocument request answer or timeout occurred!";
			return 62;
		}
		if (!answerCode.equals("63"))
		{
			message.m_str = "Invalid answer received to HDC FinishDocument request!";
			return 63;
		}
		errorMessage = CUtil.Utf8BytesToString(buffer, answerLength);
		if (CUtil.ExtractString(errorMessage, 0, '\b').equals("OK"))
			return 0;
		message.m_str = CUtil.ExtractString(errorMessage, 1, '\b');
		return 64;
	}

	boolean moveFirst()
	{
		if (rowCount <= 0)
		{
			rowIndex = -1;
			endOfData = true;
			return false;
		}
		endOfData = false;
		rowIndex = 0;
		return true;
	}

	boolean moveNext()
	{
		if (rowCount <= 0)
		{
			rowIndex = -1;
			endOfData = true;
			return false;
		}
		if (rowIndex >= rowCount - 1)
		{
			endOfData = true;
			return false;
		}
		rowIndex++;
		endOfData = false;
		return true;
	}

	boolean isEndOfData()
	{
		return endOfData;
	}

	boolean hasRow()
	{
		return (rowIndex >= 0);
	}

	boolean isConnected()
	{
		return connected;
	}

	int getRowCount()
	{
		return rowCount;
	}

	String[] getRows()
	{
		return rows;
	}

	int getResultCode()
	{
		return CUtil.StringToInt(answerCode);
	}

	String[] getColumnNames()
	{
		if (resultHead == null || resultHead.equals(""))
			return new String[0];
		return resultHead.split("\u0005", -1);
	}
}
