package com.milerel.kclientlibv50;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.concurrent.locks.ReentrantLock;

public class CSincroniza
{
	public static final boolean _MIS_PROTOCOL_DEBUG = false;

	public static String	gApplicationKeysPasswordEncryptKey = "";
	public String			m_lastError						   = "";
	String					encryptKey;
	String					decryptKey;
	String					serverErrorText					   = "";

	MISCommParameters		params							   = null;

	CSincronizarSmallDlg	dialog;
	String					localDir;
	String					remoteDir;
	String					clientId;
	int						timeoutSeconds;
	boolean					resumeMode;
	boolean					isDemo;
	byte[]					replyHeader						   = new byte[2];
	byte[]					replyLengthBuf					   = new byte[10];
	int						dataLength;
	String					replyCode;
	Socket					tcpSocket;
	BluetoothSocket			bluetoothSocket;
	OutputStream			outStream;
	InputStream				inStream;
	SecureRandom			random							   = new SecureRandom();

	char					headerFlagA;
	char					headerFlagB;
	int						bufferSize;
	byte[]					receiveBuffer;
	boolean					sendFailed;
	ReentrantLock			ioLock;
	volatile boolean		stopRequested;
	volatile boolean		keepAliveRunning;

	public CSincroniza(CSincronizarSmallDlg sincronizarDlg, MISCommParameters misCommParameters, String localPath, String remotePath, int userIdentifier, boolean resumeIfPossible, String deviceAlias)
	{
		dialog = sincronizarDlg;
		params = misCommParameters;
		localDir = localPath;
		remoteDir = remotePath;
		clientId = deviceAlias;
		timeoutSeconds = misCommParameters.timeout;
		resumeMode = resumeIfPossible;

		if (misCommParameters.product.equals("DEMO"))
			isDemo = true;
		else
			isDemo = false;

		headerFlagA = '0';
		headerFlagB = '0';

		bufferSize = 10000;
		receiveBuffer = new byte[bufferSize];
		sendFailed = false;
		ioLock = new ReentrantLock();
		stopRequested = true;
		keepAliveRunning = false;

		if (localDir.endsWith("/"))
			localDir = CUtil.StringLeft(localDir, localDir.length() - 1);

		if (remoteDir.endsWith("/"))
			remoteDir = CUtil.StringLeft(remoteDir, remoteDir.length() - 1);
	}

	int connectToServer(boolean bluetoothMode)
	{
		if (bluetoothMode)
		{
			showStatus(1, getClientMessage(47), false);
			showStatus(2, getClientMessage(19), false);
		}
		else
		{
			showStatus(1, getClientMessage(18), false);
			showStatus(2, getClientMessage(19) + CUtil.IntToString(params.port), false);
		}

		boolean connectionSucceeded = openConnection(bluetoothMode);
		int retryCount = 0;
		while (retryCount < params.retries && connectionSucceeded == false)
		{
			CUtil.Sleep(3000);
			connectionSucceeded = openConnection(bluetoothMode);
			retryCount++;
		}

		if (connectionSucceeded)
		{
			String nonceRequest = CUtil.GetSecureRandomHex(random, 32);
			char separator = (char) 8;
			String response;

			String request = separator + "4" + separator + CUtil.IntToString(params.encryptionType.ordinal()) + separator + nonceRequest;
			MISCommParameters.MIS_EncryptionType savedEncryption = params.encryptionType;

			// The handshake itself is sent unencrypted
			params.encryptionType = MISCommParameters.MIS_EncryptionType.NONE;

			if (sendText("01", request) == false)
			{
				params.encryptionType = savedEncryption;
				disconnect();
				showStatus(2, getClientMessage(3), true);
				return (5);
			}

			if (receiveMessage() == false)
			{
				params.encryptionType = savedEncryption;
				disconnect();
				showStatus(2, getClientMessage(4), true);
				return (6);
			}

			params.encryptionType = savedEncryption;

			if (replyCode.equals("02") == false)
			{
				disconnect();
				showStatus(2, getClientMessage(5), true);
				return (7);
			}

			response = CUtil.ByteAToString(receiveBuffer, dataLength);
			String status = CUtil.StringLeft(response, 2);
			if (status.equals("OK") == false)
			{
				disconnect();
				showStatus(2, getClientMessage(7), true);
				return (8);
			}

			byte[] passwordBytes = CUtil.StringToUtf8Bytes(params.misPassword);
			String candidate;

			if (params.encryptionType == MISCommParameters.MIS_EncryptionType.AES256)
			{
				candidate = CUtil.StringMid(response, 130, 64);
				candidate = CUtil.HexToString(candidate, false);

				candidate = CUtil.KeyedHashHex(passwordBytes, passwordBytes.length, candidate);
				encryptKey = CUtil.HexToString(candidate, false);
				decryptKey = encryptKey;
			}

			candidate = CUtil.HexToString(nonceRequest, false);
			candidate = CUtil.KeyedHashHex(passwordBytes, passwordBytes.length, candidate);

			String expectedHash = CUtil.StringMid(response, 2, 64);
			if (candidate.equalsIgnoreCase(expectedHash) == false)
			{
				sendText("02", "");
				disconnect();
				showStatus(2, getClientMessage(55), true);
				return (5);
			}

			String remoteServerChallenge = CUtil.StringMid(response, 66, 64);
			candidate = CUtil.KeyedHashHex(passwordBytes, passwordBytes.length, CUtil.HexToString(remoteServerChallenge, false));

			request = separator + "4" + separator + params.product + separator + CUtil.IntToString(params.nTerminal) + separator + params.licenseValidationCode + separator + params.version
					+ separator + candidate + separator + "2" + separator + CUtil.IntToString(params.timeout) + separator + CUtil.IntToString(params.retries) + separator + clientId;

			if (bluetoothMode)
				showStatus(2, getClientMessage(20), false);
			else
				showStatus(2, getClientMessage(20) + CUtil.IntToString(params.port), false);

			if (sendText("01", request) == false)
			{
				disconnect();
				showStatus(2, getClientMessage(3), true);
				return (5);
			}

			if (receiveMessage() == false)
			{
				disconnect();
				showStatus(2, getClientMessage(4), true);
				return (6);
			}

			if (replyCode.equals("02") == false)
			{
				disconnect();
				showStatus(2, getClientMessage(5), true);
				return (7);
			}

			response = CUtil.ByteAToString(receiveBuffer, dataLength);
			status = CUtil.StringLeft(response, 2);
			if (status.equals("OK") == false)
			{
				disconnect();
				showStatus(2, getClientMessage(7), true);
				return (8);
			}
			else
			{
				showStatus(2, getClientMessage(6), false);
				return (0);
			}
		}
		else
		{
			showStatus(1, getClientMessage(21), false);

			if (bluetoothMode)
				showStatus(2, getClientMessage(22) + params.serverAddress, true);
			else
				showStatus(2, getClientMessage(22) + params.serverAddress + ":" + CUtil.LongToString(params.port), true);

			return (14);
		}
	}

