/*
 * Stand-in for the sync/database server ("MISCommunicator") that CSincroniza (files) and
 * CODBC_Client (remote SQL) talk to. Written from what those two clients send and expect; no
 * published server is used. It serves the files of a folder and runs the SQL it is sent on local
 * SQLite databases (org.xerial:sqlite-jdbc). Licence and credential requests are always refused.
 *
 * Folder layout:
 *   <folder>/files/     files sent to the terminal on a full sync ("07") and by "get file" ("36");
 *                       a file in a sub-folder D is sent as "#D#name" (the terminal puts it at
 *                       <filesDir>/D/name), one at the top level under its own name.
 *   <folder>/received/  files the terminal sends ("03" and "22").
 *   <folder>/db/        SQLite databases: the DSN (or OLEDB database name) "X" is db/X.db.
 *
 * An in-form sync (CSincronizarSmallDlg) uploads KDriverProject.KDR (the project P), P.KDD (a query
 * per import table) and P.KDF (the device's new rows) before its "07": the rows go into the tables
 * of db/, and the reply P.KDF holds the rows of the queries. Without KDriverProject.KDR, "07" is a
 * full sync and sends files/.
 *
 * Protocol (TCP): frame 0x16, 2 code chars, 4-digit length (or 0x05 + 9 digits), payload, 0x17.
 * Handshake "01"/"02" with HMAC-SHA256 keyed with the password; with encryption 1 (AES256) every
 * payload after the first request is AES-256/CBC (16-byte IV first) under SHA-256 of the session
 * key text, as CUtil.Encrypt/Decrypt do. TLS (encryption 2) is not served.
 *
 * Start: mvn -q exec:java -Dexec.mainClass=misserver.MisServer -Dexec.classpathScope=test -Dexec.args="PORT FOLDER [PASSWORD]"
 * or, from a test: MisServer s = MisServer.start(port, folder); ... s.stop();  (port 0 = any free
 * port, see getPort()).
 */
package misserver;

