package com.sybebex.performanceanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The demangler, and the call stack lines of a log it reads the frames from. */
public class SymbolNameDemanglerTest {

	@Test
	public void demanglesAsTheToolchainDoes() {
		assertEquals("Osp::App::Application::Execute()", SymbolNameDemangler.nameDemangle("_ZN3Osp3App11Application7ExecuteEv"));
		assertEquals("HelloFile::ReadData(char const*, int)", SymbolNameDemangler.nameDemangle("_ZN9HelloFile8ReadDataEPKci"));
		assertEquals("Osp::Base::String::GetLength() const", SymbolNameDemangler.nameDemangle("_ZNK3Osp4Base6String9GetLengthEv"));
		assertEquals("Osp::Io::File::Read(Osp::Base::ByteBuffer&)",
				SymbolNameDemangler.nameDemangle("_ZN3Osp2Io4File4ReadERNS_4Base10ByteBufferE"));
		assertEquals("OnAppInitializing", SymbolNameDemangler.nameDemangle("OnAppInitializing"));
	}

	@Test
	public void demanglesTemplates() {
		assertEquals("void foo<int>(int)", SymbolNameDemangler.nameDemangle("_Z3fooIiEvT_"));
		assertEquals("Box<int>::put(int)", SymbolNameDemangler.nameDemangle("_ZN3BoxIiE3putEi"));
		assertEquals("std::__new_allocator<int>::__new_allocator()", SymbolNameDemangler.nameDemangle("_ZNSt15__new_allocatorIiEC1Ev"));
	}

	@Test
	public void callStackLineKeepsNamedFramesOfItsEvent() {
		CallStackManager.clearCallStack();
		CallStackManager.parsingCallStack("7", "callstack_start`,10`,_ZN9HelloFile8ReadDataEPKci`,11`,__internal`,12`,Main`,callstack_end".split("`,"));
		CallStackManager.parsingCallStack("8", "8`,Read`,1`,2`,File".split("`,"));

		assertEquals(2, CallStackManager.getCallStack("7").getAddrs().size());
		assertEquals("HelloFile::ReadData(char const*, int)", CallStackManager.getAddressTable().get(10L));
		assertEquals("Main", CallStackManager.getAddressTable().get(CallStackManager.getCallStack("7").getAddrs().get(1)));
		assertNull(CallStackManager.getCallStack("8"));
	}
}
