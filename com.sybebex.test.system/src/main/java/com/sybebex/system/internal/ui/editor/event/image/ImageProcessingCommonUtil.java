package com.sybebex.system.internal.ui.editor.event.image;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.model.ComparativeImage;
import com.sybebex.system.model.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 *  This is common class to perform the common operations related to Image Processing.
 *
 */
public class ImageProcessingCommonUtil 
{
	
	/**
	 * Return values of the compare methods. Callers compare against these strings, not against a
	 * boolean.
	 */
	public static final String IS_SUCCESS = "Success";
	public static final String IS_FAILURE = "Failure";
	
	public static final String SAME = "SAME";
	public static final String DIFFERENT = "DIFFERENT";
	
	/**
	 * This Java API will compare the total area of given two Images 
	 * and return the result as a String value.
	 * @param imgCa Image class object (Master image object)
	 * @param comparativeIndex The index value of the comparative image that will be compared to Image
	 * @return IS_SUCCESS if both images are the same. IS_FAILURE otherwise.
	 */
	public static String compareTwoImages(Image imgCa, int comparativeIndex)
	{
		System.out.print("Comparison (of total area) between two Images starts..!!");
		// Defaults to failure, so every early exit reports IS_FAILURE. These exits are a bad
		// image, a bad index, a missing file or an I/O error.
		String returnValue = IS_FAILURE;		
		if(imgCa==null || imgCa.isImage()==false)
		{
			System.out.println("imgCa is wrong. imgCa("+(imgCa==null ? null : imgCa.getClass())+").!!");
		}
		else
		{			
			ArrayList<ComparativeImage> subImageList = imgCa.getSubImageList();
			// comparativeIndex must be less than the size of the sub-image list.
			if(subImageList!=null && subImageList.isEmpty()==false && subImageList.size()>comparativeIndex)
			{
				// The path is location, separator, resource folder name, separator, file name.
				String masterImagePath = imgCa.getLocation()+File.separator+SystemUIMessage.Common_resourceFolder_Name+File.separator+imgCa.getFileName();
				File masterImageFile = new File(masterImagePath);
				if(masterImageFile.exists()==false)
				{
					System.out.println("masterImagePath("+masterImagePath+") is wrong. No Image!!");
				}
				else
				{				
					ComparativeImage comparativeImgCa = subImageList.get(comparativeIndex);
					// The comparative image is looked up under the master image's location and
					// resource folder, not a location of its own.
					String compImagePath = imgCa.getLocation()+File.separator+SystemUIMessage.Common_resourceFolder_Name+File.separator+comparativeImgCa.getFileName();
					File compImageFile = new File(compImagePath);					
					if(compImageFile.exists()==false)
					{
						System.out.println("compImagePath("+compImagePath+") is wrong. No Image!!");
					}
					else
					{						
						try 
						{								
							RandomAccessFile masterFile = new RandomAccessFile(masterImageFile,"r");					
							RandomAccessFile compFile = new RandomAccessFile(compImageFile,"r");					
							String masterStr = "";
							String compStr = "";
							boolean isSame = true;
							// Files of different length are reported different without being read.
							// Equal lengths are then compared byte by byte.
							if(masterFile.length() == compFile.length())
							{
								int masterByte;
								while((masterByte=masterFile.read())!=-1)
								{
									if(compFile.read()!=masterByte)
									{
										isSame = false;
										break;
									}
								}
							}
							else
							{
								isSame = false;
							}
							masterFile.close();
							masterFile = null;
							masterImageFile = null;
							compFile.close();
							compFile = null;
							compImageFile = null;
							// Only the case where every line matched gives IS_SUCCESS.
							if(isSame==false)
							{
								returnValue = IS_FAILURE;
							}
							else
							{
								returnValue = IS_SUCCESS;
							}
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						System.gc();
					}					
				}					
			}
			else
			{
				System.out.println("subImageList is null/empty or comparativeIndex("+comparativeIndex+") is bigger.!!");
			}
		}
		return returnValue;
	}

	/**
	 * This Java API will compare only the cropped area between the two given Images 
	 * and return the result as a String value.
	 * @param imgCa Image class object (Master image object)
	 * @param comparativeIndex The index value of the comparative image that will be compared to Image
	 * @return IS_SUCCESS if both cropped areas are the same. IS_FAILURE otherwise.
	 */
	public static String compareTwoCroppedImages(Image imgCa, int comparativeIndex)
	{
		System.out.print("Comparison (of cropped area) between two Images starts.. ");
		String returnValue = IS_FAILURE;		
		if(imgCa==null || imgCa.isImage()==false)
		{
			System.out.println("imageCa is wrong. imageCa("+(imgCa==null ? null : imgCa.getClass())+").!!");
		}
		else
		{				
			ArrayList<ComparativeImage> subImageList = imgCa.getSubImageList();
			if(subImageList!=null && subImageList.isEmpty()==false && subImageList.size()>comparativeIndex)
			{
				ComparativeImage subImgCa = subImageList.get(comparativeIndex);				
				String cropX = imgCa.getCropX();
				String cropY = imgCa.getCropY();
				String cropW = imgCa.getCropWidth();
				String cropH = imgCa.getCropHeight();								
				// All four crop values must be non-blank. Otherwise no comparison runs, no dialog
				// is shown, and IS_FAILURE is returned.
				if(cropX!=null && cropX.trim().length()>0
						&& cropY!=null && cropY.trim().length()>0
						&& cropW!=null && cropW.trim().length()>0
						&& cropH!=null && cropH.trim().length()>0)
				{
					int cropX_int = Integer.parseInt(cropX);
					int cropY_int = Integer.parseInt(cropY);
					int cropW_int = Integer.parseInt(cropW);
					int cropH_int = Integer.parseInt(cropH);								
					org.eclipse.swt.graphics.Image maImage = new org.eclipse.swt.graphics.Image(null, imgCa.getLocation()+File.separator+SystemUIMessage.Common_resourceFolder_Name+File.separator+imgCa.getFileName());
					org.eclipse.swt.graphics.Image subImage = new org.eclipse.swt.graphics.Image(null, imgCa.getLocation()+File.separator+SystemUIMessage.Common_resourceFolder_Name+File.separator+subImgCa.getFileName());					
					ImageData subData = subImage.getImageData();
					// The crop rectangle must fit in both images. A rectangle beyond either image's
					// width or height is reported as an orientation difference. For example, a 480x800
					// image with cropX 600 fails here.
					if(cropX_int+cropW_int>subData.width || cropY_int+cropH_int>subData.height || cropX_int+cropW_int>maImage.getBounds().width || cropY_int+cropH_int>maImage.getBounds().height)
					{
						// SWT images hold OS resources, so both are disposed before the early
						// return.
						maImage.dispose();
						subImage.dispose();
						System.out.println(" : failed.");
						String message = "The current display cannot be compared with the previously recorded image due to the difference in their orientation.";
						MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", message);
						return IS_FAILURE;
					}										
					// Both crops are new images of the crop size. Their pixel data can then be
					// compared byte for byte.
					org.eclipse.swt.graphics.Image cropMa_image = null;
					org.eclipse.swt.graphics.Image cropSub_image = null;
					GC ma_gc = null;
					GC sub_gc = null;
					try
					{
						cropMa_image = new org.eclipse.swt.graphics.Image(null, cropW_int, cropH_int);
						cropSub_image = new org.eclipse.swt.graphics.Image(null, cropW_int, cropH_int);
						ma_gc = new GC(cropMa_image);
						// Copies the rectangle at (cropX, cropY) of size cropW x cropH to the origin
						// at the same size, without scaling.
						ma_gc.drawImage(maImage, cropX_int, cropY_int, cropW_int, cropH_int, 0, 0, cropW_int, cropH_int);
						ma_gc.dispose();
						ma_gc = null;
						sub_gc = new GC(cropSub_image);
						sub_gc.drawImage(subImage, cropX_int, cropY_int, cropW_int, cropH_int, 0, 0, cropW_int, cropH_int);
						sub_gc.dispose();
						sub_gc = null;
					}
					catch (RuntimeException e)
					{
						if(ma_gc!=null) ma_gc.dispose();
						if(sub_gc!=null) sub_gc.dispose();
						if(cropMa_image!=null) cropMa_image.dispose();
						if(cropSub_image!=null) cropSub_image.dispose();
						maImage.dispose();
						subImage.dispose();
						throw e;
					}
					
					byte[] maBytes = cropMa_image.getImageData().data;
					byte[] subBytes = cropSub_image.getImageData().data;					
					boolean isSame = true;				
					// Pixel data of different length is treated as different without a byte check.
					if(maBytes.length==subBytes.length)
					{
						loop_quit:
							for(int i=0; i<maBytes.length; i++)
							{
								if(maBytes[i]!=subBytes[i])
								{
									isSame = false;
									break loop_quit;
								}
							}
					}
					else
					{
						isSame = false;
					}
					if(isSame==false)
					{
						System.out.println(" : different!");
						returnValue = IS_FAILURE;
					}
					else
					{
						System.out.println(" : same!");
						returnValue = IS_SUCCESS;
					}
	
					maBytes = null;
					subBytes = null;								
					// All four SWT images are disposed here, because the garbage collector does
					// not free their OS resources.
					maImage.dispose();
					maImage = null;
					subImage.dispose();
					subImage = null;
					cropMa_image.dispose();
					cropMa_image = null;
					cropSub_image.dispose();
					cropSub_image = null;
					
				}
				System.gc();
			}
			else
			{
				System.out.println("subImageList is null/empty or comparativeIndex("+comparativeIndex+") is bigger.!!");
			}
		}
		return returnValue;
	}

}
