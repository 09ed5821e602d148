package com.sybebex.ide.message.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sybebex.ide.message.MessagePlugin;
import com.sybebex.ide.message.core.IMessageListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The broker's end over a loopback socket: lines reach the listeners that accept them, the phone
 * status is tracked, and commands reach the broker.
 */
public class NetManagerTest {
	private final NetManager manager = NetManager.getInstance();

	@After
	public void tearDown() {
		manager.stopServer();
	}

	private Socket connect() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		MessagePlugin.setConnectPort(probe.getLocalPort());
		probe.close();
		manager.startServer();
		Socket broker = new Socket(InetAddress.getLoopbackAddress(), MessagePlugin.getConnectPort());
		for (int i = 0; i < 100 && manager.getSimulatorSocket() == null; i++) {
			Thread.sleep(20);
		}
		return broker;
	}

	@Test
	public void dispatchesLinesTracksStatusAndSendsCommands() throws Exception {
		final LinkedBlockingQueue<String> executed = new LinkedBlockingQueue<String>();
		final List<String> seen = new ArrayList<String>();
		manager.listeners = new ArrayList<IMessageListener>();
		manager.listeners.add(new IMessageListener() {
			public boolean isAccept(String message) {
				seen.add(message);
				return message.startsWith("JSDEBUG:");
			}

			public void execute(String message) {
				executed.add(message);
			}
		});
		manager.listeners.add(new IMessageListener() {
			public boolean isAccept(String message) {
				throw new IllegalStateException("a failing listener does not stop the others");
			}

			public void execute(String message) {
			}
		});

		Socket broker = connect();
		PrintWriter out = new PrintWriter(broker.getOutputStream(), true);
		out.println("PHONESTATUS:04,2");
		out.println("JSDEBUG:1,2");
		assertEquals("JSDEBUG:1,2", executed.poll(5, TimeUnit.SECONDS));
		assertEquals(2, seen.size());
		assertEquals("PHONESTATUS:04", manager.getPhoneStatus());
		assertEquals(2, manager.getPhoneStatus04ErrorType());

		manager.sendMessage_001("93bt1p123e");
		manager.sendMessage("AT+KEYTRACE=ON\r");
		BufferedReader in = new BufferedReader(new InputStreamReader(broker.getInputStream()));
		assertEquals("0|1|93bt1p123e", in.readLine());
		assertEquals("AT+KEYTRACE=ON", in.readLine());
		broker.close();
	}

	@Test
	public void listensAgainAtOnceWhileTheLastServerWaitsInAccept() throws Exception {
		connect().close();
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			manager.startServer();
			new Socket(InetAddress.getLoopbackAddress(), MessagePlugin.getConnectPort()).close();
		}
	}

	@Test
	public void stopServerEndsTheConnectionAndTheBroker() throws Exception {
		Socket broker = connect();
		Process process = new ProcessBuilder("sleep", "30").start();
		manager.setBroker(process);
		manager.stopServer();
		assertNull(manager.getSimulatorSocket());
		assertEquals(-1, broker.getInputStream().read());
		process.waitFor(5, TimeUnit.SECONDS);
		assertEquals(false, process.isAlive());
		broker.close();
	}
}
