package com.sybebex.stub.broker;

/**
 * Stand-in for the SDK's broker: one protocol the broker speaks with the IDE for a device (the
 * performance analyzer's, and later others: each in its own class, chosen by its command-line flag
 * in Broker.main).
 */
public interface Protocol {

	/** Called once the IDE link is open, before any message is read. */
	void start(Link link) throws Exception;

	/** Handles one message of the IDE; returns false when the message is not for this protocol. */
	boolean handle(String message) throws Exception;
}
