package com.sybebex.system.internal.ui.editor.event.image;

import static org.junit.Assert.assertEquals;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.model.ComparativeImage;
import com.sybebex.system.model.Image;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/**
 * The compare of a played capture with the recorded one inside the chosen area (SWT images, so on
 * the display thread of the running workbench).
 */
public class CroppedImageCompareIdeTest {

	private static void screen(File file, int changedX, int changedY) {
		ImageData data = new ImageData(40, 30, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		data.setPixel(changedX, changedY, 0xFF0000);
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { data };
		loader.save(file.getPath(), SWT.IMAGE_BMP);
	}

	private static String compare(File folder, final int changedX, final int changedY) {
		File resource = new File(folder, SystemUIMessage.Common_resourceFolder_Name);
		resource.mkdirs();
		screen(new File(resource, "frmbuf_master.bmp"), 0, 0);
		screen(new File(resource, "frmbuf_capture.bmp"), changedX, changedY);
		final Image image = new Image("", "frmbuf_master.bmp", "0");
		image.setLocation(folder.getPath());
		image.setCropX("10");
		image.setCropY("10");
		image.setCropWidth("20");
		image.setCropHeight("15");
		image.append(new ComparativeImage("", "frmbuf_capture.bmp", "0"));
		final String[] result = new String[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				result[0] = ImageProcessingCommonUtil.compareTwoCroppedImages(image, 0);
			}
		});
		return result[0];
	}

	@Test
	public void onlyTheCroppedAreaCounts() throws Exception {
		File folder = Files.createTempDirectory("crop").toFile();
		// the captures differ from the master outside the area, then inside it
		assertEquals("Success", compare(folder, 35, 5));
		assertEquals("Failure", compare(folder, 15, 12));
	}
}
