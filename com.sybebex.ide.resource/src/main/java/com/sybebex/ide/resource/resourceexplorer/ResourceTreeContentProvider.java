package com.sybebex.ide.resource.resourceexplorer;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.string.OspStringMarkup;
import com.sybebex.ide.resource.string.OspUIString;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The Resource Explorer's tree of a project: its resolution folders with their forms (and their
 * panels), popups and images, then the string table with its languages.
 */
public class ResourceTreeContentProvider implements ITreeContentProvider {
	private static final String[] IMAGE_EXT = { ".png", ".jpg", ".jpeg", ".bmp", ".gif" };

	private TreeObject root;
	private final Vector<String> imageList = new Vector<String>();

	/** Builds the tree of the manager's project (its documents must be loaded). */
	public TreeObject build(OspResourceManager manager, OspUIString strings) {
		imageList.clear();
		root = new TreeObject(manager.m_project, TreeObject.KIND_FOLDER, manager.m_project);
		File[] folders = new File(manager.getProjectDirectory() + OspResourceManager.RESOURCE_DIR).listFiles();
		if (folders != null) {
			Arrays.sort(folders);
			TreeSet<String> images = new TreeSet<String>();
			for (File folder : folders) {
				if (!folder.isDirectory() || folder.getName().startsWith("."))
					continue;
				String screen = folder.getName();
				TreeObject screenNode = root.addChild(new TreeObject(screen, TreeObject.KIND_FOLDER, screen));
				addFrames(screenNode, manager.m_Form.get(screen), TreeObject.KIND_FORM);
				addFrames(screenNode, manager.m_Popup.get(screen), TreeObject.KIND_POPUP);
				File[] files = folder.listFiles();
				Arrays.sort(files);
				for (File file : files) {
					if (isImage(file)) {
						screenNode.addChild(new TreeObject(file.getName(), TreeObject.KIND_FILE, file));
						images.add(file.getName());
					}
				}
			}
			imageList.addAll(images);
		}
		if (strings != null) {
			TreeObject stringNode = root.addChild(new TreeObject(ResourceExplorer.cszKindName[TreeObject.KIND_STRING],
					TreeObject.KIND_STRING, strings));
			for (String language : new TreeSet<String>(strings.m_Strings.keySet())) {
				OspStringMarkup markup = strings.m_Strings.get(language);
				stringNode.addChild(new TreeObject(language, TreeObject.KIND_STRING, markup.getFile()));
			}
		}
		return root;
	}

	private static void addFrames(TreeObject screenNode, Hashtable<String, ? extends OspAbstractFrame> frames, int kind) {
		if (frames == null)
			return;
		for (String id : new TreeSet<String>(frames.keySet())) {
			OspAbstractFrame frame = frames.get(id);
			TreeObject node = screenNode.addChild(new TreeObject(id, kind, new File(frame.getFileName())));
			for (String panelId : new TreeSet<String>(frame.getPanel().keySet()))
				node.addChild(new TreeObject(panelId, TreeObject.KIND_PANEL, frame.getPanel().get(panelId)));
		}
	}

	private static boolean isImage(File file) {
		String name = file.getName().toLowerCase();
		for (String ext : IMAGE_EXT)
			if (file.isFile() && name.endsWith(ext))
				return true;
		return false;
	}

	public TreeObject getRoot() {
		return root;
	}

	/** The names of the project's images (for the image rows of the Properties view). */
	public Vector<String> getImageList() {
		return imageList;
	}

	public Object[] getElements(Object input) {
		return root == null ? new Object[0] : new Object[] { root };
	}

	public Object[] getChildren(Object parent) {
		return ((TreeObject) parent).getChildren().toArray();
	}

	public Object getParent(Object element) {
		return ((TreeObject) element).getParent();
	}

	public boolean hasChildren(Object element) {
		return !((TreeObject) element).getChildren().isEmpty();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