import com.milerel.kclientlibv50.CUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MisServer
{
	static final char SEP = '\b';
	static final char COL = '\u0005';

	final ServerSocket serverSocket;
	final File folder;
	final String password;
	final SecureRandom random = new SecureRandom();
	volatile boolean stopped = false;

	MisServer(int port, File folder, String password) throws IOException
	{
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.folder = folder;
		this.password = password == null ? "" : password;
		new File(folder, "files").mkdirs();
		new File(folder, "received").mkdirs();
		new File(folder, "db").mkdirs();
	}

	/** Starts a server on the loopback address (port 0: any free port) with an empty password. */
	public static MisServer start(int port, String folder) throws IOException
	{
		return start(port, folder, "");
	}

	public static MisServer start(int port, String folder, String password) throws IOException
	{
		final MisServer server = new MisServer(port, new File(folder), password);
		Thread t = new Thread(server::acceptLoop, "MisServer-accept");
		t.setDaemon(true);
		t.start();
		return server;
	}

	public int getPort()
	{
		return serverSocket.getLocalPort();
	}

	public void stop()
	{
		stopped = true;
		try {
			serverSocket.close();
		} catch (IOException ignored) {
		}
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 2) {
			System.err.println("usage: MisServer PORT FOLDER [PASSWORD]");
			System.exit(2);
		}
		MisServer s = start(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : "");
		System.out.println("MisServer listening on 127.0.0.1:" + s.getPort() + ", folder " + new File(args[1]).getAbsolutePath());
		Thread.currentThread().join();
	}

	void acceptLoop()
	{
		while (!stopped) {
			try {
				final Socket s = serverSocket.accept();
				Thread t = new Thread(() -> new Session(s).run(), "MisServer-session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (stopped) return;
			}
		}
	}

	// ------------------------------------------------------------------ crypto (as CUtil's)

	static byte[] hmac(byte[] key, byte[] data) throws Exception
	{
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
		return mac.doFinal(data);
	}

	static String hex(byte[] b)
	{
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02X", x & 0xFF));
		return sb.toString();
	}

	static byte[] unhex(String h)
	{
		byte[] b = new byte[h.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	static SecretKeySpec aesKey(String keyText) throws Exception
	{
		return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8)), "AES");
	}

	// ------------------------------------------------------------------ LZMA: the project's own format (LZMALib)

	static void compress(File in, File out) throws IOException
	{
		String error = CUtil.CompressFile(2, in.getPath(), out.getPath());
		if (!error.equals("")) throw new IOException(error);
	}

	static void decompress(File in, File out) throws IOException
	{
		String error = CUtil.DecompressFile(2, in.getPath(), out.getPath());
		if (!error.equals("")) throw new IOException(error);
	}

	// ------------------------------------------------------------------ one connection

	class Session
	{
		final Socket socket;
		InputStream in;
		OutputStream out;
		String sessionKey = null;	// AES key text once the handshake chose encryption 1
		boolean pendingKey = false;
		String code;
		byte[] data;
		Connection db;

		Session(Socket socket)
		{
			this.socket = socket;
		}

		void run()
		{
			try {
				socket.setSoTimeout(120000);
				in = socket.getInputStream();
				out = socket.getOutputStream();
				if (!handshake()) return;
				while (read()) {
					if (!handle()) break;
				}
			} catch (Exception ignored) {
			} finally {
				closeDb();
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}

		// ---------------------------------------------------------- framing

		/** Reads one frame into code/data (decrypted); keep-alives ("96") are skipped. */
		boolean read() throws Exception
		{
			while (true) {
				int b;
				while ((b = in.read()) != 0x16)
					if (b < 0) return false;
				byte[] c = readN(2);
				int first = in.read();
				if (first < 0) return false;
				String len;
				if (first == 5) len = new String(readN(9), StandardCharsets.ISO_8859_1);
				else len = (char) first + new String(readN(3), StandardCharsets.ISO_8859_1);
				int n = Integer.parseInt(len.trim());
				byte[] d = readN(n);
				while ((b = in.read()) != 0x17)
					if (b < 0) return false;
				code = new String(c, StandardCharsets.ISO_8859_1);
				if (code.equals("96")) continue;
				if (sessionKey != null && n > 0) {
					Cipher ci = Cipher.getInstance("AES/CBC/PKCS5Padding");
					ci.init(Cipher.DECRYPT_MODE, aesKey(sessionKey), new IvParameterSpec(d, 0, 16));
					d = ci.doFinal(d, 16, n - 16);
				}
				data = d;
				return true;
			}
		}

		byte[] readN(int n) throws IOException
		{
			byte[] b = new byte[n];
			int got = 0;
			while (got < n) {
				int r = in.read(b, got, n - got);
				if (r < 0) throw new IOException("connection closed");
				got += r;
			}
			return b;
		}

		String text()
		{
			return new String(data, StandardCharsets.UTF_8);
		}

		void send(String c, byte[] d, int n) throws Exception
		{
			if (sessionKey != null && n > 0) {
				byte[] iv = new byte[16];
				random.nextBytes(iv);
				Cipher ci = Cipher.getInstance("AES/CBC/PKCS5Padding");
				ci.init(Cipher.ENCRYPT_MODE, aesKey(sessionKey), new IvParameterSpec(iv));
				byte[] body = ci.doFinal(d, 0, n);
				d = new byte[16 + body.length];
				System.arraycopy(iv, 0, d, 0, 16);
				System.arraycopy(body, 0, d, 16, body.length);
				n = d.length;
			}
			ByteArrayOutputStream f = new ByteArrayOutputStream(n + 14);
			f.write(0x16);
			f.write(c.getBytes(StandardCharsets.ISO_8859_1));
			if (n < 10000) f.write(String.format("%04d", n).getBytes(StandardCharsets.ISO_8859_1));
			else {
				f.write(5);
				f.write(String.format("%09d", n).getBytes(StandardCharsets.ISO_8859_1));
			}
			f.write(d, 0, n);
			f.write(0x17);
			out.write(f.toByteArray());
			out.flush();
		}

		void send(String c, String text) throws Exception
		{
			byte[] b = text.getBytes(StandardCharsets.UTF_8);
			send(c, b, b.length);
		}

		// ---------------------------------------------------------- handshake

		boolean handshake() throws Exception
		{
			if (!read() || !code.equals("01")) return false;
			String[] f = new String(data, StandardCharsets.ISO_8859_1).split(String.valueOf(SEP), -1);
			if (f.length < 4) return false;
			int encryption = Integer.parseInt(f[2].trim());
			byte[] pw = password.getBytes(StandardCharsets.UTF_8);
			byte[] challenge = new byte[32];
			random.nextBytes(challenge);
			String answer = "OK" + hex(hmac(pw, unhex(f[3]))) + hex(challenge);
			String key = null;
			if (encryption == 1) {
				byte[] salt = new byte[32];
				random.nextBytes(salt);
				answer += hex(salt);
				key = new String(hmac(pw, salt), StandardCharsets.ISO_8859_1);
			} else if (encryption != 0) {
				send("02", "NOTOK" + "Encryption " + encryption + " is not served by this server");
				return false;
			}
			send("02", answer);
			sessionKey = key;

			if (!read() || !code.equals("01")) return false;
			String[] g = new String(data, StandardCharsets.ISO_8859_1).split(String.valueOf(SEP), -1);
			if (g.length < 7 || !g[6].equalsIgnoreCase(hex(hmac(pw, challenge)))) {
				send("02", "NOTOK" + "Invalid password");
				return false;
			}
			send("02", "OK");
			return true;
		}

		// ---------------------------------------------------------- requests

		/** Handles the request in code/data; false ends the connection. */
		boolean handle() throws Exception
		{
			switch (code) {
				case "30":
					if (text().equals("PING")) send("31", "PING REPLY");
					else send("31", "MIS server stand-in (stubs/misserver)" + SEP + getPort() + SEP + "" + SEP + "files and SQL of " + folder.getAbsolutePath());
					return true;
				case "03":
					receiveFile(text(), false);
					return true;
				case "22":
					receiveFile(text(), true);
					return true;
				case "07":
					File kdr = new File(folder, "received/KDriverProject.KDR");
					if (kdr.exists()) {
						if (!dataSync(new String(Files.readAllBytes(kdr.toPath()), StandardCharsets.ISO_8859_1), !text().trim().equals("0"))) return true;
					} else if (!text().trim().equals("0")) sendAllFiles();
					send("07", "");
					return true;
				case "36":
					sendRequestedFiles(text());
					return true;
				case "98":
					send("98", "");
					return true;
				case "90":
				case "02":
					return false;
				case "97":
					return true;
				case "38":
					send("37", "Not supported by this server");
					return true;
				case "55":
					send("56", "NOTOK" + "Credentials cannot be checked by this server");
					return true;
				case "60":
					send("61", "NOTOK" + SEP + "Licence refused");
					return true;
				case "19":
					openDb(text());
					return true;
				case "13":
					runSql(text());
					return true;
				case "16":
					closeDb();
					return true;
				default:
					send("97", "Request " + code + " is not supported by this server");
					return true;
			}
		}

		// ---------------------------------------------------------- files

		/** "03": <op><size 10><name.LZM>; "22": <cutoff 10><size 10><name>; then "04" packets and "05" count. */
		void receiveFile(String header, boolean preprocessing) throws Exception
		{
			String op = preprocessing ? "R" : header.substring(0, 1);
			String name = preprocessing ? header.substring(20) : header.substring(11);
			if (!preprocessing && name.toUpperCase().endsWith(".LZM")) name = name.substring(0, name.length() - 4);
			name = new File(name.replace('\\', '/')).getName();
			File received = new File(folder, "received");
			File lzm = new File(received, name + ".LZM.part");
			int packets = 0;
			try (FileOutputStream fo = new FileOutputStream(lzm)) {
				while (read()) {
					if (code.equals("04")) {
						fo.write(data);
						packets++;
					} else if (code.equals("05")) break;
					else if (code.equals("97")) return;
				}
			}
			if (!code.equals("05")) return;
			String reply = "OK";
			if (Integer.parseInt(new String(data, StandardCharsets.ISO_8859_1).trim()) != packets) reply = "NOTOK";
			else {
				File target = new File(received, name);
				File plain = new File(received, name + ".part");
				try {
					decompress(lzm, plain);
					if (op.equals("A") && target.exists()) {
						try (FileOutputStream fo = new FileOutputStream(target, true)) {
							fo.write(java.nio.file.Files.readAllBytes(plain.toPath()));
						}
						plain.delete();
					} else {
						target.delete();
						plain.renameTo(target);
					}
				} catch (Exception e) {
					reply = "NOTOK";
				}
			}
			lzm.delete();
			send("06", reply);
			if (preprocessing) send("23", reply.equals("OK") ? "1" : "0Error receiving file");
		}

		/** Sends one file: "03" <op><size 10><name>.LZM, "04" packets, "05" count; waits for "06". */
		boolean sendFile(File file, String remoteName) throws Exception
		{
			File lzm = File.createTempFile("mis", ".LZM");
			try {
				compress(file, lzm);
				byte[] all = java.nio.file.Files.readAllBytes(lzm.toPath());
				for (int attempt = 0; attempt < 2; attempt++) {
					send("03", "R" + String.format("%010d", all.length) + remoteName + ".LZM");
					int packets = 0;
					for (int off = 0; off < all.length; off += 1000) {
						send("04", Arrays.copyOfRange(all, off, Math.min(all.length, off + 1000)), Math.min(1000, all.length - off));
						packets++;
					}
					send("05", String.valueOf(packets));
					if (!read()) return false;
					if (code.equals("06") && text().equals("OK")) return true;
					if (!code.equals("06")) return false;
				}
				return false;
			} finally {
				lzm.delete();
			}
		}

		void sendAllFiles() throws Exception
		{
			File root = new File(folder, "files");
			File[] top = root.listFiles();
			if (top == null) return;
			Arrays.sort(top);
			for (File f : top) {
				if (f.isFile()) {
					if (!sendFile(f, f.getName())) return;
				} else if (f.isDirectory()) {
					File[] inner = f.listFiles();
					if (inner == null) continue;
					Arrays.sort(inner);
					for (File g : inner)
						if (g.isFile() && !sendFile(g, "#" + f.getName() + "#" + g.getName())) return;
				}
			}
		}

		/** "36": "D" (delete after) or "N", then the names separated by CR. */
		void sendRequestedFiles(String request) throws Exception
		{
			boolean delete = request.startsWith("D");
			for (String name : request.substring(1).split("\r")) {
				File f = new File(new File(folder, "files"), name.replace('\\', '/'));
				if (!f.getCanonicalPath().startsWith(new File(folder, "files").getCanonicalPath() + File.separator) || !f.isFile()) {
					send("37", "File not found: " + name);
					return;
				}
				if (!sendFile(f, f.getName())) return;
				if (delete) f.delete();
			}
		}

		// ---------------------------------------------------------- in-form sync

		/**
		 * Takes the rows of received/P.KDF (as CSincronizarSmallDlg.writeExportFile writes them) into db/,
		 * then sends P.KDF with the rows of the queries of received/P.KDD (writeParameterFile) as
		 * readSyncFile reads them. An SQL error is answered with "97" (false).
		 */
		boolean dataSync(String project, boolean reply) throws Exception
		{
			File received = new File(folder, "received");
			File kdf = new File(received, project + ".KDF"), kdd = new File(received, project + ".KDD");
			File out = new File(received, project + ".KDF.reply");
			try (FileOutputStream answer = new FileOutputStream(out)) {
				String target = "", columns = "", marks = "";
				Connection c = null;
				for (String[] f : records(kdf)) {
					if (f[0].equals("T")) {	// T table alias type (ODBC: dsn ... count; OLEDB: ... db ... count) columns
						int count = f[3].equals("2") ? 14 : 11;
						target = f[1];	// under the name the device's import queries use (the alias is not read)
						columns = marks = "";
						for (int i = count + 1; i < f.length; i++) {
							columns += (columns.isEmpty() ? "\"" : ", \"") + f[i].split("\u0004")[0] + "\"";
							marks += marks.isEmpty() ? "?" : ", ?";
						}
						if (c != null) c.close();
						c = database(f[3].equals("2") ? f[7] : f[4]);
					} else if (f[0].equals("A") && c != null) {
						try (PreparedStatement st = c.prepareStatement("Insert Or Replace Into \"" + target + "\"(" + columns + ") Values(" + marks + ")")) {
							for (int i = 2; i < f.length; i++) st.setString(i - 1, f[i]);
							st.execute();
						}
					}
				}
				if (c != null) c.close();
				for (String[] f : records(kdd)) {	// table alias type (ODBC: dsn ...; OLEDB: ... db ...) ... query
					try (Connection q = database(f[2].equals("2") ? f[6] : f[3]);
							ResultSet rs = q.createStatement().executeQuery(f[f.length - 1])) {
						while (rs.next()) {
							StringBuilder r = new StringBuilder("\u0002A\b" + f[0]);
							for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
								r.append('\b').append(rs.getString(i) == null ? "" : rs.getString(i));
							answer.write((r + "\u0003\r\n").getBytes(StandardCharsets.ISO_8859_1));
						}
					}
				}
			} catch (Exception e) {
				send("97", "Error in the synchronization of " + project + ": " + e.getMessage());
				return false;
			} finally {
				new File(received, "KDriverProject.KDR").delete();
				kdf.delete();
				kdd.delete();
			}
			try {
				return !reply || sendFile(out, project + ".KDF");
			} finally {
				out.delete();
			}
		}

		/** The records of a sync file: each from char 2 to char 3, its fields separated by char 8. */
		List<String[]> records(File file) throws IOException
		{
			List<String[]> list = new ArrayList<>();
			if (!file.exists()) return list;
			for (String r : new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).split("\u0002"))
				if (r.indexOf(3) > 0) list.add(r.substring(0, r.indexOf(3)).split(String.valueOf(SEP), -1));
			return list;
		}

		Connection database(String name) throws Exception
		{
			Class.forName("org.sqlite.JDBC");
			return DriverManager.getConnection("jdbc:sqlite:" + new File(new File(folder, "db"), new File(name.replace('\\', '/')).getName() + ".db").getAbsolutePath());
		}

		// ---------------------------------------------------------- database proxy

		/** "19": ODBC <type>\b<dsn>\b<db>\b<user>\b<pwd>\b<create>\b<onlycreate>; OLEDB <type>\b<n>\b<server>\b<n>\b<db>\b...; the DSN (ODBC) or db (OLEDB) names db/<name>.db. */
		void openDb(String request) throws Exception
		{
			closeDb();
			String[] f = request.split(String.valueOf(SEP), -1);
			String name = f.length > 4 ? (f[0].equals("2") ? f[4] : f[1]) : "";
			boolean create = f.length > 2 && f[f.length - 2].equals("1");
			name = new File(name.replace('\\', '/')).getName();
			File file = new File(new File(folder, "db"), name + ".db");
			if (name.equals("") || (!file.exists() && !create)) {
				send("12", "NOTOK" + "Database not found: " + name);
				return;
			}
			try {
				db = database(name);
				send("12", "OK");
			} catch (Exception e) {
				db = null;
				send("12", "NOTOK" + e.getMessage());
			}
		}

		/** "13" SQL: "15" OK<rows> (or NOTOK<message>), "14" column names, one "14" per row, "17". */
		void runSql(String sql) throws Exception
		{
			if (db == null) {
				send("15", "NOTOK" + "Not connected to a database");
				return;
			}
			List<String> rows = new ArrayList<>();
			String head = "";
			try (Statement st = db.createStatement()) {
				if (st.execute(sql)) {
					try (ResultSet rs = st.getResultSet()) {
						ResultSetMetaData md = rs.getMetaData();
						StringBuilder h = new StringBuilder();
						for (int i = 1; i <= md.getColumnCount(); i++) {
							if (i > 1) h.append(COL);
							h.append(md.getColumnLabel(i));
						}
						head = h.toString();
						while (rs.next()) {
							StringBuilder r = new StringBuilder();
							for (int i = 1; i <= md.getColumnCount(); i++) {
								if (i > 1) r.append(COL);
								String v = rs.getString(i);
								r.append(v == null ? "" : v);
							}
							rows.add(r.toString());
						}
					}
				}
			} catch (Exception e) {
				send("15", "NOTOK" + e.getMessage());
				return;
			}
			send("15", "OK" + rows.size());
			send("14", head);
			for (String r : rows) send("14", r);
			send("17", "");
		}

		void closeDb()
		{
			if (db != null) {
				try {
					db.close();
				} catch (Exception ignored) {
				}
				db = null;
			}
		}
	}
}
