package com.sybebex.ide.resource.editform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The code the event-handler generation writes into a form class, and the template lookups it
 * rests on.
 */
public class EventHandlerUtilTest {

	private static final String HEADER = "class Mainform :\n\tpublic Osp::Ui::Controls::Form\n{\npublic:\n\tbool Initialize(void);\n};\n";
	private static final String SOURCE = "#include \"Mainform.h\"\n\nMainform::Mainform(void)\n{\n}\n\nbool\nMainform::Initialize(void)\n{\n"
			+ "\tForm::Construct(L\"IDF_MAINFORM\");\n\treturn true;\n}\n";

	@Test
	public void theListenerBecomesABaseAndItsMethodsAreDeclared() {
		String h = EventHandlerUtil.addBase(HEADER, "Mainform", "IActionEventListener");
		assertTrue(h, h.contains("public Osp::Ui::Controls::Form,\n\tpublic IActionEventListener\n{"));
		assertEquals("class Plain : public IFocusEventListener\n{\n};\n",
				EventHandlerUtil.addBase("class Plain\n{\n};\n", "Plain", "IFocusEventListener"));
		h = EventHandlerUtil.insertBeforeClassEnd(h, "\tvoid OnActionPerformed(int actionId);\n");
		assertTrue(h, h.endsWith("public:\n\tvoid OnActionPerformed(int actionId);\n};\n"));
	}

	@Test
	public void registrationFollowsTheConstructionOfTheForm() {
		String cpp = EventHandlerUtil.insertAfterConstruct(SOURCE, "IDF_MAINFORM", "\tthis->AddActionEventListener(*this);\n");
		assertTrue(cpp, cpp.contains("Construct(L\"IDF_MAINFORM\");\n\tthis->AddActionEventListener(*this);\n\treturn true;"));
		assertEquals(SOURCE, EventHandlerUtil.insertAfterConstruct(SOURCE, "IDF_OTHER", "x"));
		assertEquals("Mainform", EventHandlerUtil.getClassName(SOURCE));
	}

	@Test
	public void theTemplateNamesInterfacesCallsAndHandlers() {
		assertTrue(FormTemplateXmlStore.getInterfaceList("Button").contains("IActionEventListener"));
		assertTrue(FormTemplateXmlStore.getInterfaceList("Control").contains("ITouchEventListener"));
		assertTrue(FormTemplateXmlStore.getInterfaceList("NoSuchTag").isEmpty());
		assertEquals("AddActionEventListener", FormTemplateXmlStore.getInterfaceInitName("IActionEventListener"));
		assertEquals("OnActionPerformed", FormTemplateXmlStore.getFirstMethodFromHandlerInit(1, "AddActionEventListener"));
		assertEquals("OnFocusGained", FormTemplateXmlStore.getFirstMethodFromHandlerInit(1, "AddFocusEventListener"));
		assertNull(FormTemplateXmlStore.getFirstMethodFromHandlerInit(5, "AddActionEventListener"));
	}
}
