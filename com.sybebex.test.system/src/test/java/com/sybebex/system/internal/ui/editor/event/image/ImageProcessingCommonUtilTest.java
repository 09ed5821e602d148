package com.sybebex.system.internal.ui.editor.event.image;

import static org.junit.Assert.assertEquals;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.model.ComparativeImage;
import com.sybebex.system.model.Image;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The whole-image compare of a played capture with the recorded one. */
public class ImageProcessingCommonUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Image recorded(String master, String capture) throws Exception {
		File resource = new File(folder.getRoot(), SystemUIMessage.Common_resourceFolder_Name);
		resource.mkdirs();
		Files.write(new File(resource, "frmbuf_master.bmp").toPath(), master.getBytes("UTF-8"));
		Files.write(new File(resource, "frmbuf_capture.bmp").toPath(), capture.getBytes("UTF-8"));
		Image image = new Image("", "frmbuf_master.bmp", "0");
		image.setLocation(folder.getRoot().getPath());
		image.append(new ComparativeImage("", "frmbuf_capture.bmp", "0"));
		return image;
	}

	@Test
	public void sameCaptureIsSuccess() throws Exception {
		assertEquals("Success", ImageProcessingCommonUtil.compareTwoImages(recorded("BM\nscreen A\n", "BM\nscreen A\n"), 0));
	}

	@Test
	public void changedCaptureOfSameSizeIsFailure() throws Exception {
		assertEquals("Failure", ImageProcessingCommonUtil.compareTwoImages(recorded("BM\nscreen A\n", "BM\nscreen B\n"), 0));
	}

	@Test
	public void capturesDifferingOnlyInLineEndsAreFailure() throws Exception {
		assertEquals("Failure", ImageProcessingCommonUtil.compareTwoImages(recorded("BM\r\nscreen A\n", "BM\nscreen A\r\n"), 0));
	}

	@Test
	public void missingCaptureIsFailure() throws Exception {
		Image image = recorded("BM\n", "BM\n");
		image.getSubImageList().get(0).setFileName("frmbuf_none.bmp");
		assertEquals("Failure", ImageProcessingCommonUtil.compareTwoImages(image, 0));
	}
}
