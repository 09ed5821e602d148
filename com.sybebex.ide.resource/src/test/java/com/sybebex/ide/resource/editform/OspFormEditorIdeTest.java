package com.sybebex.ide.resource.editform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.resource.model.Button;
import com.sybebex.ide.resource.part.ButtonPart;
import com.sybebex.ide.resource.part.FooterPart;
import com.sybebex.ide.resource.part.HeaderPart;
import com.sybebex.ide.resource.resinfo.Layout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs inside the IDE: a form resource opens in the form editor and shows its header and footer; a
 * Button dropped from the palette is created, moved and resized, each step undone, and the redone
 * form is saved to its file. An action handler of the button is written into the form's C++ class.
 */
public class OspFormEditorIdeTest {
	private FormEditorFixture fixture;

	@Before
	public void setUp() throws Exception {
		fixture = new FormEditorFixture("OspFormEditorIdeTest");
	}

	@After
	public void tearDown() throws Exception {
		if (fixture != null)
			fixture.dispose();
	}

	@Test
	public void createMoveResizeUndoAndSave() throws Exception {
		FormEditorFixture.run(() -> {
			assertTrue(fixture.getFormPart().getChildren().stream().anyMatch(p -> p instanceof HeaderPart));
			assertTrue(fixture.getFormPart().getChildren().stream().anyMatch(p -> p instanceof FooterPart));

			fixture.drop(fixture.getFormPart(), Button.class, 40, 200, 200, 80);
			Button button = fixture.find(Button.class);
			assertNotNull(button);
			assertTrue(button.getPart() instanceof ButtonPart);
			assertLayout(button, 40, 200, 200, 80);
			ButtonPart part = (ButtonPart) button.getPart();

			ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
			move.setEditParts(part);
			move.setMoveDelta(new Point(10, 20));
			fixture.execute(part.getCommand(move));
			assertLayout(button, 50, 220, 200, 80);

			ChangeBoundsRequest resize = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
			resize.setEditParts(part);
			resize.setResizeDirection(PositionConstants.SOUTH_EAST);
			resize.setSizeDelta(new Dimension(30, 10));
			fixture.execute(part.getCommand(resize));
			assertLayout(button, 50, 220, 230, 90);
			assertEquals(230, part.getFigure().getBounds().width);

			fixture.getCommandStack().undo();
			assertLayout(button, 50, 220, 200, 80);
			fixture.getCommandStack().undo();
			assertLayout(button, 40, 200, 200, 80);
			fixture.getCommandStack().undo();
			assertNull(fixture.find(Button.class));

			fixture.getCommandStack().redo();
			fixture.getCommandStack().redo();
			fixture.getCommandStack().redo();
			assertTrue(fixture.editor.isDirty());
			fixture.editor.doSave(null);
			assertFalse(fixture.editor.isDirty());
			String saved = new String(Files.readAllBytes(fixture.file.getLocation().toFile().toPath()),
					StandardCharsets.UTF_8);
			assertTrue(saved, saved.contains(button.getName()));
			assertTrue(saved, saved.contains("width=\"230\""));
		});
	}

	@Test
	public void anActionHandlerIsWrittenIntoTheFormClass() throws Exception {
		write("inc/Mainform.h", "class Mainform :\n\tpublic Osp::Ui::Controls::Form\n{\npublic:\n\tbool Initialize(void);\n};\n");
		write("src/Mainform.cpp", "#include \"Mainform.h\"\n\nbool\nMainform::Initialize(void)\n{\n"
				+ "\tForm::Construct(L\"IDF_FORM1\");\n\treturn true;\n}\n");
		FormEditorFixture.run(() -> {
			fixture.drop(fixture.getFormPart(), Button.class, 40, 200, 200, 80);
			Button button = fixture.find(Button.class);
			EventHandlerUtil util = new EventHandlerUtil(fixture.project, button);
			assertFalse(util.isExistHandler("AddActionEventListener"));
			util.setHandlerList(new java.util.ArrayList<String>(java.util.Arrays.asList("IActionEventListener")));
			util.setActoinId("101");
			util.run(null);
			String target = "static_cast<Button*>(GetControl(L\"" + button.getName() + "\"))";
			String cpp = read("src/Mainform.cpp");
			assertTrue(cpp, cpp.contains("Construct(L\"IDF_FORM1\");\n\t" + target + "->SetActionId(101);\n\t" + target
					+ "->AddActionEventListener(*this);\n"));
			assertTrue(cpp, cpp.contains("Mainform::OnActionPerformed("));
			assertTrue(read("inc/Mainform.h"), read("inc/Mainform.h").contains("public IActionEventListener"));
			assertTrue(util.isExistHandler("AddActionEventListener"));
			assertEquals("AddActionEventListener", util.getFirstMethodFromSource());
			util.remove(null);
			assertFalse(util.isExistHandler("AddActionEventListener"));
		});
	}

	private void write(String path, String text) throws Exception {
		org.eclipse.core.resources.IFile file = fixture.project.getFile(path);
		if (!file.getParent().exists())
			((org.eclipse.core.resources.IFolder) file.getParent()).create(true, true, null);
		file.create(new java.io.ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	private String read(String path) {
		return OspCDTFileUtil.read(fixture.project.getFile(path));
	}

	private static void assertLayout(Button button, int x, int y, int width, int height) {
		Layout l = button.getLayout();
		assertEquals("x", x, l.x);
		assertEquals("y", y, l.y);
		assertEquals("width", width, l.width);
		assertEquals("height", height, l.height);
	}
}
