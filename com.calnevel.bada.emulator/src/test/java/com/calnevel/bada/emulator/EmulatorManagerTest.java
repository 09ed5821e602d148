package com.calnevel.bada.emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Emulator Manager as the IDE runs it: its own process in an SDK tree (a copy of the stand-in SDK's
 * emulator parts, em.ini on a free port), driven over loopback with the 16-byte header protocol, with
 * the stand-in emulator and injector it launches.
 */
public class EmulatorManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Path sdk;
	private Path logs;
	private Process manager;
	private int port;

	@Before
	public void startManager() throws Exception {
		sdk = tmp.newFolder("sdk").toPath();
		Path stubs = Paths.get("../stubs/sdk");
		copy(Paths.get("target/classes"), sdk.resolve("Tools/Emulator/EmulatorManager/classes"));
		copy(stubs.resolve("Tools/Emulator/bin"), sdk.resolve("Tools/Emulator/bin"));
		copy(stubs.resolve("Tools/Emulator/EmulatorTools"), sdk.resolve("Tools/Emulator/EmulatorTools"));
		for (String model : new String[] {"WaveWVGA", "WaveHVGA"}) {
			copy(stubs.resolve("Model/" + model + "/Emulator/Configuration"),
					sdk.resolve("Model/" + model + "/Emulator/Configuration"));
		}
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Files.writeString(sdk.resolve("Tools/Emulator/EmulatorManager/em.ini"), "port=" + port + "\nlevel=ALL\n");
		logs = sdk.resolve("Tools/Emulator/Bin/Logs");
		manager = new ProcessBuilder("java", "-cp", sdk.resolve("Tools/Emulator/EmulatorManager/classes").toString(),
				EmulatorManager.class.getName()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
	}

	@After
	public void stopManager() {
		manager.descendants().forEach(ProcessHandle::destroyForcibly);
		manager.destroyForcibly();
	}

	@Test
	public void launchWaitsForTheEmulatorToReportIdle() throws Exception {
		Socket ide = launch("WaveWVGA");
		assertTrue(waitFor("badaEmulator.log", "1101 started: -model WaveWVGA -kernel apps.bin"));
		ide.close();
	}

	@Test
	public void anotherModelIsRefusedWhileOneRuns() throws Exception {
		launch("WaveWVGA");
		Socket ide = connect();
		send(ide, 3, 0, 0x3000, "WaveHVGA");
		String[] reply = receive(ide);
		assertEquals("0001", reply[0].substring(0, 4));
		assertTrue(reply[1].startsWith("LAUNCH_FAILED##Another model instance is already running.##"));
	}

	@Test
	public void aModelWithoutConfigurationFailsTheLaunch() throws Exception {
		Socket ide = connect();
		send(ide, 3, 0, 0x3000, "WaveWQVGA");
		String[] reply = receive(ide);
		assertEquals("0001", reply[0].substring(0, 4));
		assertTrue(reply[1].startsWith("LAUNCH_FAILED##Could not connect to Emulator.##"));
	}

	@Test
	public void anInjectorEventReachesTheEmulator() throws Exception {
		Socket ide = launch("WaveWVGA");
		Files.writeString(logs.resolve("wxBada_EI.in"), "8 AT+KEY=1,3\n10 AT+STATE=2\n");
		send(ide, 5, 0, 0x1101, "idle");
		assertTrue(waitFor("wxBada_EI.log", "2102 identified: emulator 1101"));
		assertTrue(waitFor("badaEmulator.log", "1101 event 8 from 2102: AT+KEY=1,3\n1101 event 10 from 2102: AT+STATE=2"));
		assertTrue(waitFor("wxBada_EI.log", "2102 reply 0 from 1101"));
	}

	@Test
	public void logInjectionCopiesTheFileIntoTheEmulator() throws Exception {
		Path gps = tmp.newFile("gps.nmea").toPath();
		Files.writeString(gps, "$GPGGA,123519,4807.038,N\n");
		Socket ide = launch("WaveWVGA");
		Files.writeString(logs.resolve("wxBada_EI.in"), "9 LOG:GPS:" + gps + "\n");
		send(ide, 5, 0, 0x1101, "idle");
		assertTrue(waitFor("badaEmulator.log", "1101 event 8 from 2102: LOG:GPS:/Media/Others/Temp/__log"));
		try (Stream<Path> copies = Files.list(sdk.resolve("Model/WaveWVGA/Emulator/FS/Media/Others/Temp"))) {
			List<Path> copied = copies.collect(Collectors.toList());
			assertEquals(1, copied.size());
			assertEquals(Files.readString(gps), Files.readString(copied.get(0)));
			assertTrue(waitFor("badaEmulator.log", "/Media/Others/Temp/" + copied.get(0).getFileName()));
		}
	}

	@Test
	public void aHeaderWithoutLeadingZerosEndsTheConnection() throws Exception {
		Socket ide = connect();
		ide.getOutputStream().write(String.format("%4x%4x%4x%4x", 3, 0, 0x3000, 0).getBytes(StandardCharsets.US_ASCII));
		assertEquals(-1, ide.getInputStream().read());
	}

	@Test
	public void managerEndsAfterItsLastEmulatorExits() throws Exception {
		Socket ide = launch("WaveWVGA");
		manager.children().forEach(ProcessHandle::destroy);
		assertTrue(manager.waitFor(10, TimeUnit.SECONDS));
		assertEquals(-1, ide.getInputStream().read());
	}

	/** Asks for an emulator and waits for its idle state; the reply must be OK. */
	private Socket launch(String model) throws Exception {
		Socket ide = connect();
		send(ide, 3, 0, 0x3000, model);
		assertEquals("0000000000000000", receive(ide)[0]);
		return ide;
	}

	private Socket connect() throws Exception {
		for (int i = 0;; i++) {
			try {
				Socket socket = new Socket("127.0.0.1", port);
				socket.setSoTimeout(20000);
				return socket;
			} catch (IOException e) {
				if (i == 100) throw e;
				Thread.sleep(100);
			}
		}
	}

	private static void send(Socket socket, int action, int dest, int src, String payload) throws IOException {
		byte[] data = payload.getBytes(StandardCharsets.UTF_8);
		String header = String.format("%04x%04x%04x%04x", action, dest, src, data.length);
		socket.getOutputStream().write(header.getBytes(StandardCharsets.US_ASCII));
		socket.getOutputStream().write(data);
	}

	/** Returns the header and the payload of the next message. */
	private static String[] receive(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] header = new byte[16];
		in.readFully(header);
		byte[] payload = new byte[Integer.parseInt(new String(header, 12, 4, StandardCharsets.US_ASCII), 16)];
		in.readFully(payload);
		return new String[] {new String(header, StandardCharsets.US_ASCII), new String(payload, StandardCharsets.UTF_8)};
	}

	private boolean waitFor(String log, String text) throws Exception {
		Path file = logs.resolve(log);
		for (int i = 0; i < 100; i++) {
			if (Files.exists(file) && Files.readString(file).contains(text)) return true;
			Thread.sleep(100);
		}
		return false;
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) Files.createDirectories(target);
				else Files.copy(file, target, StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
	}
}
