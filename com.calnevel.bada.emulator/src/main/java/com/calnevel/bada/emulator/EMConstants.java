package com.calnevel.bada.emulator;

/**
 * <p>This {@code EMConstants} interface contains the constants and enumerations required by the other 
 * EM-related classes.</p>
 */
public interface EMConstants {
	/** Error number for normal case */
	public static final int NO_ERROR = 0;
	
	/** Error number for internal error */
	public static final int INTERNAL_ERROR = -1;
	
	/** Error number for launch fail */
	public static final int LAUNCH_FAIL = -2;
	
	/** Error number for boot fail */
	public static final int BOOT_FAIL = -3;

	/**
	 * This enumeration {@code ErrorType} has the error numbers and their string representations for possible 
	 * errors which might occur during the EM execution.
	 */
	public static enum ErrorType {
		/**
		 * Keys are error codes and need not be contiguous or positive. All the QEMU entries share
		 * one message, so only the key tells them apart.
		 */
		QEMU0(-1, "An unexpected error occurred."),
		QEMU1(1, "An unexpected error occurred."),
		QEMU2(40, "An unexpected error occurred."),
		QEMU3(41, "An unexpected error occurred."),
		QEMU4(42, "An unexpected error occurred."),
		QEMU5(43, "An unexpected error occurred."),
		QEMU6(44, "An unexpected error occurred."),
		QEMU7(45, "An unexpected error occurred."),
		QEMU8(46, "An unexpected error occurred."),
		QEMU9(47, "An unexpected error occurred."),
		QEMU10(48, "An unexpected error occurred."),
		
		INJECTOR1(57345, "Could not send a request message to the Emulator while it is running."),
		
		MODEL1(57360, "Another model instance is already running."),

		LAUNCH1(57361, "Could not connect to Emulator.");
		
		private final int key;
		private final String value;
		
		ErrorType(final int key, final String value){
			this.key = key;
			this.value = value;
		}
		
		/**
		 * There is no lookup from key to constant, so finding one means scanning values().
		 */
		public int getKey(){
			return this.key;
		}
		
		/**
		 * toString() returns the message, so use name() for the constant name. valueOf() still
		 * expects the name.
		 */
		@Override
		public String toString(){
			return this.value;
		}
	};

	/** The string token of the idle model */
	public static final String MESSAGE_IDLE = "idle";
	
	/** The string token of the reset model */
	public static final String MESSAGE_RESET = "reset";
	
	/** The {@code ACTION} interface contains the constants related to the actions which may occur while connecting
	 *  to the EM daemon. */
	public static interface ACTION {
		/**
		 * Action codes are distinct values 0 to 13. REPLY_OK and REPLY_FAIL share the number space
		 * with the request actions.
		 */
		public static final int REPLY_OK = 0;
		public static final int REPLY_FAIL = 1;
		
		public static final int EM_LAUNCH = 2;
		public static final int EM_LAUNCH_IDLE = 3;
		public static final int EM_SHUTDOWN = 4;
		
		public static final int EI_LAUNCH = 5;
		public static final int EI_SHUTDOWN = 6;
		
		public static final int STATE = 7;
		public static final int EVENT_MSG = 8;
		public static final int EVENT_LOG = 9;
		public static final int EVENT_STATE = 10;
		
		public static final int SET_EVENT_ONLY = 11;

		public static final int IDENTIFY = 12;
		public static final int INFO = 13;
	};

	/** Representation of model name in string */
	public static final String WaveWVGA = "WaveWVGA";
	
	/** Representation of model name in string */
	public static final String WaveHVGA = "WaveHVGA";
	
	/** Representation of model name in string */
	public static final String WaveWQVGA = "WaveWQVGA";

	/** Model names, indexed by the model IDs in {@code ID.MODEL}. */
	public static final String MODEL_NAMES[] = {"Unknown", WaveWVGA, WaveHVGA, WaveWQVGA};
	
	/** Module names, indexed by the module IDs in {@code ID.MODULE}. */
	public static final String MODULE_NAMES[] = {"Unknown", "Emulator", "Injector", "IDE", "Console"};

	/** The {@code ID} interface represents bada IDs. */
	public static interface ID {
		/** ID_MASK for module */
		public static final int MASK_MODULE = (0x0f<<12);
		
		/** ID_MASK for model */
		public static final int MASK_MODEL = (0x0f<<8);
		
		/** ID_MASK for sequence number */
		public static final int MASK_SEQNO = (0xff<<0);

		/** The interface {@code MODULE} contains the integer constants related to the modules which can be 
		 *  identified during the bada operation. It specifies the module ID shifted by 12 bits */
		public static interface MODULE {
			/** Unknown module */
			public static final int UNKNOWN = 0;
			
			/** Emulator module */
			public static final int EMULATOR = 1;
			
			/** Injector module */
			public static final int INJECTOR = 2;
			
			/** IDE (Integrated Development Environment) module */
			public static final int IDE = 3;
			
			/** Console module */
			public static final int CONSOLE = 4;
		};
		/**
		 * An ID packs the module in bits 12 to 15, the model in bits 8 to 11 and a sequence number
		 * in bits 0 to 7. For example, injector (2), HVGA (2) and sequence 5 give (2<<12)|(2<<8)|5
		 * = 0x2205. Module values must stay within 0 to 15 to fit MASK_MODULE, and MODULE_NAMES is
		 * indexed by them.
		 */
		public static final int SHIFT_MODULE = 12;
		

		/** The interface {@code MODEL} represents bada emulator model types. It specifies the model ID
		 *  shifted by 8 bits */
		public static interface MODEL {
			/** Unknown model */
			public static final int UNKNOWN = 0;
			
			/** WVGA (Wide Video Graphics Array) model */
			public static final int WVGA = 1;
			
			/** HVGA (Half-size Video Graphics Array) model */
			public static final int HVGA = 2;
			
			/** WQVGA (Wide Quarter Video Graphics Array) model */
			public static final int WQVGA = 3;
		}
		/**
		 * Model values must stay within 0 to 15, and MODEL_NAMES is indexed by them, so a new
		 * model needs its name at the matching position.
		 */
		public static final int SHIFT_MODEL = 8;
		
		/** For the sequential number of the given module ID and model ID shifted by 0 bit */
		public static final int SHIFT_SEQNO = 0;
	};

	/**
	 * This enumeration contains states which may occur during the bada operation.
	 */
	public enum ProcessState { 
		/** Initial launch state */
		CREATED, 
		
		/** Launch fail state */
		LAUNCH_FAILED, 
		
		/** Service start state */
		STARTED, 
		
		/** Boot fail state */
		BOOT_FAILED, 
		
		/** Any state when application is installable */
		APP_INSTALLABLE, 
		
		/** Service stop state */
		STOPPED, 
		
		/** Removed state */
		REMOVED, 
		
		/** Interrupted state */
		INTERRUPTED 
	};
}
