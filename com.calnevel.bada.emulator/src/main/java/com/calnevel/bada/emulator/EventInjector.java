/*
 * Models the event-injector process paired with one Emulator: its id carries the emulator's model
 * bits under an 0x2000 prefix and a fresh sequence number. When its process ends, postWaitProcess
 * clears the emulator's reference to it, so it never outlives that link. The caller can store an
 * init state string.
 */
package com.calnevel.bada.emulator;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventInjector extends ManagedProcess {	
	protected Logger logger = EmulatorManager.getLogger();
	
	private ClientConnection evtconn = null;
	private Emulator em;
	private String state;	
	
	public Emulator getEmulator() {
		return em;
	}
	
	public EventInjector(Emulator em) {
		super();
		this.em = em;
		setInjectorID(em);
	}
	
	private void setInjectorID(Emulator em) {
		final int seqno = EmulatorManager.getInstance().genSeqno();
		int modelId;
		
		if(em == null) {
			modelId = ID.MODEL.UNKNOWN;
			logger.log(Level.INFO, String.format("Unknown model!: %s\n", this));
		} else {
			// The model number is taken from the emulator's id with ID.MASK_MODEL and
			// ID.SHIFT_MODEL, then shifted by 8 again below.
			modelId = (em.getModuleID()&ID.MASK_MODEL)>>>ID.SHIFT_MODEL;			
		}
	
		emid = 0x2000|(modelId<<8)|seqno;
		name = String.format("Injector_%4x", emid);
	}
	
	public ClientConnection getEventConnection() {
		return evtconn;
	}
	
	public void setEventConnection(ClientConnection conn) {
		this.evtconn = conn;
	}
	
	@Override
	public int start(List<String> cmd) {
		return super.start(cmd);
	}
	
	@Override
	protected int postWaitProcess() {
		if(em != null) {
			em.setEventInjector(null);
		}
		
		return 0;
	}
	
	public void setInitState(String state) {
		this.state = state;
	}
	
	public String getInitState() {
		return state;
	}
}