	int requestDataList(String userName, boolean eliminateDuplicates, StringP dataList, IntP count)
	{
		int errCode;
		boolean bSuccess;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				bSuccess = false;
				errCode = connectToServer(bSuccess);
				break;
			case 4: // Bluetooth
				bSuccess = true;
				errCode = connectToServer(bSuccess);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		showStatus(1, getClientMessage(28), false);
		String command;

		if (eliminateDuplicates == true)
			command = "S" + userName;
		else
			command = "N" + userName;

		if (sendMessage("38", command, 1) == false)
		{
			showStatus(2, "", false);
			showStatus(1, getClientMessage(38), true);
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (18);
		}

		if (receiveMessage() == false)
		{
			showStatus(2, "", false);
			showStatus(1, getClientMessage(40), true);
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (19);
		}

		if (replyCode.equals("39") == true)
		{
			dataList.m_str = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
			if (dataList.m_str.equals(""))
				count.value = 0;
			else
				count.value = CUtil.CountChars(dataList.m_str, (char) 42) + 1;
		}
		else if (replyCode.equals("37") == true)
		{
			showStatus(2, "", false);
			showStatus(1, getClientMessage(29) + "\r\n" + CUtil.Utf8BytesToString(receiveBuffer, dataLength), true);
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (20);
		}
		else
		{
			showStatus(2, "", false);
			showStatus(1, getClientMessage(42), true);
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (21);
		}

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();
		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	int pingServer(BooleanP success)
	{
		int errCode;
		boolean bSuccess;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				bSuccess = false;
				errCode = connectToServer(bSuccess);
				break;
			case 4: // Bluetooth
				bSuccess = true;
				errCode = connectToServer(bSuccess);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
		{
			success.value = false;
			return (0);
		}

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		if (sendText("30", "PING") == false)
		{
			cleanupConnection();
			success.value = false;

			if (wakeLock != null)
				wakeLock.release();

			return (0);
		}

		if (receiveMessage() == false)
		{
			cleanupConnection();
			success.value = false;

			if (wakeLock != null)
				wakeLock.release();

			return (0);
		}

		success.value = false;
		if (replyCode.equals("31") == true)
		{
			String dataReceived = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
			if (dataReceived.equals("PING REPLY"))
				success.value = true;
		}

		endCommunication();
		cleanupConnection();

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	int sendFileToServer(String functionCode, String filePath, int bonusParam)
	{
		int errCode;
		boolean bSuccess;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				bSuccess = false;
				errCode = connectToServer(bSuccess);
				break;
			case 4: // Bluetooth
				bSuccess = true;
				errCode = connectToServer(bSuccess);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		errCode = sendSingleFile(functionCode, filePath, bonusParam);
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		if (receiveMessage() == false)
		{
			showStatus(2, getClientMessage(40), true);
			if (wakeLock != null)
				wakeLock.release();
			return (18);
		}

		if (replyCode.equals("23") == false)
		{
			showStatus(2, getClientMessage(42), true);
			if (wakeLock != null)
				wakeLock.release();
			return (19);
		}

		String dataReceived = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
		if (CUtil.StringLeft(dataReceived, 1).equals("1") == false)
		{
			showStatus(2, CUtil.StringMid(dataReceived, 1), true);
			if (wakeLock != null)
				wakeLock.release();
			return (20);
		}

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();
		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	int commitTempFiles(String folder, String singleTargetFile)
	{
		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		byte[] buffer = new byte[1000];

		String tempDir = CUtil.NormalizeDirSeparator(localDir + "\\" + folder + "\\");
		showStatus(1, getClientMessage(35), false);

		String fileToProcess = findFirstMatchingFile(tempDir, "*.FUN");
		String fileAction = readTextFile(tempDir + fileToProcess);

		while (fileAction.equals("") == false)
		{
			showStatus(2, CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4), false);
			String targetFile;

			if (singleTargetFile.equals(""))
				targetFile = localDir + "/" + CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4);
			else
				targetFile = singleTargetFile;

			if (fileAction.equals("A"))
			{
				boolean exists = CUtil.FileExists(targetFile);
				if (exists == false)
					fileAction = "R";
				else
				{
					// APPEND FILE:

					FileOutputStream output;
					FileInputStream temp;
					try
					{
						output = new FileOutputStream(targetFile, true);
					}
					catch (Exception e)
					{
						m_lastError = "Error opening target file!\r\n" + e.getMessage();
						if (wakeLock != null)
							wakeLock.release();
						return (21);
					}

					try
					{
						temp = new FileInputStream(tempDir + CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4));
					}
					catch (Exception e)
					{
						try
						{
							output.close();
						}
						catch (Exception _e)
						{
						}

						m_lastError = "Error opening temporary source file!\r\n" + e.getMessage();

						if (wakeLock != null)
							wakeLock.release();
						return (21);
					}

					int bytesRead;
					try
					{
						bytesRead = temp.read(buffer, 0, 2);
					}
					catch (Exception e)
					{
						try
						{
							output.close();
						}
						catch (Exception _e)
						{
						}
						try
						{
							temp.close();
						}
						catch (Exception _e)
						{
						}
						m_lastError = "Error reading temporary source file!\r\n" + e.getMessage();
						if (wakeLock != null)
							wakeLock.release();
						return (21);
					}

					while (bytesRead > 0)
					{
						// Skip the byte order mark at the start of the appended file
						if (exists && bytesRead == 2 && CUtil.byteToChar(buffer[0]) == 255 && CUtil.byteToChar(buffer[1]) == 254)
						{
							try
							{
								bytesRead = temp.read(buffer, 0, 1000);
							}
							catch (Exception e)
							{
								try
								{
									output.close();
								}
								catch (Exception _e)
								{
								}
								try
								{
									temp.close();
								}
								catch (Exception _e)
								{
								}
								m_lastError = "Error reading temporary source file!\r\n" + e.getMessage();
								if (wakeLock != null)
									wakeLock.release();
								return (21);
							}
						}
						else
						{
							try
							{
								output.write(buffer, 0, bytesRead);
							}
							catch (Exception e)
							{
								try
								{
									output.close();
								}
								catch (Exception _e)
								{
								}
								try
								{
									temp.close();
								}
								catch (Exception _e)
								{
								}
								m_lastError = "Error writing to target file!\r\n" + e.getMessage();
								if (wakeLock != null)
									wakeLock.release();
								return (21);
							}

							try
							{
								bytesRead = temp.read(buffer, 0, 1000);
							}
							catch (Exception e)
							{
								try
								{
									output.close();
								}
								catch (Exception _e)
								{
								}
								try
								{
									temp.close();
								}
								catch (Exception _e)
								{
								}
								m_lastError = "Error reading temporary source file!\r\n" + e.getMessage();
								if (wakeLock != null)
									wakeLock.release();
								return (21);
							}
						}
					}

					try
					{
						output.close();
					}
					catch (Exception _e)
					{
					}
					try
					{
						temp.close();
					}
					catch (Exception _e)
					{
					}
					new File(tempDir + fileToProcess).delete();
					new File(tempDir + CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4)).delete();
				}
			}

			if (fileAction.equals("R"))
			{
				File targetFileObj = new File(targetFile);
				targetFileObj.delete();

				if (new File(tempDir + CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4)).renameTo(new File(targetFile)) == false)
				{
					StringP errorMsg = new StringP("");
					boolean failed;

					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
					{
						failed = !CUtil.CopyFile(tempDir + CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4), targetFile, false, errorMsg, null);

						if (failed == false && new File(tempDir + CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4)).delete() == false)
						{
							errorMsg.m_str = "Error deleting source file!\r\nTarget file was created.";
							failed = true;
						}
					}
					else
					{
						try
						{
							java.nio.file.Files.move(java.nio.file.Paths.get(tempDir + CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4)), java.nio.file.Paths.get(targetFile),
									java.nio.file.StandardCopyOption.REPLACE_EXISTING);
							failed = false;
						}
						catch (Exception e)
						{
							errorMsg.m_str = CUtil.ExceptionMessage(e);
							failed = true;
						}
					}

					if (failed == true)
					{
						m_lastError = "Error renaming temporary file to target file!\r\n" + errorMsg.m_str;
						if (wakeLock != null)
							wakeLock.release();
						return (21);
					}
				}

				targetFileObj = new File(tempDir + fileToProcess);
				if (targetFileObj.delete() == false)
				{
					CUtil.Sleep(1000);

					targetFileObj = new File(tempDir + fileToProcess);
					if (targetFileObj.delete() == false)
					{
						m_lastError = "Error deleting temporary file!";
						if (wakeLock != null)
							wakeLock.release();
						return (22);
					}
				}
			}

			if (fileAction.equals("C"))
			{
				int fileCount = 0;
				boolean repetido = false;
				String baseName;
				String fileExtension;

				int lastDotIndex = targetFile.lastIndexOf('.');
				if (lastDotIndex < 0)
				{
					baseName = targetFile;
					fileExtension = "";
				}
				else
				{
					baseName = CUtil.StringLeft(targetFile, lastDotIndex);
					fileExtension = CUtil.StringMid(targetFile, lastDotIndex + 1);
				}

				repetido = CUtil.FileExists(targetFile);
				while (repetido)
				{
					fileCount++;

					repetido = CUtil.FileExists(baseName + "_" + CUtil.IntToString(fileCount) + "." + fileExtension);
				}

				if (fileCount > 0)
					targetFile = baseName + "_" + CUtil.IntToString(fileCount) + "." + fileExtension;

				if (new File(tempDir + CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4)).renameTo(new File(targetFile)) == false)
				{
					StringP errorMsg = new StringP("");
					boolean failed;

					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
					{
						failed = !CUtil.CopyFile(tempDir + CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4), targetFile, false, errorMsg, null);

						if (failed == false && new File(tempDir + CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4)).delete() == false)
						{
							errorMsg.m_str = "Error deleting source file!\r\nTarget file was created.";
							failed = true;
						}
					}
					else
					{
						try
						{
							java.nio.file.Files.move(java.nio.file.Paths.get(tempDir + CUtil.StringLeft(fileToProcess, fileToProcess.length() - 4)), java.nio.file.Paths.get(targetFile),
									java.nio.file.StandardCopyOption.REPLACE_EXISTING);
							failed = false;
						}
						catch (Exception e)
						{
							errorMsg.m_str = CUtil.ExceptionMessage(e);
							failed = true;
						}
					}

					if (failed == true)
					{
						m_lastError = "Error renaming temporary file to target file!";
						if (wakeLock != null)
							wakeLock.release();
						return (21);
					}
				}

				File targetFileObj = new File(tempDir + fileToProcess);
				if (targetFileObj.delete() == false)
				{
					CUtil.Sleep(1000);

					targetFileObj = new File(tempDir + fileToProcess);
					if (targetFileObj.delete() == false)
					{
						m_lastError = "Error deleting temporary file!";
						if (wakeLock != null)
							wakeLock.release();
						return (22);
					}
				}
			}

			fileToProcess = findFirstMatchingFile(tempDir, "*.FUN");
			fileAction = readTextFile(tempDir + fileToProcess);
		}

		showStatus(2, "", false);

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	void setProgress(final int pct)
	{
		if (dialog != null)
			dialog.SetProgress(pct);
	}

	public int GetFile(String remoteFileName, String targetDir, int operation, boolean deleteOnServer)
	{
		int errCode;
		boolean bSuccess;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				bSuccess = false;
				errCode = connectToServer(bSuccess);
				break;
			case 4: // Bluetooth
				bSuccess = true;
				errCode = connectToServer(bSuccess);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		showStatus(1, getClientMessage(28), false);
		String request = "";

		if (deleteOnServer)
			request = "D" + remoteFileName;
		else
			request = "N" + remoteFileName;

		if (sendMessage("36", request, 1) == false)
		{
			showStatus(2, "", false);
			showStatus(1, getClientMessage(29), true);
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (18);
		}

		if (receiveMessage() == false)
		{
			showStatus(2, "", false);
			showStatus(1, getClientMessage(29), true);
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (18);
		}

		if (replyCode.equals("37") == true)
		{
			showStatus(2, "", false);
			showStatus(1, getClientMessage(29) + "\r\n" + CUtil.ByteAToString(receiveBuffer, dataLength), true);
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (18);
		}

		int recordsLeft = CUtil.CountChars(remoteFileName, (char) 13) + 1;
		while (replyCode.equals("03"))
		{
			String receivedData = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
			CUtil.StringLeft(receivedData, 1);
			String fileSizeStr = CUtil.IntToString(CUtil.StringToInt(CUtil.StringMid(receivedData, 1, 10)));
			String fullFileName = CUtil.StringMid(receivedData, 11);
			showStatus(2, CUtil.StringLeft(fullFileName, fullFileName.length() - 4), false);
			CUtil.ApagaDir(CUtil.NormalizeDirSeparator(localDir + "\\TempR"), true);
			String op = operation == 1 ? "R" : (operation == 2 ? "A" : "C");

			errCode = receiveFile(op, fullFileName, CUtil.StringToInt(fileSizeStr), localDir + "/TempR");

			if (errCode != 0)
			{
				if (errCode == 1)
				{
					if (receiveMessage() == false)
					{
						showStatus(2, "", false);
						showStatus(1, getClientMessage(29), true);
						cleanupConnection();

						if (wakeLock != null)
							wakeLock.release();

						return (18);
					}

					if (replyCode.equals("03"))
					{
						// The server sends the file again.
						continue;
					}
				}

				showStatus(2, "", false);
				showStatus(1, getClientMessage(31), true);
				cleanupConnection();

				if (wakeLock != null)
					wakeLock.release();

				return (21);
			}
			else
			{
				showStatus(1, getClientMessage(30), false);

				int index = targetDir.lastIndexOf('/');
				String newTargetFile;

				if (targetDir.equals(""))
					newTargetFile = "";
				else if (index < 0)
					newTargetFile = localDir + "/" + targetDir;
				else if (index == targetDir.length() - 1)
					newTargetFile = targetDir + CUtil.StringLeft(fullFileName, fullFileName.length() - 4);
				else
					newTargetFile = targetDir;

				errCode = commitTempFiles("TempR", newTargetFile);

				if (errCode != 0)
				{
					cleanupConnection();

					if (wakeLock != null)
						wakeLock.release();

					return (errCode);
				}

				// This file was already completed:
				recordsLeft--;

				if (recordsLeft > 0)
				{
					if (receiveMessage() == false)
					{
						showStatus(2, "", false);
						showStatus(1, getClientMessage(29), true);
						cleanupConnection();

						if (wakeLock != null)
							wakeLock.release();

						return (18);
					}

					if (replyCode.equals("37") == true)
					{
						showStatus(2, "", false);
						showStatus(1, getClientMessage(29) + "\r\n" + CUtil.ByteAToString(receiveBuffer, dataLength), true);
						cleanupConnection();

						if (wakeLock != null)
							wakeLock.release();

						return (18);
					}
				}
				else
				{
					errCode = endCommunication();
					if (errCode != 0)
					{
						cleanupConnection();

						if (wakeLock != null)
							wakeLock.release();

						return (errCode);
					}

					cleanupConnection();

					if (wakeLock != null)
						wakeLock.release();

					return (0);
				}
			}
		}

		showStatus(2, "", false);
		showStatus(1, getClientMessage(31), true);
		cleanupConnection();

		if (wakeLock != null)
			wakeLock.release();

		return (18);
	}

	// Returns 0 on success, 1 when the server was told the transfer failed, -1 on other errors
	int receiveFile(String operation, String fileName, int fileSize, String targetDir)
	{
		FileOutputStream targetFile;
		int expectedPackets = 0;
		int readTotal = 0;
		int packets = 0;

		File dirObj = new File(targetDir);
		dirObj.mkdir();
		char separatorChar = (char) 8;

		if (isInsideDir(targetDir, fileName) == false || isInsideDir(targetDir, CUtil.StringLeft(fileName, fileName.length() - 4)) == false)
		{
			sendMessage("97", "Error opening file! Invalid file name.", 1);
			return (-1);
		}

		try
		{
			targetFile = new FileOutputStream(CUtil.NormalizeDirSeparator(targetDir + "\\" + fileName));
		}
		catch (Exception e)
		{
			sendMessage("97", "Error opening file! " + CUtil.ExceptionMessage(e), 1);
			return (-1);
		}

		setProgress(0);

		while (true)
		{
			if (receiveMessage() == false)
			{
				setProgress(-1);

				try
				{
					targetFile.close();
				}
				catch (Exception _e)
				{
				}

				return (-1);
			}

			if (replyCode.equals("05") == true)
			{
				try
				{
					targetFile.close();
				}
				catch (Exception _e)
				{
				}

				expectedPackets = CUtil.StringToInt(CUtil.ByteAToString(receiveBuffer, dataLength));
				if (packets != expectedPackets)
				{
					sendMessage("06", "NOTOK" + separatorChar + "Did not receive correct number of data packets!", 1);

					setProgress(-1);

					return (1);
				}
				else
				{
					// File received successfully.

					// Try to uncompress the received file.
					startKeepAlive();

					String uncompressedFileName = CUtil.StringLeft(fileName, fileName.length() - 4);
					String msg = CUtil.DecompressFile(2, CUtil.CompleteDir(targetDir, false) + fileName, CUtil.CompleteDir(targetDir, false) + uncompressedFileName);

					if (msg.equals(""))
					{
						// Delete the compressed file:
						new File(CUtil.CompleteDir(targetDir, false) + fileName).delete();

						waitForWorker();

						// Create the temp function file:
						FileOutputStream funFile;

						boolean tempResult = true;
						try
						{
							funFile = new FileOutputStream(CUtil.CompleteDir(targetDir, false) + uncompressedFileName + ".FUN");
						}
						catch (Exception e)
						{
							sendMessage("06", "NOTOK" + separatorChar + "Error opening function file! " + CUtil.ExceptionMessage(e), 1);

							setProgress(-1);

							return (1);
						}

						try
						{
							funFile.write(CUtil.StringToByteA(operation));
						}
						catch (Exception e)
						{
							tempResult = false;
							msg = CUtil.ExceptionMessage(e);
							try
							{
								funFile.close();
							}
							catch (Exception _e)
							{
							}
						}

						try
						{
							funFile.close();
						}
						catch (Exception _e)
						{
						}

						if (tempResult == false)
						{
							sendMessage("06", "NOTOK" + separatorChar + "Error writing to function file! " + msg, 1);

							setProgress(-1);

							return (1);
						}

						sendText("06", "OK");

						setProgress(-1);

						return (0);
					}
					else
					{
						// Uncompress failed.

						waitForWorker();

						sendMessage("06", "NOTOK" + separatorChar + "Error uncompressing file! " + msg, 1);

						setProgress(-1);

						return (1);
					}
				}
			}

			if (replyCode.equals("04") == true)
			{
				packets++;
				try
				{
					targetFile.write(receiveBuffer, 0, dataLength);
				}
				catch (Exception e)
				{
					try
					{
						targetFile.close();
					}
					catch (Exception _e)
					{
					}

					sendMessage("97", "Error writing to file! " + CUtil.ExceptionMessage(e), 1);

					setProgress(-1);

					return (-1);
				}

				readTotal += dataLength;
			}
			else if (replyCode.equals("97") == true)
			{
				try
				{
					targetFile.close();
				}
				catch (Exception _e)
				{
				}

				setProgress(-1);

				return (-1);
			}

			setProgress((int) (readTotal * 100L / fileSize));
		}
	}

	private static boolean isInsideDir(String dir, String fileName)
	{
		try
		{
			String base = new File(CUtil.NormalizeDirSeparator(dir)).getCanonicalPath();
			String path = new File(CUtil.NormalizeDirSeparator(dir + "\\" + fileName)).getCanonicalPath();
			return (path.startsWith(base + File.separator));
		}
		catch (IOException e)
		{
			return (false);
		}
	}

	int receiveTempFiles()
	{
		showStatus(1, getClientMessage(45), false);
		showStatus(2, getClientMessage(46), false);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		if (receiveMessage() == false)
		{
			showStatus(2, "", false);
			showStatus(1, getClientMessage(29), true);

			if (wakeLock != null)
				wakeLock.release();

			return (18);
		}

		String fileName;
		int errCode;

		while (true)
		{
			showStatus(1, getClientMessage(28), false);
			showStatus(2, "", false);

			if (replyCode.equals("07") == true)
				break; // exit the while

			if (replyCode.equals("03"))
			{
				fileName = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
				String operation = CUtil.StringLeft(fileName, 1);
				String fileSize = CUtil.IntToString(CUtil.StringToInt(CUtil.StringMid(fileName, 1, 10)));
				fileName = CUtil.StringMid(fileName, 11);
				showStatus(2, CUtil.StringLeft(fileName, fileName.length() - 4), false);

				errCode = receiveFile(operation, fileName, CUtil.StringToInt(fileSize), CUtil.NormalizeDirSeparator(localDir + "\\Temp"));
				if (errCode != 0)
				{
					if (errCode == 1)
					{
						if (receiveMessage() == false)
						{
							showStatus(2, "", false);
							showStatus(1, getClientMessage(29), true);
							if (wakeLock != null)
								wakeLock.release();
							return (18);
						}

						if (replyCode.equals("03") == true)
						{
							// The server sends the file again.
							continue;
						}
					}

					showStatus(2, "", false);
					showStatus(1, getClientMessage(31), true);
					if (wakeLock != null)
						wakeLock.release();
					return (18);
				}
				else
				{
					showStatus(2, "", false);

					if (receiveMessage() == false)
					{
						showStatus(2, "", false);
						showStatus(1, getClientMessage(29), true);
						if (wakeLock != null)
							wakeLock.release();
						return (18);
					}
				}
			}
			else
			{
				showStatus(2, "", false);
				showStatus(1, getClientMessage(31), true);
				if (wakeLock != null)
					wakeLock.release();
				return (18);
			}
		}

		showStatus(1, getClientMessage(30), false);

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	boolean receiveMessage()
	{
		int localLength = 0;

		while (true)
		{
			if (params.connectionType == 3 // TCP/IP
					|| params.connectionType == 4)
			{ // Bluetooth
			}
			else
			{
				return (false);
			}

			// Wait for the Start Header flag (22):
			if (waitForByte((byte) 22) == false)
				return (false);

			if (readFully(2, replyHeader, 0) == false)
				return (false);

			replyCode = CUtil.ByteAToString(replyHeader, 2);
			if (replyHeader[0] == 0)
				return (false);

			if (readFully(1, replyLengthBuf, 0) == false)
				return (false);

			String lengthStr;
			if (replyLengthBuf[0] == 5)
			{
				// Marker 5 is followed by 9 bytes (Length)
				if (readFully(9, replyLengthBuf, 0) == false)
					return (false);
				lengthStr = CUtil.ByteAToString(replyLengthBuf, 9);
			}
			else
			{
				// 4 bytes (Length), the first one already read
				if (readFully(3, replyLengthBuf, 1) == false)
					return (false);
				lengthStr = CUtil.ByteAToString(replyLengthBuf, 4);
			}

			if (replyLengthBuf[0] == 0)
				return (false);

			localLength = CUtil.StringToInt(lengthStr);
			dataLength = localLength;

			if (dataLength > 0)
			{
				ensureBufferCapacity(dataLength);
				if (readFully(dataLength, receiveBuffer, 0) == false)
					return (false);
			}
			else
			{
				dataLength = 0;
				receiveBuffer[0] = 0;
			}

			if (waitForByte((byte) 23) == false)
				return (false);

			// "99": wait and read the next message
			if (replyCode.equals("99"))
			{
				int sleepMs = params.timeout * 100;
				CUtil.Sleep(sleepMs);
				continue;
			}

			// "96": keep-alive, read the next message
			if (replyCode.equals("96"))
			{
				continue;
			}

			if (params.encryptionType == MISCommParameters.MIS_EncryptionType.AES256)
				decryptReceiveBuffer();

			return (true);
		}
	}

	int sendDirectory(String fileList, String targetName, int operation, boolean deleteAfterSending)
	{
		int errCode;
		boolean bSuccess;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				bSuccess = false;
				errCode = connectToServer(bSuccess);
				break;
			case 4: // Bluetooth
				bSuccess = true;
				errCode = connectToServer(bSuccess);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		errCode = sendFilesFromDir(fileList, targetName, operation, deleteAfterSending);
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	boolean writeToSocket(byte[] data, int length)
	{

		try
		{
			outStream.write(data, 0, length);
		}
		catch (Exception e)
		{
			m_lastError = "Error writing to socket!\r\n" + e.getMessage();
			return (false);
		}

		return (true);
	}

	int synchronizeAll(int cutoffDate)
	{
		int errCode;

		errCode = commitTempFiles("Temp", "");
		if (errCode != 0)
		{
			return (errCode);
		}

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				errCode = connectToServer(false);
				break;
			case 4: // Bluetooth
				errCode = connectToServer(true);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
		{
			return (errCode);
		}

		errCode = uploadLocalFiles(cutoffDate);
		if (errCode != 0)
		{
			cleanupConnection();
			return (errCode);
		}

		errCode = receiveTempFiles();
		if (errCode != 0)
		{
			cleanupConnection();

			return (errCode);
		}

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			return (errCode);
		}

		cleanupConnection();

		errCode = commitTempFiles("Temp", "");
		if (errCode != 0)
		{
			return (errCode);
		}

		return (0);
	}

	boolean disconnect()
	{
		if (tcpSocket != null || bluetoothSocket != null)
		{
			try
			{
				outStream.close();
			}
			catch (Exception _e)
			{
			}
			try
			{
				inStream.close();
			}
			catch (Exception _e)
			{
			}
			try
			{
				tcpSocket.shutdownOutput();
			}
			catch (Exception _e)
			{
			}
			try
			{
				tcpSocket.shutdownInput();
			}
			catch (Exception _e)
			{
			}

			if (tcpSocket != null)
			{
				try
				{
					tcpSocket.close();
				}
				catch (Exception _e)
				{
				}

				tcpSocket = null;
			}

			if (bluetoothSocket != null)
			{
				try
				{
					bluetoothSocket.close();
				}
				catch (Exception _e)
				{
				}

				bluetoothSocket = null;
			}
		}

		return (true);
	}

	boolean readFully(final int length, byte[] buf, final int offset)
	{
		int byteCount = 0;

		try
		{
			byteCount = inStream.read(buf, offset + 0, length);
		}
		catch (Exception _e)
		{
		}

		if (byteCount < 0)
			byteCount = 0;

		while (byteCount < length)
		{
			int n2 = 0;

			try
			{
				n2 = inStream.read(buf, byteCount + offset, length - byteCount);
			}
			catch (Exception _e)
			{
			}

			if (n2 < 0)
				n2 = 0;

			int n3 = n2 + byteCount;
			if (byteCount == n3)
				break;

			byteCount = n3;
		}

		return (byteCount == length);
	}

	boolean openConnection(boolean bluetoothMode)
	{

		if (bluetoothMode == true)
		{
			BluetoothSocket bluetoothSocketCreated;
			BluetoothAdapter adapter = CDadosCarregados.m_defaultBluetoothAdapter;

			if (adapter == null)
			{
				m_lastError = "Error retrieving Bluetooth Adapter instance!";
				return (false);
			}
			if (!adapter.isEnabled())
			{
				m_lastError = "Bluetooth Adapter is disabled!";
				return (false);
			}

			String macAddress = params.serverAddress.toUpperCase();
			macAddress = macAddress.replace('-', ':');
			macAddress = macAddress.toUpperCase().trim();

			if (!BluetoothAdapter.checkBluetoothAddress(macAddress))
			{
				m_lastError = "Invalid Bluetooth MAC address!";
				return (false);
			}

			BluetoothDevice device = adapter.getRemoteDevice(macAddress);

			if (device == null)
			{
				m_lastError = "Error connecting to Bluetooth device!";
				return (false);
			}

			// Connect to the device via Bluetooth:

			StringP errorMsg = new StringP("");
			bluetoothSocketCreated = CUtil.ConnectBluetooth(adapter, device, CDadosCarregados.BT_SPP_UUID, true, errorMsg);
			if (bluetoothSocketCreated == null)
			{
				m_lastError = "Error connecting to Bluetooth device!\r\n" + errorMsg.m_str;
				return (false);
			}

			bluetoothSocket = bluetoothSocketCreated;

			try
			{
				outStream = bluetoothSocketCreated.getOutputStream();
			}
			catch (IOException e)
			{
				m_lastError = "Unable to retrieve socket Output Stream!\r\n" + e.getMessage();
				disconnect();
				return (false);
			}

			try
			{
				inStream = bluetoothSocket.getInputStream();
			}
			catch (IOException e)
			{
				try
				{
					outStream.close();
				}
				catch (IOException e2)
				{
				}
				m_lastError = "Unable to retrieve socket Input Stream!\r\n" + e.getMessage();
				disconnect();
				return (false);
			}
		}
		else
		{
			InetSocketAddress socketAddress;

			byte[] address = new byte[4];
			boolean isIP = false;
			String serverAddress;

			// Check if the server address is an IP address. If it is not, assume it is a host name:

			int index = params.serverAddress.indexOf('.');
			if (index > 0)
			{
				serverAddress = CUtil.StringLeft(params.serverAddress, index);
				if (!serverAddress.equals("") && CUtil.IsNumeric(serverAddress, serverAddress.length()) && CUtil.StringToInt(serverAddress) >= 0 && CUtil.StringToInt(serverAddress) <= 255)
				{
					address[0] = (byte) CUtil.StringToInt(serverAddress);
					int index2 = params.serverAddress.indexOf('.', index + 1);

					if (index2 > 0)
					{
						serverAddress = CUtil.StringMid(params.serverAddress, index + 1, index2 - index - 1);
						if (!serverAddress.equals("") && CUtil.IsNumeric(serverAddress, serverAddress.length()) && CUtil.StringToInt(serverAddress) >= 0 && CUtil.StringToInt(serverAddress) <= 255)
						{
							address[1] = (byte) CUtil.StringToInt(serverAddress);
							int index3 = params.serverAddress.indexOf('.', index2 + 1);
							if (index3 > 0)
							{
								serverAddress = CUtil.StringMid(params.serverAddress, index2 + 1, index3 - index2 - 1);
								if (!serverAddress.equals("") && CUtil.IsNumeric(serverAddress, serverAddress.length()) && CUtil.StringToInt(serverAddress) >= 0 && CUtil.StringToInt(serverAddress) <= 255)
								{
									address[2] = (byte) CUtil.StringToInt(serverAddress);
									serverAddress = CUtil.StringMid(params.serverAddress, index3 + 1);

									if (!serverAddress.equals("") && CUtil.IsNumeric(serverAddress, serverAddress.length()) && CUtil.StringToInt(serverAddress) >= 0
											&& CUtil.StringToInt(serverAddress) <= 255)
									{
										isIP = true;
										address[3] = (byte) CUtil.StringToInt(serverAddress);
									}
								}
							}
						}
					}
				}
			}

			if (isIP == true)
			{
				try
				{
					socketAddress = new InetSocketAddress(InetAddress.getByAddress(address), params.port);
				}
				catch (Exception e)
				{
					m_lastError = "Unable to connect to host!\r\n" + e.getMessage();
					return (false);
				}
			}
			else
			{
				try
				{
					socketAddress = new InetSocketAddress(InetAddress.getByName(params.serverAddress), params.port);
				}
				catch (Exception e)
				{
					m_lastError = "Unable to connect to host!\r\n" + e.getMessage();
					return (false);
				}
			}

			try
			{
				if (params.encryptionType == MISCommParameters.MIS_EncryptionType.TLS)
				{
					tcpSocket = CUtil.ConnectTlsSocket(socketAddress, params.timeout, params.serverCertificateIgnoreUntrusted, params.serverCertificateIgnoreInvalidName, params.serverCertificateFingerPrintList,
							params.serverPublicKeyFingerPrintList, params.clientCertificate, params.clientCertificatePassword, false);
				}
				else
				{
					tcpSocket = new Socket();
					tcpSocket.connect(socketAddress, params.timeout * 1000);
				}
			}
			catch (Exception e)
			{
				m_lastError = "Unable to connect to host!\r\n" + e.getMessage();
				tcpSocket = null;
				return (false);
			}

			try
			{
				tcpSocket.setSoLinger(true, params.timeout);
				tcpSocket.setSoTimeout(params.timeout * 1000);
			}
			catch (Exception e)
			{
				m_lastError = "Unable to set socket timeout!\r\n" + e.getMessage();
				disconnect();
				return (false);
			}

			// Get the socket's Output Stream:

			try
			{
				outStream = tcpSocket.getOutputStream();
			}
			catch (Exception e)
			{
				m_lastError = "Unable to retrieve socket Output Stream!\r\n" + e.getMessage();
				disconnect();
				return (false);
			}

			try
			{
				inStream = tcpSocket.getInputStream();
			}
			catch (IOException e)
			{
				try
				{
					outStream.close();
				}
				catch (Exception _e)
				{
				}

				m_lastError = "Unable to retrieve socket Input Stream!\r\n" + e.getMessage();
				disconnect();
				return (false);
			}
		}

		return (true);
	}

	void showStatus(int position, String text, boolean isError)
	{
		if (dialog != null)
			dialog.SetDlgItemText(position, text);

		if (isError == true)
			m_lastError = text;

		return;
	}

	boolean waitForWorker()
	{
		stopRequested = true;
		int n = 0;
		while (n < 4000)
		{
			CUtil.Sleep(params.timeout * 1000 / 3000);
			if (keepAliveRunning == false)
			{
				break;
			}
			++n;
		}
		return (n < 4000);
	}

	int requestRemoteValue(String dataField, String filter, String pivotDate, IntP resultValue)
	{
		int errCode;
		int result = 0;
		boolean bSuccess;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				bSuccess = false;
				errCode = connectToServer(bSuccess);
				break;
			case 4: // Bluetooth
				bSuccess = true;
				errCode = connectToServer(bSuccess);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		char separatorChar = (char) 8;
		String request = dataField + separatorChar + filter + separatorChar + CUtil.EncryptWithKey(pivotDate, CSincroniza.gApplicationKeysPasswordEncryptKey, true);
		String response;

		if (sendText("55", request) == false)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (21);
		}

		if (receiveMessage() == false)
		{
			if (wakeLock != null)
				wakeLock.release();

			return (22);
		}

		if (replyCode.equals("56") == true)
		{
			response = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
			if (response.startsWith("NOTOK"))
			{
				m_lastError = CUtil.StringMid(response, 5);
				resultValue.value = 0; // m_lastError has the server's error message
				result = 1;
			}
			else
				resultValue.value = CUtil.StringToInt(CUtil.StringMid(response, 2));
		}
		else
		{
			if (wakeLock != null)
				wakeLock.release();

			return (23);
		}

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();

		if (wakeLock != null)
			wakeLock.release();

		return (result);
	}

	void ensureBufferCapacity(final int dataLength)
	{
		int requiredSize = dataLength + 100;

		if (requiredSize > bufferSize)
		{
			bufferSize = requiredSize;
			receiveBuffer = new byte[bufferSize];
		}
	}

	void decryptReceiveBuffer()
	{
		if (dataLength == 0)
		{
			return;
		}

		ByteAP decryptOutputBuffer = new ByteAP(null);
		IntP decryptedLength = new IntP(0);

		CUtil.Decrypt(decryptKey, receiveBuffer, dataLength, decryptOutputBuffer, decryptedLength, false, true, true);

		System.arraycopy(decryptOutputBuffer.values, 0, receiveBuffer, 0, decryptedLength.value);

		dataLength = decryptedLength.value;
		receiveBuffer[dataLength] = 0; // Null-terminate the decrypted data
	}

	void cleanupConnection()
	{
		if (dialog != null)
			CUtil.CommunicationFinished(dialog.m_context);

		switch (params.connectionType)
		{
			case 3: // TCP/IP
			case 4: // Bluetooth
				disconnect();
				break;
			default:
				break;
		}

		return;
	}

	int endCommunication()
	{

		if (dialog != null)
			CUtil.CommunicationFinished(dialog.m_context);

		if (sendText("98", "") == false)
		{
			showStatus(2, getClientMessage(32), true);
			return (19);
		}

		if (receiveMessage() == false)
		{
			showStatus(2, getClientMessage(33), true);
			sendMessage("97", "Error receiving end of communication confirmation from server!", 1);
			return (20);
		}

		if (replyCode.equals("98") == false)
		{
			showStatus(2, getClientMessage(33), true);
			sendMessage("97", "Invalid end of communication confirmation received from server!", 1);
			return (20);
		}

		showStatus(1, getClientMessage(34), false);
		showStatus(2, "", false);
		CUtil.Sleep(500);

		return (0);
	}

	boolean sendFileData(String command, String fileFunction, String fileName, String dir, int nRetries, String targetName, int cutoffDate, String deviceId)
	{
		FileInputStream sourceFile;
		int fileRead;
		byte[] fileContent = new byte[1000];
		int packets;

		try
		{
			sourceFile = new FileInputStream(dir + "/" + fileName);
		}
		catch (Exception e)
		{
			new File(dir + "/" + fileName).delete();
			return (false);
		}

		int fileLength = (int) CUtil.GetFileSize(dir + "/" + fileName);

		if (command.equals("03"))
		{
			// Send the file (in source files mode):
			if (sendMessage(command, fileFunction + CUtil.MakeNumLength(fileLength, 10) + fileName, 1) == false)
			{
				sendMessage("97", "Error sending data to server!", 1);

				try
				{
					sourceFile.close();
				}
				catch (Exception _e)
				{
				}
				new File(dir + "/" + fileName).delete();

				return (false);
			}
		}
		else if (command.equals("22")) // sendFileToServer
		{
			// Send the file (in pre-processing mode).
			if (sendMessage(command, CUtil.MakeNumLength(cutoffDate, 10) + CUtil.MakeNumLength(fileLength, 10) + deviceId, 1) == false)
			{
				sendMessage("97", "Error sending data to server!", 1);

				try
				{
					sourceFile.close();
				}
				catch (Exception _e)
				{
				}
				new File(dir + "/" + fileName).delete();

				return (false);
			}
		}
		else
		{
			// Send the file (in SINCRONIZAÇÃO mode):
			if (sendMessage(command, fileFunction + CUtil.MakeNumLength(fileLength, 10) + targetName, 1) == false)
			{
				sendMessage("97", "Error sending data to server!", 1);
				try
				{
					sourceFile.close();
				}
				catch (Exception _e)
				{
				}
				new File(dir + "/" + fileName).delete();

				return (false);
			}
		}

		// Start sending the file:

		setProgress(0);
		packets = 0;

		try
		{
			fileRead = sourceFile.read(fileContent, 0, 1000);
		}
		catch (Exception e)
		{
			sendMessage("97", "Error reading file! " + CUtil.ExceptionMessage(e), 1);
			try
			{
				sourceFile.close();
			}
			catch (Exception _e)
			{
			}
			new File(dir + "/" + fileName).delete();

			return (false);
		}

		int processedBytes = 0;

		while (fileRead > 0)
		{
			if (sendPacket("04", fileContent, fileRead, params.retries) == false)
			{
				sendMessage("97", "Error sending data to server!", 1);

				try
				{
					sourceFile.close();
				}
				catch (Exception _e)
				{
				}
				new File(dir + "/" + fileName).delete();

				setProgress(-1);

				return (false);
			}

			processedBytes += fileRead;

			setProgress((int) (processedBytes * 100L / fileLength));
			packets++;

			try
			{
				fileRead = sourceFile.read(fileContent, 0, 1000);
			}
			catch (Exception e)
			{
				sendMessage("97", "Error reading file! " + CUtil.ExceptionMessage(e), 1);
				try
				{
					sourceFile.close();
				}
				catch (Exception _e)
				{
				}
				new File(dir + "/" + fileName).delete();

				return (false);
			}

			CUtil.Sleep(params.timewait * 10);
		}

		try
		{
			sourceFile.close();
		}
		catch (Exception _e)
		{
		}

		// Notify the server that the file is correctly sent:
		if (sendText("05", CUtil.IntToString(packets)) == false)
		{
			sendMessage("97", "Error sending data to server!", 1);

			new File(dir + "/" + fileName).delete();

			setProgress(-1);
			return (false);
		}

		// Wait for a confirmation reply:
		if (receiveMessage() == false)
		{
			sendMessage("97", "Error receiving answer from server!", 1);

			new File(dir + "/" + fileName).delete();

			setProgress(-1);

			return (false);
		}

		if (replyCode.equals("37") == true)
		{
			// Error reply from server; keep its message:
			serverErrorText = CUtil.ByteAToString(receiveBuffer, dataLength);

			sendMessage("97", "Server replied with an error!", 1);

			new File(dir + "/" + fileName).delete();

			setProgress(-1);

			return (false);
		}

		if (replyCode.equals("06") == false)
		{
			sendMessage("97", "Error receiving confirmation from server!", 1);

			new File(dir + "/" + fileName).delete();

			setProgress(-1);

			return (false);
		}

		String dataReceived = CUtil.ByteAToString(receiveBuffer, dataLength);
		if (dataReceived.equals("OK") == false)
		{
			if (nRetries > 0)
			{
				setProgress(-1);

				// try again
				return (sendFileData(command, fileFunction, fileName, dir, nRetries - 1, targetName, cutoffDate, deviceId));
			}

			sendMessage("97", "Server replied with an error!", 1);

			new File(dir + "/" + fileName).delete();

			setProgress(-1);

			return (false);
		}

		// Delete the source (LZM) file:
		new File(dir + "/" + fileName).delete();

		setProgress(-1);

		return (true);
	}

	int sendFilesFromDir(String fileList, String targetName, int fileType, boolean deleteAfterSending)
	{
		new File(CUtil.NormalizeDirSeparator(remoteDir + "\\Temp")).mkdirs();

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		String depositoName = CUtil.ExtractString(fileList, 0, (char) 13);
		int resourceCount = 0;
		String depositoDir;

		while (depositoName.equals("") == false)
		{
			int r = depositoName.lastIndexOf('/');
			if (r < 0)
			{
				depositoDir = remoteDir + "/";
			}
			else
			{
				depositoDir = CUtil.StringLeft(depositoName, r + 1);
				depositoName = CUtil.StringMid(depositoName, r + 1);
			}

			String filePath;

			if (targetName.equals(""))
				filePath = depositoName;
			else if (targetName.endsWith("\\"))
				filePath = targetName + depositoName;
			else
				filePath = targetName;

			showStatus(1, getClientMessage(23), false);
			showStatus(2, depositoName, false);

			String receiveFunction;
			if (fileType == 1)
				receiveFunction = "R";
			else if (fileType == 2)
				receiveFunction = "A";
			else
				receiveFunction = "C";

			startKeepAlive();

			// Compress the file (to the Temp directory):
			String retorno = CUtil.CompressFile(2, depositoDir + depositoName, remoteDir + "\\Temp\\" + depositoName + ".LZM");
			if (retorno.equals("") == false)
			{
				waitForWorker();

				sendMessage("97", "Error compressing file! " + retorno, 1);
				showStatus(2, getClientMessage(26) + depositoName + "\r\n" + retorno, true);

				if (wakeLock != null)
					wakeLock.release();

				return (16);
			}

			waitForWorker();

			// Send the file:
			if (sendFileData("35", receiveFunction, depositoName + ".LZM", CUtil.NormalizeDirSeparator(remoteDir + "\\Temp"), params.retries, filePath + ".ZIP", 0, "") == false)
			{
				showStatus(2, getClientMessage(27) + depositoName + "\r\n" + serverErrorText, true);

				if (wakeLock != null)
					wakeLock.release();

				return (17);
			}

			if (deleteAfterSending == true)
				new File(depositoDir + depositoName).delete();

			resourceCount++;
			depositoName = CUtil.ExtractString(fileList, resourceCount, (char) 13);
		}

		showStatus(1, "", false);
		showStatus(2, "", false);

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	int sendSingleFile(String functionCode, String filePath, int bonusParam)
	{
		String jobName;
		String fileType;

		// Create the Temp directory:
		File tempDir = new File(CUtil.NormalizeDirSeparator(remoteDir + "\\Temp\\"));
		tempDir.mkdirs();
		tempDir.mkdir();

		filePath = CUtil.NormalizeDirSeparator(filePath);
		File file = new File(filePath);

		jobName = file.getName();
		file.getParent();

		showStatus(1, getClientMessage(23), false);
		showStatus(2, jobName, false);

		fileType = "C";

		startKeepAlive();

		// Compress the file (to the Temp directory):
		String retorno = CUtil.CompressFile(2, filePath, CUtil.NormalizeDirSeparator(remoteDir + "\\Temp\\" + jobName + ".LZM"));
		if (retorno.equals("") == false)
		{
			waitForWorker();

			sendMessage("97", "Error compressing file! " + retorno, 1);
			showStatus(2, getClientMessage(26) + CUtil.NormalizeDirSeparator(jobName) + "\r\n" + retorno, true);

			return (16);
		}

		waitForWorker();

		if (sendFileData("22", fileType, jobName + ".LZM", CUtil.NormalizeDirSeparator(remoteDir + "\\Temp"), params.retries, "", bonusParam, functionCode) == false)
		{
			showStatus(2, getClientMessage(27) + filePath + "\r\n" + serverErrorText, true);
			return (17);
		}

		showStatus(1, "", false);
		showStatus(2, "", false);

		return (0);
	}

	int uploadLocalFiles(int cutoffDate)
	{
		// Create the Temp directory:
		File newDir = new File(CUtil.NormalizeDirSeparator(remoteDir + "\\Temp"));
		newDir.mkdir();

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}
		while (true)
		{
			String jobName;
			String fileType;

			showStatus(1, getClientMessage(23), false);
			if (cutoffDate == -1)
				jobName = "";
			else
			{
				jobName = findFirstMatchingFile(CUtil.NormalizeDirSeparator(remoteDir), "*.*");
			}

			// Send a local file to the server:
			if (jobName.equals("") == false)
			{
				showStatus(2, jobName, false);

				fileType = "A";

				if (jobName.trim().toUpperCase().equals("TRF_B_A.TXT") || CUtil.StringRight(jobName.trim().toUpperCase(), 3).equalsIgnoreCase("KDF"))
					fileType = "A";
				else
					fileType = "R";

				startKeepAlive();

				// Compress the file (to the Temp directory):
				String retorno = CUtil.CompressFile(2, remoteDir + "\\" + jobName, remoteDir + "\\Temp\\" + jobName + ".LZM");
				if (retorno.equals("") == false)
				{
					waitForWorker();

					sendMessage("97", "Error compressing file! " + retorno, 1);
					showStatus(2, getClientMessage(26) + CUtil.NormalizeDirSeparator(jobName) + "\r\n" + retorno, true);

					if (wakeLock != null)
						wakeLock.release();

					return (16);
				}

				waitForWorker();

				// Send the compressed file to the server:
				if (sendFileData("03", fileType, jobName + ".LZM", CUtil.NormalizeDirSeparator(remoteDir + "\\Temp"), params.retries, "", 0, "") == false)
				{
					showStatus(2, getClientMessage(27) + CUtil.NormalizeDirSeparator(jobName), true);

					if (wakeLock != null)
						wakeLock.release();

					return (17);
				}

				// Delete the file that was sent:
				File fileToDelete = new File(CUtil.NormalizeDirSeparator(remoteDir + "\\" + jobName));
				fileToDelete.delete();

				showStatus(2, "", false);
				showStatus(2, "", false);
			}
			else
				break;
		}

		showStatus(1, getClientMessage(24), false);
		showStatus(2, "", false);

		if (sendText("07", CUtil.LongToString(cutoffDate)) == false)
		{
			showStatus(2, getClientMessage(25), true);
			if (wakeLock != null)
				wakeLock.release();
			return (15);
		}

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	boolean sendMessage(String command, String data, int mode)
	{
		boolean bSuccess;

		ioLock.lock();
		if (mode == 1)
		{
			byte[] byteArray = CUtil.StringToUtf8Bytes(data);

			bSuccess = sendPacket(command, byteArray, byteArray.length, params.retries);
		}
		else
		{
			byte[] byteArray = CUtil.StringToByteA(data);

			bSuccess = sendPacket(command, byteArray, data.length(), params.retries);
		}
		ioLock.unlock();

		if (bSuccess == false)
		{
			sendFailed = false;
		}

		return (bSuccess);
	}

	boolean sendPacket(String commandCode, byte[] sendBuffer, int sendBufferLength, int retryCount)
	{

		if (params.encryptionType == MISCommParameters.MIS_EncryptionType.AES256 && sendBufferLength > 0)
		{
			ByteAP backupBuf = new ByteAP(null);
			IntP backupBufSize = new IntP(0);

			CUtil.Encrypt(encryptKey, sendBuffer, sendBufferLength, backupBuf, backupBufSize, false, true, true, random);
			sendBuffer = backupBuf.values;
			sendBufferLength = backupBufSize.value;
		}

		int headerLength;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
			case 4: // Bluetooth
				break;
			default:
				return (false);
		}

		byte[] buf;

		if (sendBufferLength < 10000)
		{
			headerLength = 4;

			buf = new byte[7 + sendBufferLength + 1];

			buf[0] = (byte) 0x16;
			CUtil.CopyStringToBytes(commandCode, 2, buf, 1);
			CUtil.CopyStringToBytes(CUtil.MakeNumLength(sendBufferLength, 4), 4, buf, 3);
		}
		else
		{
			headerLength = 10;

			buf = new byte[13 + sendBufferLength + 1];

			buf[0] = (byte) 0x16;
			CUtil.CopyStringToBytes(commandCode, 2, buf, 1);
			buf[3] = (byte) 0x05;
			CUtil.CopyStringToBytes(CUtil.MakeNumLength(sendBufferLength, 9), 9, buf, 4);
		}

		if (sendBufferLength > 0)
			System.arraycopy(sendBuffer, 0, buf, 3 + headerLength, sendBufferLength);

		buf[3 + headerLength + sendBufferLength] = (byte) 0x17;

		if (writeToSocket(buf, 3 + headerLength + sendBufferLength + 1) == false)
		{
			return (false);
		}

		return (true);
	}

	void runKeepAlive(CSincroniza _this)
	{

		boolean stop;
		int n = 0;
		while (n < 500 * 2)
		{
			if (_this.stopRequested)
			{
				_this.keepAliveRunning = false;
				return;
			}
			CUtil.Sleep(_this.params.timeout * 1000 / (500 * 8));
			++n;
		}

		stop = false;
		while (stop == false)
		{
			if (_this.sendKeepAliveRequest() == false)
			{
				_this.cleanupConnection();
				break;
			}

			n = 0;
			while (n < 5 * 2)
			{
				if (_this.stopRequested)
				{
					stop = true;
					break;
				}
				CUtil.Sleep(_this.params.timeout * 1000 / (5 * 8));
				++n;
			}
		}

		_this.keepAliveRunning = false;
	}

	String readTextFile(String filePath)
	{
		InputStream in = null;
		byte[] buf = new byte[1024];

		try
		{
			in = new FileInputStream(filePath);
			String totalBuffer = "";

			int bytesRead;
			while ((bytesRead = in.read(buf)) > 0)
			{
				totalBuffer += CUtil.ByteAToString(buf, bytesRead);
			}

			in.close();
			return totalBuffer;
		}
		catch (Exception e)
		{
			// Return an empty string when the file cannot be read
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception ec)
				{
				}
			}
			return ("");
		}
	}

	int queryServerText(String request, StringP result)
	{
		int errCode;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				errCode = connectToServer(false);
				break;
			case 4: // Bluetooth
				errCode = connectToServer(true);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		if (sendText("60", "1" + String.valueOf('\b') + request) == false)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (21);
		}

		if (receiveMessage() == false)
		{
			if (wakeLock != null)
				wakeLock.release();

			return (22);
		}

		if (replyCode.equals("61") == false)
		{
			if (wakeLock != null)
				wakeLock.release();

			return (23);
		}

		String response = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
		if (response.startsWith("NOTOK"))
		{
			m_lastError = CUtil.StringMid(response, 6);
			endCommunication();
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (-1);
		}

		result.m_str = CUtil.ExtractString(response, 1, '\b');

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	String findFirstMatchingFile(String dir, String pattern)
	{
		File[] files = new File(dir).listFiles();
		// Turn the wildcard pattern into a regular expression
		String regex = pattern.replace("?", ".?").replace("*", ".*?");

		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				if (!files[i].getName().equals(".") && !files[i].getName().equals("..") && files[i].isFile() && files[i].getName().matches(regex))
					return files[i].getName();
			}
		}

		return ("");
	}

	int getServerInfo(StringP serverName, StringP serverVersion, StringP serverDetails, IntP serverNumber)
	{
		int errCode;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				errCode = connectToServer(false);
				break;
			case 4: // Bluetooth
				errCode = connectToServer(true);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		if (sendText("30", "GET SERVER INFO") == false)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (21);
		}

		if (receiveMessage() == false)
		{
			showStatus(2, getClientMessage(40), true);
			if (wakeLock != null)
				wakeLock.release();
			return (22);
		}

		if (replyCode.equals("31") == false)
		{
			showStatus(2, getClientMessage(42), true);
			if (wakeLock != null)
				wakeLock.release();
			return (23);
		}

		String response = CUtil.Utf8BytesToString(receiveBuffer, dataLength);

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();

		// The reply holds fields separated by character 8
		int index = response.indexOf('\b');
		if (index < 0)
		{
			if (wakeLock != null)
				wakeLock.release();
			return (24);
		}

		String firstField = CUtil.StringLeft(response, index);
		String rest = CUtil.StringMid(response, index + 1);

		index = rest.indexOf('\b');
		if (index < 0)
		{
			if (wakeLock != null)
				wakeLock.release();
			return (24);
		}

		String numberField = CUtil.StringLeft(rest, index);
		rest = CUtil.StringMid(rest, index + 1);

		index = rest.indexOf('\b');
		if (index < 0)
		{
			if (wakeLock != null)
				wakeLock.release();
			return (24);
		}

		String thirdField = CUtil.StringLeft(rest, index);
		String fourthField = CUtil.StringMid(rest, index + 1);

		index = fourthField.indexOf('\b');
		if (index >= 0)
		{
			String left = CUtil.StringLeft(fourthField, index);
			CUtil.StringMid(fourthField, index + 1);
			fourthField = left;
		}

		serverName.m_str = firstField;
		serverVersion.m_str = thirdField;
		serverDetails.m_str = fourthField;
		serverNumber.value = CUtil.StringToInt(numberField);

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	int executeServerRequest(String requestName, String requestTarget, int requestPort, String userName, String password, String contentType, String requestHeaders, String requestBody,
			int requestTimeout, boolean firstFlag, int requestOption, boolean secondFlag, StringP responseData, StringP responseHeaders, IntP statusCode, StringP statusText)
	{
		int errCode;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				errCode = connectToServer(false);
				break;
			case 4: // Bluetooth
				errCode = connectToServer(true);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		String separator = String.valueOf('\b');
		byte[] request = CUtil.StringToUtf8Bytes(requestName + separator + requestTarget + separator + CUtil.IntToString(requestPort) + separator + userName + separator
				+ CUtil.EncryptWithKey(password, gApplicationKeysPasswordEncryptKey, true) + separator + contentType + separator + requestHeaders + separator + requestBody + separator
				+ CUtil.IntToString(requestTimeout) + separator + CUtil.BoolToString(firstFlag) + separator + CUtil.IntToString(requestOption) + separator + CUtil.BoolToString(secondFlag));

		if (sendPacket("51", request, request.length, params.retries) == false)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (21);
		}

		if (receiveMessage() == false)
		{
			showStatus(2, getClientMessage(40), true);
			if (wakeLock != null)
				wakeLock.release();
			return (22);
		}

		if (replyCode.equals("52") == false)
		{
			showStatus(2, getClientMessage(42), true);
			if (wakeLock != null)
				wakeLock.release();
			return (23);
		}

		String response = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
		if (CUtil.StringLeft(response, 5).equals("NOTOK"))
		{
			// The error text starts with the error code
			m_lastError = CUtil.StringMid(response, 5);
			endCommunication();
			cleanupConnection();

			int serverError = CUtil.StringToInt(CUtil.ExtractLeft(m_lastError, separator));
			m_lastError = CUtil.ExtractRemainder(m_lastError, separator);

			if (wakeLock != null)
				wakeLock.release();

			return (serverError);
		}

		showStatus(2, getClientMessage(44), true);
		int totalLength = CUtil.StringToInt(CUtil.StringMid(response, 2));
		responseData.m_str = "";

		if (receiveMessage() == false)
		{
			showStatus(2, getClientMessage(40), true);
			if (wakeLock != null)
				wakeLock.release();
			return (22);
		}

		setProgress(0);
		int received = 0;
		while (replyCode.equals("14"))
		{
			responseData.m_str = responseData.m_str + CUtil.Utf8BytesToString(receiveBuffer, dataLength);
			received += dataLength;
			setProgress((int) (received * 100L / totalLength));

			if (receiveMessage() == false)
			{
				showStatus(2, getClientMessage(40), true);
				setProgress(-1);
				if (wakeLock != null)
					wakeLock.release();
				return (22);
			}
		}
		setProgress(-1);

		if (replyCode.equals("17") == false)
		{
			showStatus(2, getClientMessage(42), true);
			if (wakeLock != null)
				wakeLock.release();
			return (23);
		}

		String status = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
		if (status.equals(""))
		{
			statusCode.value = 200;
			statusText.m_str = "";
			responseHeaders.m_str = "";
		}
		else
		{
			statusCode.value = CUtil.StringToInt(CUtil.ExtractString(status, 0, '\b'));
			statusText.m_str = CUtil.ExtractString(status, 1, '\b');
			responseHeaders.m_str = CUtil.ExtractString(status, 2, '\b');
		}

		showStatus(2, getClientMessage(41), true);

		if (received != totalLength)
		{
			showStatus(2, getClientMessage(40), true);
			if (wakeLock != null)
				wakeLock.release();
			return (22);
		}

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	int sendBinaryRequest(String requestName, byte[] requestData, int requestLength, String target, String options, ByteAP responseData, IntP responseLength, boolean connect)
	{
		int errCode;

		if (connect)
		{
			switch (params.connectionType)
			{
				case 3: // TCP/IP
					errCode = connectToServer(false);
					break;
				case 4: // Bluetooth
					errCode = connectToServer(true);
					break;
				default:
					return (1);
			}

			if (errCode != 0)
				return (errCode);
		}

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		String separator = String.valueOf('\b');
		byte[] request = CUtil.StringToUtf8Bytes(requestName + separator + target + separator + options);

		if (sendPacket("53", request, request.length, params.retries) == false)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (21);
		}

		if (sendPacket("54", requestData, requestLength, params.retries) == false)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (22);
		}

		if (receiveMessage() == false)
		{
			showStatus(2, getClientMessage(40), true);
			if (wakeLock != null)
				wakeLock.release();
			return (23);
		}

		if (replyCode.equals("52") == false)
		{
			showStatus(2, getClientMessage(42), true);
			if (wakeLock != null)
				wakeLock.release();
			return (24);
		}

		String response = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
		if (CUtil.StringLeft(response, 5).equals("NOTOK"))
		{
			// The error text starts with the error code
			m_lastError = CUtil.StringMid(response, 5);
			endCommunication();
			cleanupConnection();

			int serverError = CUtil.StringToInt(CUtil.ExtractLeft(m_lastError, separator));
			m_lastError = CUtil.ExtractRemainder(m_lastError, separator);

			if (wakeLock != null)
				wakeLock.release();

			return (serverError);
		}

		showStatus(2, getClientMessage(44), false);
		responseLength.value = CUtil.StringToInt(CUtil.StringMid(response, 2));
		responseData.values = new byte[responseLength.value + 1];

		if (receiveMessage() == false)
		{
			showStatus(2, getClientMessage(40), true);
			if (wakeLock != null)
				wakeLock.release();
			return (25);
		}

		setProgress(0);
		int received = 0;
		while (replyCode.equals("14"))
		{
			System.arraycopy(receiveBuffer, 0, responseData.values, received, dataLength);
			received += dataLength;
			setProgress((int) (received * 100L / responseLength.value));

			if (receiveMessage() == false)
			{
				showStatus(2, getClientMessage(40), true);
				if (wakeLock != null)
					wakeLock.release();
				return (26);
			}
		}

		if (replyCode.equals("17") == false)
		{
			showStatus(2, getClientMessage(42), true);
			if (wakeLock != null)
				wakeLock.release();
			return (27);
		}

		showStatus(2, getClientMessage(41), false);

		if (received != responseLength.value)
		{
			showStatus(2, getClientMessage(40), true);
			if (wakeLock != null)
				wakeLock.release();
			return (28);
		}

		responseData.values[received] = 0;

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	int validateOnServer(String password, String userName, String field, String value, IntP result)
	{
		int errCode;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				errCode = connectToServer(false);
				break;
			case 4: // Bluetooth
				errCode = connectToServer(true);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		String separator = String.valueOf('\b');
		if (sendText("60", "5" + separator + CUtil.EncryptWithKey(password, gApplicationKeysPasswordEncryptKey, true) + separator + userName + separator + params.licenseValidationCode + separator + field
				+ separator + value) == false)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (21);
		}

		if (receiveMessage() == false)
		{
			if (wakeLock != null)
				wakeLock.release();

			return (22);
		}

		if (replyCode.equals("61") == false)
		{
			if (wakeLock != null)
				wakeLock.release();

			return (23);
		}

		if (CUtil.Utf8BytesToString(receiveBuffer, dataLength).startsWith("NOTOK"))
			result.value = 0;
		else
			result.value = 1;

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	int requestServerList(String password, StringP list, IntP count)
	{
		int errCode;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				errCode = connectToServer(false);
				break;
			case 4: // Bluetooth
				errCode = connectToServer(true);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		if (sendText("60", "2" + String.valueOf('\b') + CUtil.EncryptWithKey(password, gApplicationKeysPasswordEncryptKey, true)) == false)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (21);
		}

		if (receiveMessage() == false)
		{
			if (wakeLock != null)
				wakeLock.release();

			return (22);
		}

		if (replyCode.equals("61") == false)
		{
			if (wakeLock != null)
				wakeLock.release();

			return (23);
		}

		String response = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
		if (response.startsWith("NOTOK"))
		{
			m_lastError = CUtil.StringMid(response, 6);
			endCommunication();
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (-1);
		}

		list.m_str = CUtil.ExtractString(response, 1, '\b');
		if (list.m_str.equals(""))
			count.value = 0;
		else
			count.value = CUtil.CountChars(list.m_str, '\u0002') + 1;

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	int readServerFields(String password, String recordKey, StringP value1, StringP value2, StringP value11, StringP value12, StringP value13, StringP value14, StringP value15, StringP value21,
			StringP value22, StringP value23, StringP value24, StringP value25, StringP value31, StringP value32, StringP value33, StringP value34, StringP value35)
	{
		int errCode;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				errCode = connectToServer(false);
				break;
			case 4: // Bluetooth
				errCode = connectToServer(true);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		String separator = String.valueOf('\b');
		if (sendText("60", "3" + separator + CUtil.EncryptWithKey(password, gApplicationKeysPasswordEncryptKey, true) + separator + recordKey) == false)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (21);
		}

		if (receiveMessage() == false)
		{
			if (wakeLock != null)
				wakeLock.release();

			return (22);
		}

		if (replyCode.equals("61") == false)
		{
			if (wakeLock != null)
				wakeLock.release();

			return (23);
		}

		String response = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
		if (response.startsWith("NOTOK"))
		{
			m_lastError = CUtil.StringMid(response, 6);
			endCommunication();
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (-1);
		}

		// Fields are separated by character 2, each one as "id" + character 3 + "value"
		String fields = CUtil.ExtractString(response, 1, '\b');
		String field = CUtil.ExtractString(fields, 0, '\u0002');
		int fieldIndex = 0;
		while (field.equals("") == false)
		{
			int fieldId = CUtil.StringToInt(CUtil.ExtractString(field, 0, '\u0003'));
			String fieldValue = CUtil.ExtractString(field, 1, '\u0003');

			switch (fieldId)
			{
				case 1:
					value1.m_str = fieldValue;
					break;
				case 2:
					value2.m_str = fieldValue;
					break;
				case 11:
					value11.m_str = fieldValue;
					break;
				case 12:
					value12.m_str = fieldValue;
					break;
				case 13:
					value13.m_str = fieldValue;
					break;
				case 14:
					value14.m_str = fieldValue;
					break;
				case 15:
					value15.m_str = fieldValue;
					break;
				case 21:
					value21.m_str = fieldValue;
					break;
				case 22:
					value22.m_str = fieldValue;
					break;
				case 23:
					value23.m_str = fieldValue;
					break;
				case 24:
					value24.m_str = fieldValue;
					break;
				case 25:
					value25.m_str = fieldValue;
					break;
				case 31:
					value31.m_str = fieldValue;
					break;
				case 32:
					value32.m_str = fieldValue;
					break;
				case 33:
					value33.m_str = fieldValue;
					break;
				case 34:
					value34.m_str = fieldValue;
					break;
				case 35:
					value35.m_str = fieldValue;
					break;
				default:
					break;
			}

			fieldIndex++;
			field = CUtil.ExtractString(fields, fieldIndex, '\u0002');
		}

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	int writeServerFields(String password, String recordKey, boolean set1, String value1, boolean set2, String value2, boolean set11, String value11, boolean set12, String value12, boolean set13,
			String value13, boolean set14, String value14, boolean set15, String value15, boolean set21, String value21, boolean set22, String value22, boolean set23, String value23, boolean set24,
			String value24, boolean set25, String value25, boolean set31, String value31, boolean set32, String value32, boolean set33, String value33, boolean set34, String value34, boolean set35,
			String value35)
	{
		int errCode;

		switch (params.connectionType)
		{
			case 3: // TCP/IP
				errCode = connectToServer(false);
				break;
			case 4: // Bluetooth
				errCode = connectToServer(true);
				break;
			default:
				return (1);
		}

		if (errCode != 0)
			return (errCode);

		PowerManager.WakeLock wakeLock = null;
		if (dialog != null)
		{
			PowerManager powerManager;
			try
			{
				powerManager = (PowerManager) dialog.m_context.getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					wakeLock = powerManager.newWakeLock(6 | (1 << 29), "Sincronize");
					wakeLock.acquire();
				}
			}
			catch (Exception _e)
			{
			}
		}

		String separator = String.valueOf('\b');
		String fieldList = "";
		String fieldSeparator = String.valueOf('\u0002');
		String valueSeparator = String.valueOf('\u0003');

		if (set1)
			fieldList = fieldSeparator + "1" + valueSeparator + value1;
		if (set2)
			fieldList = fieldList + fieldSeparator + "2" + valueSeparator + value2;
		if (set11)
			fieldList = fieldList + fieldSeparator + "11" + valueSeparator + value11;
		if (set12)
			fieldList = fieldList + fieldSeparator + "12" + valueSeparator + value12;
		if (set13)
			fieldList = fieldList + fieldSeparator + "13" + valueSeparator + value13;
		if (set14)
			fieldList = fieldList + fieldSeparator + "14" + valueSeparator + value14;
		if (set15)
			fieldList = fieldList + fieldSeparator + "15" + valueSeparator + value15;
		if (set21)
			fieldList = fieldList + fieldSeparator + "21" + valueSeparator + value21;
		if (set22)
			fieldList = fieldList + fieldSeparator + "22" + valueSeparator + value22;
		if (set23)
			fieldList = fieldList + fieldSeparator + "23" + valueSeparator + value23;
		if (set24)
			fieldList = fieldList + fieldSeparator + "24" + valueSeparator + value24;
		if (set25)
			fieldList = fieldList + fieldSeparator + "25" + valueSeparator + value25;
		if (set31)
			fieldList = fieldList + fieldSeparator + "31" + valueSeparator + value31;
		if (set32)
			fieldList = fieldList + fieldSeparator + "32" + valueSeparator + value32;
		if (set33)
			fieldList = fieldList + fieldSeparator + "33" + valueSeparator + value33;
		if (set34)
			fieldList = fieldList + fieldSeparator + "34" + valueSeparator + value34;
		if (set35)
			fieldList = fieldList + fieldSeparator + "35" + valueSeparator + value35;

		// Drop the leading field separator
		fieldList = CUtil.StringMid(fieldList, 1);

		if (sendText("60", "4" + separator + CUtil.EncryptWithKey(password, gApplicationKeysPasswordEncryptKey, true) + separator + recordKey + separator + fieldList) == false)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (21);
		}

		if (receiveMessage() == false)
		{
			if (wakeLock != null)
				wakeLock.release();

			return (22);
		}

		if (replyCode.equals("61") == false)
		{
			if (wakeLock != null)
				wakeLock.release();

			return (23);
		}

		String response = CUtil.Utf8BytesToString(receiveBuffer, dataLength);
		if (response.startsWith("NOTOK"))
		{
			m_lastError = CUtil.StringMid(response, 6);
			endCommunication();
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (-1);
		}

		errCode = endCommunication();
		if (errCode != 0)
		{
			cleanupConnection();

			if (wakeLock != null)
				wakeLock.release();

			return (errCode);
		}

		cleanupConnection();

		if (wakeLock != null)
			wakeLock.release();

		return (0);
	}

	boolean startKeepAlive()
	{
		stopRequested = false;
		keepAliveRunning = true;

		final CSincroniza self = this;
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				CSincroniza.this.runKeepAlive(self);
			}
		});
		thread.start();

		try
		{
			thread.setPriority(thread.getPriority() + 1);
		}
		catch (IllegalArgumentException e)
		{
		}

		return (true);
	}

	int connect()
	{
		switch (params.connectionType)
		{
			case 3: // TCP/IP
				return (connectToServer(false));
			case 4: // Bluetooth
				return (connectToServer(true));
			default:
				return (1);
		}
	}

	boolean sendKeepAliveRequest()
	{
		return (sendMessage("96", "", 1));
	}

	boolean readByte(byte[] buf)
	{
		try
		{
			if (inStream.read(buf, 0, 1) == 1)
				return (true);
		}
		catch (IOException e)
		{
		}

		return (false);
	}

	boolean waitForByte(byte value)
	{
		byte[] buf = new byte[1];

		while (readByte(buf))
		{
			if (buf[0] == value)
				return (true);
		}

		return (false);
	}

	boolean sendText(String command, String data)
	{
		return (sendMessage(command, data, 0));
	}

	String getClientMessage(int index)
	{
		if (index < 60 && index >= 0)
			return (CDadosCarregados.m_internal_ClientMsg[index]);

		return ("");
	}
}
