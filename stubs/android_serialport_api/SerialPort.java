// Stand-in for the android_serialport_api.SerialPort JNI library (a device serial port).
// Here it opens the given device file with plain Java streams; the baud rate and flags are
// kept but not applied.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort
{
	private final FileInputStream mFileInputStream;
	private final FileOutputStream mFileOutputStream;
	final int baudrate;
	final int flags;

	public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException
	{
		this.baudrate = baudrate;
		this.flags = flags;
		mFileInputStream = new FileInputStream(device);
		mFileOutputStream = new FileOutputStream(device);
	}

	public InputStream getInputStream()
	{
		return mFileInputStream;
	}

	public OutputStream getOutputStream()
	{
		return mFileOutputStream;
	}

	public void close()
	{
		try { mFileInputStream.close(); } catch (IOException e) {}
		try { mFileOutputStream.close(); } catch (IOException e) {}
	}
}
