/*
 * An Eclipse preference page with one directory picker whose path is saved in the plug-in's
 * preference store under POTENTIAL_SDK_DIR.
 */
package com.sybebex.dalrinex.preferences;

import com.dalrinex.pa.finch.Activator;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PotentialBugSDKPosition extends FieldEditorPreferencePage
      
      implements IWorkbenchPreferencePage
{
   /**
    * Preference key under which the chosen SDK root path is stored and read back.
    */
   public static final String POTENTIAL_SDK_DIR = "PotentialSDKDir";
   
   private Composite parent = null;
   
   private DirectoryFieldEditor dirEditor;
   private String dir;

   public PotentialBugSDKPosition()
   {
      super(GRID);
      
   }
   
   public PotentialBugSDKPosition(int style)
   {
      super(style);
      
   }
   
   public PotentialBugSDKPosition(String title, ImageDescriptor image, int style)
   {
      super(title, image, style);
      
   }
   
   @Override
   public void init(IWorkbench workbench)
   {
      // Field editors load and save through the page's store, so it must be set before they are
      // created.
      setPreferenceStore(Activator.getDefault().getPreferenceStore());
   }
   
   @Override
   public boolean performCancel()
   {
      // Cancel closes the page without writing anything to the store.
      return true;
   }
   
   @Override
   public boolean performOk()
   {
      // dirEditor exists only once createFieldEditors has run while the page built its controls.
      dirEditor.store();      
      return true;
   }
   
   @Override
   public void dispose()
   {
      super.dispose();
   }
   
   @Override
   protected void createFieldEditors()
   {
        parent = getFieldEditorParent();
        dirEditor = new DirectoryFieldEditor(POTENTIAL_SDK_DIR, "SDK root: ", parent);
        addField(dirEditor);
   }

}
