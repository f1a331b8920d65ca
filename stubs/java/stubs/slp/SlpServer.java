/*
 * Stand-in for the SLP location server that the Wi-Fi location library
 * (com.skt.wifiagent.assist.AssistReporter) asks for a position. It reads one 0xBB12 request
 * per connection and answers with the 53-byte 0xBB13 response: the RSSI-weighted mean of the
 * positions of the heard access points it knows from its table, weight 100 + RSSI (at least 1).
 * When it knows none, it answers in the non-network mode, which the client takes as a failed fix.
 *
 * Start: java -cp target/classes stubs.slp.SlpServer <port> <table file>
 * with table lines "<bssid> <latitude> <longitude>" ('#' starts a comment); it listens on
 * 127.0.0.1 only. Tests start it in-process on port 0 and read getPort().
 */
package stubs.slp;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SlpServer implements Runnable {
	/** offset of the scan count in the request, after length and id */
	private static final int SCAN_COUNT_OFFSET = 102;
	private static final int SCAN_ENTRY_SIZE = 39;
	private static final int ACCURACY = 30;
	/** seconds the client may answer from its cache before it asks again */
	private static final short PERIODIC_DELAY = 300;

	private final ServerSocket server;
	private final Map<String, double[]> table = new HashMap<String, double[]>();
	private int sequence;

	/**
	 * @param table BSSID to {latitude, longitude} in degrees
	 */
	public SlpServer(int port, Map<String, double[]> table) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		for (Map.Entry<String, double[]> e : table.entrySet()) {
			this.table.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
		}
	}

	public static void main(String[] args) throws IOException {
		Map<String, double[]> table = new HashMap<String, double[]>();
		try (BufferedReader in = new BufferedReader(new FileReader(args[1]))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
				if (f.length == 3) {
					table.put(f[0], new double[] { Double.parseDouble(f[1]), Double.parseDouble(f[2]) });
				}
			}
		}
		SlpServer slp = new SlpServer(Integer.parseInt(args[0]), table);
		System.out.println("SLP stand-in on 127.0.0.1:" + slp.getPort() + " with " + table.size() + " access points");
		slp.run();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Serves on a daemon thread. */
	public SlpServer start() {
		Thread t = new Thread(this, "SlpServer");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				s.setSoTimeout(10000);
				serve(new DataInputStream(s.getInputStream()), new DataOutputStream(s.getOutputStream()));
			} catch (IOException e) {
				if (!server.isClosed()) {
					System.err.println("SlpServer: " + e);
				}
			}
		}
	}

	private void serve(DataInputStream in, DataOutputStream out) throws IOException {
		int length = in.readUnsignedShort();
		int id = in.readUnsignedShort();
		if (id != 0xBB12) {
			throw new IOException("not a location request: " + Integer.toHexString(id));
		}
		byte[] body = new byte[length - 4];
		in.readFully(body);
		int count = body[SCAN_COUNT_OFFSET] & 0xff;
		double lat = 0, lon = 0, weights = 0;
		int used = 0;
		for (int i = 0; i < count; i++) {
			int at = SCAN_COUNT_OFFSET + 1 + i * SCAN_ENTRY_SIZE;
			StringBuilder bssid = new StringBuilder();
			for (int j = 0; j < 6; j++) {
				bssid.append(j == 0 ? "" : ":").append(String.format("%02x", body[at + j] & 0xff));
			}
			double[] pos = table.get(bssid.toString());
			if (pos != null) {
				double w = Math.max(1, 100 + body[at + 6]);
				lat += w * pos[0];
				lon += w * pos[1];
				weights += w;
				used++;
			}
		}
		boolean known = used > 0;
		out.writeShort(53);
		out.writeShort(0xBB13);
		out.write(new byte[24]); // reserved
		out.writeByte(1); // status
		out.writeByte(known ? 0 : 1); // 0: network fix, else non-network mode
		// millionths of a degree; the client reads them back as 9 and 10 digit numbers
		out.writeInt(known ? (int) Math.round(lat / weights * 1000000) : 0);
		out.writeInt(known ? (int) Math.round(lon / weights * 1000000) : 0);
		out.writeInt(known ? ACCURACY : 0);
		out.writeByte(used);
		out.writeInt(++sequence);
		out.writeShort(PERIODIC_DELAY);
		out.writeInt((int) (System.currentTimeMillis() / 1000));
		out.flush();
	}
}
